/*
 * Shows an agenda as a grid RecyclerView over one flat list that mixes section objects and child
 * objects. The item class at each position decides the view type, which is the row layout id
 * itself. It also drives the span lookup, so that sections fill a whole row while children take
 * one column. Clicks go to the item listener, and opening or closing a section is reported to the
 * state listener, which must change the shared list and notify this adapter.
 */
package com.elvavan.Eventbouyapp.adapter.agendaExpendableAdapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.elvavan.Eventbouyapp.R;
import com.elvavan.Eventbouyapp.bwsmartcity.AgendaActivity;
import com.elvavan.Eventbouyapp.common.StaticData;
import com.elvavan.Eventbouyapp.model.AgendaChildItem;
import com.elvavan.Eventbouyapp.model.AgendaParentSaction;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SectionedExpandableGridAdapter extends RecyclerView.Adapter<SectionedExpandableGridAdapter.ViewHolder> {

    private final Context mContext;
    private final ItemClickListener mItemClickListener;
    private final SectionStateChangeListener mSectionStateChangeListener;
    /**
     * This is the caller's list, not a copy, so rebuilding it in place and then notifying the
     * adapter is how the rows change.
     */
    private ArrayList<Object> mDataArrayList;

    private int mColumn;

    /**
     * A sub-class of {@link RecyclerView.ViewHolder} used to represent a view holder of a section or child item in the list.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {
        TextView sessionChildName;
        TextView sessionChildTime;
        TextView sessionParentName;
        TextView sessionParentTime;
        ToggleButton sectionToggleButton;
        LinearLayout parentRow;
        ImageView sessionImage;
        /**
         * This holds the layout resource id returned by getItemViewType, not a small constant, and
         * onBindViewHolder switches on it.
         */
        int viewType;
        View view;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            view = itemView;
            // Any layout other than the child row is treated as a section row, so only the section
            // views are looked up in that case.
            if (viewType == R.layout.agenda_child_row) {
                sessionChildName = (TextView) itemView.findViewById(R.id.session_child_name);
                sessionChildTime = (TextView) itemView.findViewById(R.id.session_child_time);

            } else {
                sessionParentName = (TextView) itemView.findViewById(R.id.session_name);
                sessionParentTime = (TextView) itemView.findViewById(R.id.session_time);
                sectionToggleButton = (ToggleButton) itemView.findViewById(R.id.pinBtn);
                parentRow = (LinearLayout) itemView.findViewById(R.id.parentRow);
                sessionImage = (ImageView) itemView.findViewById(R.id.session_image);
            }
        }
    }

    public SectionedExpandableGridAdapter(Context context, ArrayList<Object> dataArrayList,
                                          final GridLayoutManager gridLayoutManager, ItemClickListener itemClickListener,
                                          SectionStateChangeListener sectionStateChangeListener, int column) {
        mContext = context;

        mItemClickListener = itemClickListener;
        mSectionStateChangeListener = sectionStateChangeListener;
        mDataArrayList = dataArrayList;
        mColumn = column;

        // With a span count of 3, a section spans all 3 columns on its own line, while the
        // children after it fill 3 per line.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return isSection(position) ? gridLayoutManager.getSpanCount() : 1;
            }
        });

    }

    private boolean isSection(int position) {
        return mDataArrayList.get(position) instanceof AgendaParentSaction;
    }

    @Override
    public SectionedExpandableGridAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Because the view type is a layout id, it can be inflated directly, with no mapping step.
        View itemView = LayoutInflater.from(mContext).inflate(viewType, parent, false);
        return new ViewHolder(itemView, viewType);
    }

    @Override
    public void onBindViewHolder(SectionedExpandableGridAdapter.ViewHolder holder, final int position) {
        switch (holder.viewType) {
            case R.layout.agenda_child_row:
                final AgendaChildItem item = (AgendaChildItem) mDataArrayList.get(position);
                holder.sessionChildName.setText(item.getSessionSpeakerName());
                holder.sessionChildTime.setText(StaticData.get12HrDate(item.getSessionStartTime()) + " - " + StaticData.get12HrDate(item.getSessionEndTime()));
                // The listener is replaced on each bind and captures the item and position from
                // this bind, so a recycled holder reports its current item.
                holder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mItemClickListener.itemClicked(item, position);
                    }
                });

                break;

            case R.layout.agenda_parent_row:
                final AgendaParentSaction section = (AgendaParentSaction) mDataArrayList.get(position);

                holder.sessionParentName.setText(section.getSessionName());
                holder.sessionParentTime.setText(StaticData.get12HrDate(section.getSessionStartTime()) + " - " + StaticData.get12HrDate(section.getSessionEndTime()));

                // A section with no multipart sessions hides its toggle. INVISIBLE keeps the
                // button's space, so the row layout does not shift.
                if(section.getSessionMultipart().size() == 0){
                    holder.sectionToggleButton.setVisibility(View.INVISIBLE);
                } else{
                    holder.sectionToggleButton.setVisibility(View.VISIBLE);
                }

                // The icon URL is the activity's icon prefix, then the screen density string, then
                // the icon name. A null or empty name uses the default drawable instead of a
                // network load.
                if (section.getSessionIcon() != null && !section.getSessionIcon().equals("")) {
                    Picasso.with(mContext).load(AgendaActivity.sessionIconPrefix + StaticData.dpi+ section.getSessionIcon())
                            .error(R.drawable.default_menu).
                            placeholder(R.drawable.default_menu)
                            .into(holder.sessionImage);
                }
                else{
                    holder.sessionImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.default_menu));
                }

                holder.parentRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The click is reported first, and then the opposite of the current
                        // expanded flag is sent as the new state, so tapping the row flips the
                        // section open or closed.
                        mItemClickListener.itemClicked(section, position);

                        boolean status = section.isExpanded;
                        if(status){
                            mSectionStateChangeListener.onSectionStateChanged(section, false);
                        }else{
                            mSectionStateChangeListener.onSectionStateChanged(section, true);
                        }
                    }
                }); 

                // This sets the toggle to match the model before the new listener is attached.
                holder.sectionToggleButton.setChecked(section.isExpanded);

                holder.sectionToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The toggle's new checked state is passed through as the section's
                        // requested open state.
                        mSectionStateChangeListener.onSectionStateChanged(section, isChecked);
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mDataArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type follows the object's class at that position, so the list order alone decides
        // where section rows and child rows appear.
        return isSection(position) ? R.layout.agenda_parent_row : R.layout.agenda_child_row;
    }
}

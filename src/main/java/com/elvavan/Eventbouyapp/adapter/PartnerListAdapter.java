/*
 * Feeds partner rows to a list widget through BaseAdapter, with each row showing a name, the
 * function in the header colour at 60% opacity, and a full image scaled to at most 600 pixels
 * high. A tap passes its position to the onSingleClick callback, which must be set through
 * setOnSingleClickListener before any row is tapped. Row views are cached through a holder kept in
 * the row's tag.
 */
package com.elvavan.Eventbouyapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.Eventbouyapp.R;
import com.elvavan.Eventbouyapp.common.StaticData;
import com.elvavan.Eventbouyapp.model.WinnerListMod;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PartnerListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context mContext;
    private ArrayList<WinnerListMod> rowItems;
    public onSingleClick _onSingleClick;

    public PartnerListAdapter(Context context,ArrayList<WinnerListMod>rowItems){

        mContext=context;
        inflater = LayoutInflater.from(context);
        this.rowItems = rowItems;

    }

    public void setOnSingleClickListener(onSingleClick obj){

        _onSingleClick=obj;
    }
    @Override
    public int getCount() {
        return rowItems.size();
    }

    @Override
    public Object getItem(int position) {
        return rowItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift whenever the list changes.
        return position;
    }

    /**
     * A RecyclerView holder type is used here only as a container for the four row views.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView winnerName;
        TextView winnerFunction;
        ImageView winnerProfileImage;
        LinearLayout winnerListRow;

        public ViewHolder(View itemView) {
            super(itemView);

            winnerName = (TextView) itemView.findViewById(R.id.winnerNameTextView);
            winnerFunction = (TextView) itemView.findViewById(R.id.winnerFunctionTextView);
            winnerProfileImage = (ImageView) itemView.findViewById(R.id.winnerProfileImage);
            winnerListRow = (LinearLayout) itemView.findViewById(R.id.winnerListRow);


        }

    }
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final PartnerListAdapter.ViewHolder holder;

        // Only a fresh row is inflated; a recycled row brings its holder from the tag.
        if (view == null) {


            // Inflated with no parent, so the row root's layout_* attributes are not applied
            // against the list.
            view = LayoutInflater.from(mContext).inflate(R.layout.partner_list_row, null);
            holder = new ViewHolder(view);


            // The constructor has already found these views, and they are looked up again here.
            holder.winnerName = (TextView) view.findViewById(R.id.winnerNameTextView);
            holder.winnerFunction = (TextView) view.findViewById(R.id.winnerFunctionTextView);
            holder.winnerProfileImage = (ImageView) view.findViewById(R.id.winnerProfileImage);
            holder.winnerListRow = (LinearLayout) view.findViewById(R.id.winnerListRow);
            view.setTag(holder);
        } else {

            holder = (PartnerListAdapter.ViewHolder) view.getTag();
        }




        holder.winnerName.setText(rowItems.get(position).getWname());
        holder.winnerFunction.setText(rowItems.get(position).getWfunction());
        // header color with 60% alpha
        String clr=StaticData.header_color;
        // header_color must be "#" followed by six hex digits, so "#1A2B3C" becomes "#991A2B3C" at
        // 60% opacity; any other length makes parseColor throw.
        clr=clr.substring(1,clr.length());
        clr="#99"+clr;
        holder.winnerFunction.setTextColor(Color.parseColor(clr));


        // This reads the full image field, not the thumbnail field read by the RecyclerView
        // adapter. An empty value falls back to the default drawable, which clears any image left
        // on a recycled row.
        if (!rowItems.get(position).getWimage().equals("")) {



            // A width of 0 keeps the aspect ratio, so a 1200 by 900 image loads as 800 by 600,
            // while an image 400 pixels high stays as it is.
            Picasso.with(mContext).load(rowItems.get(position).getWimage())
                    .placeholder(R.drawable.defaultimagegooglesquare)
                    .resize(0,600).onlyScaleDown()
                    .error(R.drawable.defaultimagegooglesquare)
                    .into(holder.winnerProfileImage);
        }
        else{

            holder.winnerProfileImage.setImageResource(R.drawable.defaultimagegooglesquare);

        }




        // The listener is replaced on every bind, so the row reports its current position.
        holder.winnerListRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _onSingleClick.onSingleClick(v,position);
            }
        });




        return view;

    }

    public interface onSingleClick {

        public void onSingleClick(View v,int position);

    }

}

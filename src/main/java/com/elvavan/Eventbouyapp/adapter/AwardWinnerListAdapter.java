/*
 * A RecyclerView adapter over a list of WinnerListMod that it holds by reference. Rows are
 * inflated from award_winner_row and their views are found once in ViewHolder. Each bind fills the
 * name and function, loads the thumbnail, and attaches a listener that passes the tapped adapter
 * position to the hosting screen.
 */
package com.elvavan.Eventbouyapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.Eventbouyapp.R;
import com.elvavan.Eventbouyapp.model.WinnerListMod;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * RecyclerView grid of award winners: photo, name and function. A tap on a cell is passed to the
 * onSingleClick listener.
 */
public class AwardWinnerListAdapter extends RecyclerView.Adapter<AwardWinnerListAdapter.ViewHolder> {

    private LayoutInflater inflater;
    private Context mContext;
    private ArrayList<WinnerListMod> rowItems;
    /**
     * Must be set through setOnSingleClickListener before any cell is tapped, because the click
     * handler calls it directly.
     */
    public onSingleClick _onSingleClick;

    public AwardWinnerListAdapter(Context context, ArrayList<WinnerListMod> rowItems) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        this.rowItems = rowItems;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, while parent supplies
        // its layout params.
        View view = inflater.inflate(R.layout.award_winner_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.winnerName.setText(rowItems.get(position).getWname());
        holder.winnerFunction.setText(rowItems.get(position).getWfunction());

        // The thumbnail is preferred; an empty one sets the default drawable directly.
        String thumb = rowItems.get(position).getImage_thumb();
        if (thumb != null && !thumb.equals("")) {
            // Picasso crops the picture to fill a 500 by 500 square, and onlyScaleDown leaves
            // smaller pictures unenlarged. Example: 1200 by 800 is scaled by 0.625 to 750 by 500,
            // then cropped to 500 by 500.
            Picasso.with(mContext).load(thumb)
                    .placeholder(R.drawable.defaultimagegooglesquare)
                    .resize(500, 500).onlyScaleDown().centerCrop()
                    .error(R.drawable.defaultimagegooglesquare)
                    .into(holder.winnerProfileImage);
        } else {
            // Set directly so that a recycled holder does not keep an earlier winner's photo.
            holder.winnerProfileImage.setImageResource(R.drawable.defaultimagegooglesquare);
        }

        // Replaced on every bind; it captures the holder, not the position, so it stays valid
        // after rows move.
        holder.winnerListRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time; a row already being removed is ignored.
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    _onSingleClick.onSingleClick(v, pos);
                }
            }
        });
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setOnSingleClickListener(onSingleClick obj) {
        _onSingleClick = obj;
    }

    @Override
    public int getItemCount() {
        // Follows the shared list; changes to it need a notify call before the grid redraws.
        return rowItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView winnerName;
        TextView winnerFunction;
        ImageView winnerProfileImage;
        LinearLayout winnerListRow;

        public ViewHolder(View itemView) {
            super(itemView);

            winnerName = (TextView) itemView.findViewById(R.id.awardWinnerNameTextView);
            winnerFunction = (TextView) itemView.findViewById(R.id.awardWinnerFunctionTextView);
            winnerProfileImage = (ImageView) itemView.findViewById(R.id.awardWinnerImage);
            winnerListRow = (LinearLayout) itemView.findViewById(R.id.awardWinnerRow);
        }
    }

    /**
     * Implemented by the hosting screen; position is the adapter position at the moment of the
     * tap.
     */
    public interface onSingleClick {

        public void onSingleClick(View v, int position);

    }
}

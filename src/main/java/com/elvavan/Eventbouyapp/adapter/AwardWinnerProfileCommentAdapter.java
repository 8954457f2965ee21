/*
 * A RecyclerView adapter over a list of CommentListMod that it holds by reference. Rows come from
 * winner_comment_row, and their views are found once in ViewHolder. Each bind fills the name and
 * text, loads the avatar and attaches a listener. That listener hands the hosting screen both the
 * tapped position and the comment at that position.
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
import com.elvavan.Eventbouyapp.model.CommentListMod;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * RecyclerView list of comments on a winner: commenter's name, avatar and comment text. A tap on
 * a row is passed to the onSingleClick listener with its CommentListMod.
 */
public class AwardWinnerProfileCommentAdapter extends RecyclerView.Adapter<AwardWinnerProfileCommentAdapter.ViewHolder> {

    private LayoutInflater inflater;
    private Context mContext;
    private ArrayList<CommentListMod> rowItems;
    /**
     * Set through setOnSingleClickListener. Taps before that are ignored.
     */
    public onSingleClick _onSingleClick;

    public AwardWinnerProfileCommentAdapter(Context context, ArrayList<CommentListMod> rowItems) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        this.rowItems = rowItems;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        View view = inflater.inflate(R.layout.winner_comment_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Fetched once so the three reads below use the same item.
        CommentListMod rowItem = rowItems.get(position);
        holder.commentName.setText(rowItem.getsocial_comment_user_name());
        holder.commentText.setText(rowItem.getsocial_comment());

        // An empty avatar URL sets the default drawable directly, replacing any image left on a
        // recycled holder.
        String path = rowItem.getsocial_comment_user_image();
        if (path != null && !path.equals("")) {
            Picasso.with(mContext).load(path)
                    .placeholder(R.drawable.default_menu)
                    .error(R.drawable.default_menu)
                    .into(holder.commentImage);
        } else {
            holder.commentImage.setImageResource(R.drawable.default_menu);
        }

        holder.commentRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, since the bound position may be stale after rows move;
                // NO_POSITION means the row is being removed, and the tap is dropped.
                int pos = holder.getAdapterPosition();
                if (_onSingleClick != null && pos != RecyclerView.NO_POSITION) {
                    // The item is looked up with the tap-time position, so it matches the row the
                    // user sees rather than the one bound earlier.
                    _onSingleClick.itemClick(v, pos, rowItems.get(pos));
                }
            }
        });
    }

    /**
     * Only one listener is kept; passing null makes later taps do nothing because of the check in
     * onClick.
     */
    public void setOnSingleClickListener(onSingleClick obj) {
        _onSingleClick = obj;
    }

    @Override
    public int getItemCount() {
        // Follows the shared list; changes need a notify call before the list redraws.
        return rowItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView commentName;
        TextView commentText;
        ImageView commentImage;
        LinearLayout commentRow;

        public ViewHolder(View itemView) {
            super(itemView);

            commentName = (TextView) itemView.findViewById(R.id.winnerCommentName);
            commentText = (TextView) itemView.findViewById(R.id.winnerCommentText);
            commentImage = (ImageView) itemView.findViewById(R.id.winnerCommentImage);
            commentRow = (LinearLayout) itemView.findViewById(R.id.winnerCommentRow);
        }
    }

    /**
     * Implemented by the hosting screen; itemClick hands over the item, so the screen need not
     * index the list itself.
     */
    public interface onSingleClick {

        public void itemClick(View v, int position, CommentListMod rowItem);

    }
}

/*
 * A RecyclerView adapter over a list of AwardWinnerCategoryModel that it holds by reference.
 * onCreateViewHolder inflates award_category_row, and the ViewHolder finds its four views once.
 * onBindViewHolder fills those views for a position and attaches a new listener that hands the
 * tapped position to the hosting screen.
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
import com.elvavan.Eventbouyapp.model.AwardWinnerCategoryModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * RecyclerView grid of award categories: image, name and winner count. A tap on a cell is passed
 * to the onSingleClick listener.
 */
public class AwardCategoryListAdapter extends RecyclerView.Adapter<AwardCategoryListAdapter.ViewHolder> {

    private LayoutInflater inflater;
    private Context mContext;
    private ArrayList<AwardWinnerCategoryModel> categoryList;
    /**
     * Text shown before each category name; callers pass "" for none.
     */
    private String prefix;
    /**
     * Must be set through setOnSingleClickListener before any cell is tapped, because the click
     * handler calls it directly.
     */
    public onSingleClick _onSingleClick;

    public AwardCategoryListAdapter(Context context, ArrayList<AwardWinnerCategoryModel> categoryList, String prefix) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        this.categoryList = categoryList;
        this.prefix = prefix;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent still supplies
        // the layout params for the row's root.
        View view = inflater.inflate(R.layout.award_category_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Plain concatenation: prefix "Best " and name "Design" show "Best Design", and a null
        // prefix or name appears as the text "null".
        holder.categoryName.setText(prefix + categoryList.get(position).getAwardsCategoryName());
        holder.winnerCount.setText(categoryList.get(position).getAwardsWinnerCount());

        // An empty image sets the default drawable directly, replacing any image left on a
        // recycled holder.
        String image = categoryList.get(position).getAwardsCategoryImage();
        if (image != null && !image.equals("")) {
            Picasso.with(mContext).load(image)
                    .placeholder(R.drawable.default_menu)
                    .error(R.drawable.default_menu)
                    .into(holder.categoryImage);
        } else {
            holder.categoryImage.setImageResource(R.drawable.default_menu);
        }

        // A new listener is set on each bind. It captures the holder rather than the position, so
        // it stays valid after rows move.
        holder.categoryRow.setOnClickListener(new View.OnClickListener() {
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
        // Read from the shared list each time, so it stays in step with the caller's list; changes
        // to that list still need a notify call before the grid redraws.
        return categoryList.size();
    }

    /**
     * Created once per inflated row, so binds only set values on the views it found.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView categoryName;
        TextView winnerCount;
        ImageView categoryImage;
        LinearLayout categoryRow;

        public ViewHolder(View itemView) {
            super(itemView);

            categoryName = (TextView) itemView.findViewById(R.id.categoryNameTextView);
            winnerCount = (TextView) itemView.findViewById(R.id.categoryWinnerCountTextView);
            categoryImage = (ImageView) itemView.findViewById(R.id.categoryImageView);
            categoryRow = (LinearLayout) itemView.findViewById(R.id.categoryListRow);
        }
    }

    /**
     * position is the adapter position at the moment of the tap, not the one given at bind time.
     */
    public interface onSingleClick {

        public void onSingleClick(View v, int position);

    }
}

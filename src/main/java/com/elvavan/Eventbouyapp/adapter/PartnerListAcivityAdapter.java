/*
 * Binds partner entries into a RecyclerView, with each row showing a name, a function, a thumbnail
 * and a translucent tint taken from the app's header colour. A row click hands the row's position
 * to the onSingleClick callback, so setOnSingleClickListener must be called before any row is
 * tapped. Each holder finds its row views once, and they are reused on every later bind.
 */
package com.elvavan.Eventbouyapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.Eventbouyapp.R;
import com.elvavan.Eventbouyapp.common.StaticData;
import com.elvavan.Eventbouyapp.model.WinnerListMod;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PartnerListAcivityAdapter extends RecyclerView.Adapter<PartnerListAcivityAdapter.ViewHolder>{

    private LayoutInflater inflater;
    private Context mContext;
    private ArrayList<WinnerListMod> rowItems;
    /**
     * Called on every row tap without a null check.
     */
    public onSingleClick _onSingleClick;

    public PartnerListAcivityAdapter(Context context,ArrayList<WinnerListMod>rowItems){

        mContext=context;
        inflater=LayoutInflater.from(context);
        this.rowItems = rowItems;

    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent for its layout params but not attached, since
        // RecyclerView attaches it.
        View view= inflater.inflate(R.layout.partner_list_row, parent, false);
        ViewHolder holder=new ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {




            holder.winnerName.setText(rowItems.get(position).getWname());
            holder.winnerFunction.setText(rowItems.get(position).getWfunction());
            // header color with 60% alpha
            String clr=StaticData.header_color;
            // header_color must be "#" followed by six hex digits: "#1A2B3C" becomes "#991A2B3C",
            // where 0x99 is 153 of 255, about 60% opacity. Any other length makes parseColor
            // throw.
            clr=clr.substring(1,clr.length());
            clr="#99"+clr;
            holder.winnerFunction.setTextColor(Color.parseColor(clr));

        // An empty thumbnail sets the default image directly, which also clears a picture left
        // behind by a recycled holder.
        if (!rowItems.get(position).getImage_thumb().equals("")) {

            // The image is decoded to fit 500 by 500 and centre-cropped to that square; smaller
            // images are not enlarged.
            Picasso.with(mContext).load(rowItems.get(position).getImage_thumb())
                    .placeholder(R.drawable.defaultimagegooglesquare)
                    .resize(500,500).onlyScaleDown().centerCrop()
                    .error(R.drawable.defaultimagegooglesquare)
                    .into(holder.winnerProfileImage);
        }
        else

        {

            holder.winnerProfileImage.setImageResource(R.drawable.defaultimagegooglesquare);



        }


        // The row background gets the same tint as the function text.
        holder.winnerListRow.setBackgroundColor(Color.parseColor(clr));
        holder.winnerListRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position passed is the one captured when the row was bound.
                _onSingleClick.onSingleClick(v,position);
            }
        });

    }

    public void setOnSingleClickListener(onSingleClick obj){

        _onSingleClick=obj;
    }


    @Override
    public int getItemCount() {
        return rowItems.size();
    }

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


    /**
     * Implemented by the caller to react to a tap on a row.
     */
    public interface onSingleClick {

        public void onSingleClick(View v,int position);

    }
}

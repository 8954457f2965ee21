/*
 * Fills a RecyclerView with document entries, each showing a name, a description and a preview
 * image. Tapping the preview opens OpenDocuUrlActivity with the entry's PDF URL and name as
 * extras. When the entry has no PDF URL, a short toast is shown instead. The adapter keeps the
 * list it was given, so its size is read again on every getItemCount call.
 */
package com.elvavan.Eventbouyapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavan.Eventbouyapp.R;
import com.elvavan.Eventbouyapp.bwsmartcity.OpenDocuUrlActivity;
import com.elvavan.Eventbouyapp.model.EkitModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class DataAdapter extends RecyclerView.Adapter<DataAdapter.ViewHolder> {

    private ArrayList<EkitModel> rowItems;
    private Context context;

    public DataAdapter(Context context, ArrayList<EkitModel> items) {
        this.rowItems = items;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row is inflated against the RecyclerView with attachToRoot false, so it takes its
        // layout params from the parent while the RecyclerView itself does the attaching.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_layout, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        viewHolder.tvName.setText(rowItems.get(position).getImageName());
        viewHolder.tvDesc.setText(rowItems.get(position).getImageDesc());
        // Previews are fetched with Picasso and resized to 240 by 180 pixels; an empty URL sets
        // the default image directly and starts no load.
        if (!rowItems.get(position).getImageUrl().equalsIgnoreCase("")) {
            Picasso.with(context).load(rowItems.get(position).getImageUrl()).placeholder(
                    R.drawable.defaultimagegooglesquare).resize(240, 180).into(viewHolder.EkitImg);
        } else {
            viewHolder.EkitImg.setImageResource(R.drawable.defaultimagegooglesquare);
        }

        // The listener captures the position at bind time, so it reads the entry that held that
        // slot when the row was last bound.
        viewHolder.EkitImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OpenDocuUrlActivity.class);
                if (rowItems.get(position).getImagePdfUrl().equalsIgnoreCase("")) {
                    Toast.makeText(context, "Pdf document not found", Toast.LENGTH_SHORT).show();
                } else {
                    // Both extras are passed as strings under the keys url and name.
                    intent.putExtra("url", "" + rowItems.get(position).getImagePdfUrl());
                    intent.putExtra("name", "" + rowItems.get(position).getImageName());
                    context.startActivity(intent);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return rowItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvDesc;
        private ImageView EkitImg;

        public ViewHolder(View v) {
            super(v);
            tvName = (TextView) v.findViewById(R.id.tv_name);
            tvDesc = (TextView) v.findViewById(R.id.tv_desc);
            EkitImg = (ImageView) v.findViewById(R.id.img_ekit);


        }
    }
}

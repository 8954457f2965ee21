/*
 * Shows speakers in a grid, each cell a circular photo above the speaker's trimmed name. A new
 * cell is inflated on every getView call. Photos are loaded with Glide as bitmaps and then wrapped
 * in a circular drawable.
 */
package com.elvavan.Eventbouyapp.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.Eventbouyapp.R;
import com.elvavan.Eventbouyapp.model.SpeakerModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.ArrayList;

public class GridAdapter extends BaseAdapter {
    Activity context;


    ArrayList<SpeakerModel> mspeakermodel;

    LayoutInflater inflater;

    public GridAdapter(Activity context, ArrayList<SpeakerModel> main) {
        super();
        this.context = context;
        this.mspeakermodel = main;
        // The inflater taken from the activity here is replaced on each getView call by one from
        // the system service.
        inflater = context.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return mspeakermodel.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem always returns null and getItemId always 0, so code that handles a grid click
        // has to look the speaker up by position in the list it passed in.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view1;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating against the parent without attaching lets the cell take the grid's layout
        // params; convertView is not reused.
        view1 = inflater.inflate(R.layout.speaker_single_item, parent,false);
        final ViewHolder holder = new ViewHolder();
        holder.image = (ImageView) view1.findViewById(R.id.speaker_image);
        holder.name = (TextView) view1.findViewById(R.id.speaker_name);
        view1.setTag(holder);


        SpeakerModel speakerModel = mspeakermodel.get(position);

        if (!speakerModel.getSpeaker_image_url().equalsIgnoreCase("")) {
            // Load the speaker photo and show it cropped to a circle
            Glide.with(context).load(mspeakermodel.get(position).getSpeaker_image_url())
                    .asBitmap()
                    .placeholder(R.drawable.default_menu)
                    .centerCrop()
                    .into(new BitmapImageViewTarget(holder.image) {

                        // Glide hands the centre-cropped bitmap to this method instead of setting
                        // it directly; the bitmap is wrapped in a RoundedBitmapDrawable made
                        // circular and set on the holder's image.
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            holder.image.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }else {
            // With no URL the speaker drawable becomes the background and no load starts.
            holder.image.setBackgroundResource(R.drawable.speaker);

        }


        // Names are trimmed so that leading or trailing spaces do not shift the caption.
        holder.name.setText(speakerModel.getSpeaker_name().trim());

        return view1;
    }

    class ViewHolder{
        ImageView image;
        TextView name;

    }
}

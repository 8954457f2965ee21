/*
 * Binds speakers to rows showing a photo, a name and a radio button, and keeps a single selection
 * through the models' selected flags. The host context must implement OnSelectedListener, or the
 * constructor throws. A radio click clears every flag, sets the clicked one, tells the host and
 * redraws the list, so the checked radios always come from the model flags.
 */
package com.elvavan.Eventbouyapp.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elvavan.Eventbouyapp.R;
import com.elvavan.Eventbouyapp.model.SpeakerModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;

import java.util.ArrayList;

public class QandASpeakerAdapter extends BaseAdapter
{
    LayoutInflater inflater;
    private Context context;
    /**
     * Static, so every instance shares it. It holds the last bound flagged or clicked index; a
     * click clears every flag, so a stale value is never used to clear one.
     */
    public static int selectedPos = 0;
    private ArrayList<SpeakerModel> mSpeakerList;

    // Container Activity must implement this interface
    public interface OnSelectedListener {
        public void onSelected(int position);
    }

    private OnSelectedListener selectedListener;

    /**
     * The list is taken as a raw ArrayList and assigned without a check, so a list holding
     * anything other than SpeakerModel fails only later, in getView.
     */
    public QandASpeakerAdapter(Context context, ArrayList speakerList)
    {
        this.context = context;
        mSpeakerList = speakerList;
        inflater = LayoutInflater.from(context);

        // The cast is rethrown as a new ClassCastException whose message names the context, so a
        // host that forgets the interface fails at construction.
        try {
            selectedListener = (OnSelectedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public int getCount()
    {
        return mSpeakerList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mSpeakerList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return mSpeakerList.indexOf(mSpeakerList.get(position));
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {

        // Each call inflates a fresh row, so listeners and checked state from an earlier row never
        // leak into this one.
        convertView = inflater.inflate(R.layout.q_and_a_row, parent, false);

        ViewHolder viewHolder = new ViewHolder();
        viewHolder.speakerImage = (ImageView) convertView.findViewById(R.id.speaker_image);
        viewHolder.speakerName = (TextView) convertView.findViewById(R.id.speaker_name);
        viewHolder.radBtn = (RadioButton) convertView.findViewById(R.id.optionRad);

        convertView.setTag(viewHolder);

        SpeakerModel speakerModel = mSpeakerList.get(position);
        viewHolder.speakerName.setText(speakerModel.getSpeaker_name());

        String image_path = speakerModel.getSpeaker_image_url();

        // An empty image URL skips the network load and shows the default drawable at once.
        if(!image_path.equalsIgnoreCase("")){
            // The timestamp is the cache signature, so Glide reloads the image when the speaker's
            // timestamp changes even if the URL is unchanged. Decoding is capped at 200 by 200
            // pixels.
            Glide.with(context).load(image_path)
                    .signature(new StringSignature(speakerModel.getTime_stamp()))
                    .override(200, 200)
                    .placeholder(R.drawable.default_menu)
                    .into(viewHolder.speakerImage);
        } else {
            viewHolder.speakerImage.setImageResource(R.drawable.default_menu);
        }

        // Binding a flagged row records its position.
        boolean select = speakerModel.getSpeaker_selected();
        if (select == true) {
            selectedPos = position;
        }

        // The radio uses a click listener, not a checked-change listener, so setting the checked
        // state here fires no callback.
        viewHolder.radBtn.setChecked(speakerModel.getSpeaker_selected());
        viewHolder.radBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Every flag is cleared before the new one is set, so only one model stays
                // flagged, even one whose row was never bound. notifyDataSetChanged then redraws
                // the old row unchecked.
                for (SpeakerModel speaker : mSpeakerList) speaker.setSpeaker_selected(false);
                Log.d("old", selectedPos + "");
                selectedPos = position;
                Log.d("new", selectedPos + "");
                // The index was just stored in selectedPos, which is the position captured when
                // this row was bound.
                mSpeakerList.get(selectedPos).setSpeaker_selected(true);

                // The host is told before the redraw, so it sees the model flags already updated.
                selectedListener.onSelected(selectedPos);
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    class ViewHolder
    {
        RadioButton radBtn;
        TextView speakerName;
        ImageView speakerImage;
    }
}

/*
 * Binds a list of AttendeeModel items into attendee_row views for a ListView. getView inflates a
 * row only when no view is offered for reuse and caches the row's child views in a ViewHolder
 * stored as the view's tag. It then fills the text, loads the photo and attaches one click
 * listener that the row and its chat button share.
 */
package com.elvavan.Eventbouyapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.Eventbouyapp.R;
import com.elvavan.Eventbouyapp.bwsmartcity.ChatActivity;
import com.elvavan.Eventbouyapp.model.AttendeeModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * List adapter for attendee rows: name, email, designation and photo. Tapping the row or its chat
 * button opens ChatActivity with that attendee.
 */
public class AttendeeAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, not copied, so the count and rows follow the caller's list once the
     * adapter is notified.
     */
    private ArrayList<AttendeeModel> rowItems;

    public AttendeeAdapter(Context context, ArrayList<AttendeeModel> items) {
        this.context = context;
        rowItems = items;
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
        // The position serves as the id, so ids shift when items are inserted or removed.
        return position;
    }

    /* private view holder class */
    private static class ViewHolder {
        LinearLayout attendeeRow;
        ImageView imageAttendee;
        ImageView chatBtn;
        TextView txtAttendeeName;
        TextView txtAttendeeEmail;
        TextView txtAttendeeDesignation;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is nothing to recycle; a reused view brings its holder in
        // the tag, which skips the findViewById lookups.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent means the layout params of the row's root in XML are
            // not applied.
            convertView = mInflater.inflate(R.layout.attendee_row, null);
            holder = new ViewHolder();
            holder.attendeeRow = (LinearLayout) convertView.findViewById(R.id.attendeeRow);
            holder.imageAttendee = (ImageView) convertView.findViewById(R.id.imageAttendee);
            holder.chatBtn = (ImageView) convertView.findViewById(R.id.chatBtn);
            holder.txtAttendeeName = (TextView) convertView.findViewById(R.id.txtAttendeeName);
            holder.txtAttendeeEmail = (TextView) convertView.findViewById(R.id.txtAttendeeEmail);
            holder.txtAttendeeDesignation = (TextView) convertView.findViewById(R.id.txtAttendeeDesignation);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Final so that the click listener below captures this position's item.
        final AttendeeModel rowItem = (AttendeeModel) getItem(position);
        holder.txtAttendeeName.setText(rowItem.getAttendeeName());
        holder.txtAttendeeEmail.setText(rowItem.getAttendeeEmail());
        holder.txtAttendeeDesignation.setText(rowItem.getAttendeeDesignation());

        // An empty or missing URL shows the default drawable directly, which also replaces any
        // photo left on a recycled row.
        String path = rowItem.getAttendeeImage();
        if (path != null && !path.equals("")) {
            Picasso.with(context).load(path).placeholder(R.drawable.default_menu)
                    .error(R.drawable.default_menu).into(holder.imageAttendee);
        } else {
            holder.imageAttendee.setImageResource(R.drawable.default_menu);
        }

        // The row and the chat button both open the conversation with this attendee.
        View.OnClickListener chatClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChatActivity.class);
                // Extras are looked up by these exact string keys, so renaming one here needs the
                // same change where the extras are read.
                intent.putExtra("receiver", rowItem.getAttendeeId());
                intent.putExtra("CHAT_TITLE", rowItem.getAttendeeName());
                // context must be an Activity, because starting an activity from another kind of
                // Context without FLAG_ACTIVITY_NEW_TASK fails.
                context.startActivity(intent);
            }
        };
        // Setting the listeners on every bind replaces the ones a recycled view kept from an
        // earlier item.
        holder.attendeeRow.setOnClickListener(chatClick);
        holder.chatBtn.setOnClickListener(chatClick);

        return convertView;
    }

    /**
     * Marker interface implemented by the screen hosting the list. It declares no methods.
     */
    public interface ChatListerner {
    }
}

/*
 * Shows notifications as rows with a title, text, an optional link line and an optional image.
 * Rows are recycled through a holder kept in each row's tag. Every bind sets both visibility
 * states, so a reused row never keeps the previous notification's link or image.
 */
package com.elvavan.Eventbouyapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.Eventbouyapp.R;
import com.elvavan.Eventbouyapp.model.NotificationModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NotificationAdapter extends BaseAdapter {

	private Context context;

    private ArrayList<NotificationModel> rowItems;



    public NotificationAdapter(Context context, ArrayList<NotificationModel> rowItems) {

    	this.context = context;

    	this.rowItems = rowItems;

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

		// The id is the first index holding an equal item, so duplicates share the lower index.
		return rowItems.indexOf(rowItems.get(position));

	}

	/* private view holder class */

    private static class ViewHolder {

    	TextView txtNotificationText;

        TextView txtNotificationTitle;

        TextView txtNotificationUrl;

        ImageView imageNotification;

		LinearLayout notificationLayout;

	}



	/**
	 * The lint suppression covers the row being inflated without a parent below.
	 */
	@SuppressLint("InflateParams")
	@Override

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		LayoutInflater mInflater = (LayoutInflater) context

				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


		if (convertView == null) {

			// Without a parent, the row root's layout_* attributes are not applied against the
			// list.
			convertView = mInflater.inflate(R.layout.notification_row, null);

			holder = new ViewHolder();

			holder.txtNotificationText = (TextView) convertView.findViewById(R.id.txtNotification);

            holder.txtNotificationTitle = (TextView) convertView.findViewById(R.id.txtNotificationTitle);

            holder.txtNotificationUrl = (TextView) convertView.findViewById(R.id.txtNotificationUrl);

			holder.imageNotification = (ImageView) convertView.findViewById(R.id.imageNotificationUrl);

			holder.notificationLayout = (LinearLayout) convertView.findViewById(R.id.notificationLayout);

            convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();

		}


		holder.txtNotificationUrl.setText(rowItems.get(position).getNotificationUrl());

        holder.txtNotificationText.setText(rowItems.get(position).getNotificationText());

        holder.txtNotificationTitle.setText(rowItems.get(position).getNotificationTitle());

        // An empty URL string hides the link line, although its text is still set above.
        if (rowItems.get(position).getNotificationUrl().equals("")){

            holder.txtNotificationUrl.setVisibility(View.GONE);

        }else{

            holder.txtNotificationUrl.setVisibility(View.VISIBLE);

        }

		// An empty image string hides both the image and its container; otherwise both are shown
		// and Picasso loads the image.
		if (rowItems.get(position).getNotificationImage().equals("")) {

			holder.notificationLayout.setVisibility(View.GONE);

			holder.imageNotification.setVisibility(View.GONE);

		} else {

			holder.notificationLayout.setVisibility(View.VISIBLE);

			holder.imageNotification.setVisibility(View.VISIBLE);

			// onlyScaleDown shrinks images larger than 700 by 512 and leaves smaller ones at their
			// own size.
			Picasso.with(context).load(rowItems.get(position).getNotificationImage())
					.placeholder(R.drawable.defaultimagegoogle).error(R.drawable.defaultimagegooglesquare).resize(700, 512).onlyScaleDown().error(R.drawable.defaultimagegoogle)
					.into(holder.imageNotification);
		}




		return convertView;

	}

}

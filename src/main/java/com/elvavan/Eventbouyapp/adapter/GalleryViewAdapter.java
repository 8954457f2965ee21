/*
 * Lists the files inside one gallery folder as grid cells, showing a caption and a thumbnail for
 * each image or video FileInnerModel. Views are recycled through a Holder kept in the view tag,
 * and type matching ignores case. Videos get a YouTube still from getThumbUrl, drawn at half
 * opacity beneath a visible play icon.
 */
package com.elvavan.Eventbouyapp.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.Eventbouyapp.R;
import com.elvavan.Eventbouyapp.model.FileInnerModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GalleryViewAdapter extends BaseAdapter {

	private List<FileInnerModel> mGallery;
	private Context mContext;
	private String path;
	
	public GalleryViewAdapter(Context c, List<FileInnerModel> gallery) {
		mContext = c;
		this.mGallery = gallery;
	}

	@Override
	public int getCount() {
		// Logs the list size each time the count is requested.
		Log.d("mGallery","mGallery"+ mGallery.size() );
		return mGallery.size();

	}


	@Override
	public Object getItem(int position) {
		return mGallery.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Holder holder = null;
		
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.gridview_rows,
					null);

			holder = new Holder();
			holder.mImageViewThumbNail = (ImageView) convertView
					.findViewById(R.id.imageviewGallery);

			holder.mImageViewVideoPlayer = (ImageView) convertView
					.findViewById(R.id.imageviewVideoPlayer);

			holder.mTextViewFolderName = (TextView) convertView
					.findViewById(R.id.textViewFolderName);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		// Opacity is reset before the try block so that a recycled cell once used for a video is
		// not left dimmed.
		holder.mImageViewThumbNail.setAlpha(1.0f);

		try {

			// The caption comes from the title for every type and is set before the type check.
			holder.mTextViewFolderName.setText(mGallery.get(position).getGalleryTitle());

			if (mGallery.get(position).getType().equalsIgnoreCase("image")) {

				holder.mImageViewVideoPlayer.setVisibility(View.INVISIBLE);

				Picasso.with(mContext)
						.load(mGallery.get(position).getGalleryImageUrl())
						.placeholder(R.drawable.defaultimagegooglesquare)
						.resize(0, 600).onlyScaleDown()
						.error(R.drawable.defaultimagegooglesquare)
						.into(holder.mImageViewThumbNail);

			} else if (mGallery.get(position).getType().equalsIgnoreCase("video")) {

				holder.mImageViewThumbNail.setAlpha(0.5f);
				holder.mImageViewVideoPlayer.setVisibility(View.VISIBLE);

				path = getThumbUrl(mGallery.get(position).getGalleryImageUrl());

				// The still is resized to 600 by 712 pixels only when it is larger than that;
				// smaller stills are left as they are.
				Picasso.with(mContext).load(path)
						.placeholder(R.drawable.defaultimagegooglesquare)
						.resize(600,
								712).onlyScaleDown()
						.error(R.drawable.defaultimagegooglesquare).into(holder.mImageViewThumbNail);
			}
		} catch (Exception e) {
			// A failed load (such as an empty image URL) shows the default, not the cell's last image.
			Picasso.with(mContext).cancelRequest(holder.mImageViewThumbNail);
			holder.mImageViewThumbNail.setImageResource(R.drawable.defaultimagegooglesquare);
			e.printStackTrace();
		}
		return convertView;
	}

	public static class Holder {
		ImageView mImageViewThumbNail;
		ImageView mImageViewVideoPlayer;
		TextView mTextViewFolderName;

	}

	private String getThumbUrl(String videoURL) {
		String returnString = null;
		if (!videoURL.equals("")) {
			String[] VIDEO_ID = videoURL.split("[?&]v=");
			String[] VIDEO_ID_1 = videoURL.split("be/");

			if (VIDEO_ID.length == 2) {
				returnString = "https://img.youtube.com/vi/" + VIDEO_ID[1].split("[&#]")[0] + "/0.jpg";
			} else if (VIDEO_ID_1.length == 2) {
				returnString = "https://img.youtube.com/vi/" + VIDEO_ID_1[1].split("[?&#]")[0] + "/0.jpg";
			}
		}
		return returnString;
	}

}

/*
 * Drives a gallery grid whose cells are folders, images or videos, each taking a thumbnail and a
 * caption from a FolderModel. A folder takes its thumbnail from its first inner file and an image
 * loads its own URL. A video gets a YouTube still built by getThumbUrl, dimmed beneath a play
 * icon. Cell views are recycled through the Holder stored as the view tag, so each bind first
 * resets the dimming a previous item may have left.
 */
package com.elvavan.Eventbouyapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.Eventbouyapp.R;
import com.elvavan.Eventbouyapp.model.FolderModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GalleryAdapter extends BaseAdapter {

	private List<FolderModel> mGallery;
	private Context mContext;
	/**
	 * Holds the thumbnail URL of the cell being bound; each video bind overwrites it, and it is
	 * read only right after being set.
	 */
	private String path;
	
	public GalleryAdapter(Context c, List<FolderModel> gallery) {
		mContext = c;
		this.mGallery = gallery;
	}

	@Override
	public int getCount() {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// Only a new view is inflated and given a Holder; a recycled view brings its Holder back
		// through getTag, so the view lookups are not repeated.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.gridview,
					null);
			holder = new Holder();
			holder.mImageViewThumbNail = (ImageView) convertView
					.findViewById(R.id.imageviewGallery);
			holder.mTextViewFolderName = (TextView) convertView
					.findViewById(R.id.textViewFolderName);
			holder.mImageViewVideoPlayer = (ImageView) convertView
					.findViewById(R.id.imageviewVideoPlayer);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		try {
			
			FolderModel galleryModel=mGallery.get(position);
			
			// Full opacity is restored first because a recycled cell may have been dimmed by a
			// video bind.
			holder.mImageViewThumbNail.setAlpha(1.0f);
			
			if (galleryModel.getType().equals("folder")) {

				holder.mImageViewVideoPlayer.setVisibility(View.INVISIBLE);

				holder.mTextViewFolderName.setText(mGallery.get(position).getName());
				// A non-empty folder's preview depends on the type of its first inner file; a
				// first file of any other type starts no load.
				if (galleryModel.getFileinner().size()!=0) {
					if (galleryModel.getFileinner().get(0).getType().equals("image")) {
						// A target width of 0 makes Picasso keep the aspect ratio, so only images
						// taller than 600 pixels are scaled down to that height; smaller ones are
						// left as they are.
						Picasso.with(mContext)
								.load(galleryModel.getFileinner().get(0).getGalleryImageUrl())
								.placeholder(R.drawable.defaultimagegoogle)
								.resize(0, 600).onlyScaleDown()
								.error(R.drawable.defaultimagegooglesquare)
								.into(holder.mImageViewThumbNail);

					} else if (galleryModel.getFileinner().get(0).getType().equals("video")) {
						if (galleryModel.getFileinner().size()!=0){
							// A folder whose first file is a video shows that video's still at
							// full opacity and without the play icon, which was made invisible
							// above.
							path = getThumbUrl(galleryModel.getFileinner().get(0).getGalleryImageUrl());
							Picasso.with(mContext).load(path)
									.placeholder(R.drawable.defaultimagegooglesquare)
									.error(R.drawable.defaultimagegooglesquare)
									.into(holder.mImageViewThumbNail);
						}else{
							path = getThumbUrl(galleryModel.getGalleryImageUrl());
							Picasso.with(mContext).load(path)
									.placeholder(R.drawable.defaultimagegooglesquare)
									.resize(0, 600).onlyScaleDown()
									.error(R.drawable.defaultimagegooglesquare)
									.into(holder.mImageViewThumbNail);
						}


					}

				}else {
					// An empty folder cancels any pending load aimed at this recycled image view,
					// so an older request cannot replace the default set next.
					Picasso.with(mContext).cancelRequest(holder.mImageViewThumbNail);
					holder.mImageViewThumbNail.setImageResource(R.drawable.defaultimagegooglesquare);
					holder.mImageViewVideoPlayer.setVisibility(View.INVISIBLE);
				}

			} else if (galleryModel.getType().equals("image")) {

				holder.mImageViewVideoPlayer.setVisibility(View.INVISIBLE);

				holder.mTextViewFolderName.setText(mGallery.get(position).getGalleryTitle());

				Picasso.with(mContext)
						.load(galleryModel.getGalleryImageUrl())
						.placeholder(R.drawable.defaultimagegooglesquare)
						.resize(0, 600).onlyScaleDown()
						.error(R.drawable.defaultimagegooglesquare)
						.into(holder.mImageViewThumbNail);

			} else if (galleryModel.getType().equals("video")) {

				// Videos are drawn at half opacity with the play icon visible, which sets them
				// apart from images.
				holder.mImageViewThumbNail.setAlpha(0.5f);

				holder.mTextViewFolderName.setText(mGallery.get(position).getGalleryTitle());
				holder.mImageViewVideoPlayer.setVisibility(View.VISIBLE);

				path = getThumbUrl(galleryModel.getGalleryImageUrl());

				Picasso.with(mContext).load(path)
						.placeholder(R.drawable.defaultimagegooglesquare)
						.error(R.drawable.defaultimagegooglesquare).into(holder.mImageViewThumbNail);

			}
		} catch (Exception e) {
			// Any failure while binding, such as a null type or an empty URL, is printed, and the
			// cell is returned as far as it got, showing the default in place of its last image.
			Picasso.with(mContext).cancelRequest(holder.mImageViewThumbNail);
			holder.mImageViewThumbNail.setImageResource(R.drawable.defaultimagegooglesquare);
			e.printStackTrace();
		}
		return convertView;
	}


	public static class Holder {
		ImageView mImageViewThumbNail;
		TextView mTextViewFolderName;
		ImageView mImageViewVideoPlayer;

	}

	private String getThumbUrl(String videoURL) {
		// Returns null when the URL is empty or when neither split gives exactly two parts, for
		// example a URL holding v= twice, which splits into three.
		String returnString = null;
		// Blank check for video url
		if (!videoURL.equals("")) {
			// Spliting the youtube url at its 'v=' parameter
			String[] VIDEO_ID = videoURL.split("[?&]v=");
			String[] VIDEO_ID_1 = videoURL.split("be/");

			// If video url contains '/watch?v=' then url splitted
			// there will contain 2 items; the id ends at the next parameter
			if (VIDEO_ID.length == 2) {
				returnString = "https://img.youtube.com/vi/" + VIDEO_ID[1].split("[&#]")[0] + "/0.jpg";
			} else if (VIDEO_ID_1.length == 2) {
				// If video url contains 'youtu.be/' then url splitted
				// by 'be/' character will contain 2 items; the id ends before any parameter
				returnString = "https://img.youtube.com/vi/" + VIDEO_ID_1[1].split("[?&#]")[0] + "/0.jpg";
			}
		}
		return returnString;
	}

}

/*
 * Backs a ViewPager that shows gallery images one per page, full size, in a touch-enabled image
 * view. Each page is inflated and added to the pager when it is created and removed when the pager
 * destroys it. The inflated view also serves as the page's key object.
 */
package com.elvavan.Eventbouyapp.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.elvavan.Eventbouyapp.R;
import com.elvavan.Eventbouyapp.UI.CustomTouchImageView;
import com.elvavan.Eventbouyapp.model.FileInnerModel;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GallerySwipeAdapter extends PagerAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    List<FileInnerModel> imageList;

    public GallerySwipeAdapter(Context context, List<FileInnerModel> imageList) {

        this.mContext = context;
        this.imageList = imageList;
    }

    @Override
    public int getCount() {

        return imageList.size();

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        // Page keys are the views returned by instantiateItem, so the root of the
        // largeview_gallery layout must be a LinearLayout for this cast and the one in destroyItem
        // to succeed.
        return view == ((LinearLayout) object);

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {


        // The inflater is fetched again for each page, and the field keeps only the latest one.
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewLayout = inflater.inflate(R.layout.largeview_gallery, container,
                false);

        CustomTouchImageView latgetImage = (CustomTouchImageView) viewLayout.findViewById(R.id.imageviewEnlargeImages);

        ((ViewPager) container).addView(viewLayout);

        if (!imageList.get(position).getGalleryImageUrl().equals("")){
            // Images skip the HTTP cache and are scaled down to at most 600 pixels high with their
            // aspect ratio kept; an empty URL shows the default without a request.
            Picasso.with(mContext)
                    .load(imageList.get(position).getGalleryImageUrl()).networkPolicy(
                    NetworkPolicy.NO_CACHE)
                    .resize(0, 600).onlyScaleDown()
                    .placeholder(R.drawable.defaultimagegooglesquare)
                    .error(R.drawable.defaultimagegooglesquare)
                    .into(latgetImage);
        }else {
            latgetImage.setImageResource(R.drawable.defaultimagegooglesquare);
        }
        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        ((ViewPager) container).removeView((LinearLayout) object);

    }
}

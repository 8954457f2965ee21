/*
 * A ViewPager adapter that turns an array of drawable ids into pages. The page view itself is the
 * key handed back to the pager; isViewFromObject compares against it and destroyItem removes it.
 */
package com.elvavan.Eventbouyapp.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elvavan.Eventbouyapp.R;

/**
 * One page per drawable resource id. Each page is inflated when the pager asks for it and removed
 * when it leaves.
 */
public class BeaconGalleryAdapter extends PagerAdapter {
    private Context mContext;
    private int[] images;

    public BeaconGalleryAdapter(Context context, int[] images) {
        mContext = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        // One page per id; an empty array gives a pager with no pages.
        return images.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Not attached here, because a PagerAdapter adds the view to the container itself, which
        // happens just below.
        View itemView = inflater.inflate(R.layout.beacon_gallery_page, container, false);
        ImageView image = (ImageView) itemView.findViewById(R.id.beaconGalleryImage);
        image.setImageResource(images[position]);

        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so the cast holds.
        container.removeView((View) object);
    }
}

/*
 * Supplies ViewPager pages, one per image model. instantiateItem inflates a page, starts a Picasso
 * load of that model's image name into it, adds the page to the container and returns the page
 * view itself as the page key. isViewFromObject matches on that identity, and destroyItem removes
 * the same view.
 */
package com.elvavan.Eventbouyapp.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elvavan.Eventbouyapp.R;
import com.elvavan.Eventbouyapp.model.EventImageModel;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    private Context mContext;
    /**
     * The empty list is replaced by the constructor argument, so the caller's list is used
     * directly and changes to it show up after the pager is notified.
     */
    private List<EventImageModel> mimagespath = new ArrayList<>();


    public ViewPagerAdapter(Context context, List<EventImageModel> images_path) {
        mContext = context;
        mimagespath = images_path;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view is the key returned by instantiateItem, so an identity comparison is
        // enough.
        return view == (object);
    }


    @Override
    public int getCount() {
        return mimagespath.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View itemView = inflater.inflate(R.layout.row_images, container, false);
        final ImageView mimages = (ImageView) itemView.findViewById(R.id.imageview);

        Log.d("mimages", "mimages" + mimagespath.get(position));
        // Memory and network caching are both turned off, so each page creation fetches the image
        // again, showing the placeholder until it loads and the same drawable if loading fails.
        Picasso.with(mContext).load(mimagespath.get(position).getImageName()).placeholder(R.drawable.defaultimagegoogle)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE).error(R.drawable.defaultimagegoogle).into(mimages);


        // PagerAdapter does not attach the page itself, so the view has to be added here before it
        // is returned.
        container.addView(itemView);

        return itemView;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}

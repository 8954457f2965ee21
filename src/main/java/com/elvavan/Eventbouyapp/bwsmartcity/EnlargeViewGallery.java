/*
 * Shows images full screen based on intent extras. When "folderType" is "image", it displays the
 * single URL in the "image" extra in a touch image view and hides the pager and counter. Otherwise
 * it reads a serialized list of FileInnerModel items and a start position, feeds them to a
 * GallerySwipeAdapter in a ViewPager, and keeps an "n of total" counter in step with the selected
 * page.
 */
package com.elvavan.Eventbouyapp.bwsmartcity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.elvavan.Eventbouyapp.R;
import com.elvavan.Eventbouyapp.UI.CustomTouchImageView;
import com.elvavan.Eventbouyapp.adapter.GallerySwipeAdapter;
import com.elvavan.Eventbouyapp.model.FileInnerModel;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class EnlargeViewGallery extends AppCompatActivity {

    private ViewPager galleryViewPager;
    /**
     * Starts as an empty list and is replaced only in gallery mode.
     */
    private List<FileInnerModel> fileInnerModelList;
    private GallerySwipeAdapter gallerySwipeAdapter;
    private TextView gallery_count;
    private CustomTouchImageView galleryImage_view;
    private String imageUrl;
    private Context mContext;
    private int imagePosition;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.row_image_items);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(this.getResources().getColor(R.color.statusbarcolor));
        }
        galleryViewPager = (ViewPager) findViewById(R.id.detailsgalleryViewPager);
        gallery_count = (TextView) findViewById(R.id.gallery_count);
        galleryImage_view = (CustomTouchImageView) findViewById(R.id.galleryImage_view);

        mContext = this;
        fileInnerModelList = new ArrayList<>();

        Intent intent = getIntent();
        if (intent != null) {
            // Any folderType other than "image", compared case-insensitively, takes the gallery
            // branch.
            if (intent.getStringExtra("folderType").equalsIgnoreCase("image")) {
                imageUrl = intent.getStringExtra("image");
                galleryViewPager.setVisibility(View.GONE);
                gallery_count.setVisibility(View.GONE);
                galleryImage_view.setVisibility(View.VISIBLE);
                // resize(0, 600) with onlyScaleDown caps the height at 600 pixels; the 0 width
                // keeps the aspect ratio, and smaller images are not enlarged.
                Picasso.with(mContext)
                        .load(imageUrl)
                        .placeholder(R.drawable.defaultimagegoogle)
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .resize(0, 600)
                        .onlyScaleDown()
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .error(R.drawable.defaultimagegoogle)
                        .into(galleryImage_view);
            } else {
                galleryImage_view.setVisibility(View.GONE);
                // The start page defaults to 0 when no position is passed.
                imagePosition = intent.getIntExtra("position", 0);
                fileInnerModelList = (List<FileInnerModel>) intent.getSerializableExtra("image");
                gallerySwipeAdapter = new GallerySwipeAdapter(mContext, fileInnerModelList);
                galleryViewPager.setAdapter(gallerySwipeAdapter);
                setCurrentItem(imagePosition);
            }
        }

        // Updates the counter on every page the user swipes to.
        galleryViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                displayMetaInfo(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Jumps to the page without animation. The page listener is registered only after this runs,
     * so the counter is set here directly.
     */
    private void setCurrentItem(int position) {
        galleryViewPager.setCurrentItem(position, false);
        displayMetaInfo(imagePosition);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApp.getInstance().trackScreenView("EnlargeView Screen");

    }

    private void displayMetaInfo(int position) {
        // Positions are zero-based, so page 0 of a five-item list shows "1 of 5".
        gallery_count.setText((position + 1) + " of " + fileInnerModelList.size());
    }
}

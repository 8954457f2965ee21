/*
 * Shows a swipeable pager of images by handing a fixed array of drawable resource ids to
 * BeaconGalleryAdapter.
 */
package com.elvavan.Eventbouyapp.bwsmartcity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.elvavan.Eventbouyapp.R;
import com.elvavan.Eventbouyapp.adapter.BeaconGalleryAdapter;

public class BeaconGalleryActivity extends AppCompatActivity {

    private Context mContext;
    ViewPager viewPager;
    private BeaconGalleryAdapter beaconGalleryAdapter;

   /**
    * Four entries that all name the same drawable, so the pager has four pages showing one image.
    */
   int[] images={R.drawable.login_bottom,R.drawable.login_bottom,R.drawable.login_bottom,R.drawable.login_bottom};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beacon_gallery);
        mContext = this;
        viewPager = (ViewPager) findViewById(R.id.beaconGalleryViewPager);

        // The adapter gets the activity context and the id array.
        beaconGalleryAdapter = new BeaconGalleryAdapter(mContext, images);
        viewPager.setAdapter(beaconGalleryAdapter);
    }
}

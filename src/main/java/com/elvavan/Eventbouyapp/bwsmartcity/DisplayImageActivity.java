/*
 * Shows one image full screen, loading the URL from the "url" intent extra into the ImageView with
 * Glide. skipMemoryCache(true) keeps it from reusing a bitmap held in Glide's memory cache. Back
 * navigation always goes to ConversationActivity.
 */
package com.elvavan.Eventbouyapp.bwsmartcity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.elvavan.Eventbouyapp.R;
import com.bumptech.glide.Glide;

public class DisplayImageActivity extends AppCompatActivity {
    ImageView imageView;
    /**
     * Static, so each onCreate overwrites the value held for any earlier instance.
     */
    static String url;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.statusbarcolor));
        }
        setContentView(R.layout.activity_display_image);
        url = getIntent().getStringExtra("url");
        imageView = (ImageView) findViewById(R.id.imageView1);
        context=this;

        Glide.with(context).load(url)
                .skipMemoryCache(true)
                .into(imageView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Track the screen using the Analytics Tracker.
        MyApp.getInstance().trackScreenView("Display Image Screen");
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen; ConversationActivity is then started
        // explicitly.
        super.onBackPressed();
        Intent intent = new Intent(context, ConversationActivity.class);
        startActivity(intent);
        finish();
    }
}

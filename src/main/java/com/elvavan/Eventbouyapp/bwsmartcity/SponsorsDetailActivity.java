/*
 * Shows one sponsor's name, type, description and logo, taken from SponsorsActivity's static
 * Sponsor_info list at the static index pos. The grid tap sets pos before starting this screen.
 * Nothing is passed by intent, so both the list and pos must still hold what the grid showed.
 * onCreate reads them once for the text and logo, and each of the four social buttons reads them
 * again when tapped. A button opens its stored link in a viewing activity, or shows a toast when
 * that link is empty.
 */
package com.elvavan.Eventbouyapp.bwsmartcity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavan.Eventbouyapp.R;
import com.elvavan.Eventbouyapp.common.URLS;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

public class SponsorsDetailActivity extends AppCompatActivity {

    /**
     * Written by SponsorsActivity's grid click just before this activity starts. It must lie
     * within Sponsor_info's current size.
     */
    public static int pos;
    private ImageButton backBtn;
    private Context context;
    private ImageView profilePhoto;
    private TextView speakerName;
    private TextView speakerDesignation;
    private TextView speakerDetails;
    private ImageButton facebookBtn;
    private ImageButton twitterBtn;
    private ImageButton linkedInBtn;
    private ImageButton googleBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.statusbarcolor));
        }
        setContentView(R.layout.activity_sponsors_details);
        context = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) findViewById(R.id.toolbar_title);
        title.setText(Menu_Activity.toolbarTitle);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_chevron_left_black_24dp));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar arrow and the separate back button both just finish this screen,
                // returning to the sponsor grid.
                finish();
            }
        });

        backBtn = (ImageButton) findViewById(R.id.backButton);

        profilePhoto = (ImageView) findViewById(R.id.speaker_Image);
        speakerName = (TextView) findViewById(R.id.speakerNameTxt);
        speakerDesignation = (TextView) findViewById(R.id.speakerdesignationTxt);
        speakerDetails = (TextView) findViewById(R.id.speakerDetailsTxt);
        facebookBtn = (ImageButton) findViewById(R.id.facebookBtn);
        twitterBtn = (ImageButton) findViewById(R.id.twitterBtn);
        linkedInBtn = (ImageButton) findViewById(R.id.linkedInBtn);
        googleBtn = (ImageButton) findViewById(R.id.googlePlusBtn);
        @SuppressLint("WrongViewCast")
        LinearLayout layout = (LinearLayout) findViewById(R.id.midlay);


        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        facebookBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The link is read at tap time from the shared list, so it reflects whatever that
                // list holds at that moment.
                String facebookUrl = SponsorsActivity.Sponsor_info.get(pos).getFace();
                // SponsorsActivity fills all four link fields with "", so for sponsors from that
                // list this and the other three buttons take the toast branch.
                if (!facebookUrl.equals("")) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(facebookUrl)));
                } else {
                    Toast.makeText(context,"Facebook profile not available", Toast.LENGTH_SHORT).show();
                }

            }
        });

        twitterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String twitterUrl = SponsorsActivity.Sponsor_info.get(pos).getTwit();
                if (!twitterUrl.equals("")) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(twitterUrl)));
                } else {
                    Toast.makeText(context,"Twitter profile not available", Toast.LENGTH_SHORT).show();
                }

            }
        });

        linkedInBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String linkedIn = SponsorsActivity.Sponsor_info.get(pos).getLink();
                if (!linkedIn.equals("")) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(linkedIn)));
                } else {
                    Toast.makeText(context,"LinkedIn profile not available", Toast.LENGTH_SHORT).show();
                }

            }
        });

        googleBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String googlePlus = SponsorsActivity.Sponsor_info.get(pos).getGoog();
                if (!googlePlus.equals("")) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(googlePlus)));
                } else {
                    Toast.makeText(context,"Google Plus profile not available", Toast.LENGTH_SHORT).show();
                }

            }
        });
        speakerName.setText(SponsorsActivity.Sponsor_info.get(pos).getName());
        // The designation line shows the sponsor's type string, such as the tab name it was listed
        // under.
        speakerDesignation.setText(SponsorsActivity.Sponsor_info.get(pos).getType());
        speakerDetails.setText(SponsorsActivity.Sponsor_info.get(pos).getDescription());

        // a logo equal to the bare upload folder means no logo was uploaded
        if (!SponsorsActivity.Sponsor_info.get(pos).getLogo().equals(URLS.BASEURL + "admin/uploads/")) {
            // The logo bypasses Picasso's memory and network caches, so a replaced file is fetched
            // again. It is shrunk only when larger than 600 by 712.
            Picasso.with(context)
                    .load(SponsorsActivity.Sponsor_info.get(pos).getLogo())
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .resize(600, 712)
                    .onlyScaleDown()
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .into(profilePhoto);
        } else {
            // The bare upload-folder value shows the bundled default_menu drawable instead of
            // making a request.
            profilePhoto.setImageResource(R.drawable.default_menu);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen name to the app-wide tracker each time the screen comes to the
        // foreground.
        MyApp.getInstance().trackScreenView("SponsorsDetails Screen");
    }

}

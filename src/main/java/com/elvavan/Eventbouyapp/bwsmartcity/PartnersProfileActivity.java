/*
 * Shows one partner's profile page from values passed in the launching Intent's extras. onCreate
 * styles the status bar and toolbar, reads the extras into the string fields, binds them to the
 * text and image views, and wires the back and share buttons. Empty function and description rows
 * are hidden, and each image falls back to a bundled drawable when no URL is given. Sharing takes
 * its text from shared preferences under "share_content", not from the profile, and does nothing
 * when that value is empty; onResume reports the screen view to the app tracker.
 */
package com.elvavan.Eventbouyapp.bwsmartcity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.Eventbouyapp.R;
import com.elvavan.Eventbouyapp.common.StaticData;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

public class PartnersProfileActivity extends AppCompatActivity {

    private Context context;
    boolean flag = true;
    String uid = "", eid = "", url = "", status = "";
    /**
     * Filled from the "winnerId" extra in onCreate; it is public, unlike the other page fields.
     */
    public String winnerid = "";

    String userid = "";
    ImageView BackBtn;
    RelativeLayout screenLy, Top_back;
    ImageView ShareBtn;
    TextView winnerHeadingTv;

    // Page Content
    String profileImage = "", profileName = "", profileFunction = "", profileDescription = "", categoryImage = "", categoryName = "";
    private String categoryId;
    private String categoryWinnerCount;
    private String categoryDescription;
    ImageView ProfileImage;
    TextView ProfileName, ProfileFunction, ProfileDescription;
    ImageView winnerCategoryImage;
    TextView winnerCategoryName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStatusBarColor exists only from API 21 (Lollipop), so the guard keeps older devices
        // from calling it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(this.getResources().getColor(R.color.statusbarcolor));
        }


        setContentView(R.layout.activity_partners_profile);

        context = this;

        //Setting Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) findViewById(R.id.toolbar_title);
        // This first title is replaced further down by the category name once the extras are read.
        title.setText(Menu_Activity.toolbarTitle);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Hiding the action bar's own title leaves the custom toolbar_title TextView as the only
        // visible title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_chevron_left_black_24dp));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Intent newIntent = getIntent();

        // Profile Info
        profileImage = newIntent.getExtras().getString("profileImage", "");
        profileName = newIntent.getExtras().getString("profileName");
        profileFunction = newIntent.getExtras().getString("profileFunction", "");
        profileDescription = newIntent.getExtras().getString("profileDescription", "");
        categoryImage = newIntent.getExtras().getString("winnerCategoryImage");
        categoryName = newIntent.getExtras().getString("winnerCategoryName");
        winnerid = newIntent.getExtras().getString("winnerId");
        categoryId = newIntent.getExtras().getString("categoryId");
        // categoryName and categoryImage are each read twice, so the values from "categoryName"
        // and "categoryImage" replace those from the "winnerCategory..." keys and are the ones
        // displayed.
        categoryName = newIntent.getExtras().getString("categoryName");
        categoryWinnerCount = newIntent.getExtras().getString("categoryWinnerCount");
        categoryImage = newIntent.getExtras().getString("categoryImage");
        categoryDescription = newIntent.getExtras().getString("categoryDescription");

        // The Picasso loads and the share listener below use this field as their Context.
        context = PartnersProfileActivity.this;

        winnerHeadingTv = (TextView) this.findViewById(R.id.pageTitleTv);

        BackBtn = (ImageView) this.findViewById(R.id.backBtn);
        Top_back = (RelativeLayout) this.findViewById(R.id.top_back);
        screenLy = (RelativeLayout) this.findViewById(R.id.screenLy);
        ShareBtn = (ImageView) this.findViewById(R.id.shareBtn);

        // Profile Info
        winnerCategoryImage = (ImageView) this.findViewById(R.id.winnerCategoryImage);
        ProfileImage = (ImageView) this.findViewById(R.id.profileImage);
        ProfileName = (TextView) this.findViewById(R.id.profileNametextView);
        ProfileFunction = (TextView) this.findViewById(R.id.profileFunctionTextView);
        ProfileDescription = (TextView) this.findViewById(R.id.profileDescriptionTextView);
        winnerCategoryName = (TextView) this.findViewById(R.id.winnerCategoryName);

        // Profile Info Display
        ProfileName.setText(profileName);
        winnerHeadingTv.setText(categoryName);
        title.setText(categoryName);

        // GONE removes the row from the layout, so no blank gap is left; the text is still set
        // afterwards but stays hidden.
        if (profileFunction.equals(""))
            ProfileFunction.setVisibility(View.GONE);

        ProfileFunction.setText(profileFunction);

        if (profileDescription.equals(""))
            ProfileDescription.setVisibility(View.GONE);

        ProfileDescription.setText(profileDescription);

        winnerCategoryName.setText(categoryName);

        // The profile picture skips both network and memory caches, so every opening fetches it
        // again; resize(712, 600) with onlyScaleDown shrinks large images but never enlarges
        // smaller ones, and the placeholder shows while loading while the error drawable shows on
        // failure.
        if (!profileImage.equals(""))
            Picasso.with(context)
                    .load(profileImage)
                    .placeholder(R.drawable.defaultimagegooglesquare)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .resize(712, 600)
                    .onlyScaleDown()
                    .error(R.drawable.defaultimagegooglesquare)
                    .into(ProfileImage);
        else
            ProfileImage.setImageResource(R.drawable.defaultimagegooglesquare);

        // Unlike the profile picture, the category image uses Picasso's default caching.
        if (!categoryImage.equals(""))
            Picasso.with(context)
                    .load(categoryImage)
                    .placeholder(R.drawable.default_menu)
                    .error(R.drawable.default_menu)
                    .into(winnerCategoryImage);
        else
            winnerCategoryImage.setImageResource(R.drawable.default_menu);

        BackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back Btn
                onBackPressed();
            }
        });

        ShareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share Button
                String mShareContent = StaticData.readUsingSharedPreference(context, "share_content");

                // An empty stored value means there is nothing to share, so the tap is ignored.
                if (!mShareContent.equals("")) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, mShareContent);
                    sendIntent.setType("text/plain");
                    // The chooser lets the user pick the receiving app on every share.
                    startActivity(Intent.createChooser(sendIntent, "Share data!"));
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records the view under the fixed name "PartnerProfile Screen".
        MyApp.getInstance().trackScreenView("PartnerProfile Screen");
    }
}

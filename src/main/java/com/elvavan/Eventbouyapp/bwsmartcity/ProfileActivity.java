/*
 * Shows the signed-in user's profile from values kept in shared preferences: name, a "designation
 * at company" heading, address, photo and a QR code of those details. onCreate reads the stored
 * values, fills the views, loads the photo and draws the QR code. It also wires the edit, note and
 * share actions. The edit screen is opened with request code 111, and onActivityResult then reads
 * the stored values again and redraws the same views and QR code. The works heading is shared
 * between onCreate and onActivityResult and is rebuilt each time.
 */
package com.elvavan.Eventbouyapp.bwsmartcity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.Eventbouyapp.R;
import com.elvavan.Eventbouyapp.common.StaticData;
import com.elvavan.Eventbouyapp.utility.QRCodeEncoder;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;

@SuppressWarnings("ConstantConditions")
public class ProfileActivity extends AppCompatActivity {

    private TextView txtName, txtDesignation, txtDesignationTxt, txtLives;
    private String email, firstName, lastName, mobile, design, company, image, address, notifcation_status, userID;
    private ImageView imageView;
    /**
     * The activity itself, used as the Context for preference reads, Picasso and intents.
     */
    private ProfileActivity context;
    private String userDetailsStr = "", shareString = "";
    private ImageView BarcodeImgIv;
    private TextView title;

    /**
     * Heading built from designation and company; onActivityResult resets it before rebuilding so
     * text does not pile up.
     */
    private String works = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStatusBarColor exists only from API 21 (Lollipop), so older devices keep the theme's
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.statusbarcolor));
        }
        setContentView(R.layout.activity_profile);

        context = ProfileActivity.this;


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        title = (TextView) findViewById(R.id.toolbar_title);
        // The title text comes from a static field on Menu_Activity, so it reflects whatever that
        // screen last set.
        title.setText(Menu_Activity.toolbarTitle);
        title.setTextColor(Color.WHITE);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // StaticData.isFirstTime picks both the icon and the click action below: the dashboard
        // icon opens Menu_Activity, the back chevron finishes this screen.
        if (StaticData.isFirstTime){
            toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_dashboard_black_24dp));
        } else {
            toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_chevron_left_black_24dp));
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StaticData.isFirstTime) {
                    ProfileActivity.this.startActivity(new Intent(ProfileActivity.this,
                            Menu_Activity.class));
                } else {
                    finish();
                }
            }
        });

        TextView editPro = (TextView) findViewById(R.id.editprofile);
        TextView mynote = (TextView) findViewById(R.id.mynote);
        TextView more = (TextView) findViewById(R.id.moreTv);
        BarcodeImgIv = (ImageView) findViewById(R.id.barcodeImgIv);

        // The profile is read from shared preferences under fixed keys, and these reads are only
        // repeated in onActivityResult after request 111.
        userID = StaticData.readUsingSharedPreference(context, "userid");
        email = StaticData.readUsingSharedPreference(context, "email");
        notifcation_status = StaticData.readUsingSharedPreference(context, "notifcation_status");
        image = StaticData.readUsingSharedPreference(context, "image");
        company = StaticData.readUsingSharedPreference(context, "company");
        design = StaticData.readUsingSharedPreference(context, "designation");
        address = StaticData.readUsingSharedPreference(context, "address");
        firstName = StaticData.readUsingSharedPreference(context, "first_name");
        lastName = StaticData.readUsingSharedPreference(context, "last_name");


        txtName = (TextView) findViewById(R.id.name);
        txtDesignation = (TextView) findViewById(R.id.designation);
        txtDesignationTxt = (TextView) findViewById(R.id.designationTxt);
        txtLives = (TextView) findViewById(R.id.location);

        txtName.setText(firstName + " " + lastName);

        boolean dataAvailable = false;

        // Example: designation "Manager" and company "Foo" give "Manager at Foo"; company only
        // gives " at Foo", which trim() turns into "at Foo"; neither hides both designation rows.
        if (!design.equalsIgnoreCase("")) {
            works = works + design;
            dataAvailable = true;
        }

        if (!company.equalsIgnoreCase("")) {
            works = works + " at " + company;
            dataAvailable = true;
        }

        if (dataAvailable)
            txtDesignation.setText(works.trim());
        else {
            txtDesignationTxt.setVisibility(View.GONE);
            txtDesignation.setVisibility(View.GONE);
        }

        txtLives.setText(address);


        imageView = (ImageView) findViewById(R.id.profileIv);

        String imagePath = StaticData.readUsingSharedPreference(context, "image");
        // NO_CACHE on both memory and network makes Picasso fetch the URL afresh, so a new photo
        // stored at the same URL shows up; the default icon is used while loading and on error.
        if (!imagePath.equalsIgnoreCase("")) {

            Picasso.with(context).load(imagePath).memoryPolicy(MemoryPolicy.NO_CACHE)
                    .networkPolicy(NetworkPolicy.NO_CACHE).error(R.drawable.default_menu)
                    .placeholder(R.drawable.default_menu).into(imageView);
        } else {
            imageView.setImageResource(R.drawable.default_menu); // default user icon
        }

        // QR payload is name, email, designation, company, image URL and address, separated by "
        // \n ".
        userDetailsStr = firstName + " " + lastName + " \n " + email + " \n " + design
                + " \n " + company + " \n " + image + " \n " + address;
        generateQRCode(userDetailsStr);

        assert editPro != null;
        editPro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EditProfileActivity.class);
                // Request code 111 is the one onActivityResult checks before refreshing the
                // profile.
                startActivityForResult(intent, 111);
            }
        });

        assert mynote != null;
        mynote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NoteActivity.class);
                startActivity(intent);
            }
        });

        assert more != null;
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share text is read at tap time, so the latest stored value is sent; an empty
                // value makes the tap do nothing.
                String shareString = StaticData.readUsingSharedPreference(context, "share_content");
                if (!shareString.equals("")) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareString);
                    sendIntent.setType("text/plain");
                    startActivity(Intent.createChooser(sendIntent, "Share data!"));
                }
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();

        // get an instance from the application
        // and send an analytics event
        // to track screen views
        MyApp.getInstance().trackScreenView("Profile Screen");

    }

    /**
     * Draws a square QR code at three quarters of the smaller screen side, e.g. 1080x1920 gives
     * 1080 * 3 / 4 = 810 px, and puts it into BarcodeImgIv. On WriterException the error is only
     * printed and the view keeps its previous image.
     */
    private void generateQRCode(String userDetailsStr) {
        //Find screen size
        WindowManager manager = (WindowManager) getSystemService(Activity.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int width = point.x;
        int height = point.y;
        int smallerDimension = width < height ? width : height;
        smallerDimension = smallerDimension * 3 / 4;
        QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(userDetailsStr, null, "text/plain; charset=utf-8", BarcodeFormat.QR_CODE.toString(), smallerDimension);
        try {
            Bitmap bitmap = qrCodeEncoder.encodeAsBitmap();
            ByteArrayOutputStream bao = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bao);
            BarcodeImgIv.setImageBitmap(bitmap);

        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // The result code is not checked, so returning from the edit screen by any route re-reads
        // the stored values.
        if (requestCode == 111) {

            imageView = (ImageView) findViewById(R.id.profileIv);

            String imagePath = StaticData.readUsingSharedPreference(context, "image");
            // An empty path leaves the current image in place rather than resetting it to the
            // default icon as onCreate does.
            if (!imagePath.equals("")) {
                Picasso.with(context).load(imagePath).
                        memoryPolicy(MemoryPolicy.NO_CACHE).
                        networkPolicy(NetworkPolicy.NO_CACHE).
                        placeholder(R.drawable.default_menu).
                        error(R.drawable.default_menu).
                        into(imageView);
            }

            firstName = StaticData.readUsingSharedPreference(context, "first_name");
            lastName = StaticData.readUsingSharedPreference(context, "last_name");
            company = StaticData.readUsingSharedPreference(context, "company");
            design = StaticData.readUsingSharedPreference(context, "designation");
            address = StaticData.readUsingSharedPreference(context, "address");
            mobile = StaticData.readUsingSharedPreference(context, "mobile");
            email = StaticData.readUsingSharedPreference(context, "email");
            image = imagePath;

            txtName.setText(firstName + " " + lastName);
            // works is reset first, so the old heading is not appended to. The rows show only when
            // there is a heading, as in onCreate.
            works = "";
            if (!design.equalsIgnoreCase("")) {
                works = works + design;
            }
            if (!company.equalsIgnoreCase("")) {
                works = works + " at " + company;
            }
            txtDesignation.setText(works.trim());
            // Unlike onCreate, visibility is set both ways, so rows hidden earlier reappear once a
            // designation or company is saved.
            txtDesignationTxt.setVisibility(works.isEmpty() ? View.GONE : View.VISIBLE);
            txtDesignation.setVisibility(works.isEmpty() ? View.GONE : View.VISIBLE);
            txtLives.setText(address);
            // The same payload as in onCreate, from the values stored now.
            userDetailsStr = firstName + " " + lastName + " \n " + email + " \n " + design
                    + " \n " + company + " \n " + image + " \n " + address;

            generateQRCode(userDetailsStr);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // super.onBackPressed() finishes this screen first, then StaticData.callParentActivity is
        // called with it.
        StaticData.callParentActivity(context);
    }
}

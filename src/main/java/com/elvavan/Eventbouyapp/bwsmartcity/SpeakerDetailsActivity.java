/*
 * Shows one speaker's profile, chosen by the "position" intent extra as an index into the static
 * speaker list held by SpeakerActivity. onCreate reads that entry once to fill the text views and
 * the photo. The click handlers read the same index again at tap time, so the list must still hold
 * that entry when a button is pressed. The connect and LinkedIn texts open the stored Twitter or
 * LinkedIn link in a viewing activity, or show a toast when the link is empty. The Q&A text hands
 * the speaker id on to QandAActivity.
 */
package com.elvavan.Eventbouyapp.bwsmartcity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavan.Eventbouyapp.R;
import com.squareup.picasso.Picasso;

/**
 * Speaker Detail Activity, it shows the details of the Speaker
 */

public class SpeakerDetailsActivity extends AppCompatActivity {

    private ImageView speaker;
    private CardView speakerCardView;
    private Context context;
    private String shareString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from Lollipop (API 21), so older devices keep the theme's
        // status bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.statusbarcolor));
        }

        setContentView(R.layout.activity_speaker_details);

        context = this;

        final TextView nameTxt = (TextView) findViewById(R.id.speaker_name);

            final TextView livesTxt = (TextView) findViewById(R.id.lives);

            final TextView companyTxt = (TextView) findViewById(R.id.company);

            final TextView aboutSpeakerTxt = (TextView) findViewById(R.id.aboutSpeaker);

            final TextView descriptionTxt = (TextView) findViewById(R.id.description);

            speakerCardView = (CardView) findViewById(R.id.speakerCardView);

        ImageView imageBack = (ImageView) findViewById(R.id.back_arrow);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen and returns to whatever started it, which is usually the
                // speaker list.
                SpeakerDetailsActivity.this.finish();
            }
        });

        String image;

            Intent mIntent = getIntent();
            // A missing extra falls back to 0, so the first speaker in the list is shown.
            final int position = mIntent.getIntExtra("position", 0);

            speaker = (ImageView) findViewById(R.id.speaker_image);
            image = SpeakerActivity.mSpeakerModel.get(position).getSpeaker_image_url();

            // An empty URL sets the bundled speaker drawable directly. Otherwise Picasso shows
            // default_menu while loading and switches to the speaker drawable if the load fails.
            if (!image.equals("")) {
                Picasso.with(context)
                        .load(SpeakerActivity.mSpeakerModel.get(position).getSpeaker_image_url())
                        .placeholder(R.drawable.default_menu)
                        .error(R.drawable.speaker)
                        .into(speaker);
            } else {
                speaker.setImageResource(R.drawable.speaker);
            }

            String name = SpeakerActivity.mSpeakerModel.get(position).getSpeaker_name();

            String lives = SpeakerActivity.mSpeakerModel.get(position).getSpeaker_address();

            String company = SpeakerActivity.mSpeakerModel.get(position).getSpeaker_designation();

            String description = SpeakerActivity.mSpeakerModel.get(position).getSpeaker_description();

            shareString = name + "\n"
                    + SpeakerActivity.mSpeakerModel.get(position).getSpeaker_image_url()
                    + "\nLives in " + lives + "\nWork At " + company
                    + "\nAbout " + description;

            nameTxt.setText(name);
            livesTxt.setText(lives);
            companyTxt.setText(company);
            // The heading is built from the name, so a speaker named X gets "About X", while the
            // body text below is the stored description.
            aboutSpeakerTxt.setText("About " + name);
            descriptionTxt.setText(description);

            // An empty description hides the whole card rather than showing a heading over blank
            // text.
            if (description.equals("")) {
                speakerCardView.setVisibility(View.GONE);
            }

            TextView connect = (TextView) findViewById(R.id.connect);
            assert connect != null;
            connect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is looked up at tap time, not captured from onCreate's strings. An
                    // empty Twitter link gives a toast instead of an intent.
                    if (!SpeakerActivity.mSpeakerModel.get(position).getSpeaker_twitter().equals("")) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(SpeakerActivity.mSpeakerModel.get(position).getSpeaker_twitter())));
                    } else {
                        Toast.makeText(context, "Link is not available", Toast.LENGTH_SHORT).show();
                    }
                }
            });


            TextView qanda = (TextView) findViewById(R.id.qanda);
            assert qanda != null;
            qanda.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, QandAActivity.class);
                    // The speaker id travels under the "SPEAKER_ID" key, so the Q&A screen can
                    // fetch that speaker's questions without reading the shared list.
                    intent.putExtra("SPEAKER_ID", SpeakerActivity.mSpeakerModel.get(position).getSpeaker_id());
                    startActivity(intent);
                }
            });

            // The view with id linkedIn is held in a variable named share. Its handler opens the
            // speaker's LinkedIn link.
            TextView share = (TextView) findViewById(R.id.linkedIn);
            assert share != null;
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!SpeakerActivity.mSpeakerModel.get(position).getSpeaker_linkedin().equals("")) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(SpeakerActivity.mSpeakerModel.get(position).getSpeaker_linkedin())));
                    } else {
                        Toast.makeText(context, "Link is not available", Toast.LENGTH_SHORT).show();
                    }
                }
            });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen name to the app-wide tracker each time the screen comes to the
        // foreground, including on returns from the link or Q&A screens.
        MyApp.getInstance().trackScreenView("Speaker Deails Screen");
    }

}

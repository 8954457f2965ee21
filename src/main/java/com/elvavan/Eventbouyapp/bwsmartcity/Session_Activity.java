/*
 * Shows one agenda session's details and lets the user rate it once, open its Q&A screen and share
 * a saved message. onCreate reads a session object from the launching intent, copies its fields
 * into this activity, and picks a media view: an embedded YouTube player when a video id can be
 * cut from the video URL, otherwise a cached-free image load. The rate button opens a dialog whose
 * submit posts the rating through Volley. The success and error listeners from the two factory
 * methods close the shared progress and rating dialogs, and on success they mark the session as
 * rated so later taps only show a toast.
 */
package com.elvavan.Eventbouyapp.bwsmartcity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elvavan.Eventbouyapp.R;
import com.elvavan.Eventbouyapp.common.StaticData;
import com.elvavan.Eventbouyapp.common.URLS;
import com.elvavan.Eventbouyapp.model.AgendaChildItem;
import com.elvavan.Eventbouyapp.model.AgendaParentSaction;
import com.elvavan.Eventbouyapp.utility.CustomRequest;
import com.elvavan.Eventbouyapp.utility.NetworkCheck;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Session_Activity extends AppCompatActivity {
    /**
     * Set to this activity in onCreate and used as the Context by the anonymous listeners, which
     * cannot use "this" for the activity.
     */
    private Session_Activity context;
    /**
     * The current rating dialog, replaced on each open of the rate button; kept in a field so the
     * response listener can dismiss it after the server answers.
     */
    private Dialog dialog;
    private AgendaParentSaction agendaParentSection;
    private AgendaChildItem agendaChildItem;
    /**
     * session is the "child" intent extra; 1 means the data came as an AgendaChildItem, anything
     * else means an AgendaParentSaction.
     */
    private int position, session;
    /**
     * sessionRateStatus is compared case-insensitively with "yes" to decide whether the rate
     * dialog may open.
     */
    private String sessionRateStatus, sessionDate, startTime, endTime, locatedAt, description, sessionIcon, sessionName, sessionID, speakerName, imageURL, videoURL, shareString, speakerId;
    private ProgressDialog progressDialog;
    /**
     * Results of splitting the video URL on "=" and on "be/", used to find the YouTube video id.
     */
    private String[] VIDEO_ID,VIDEO_ID_1;

    /**
     * Adds a new player fragment into the youtube_layout container and initializes it
     * asynchronously; the outcome arrives in the listener below, not when this method returns.
     */
    private void addVideo(final String id) {
        YouTubePlayerSupportFragment youTubePlayResolveFragment = YouTubePlayerSupportFragment.newInstance();
        getSupportFragmentManager().beginTransaction().add(R.id.youtube_layout, youTubePlayResolveFragment).commit();

        youTubePlayResolveFragment.initialize("YOUR_YOUTUBE_CLIENT_ID", new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
                // The fullscreen listener is set and the video is cued only on a fresh
                // initialization, not when the player restores its own state.
                if (!wasRestored) {
                    youTubePlayer.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
                        @Override
                        public void onFullscreen(boolean isFulscreenState) {
                            if (isFulscreenState) {
                                //if YouTubePlayer fullScreen state then change orientation to reverse LANDSCAPE
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                            } else {
                                //Change Orientation to PORTRAIT
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            }
                        }
                    });
                    // cueVideo loads the video's thumbnail and metadata without starting playback,
                    // so nothing plays until the user taps.
                    youTubePlayer.cueVideo(id);
                }
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
                // On failure the result's string form is both shown to the user and logged; no
                // player is shown in its place.
                String errorMessage = youTubeInitializationResult.toString();
                Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                Log.d("errorMessage:", errorMessage);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStatusBarColor exists only from API 21, so older devices keep the theme's status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.statusbarcolor));
        }
        setContentView(R.layout.activity_session);

        // Must be set before the progress dialog and any listener is created, since all of them
        // use context.
        context = Session_Activity.this;

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);

        //set toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) findViewById(R.id.toolbar_title);
        // The title comes from a static field on Menu_Activity, so it shows whatever that screen
        // last stored.
        title.setText(Menu_Activity.toolbarTitle);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_chevron_left_black_24dp));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //get intent use
        Intent mIntent = getIntent();
        if (mIntent != null) {

            // A missing "child" extra yields 0 and therefore the AgendaParentSaction branch.
            session = mIntent.getIntExtra("child", 0);

            if (session == 1) {
                agendaChildItem = (AgendaChildItem) mIntent.getSerializableExtra("AgendaChildItem");
                imageURL = agendaChildItem.getSessionImage();
                videoURL = agendaChildItem.getSessionVedio();
                sessionName = agendaChildItem.getSessionSpeakerName();
                startTime = agendaChildItem.getSessionStartTime();
                endTime = agendaChildItem.getSessionEndTime();
                locatedAt = agendaChildItem.getSessionLocation();
                sessionIcon = agendaChildItem.getSessionIcon();
                description = agendaChildItem.getSessionDescription();
                sessionID = agendaChildItem.getSessionId();
                speakerName = agendaChildItem.getSessionSpeakerName();
                sessionRateStatus = agendaChildItem.getSessionRateStatus();
                sessionDate = agendaChildItem.getSessionDate();
                // Only the first speaker's id is kept; with an empty speaker list speakerId stays
                // null and is passed as null to the Q&A screen.
                if (agendaChildItem.getSessionSpeaker().size() != 0) {
                    speakerId = agendaChildItem.getSessionSpeaker().get(0).getSession_speaker_id();
                }

            } else {
                agendaParentSection = (AgendaParentSaction) mIntent.getSerializableExtra("AgendaParentSaction");
                imageURL = agendaParentSection.getSessionImage();
                videoURL = agendaParentSection.getSessionVedio();
                sessionName = agendaParentSection.getSessionName();
                startTime = agendaParentSection.getSessionStartTime();
                endTime = agendaParentSection.getSessionEndTime();
                locatedAt = agendaParentSection.getSessionLocation();
                sessionIcon = agendaParentSection.getSessionIcon();
                description = agendaParentSection.getSessionDescription();
                sessionID = agendaParentSection.getSessionId();
                speakerName = agendaParentSection.getSessionSpeakerName();
                sessionRateStatus = agendaParentSection.getSessionRateStatus();
                sessionDate = agendaParentSection.getSessionDate();
                // Same first-speaker rule as the child branch.
                if (agendaParentSection.getSessionSpeaker().size() != 0) {
                    speakerId = agendaParentSection.getSessionSpeaker().get(0).getSession_speaker_id();
                }
            }

        }

        position = mIntent.getIntExtra("position", 0);


        //Set Image
        final ImageView imageView = (ImageView) findViewById(R.id.image);
        final CardView imageViewCar = (CardView) findViewById(R.id.imageCardView);
        // An empty video URL falls back to the image; an empty image URL too leaves both media
        // cards untouched.
        if (videoURL.equalsIgnoreCase("")) {

            if (imageURL.equalsIgnoreCase("")) {
                shareString = sessionName;
            } else {
                shareString = imageURL;
                imageViewCar.setVisibility(View.VISIBLE);
                // Both cache policies are disabled, so the image is fetched from the network on
                // every visit and the default drawable shows on failure.
                Picasso.with(context).load(imageURL).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).error(R.drawable.defaultimagegoogle).into(imageView);

            }

        } else {

            shareString = videoURL;
            VIDEO_ID = videoURL.split("=");
            VIDEO_ID_1 = videoURL.split("be/");
            // Exactly two parts are required; a URL such as "watch?v=abc&t=10" splits into three
            // on "=", has no "be/", and ends in the final else branch, which shows the image card
            // instead of the player.
            if (VIDEO_ID.length == 2) {
                addVideo(VIDEO_ID[1]);
                findViewById(R.id.videoCardView).setVisibility(View.VISIBLE);
                imageViewCar.setVisibility(View.GONE);
            }else if(VIDEO_ID_1.length==2){
                addVideo(VIDEO_ID_1[1]);
                imageViewCar.setVisibility(View.GONE);
                findViewById(R.id.videoCardView).setVisibility(View.VISIBLE);
            }
            else imageViewCar.setVisibility(View.VISIBLE);

        }

        // shareString ends as the video URL when one exists, else the image URL, else the session
        // name.
        if (videoURL.equalsIgnoreCase("")) {

            if (imageURL.equalsIgnoreCase("")) {
                shareString = sessionName;
            } else {
                shareString = imageURL;
            }

        } else {
            shareString = videoURL;
        }



        //Set session icon
        final ImageView image = (ImageView) findViewById(R.id.sessionIcon);
        // With an empty icon name no request is made and the layout's own icon stays.
        if (!sessionIcon.equals("")) {
            // The icon URL is the concatenation of AgendaActivity.sessionIconPrefix,
            // StaticData.dpi and the icon name, loaded with caching off like the main image.
            Picasso.with(context).load(AgendaActivity.sessionIconPrefix + StaticData.dpi + sessionIcon).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy
                    (NetworkPolicy.NO_CACHE).error(R.drawable.default_menu).into(image);
        }
        //Set Session Name
        final TextView sessionNameTxt = (TextView) findViewById(R.id.sessionName);
        sessionNameTxt.setText(sessionName);


        //Set Event start and end Time
        final TextView startTimeEndTime = (TextView) findViewById(R.id.time);

        // Both times are converted through StaticData.get12HrDate before being joined.
        startTimeEndTime.setText(StaticData.get12HrDate(startTime) + " to " + StaticData.get12HrDate(endTime));

        final TextView locatedAtTxt = (TextView) findViewById(R.id.location);
        locatedAtTxt.setText(locatedAt);


        final TextView descriptionTxt = (TextView) findViewById(R.id.description);
        descriptionTxt.setText(description);

        TextView rate = (TextView) findViewById(R.id.rate);
        TextView qanda = (TextView) findViewById(R.id.qanda);
        TextView share = (TextView) findViewById(R.id.share);

        //rating dialog
        rate.setOnClickListener(new View.OnClickListener() {
            private String ratingCount;
            private int ratingInt;

            @Override
            public void onClick(View v) {
                // The comparison ignores case, so the "Yes" written by the success listener also
                // blocks a second rating in this screen.
                if (sessionRateStatus.equalsIgnoreCase("yes")) {
                    Toast.makeText(context, "This session is already rated", Toast.LENGTH_SHORT).show();
                } else {

                    // A fresh dialog is built on every tap, each with its own rating bar and
                    // buttons wired below.
                    dialog = new Dialog(context);

                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.agendasessionrate);
                    dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);


                    dialog.setCancelable(true);
                    // The ratingInt and ratingCount fields live on the rate click listener, so the
                    // submit handler reads what the rating bar last reported.
                    RatingBar doctorRatingBar = (RatingBar) dialog.findViewById(R.id.ratingBarForDoct);
                    Button SubmitRating = (Button) dialog.findViewById(R.id.submitRatingIv);
                    Button cancel = (Button) dialog.findViewById(R.id.cancel);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    TextView tv = (TextView) dialog.findViewById(R.id.txtMessage);
                    tv.setText("Rate this session!");

                    doctorRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                        @Override
                        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                            // The truncated int only gates submission, while the float text is
                            // what gets sent; a rating of 3.5 gives ratingInt 3 and ratingCount
                            // "3.5", and 0.5 gives ratingInt 0, which counts as no rating.
                            ratingInt = (int) rating;

                            ratingCount = String.valueOf(rating);


                        }
                    });

                    SubmitRating.setOnClickListener(new View.OnClickListener() {

                        // Never changed in this code, so the comment parameter is always sent as
                        // an empty string.
                        private String comment = "";


                        @Override
                        public void onClick(View v) {


                            // Guards against submitting before the bar has been moved, since
                            // ratingInt starts at 0.
                            if (ratingInt > 0) {


                                if ((NetworkCheck.isConnected(context))) {

                                    // The progress dialog is not cancelable, so it stays until the
                                    // success or error listener dismisses it.
                                    progressDialog.show();


                                    // Every submit goes through the app's one request queue.
                                    RequestQueue queue = MyApp.getRequestQueue(context);
                                    Map<String, String> params = new HashMap<>();
                                    // The user id comes from shared preferences and the rating
                                    // from the bar's last change.
                                    params.put("userid", StaticData.readUsingSharedPreference(context, "userid"));
                                    params.put("sessionid", sessionID);
                                    params.put("rate", ratingCount);
                                    params.put("comment", comment);

                                    // Posts the form to session_rate_comment.php under the base
                                    // URL, with the result routed to the two listener factories at
                                    // the end of this class.
                                    CustomRequest jsCustomRequest = new CustomRequest(Request.Method.POST, URLS.BASEURL + "session_rate_comment.php", params, createMyReqSuccessListener(), createMyReqErrorListener());
                                    Log.d("URLS", jsCustomRequest.toString());
                                    // Caching is turned off so the rating POST is always sent to
                                    // the server instead of being answered from Volley's cache.
                                    queue.add(jsCustomRequest.setShouldCache(false));


                                } else {

                                    Toast.makeText(context, "Please check your Internet Connection and try again  ", Toast.LENGTH_SHORT).show();

                                }

                            } else {
                                Toast.makeText(context, "Please add rating", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });

                    dialog.show();

                }

            }
        });


        // Opens the Q&A screen for the first speaker of this session, using the speakerId found in
        // onCreate.
        qanda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, QandAActivity.class);
                intent.putExtra("SPEAKER_ID", speakerId);
                startActivity(intent);
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The shared text comes from shared preferences, not from this session; when it is
                // empty the tap does nothing.
                String message = StaticData.readUsingSharedPreference(context, "share_content");
                if (!message.equals("")) {

                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, message);
                    sendIntent.setType("text/plain");
                    startActivity(Intent.createChooser(sendIntent, "Share data!"));

                }

            }
        });


    }

    /**
     * Handles the server's reply to a rating POST; it expects a JSON object with a "success"
     * string and, when that is not "true", an "error" string.
     */
    private Response.Listener<JSONObject> createMyReqSuccessListener() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.d("response", response + "");

                // Dismissed before parsing so a malformed reply cannot leave the non-cancelable
                // spinner on screen.
                progressDialog.dismiss();
                try {

                    // Only the exact string "true" counts as success; any other value takes the
                    // error branch.
                    if (response.getString("success").equals("true")) {

                        // Updates both the model object and the local flag, so the next tap on
                        // rate shows "already rated" instead of a dialog.
                        if (session == 1) {
                            agendaChildItem.setSessionRateStatus("Yes");
                            sessionRateStatus = "Yes";
                        } else {
                            agendaParentSection.setSessionRateStatus("Yes");
                            sessionRateStatus = "Yes";
                        }

                        dialog.dismiss();
                        Toast.makeText(context, "Rated Successfully", Toast.LENGTH_SHORT).show();

                    } else {
                        dialog.dismiss();
                        Toast.makeText(context, response.getString("error") + "  ", Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        };
    }

    /**
     * Any Volley failure, whether a timeout, no connection or an HTTP error, gets the same
     * message; the rating dialog is left open so the user can resubmit.
     */
    private Response.ErrorListener createMyReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressDialog.dismiss();
                Toast.makeText(context, "Connection slow", Toast.LENGTH_SHORT).show();
            }
        };
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Records a screen view each time the activity returns to the foreground, not only on
        // first creation.
        MyApp.getInstance().trackScreenView("Session Screen");
    }
}

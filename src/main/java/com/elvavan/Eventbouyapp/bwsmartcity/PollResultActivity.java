/*
 * Shows the results of one poll as horizontal bars, one per option, each sized by that option's
 * percentage. onCreate reads the PollsModel passed as the "object" extra, shows the question, and
 * derives the usable width from the display width before calling init, which fills result_layout.
 * An option whose status is "YES" gets an asterisk and turns on the participation message. Both
 * back paths start PollQuestionsActivity again, because the list finishes itself when it opens
 * this screen.
 */
package com.elvavan.Eventbouyapp.bwsmartcity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.Eventbouyapp.R;
import com.elvavan.Eventbouyapp.model.PollsModel;

public class PollResultActivity extends AppCompatActivity {

    View barview;
    /**
     * Set in onCreate before init runs; init reads the options from it.
     */
    static PollsModel singlemodel;
    Context context;
    /**
     * i is the loop counter for both loops; screenwidth is the pixel width that init scales the
     * bars against.
     */
    int i, screenwidth;
    TextView question, PartTv;
    LinearLayout ResultLayout;
    boolean partStatus = false;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default handling closes this screen, the poll list is started fresh.
        startActivity(new Intent(context, PollQuestionsActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(this.getResources().getColor(R.color.statusbarcolor));
        }

        setContentView(R.layout.activity_poll_result);
        context = this;

        //Setting Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) findViewById(R.id.toolbar_title);
        title.setText("Poll Results");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_chevron_left_black_24dp));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar arrow does the same as back: open the list again and close this
                // screen.
                startActivity(new Intent(context, PollQuestionsActivity.class));
                finish();
            }
        });

        PartTv = (TextView) findViewById(R.id.partTv);
        ResultLayout = (LinearLayout) findViewById(R.id.result_layout);
        question = (TextView) findViewById(R.id.question);

        singlemodel = (PollsModel) getIntent().getSerializableExtra("object");

        // This loop only prints each option's status.
        for (i = 0; i < singlemodel.getOptions().size(); i++) {
            System.out.println("hi Intent Sq_status_checker : " + singlemodel.getOptions().get(i).getSq_status());
        }
        question.setText(singlemodel.getSq_question());

        Display display = this.getWindow().getWindowManager().getDefaultDisplay();
        // Display.getWidth is in pixels; with a 1080 px display the two subtractions below leave
        // 1080 - 40 - 150 = 890.
        screenwidth = display.getWidth();

        screenwidth = screenwidth - 40;
        screenwidth = screenwidth - 150;

        init();

    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApp.getInstance().trackScreenView("Poll Result Screen");
    }

    public void init() {
        // Clearing first means a repeated init call rebuilds the bars instead of adding a second
        // set.
        ResultLayout.removeAllViews();

        for (i = 0; i < singlemodel.getOptions().size(); i++) {
            LayoutInflater inflater = this.getLayoutInflater();
            View view = inflater.inflate(R.layout.horizontalbar, null);
            TextView textview = (TextView) view.findViewById(R.id.options);
            textview.setText(singlemodel.getOptions().get(i).getSqo_options());
            if (singlemodel.getOptions().get(i).getSq_status().equalsIgnoreCase("YES")) {
                textview.setText(textview.getText().toString() + " *");
                // partStatus is only ever set to true, so one marked option is enough to show the
                // thank-you text.
                partStatus = true;
            }
            TextView textviewPercentage = (TextView) view.findViewById(R.id.perc);
            textviewPercentage.setText(singlemodel.getOptions().get(i).getSqo_polls() + "%");
            textviewPercentage.getMeasuredHeight();
            textviewPercentage.getMeasuredWidth();

            barview = (View) view.findViewById(R.id.bar);

            // The switch has only a default branch, so every option takes the same path.
            switch (i) {
                default:

                    int width = screenwidth - 50;

                    // With screenwidth 890, width is 840, and an option with sqo_polls "25" gives
                    // 25 * 840 / 100 = 210; multiplying before dividing keeps integer precision.
                    // parseInt throws NumberFormatException for a non-integer value such as
                    // "25.5".
                    int actual_width = (Integer.parseInt(singlemodel.getOptions().get(i).getSqo_polls()) * width) / 100;

                    // The extra 5 px keeps a 0% option visible as a thin bar; 210 becomes 215.
                    barview.getLayoutParams().width = actual_width + 5;
                    ResultLayout.addView(view);

                    break;
            }

        }
        if (partStatus)
            PartTv.setText("Thank you for participating!");

        TextView placeholder = new TextView(context);
        RadioGroup.LayoutParams mRadioButtonParam = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        placeholder.setLayoutParams(mRadioButtonParam);
        placeholder.setPadding(2, 2, 2, 2);
        placeholder.setVisibility(View.GONE);

        RelativeLayout Ly = new RelativeLayout(context);
        RadioGroup.LayoutParams linLylay1 = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        Ly.setLayoutParams(linLylay1);
        int mYPadding = 0;
        // The "Back to Polls" button in the catch block is built only when adding the GONE
        // placeholder throws.
        try {
            ResultLayout.addView(placeholder);
        } catch (Exception e) {

            int mButtonXPadding = 20;

            TextView button = new TextView(context);
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            int mwidth = displayMetrics.widthPixels;
            LinearLayout linLy = new LinearLayout(context);
            RadioGroup.LayoutParams linLylay = new RadioGroup.LayoutParams(mwidth, RadioGroup.LayoutParams.WRAP_CONTENT);
            linLy.setLayoutParams(linLylay);
            mwidth = mwidth / 2;
            mwidth = mwidth - 75;
            linLy.setPadding(0, 10, 0, 0);
            linLy.setGravity(Gravity.CENTER);
            RadioGroup.LayoutParams mLayoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            mLayoutParams.setMargins(2, 2, 2, 2);
            button.setLayoutParams(mLayoutParams);
            button.setPadding(mButtonXPadding, mYPadding, mButtonXPadding, mYPadding);
            button.setText("Back to Polls");
            final float scale = getResources().getDisplayMetrics().density;
            // Converts 40 dp to pixels, adding 0.5 to round: at density 1.5 this gives 60.5,
            // truncated to 60 px.
            int pixels = (int) (40 * scale + 0.5f);
            button.setHeight(pixels);
            button.setTypeface(null, Typeface.BOLD);
            button.setGravity(Gravity.CENTER);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes this screen without starting the list again, unlike the back key and
                    // toolbar arrow.
                    finish();
                }
            });
            linLy.addView(button);
            Ly.addView(linLy);
            ResultLayout.addView(Ly);

        }
    }

}

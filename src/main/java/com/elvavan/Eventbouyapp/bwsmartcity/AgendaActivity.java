/*
 * Shows an event agenda as one pager page per day and lets the user add a day's sessions to the
 * device calendar. onCreate posts the stored user id to GetSessions.php when online. A good reply
 * is saved through DBHelper and then parsed; offline, or on a request error, the saved copy is
 * parsed instead. parseData builds the day list and pager and steps forward past days already
 * gone. Arrow taps and swipes share the static day list, the settled page index and a flag that
 * marks moves made by code. That flag lets onPageSelected offer to skip runs of days whose
 * sessions all match.
 */
package com.elvavan.Eventbouyapp.bwsmartcity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elvavan.Eventbouyapp.R;
import com.elvavan.Eventbouyapp.adapter.agendaExpendableAdapter.ItemClickListener;
import com.elvavan.Eventbouyapp.common.StaticData;
import com.elvavan.Eventbouyapp.common.URLS;
import com.elvavan.Eventbouyapp.databse.DBHelper;
import com.elvavan.Eventbouyapp.model.AgendaChildItem;
import com.elvavan.Eventbouyapp.model.AgendaData;
import com.elvavan.Eventbouyapp.model.AgendaParentSaction;
import com.elvavan.Eventbouyapp.model.AgendaResponse;
import com.elvavan.Eventbouyapp.utility.AddEventDateAndUriToCalender;
import com.elvavan.Eventbouyapp.utility.CustomRequest;
import com.elvavan.Eventbouyapp.utility.NetworkCheck;
import com.elvavan.Eventbouyapp.utility.TimeUtils;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

public class AgendaActivity extends AppCompatActivity implements View.OnClickListener, ItemClickListener {

    /**
     * True while code moves the pager, so onPageSelected skips the matching-days prompt; the arrow
     * helpers call setCurrentItem, which reports the new page during the call, while the flag is
     * still set.
     */
    static boolean isScrollingProgramatically = false;
    public static ViewPager viewPager;
    /**
     * One entry per agenda day, in pager order; parseData replaces it with each parsed reply.
     */
    private static ArrayList<AgendaData> agendaDatas = new ArrayList<>();
    /**
     * getModelData appends the first day's sessions here on every parse.
     */
    public static ArrayList<AgendaParentSaction> parentSection = new ArrayList<>();
    private static int cnt = 0;
    /**
     * Page the user last settled on; onPageSelected compares the newly selected page against it.
     */
    static int currentAgendaPosition = 0;
    private int colunm = 1;
    private AddEventDateAndUriToCalender eventCalObj;
    private MenuItem addcal;
    private ImageView agendaBackwardBtn, agendaForwardBtn;
    private TextView agendaSessionDate, date;
    private AgendaActivity context;
    private CustomViewPagerAdapter adapter;
    private DBHelper dbHelper;
    private ProgressDialog progressDialog;
    public static String sessionIconPrefix;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.statusbarcolor));
        }
        setContentView(R.layout.activity_agenda);
        context = this;
        dbHelper = new DBHelper(context);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        eventCalObj = new AddEventDateAndUriToCalender(context);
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
            public void onClick(View v) {
                onBackPressed();
            }
        });

        viewPager = (ViewPager) findViewById(R.id.pager);

        agendaBackwardBtn = (ImageView) findViewById(R.id.agendaBackwardBtn);
        agendaForwardBtn = (ImageView) findViewById(R.id.agendaForwardBtn);
        agendaSessionDate = (TextView) findViewById(R.id.agendaSessionDate);
        date = (TextView) findViewById(R.id.date);

        // Offline, the saved copy is parsed at once, before the page listener below is registered,
        // so its forward steps never reach onPageSelected.
        if (NetworkCheck.isConnected(context)) {
            progressDialog.show();
            RequestQueue queue = MyApp.getRequestQueue(context);
            Map<String, String> params = new HashMap<>();
            params.put("userid", StaticData.readUsingSharedPreference(context, "userid"));
            CustomRequest jsCustomRequest = new CustomRequest(
                    Request.Method.POST, URLS.BASEURL + "GetSessions.php",
                    params, createMyReqSuccessListener("menu"),
                    createMyReqErrorListener());
            Log.d("URLS", jsCustomRequest.toString());
            // Volley's own cache is off; the DBHelper copy is the only offline store.
            queue.add(jsCustomRequest.setShouldCache(false));
        } else {
            parseData(dbHelper.getDataByWebService("GetSessions.php"));
        }


        agendaBackwardBtn.setOnClickListener(this);
        agendaForwardBtn.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Toast.makeText(context, "Scrolled", Toast.LENGTH_LONG);

            }

            @Override
            public void onPageSelected(final int position) {
                boolean isSame = false;
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                final Dialog fastForwardSession_dialog = new Dialog(context);
                final View dialogView = getLayoutInflater().inflate(R.layout.custom_dialog, null);
                try {
                    // A swipe by hand moves the date label and arrows along, as the arrows do.
                    agendaSessionDate.setText(agendaDatas.get(position).getSessiondate());
                    agendaBackwardBtn.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
                    agendaForwardBtn.setVisibility(position == agendaDatas.size() - 1 ? View.INVISIBLE : View.VISIBLE);
                    // currentAgendaPosition still holds the page left behind here. The check needs
                    // equal session counts and then a pairwise AgendaParentSaction.isSame match,
                    // stopping at the first mismatch.
                    if (!isScrollingProgramatically && agendaDatas.get(currentAgendaPosition).getSession().size() == agendaDatas.get(position).getSession().size()) {

                        isSame = true;

                        for (int i = 0; isSame && (i < agendaDatas.get(position).getSession().size()); i++) {
                            isSame = (isSame && AgendaParentSaction.isSame(agendaDatas.get(position).getSession().get(i), agendaDatas.get(currentAgendaPosition).getSession().get(i)));
                        }

                        if (isSame) {
                            // The false flag only measures the run. Example: days 0 to 3 match and
                            // day 4 differs; a swipe from 0 to 1 walks 1, 2 and 3, stops at 4 and
                            // returns day 3's date.
                            String message = "The same session is scheduled from " + (TimeUtils.convertDateFormat(agendaDatas.get(currentAgendaPosition).getSessiondate())) + " to " + (TimeUtils.convertDateFormat(scrollTillUniqueSession(currentAgendaPosition, position, false))) + ". Go to the next session?";


                            fastForwardSession_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            fastForwardSession_dialog.setContentView(dialogView);

                            ((TextView) fastForwardSession_dialog.findViewById(R.id.customDialogTitle)).setText(R.string.skip_itinerary_sessions);
                            ((TextView) fastForwardSession_dialog.findViewById(R.id.customDialogDescription)).setText(message);
                            ((Button) fastForwardSession_dialog.findViewById(R.id.customDialogOkBtn)).setText("Yes");
                            ((Button) fastForwardSession_dialog.findViewById(R.id.customDialogCancelBtn)).setText("No");

                            fastForwardSession_dialog.findViewById(R.id.customDialogOkBtn).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Steps the pager once per matching day. In the example above
                                    // it goes 1 to 2 to 3 to 4 and leaves currentAgendaPosition at
                                    // 4, the first day that differs.
                                    scrollTillUniqueSession(currentAgendaPosition, position, true);
                                    fastForwardSession_dialog.dismiss();
                                }
                            });
                            fastForwardSession_dialog.findViewById(R.id.customDialogCancelBtn).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    fastForwardSession_dialog.dismiss();
                                    // No keeps the swiped-to page as the settled one.
                                    currentAgendaPosition = position;
                                }
                            });


                            fastForwardSession_dialog.show();
                        }

                    }
                } catch (IndexOutOfBoundsException e) {
                    System.out.println(e);
                }

                // While the prompt is open, the settled page stays the old one until Yes or No
                // sets it.
                if (!isSame) {
                    currentAgendaPosition = position;
                }


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Walks from currentPosition away from lastPosition, forward if lastPosition is smaller and
     * backward otherwise (equal counts as backward), for as long as each day matches
     * currentPosition's day. A day with no sessions skips the inner loop and so counts as
     * matching. It returns the date of the last matching day, which starts as currentPosition's
     * own. With isMoveOrGetDate true it also steps the pager once per matching day.
     */
    public String scrollTillUniqueSession(int lastPosition, int currentPosition, boolean isMoveOrGetDate) {

        boolean isForwardOrBackward = (lastPosition < currentPosition);
        boolean isSame = true;
        String sameSessionDate = agendaDatas.get(currentPosition).getSessiondate();

        // Keeps onPageSelected from prompting again for the steps made below.
        isScrollingProgramatically = true;

        if (isForwardOrBackward) {
            for (int i = currentPosition; isSame && i < agendaDatas.size(); i++) {
                for (int j = 0; isSame && j < agendaDatas.get(i).getSession().size(); j++) {
                    isSame = (agendaDatas.get(i).getSession().size() == agendaDatas.get(currentPosition).getSession().size()) && AgendaParentSaction.isSame(agendaDatas.get(i).getSession().get(j), agendaDatas.get(currentPosition).getSession().get(j));
                }
                if (isSame) {

                    sameSessionDate = agendaDatas.get(i).getSessiondate();

                    if (isMoveOrGetDate) {
                        callForwardBtn();
                        // The pager is now one past the matched day. On the last page,
                        // callForwardBtn's lookup fails and the pager stays put.
                        currentAgendaPosition = i + 1;

                    }
                }

            }
        } else {
            for (int i = currentPosition; isSame && i >= 0; i--) {
                for (int j = 0; isSame && j < agendaDatas.get(i).getSession().size(); j++) {
                    isSame = (agendaDatas.get(i).getSession().size() == agendaDatas.get(currentPosition).getSession().size()) && AgendaParentSaction.isSame(agendaDatas.get(i).getSession().get(j), agendaDatas.get(currentPosition).getSession().get(j));
                }
                if (isSame) {

                    sameSessionDate = agendaDatas.get(i).getSessiondate();
                    if (isMoveOrGetDate) {

                        callBackBtn();
                        // Backward trace: from 4 to 3, with days 1 to 3 matching, the pager goes 3
                        // to 2 to 1 to 0 and the index ends at 0.
                        currentAgendaPosition = i - 1;

                    }
                }

            }
        }
        isScrollingProgramatically = false;
        return sameSessionDate;
    }

    /**
     * Falls back to the copy saved by the last good reply.
     */
    private Response.ErrorListener createMyReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                parseData(dbHelper.getDataByWebService("GetSessions.php"));
            }
        };
    }

    private Response.Listener<JSONObject> createMyReqSuccessListener(final String menu) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("response", response.toString());
                progressDialog.dismiss();
                // Saves the raw reply under the service name, which is the key the offline paths
                // read back.
                dbHelper.update("GetSessions.php", response.toString(), "");
                parseData(response.toString());
            }
        };
    }


    /**
     * Only the first day (index 0) is copied into parentSection. An empty day list throws here,
     * and parseData's catch then skips all pager setup.
     */
    public void getModelData(AgendaResponse agendaResponse) {
        int selectedIndex = 0;
        AgendaData agendaData = new AgendaData();
        agendaData.setSessiondate(agendaResponse.getData().get(selectedIndex).getSessiondate());
        agendaData.setSessionIconPath(agendaResponse.getData().get(selectedIndex).getSessionIconPath());
        for (int sessionParentCount = 0; sessionParentCount < agendaResponse.getData().get(selectedIndex).getSession().size(); sessionParentCount++) {
            parentSection.add(agendaResponse.getData().get(selectedIndex).getSession().get(sessionParentCount));
        }

    }

    private void parseData(final String responseData) {
        Calendar currentDate = Calendar.getInstance();
        // Dates are compared as yyyyMMdd integers
        int currentDate_int = currentDate.get(Calendar.YEAR) * 10000 + (currentDate.get(Calendar.MONTH) + 1) * 100 + currentDate.get(Calendar.DAY_OF_MONTH);
        try {
            Gson gson = new Gson();
            AgendaResponse agendaResponse = gson.fromJson(responseData, AgendaResponse.class);
            getModelData(agendaResponse);
            Log.d("GSON AgendaResponse", agendaResponse.toString());
            agendaDatas = agendaResponse.getData();
            // The adapter's constructor dismisses the progress dialog, so both the reply and
            // fallback paths end the spinner.
            adapter = new CustomViewPagerAdapter(getSupportFragmentManager(), context, agendaDatas);
            viewPager.setAdapter(adapter);
            agendaSessionDate.setText(agendaDatas.get(viewPager.getCurrentItem()).getSessiondate());

            sessionIconPrefix = agendaDatas.get(viewPager.getCurrentItem()).getSessionIconPath();

            if (viewPager.getCurrentItem() == 0) {
                agendaForwardBtn.setVisibility(View.VISIBLE);
                agendaBackwardBtn.setVisibility(View.INVISIBLE);
            }

            // Skip past days so the pager opens on today or the next upcoming date
            for (int i = 0; ((agendaDatas != null) && i < agendaDatas.size()); i++) {
                int sessionDate_int = (Integer.parseInt(agendaDatas.get(i).getSessiondate().split("-")[0]) * 10000) + (Integer.parseInt(agendaDatas.get(i).getSessiondate().split("-")[1]) * 100) + Integer.parseInt(agendaDatas.get(i).getSessiondate().split("-")[2]);

                if (sessionDate_int < currentDate_int) {
                    // Suppresses the matching-days prompt for these steps.
                    isScrollingProgramatically = true;
                    callForwardBtn();
                }
            }

            adapter.notifyDataSetChanged();
            isScrollingProgramatically = false;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnVal = true;
        int id = item.getItemId();
        if (id == R.id.addcal) {

            // Kept so addToCal can grey this menu icon.
            addcal = item;
            // "cal" plus the shown day's date becomes "yes" after that day is added, and every
            // later add of the same day is refused.
            if (StaticData.readUsingSharedPreference(context, "cal" + agendaDatas.get(viewPager.getCurrentItem()).getSessiondate()).equalsIgnoreCase("yes")) {
                Toast.makeText(context, "Already added in calendar", Toast.LENGTH_SHORT).show();
            } else {
                // Only write access is checked, but both calendar permissions are asked for under
                // request code 17.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                    String[] permission = {Manifest.permission.READ_CALENDAR,
                            Manifest.permission.WRITE_CALENDAR};
                    ActivityCompat.requestPermissions(context, permission, 17);
                } else {
                    calendarAlertDialog();
                }
            }
        } else {
            returnVal = super.onOptionsItemSelected(item);
        }

        return returnVal;
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 17) {
            // grantResults[0] is the result for READ_CALENDAR, the first permission asked for;
            // addValueTocontentResolver checks write access again for each event.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                calendarAlertDialog();
            } else {
                Toast.makeText(getApplicationContext(), "PERMISSION_DENIED", Toast.LENGTH_SHORT).show();

            }
        }

    }

    /**
     * Confirms before addToCal writes every session of the shown day.
     */
    public void calendarAlertDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage("Do you want to add all the sessions to the calendar?");
        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                addToCal();
                dialog.dismiss();
            }
        });

        alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alertDialog.show();

    }

    /**
     * Adds the sessions of the day currently shown. The day's "cal" flag is set after the loop
     * only if no insert failed, since addValueTocontentResolver passes its errors on.
     */
    private void addToCal() {
        if (addcal != null) {
            // The icon is greyed before any insert is tried.
            addcal.setIcon(R.drawable.ic_add_grey_24dp);
        }

        try {
            for (int j = 0; j < agendaDatas.get(viewPager.getCurrentItem()).getSession().size(); j++) {
                AgendaParentSaction agendaParentSection = agendaDatas.get(viewPager.getCurrentItem()).getSession().get(j);
                // Each session uses its own date, not the day's header date, and passes "1" as the
                // update count. If one insert throws, sessions inserted before it stay in the
                // calendar.
                addValueTocontentResolver(agendaParentSection.getSessionDate(), "1", agendaParentSection.getSessionStartTime(), agendaParentSection.getSessionEndTime(), agendaParentSection.getSessionName(), agendaParentSection.getSessionLocation(), agendaParentSection.getSessionDescription());
            }
            StaticData.storeUsingSharedPreference(context, "cal" + agendaDatas.get(viewPager.getCurrentItem()).getSessiondate(), "yes");
            Toast.makeText(context, "Sessions successfully added to calendar!", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Sessions could not be added to calendar", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Parses the date plus "HH:mm:ss" times in the default time zone and writes to calendar id 1.
     * A parse failure or a failed insert is thrown on to the caller; missing permission skips the
     * event silently. The record key joins date, start and end with no separator.
     */
    public void addValueTocontentResolver(String SessionDate, String updateCount, String session_start_time, String session_end_time, String session_name, String session_location, String session_description) {

        try {
            // Uses the default locale and time zone; the same zone is stored below, so the saved
            // times and zone agree.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            ContentResolver cr = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.clear();
            values.put(CalendarContract.Events.DTSTART, sdf.parse(SessionDate + " " + session_start_time).getTime());
            values.put(CalendarContract.Events.DTEND, sdf.parse(SessionDate + " " + session_end_time).getTime());
            values.put(CalendarContract.Events.TITLE, session_name);
            values.put(CalendarContract.Events.DESCRIPTION, session_description);
            values.put(CalendarContract.Events.EVENT_LOCATION, session_location);
            values.put(CalendarContract.Events.CALENDAR_ID, 1);
            values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());

            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                // insert can return null; uri.toString then throws and the catch below passes it
                // on.
                Uri uri = cr.insert(CalendarContract.Events.CONTENT_URI, values);
                eventCalObj.insertRecord(SessionDate + session_start_time + session_end_time, updateCount, uri.toString());
                System.out.println("uri: " + uri);
            }


        } catch (Exception ex) {
            System.out.println("ex1: " + ex.getMessage());
            // Wrapped as unchecked so addToCal's catch shows the failure toast and leaves the
            // day's flag unset.
            throw new RuntimeException(ex);
        }
    }

    /**
     * Only the two arrow views are wired to this listener.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.agendaBackwardBtn:
                callBackBtn();
                break;

            case R.id.agendaForwardBtn:
                callForwardBtn();
                break;
        }
    }

    /**
     * The date of the previous day is looked up first. On page 0 that lookup at index -1 throws,
     * is caught, and nothing changes.
     */
    private void callBackBtn() {

        try {
            int viewPagerCurrentPosition = viewPager.getCurrentItem();
            agendaSessionDate.setText(agendaDatas.get(viewPagerCurrentPosition - 1).getSessiondate());
            // Moving from page 1 to page 0 hides the back arrow.
            if (viewPagerCurrentPosition == 1) {
                agendaBackwardBtn.setVisibility(View.INVISIBLE);
            }
            if (viewPagerCurrentPosition == 0) {
                agendaForwardBtn.setVisibility(View.VISIBLE);
                agendaBackwardBtn.setVisibility(View.INVISIBLE);
            } else {
                agendaForwardBtn.setVisibility(View.VISIBLE);
                // setCurrentItem also reaches onPageSelected, which sets the label and arrows
                // again for the new page.
                viewPager.setCurrentItem(viewPagerCurrentPosition - 1);
            }
        } catch (IndexOutOfBoundsException e) {
            System.out.println("we did get the same content" + e);
        }
    }

    /**
     * The next day is looked up first. On the last page that lookup throws, is caught, and the
     * pager stays put.
     */
    private void callForwardBtn() {

        try {
            int viewPagerCurrentPosition = viewPager.getCurrentItem();
            agendaSessionDate.setText(agendaDatas.get(viewPagerCurrentPosition + 1).getSessiondate());
            int totalPosition = agendaDatas.size();
            int lastPosition = totalPosition - 1;
            // Example with 4 days on page 2: 4 minus 2 is 2, so the forward arrow hides as the
            // pager moves to the last page.
            if ((totalPosition - 2) == viewPagerCurrentPosition) {
                agendaForwardBtn.setVisibility(View.INVISIBLE);
            }
            if (viewPagerCurrentPosition == lastPosition) {
                agendaBackwardBtn.setVisibility(View.VISIBLE);
            } else {
                agendaBackwardBtn.setVisibility(View.VISIBLE);
            }

            viewPager.setCurrentItem(viewPagerCurrentPosition + 1);
        } catch (IndexOutOfBoundsException e) {
            System.out.println("we did get the same content" + e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen name to MyApp's tracker on each resume.
        MyApp.getInstance().trackScreenView("Agenda Screen");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        StaticData.callParentActivity(context);
    }

    @Override
    public void itemClicked(AgendaChildItem item, int pos) {
        Toast.makeText(this, "ModelItem: " + item.getSessionSpeakerName() + "Position " + pos + " clicked", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void itemClicked(AgendaParentSaction section, int pos) {
        // Opens Session_Activity, with no extras, only for a section with no multipart entries;
        // the toast shows either way.
        if(section.getSessionMultipart().size()==0) {
            Intent intent = new Intent(context, Session_Activity.class);
            startActivity(intent);
        }
        Toast.makeText(this, "Section: " + section.getSessionName() + "Position " + pos + " clicked", Toast.LENGTH_SHORT).show();

    }

    /**
     * Builds a new SessionFragment for each day, passing the whole day list and the page index in
     * its arguments. FragmentStatePagerAdapter drops off-screen fragments and calls getItem again
     * when they return.
     */
    class CustomViewPagerAdapter extends FragmentStatePagerAdapter {

        ArrayList<AgendaData> agendaData = new ArrayList<>();
        Context context;

        public CustomViewPagerAdapter(FragmentManager fm, Context context, ArrayList<AgendaData> agendaData) {
            super(fm);
            progressDialog.dismiss();
            this.context = context;
            this.agendaData = agendaData;
        }

        @Override
        public Fragment getItem(int position) {

            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            Log.d("Fragment Position = ", String.valueOf(position));
            Fragment ss = new SessionFragment(agendaData);
            ss.setArguments(bundle);
            return ss;
        }

        @Override
        public int getCount() {
            // The page count follows the list passed in, which parseData sets to the same list as
            // agendaDatas.
            return agendaData.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The page title is the day's raw date string.
            return agendaData.get(position).getSessiondate();
        }
    }

}

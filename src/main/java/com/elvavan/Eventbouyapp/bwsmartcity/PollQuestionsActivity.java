/*
 * Lists poll questions for the current user and sends a tap either to the answer form or to the
 * results screen. onCreate sets up the toolbar and binds an initially empty model list to the
 * adapter. When online it posts the stored userid to polls_list.php through the app's Volley
 * queue; when offline it parses the response last saved in DBHelper under that same name. A
 * successful response is first written to that store, then parseData turns it into PollsModel
 * objects with their Options and the adapter is notified. model and adapter are static, so they
 * are shared by all instances and replaced on each onCreate.
 */
package com.elvavan.Eventbouyapp.bwsmartcity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elvavan.Eventbouyapp.R;
import com.elvavan.Eventbouyapp.adapter.PollQuestionsAdapter;
import com.elvavan.Eventbouyapp.common.StaticData;
import com.elvavan.Eventbouyapp.common.URLS;
import com.elvavan.Eventbouyapp.databse.DBHelper;
import com.elvavan.Eventbouyapp.model.Options;
import com.elvavan.Eventbouyapp.model.PollsModel;
import com.elvavan.Eventbouyapp.utility.CustomRequest;
import com.elvavan.Eventbouyapp.utility.NetworkCheck;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PollQuestionsActivity extends AppCompatActivity {
    static PollQuestionsAdapter adapter;
    static ArrayList<PollsModel> model;
    Context context;
    private DBHelper dbHelper;
    CardView card;
    ListView questionList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(this.getResources().getColor(R.color.statusbarcolor));
        }

        setContentView(R.layout.activity_poll_questions);

        //Setting Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) findViewById(R.id.toolbar_title);
        title.setText("Poll List");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_chevron_left_black_24dp));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        context = this;
        dbHelper = new DBHelper(context);

        card = (CardView) findViewById(R.id.card);
        questionList = (ListView) findViewById(R.id.questionlist);

        model = new ArrayList<PollsModel>();
        adapter = new PollQuestionsAdapter(context, model);
        questionList.setAdapter(adapter);

        // List On Click Listener
        questionList.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A poll_status of "Yes" (any case) means the user has already answered, so the
                // results screen opens; any other value opens the answer form.
                if (!model.get(position).getPoll_status().equalsIgnoreCase("Yes")) {
                    Intent intent = new Intent(PollQuestionsActivity.this, SubmitAnswerActivity.class);
                    // The whole PollsModel travels as the Serializable "object" extra, which
                    // PollResultActivity reads back with getSerializableExtra.
                    intent.putExtra("object", model.get(position));
                    intent.putExtra("position", position);
                    startActivityForResult(intent, 100);
                    // The list finishes itself here, which is why PollResultActivity starts a new
                    // PollQuestionsActivity when the user goes back.
                    finish();
                } else {
                    Intent intent = new Intent(PollQuestionsActivity.this, PollResultActivity.class);
                    intent.putExtra("object", model.get(position));
                    intent.putExtra("position", position);
                    startActivity(intent);
                    finish();
                }
            }
        });

        if (NetworkCheck.isConnected(context)) {
            RequestQueue queue = MyApp.getRequestQueue(context);

            Map<String, String> params = new HashMap<String, String>();
            // The user id comes from shared preferences under "userid" and is the only POST
            // parameter.
            params.put("userid", StaticData.readUsingSharedPreference(context, "userid"));

            // requestCode 1 selects the branch that stores and parses the response in the success
            // listener.
            CustomRequest jsCustomRequest = new CustomRequest(Request.Method.POST, URLS.BASEURL + "polls_list.php", params, createMyReqSuccessListener(1), createMyReqErrorListener());


            Log.d("URLS", jsCustomRequest.toString());

            // setShouldCache returns the request itself, so it can be queued in one call; Volley's
            // HTTP cache is bypassed and the DBHelper copy serves as the offline data.
            queue.add(jsCustomRequest.setShouldCache(false));

        } else {

            // parseData catches every exception, so an unusable stored value just leaves the list
            // empty.
            String data = dbHelper.getDataByWebService("polls_list.php");
            parseData(data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApp.getInstance().trackScreenView("PollQuestion Screen");
    }

    private Response.Listener<JSONObject> createMyReqSuccessListener(final int requestCode) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.d("PollsQuestionActivity", "Response : " + (response));

                if (requestCode == 1) {
                    // The raw response is saved before parsing, so the offline path later sees the
                    // latest list even if parsing fails.
                    dbHelper.update("polls_list.php", response.toString(), "");
                    parseData(response.toString());
                } else if (requestCode == 2) {
                }
                // Redraws the ListView after parseData has appended the new items to the shared
                // model list.
                adapter.notifyDataSetChanged();
            }
        };
    }

    /**
     * Expects {"success":"true","data":[...]}, where each item holds sq_id, sq_question,
     * poll_status, sq_responses, qno and an options array of sqo_id, sqo_status, sqo_options and
     * sqo_polls. Items are appended; the list is never cleared here.
     */
    private void parseData(String data) {
        try {
            JSONObject response = new JSONObject(data);
            if (response.getString("success").equals("true")) {
                JSONArray jArray = response.getJSONArray("data");

                // The card is made visible only when at least one poll arrives.
                if (jArray.length() > 0) {
                    card.setVisibility(View.VISIBLE);
                }
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject temp = jArray.getJSONObject(i);
                    if (temp != null) {

                        JSONArray optionarray = temp.getJSONArray("options");

                        ArrayList<Options> options = new ArrayList<Options>();

                        for (int j = 0; j < optionarray.length(); j++) {
                            JSONObject option_temp = optionarray.getJSONObject(j);

                            Options o = new Options(
                                    option_temp.getString("sqo_id"),
                                    option_temp.getString("sqo_status"),
                                    option_temp.getString("sqo_options"),
                                    option_temp.getString("sqo_polls"));

                            options.add(o);
                        }

                        model.add(new PollsModel(
                                temp.getString("sq_id"),
                                temp.getString("sq_question"),
                                temp.getString("poll_status"),
                                temp.getString("sq_responses"),
                                options));

                        // model.get(i) reaches the item just added only while model was empty on
                        // entry, which holds because onCreate creates a fresh list before any
                        // parse.
                        model.get(i).setQuestionNo(temp.getString("qno"));
                    }
                }

            }
        } catch (Exception e) {
            // A missing key or non-JSON input stops the loop; items added before the failure stay
            // in the list.
            e.printStackTrace();
        }
    }

    private Response.ErrorListener createMyReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Every Volley error, including server errors, shows the same connection message.
                Toast.makeText(context, "Please check your Internet Connection and try again   ", Toast.LENGTH_SHORT).show();
            }
        };
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        StaticData.callParentActivity(context);
    }
}

/*
 * Shows one poll question with its options, lets the user pick one and posts the choice to the
 * server, then opens the result screen. The PollsModel arrives as a Serializable extra. It is kept
 * in a static field along with the caller's list position, so the response listener can write the
 * returned vote totals into it. A list click records the option id and rebuilds the adapter with
 * the new highlighted index. On a successful response the updated model and position go back
 * through the activity result and on to PollResultActivity, and this screen finishes.
 */
package com.elvavan.Eventbouyapp.bwsmartcity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elvavan.Eventbouyapp.R;
import com.elvavan.Eventbouyapp.adapter.PollsOptionAdapter;
import com.elvavan.Eventbouyapp.common.StaticData;
import com.elvavan.Eventbouyapp.common.URLS;
import com.elvavan.Eventbouyapp.model.Options;
import com.elvavan.Eventbouyapp.model.PollsModel;
import com.elvavan.Eventbouyapp.utility.CustomRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubmitAnswerActivity extends AppCompatActivity {
    Button submit;
    TextView question;
    ArrayList<Options> rowItems;
    Context context;
    ListView OptionList;
    /**
     * Option id sent as optionid; an empty value means nothing is chosen and blocks submission.
     */
    String optionselected = "";
    /**
     * Static, so every instance shares it; the success listener updates this model in place before
     * passing it on.
     */
    static PollsModel singlemodel;
    /**
     * The caller's index for this poll, read from the "position" extra (0 if absent) and returned
     * with the result so the caller can replace that entry.
     */
    static int position;
    PollsOptionAdapter adapter;

    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Unlike the toolbar arrow, which only finishes, the back key also starts
        // PollQuestionsActivity anew.
        startActivity(new Intent(context, PollQuestionsActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar colouring needs API 21 or later, so older devices keep the theme default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.statusbarcolor));
        }
        setContentView(R.layout.activity_submit_answer);
        context = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);


        TextView mTitle = (TextView) findViewById(R.id.toolbar_title);
        mTitle.setText("POLL");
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
        submit = (Button) findViewById(R.id.submit);
        question = (TextView) findViewById(R.id.question1);
        OptionList = (ListView) findViewById(R.id.optionList);
        // Expects a PollsModel under "object"; without it singlemodel is null and the following
        // lines throw.
        singlemodel = (PollsModel) getIntent().getSerializableExtra("object");
        rowItems = new ArrayList<>();
        rowItems = singlemodel.getOptions();
        // The third argument is the highlighted row; 0 matches the default choice set just below.
        adapter = new PollsOptionAdapter(context, rowItems, 0);
        OptionList.setAdapter(adapter);
        // Preselects the first option so the user can submit without tapping; with no options
        // optionselected stays empty and Submit only shows the prompt.
        if (singlemodel.getOptions().size()!=0) {
            optionselected = singlemodel.getOptions().get(0).getSqo_id();
        }
        OptionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Log.d("pos", "" + position);
                // Here position is the clicked row, which hides the static field of the same name.
                optionselected = singlemodel.getOptions().get(position).getSqo_id();
                // A fresh adapter built with the clicked index redraws the list with the new row
                // marked.
                adapter = new PollsOptionAdapter(context, rowItems, position);
                OptionList.setAdapter(adapter);

            }
        });
        position = getIntent().getIntExtra("position", 0);

        question.setText(singlemodel.getSq_question());
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty id means there was no option to pick, so nothing is sent.
                if (!optionselected.equalsIgnoreCase("")) {
                    RequestQueue queue = MyApp.getRequestQueue(context);
                    Map<String, String> param = new HashMap<String, String>();
                    param.clear();
                    param.put("userid", StaticData.readUsingSharedPreference(context, "userid"));
                    param.put("questionid", singlemodel.getSq_id());
                    param.put("optionid", optionselected);
                    // Request code 2 is the only one the success listener acts on; the body
                    // carries the stored user id, the question id and the chosen option id.
                    CustomRequest jsCustomRequest = new CustomRequest(Request.Method.POST, URLS.BASEURL + "polls_submit.php", param, createMyReqSuccessListener(2), createMyReqErrorListener());
                    // Caching is off so a repeated submit always reaches the server.
                    queue.add(jsCustomRequest.setShouldCache(false));

                } else {
                    Toast.makeText(context, "Please select answer", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private Response.Listener<JSONObject> createMyReqSuccessListener(final int requestCode) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Responses for any other request code are ignored.
                if (requestCode == 2) {
                    try {
                        JSONArray jArray1 = response.getJSONArray("data");

                        // The first data entry's message is shown whether or not success is true;
                        // a missing or empty data array throws and ends in the connection toast
                        // below.
                        JSONObject jsonobject1 = jArray1.getJSONObject(0);
                        if (jsonobject1.has("message")) {
                            Toast.makeText(context,
                                    jsonobject1.getString("message") + "  ",
                                    Toast.LENGTH_LONG).show();

                        }

                        // Only a success value of "true" updates the model and leaves the screen;
                        // otherwise the user stays here and can submit again.
                        if (response.getString("success").equals("true")) {

                            // Hiding Submit prevents a second vote while the next screen opens.
                            submit.setVisibility(View.INVISIBLE);
                            JSONArray jArray = response.getJSONArray("data");
                            // Entries are matched to options by index, so data must list options
                            // in the same order; a data array longer than the options list makes
                            // get(i) throw and falls into the catch.
                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject jsonobject = jArray.getJSONObject(i);

                                singlemodel.getOptions().get(i).setSqo_polls(jsonobject.getString("sqo_votes"));
                                singlemodel.getOptions().get(i).setSqo_options(jsonobject.getString("sqo_options"));
                                singlemodel.getOptions().get(i).setSqo_id(jsonobject.getString("sqo_id"));
                                singlemodel.getOptions().get(i).setSq_status(jsonobject.getString("sqo_status"));
                                singlemodel.getOptions().get(i).setSqResponeces(jsonobject.getString("sq_responses"));
                                // These poll-wide fields are set on every pass, so the last
                                // entry's sq_responses is the one kept.
                                singlemodel.setChecked(true);
                                singlemodel.setPoll_status("Yes");
                                singlemodel.setsq_responses(jsonobject.getString("sq_responses"));
                            }

                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("result", singlemodel);
                            returnIntent.putExtra("position", position);
                            // Result code 100 tells the caller to take the "result" model and
                            // store it at "position".
                            setResult(100, returnIntent);


                            Intent intent = new Intent(SubmitAnswerActivity.this, PollResultActivity.class);
                            intent.putExtra("object", singlemodel);
                            startActivity(intent);
                            // Finishing after launching the result screen keeps this one off the
                            // back stack, so back from results does not return to voting.
                            finish();
                        }

                    } catch (Exception e) {
                        // Any failure while reading the response, not only a network one, ends in
                        // this message.
                        Toast.makeText(context, "Please check your Internet Connection and try again   ", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen name is reported exactly as written here.
        MyApp.getInstance().trackScreenView("Sumit Answer Screen");
    }

    private Response.ErrorListener createMyReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley failure, server errors included, shows the same connection message.
                Toast.makeText(context,
                        "Please check your Internet Connection and try again   ",
                        Toast.LENGTH_SHORT).show();

            }
        };
    }
}

/*
 * Shows the signed-in user's FAQs as a list of question and answer rows. onCreate sets up the
 * toolbar and binds an empty ListView to FaqAdapter. It then either posts the stored userid to the
 * FAQ endpoint or reads the saved copy at once. The network success path, the network error path
 * and the offline path all end in parseData, which refills rowItems and tells the adapter to
 * redraw. Only the success path writes to DBHelper, storing the raw response under the GetFaq key
 * that the other two paths read back.
 */
package com.elvavan.Eventbouyapp.bwsmartcity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elvavan.Eventbouyapp.R;
import com.elvavan.Eventbouyapp.common.StaticData;
import com.elvavan.Eventbouyapp.common.URLS;
import com.elvavan.Eventbouyapp.databse.DBHelper;
import com.elvavan.Eventbouyapp.model.FAQModel;
import com.elvavan.Eventbouyapp.utility.CustomRequest;
import com.elvavan.Eventbouyapp.utility.NetworkCheck;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the event FAQs, each question with its answer. Loaded from GetFaq.php when online,
 * otherwise from the last response stored in DBHelper.
 */
public class FAQsActivity extends AppCompatActivity {
    private Context context;
    private ProgressDialog dialog;
    private DBHelper dbHelper;
    /**
     * This is the adapter's only data. The list instance stays the same for the activity's life
     * and is cleared and refilled in place, so the adapter never has to be rebound.
     */
    private ArrayList<FAQModel> rowItems = new ArrayList<FAQModel>();
    private FaqAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.statusbarcolor));
        }
        setContentView(R.layout.activity_faqs);
        context = this;
        dbHelper = new DBHelper(context);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) findViewById(R.id.toolbar_title);
        // The title is read from a static field on Menu_Activity, so it shows whatever that screen
        // last stored there.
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

        // The dialog is shown only in the online branch and is dismissed by whichever listener
        // answers, so the offline path never shows it.
        dialog = new ProgressDialog(context);
        dialog.setMessage("loading...");
        ListView listFaq = (ListView) findViewById(R.id.listViewFaq);
        // The adapter is attached before any data arrives, so the list starts empty and fills when
        // parseData calls notifyDataSetChanged.
        adapter = new FaqAdapter();
        listFaq.setAdapter(adapter);

        if (NetworkCheck.isConnected(context)) {
            dialog.show();
            RequestQueue queue = MyApp.getRequestQueue(context);
            Map<String, String> params = new HashMap<String, String>();
            params.put("userid", StaticData.readUsingSharedPreference(context, "userid"));
            CustomRequest jsCustomRequest = new CustomRequest(Request.Method.POST, URLS.BASEURL + URLS.GetFaq,
                    params, createMyReqSuccessListener(), createMyReqErrorListener());
            // Turning off Volley's own cache leaves the DBHelper copy as the only stored fallback.
            queue.add(jsCustomRequest.setShouldCache(false));
        } else {
            // When offline, the last stored response is parsed. If nothing was stored or it is not
            // valid JSON, parseData's catch leaves the list empty.
            parseData(dbHelper.getDataByWebService(URLS.GetFaq));
        }
    }

    private Response.Listener<JSONObject> createMyReqSuccessListener() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The whole response is stored before it is parsed, so even a reply whose success
                // is not "true" replaces the earlier copy.
                dbHelper.update(URLS.GetFaq, response.toString(), "");
                parseData(response.toString());
                dialog.dismiss();
            }
        };
    }

    private Response.ErrorListener createMyReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure falls back to the stored copy in the same way as the offline
                // path.
                parseData(dbHelper.getDataByWebService(URLS.GetFaq));
                dialog.dismiss();
            }
        };
    }

    /** Replaces the rows with data[] of the answer: faq_id, faq_question, faq_answer. */
    private void parseData(String data) {
        // Clearing first means a failed parse shows an empty list rather than rows from an earlier
        // load.
        rowItems.clear();
        try {
            JSONObject response = new JSONObject(data);
            // A missing "success" or "data" key throws and is caught with no rows added. Rows are
            // added one at a time, so if the second of three items lacks faq_answer, only the
            // first row is shown.
            if (response.getString("success").equalsIgnoreCase("true")) {
                JSONArray jArray = response.getJSONArray("data");
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject temp = jArray.getJSONObject(i);
                    rowItems.add(new FAQModel(temp.getString("faq_id"),
                            temp.getString("faq_question"), temp.getString("faq_answer")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This sits outside the try so the list is redrawn on every path, including failure.
        adapter.notifyDataSetChanged();
    }

    /** One row per FAQ: the question above its answer. */
    private class FaqAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return rowItems.size();
        }

        @Override
        public FAQModel getItem(int position) {
            return rowItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids do not stay stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused when the ListView has one, and both text views are always
            // overwritten, so no old text is left behind.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.faq_row, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.txtQuestion)).setText(getItem(position).getFaq_question());
            ((TextView) convertView.findViewById(R.id.txtAnswer)).setText(getItem(position).getFaq_answer());
            return convertView;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This runs after the default handling, which has already finished this activity.
        StaticData.callParentActivity(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen becomes visible, including on return from another screen.
        MyApp.getInstance().trackScreenView("FAQs Screen");
    }
}

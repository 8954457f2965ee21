/*
 * Shows contacts grouped by team and lets the user send a question to a chosen contact. On create
 * it posts the stored user id to GetContact.php. A successful reply is saved in DBHelper under
 * that name and parsed into rowItems, while a network error or being offline parses the saved copy
 * instead. The adapter reports taps through onSelected, which keeps the row index, and the send
 * button turns that index into a contact id and posts it with the message to contact_query.php.
 * One pair of listener factories serves both requests, switched by a tag string.
 */
package com.elvavan.Eventbouyapp.bwsmartcity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elvavan.Eventbouyapp.R;
import com.elvavan.Eventbouyapp.adapter.ContactAdapter;
import com.elvavan.Eventbouyapp.common.StaticData;
import com.elvavan.Eventbouyapp.common.URLS;
import com.elvavan.Eventbouyapp.databse.DBHelper;
import com.elvavan.Eventbouyapp.model.ContactModel;
import com.elvavan.Eventbouyapp.utility.CustomRequest;
import com.elvavan.Eventbouyapp.utility.NetworkCheck;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactUsActivity extends AppCompatActivity implements ContactAdapter.OnSelectedListener {
    private Context context;
    private EditText edtMessage;
    private Button btnSend;

    private ListView listViewCard;
    private ContactAdapter adapter;

    private ArrayList<ContactModel> rowItems;

    /**
     * Stays null until a row has been chosen; after that it holds the id of the row read at the
     * last send.
     */
    private String contactid = null;
    private TextView txtEventDate;
    DBHelper dbHelper;
/**
 * Index into rowItems, where header rows count too, or -1 when nothing has been tapped. A header
 * row's index gives the id "9999" built in parseData.
 */
private int selectedPos=-1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.statusbarcolor));
        }
        setContentView(R.layout.activity_contact_us);
        context = this;
        dbHelper = new DBHelper(context);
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

        edtMessage = (EditText) findViewById(R.id.edtMessage);
        btnSend = (Button) findViewById(R.id.btnSend);
        listViewCard = (ListView) findViewById(R.id.listCardView);
        txtEventDate= (TextView) findViewById(R.id.date);
        // The date text comes from the shared preference "event_date", formatted by StaticData.
        txtEventDate.setText(StaticData.getFormatedDateContact(StaticData.readUsingSharedPreference(context,"event_date")));

        rowItems = new ArrayList<ContactModel>();
        // The adapter holds this same list object, so parseData fills it in place and notifies.
        // Replacing rowItems with a new list would leave the adapter showing the old one.
        adapter = new ContactAdapter(context,rowItems);
        listViewCard.setAdapter(adapter);
        if (NetworkCheck.isConnected(context)) {
            RequestQueue queue = MyApp.getRequestQueue(context);
            Map<String, String> params = new HashMap<String, String>();

            params.put("userid", StaticData.readUsingSharedPreference(context,"userid"));

            CustomRequest jsCustomRequest = new CustomRequest(Request.Method.POST, URLS.BASEURL+"GetContact.php",
                    params, ContactUsActivity.this.createMyReqSuccessListener("getcontact"), ContactUsActivity.this.createMyReqErrorListener("getcontact"));
            Log.d("URLS", jsCustomRequest.toString());
            // setShouldCache returns the request, so it can be queued in one call. Volley's cache
            // is off here because offline data comes from DBHelper instead.
            queue.add(jsCustomRequest.setShouldCache(false));
        } else {
            // Offline: fall back to the cached response
            parseData(dbHelper.getDataByWebService("GetContact.php"));
        }

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read at send time from the stored index rather than at tap time.
                if(selectedPos!=-1)
                {
                    contactid=rowItems.get(selectedPos).getContact_id();
                }
                // Checks run in this order: a contact chosen, then a message, then a network; the
                // first that fails shows its own toast.
                if(contactid!=null) {
                    // This rejects only empty text; a message of just spaces is sent.
                    if (!edtMessage.getText().toString().equalsIgnoreCase("")) {

                        if (NetworkCheck.isConnected(context)) {
                            RequestQueue queue = MyApp.getRequestQueue(context);
                            Map<String, String> params = new HashMap<String, String>();

                            params.put("userid", StaticData.readUsingSharedPreference(context,"userid"));
                            params.put("contactid", contactid);
                            params.put("question", edtMessage.getText().toString());
                            CustomRequest jsCustomRequest = new CustomRequest(Request.Method.POST, URLS.BASEURL+"contact_query.php",
                                    params, ContactUsActivity.this.createMyReqSuccessListener("contact"), ContactUsActivity.this.createMyReqErrorListener("contact"));
                            Log.d("URLS", jsCustomRequest.toString());
                            queue.add(jsCustomRequest.setShouldCache(false));
                        } else {
                            Toast.makeText(context, "Please check your Internet Connection and try again  ", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, "Please enter question", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(context, "Please enter contact", Toast.LENGTH_SHORT).show();

                }

            }
        });

    }

    /**
     * The tag picks the branch: "getcontact" caches and fills the list, "contact" handles a
     * submitted question, and any other tag does nothing.
     */
    private Response.Listener<JSONObject> createMyReqSuccessListener(final String id) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                if (id.equalsIgnoreCase("getcontact")) {

                    // The raw reply is stored before parsing, so the offline path and the error
                    // listener both read the latest successful reply.
                    dbHelper.update("GetContact.php", response.toString(), "");

                    parseData(response.toString());
                }
                if(id.equalsIgnoreCase("contact")) {
                    try {
                        Log.d("responcesubmit", response.toString());
                        // getString throws if "success" is missing, and the catch reports it as a
                        // failed submit. Any value other than "true" leaves the message in place
                        // with no toast.
                        String successfull = response.getString("success");
                        if (successfull.equals("true")) {
                            edtMessage.setText("");
                            StaticData.hideSoftKeybord(context);
                            Toast.makeText(context, "Your query has been submitted successfully", Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e)
                    {
                        Toast.makeText(context, "Please check your Internet Connection and try again   ", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        };
    }

    /**
     * Each team adds one header row and then one row per entry in "contactdetails". For example,
     * one team "Sales" with two contacts gives three rows: the header, with "teamTitle" in the
     * name slot and the team in the email slot, then two contacts that each carry "Sales" as their
     * team. Nothing is added unless "success" is the string "true".
     */
    private void parseData(String data) {
        JSONObject jObj = null;
        try {

            jObj = new JSONObject(data);
            String successfull = jObj.getString("success");

            if (successfull.equals("true")) {

                JSONArray jArray = jObj.getJSONArray("data");


                // rowItems is never cleared here, so every call appends to what is already shown.
                for (int i = 0; i < jArray.length(); i++) {

                    JSONObject infoobj = jArray.getJSONObject(i);

                    String team=infoobj.getString("contact_team");
                    // Header row for the team
                    ContactModel item = new ContactModel("9999",
                            "", "teamTitle", team, "", "", false);
                    rowItems.add(item);
                    JSONArray jArray1 = infoobj.getJSONArray("contactdetails");
                    for (int j = 0; j < jArray1.length(); j++) {

                        JSONObject infoobj1 = jArray1.getJSONObject(j);
                        item = new ContactModel(infoobj1.getString("contact_id"),
                                infoobj1.getString("contact_detail"), infoobj1.getString("contact_name"), infoobj1.getString("contact_email"), infoobj1.getString("contact_mobile"), team,false);
                        rowItems.add(item);
                    }
                }
            }

        } catch (Exception e) {
            // Bad JSON or a missing key stops parsing, but the rows added before the failure stay
            // in the list.
            e.printStackTrace();
        }
        // This runs after the catch, so the list refreshes even after a partial or failed parse.
        adapter.notifyDataSetChanged();
    }

    private Response.ErrorListener createMyReqErrorListener(final String id) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // If fetching the list fails, the saved copy is shown, just as when offline. If
                // there is no saved copy, parseData's catch leaves the list empty.
                if (id.equalsIgnoreCase("getcontact")) {
                    parseData(dbHelper.getDataByWebService("GetContact.php"));
                } else {
                    Toast.makeText(context, "Please check your Internet Connection and try again   ", Toast.LENGTH_SHORT).show();
                }

            }
        };
    }

    @Override
    public void onSelected(int pos) {
        // Only the position is stored here; it is turned into an id when Send is pressed.
        selectedPos=pos;
        Log.d("Clicked",""+pos);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The screen view is recorded on every resume, not only on first creation.
        MyApp.getInstance().trackScreenView("Contact Us Screen");

    }

    @Override
    public void onBackPressed() {
        // The toolbar's back arrow also calls this method, so both the arrow and the system back
        // key go through the same navigation step.
        super.onBackPressed();
        StaticData.callParentActivity(context);
    }
}

/*
 * Shows the signed-in user's notes in a list and lets the user add notes through the server. On
 * creation it does one of two things. If online, it posts the stored user id to GetNote.php behind
 * a modal progress dialog. If offline, it replays the response cached in DBHelper under that
 * endpoint name. Listeners are built per request with an operation code. Code 0 caches and parses
 * a fetched response, and falls back to the cache on failure. Code 1 puts the returned note at the
 * head of the list. rowItems is shared with NotesAdapter, so changes to it are followed by
 * notifyDataSetChanged.
 */
package com.elvavan.Eventbouyapp.bwsmartcity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elvavan.Eventbouyapp.R;
import com.elvavan.Eventbouyapp.adapter.NotesAdapter;
import com.elvavan.Eventbouyapp.common.StaticData;
import com.elvavan.Eventbouyapp.common.URLS;
import com.elvavan.Eventbouyapp.databse.DBHelper;
import com.elvavan.Eventbouyapp.model.NotesModel;
import com.elvavan.Eventbouyapp.utility.CustomRequest;
import com.elvavan.Eventbouyapp.utility.NetworkCheck;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoteActivity extends AppCompatActivity {
    Context context;
    ListView NoteList;
    TextView AddBtn;
    /**
     * Holds the text last read from NoteEt by the add button, before it is sent as the "note"
     * parameter.
     */
    String note = "";
    EditText NoteEt;
    /**
     * Backing list handed to NotesAdapter. parseData appends to it without clearing it, so a
     * second parse of the same response would list each note twice.
     */
    public ArrayList<NotesModel> rowItems;
    public NotesAdapter adapter;
    private DBHelper dbHelper;
    /**
     * Replaced by each request. The listeners dismiss whichever dialog the field holds when they
     * run.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window.setStatusBarColor exists only from API 21, so older devices keep the default
        // status bar.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.statusbarcolor));
        }
        setContentView(R.layout.activity_note);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Notes");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        Drawable upArrow = getResources().getDrawable(R.drawable.ic_chevron_left_black_24dp);
        toolbar.setNavigationIcon(upArrow);
        // The back chevron just finishes this activity, returning to the screen below it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Set before DBHelper, the adapter and the click handlers use it.
        context = this;
        dbHelper = new DBHelper(context);

        StaticData.hideSoftKeybord(context);

        NoteList = (ListView) findViewById(R.id.noteList);
        // The list and adapter must exist before either branch below runs, because the offline
        // branch parses synchronously into rowItems.
        rowItems = new ArrayList<NotesModel>();
        adapter = new NotesAdapter(context, rowItems);
        NoteList.setAdapter(adapter);

        AddBtn = (TextView) findViewById(R.id.addBtn);
        NoteEt = (EditText) findViewById(R.id.noteEt);
        // Connectivity picks the source: a live fetch whose result also refreshes the cache, or
        // the cached response alone.
        if (NetworkCheck.isConnected(context)) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Loading...");
            // Not cancelable, so the screen stays blocked until a success or error listener
            // dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
            RequestQueue queue = MyApp.getRequestQueue(context);
            Map<String, String> params = new HashMap<>();
            // The user id comes from shared preferences, where the OTP login stores it under
            // "userid".
            params.put("userid", StaticData.readUsingSharedPreference(context, "userid"));

            // operation 0 marks the list fetch. Both listeners branch on this value.
            CustomRequest jsCustomRequest = new CustomRequest(Request.Method.POST, URLS.BASEURL + "GetNote.php", params, createMyReqSuccessListener(0), createMyReqErrorListener(0));
            System.out.println("Get Note URL " + jsCustomRequest + ":" + params);

            // Volley's own cache is bypassed; the only cached copy is the one DBHelper keeps.
            queue.add(jsCustomRequest.setShouldCache(false));
        } else {
            // Offline, the last response stored by the operation-0 success listener is parsed as
            // if it had just arrived.
            parseData(dbHelper.getDataByWebService("GetNote.php"));
        }
        AddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                note = NoteEt.getText().toString();
                // Only an empty field is rejected, with a "Please write note" toast; whitespace is
                // not trimmed, so two spaces (length 2) are sent.
                if (note.length() > 0) {
                    if (NetworkCheck.isConnected(context)) {
                        progressDialog = new ProgressDialog(context);
                        progressDialog.setMessage("Loading...");
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        RequestQueue queue = MyApp.getRequestQueue(context);
                        Map<String, String> params = new HashMap<>();
                        params.put("userid", StaticData.readUsingSharedPreference(context, "userid"));
                        params.put("note", note);

                        // operation 1 marks an add. On success the returned note is put at
                        // the top of the list.
                        CustomRequest jsCustomRequest = new CustomRequest(Request.Method.POST, URLS.BASEURL + "addNote.php", params, createMyReqSuccessListener(1), createMyReqErrorListener(1));
                        System.out.println("Get Note URL " + jsCustomRequest + ":" + params);

                        queue.add(jsCustomRequest.setShouldCache(false));
                    } else {
                        // An offline add is not queued; the text stays in the field for another
                        // try.
                        Toast.makeText(context, "Please check your Internet Connection and try again   ", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Please write note", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Expects an object whose "success" is "true" and whose "data" array holds notes with
     * notes_id, notes_user_id, notes_content and datetime. Any other "success" value shows the
     * server's "error" text. A missing key throws JSONException, which is only logged. Notes
     * parsed before the bad element stay in rowItems, but the adapter is not notified.
     */
    private void parseData(String encodedResponse) {
        try {
            JSONObject response = new JSONObject(encodedResponse);

            // JSONObject.getString coerces, so a boolean true in the response also reads as
            // "true".
            if (response.getString("success").equals("true")) {

                JSONArray jArray = response.getJSONArray("data");

                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject temp = jArray.getJSONObject(i);
                    if (temp != null) {
                        NotesModel row_items = new NotesModel(temp.getString("notes_id"), temp.getString("notes_user_id"), temp.getString("notes_content"), temp.getString("datetime"));
                        rowItems.add(row_items);
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(NoteActivity.this, "" + response.getString("error"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen to analytics on every resume, not only on first display.
        MyApp.getInstance().trackScreenView("Note Screen");
    }

    /**
     * operation selects the handling: 0 is the list fetch, 1 is adding a note.
     */
    private Response.Listener<JSONObject> createMyReqSuccessListener(final int operation) {
        // The returned listener captures operation, so the fetch and the add can each have their
        // own listener while sharing this code.
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                System.out.println("res" + response.toString());

                String encodedResponse = response.toString();
                try {
                    if (operation == 0) {
                        // The raw response is cached before it is parsed, even when it reports
                        // failure. Offline launches and failed fetches then replay exactly this
                        // text.
                        progressDialog.dismiss();
                        dbHelper.update("GetNote.php", encodedResponse, "");
                        parseData(encodedResponse);
                    } else if (operation == 1) {
                        if (response.getString("success").equals("true")) {
                            progressDialog.dismiss();
                            NoteEt.setText("");
                            System.out.println("res" + response.toString());
                            Toast.makeText(context, "" + response.getString("message"), Toast.LENGTH_SHORT).show();

                            // Only the first element of "data" is read. Its time comes from
                            // notes_date, while parseData reads datetime.
                            JSONObject jsonObject = response.getJSONArray("data").getJSONObject(0);

                            String note_id = jsonObject.getString("notes_id");
                            String note_user_id = jsonObject.getString("notes_user_id");
                            String note_content = jsonObject.getString("notes_content");
                            String note_time = jsonObject.getString("notes_date");
                            // Index 0 puts the new note at the top without reloading the list.
                            rowItems.add(0, new NotesModel(note_id, note_user_id, note_content, note_time));
                            adapter.notifyDataSetChanged();
                            StaticData.hideSoftKeybord(context);

                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(context, "" + response.getString("error"), Toast.LENGTH_SHORT).show();
                        }

                    }
                } catch (Exception e) {
                    // Any exception dismisses the non-cancelable dialog, so a malformed reply does
                    // not leave the screen blocked.
                    progressDialog.dismiss();
                    e.printStackTrace();
                }
            }
        };

    }

    private Response.ErrorListener createMyReqErrorListener(final int operation) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Operation 0 falls back to the cached list; every other operation only shows a
                // connection toast.
                progressDialog.dismiss();
                if (operation == 0) {
                    parseData(dbHelper.getDataByWebService("GetNote.php"));
                } else {
                    Toast.makeText(context, "Please check your Internet Connection and try again    ", Toast.LENGTH_SHORT).show();
                }
            }
        };
    }
}

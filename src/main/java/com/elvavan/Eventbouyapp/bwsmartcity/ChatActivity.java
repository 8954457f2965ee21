/*
 * Displays a message thread with the user named in the receiver extra and lets the user send new
 * messages. onCreate loads the history with a getChat POST, and the send button issues a
 * sendMessage POST. Both requests share one success-listener factory that branches on a tag
 * string. The getChat reply replaces chatHistory and builds a new ChatAdapter, while each
 * sendMessage reply appends one entry through updateList. StaticData fields are set in onCreate,
 * onStart, onStop and onBackPressed.
 */
package com.elvavan.Eventbouyapp.bwsmartcity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elvavan.Eventbouyapp.R;
import com.elvavan.Eventbouyapp.adapter.ChatAdapter;
import com.elvavan.Eventbouyapp.common.StaticData;
import com.elvavan.Eventbouyapp.common.URLS;
import com.elvavan.Eventbouyapp.model.ChatData;
import com.elvavan.Eventbouyapp.model.ChatDisplayResponse;
import com.elvavan.Eventbouyapp.utility.CustomRequest;
import com.elvavan.Eventbouyapp.utility.NetworkCheck;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends AppCompatActivity {

    private Context context;
    private ProgressDialog progressDialog;
    private List<ChatData> chatHistory = new ArrayList<>();
    private EditText etxt_message;
    private Button sendButton;
    private RecyclerView chatListView;
    private ChatAdapter chatAdapter;
    private String receiverId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.statusbarcolor));
        }
        setContentView(R.layout.activity_chat);
        context = this;

        // Opening the thread resets the shared counter numMessages to zero.
        StaticData.numMessages = 0;

        //Setting Up Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_chevron_left_black_24dp));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatActivity.this.onBackPressed();
            }
        });

        // receiverId identifies the other party in both requests; CHAT_TITLE only sets the toolbar
        // text.
        receiverId = getIntent().getStringExtra("receiver");
        String chatTitle = getIntent().getStringExtra("CHAT_TITLE");
        title.setText(chatTitle);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading...");
        // Not cancelable, so it stays until a listener dismisses it; only the getChat request
        // shows it.
        progressDialog.setCancelable(false);


        sendButton = (Button) findViewById(R.id.btn_send);
        etxt_message = (EditText) findViewById(R.id.etxt_message);

        etxt_message.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recolours the send button on every edit: one colour for an empty field, another
                // once any character is present; the button stays clickable either way.
                if (s.length() == 0)
                    sendButton.setBackgroundColor(getResources().getColor(R.color.colortextlist));
                else
                    sendButton.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String txtMessage = etxt_message.getText().toString();
                // Empty input is ignored; whitespace-only text is still sent.
                if (!txtMessage.equals("")) {
                    if (NetworkCheck.isConnected(context)) {
                        RequestQueue queue = MyApp.getRequestQueue(context);

                        Map<String, String> params = new HashMap<>();

                        params.put("userid", StaticData.readUsingSharedPreference(context, "userid"));
                        params.put("receiver_id", receiverId);
                        params.put("message", txtMessage);

                        // Tagged "setChat" so the shared success listener takes the append branch.
                        CustomRequest jsCustomRequest = new CustomRequest(Request.Method.POST, URLS.BASEURL + URLS.sendMessage, params, createMyReqSuccessListener("setChat"), createMyReqErrorListener());
                        Log.d("URLS", jsCustomRequest.toString());
                        queue.add(jsCustomRequest.setShouldCache(false));
                    } else {
                        // Offline: the typed message stays in the field, since it is only cleared
                        // when a reply arrives.
                        Toast.makeText(context, getString(R.string.internet), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });


        chatListView = (RecyclerView) findViewById(R.id.chatList);
        chatListView.setLayoutManager(new LinearLayoutManager(this));


        // History is loaded once, when the screen is created.
        if (NetworkCheck.isConnected(context)) {

            progressDialog.show();

            RequestQueue queue = MyApp.getRequestQueue(context);

            Map<String, String> params = new HashMap<>();

            params.put("userid", StaticData.readUsingSharedPreference(context, "userid"));
            params.put("receiver_id", receiverId);


            // Tagged "getChat" so the listener replaces the whole history.
            CustomRequest jsCustomRequest = new CustomRequest(Request.Method.POST, URLS.BASEURL + URLS.getChat, params, createMyReqSuccessListener("getChat"), createMyReqErrorListener());
            Log.d("URLS", jsCustomRequest.toString());
            queue.add(jsCustomRequest.setShouldCache(false));
        } else {
            Toast.makeText(context, getString(R.string.internet), Toast.LENGTH_LONG).show();
        }
    }

    private Response.ErrorListener createMyReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only closes the spinner; a failed send leaves the typed text in place and shows
                // no message.
                progressDialog.dismiss();
            }
        };
    }

    /**
     * Builds a listener for both request kinds, chosen by which: getChat replaces the thread,
     * setChat clears the input and appends the sent message.
     */
    private Response.Listener<JSONObject> createMyReqSuccessListener(final String which) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("response", response.toString());

                if (which.equals("getChat")) {
                    progressDialog.dismiss();
                    Gson gson = new Gson();
                    ChatDisplayResponse chatDisplayResponse = gson.fromJson(response.toString(), ChatDisplayResponse.class);

                    // Compared exactly to "true"; any other value leaves the list and adapter
                    // unchanged.
                    if (chatDisplayResponse.getSucess().equals("true")) {
                        // The reply's list becomes chatHistory itself, so later updateList calls
                        // append to the same list this new adapter holds.
                        chatHistory = chatDisplayResponse.getData();
                        chatAdapter = new ChatAdapter(chatHistory);
                        chatListView.setAdapter(chatAdapter);
                        // Jumps to the newest message, at index size minus one.
                        chatListView.scrollToPosition(chatHistory.size() - 1);
                    }
                }

                if (which.equals("setChat")) {
                    Log.d("ChatActivity", "sendmsg" + response.toString());
                    // The field is cleared as soon as a setChat reply arrives, before success is
                    // checked.
                    etxt_message.setText("");
                    try {
                        if (response.getString("success").equals("true")) {
                            Log.d("ChatActivity", "true" + response.toString());
                            // Only the first element of data is read, and it is added as a
                            // "sender" row.
                            JSONObject jsonObject = response.getJSONArray("data").getJSONObject(0);
                            updateList("sender",
                                    jsonObject.getString("sender_id"), jsonObject.getString("sender_name"), jsonObject.getString("sender_image"),
                                    jsonObject.getString("receiver_id"), jsonObject.getString("receiver_name"), jsonObject.getString("receiver_image"),
                                    jsonObject.getString("chat_message"), jsonObject.getString("chat_time"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    /**
     * Appends one message and shows it. If no adapter exists yet, because no history reply has
     * succeeded, one is created around chatHistory. Otherwise only the new last row is announced
     * and scrolled to; e.g. with 4 messages, the new one is inserted at index 4.
     */
    private void updateList(String mode, String sender_id, String sender_name, String sender_image, String receiver_id, String receiver_name, String receiver_image, String message, String chat_time) {

        ChatData chatData = new ChatData();

        chatData.setMode(mode);
        chatData.setSenderId(sender_id);
        chatData.setSenderName(sender_name);
        chatData.setSenderImage(sender_image);

        chatData.setReceiverId(receiver_id);
        chatData.setReceiverName(receiver_name);
        chatData.setReceiverImage(receiver_image);

        chatData.setChatMessage(message);
        chatData.setChatTime(chat_time);

        chatHistory.add(chatData);
        if (chatAdapter == null) {
            chatAdapter = new ChatAdapter(chatHistory);
            chatListView.setAdapter(chatAdapter);
        } else {
            chatAdapter.notifyItemInserted(chatHistory.size() - 1);
            chatListView.smoothScrollToPosition(chatHistory.size() - 1);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Sets the shared flag after the default back handling.
        StaticData.flag = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // isChatAcive is true only between onStart and onStop, that is, while this screen is
        // visible.
        StaticData.isChatAcive = true;
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Cleared on every stop, including when the user leaves by back navigation.
        StaticData.isChatAcive = false;
    }

}

/*
 * Collects and checks name, email and mobile, then posts them with a push player id to login.php.
 * onCreate also makes sure not_count is set and, when the intent carries no player id, registers a
 * OneSignal callback that fills playerid later. login() checks the fields in a fixed order and
 * shows one toast for the first failure; only when all pass does it send the request. On success
 * the listener passes the same four values to OtpActivity; otherwise it shows the server's
 * message.
 */
package com.elvavan.Eventbouyapp.bwsmartcity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elvavan.Eventbouyapp.R;
import com.elvavan.Eventbouyapp.common.StaticData;
import com.elvavan.Eventbouyapp.common.URLS;
import com.elvavan.Eventbouyapp.utility.CustomRequest;
import com.elvavan.Eventbouyapp.utility.NetworkCheck;
import com.elvavan.Eventbouyapp.utility.Valid;
import com.onesignal.OneSignal;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Full-screen sign-in form: sends name, email and mobile to the server, which mails or texts an
 * OTP, then opens OtpActivity with the same values. A link opens ResetAccountActivity.
 */
public class Login_Activity extends AppCompatActivity {

    private Context context;
    private EditText nameEditText, emailEditText, mobileEditText;
    private ProgressDialog progressDialog;
    /**
     * OneSignal player id from the "PLAYER_ID" extra. Logout and reset start this screen without
     * it, so OneSignal is asked again; until it answers "" is sent.
     */
    private String playerid;
    /**
     * These are fields rather than locals so that the success listener, which runs later, passes
     * on exactly the values that were sent, even if the inputs were edited meanwhile.
     */
    private String name, email, mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature to be called before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login);
        context = this;
        // Menu_Activity parses not_count as a number; a logout clears it and MyApp sets it only at app start.
        if (StaticData.readUsingSharedPreference(context, "not_count").isEmpty()) StaticData.storeUsingSharedPreference(context, "not_count", "0");

        playerid = getIntent().getStringExtra("PLAYER_ID");
        if (playerid == null) {
            OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
                @Override
                public void idsAvailable(String playerId, String registrationId) {
                    // The handler only assigns the field; it starts no request of its own.
                    playerid = playerId;
                }
            });
        }

        nameEditText = (EditText) findViewById(R.id.nameEditText);
        emailEditText = (EditText) findViewById(R.id.emailEditText);
        mobileEditText = (EditText) findViewById(R.id.mobileEditText);
        TextView loginBtn = (TextView) findViewById(R.id.loginBtn);
        TextView resetAccountTv = (TextView) findViewById(R.id.resetAccountTv);

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
        resetAccountTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, ResetAccountActivity.class));
            }
        });
    }

    private void login() {
        // Input is trimmed, so a name of only spaces counts as empty.
        name = nameEditText.getText().toString().trim();
        email = emailEditText.getText().toString().trim();
        mobile = mobileEditText.getText().toString().trim();
        // Only the first failing check shows a toast. With an empty name and a bad email, only the
        // name toast appears.
        if (name.isEmpty()) {
            Toast.makeText(context, "Please enter your name", Toast.LENGTH_SHORT).show();
        } else if (!Valid.isEmailValid(email)) {
            Toast.makeText(context, "Please check your email id", Toast.LENGTH_SHORT).show();
        } else if (!Valid.isMobileValid(mobile)) {
            Toast.makeText(context, "Please check your mobile number", Toast.LENGTH_SHORT).show();
        } else if (!NetworkCheck.isConnected(context)) {
            Toast.makeText(context, "Please check your Internet Connection and try again  ", Toast.LENGTH_SHORT).show();
        } else {
            if (playerid == null) {
                // Null becomes an empty string so the params map never holds null, and OtpActivity
                // receives the same empty string.
                playerid = "";
            }
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Sending OTP...");
            // Back cannot dismiss the dialog, so it closes only when one of the two listeners
            // answers.
            progressDialog.setCancelable(false);
            progressDialog.show();

            RequestQueue queue = MyApp.getRequestQueue(context);
            // Same keys as OtpActivity's resendOTP.php and otp_verify.php requests.
            Map<String, String> params = new HashMap<>();
            params.put("fname", name);
            params.put("emailid", email);
            params.put("mobile", mobile);
            params.put("playerid", playerid);
            CustomRequest jsCustomRequest = new CustomRequest(Request.Method.POST, URLS.BASEURL + "login.php",
                    params, createMyReqSuccessListener(), createMyReqErrorListener());
            Log.d("URLs", jsCustomRequest.toString());
            // Volley's cache is turned off so every tap sends a fresh request.
            queue.add(jsCustomRequest.setShouldCache(false));
        }
    }

    private Response.Listener<JSONObject> createMyReqSuccessListener() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("response , ", "login :  " + response.toString());
                // The dialog is dismissed before parsing so it closes even when the reply lacks
                // the expected keys.
                progressDialog.dismiss();
                try {
                    // A missing "success" key throws JSONException, which is caught and logged,
                    // and nothing is shown to the user.
                    if (response.getString("success").equalsIgnoreCase("true")) {
                        Intent intent = new Intent(context, OtpActivity.class);
                        intent.putExtra("Name", name);
                        intent.putExtra("email", email);
                        intent.putExtra("mobile", mobile);
                        intent.putExtra("playerid", playerid);
                        startActivity(intent);
                    } else {
                        // The server's message is shown as given. A missing "message" key throws
                        // into the same catch, so no toast appears.
                        Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private Response.ErrorListener createMyReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Dismissing the dialog gives the form back so the user can try again.
                progressDialog.dismiss();
                Toast.makeText(context, "Connection slow" + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen becomes visible, including on return from OtpActivity or
        // ResetAccountActivity.
        MyApp.getInstance().trackScreenView("Login Screen");
    }
}

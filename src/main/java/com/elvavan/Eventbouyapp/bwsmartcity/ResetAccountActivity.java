/*
 * Asks the server to send an account reset link to an email address. The submit handler checks the
 * email format and connectivity, shows a blocking progress dialog, and posts the address. The
 * success listener dismisses the dialog, and on a "true" success flag opens the login screen and
 * finishes. The error listener dismisses the dialog and shows a toast.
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetAccountActivity extends AppCompatActivity {

    private Context context;

    private EditText resetEmailIdEditText;
    private TextView resetSubmitBtn;

    /**
     * Created anew on each submit; both listeners dismiss this field, so they rely on it having
     * been set by the submit that sent the request.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_reset_account);

        context = this;

        resetEmailIdEditText = (EditText) findViewById(R.id.resetEmailIdEditText);
        resetSubmitBtn = (TextView) findViewById(R.id.resetSubmitBtn);

        resetSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The text is not trimmed, so surrounding spaces go to StaticData.isEmailValid as
                // typed.
                String emailId = resetEmailIdEditText.getText().toString();
                if (StaticData.isEmailValid(emailId)) {

                    if (NetworkCheck.isConnected(context)) {

                        progressDialog = new ProgressDialog(context);
                        progressDialog.setMessage("Sending Account Reset Link");
                        // A non-cancelable dialog blocks further taps until a listener dismisses
                        // it.
                        progressDialog.setCancelable(false);
                        progressDialog.show();

                        RequestQueue queue = MyApp.getRequestQueue(context);

                        // Initialize a new HashMap to put parameters
                        Map<String, String> params = new HashMap<>();
                        params.put("emailid", emailId);

                        // Initialize a new CustomRequest instance
                        CustomRequest jsCustomRequest = new CustomRequest(Request.Method.POST, URLS.BASEURL + URLS.RESET_ACCOUNT,
                                params, createMyReqSuccessListener("reset"), createMyReqErrorListener());

                        // Print the custom request
                        Log.d("URLs", jsCustomRequest.toString());

                        // Add JsonObject request to request queue
                        queue.add(jsCustomRequest.setShouldCache(false));
                    } else {

                        Toast.makeText(context, "Please check your Internet Connection and try again  ", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(context, "Please check your email id", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    // Create an error listener
    private Response.ErrorListener createMyReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressDialog.dismiss();

                // The Volley error message is appended straight after "Connection slow" with no
                // separator.
                Toast.makeText(context, "Connection slow" + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        };
    }

    // Create the listener that supplies the response
    private Response.Listener<JSONObject> createMyReqSuccessListener(final String responseStr) {

        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.d("response , ", responseStr + " :  " + response.toString());

                // The dialog is dismissed before parsing, so it also closes when a JSONException
                // is thrown.
                progressDialog.dismiss();
                try {

                    if (responseStr.equalsIgnoreCase("reset")) {

                        if (response.getString("success").equalsIgnoreCase("true")) {
                            Toast.makeText(context, response.getString("message"), Toast.LENGTH_LONG).show();
                            // finish() removes this screen so Back from the login screen does not
                            // return here.
                            startActivity(new Intent(context, Login_Activity.class));
                            finish();
                        } else {
                            // A failure response is expected to carry its text in "error"; without
                            // that key the catch only prints the exception.
                            Toast.makeText(context, response.getString("error"), Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();

        // get an instance from the application
        // and send an analytics event
        // to track screen views
        MyApp.getInstance().trackScreenView("Reset Account Screen");

    }
}

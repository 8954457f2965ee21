/*
 * Verifies a one-time password for the details passed in the intent extras "Name", "email",
 * "mobile" and "playerid". The code can be typed and submitted, or taken from an incoming SMS.
 * SmsReceiver is registered in onCreate and unregistered in onDestroy. It forwards a six-character
 * first word from a matching sender through messagehandler, which fills the field and verifies at
 * once. A 30-second MyCountDownTimer shows the remaining wait and then reveals the resend button;
 * each answered resend restarts it, up to three. A successful verification stores the returned
 * profile in shared preferences and opens the profile editor or the conversation screen, clearing
 * the task.
 */
package com.elvavan.Eventbouyapp.bwsmartcity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.telephony.SmsMessage;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elvavan.Eventbouyapp.R;
import com.elvavan.Eventbouyapp.common.StaticData;
import com.elvavan.Eventbouyapp.common.URLS;
import com.elvavan.Eventbouyapp.model.LoginData;
import com.elvavan.Eventbouyapp.model.LoginResponse;
import com.elvavan.Eventbouyapp.utility.CustomRequest;
import com.elvavan.Eventbouyapp.utility.NetworkCheck;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OtpActivity extends AppCompatActivity {

    public EditText otpEditText;
    public ProgressDialog progressDialog;
    TextView submitBtn, resendOtpBtn, mManualEntryText;
    LinearLayout progressBar;
    TextView progressTime;
    private Context context;
    private String emailId, name, mobile, playerid;
    private String otp;
    /**
     * Created with the activity so the same instance can be passed to both registerReceiver and
     * unregisterReceiver.
     */
    private SmsReceiver mSmsListener = new SmsReceiver();
    /**
     * 30 * 1000 = 30,000 ms of waiting before resend is offered. The 1,000 ms interval gives
     * roughly one onTick per second.
     */
    private final long mStartTime = 30 * 1000;
    private final long mInterval = 1 * 1000;
    private CountDownTimer mCountDownTimer;
    private final int mMaxSmsAttempts = 3;
    /**
     * Counts resends the server answered; it is incremented only in the resend branch of the
     * success listener. After three, a fourth press hides the button and shows a toast instead of
     * sending.
     */
    private int mSmsAttempt = 0;
    /**
     * Created during construction on the main thread, so it runs on the UI thread. Only message
     * code 100, which carries the SMS code, is handled; it fills the field, hides the resend
     * controls and verifies without waiting for the submit button.
     */
    private Handler messagehandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    otpEditText.setText(msg.getData().getString("message"));
                    resendOtpBtn.setVisibility(View.GONE);
                    mManualEntryText.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    progressTime.setVisibility(View.GONE);
                    verifyOtp(context, msg.getData().getString("message"));
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, so both window settings precede
        // the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_otp);
        context = this;
        Intent intent = getIntent();
        // If an extra is absent its field stays null, and that null is what resend and verify put
        // into their parameters.
        if (intent != null) {
            name = intent.getStringExtra("Name");
            emailId = intent.getStringExtra("email");
            mobile = intent.getStringExtra("mobile");
            playerid = intent.getStringExtra("playerid");
        }
        otpEditText = (EditText) findViewById(R.id.otpEditText);
        submitBtn = (TextView) findViewById(R.id.submitBtn);
        progressBar = (LinearLayout) findViewById(R.id.progressBar);
        progressTime = (TextView) findViewById(R.id.progressTime);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otp = otpEditText.getText().toString();
                // Whatever is typed is sent, including an empty string; the server decides whether
                // it matches.
                verifyOtp(context, otp);
            }
        });
        resendOtpBtn = (TextView) findViewById(R.id.resendOtpBtn);
        // Hidden until the countdown finishes.
        resendOtpBtn.setVisibility(View.GONE);
        resendOtpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendOtp();
            }
        });

        // Listens for incoming SMS while the activity exists; onDestroy removes it.
        registerReceiver(mSmsListener, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));

        progressBar = (LinearLayout) findViewById(R.id.progressBar);
        mManualEntryText = (TextView) findViewById(R.id.textView3);
        progressTime = (TextView) findViewById(R.id.progressTime);
        mCountDownTimer = new MyCountDownTimer(mStartTime, mInterval);
        // The first countdown starts as soon as the screen opens, on the assumption that an SMS
        // has already been sent.
        mCountDownTimer.start();

    }

    /**
     * Checks connectivity and then the attempt cap before posting. It posts name, email and mobile
     * to the resend endpoint, tagged "resend" so the success listener restarts the countdown.
     */
    public void resendOtp() {
        if (NetworkCheck.isConnected(context)) {
            if(mSmsAttempt >= mMaxSmsAttempts) {
                resendOtpBtn.setVisibility(View.GONE);
                Toast.makeText(this,"A few deep breaths and you shall recieve your OTP via SMS",Toast.LENGTH_SHORT).show();
            } else {
                // The old dialog is dismissed before the field is overwritten; otherwise it would
                // stay on screen with nothing left to dismiss it.
                if (progressDialog != null) progressDialog.dismiss();
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("Resend Otp...");
                progressDialog.setCancelable(false);
                progressDialog.show();
                RequestQueue queue = MyApp.getRequestQueue(context);
                Map<String, String> param = new HashMap();
                param.put("fname", name);
                param.put("emailid", emailId);
                param.put("mobile", mobile);
                CustomRequest jsCustomRequest = new CustomRequest(com.android.volley.Request.Method.POST, URLS.BASEURL + URLS.RESEND_OTP, param, createMyReqSuccessListener("resend"), createMyReqErrorListener());
                Log.d("URLs", jsCustomRequest.toString());
                queue.add(jsCustomRequest.setShouldCache(false));
            }
        } else {
            Toast.makeText(context, "Please check your Internet Connection and try again  ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the identity fields with the candidate code. The "menu" tag selects the login branch
     * of the success listener. mContext is used only for the connectivity check; the dialog and
     * queue use the activity's own context.
     */
    public void verifyOtp(Context mContext, String Otp) {

        if (NetworkCheck.isConnected(mContext)) {
            if (progressDialog != null) progressDialog.dismiss();
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Verifying Otp...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            RequestQueue queue = MyApp.getRequestQueue(context);
            Map<String, String> param = new HashMap();
            param.put("fname", name);
            param.put("emailid", emailId);
            param.put("mobile", mobile);
            param.put("playerid", playerid);
            param.put("otp", Otp);
            CustomRequest jsCustomRequest = new CustomRequest(com.android.volley.Request.Method.POST, URLS.BASEURL + "otp_verify.php", param, createMyReqSuccessListener("menu"), createMyReqErrorListener());
            Log.d("URLs", jsCustomRequest.toString());
            queue.add(jsCustomRequest.setShouldCache(false));
        } else {
            Toast.makeText(context, "Please check your Internet Connection and try again  ", Toast.LENGTH_SHORT).show();

        }
    }

    private Response.ErrorListener createMyReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Verify and resend share this listener. It dismisses whichever dialog was
                // assigned to the field last; a new request dismisses the one before.
                progressDialog.dismiss();
                // error.getMessage() is appended directly to the text; when it is null, string
                // concatenation shows the word "null".
                Toast.makeText(context, "Connection slow" + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        };
    }

    /**
     * responseStr picks the branch. "menu", compared ignoring case, handles verification, and any
     * other tag is treated as a resend the server accepted. The dialog is dismissed first for
     * both.
     */
    private Response.Listener<JSONObject> createMyReqSuccessListener(final String responseStr) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("response , ", responseStr + " :  " + response.toString());
                progressDialog.dismiss();
                try {
                    if (responseStr.equalsIgnoreCase("menu")) {
                        Gson gson = new Gson();
                        // Gson maps the whole reply onto LoginResponse; "success" is then compared
                        // with "true" ignoring case.
                        LoginResponse loginResponse = gson.fromJson(response.toString(), LoginResponse.class);
                        if (loginResponse.getSuccess().equalsIgnoreCase("true")) {
                            // Only the first element of "data" is used. An empty list throws here,
                            // the exception is caught, and the user is asked to try again.
                            String userId = loginResponse.getData().get(0).getUserid();
                            String userName = loginResponse.getData().get(0).getUsername();
                            String firstName = loginResponse.getData().get(0).getUserFirstName();
                            String lastName = loginResponse.getData().get(0).getUserLastName();
                            String email = loginResponse.getData().get(0).getEmail();
                            String mobile = loginResponse.getData().get(0).getMobile();
                            String notifcation_status = loginResponse.getData().get(0).getNotifcationStatus();
                            String image = loginResponse.getData().get(0).getImage();
                            String designation = loginResponse.getData().get(0).getDesignation();
                            String company = loginResponse.getData().get(0).getCompany();
                            String userStatus = loginResponse.getData().get(0).getUserStatus();
                            String is_profile_complete = loginResponse.getData().get(0).getIsProfileComplete();
                            String social_id = loginResponse.getData().get(0).getSocial_id();
                            // login_status "yes" plus these profile keys are what other screens
                            // read back; NoteActivity, for example, reads "userid".
                            StaticData.storeUsingSharedPreference(context, "login_status", "yes");
                            StaticData.storeUsingSharedPreference(context, "userid", userId);
                            StaticData.storeUsingSharedPreference(context, "username", userName);
                            StaticData.storeUsingSharedPreference(context, "first_name", firstName);
                            StaticData.storeUsingSharedPreference(context, "last_name", lastName);
                            StaticData.storeUsingSharedPreference(context, "email", email);
                            StaticData.storeUsingSharedPreference(context, "mobile", mobile);
                            StaticData.storeUsingSharedPreference(context, "notifcation_status", notifcation_status);
                            StaticData.storeUsingSharedPreference(context, "image", image);
                            StaticData.storeUsingSharedPreference(context, "company", company);
                            StaticData.storeUsingSharedPreference(context, "designation", designation);
                            StaticData.storeUsingSharedPreference(context, "user_status", userStatus);
                            StaticData.storeUsingSharedPreference(context, "profile_completed", is_profile_complete);
                            // Only "NO" in any letter case sends the user to finish the profile.
                            // Any other value, null included, since equalsIgnoreCase(null) is
                            // false, goes to the conversation screen.
                            if ("NO".equalsIgnoreCase(is_profile_complete)) {
                                Intent intent = new Intent(getApplicationContext(), EditProfileActivity.class);
                                // NEW_TASK with CLEAR_TASK empties the back stack, so Back cannot
                                // return to this screen or the ones before it.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                            } else {
                                Intent intent = new Intent(getApplicationContext(), ConversationActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            Toast.makeText(context, "Provided email & otp does not match.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // A resend the server answered: the attempt is counted, and the waiting UI
                        // comes back. start() runs the timer again from the full 30 seconds.
                        mSmsAttempt++;
                        resendOtpBtn.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                        mManualEntryText.setVisibility(View.VISIBLE);
                        progressTime.setVisibility(View.VISIBLE);
                        mCountDownTimer.start();

                    }
                } catch (Exception e) {
                    // Catches anything from the parse or the profile reads, such as missing data;
                    // the dialog was already dismissed above.
                    e.printStackTrace();
                    Toast.makeText(context, "Please try again", Toast.LENGTH_SHORT).show();
                }
            }
        };

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; leaving it registered after destruction would leak
        // the receiver.
        unregisterReceiver(mSmsListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApp.getInstance().trackScreenView("OTP Screen");
    }

    /**
     * Drives the wait before resend is allowed: ticks update the countdown text, and the finish
     * swaps the progress views for the resend button and manual entry.
     */
    public class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            resendOtpBtn.setVisibility(View.VISIBLE);
            otpEditText.setVisibility(View.VISIBLE);
            mManualEntryText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            progressTime.setVisibility(View.GONE);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division gives whole seconds, so 29,400 ms remaining displays as 29.
            String text = String.format(getResources().getString(R.string.waiting_for_sms), millisUntilFinished / 1000);
            progressTime.setText(text);
        }

    }

    /**
     * Declared as an inner class so each received message can reach messagehandler.
     */
    public class SmsReceiver extends BroadcastReceiver {
        private final String TAG = SmsReceiver.class.getSimpleName();

        @Override
        public void onReceive(Context context, Intent intent) {
            final Bundle bundle = intent.getExtras();

            if (bundle != null) {
                try {
                    // The "pdus" extra holds one raw byte array per message part, and each is
                    // decoded separately.
                    Object[] pdusObj = (Object[]) bundle.get("pdus");

                    for (Object aPdusObj : pdusObj) {
                        SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) aPdusObj);
                        String senderAddress = currentMessage.getDisplayOriginatingAddress();

                        if (bundle != null) {


                            try {
                                Message msg = Message.obtain();

                                String message = currentMessage.getDisplayMessageBody();
                                // Only senders whose display address contains the fixed tag are
                                // considered; every other SMS is ignored.
                                if (senderAddress.contains("BWSSSA")) {
                                    Log.e(TAG, "Received SMS, Sender: " + senderAddress);
                                    // Splits at the first space only. "123456 is your code" gives
                                    // arr[0] = "123456", which has six characters and is
                                    // forwarded. A body with no space has no arr[1], so the access
                                    // throws, the inner catch drops it silently, and that message
                                    // is skipped.
                                    String arr[] = message.split(" ", 2);
                                    String OTP = arr[0];
                                    String s = arr[1];
                                    // Only the length is checked, not that the characters are
                                    // digits.
                                    if (OTP.length() == 6) {
                                        msg.what = 100;
                                        Bundle b = new Bundle();
                                        b.putString("message", OTP);
                                        msg.setData(b);
                                        // Passes the code to messagehandler as message 100, which
                                        // fills the field and starts verification.
                                        messagehandler.sendMessage(msg);

                                    }

                                }

                            } catch (Exception e) {

                            }
                        }

                    }
                } catch (Exception e) {
                    // Catches failures outside the per-message handling, such as a bundle without
                    // a "pdus" array, and only logs them.
                    Log.e(TAG, "Exception: " + e.getMessage());
                }
            }
        }
    }
}

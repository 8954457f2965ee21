/*
 * Shows a full-screen splash for three seconds, then opens ConversationActivity when the stored
 * "login_status" is "YES" in any letter case, or Login_Activity otherwise. Meanwhile it asks
 * OneSignal for the device's player id and passes it to the login screen as "PLAYER_ID". If that
 * callback has not fired before the delay ends, the extra is null.
 */
package com.elvavan.Eventbouyapp.bwsmartcity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.elvavan.Eventbouyapp.R;
import com.elvavan.Eventbouyapp.common.StaticData;
import com.onesignal.OneSignal;

public class Launcher_Activity extends AppCompatActivity {

    private String playerid;
    private Context context;
    /**
     * Kept in a field so onDestroy can remove the runnable posted on it.
     */
    private final Handler handler = new Handler();


    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must be called before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_launcher);

        context = this;

        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(String playerId, String registrationId) {
                Log.d("debug", "playerid:" + playerId);
                // Saved for the login intent; it stays null until OneSignal calls back.
                playerid = playerId;
                if (registrationId != null)
                    Log.d("debug", "registrationId:" + registrationId);
            }
        });
        // Runs on the main thread 3000 ms after creation.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Set on both routes, so later screens such as EditProfileActivity treat this
                // session as the first-time flow.
                StaticData.isFirstTime = true;

                if (StaticData.readUsingSharedPreference(context, "login_status").equalsIgnoreCase("YES")) {
                    Intent intent = new Intent(context, ConversationActivity.class);
                    Menu_Activity.conversationMenuTitle = getResources().getString(R.string.newfeed);
                    startActivity(intent);
                    System.gc();
                    finish();
                } else {
                    Intent intent = new Intent(context, Login_Activity.class);
                    intent.putExtra("PLAYER_ID", playerid);
                    startActivity(intent);
                    System.gc();
                    finish();
                }
            }
        }, 3000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApp.getInstance().trackScreenView("Launcher Screen");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash left before the delay ends opens no next screen.
        handler.removeCallbacksAndMessages(null);
    }
}

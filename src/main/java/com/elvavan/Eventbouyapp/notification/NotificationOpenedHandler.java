/*
 * Opens the right app screen when the user taps a OneSignal push notification. It reads menu_id
 * and menu_name from the payload's additionalData, stores the name in the static
 * Menu_Activity.toolbarTitle, and maps the id to an activity. It starts that activity from the
 * MyApp context in a new task. A push with no menu_id, or with an id that has no case (9, 10 or
 * anything above 18), opens the notification list and resets the stored "not_count" to "0". If the
 * payload JSON cannot be read, no screen opens.
 */
package com.elvavan.Eventbouyapp.notification;

import android.content.Context;
import android.content.Intent;

import com.elvavan.Eventbouyapp.bwsmartcity.AboutActivity;
import com.elvavan.Eventbouyapp.bwsmartcity.AgendaActivity;
import com.elvavan.Eventbouyapp.bwsmartcity.AttendeesActivity;
import com.elvavan.Eventbouyapp.bwsmartcity.AwardsWinnerListActivity;
import com.elvavan.Eventbouyapp.bwsmartcity.ContactUsActivity;
import com.elvavan.Eventbouyapp.bwsmartcity.ConversationActivity;
import com.elvavan.Eventbouyapp.bwsmartcity.FAQsActivity;
import com.elvavan.Eventbouyapp.bwsmartcity.GalleryActivity;
import com.elvavan.Eventbouyapp.bwsmartcity.Menu_Activity;
import com.elvavan.Eventbouyapp.bwsmartcity.MyApp;
import com.elvavan.Eventbouyapp.bwsmartcity.NotificationActivity;
import com.elvavan.Eventbouyapp.bwsmartcity.PartnersActivityNew;
import com.elvavan.Eventbouyapp.bwsmartcity.PollQuestionsActivity;
import com.elvavan.Eventbouyapp.bwsmartcity.ProfileActivity;
import com.elvavan.Eventbouyapp.bwsmartcity.QandAActivity;
import com.elvavan.Eventbouyapp.bwsmartcity.SlidoActivity;
import com.elvavan.Eventbouyapp.bwsmartcity.SpeakerActivity;
import com.elvavan.Eventbouyapp.bwsmartcity.VenueActivity;
import com.elvavan.Eventbouyapp.bwsmartcity.eKITActivity;
import com.elvavan.Eventbouyapp.common.StaticData;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OneSignal calls notificationOpened once for each tap, passing the tapped notification and the
 * action taken.
 */
public class NotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {

    /**
     * Reassigned at the start of every call, so it holds nothing that carries over from one
     * notification to the next.
     */
    private Context mContext;
    private int notificationID=0;



    // This fires when a notification is opened by tapping on it.
    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        OSNotificationAction.ActionType actionType = result.action.type;

        JSONObject data = result.notification.payload.toJSONObject();
        String customKey = result.notification.payload.title;


        // Every Intent below and the final startActivity use this context.
        mContext = MyApp.getInstance();


        try {

            int Menu_id = 0;
            // Both checks are needed because getJSONObject throws when the key is absent. Without
            // them, a push with no additionalData would open nothing instead of falling through to
            // the default screen.
            if (data.has("additionalData") && data.getJSONObject("additionalData").has("menu_id")){
                 // menu_id arrives as a string; one that is empty or not a number reads as 0,
                 // like a push without menu_id.
                 Menu_id = data.getJSONObject("additionalData").optInt("menu_id");
                // getString throws if menu_name is missing, so a push with menu_id but no
                // menu_name goes straight to the catch and no screen opens. The title is set
                // before startActivity, and the default case overwrites it.
                Menu_Activity.toolbarTitle =data.getJSONObject("additionalData").getString("menu_name");
            }

            Intent intent;

            // The id picks the screen, e.g. menu_id "5" gives QandAActivity and "13" gives
            // PartnersActivityNew. Ids 9 and 10 are skipped and, like 0, reach the default case.
            switch (Menu_id) {
                case 1:
                    intent=new Intent(mContext, AgendaActivity.class);
                    break;
                case 2:
                    intent=new Intent(mContext, ProfileActivity.class);
                    break;
                case 3:
                    intent=new Intent(mContext, SpeakerActivity.class);
                    break;
                case 4:
                    intent=new Intent(mContext, ConversationActivity.class);
                    break;
                case 5:
                    intent=new Intent(mContext, QandAActivity.class);
                    break;
                case 6:
                    intent=new Intent(mContext, PollQuestionsActivity.class);
                    break;
                case 7:
                    intent=new Intent(mContext, VenueActivity.class);
                    break;
                case 8:
                    intent=new Intent(mContext, ContactUsActivity.class);
                    break;
                case 11:
                    intent=new Intent(mContext, GalleryActivity.class);
                    break;
                case 12:
                    intent=new Intent(mContext, AwardsWinnerListActivity.class);
                    break;
                case 13:
                    intent=new Intent(mContext, PartnersActivityNew.class);
                    break;
                case 14:
                    intent=new Intent(mContext, AttendeesActivity.class);
                    break;
                case 15:
                    intent=new Intent(mContext, FAQsActivity.class);
                    break;
                case 16:
                    intent=new Intent(mContext, AboutActivity.class);
                    break;
                case 17:
                    intent=new Intent(mContext, eKITActivity.class);
                    break;
                case 18:
                    intent=new Intent(mContext, SlidoActivity.class);
                    break;
                default:

                    // Opening the notification list also clears the unread counter, stored as the
                    // string "0" rather than a number.
                    Menu_Activity.toolbarTitle="NOTIFICATION";
                    intent=new Intent(mContext, NotificationActivity.class);
                    StaticData.storeUsingSharedPreference(mContext, "not_count", "0");

            }
            // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
            // an Activity. setFlags replaces any flags the Intent already had.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}

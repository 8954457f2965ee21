/*
 * Runs one POST off the main thread through JSONParserNew and scans the returned data array for
 * the entry whose mm_id equals the requested menu id. The status and message of that entry go to
 * the callback on the main thread. Every outcome, including no match and any network or parse
 * failure, yields a two-element result, so the callback always runs.
 */
package com.elvavan.Eventbouyapp.utility;

import android.content.Context;
import android.os.AsyncTask;

import com.elvavan.Eventbouyapp.common.URLS;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks GetMenuStatus.php whether one menu entry is ON for the user, then calls back with that
 * status, the server's message and the menu id.
 */
public class CheckStatus extends AsyncTask<Void, Void, String[]> {

    private final String userId;
    private final callback cb;
    private final String menuId;

    public CheckStatus(Context context, String userId, callback cb, String menuId) {
        this.userId = userId;
        this.cb = cb;
        this.menuId = menuId;
    }

    @Override
    protected String[] doInBackground(Void... voids) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("userid", userId));
        params.add(new BasicNameValuePair("menu_id", menuId));
        try {
            JSONArray data = new JSONParserNew().makeHttpRequest(URLS.BASEURL + "GetMenuStatus.php", "POST", params)
                    .getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject entry = data.getJSONObject(i);
                // Ids compare as strings, so "7" does not match "07", and the first matching entry
                // wins.
                if (menuId.equals(entry.getString("mm_id"))) {
                    // optString gives an empty string when message is absent, whereas a missing
                    // status throws and falls into the failure result.
                    return new String[]{entry.getString("status"), entry.optString("message")};
                }
            }
            // No entry for this menu is treated as switched off.
            return new String[]{"OFF", "This section is not available."};
        } catch (Exception e) {
            // Any failure, whether network or JSON, reports OFF together with a connection hint.
            return new String[]{"OFF", "Please check your Internet Connection and try again"};
        }
    }

    @Override
    protected void onPostExecute(String[] result) {
        // onPostExecute runs on the main thread, so the callback may touch views.
        cb.onCallback(result[0], result[1], menuId);
    }
}

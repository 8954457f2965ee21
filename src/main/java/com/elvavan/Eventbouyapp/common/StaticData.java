/*
 * Keeps every SharedPreferences read and write on one private file, so a single clear wipes every
 * stored key at once. It also holds mutable static fields that screens read and write as shared
 * state, plus formatting and dialog helpers. The date helpers go through reformat, which hands
 * back the input unchanged when it cannot be parsed, so callers always get something to display.
 */
package com.elvavan.Eventbouyapp.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.elvavan.Eventbouyapp.bwsmartcity.Menu_Activity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The app's preferences, the values the screens share, and small date and keyboard helpers.
 */
public class StaticData {

    /**
     * All keys live in this one file; renaming it would orphan every value already stored.
     */
    private static final String PREFS = "mypref";

    /**
     * These statics are shared by every screen for the life of the process and return to these
     * initial values when the process restarts.
     */
    public static boolean isFirstTime = true;
    public static boolean flag;
    public static boolean isChatAcive;
    public static int numMessages;
    /** Density folder appended to image path prefixes. */
    public static String dpi = "xhdpi/";
    public static String header_color = "#1565C0";
    public static String bg_image_URL = "";
    public static String bg_image_URL_timeStamp = "";

    public static String readUsingSharedPreference(Context context, String key) {
        // An unset key reads back as an empty string, never null.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void storeUsingSharedPreference(Context context, String key, String value) {
        // apply writes to disk in the background, but a read that follows immediately already sees
        // the new value.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void cleareUsingSharedPreference(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().apply();
    }

    /** Returns to the home menu, the parent of the screen that was just left, reusing the one below. */
    public static void callParentActivity(Context context) {
        Intent intent = new Intent(context, Menu_Activity.class);
        // CLEAR_TOP finishes every activity above an existing menu, and SINGLE_TOP then hands the
        // intent to that menu instead of recreating it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public static void hideSoftKeybord(Context context) {
        // A focused view is needed and only an Activity can supply one, so any other context is
        // ignored.
        if (!(context instanceof Activity)) return;
        View view = ((Activity) context).getCurrentFocus();
        // With nothing focused, the decor view's window token still lets the keyboard be hidden.
        if (view == null) view = ((Activity) context).getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showPopUp(Context context, String title, String message, String button) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(button, null).show();
    }

    public static boolean isEmailValid(String email) {
        return email != null && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private static String reformat(String value, String from, String to) {
        try {
            // Locale.US keeps month names and AM/PM markers in English whatever the device locale
            // is.
            Date date = new SimpleDateFormat(from, Locale.US).parse(value);
            return new SimpleDateFormat(to, Locale.US).format(date);
        } catch (ParseException | NullPointerException e) {
            return value;
        }
    }

    /** "HH:mm:ss" to "h:mm a". */
    public static String get12HrDate(String time) {
        return reformat(time, "HH:mm:ss", "h:mm a");
    }

    /** "yyyy-MM-dd" to "dd-MM-yyyy". */
    public static String parseDateToddMMyyyy(String date) {
        return reformat(date, "yyyy-MM-dd", "dd-MM-yyyy");
    }

    /** "yyyy-MM-dd" to "dd MMM, yyyy". */
    public static String getFormatedDateContact(String date) {
        return reformat(date, "yyyy-MM-dd", "dd MMM, yyyy");
    }

    /** "dd-MM-yyyy" to "16<sup>th</sup> December 2026", for Html.fromHtml. */
    public static String getDateByDayNumberSuffix(String date) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat("dd-MM-yyyy", Locale.US).parse(date));
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // Days 11 to 13 take "th" although they end in 1, 2 and 3: day 12 gives "th", day 22
            // gives "nd", and day 3 gives "rd".
            String suffix = (day >= 11 && day <= 13) ? "th"
                    : day % 10 == 1 ? "st" : day % 10 == 2 ? "nd" : day % 10 == 3 ? "rd" : "th";
            // The day number is printed without a leading zero, so day 03 in the input becomes
            // "3<sup>rd</sup>" followed by the full month and year.
            return day + "<sup>" + suffix + "</sup> "
                    + new SimpleDateFormat("MMMM yyyy", Locale.US).format(calendar.getTime());
        } catch (ParseException | NullPointerException e) {
            return date;
        }
    }
}

// Stand-in for Crashlytics (not served by any registry). No crash reports are sent: the user
// details are only kept in memory.
package com.crashlytics.android;

public class Crashlytics {
    static String userIdentifier, userEmail, userName;

    public static void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }

    public static void setUserEmail(String email) {
        userEmail = email;
    }

    public static void setUserName(String name) {
        userName = name;
    }
}

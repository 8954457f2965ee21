/*
 * Static checks with no side effects; null input always fails instead of throwing.
 */
package com.elvavan.Eventbouyapp.utility;

import android.util.Patterns;

/** Checks of what the user types into the account forms. */
public class Valid {

    /** Ten digits, optionally after a country code such as +91. */
    public static boolean isMobileValid(String mobile) {
        // matches must cover the whole string: "+91" followed by ten digits passes, while five
        // digits, or eleven digits without a plus, fail.
        return mobile != null && mobile.matches("(\\+\\d{1,3})?\\d{10}");
    }

    public static boolean isEmailValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}

// Stand-in for the LinkedIn Mobile SDK's session manager (not served by any registry). The app
// signs in to no LinkedIn session here, so there is none to clear.
package com.linkedin.platform;

import android.content.Context;

public class LISessionManager {
    private static final LISessionManager INSTANCE = new LISessionManager();

    public static LISessionManager getInstance(Context context) {
        return INSTANCE;
    }

    public void clearSession() {
    }
}

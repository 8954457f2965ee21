// Stand-in for Fabric (not served by any registry): with() only accepts the kits; nothing is started.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    /**
     * The library's with() takes Kit objects and returns the Fabric instance; here any objects are
     * accepted and nothing is returned.
     */
    public static void with(Context context, Object... kits) {
    }
}

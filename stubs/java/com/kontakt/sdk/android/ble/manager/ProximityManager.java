// Stand-in for the Kontakt.io beacon SDK's ProximityManager (not served by any registry).
// No Bluetooth scanning is done: it only keeps the listeners the app sets.
package com.kontakt.sdk.android.ble.manager;

import android.content.Context;

import com.kontakt.sdk.android.ble.manager.listeners.EddystoneListener;
import com.kontakt.sdk.android.ble.manager.listeners.IBeaconListener;

public class ProximityManager {
    private IBeaconListener iBeaconListener;
    private EddystoneListener eddystoneListener;

    public ProximityManager(Context context) {
    }

    public void setIBeaconListener(IBeaconListener listener) {
        iBeaconListener = listener;
    }

    public void setEddystoneListener(EddystoneListener listener) {
        eddystoneListener = listener;
    }
}

// Stand-in for the Kontakt.io beacon SDK's iBeacon device type (not served by any registry).
package com.kontakt.sdk.android.common.profile;

import java.util.UUID;

public interface IBeaconDevice {
    String getMacAddress();

    UUID getProximityUUID();

    int getMajorRaw();

    int getMinorRaw();

    int getRssi();

    String getName();
}

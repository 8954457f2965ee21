// Stand-in for the Kontakt.io beacon SDK's Eddystone device type (not served by any registry).
package com.kontakt.sdk.android.common.profile;

public interface IEddystoneDevice {
    String getMacAddress();

    String getNamespace();

    String getInstanceId();

    String getText();

    int getRssi();

    String getName();
}

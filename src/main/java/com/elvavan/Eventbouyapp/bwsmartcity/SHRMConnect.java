/*
 * Changes only the script and the tracked screen name, in an instance initializer that runs before
 * onCreate.
 */
package com.elvavan.Eventbouyapp.bwsmartcity;

import com.elvavan.Eventbouyapp.common.URLS;

/**
 * Lists the SHRM Connect links by title, from getshrmConnect_links.php, as SlidoActivity lists
 * Slido's.
 */
public class SHRMConnect extends SlidoActivity {
    {
        script = URLS.getSHRMConnect;
        screenName = "SHRM Connect Screen";
    }
}

/*
 * Holds the server's base address and the relative PHP endpoint names that callers append to it,
 * as in URLS.BASEURL + URLS.about. All fields are public, static and not final, so any code can
 * reassign them at run time.
 */
package com.elvavan.Eventbouyapp.common;

public class URLS {
    /**
     * Ends in a slash, so endpoint names are joined by plain concatenation with no separator.
     */
    public static String BASEURL = "https://app.example/api_v1/";
    public static String editProfie = "editProfie.php";
    public static String USERIMAGE = "userimageupload.php";
    public static String RESEND_OTP = "resendOTP.php";
    public static String RESET_ACCOUNT = "resetaccount.php";
    public static String LOGIN_SOCIAL = "login_social.php";
    public static String about = "about.php";

    public static String GetAttendees = "GetAttendees.php";
    public static String GetAwardWinner = "GetAwardWinner.php";
    public static String GetAwardsCategory = "GetAwardsCategory.php";
    public static String GetFaq = "GetFaq.php";
    public static String GetSponsors="GetSponsors.php";

    public static String Winner_comment_update="winner_comment_update.php";
    public static String Winner_comment_display="winner_comment_display.php";

    public static String eKitUrl = "GetDocuments.php";

    public static String PartnersCategory = "GetSponserCategory.php";
    public static String PartnersDetailsList = "GetSponserlist.php";

    public static String getSlidoLinks ="getslido_links.php";
    public static String getChat ="chat_display.php";
    public static String sendMessage ="chat_submit.php";
    public static String getSHRMConnect ="getshrmConnect_links.php";

}

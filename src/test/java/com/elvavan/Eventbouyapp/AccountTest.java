/*
 * Drives the sign-in, one-time code, account reset, profile edit, photo upload, profile view and
 * logout flows end to end under Robolectric. The server it talks to logs in the same JVM, and the
 * test reads that log to learn which requests ran and which SMS codes were sent. A logging Handler
 * is attached to the "eventserver" logger before each test and removed after it, so log holds only
 * the current test's messages. Screens are started and followed with helpers from AppTest, and
 * waitFor polls because network answers arrive asynchronously.
 */
package com.elvavan.Eventbouyapp;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;

import com.elvavan.Eventbouyapp.bwsmartcity.ConversationActivity;
import com.elvavan.Eventbouyapp.bwsmartcity.EditProfileActivity;
import com.elvavan.Eventbouyapp.bwsmartcity.Login_Activity;
import com.elvavan.Eventbouyapp.bwsmartcity.Menu_Activity;
import com.elvavan.Eventbouyapp.bwsmartcity.NoteActivity;
import com.elvavan.Eventbouyapp.bwsmartcity.OtpActivity;
import com.elvavan.Eventbouyapp.bwsmartcity.ProfileActivity;
import com.elvavan.Eventbouyapp.bwsmartcity.ResetAccountActivity;
import com.elvavan.Eventbouyapp.common.StaticData;
import com.elvavan.Eventbouyapp.databse.DBHelper;
import com.facebook.AccessToken;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics give bitmaps real pixels, which qr needs to decode the rendered code.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest extends AppTest {

    /** The server's log: the requests it answered and the SMS it "sent". */
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());
    /**
     * Keeps only each record's message text; nothing is buffered, so flush and close have nothing
     * to do.
     */
    private final Handler logReader = new Handler() {
        @Override
        public void publish(LogRecord record) {
            log.add(record.getMessage());
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };

    @Before
    public void readServerLog() {
        // The logger is a process-wide static, so the handler is removed in @After to stop
        // handlers piling up across tests.
        Logger.getLogger("eventserver").addHandler(logReader);
    }

    @After
    public void stopReadingServerLog() {
        Logger.getLogger("eventserver").removeHandler(logReader);
    }

    @Test
    public void newUserSignsInWithTheTextedOtpAfterAWrongOneAndCompletesProfile() throws Exception {
        // Clearing preferences makes the app treat this as a first sign-in with no stored user.
        StaticData.cleareUsingSharedPreference(context);
        OtpActivity otp = signIn("Meera", "meera@example.com", "9000000001");
        // A wrong code is submitted first; the server must reject it with the mismatch message and
        // leave the OTP screen open.
        type(otp, R.id.otpEditText, "000000");
        otp.findViewById(R.id.submitBtn).performClick();
        assertEquals("Verifying Otp...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
        // The second tap lands while verification is in flight; the checks after it require every
        // progress dialog to end up dismissed and the screen to stay open.
        otp.findViewById(R.id.submitBtn).performClick(); // a quick second tap
        waitFor(() -> "Provided email & otp does not match.".equals(toast()));
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        assertFalse(otp.isFinishing());

        // sms(1) reads the code from the first SMS the server logged.
        type(otp, R.id.otpEditText, sms(1));
        otp.findViewById(R.id.submitBtn).performClick();
        next(otp, EditProfileActivity.class);
        assertEquals("yes", pref("login_status"));
        assertEquals("5", pref("userid")); // past the listed attendees 3 and 4
        assertEquals("Meera", pref("first_name"));
        assertEquals("9000000001", pref("mobile"));
        // An incomplete profile is why this flow lands on EditProfileActivity rather than the
        // feed.
        assertEquals("NO", pref("profile_completed"));
    }

    @Test
    public void completeProfileSignsInToTheFeedAndTheMenuBuildsAfterALogoutClearedPreferences() throws Exception {
        // With preferences cleared, the menu must still build all its rows, so it cannot rely on
        // values a previous session stored.
        StaticData.cleareUsingSharedPreference(context);
        OtpActivity otp = signIn("Asha", "asha@example.com", "9876543210");
        type(otp, R.id.otpEditText, sms(1));
        otp.findViewById(R.id.submitBtn).performClick();
        // A registered user with a complete profile goes straight to the feed.
        ConversationActivity feed = start(ConversationActivity.class, next(otp, ConversationActivity.class));
        assertEquals("1", pref("userid"));

        feed.findViewById(R.id.homeMenuIcon).performClick();
        Menu_Activity menu = start(Menu_Activity.class, next(feed, Menu_Activity.class));
        // waitForRows polls until the list reaches the 19 rows expected once the menu's data has
        // loaded.
        waitForRows(menu.findViewById(R.id.listView), 19);
    }

    @Test
    public void resendIssuesANewOtpAfterEachCountdownAtMostThreeTimes() throws Exception {
        OtpActivity otp = signIn("Asha", "asha@example.com", "9876543210");
        View resend = otp.findViewById(R.id.resendOtpBtn);
        // The first SMS goes out at sign-in, so the three resend taps produce SMS numbers 2 to 4.
        // Each tap is possible only after the 30-second countdown, while the button is GONE.
        for (int sent = 2; sent <= 4; sent++) {
            assertEquals(View.GONE, resend.getVisibility());
            // idleFor advances the main looper's clock, so the countdown finishes without real
            // waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
            resend.performClick();
            int expected = sent;
            waitFor(() -> smsCount() == expected && resend.getVisibility() == View.GONE);
        }
        // A fourth resend is refused with a toast and sends no SMS, capping resends at three.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        resend.performClick();
        assertEquals("A few deep breaths and you shall recieve your OTP via SMS", toast());
        assertEquals(4, smsCount());

        // After the resends only the latest code is valid: the first code is refused and the
        // fourth accepted.
        type(otp, R.id.otpEditText, sms(1));
        otp.findViewById(R.id.submitBtn).performClick();
        waitFor(() -> "Provided email & otp does not match.".equals(toast()));
        type(otp, R.id.otpEditText, sms(4));
        otp.findViewById(R.id.submitBtn).performClick();
        next(otp, ConversationActivity.class);
    }

    @Test
    public void resetAccountLetsTheEmailSignInWithANewMobileAndRefusesAnInvalidEmail() throws Exception {
        Login_Activity login = start(Login_Activity.class);
        // The same email with a different mobile is refused at login.
        fillLogin(login, "Asha", "asha@example.com", "9000000002");
        waitFor(() -> toast() != null && toast().startsWith("This email id is registered with another mobile number"));

        login.findViewById(R.id.resetAccountTv).performClick();
        ResetAccountActivity reset = start(ResetAccountActivity.class, next(login, ResetAccountActivity.class));
        // An address without a top-level domain fails the check in the app, and the log confirms
        // no reset request reached the server.
        type(reset, R.id.resetEmailIdEditText, "asha@example");
        reset.findViewById(R.id.resetSubmitBtn).performClick();
        assertEquals("Please check your email id", toast());
        assertFalse(log.stream().anyMatch(line -> line.startsWith("resetaccount.php")));

        type(reset, R.id.resetEmailIdEditText, "asha@example.com");
        reset.findViewById(R.id.resetSubmitBtn).performClick();
        // A valid email resets the account, finishes the reset screen and returns to login, after
        // which the new mobile leads to the OTP screen.
        Login_Activity again = start(Login_Activity.class, next(reset, Login_Activity.class));
        assertEquals("Your account is reset. Please check your mail asha@example.com", toast());
        assertTrue(reset.isFinishing());
        fillLogin(again, "Asha", "asha@example.com", "9000000002");
        next(again, OtpActivity.class);
    }

    @Test
    public void savedProfileIsTheServersCopyAndFirstRunOpensTheFeedInvalidMobileOrEmailRefused() throws Exception {
        storeProfile();
        // With isFirstTime true, a successful save opens the feed rather than simply finishing.
        StaticData.isFirstTime = true;
        EditProfileActivity edit = start(EditProfileActivity.class);
        // Five digits, and then an email without a domain suffix, are each refused locally; the
        // log check confirms no edit request was sent for either.
        type(edit, R.id.mobile, "98765");
        edit.findViewById(R.id.save).performClick();
        assertEquals("Please enter your correct mobile number", toast());
        type(edit, R.id.mobile, "9876500000");
        type(edit, R.id.email, "asha.rao@example");
        edit.findViewById(R.id.save).performClick();
        assertEquals("Please enter your correct email", toast());
        assertFalse(log.stream().anyMatch(line -> line.startsWith("editProfie.php")));

        type(edit, R.id.email, "asha.rao@example.com");
        // The city is padded on purpose: the trimmed value asserted below shows that the stored
        // preferences come from the server's answer, not from the typed text.
        type(edit, R.id.city, "  Nashik ");
        ((Switch) edit.findViewById(R.id.switch1)).setChecked(false);
        edit.findViewById(R.id.save).performClick();
        next(edit, ConversationActivity.class);
        assertTrue(edit.isFinishing());
        assertEquals("asha.rao@example.com", pref("email"));
        assertEquals("9876500000", pref("mobile"));
        assertEquals("Nashik", pref("address")); // the server keeps the city trimmed
        assertEquals("OFF", pref("notifcation_status"));
        assertEquals("YES", pref("profile_completed"));
    }

    @Test
    public void pickedPhotoIsUploadedAndServedAtTheStoredImageUrl() throws Exception {
        storeProfile();
        // The test uploads a 400 by 300 image and later expects it to be served at 200 by 150.
        BufferedImage photo = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        File file = File.createTempFile("photo", ".png");
        file.deleteOnExit();
        ImageIO.write(photo, "png", file);
        // Registers a fake media provider so the picked content URI resolves, through its DATA
        // column, to the temp file's path.
        ShadowContentResolver.registerProviderInternal("media", new Gallery(file));
        // Storage permissions are granted up front so the screen goes straight to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        EditProfileActivity edit = start(EditProfileActivity.class);
        edit.findViewById(R.id.userImage).performClick();
        // Tapping the photo must start ACTION_PICK for a result, which the test answers with a
        // content URI under the fake provider.
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        waitFor(() -> !pref("image").isEmpty());
        assertEquals("Profile photo uploaded", toast());

        // Downloading from the stored URL proves the upload reached the server and that the served
        // copy was resized.
        BufferedImage served = ImageIO.read(new URL(pref("image")));
        assertEquals(200, served.getWidth());
        assertEquals(150, served.getHeight());
    }

    @Test
    public void profileShowsStoredDetailsAndQrRefreshesAfterEditOpensNotesAndShares() throws Exception {
        storeProfile();
        StaticData.storeUsingSharedPreference(context, "share_content", "Join me at the Smart City Summit!");
        // With isFirstTime false, saving the edit finishes back to the profile instead of opening
        // the feed.
        StaticData.isFirstTime = false;
        ProfileActivity profile = start(ProfileActivity.class);
        assertEquals("Asha Rao", text(profile, R.id.name));
        assertEquals("Architect at Urban Works", text(profile, R.id.designation));
        assertEquals("Pune", text(profile, R.id.location));
        // The QR text joins name, email, designation, company, an empty fifth field and city with
        // " \n ", which is where the doubled space comes from.
        assertEquals("Asha Rao \n asha@example.com \n Architect \n Urban Works \n  \n Pune", qr(profile));

        profile.findViewById(R.id.editprofile).performClick();
        Intent editIntent = next(profile, EditProfileActivity.class);
        EditProfileActivity edit = start(EditProfileActivity.class, editIntent);
        type(edit, R.id.city, "Nashik");
        type(edit, R.id.email, "asha.rao@example.com");
        edit.findViewById(R.id.save).performClick();
        waitFor(edit::isFinishing);
        // The profile is handed RESULT_CANCELED yet must still show the new city, so it refreshes
        // on any return, not only on success.
        shadowOf(profile).receiveResult(editIntent, Activity.RESULT_CANCELED, null);
        assertEquals("Nashik", text(profile, R.id.location));
        assertEquals("Asha Rao \n asha.rao@example.com \n Architect \n Urban Works \n  \n Nashik", qr(profile));

        profile.findViewById(R.id.mynote).performClick();
        next(profile, NoteActivity.class);
        // moreTv must start a chooser that wraps a share intent whose text is the stored
        // share_content.
        profile.findViewById(R.id.moreTv).performClick();
        Intent chooser = shadowOf(profile).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Join me at the Smart City Summit!", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void logoutClearsPreferencesSessionsAndCachedAnswersThenOpensLogin() throws Exception {
        // A Facebook session is set so the test can show that logout ends it too.
        AccessToken.setCurrentAccessToken(new AccessToken("token", "1234567890", "fb-user", null, null, null, null, null, null));
        Menu_Activity menu = start(Menu_Activity.class);
        ListView list = menu.findViewById(R.id.listView);
        waitForRows(list, 19);
        DBHelper cache = new DBHelper(context);
        // A cached answer is confirmed before logout, so reading nothing afterwards proves logout
        // removed it.
        assertFalse(cache.getDataByWebService("abouteventdetails.php").isEmpty());

        // Row 9 of the menu list is the entry whose click logs the user out.
        list.performItemClick(row(list, 9), 9, 9);
        next(menu, Login_Activity.class);
        assertEquals("You are logout successfully", toast());
        assertEquals("", pref("userid"));
        assertEquals("", pref("login_status"));
        assertNull(AccessToken.getCurrentAccessToken());
        assertEquals("", cache.getDataByWebService("abouteventdetails.php"));
    }

    /** The device's gallery holding one photo. */
    private static class Gallery extends ContentProvider {
        private final File photo;

        Gallery(File photo) {
            this.photo = photo;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query, whatever its URI, returns one row whose DATA column holds the temp
            // file's path.
            MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            rows.addRow(new Object[]{photo.getPath()});
            return rows;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // The write methods are inert; only query and getType are exercised.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Fills the login form and returns the OTP screen that the login screen starts.
     */
    private OtpActivity signIn(String name, String email, String mobile) throws InterruptedException {
        Login_Activity login = start(Login_Activity.class);
        fillLogin(login, name, email, mobile);
        return start(OtpActivity.class, next(login, OtpActivity.class));
    }

    private static void fillLogin(Login_Activity login, String name, String email, String mobile) {
        type(login, R.id.nameEditText, name);
        type(login, R.id.emailEditText, email);
        type(login, R.id.mobileEditText, mobile);
        login.findViewById(R.id.loginBtn).performClick();
    }

    /** User 1's profile as a sign-in and an earlier edit stored it. */
    private void storeProfile() {
        // notifcation_status is spelled as LoginData maps it.
        String[][] profile = {{"first_name", "Asha"}, {"last_name", "Rao"}, {"email", "asha@example.com"}, {"mobile", "9876543210"},
                {"designation", "Architect"}, {"company", "Urban Works"}, {"address", "Pune"}, {"notifcation_status", "ON"}};
        for (String[] entry : profile) StaticData.storeUsingSharedPreference(context, entry[0], entry[1]);
    }

    private static void type(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    private String pref(String key) {
        return StaticData.readUsingSharedPreference(context, key);
    }

    /**
     * Counts log lines starting with "SMS ", one for each code the server sent.
     */
    private long smsCount() {
        return log.stream().filter(line -> line.startsWith("SMS ")).count();
    }

    /** The code in the n-th SMS the server sent, as the user reads it. */
    private String sms(int n) {
        // skip(n - 1) makes n one-based, and the regex keeps the six digits that follow ": ". A
        // line "SMS …: 123456 …" therefore yields "123456". get throws if fewer than n SMS were
        // logged.
        return log.stream().filter(line -> line.startsWith("SMS ")).skip(n - 1).findFirst().get().replaceAll(".*: (\\d{6}) .*", "$1");
    }

    /**
     * Decodes the QR bitmap the profile displays back to text with ZXing, so assertions check what
     * a scanner would read.
     */
    private static String qr(Activity profile) throws Exception {
        Bitmap code = ((BitmapDrawable) ((ImageView) profile.findViewById(R.id.barcodeImgIv)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels);
        // QRCodeReader throws when it finds no code, which fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}

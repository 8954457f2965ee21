/*
 * Drives the agenda, session, speaker and Q&A screens under Robolectric against the EventServer
 * that AppTest starts for each test. Each test loads a screen with agenda(), start() or
 * waitForRows(), acts on its views, and then checks labels, toasts, dialogs or the next started
 * intent. Starting another screen from a click takes two steps: next() takes the intent and
 * start() replays it, because Robolectric never launches started activities itself. Expected dates
 * come from LocalDate.now() through day(), so they follow the server's days relative to today. The
 * tall h2000dp qualifier lets every row of a list exist as a child view at once.
 */
package com.elvavan.Eventbouyapp;

import android.Manifest;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.CalendarContract;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.app.Dialog;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.elvavan.Eventbouyapp.bwsmartcity.AgendaActivity;
import com.elvavan.Eventbouyapp.bwsmartcity.QandAActivity;
import com.elvavan.Eventbouyapp.bwsmartcity.Session_Activity;
import com.elvavan.Eventbouyapp.bwsmartcity.SpeakerActivity;
import com.elvavan.Eventbouyapp.bwsmartcity.SpeakerDetailsActivity;
import com.elvavan.Eventbouyapp.common.StaticData;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The agenda days are dated from the day the stand-in server starts: yesterday, today, then two days with the same workshop. */
@Config(qualifiers = "h2000dp")
public class AgendaTest extends AppTest {

    /**
     * Today's rows in server order. The search and calendar tests compare whole lists against it,
     * so the order of the entries matters as much as the names.
     */
    private static final List<String> TODAYS_SESSIONS = Arrays.asList("Opening keynote", "Smart mobility panel", "Smart parking demo");

    @Test
    public void agendaOpensOnTodayArrowsStepDaysAndOfflineShowsStoredCopy() throws Exception {
        // agenda() has already waited for all four days and settled the layout, so the pager item
        // and the date label can be read at once.
        AgendaActivity agenda = agenda();
        ViewPager pager = agenda.findViewById(R.id.pager);
        // Page 0 is yesterday, so opening on page 1 shows that the agenda jumps to today's date
        // rather than to the first day.
        assertEquals(1, pager.getCurrentItem());
        // The label is compared with LocalDate.toString(), so it must read in the yyyy-MM-dd form.
        assertEquals(day(0).toString(), text(agenda, R.id.agendaSessionDate));

        // From page 1, backward lands on page 0 and shows yesterday. The two forward clicks then
        // pass today and stop on page 2, tomorrow.
        agenda.findViewById(R.id.agendaBackwardBtn).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(day(-1).toString(), text(agenda, R.id.agendaSessionDate));
        agenda.findViewById(R.id.agendaForwardBtn).performClick();
        agenda.findViewById(R.id.agendaForwardBtn).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(day(1).toString(), text(agenda, R.id.agendaSessionDate));

        // the last two days hold the same workshop: moving onto the second offers to skip it
        agenda.findViewById(R.id.agendaForwardBtn).performClick();
        // Page 3 repeats page 2's workshop, so arriving there opens a dialog that names both days
        // through spoken(). For example, days on the 22nd and 23rd read "22nd" and "23rd" followed
        // by the month name.
        assertEquals(3, pager.getCurrentItem());
        assertEquals("The same session is scheduled from " + spoken(day(1)) + " to " + spoken(day(2)) + ". Go to the next session?",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.customDialogDescription)).getText().toString());

        // With no network, a fresh agenda must rebuild all four pages from the copy that the first
        // load stored, and it must still open on today.
        offline();
        AgendaActivity offline = start(AgendaActivity.class);
        ViewPager stored = offline.findViewById(R.id.pager);
        assertEquals(4, stored.getAdapter().getCount());
        assertEquals(1, stored.getCurrentItem());
    }

    @Test
    public void sessionsListExpandToPartsAndSearchByNameStartWithOrWithoutExpandedSection() throws Exception {
        AgendaActivity agenda = agenda();
        // Before any search or expansion, today's page shows only the three sessions, with no
        // speaker parts.
        assertEquals(TODAYS_SESSIONS, rows(agenda));
        Menu menu = ((Toolbar) agenda.findViewById(R.id.toolbar)).getMenu();
        // The toolbar's search item must take its icon from the search drawable resource.
        assertEquals(R.drawable.ic_search_black_24dp, shadowOf(menu.findItem(R.id.search).getIcon()).getCreatedFromResId());
        SearchView search = (SearchView) menu.findItem(R.id.search).getActionView();

        // A query of "Smart" drops only the keynote. Later, the lower-case "smart p" still
        // matches, so the search treats case the same either way.
        search.setQuery("Smart", false);
        assertEquals(Arrays.asList("Smart mobility panel", "Smart parking demo"), rows(agenda));
        // Clearing the query must bring back the full, unfiltered list.
        search.setQuery("", false);
        assertEquals(TODAYS_SESSIONS, rows(agenda));

        // Touching the second row's name expands it and inserts its two speaker parts directly
        // below it. This pushes the third session down to index 4.
        touch(sessionList(agenda).getChildAt(1), R.id.session_name);
        assertEquals(Arrays.asList("Opening keynote", "Smart mobility panel", "Arjun Mehta", "Sara Khan", "Smart parking demo"), rows(agenda));
        // Even with a section expanded, the query hides the parts and every session that does not
        // match, leaving a single row.
        search.setQuery("smart p", false);
        assertEquals(Arrays.asList("Smart parking demo"), rows(agenda));
        search.setQuery("", false);

        // a part opens as a session of its own, named by its speaker, with its picture
        sessionList(agenda).getChildAt(2).performClick();
        // Clearing the query left the second session expanded, so child 2 is its first part. Its
        // click starts a Session_Activity titled with that speaker's name.
        Session_Activity part = start(Session_Activity.class, next(agenda, Session_Activity.class));
        assertEquals("Arjun Mehta", text(part, R.id.sessionName));
        assertEquals(View.VISIBLE, part.findViewById(R.id.imageCardView).getVisibility());
        // The part's image must end up as the 64-pixel server picture rather than the app's
        // fallback icon.
        waitForPicture(part.findViewById(R.id.image));
    }

    @Test
    public void calendarItemAddsTheDaysSessionsOnceAfterPermissionAndConfirm() throws Exception {
        AgendaActivity agenda = agenda();
        Menu menu = ((Toolbar) agenda.findViewById(R.id.toolbar)).getMenu();
        // Calendar permission is not granted yet, so the first tap requests it with code 17
        // instead of writing anything.
        menu.performIdentifierAction(R.id.addcal, 0);
        assertEquals(17, shadowOf(agenda).getLastRequestedPermission().requestCode);
        String[] calendar = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
        // The permission is granted on the shadow application, and the result callback is then
        // called by hand with that same code, as the system would. Accepting the confirmation
        // dialog that follows starts the inserts.
        shadowOf(agenda.getApplication()).grantPermissions(calendar);
        agenda.onRequestPermissionsResult(17, calendar, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the inserts and the toast that the dialog click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        List<String> titles = new ArrayList<>();
        // Every event inserted through the content resolver is collected in order. Each one must
        // carry the device's default time zone id.
        for (ShadowContentResolver.InsertStatement insert : shadowOf(agenda.getContentResolver()).getInsertStatements()) {
            ContentValues event = insert.getContentValues();
            titles.add(event.getAsString(CalendarContract.Events.TITLE));
            assertEquals(TimeZone.getDefault().getID(), event.getAsString(CalendarContract.Events.EVENT_TIMEZONE));
        }
        // Exactly today's three sessions are written, in the same order as the list shows them.
        assertEquals(TODAYS_SESSIONS, titles);
        ContentValues keynote = shadowOf(agenda.getContentResolver()).getInsertStatements().get(0).getContentValues();
        // The keynote starts at 09:00 today in the default zone, expressed in epoch milliseconds,
        // so it must equal SimpleDateFormat's parse of that local time.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(day(0) + " 09:00").getTime(), (long) keynote.getAsLong(CalendarContract.Events.DTSTART));
        assertEquals("Sessions successfully added to calendar!", toast());

        // Tapping again on the same day only shows a toast, and the insert count stays at three.
        menu.performIdentifierAction(R.id.addcal, 0);
        assertEquals("Already added in calendar", toast());
        assertEquals(3, shadowOf(agenda.getContentResolver()).getInsertStatements().size());

        // another day can still be added, once
        agenda.findViewById(R.id.agendaBackwardBtn).performClick();
        // After stepping back to yesterday, the permission is already held, so the tap goes
        // straight to the confirmation dialog. The fourth insert is then that day's first session.
        menu.performIdentifierAction(R.id.addcal, 0);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sessions successfully added to calendar!", toast());
        assertEquals("Welcome meetup", shadowOf(agenda.getContentResolver()).getInsertStatements().get(3).getContentValues().getAsString(CalendarContract.Events.TITLE));
    }

    @Test
    public void swipingByHandMovesTheDateAndArrows() throws Exception {
        // Setting the item directly, as a swipe would, must also relabel the date and hide the
        // backward arrow on the first page.
        AgendaActivity agenda = agenda();
        ((ViewPager) agenda.findViewById(R.id.pager)).setCurrentItem(0);
        assertEquals(day(-1).toString(), text(agenda, R.id.agendaSessionDate));
        assertEquals(View.INVISIBLE, agenda.findViewById(R.id.agendaBackwardBtn).getVisibility());
    }

    @Test
    public void sessionShowsDetailsAndVideoIsRatedOnceAndOpensQandAAndShare() throws Exception {
        // The share text is read from shared preferences under "share_content", so it must be
        // stored before the session opens.
        StaticData.storeUsingSharedPreference(context, "share_content", "Join me at the Smart City Summit!");
        Session_Activity session = openKeynote();
        assertEquals("Opening keynote", text(session, R.id.sessionName));
        // The time is shown as a twelve-hour range from start to end, built from the keynote's
        // server record.
        assertEquals("9:00 AM to 10:00 AM", text(session, R.id.time));
        assertEquals("Main hall", text(session, R.id.location));
        assertEquals("Why cities must plan for people first.", text(session, R.id.description));
        assertEquals(View.VISIBLE, session.findViewById(R.id.videoCardView).getVisibility());
        // In this test setup the video fragment's view is a TextView that shows the video id,
        // which is what gets checked here.
        assertEquals("KEYNOTE01", ((TextView) session.getSupportFragmentManager().findFragmentById(R.id.youtube_layout).getView()).getText().toString());
        waitForPicture(session.findViewById(R.id.sessionIcon));

        // Rating 4 and submitting sends the rating to the server. waitFor keeps idling until the
        // success toast appears.
        session.findViewById(R.id.rate).performClick();
        Dialog rating = ShadowDialog.getLatestDialog();
        ((RatingBar) rating.findViewById(R.id.ratingBarForDoct)).setRating(4);
        rating.findViewById(R.id.submitRatingIv).performClick();
        waitFor(() -> "Rated Successfully".equals(toast()));
        // the server keeps the rating: the agenda loaded afresh marks the session rated
        openKeynote().findViewById(R.id.rate).performClick();
        // A freshly loaded agenda marks the keynote as rated, so a second rate tap only shows a
        // toast.
        assertEquals("This session is already rated", toast());

        session.findViewById(R.id.qanda).performClick();
        // Q&A from the keynote passes its speaker's id, 1, in the SPEAKER_ID extra.
        assertEquals("1", next(session, QandAActivity.class).getStringExtra("SPEAKER_ID"));
        session.findViewById(R.id.share).performClick();
        // Share starts a chooser that wraps a send intent. Its EXTRA_TEXT must be the stored share
        // text.
        Intent chooser = shadowOf(session).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Join me at the Smart City Summit!", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void speakersGridOpensDetailsWithQandAAndLinks() throws Exception {
        SpeakerActivity speakers = start(SpeakerActivity.class);
        GridView grid = speakers.findViewById(R.id.gridViewSpeaker);
        // The grid fills from the network. Once it holds three speakers, settle() lays out the
        // cells so that getChildAt can return them.
        waitFor(() -> grid.getAdapter().getCount() == 3);
        settle();
        assertEquals("Arjun Mehta", text(grid.getChildAt(1), R.id.speaker_name));
        // Clicking cell 1 opens the details for the second speaker, again replayed through next()
        // and start().
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        SpeakerDetailsActivity details = start(SpeakerDetailsActivity.class, next(speakers, SpeakerDetailsActivity.class));
        assertEquals("Arjun Mehta", text(details, R.id.speaker_name));
        assertEquals("CTO, MetroLink", text(details, R.id.company));

        // The LinkedIn button opens its URL with ACTION_VIEW. Connect has no link for this
        // speaker, so it only shows a toast.
        details.findViewById(R.id.linkedIn).performClick();
        Intent linkedIn = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, linkedIn.getAction());
        assertEquals("https://www.linkedin.com/in/arjun-mehta", linkedIn.getDataString());
        details.findViewById(R.id.connect).performClick();
        assertEquals("Link is not available", toast());
        details.findViewById(R.id.qanda).performClick();
        // Q&A from the details screen passes this speaker's id, 2, rather than the keynote's.
        assertEquals("2", next(details, QandAActivity.class).getStringExtra("SPEAKER_ID"));
    }

    @Test
    public void qandAListsSpeakersWithTheGivenOneSelectedAndSendsToTheChosenOne() throws Exception {
        // Opening with SPEAKER_ID "2" must preselect the second of the three rows.
        QandAActivity qanda = start(QandAActivity.class, new Intent(context, QandAActivity.class).putExtra("SPEAKER_ID", "2"));
        ListView list = qanda.findViewById(R.id.listViewSpeaker);
        waitForRows(list, 3);
        assertEquals(Arrays.asList(false, true, false), checked(list));

        EditText question = qanda.findViewById(R.id.edtMessage);
        // A message of only spaces counts as empty and is refused with a toast, so nothing is
        // sent.
        question.setText("   ");
        qanda.findViewById(R.id.btnSend).performClick();
        assertEquals("Message can not be empty", toast());

        // Choosing row 2 clears row 1, which keeps exactly one radio checked.
        row(list, 2).findViewById(R.id.optionRad).performClick();
        assertEquals(Arrays.asList(false, false, true), checked(list));
        question.setText("How will buses share data with the metro?");
        // After the success toast, the message box is emptied.
        qanda.findViewById(R.id.btnSend).performClick();
        waitFor(() -> "Your query submitted successfully".equals(toast()));
        assertEquals("", question.getText().toString());
    }

    /** On a short screen the given speaker's row is not drawn yet when another is chosen. */
    @Test
    @Config(qualifiers = "h300dp")
    public void qandAChoosingASpeakerClearsTheGivenOneThoughItsRowIsNotShownYet() throws Exception {
        // A first screen for speaker 1 is opened and loaded on the same short screen before the
        // one under test.
        ListView first = start(QandAActivity.class, new Intent(context, QandAActivity.class).putExtra("SPEAKER_ID", "1")).findViewById(R.id.listViewSpeaker);
        waitForRows(first, 3);
        ListView list = start(QandAActivity.class, new Intent(context, QandAActivity.class).putExtra("SPEAKER_ID", "3")).findViewById(R.id.listViewSpeaker);
        waitForRows(list, 3);
        // On this short screen, the row for speaker 3 at position 2 is below the last visible
        // position.
        assertTrue(list.getLastVisiblePosition() < 2);
        // Choosing row 1 must leave only that row checked. checked() builds the off-screen row
        // later through row(), so speaker 3's radio must have been cleared even though its view
        // did not exist at click time.
        list.getChildAt(1).findViewById(R.id.optionRad).performClick();
        assertEquals(Arrays.asList(false, true, false), checked(list));
    }

    /**
     * The offset is in days from today, so -1 is yesterday and 0 is today.
     */
    private static LocalDate day(int offset) {
        return LocalDate.now().plusDays(offset);
    }

    /** "17th December", as the skip prompt names a day. */
    private static String spoken(LocalDate date) {
        int d = date.getDayOfMonth();
        // 1, 21 and 31 take "st"; 2 and 22 take "nd"; 3 and 23 take "rd". Every other day,
        // including 11, 12 and 13, falls through to "th".
        String suffix = d == 1 || d == 21 || d == 31 ? "st" : d == 2 || d == 22 ? "nd" : d == 3 || d == 23 ? "rd" : "th";
        // The month is named in English whatever the device locale, so the 2nd of March gives "2nd
        // March".
        return d + suffix + " " + date.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
    }

    /** The agenda with its days loaded and its pages and menu built. */
    private AgendaActivity agenda() throws Exception {
        AgendaActivity agenda = start(AgendaActivity.class);
        ViewPager pager = agenda.findViewById(R.id.pager);
        // The days arrive over the network, so this waits until the adapter exists and holds all
        // four pages.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        // Lays out the pages and the toolbar menu before any test reads them.
        settle();
        return agenda;
    }

    private Session_Activity openKeynote() throws Exception {
        AgendaActivity agenda = agenda();
        // Touching the keynote's name starts Session_Activity. next() returns that intent and
        // start() turns it into a live screen.
        touch(sessionList(agenda).getChildAt(0), R.id.session_name);
        return start(Session_Activity.class, next(agenda, Session_Activity.class));
    }

    /** Lets the screens lay themselves out (the tall screen holds every row). */
    private static void settle() {
        // Advancing 100 ms of main-looper time also runs delayed layout work, which a plain idle()
        // would leave waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Waits for a picture, letting the clock run for Picasso's delayed hand-over of its results. */
    private static void waitForPicture(ImageView image) throws InterruptedException {
        // Up to 100 rounds. Each round advances the main clock by 100 ms for delayed deliveries
        // and sleeps 20 ms for the background download, which is about two seconds of wall time at
        // most.
        for (int i = 0; i < 100 && !pictureLoaded(image); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue("no picture", pictureLoaded(image));
    }

    /** The session list of the day the agenda shows, laid out. */
    private static RecyclerView sessionList(AgendaActivity agenda) {
        settle();
        // Several page fragments exist at once, so the shown page is found by matching its
        // "position" argument to the pager's current item.
        int shown = ((ViewPager) agenda.findViewById(R.id.pager)).getCurrentItem();
        for (Fragment page : agenda.getSupportFragmentManager().getFragments()) {
            if (page.getArguments().getInt("position") == shown) return page.getView().findViewById(R.id.sessionlist);
        }
        // Reached only when no live fragment carries the shown position.
        throw new AssertionError("no page " + shown);
    }

    /** The names on the rows of the shown day: sessions by name, their parts by speaker. */
    private static List<String> rows(AgendaActivity agenda) {
        // Only rows laid out as children are read. The tall screen makes that every row.
        RecyclerView list = sessionList(agenda);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.session_name);
            // Session rows carry session_name, while part rows have only session_child_name, so a
            // null first lookup falls back to the speaker's name.
            names.add((name != null ? name : (TextView) list.getChildAt(i).findViewById(R.id.session_child_name)).getText().toString());
        }
        return names;
    }

    private static List<Boolean> checked(ListView list) {
        List<Boolean> checked = new ArrayList<>();
        // row() lays the list out for each position, so rows that are off screen are built before
        // their radio is read.
        for (int i = 0; i < list.getAdapter().getCount(); i++) checked.add(((RadioButton) row(list, i).findViewById(R.id.optionRad)).isChecked());
        return checked;
    }

    /** The stand-in server draws every picture 64 pixels square; the app's fallback icons differ. */
    private static boolean pictureLoaded(ImageView image) {
        // Checking for a width of 64 tells a downloaded picture apart from the app's own
        // drawables.
        return image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 64;
    }
}

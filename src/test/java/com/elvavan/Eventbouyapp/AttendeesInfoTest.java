/*
 * Exercises the attendee, chat, contact, about, FAQ, document, link and venue screens against the
 * EventServer from AppTest. Each test starts a screen, waits for its list to fill, and uses row()
 * to lay out rows before clicking or reading them. Screens that keep a stored copy are started a
 * second time after offline(), or reopened with the same intent, to check that copy. The venue
 * tests set the location providers and a last fix before reaching the venue through the home menu.
 * Another test counts NetworkDispatcher threads to see that a second About screen starts no more
 * of them.
 */
package com.elvavan.Eventbouyapp;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.android.volley.NetworkDispatcher;
import com.elvavan.Eventbouyapp.bwsmartcity.AboutActivity;
import com.elvavan.Eventbouyapp.bwsmartcity.AttendeesActivity;
import com.elvavan.Eventbouyapp.bwsmartcity.ChatActivity;
import com.elvavan.Eventbouyapp.bwsmartcity.ContactUsActivity;
import com.elvavan.Eventbouyapp.bwsmartcity.FAQsActivity;
import com.elvavan.Eventbouyapp.bwsmartcity.Menu_Activity;
import com.elvavan.Eventbouyapp.bwsmartcity.OpenDocuUrlActivity;
import com.elvavan.Eventbouyapp.bwsmartcity.SHRMConnect;
import com.elvavan.Eventbouyapp.bwsmartcity.SlidoActivity;
import com.elvavan.Eventbouyapp.bwsmartcity.VenueActivity;
import com.elvavan.Eventbouyapp.bwsmartcity.eKITActivity;
import com.elvavan.Eventbouyapp.common.StaticData;
import com.elvavan.Eventbouyapp.model.AttendeeModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AttendeesInfoTest extends AppTest {

    @Test
    public void attendeesAreListedFilteredByNameDesignationOrEmailAndKeptOffline() throws Exception {
        AttendeesActivity attendees = start(AttendeesActivity.class);
        ListView list = attendees.findViewById(R.id.listViewAttendee);
        waitForRows(list, 3);
        EditText search = attendees.findViewById(R.id.SearchEdittext);
        // Each pair is a query and the only attendee it must leave. Upper-case text matches a
        // designation, a fragment matches an email, and lower-case text matches a name, so
        // matching ignores case across all three fields.
        String[][] cases = {{"PLANNER", "Vikram Shah"}, {"citydata", "Meera Iyer"}, {"rahul", "Rahul Verma"}};
        for (String[] c : cases) {
            search.setText(c[0]);
            ListView filtered = attendees.findViewById(R.id.listViewAttendee);
            assertEquals(1, filtered.getAdapter().getCount());
            assertEquals(c[1], ((AttendeeModel) filtered.getAdapter().getItem(0)).getAttendeeName());
        }

        // Offline, a new screen must list all three attendees from the stored copy. Its rows are
        // built through row().
        offline();
        AttendeesActivity stored = start(AttendeesActivity.class);
        ListView storedList = stored.findViewById(R.id.listViewAttendee);
        assertEquals(3, storedList.getAdapter().getCount());
        assertEquals("Meera Iyer", text(row(storedList, 1), R.id.txtAttendeeName));
    }

    @Test
    public void chatFromAnAttendeeShowsTheConversationAndSendsAStoredMessage() throws Exception {
        AttendeesActivity attendees = start(AttendeesActivity.class);
        ListView list = attendees.findViewById(R.id.listViewAttendee);
        waitForRows(list, 3);
        // Row 0's chat button opens a conversation with that attendee. The same intent is used
        // again later to reopen it.
        row(list, 0).findViewById(R.id.chatBtn).performClick();
        Intent toChat = next(attendees, ChatActivity.class);
        ChatActivity chat = start(ChatActivity.class, toChat);
        assertEquals("Vikram Shah", text(chat, R.id.toolbar_title));
        RecyclerView messages = chat.findViewById(R.id.chatList);
        // The conversation loads two messages. The first shows the sender's name, while the second
        // hides its name line.
        waitFor(() -> messages.getAdapter() != null && messages.getAdapter().getItemCount() == 2);
        assertEquals("Hi Asha, are you at the summit?", text(row(messages, 0), R.id.txtChatMessage));
        assertEquals("Vikram Shah", text(row(messages, 0), R.id.txtChatName));
        assertEquals(View.GONE, row(messages, 1).findViewById(R.id.txtChatName).getVisibility());

        EditText box = chat.findViewById(R.id.etxt_message);
        box.setText("See you at lunch");
        // Sending appends a third row once the reply arrives, and the box is cleared.
        chat.findViewById(R.id.btn_send).performClick();
        waitFor(() -> messages.getAdapter().getItemCount() == 3);
        assertEquals("See you at lunch", text(row(messages, 2), R.id.txtChatMessage));
        assertEquals("", box.getText().toString());

        // Reopening with the same intent must show the sent message as the third row again.
        ChatActivity reopened = start(ChatActivity.class, toChat);
        RecyclerView stored = reopened.findViewById(R.id.chatList);
        waitFor(() -> stored.getAdapter() != null && stored.getAdapter().getItemCount() == 3);
        assertEquals("See you at lunch", text(row(stored, 2), R.id.txtChatMessage));
    }

    @Test
    public void contactUsListsTeamsWithTheDateSendsAQuestionAndRefusesAnEmptyOne() throws Exception {
        // The screen formats the stored "event_date" as day, short month and year.
        StaticData.storeUsingSharedPreference(context, "event_date", "2026-12-18");
        ContactUsActivity contact = start(ContactUsActivity.class);
        ListView list = contact.findViewById(R.id.listCardView);
        // Five rows come back. Row 3 shows a team name and row 4 a contact name.
        waitForRows(list, 5);
        assertEquals("18 Dec, 2026", text(contact, R.id.date));
        assertEquals("Speakers", text(row(list, 3), R.id.txtTeamName));
        assertEquals("Neha Joshi", text(row(list, 4), R.id.txtContactName));

        // With a contact chosen but an empty box, the send is refused with a toast.
        row(list, 4).findViewById(R.id.optionRad).performClick();
        contact.findViewById(R.id.btnSend).performClick();
        assertEquals("Please enter question", toast());

        EditText box = contact.findViewById(R.id.edtMessage);
        box.setText("Can I get the slides of the keynote?");
        // A real question is posted, and the box is emptied after the success toast.
        contact.findViewById(R.id.btnSend).performClick();
        waitFor(() -> "Your query has been submitted successfully".equals(toast()));
        assertEquals("", box.getText().toString());
    }

    @Test
    public void aboutShowsTextAddressAndPicturesAlsoOffline() throws Exception {
        AboutActivity about = start(AboutActivity.class);
        // The picture pager's adapter appears only once the about data has loaded.
        waitFor(() -> ((ViewPager) about.findViewById(R.id.view_pager)).getAdapter() != null);
        assertAbout(about);

        // Offline, a fresh screen must show the same text, address and pictures from its stored
        // copy.
        offline();
        assertAbout(start(AboutActivity.class));
    }

    @Test
    public void aboutOpenedAgainStartsNoMoreRequestThreads() throws Exception {
        AboutActivity about = start(AboutActivity.class);
        waitFor(() -> ((ViewPager) about.findViewById(R.id.view_pager)).getAdapter() != null);
        // Counts the dispatcher threads after the first screen has loaded. The second screen must
        // leave that count unchanged.
        long threads = requestThreads();
        AboutActivity again = start(AboutActivity.class);
        waitFor(() -> ((ViewPager) again.findViewById(R.id.view_pager)).getAdapter() != null);
        assertEquals(threads, requestThreads());
    }

    private static long requestThreads() {
        // NetworkDispatcher is a Thread subclass in Volley, so request threads can be picked out
        // from all live threads by type.
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof NetworkDispatcher).count();
    }

    private static void assertAbout(Activity about) {
        assertEquals("The Smart City Summit brings city leaders, planners and makers together for two days of talks and workshops.",
                text(about, R.id.txtAbout));
        assertEquals("Hall 3, Expo Centre, Pune 411001", text(about, R.id.txtEventAddress));
        // The picture pager must hold exactly two pages.
        assertEquals(2, ((ViewPager) about.findViewById(R.id.view_pager)).getAdapter().getCount());
    }

    @Test
    public void faqsListQuestionsWithAnswers() throws Exception {
        FAQsActivity faqs = start(FAQsActivity.class);
        ListView list = faqs.findViewById(R.id.listViewFaq);
        // Two FAQs are listed, and row 1 shows its question together with its answer.
        waitForRows(list, 2);
        assertEquals("Is lunch provided?", text(row(list, 1), R.id.txtQuestion));
        assertEquals("Yes, lunch is served in Hall 1 on both days.", text(row(list, 1), R.id.txtAnswer));
    }

    @Test
    public void documentsOpenTheirPdfOrSayItIsMissing() throws Exception {
        eKITActivity ekit = start(eKITActivity.class);
        RecyclerView docs = ekit.findViewById(R.id.recyclerViewEkit);
        // Two documents are listed. Only the first has a PDF, so only it opens the document view.
        waitFor(() -> docs.getAdapter().getItemCount() == 2);
        assertEquals("Venue map and schedule", text(row(docs, 0), R.id.tv_desc));

        row(docs, 1).findViewById(R.id.img_ekit).performClick();
        // The document without a PDF only shows a toast. The one with a PDF starts
        // OpenDocuUrlActivity titled with the document's name.
        assertEquals("Pdf document not found", toast());
        row(docs, 0).findViewById(R.id.img_ekit).performClick();
        OpenDocuUrlActivity doc = start(OpenDocuUrlActivity.class, next(ekit, OpenDocuUrlActivity.class));
        assertEquals("Event guide", text(doc, R.id.toolbar_title));
        // The web view loads the server's file URL directly. Fetching that URL must return the PDF
        // content type.
        String loaded = shadowOf((WebView) doc.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(server.fileUrl("docs/guide.pdf"), loaded);
        assertEquals("application/pdf", new URL(loaded).openConnection().getContentType());
    }

    @Test
    public void slidoAndShrmConnectLinksOpenInTheDocumentView() throws Exception {
        SlidoActivity slido = start(SlidoActivity.class);
        ListView links = slido.findViewById(R.id.listViewLinks);
        waitForRows(links, 2);
        assertEquals("Day 2 questions", text(row(links, 1), R.id.txtLinkTitle));
        // Clicking link row 1 opens the document view, which loads that link's URL.
        links.performItemClick(row(links, 1), 1, 1);
        OpenDocuUrlActivity doc = start(OpenDocuUrlActivity.class, next(slido, OpenDocuUrlActivity.class));
        assertEquals("https://slido.example/event/day2", shadowOf((WebView) doc.findViewById(R.id.webView)).getLastLoadedUrl());

        SHRMConnect shrm = start(SHRMConnect.class);
        ListView shrmLinks = shrm.findViewById(R.id.listViewLinks);
        waitForRows(shrmLinks, 1);
        shrmLinks.performItemClick(row(shrmLinks, 0), 0, 0);
        // For SHRMConnect the URL is checked in the started intent's "url" extra instead of in a
        // web view.
        assertEquals("https://connect.example/forum", next(shrm, OpenDocuUrlActivity.class).getStringExtra("url"));
    }

    @Test
    public void venueFromTheMenuHandsTheFixAndAddressToTheMapApp() throws Exception {
        // A known GPS fix is set before the venue screen asks for a location.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(18.5204);
        fix.setLongitude(73.8567);
        gps(true).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        Menu_Activity menu = tapVenue();
        VenueActivity venue = start(VenueActivity.class, next(menu, VenueActivity.class));
        // The address arrives from the network. The directions tap then hands the fix and the
        // address to a map app.
        waitFor(() -> text(venue, R.id.txtEventAddress).equals("Hall 3, Expo Centre, Pune 411001"));
        venue.findViewById(R.id.txtDirection).performClick();
        Intent map = shadowOf(venue).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The geo URI holds the latitude and longitude, then q= with the address percent-encoded:
        // spaces become %20 and commas %2C.
        assertEquals("geo:18.5204,73.8567?q=Hall%203%2C%20Expo%20Centre%2C%20Pune%20411001", map.getData().toString());
    }

    @Test
    public void venueWithGpsOffOffersTheLocationSettings() throws Exception {
        // With both providers off, the home menu shows a snackbar instead of opening the venue
        // screen.
        gps(false);
        Menu_Activity menu = tapVenue();
        waitFor(() -> menu.findViewById(R.id.snackbar_action) != null);
        menu.findViewById(R.id.snackbar_action).performClick();
        // The snackbar action raises a dialog whose positive button opens the system location
        // settings.
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(menu).getNextStartedActivity().getAction());
    }

    /** Grants coarse location and turns the location providers on or off. */
    private ShadowLocationManager gps(boolean on) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager location = shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        // GPS and network both follow the flag, so when it is off neither provider can supply a
        // location.
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
        return location;
    }

    /** Opens the home menu and taps its Venue entry (menu id 7). */
    private Menu_Activity tapVenue() throws InterruptedException {
        Menu_Activity menu = start(Menu_Activity.class);
        ListView entries = menu.findViewById(R.id.listView);
        // The menu holds 19 entries, and position 6 is the seventh, the Venue entry.
        waitForRows(entries, 19);
        entries.performItemClick(row(entries, 6), 6, 6);
        return menu;
    }
}

/*
 * Drives the awards, partners, sponsors, gallery and beacon-gallery screens end to end against the
 * test server, using helpers inherited from AppTest. start launches a screen, next takes the
 * intent a screen has just started, waitFor is given a condition that a background load has
 * landed, and row and text read list cells. Each test follows a user's path: it clicks views and
 * feeds each captured intent into the next start, so the screens are chained the way the app
 * chains them. Local helpers open the first award category and its first winner. Two more lay out
 * a window and pull a pager's fragment page, so pagers and grids have views to read.
 */
package com.elvavan.Eventbouyapp;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.elvavan.Eventbouyapp.bwsmartcity.AwardDetailsActivity;
import com.elvavan.Eventbouyapp.bwsmartcity.AwardWinnerProfile;
import com.elvavan.Eventbouyapp.bwsmartcity.AwardsWinnerListActivity;
import com.elvavan.Eventbouyapp.bwsmartcity.BeaconGalleryActivity;
import com.elvavan.Eventbouyapp.bwsmartcity.EnlargeViewGallery;
import com.elvavan.Eventbouyapp.bwsmartcity.GalleryActivity;
import com.elvavan.Eventbouyapp.bwsmartcity.PartnersActivityNew;
import com.elvavan.Eventbouyapp.bwsmartcity.PartnersDetailsActivity;
import com.elvavan.Eventbouyapp.bwsmartcity.PartnersProfileActivity;
import com.elvavan.Eventbouyapp.bwsmartcity.SponsorsActivity;
import com.elvavan.Eventbouyapp.bwsmartcity.SponsorsDetailActivity;
import com.elvavan.Eventbouyapp.model.AwardWinnerCategoryModel;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test builds its screens afresh through start. The class keeps no fields; it shares only the
 * server and context from AppTest.
 */
public class AwardsPartnersGalleryTest extends AppTest {

    @Test
    public void awardCategoriesOpenTheirWinnersShareAndShowOfflineFromTheStoredCopy() throws Exception {
        // The category list loads in the background, so every read of a RecyclerView first waits
        // for its adapter to reach the expected count; here the server supplies two categories.
        AwardsWinnerListActivity awards = start(AwardsWinnerListActivity.class);
        RecyclerView categories = awards.findViewById(R.id.awardsRecyclerView);
        waitFor(() -> categories.getAdapter().getItemCount() == 2);
        // The first category reports two winners, which the details screen below then lists.
        assertEquals("2 WINNERS", text(row(categories, 0), R.id.categoryWinnerCountTextView));

        row(categories, 0).performClick();
        // next returns the intent the list screen started for the clicked row, carrying the
        // category extras, and start launches the details screen with it, as the app would.
        AwardDetailsActivity details = start(AwardDetailsActivity.class, next(awards, AwardDetailsActivity.class));
        RecyclerView winners = details.findViewById(R.id.winnerRecyclerView);
        waitFor(() -> winners.getAdapter().getItemCount() == 2);
        assertEquals("Metro Link Team", text(row(winners, 0), R.id.awardWinnerNameTextView));

        details.findViewById(R.id.shareBtn).performClick();
        // The share button starts a chooser, and the chooser keeps the actual send intent in
        // EXTRA_INTENT, which is where the text is read from.
        Intent share = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the category name, its description and its image URL, joined by
        // newlines.
        assertEquals("Smart Mobility\nIdeas that move people faster\n" + server.fileUrl("awards/mobility.png"),
                share.getStringExtra(Intent.EXTRA_TEXT));

        // After offline(), a fresh list screen must fill itself from the copy stored during the
        // online load above; the test reads it at once, without waiting.
        offline();
        AwardsWinnerListActivity offline = start(AwardsWinnerListActivity.class);
        RecyclerView stored = offline.findViewById(R.id.awardsRecyclerView);
        assertEquals("Clean Energy", text(row(stored, 1), R.id.categoryNameTextView));
        assertEquals("1 WINNERS", text(row(stored, 1), R.id.categoryWinnerCountTextView));
    }

    @Test
    public void awardCategoryWithoutADescriptionHidesItAndStillListsAndSharesItsWinners() throws Exception {
        AwardsWinnerListActivity awards = start(AwardsWinnerListActivity.class);
        RecyclerView categories = awards.findViewById(R.id.awardsRecyclerView);
        waitFor(() -> categories.getAdapter().getItemCount() == 2);
        row(categories, 0).performClick();
        Intent open = next(awards, AwardDetailsActivity.class);
        // Dropping the description extra mimics a category that has none; the rest of the intent
        // is the one the list screen built.
        open.removeExtra("categoryDescription");
        AwardDetailsActivity details = start(AwardDetailsActivity.class, open);
        // Without a description the label is hidden, not left blank.
        assertEquals(View.GONE, details.findViewById(R.id.categoryDescriptionTextView).getVisibility());
        RecyclerView winners = details.findViewById(R.id.winnerRecyclerView);
        waitFor(() -> winners.getAdapter().getItemCount() == 2);
        details.findViewById(R.id.shareBtn).performClick();
        Intent share = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The description slot stays in the shared text as an empty line, so the name and the URL
        // are separated by two newlines.
        assertEquals("Smart Mobility\n\n" + server.fileUrl("awards/mobility.png"), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void winnerCommentsAreAddedAndLikesKeptByTheServer() throws Exception {
        // Reaches the first winner's profile through the list and details screens, the same path a
        // user takes.
        AwardWinnerProfile profile = openWinner(openMobilityAwards());
        assertEquals("Metro Link Team", text(profile, R.id.profileNametextView));
        RecyclerView comments = profile.findViewById(R.id.commentRecyclerView);
        // One comment is already stored on the server for this winner.
        waitFor(() -> comments.getAdapter().getItemCount() == 1);
        assertEquals("Vikram Shah", text(row(comments, 0), R.id.winnerCommentName));

        // Posting with an empty box only shows a toast.
        profile.findViewById(R.id.postCommentBtn).performClick();
        assertEquals("Please enter comment..", toast());
        EditText box = profile.findViewById(R.id.commentEditText);
        box.setText("Great work & more");
        profile.findViewById(R.id.postCommentBtn).performClick();
        // The new comment is appended as the second row, credited to the name the app posts with,
        // and the box is cleared for the next one.
        waitFor(() -> comments.getAdapter().getItemCount() == 2);
        assertEquals("Great work & more", text(row(comments, 1), R.id.winnerCommentText));
        assertEquals("Asha Rao", text(row(comments, 1), R.id.winnerCommentName));
        assertEquals("", box.getText().toString());

        // The heart toggles. With the count at 1 and no like from the user yet, a tap makes it 2
        // and shows the liked toast.
        assertEquals("1", text(profile, R.id.countLike));
        profile.findViewById(R.id.likeBtnIv).performClick();
        waitFor(() -> text(profile, R.id.countLike).equals("2"));
        assertEquals("You liked Metro Link Team", toast());

        // back to the category and the winner again: the count, the like and the comment come from the server
        profile.onBackPressed();
        // Pressing back on the profile starts the category screen again, and next picks up that
        // intent. Opening the winner anew then reads the count, the like state and the comments
        // fresh from the server.
        AwardWinnerProfile again = openWinner(start(AwardDetailsActivity.class, next(profile, AwardDetailsActivity.class)));
        assertEquals("2", text(again, R.id.countLike));
        RecyclerView stored = again.findViewById(R.id.commentRecyclerView);
        waitFor(() -> stored.getAdapter().getItemCount() == 2);
        // The server now records the user's like, so the same tap unlikes and takes the count from
        // 2 back to 1.
        again.findViewById(R.id.likeBtnIv).performClick();
        waitFor(() -> text(again, R.id.countLike).equals("1"));
        assertEquals("You unliked Metro Link Team", toast());
    }

    @Test
    public void partnerTabsListTheirPartnersAndTheDetailsScreenWorksWithACategorysExtras() throws Exception {
        // The partners screen builds one tab per partner category returned by the server; each tab
        // is a fragment page holding a grid of that category's partners.
        PartnersActivityNew partners = start(PartnersActivityNew.class);
        TabLayout tabs = partners.findViewById(R.id.tabsDirectory);
        waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("Media Partners", tabs.getTabAt(1).getText().toString());
        ViewPager pager = partners.findViewById(R.id.viewPagerDirectory);
        // A ViewPager creates its pages during measure and layout, so the window is laid out
        // before the pages are read.
        layout(partners.getWindow().getDecorView());
        View tech = page(pager, 0);
        View media = page(pager, 1);
        assertEquals("2 PARTNERS", text(tech, R.id.winnerCountTextView));
        GridView techGrid = tech.findViewById(R.id.winnerRecyclerView);
        GridView mediaGrid = media.findViewById(R.id.winnerRecyclerView);
        // Each page loads its own grid: the first category has two partners and the second has
        // one.
        waitFor(() -> techGrid.getCount() == 2 && mediaGrid.getCount() == 1);
        assertEquals("City Times", text(row(mediaGrid, 0), R.id.winnerNameTextView));

        // touch is given a cell and the id of the view to tap; tapping the image opens that
        // partner's profile.
        touch(row(techGrid, 0), R.id.winnerProfileImage);
        PartnersProfileActivity profile = start(PartnersProfileActivity.class, next(partners, PartnersProfileActivity.class));
        assertEquals("DataGrid Labs", text(profile, R.id.profileNametextView));

        // the same extras the tabs' pages get
        AwardWinnerCategoryModel category = partners.categoryList.get(0);
        // PartnersDetailsActivity reads a category from these five extras, each taken from the
        // category model.
        Intent extras = new Intent(context, PartnersDetailsActivity.class)
                .putExtra("categoryId", category.getAwardsCategoryId())
                .putExtra("categoryName", category.getAwardsCategoryName())
                .putExtra("categoryWinnerCount", category.getAwardsWinnerCount())
                .putExtra("categoryImage", category.getAwardsCategoryImage())
                .putExtra("categoryDescription", category.getAwardCategoryInfo());
        PartnersDetailsActivity details = start(PartnersDetailsActivity.class, extras);
        assertEquals("2 PARTNERS", text(details, R.id.winnerCountTextView));
        RecyclerView list = details.findViewById(R.id.winnerRecyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Tapping a partner's name in the details list starts the profile screen, with the name in
        // the profileName extra.
        touch(row(list, 0), R.id.winnerNameTextView);
        assertEquals("DataGrid Labs", next(details, PartnersProfileActivity.class).getStringExtra("profileName"));
    }

    @Test
    public void reopenedPartnersScreenKeepsItsOwnTabsWhenTheEarlierScreensAnswerComesLate() throws Exception {
        // Two partners screens are open at once, and the first one's answer may arrive after the
        // second has asked. Each must end with exactly its own two tabs, with none added by the
        // other screen's answer.
        PartnersActivityNew first, second;
        synchronized (server) { // the server answers once both screens have asked
            first = start(PartnersActivityNew.class);
            second = start(PartnersActivityNew.class);
        }
        TabLayout firstTabs = first.findViewById(R.id.tabsDirectory);
        TabLayout secondTabs = second.findViewById(R.id.tabsDirectory);
        // The test waits until both screens have some tabs, then requires exactly two on each, so
        // tabs added twice would show up as a higher count.
        waitFor(() -> firstTabs.getTabCount() > 0 && secondTabs.getTabCount() > 0);
        assertEquals(2, firstTabs.getTabCount());
        assertEquals(2, secondTabs.getTabCount());
    }

    @Test
    public void sponsorTabsShowTheirSponsorsAndASponsorsEmptyLinksSayNotAvailable() throws Exception {
        // Once the two tabs arrive, the first tab's sponsors fill the grid.
        SponsorsActivity sponsors = start(SponsorsActivity.class);
        TabLayout tabs = sponsors.findViewById(R.id.tabs);
        waitFor(() -> tabs.getTabCount() == 2);
        GridView grid = sponsors.findViewById(R.id.gridViewGallery12);
        assertEquals("AquaSense", text(row(grid, 1), R.id.sponsorName));

        // Selecting the second tab refills the same grid in place, so its count is checked without
        // waiting.
        tabs.getTabAt(1).select();
        assertEquals(1, grid.getCount());
        // performItemClick passes the cell, its position and an id, as a user's tap would.
        grid.performItemClick(row(grid, 0), 0, 0);
        SponsorsDetailActivity detail = start(SponsorsDetailActivity.class, next(sponsors, SponsorsDetailActivity.class));
        assertEquals("ParkEasy", text(detail, R.id.speakerNameTxt));
        // The sponsor's level shows in the designation field.
        assertEquals("Silver", text(detail, R.id.speakerdesignationTxt));
        detail.findViewById(R.id.twitterBtn).performClick();
        assertEquals("Twitter profile not available", toast());
    }

    @Test
    public void galleryOpensFoldersPicturesAloneOrSwipingThroughTheirFolderAndVideos() throws Exception {
        // At top level the gallery grid holds a folder, a single picture and a video, in that
        // order.
        GalleryActivity gallery = start(GalleryActivity.class);
        GridView grid = gallery.findViewById(R.id.gridViewGallery);
        waitFor(() -> grid.getCount() == 3);
        assertEquals("Day 1", text(row(grid, 0), R.id.textViewFolderName));

        // A lone picture opens the enlarged viewer with just its URL, and the counter is hidden
        // because there is nothing to swipe through.
        grid.performItemClick(row(grid, 1), 1, 1);
        Intent picture = next(gallery, EnlargeViewGallery.class);
        assertEquals(server.fileUrl("gallery/expo.jpg"), picture.getStringExtra("image"));
        EnlargeViewGallery alone = start(EnlargeViewGallery.class, picture);
        assertEquals(View.GONE, alone.findViewById(R.id.gallery_count).getVisibility());

        // A video goes to an outside player through an ACTION_VIEW intent whose data is the video
        // URL.
        grid.performItemClick(row(grid, 2), 2, 2);
        Intent video = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals(server.fileUrl("gallery/highlights.mp4"), video.getDataString());

        // Opening the folder replaces the grid's content with the folder's three entries, in the
        // same grid.
        grid.performItemClick(row(grid, 0), 0, 0);
        assertEquals(3, grid.getCount());
        // the grid hands the picture's cell on to the video when it scrolls: the play mark shows again
        View reused = grid.getAdapter().getView(1, grid.getAdapter().getView(0, null, grid), grid);
        assertEquals(View.VISIBLE, reused.findViewById(R.id.imageviewVideoPlayer).getVisibility());
        assertEquals("Panel", text(row(grid, 2), R.id.textViewFolderName));
        // A picture inside a folder opens the viewer over only that folder's pictures, so the
        // video is left out and the clicked picture is the second of two.
        grid.performItemClick(row(grid, 2), 2, 2);
        EnlargeViewGallery swiping = start(EnlargeViewGallery.class, next(gallery, EnlargeViewGallery.class));
        assertEquals("2 of 2", text(swiping, R.id.gallery_count));
        ViewPager pages = swiping.findViewById(R.id.detailsgalleryViewPager);
        // Moving the pager updates the counter at once. The counter is the position plus one over
        // the picture count, so page 0 reads 1 of 2.
        pages.setCurrentItem(0);
        assertEquals("1 of 2", text(swiping, R.id.gallery_count));

        // Back from inside a folder returns the grid to the top level instead of leaving the
        // screen.
        gallery.onBackPressed();
        assertEquals("Expo hall", text(row(grid, 1), R.id.textViewFolderName));
    }

    @Test
    public void beaconGalleryPagesThroughItsFourImages() {
        // The beacon gallery pages through images bundled as resources, so nothing waits on the
        // server.
        BeaconGalleryActivity beacons = start(BeaconGalleryActivity.class);
        ViewPager pager = beacons.findViewById(R.id.beaconGalleryViewPager);
        layout(beacons.getWindow().getDecorView());
        assertEquals(4, pager.getAdapter().getCount());
        // Passing false skips the smooth scroll, so the current item changes at once; a second
        // layout then builds the pages around the new position.
        pager.setCurrentItem(3, false);
        layout(beacons.getWindow().getDecorView());
        assertEquals(3, pager.getCurrentItem());
        ImageView image = pager.getChildAt(0).findViewById(R.id.beaconGalleryImage);
        // The Robolectric shadow reports which drawable resource the image was created from.
        assertEquals(R.drawable.login_bottom, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    /**
     * Opens the list screen, waits for its two categories and opens the first one's details.
     */
    private AwardDetailsActivity openMobilityAwards() throws Exception {
        AwardsWinnerListActivity awards = start(AwardsWinnerListActivity.class);
        RecyclerView categories = awards.findViewById(R.id.awardsRecyclerView);
        waitFor(() -> categories.getAdapter().getItemCount() == 2);
        row(categories, 0).performClick();
        return start(AwardDetailsActivity.class, next(awards, AwardDetailsActivity.class));
    }

    /**
     * Waits for the details screen's two winners and opens the first winner's profile.
     */
    private AwardWinnerProfile openWinner(AwardDetailsActivity details) throws Exception {
        RecyclerView winners = details.findViewById(R.id.winnerRecyclerView);
        waitFor(() -> winners.getAdapter().getItemCount() == 2);
        row(winners, 0).performClick();
        return start(AwardWinnerProfile.class, next(details, AwardWinnerProfile.class));
    }

    /** The view of a ViewPager's fragment page. */
    private static View page(ViewPager pager, int position) {
        // For a page the adapter has already made, instantiateItem hands back that same fragment,
        // so this reads the live page instead of creating a new one.
        Fragment fragment = (Fragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, position);
        return fragment.getView();
    }

    private static void layout(View view) {
        // Exact fixed sizes give the view tree real bounds, which pagers and grids need before
        // they create their pages and cells.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }
}

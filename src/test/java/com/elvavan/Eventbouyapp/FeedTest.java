/*
 * Drives the social feed and its comment, likes and picture screens against the test server. feed
 * waits for a screen's list to reach a row count, and post reads the model behind a row. likers
 * asks the server directly how many users like a post, so tests check what was stored and not only
 * what the screen shows. comments opens a post's comment screen from its feed row, which is how
 * most tests reach the heart and the comment box. In the fixture feed, row 0 holds post 11, row 1
 * post 10 and row 2 post 9.
 */
package com.elvavan.Eventbouyapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import com.elvavan.Eventbouyapp.bwsmartcity.ConversationActivity;
import com.elvavan.Eventbouyapp.bwsmartcity.DisplayCommentActivity;
import com.elvavan.Eventbouyapp.bwsmartcity.DisplayImageActivity;
import com.elvavan.Eventbouyapp.bwsmartcity.DisplayLikesActivity;
import com.elvavan.Eventbouyapp.model.CommentModel;
import com.elvavan.Eventbouyapp.model.NewsFeedModel;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FeedTest extends AppTest {

    /**
     * Every read of the feed goes through this wait, because the list fills from a background
     * load.
     */
    private ListView feed(ConversationActivity activity, int rows) throws InterruptedException {
        ListView list = activity.findViewById(R.id.listViewFeed);
        waitForRows(list, rows);
        return list;
    }

    /**
     * The adapter's items are the feed models, so a post's raw data can be checked apart from its
     * row's text.
     */
    private static NewsFeedModel post(ListView list, int position) {
        return (NewsFeedModel) list.getAdapter().getItem(position);
    }

    /** How many users the server counts as liking a post. */
    private int likers(String feedid) {
        // Calls the server's like-listing endpoint for user 1 and the given post, bypassing the
        // app.
        try (InputStream in = new URL(server.baseUrl() + "feed_like_display.php?userid=1&feedid=" + feedid).openStream()) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body; the length of its data array is the liker count.
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("data").length();
        } catch (Exception e) {
            // Failures are rethrown unchecked, so the method needs no throws clause and can be
            // called from lambda conditions.
            throw new RuntimeException(e);
        }
    }

    /** Opens a post's comments from its row on the feed. */
    private DisplayCommentActivity comments(int position) throws InterruptedException {
        ConversationActivity feed = start(ConversationActivity.class);
        // A row's comment-count label opens that post's comments, and the feed must have its ten
        // rows first.
        row(feed(feed, 10), position).findViewById(R.id.feedCommentCount).performClick();
        return start(DisplayCommentActivity.class, next(feed, DisplayCommentActivity.class));
    }

    @Test
    public void feedShowsNewestPostsWithLikeStateAndLoadsNextPageAtTheEnd() throws Exception {
        ConversationActivity activity = start(ConversationActivity.class);
        // The first page holds ten posts, newest first.
        ListView list = feed(activity, 10);
        assertEquals("Keynote starts in hall A at 10", text(row(list, 0), R.id.feedStatus));
        assertEquals("Vikram Shah", text(row(list, 0), R.id.feedUserName));
        // With one other liker and no like from the user, the summary reads "1 person likes this".
        // Once the user is one of two likers it switches to the "You and 1 people" form, as row 1
        // shows.
        assertEquals("1 person likes this", text(row(list, 0), R.id.feedLikeText));
        assertEquals("1 Comment", text(row(list, 0), R.id.feedCommentCount));
        assertEquals("You and 1 people like this", text(row(list, 1), R.id.feedLikeText));
        // row() laid all ten rows out, so the list reached its end and asked for page 2
        waitForRows(list, 11);
        // The eleventh row is the first post of page two, appended below the first page.
        assertEquals("Registration desk opens at 8:30", post(list, 10).getFeed_status());
    }

    @Test
    public void statusAndPhotoPostsAppearInTheReloadedFeed() throws Exception {
        ConversationActivity activity = start(ConversationActivity.class);
        ListView list = feed(activity, 10);
        ((EditText) activity.findViewById(R.id.editTextStatus)).setText("Meet at the bus bay");
        // Posting reloads the feed, so the new status becomes row 0, and the toast confirms the
        // server took it.
        activity.findViewById(R.id.btnPost).performClick();
        waitFor(() -> "Meet at the bus bay".equals(post(list, 0).getFeed_status()));
        assertEquals("Your post has been received ", toast());

        // A real PNG is written so that the picker's result points at a readable image.
        File picture = File.createTempFile("pick", ".png");
        picture.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.findViewById(R.id.btnPhoto).performClick();
        // The photo button starts a picker for a result, and receiveResult answers that request
        // with the file's URI, as a picker would.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ((EditText) activity.findViewById(R.id.editTextStatus)).setText("The expo floor");
        activity.findViewById(R.id.btnPost).performClick();
        waitFor(() -> "The expo floor".equals(post(list, 0).getFeed_status()));
        // After a successful post the status box is emptied.
        assertEquals("", text(activity, R.id.editTextStatus));
        // the uploaded JPEG is what the post's image URL serves
        try (InputStream in = new URL(post(list, 0).getImageURL()).openStream()) {
            // FF D8 is the JPEG start-of-image marker, so the stored image is a JPEG even though a
            // PNG was picked.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
    }

    @Test
    public void failedPostIsReportedNotCrashed() throws Exception {
        ConversationActivity activity = start(ConversationActivity.class);
        feed(activity, 10);
        // The server is stopped after the feed has loaded, so only the post itself fails.
        server.stop();
        ((EditText) activity.findViewById(R.id.editTextStatus)).setText("Meet at the bus bay");
        activity.findViewById(R.id.btnPost).performClick();
        waitFor(() -> "Please check your network setting and try again.".equals(toast()));
        // On failure the typed status is kept so it can be sent again, and the progress dialog is
        // dismissed, not left showing.
        assertEquals("Meet at the bus bay", text(activity, R.id.editTextStatus));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void likeAndUnlikeOnFeedAndWithTheHeartChangeServerAndSummary() throws Exception {
        ConversationActivity activity = start(ConversationActivity.class);
        ListView list = feed(activity, 10);
        // Liking row 0 (post 11) adds the user to its single liker.
        row(list, 0).findViewById(R.id.feedLikeIcon).performClick();
        waitFor(() -> "You and 1 people like this".equals(text(row(list, 0), R.id.feedLikeText)));
        // A second, fresh feed screen reads the like back from the server: a count of 2 and the
        // user's own like state yes.
        ListView reloaded = feed(start(ConversationActivity.class), 10);
        assertEquals("2 Likes", text(row(reloaded, 0), R.id.feedLikeCount));
        assertEquals("yes", post(reloaded, 0).getFeed_mylike_status());
        // Tapping again on the first screen unlikes, and the server is back to one liker for post
        // 11.
        row(list, 0).findViewById(R.id.feedLikeIcon).performClick();
        waitFor(() -> "1 person likes this".equals(text(row(list, 0), R.id.feedLikeText)));
        assertEquals(1, likers("11"));

        // post 10: the user is one of two likers, so the first tap of the heart unlikes
        DisplayCommentActivity comments = comments(1);
        waitFor(() -> "You and 1 people like this".equals(text(comments, R.id.txtLikeText)));
        // The summary changes at once, without waiting for the server, so the server's count is
        // waited for separately.
        comments.findViewById(R.id.image2).performClick();
        assertEquals("1 people like this", text(comments, R.id.txtLikeText));
        waitFor(() -> likers("10") == 1);
        comments.findViewById(R.id.image2).performClick();
        assertEquals("You and 1 people like this", text(comments, R.id.txtLikeText));
        waitFor(() -> likers("10") == 2);
    }

    @Test
    public void heartStartsFromTheOpenedPostsOwnLikeState() throws Exception {
        // Opening a liked post and then an unliked one checks that the second screen does not
        // inherit the first screen's heart state.
        DisplayCommentActivity liked = comments(1);
        waitFor(() -> "You and 1 people like this".equals(text(liked, R.id.txtLikeText)));
        DisplayCommentActivity other = comments(0);
        waitFor(() -> "1 person likes this".equals(text(other, R.id.txtLikeText)));
        // Post 11 is not liked by the user, so the first tap likes it and raises its likers from
        // one to two.
        other.findViewById(R.id.image2).performClick();
        assertEquals("You and 1 people like this", text(other, R.id.txtLikeText));
        waitFor(() -> likers("11") == 2);
    }

    @Test
    public void commentsAreListedAddedAndEmptyOneRefused() throws Exception {
        DisplayCommentActivity activity = comments(0);
        ListView list = activity.findViewById(R.id.listViewComments);
        // Post 11 arrives with one stored comment.
        waitForRows(list, 1);
        assertEquals("See you there", ((CommentModel) list.getAdapter().getItem(0)).getComment());

        // An empty comment is refused with a toast.
        activity.findViewById(R.id.btnComment).performClick();
        assertEquals("Please write comment first   ", toast());
        ((EditText) activity.findViewById(R.id.editTextComment)).setText("Count me in");
        activity.findViewById(R.id.btnComment).performClick();
        // The posted comment is appended after the stored one, under the poster's name, and the
        // box is cleared.
        waitForRows(list, 2);
        assertEquals("Count me in", ((CommentModel) list.getAdapter().getItem(1)).getComment());
        assertEquals("Asha Rao", ((CommentModel) list.getAdapter().getItem(1)).getName());
        assertEquals("", text(activity, R.id.editTextComment));

        activity.onBackPressed();
        // Back from comments starts the feed screen again, which reloads and shows the new comment
        // count.
        ListView feed = feed(start(ConversationActivity.class, next(activity, ConversationActivity.class)), 10);
        assertEquals("2 Comments", text(row(feed, 0), R.id.feedCommentCount));
    }

    @Test
    public void commentsAndLikersReachTheirListsOnTheUiThread() throws Exception {
        ConversationActivity feed = start(ConversationActivity.class);
        row(feed(feed, 10), 0).findViewById(R.id.feedCommentCount).performClick();
        Intent open = next(feed, DisplayCommentActivity.class);
        DisplayCommentActivity comments;
        DisplayLikesActivity likes;
        synchronized (server) { // the server answers once both screens are up
            comments = start(DisplayCommentActivity.class, open);
            likes = start(DisplayLikesActivity.class, new Intent(context, DisplayLikesActivity.class).putExtra("fid", "11"));
        }
        ListView commentList = comments.findViewById(R.id.listViewComments);
        ListView likeList = likes.findViewById(R.id.listViewLikes);
        ((EditText) comments.findViewById(R.id.editTextComment)).setText("Count me in");
        // This post starts while both loads are still held up by the server.
        comments.findViewById(R.id.btnComment).performClick();
        // the loads and the post end in the background; while the UI thread waits, each list
        // holds no more rows than it was told of
        Thread.sleep(500);
        // A ListView's count is what the list was last told, while the adapter's count reflects
        // its data. Equal values mean no rows were added behind the list's back.
        assertEquals(commentList.getCount(), commentList.getAdapter().getCount());
        assertEquals(likeList.getCount(), likeList.getAdapter().getCount());
        // Once released, the comment list ends with the stored comment and the new one, and the
        // likers list with post 11's single liker.
        waitForRows(commentList, 2);
        waitForRows(likeList, 1);
    }

    @Test
    public void likersAreListed() throws Exception {
        ConversationActivity activity = start(ConversationActivity.class);
        // Tapping a row's like summary opens the list of that post's likers.
        row(feed(activity, 10), 1).findViewById(R.id.feedLikeText).performClick();
        DisplayLikesActivity likes = start(DisplayLikesActivity.class, next(activity, DisplayLikesActivity.class));
        ListView list = likes.findViewById(R.id.listViewLikes);
        waitForRows(list, 2);
        // Post 10's two likers are listed, and the summary uses the same wording as the feed.
        assertEquals("Asha Rao", ((CommentModel) list.getAdapter().getItem(0)).getName());
        assertEquals("Vikram Shah", ((CommentModel) list.getAdapter().getItem(1)).getName());
        assertEquals("You and 1 people like this", text(likes, R.id.txtLikeText));
    }

    @Test
    public void tappingPictureOpensItAndBackReturnsToFeed() throws Exception {
        ConversationActivity activity = start(ConversationActivity.class);
        ListView list = feed(activity, 10);
        // Tapping a row's picture opens the viewer with the post's image URL in the url extra.
        row(list, 2).findViewById(R.id.feedImage).performClick();
        Intent open = next(activity, DisplayImageActivity.class);
        assertEquals(post(list, 2).getImageURL(), open.getStringExtra("url"));
        assertTrue(open.getStringExtra("url").endsWith("/files/feed/9.png"));
        DisplayImageActivity image = start(DisplayImageActivity.class, open);
        image.onBackPressed();
        // Back from the viewer starts the feed screen, which next confirms.
        next(image, ConversationActivity.class);
    }
}

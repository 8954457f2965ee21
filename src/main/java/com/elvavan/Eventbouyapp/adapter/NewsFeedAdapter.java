/*
 * A BaseAdapter for the news feed ListView over a list of NewsFeedModel that it holds by
 * reference. getView reuses rows through a ViewHolder tag. On every bind it resets each view's
 * text, visibility, image and listeners, so nothing carries over from a recycled row.
 * LikeUnlikeAsynch changes likes in place on the model. pendingLikes keeps one request per post in
 * flight and is touched only from the click handler and onPostExecute, both on the main thread.
 */
package com.elvavan.Eventbouyapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavan.Eventbouyapp.R;
import com.elvavan.Eventbouyapp.bwsmartcity.DisplayCommentActivity;
import com.elvavan.Eventbouyapp.bwsmartcity.DisplayImageActivity;
import com.elvavan.Eventbouyapp.bwsmartcity.DisplayLikesActivity;
import com.elvavan.Eventbouyapp.common.StaticData;
import com.elvavan.Eventbouyapp.model.NewsFeedModel;
import com.elvavan.Eventbouyapp.utility.NetworkCheck;
import com.elvavan.Eventbouyapp.utility.ServerAPI;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

/**
 * News feed rows: poster, time, status, picture, like summary and counts. The heart likes or
 * unlikes the post through ServerAPI off the main thread. Comments and the picture open screens
 * whose Back starts the feed again, so the feed is finished when it opens them.
 */
public class NewsFeedAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<NewsFeedModel> rowItems;
    /** Feed ids with a like request still running, so a second tap waits for the first. */
    private Set<String> pendingLikes = new HashSet<String>();

    public NewsFeedAdapter(Context context, ArrayList<NewsFeedModel> items) {
        this.context = context;
        rowItems = items;
    }

    @Override
    public int getCount() {
        return rowItems.size();
    }

    @Override
    public Object getItem(int position) {
        return rowItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids shift when the feed list changes.
        return position;
    }

    private static class ViewHolder {
        ImageView userImage, feedImage, likeIcon;
        TextView userName, time, status, likeText, likeCount, commentCount;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // attachToRoot is false because the ListView adds the row itself; parent supplies its
            // layout params.
            convertView = LayoutInflater.from(context).inflate(R.layout.feed_row, parent, false);
            holder = new ViewHolder();
            holder.userImage = (ImageView) convertView.findViewById(R.id.feedUserImage);
            holder.userName = (TextView) convertView.findViewById(R.id.feedUserName);
            holder.time = (TextView) convertView.findViewById(R.id.feedTime);
            holder.status = (TextView) convertView.findViewById(R.id.feedStatus);
            holder.feedImage = (ImageView) convertView.findViewById(R.id.feedImage);
            holder.likeText = (TextView) convertView.findViewById(R.id.feedLikeText);
            holder.likeIcon = (ImageView) convertView.findViewById(R.id.feedLikeIcon);
            holder.likeCount = (TextView) convertView.findViewById(R.id.feedLikeCount);
            holder.commentCount = (TextView) convertView.findViewById(R.id.feedCommentCount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final NewsFeedModel item = rowItems.get(position);
        holder.userName.setText(item.getUserName());
        holder.time.setText(item.getTime());
        holder.status.setText(item.getFeed_status());
        // Visibility is set in both cases so that a recycled row never keeps a hidden or shown
        // status from an earlier post.
        holder.status.setVisibility(isEmpty(item.getFeed_status()) ? View.GONE : View.VISIBLE);

        if (isEmpty(item.getUserImage())) {
            holder.userImage.setImageResource(R.drawable.default_menu);
        } else {
            Picasso.with(context).load(item.getUserImage()).placeholder(R.drawable.default_menu)
                    .error(R.drawable.default_menu).into(holder.userImage);
        }

        if (isEmpty(item.getImageURL())) {
            holder.feedImage.setVisibility(View.GONE);
            // Clearing the listener stops a recycled row from opening an earlier post's picture.
            holder.feedImage.setOnClickListener(null);
        } else {
            holder.feedImage.setVisibility(View.VISIBLE);
            Picasso.with(context).load(item.getImageURL()).placeholder(R.drawable.defaultimagegoogle)
                    .error(R.drawable.defaultimagegoogle).resize(700, 512).onlyScaleDown().into(holder.feedImage);
            holder.feedImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, DisplayImageActivity.class);
                    intent.putExtra("url", item.getImageURL());
                    openAndFinish(intent);
                }
            });
        }

        // Counts arrive as strings, and toInt turns missing or malformed values into 0.
        int likes = toInt(item.getLikeCount());
        boolean liked = isLiked(item);
        holder.likeText.setText(likeSummary(likes, liked));
        holder.likeIcon.setImageResource(liked ? R.drawable.ic_like_red_24dp : R.drawable.unlike);
        // Example: 1 gives "1 Like" and 0 gives "0 Likes".
        holder.likeCount.setText(likes + (likes == 1 ? " Like" : " Likes"));
        int comments = toInt(item.getCommentCount());
        holder.commentCount.setText(comments + (comments == 1 ? " Comment" : " Comments"));

        holder.likeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkCheck.isConnected(context)) {
                    Toast.makeText(context, "Please check your Internet Connection and try again  ", Toast.LENGTH_SHORT).show();
                } else if (pendingLikes.add(item.getFeed_id())) {
                    new LikeUnlikeAsynch(item).execute();
                }
            }
        });
        holder.likeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DisplayLikesActivity.class);
                intent.putExtra("fid", item.getFeed_id());
                // Unlike the comment and picture screens, this one opens on top of the feed
                // without finishing it.
                context.startActivity(intent);
            }
        });
        holder.commentCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DisplayCommentActivity.class);
                intent.putExtra("feedid", item.getFeed_id());
                // position is the row's index in the list at bind time.
                intent.putExtra("position", position);
                openAndFinish(intent);
            }
        });
        return convertView;
    }

    private void openAndFinish(Intent intent) {
        context.startActivity(intent);
        // With a non-Activity context the new screen still starts, but nothing is finished.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /** The same wording as DisplayCommentActivity and DisplayLikesActivity. */
    static String likeSummary(int likes, boolean liked) {
        // Examples: 0 or fewer gives the invitation; 1 liked gives "You like this"; 3 liked gives
        // "You and 2 people like this"; 3 not liked gives "3 people like this".
        if (likes <= 0) {
            return "Be the first to like this";
        } else if (liked) {
            return likes == 1 ? "You like this" : "You and " + (likes - 1) + " people like this";
        } else {
            return likes == 1 ? "1 person likes this" : likes + " people like this";
        }
    }

    private static boolean isLiked(NewsFeedModel item) {
        // The literal comes first, so a null status reads as not liked; only "yes", in any case,
        // counts.
        return "yes".equalsIgnoreCase(item.getFeed_mylike_status());
    }

    private static boolean isEmpty(String s) {
        // Examples: null, "", "   " and "NULL" all count as empty, so the text "null" is treated
        // like a missing value.
        return s == null || s.trim().isEmpty() || s.equalsIgnoreCase("null");
    }

    private static int toInt(String s) {
        try {
            // trim drops padding, so " 12 " gives 12; null throws inside the try and, like "abc"
            // or "1.5", yields 0.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Sends "like" or "unlike" (the opposite of the row's state) and, on "success":"true", flips
     * the row's like status and count.
     */
    class LikeUnlikeAsynch extends AsyncTask<Void, Void, JSONObject> {
        private final NewsFeedModel item;
        private final boolean like;
        /**
         * Field initialisers run in the constructor, which is called from the click handler, so
         * the preference is read on the main thread.
         */
        private final String userid = StaticData.readUsingSharedPreference(context, "userid");

        LikeUnlikeAsynch(NewsFeedModel item) {
            this.item = item;
            // The direction is fixed when the task is created, from the row's state at that tap.
            this.like = !isLiked(item);
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            // Runs on the background thread, so the network call does not hold up the UI.
            return new ServerAPI(context).likeUnlike(userid, item.getFeed_id(), like ? "like" : "unlike");
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            // The id is released before the result is checked, so after a failure the heart can be
            // tapped again.
            pendingLikes.remove(item.getFeed_id());
            if (result != null && result.optString("success").equalsIgnoreCase("true")) {
                // Example: "5" with a like becomes 6, while unliking at "0" gives -1, which
                // Math.max raises to 0.
                int likes = toInt(item.getLikeCount()) + (like ? 1 : -1);
                item.setLikeCount(String.valueOf(Math.max(likes, 0)));
                item.setFeed_mylike_status(like ? "yes" : "no");
                // Rebinds the visible rows so the heart, summary and count show the new values.
                notifyDataSetChanged();
            } else {
                // Any failure, including a null result or a "success" other than "true", leaves
                // the model untouched.
                Toast.makeText(context, "Please check your Internet Connection and try again  ", Toast.LENGTH_SHORT).show();
            }
        }
    }
}

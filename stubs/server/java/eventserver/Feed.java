// Part of the stand-in event server: the news feed's posts (text or photo), their likes and comments.
package eventserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

class Feed {

    static void register(EventServer s) {
        s.on("feed_status_display.php", req -> {
            List<JsonObject> posts = new ArrayList<>();
            for (JsonElement p : s.table("feeds")) posts.add(p.getAsJsonObject());
            posts.sort((a, b) -> {
                int byTime = b.get("feed_time").getAsString().compareTo(a.get("feed_time").getAsString());
                return byTime != 0 ? byTime : b.get("feed_id").getAsInt() - a.get("feed_id").getAsInt();
            });
            int limit = number(req.get("limit"), 10), from = (number(req.get("page"), 1) - 1) * limit;
            JsonArray data = new JsonArray();
            for (int i = Math.max(from, 0); i < Math.min(from + limit, posts.size()); i++) {
                JsonObject post = posts.get(i), user = user(s, post.get("feed_userid").getAsString()), row = new JsonObject();
                String id = post.get("feed_id").getAsString();
                row.addProperty("feed_id", id);
                row.addProperty("feed_status", post.get("feed_status").getAsString());
                row.addProperty("feed_user_name", EventServer.fullName(user));
                row.addProperty("feed_datetime", display(post.get("feed_time").getAsString()));
                row.addProperty("feed_user_image", user == null ? "" : user.get("image").getAsString());
                String image = post.get("feed_image").getAsString();
                row.addProperty("feed_image", s.fileUrl(image));
                row.addProperty("feed_comment_count", String.valueOf(rows(s, "feed_comments", id).size()));
                row.addProperty("feed_like_count", String.valueOf(rows(s, "feed_likes", id).size()));
                row.addProperty("feed_time", post.get("feed_time").getAsString());
                row.addProperty("feed_userid", post.get("feed_userid").getAsString());
                row.addProperty("feed_mylike_status", like(s, id, req.get("userid")) == null ? "no" : "yes");
                data.add(row);
            }
            return EventServer.ok(data);
        });
        s.on("feed_status_update.php", req -> {
            if (user(s, req.get("userid")) == null || !req.get("action").equals("post")) return EventServer.fail("Invalid request");
            if (req.get("status").isEmpty()) return EventServer.fail("Please write something first");
            JsonArray data = new JsonArray();
            data.add(addPost(s, req.get("userid"), req.get("status"), ""));
            return EventServer.ok(data);
        });
        s.on("feed_mediaupload.php", req -> {
            byte[] picture = req.files.get("userfile");
            String message = "uploaded";
            if (user(s, req.get("userid")) == null || !req.get("type").equals("image")) {
                message = "Invalid request";
            } else if (picture == null || picture.length == 0) {
                message = "No file uploaded";
            } else {
                String name = "feed/" + s.nextId("feeds", "feed_id") + ".jpg";
                s.uploads.put(name, picture);
                addPost(s, req.get("userid"), req.get("status"), name);
            }
            JsonObject row = new JsonObject();
            row.addProperty("Message", message);
            JsonArray answer = new JsonArray();
            answer.add(row);
            return answer;
        });
        s.on("feed_like_update.php", req -> {
            String feedid = req.get("feedid"), userid = req.get("userid"), action = req.get("action");
            if (EventServer.find(s.table("feeds"), "feed_id", feedid) == null || user(s, userid) == null) return EventServer.fail("Post not found");
            JsonObject like = like(s, feedid, userid);
            if (action.equals("like")) {
                if (like != null) return EventServer.fail("You already like this");
                like = new JsonObject();
                like.addProperty("like_id", s.nextId("feed_likes", "like_id"));
                like.addProperty("feed_id", feedid);
                like.addProperty("userid", userid);
                s.table("feed_likes").add(like);
            } else if (action.equals("unlike")) {
                if (like == null) return EventServer.fail("You do not like this");
                s.table("feed_likes").remove(like);
            } else {
                return EventServer.fail("Invalid action");
            }
            JsonObject row = new JsonObject();
            row.addProperty("message", action.equals("like") ? "Liked" : "Unliked");
            JsonArray data = new JsonArray();
            data.add(row);
            JsonObject answer = EventServer.ok(data);
            answer.addProperty("action", action);
            return answer;
        });
        s.on("feed_like_display.php", req -> {
            JsonArray data = new JsonArray();
            for (JsonObject like : rows(s, "feed_likes", req.get("feedid"))) {
                JsonObject user = user(s, like.get("userid").getAsString()), row = new JsonObject();
                row.addProperty("social_like_id", like.get("like_id").getAsString());
                row.addProperty("social_like_user_id", like.get("userid").getAsString());
                row.addProperty("social_like_user_name", EventServer.fullName(user));
                row.addProperty("social_like_user_image", user == null ? "" : user.get("image").getAsString());
                data.add(row);
            }
            return EventServer.ok(data);
        });
        s.on("feed_comment_display.php", req -> {
            JsonArray data = new JsonArray();
            for (JsonObject comment : rows(s, "feed_comments", req.get("feedid"))) data.add(commentRow(s, comment));
            return EventServer.ok(data);
        });
        s.on("feed_comment_update.php", req -> {
            if (EventServer.find(s.table("feeds"), "feed_id", req.get("feedid")) == null || user(s, req.get("userid")) == null) return EventServer.fail("Post not found");
            if (req.get("comment").isEmpty()) return EventServer.fail("Please write comment first");
            JsonObject comment = new JsonObject();
            comment.addProperty("comment_id", s.nextId("feed_comments", "comment_id"));
            comment.addProperty("feed_id", req.get("feedid"));
            comment.addProperty("userid", req.get("userid"));
            comment.addProperty("comment", req.get("comment"));
            comment.addProperty("time", EventServer.now());
            s.table("feed_comments").add(comment);
            JsonArray data = new JsonArray();
            data.add(commentRow(s, comment));
            return EventServer.ok(data);
        });
    }

    private static JsonObject addPost(EventServer s, String userid, String status, String image) {
        JsonObject post = new JsonObject();
        post.addProperty("feed_id", s.nextId("feeds", "feed_id"));
        post.addProperty("feed_userid", userid);
        post.addProperty("feed_status", status);
        post.addProperty("feed_image", image);
        post.addProperty("feed_time", EventServer.now());
        s.table("feeds").add(post);
        return post;
    }

    private static JsonObject commentRow(EventServer s, JsonObject comment) {
        JsonObject user = user(s, comment.get("userid").getAsString()), row = new JsonObject();
        row.addProperty("social_comment_id", comment.get("comment_id").getAsString());
        row.addProperty("social_comment_user_image", user == null ? "" : user.get("image").getAsString());
        row.addProperty("social_comment_user_name", EventServer.fullName(user));
        row.addProperty("social_comment", comment.get("comment").getAsString());
        row.addProperty("social_comment_time", display(comment.get("time").getAsString()));
        return row;
    }

    /** The rows of a likes or comments table that belong to one post, oldest first. */
    private static List<JsonObject> rows(EventServer s, String table, String feedid) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.table(table)) {
            if (e.getAsJsonObject().get("feed_id").getAsString().equals(feedid)) found.add(e.getAsJsonObject());
        }
        return found;
    }

    private static JsonObject like(EventServer s, String feedid, String userid) {
        for (JsonObject like : rows(s, "feed_likes", feedid)) {
            if (like.get("userid").getAsString().equals(userid)) return like;
        }
        return null;
    }

    private static JsonObject user(EventServer s, String userid) {
        return EventServer.find(s.table("users"), "userid", userid);
    }

    private static String display(String time) {
        try {
            return new SimpleDateFormat("dd MMM yyyy, hh:mm a").format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time));
        } catch (ParseException e) {
            return time;
        }
    }

    private static int number(String value, int otherwise) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}

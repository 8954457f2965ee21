// Part of the stand-in event server: award categories and winners with their comments and likes,
// partner categories and partners, sponsors by type, and the picture gallery.
package eventserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

class Showcase {

    static void register(EventServer s) {
        s.on("GetAwardsCategory.php", req -> EventServer.ok(categories(s, "award_categories", "award_winners")));
        s.on("GetSponserCategory.php", req -> EventServer.ok(categories(s, "partner_categories", "partners")));
        s.on("GetAwardWinner.php", req -> people(s, "award_winners", req.get("categoryid"), req.get("userid")));
        s.on("GetSponserlist.php", req -> people(s, "partners", req.get("categoryid"), req.get("userid")));

        s.on("winner_comment_display.php", req -> {
            JsonArray data = new JsonArray();
            for (JsonElement c : s.table("winner_comments")) {
                JsonObject comment = c.getAsJsonObject();
                if (!comment.get("winner_id").getAsString().equals(req.get("winnerid"))) continue;
                JsonObject row = commentRow(s, comment);
                row.addProperty("social_comment_like", "0");
                row.addProperty("mylikestatus", "no");
                data.add(row);
            }
            return EventServer.ok(data);
        });
        s.on("winner_comment_update.php", req -> {
            if (req.get("comment").isEmpty()) return EventServer.fail("Please enter comment");
            if (EventServer.find(s.table("award_winners"), "id", req.get("winnerid")) == null) return EventServer.fail("Winner not found");
            JsonObject comment = new JsonObject();
            comment.addProperty("id", s.nextId("winner_comments", "id"));
            comment.addProperty("winner_id", req.get("winnerid"));
            comment.addProperty("userid", req.get("userid"));
            comment.addProperty("comment", req.get("comment"));
            comment.addProperty("time", EventServer.now());
            s.table("winner_comments").add(comment);
            JsonObject row = commentRow(s, comment);
            row.addProperty("social_comment_user_id", req.get("userid"));
            JsonArray data = new JsonArray();
            data.add(row);
            return EventServer.ok(data);
        });
        s.on("winner_like_update.php", req -> {
            JsonObject winner = EventServer.find(s.table("award_winners"), "id", req.get("winnerid"));
            if (winner == null) return EventServer.fail("Winner not found");
            JsonObject like = like(s, req.get("winnerid"), req.get("userid"));
            String action = req.get("action");
            if (action.equals("like") && like == null) {
                like = new JsonObject();
                like.addProperty("winner_id", req.get("winnerid"));
                like.addProperty("userid", req.get("userid"));
                s.table("winner_likes").add(like);
            } else if (action.equals("unlike") && like != null) {
                s.table("winner_likes").remove(like);
            } else {
                return EventServer.fail(action.equals("like") ? "You already like this winner" : "You do not like this winner");
            }
            JsonObject row = new JsonObject();
            row.addProperty("message", (action.equals("like") ? "You liked " : "You unliked ") + winner.get("name").getAsString());
            row.addProperty("tot_like", String.valueOf(likes(s, req.get("winnerid"))));
            JsonArray data = new JsonArray();
            data.add(row);
            JsonObject answer = EventServer.ok(data);
            answer.addProperty("action", action);
            return answer;
        });

        s.on("GetSponsors.php", req -> {
            Map<String, JsonArray> byType = new LinkedHashMap<>();
            for (JsonElement e : s.table("sponsors")) {
                JsonObject sponsor = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.add("sponsor_id", sponsor.get("id"));
                row.add("sponsor_name", sponsor.get("name"));
                row.add("sponsor_description", sponsor.get("description"));
                row.add("sponsor_type", sponsor.get("type"));
                row.add("sponsor_type-info", sponsor.get("type_info"));
                // a sponsor without a logo points at the bare upload folder, which the detail screen knows
                String logo = sponsor.get("logo").getAsString();
                row.addProperty("sponsor_logo", logo.isEmpty() ? s.baseUrl() + "admin/uploads/" : s.fileUrl(logo));
                byType.computeIfAbsent(sponsor.get("type").getAsString(), t -> new JsonArray()).add(row);
            }
            JsonArray data = new JsonArray();
            for (Map.Entry<String, JsonArray> type : byType.entrySet()) {
                JsonObject group = new JsonObject();
                group.addProperty("sponsor_type", type.getKey());
                group.add("sponsor", type.getValue());
                data.add(group);
            }
            return EventServer.ok(data);
        });

        s.on("GetGallery.php", req -> {
            JsonArray data = new JsonArray();
            for (JsonElement e : s.table("gallery")) {
                JsonObject entry = e.getAsJsonObject().deepCopy();
                entry.addProperty("gallery_image_url", s.fileUrl(entry.get("gallery_image_url").getAsString()));
                if (entry.has("fileinner")) {
                    for (JsonElement f : entry.getAsJsonArray("fileinner")) {
                        JsonObject file = f.getAsJsonObject();
                        file.addProperty("gallery_image_url", s.fileUrl(file.get("gallery_image_url").getAsString()));
                    }
                }
                data.add(entry);
            }
            return EventServer.ok(data);
        });
    }

    /** Award or partner categories, each with the number of people in it. */
    private static JsonArray categories(EventServer s, String table, String people) {
        JsonArray data = new JsonArray();
        for (JsonElement e : s.table(table)) {
            JsonObject category = e.getAsJsonObject();
            int count = 0;
            for (JsonElement p : s.table(people)) {
                if (p.getAsJsonObject().get("category_id").equals(category.get("id"))) count++;
            }
            JsonObject row = new JsonObject();
            row.add("award_category_id", category.get("id"));
            row.add("award_category_title", category.get("title"));
            row.addProperty("award_winner_count", String.valueOf(count));
            row.addProperty("award_category_image", s.fileUrl(category.get("image").getAsString()));
            row.add("award_category_info", category.get("info"));
            data.add(row);
        }
        return data;
    }

    /** The winners (or partners) of one category, with their likes as the user sees them. */
    private static JsonObject people(EventServer s, String table, String categoryId, String userid) {
        JsonArray list = new JsonArray();
        for (JsonElement e : s.table(table)) {
            JsonObject person = e.getAsJsonObject();
            if (!person.get("category_id").getAsString().equals(categoryId)) continue;
            String id = person.get("id").getAsString();
            JsonObject row = new JsonObject();
            row.addProperty("award_winner_id", id);
            row.add("award_winner_name", person.get("name"));
            row.addProperty("award_winner_image", s.fileUrl(person.get("image").getAsString()));
            row.add("award_winner_function", person.get("function"));
            row.add("award_winner_project", person.get("project"));
            row.add("award_winner_info", person.get("info"));
            row.addProperty("mylike", like(s, id, userid) != null && table.equals("award_winners") ? "yes" : "no");
            row.addProperty("tot_like", String.valueOf(table.equals("award_winners") ? likes(s, id) : 0));
            row.addProperty("image_thumb", s.fileUrl(person.get("image_thumb").getAsString()));
            list.add(row);
        }
        if (list.size() == 0) return EventServer.fail("No entries found in this category");
        JsonObject group = new JsonObject();
        group.add("award_winner", list);
        JsonArray data = new JsonArray();
        data.add(group);
        return EventServer.ok(data);
    }

    private static JsonObject commentRow(EventServer s, JsonObject comment) {
        JsonObject user = EventServer.find(s.table("users"), "userid", comment.get("userid").getAsString());
        JsonObject row = new JsonObject();
        row.add("social_comment_id", comment.get("id"));
        row.addProperty("social_comment_user_name", EventServer.fullName(user));
        row.addProperty("social_comment_user_image", user == null ? "" : s.fileUrl(user.get("image").getAsString()));
        row.add("social_comment", comment.get("comment"));
        row.add("social_comment_time", comment.get("time"));
        return row;
    }

    private static JsonObject like(EventServer s, String winnerId, String userid) {
        for (JsonElement l : s.table("winner_likes")) {
            JsonObject like = l.getAsJsonObject();
            if (like.get("winner_id").getAsString().equals(winnerId) && like.get("userid").getAsString().equals(userid)) return like;
        }
        return null;
    }

    private static int likes(EventServer s, String winnerId) {
        int n = 0;
        for (JsonElement l : s.table("winner_likes")) {
            if (l.getAsJsonObject().get("winner_id").getAsString().equals(winnerId)) n++;
        }
        return n;
    }
}

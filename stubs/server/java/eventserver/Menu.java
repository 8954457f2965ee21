// Part of the stand-in event server: the event's details with its home menu, and whether each menu
// entry is open (ON) for a user.
package eventserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class Menu {

    static void register(EventServer s) {
        s.on("abouteventdetails.php", req -> {
            JsonObject event = s.db.getAsJsonObject("event");
            JsonObject details = new JsonObject();
            details.addProperty("mm_image_path", s.fileUrl("menu/"));
            details.addProperty("ed_date", event.get("date").getAsString());
            JsonArray data = new JsonArray();
            data.add(details);
            JsonArray menu = new JsonArray();
            for (JsonElement e : s.table("menu")) {
                JsonObject entry = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                for (String key : new String[]{"mm_id", "mm_name", "mm_menu_image", "mm_drawer_image"}) row.add(key, entry.get(key));
                row.addProperty("mm_status", status(entry, req.get("userid")));
                menu.add(row);
            }
            JsonObject answer = EventServer.ok(data);
            answer.addProperty("share_content", event.get("share_content").getAsString());
            answer.add("menu", menu);
            return answer;
        });
        s.on("GetMenuStatus.php", req -> {
            JsonArray data = new JsonArray();
            for (JsonElement e : s.table("menu")) {
                JsonObject entry = e.getAsJsonObject();
                String wanted = req.get("menu_id");
                if (!wanted.isEmpty() && !wanted.equals(entry.get("mm_id").getAsString())) continue;
                JsonObject row = new JsonObject();
                row.add("mm_id", entry.get("mm_id"));
                row.addProperty("status", status(entry, req.get("userid")));
                row.addProperty("message", entry.has("closed_message") ? entry.get("closed_message").getAsString() : "");
                data.add(row);
            }
            return EventServer.ok(data);
        });
    }

    /** ON unless the entry is closed to everyone or to this user. */
    private static String status(JsonObject entry, String userid) {
        if (entry.has("closed_for") && entry.getAsJsonArray("closed_for").toString().contains("\"" + userid + "\"")) return "OFF";
        return entry.get("mm_status").getAsString();
    }
}

// Part of the stand-in event server: the notifications sent to everyone or to chosen users.
package eventserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class Notifications {

    static void register(EventServer s) {
        s.on("GetNotifications.php", req -> {
            JsonArray data = new JsonArray();
            for (JsonElement e : s.table("notifications")) {
                JsonObject sent = e.getAsJsonObject();
                JsonArray to = sent.getAsJsonArray("to");
                if (to.size() > 0 && !to.toString().contains("\"" + req.get("userid") + "\"")) continue;
                JsonObject row = new JsonObject();
                for (String key : new String[]{"notification_id", "notification_title", "notification_text", "notification_url", "notification_datetime"}) row.add(key, sent.get(key));
                String image = sent.get("notification_image").getAsString();
                row.addProperty("notification_image", s.fileUrl(image));
                data.add(row);
            }
            return EventServer.ok(data);
        });
    }
}

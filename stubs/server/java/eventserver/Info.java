// Part of the stand-in event server: attendees and their chats, contact us with the queries sent,
// the about text, FAQs, documents and the Slido and SHRM Connect links.
package eventserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class Info {

    static void register(EventServer s) {
        s.on("GetAttendees.php", req -> {
            JsonArray data = new JsonArray();
            for (JsonElement u : s.table("users")) {
                String id = u.getAsJsonObject().get("userid").getAsString();
                if (!id.equals(req.get("userid"))) data.add(person(s, id));
            }
            for (JsonElement a : s.table("attendees")) data.add(a);
            return EventServer.ok(data);
        });
        // ChatDisplayResponse reads this answer's success key spelled "sucess".
        s.on("chat_display.php", req -> {
            JsonArray data = new JsonArray();
            for (JsonElement c : s.table("chats")) {
                JsonObject chat = c.getAsJsonObject();
                String from = chat.get("sender_id").getAsString(), to = chat.get("receiver_id").getAsString();
                if (from.equals(req.get("userid")) && to.equals(req.get("receiver_id"))
                        || from.equals(req.get("receiver_id")) && to.equals(req.get("userid"))) {
                    data.add(message(s, chat, req.get("userid")));
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("sucess", "true");
            answer.add("data", data);
            return answer;
        });
        s.on("chat_submit.php", req -> {
            if (person(s, req.get("userid")) == null || person(s, req.get("receiver_id")) == null) return EventServer.fail("Unknown user");
            if (req.get("message").isEmpty()) return EventServer.fail("Please write message");
            JsonObject chat = new JsonObject();
            chat.addProperty("chat_id", s.nextId("chats", "chat_id"));
            chat.addProperty("sender_id", req.get("userid"));
            chat.addProperty("receiver_id", req.get("receiver_id"));
            chat.addProperty("chat_message", req.get("message"));
            chat.addProperty("chat_time", new SimpleDateFormat("dd MMM, hh:mm a").format(new Date()));
            s.table("chats").add(chat);
            JsonArray data = new JsonArray();
            data.add(message(s, chat, req.get("userid")));
            return EventServer.ok(data);
        });
        s.on("GetContact.php", req -> EventServer.ok(s.table("contacts")));
        s.on("contact_query.php", req -> {
            boolean known = false;
            for (JsonElement team : s.table("contacts")) {
                known |= EventServer.find(team.getAsJsonObject().getAsJsonArray("contactdetails"), "contact_id", req.get("contactid")) != null;
            }
            if (!known) return EventServer.fail("Please select contact");
            if (req.get("question").isEmpty()) return EventServer.fail("Please enter question");
            JsonObject query = new JsonObject();
            query.addProperty("query_id", s.nextId("contact_queries", "query_id"));
            query.addProperty("userid", req.get("userid"));
            query.addProperty("contact_id", req.get("contactid"));
            query.addProperty("question", req.get("question"));
            s.table("contact_queries").add(query);
            JsonObject answer = EventServer.ok(new JsonArray());
            answer.addProperty("message", "Your query has been submitted");
            return answer;
        });
        s.on("about.php", req -> {
            JsonObject about = s.db.getAsJsonObject("about");
            JsonObject row = new JsonObject();
            row.add("about", about.get("about"));
            row.add("event_address", about.get("event_address"));
            JsonArray images = new JsonArray();
            for (JsonElement name : about.getAsJsonArray("event_image")) {
                JsonObject image = new JsonObject();
                image.addProperty("image_name", s.fileUrl(name.getAsString()));
                images.add(image);
            }
            row.add("event_image", images);
            JsonArray data = new JsonArray();
            data.add(row);
            return EventServer.ok(data);
        });
        s.on("GetFaq.php", req -> EventServer.ok(s.table("faqs")));
        s.on("GetDocuments.php", req -> {
            JsonArray data = new JsonArray();
            for (JsonElement d : s.table("documents")) {
                JsonObject doc = d.getAsJsonObject().deepCopy();
                for (String key : new String[]{"doc_image", "doc_pdf"}) {
                    String file = doc.get(key).getAsString();
                    doc.addProperty(key, s.fileUrl(file));
                }
                data.add(doc);
            }
            return EventServer.ok(data);
        });
        s.on("getslido_links.php", req -> EventServer.ok(s.table("slido_links")));
        s.on("getshrmConnect_links.php", req -> EventServer.ok(s.table("shrm_links")));
    }

    /** An app user or a listed attendee under the keys of GetAttendees.php, or null. */
    private static JsonObject person(EventServer s, String id) {
        JsonObject user = EventServer.find(s.table("users"), "userid", id);
        if (user == null) return EventServer.find(s.table("attendees"), "user_id", id);
        JsonObject row = new JsonObject();
        row.addProperty("user_id", id);
        row.addProperty("user_name", EventServer.fullName(user));
        row.addProperty("user_email", user.get("email").getAsString());
        row.addProperty("user_designation", user.get("designation").getAsString());
        row.add("image", user.get("image"));
        return row;
    }

    /** A stored message with both people's names and pictures; mode "sender" when the asker wrote it. */
    private static JsonObject message(EventServer s, JsonObject chat, String userid) {
        JsonObject row = new JsonObject();
        for (String side : new String[]{"sender", "receiver"}) {
            JsonObject who = person(s, chat.get(side + "_id").getAsString());
            row.add(side + "_id", chat.get(side + "_id"));
            row.addProperty(side + "_name", who == null ? "" : who.get("user_name").getAsString());
            row.addProperty(side + "_image", who == null ? "" : who.get("image").getAsString());
        }
        row.add("chat_message", chat.get("chat_message"));
        row.add("chat_time", chat.get("chat_time"));
        row.addProperty("mode", chat.get("sender_id").getAsString().equals(userid) ? "sender" : "receiver");
        return row;
    }
}

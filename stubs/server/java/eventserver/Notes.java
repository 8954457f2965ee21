// Part of the stand-in event server: each user's notes.
package eventserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


class Notes {

    static void register(EventServer s) {
        s.on("GetNote.php", req -> {
            JsonArray data = new JsonArray();
            JsonArray notes = s.table("notes");
            for (int i = notes.size() - 1; i >= 0; i--) {
                JsonObject note = notes.get(i).getAsJsonObject();
                if (note.get("notes_user_id").getAsString().equals(req.get("userid"))) data.add(note);
            }
            return EventServer.ok(data);
        });
        s.on("addNote.php", req -> {
            if (req.get("userid").isEmpty() || req.get("note").isEmpty()) return EventServer.fail("Please write note");
            JsonObject note = new JsonObject();
            note.addProperty("notes_id", s.nextId("notes", "notes_id"));
            note.addProperty("notes_user_id", req.get("userid"));
            note.addProperty("notes_content", req.get("note"));
            note.addProperty("datetime", EventServer.now());
            s.table("notes").add(note);
            JsonObject added = note.deepCopy();
            added.add("notes_date", added.remove("datetime"));
            JsonArray data = new JsonArray();
            data.add(added);
            JsonObject answer = EventServer.ok(data);
            answer.addProperty("message", "Note added");
            return answer;
        });
        s.on("deleteNote.php", req -> {
            JsonArray notes = s.table("notes");
            for (JsonElement n : notes) {
                JsonObject note = n.getAsJsonObject();
                if (note.get("notes_id").getAsString().equals(req.get("noteid"))
                        && note.get("notes_user_id").getAsString().equals(req.get("userid"))) {
                    notes.remove(n);
                    JsonObject answer = EventServer.ok(new JsonArray());
                    answer.addProperty("message", "Note deleted");
                    return answer;
                }
            }
            return EventServer.fail("Note not found");
        });
    }
}

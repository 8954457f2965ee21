// Part of the stand-in event server: the agenda (sessions by day, dated from the day the server
// starts, with their parts and speakers), each user's session ratings, the speakers, and the
// questions users put to them.
package eventserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

class Agenda {

    static void register(EventServer s) {
        LocalDate start = LocalDate.now();
        s.on("GetSessions.php", req -> {
            Map<Integer, JsonArray> days = new TreeMap<>();
            for (JsonElement e : s.table("sessions")) {
                JsonObject row = e.getAsJsonObject();
                for (JsonElement day : row.getAsJsonArray("days")) {
                    String date = start.plusDays(day.getAsInt()).toString();
                    JsonObject session = session(s, row, date, req.get("userid"));
                    session.addProperty("session_name", row.get("session_name").getAsString());
                    JsonArray parts = new JsonArray();
                    for (JsonElement part : row.getAsJsonArray("parts")) parts.add(session(s, part.getAsJsonObject(), date, req.get("userid")));
                    session.add("session_multipart", parts);
                    days.computeIfAbsent(day.getAsInt(), d -> new JsonArray()).add(session);
                }
            }
            JsonArray data = new JsonArray();
            for (Map.Entry<Integer, JsonArray> day : days.entrySet()) {
                JsonObject row = new JsonObject();
                row.addProperty("sessiondate", start.plusDays(day.getKey()).toString());
                row.addProperty("session_icon_path", s.baseUrl() + "icons/");
                row.add("session", day.getValue());
                data.add(row);
            }
            return EventServer.ok(data);
        });
        s.on("session_rate_comment.php", req -> {
            if (!sessionIds(s).contains(req.get("sessionid"))) return EventServer.fail("No such session");
            float rate;
            try {
                rate = Float.parseFloat(req.get("rate"));
            } catch (NumberFormatException e) {
                rate = 0;
            }
            if (rate < 1 || rate > 5) return EventServer.fail("Please add rating");
            if (rating(s, req.get("userid"), req.get("sessionid")) != null) return EventServer.fail("This session is already rated");
            JsonObject rating = new JsonObject();
            rating.addProperty("userid", req.get("userid"));
            rating.addProperty("session_id", req.get("sessionid"));
            rating.addProperty("rate", String.valueOf(rate));
            rating.addProperty("comment", req.get("comment"));
            s.table("ratings").add(rating);
            JsonArray data = new JsonArray();
            data.add(rating);
            return EventServer.ok(data);
        });
        s.on("GetSpeakers.php", req -> {
            JsonArray data = new JsonArray();
            for (JsonElement e : s.table("speakers")) {
                JsonObject speaker = e.getAsJsonObject().deepCopy();
                String image = speaker.get("speaker_image_url").getAsString();
                speaker.addProperty("speaker_image_url", image.isEmpty() ? "" : s.baseUrl() + "speakers/" + image);
                data.add(speaker);
            }
            return EventServer.ok(data);
        });
        s.on("questionanswer.php", req -> {
            if (EventServer.find(s.table("speakers"), "speaker_id", req.get("speakerid")) == null) return EventServer.fail("Please select speaker");
            if (req.get("question").isEmpty()) return EventServer.fail("Message can not be empty");
            JsonObject question = new JsonObject();
            question.addProperty("question_id", s.nextId("questions", "question_id"));
            question.addProperty("userid", req.get("userid"));
            question.addProperty("speaker_id", req.get("speakerid"));
            question.addProperty("question", req.get("question"));
            s.table("questions").add(question);
            JsonArray data = new JsonArray();
            data.add(question);
            return EventServer.ok(data);
        });
    }

    /** A session or one of its parts on the given date, as AgendaChildItem reads it. */
    private static JsonObject session(EventServer s, JsonObject row, String date, String userid) {
        String id = row.get("session_id").getAsString();
        JsonObject session = new JsonObject();
        session.addProperty("session_id", id);
        JsonArray speakers = new JsonArray();
        StringBuilder names = new StringBuilder();
        for (JsonElement speakerId : row.getAsJsonArray("speakers")) {
            JsonObject speaker = new JsonObject();
            speaker.add("session_speaker_id", speakerId);
            speakers.add(speaker);
            JsonObject found = EventServer.find(s.table("speakers"), "speaker_id", speakerId.getAsString());
            names.append(names.length() == 0 ? "" : ", ").append(found.get("speaker_name").getAsString());
        }
        session.add("session_speaker", speakers);
        session.addProperty("session_speaker_name", names.toString());
        session.addProperty("session_date", date);
        session.addProperty("session_start_time", row.get("start").getAsString());
        session.addProperty("session_end_time", row.get("end").getAsString());
        session.addProperty("session_location", row.get("location").getAsString());
        session.addProperty("session_description", row.get("description").getAsString());
        session.addProperty("session_rate_status", rating(s, userid, id) == null ? "No" : "Yes");
        session.addProperty("session_icon", row.get("icon").getAsString());
        String image = row.get("image").getAsString();
        session.addProperty("session_image", image.isEmpty() ? "" : s.baseUrl() + "sessions/" + image);
        session.addProperty("session_vedio", row.get("video").getAsString());
        return session;
    }

    private static Set<String> sessionIds(EventServer s) {
        Set<String> ids = new HashSet<>();
        for (JsonElement e : s.table("sessions")) {
            ids.add(e.getAsJsonObject().get("session_id").getAsString());
            for (JsonElement part : e.getAsJsonObject().getAsJsonArray("parts")) ids.add(part.getAsJsonObject().get("session_id").getAsString());
        }
        return ids;
    }

    private static JsonObject rating(EventServer s, String userid, String sessionId) {
        for (JsonElement r : s.table("ratings")) {
            JsonObject rating = r.getAsJsonObject();
            if (rating.get("userid").getAsString().equals(userid) && rating.get("session_id").getAsString().equals(sessionId)) return rating;
        }
        return null;
    }
}

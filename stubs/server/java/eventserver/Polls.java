// Part of the stand-in event server: the poll questions, and each user's vote.
package eventserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class Polls {

    static void register(EventServer s) {
        s.on("polls_list.php", req -> {
            JsonArray data = new JsonArray();
            for (JsonElement q : s.table("polls")) {
                JsonObject question = q.getAsJsonObject();
                String sqId = question.get("sq_id").getAsString();
                JsonObject vote = vote(s, req.get("userid"), sqId);
                JsonObject row = new JsonObject();
                row.addProperty("sq_id", sqId);
                row.addProperty("qno", question.get("qno").getAsString());
                row.addProperty("sq_question", question.get("sq_question").getAsString());
                row.addProperty("poll_status", vote == null ? "No" : "Yes");
                row.addProperty("sq_responses", String.valueOf(votes(s, sqId, null)));
                JsonArray options = new JsonArray();
                for (JsonObject option : results(s, question, vote)) {
                    option.add("sqo_polls", option.remove("sqo_votes"));
                    options.add(option);
                }
                row.add("options", options);
                data.add(row);
            }
            return EventServer.ok(data);
        });
        s.on("polls_submit.php", req -> {
            JsonObject question = EventServer.find(s.table("polls"), "sq_id", req.get("questionid"));
            if (question == null || EventServer.find(question.getAsJsonArray("options"), "sqo_id", req.get("optionid")) == null) {
                return failWithMessage("Please select answer");
            }
            if (vote(s, req.get("userid"), req.get("questionid")) != null) {
                return failWithMessage("You have already answered this question");
            }
            JsonObject vote = new JsonObject();
            vote.addProperty("userid", req.get("userid"));
            vote.addProperty("sq_id", req.get("questionid"));
            vote.addProperty("sqo_id", req.get("optionid"));
            s.table("votes").add(vote);
            JsonArray data = new JsonArray();
            for (JsonObject option : results(s, question, vote)) data.add(option);
            data.get(0).getAsJsonObject().addProperty("message", "Thank you for your vote");
            return EventServer.ok(data);
        });
    }

    private static JsonObject failWithMessage(String message) {
        JsonObject answer = EventServer.fail(message);
        JsonArray data = new JsonArray();
        JsonObject row = new JsonObject();
        row.addProperty("message", message);
        data.add(row);
        answer.add("data", data);
        return answer;
    }

    private static JsonObject vote(EventServer s, String userid, String sqId) {
        for (JsonElement v : s.table("votes")) {
            JsonObject vote = v.getAsJsonObject();
            if (vote.get("userid").getAsString().equals(userid) && vote.get("sq_id").getAsString().equals(sqId)) return vote;
        }
        return null;
    }

    /** Votes for a question, or for one of its options when sqoId is given. */
    private static int votes(EventServer s, String sqId, String sqoId) {
        int n = 0;
        for (JsonElement v : s.table("votes")) {
            JsonObject vote = v.getAsJsonObject();
            if (vote.get("sq_id").getAsString().equals(sqId) && (sqoId == null || vote.get("sqo_id").getAsString().equals(sqoId))) n++;
        }
        return n;
    }

    /** Each option with its share of the votes in whole percent, and the user's choice marked YES. */
    private static JsonObject[] results(EventServer s, JsonObject question, JsonObject vote) {
        String sqId = question.get("sq_id").getAsString();
        int total = votes(s, sqId, null);
        JsonArray options = question.getAsJsonArray("options");
        JsonObject[] rows = new JsonObject[options.size()];
        for (int i = 0; i < rows.length; i++) {
            String sqoId = options.get(i).getAsJsonObject().get("sqo_id").getAsString();
            JsonObject row = new JsonObject();
            row.addProperty("sqo_id", sqoId);
            row.addProperty("sqo_options", options.get(i).getAsJsonObject().get("sqo_options").getAsString());
            row.addProperty("sqo_status", vote != null && vote.get("sqo_id").getAsString().equals(sqoId) ? "YES" : "NO");
            row.addProperty("sqo_votes", String.valueOf(total == 0 ? 0 : Math.round(100f * votes(s, sqId, sqoId) / total)));
            row.addProperty("sq_responses", String.valueOf(total));
            rows[i] = row;
        }
        return rows;
    }
}

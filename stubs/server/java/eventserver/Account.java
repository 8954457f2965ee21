// Part of the stand-in event server: signing in with a one-time password (the SMS gateway is not
// rebuilt: each OTP is "sent" by writing it to the log and kept in the "otps" table for the check),
// account reset, profile edits, the profile photo and logout. A user is found by email and mobile,
// or created at the first verified sign-in.
package eventserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;

class Account {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String[] PROFILE = {"user_first_name", "user_last_name", "designation", "company", "address"};

    static void register(EventServer s) {
        s.on("login.php", req -> {
            if (req.get("fname").isEmpty() || req.get("emailid").isEmpty() || req.get("mobile").isEmpty()) {
                return EventServer.fail("Please enter your name, email id and mobile number");
            }
            JsonObject user = EventServer.find(s.table("users"), "email", req.get("emailid"));
            String mobile = user == null ? "" : user.get("mobile").getAsString();
            if (!mobile.isEmpty() && !mobile.equals(req.get("mobile"))) {
                return EventServer.fail("This email id is registered with another mobile number. Reset your account to change it.");
            }
            JsonObject other = EventServer.find(s.table("users"), "mobile", req.get("mobile"));
            if (other != null && other != user) return EventServer.fail("This mobile number is registered with another email id.");
            return sendOtp(s, req);
        });
        s.on("resendOTP.php", req -> lastOtp(s, req) == null
                ? EventServer.fail("No OTP was requested for this email id and mobile number") : sendOtp(s, req));
        s.on("otp_verify.php", req -> {
            JsonObject otp = lastOtp(s, req);
            if (otp == null || !otp.get("otp").getAsString().equals(req.get("otp"))) {
                return EventServer.fail("Provided email & otp does not match.");
            }
            s.table("otps").remove(otp);
            JsonObject user = EventServer.find(s.table("users"), "email", req.get("emailid"));
            if (user == null) {
                user = new JsonObject();
                // Listed attendees hold ids of the same space (see Info.person), so a new id is past theirs too.
                int id = Math.max(Integer.parseInt(s.nextId("users", "userid")), Integer.parseInt(s.nextId("attendees", "user_id")));
                user.addProperty("userid", String.valueOf(id));
                user.addProperty("username", req.get("fname"));
                user.addProperty("user_first_name", req.get("fname"));
                for (String key : new String[]{"user_last_name", "image", "designation", "company", "address", "social_id"}) user.addProperty(key, "");
                user.addProperty("email", req.get("emailid"));
                user.addProperty("notifcation_status", "ON");
                user.addProperty("user_status", "1");
                s.table("users").add(user);
            }
            user.addProperty("mobile", req.get("mobile"));
            user.addProperty("player_id", req.get("playerid"));
            return EventServer.ok(profile(user));
        });
        s.on("resetaccount.php", req -> {
            JsonObject user = EventServer.find(s.table("users"), "email", req.get("emailid"));
            if (user == null) return EventServer.fail("This email id is not registered");
            user.addProperty("mobile", "");
            user.remove("player_id");
            // No mail leaves this server: the reset notice is only written to the log, though the
            // answer tells the user to check their mail.
            EventServer.LOG.info("mail to " + req.get("emailid") + ": your account is reset; sign in with your new mobile number");
            JsonObject answer = EventServer.ok(new JsonArray());
            answer.addProperty("message", "Your account is reset. Please check your mail " + req.get("emailid"));
            return answer;
        });
        s.on("editProfie.php", req -> {
            JsonObject user = EventServer.find(s.table("users"), "userid", req.get("userid"));
            if (user == null) return EventServer.fail("User not found");
            JsonObject owner = EventServer.find(s.table("users"), "email", req.get("emailid"));
            if (req.get("emailid").isEmpty() || owner != null && owner != user) {
                return EventServer.fail("This email id is registered with another account");
            }
            String[][] fields = {{"user_fname", "user_first_name"}, {"user_lname", "user_last_name"}, {"emailid", "email"},
                    {"company", "company"}, {"designation", "designation"}, {"notistatus", "notifcation_status"},
                    {"mobile", "mobile"}, {"address", "address"}};
            for (String[] field : fields) user.addProperty(field[1], req.get(field[0]));
            return EventServer.ok(profile(user));
        });
        s.on("userimageupload.php", req -> {
            JsonObject user = EventServer.find(s.table("users"), "userid", req.get("userid"));
            byte[] photo = req.files.get("userfile");
            JsonObject row = new JsonObject();
            if (user == null || photo == null || photo.length == 0) {
                row.addProperty("status", "Failed");
                row.addProperty("Message", user == null ? "User not found" : "No photo received");
            } else {
                String name = "uploads/user/user_" + req.get("userid") + ".png";
                s.uploads.put(name, photo);
                user.addProperty("image", s.baseUrl() + name);
                row.addProperty("status", "Success");
                row.addProperty("Message", "Profile photo uploaded");
            }
            JsonArray answer = new JsonArray();
            answer.add(row);
            return answer;
        });
        s.on("logout.php", req -> {
            JsonObject user = EventServer.find(s.table("users"), "userid", req.get("userid"));
            if (user == null) return EventServer.fail("User not found");
            user.remove("player_id");
            JsonObject answer = EventServer.ok(new JsonArray());
            answer.addProperty("message", "You are logged out");
            return answer;
        });
    }

    /** Issues a new six-digit OTP for the email and mobile and "sends" it as the SMS gateway would. */
    private static JsonObject sendOtp(EventServer s, EventServer.Req req) {
        JsonObject previous = lastOtp(s, req);
        String code;
        do {
            code = String.valueOf(100000 + RANDOM.nextInt(900000));
        } while (previous != null && previous.get("otp").getAsString().equals(code));
        JsonObject otp = new JsonObject();
        otp.addProperty("email", req.get("emailid"));
        otp.addProperty("mobile", req.get("mobile"));
        otp.addProperty("otp", code);
        s.table("otps").add(otp);
        EventServer.LOG.info("SMS from BWSSSA to " + req.get("mobile") + ": " + code + " is your OTP for the event app");
        JsonObject answer = EventServer.ok(new JsonArray());
        answer.addProperty("message", "OTP sent to " + req.get("mobile"));
        return answer;
    }

    /** The OTP issued last for the request's email and mobile; only that one is accepted. */
    private static JsonObject lastOtp(EventServer s, EventServer.Req req) {
        JsonArray otps = s.table("otps");
        for (int i = otps.size() - 1; i >= 0; i--) {
            JsonObject otp = otps.get(i).getAsJsonObject();
            if (otp.get("email").getAsString().equals(req.get("emailid")) && otp.get("mobile").getAsString().equals(req.get("mobile"))) return otp;
        }
        return null;
    }

    /** The user's record as the screens read it, with is_profile_complete worked out from the fields. */
    private static JsonArray profile(JsonObject user) {
        boolean complete = true;
        for (String key : PROFILE) complete &= !user.get(key).getAsString().isEmpty();
        user.addProperty("is_profile_complete", complete ? "YES" : "NO");
        JsonArray data = new JsonArray();
        data.add(user);
        return data;
    }
}

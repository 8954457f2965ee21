/*
 * Wraps the feed endpoints behind one method each. Every method builds a new parameter list and
 * calls JSONParserNew.makeHttpRequest with GET on a PHP script under URLS.BASEURL. It returns the
 * JSONObject that call gives back. Any exception is printed and swallowed, so callers get the
 * empty object made before the request. parse and nameValuePairs are fields reassigned on every
 * call, so one instance should not serve two calls at the same time.
 */
package com.elvavan.Eventbouyapp.utility;

import android.content.Context;
import android.util.Log;

import com.elvavan.Eventbouyapp.common.URLS;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ServerAPI {
	private JSONParserNew parse;
	private List<NameValuePair> nameValuePairs;
	
	static String mypref = "mypref";
	private Context context;

	public ServerAPI(Context context) {
		this.context = context;
	}

	public JSONObject DisplayFeed(String userid, String page, String limit) {
		nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("userid", userid));
		nameValuePairs.add(new BasicNameValuePair("page", page));
		nameValuePairs.add(new BasicNameValuePair("limit", limit));

		// This empty object is what the caller receives if the request throws.
		JSONObject obj = new JSONObject();
		try {
			parse = new JSONParserNew();
			obj = parse.makeHttpRequest(URLS.BASEURL + "feed_status_display.php",
					"GET", nameValuePairs);
			System.out.println(obj.toString());
		} catch (Exception e) {
			System.out.println(e);
		}
		return obj;
	}

	public JSONObject AddComment(String userid, String feedid, String comment) {
		nameValuePairs = new ArrayList<NameValuePair>();

		nameValuePairs.add(new BasicNameValuePair("userid", userid));
		nameValuePairs.add(new BasicNameValuePair("feedid", feedid));
		nameValuePairs.add(new BasicNameValuePair("comment", comment));
		JSONObject obj = new JSONObject();
		try {
			parse = new JSONParserNew();

			// The comment text travels as a GET parameter like the ids.
			obj = parse.makeHttpRequest(URLS.BASEURL + "feed_comment_update.php",
					"GET", nameValuePairs);
		} catch (Exception e) {
			System.out.println(e);
		}
		return obj;
	}

	public JSONObject DisplayLikes(String userid, String feedid) {
		nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("userid", userid));
		nameValuePairs.add(new BasicNameValuePair("feedid", feedid));
		JSONObject obj = new JSONObject();
		try {
			parse = new JSONParserNew();
			obj = parse.makeHttpRequest(URLS.BASEURL + "feed_like_display.php",
					"GET", nameValuePairs);
			Log.d("displayLike", obj.toString());
		} catch (Exception e) {
			System.out.println(e);
		}
		return obj;
	}

	public JSONObject DisplayComment(String userid, String feedid) {
		nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("userid", userid));
		nameValuePairs.add(new BasicNameValuePair("feedid", feedid));
		JSONObject obj = new JSONObject();
		try {
			parse = new JSONParserNew();
			obj = parse.makeHttpRequest(URLS.BASEURL + "feed_comment_display.php",
					"GET", nameValuePairs);
			System.out.println(obj.toString());
		} catch (Exception e) {
			System.out.println(e);
		}
		return obj;
	}

	public JSONObject likeUnlike(String userid, String feedid, String action) {
		nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("userid", userid));
		nameValuePairs.add(new BasicNameValuePair("feedid", feedid));
		// The type is always sent as "feed"; only action varies between calls.
		nameValuePairs.add(new BasicNameValuePair("type", "feed"));
		nameValuePairs.add(new BasicNameValuePair("action", action));
		JSONObject obj = new JSONObject();
		try {
			parse = new JSONParserNew();
			obj = parse.makeHttpRequest(URLS.BASEURL + "feed_like_update.php",
					"GET", nameValuePairs);
			System.out.println(obj.toString());
		} catch (Exception e) {
			System.out.println(e);
		}
		return obj;
	}

}

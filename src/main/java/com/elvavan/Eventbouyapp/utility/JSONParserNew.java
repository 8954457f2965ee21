/*
 * Builds either a form-encoded POST or a GET carrying the same params in the query string. It runs
 * the request synchronously with a new DefaultHttpClient and parses the whole body as one JSON
 * object. Any method other than exactly "POST" becomes a GET. The HTTP status is not consulted, so
 * a reply body that is not a JSON object ends as a JSONException, and every error propagates to
 * the caller.
 */
package com.elvavan.Eventbouyapp.utility;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import java.util.List;

/** Blocking HTTP request that answers the server's JSON object; call it off the main thread. */
public class JSONParserNew {

    public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) throws Exception {
        HttpUriRequest request;
        if ("POST".equals(method)) {
            HttpPost post = new HttpPost(url);
            post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            request = post;
        } else {
            // URLEncodedUtils escapes names and values, so a space is sent as "+".
            request = new HttpGet(url + "?" + URLEncodedUtils.format(params, "UTF-8"));
        }
        HttpResponse response = new DefaultHttpClient().execute(request);
        return new JSONObject(EntityUtils.toString(response.getEntity(), "UTF-8"));
    }
}

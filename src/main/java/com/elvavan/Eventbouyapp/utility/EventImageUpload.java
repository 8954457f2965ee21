/*
 * Posts a feed status to the server on a background thread while a progress dialog shows. An image
 * post sends the status and userid in the query string and a JPEG as multipart data; a text post
 * sends them as a URL-encoded form. doInBackground returns the raw reply body, or an empty string
 * on any exception. onPostExecute closes the dialog, parses that body in the format for the chosen
 * mode and passes one of two user-facing messages to the UploadStatusResponse callback.
 */
package com.elvavan.Eventbouyapp.utility;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.elvavan.Eventbouyapp.common.URLS;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventImageUpload extends AsyncTask<Void, Void, String> {
    String status;
    Context context;
    ProgressDialog dialog;
    Bitmap images;
    String userid;
    String eventid;
    private StringBuilder s;
    String text = "";
    boolean isimage;
    String filename;
    int mode = 0;
    UploadStatusResponse response;

    /**
     * cntx is used for the progress dialog and the error Toast. imagesname becomes the file name
     * of the uploaded part, and isimage picks both the endpoint and the reply format.
     */
    public EventImageUpload(Context cntx, String imagesname, Bitmap image, String userid, String status,
                            String eventid, boolean isimage, UploadStatusResponse response) {

        this.images = image;
        this.isimage = isimage;
        this.userid = userid;
        this.status = status;
        this.context = cntx;
        this.eventid = eventid;
        this.filename = imagesname;
        this.response = response;

    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();
        // onPreExecute runs on the main thread, so the dialog is created and shown before any
        // network work starts.
        dialog = new ProgressDialog(context);
        dialog.setMessage("loading...");
        dialog.show();
    }

    @Override
    protected String doInBackground(Void... arg0) {
        try {

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            String url = "";
            if (isimage) {
                url = URLS.BASEURL + "feed_mediaupload.php?";

                // The status goes into the query string, so it is URL-encoded first. This
                // overwrites the field, which then holds the encoded text.
                status = URLEncoder.encode(status, "utf-8");

                System.out.println("status: " + status);
                String param = "status=" + status + "&type=image&userid=" + userid;
                url = url + param;
                Log.d("url--", url + "");
            } else {
                url = URLS.BASEURL + "feed_status_update.php?";
                // param is only printed; the text post carries its values in the form body built
                // from nameValuePairs.
                String param = "status=" + status + "&action=post&userid=" + userid;
                nameValuePairs.add(new BasicNameValuePair("status", status));
                nameValuePairs.add(new BasicNameValuePair("userid", userid));
                nameValuePairs.add(new BasicNameValuePair("action", "post"));
                System.out.println(param);
            }
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(url);

            if (isimage) {
                MultipartEntity reqEntity = new MultipartEntity();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // The bitmap is re-encoded as JPEG at quality 60 and sent under the form field
                // "userfile".
                images.compress(Bitmap.CompressFormat.JPEG, 60, bos);
                byte[] data = bos.toByteArray();
                ByteArrayBody bab = new ByteArrayBody(data, "image/jpeg", filename);
                reqEntity.addPart("userfile", bab);
                httpPost.setEntity(reqEntity);

            } else {

                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
            }
            // This local response is the HTTP reply and hides the callback field of the same name
            // until the end of the try block.
            HttpResponse response = httpClient.execute(httpPost);
            BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
            String sResponse;
            s = new StringBuilder();

            // The finally block closes the reader and shuts down the client even if reading the
            // body fails partway.
            try {
                while ((sResponse = reader.readLine()) != null) {
                    s = s.append(sResponse);
                }
            } finally {
                reader.close();
                httpClient.getConnectionManager().shutdown();
            }

            // The status code only changes what is printed; the body read above is returned either
            // way.
            if (response.getStatusLine().getStatusCode() == 200) {
                System.out.println(s.toString());
            } else {
                System.out.println("status\":\"false\",\"message\":\"Some error occurred");
            }

        } catch (final Exception e) {
            // No Toast here, off the main thread: an empty reply makes onPostExecute report the failure.
            s = new StringBuilder();
        }
        // s is set on both paths, so an empty string, not null, stands for a failed request.
        return s.toString();
    }

    @Override
    protected void onPostExecute(String result) {
        try {
            if (dialog.isShowing())
                dialog.dismiss();
            if (result != null) {
                String message = "";
                if (isimage) {
                    try {
                        // An image reply must be a JSON array whose first object has "Message".
                        // For example, [{"Message":"uploaded"}] gives the success text; an empty
                        // body throws, leaves message as "" and gives the failure text.
                        JSONArray jsonArray = new JSONArray(result);
                        message = jsonArray.getJSONObject(0).getString("Message");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (message.equals("uploaded")) {
                        message = "Your post has been received ";
                    } else {
                        message = "Please check your network setting and try again.";
                    }

                } else {
                    try {
                        // A text reply must be an object whose "success" value is the string
                        // "true"; any other value, or unparsable text, gives the failure text.
                        JSONObject object = new JSONObject(result);
                        if (object.getString("success").equals("true")) {
                            message = "Your post has been received ";
                        } else {
                            message = "Please check your network setting and try again.";
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        message = "Please check your network setting and try again.";
                    }

                }
                // onPostExecute runs on the main thread, so the callback can update the UI
                // directly.
                response.onResponse(message);

            }

        } catch (Exception e) {
            // Catches errors raised while closing the dialog or inside the callback and shows the
            // exception message to the user.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            Log.e(e.getClass().getName(), e.getMessage(), e);
        }
    }

}

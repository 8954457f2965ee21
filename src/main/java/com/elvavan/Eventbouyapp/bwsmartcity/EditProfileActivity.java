/*
 * Lets the signed-in user edit profile fields and replace the profile photo. On create, it fills
 * the form and notification switch from shared preferences, and loads the saved photo URL with
 * Picasso. Tapping the photo asks for storage permission (request code 17) if needed, then opens a
 * gallery picker (request code 10). The picked image is scaled to at most 200 pixels on its longer
 * side, shown, and uploaded in the background as a PNG by FileUploader, which on success stores
 * the new photo URL. Tapping save validates the form and posts it with Volley; the success
 * listener writes the server's returned profile back into preferences and closes the screen.
 */
package com.elvavan.Eventbouyapp.bwsmartcity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elvavan.Eventbouyapp.R;
import com.elvavan.Eventbouyapp.common.StaticData;
import com.elvavan.Eventbouyapp.common.URLS;
import com.elvavan.Eventbouyapp.utility.CustomRequest;
import com.elvavan.Eventbouyapp.utility.NetworkCheck;
import com.elvavan.Eventbouyapp.utility.Valid;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class EditProfileActivity extends AppCompatActivity {
    private EditText mEditTextFirstName, mEditTextLastName, mEditTextEmail, mEditTextCompany, mEditTextDesignation, mEditTextCity, mEditTextMobile;
    /**
     * Working copies of the profile values: read from preferences in onCreate, overwritten from
     * the form on save, then overwritten from the server response on success; city is backed by
     * the "address" preference, while address is set only from the response.
     */
    private String firstName, lastName, email, company, designation, notification, mobile, city, is_completed, address;
    private TextView mTextViewSave;
    private Switch mSwitchNotification;
    /**
     * Set to this activity in onCreate and used by the listeners and FileUploader for toasts and
     * preference access.
     */
    private EditProfileActivity context;
    /**
     * Replaced by a new dialog on every save; the listeners dismiss whichever instance the field
     * holds when they run.
     */
    private ProgressDialog progressDialog;
    private ImageView imageView;
    /**
     * The scaled image from the last pick; FileUploader reads it on its background thread and
     * skips the upload when it is null.
     */
    private Bitmap theBitmap;
    private String fileRealPath;
    /**
     * Holds the PNG bytes of the most recent upload.
     */
    private byte[] ba;


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 17, sent by the photo click listener, is handled here.
        switch (requestCode) {
            case 17:
                // Only the first grant result is checked, which belongs to READ_EXTERNAL_STORAGE,
                // the first entry of the requested array.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent galleryIntent = new Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // Start the Intent
                    startActivityForResult(galleryIntent, 10);
                } else {
                    Toast.makeText(getApplicationContext(), "PERMISSION_DENIED", Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        // Only confirmed results from the gallery pick (code 10) are handled; cancelling leaves
        // the current photo as it is.
        if (requestCode == 10 && responseCode == Activity.RESULT_OK) {
            //get file real path
            String realPath = getAbsolutePath(data.getData());
            // The content URI is resolved to a file path through the media DATA column so
            // BitmapFactory can decode the image from disk.
            this.fileRealPath = realPath;
            Bitmap bitmap = BitmapFactory.decodeFile(fileRealPath);
            // Shrinks the image before display and upload; for example, a 4000x3000 photo becomes
            // 200x150.
            theBitmap = getResizedBitmap(bitmap, 200);
            imageView.setImageBitmap(theBitmap);
            String userId = StaticData.readUsingSharedPreference(context, "userid");
            // The upload starts as soon as the preview is set; the stored user id is the task's
            // only argument and becomes the userid query parameter.
            new FileUploader().execute(userId);
        }
    }

    /**
     * Scales so the longer side equals maxSize and keeps the aspect ratio, truncating the shorter
     * side. For example, 3000x4000 gives a ratio of 0.75, so height becomes 200 and width 150.
     * Square images take the else branch and become 200x200, and images smaller than maxSize are
     * enlarged.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        // A ratio above 1 means the image is wider than it is tall.
        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * Reads the DATA column of the first row returned for the URI and returns null when the query
     * yields no cursor; managedQuery ties the cursor to the activity's lifecycle.
     */
    public String getAbsolutePath(Uri uri) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        @SuppressWarnings("deprecation")
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        if (cursor != null) {
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } else
            return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar color can only be set on API 21 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(this.getResources().getColor(R.color.statusbarcolor));
        }
        setContentView(R.layout.activity_edit_profile);

        mEditTextFirstName = (EditText) findViewById(R.id.firstName);
        mEditTextLastName = (EditText) findViewById(R.id.lastName);
        mEditTextEmail = (EditText) findViewById(R.id.email);
        mEditTextCompany = (EditText) findViewById(R.id.company);
        mEditTextDesignation = (EditText) findViewById(R.id.designation);
        mEditTextCity = (EditText) findViewById(R.id.city);
        mEditTextMobile = (EditText) findViewById(R.id.mobile);
        imageView = (ImageView) findViewById(R.id.userImage);
        mSwitchNotification = (Switch) findViewById(R.id.switch1);
        mTextViewSave = (TextView) findViewById(R.id.save);
        context = this;

        // Only WRITE_EXTERNAL_STORAGE is checked. When it is missing, both read and write are
        // requested, and the picker is then opened from onRequestPermissionsResult instead of
        // here.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ActivityCompat.checkSelfPermission(context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Permission is not granted
                    String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    int requestCode = 17;
                    ActivityCompat.requestPermissions(context, permissions, requestCode);

                } else {
                    Intent galleryIntent = new Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    galleryIntent.setType("image/*");
                    startActivityForResult(galleryIntent, 10);
                }

            }

        });


        // An empty path means no photo is saved, so the default drawable is shown. Memory and
        // network caching are off because the upload always reuses the same per-user file name, so
        // a new photo arrives under an unchanged URL.
        String imagePath = StaticData.readUsingSharedPreference(context, "image");
        if (!imagePath.equalsIgnoreCase("")) {
            Picasso.with(context)
                    .load(imagePath)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .placeholder(R.drawable.default_menu)
                    .error(R.drawable.default_menu)
                    .into(imageView);

        } else {
            imageView.setImageResource(R.drawable.default_menu);

        }

        firstName = StaticData.readUsingSharedPreference(context, "first_name");
        lastName = StaticData.readUsingSharedPreference(context, "last_name");
        email = StaticData.readUsingSharedPreference(context, "email");
        company = StaticData.readUsingSharedPreference(context, "company");
        designation = StaticData.readUsingSharedPreference(context, "designation");
        // Same key the success listener writes the server's status under.
        notification = StaticData.readUsingSharedPreference(context, "notifcation_status");
        mobile = StaticData.readUsingSharedPreference(context, "mobile");
        // The city field shows the "address" preference and is sent back as the address parameter
        // on save.
        city = StaticData.readUsingSharedPreference(context, "address");

        // The switch is on only when the stored status equals "ON" in any letter case; any other
        // value, empty included, turns it off.
        if (notification.equalsIgnoreCase("ON")) {
            mSwitchNotification.setChecked(true);
        } else {
            mSwitchNotification.setChecked(false);
        }

        mEditTextCompany.setText(company);
        mEditTextFirstName.setText(firstName);
        mEditTextLastName.setText(lastName);
        mEditTextEmail.setText(email);
        mEditTextDesignation.setText(designation);
        mEditTextCity.setText(city);
        mEditTextMobile.setText(mobile);

        if (StaticData.readUsingSharedPreference(context, "notifcation_status").equalsIgnoreCase("on")) {
            mSwitchNotification.setChecked(true);
        } else {
            mSwitchNotification.setChecked(false);
        }


        // Save replaces this dialog with a fresh instance before showing it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) findViewById(R.id.toolbar_title);
        title.setText("Edit Profile");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // In the first-time flow no navigation icon is set, so the toolbar shows no back button;
        // otherwise a chevron is shown.
        if (StaticData.isFirstTime) {
            toolbar.setNavigationIcon(null);
        } else {
            toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_chevron_left_black_24dp));
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mTextViewSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the email is trimmed; the other fields are sent exactly as typed.
                firstName = mEditTextFirstName.getText().toString();
                lastName = mEditTextLastName.getText().toString();
                email = mEditTextEmail.getText().toString().trim();
                company = mEditTextCompany.getText().toString();
                designation = mEditTextDesignation.getText().toString();
                city = mEditTextCity.getText().toString();
                mobile = mEditTextMobile.getText().toString();

                // Uses the same "ON"/"OFF" spelling that onCreate reads back.
                if (mSwitchNotification.isChecked()) {
                    notification = "ON";
                } else {
                    notification = "OFF";
                }

                // Checks run in order and show only the first failing message: first name, then
                // mobile (empty or rejected by Valid.isMobileValid), then empty email, then email
                // format. Last name, company, designation and city may be left empty.
                if (firstName.isEmpty()) {
                    Toast.makeText(context, "Please enter your first name", Toast.LENGTH_SHORT).show();
                } else if (mobile.isEmpty() || !Valid.isMobileValid(mobile)) {
                    Toast.makeText(context, "Please enter your correct mobile number", Toast.LENGTH_SHORT).show();
                } else if (email.isEmpty()) {
                    Toast.makeText(context, "Please enter your email", Toast.LENGTH_SHORT).show();
                } else if (!email.isEmpty() && !Valid.isEmailValid(email)) {
                    Toast.makeText(context, "Please enter your correct email", Toast.LENGTH_SHORT).show();
                } else {
                    // With no connection only a toast is shown and nothing is sent.
                    if (NetworkCheck.isConnected(context)) {
                        progressDialog = new ProgressDialog(context);
                        progressDialog.setMessage("Loading...");
                        progressDialog.show();
                        RequestQueue queue = MyApp.getRequestQueue(context);
                        Map<String, String> params = new HashMap<String, String>();
                        // The user id comes from preferences, not from the form.
                        params.put("userid", StaticData.readUsingSharedPreference(context, "userid"));
                        params.put("user_fname", firstName);
                        params.put("user_lname", lastName);
                        params.put("emailid", email);
                        params.put("company", company);
                        params.put("designation", designation);
                        params.put("notistatus", notification);
                        params.put("mobile", mobile);
                        params.put("address", city);

                        // Volley delivers both listeners on the main thread, so they can update
                        // views and show toasts directly.
                        CustomRequest jsCustomRequest = new CustomRequest(Request.Method.POST, URLS.BASEURL + URLS.editProfie, params
                                , createMyReqSuccessListener(),
                                createMyReqErrorListener());
                        // The response is not cached, so each save reaches the server.
                        queue.add(jsCustomRequest.setShouldCache(false));

                    } else
                        Toast.makeText(context, "Please check your Internet Connection and try again  ", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The profile is accepted only when "success" is exactly the string "true". The first element
     * of the "data" array is then copied into the fields and preferences, so the next opening of
     * this screen shows the server's values. A missing key or any other exception is swallowed,
     * and the screen stays open.
     */
    private Response.Listener<JSONObject> createMyReqSuccessListener() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("EditProfileActivity", "Response : " + response);
                try {
                    if (response.getString("success").equals("true")) {
                        Toast.makeText(context, "Your profile updated successfully", Toast.LENGTH_SHORT).show();
                        JSONObject jsonObject = response.getJSONArray("data").getJSONObject(0);

                        firstName = jsonObject.getString("user_first_name");
                        lastName = jsonObject.getString("user_last_name");
                        email = jsonObject.getString("email");
                        notification = jsonObject.getString("notifcation_status");
                        designation = jsonObject.getString("designation");
                        company = jsonObject.getString("company");
                        address = jsonObject.getString("address");
                        mobile = jsonObject.getString("mobile");
                        // Stored below under the preference key "profile_completed".
                        is_completed = jsonObject.getString("is_profile_complete");

                        // Stored under "address", which onCreate shows in the city field.
                        StaticData.storeUsingSharedPreference(context, "address", address);
                        StaticData.storeUsingSharedPreference(context, "first_name", firstName);
                        StaticData.storeUsingSharedPreference(context, "last_name", lastName);
                        StaticData.storeUsingSharedPreference(context, "email", email);
                        StaticData.storeUsingSharedPreference(context, "notifcation_status", notification);
                        StaticData.storeUsingSharedPreference(context, "company", company);
                        StaticData.storeUsingSharedPreference(context, "mobile", mobile);
                        StaticData.storeUsingSharedPreference(context, "designation", designation);
                        StaticData.storeUsingSharedPreference(context, "profile_completed", is_completed);

                        // In the first-time flow the app continues to ConversationActivity with
                        // the feed menu title; otherwise the screen simply closes back to its
                        // caller.
                        if (StaticData.isFirstTime) {
                            Menu_Activity.toolbarTitle = "News Feed";
                            StaticData.isFirstTime = true;
                            startActivity(new Intent(context, ConversationActivity.class));
                        }

                        finish();
                    }

                } catch (Exception e) {

                }
                // Runs after the try/catch, so the dialog closes whether or not parsing succeeded.
                progressDialog.dismiss();
            }
        };
    }

    /**
     * Volley reports server error statuses through this listener too, yet every failure shows the
     * same connectivity message.
     */
    private Response.ErrorListener createMyReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "Please check your Internet Connection and try again", Toast.LENGTH_SHORT).show();

                progressDialog.dismiss();
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records a screen view each time the activity resumes.
        MyApp.getInstance().trackScreenView("Edit Profile Screen");

    }

    /**
     * Runs the photo upload off the main thread. The result is either the raw server body or a
     * fallback string, and it is parsed on the main thread in onPostExecute.
     */
    private class FileUploader extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... strings) {
            String actionResult = "";
            // The fallback message is not JSON, so onPostExecute ends in its catch block and shows
            // "Profile photo not uploaded".
            if (theBitmap != null) {
                actionResult = uploadFile(strings[0]);
            } else actionResult = "message:profile photo not uploaded";
            return actionResult;
        }

        /**
         * Sends the bitmap as a multipart part named "userfile" with file name user_<id>.png. On
         * IOException the default text "there is some problem" is returned.
         */
        private String uploadFile(String userId) {
            String response = "there is some problem";
            HttpClient httpClient = new DefaultHttpClient();
            try {
                HttpPost httpPost = new HttpPost(URLS.BASEURL + URLS.USERIMAGE + "?userid=" + userId);
                MultipartEntity multipartEntity = new MultipartEntity();
                ByteArrayOutputStream bao = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                theBitmap.compress(Bitmap.CompressFormat.PNG, 100, bao);
                ba = bao.toByteArray();

                multipartEntity.addPart("userfile", new ByteArrayBody(ba, "user_" + userId + ".png"));
                httpPost.setEntity(multipartEntity);
                HttpResponse httpResponse = httpClient.execute(httpPost);
                if (httpResponse != null) {
                    HttpEntity r_entity = httpResponse.getEntity();
                    response = EntityUtils.toString(r_entity);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Shuts the client's connections down on success and failure alike.
                httpClient.getConnectionManager().shutdown();
            }
            return response;

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            Log.d("imageuploadresult", result);
            try {
                // Expects a JSON array whose first object has "status" and "Message"; any other
                // body, including the fallback strings, throws JSONException and is handled in the
                // catch.
                JSONArray response = new JSONArray(result);
                JSONObject obj = response.getJSONObject(0);
                String status = obj.getString("status");
                String message = obj.getString("Message");
                // The status is compared case-insensitively.
                if (status.equalsIgnoreCase("Success")) {
                    String userid = StaticData.readUsingSharedPreference(context, "userid");
                    // The stored URL is built locally from the base URL and the same file name the
                    // upload used, not read from the response.
                    @SuppressWarnings("StringConcatenationMissingWhitespace") String user_image = URLS.BASEURL + "/uploads/user/" + "user_" + userid + ".png";
                    Log.d("userimage", user_image);
                    StaticData.storeUsingSharedPreference(context, "image", user_image);
                    progressDialog.dismiss();
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(context, "Profile photo not uploaded", Toast.LENGTH_SHORT).show();
            }
        }

    }
}

/*
 * Lists a user's notes, each row showing the note text and a time stamp, with taps for sharing and
 * deleting. A delete tap stores the note's id and position in fields, then deleteNote posts them
 * through the app's request queue. On a "true" reply the success callback removes the captured
 * note from the shared list and redraws; any other outcome only shows a toast. dateFormat turns
 * the stored timestamp into a time for today's notes and a date for older ones.
 */
package com.elvavan.Eventbouyapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elvavan.Eventbouyapp.R;
import com.elvavan.Eventbouyapp.bwsmartcity.MyApp;
import com.elvavan.Eventbouyapp.common.StaticData;
import com.elvavan.Eventbouyapp.common.URLS;
import com.elvavan.Eventbouyapp.model.NotesModel;
import com.elvavan.Eventbouyapp.utility.CustomRequest;
import com.elvavan.Eventbouyapp.utility.NetworkCheck;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NotesAdapter extends BaseAdapter {

	/**
	 * noteid and pos hold the row of the latest delete tap. Each request's success callback
	 * removes the note that request was sent for, so overlapping deletes each remove their own.
	 */
	public String noteid="";
	private Context context;
	/**
	 * Starts at -1, so deleteNote can run only after a delete tap has set it.
	 */
	int pos=-1;

	private ArrayList<NotesModel> rowItems;



	public NotesAdapter(Context context, ArrayList<NotesModel> rowItems) {

		this.context = context;

		this.rowItems = rowItems;

	}


	@Override

	public int getCount() {

		return rowItems.size();

	}


	@Override

	public Object getItem(int position) {

		return rowItems.get(position);

	}


	@Override

	public long getItemId(int position) {

		// The id is the first index holding an equal item, so duplicates share the lower index.
		return rowItems.indexOf(rowItems.get(position));

	}

	static class ViewHolder {

		TextView NoteTv;
		TextView ContentTv;
		RelativeLayout DeleteLy;
		LinearLayout ShareLy;
		TextView textViewTime;
	}



	@Override

	public View getView(final int position , View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		LayoutInflater mInflater = (LayoutInflater) context

				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


		// Only a fresh row inflates and looks up its views; a recycled row gets them from the
		// holder stored in its tag.
		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.note_row, parent,

					false);

			holder = new ViewHolder();

			holder.NoteTv = (TextView) convertView.findViewById(R.id.noteHeadingTv);

			holder.ContentTv = (TextView) convertView.findViewById(R.id.noteContentTv);

			holder.DeleteLy = (RelativeLayout) convertView.findViewById(R.id.deleteLy);

			holder.ShareLy = (LinearLayout) convertView.findViewById(R.id.shareLy);

			holder.textViewTime = (TextView) convertView.findViewById(R.id.noteTime);

			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();

		}
		// Both text views are given the note's content.
		holder.NoteTv.setText(rowItems.get(position).getNotes_content());

		holder.ContentTv.setText(rowItems.get(position).getNotes_content());

		// The model's datetime is expected as "yyyy-MM-dd HH:mm:ss" text, which dateFormat parses.
		holder.textViewTime.setText(dateFormat(rowItems.get(position).getDatetime()));


		// The listeners are set again on every bind, so a recycled row acts on its current
		// position and not on the one it was created for.
		holder.DeleteLy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Both fields must be set before deleteNote runs, because it reads them instead of
				// taking arguments.
				noteid=rowItems.get(position).getNotes_id();
				pos= position;
				Log.d("tag",rowItems.get(position).getNotes_id()+"");

				deleteNote();

			}
		});

		holder.ShareLy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Shares the note text through any app that accepts a plain-text send intent,
				// started from the adapter's context.
				Intent sendIntent = new Intent();
				String txt=rowItems.get(position).getNotes_content();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, txt);
				sendIntent.setType("text/plain");
				context.startActivity(sendIntent);

			}
		});

		return convertView;

	}
	/**
	 * Posts userid from shared preferences and the stored noteid to deleteNote.php. Nothing is
	 * sent when the connectivity check fails; a toast shows instead. Each call goes through the
	 * app's one request queue.
	 */
	void deleteNote()
	{
		if (NetworkCheck.isConnected(context)) {
			RequestQueue requestQueue = MyApp.getRequestQueue(context);

			Map<String, String> params = new HashMap();
			params.put("userid", StaticData.readUsingSharedPreference(context, "userid"));
			params.put("noteid", noteid);

			// The row at pos is captured here, so the later removal depends neither on pos nor on
			// list changes made in the meantime.
			CustomRequest jsCustomRequest = new CustomRequest(Request.Method.POST, URLS.BASEURL + "deleteNote.php", params, createMyReqSuccessListener(rowItems.get(pos)), createMyReqErrorListener());
			System.out.println("Get Note URL " + jsCustomRequest + ":" + params);

			requestQueue.add(jsCustomRequest);
		}
		else {
			Toast.makeText(context,"Please check your Internet Connection and try again   " , Toast.LENGTH_SHORT).show();
		}
	}
	private Response.Listener<JSONObject> createMyReqSuccessListener(final NotesModel note) {
		return new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				System.out.println("res" + response.toString());
				try {

					// "success" is compared as the exact string "true"; a missing key throws and
					// is caught below, leaving the list unchanged and showing no toast.
					if (response.getString("success").equals("true")) {
						Toast.makeText(context,""+response.getString("message"),Toast.LENGTH_SHORT).show();
						// The note this request was sent for is removed, and the list then redraws.
						rowItems.remove(note);
						notifyDataSetChanged();
					}else {
						// Any other success value shows the server's "error" text and keeps the
						// note in the list.
						Toast.makeText(context,""+response.getString("error"),Toast.LENGTH_SHORT).show();
					}


				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		};
	}
	private Response.ErrorListener createMyReqErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Every Volley failure, including server errors and timeouts, shows the
				// connectivity message; the request is not retried here.
				Toast.makeText(context,"Please check your Internet Connection and try again    ", Toast.LENGTH_SHORT).show();
			}
		};
	}
	// shows the time for notes of today, otherwise the date
	private String dateFormat(String datetime)
	{
		Date testDate = null;
		Date date=null;
		Date currentdate=null;

		// sdf reads the full timestamp, and sdf1 reads only the leading day part of the same text
		// because parsing starts at the beginning and ignores what follows.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();


		String string="";
		// A parse failure is only printed, which leaves the dates null.
		try {
			testDate = sdf.parse(datetime);
			date= sdf1.parse(datetime);
			// Today is formatted and parsed back so that it falls at midnight and can be compared
			// with the note's day part.
			String date1=sdf1.format(c.getTime());
			currentdate=sdf1.parse(date1);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// A note from the same day gives its 12-hour time, so 15:05:00 becomes "03:05 PM Today";
		// any other day gives the day, short month name, a comma and the year.
		if(date.equals(currentdate))
		{

			SimpleDateFormat formatter = new SimpleDateFormat("hh:mm a");
			String dateFormatted = formatter.format(testDate);
			string=dateFormatted+" Today";
		} else {
			SimpleDateFormat formatter = new SimpleDateFormat("dd MMM,yyyy");
			string = formatter.format(testDate);
		}
		return  string;
	}
}

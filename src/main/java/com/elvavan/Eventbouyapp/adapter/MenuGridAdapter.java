/*
 * Feeds a grid of menu entries, with each cell showing the entry's name, an image and an optional
 * count badge. The image is loaded by Picasso from a shared path prefix plus the entry's image
 * name. The list passed in is kept by reference and read on every call, so cells follow its
 * current contents whenever the grid redraws. Only getView touches views; the other overrides just
 * index the list.
 */
package com.elvavan.Eventbouyapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.Eventbouyapp.R;
import com.elvavan.Eventbouyapp.bwsmartcity.Menu_Activity;
import com.elvavan.Eventbouyapp.model.MenuGridModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MenuGridAdapter extends BaseAdapter{

	private Context context;

	private ArrayList<MenuGridModel> rowItems;

	public MenuGridAdapter(Context context,ArrayList<MenuGridModel> rowItems) {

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

		// The id is the first index whose item equals this one, so with two equal items at 0 and
		// 3, position 3 gets id 0.
		return rowItems.indexOf(rowItems.get(position));

	}


	/* view holder class */

	class ViewHolder {

		ImageView imgMenu;

		TextView txtMenuName;
		TextView not_count;
		FrameLayout menu_badge_layout;

	}


	@Override

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		LayoutInflater mInflater = (LayoutInflater) context

				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


		// A recycled cell is reused as it is; a fresh one is inflated with the parent's layout
		// params but not attached.
		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.menu_gridrow, parent,false);

		}

		// Views are looked up again on every call, because the holder is never stored in the
		// cell's tag.
		holder = new ViewHolder();

		holder.imgMenu = (ImageView) convertView.findViewById(R.id.imgMenu);

		holder.txtMenuName = (TextView) convertView.findViewById(R.id.txtMenu);

		holder.not_count = (TextView) convertView.findViewById(R.id.menu_badge);
		holder.menu_badge_layout = (FrameLayout) convertView.findViewById(R.id.menu_badge_layout);

		// only the menu with id 9 shows a notification badge
		if(rowItems.get(position).getMenu_id().equalsIgnoreCase(String.valueOf(9))) {
			// A count of zero or less hides the badge, while a count of 5 shows the text "5".
			if (rowItems.get(position).getNot_Count() > 0) {
				holder.menu_badge_layout.setVisibility(View.VISIBLE);
				holder.not_count.setText(String.valueOf(rowItems.get(position).getNot_Count()));
			} else {
				holder.menu_badge_layout.setVisibility(View.GONE);
			}
		}else {
			// Every branch sets the badge visibility, so a recycled cell that showed entry 9's
			// badge cannot keep it for another entry.
			holder.menu_badge_layout.setVisibility(View.GONE);
		}
		holder.txtMenuName.setText(rowItems.get(position).getMenu_name());



		// The URL is the prefix followed by the entry's image name, and the same default drawable
		// shows while loading and after a failed load.
		Picasso.with(context).load(Menu_Activity.menuImagePathPre+rowItems.get(position).getMenu_image())
				.placeholder(R.drawable.default_menu)
				.error(R.drawable.default_menu).into(holder.imgMenu);

		return convertView;

	}


}

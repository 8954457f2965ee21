/*
 * Shows a contact list made of team header rows and selectable contact rows, where a radio button
 * on each contact row picks a single contact. Header rows are marked by the contact name
 * "teamTitle" and display the model's email field as the team name. Selection lives in each
 * ContactModel's selected flag. A click rewrites those flags, reports the position to the hosting
 * context through OnSelectedListener, and redraws the list so the radios follow the flags.
 */
package com.elvavan.Eventbouyapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elvavan.Eventbouyapp.R;
import com.elvavan.Eventbouyapp.model.ContactModel;

import java.util.ArrayList;

public class ContactAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ContactModel> rowItems;
    /**
     * Index of the last bound selected or clicked row. It starts at 0; a click clears every row's
     * selection rather than this one's alone.
     */
    private int selectedPos = 0;
    public ContactAdapter(Context context, ArrayList<ContactModel> items) {
        this.context = context;
        rowItems = items;
        // The context must implement OnSelectedListener; any other context fails here with a
        // ClassCastException naming that context, not later on the first click.
        try {
            selectedListener = (OnSelectedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    static class ViewHolder {
        TextView txtContactName;
        TextView txtContactEmail;
        RadioButton radBtn;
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
        return rowItems.indexOf(getItem(position));
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Every call inflates a new view of the row's kind and ignores convertView, so header and
        // contact layouts are never swapped through reuse.
        View view = null;
        String name = rowItems.get(position).getContact_name();
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder = new ViewHolder();
        if (name.equals("teamTitle")) {
            view = layoutInflater.inflate(R.layout.contact_row_title, null);
            holder.txtContactName = (TextView) view.findViewById(R.id.txtTeamName);
            holder.txtContactName.setText(rowItems.get(position).getContact_email());
        } else {
            view = layoutInflater.inflate(R.layout.contact_row, null);
            holder.txtContactName = (TextView) view.findViewById(R.id.txtContactName);
            holder.txtContactEmail = (TextView) view.findViewById(R.id.txtContactEmail);
            holder.radBtn = (RadioButton) view.findViewById(R.id.optionRad);

            // A blank or whitespace-only name leaves the name view at whatever visibility the
            // layout gives it.
            if (!rowItems.get(position).getContact_name().trim().equals("")) {
                holder.txtContactName.setText(rowItems.get(position).getContact_name());
                holder.txtContactName.setVisibility(View.VISIBLE);
            }

            // The email is wrapped in u tags and parsed as HTML so that it appears underlined.
            holder.txtContactEmail.setText(Html.fromHtml("<u>"+rowItems.get(position).getContact_email()+"</u>"));
            boolean select=rowItems.get(position).isSelected();
            // Binding a selected row records its position.
            if(select)
                selectedPos=position;
            // The radio follows the model flag, not selectedPos, so after notifyDataSetChanged the
            // checked row is whichever model the click handler marked.
            holder.radBtn.setChecked(rowItems.get(position).isSelected());
            holder.radBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clear every selection (an unbound row's too), move selectedPos, mark the new
                    // row, tell the listener, then refresh. This order keeps exactly one radio
                    // checked after redraw.
                    for (ContactModel row : rowItems) row.setSelected(false);
                    Log.d("old", "" + selectedPos);
                    selectedPos = position;
                    Log.d("new", "" + selectedPos);
                    rowItems.get(selectedPos).setSelected(true);
                    selectedListener.onSelected(selectedPos);
                    ContactAdapter.this.notifyDataSetChanged();
                }
            });
        }

        return view;
    }

    /**
     * Set once in the constructor from the context; the click handler calls it with the newly
     * selected position.
     */
    private OnSelectedListener selectedListener;
    public interface OnSelectedListener {
        /**
         * Receives the list position of the contact just picked, counting header rows. For
         * example, clicking the third row passes 2, and that model is already marked selected when
         * this is called.
         */
        public void onSelected(int position);
    }
}

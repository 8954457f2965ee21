/*
 * Binds poll options to ListView rows, each showing the option text and a radio button. The
 * radio's id is set from the option id, and whether it is checked depends on how the row compares
 * with the option at the position given to the constructor. No click handling lives here, and this
 * class never changes that position after construction.
 */
package com.elvavan.Eventbouyapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elvavan.Eventbouyapp.R;
import com.elvavan.Eventbouyapp.model.Options;

import java.util.ArrayList;

public class PollsOptionAdapter extends BaseAdapter
{
    private Context context;
    private ArrayList<Options> rowItems = null;
    private int position;

    public PollsOptionAdapter(Context context, ArrayList<Options> items, int checkedPosition)
    {
        this.context = context;
        this.rowItems = items;
        // A position in items, not an option id. It picks the row compared against in getView.
        this.position = checkedPosition;
    }

    @Override
    public int getCount()
    {
        return rowItems.size();
    }

    @Override
    public Object getItem(int position)
    {
        return rowItems;
    }

    @Override
    public long getItemId(int position)
    {
        return rowItems.indexOf(rowItems.get( position ));
    }


    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated on every call and the passed-in convertView is ignored, so no
        // checked state is carried over from a recycled row.
        convertView = inflater.inflate(R.layout.polls_option_row, parent, false);

        final ViewHolder viewHolder = new ViewHolder();
        viewHolder.txtName = (TextView) convertView.findViewById(R.id.optionTv);
        // Focusable children inside a ListView row stop the list from receiving item clicks, so
        // the text and the radio are made non-focusable to keep row clicks working.
        viewHolder.txtName.setFocusable(false);
        viewHolder.radBtn = (RadioButton) convertView.findViewById(R.id.optionRad);
        viewHolder.radBtn.setFocusable(false);
        // The option id must be a decimal integer string: "12" gives the radio view id 12, and a
        // non-numeric id throws NumberFormatException.
        viewHolder.radBtn.setId(Integer.parseInt(rowItems.get(position).getSqo_id()));
        viewHolder.txtName.setText("" + rowItems.get(position).getSqo_options());

        if (rowItems.get(position).getSqo_id() == rowItems.get(this.position).getSqo_id())
        {
            viewHolder.radBtn.setChecked(true);
        }else {
            viewHolder.radBtn.setChecked(false);
        }

        return convertView;
    }

    static class ViewHolder
    {
        RadioButton radBtn;
        TextView txtName;
    }

}

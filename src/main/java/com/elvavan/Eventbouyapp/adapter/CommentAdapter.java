/*
 * Backs a list of comments, turning each CommentModel into a row that shows the commenter's name,
 * an avatar and, when there is one, the comment text. The adapter keeps the list it was given, so
 * the count, items and ids all read it as it stands. Each getView call builds a new row view and
 * fills it from the item at that position.
 */
package com.elvavan.Eventbouyapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.Eventbouyapp.R;
import com.elvavan.Eventbouyapp.model.CommentModel;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CommentAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<CommentModel> rowItems;
    private String TAG = "";

    public CommentAdapter(Context context, ArrayList<CommentModel> items) {
        this.context = context;
        rowItems = items;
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
        // The id is the index of the first list element equal to this item, so it matches the
        // position unless an earlier element is equal to it.
        return rowItems.indexOf(getItem(position));
    }

    /* private view holder class */
    private static class ViewHolder {
        ImageView imageComment;
        LinearLayout CommnetBackLy;
        TextView txtCommentText;
        TextView txtCommentName;


    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

         // The convertView passed in is replaced, not reused, so every row starts from the
         // layout's defaults; that is why the text view hidden below never needs to be made
         // visible again.
         convertView = mInflater.inflate(R.layout.comment_dialog_row2, null);
        ViewHolder holder = new ViewHolder();
        holder.txtCommentName = (TextView) convertView.findViewById(R.id.txtCommentName);
        holder.txtCommentText = (TextView) convertView.findViewById(R.id.txtCommentText);
        holder.imageComment=(ImageView) convertView.findViewById(R.id.imageComment);
        holder.CommnetBackLy =(LinearLayout)convertView.findViewById(R.id.commentLy);
        convertView.setTag(holder);


        CommentModel rowItem = (CommentModel) getItem(position);
        holder.txtCommentName.setText(rowItem.getName());
        String path = rowItem.getImageUrl();
        Log.d("path",""+path);
        if (!path.equals("")){
            // Avatar loads skip both Picasso's memory cache and the HTTP cache, so a changed
            // picture at the same URL shows on the next draw; the default drawable covers both
            // loading and failure.
            Picasso.with(context).load(path).placeholder(R.drawable.default_menu).memoryPolicy(
                    MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).error(R.drawable.default_menu).into(holder.imageComment);
        }else {
            // With no URL the default drawable is set as the background, and the image source
            // itself stays empty.
            holder.imageComment.setBackgroundResource(R.drawable.default_menu);
        }
        // An empty comment hides its text view entirely, so a row with only a name collapses to
        // the avatar and name.
        if (rowItem.getComment().equals("")){
            holder.txtCommentText.setVisibility(View.GONE);
        }else{
        holder.txtCommentText.setText(rowItem.getComment());
        }

        return convertView;
    }


}

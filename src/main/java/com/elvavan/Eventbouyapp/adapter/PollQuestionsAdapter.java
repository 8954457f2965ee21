/*
 * Lists poll questions, each row showing the question text and an icon that marks whether the
 * poll's status is "Yes". Only getCount and getView read the list. Row views are cached through a
 * holder kept in each row's tag.
 */
package com.elvavan.Eventbouyapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.Eventbouyapp.R;
import com.elvavan.Eventbouyapp.model.PollsModel;

import java.util.ArrayList;

public class PollQuestionsAdapter extends BaseAdapter {
    ArrayList<PollsModel>model;
    Context context;

    public PollQuestionsAdapter(Context context, ArrayList<PollsModel>model){
        this.model=model;
        this.context=context;
    }

    @Override
    public int getCount() {
        return model.size();
    }

    @Override
    public Object getItem(int position) {
        // Every position gives null here, and getItemId gives 0 for every position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        final ViewHolder holder;
        if(convertview==null){
            holder = new ViewHolder();
            convertview = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.singlequestion,parent,false);
            holder.questiontext=(TextView)convertview.findViewById(R.id.questiontext);
            holder.tickImage=(ImageView)convertview.findViewById(R.id.check);

            convertview.setTag(holder);


        }

        else {
            holder=(ViewHolder)convertview.getTag();

        }
        // The match ignores case, so "YES" or "yes" also gives the filled icon; any other value,
        // including an empty one, gives the plain icon. Both branches set the image, so recycled
        // rows are reset.
        if(model.get(position).getPoll_status().equalsIgnoreCase("Yes")){
            holder.tickImage.setImageResource(R.drawable.filled_play);
        }
        else{
            holder.tickImage.setImageResource(R.drawable.play);
        }
        holder.questiontext.setText(model.get(position).getSq_question());
        return convertview;
    }
    class ViewHolder {
        TextView questiontext;
        ImageView tickImage;
    }




}

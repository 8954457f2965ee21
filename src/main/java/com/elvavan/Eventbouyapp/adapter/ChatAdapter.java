/*
 * A RecyclerView adapter over a list of ChatData that it holds by reference. Each bind sets the
 * message and time, then picks one of two looks by the message's mode.
 */
package com.elvavan.Eventbouyapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.Eventbouyapp.R;
import com.elvavan.Eventbouyapp.model.ChatData;

import java.util.List;

/**
 * RecyclerView list of chat messages. The user's own messages (mode "sender") are aligned right
 * on the primary colour; the other person's are aligned left on white with the sender's name.
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {

    private List<ChatData> chatList;

    public ChatAdapter(List<ChatData> chatList) {
        // Not copied; messages added to this list appear once the adapter is notified.
        this.chatList = chatList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No Context is held, so the inflater comes from the parent RecyclerView.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chat_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Nothing is cached across binds, so each row reflects the list's current content for this
        // position.
        ChatData chatData = chatList.get(position);
        holder.txtMessage.setText(chatData.getChatMessage());
        holder.txtTime.setText(chatData.getChatTime());

        // Every property is set in both branches, so a recycled holder never keeps the other
        // side's look.
        if ("sender".equalsIgnoreCase(chatData.getMode())) {
            holder.chatRow.setGravity(Gravity.END);
            // A colour resource used as a background fills the bubble with that flat colour.
            holder.chatBubble.setBackgroundResource(R.color.colorPrimary);
            holder.txtMessage.setTextColor(holder.itemView.getResources().getColor(R.color.white));
            holder.txtTime.setTextColor(holder.itemView.getResources().getColor(R.color.white));
            holder.txtName.setVisibility(View.GONE);
        } else {
            // A null mode also reaches this branch, since the literal is the receiver of
            // equalsIgnoreCase; "SENDER" in any case goes to the branch above.
            holder.chatRow.setGravity(Gravity.START);
            holder.chatBubble.setBackgroundResource(R.color.white);
            holder.txtMessage.setTextColor(holder.itemView.getResources().getColor(R.color.colortextlist));
            holder.txtTime.setTextColor(holder.itemView.getResources().getColor(R.color.colortextlist));
            // The name is set only on this side, while the own-message branch hides the view, so
            // stale text on a recycled holder is never visible.
            holder.txtName.setText(chatData.getSenderName());
            holder.txtName.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return chatList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout chatRow;
        LinearLayout chatBubble;
        TextView txtName;
        TextView txtMessage;
        TextView txtTime;

        public ViewHolder(View itemView) {
            super(itemView);

            // The ids are looked up once per inflated row, so binds only set values.
            chatRow = (LinearLayout) itemView.findViewById(R.id.chatRow);
            chatBubble = (LinearLayout) itemView.findViewById(R.id.chatBubble);
            txtName = (TextView) itemView.findViewById(R.id.txtChatName);
            txtMessage = (TextView) itemView.findViewById(R.id.txtChatMessage);
            txtTime = (TextView) itemView.findViewById(R.id.txtChatTime);
        }
    }
}

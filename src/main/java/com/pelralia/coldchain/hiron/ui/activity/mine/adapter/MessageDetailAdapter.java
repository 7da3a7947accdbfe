/*
 * Shows message details as rows of a name and a time string, read from a private copy that
 * setDetails replaces in full. The holder's onClick hands the detail at its current position to
 * the inherited itemClickListener.
 */
package com.pelralia.coldchain.hiron.ui.activity.mine.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.MessageDetail;
import com.pelralia.coldchain.hiron.ui.adapter.BaseItemClickAdapter;

import java.util.ArrayList;
import java.util.List;

public class MessageDetailAdapter extends BaseItemClickAdapter {

    private List<MessageDetail> details = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((Holder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * A null list empties the adapter, and every call redraws all rows.
     */
    public void setDetails(List<MessageDetail> details){
        this.details.clear();
        if(details != null) {
            this.details.addAll(details);
        }
        notifyDataSetChanged();
    }

    public Holder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_detail, parent, false);
        return new Holder(v);
    }

    /**
     * The name goes into the message text view and the time is shown as given, with no formatting.
     * Any exception is printed and leaves the row as it was.
     */
    public void bindHolder(Holder holder, int position) {
        try{
            MessageDetail detail = details.get(position);
            holder.messageView.setText(detail.getName());
            holder.timeView.setText(detail.getTime());
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return details.isEmpty() ? 0 : details.size();
    }

    protected class Holder extends RecyclerView.ViewHolder implements View.OnClickListener  {

        private final TextView messageView;

        private final TextView timeView;

        public Holder(View v) {
            super(v);
            messageView = (TextView)v.findViewById(R.id.tv_message);
            timeView = (TextView)v.findViewById(R.id.tv_time);
        }

        @Override
        public void onClick(View v) {
            // Needs a listener to be set and a live position. NO_POSITION (-1) is returned for an
            // item that is being removed, and passing it to details.get would fail.
            if (itemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(details.get(getAdapterPosition()));
            }
        }
    }

}

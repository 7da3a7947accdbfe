/*
 * Lists convenience stores in a RecyclerView, with one name per row and a check icon shown only
 * where isFlag() is true. setItems or clear replace the adapter's own copy and redraw all rows. A
 * tap passes the store at the tapped position to the inherited listener.
 */
package com.pelralia.coldchain.hiron.ui.activity.scan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.polling.ConvenienceStoresItem;
import com.pelralia.coldchain.hiron.ui.adapter.BaseItemClickAdapter;
import com.pelralia.coldchain.hiron.widget.ItemTextView;

import java.util.ArrayList;
import java.util.List;

public class ConvenienceStoreAdapter extends BaseItemClickAdapter {

    private List<ConvenienceStoresItem> items = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((Holder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ConvenienceStoreAdapter(Context context) {
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Copies the elements rather than keeping the caller's list, and null gives an empty list.
     * notifyDataSetChanged redraws every row because no finer change is reported.
     */
    public void setItems(List<ConvenienceStoresItem> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * The parameter holds the view type and is unused; every row inflates the same layout.
     */
    public Holder createHolder(ViewGroup parent, int position) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_convenience_list, parent, false);
        return new Holder(view);
    }

    public void bindHolder(Holder holder, int position) {
        // Exceptions are printed and swallowed, leaving the holder showing whatever it last
        // displayed.
        try {
            ConvenienceStoresItem item = items.get(position);
            holder.nameView.setTitle(item.getName());
            holder.checkIcon.setVisibility(item.isFlag() ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items.isEmpty() ? 0 : items.size();
    }

    protected class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ItemTextView nameView;
        private final ImageView checkIcon;

        public Holder(View itemView) {
            super(itemView);
            // Each row gets its white background once, when the holder is created, not on each
            // bind.
            itemView.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.white));
            nameView = (ItemTextView) itemView.findViewById(R.id.itv_name);
            checkIcon = (ImageView) itemView.findViewById(R.id.iv_check);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // The position check avoids items.get(-1) when the holder is no longer tied to an
            // adapter item.
            if (itemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(items.get(getAdapterPosition()));
            }
        }
    }
}

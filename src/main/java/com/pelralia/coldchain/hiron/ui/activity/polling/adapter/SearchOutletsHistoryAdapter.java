/*
 * Backs a search-history list that mixes three kinds of rows, chosen by each HistoryItem's type.
 * Type 1 uses the item_search_title layout, type 3 uses item_search_clear, and any other type uses
 * item_search_history. The adapter creates the list itself and changes it only through
 * addHistoryItems, addHistoryItem and clearHistory, each of which sends the matching RecyclerView
 * notification. Clicks on every kind of row, titles and clear rows included, are reported to the
 * listener set by setListener, together with the HistoryItem at that position.
 */
package com.pelralia.coldchain.hiron.ui.activity.polling.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.widget.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class SearchOutletsHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<HistoryItem> history = null;
    protected ItemClickListener<HistoryItem> listener;

    public SearchOutletsHistoryAdapter(Context context) {
        history = new ArrayList<>();
    }

    @Override
    public int getItemViewType(int position) {
        // Only reached for positions inside the list, since getItemCount is the list size. An item
        // made with the one-argument constructor has type 0 and so gets the history-entry layout.
        if (history != null && history.size() > 0) {
            return history.get(position).getType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_title, parent, false);
            return new TitleViewHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_clear, parent, false);
            return new TitleViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_history, parent, false);
            return new HistoryViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (history != null && history.size() > 0) {
            // Only history-entry rows get their text set here. Title and clear rows keep the text
            // from their layouts.
            if (holder.getItemViewType() != 1 && holder.getItemViewType() != 3) {
                HistoryViewHolder viewHolder = (HistoryViewHolder) holder;
                HistoryItem item = history.get(position);
                viewHolder.textView.setText(item.getText());
            }
        }
    }

    @Override
    public int getItemCount() {
        return history.size();
    }

    /**
     * Sets the listener notified when an item is clicked.
     *
     * @param listener The listener to be notified.
     */
    public void setListener(ItemClickListener<HistoryItem> listener) {
        this.listener = listener;
    }

    /**
     * Adds some history items to the list.
     *
     * @param items the items to add
     */
    public void addHistoryItems(List<HistoryItem> items) {
        if (items != null) {
            history.addAll(items);
            // The new range starts at the old size. For example, adding 3 items to a list of 5
            // notifies positions 5 to 7.
            notifyItemRangeInserted(history.size() - items.size(), items.size());
        }
    }

    /**
     * Adds an item to the list.
     *
     * @param item the item to add
     */
    public final void addHistoryItem(HistoryItem item) {
        if (item != null) {
            history.add(item);
            // Only the appended row is notified, so existing rows are not rebound.
            notifyItemInserted(history.size() - 1);
        }
    }

    /**
     * Completely remove history list.
     */
    public final void clearHistory() {
        history.clear();
        notifyDataSetChanged();
    }

    /**
     * A row of the history list. type selects the layout: 1 is a title, 3 is the clear row, and
     * anything else is an entry.
     */
    public static class HistoryItem {

        private String text;
        private int type;

        public HistoryItem(String text) {
            this.text = text;
        }

        public HistoryItem(String text, int type) {
            this.text = text;
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public String getText() {
            return text;
        }

        //不根据 type 判断
        @Override
        public boolean equals(Object other) {
            // Items are equal when their text matches, whatever their type. The text must not be
            // null, or this throws.
            if (other instanceof HistoryItem && other != null) {
                return text.equals(((HistoryItem) other).text);
            }
            return super.equals(other);
        }
    }

    private class TitleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView textView;

        TitleViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_search);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onItemClick(history.get(position));
            }
        }
    }

    private class HistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView textView;

        HistoryViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_search);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onItemClick(history.get(position));
            }
        }
    }
}

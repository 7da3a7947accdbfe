/*
 * Lists outlet search results, each inflated from item_search_result and filled into five
 * ItemTextView fields: name, contact person, client name, phone and address. The adapter owns its
 * list. replaceItems copies in a new result set and clear empties it, and both redraw every row.
 * RecyclerView creation and binding forward to createHolder and bindHolder. A row click passes the
 * matching SearchOutletsItem to the inherited itemClickListener.
 */
package com.pelralia.coldchain.hiron.ui.activity.polling.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.polling.SearchOutletsItem;
import com.pelralia.coldchain.hiron.ui.adapter.BaseItemClickAdapter;
import com.pelralia.coldchain.hiron.widget.ItemTextView;

import java.util.ArrayList;
import java.util.List;

public class SearchOutletsAdapter extends BaseItemClickAdapter {

    private List<SearchOutletsItem> items = new ArrayList<>();

    public SearchOutletsAdapter(Context context) {

    }

    /**
     * Empties the results, for example before a new search, and notifies a full redraw so no stale
     * rows remain.
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Copies rather than keeps the caller's list. Passing null leaves the list empty, the same as
     * calling clear.
     */
    public void replaceItems(List<SearchOutletsItem> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((Holder) holder, position);
    }

    public Holder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_search_result, parent, false);
        return new Holder(view);
    }

    /**
     * Every bind sets all five fields, so a recycled row shows nothing left over from its previous
     * item. An exception partway through is only printed, and any fields not yet set keep their
     * old text.
     */
    public void bindHolder(final Holder holder, int position) {
        try {
            SearchOutletsItem item = items.get(position);
            holder.nameView.setTitle(item.getName());
            holder.contactView.setTitle(item.getContractPerson());
            holder.clientView.setTitle(item.getClientName());
            holder.phoneView.setTitle(item.getPhone());
            holder.addressView.setTitle(item.getAddress());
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
        private final ItemTextView contactView;
        private final ItemTextView clientView;
        private final ItemTextView phoneView;
        private final ItemTextView addressView;

        /**
         * Looks up the five fields once here, so bindHolder does no view searches.
         */
        public Holder(View view) {
            super(view);
            view.setBackgroundColor(view.getContext()
                    .getResources().getColor(R.color.white));
            nameView = (ItemTextView) view.findViewById(R.id.itv_name);
            contactView = (ItemTextView) view.findViewById(R.id.itv_contractPerson);
            clientView = (ItemTextView) view.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.itv_clientName);
            phoneView = (ItemTextView) view.findViewById(R.id.itv_phone);
            addressView = (ItemTextView) view.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.itv_address);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The click is ignored when no listener is set or the row no longer has an adapter
            // position.
            if (itemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(items.get(getAdapterPosition()));
            }
        }
    }
}

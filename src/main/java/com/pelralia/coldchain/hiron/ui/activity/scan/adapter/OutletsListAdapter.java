/*
 * Binds outlet search results to rows showing name, contact person, phone and address, with a
 * check icon only for items whose isDefaulted() is true. The adapter owns its list: setItems
 * copies the given elements and clear empties it, and each is followed by a full redraw. Row and
 * edit-icon clicks look up the item at the holder's current adapter position and hand it to the
 * listener from BaseItemClickAdapter.
 */
package com.pelralia.coldchain.hiron.ui.activity.scan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.polling.SearchOutletsItem;
import com.pelralia.coldchain.hiron.ui.adapter.BaseItemClickAdapter;
import com.pelralia.coldchain.hiron.widget.ItemTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * List of outlets found by search. Tapping a row reports onItemClick and the edit icon reports
 * onItemLongClick.
 */
public class OutletsListAdapter extends BaseItemClickAdapter {

    private List<SearchOutletsItem> items = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((Holder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public OutletsListAdapter(Context context) {
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Null data yields an empty list, and the caller's list is copied rather than kept.
     */
    public void setItems(List<SearchOutletsItem> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * The parameter receives the view type and is ignored; the layout is the same one
     * ClientListAdapter inflates.
     */
    public Holder createHolder(ViewGroup parent, int position) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_outlets_list, parent, false);
        return new Holder(view);
    }

    public void bindHolder(Holder holder, int position) {
        // If a getter or view call throws, the error is printed and the row keeps its previous
        // content.
        try {
            SearchOutletsItem item = items.get(position);
            holder.nameView.setTitle(item.getName());
            holder.contactView.setTitle(item.getContractPerson());
            holder.phoneView.setTitle(item.getPhone());
            holder.addressView.setTitle(item.getAddress());
            holder.checkIcon.setVisibility(item.isDefaulted() ? View.VISIBLE : View.GONE);
            // The edit icon is set to GONE on every bind, whatever the item holds.
            holder.editIcon.setVisibility(View.GONE);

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
        private final ItemTextView phoneView;
        private final ItemTextView addressView;
        private final ImageView checkIcon;
        private final ImageView editIcon;

        public Holder(View itemView) {
            super(itemView);
            itemView.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.white));
            // Views are looked up once here and kept in final fields, so binding does no view
            // searches.
            nameView = (ItemTextView) itemView.findViewById(R.id.itv_name);
            contactView = (ItemTextView) itemView.findViewById(R.id.itv_contractPerson);
            phoneView = (ItemTextView) itemView.findViewById(R.id.itv_phone);
            addressView = (ItemTextView) itemView.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.itv_address);
            checkIcon = (ImageView) itemView.findViewById(R.id.iv_check);
            editIcon = (ImageView) itemView.findViewById(R.id.iv_edit);
            editIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Returns early when the holder has no adapter position, such as during
                    // removal, instead of reading items.get(-1).
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    itemClickListener.onItemLongClick(items.get(getAdapterPosition()));
                }
            });
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // A click reports nothing when no listener is set or the position is gone.
            if (itemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(items.get(getAdapterPosition()));
            }
        }
    }
}

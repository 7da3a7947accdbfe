/*
 * Shows clients in a RecyclerView. setItems or clear replace the adapter's own list and redraw
 * everything, and each row is filled from the Client at its position. The check icon shows only
 * when isDefaulted() is true. A tap hands that Client to the listener inherited from
 * BaseItemClickAdapter.
 */
package com.pelralia.coldchain.hiron.ui.activity.scan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.Client;
import com.pelralia.coldchain.hiron.ui.adapter.BaseItemClickAdapter;
import com.pelralia.coldchain.hiron.widget.ItemTextView;

import java.util.ArrayList;
import java.util.List;

public class ClientListAdapter extends BaseItemClickAdapter {

    private List<Client> items = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((Holder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * The context is not kept; views take theirs from the parent when inflated.
     */
    public ClientListAdapter(Context context) {
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Copies the elements instead of keeping the caller's list, so later edits there don't change
     * the rows; null leaves the list empty. Both cases redraw all rows.
     */
    public void setItems(List<Client> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * The second argument receives the view type, not a position, and is ignored: every row uses
     * the same layout.
     */
    public Holder createHolder(ViewGroup parent, int position) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_outlets_list, parent, false);
        return new Holder(view);
    }

    public void bindHolder(Holder holder, int position) {
        // Any exception while binding is printed and dropped, so a recycled row keeps the values
        // of its previous binding.
        try {
            Client item = items.get(position);
            holder.nameView.setTitle(item.getClientName());
            holder.contactView.setTitle(item.getContractPerson());
            holder.phoneView.setTitle(item.getPhone());
            holder.addressView.setTitle(item.getClientAddress());
            holder.checkIcon.setVisibility(item.isDefaulted() ? View.VISIBLE : View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Both branches give the list size, 0 when empty.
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
            nameView = (ItemTextView) itemView.findViewById(R.id.itv_name);
            contactView = (ItemTextView) itemView.findViewById(R.id.itv_contractPerson);
            phoneView = (ItemTextView) itemView.findViewById(R.id.itv_phone);
            addressView = (ItemTextView) itemView.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.itv_address);
            checkIcon = (ImageView) itemView.findViewById(R.id.iv_check);
            editIcon = (ImageView) itemView.findViewById(R.id.iv_edit);
            // The edit icon is hidden and gets no listener in this adapter.
            editIcon.setVisibility(View.GONE);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition() is NO_POSITION (-1) while the holder is detached or its item
            // was removed, and items.get(-1) would throw.
            if (itemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(items.get(getAdapterPosition()));
            }
        }
    }
}

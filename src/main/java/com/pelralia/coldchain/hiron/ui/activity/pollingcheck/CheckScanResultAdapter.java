/*
 * Shows a list of strings as rows, with a check icon on the row whose text equals the selected
 * value, and reports taps through the inherited item click listener. setItems replaces the whole
 * list. A tap stores the row's text as the new selection before the listener receives it.
 */
package com.pelralia.coldchain.hiron.ui.activity.pollingcheck;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.ui.adapter.BaseItemClickAdapter;
import com.pelralia.coldchain.hiron.widget.MessageIconItem;

import java.util.ArrayList;
import java.util.List;

public class CheckScanResultAdapter extends BaseItemClickAdapter {
    private List<String> items = new ArrayList<>();
    private String selectedItem;
    public CheckScanResultAdapter( Context context,String selectedItem  ){
        this.selectedItem = selectedItem;
    }

    /**
     * Copies the given items rather than keeping the caller's list; a null argument leaves the
     * list empty.
     */
    public void setItems(List<String> newItems){
        items.clear();
        if(newItems != null){
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }


    public Holder createHolder(ViewGroup parent, int viewType){
        MessageIconItem itemView = new MessageIconItem(parent.getContext());
        return new Holder(itemView);
    }

    /**
     * Every row gets the check drawable but shows it only when its text equals selectedItem. The
     * bottom border is hidden on the last row, and any exception while binding is printed and that
     * row is left as it is.
     */
    public void bindHolder( CheckScanResultAdapter.Holder holder, int position){
        try {
            String item = items.get(position);
            holder.itemView.setTagDrawable(holder.itemView.getContext().getResources().getDrawable(R.mipmap.icon_check));
            holder.itemView.setTitle(item);
            holder.itemView.setBorderVisible( position == items.size() - 1 ? false : true);
            holder.itemView.setTagVisible( selectedItem != null && selectedItem.equals(item) ? true: false );
        }catch ( Exception e ){
            e.printStackTrace();
        }


    }

    @Override
    public int getItemCount() {
        return  items.isEmpty() ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((CheckScanResultAdapter.Holder) holder, position );
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return  createHolder( parent,viewType);
    }

    protected class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final MessageIconItem itemView;
        public Holder(View itemView ){
            super(itemView);
            itemView.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.white));
            this.itemView = (MessageIconItem) itemView;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns NO_POSITION while the holder has no bound position, so a
            // tap in that state is ignored.
            if ( itemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION ){
                selectedItem = items.get(getAdapterPosition());
                itemClickListener.onItemClick(selectedItem);
            }
        }
    }
}

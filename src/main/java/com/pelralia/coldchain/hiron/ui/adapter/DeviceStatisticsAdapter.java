/*
 * Shows per-area DevicesAreaDataItem figures, one row each, in ItemTextView fields. Each title
 * joins a string resource label with the item's value, and the two percentage fields add a "%".
 * setItems replaces the rows wholesale and rebinds the list. A tap plays the press animation and
 * hands the row's item to the listener's onItemClick.
 */
package com.pelralia.coldchain.hiron.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.util.AnimationHelper;
import com.pelralia.coldchain.hiron.data.bean.devicedata.DevicesAreaDataItem;
import com.pelralia.coldchain.hiron.widget.ItemTextView;

import java.util.ArrayList;
import java.util.List;

public class DeviceStatisticsAdapter extends BaseItemClickAdapter<DevicesAreaDataItem, DeviceStatisticsAdapter.Holder> {

    /**
     * setItems copies entries in, so this list is owned by the adapter and unaffected by later
     * changes to the caller's list.
     */
    private List<DevicesAreaDataItem> items = new ArrayList<DevicesAreaDataItem>();

    public void setItems(List<DevicesAreaDataItem> items) {
        // Clearing first means a null argument empties the list rather than keeping old rows.
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_data_statistics, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        try {
            DevicesAreaDataItem item = items.get(position);
            holder.nameView.setText(item.getName());
            holder.allPutInNumView.setTitle(holder.itemView.getContext().getResources().getString(R.string.area_all_num) + item.getAllPutInNum());
            holder.inUsePutInNumView.setTitle(holder.itemView.getContext().getResources().getString(R.string.area_in_num) + item.getInUsePutInNum());
            holder.inspectedNumView.setTitle(holder.itemView.getContext().getResources().getString(R.string.area_inspected_num) + item.getInspectedNum());
            // Percentages are appended as given, so an in-use percentage of 40 reads as the
            // delivery-rate label followed by "40%".
            holder.inspectedPercentageView.setTitle(holder.itemView.getContext().getResources().getString(R.string.area_in_percentage) + item.getInspectedPercentage() + "%");
            holder.putInRatioView.setTitle(holder.itemView.getContext().getResources().getString(R.string.area_delivery_rate) + item.getInUsePutInPercentage() + "%");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Equivalent to items.size(); no items means no rows.
        return items.isEmpty() ? 0 : items.size();
    }

    protected class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ItemTextView nameView;
        private final ItemTextView allPutInNumView;
        private final ItemTextView inUsePutInNumView;
        private final ItemTextView inspectedNumView;
        private final ItemTextView inspectedPercentageView;
        private final ItemTextView putInRatioView;
        private final ImageView clickableIcon;

        /**
         * Child views are found once per holder and reused across binds.
         */
        public Holder(View itemView) {
            super(itemView);
            nameView = (ItemTextView) itemView.findViewById(R.id.itv_name);
            allPutInNumView = (ItemTextView) itemView.findViewById(R.id.itv_allPutInNum);
            inUsePutInNumView = (ItemTextView) itemView.findViewById(R.id.itv_inUsePutInNum);
            inspectedNumView = (ItemTextView) itemView.findViewById(R.id.itv_inspectedNum);
            inspectedPercentageView = (ItemTextView) itemView.findViewById(R.id.itv_inspectedPercentage);
            putInRatioView = (ItemTextView) itemView.findViewById(R.id.itv_putInRatio);
            clickableIcon = (ImageView) itemView.findViewById(R.id.img_clickable);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(final View v) {
            // getAdapterPosition returns NO_POSITION while the row is being removed or re-laid
            // out; the tap is dropped then, and whenever no listener is set.
            if (itemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                AnimationHelper.playPressAnimation(itemView, null);
                // The item is read by the current adapter position at tap time, so it matches the
                // row as it now stands.
                itemClickListener.onItemClick(items.get(getAdapterPosition()));
            }
        }
    }
}

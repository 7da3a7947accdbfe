/*
 * Shows DevicesDataCheckItem rows using the same item_data_statistics_check layout as the
 * statistics list: a name, a check count and a checked-device count with localized prefixes, plus
 * an icon shown or hidden by type. setItems swaps in a new list and redraws all rows. createHolder
 * and bindHolder do the work behind RecyclerView's create and bind calls. Holder turns row taps
 * into itemClickListener callbacks that carry the tapped item.
 */
package com.pelralia.coldchain.hiron.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.util.AnimationHelper;
import com.pelralia.coldchain.hiron.data.bean.devicedata.DevicesDataCheckItem;
import com.pelralia.coldchain.hiron.widget.ItemTextView;

import java.util.ArrayList;
import java.util.List;

public class SummerPollingAdapter extends BaseItemClickAdapter {
    /**
     * The backing rows. setItems copies entries into it, so the caller's list object is not kept.
     */
    private List<DevicesDataCheckItem> items = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((Holder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void setItems(List<DevicesDataCheckItem> list) {
        // A null list just empties the adapter.
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public Holder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_data_statistics_check, parent, false);
        return new Holder(itemView);
    }

    public void bindHolder(Holder holder, int position) {
        try {
            // A bad position or a failure in a view call is printed and swallowed, so the row may
            // keep stale text.
            DevicesDataCheckItem item = items.get(position);
            holder.nameView.setText(item.getName());
            holder.checkNumView
                    .setTitle(holder.itemView.getContext()
                            .getResources().getString(R.string.check_num)
                            + item.getCheckCount());
            holder.checkDeviceNumView.setTitle(holder.itemView.getContext()
                    .getResources().getString(R.string.check_device_num) +
                    item.getCheckDeviceNum());
            // The icon is hidden only for type 4; every other type value shows it.
            holder.clickableIcon.setVisibility(item.getType() == 4 ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The same as the list size, giving 0 rows when it is empty.
        return items.isEmpty() ? 0 : items.size();
    }

    protected class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ItemTextView nameView;
        private final ItemTextView checkNumView;
        private final ItemTextView checkDeviceNumView;
        private final ImageView clickableIcon;

        public Holder(View itemView) {
            super(itemView);
            nameView = (ItemTextView) itemView.findViewById(R.id.itv_name);
            checkNumView = (ItemTextView) itemView.findViewById(R.id.checkNum);
            checkDeviceNumView = (ItemTextView) itemView.findViewById(R.id.checkDeviceNum);
            clickableIcon = (ImageView) itemView.findViewById(R.id.img_clickable);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks that arrive while the position is NO_POSITION, or with no listener, are
            // ignored. The item passed on is the one at the current adapter position.
            if (itemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                AnimationHelper.playPressAnimation(itemView, null);
                itemClickListener.onItemClick(items.get(getAdapterPosition()));
            }
        }
    }

}

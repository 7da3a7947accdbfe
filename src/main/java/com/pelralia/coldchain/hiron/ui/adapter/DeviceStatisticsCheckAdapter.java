/*
 * Shows DevicesDataCheckItem rows in a RecyclerView, each with a name, a check count, a
 * checked-device count and an icon that may be hidden. setItems replaces the whole list and
 * redraws every row. RecyclerView then calls onCreateViewHolder and onBindViewHolder, which pass
 * the work to createHolder and bindHolder. Taps go through the inner Holder, which hands the
 * tapped item to the itemClickListener inherited from BaseItemClickAdapter.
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

public class DeviceStatisticsCheckAdapter extends BaseItemClickAdapter
{
    /**
     * The adapter's own list. setItems refills it in place, so later additions or removals on the
     * caller's list do not reach the rows.
     */
    private List<DevicesDataCheckItem> items = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindHolder((Holder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createHolder(parent, viewType);
    }

    public void setItems(List<DevicesDataCheckItem> list)
    {
        // Clearing first and skipping null means a null argument leaves an empty list instead of
        // throwing.
        items.clear();
        if(list != null)
            items.addAll(list);
        notifyDataSetChanged();
    }

    public Holder createHolder(ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_data_statistics_check, parent, false);
        return new Holder(itemView);
    }

    public void bindHolder(Holder holder, int position)
    {
        try
        {
            // Any failure here, such as a position past the list end, is only printed, and the row
            // keeps whatever a recycled holder showed before.
            DevicesDataCheckItem item = items.get(position);
            holder.nameView.setText(item.getName());
            // The title is the localized label with the count appended directly, with no separator
            // added here.
            holder.checkNumView
                    .setTitle(holder.itemView.getContext()
                            .getResources().getString(R.string.check_num)
                            + item.getCheckCount());
            holder.checkDeviceNumView.setTitle(holder.itemView.getContext()
                    .getResources().getString(R.string.check_device_num) +
                    item.getCheckDeviceNum());
            // The clickable icon is hidden only when the item's type is 4; every other type shows
            // it.
            holder.clickableIcon.setVisibility(item.getType() == 4 ? View.GONE : View.VISIBLE);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount()
    {
        // This is the same as items.size(), so an empty list gives 0 rows.
        return items.isEmpty() ? 0 : items.size();
    }

    protected class Holder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private final ItemTextView nameView;
        private final ItemTextView checkNumView;
        private final ItemTextView checkDeviceNumView;
        private final ImageView clickableIcon;

        public Holder(View itemView)
        {
            super(itemView);
            nameView = (ItemTextView) itemView.findViewById(R.id.itv_name);
            checkNumView = (ItemTextView) itemView.findViewById(R.id.checkNum);
            checkDeviceNumView = (ItemTextView) itemView.findViewById(R.id.checkDeviceNum);
            clickableIcon = (ImageView) itemView.findViewById(R.id.img_clickable);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            // getAdapterPosition returns NO_POSITION while the row's place is not known, for
            // example during a pending layout after a data change, so such clicks are dropped. The
            // item is looked up at the current adapter position, not the position it was bound at.
            if(itemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
            {
                AnimationHelper.playPressAnimation(itemView, null);
                itemClickListener.onItemClick(items.get(getAdapterPosition()));
            }
        }
    }

}

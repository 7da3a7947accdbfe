/*
 * Lists FastScanDevice entries as rows that show an asset number, a barcode, an RFID chip number
 * and a terminal serial, each next to its localized label. setItems replaces the backing list,
 * logs its new size and redraws, and getItems returns that same list. createHolder inflates the
 * rows and bindHolder fills them, then starts a slide-up animation. The inner Holder sends taps,
 * with the tapped device, to the itemClickListener inherited from BaseItemClickAdapter.
 */
package com.pelralia.coldchain.hiron.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.util.AnimationHelper;
import com.pelralia.coldchain.hiron.data.bean.fastpolling.FastScanDevice;
import com.pelralia.coldchain.hiron.widget.ItemTextView;

import java.util.ArrayList;
import java.util.List;

public class FastPollingAdapter extends BaseItemClickAdapter
{
    /**
     * getItems returns this very list, so changes made through it skip setItems and the redraw
     * that setItems triggers.
     */
    private List<FastScanDevice> items = new ArrayList<>();//用来显示的Item

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindHolder((FastPollingAdapter.Holder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createHolder(parent, viewType);
    }

    public void setItems(List<FastScanDevice> list)
    {
        // A null argument only clears the rows; it does not fail.
        items.clear();
        if(list != null)
            items.addAll(list);
        Log.i("TAG","list = " + items.size());
        notifyDataSetChanged();
    }

    public List<FastScanDevice> getItems()
    {
        return items;
    }

    public Holder createHolder(ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_fast_polling, parent, false);
        return new Holder(itemView);
    }

    public void bindHolder(FastPollingAdapter.Holder holder, int position)
    {
        try
        {
            // Each setLabelValue call pairs a string resource label with one field of the device.
            FastScanDevice item = items.get(position);
            holder.assetNumberView.setLabelValue(holder.itemView.getContext().getResources().getString(
                    R.string.assets_number), item.getAssetNumber());
            holder.deviceNumberView.setLabelValue(holder.itemView.getContext().getResources().getString(
                    R.string.barcode), item.getDeviceNumber());
            holder.rfidView.setLabelValue(holder.itemView.getContext().getResources().getString(
                    R.string.rfid), item.getChipNumber());
            // The gprs_vendor_code label goes with the terminal serial number, shown in the view
            // held as imeiView.
            holder.imeiView.setLabelValue(holder.itemView.getContext().getResources().getString(
                    R.string.gprs_vendor_code), item.getTerminalSN());
            // This runs on every bind, so a recycled row is animated again each time it is reused
            // while scrolling.
            AnimationHelper.slideUpWithDelay(holder.itemView, 0);
        }
        catch(Exception e)
        {
            // Binding errors are only printed, and the row keeps its earlier content.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount()
    {
        return items.isEmpty() ? 0 : items.size();
    }

    protected class Holder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private final ItemTextView assetNumberView;
        private final ItemTextView deviceNumberView;
        private final ItemTextView rfidView;
        private final ItemTextView imeiView;

        public Holder(View itemView)
        {
            super(itemView);
            // This id comes from com.pelralia.coldchain.hiron.ylytn.R, while the other three views
            // use this module's R.
            assetNumberView = (ItemTextView) itemView.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.itv_asset_number);
            deviceNumberView = (ItemTextView) itemView.findViewById(R.id.itv_device_number);
            rfidView = (ItemTextView) itemView.findViewById(R.id.itv_rfid);
            imeiView = (ItemTextView) itemView.findViewById(R.id.itv_imei);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            // Clicks are ignored when no listener is set or the row's adapter position is
            // NO_POSITION. Otherwise the press animation plays and the listener gets the item at
            // the row's current position.
            if(itemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
            {
                AnimationHelper.playPressAnimation(itemView, null);
                itemClickListener.onItemClick(items.get(getAdapterPosition()));
            }
        }
    }
}

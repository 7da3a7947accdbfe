/*
 * Lists FreezerDevice search results as rows that show an asset number, a freezer model, a brand
 * and a location address next to localized labels. Each row also has an upload-state text view,
 * which is put in its selected state. RecyclerView creates rows through createHolder and fills
 * them in bindHolder, which also starts a slide-up animation. Holder forwards taps, with the
 * tapped FreezerDevice, to the itemClickListener inherited from BaseItemClickAdapter.
 */
package com.pelralia.coldchain.hiron.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.util.AnimationHelper;
import com.pelralia.coldchain.hiron.data.bean.device.FreezerDevice;
import com.pelralia.coldchain.hiron.widget.ItemTextView;

import java.util.ArrayList;
import java.util.List;

public class PollingSearchResultAdapter extends BaseItemClickAdapter {

    /**
     * The row count, binding and click lookups all read this one list.
     */
    private List<FreezerDevice> items = new ArrayList<>();//用来显示的Item

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((Holder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public Holder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_polling_freezer_search_result, parent, false);
        return new Holder(itemView);
    }

    public void bindHolder(Holder holder, int position) {
        // Exceptions during binding are printed and swallowed, so a failed row keeps the content
        // of its recycled view.
        try {
            FreezerDevice item = items.get(position);
            holder.assetNumberView.setLabelValue(holder.itemView.getContext().getResources().getString(
                    R.string.assets_number), item.getAssetNumber());
            holder.freezerTypeView.setLabelValue(holder.itemView.getContext().getResources().getString(
                    R.string.freezer_type), item.getFreezerModel());
            // The view named clientView gets the brand label and the brand value.
            holder.clientView.setLabelValue(holder.itemView.getContext().getResources().getString(
                    R.string.brand), item.getBrand());
            holder.addressView.setLabelValue(holder.itemView.getContext().getResources().getString(
                    R.string.address), item.getLocationAddress());
            // Every row gets selected state true, whatever the item holds.
            holder.uploadStateView.setSelected(true);
            // With zero delay, the slide-up animation starts as soon as a row is bound, including
            // a recycled row.
            AnimationHelper.slideUpWithDelay(holder.itemView, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items.isEmpty() ? 0 : items.size();
    }

    protected class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ItemTextView assetNumberView;
        private final ItemTextView freezerTypeView;
        private final ItemTextView clientView;
        private final ItemTextView addressView;
        private final TextView uploadStateView;

        public Holder(View itemView) {
            super(itemView);
            // Three of the five views look up their ids in com.pelralia.coldchain.hiron.ylytn.R,
            // and the other two use this module's R.
            assetNumberView = (ItemTextView) itemView.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.itv_asset_number);
            freezerTypeView = (ItemTextView) itemView.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.itv_freezer_type);
            clientView = (ItemTextView) itemView.findViewById(R.id.itv_client);
            addressView = (ItemTextView) itemView.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.itv_address);
            uploadStateView = (TextView) itemView.findViewById(R.id.tv_upload_state);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A tap does nothing without a listener or while the row's position is NO_POSITION.
            // Otherwise the press animation plays and the FreezerDevice at the current adapter
            // position goes to the listener.
            if (itemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                AnimationHelper.playPressAnimation(itemView, null);
                itemClickListener.onItemClick(items.get(getAdapterPosition()));
            }
        }
    }

}

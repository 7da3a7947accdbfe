/*
 * Builds and fills the check-list rows for the summary screen's RecyclerView, copying each
 * CheckListBean into labelled fields. It turns a row tap into a call on the adapter's item-click
 * listener. The item list and the listener are inherited from the base adapter; this class only
 * creates and fills its Holder.
 */
package com.pelralia.coldchain.hiron.ui.activity.pollingcheck;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.check.CheckListBean;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.BaseRefreshAndLoadMoreAdapter;
import com.pelralia.coldchain.hiron.util.AnimationHelper;
import com.pelralia.coldchain.hiron.util.DateFormatUtils;
import com.pelralia.coldchain.hiron.widget.ItemTextView;

public class PollingCheckSummerAdapter extends BaseRefreshAndLoadMoreAdapter<CheckListBean, RecyclerView.ViewHolder> {

    @Override
    protected RecyclerView.ViewHolder createItemHolder(ViewGroup viewGroup) {
        return createHolder(viewGroup);
    }

    /**
     * The cast holds because createItemHolder returns createHolder's result, which is typed as
     * Holder.
     */
    @Override
    protected void bindItem(RecyclerView.ViewHolder viewHolder, CheckListBean checkDetailBean, int position) {
        Holder holder = (Holder) viewHolder;
        bindHolder(holder, checkDetailBean, position);
    }

    /**
     * Inflates with the parent for layout params but does not attach, since RecyclerView attaches
     * rows itself.
     */
    protected Holder createHolder(ViewGroup viewGroup) {
        return new Holder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_polling_check_summer, viewGroup, false));
    }

    protected void bindHolder(Holder holder, CheckListBean checkDetailBean, int i) {
        // Any exception while filling a row is printed and swallowed, so the row stays partly
        // filled and the list keeps binding.
        try {
            holder.assetNumberView.setLabelValue(holder.itemView.getContext().getResources().getString(R.string.assets_number), checkDetailBean.getAssetNumber());
            holder.clientView.setTitle(checkDetailBean.getBrand());
            holder.freezerTypeView.setTitle(checkDetailBean.getFreezerModel());
            holder.clientNameView.setLabelValue(holder.itemView.getContext().getResources().getString(R.string.clients_name), checkDetailBean.getClientName());
            holder.outletsNameView.setLabelValue(holder.itemView.getContext().getResources().getString(R.string.outlets_name), checkDetailBean.getOutletsName());
            holder.timeView.setLabelValue(holder.itemView.getContext().getResources().getString(R.string.polling_check_time), DateFormatUtils.formatFullDateTime(checkDetailBean.getPatrolCheckTime()));
            // Zero delay: each bind starts the slide-up at once, including rebinding while
            // scrolling.
            AnimationHelper.slideUpWithDelay(holder.itemView, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Non-static so its click handler can reach the adapter's inherited items and listener.
     */
    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ItemTextView assetNumberView, clientView, freezerTypeView, clientNameView, timeView, outletsNameView;

        public Holder(View itemView) {
            super(itemView);
            assetNumberView = (ItemTextView) itemView.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.itv_asset_number);
            clientView = (ItemTextView) itemView.findViewById(R.id.itv_client);
            freezerTypeView = (ItemTextView) itemView.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.itv_freezer_type);
            clientNameView = (ItemTextView) itemView.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.itv_clientName);
            outletsNameView = (ItemTextView) itemView.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.itv_outletsName);
            timeView = (ItemTextView) itemView.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.itv_time);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at tap time rather than stored at bind time, so it matches the
            // current list.
            int position = getAdapterPosition();
            if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                // The press animation starts before the listener runs.
                AnimationHelper.playPressAnimation(itemView, null);
                // getAdapterPosition() is -1 while a row is being removed, so a tap at that moment
                // is ignored.
                itemClickListener.onItemLongClick(items.get(position));
            }
        }
    }
}

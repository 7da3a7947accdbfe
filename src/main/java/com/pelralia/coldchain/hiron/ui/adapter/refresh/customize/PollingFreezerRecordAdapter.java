/*
 * Renders freezer inspection records as rows of a refreshable, load-more list. The base adapter's
 * createItemHolder and bindItem forward to createHolder, which inflates the record row into a
 * Holder, and to bindRecord. bindRecord casts each item to PollingRecord, fills brand, model and
 * the labelled fields, formats the inspection time and marks the row as uploaded. Each bind also
 * starts a slide-up animation on the row. Taps hand the record to the base class's click listener.
 */
package com.pelralia.coldchain.hiron.ui.adapter.refresh.customize;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.util.DateFormatUtils;
import com.pelralia.coldchain.hiron.util.AnimationHelper;
import com.pelralia.coldchain.hiron.data.bean.polling.PollingRecord;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.BaseRefreshAndLoadMoreAdapter;
import com.pelralia.coldchain.hiron.widget.ItemTextView;

public class PollingFreezerRecordAdapter extends BaseRefreshAndLoadMoreAdapter {

    @Override
    protected RecyclerView.ViewHolder createItemHolder(ViewGroup viewGroup) {
        return createHolder(viewGroup);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder viewHolder, Object object, int position) {
        // The casts require a holder from createItemHolder and a PollingRecord item. A mismatch
        // throws here, outside bindRecord's try block.
        bindRecord((Holder) viewHolder, (PollingRecord) object, position);
    }

    protected Holder createHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_polling_freezer, parent, false);
        return new Holder(itemView);
    }

    protected void bindRecord(final Holder holder, final PollingRecord record, int position) {
        try {
            holder.assetNumberView.setLabelValue(holder.itemView.getContext().getResources().getString(R.string.assets_number), record.getAssetNumber());
            holder.clientView.setTitle(record.getBrand());
            holder.typeView.setTitle(record.getFreezerModel());
            holder.clientNameView.setLabelValue(holder.itemView.getContext().getResources().getString(R.string.clients_name), record.getClientName());
            holder.outletsView.setLabelValue(holder.itemView.getContext().getResources().getString(R.string.outlets_name), record.getOutletsName());
            holder.operatorView.setLabelValue(holder.itemView.getContext().getResources().getString(R.string.polling_operator), record.getInspectionPerson());
            // The raw inspection time goes through DateFormatUtils.formatFullDateTime. Any
            // exception it throws is caught below, leaving this field and the later ones as they
            // were.
            holder.timeView.setLabelValue(holder.itemView.getContext().getResources().getString(R.string.polling_time), DateFormatUtils.formatFullDateTime(record.getInspectionTime()));
            // The status text is the uploaded string for every record, whatever the record holds,
            // and it is made visible and selected on each bind.
            holder.uploadStateView.setText(holder.itemView.getContext().getResources().getString(R.string.uploaded));
            holder.uploadStateView.setSelected(true);
            holder.uploadStateView.setVisibility(View.VISIBLE);
            // This runs on every bind, so the row animates again each time it is recycled back
            // onto the screen, not only on first load.
            AnimationHelper.slideUpWithDelay(holder.itemView, 0);
        } catch (Exception e) {
            // Errors are only logged, so a failing record shows a partly filled row.
            e.printStackTrace();
        }
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ItemTextView assetNumberView;
        private final ItemTextView clientView;
        private final ItemTextView typeView;
        private final ItemTextView clientNameView;
        private final ItemTextView outletsView;
        private final ItemTextView operatorView;
        private final ItemTextView timeView;
        private final TextView uploadStateView;

        public Holder(View itemView) {
            super(itemView);
            assetNumberView = (ItemTextView) itemView.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.itv_asset_number);
            clientView = (ItemTextView) itemView.findViewById(R.id.itv_client);
            typeView = (ItemTextView) itemView.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.itv_freezer_type);
            clientNameView = (ItemTextView) itemView.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.itv_clientName);
            outletsView = (ItemTextView) itemView.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.itv_outletsName);
            operatorView = (ItemTextView) itemView.findViewById(R.id.itv_operator);
            timeView = (ItemTextView) itemView.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.itv_time);
            uploadStateView = (TextView) itemView.findViewById(R.id.tv_upload_state);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(final View v) {
            if (itemClickListener != null) {
                // The press animation plays on the row before the position check, so it runs even
                // for a tap that is then dropped.
                AnimationHelper.playPressAnimation(itemView, null);
                // getAdapterPosition may return -1 during layout changes, so such taps are ignored.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    // A valid position indexes the base class's items list directly.
                    itemClickListener.onItemClick(items.get(position));
                }
            }
        }
    }
}

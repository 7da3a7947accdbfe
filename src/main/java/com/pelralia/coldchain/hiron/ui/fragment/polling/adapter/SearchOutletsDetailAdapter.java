/*
 * Binds SearchOutletsDetail records into list rows for a refreshable, load-more list. The base
 * adapter calls createItemHolder and bindItem, which hand off to createHolder and bindHolder. Each
 * Holder looks up its child views once and forwards row taps, with the tapped item, to the base
 * adapter's itemClickListener. The mode passed to the constructor is kept for the adapter's
 * lifetime and decides whether the temperature row is shown.
 */
package com.pelralia.coldchain.hiron.ui.fragment.polling.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.polling.SearchOutletsDetail;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.BaseRefreshAndLoadMoreAdapter;
import com.pelralia.coldchain.hiron.util.AnimationHelper;
import com.pelralia.coldchain.hiron.widget.ItemTextView;

import java.text.DecimalFormat;

public class SearchOutletsDetailAdapter extends BaseRefreshAndLoadMoreAdapter {

    /**
     * Fixed at construction; bindHolder shows the temperature row only when it equals 2 and hides
     * it for every other value.
     */
    private int mode;
    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, Object o, int position) {
        // The cast sits outside bindHolder's try block, so an item that is not a
        // SearchOutletsDetail throws here instead of being caught and logged.
        bindHolder((Holder) holder, (SearchOutletsDetail) o, position);
    }

    @Override
    protected RecyclerView.ViewHolder createItemHolder(ViewGroup parent) {

        return createHolder(parent);
    }

    public SearchOutletsDetailAdapter(int mode) {
        this.mode = mode;
    }
    protected Holder createHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed so the
        // layout's params are resolved against it.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_detail, parent, false));
    }

    protected void bindHolder(Holder holder, SearchOutletsDetail item, int position) {
        // Any exception while filling the row is printed and swallowed, leaving the fields set
        // before the failure and possibly stale values from a recycled holder.
        try{
            holder.assetNumberView.setLabelValue(holder.itemView.getContext().getResources().getString(R.string.assets_number), item.getAssetNumber());
            holder.freezerModelView.setTitle(item.getFreezerModel());
            holder.brandView.setTitle(item.getBrand());
            holder.locationAddressView.setLabelValue(holder.itemView.getContext().getResources().getString(R.string.last_inspection_person), item.getLastInspectionPerson());
            String temp = "";
            if(item.getTemp1() == -127){
                //数据为-127时显示E0
                temp = "E0";
            }else {
                // Groups thousands and keeps exactly one decimal, so 1234.56 becomes "1,234.6" and
                // 5 becomes "5.0".
                DecimalFormat df = new DecimalFormat("###,###,###,##0.0");
                String format = df.format(item.getTemp1());
                // Any reading that formats to "0.0", such as 0.04, is shown as "-" with no unit
                // rather than as zero degrees.
                if(format.equals("0.0")){
                    temp = "-";
                } else {
                    temp = format + holder.itemView.getContext().getResources().getString(R.string.temp_unit);
                }
            }
            holder.temperatureView.setLabelValue(holder.itemView.getContext().getResources().getString(R.string.temperature), temp);
            // GONE rather than INVISIBLE, so the row takes no space when mode is not 2.
            holder.temperatureView.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
            holder.lastInspectionTimeView.setLabelValue(holder.itemView.getContext().getResources().getString(R.string.last_inspection_time), item.getLastInspectionTime());
            holder.inspectionView.setSelected(item.isInspection());
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    protected class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ItemTextView assetNumberView, freezerModelView, brandView, locationAddressView, temperatureView, lastInspectionTimeView;
        private final ImageView inspectionView;

        public Holder(View itemView) {
            super(itemView);
            assetNumberView = (ItemTextView) itemView.findViewById(R.id.itv_assetNumber);
            freezerModelView = (ItemTextView) itemView.findViewById(R.id.itv_freezerModel);
            brandView = (ItemTextView) itemView.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.itv_brand);
            locationAddressView = (ItemTextView) itemView.findViewById(R.id.itv_locationAddress);
            temperatureView = (ItemTextView) itemView.findViewById(R.id.itv_temp);
            inspectionView = (ImageView) itemView.findViewById(R.id.itv_inspection);
            lastInspectionTimeView = (ItemTextView) itemView.findViewById(R.id.itv_lastInspectionTime);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(final View v) {
            final int position = getAdapterPosition();
            // Both itemClickListener and items belong to the base adapter; with no listener set, a
            // tap neither animates nor reports anything.
            if (null != itemClickListener && position != RecyclerView.NO_POSITION) {
                AnimationHelper.playPressAnimation(v, null);
                // getAdapterPosition() can be NO_POSITION while the layout is changing; such
                // clicks are ignored.
                itemClickListener.onItemClick(items.get(position));
            }

        }
    }
}

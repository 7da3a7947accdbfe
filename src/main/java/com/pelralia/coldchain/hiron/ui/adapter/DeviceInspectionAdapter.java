/*
 * Binds one DeviceInspection per row into ItemTextView fields. Each title is a string resource
 * label followed by the item's value. setInspections replaces the rows wholesale and rebinds the
 * list.
 */
package com.pelralia.coldchain.hiron.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.util.AnimationHelper;
import com.pelralia.coldchain.hiron.data.bean.devicedata.DeviceInspection;
import com.pelralia.coldchain.hiron.widget.ItemTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * List of per-area inspection figures; tapping a row plays a press animation and reports the item
 * to onItemLongClick, where its screen acts.
 */
public class DeviceInspectionAdapter extends BaseItemClickAdapter<DeviceInspection, DeviceInspectionAdapter.Holder> {

    /**
     * Filled by copying in setInspections, so later changes to the caller's list do not reach the
     * adapter.
     */
    private List<DeviceInspection> inspections = new ArrayList<DeviceInspection>();

    public void setInspections(List<DeviceInspection> inspections) {
        // Clearing before the null check means passing null empties the list.
        this.inspections.clear();
        if (inspections != null) {
            this.inspections.addAll(inspections);
        }

        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_data_inspection, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        try {
            DeviceInspection inspection = inspections.get(position);
            holder.nameView.setText(inspection.getName());
            // Each title is plain concatenation, label then value. The two percentage fields also
            // get a trailing "%", so an inspected percentage of 75 shows as its label followed by
            // "75%".
            holder.allPutInNumView.setTitle(holder.itemView.getContext().getResources().getString(R.string.area_all_num) + inspection.getAllPutInNum());
            holder.inUsePutInNumView.setTitle(holder.itemView.getContext().getResources().getString(R.string.area_in_num) + inspection.getInUsePutInNum());
            holder.inspectedNumView.setTitle(holder.itemView.getContext().getResources().getString(R.string.area_inspected_num) + inspection.getInspectedNum());
            holder.inspectedPercentageView.setTitle(holder.itemView.getContext().getResources().getString(R.string.area_in_percentage) + inspection.getInspectedPercentage() + "%");
            holder.putInRatioView.setTitle(holder.itemView.getContext().getResources().getString(R.string.area_delivery_rate) + inspection.getInUsePutInPercentage() + "%");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Same as inspections.size(); an empty list yields 0 rows.
        return inspections.isEmpty() ? 0 : inspections.size();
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
         * Views are looked up once here and reused on every bind of this holder.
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
            // Both a listener and a live position are required; during removal or layout changes
            // getAdapterPosition returns NO_POSITION, and the tap is ignored.
            if (itemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                AnimationHelper.playPressAnimation(itemView, null);
                // The item is looked up by the holder's current adapter position, not a value
                // captured at bind time, so it follows any list changes.
                itemClickListener.onItemLongClick(inspections.get(getAdapterPosition()));
            }
        }
    }
}

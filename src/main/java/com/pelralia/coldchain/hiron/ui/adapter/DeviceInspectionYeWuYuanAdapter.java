/*
 * Lists DeviceInspectionYeWuYuan entries, each row showing a name and a count line made of the
 * polling_device_num label plus the entry's inspected device number. setYuans replaces the list
 * and rebinds it. A tap plays the press animation and passes the entry to the listener's
 * onItemClick.
 */
package com.pelralia.coldchain.hiron.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.util.AnimationHelper;
import com.pelralia.coldchain.hiron.data.bean.devicedata.DeviceInspectionYeWuYuan;
import com.pelralia.coldchain.hiron.widget.ItemTextView;

import java.util.ArrayList;
import java.util.List;

public class DeviceInspectionYeWuYuanAdapter extends BaseItemClickAdapter<DeviceInspectionYeWuYuan, DeviceInspectionYeWuYuanAdapter.Holder> {

    private List<DeviceInspectionYeWuYuan> yuans = new ArrayList<DeviceInspectionYeWuYuan>();

    /**
     * The list is cleared before the null check, so a null argument leaves no rows.
     */
    public void setYuans(List<DeviceInspectionYeWuYuan> yuans) {
        this.yuans.clear();
        if (yuans != null) {
            this.yuans.addAll(yuans);
        }

        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_data_inspection_yewuyuan, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        try {
            DeviceInspectionYeWuYuan yuan = yuans.get(position);
            holder.nameView.setText(yuan.getName());
            // The count is appended to the label as is, so an inspected device number of 8 shows
            // as the label followed by "8".
            holder.numView.setText(holder.itemView.getContext().getResources().getString(R.string.polling_device_num) + yuan.getInspectedDeviceNum());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return yuans.isEmpty() ? 0 : yuans.size();
    }

    protected class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ItemTextView nameView;
        private final TextView numView;

        public Holder(View itemView) {
            super(itemView);
            nameView = (ItemTextView) itemView.findViewById(R.id.itv_name);
            // The count view's id is taken from the com.pelralia.coldchain.hiron.ylytn R class,
            // not this package's R.
            numView = (TextView) itemView.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.numTv);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(final View v) {
            // Taps are ignored without a listener or while the row has no adapter position, such
            // as during removal.
            if (itemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                AnimationHelper.playPressAnimation(itemView, null);
                itemClickListener.onItemClick(yuans.get(getAdapterPosition()));
            }
        }
    }
}

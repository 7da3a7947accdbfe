/*
 * Shows DeviceState entries as MessageIconItem rows and puts a check tag on the entry whose id
 * matches the selected state given at construction. The adapter keeps its own list, which
 * replaceStates refills. onCreateViewHolder and onBindViewHolder forward to createHolder and
 * bindHolder. A click on a row passes the DeviceState at the clicked position to the inherited
 * itemClickListener.
 */
package com.pelralia.coldchain.hiron.ui.activity.polling.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.device.DeviceState;
import com.pelralia.coldchain.hiron.ui.adapter.BaseItemClickAdapter;
import com.pelralia.coldchain.hiron.widget.MessageIconItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 机组状态/运行状态
 */
public class DeviceStateAdapter1 extends BaseItemClickAdapter {

    private List<DeviceState> states = new ArrayList<>();
    /**
     * May be null, in which case no row is checked. Nothing here changes it after construction.
     */
    private DeviceState selectedState;//当前选中项

    public DeviceStateAdapter1(Context context, DeviceState selectedState) {
        this.selectedState = selectedState;
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list do
     * not show here. A null argument empties the list, and every row is then redrawn.
     */
    public void replaceStates(List<DeviceState> data) {
        states.clear();
        if (data != null) {
            states.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((Holder) holder, position);
    }

    public Holder createHolder(ViewGroup parent, int viewType) {
        return new Holder(new MessageIconItem(parent.getContext()));
    }

    public void bindHolder(Holder holder, final int position) {
        try {
            DeviceState state = states.get(position);
            holder.icon.setTagDrawable(holder.icon.getContext()
                    .getResources().getDrawable(R.mipmap.icon_check));
            holder.icon.setTitle(state.getName());
            holder.icon.setBorderVisible(position != states.size() - 1);
            // A row is checked when its id equals the selected id by equals. Two states with the
            // same id would both be checked. A null id on the selected state throws and is caught
            // below.
            holder.icon.setTagVisible(selectedState != null && selectedState.getId().equals(state.getId()));
        } catch (Exception e) {
            // The exception is only printed, so the row keeps its previously bound content.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return states.isEmpty() ? 0 : states.size();
    }

    protected class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final MessageIconItem icon;

        public Holder(View view) {
            super(view);
            view.setBackgroundColor(view.getContext()
                    .getResources().getColor(R.color.white));
            icon = (MessageIconItem) view;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reads the adapter position at click time rather than the bind-time position, so the
            // right item is reported after inserts or removals.
            if (itemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(states.get(getAdapterPosition()));
            }
        }
    }
}

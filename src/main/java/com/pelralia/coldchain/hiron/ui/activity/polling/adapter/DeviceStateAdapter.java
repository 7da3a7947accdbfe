/*
 * Shows a list of State entries as MessageIconItem rows and puts a check tag on the row whose sort
 * value equals the sort given at construction. RecyclerView calls onCreateViewHolder and
 * onBindViewHolder, which forward to createHolder and bindHolder. Each holder is the
 * MessageIconItem row itself and passes the State at the clicked position to the inherited
 * itemClickListener. The constructor keeps the caller's list by reference, so the caller must
 * notify the adapter after changing it.
 */
package com.pelralia.coldchain.hiron.ui.activity.polling.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.State;
import com.pelralia.coldchain.hiron.ui.adapter.BaseItemClickAdapter;
import com.pelralia.coldchain.hiron.widget.MessageIconItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 机组状态/运行状态
 */
public class DeviceStateAdapter extends BaseItemClickAdapter {

    private List<State> states = new ArrayList<>();
    /**
     * Compared with State.getSort() in bindHolder. Nothing here changes it after construction, so
     * the checked row stays the same for the adapter's lifetime.
     */
    private int selectedSort;//当前选中项

    public DeviceStateAdapter(Context context, int selectedSort, List<State> states) {
        this.states = states;
        this.selectedSort = selectedSort;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only source of holders for this adapter.
        bindHolder((Holder) holder, position);
    }

    public Holder createHolder(ViewGroup parent, int viewType) {
        return new Holder(new MessageIconItem(parent.getContext()));
    }

    public void bindHolder(Holder holder, final int position) {
        try {
            State state = states.get(position);
            holder.icon.setTagDrawable(holder.icon.getContext()
                    .getResources().getDrawable(R.mipmap.icon_check));
            holder.icon.setTitle(state.getName());
            // The divider is hidden only on the last row. With three states, positions 0 and 1
            // show it and position 2 does not.
            holder.icon.setBorderVisible(position != states.size() - 1);
            holder.icon.setTagVisible(selectedSort == state.getSort());
        } catch (Exception e) {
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
            // getAdapterPosition is NO_POSITION while a row is being removed or laid out, so this
            // check keeps states.get from being called with -1.
            if (itemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(states.get(getAdapterPosition()));
            }
        }
    }
}

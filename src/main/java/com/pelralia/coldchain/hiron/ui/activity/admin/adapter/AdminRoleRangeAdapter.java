/*
 * Shows admin roles as a multi-choice list backed by a list of selected role ids. A row shows the
 * check tag when its role id is in that list. A tap adds or removes the row's id and then redraws
 * every row. getSelectedIds returns the same list object, so callers read the edits directly and
 * no copy is made.
 */
package com.pelralia.coldchain.hiron.ui.activity.admin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.admin.AdminRole;
import com.pelralia.coldchain.hiron.ui.adapter.BaseItemClickAdapter;
import com.pelralia.coldchain.hiron.widget.MessageIconItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AdminRoleRangeAdapter extends BaseItemClickAdapter {
    private List<AdminRole> roles = new ArrayList<>();

    /**
     * Keeps the caller's own list when one is given, so taps change that list; a null argument is
     * replaced by a new empty ArrayList.
     */
    private List<String> selectedIds;

    public AdminRoleRangeAdapter(Context context, List<String>selectIds) {
        if (selectIds == null){
            this.selectedIds = new ArrayList<>();
        }else{
            this.selectedIds = selectIds;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((Holder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void setRoles(List<AdminRole> roles) {
        this.roles.clear();
        if (roles != null) {
            this.roles.addAll(roles);
        }
        notifyDataSetChanged();
    }

    public ArrayList<String> getSelectedIds() {
        // The cast only succeeds if the list given to the constructor was an ArrayList or null.
        return (ArrayList) selectedIds;
    }

    public Holder createHolder(ViewGroup parent, int viewType) {
        MessageIconItem roleItem = new MessageIconItem(parent.getContext());
        return new Holder(roleItem);
    }

    public void bindHolder(Holder holder, int position) {
        try {
            AdminRole role = roles.get(position);
            holder.roleItem.setTagDrawable(holder.roleItem.getContext().getResources().getDrawable(R.mipmap.icon_check));
            holder.roleItem.setTitle(role.getName());
            // Hides the divider on the last row only.
            holder.roleItem.setBorderVisible(position != roles.size() - 1);
            // Matches are made with contains, so the ids need to compare equal through
            // String.equals.
            holder.roleItem.setTagVisible(selectedIds != null && selectedIds.contains(role.getId()));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return roles.isEmpty() ? 0 : roles.size();
    }

    protected class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final MessageIconItem roleItem;

        public Holder(View itemView) {
            super(itemView);
            itemView.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.white));
            roleItem = (MessageIconItem) itemView;
            roleItem.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // The branch depends on the row view's isSelected() state, not on whether the id is in
            // selectedIds.
            if (roleItem.isSelected()) {
                // Removing through the Iterator allows entries to be dropped during the loop
                // without a ConcurrentModificationException, and every copy of the id is removed.
                for (Iterator<String> iterator = selectedIds.iterator(); iterator.hasNext(); ) {
                    String area = iterator.next();
                    if (area.equals(roles.get(getAdapterPosition()).getId())) {
                        iterator.remove();
                    }
                }
            } else {
                selectedIds.add(roles.get(getAdapterPosition()).getId());
            }
            // All rows are redrawn so the check tags follow the updated ids; no itemClickListener
            // is called.
            notifyDataSetChanged();
        }
    }
}

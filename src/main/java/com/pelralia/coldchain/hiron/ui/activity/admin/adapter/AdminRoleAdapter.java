/*
 * Shows admin roles as a single-choice list, using one MessageIconItem per row and showing a check
 * tag on the role whose id matches the selected role. setRoles copies the new roles into the
 * backing list and redraws all rows. A row tap records that role as selected and reports it
 * through onItemLongClick. Rows are bound again only through setRoles or other notify calls; the
 * click handler does not refresh them itself.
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
import java.util.List;

public class AdminRoleAdapter extends BaseItemClickAdapter {
    /**
     * Owned by the adapter: setRoles copies element references into it, so later changes to the
     * caller's list do not reach it.
     */
    private List<AdminRole> roles = new ArrayList<>();

    /**
     * When null, no row shows the check tag.
     */
    private AdminRole selectedRole;

    public AdminRoleAdapter(Context context, AdminRole role) {
        this.selectedRole = role;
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
        // A null argument simply empties the list.
        if (roles != null) {
            this.roles.addAll(roles);
        }
        notifyDataSetChanged();
    }

    public Holder createHolder(ViewGroup parent, int viewType) {
        MessageIconItem roleItem = new MessageIconItem(parent.getContext());

        Holder holder = new Holder(roleItem);
        return holder;
    }

    public void bindHolder(Holder holder, int position) {
        try {
            AdminRole role = roles.get(position);
            holder.roleItem.setTagDrawable(holder.roleItem.getContext().getResources().getDrawable(R.mipmap.icon_check));
            holder.roleItem.setTitle(role.getName());
            // The last row has no divider: with three roles, positions 0 and 1 show a border and
            // position 2 does not.
            holder.roleItem.setBorderVisible(position != roles.size() - 1);
            // Roles are matched by id through equals, not by object identity, so a role object
            // from another list still matches.
            holder.roleItem.setTagVisible(selectedRole != null && selectedRole.getId().equals(role.getId()));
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
            // The white background is set once per holder, not on each bind.
            itemView.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.white));
            roleItem = (MessageIconItem) itemView;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                // The adapter's selection is updated before the callback, so the listener sees the
                // new choice already stored here.
                selectedRole = roles.get(getAdapterPosition());
                itemClickListener.onItemLongClick(selectedRole);
            }
        }
    }
}

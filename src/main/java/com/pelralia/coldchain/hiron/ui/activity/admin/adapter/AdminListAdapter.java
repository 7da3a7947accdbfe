/*
 * Shows admin records as list rows, each with an overflow menu, on top of a base adapter that
 * refreshes and loads more pages. The base class calls createItemHolder and bindItem, which hand
 * off to this class's Holder and Admin-specific binding; items and itemClickListener come from
 * that base class. Tapping a row's more icon opens one shared ActionMenu with three actions. The
 * chosen menu index is written onto the Admin through setMenuIndex, and that admin is passed to
 * the listener's onItemLongClick, so the listener reads the chosen action from the admin object
 * itself.
 */
package com.pelralia.coldchain.hiron.ui.activity.admin.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.util.AnimationHelper;
import com.pelralia.coldchain.hiron.data.bean.admin.Admin;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.BaseRefreshAndLoadMoreAdapter;
import com.pelralia.coldchain.hiron.widget.ActionMenu;
import com.pelralia.coldchain.hiron.widget.ItemTextView;

public class AdminListAdapter extends BaseRefreshAndLoadMoreAdapter {

    /**
     * Built on the first more-icon tap and reused for every row after that, so it keeps the
     * context of the first anchor view.
     */
    private ActionMenu menuDialog;

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, Object item, int position) {
        // Both casts assume the items list holds only Admin objects and the holder came from
        // createItemHolder; any other type throws ClassCastException here, outside the try in
        // bindHolder.
        bindHolder((Holder) holder, (Admin) item, position);
    }

    @Override
    protected RecyclerView.ViewHolder createItemHolder(ViewGroup parent) {
        return createHolder(parent);
    }


    protected Holder createHolder(ViewGroup parent) {

        Holder holder = new Holder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_admin, parent, false));
        return holder;
    }

    protected void bindHolder(Holder holder, Admin admin, int position) {
        // Any exception while binding, such as a null admin, is printed and the row stays partly
        // bound instead of crashing the list.
        try {
            holder.accountInfo.setTitle(admin.getUsername());
            holder.usernameView.setLabelValue(holder.itemView.getContext()
                    .getResources().getString(R.string.account_username), admin.getRealName());
            holder.roleView.setLabelValue(holder.itemView.getContext()
                    .getResources().getString(R.string.account_role), admin.getRoleName());
            holder.areaAuthView.setLabelValue(holder.itemView.getContext()
                    .getResources().getString(R.string.account_area_auth), admin.getPermissionMsg());
            // The animation is started on every bind, so it also starts when a recycled row is
            // bound again.
            AnimationHelper.slideUpWithDelay(holder.itemView, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ItemTextView accountInfo;
        private final ImageView moreIcon;
        private final ItemTextView usernameView;
        private final ItemTextView roleView;
        private final ItemTextView areaAuthView;

        public Holder(View itemView) {
            super(itemView);
            accountInfo = (ItemTextView) itemView.findViewById(R.id.itv_account_info);
            moreIcon = (ImageView) itemView.findViewById(R.id.iv_more);
            usernameView = (ItemTextView) itemView.findViewById(R.id.itv_username);
            roleView = (ItemTextView) itemView.findViewById(R.id.itv_role);
            areaAuthView = (ItemTextView) itemView.findViewById(R.id.itv_area_auth);

            moreIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition() can be NO_POSITION (-1) while the list is changing; such
                    // taps are ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // The position is read at tap time rather than kept from bind time, so the
                    // admin matches the row's current place in items.
                    Admin admin = (Admin) items.get(getAdapterPosition());
                    showMenu(view, admin);
                }
            });
        }

        @Override
        public void onClick(View v) {
            // Only runs when something registers this holder as a click listener; the row's admin
            // is looked up at click time and NO_POSITION taps are dropped.
            if(itemClickListener!=null && getAdapterPosition() != RecyclerView.NO_POSITION){
                Admin admin = (Admin) items.get(getAdapterPosition());
                itemClickListener.onItemClick(admin);
            }
        }
    }

    /**
     * The menu entries are added once, in order edit, delete, reset password, so picking delete
     * gives index 1. The item listener is replaced on every call, so a pick always applies to the
     * admin of the row tapped last.
     */
    private void showMenu(View anchor, Admin admin) {
        if (menuDialog == null) {
            menuDialog = new ActionMenu(anchor.getContext());
            menuDialog.addItem(new ActionMenu.ActionMenuItem(anchor.getContext().getResources().getString(R.string.edit), -1));
            menuDialog.addItem(new ActionMenu.ActionMenuItem(anchor.getContext().getResources().getString(R.string.delete), -1));
            menuDialog.addItem(new ActionMenu.ActionMenuItem(anchor.getContext().getResources().getString(R.string.admin_dialog_reset_password_name), -1));
        }
        menuDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View anchor, int index, long l) {
                // This changes the Admin held in items, and the index stays on that object after
                // the menu closes.
                admin.setMenuIndex(index);
                if (itemClickListener != null) {
                    itemClickListener.onItemLongClick(admin);
                }
                menuDialog.dismiss();
            }
        });
        // A second tap on a more icon while the menu is open closes it instead of showing it
        // again.
        if (menuDialog.isShowing()) {
            menuDialog.dismiss();
        } else {
            menuDialog.show(anchor);
        }
    }
}

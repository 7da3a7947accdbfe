/*
 * Lets the user pick one admin role and returns it to the caller. start sends the currently
 * selected role under "role" and an optional ready-made list under "roleList", using request code
 * 6. initRecyclerView gives the adapter the current role. It then shows the passed list directly
 * or, when none was passed, asks RoleListPresenter.loadRoles, which answers through showRoles. The
 * picked role comes back under the same "role" key, so getRole reads both the launch input and the
 * result.
 */
package com.pelralia.coldchain.hiron.ui.activity.admin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.data.bean.admin.AdminRole;
import com.pelralia.coldchain.hiron.ui.activity.admin.adapter.AdminRoleAdapter;
import com.pelralia.coldchain.hiron.ui.activity.admin.presenter.RoleListPresenter;
import com.pelralia.coldchain.hiron.ui.activity.admin.view.AdminRoleView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.widget.EmptyView;
import com.pelralia.coldchain.hiron.widget.ItemClickListener;
import com.pelralia.coldchain.hiron.ylytn.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择角色的界面
 */
public class AdminRoleActivity extends BaseActivity<RoleListPresenter, AdminRoleView>
        implements View.OnClickListener, AdminRoleView {

    private AdminRoleAdapter adapter;
    private EmptyView emptyView;

    /**
     * selectedRoles may be null, and then the screen fetches the roles through the presenter. A
     * non-null list, even an empty one, is shown as is.
     */
    public static void start(Activity activity, AdminRole selectedAdmin,
                             ArrayList<AdminRole> selectedRoles) {
        if (activity != null) {
            Intent intent = new Intent(activity, AdminRoleActivity.class);
            intent.putExtra("role", selectedAdmin);
            intent.putExtra("roleList", selectedRoles);
            activity.startActivityForResult(intent, 6);
        }
    }

    /**
     * Works for both the launch intent and the result intent, since both use the "role" key.
     * Returns null for a null intent.
     */
    public static AdminRole getRole(Intent intent) {
        if (intent == null) {
            return null;
        }
        return intent.getParcelableExtra("role");
    }

    /**
     * Returns null for a null intent or when no list was sent. initRecyclerView uses that null to
     * decide to load from the presenter.
     */
    public static ArrayList<AdminRole> getRoleList(Intent intent) {
        if (intent == null) {
            return null;
        }
        return intent.getParcelableArrayListExtra("roleList");
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        initTitleBar();
        initRecyclerView();
    }

    @Override
    protected RoleListPresenter createPresenter(@Nullable Bundle savedInstanceState) {
        return new RoleListPresenter();
    }

    @Override
    protected AdminRoleView getView() {
        return this;
    }

    private void initTitleBar() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getResources().getString(com.pelralia.coldchain.hiron.R.string.admin_role));
        tvTitle.setTextColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.black_44));

        ImageView ivClose = (ImageView) findViewById(R.id.iv_close);
        ivClose.setVisibility(View.VISIBLE);
        Drawable backDrawable = getResources().getDrawable(com.pelralia.coldchain.hiron.R.mipmap.icon_back);
        ivClose.setImageDrawable(backDrawable);
        ivClose.setOnClickListener(this);

        View inTitle = findViewById(R.id.in_title);
        inTitle.setBackgroundColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.white));
    }

    private void initRecyclerView() {
        // The adapter gets the role passed at launch, which is null when the caller sent none.
        adapter = new AdminRoleAdapter(this, getRole(getIntent()));
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(Object object) {
                // onItemClick is deliberately a no-op here. Only the adapter's onItemLongClick
                // returns a role.
                ignoreRole((AdminRole) object);
            }

            @Override
            public void onItemLongClick(Object object) {
                selectRole((AdminRole) object);
            }

            // A tap on a row (the adapter reports it as onItemLongClick) returns the role with
            // RESULT_OK under the same "role" key used for the input.
            private void selectRole(AdminRole role) {
                Intent intent = new Intent();
                intent.putExtra("role", role);
                setResult(RESULT_OK, intent);
                finish();
            }

            private void ignoreRole(AdminRole role) {
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(com.pelralia.coldchain.hiron.R.id.rv_message);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        emptyView = (EmptyView) findViewById(R.id.empty);
        emptyView.setVisibility(View.GONE);

        // A null list triggers a load. A non-null list goes to showRoles with an empty hint, so an
        // empty list shows the empty view with its existing hint unchanged.
        ArrayList<AdminRole> selectedRoles = getRoleList(getIntent());
        if (selectedRoles == null) {
            requestRoles();
        } else {
            showRoles(selectedRoles, "");
        }

    }

    /**
     * The presenter answers asynchronously through showRoles.
     */
    private void requestRoles() {
        presenter.loadRoles(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_close) {
            onBackPressed();
        }
    }


    @Override
    public void showRoles(List<AdminRole> roles, String hint) {
        if (roles == null || roles.size() == 0) {
            if (!TextUtils.isEmpty(hint)) {
                emptyView.setHint(hint);
            }
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            adapter.setRoles(roles);
        }
    }

    /**
     * Must contain rv_message, empty and the title-bar views looked up in initTitleBar and
     * initRecyclerView.
     */
    @Override
    protected int getLayoutId() {
        return com.pelralia.coldchain.hiron.R.layout.activity_admin_role;
    }
}

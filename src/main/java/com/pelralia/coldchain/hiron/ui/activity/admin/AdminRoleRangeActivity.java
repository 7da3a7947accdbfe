/*
 * Shows admin roles in a list for picking, with the role names passed in the launching intent
 * under "roles" as the starting selection, and returns the adapter's selected ids under the same
 * key when the user leaves. If the intent also carries a parcelable "roleList", those rows are
 * shown at once; otherwise the presenter loads them and calls back showRoles. initRecyclerView has
 * to create the adapter and empty view before any showRoles call, because showRoles uses both.
 */
package com.pelralia.coldchain.hiron.ui.activity.admin;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.data.bean.admin.AdminRole;
import com.pelralia.coldchain.hiron.ui.activity.admin.adapter.AdminRoleRangeAdapter;
import com.pelralia.coldchain.hiron.ui.activity.admin.presenter.RoleListPresenter;
import com.pelralia.coldchain.hiron.ui.activity.admin.view.AdminRoleView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;
import com.pelralia.coldchain.hiron.widget.EmptyView;
import com.pelralia.coldchain.hiron.ylytn.R;

import java.util.ArrayList;
import java.util.List;

public class AdminRoleRangeActivity extends BaseActivity implements View.OnClickListener, AdminRoleView {

    private AdminRoleRangeAdapter adapter;
    private EmptyView emptyView;

    /**
     * The "roles" key is both the preselected input from the caller and the result this screen
     * returns; with no intent the answer is null.
     */
    public static ArrayList<String> getRoleNames(Intent data) {
        if (data == null) return null;
        return data.getStringArrayListExtra("roles");
    }

    /**
     * Null when the intent lacks the list, which makes initRecyclerView load the roles through the
     * presenter instead.
     */
    public static ArrayList<AdminRole> getRoleList(Intent data) {
        if (data == null) return null;
        return data.getParcelableArrayListExtra("roleList");
    }

    @Override
    protected int getLayoutId() {
        return com.pelralia.coldchain.hiron.R.layout.activity_admin_role_range;
    }

    @Override
    protected BasePresenter createPresenter(@Nullable Bundle savedInstanceState) {
        return newPresenter(savedInstanceState);
    }

    /**
     * Whatever this returns must be a RoleListPresenter, because loadRoles casts the presenter to
     * that type.
     */
    protected RoleListPresenter newPresenter(@Nullable Bundle savedInstanceState) {
        return new RoleListPresenter();
    }

    @Override
    protected BaseView getView() {
        return getAdminRoleView();
    }

    /**
     * Returned to the base class as the presenter's view, so presenter callbacks land in
     * showRoles.
     */
    protected AdminRoleView getAdminRoleView() {
        return this;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        initTitleBar();
        initRecyclerView();
    }

    private void initTitleBar() {
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(getResources().getString(com.pelralia.coldchain.hiron.R.string.choose_role));
        title.setTextColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.black_44));
        ImageView close = (ImageView) findViewById(R.id.iv_close);
        close.setVisibility(View.VISIBLE);
        close.setImageDrawable(getResources().getDrawable(com.pelralia.coldchain.hiron.R.mipmap.icon_back));
        close.setOnClickListener(this);
        findViewById(R.id.in_title).setBackgroundColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.white));
    }

    private void initRecyclerView() {
        // The adapter is given the preselected names from the intent, which may be null.
        adapter = new AdminRoleRangeAdapter(this, getRoleNames(getIntent()));
        RecyclerView rv = (RecyclerView) findViewById(com.pelralia.coldchain.hiron.R.id.rv_message);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        rv.setLayoutManager(llm);
        rv.setAdapter(adapter);
        emptyView = (EmptyView) findViewById(R.id.empty);
        // Stays hidden until showRoles is given an empty or null list.
        emptyView.setVisibility(View.GONE);

        ArrayList<AdminRole> roleList = getRoleList(getIntent());
        if (roleList == null) {
            loadRoles();
        } else {
            // An empty hint is passed, so an empty prefetched list shows the empty view with its
            // default text.
            showRoles(roleList, "");
        }
    }

    private void loadRoles() {
        ((RoleListPresenter) presenter).loadRoles(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        // Every back exit, whether the hardware key or the close icon through onClick, sets
        // RESULT_OK with the adapter's current selected ids.
        data.putStringArrayListExtra("roles", adapter.getSelectedIds());
        setResult(RESULT_OK, data);
        super.onBackPressed();
    }

    @Override
    public void showRoles(List<AdminRole> roles, String hint) {
        //show empty list
        if (roles == null || roles.size() == 0) {
            // An empty hint keeps the EmptyView's existing text.
            if (!TextUtils.isEmpty(hint)) {
                emptyView.setHint(hint);
            }
            emptyView.setVisibility(View.VISIBLE);
            // Returning here leaves any rows already in the adapter as they were.
            return;
        }

        emptyView.setVisibility(View.GONE);
        adapter.setRoles(roles);
    }
}

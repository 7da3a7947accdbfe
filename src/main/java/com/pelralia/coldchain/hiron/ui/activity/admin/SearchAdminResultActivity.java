/*
 * Shows paged admin search results for a keyword and offers edit, delete and password reset on
 * each entry. The keyword comes from the launching intent. Tapping the search box hands control
 * back to SearchAdminActivity. RefreshAndLoadController drives the paging, calling the presenter's
 * loadAdmins, which answers through showAdmins. Long-press menu actions store the chosen admin in
 * selectedAdmin. Delete and reset confirmations come back through onResult keyed by dialog type.
 * The presenter's replies then arrive through showLoading and setRefreshing.
 */
package com.pelralia.coldchain.hiron.ui.activity.admin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.admin.Admin;
import com.pelralia.coldchain.hiron.ui.activity.admin.adapter.AdminListAdapter;
import com.pelralia.coldchain.hiron.ui.activity.admin.presenter.AdminManagePresenter;
import com.pelralia.coldchain.hiron.ui.activity.admin.view.AdminListView;
import com.pelralia.coldchain.hiron.ui.activity.common.SearchActivity;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.RefreshAndLoadController;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.util.CommonUtils;
import com.pelralia.coldchain.hiron.widget.EmptyView;
import com.pelralia.coldchain.hiron.widget.ItemClickListener;
import com.pelralia.coldchain.hiron.widget.dialog.ConfirmDialog;

import java.util.List;

/**
 * Search admin result
 */

public class SearchAdminResultActivity extends BaseActivity<AdminManagePresenter, AdminListView>
        implements AdminListView, ConfirmDialog.ConfirmCallback {

    private String keyword;
    private EditText searchInput;
    private EmptyView emptyView;

    private RefreshAndLoadController refreshHelper;

    /**
     * Admin picked from the long-press menu; it stays here so onResult can act on it after the
     * confirm dialog closes.
     */
    private Admin selectedAdmin;

    public static void start(Context context, String searchText) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SearchAdminResultActivity.class);
        intent.putExtra("searchText", searchText);
        context.startActivity(intent);
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        searchInput = findViewById(R.id.et_search);
        searchInput.setHint(getString(R.string.search_admin_hint));
        // Focusing the box does not edit in place; it reopens the search screen with the current
        // keyword and closes this one.
        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    openSearch();
                }
            }
        });
        Intent intent = getIntent();
        if (intent != null) {
            keyword = SearchActivity.getSearchTextExtra(intent);
            searchInput.setText(keyword);
        }
        ImageView clearBtn = findViewById(R.id.iv_clear);
        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing sets keyword to "" before refreshing, so the next loadAdmins call uses
                // an empty keyword.
                keyword = "";
                searchInput.setText(keyword);
                resetSearch();
            }
        });

        SwipeRefreshLayout refreshLayout = findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.srl_layout);
        RecyclerView recyclerView = findViewById(R.id.rv_message);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        AdminListAdapter adapter = new AdminListAdapter();
        adapter.setItemClickListener(new ItemClickListener() {
            public void onAdminClick(Admin admin) {

            }

            public void showAdminMenu(Admin admin) {
                selectedAdmin = admin;
                // Menu index 0 opens the editor at once; 1 and 2 open confirm dialogs whose type
                // values (1 delete, 2 reset password) are matched in onResult.
                switch (admin.getMenuIndex()) {
                    case 0:
                        EditAdminActivity.start(SearchAdminResultActivity.this, admin.getId());
                        break;
                    case 1:
                        new ConfirmDialog(SearchAdminResultActivity.this, getResources()
                                .getString(R.string.admin_dialog_delete_title), 1,
                                SearchAdminResultActivity.this, getResources()
                                .getString(R.string.delete)).show();
                        break;
                    case 2:
                        new ConfirmDialog(SearchAdminResultActivity.this, getResources()
                                .getString(R.string.admin_dialog_reset_password_title),
                                2,
                                SearchAdminResultActivity.this,
                                getResources().getString(R.string.admin_dialog_reset_password_name)).show();
                        break;
                }
            }

            @Override
            public void onItemClick(Object item) {
                onAdminClick((Admin) item);
            }

            @Override
            public void onItemLongClick(Object item) {
                showAdminMenu((Admin) item);
            }
        });
        recyclerView.setAdapter(adapter);
        emptyView = findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.empty);
        emptyView.setHint(getString(R.string.no_search_admin_desc));
        // Hidden until the first result arrives, so the empty hint does not flash before loading.
        emptyView.setVisibility(View.GONE);
        refreshHelper = new RefreshAndLoadController(refreshLayout, recyclerView) {
            @Override
            public void refresh() {
                // true asks for the first page and replaces the list; loadMore passes false so
                // results are appended.
                presenter.loadAdmins(SearchAdminResultActivity.this, keyword, true);
            }

            @Override
            public void loadMore() {
                presenter.loadAdmins(SearchAdminResultActivity.this, keyword, false);
            }
        };
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refreshes each time the screen becomes visible, including on return from
        // EditAdminActivity, so edits show up in the list.
        refreshHelper.startRefresh();
    }

    private void openSearch() {
        searchInput.clearFocus();
        CommonUtils.hideSoftInput(searchInput);
        SearchAdminActivity.start(this, keyword);
        onBackPressed();
    }

    @Override
    protected AdminListView getView() {
        return this;
    }

    @Override
    protected AdminManagePresenter createPresenter(@Nullable Bundle savedInstanceState) {
        return new AdminManagePresenter();
    }

    @Override
    public void showAdmins(List<Admin> messageList, boolean refresh, String emptyHint) {
        // After either path, the empty view is judged on the controller's total count, not on this
        // page; an empty extra page leaves earlier rows in place.
        if (refresh) {
            refreshHelper.setData(messageList);
        } else {
            refreshHelper.appendData(messageList);
        }
        updateEmptyView(emptyHint);
    }

    private void updateEmptyView(String emptyHint) {
        // The hint is replaced only when a non-empty hint is given, so otherwise the previous text
        // stays.
        if (!TextUtils.isEmpty(emptyHint)) {
            emptyView.setHint(emptyHint);
        }
        emptyView.setVisibility(refreshHelper.getDataCount() > 0 ? View.GONE : View.VISIBLE);
    }

    private void resetSearch() {
        searchInput.clearFocus();
        CommonUtils.hideSoftInput(searchInput);
        refreshHelper.startRefresh();
    }

    @Override
    public void onResult(int type, boolean result) {
        // Cancelled dialogs do nothing; type 2 resets the password and type 1 deletes, both for
        // selectedAdmin.
        if (!result) {
            return;
        }
        if (type == 2) {
            presenter.resetPassword(this, selectedAdmin);
        } else if (type == 1) {
            presenter.deleteAdmin2(this, selectedAdmin);
        }
    }

    @Override
    public void showLoading(boolean loading) {
        // true restarts the list refresh; false is ignored.
        if (loading) {
            resetSearch();
        }
    }

    @Override
    public void setRefreshing(boolean result) {
        // true shows the password-reset success message; false does nothing.
        if (result) {
            ConfirmDialog.showMessage(SearchAdminResultActivity.this, getResources()
                    .getString(R.string.admin_dialog_reset_password_success_title));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_result;
    }
}

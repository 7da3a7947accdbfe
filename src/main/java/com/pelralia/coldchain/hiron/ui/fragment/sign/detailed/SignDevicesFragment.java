/*
 * Shows a paged list of an order's devices. initViews reads the type and order number from the
 * arguments set by newInstance. It attaches a SignDevicesAdapter and a RefreshAndLoadController
 * whose refresh and load-more both call presenter.loadDevices, then starts the first refresh. The
 * presenter answers through showDevices, which toggles the empty view and either replaces or
 * extends the list.
 */
package com.pelralia.coldchain.hiron.ui.fragment.sign.detailed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.sign.SignDevicesBean;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.RefreshAndLoadController;
import com.pelralia.coldchain.hiron.ui.base.BaseFragment;
import com.pelralia.coldchain.hiron.widget.EmptyView;

import java.util.List;

/**
 * One tab of SignDevicesDetailedActivity: the devices of an order still to sign (type 0) or
 * already signed (type 1).
 */
public class SignDevicesFragment extends BaseFragment<SignDevicesPresenter, SignDevicesView> implements SignDevicesView {

    private int type;
    private String orderNum;
    private RefreshAndLoadController refreshHelper;
    private EmptyView emptyView;

    public static SignDevicesFragment newInstance(int type, String orderNum) {
        SignDevicesFragment fragment = new SignDevicesFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("orderNum", orderNum);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sign_devices;
    }

    @Override
    protected SignDevicesPresenter createPresenter(@Nullable Bundle savedInstanceState) {
        return new SignDevicesPresenter();
    }

    @Override
    protected SignDevicesView createView() {
        return this;
    }

    @Override
    protected void initViews(View view, @Nullable Bundle savedInstanceState) {
        type = getArguments().getInt("type");
        orderNum = getArguments().getString("orderNum");
        emptyView = view.findViewById(R.id.empty);
        SwipeRefreshLayout srlLayout = view.findViewById(R.id.srl_layout);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is not kept in a field. showDevices hands data to refreshHelper instead.
        recyclerView.setAdapter(new SignDevicesAdapter());
        refreshHelper = new RefreshAndLoadController(srlLayout, recyclerView) {
            @Override
            public void loadMore() {
                // Only type 1 passes true here. Type 0 and any other value pass false.
                presenter.loadDevices(SignDevicesFragment.this, false, type == 1, orderNum);
            }

            @Override
            public void refresh() {
                presenter.loadDevices(SignDevicesFragment.this, true, type == 1, orderNum);
            }
        };
        // The first load starts when the view is built, so each rebuilt view reloads from the
        // first page.
        refreshHelper.startRefresh();
    }

    /**
     * Reloads the first page, e.g. after a scan signed a device of this order.
     */
    public void refreshData() {
        refreshHelper.startRefresh();
    }

    @Override
    public void showDevices(List<SignDevicesBean> list, boolean refresh, String errmsg) {
        // The empty view depends only on refresh results. A first page that is null or empty shows
        // it, while any load-more result hides it, even an empty one.
        if (refresh && (list == null || list.size() == 0)) {
            emptyView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(errmsg)) {
                // With no message, the hint keeps whatever it showed before.
                emptyView.setHint(errmsg);
            }
        } else {
            emptyView.setVisibility(View.GONE);
        }
        // When refresh is true, list replaces the rows; when false, list is appended after the
        // rows already shown.
        if (refresh) {
            refreshHelper.setData(list);
        } else {
            refreshHelper.appendData(list);
        }
    }
}

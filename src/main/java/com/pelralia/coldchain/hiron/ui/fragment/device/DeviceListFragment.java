/*
 * Shows one list of devices for a given state, loaded page by page through DeviceListPresenter
 * with pull-to-refresh and load-more. The state and an initial search text come from the arguments
 * that newInstance writes. The presenter answers through showDeviceList, which replaces or appends
 * rows and then updates the empty view. A reload starts when the views are built, in onStart, when
 * the page becomes visible to the user and when the search text changes.
 */
package com.pelralia.coldchain.hiron.ui.fragment.device;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.pelralia.coldchain.hiron.data.bean.device.FreezerDevice;
import com.pelralia.coldchain.hiron.ui.activity.device.DeviceDetailActivity;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.RefreshAndLoadController;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.customize.DeviceListAdapter;
import com.pelralia.coldchain.hiron.ui.base.BaseFragment;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;
import com.pelralia.coldchain.hiron.ui.fragment.device.request.DeviceListPresenter;
import com.pelralia.coldchain.hiron.ui.fragment.device.view.DeviceListView;
import com.pelralia.coldchain.hiron.widget.EmptyView;
import com.pelralia.coldchain.hiron.widget.ItemClickListener;
import com.pelralia.coldchain.hiron.ylytn.R;

import java.util.List;

public class DeviceListFragment extends BaseFragment implements DeviceListView {

    private String searchText = "";
    private RefreshAndLoadController refreshHelper;
    private EmptyView emptyView;
    /**
     * Filter sent with each request; it is 1 when no arguments were given, and item clicks pass
     * state == 1 to the detail screen.
     */
    private int state;

    @Override
    protected BaseView createView() {
        return getListView();
    }

    protected DeviceListView getListView(){
        return this;
    }

    @Override
    protected BasePresenter createPresenter(@Nullable Bundle savedInstanceState) {
        return createListPresenter(savedInstanceState);
    }

    /**
     * createPresenter returns whatever this gives, and the load callbacks cast presenter to
     * DeviceListPresenter, so an override must return that type or a subclass of it.
     */
    protected DeviceListPresenter createListPresenter(@Nullable Bundle savedInstanceState){
        return new DeviceListPresenter();
    }

    @Override
    protected int getLayoutId() {
        return com.pelralia.coldchain.hiron.R.layout.fragment_device_list;
    }

    public static DeviceListFragment newInstance(int state, String searchText) {
        Bundle args = new Bundle();
        args.putInt("state", state);
        args.putString("searchText", searchText);
        DeviceListFragment fragment = new DeviceListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // Arguments must be read first because the adapter and the load callbacks below use state
        // and searchText.
        readArguments();
        SwipeRefreshLayout refreshLayout = view.findViewById(R.id.srl_layout);
        RecyclerView recyclerView = view.findViewById(com.pelralia.coldchain.hiron.R.id.rv_message);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DeviceListAdapter adapter = new DeviceListAdapter(state);
        recyclerView.setAdapter(adapter);
        emptyView = view.findViewById(R.id.empty);
        emptyView.setVisibility(View.GONE);

        // Refresh and load more differ only in the last flag, which the presenter uses to replace
        // (page 1) or append (the next page); the three empty strings are passed as they stand.
        refreshHelper = new RefreshAndLoadController(refreshLayout, recyclerView) {
            @Override
            public void refresh() {
                ((DeviceListPresenter) presenter).loadDeviceList(
                        DeviceListFragment.this,
                        searchText,
                        "", "", "",
                        state,
                        true
                );
            }

            @Override
            public void loadMore() {
                ((DeviceListPresenter) presenter).loadDeviceList(
                        DeviceListFragment.this,
                        searchText,
                        "", "", "",
                        state,
                        false
                );
            }

        };
        refreshHelper.startRefresh();

        adapter.setItemClickListener(new ItemClickListener<FreezerDevice>() {
            @Override
            public void onItemClick(FreezerDevice freezerDevice) {
                // Opens the detail screen with the device's asset number and a flag that is true
                // only when this page's state is 1.
                DeviceDetailActivity.start(getActivity(), freezerDevice.getAssetNumber(), state == 1);
            }

            @Override
            public void onItemLongClick(FreezerDevice freezerDevice) {

            }
        });
    }

    @Override
    public void showDeviceList(List<FreezerDevice> data, boolean isReset, String error) {
        if (isReset) {
            refreshHelper.setData(data);
        } else {
            refreshHelper.appendData(data);
        }

        // The empty view is updated after either path, from the total row count rather than from
        // this batch alone.
        updateEmptyView(error);
    }

    private void updateEmptyView(String error) {
        // An empty error keeps the previous hint, so an earlier error text can remain after a
        // later load that succeeds but returns no rows.
        if (!TextUtils.isEmpty(error)) {
            emptyView.setHint(error);
        }
        // 当列表非空时隐藏
        emptyView.setVisibility(refreshHelper.getDataCount() > 0 ? View.GONE : View.VISIBLE);
    }

    private void readArguments() {
        Bundle argument = getArguments();
        // Without arguments the page falls back to state 1 and no search text. If arguments exist
        // but lack the searchText key, getString returns null, which setSearchText tolerates.
        if (argument != null) {
            this.state = argument.getInt("state");
            this.searchText = argument.getString("searchText");
        } else {
            this.state = 1;
            this.searchText = "";
        }
    }

    public void setSearchText(String searchText) {
        // The same text means no reload, and a null current text always assigns and reloads; for
        // example "ab" then "ab" returns early, while "ab" then "" reloads.
        if (this.searchText != null && this.searchText.equals(searchText)) {
            return;
        }
        this.searchText = searchText;
        refreshHelper.startRefresh();
    }

    @Override
    public void onStart() {
        super.onStart();
        refresh();
    }

    public void refresh() {
        // refreshHelper exists only after initViews, and setUserVisibleHint can be called before
        // the view is built, so the reload is skipped then.
        if (refreshHelper != null) {
            refreshHelper.startRefresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The page reloads each time it becomes visible, in addition to the loads started by
        // initViews and onStart.
        if (isVisibleToUser) {
            refresh();
        }
    }

}

/*
 * Lists detail rows for one outlet id and state in a pull-to-refresh, load-more list.
 * RefreshAndLoadController calls SearchOutletsPresenter with the stored state and outletsId, and
 * results return through showOutlets, which replaces or appends rows and updates the empty view.
 * Tapping a row opens DeviceDetailActivity for its asset number. A reload happens on every
 * onStart, and hosts can also trigger one through refresh().
 */
package com.pelralia.coldchain.hiron.ui.fragment.polling;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.pelralia.coldchain.hiron.data.bean.polling.SearchOutletsDetail;
import com.pelralia.coldchain.hiron.ui.activity.device.DeviceDetailActivity;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.RefreshAndLoadController;
import com.pelralia.coldchain.hiron.ui.base.BaseFragment;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;
import com.pelralia.coldchain.hiron.ui.fragment.polling.adapter.SearchOutletsDetailAdapter;
import com.pelralia.coldchain.hiron.ui.fragment.polling.view.SearchOutletsResultListener;
import com.pelralia.coldchain.hiron.ui.fragment.polling.presenter.SearchOutletsPresenter;
import com.pelralia.coldchain.hiron.widget.EmptyView;
import com.pelralia.coldchain.hiron.widget.ItemClickListener;
import com.pelralia.coldchain.hiron.ylytn.R;

import java.util.List;

public class SearchOutletsDetailFragment extends BaseFragment implements SearchOutletsResultListener {
    private int state;
    private EmptyView emptyView;
    private String outletsId;
    private RefreshAndLoadController refreshHelper;

    @Override
    protected BasePresenter createPresenter(@Nullable Bundle savedInstanceState) {
        return createSearchOutletsPresenter(savedInstanceState);
    }

    @Override
    protected BaseView createView() {
        return getDetailView();
    }

    @Override
    protected int getLayoutId() {
        // The layout comes from the main module's R, while srl_layout and empty come from the
        // imported ylytn R.
        return com.pelralia.coldchain.hiron.R.layout.fragment_search_outlets_detail;
    }

    /**
     * Both values go into the arguments bundle, so they survive recreation and are read back in
     * readArguments.
     */
    public static SearchOutletsDetailFragment newInstance(int state, String outletsId) {
        Bundle args = new Bundle();
        args.putInt("state", state);
        args.putString("outletsId", outletsId);
        SearchOutletsDetailFragment fragment = new SearchOutletsDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // This must run before the adapter and controller are created, because the adapter takes
        // state at construction and the load callbacks read state and outletsId.
        readArguments();

        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_layout);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(com.pelralia.coldchain.hiron.R.id.rv_message);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter receives state once, so a later change to the field would not reach it.
        SearchOutletsDetailAdapter searchOutletsDetailAdapter = new SearchOutletsDetailAdapter(state);
        recyclerView.setAdapter(searchOutletsDetailAdapter);

        searchOutletsDetailAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemLongClick(Object o) {
                onItemLongClick((SearchOutletsDetail)o);
            }

            @Override
            public void onItemClick(Object o) {
                onItemClick((SearchOutletsDetail)o);
            }

            public void onItemClick(SearchOutletsDetail searchOutlets) {
                // The third argument is true only when state is 1.
                DeviceDetailActivity.start(getActivity(),searchOutlets.getAssetNumber(),state==1);
            }

            public void onItemLongClick(SearchOutletsDetail searchOutlets) {
            }
        });


        emptyView = (EmptyView) view.findViewById(R.id.empty);
        emptyView.setVisibility(View.GONE);

        refreshHelper = new RefreshAndLoadController(swipeRefreshLayout,recyclerView) {
            @Override
            public void loadMore() {
                ((SearchOutletsPresenter) presenter).loadSearchOutlets(SearchOutletsDetailFragment.this,state,outletsId,false);
            }

            @Override
            public void refresh() {
                ((SearchOutletsPresenter) presenter).loadSearchOutlets(SearchOutletsDetailFragment.this,state,outletsId,true);
            }
        };
    }

    @Override
    public void onStart() {
        super.onStart();
        // Relies on initViews having created refreshHelper before onStart runs.
        refresh();
    }


    protected SearchOutletsPresenter createSearchOutletsPresenter(@Nullable Bundle savedInstanceState) {
        return new SearchOutletsPresenter();
    }

    protected SearchOutletsResultListener getDetailView() {

        return this;
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing "state" key yields 0, and a missing "outletsId" yields null.
            state = bundle.getInt("state");
            outletsId = bundle.getString("outletsId");
        } else {
            // Without arguments, state defaults to 1 and outletsId stays null for every load.
            state = 1;
        }
    }

    @Override
    public void showOutlets(List<SearchOutletsDetail> orderItems, boolean isRefresh, String err) {
        if (isRefresh) {
            // A refresh replaces the rows, while a load-more appends to them.
            refreshHelper.setData(orderItems);
        } else {
            refreshHelper.appendData(orderItems);
        }
        updateEmpty(err);
    }

    private void updateEmpty(String hint) {
        // A non-empty error replaces the hint. Then the view shows only when no rows remain, for
        // example after a refresh returning an empty list.
        if (!TextUtils.isEmpty(hint)) {
            emptyView.setHint(hint);
        }
        emptyView.setVisibility(refreshHelper.getDataCount() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Public so a host can force a reload. It does the same as onStart.
     */
    public void refresh(){
        refreshHelper.startRefresh();
    }
}

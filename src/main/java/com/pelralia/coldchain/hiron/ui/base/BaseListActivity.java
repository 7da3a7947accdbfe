/*
 * Wires up a paged list inside BaseActivity.initViews, after the layout is set and the presenter
 * is created. The order matters. prepareData runs first so that getAdapter has an adapter to
 * return. The list and the controller come next. bindData runs last, so the first load finds the
 * controller already in place.
 */
package com.pelralia.coldchain.hiron.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelralia.coldchain.hiron.ui.adapter.refresh.BaseRefreshAndLoadMoreAdapter;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.RefreshAndLoadController;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

/**
 * Base of the paged list screens: prepareData builds the adapter, the list then gets it and a
 * RefreshAndLoadController whose refresh loads the first page (loadData(true)) and whose
 * load-more appends the next (loadData(false)); bindData starts the first load.
 */
public abstract class BaseListActivity extends BaseActivity<BasePresenter, BaseView> {

    protected RefreshAndLoadController refreshHelper;

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        prepareData();
        RecyclerView recyclerView = getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(getAdapter());
        // The empty view is hidden before any data loads, so an empty state is not shown while the
        // first page is still loading.
        getEmptyView().setVisibility(View.GONE);
        // refreshHelper is assigned before bindData runs, so bindData and loadData can use it.
        refreshHelper = new RefreshAndLoadController(getRefreshLayout(), recyclerView) {
            @Override
            public void refresh() {
                loadData(true);
            }

            @Override
            public void loadMore() {
                loadData(false);
            }
        };
        bindData();
    }

    protected abstract void prepareData();

    protected abstract void bindData();

    protected abstract View getEmptyView();

    protected abstract RecyclerView getRecyclerView();

    protected abstract SwipeRefreshLayout getRefreshLayout();

    protected abstract BaseRefreshAndLoadMoreAdapter<?, ?> getAdapter();

    protected abstract void loadData(Boolean flushType);
}

/*
 * Connects a SwipeRefreshLayout and a RecyclerView that uses a BaseRefreshAndLoadMoreAdapter. A
 * pull-to-refresh calls refresh() and a scroll to the footer calls loadMore(), and each is blocked
 * while the other is running. Subclasses fetch the data and report back through setData or
 * appendData, which update the adapter and clear the busy state.
 */
package com.pelralia.coldchain.hiron.ui.adapter.refresh;

import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import java.util.List;

public abstract class RefreshAndLoadController
{
    private final SwipeRefreshLayout refreshLayout;
    private final RecyclerView recyclerView;
    private final BaseRefreshAndLoadMoreAdapter adapter;

    public RefreshAndLoadController(@NonNull SwipeRefreshLayout refreshLayout,
                                    @NonNull RecyclerView recyclerView)
    {
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
        // The adapter is read once, so it must be set on the RecyclerView before this constructor
        // runs; otherwise the field is null and the first refresh or load throws.
        this.adapter = (BaseRefreshAndLoadMoreAdapter)this.recyclerView.getAdapter();
        bindListeners();
    }

    private void bindListeners()
    {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                handleRefresh();
            }
        });

        recyclerView.addOnScrollListener(new LoadingMoreListener(recyclerView)
        {
            @Override
            public void onLoadMore()
            {
                handleLoadMore();
            }
        });
    }

    private void handleRefresh()
    {
        // While a page is loading, the pull is cancelled at once instead of starting a refresh.
        if(adapter.isLoadingMore())
        {
            refreshLayout.setRefreshing(false);
        }
        else
        {
            refresh();
        }
    }

    private void handleLoadMore()
    {
        // Duplicate triggers are dropped while a load is marked or a refresh spinner is shown.
        if(adapter.isLoadingMore() || refreshLayout.isRefreshing())
            return;
        // The flag is set before loadMore, so further idle scroll events stop here until setItems
        // or appendItems clears it.
        adapter.showLoadingMore();
        loadMore();
    }

    public <T1> void setData(List<T1> list)
    {
        // A null list keeps the current rows and leaves loadingMore as it was, but the spinner
        // still stops.
        if(list != null)
        {
            adapter.setItems(list);
        }
        refreshLayout.setRefreshing(false);
    }

    public <T1> void appendData(List<T1> list)
    {
        // appendItems clears loadingMore even for a null list, which lets the next load-more
        // through.
        adapter.appendItems(list);
    }


    public abstract void refresh();

    public abstract void loadMore();

    public void startRefresh()
    {
        if(!refreshLayout.isRefreshing())
        {
            refreshLayout.setRefreshing(true);
        }
        // setRefreshing(true) does not fire the OnRefreshListener, so the refresh is started
        // directly here. If a load is running, handleRefresh turns the spinner off again.
        handleRefresh();
    }

    public int getDataCount()
    {
        return adapter.getDataCount();
    }
}

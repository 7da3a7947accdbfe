/*
 * Fetches another page when a list stops scrolling with its footer fully shown. When only the last
 * data row is fully visible, it instead scrolls the list back so the partly shown footer leaves
 * the screen. It reads the adapter's noMoreData flag and needs a LinearLayoutManager. Subclasses
 * put the fetch in onLoadMore.
 */
package com.pelralia.coldchain.hiron.ui.adapter.refresh;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

public abstract class LoadingMoreListener extends RecyclerView.OnScrollListener
{
    /**
     * This list, not the one passed to the scroll callbacks, is the one checked.
     */
    private RecyclerView recyclerView;

    public LoadingMoreListener(RecyclerView recyclerView)
    {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState)
    {
        super.onScrollStateChanged(recyclerView, newState);
        Log.i("LoadingMoreListener", "onScrollStateChanged " + newState);
        // Only the moment scrolling comes to rest is checked, not every frame of a scroll.
        if(newState != RecyclerView.SCROLL_STATE_IDLE)
        {
            return;
        }
        // The adapter must be a BaseRefreshAndLoadMoreAdapter when scrolling stops, or this cast
        // throws.
        if(((BaseRefreshAndLoadMoreAdapter) this.recyclerView.getAdapter()).isNoMoreData())
            return;
        checkLastItemVisible();
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy)
    {
        super.onScrolled(recyclerView, dx, dy);
    }

    private void checkLastItemVisible()
    {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
        // getItemCount includes the footer. Example: 10 rows plus the footer make 11, so a last
        // fully visible index of 9 causes the snap back and an index of 10 calls onLoadMore.
        if(lastCompletelyVisibleItemPosition == layoutManager.getItemCount() - 2)
        {
            /**
             * 当最后一项完全可见时，自动将其可完全到达屏幕
             */
            int firstCompletelyVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();
            View lastItemView = layoutManager.findViewByPosition(lastCompletelyVisibleItemPosition);
            if(lastItemView == null)
            {
                return;
            }
            // Example: a height of 1000, a bottom padding of 0 and a row bottom of 880 give 120,
            // so the list scrolls by -120 and the row's bottom meets the list's inner bottom edge.
            int distanceToBottom = recyclerView.getHeight() - recyclerView.getPaddingBottom()
                    - lastItemView.getBottom();
            // Skipped when item 0 is fully visible, for example when the whole list fits on
            // screen, so a short list is not shifted.
            if(distanceToBottom > 0 && firstCompletelyVisibleItem != 0)
            {
                recyclerView.smoothScrollBy(0, -distanceToBottom);
            }
        }
        else if(lastCompletelyVisibleItemPosition == layoutManager.getItemCount() - 1)
        {
            onLoadMore();
        }
    }

    public abstract void onLoadMore();
}

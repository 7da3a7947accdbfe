/*
 * Base class for paged lists that end with a footer row showing load-more status. Subclasses
 * supply createItemHolder and bindItem for data rows. This class adds one footer after the data
 * whenever the list is not empty, and picks the footer's text and progress bar from the noMoreData
 * and loadingMore flags. setItems, appendItems and showLoadingMore update those flags, and
 * LoadingMoreListener and RefreshAndLoadController read them to decide when another page may be
 * fetched.
 */
package com.pelralia.coldchain.hiron.ui.adapter.refresh;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.util.AnimationHelper;
import com.pelralia.coldchain.hiron.ui.adapter.BaseItemClickAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRefreshAndLoadMoreAdapter<T1, T2 extends RecyclerView.ViewHolder>
        extends BaseItemClickAdapter<T1, RecyclerView.ViewHolder>
{

    /**
     * Data rows only; the footer is not stored here, so data row i is at adapter position i.
     */
    protected List<T1> items = new ArrayList<>();
    /**
     * Set true by showLoadingMore and set back to false by every setItems or appendItems call,
     * including one with a null list.
     */
    private boolean loadingMore = false;
    /**
     * Starts false, so a fresh adapter allows loading more until a short first page or an empty
     * appended page arrives.
     */
    private boolean noMoreData;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Type 1 is the footer type given by getItemViewType for the last position; any other type
        // becomes a data row.
        if(viewType == 1)
        {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.recycler_load_more_layout, parent, false);
            return new FootViewHolder(itemView);
        }
        return createItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        if(holder instanceof FootViewHolder)
        {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            // noMoreData wins over loadingMore, so the footer reads "no more" even while a load is
            // marked as running.
            footViewHolder.descriptionView.setText(holder.itemView.getContext().getResources().
                    getString(noMoreData ? R.string.load_no_desc :
                            loadingMore ? R.string.loading_more : R.string.load_more_desc));

            // INVISIBLE rather than GONE keeps the bar's space when idle, so the footer does not
            // change height when loading starts.
            footViewHolder.progressBar.setVisibility(noMoreData ? View.GONE :
                    loadingMore ? View.VISIBLE : View.INVISIBLE);
        }
        else
        {
            try
            {
                // Unchecked cast to the subclass's holder type; exceptions from bindItem are
                // printed and do not stop the animation below.
                bindItem((T2) holder, items.get(position), position);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        // Runs for the footer as well as for data rows.
        AnimationHelper.slideUpWithDelay(holder.itemView, 0);
    }

    @Override
    public int getItemViewType(int position)
    {
        // Example: 10 items give a count of 11, so position 10 returns 1 (footer) and positions
        // 0–9 return 0. An empty list has a count of 0, so no footer exists.
        if(position + 1 == getItemCount())
            return 1;
        return 0;
    }

    @Override
    public int getItemCount()
    {
        // Adds one for the footer only when there is data.
        return items.isEmpty() ? 0 : items.size() + 1;
    }

    public int getDataCount()
    {
        return items.size();
    }


    public void setItems(List<T1> list)
    {
        // With a null list, the data and noMoreData stay unchanged, but loadingMore is still
        // cleared and the rows are redrawn.
        if(list != null)
        {
            items.clear();
            items.addAll(list);
            // Example: a 7-item page sets noMoreData to true; a 10-item page sets it to false and
            // allows another load.
            if(list.size() == 0 || list.size() < 10)    //当下载下来的数据小于10个时，代表数据已加载完毕；
            {
                noMoreData = true;
            }
            else
            {
                noMoreData = false;
            }
        }
        loadingMore = false;
        notifyDataSetChanged();
    }

    public void appendItems(List<T1> list)
    {
        if(list != null)
        {
            items.addAll(list);
            // Only an empty appended page ends paging. A short non-empty page leaves noMoreData
            // false, so the next load is what ends it.
            if(list.size() == 0)
                noMoreData = true;
        }
        loadingMore = false;
        notifyDataSetChanged();
    }

    public void showLoadingMore()
    {
        loadingMore = true;
        try
        {
            // The footer sits at index items.size(), so only that row is rebound to show the
            // loading text and spinner.
            notifyItemChanged(items.size());
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public boolean isLoadingMore()
    {
        return loadingMore;
    }

    public boolean isNoMoreData()
    {
        return noMoreData;
    }

    protected abstract T2 createItemHolder(ViewGroup parent);

    protected abstract void bindItem(T2 holder, T1 item, int position);


    public static class FootViewHolder extends RecyclerView.ViewHolder
    {
        private TextView descriptionView;
        private ProgressBar progressBar;

        public FootViewHolder(View itemView)
        {
            super(itemView);
            descriptionView = (TextView) itemView.findViewById(R.id.foot_view_item_tv);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_load_more);
        }

    }
}

/*
 * Lists outlets that match a keyword and opens an outlet's detail screen when its row is tapped.
 * The keyword comes from the "searchText" extra, which SearchOutletsActivity.start and this
 * class's start both write. It is shown in the search box and sent to OutletSearchPresenter. The
 * results arrive back through showSearchOutlets. This screen does not take typing: focusing the
 * box sends the user back to SearchOutletsActivity with the current keyword and closes this
 * screen. The clear icon is the only way to change the query in place, and it reloads with an
 * empty keyword.
 */
package com.pelralia.coldchain.hiron.ui.activity.polling;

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
import com.pelralia.coldchain.hiron.data.bean.polling.SearchOutlets;
import com.pelralia.coldchain.hiron.data.bean.polling.SearchOutletsItem;
import com.pelralia.coldchain.hiron.ui.activity.common.SearchActivity;
import com.pelralia.coldchain.hiron.ui.activity.polling.adapter.SearchOutletsAdapter;
import com.pelralia.coldchain.hiron.ui.activity.polling.presenter.OutletSearchPresenter;
import com.pelralia.coldchain.hiron.ui.activity.polling.view.SearchOutletsView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.util.CommonUtils;
import com.pelralia.coldchain.hiron.widget.EmptyView;
import com.pelralia.coldchain.hiron.widget.ItemClickListener;

public class SearchOutletsResultActivity extends BaseActivity<OutletSearchPresenter, SearchOutletsView> implements SearchOutletsView {
    private String keyword;
    private EditText searchInput;
    private EmptyView emptyView;
    private SearchOutletsAdapter adapter;
    private RecyclerView recyclerView;

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        searchInput = (EditText) findViewById(R.id.et_search);
        searchInput.setHint(getString(R.string.search_outlets_hint));
        // Any focus on the box, such as a tap, leaves for the search input screen instead of
        // editing here.
        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    navigateToSearch();
                }
            }
        });
        // 获取搜索内容
        Intent intent = getIntent();
        if (intent != null) {
            // Without an Intent, keyword stays null and is passed as-is to the first search.
            keyword = SearchActivity.getSearchTextExtra(intent);
            searchInput.setText(keyword);
        }
        ImageView ivClear = (ImageView) findViewById(R.id.iv_clear);
        // Clearing resets the keyword to empty and reloads right away, without going back to the
        // search screen.
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyword = "";
                searchInput.setText(keyword);
                loadOutlets();
            }
        });
        adapter = new SearchOutletsAdapter(this);
        adapter.setItemClickListener(new ItemClickListener<SearchOutletsItem>() {
            @Override
            public void onItemClick(SearchOutletsItem bean) {
                // 单击
                SearchOutletsDetailActivity.start(SearchOutletsResultActivity.this, bean.getId(), bean.getName());
            }

            @Override
            public void onItemLongClick(SearchOutletsItem bean) {

            }
        });
        SwipeRefreshLayout swipeLayout = (SwipeRefreshLayout) findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.srl_layout);
        // Pull-to-refresh is turned off; the list loads only on open and after clearing.
        swipeLayout.setEnabled(false);
        recyclerView = (RecyclerView) findViewById(R.id.rv_message);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        emptyView = (EmptyView) findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.empty);
        // This default hint shows unless showSearchOutlets gets a non-empty emptyHint.
        emptyView.setHint(getString(R.string.no_search_outlets_desc));
        emptyView.setVisibility(View.GONE);
        loadOutlets();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_result;
    }

    // 跳到搜索页面
    private void navigateToSearch() {
        searchInput.clearFocus();
        CommonUtils.hideSoftInput(searchInput);
        SearchOutletsActivity.start(this, keyword);
        onBackPressed();
    }

    @Override
    protected OutletSearchPresenter createPresenter(@Nullable Bundle savedInstanceState) {
        return new OutletSearchPresenter();
    }

    @Override
    protected SearchOutletsView getView() {
        return this;
    }

    @Override
    public void showSearchOutlets(SearchOutlets outlets, String emptyHint) {
        searchInput.clearFocus();
        if (outlets == null || outlets.getList() == null || outlets.getList().size() == 0) {
            adapter.clear();
            if (!TextUtils.isEmpty(emptyHint)) {
                emptyView.setHint(emptyHint);
            }
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        emptyView.setVisibility(View.GONE);
        adapter.replaceItems(outlets.getList());
    }

    private void loadOutlets() {
        // Only the keyword varies; both other arguments are always passed as empty strings.
        presenter.searchOutlets2(this, keyword, "", "");
        searchInput.clearFocus();
        CommonUtils.hideSoftInput(searchInput);
    }

    /**
     * Does nothing when context is null. Writes the keyword under "searchText", the same key
     * SearchOutletsActivity.start uses.
     */
    public static void start(Context context, String searchedText) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SearchOutletsResultActivity.class);
        intent.putExtra("searchText", searchedText);
        context.startActivity(intent);
    }
}

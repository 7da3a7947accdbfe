/*
 * Lists the convenience stores that match a search text and returns the chosen store's name to the
 * caller. start passes the search text and the current store name. initViews sets up the search
 * box, the clear icon, the list and the empty view, then queries StoresPresenter with the text
 * alone. showConvenienceStores renders the result and lifts the current store to the top. A tapped
 * store ends the page with RESULT_OK and a "convenienceStoreName" extra, while focusing the search
 * box or tapping the clear icon ends it with result code 7 and the search text.
 */
package com.pelralia.coldchain.hiron.ui.activity.scan;

import android.app.Activity;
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
import com.pelralia.coldchain.hiron.data.bean.polling.ConvenienceStores;
import com.pelralia.coldchain.hiron.data.bean.polling.ConvenienceStoresItem;
import com.pelralia.coldchain.hiron.ui.activity.common.SearchActivity;
import com.pelralia.coldchain.hiron.ui.activity.scan.adapter.ConvenienceStoreAdapter;
import com.pelralia.coldchain.hiron.ui.activity.scan.polling.StoresPresenter;
import com.pelralia.coldchain.hiron.ui.activity.scan.view.ConvenienceStoresView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.util.CommonUtils;
import com.pelralia.coldchain.hiron.widget.EmptyView;
import com.pelralia.coldchain.hiron.widget.ItemClickListener;

import java.util.Iterator;

public class SearchConvenienceListResultActivity extends BaseActivity<StoresPresenter, ConvenienceStoresView> implements ConvenienceStoresView {
    private ConvenienceStoreAdapter storeAdapter;
    private EditText searchEditText;
    private EmptyView emptyView;
    private RecyclerView recyclerView;
    /**
     * Search text shown in the box and sent to the presenter. It is set from the intent, emptied
     * by the clear icon, and replaced on request code 1.
     */
    private String searchText;

    /**
     * Opens the page with request code 6, which SearchConvenienceListActivity handles; a null
     * activity is ignored.
     */
    public static void start(Activity activity, String searchText, String nowConvenienceStore) {
        if (activity != null) {
            Intent intent = new Intent(activity, SearchConvenienceListResultActivity.class);
            intent.putExtra("searchText", searchText);
            intent.putExtra("nowConvenienceStore", nowConvenienceStore);
            activity.startActivityForResult(intent, 6);
        }
    }

    /**
     * Read on every showConvenienceStores call rather than kept in a field. A null intent gives an
     * empty string.
     */
    public static String getNowConvenienceStore(Intent intent) {
        if (intent == null) {
            return "";
        }

        return intent.getStringExtra("nowConvenienceStore");
    }


    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        searchEditText = (EditText) this.findViewById(R.id.et_search);

        searchEditText.setHint(this.getString(R.string.search_convenience_store_hint));
        // Gaining focus closes the page and returns to the input page. Every search path clears
        // focus first, so a later tap counts as a new focus gain.
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocus) {
                if (isFocus) {
                    exitWithSearchText();
                }
            }
        });
        Intent intent = getIntent();
        if (intent != null) {
            //从父页面传来的搜索文本，预先显示在搜索框里
            searchText = SearchActivity.getSearchTextExtra(intent);
            searchEditText.setText(searchText);
        }
        ImageView clearImage = (ImageView) this.findViewById(R.id.iv_clear);
        clearImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchText = "";
                exitWithSearchText();
            }
        });

        storeAdapter = new ConvenienceStoreAdapter(this);
        storeAdapter.setItemClickListener(new ItemClickListener<ConvenienceStoresItem>() {

            @Override
            public void onItemClick(ConvenienceStoresItem outlets) {
                returnStore(outlets);
            }

            @Override
            public void onItemLongClick(ConvenienceStoresItem outlets) {
                onStoreLongClick(outlets);
            }

            // Only the store name goes back, so the item built in showConvenienceStores needs
            // nothing beyond its name and flag.
            private void returnStore(ConvenienceStoresItem outlets) {
                Intent intent = new Intent();
                intent.putExtra("convenienceStoreName", outlets.getName());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            private void onStoreLongClick(ConvenienceStoresItem outlets) {
            }
        });

        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.srl_layout);
        // Pull-to-refresh is off, so queries come only from doSearch.
        swipeRefreshLayout.setEnabled(false);
        recyclerView = (RecyclerView) this.findViewById(R.id.rv_message);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(storeAdapter);

        emptyView = (EmptyView) this.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.empty);
        emptyView.setHint(this.getString(R.string.no_search_convenience_store_desc));
        // The empty view stays hidden until a response or showEmptyState finds nothing to list.
        emptyView.setVisibility(View.GONE);

        doSearch();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_convenience_list_result;
    }

    /**
     * Sets result code 7 with the current text before onBackPressed closes the page, so the caller
     * receives the text to put back into its input.
     */
    private void exitWithSearchText() {
        searchEditText.clearFocus();
        CommonUtils.hideSoftInput(searchEditText);
        Intent intent = new Intent();
        intent.putExtra("searchText", searchText);
        setResult(7, intent);
        this.onBackPressed();
    }

    @Override
    protected StoresPresenter createPresenter(@Nullable Bundle savedInstanceState) {
        return new StoresPresenter();
    }

    @Override
    public void showConvenienceStores(ConvenienceStores items, String message) {
        // Focus is cleared before any branch, so the box's listener can fire again on the next
        // tap.
        searchEditText.clearFocus();
        // A null response is handled like an empty list: old rows are cleared and the empty view
        // is shown, with message as its hint when non-empty.
        if (items == null) {
            storeAdapter.clear();
            if (!TextUtils.isEmpty(message)) {
                emptyView.setHint(message);
            }
            emptyView.setVisibility(View.VISIBLE);
            return;
        }

        // An empty list is turned into null, so the next check handles empty and missing lists in
        // one branch.
        if (items.getList() != null && items.getList().size() == 0) {
            items.setList(null);
        }

        if (items.getList() == null) {
            storeAdapter.clear();
            if (!TextUtils.isEmpty(message)) {
                emptyView.setHint(message);
            }
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);

            String nowStore = getNowConvenienceStore(this.getIntent());
            // A new item represents the current store. Every list entry whose name equals nowStore
            // is removed through the iterator; there is no break, so duplicates are removed too,
            // and the iterator avoids a concurrent-modification error. If any entry matched, the
            // new item, with only its name and flag set, goes to index 0. For example, [X, Now, Y,
            // Now] with nowStore Now becomes [Now, X, Y].
            ConvenienceStoresItem storesItem = new ConvenienceStoresItem();
            for (Iterator<ConvenienceStoresItem> iterator = items.getList().iterator(); iterator.hasNext(); ) {
                ConvenienceStoresItem item = iterator.next();
                if (nowStore.equals(item.getName())) {
                    storesItem.setFlag(true);
                    storesItem.setName(nowStore);
                    iterator.remove();
                }
            }
            if (storesItem.isFlag()) {
                items.getList().add(0, storesItem);
            }

            storeAdapter.setItems(items.getList());
        }
    }

    private void doSearch() {
        searchEditText.clearFocus();
        CommonUtils.hideSoftInput(searchEditText);
        // Only the search text is sent; the current store name is used only to order the results.
        presenter.searchStores(this, searchText);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For request code 1, RESULT_OK brings a new text that is shown and searched at once.
        // Result code 2 only shows the text and the empty state, with no query.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                searchText = SearchActivity.getSearchTextExtra(data);
                searchEditText.setText(searchText);
                doSearch();
            }
            if (resultCode == 2) {
                searchText = SearchActivity.getSearchTextExtra(data);
                searchEditText.setText(searchText);
                showEmptyState();
            }
        }
    }

    /**
     * Clears the rows and shows the empty view with whatever hint it already has, then drops focus
     * and the keyboard.
     */
    private void showEmptyState() {
        storeAdapter.clear();
        emptyView.setVisibility(View.VISIBLE);
        searchEditText.clearFocus();
        CommonUtils.hideSoftInput(searchEditText);
    }

    @Override
    protected ConvenienceStoresView getView() {
        return this;
    }

}

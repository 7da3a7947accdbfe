/*
 * Lets the user type a search term or pick one from a cached history list, and returns the chosen
 * text to the calling activity as a result. The caller can pass a hint, preset text and a cache
 * name as intent extras; the cache name selects the saved list that onStart reads and saveHistory
 * writes. The keyboard action, the search label and history rows all go through onSearch, which
 * saves the term and finishes with RESULT_OK.
 */
package com.pelralia.coldchain.hiron.ui.activity.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.ui.activity.polling.adapter.SearchOutletsHistoryAdapter;
import com.pelralia.coldchain.hiron.ui.activity.polling.adapter.SearchOutletsHistoryAdapter.HistoryItem;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;
import com.pelralia.coldchain.hiron.util.CacheUtils;
import com.pelralia.coldchain.hiron.util.CommonUtils;
import com.pelralia.coldchain.hiron.widget.ItemClickListener;
import com.pelralia.coldchain.hiron.widget.ItemInputSearch;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {

    protected EditText searchInput;
    private ItemInputSearch inputSearch;
    private RecyclerView historyRecycler;
    private SearchOutletsHistoryAdapter historyAdapter;
    /**
     * Set only after the clear dialog is confirmed; onCancel reads it to decide whether to report
     * the cleared history to the caller.
     */
    private boolean historyCleared;
    /**
     * Terms are kept newest first. The list is replaced by the cached list on each onStart and by
     * a new empty list after clearing, and saveHistory writes to whichever list is current.
     */
    private List<HistoryItem> historyList;

    /**
     * Key under which CacheUtils stores the history; initCacheName fills it before any read or
     * write.
     */
    protected String cacheName;


    protected String getSearchHint() {
        String hint = getHintExtra(getIntent());
        if (hint == null) {
            hint = getString(R.string.search_hint);
        }
        return hint;
    }

    public static String getHintExtra(@Nullable Intent data) {
        if (data == null) {
            return null;
        }
        return data.getStringExtra("hint");
    }

    public static String getSearchTextExtra(@Nullable Intent data) {
        if (data == null) {
            return null;
        }
        return data.getStringExtra("searchText");
    }

    public static String getCacheNameExtra(@Nullable Intent data) {
        if (data == null) {
            return null;
        }
        return data.getStringExtra("cacheName");
    }

    /**
     * Callers can keep separate histories by passing their own cacheName extra; without one, all
     * callers share the default key.
     */
    protected void initCacheName() {
        cacheName = getCacheNameExtra(getIntent());
        if (cacheName == null) {
            cacheName = "search_history";
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    /**
     * No presenter or MVP view is used here, so this and getView return null.
     */
    @Override
    protected BasePresenter createPresenter(@Nullable Bundle savedInstanceState) {
        return null;
    }

    @Override
    protected BaseView getView() {
        return null;
    }


    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // Must run first so that cacheName is set before onStart reads the history.
        initCacheName();

        searchInput = (EditText) findViewById(R.id.et_search);
        inputSearch = (ItemInputSearch) findViewById(R.id.iis_search);
        inputSearch.setEditListener(new ItemInputSearch.SearchEditListener() {
            @Override
            public void onInputChanged() {

            }

            @Override
            public void onClear() {

            }

            @Override
            public void onSearch(String buf) {
                SearchActivity.this.onSearch(buf);
            }

            @Override
            public void onCancel() {
                // Without a prior clear, cancel does nothing here; after a clear it returns result
                // code 2 with an empty searchText instead of RESULT_OK.
                if (historyCleared) {
                    //告诉前一个Activity：搜索记录已清空
                    Intent data = new Intent();
                    data.putExtra("searchText", "");
                    setResult(2, data);
                    onBackPressed();
                }
            }
        });
        inputSearch.setHint(getSearchHint());
        TextView searchTV = (TextView) findViewById(R.id.tv_search);
        searchTV.setVisibility(View.VISIBLE);
        searchTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed first, so input of only spaces becomes an empty string,
                // which onSearch returns to the caller without saving.
                String buf = searchInput.getText().toString().trim();
                onSearch(buf);
            }
        });

        historyRecycler = (RecyclerView) findViewById(R.id.rv_history);
        historyRecycler.setLayoutManager(new LinearLayoutManager(this));
        historyAdapter = new SearchOutletsHistoryAdapter(this);
        historyAdapter.setListener(new ItemClickListener<HistoryItem>() {
            // The adapter reports a tap on any row as onItemClick.
            @Override
            public void onItemClick(HistoryItem item) {
                // Taps route to handleHistoryLongClick, which does the work; long presses go to
                // handleHistoryClick, which is empty.
                handleHistoryLongClick(item);
            }

            @Override
            public void onItemLongClick(HistoryItem item) {
                handleHistoryClick(item);
            }

            private void handleHistoryClick(HistoryItem item) {

            }

            private void handleHistoryLongClick(HistoryItem item) {
                // Type 0 rows run their text as a search. A null item or any other type, such as
                // the type 1 header or the type 3 clear row added in onStart, opens the dialog
                // that confirms clearing.
                if (item != null && item.getType() == 0) {
                    String buf = item.getText();
                    onSearch(buf);
                } else {
                    // 清空搜索记录
                    AlertDialog.Builder builder = new AlertDialog.Builder(SearchActivity.this);
                    builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Clears the adapter, the in-memory list and the cache together, so
                            // the next onStart finds nothing to show; the recycler's visibility is
                            // not changed.
                            historyAdapter.clearHistory();
                            historyList = new ArrayList<HistoryItem>();
                            historyCleared = true;
                            CacheUtils.saveList(SearchActivity.this, cacheName, new ArrayList<HistoryItem>());
                            dialog.dismiss();
                        }
                    });

                    builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setTitle(getResources().getString(R.string.confirm_empty_search_record));
                    builder.create().show();
                }
            }

        });
        historyRecycler.setAdapter(historyAdapter);

        applySearchText(getIntent());
    }

    /**
     * Puts the searchText extra in the box even when it is null. Focus, a cursor at the end and
     * the soft keyboard follow only when the text is non-empty.
     */
    public void applySearchText(Intent data) {
        if (data == null) {
            return;
        }
        String searchText = getSearchTextExtra(data);
        searchInput.setText(searchText);
        if (!TextUtils.isEmpty(searchText)) {
            searchInput.setFocusable(true);
            searchInput.setFocusableInTouchMode(true);
            searchInput.requestFocus();
            searchInput.setSelection(searchInput.length());
            // 打开软键盘
            CommonUtils.showSoftInput2(searchInput);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Reloaded on every start, so terms saved under the same cacheName by another screen show
        // up on return.
        historyList = (List) CacheUtils.getList(this, cacheName, HistoryItem.class);
        // With no cached terms, the adapter and the recycler's visibility are left untouched.
        // Otherwise clearHistory runs first so rows are not duplicated across starts, and the list
        // is rebuilt as the header, the terms, then the clear row.
        if (historyList != null && historyList.size() > 0) {
            historyAdapter.clearHistory();
            historyAdapter.addHistoryItem(new HistoryItem(getResources().getString(R.string.search_record), 1));
            historyAdapter.addHistoryItems(historyList);
            historyAdapter.addHistoryItem(new HistoryItem(getResources().getString(R.string.empty_search_record), 3));
            historyRecycler.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds a non-empty term at the front and rewrites the whole cached list. A term the list
     * already contains, by HistoryItem equality, is neither moved nor saved again. The list is
     * never trimmed, and the keyboard is hidden in every case.
     */
    private void saveHistory(String str) {
        if (!TextUtils.isEmpty(str)) {
            if (historyList == null) {
                historyList = new ArrayList<>();
            }

            HistoryItem item = new HistoryItem(str);
            if (!historyList.contains(item)) {
                historyList.add(0, item);
                CacheUtils.saveList(this, cacheName, historyList);
            }
        }
        CommonUtils.hideSoftInput(searchInput);
    }

    /**
     * Empty text is still returned: an empty keyboard search gives RESULT_OK with searchText ""
     * but adds nothing to the history.
     */
    protected void onSearch(String buf) {
        saveHistory(buf);
        finishWithResult(buf);
    }


    protected void finishWithResult(String searchText) {
        Intent data = new Intent();
        data.putExtra("searchText", searchText);
        setResult(RESULT_OK, data);
        onBackPressed();
    }

}

/*
 * Lists one client's outlets that match a search text and returns the one that is picked. start
 * passes the search text, the client id and the current outlet id. initViews sets up the views and
 * sends all three to OutletSearchPresenter. showSearchOutlets merges the search list with the
 * response's current outlet and puts the default outlet first. A tap returns the item under
 * "searchOutletsItem" with RESULT_OK, and a long press opens the editor. Focusing the search box
 * or tapping the clear icon returns result code 7 with the search text.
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
import com.pelralia.coldchain.hiron.util.CommonUtils;
import com.pelralia.coldchain.hiron.data.bean.EditOutletsInfo;
import com.pelralia.coldchain.hiron.data.bean.polling.SearchOutlets;
import com.pelralia.coldchain.hiron.data.bean.polling.SearchOutletsItem;
import com.pelralia.coldchain.hiron.ui.activity.common.SearchActivity;
import com.pelralia.coldchain.hiron.ui.activity.polling.presenter.OutletSearchPresenter;
import com.pelralia.coldchain.hiron.ui.activity.polling.view.SearchOutletsView;
import com.pelralia.coldchain.hiron.ui.activity.scan.adapter.OutletsListAdapter;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.widget.EmptyView;
import com.pelralia.coldchain.hiron.widget.ItemClickListener;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Result page for outlet searches within a client. The default outlet is put first. The edit icon
 * opens the editor, and a successful edit (request code 5) runs the search again.
 */
public class SearchOutletsResultActivity extends BaseActivity<OutletSearchPresenter, SearchOutletsView> implements SearchOutletsView {

    private EditText searchEditText;
    private EmptyView emptyView;
    private OutletsListAdapter outletsAdapter;
    private RecyclerView recyclerView;
    /**
     * Search text shown in the box and sent with each query. It is set from the intent, emptied by
     * the clear icon, and replaced on request code 1.
     */
    private String searchText;
    /**
     * Client id sent with each query and copied into the edit form.
     */
    private String clientId;
    /**
     * Id of the outlet to list first. When it is empty, the response's current outlet decides
     * which outlet comes first.
     */
    private String outletsId;

    /**
     * Opens the page with request code 6, which SearchOutletsActivity handles; a null activity is
     * ignored.
     */
    public static void start(Activity activity, String searchText, String clientId, String outletsId) {
        if (activity != null) {
            Intent intent = new Intent(activity, SearchOutletsResultActivity.class);
            intent.putExtra("searchText", searchText);
            intent.putExtra("clientId", clientId);
            intent.putExtra("outletsId", outletsId);
            activity.startActivityForResult(intent, 6);
        }
    }

    public static String getClientId(Intent intent) {
        if (intent == null) {
            return null;
        }
        return intent.getStringExtra("clientId");
    }


    public static String getOutletsId(Intent intent) {
        if (intent == null) {
            return null;
        }
        return intent.getStringExtra("outletsId");
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        searchEditText = (EditText) this.findViewById(R.id.et_search);

        searchEditText.setHint(this.getString(R.string.search_outlets_hint));
        // Gaining focus leaves the page with result code 7. Search paths clear focus first, so the
        // next tap is a fresh focus gain.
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
                // Emptying searchText before leaving hands the caller an empty string as the new
                // search text.
                searchText = "";
                exitWithSearchText();
            }
        });

        outletsAdapter = new OutletsListAdapter(this);
        outletsAdapter.setItemClickListener(new ItemClickListener<SearchOutletsItem>() {

            @Override
            public void onItemClick(SearchOutletsItem outlets) {
                returnOutlets(outlets);
            }

            @Override
            public void onItemLongClick(SearchOutletsItem outlets) {
                editOutlets(outlets);
            }

            // The whole item goes back under "searchOutletsItem" with RESULT_OK.
            private void returnOutlets(SearchOutletsItem outlets) {
                Intent intent = new Intent();
                intent.putExtra("searchOutletsItem", outlets);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            // Copies the item's fields into an EditOutletsInfo. The client id comes from this
            // page's field, not from the item.
            private void editOutlets(SearchOutletsItem outletsItem) {
                EditOutletsInfo editOutletsInfo = new EditOutletsInfo();
                editOutletsInfo.setClientId(clientId);
                editOutletsInfo.setId(outletsItem.getId());
                editOutletsInfo.setName(outletsItem.getName());
                editOutletsInfo.setConvenienceStore(outletsItem.getConvenienceStore());
                editOutletsInfo.setPhone(outletsItem.getPhone());
                editOutletsInfo.setContractPerson(outletsItem.getContractPerson());
                editOutletsInfo.setAddress(outletsItem.getAddress());
                EditOutletsInfoActivity.start(SearchOutletsResultActivity.this, editOutletsInfo);
            }
        });

        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.srl_layout);
        // Pull-to-refresh is off, so queries come only from doSearch.
        swipeRefreshLayout.setEnabled(false);
        recyclerView = (RecyclerView) this.findViewById(R.id.rv_message);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(outletsAdapter);

        emptyView = (EmptyView) this.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.empty);
        emptyView.setHint(this.getString(R.string.no_search_outlets_desc));
        emptyView.setVisibility(View.GONE);

        // Both ids are read before doSearch, because the query sends them and showSearchOutlets
        // reads outletsId.
        clientId = getClientId(this.getIntent());
        outletsId = getOutletsId(this.getIntent());

        doSearch();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_result;
    }

    /**
     * Result code 7 with the current text lets SearchOutletsActivity put that text back into its
     * input. onBackPressed then closes the page with that result set.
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
    protected OutletSearchPresenter createPresenter(@Nullable Bundle savedInstanceState) {
        return new OutletSearchPresenter();
    }

    @Override
    public void showSearchOutlets(SearchOutlets items, String message) {
        // Focus is cleared first, so the next tap on the box is a new focus gain.
        searchEditText.clearFocus();
        // A null response clears the rows and shows the empty view, with message as its hint when
        // non-empty.
        if (items == null) {
            outletsAdapter.clear();
            if (!TextUtils.isEmpty(message)) {
                emptyView.setHint(message);
            }
            emptyView.setVisibility(View.VISIBLE);
            return;
        }

        // A current outlet with an empty id is dropped, and an empty list becomes null, so the
        // later branches only need null checks.
        if (items.getNowOutlets() != null && TextUtils.isEmpty(items.getNowOutlets().getId())) {
            items.setNowOutlets(null);
        }

        if (items.getList() != null && items.getList().size() == 0) {
            items.setList(null);
        }

        // When neither a list nor a current outlet is left, the page shows the empty state.
        if (items.getList() == null && items.getNowOutlets() == null) {
            outletsAdapter.clear();
            if (!TextUtils.isEmpty(message)) {
                emptyView.setHint(message);
            }
            emptyView.setVisibility(View.VISIBLE);
        } else {
            this.emptyView.setVisibility(View.GONE);
            if ((items.getList() != null) && (items.getNowOutlets() != null)) {
                // When outletsId is set, it takes precedence over the response's current outlet.
                // The entry with that id is marked default and moved to index 0, and the current
                // outlet is not added. For example, outletsId 17 with [5, 17, 9] gives [17, 5, 9].
                // The break follows the list change at once, so the iterator is not advanced after
                // the change.
                if (!TextUtils.isEmpty(outletsId)) {
                    for (Iterator<SearchOutletsItem> iterator = items.getList().iterator(); iterator.hasNext(); ) {
                        SearchOutletsItem outlets = iterator.next();
                        if (outlets.getId().equals(outletsId)) {
                            outlets.setDefaulted(true);
                            items.getList().remove(outlets);
                            items.getList().add(0, outlets);
                            break;
                        }
                    }
                } else {
                    // With no outletsId, the response's current outlet is moved to, or inserted
                    // at, index 0. contains and remove use the item's equals, so an equal entry
                    // already in the list is not shown twice.
                    SearchOutletsItem nowOutlets = items.getNowOutlets();
                    if (items.getList().contains(nowOutlets)) {
                        items.getList().remove(nowOutlets);
                    }
                    nowOutlets.setDefaulted(true);
                    items.getList().add(0, nowOutlets);
                }
            } else if ((items.getList() != null) && (items.getNowOutlets() == null)) {
                // With a list but no current outlet, only a set outletsId reorders; otherwise the
                // list is shown as received.
                if (!TextUtils.isEmpty(outletsId)) {
                    for (Iterator<SearchOutletsItem> iterator = items.getList().iterator(); iterator.hasNext(); ) {
                        SearchOutletsItem outlets = iterator.next();
                        if (outlets.getId().equals(outletsId)) {
                            outlets.setDefaulted(true);
                            items.getList().remove(outlets);
                            items.getList().add(0, outlets);
                            break;
                        }
                    }
                }
            } else if (items.getList() == null) {
                // No search matches: only the current outlet is shown.
                SearchOutletsItem nowOutlets = items.getNowOutlets();
                nowOutlets.setDefaulted(true);
                items.setList(new ArrayList<SearchOutletsItem>());
                items.getList().add(nowOutlets);
            }
            outletsAdapter.setItems(items.getList());
        }

    }

    private void doSearch() {
        searchEditText.clearFocus();
        CommonUtils.hideSoftInput(searchEditText);
        // The search text, client id and outlet id are all passed to the presenter.
        presenter.searchOutletsByClientId2(this, searchText, clientId, outletsId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Request code 1 works as in the other result pages: RESULT_OK re-searches with the
            // returned text, and result code 2 shows the text with the empty state and no query.
            case 1:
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
                break;
            case 5:
                if (resultCode == Activity.RESULT_OK) {
                    doSearch();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Clears the rows and shows the empty view with whatever hint it already has, then drops focus
     * and the keyboard.
     */
    private void showEmptyState() {
        outletsAdapter.clear();
        emptyView.setVisibility(View.VISIBLE);
        searchEditText.clearFocus();
        CommonUtils.hideSoftInput(searchEditText);
    }

    @Override
    protected SearchOutletsView getView() {
        return this;
    }

}

/*
 * Shows a list of convenience stores so the user can pick one, then returns the picked name to the
 * caller. initViews wires the title bar, search bar and list, then loadStores asks StoresPresenter
 * for stores matching keyword. The presenter answers through showConvenienceStores, which either
 * shows the empty view or fills the adapter with the caller's current store moved to the top.
 * Focusing the search field hands off to SearchConvenienceListActivity. onActivityResult takes
 * back either a keyword under request 1 or, under request 7, a successful result that is passed
 * straight through to this screen's caller.
 */
package com.pelralia.coldchain.hiron.ui.activity.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.pelralia.coldchain.hiron.widget.ItemInputSearch;

import java.util.Iterator;

/**
 * 便利店列表
 *
 */
public class ConvenienceStoreListActivity extends BaseActivity<StoresPresenter, ConvenienceStoresView> implements View.OnClickListener, ConvenienceStoresView {

    private RecyclerView recyclerView;
    private ConvenienceStoreAdapter adapter;
    private EmptyView emptyView;
    /**
     * Search text sent with every load; it starts empty, and onClear resets it to empty before
     * reloading.
     */
    private String keyword = "";
    private EditText searchInput;

    /**
     * Starts the list for a result under request code 7, and does nothing for a null activity.
     * convenienceStore is the caller's current choice, which showConvenienceStores later pins to
     * the top.
     */
    public static void start(Activity activity, String convenienceStore) {
        if (activity != null) {
            Intent intent = new Intent(activity, ConvenienceStoreListActivity.class);
            intent.putExtra("nowConvenienceStore", convenienceStore);
            activity.startActivityForResult(intent, 7);
        }
    }

    /**
     * A null intent gives an empty string; a missing extra gives null, as getStringExtra returns
     * for an absent key.
     */
    public static String getNowConvenienceStore(Intent intent) {
        if (intent == null) {
            return "";
        }
        return intent.getStringExtra("nowConvenienceStore");
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        initTitleBar();
        ItemInputSearch iisSearch = (ItemInputSearch) findViewById(R.id.iis_search);
        iisSearch.setEditListener(new ItemInputSearch.SearchEditListener() {
            @Override
            public void onSearch(String text) {

            }

            @Override
            public void onInputChanged() {
            }

            @Override
            public void onClear() {
                keyword = "";
                loadStores();
            }

            @Override
            public void onCancel() {

            }
        });
        searchInput = (EditText) findViewById(R.id.et_search);
        searchInput.setHint(getString(R.string.search_convenience_store_hint));
        // The field is not typed into here: gaining focus opens the search screen, and openSearch
        // clears focus again so a later tap fires this listener once more.
        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    openSearch();
                }
            }
        });

        findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_cancel).setVisibility(View.GONE);
        findViewById(R.id.ll_search_root).setBackgroundColor(getResources().getColor(R.color.gray_bg));

        adapter = new ConvenienceStoreAdapter(this);
        adapter.setItemClickListener(new ItemClickListener<ConvenienceStoresItem>() {
            @Override
            public void onItemLongClick(ConvenienceStoresItem convenienceStoresItem) {

            }

            // A tap returns the item's name under convenienceStoreName with RESULT_OK and closes
            // the screen; the pinned current store returns its name the same way.
            @Override
            public void onItemClick(ConvenienceStoresItem convenienceStoresItem) {
                Intent intent = new Intent();
                intent.putExtra("convenienceStoreName", convenienceStoresItem.getName());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.rv_message);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        emptyView = (EmptyView) findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.empty);
        emptyView.setVisibility(View.GONE);
        loadStores();
    }

    private void initTitleBar() {
        TextView titleText = (TextView) findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_title);
        titleText.setText(getResources().getString(R.string.convenience_info));
        titleText.setTextColor(getResources().getColor(R.color.black_44));
        ImageView ivClose = (ImageView) findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.iv_close);
        ivClose.setVisibility(View.VISIBLE);
        ivClose.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back));
        ivClose.setOnClickListener(this);
        findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.in_title).setBackgroundColor(getResources().getColor(R.color.white));
    }

    private void openSearch() {
        searchInput.clearFocus();
        CommonUtils.hideSoftInput(searchInput);
        SearchConvenienceListActivity.start(this, getNowConvenienceStore(getIntent()));
    }

    /**
     * Runs when the search screen reports result code 2: it clears the list and shows the empty
     * view without querying the presenter, keeping the view's existing hint.
     */
    private void showEmpty() {
        adapter.clear();
        emptyView.setVisibility(View.VISIBLE);

        searchInput.clearFocus();
        CommonUtils.hideSoftInput(searchInput);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == com.pelralia.coldchain.hiron.ylytn.R.id.iv_close) {
            onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Under request 1, RESULT_OK reloads with the returned text, while result code 2 only puts
        // the text in the box and shows the empty view. Under request 7, RESULT_OK forwards the
        // child's intent unchanged as this screen's result and closes; any other result leaves
        // this screen open.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    keyword = SearchActivity.getSearchTextExtra(data);
                    searchInput.setText(keyword);
                    loadStores();
                }
                if (resultCode == 2) {
                    keyword = SearchActivity.getSearchTextExtra(data);
                    searchInput.setText(keyword);
                    showEmpty();
                }
                break;
            case 7:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_convenience_store_list;
    }

    private void loadStores() {
        searchInput.clearFocus();
        CommonUtils.hideSoftInput(searchInput);
        presenter.searchStores(this, keyword);
    }

    /**
     * A null response, or one whose list is null or empty, clears the adapter and shows the empty
     * view, replacing its hint only when emptyMsg is non-empty.
     */
    @Override
    public void showConvenienceStores(ConvenienceStores storesList, String emptyMsg) {
        searchInput.clearFocus();
        if (storesList == null) {
            adapter.clear();
            if (!TextUtils.isEmpty(emptyMsg)) {
                emptyView.setHint(emptyMsg);
            }
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        // An empty list is turned into null so the single null check below covers both empty
        // cases.
        if (storesList.getList() != null && storesList.getList().size() == 0) {
            storesList.setList(null);
        }
        if (storesList.getList() == null) {
            adapter.clear();
            if (!TextUtils.isEmpty(emptyMsg)) {
                emptyView.setHint(emptyMsg);
            }
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        emptyView.setVisibility(View.GONE);
        // The caller's current store is moved to the top: for [A, B, C] with current store B, the
        // loop removes B and a new B is inserted at index 0, giving [B, A, C]. Duplicate matches
        // are all removed and only one item is added back. That item carries just the name and a
        // true flag, not the other fields of the removed entry. With no match, the order is
        // unchanged.
        String nowConvenienceStore = getNowConvenienceStore(getIntent());
        ConvenienceStoresItem nowItem = new ConvenienceStoresItem();
        Iterator<ConvenienceStoresItem> iterator = storesList.getList().iterator();
        while (iterator.hasNext()) {
            ConvenienceStoresItem temp = iterator.next();
            if (nowConvenienceStore.equals(temp.getName())) {
                nowItem.setFlag(true);
                nowItem.setName(nowConvenienceStore);
                iterator.remove();
            }
        }
        if (nowItem.isFlag()) {
            storesList.getList().add(0, nowItem);
        }
        adapter.setItems(storesList.getList());
    }

    @Override
    protected StoresPresenter createPresenter(@Nullable Bundle savedInstanceState) {
        return new StoresPresenter();
    }

    @Override
    protected ConvenienceStoresView getView() {
        return this;
    }

}

/*
 * Shows the outlets of one client for picking, editing or adding, and returns the choice to the
 * activity that started it for a result. The client and current outlet ids arrive as intent
 * extras, are read in initViews and go with every presenter search. showSearchOutlets then
 * normalises the reply and moves the default outlet to the front before handing the list to the
 * adapter. Typing happens in SearchOutletsActivity, which opens when the search field gains focus,
 * and the keyword comes back through onActivityResult. A tap returns the item under
 * searchOutletsItem, an outlet info returned under request code 5 is passed on as addOutletsItem,
 * and the static getters read these extras for the caller.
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
import com.pelralia.coldchain.hiron.data.bean.EditOutletsInfo;
import com.pelralia.coldchain.hiron.data.bean.polling.SearchOutlets;
import com.pelralia.coldchain.hiron.data.bean.polling.SearchOutletsItem;
import com.pelralia.coldchain.hiron.ui.activity.common.SearchActivity;
import com.pelralia.coldchain.hiron.ui.activity.polling.presenter.OutletSearchPresenter;
import com.pelralia.coldchain.hiron.ui.activity.polling.view.SearchOutletsView;
import com.pelralia.coldchain.hiron.ui.activity.scan.adapter.OutletsListAdapter;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.util.CommonUtils;
import com.pelralia.coldchain.hiron.widget.EmptyView;
import com.pelralia.coldchain.hiron.widget.ItemClickListener;
import com.pelralia.coldchain.hiron.widget.ItemInputSearch;

import java.util.ArrayList;

public class OutletsListActivity extends BaseActivity<OutletSearchPresenter, SearchOutletsView>
        implements View.OnClickListener, SearchOutletsView {

    private EmptyView emptyView;
    private RecyclerView recyclerView;
    private OutletsListAdapter adapter;
    private EditText searchEdit;
    /**
     * Starts empty and is reset to empty on clear; searchOutlets always sends its current value.
     */
    private String keyword = "";
    private TextView addOutletsButton;
    /**
     * clientId goes to every search and into every EditOutletsInfo built here. outletsId goes to
     * every search and decides which list item is moved to the front.
     */
    private String clientId;
    private String outletsId;

    public static void start(Activity activity, String clientId, String outletsId){
        if(activity != null){
            Intent intent = new Intent(activity, OutletsListActivity.class);
            intent.putExtra("clientId", clientId);
            intent.putExtra("outletsId", outletsId);
            // Request code 5 is what the caller sees in its own onActivityResult; it reads the
            // returned extras with getSearchOutletsItem or getAddOutletsItem.
            activity.startActivityForResult(intent, 5);
        }
    }

    /**
     * Each getter returns null for a null intent as well as for a missing extra.
     */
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

    public static SearchOutletsItem getSearchOutletsItem(Intent intent) {
        if (intent == null) {
            return null;
        }

        return intent.getParcelableExtra("searchOutletsItem");
    }

    public static EditOutletsInfo getAddOutletsItem(Intent intent) {
        if (intent == null) {
            return null;
        }

        return intent.getParcelableExtra("addOutletsItem");
    }

    @Override
    protected OutletSearchPresenter createPresenter(@Nullable Bundle savedInstanceState) {
        return newPresenter(savedInstanceState);
    }

    @Override
    protected SearchOutletsView getView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_outlets_list;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        initTitleBar();
        ItemInputSearch inputSearch = (ItemInputSearch) findViewById(R.id.iis_search);
        inputSearch.setEditListener(new ItemInputSearch.SearchEditListener() {
            @Override
            public void onInputChanged() {

            }

            @Override
            public void onClear() {
                // Clearing the search box drops the keyword and reloads the list straight away.
                keyword = "";
                searchOutlets();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onSearch(String input) {

            }
        });
        searchEdit = (EditText) findViewById(R.id.et_search);
        searchEdit.setHint(getString(R.string.search_outlets_hint));
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The field is never edited here: gaining focus opens the separate search screen.
                // openSearch clears focus first, so the next tap produces a new focus gain.
                if(hasFocus){
                    openSearch();
                }
            }
        });
        findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_cancel).setVisibility(View.GONE);
        findViewById(R.id.ll_search_root).setBackgroundColor(getResources().getColor(R.color.gray_bg));

        adapter = new OutletsListAdapter(this);
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemLongClick(Object data) {
                // A long press edits the outlet: its fields and the current clientId are copied
                // into a new EditOutletsInfo for the editor screen.
                editOutlets((SearchOutletsItem) data);
            }

            public void editOutlets(SearchOutletsItem data) {
                EditOutletsInfo info = new EditOutletsInfo();
                info.setClientId(clientId);
                info.setId(data.getId());
                info.setName(data.getName());
                info.setConvenienceStore(data.getConvenienceStore());
                info.setPhone(data.getPhone());
                info.setContractPerson(data.getContractPerson());
                info.setAddress(data.getAddress());
                EditOutletsInfoActivity.start(OutletsListActivity.this, info);
            }

            @Override
            public void onItemClick(Object data) {
                select((SearchOutletsItem) data);
            }

            public void select(SearchOutletsItem data) {
                // A tap ends this screen with RESULT_OK and the chosen item under
                // searchOutletsItem, which getSearchOutletsItem reads back.
                Intent data2 = new Intent();
                data2.putExtra("searchOutletsItem", data);
                setResult(RESULT_OK, data2);
                finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.rv_message);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        emptyView = (EmptyView) findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.empty);
        // Hidden until a search comes back empty.
        emptyView.setVisibility(View.GONE);

        addOutletsButton = (TextView) findViewById(R.id.tv_add_outlets);
        addOutletsButton.setOnClickListener(this);

        // The ids must be read before the first search below, since searchOutlets sends them with
        // the keyword.
        clientId = getClientId(getIntent());
        outletsId = getOutletsId(getIntent());
        searchOutlets();
    }

    private void initTitleBar() {
        TextView tvTitle = (TextView) findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_title);
        tvTitle.setText(getResources().getString(R.string.outlets_info));
        tvTitle.setTextColor(getResources().getColor(R.color.black_44));
        ImageView ivClose = (ImageView) findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.iv_close);
        ivClose.setVisibility(View.VISIBLE);
        ivClose.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back));
        ivClose.setOnClickListener(this);
        findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.in_title).setBackgroundColor(getResources().getColor(R.color.white));
    }

    private void openSearch(){
        // Focus is cleared before launching, so the focus listener can fire again the next time
        // the user taps the field.
        searchEdit.clearFocus();
        CommonUtils.hideSoftInput(searchEdit);
        SearchOutletsActivity.start(OutletsListActivity.this, clientId, outletsId);
    }

    private void showEmpty(){
        // Used when the search screen reports no match: the list is cleared locally without asking
        // the presenter.
        adapter.clear();
        emptyView.setVisibility(View.VISIBLE);
        searchEdit.clearFocus();
        CommonUtils.hideSoftInput(searchEdit);
    }

    protected OutletSearchPresenter newPresenter(@Nullable Bundle savedInstanceState){
        return new OutletSearchPresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.pelralia.coldchain.hiron.ylytn.R.id.iv_close:
                onBackPressed();
                break;
            case R.id.tv_add_outlets:
                // An add starts from an EditOutletsInfo that carries only the clientId and no
                // outlet id, unlike the long-press edit.
                EditOutletsInfo info = new EditOutletsInfo();
                info.setClientId(clientId);
                EditOutletsInfoActivity.start(OutletsListActivity.this, info);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                //搜索完成
                if (resultCode == RESULT_OK) {
                    // On success the returned text becomes the keyword, is shown in the field, and
                    // a new search runs.
                    keyword = SearchActivity.getSearchTextExtra(data);
                    searchEdit.setText(keyword);
                    searchOutlets();
                }
                //搜索为空
                if (resultCode == 2) {
                    // Result code 2 still carries the typed text, but the list is emptied without
                    // a request.
                    keyword = SearchActivity.getSearchTextExtra(data);
                    searchEdit.setText(keyword);
                    showEmpty();
                }
                break;
            case 5:
                // Request 5 is forwarded only when it carries outlet info; a RESULT_OK without
                // info, or a cancel, leaves this screen open.
                if (resultCode == RESULT_OK && EditOutletsInfoActivity.extractInfo(data) != null) {
                    Intent resultData = new Intent();
                    resultData.putExtra("addOutletsItem", EditOutletsInfoActivity.extractInfo(data));
                    setResult(RESULT_OK, resultData);
                    finish();
                }
                break;
            case 6:
                if (resultCode == RESULT_OK) {
                    // Request 6 results are passed through unchanged to this screen's caller.
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
        }
    }

    private void searchOutlets(){
        // Every reload goes through here, so each request sends the current keyword with both ids
        // after hiding the keyboard.
        searchEdit.clearFocus();
        CommonUtils.hideSoftInput(searchEdit);
        presenter.searchOutletsByClientId2(this, keyword, clientId, outletsId);
    }

    @Override
    public void showSearchOutlets(SearchOutlets value, String message) {
        searchEdit.clearFocus();
        // A null reply clears the list and shows the empty view, using the message as its hint
        // only when the message is non-empty.
        if(value == null){
            adapter.clear();
            if(!TextUtils.isEmpty(message)){
                emptyView.setHint(message);
            }
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        final SearchOutletsItem nowOutlets = value.getNowOutlets();
        // A current outlet with an empty id and an empty list are both turned into null, so the
        // checks below only have to test for null.
        if (nowOutlets != null && TextUtils.isEmpty(nowOutlets.getId())) {
            value.setNowOutlets(null);
        }
        if (value.getList() != null && value.getList().size() == 0) {
            value.setList(null);
        }
        if (value.getList() == null && value.getNowOutlets() == null) {
            adapter.clear();
            if(!TextUtils.isEmpty(message)){
                emptyView.setHint(message);
            }
            emptyView.setVisibility(View.VISIBLE);
            return;
        }

        emptyView.setVisibility(View.GONE);

        // Only the current outlet came back: the list becomes that single item, marked as default.
        if (value.getList() == null && value.getNowOutlets() != null) {
            value.setList(new ArrayList<SearchOutletsItem>());
            final SearchOutletsItem outlet = value.getNowOutlets();
            outlet.setDefaulted(true);
            value.setList(new ArrayList<SearchOutletsItem>());
            value.getList().add(outlet);
        } else if (value.getList() != null && value.getNowOutlets() != null) {
            // With an outletsId, the matching list item is marked default and moved to the front;
            // for example, list A, B, C with outletsId C becomes C, A, B. The current outlet is
            // then ignored, and nothing moves if no id matches.
            if (!TextUtils.isEmpty(outletsId)) {
                for (SearchOutletsItem item : value.getList()) {
                    if (item.getId().equals(outletsId)) {
                        item.setDefaulted(true);
                        value.getList().remove(item);
                        value.getList().add(0, item);
                        // The break ends the loop right after the list is changed, so its iterator
                        // is not used again over the modified list.
                        break;
                    }
                }
            } else {
                // Without an outletsId, the current outlet is put first and marked default. It is
                // removed from its old spot first, so an equal entry is not listed twice.
                final SearchOutletsItem outlet = value.getNowOutlets();
                if (value.getList().contains(outlet)) {
                    value.getList().remove(outlet);
                }
                outlet.setDefaulted(true);
                value.getList().add(0, outlet);
            }
        } else if (value.getList() != null && value.getNowOutlets() == null && !TextUtils.isEmpty(outletsId)) {
            // This branch makes the same move to the front when only the list came back. With
            // neither a current outlet nor an outletsId, the list keeps its order.
            for (SearchOutletsItem item : value.getList()) {
                if (item.getId().equals(outletsId)) {
                    item.setDefaulted(true);
                    value.getList().remove(item);
                    value.getList().add(0, item);
                    break;
                }
            }
        }

        // The adapter receives the reordered list, so any outlet marked default in this method
        // sits at position zero.
        adapter.setItems(value.getList());
    }
}

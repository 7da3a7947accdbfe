/*
 * Shows alarms matching a search keyword, using the same bar item, state and time type filters as
 * the alarm list. initViews reads the keyword and filters from the intent, fills the search field
 * and sets up a RefreshAndLoadController whose refresh and loadMore ask the presenter for data.
 * Results come back through showAlarmInfos. Focusing the search field returns to
 * SearchAlarmActivity with the current keyword, and the clear button reloads with an empty
 * keyword.
 */
package com.pelralia.coldchain.hiron.ui.activity.alarm;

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
import com.pelralia.coldchain.hiron.data.bean.AlarmBarItem;
import com.pelralia.coldchain.hiron.data.bean.AlarmInfo;
import com.pelralia.coldchain.hiron.ui.activity.common.SearchActivity;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.RefreshAndLoadController;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.customize.AlarmListAdapter;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.fragment.alarm.presenter.AlarmListPresenter;
import com.pelralia.coldchain.hiron.ui.fragment.alarm.view.AlarmListView;
import com.pelralia.coldchain.hiron.util.CommonUtils;
import com.pelralia.coldchain.hiron.widget.EmptyView;

import java.util.List;

public class SearchAlarmResultActivity extends BaseActivity<AlarmListPresenter,AlarmListView> implements AlarmListView {
    private String searchKeyword;
    private EditText searchInput;
    private int alarmState;
    private AlarmBarItem barItem;
    private EmptyView emptyView;
    private RefreshAndLoadController refreshHelper;
    private int timeType;

    /**
     * The keyword is read back through SearchActivity.getSearchTextExtra, and state, AlarmBarItem
     * and timeType are read in readState and initViews, so the keys here must stay in step with
     * them. A null context is ignored.
     */
    public static void start(Context context, String searchText,int state, AlarmBarItem barItem, int timeType) {
        if (context==null) return;
        Intent intent = new Intent(context, SearchAlarmResultActivity.class);
        intent.putExtra("searchText", searchText);
        intent.putExtra("state", state);
        intent.putExtra("AlarmBarItem", barItem);
        intent.putExtra("timeType", timeType);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_result;
    }

    @Override
    protected AlarmListPresenter createPresenter(@Nullable Bundle savedInstanceState) {
        return  createListPresenter(savedInstanceState);
    }

    @Override
    protected AlarmListView getView() {
        return this;
    }
    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // State is read first because the adapter built below takes it.
        readState();
        barItem = getIntent().getParcelableExtra("AlarmBarItem");
        timeType = getIntent().getIntExtra("timeType", 1);
        searchInput = (EditText) findViewById(R.id.et_search);
        searchInput.setHint(getString(R.string.search_device_hint));
        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener(){
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    returnToSearch();
                }
            }
        });
        Intent intent = getIntent();
        if (intent != null) {
            // The keyword shown in the field is also the one every load sends.
            searchKeyword = SearchActivity.getSearchTextExtra(intent);
            searchInput.setText(searchKeyword);
        }
        ImageView clearButton = (ImageView) findViewById(R.id.iv_clear);
        clearButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                searchKeyword = "";
                searchInput.setText(searchKeyword);
                resetSearch();
            }
        });
        SwipeRefreshLayout swipeRefreshLayout =  (SwipeRefreshLayout) findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.srl_layout);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_message);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new AlarmListAdapter(alarmState));
        emptyView = (EmptyView) findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.empty);
        // Default empty message, set before the first load. A later error message replaces it and
        // the default is not restored.
        emptyView.setHint(getString(R.string.no_search_alarm_desc));
        emptyView.setVisibility(View.GONE);
        // refresh passes true and loadMore passes false; that is their only difference.
        refreshHelper = new RefreshAndLoadController(swipeRefreshLayout, recyclerView) {
            @Override
            public void refresh() {
                presenter.loadAlarmList(SearchAlarmResultActivity.this, searchKeyword, alarmState, true, barItem.getName(), timeType);
            }
            @Override
            public void loadMore() {
                presenter.loadAlarmList(SearchAlarmResultActivity.this, searchKeyword, alarmState, false, barItem.getName(), timeType);
            }
        };
        refreshHelper.startRefresh();
    }

    /**
     * Falls back to state 2 when there is no intent or no "state" extra, matching the defaults
     * used by the other alarm screens.
     */
    private void readState() {
        Intent intent = getIntent();
        if (intent == null) {
            alarmState = 2;
        } else {
            alarmState = intent.getIntExtra("state", 2);
        }
    }

    /**
     * Clears focus and hides the keyboard, then starts the search screen with the current keyword
     * and filters. onBackPressed then leaves this screen, so the search and result screens replace
     * each other instead of stacking.
     */
    private void returnToSearch( ) {
        searchInput.clearFocus();
        CommonUtils.hideSoftInput(searchInput);
        SearchAlarmActivity.start(this, searchKeyword,alarmState, barItem, timeType);
        onBackPressed();
    }

    protected AlarmListPresenter createListPresenter(@Nullable Bundle savedInstanceState) {
        return new AlarmListPresenter();
    }

    @Override
    public void showAlarmInfos(List<AlarmInfo> data, boolean isRefresh, String errorMsg) {
        if (isRefresh) {
            refreshHelper.setData(data);
        } else {
            refreshHelper.appendData(data);
        }
        updateEmptyView(errorMsg);
    }

    private void updateEmptyView(String errorMsg) {
        if (!TextUtils.isEmpty(errorMsg)) {
            emptyView.setHint(errorMsg);
        }
        emptyView.setVisibility(refreshHelper.getDataCount() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Drops focus and the keyboard, then reloads with whatever keyword is now set, which is empty
     * after the clear button.
     */
    private void resetSearch() {
        searchInput.clearFocus();
        CommonUtils.hideSoftInput(searchInput);
        refreshHelper.startRefresh();
    }

}

/*
 * Shows the alarm list for one AlarmBarItem, filtered by the alarm state and time type passed in
 * through start. initViews reads those extras and builds the title bar, search field and list. A
 * RefreshAndLoadController then calls the presenter from refresh and loadMore, and the presenter
 * answers through showAlarmInfos. Tapping the search field opens SearchAlarmActivity with the same
 * filters, and onStart reloads the list each time the screen starts.
 */
package com.pelralia.coldchain.hiron.ui.activity.alarm;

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
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.AlarmBarItem;
import com.pelralia.coldchain.hiron.data.bean.AlarmInfo;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.RefreshAndLoadController;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.customize.AlarmListAdapter;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.fragment.alarm.presenter.AlarmListPresenter;
import com.pelralia.coldchain.hiron.ui.fragment.alarm.view.AlarmListView;
import com.pelralia.coldchain.hiron.util.CommonUtils;
import com.pelralia.coldchain.hiron.widget.EmptyView;

import java.util.List;

public class AlarmListActivity extends BaseActivity<AlarmListPresenter,AlarmListView> implements View.OnClickListener, AlarmListView{
    /**
     * Keyword sent with every load. Nothing here copies the search field into it; only the clear
     * and cancel actions set it, to an empty string.
     */
    private String searchKeyword;
    private TextView cancelButton;
    private EditText searchInput;
    private AlarmBarItem barItem;
    private EmptyView emptyView;
    private RefreshAndLoadController refreshHelper;
    /**
     * Alarm state filter taken from the intent, defaulting to 2. It configures the adapter and is
     * forwarded on every load and to the search screen.
     */
    private int alarmState;
    private int timeType;
    /**
     * A null context is ignored. The extra keys written here must match the ones initViews reads,
     * otherwise it falls back to the defaults 2 and 1 and a null bar item.
     */
    public static void start(Activity context, AlarmBarItem barItem, int state, int timeType) {
        if (context==null) return;
        Intent intent = new Intent(context, AlarmListActivity.class);
        intent.putExtra("AlarmBarItem", barItem);
        intent.putExtra("state", state);
        intent.putExtra("timeType", timeType);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_alarm_list;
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
        // The bar item must be present, because its name titles the screen and is sent with every
        // presenter call.
        barItem = getIntent().getParcelableExtra("AlarmBarItem");
        alarmState= getIntent().getIntExtra("state", 2);
        timeType = getIntent().getIntExtra("timeType", 1);
        initTitleBar();
        searchInput = (EditText) findViewById(R.id.et_search);
        searchInput.setHint(getString(R.string.search_device_hint_alarm));
        // Focusing the field does not start editing here; it hands off to SearchAlarmActivity
        // through openSearch.
        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener(){
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    openSearch();
                }
            }
        });

        cancelButton = (TextView) findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_cancel);
        cancelButton.setVisibility(View.GONE);
        findViewById(R.id.ll_search_root).setBackgroundColor(getResources().getColor(R.color.gray_bg));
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
        // The adapter is built with the alarm state read above, which is why the extras are read
        // before this point.
        recyclerView.setAdapter(new AlarmListAdapter(alarmState));
        emptyView = (EmptyView) findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.empty);
        emptyView.setVisibility(View.GONE);
        // The two callbacks differ only in the boolean: true for refresh and false for loadMore.
        refreshHelper = new RefreshAndLoadController(swipeRefreshLayout, recyclerView) {
            @Override
            public void refresh() {
                presenter.loadAlarmList(AlarmListActivity.this, searchKeyword, alarmState, true, barItem.getName(), timeType);
            }
            @Override
            public void loadMore() {
                presenter.loadAlarmList(AlarmListActivity.this, searchKeyword, alarmState, false, barItem.getName(), timeType);
            }
        };
        refreshHelper.startRefresh();

    }
    /**
     * Focus is cleared and the keyboard hidden before leaving, so the field fires the focus
     * listener again on the next tap. An empty search text and the current filters go to the
     * search screen.
     */
    private void openSearch() {
        searchInput.clearFocus();
        CommonUtils.hideSoftInput(searchInput);
        SearchAlarmActivity.start(this, "", alarmState, barItem, timeType);
    }
    /**
     * Reloads each time the activity starts again, for example when coming back from the search
     * screens, so the list shows current data.
     */
    @Override
    public void onStart() {
        super.onStart();
        refreshHelper.startRefresh();
    }

    /**
     * Protected hook that a subclass can override to supply another presenter; createPresenter
     * delegates here.
     */
    protected AlarmListPresenter createListPresenter(@Nullable Bundle savedInstanceState) {
        return new AlarmListPresenter();
    }

    /**
     * The title bar's back icon is wired to this method. iv_close goes back, and tv_cancel empties
     * the keyword and reloads.
     */
    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case com.pelralia.coldchain.hiron.ylytn.R.id.iv_close:
                onBackPressed();
                break;
            case com.pelralia.coldchain.hiron.ylytn.R.id.tv_cancel:
                searchInput.setText("");
                searchKeyword = "";
                resetSearch();
                break;
            default:
                break;
        }
    }

    private void resetSearch() {
        searchInput.clearFocus();
        CommonUtils.hideSoftInput(searchInput);
        refreshHelper.startRefresh();
    }

    @Override
    public void showAlarmInfos(List<AlarmInfo> data, boolean isRefresh, String errMessage) {
        if (isRefresh) {
            refreshHelper.setData(data);
        } else {
            refreshHelper.appendData(data);
        }
        updateEmptyView(errMessage);
    }

    /**
     * A non-empty error replaces the hint, while an empty one keeps the old hint. Visibility uses
     * the total count, so appending 0 rows to 20 keeps the view hidden, and a refresh that yields
     * 0 rows shows it.
     */
    private void updateEmptyView(String errorMsg) {
        if (!TextUtils.isEmpty(errorMsg)) {
            emptyView.setHint(errorMsg);
        }
        emptyView.setVisibility(refreshHelper.getDataCount() > 0 ? View.GONE : View.VISIBLE);
    }

    private void initTitleBar() {
        TextView titleText = (TextView) findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_title);
        titleText.setText(barItem.getName());
        titleText.setTextColor(getResources().getColor(R.color.black_44));
        ImageView backIcon = (ImageView) findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.iv_close);
        backIcon.setVisibility(View.VISIBLE);
        backIcon.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back));
        backIcon.setOnClickListener(this);
        findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.in_title).setBackgroundColor(getResources().getColor(R.color.white));
    }

}

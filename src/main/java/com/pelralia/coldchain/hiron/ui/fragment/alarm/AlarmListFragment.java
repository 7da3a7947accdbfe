/*
 * Lists alarm records with pull-to-refresh and load-more through a RefreshAndLoadController, which
 * calls the presenter's loadAlarmList with true for a refresh and false for the next batch.
 * Results come back through showAlarmInfos, which replaces or appends the controller's data by
 * that same flag and then shows the empty view when the controller holds no items. The time type
 * from the "state" argument is given to the adapter and to every load, together with the current
 * search keyword. Clearing the search through the clear icon or the cancel view resets the keyword
 * to empty and starts a new refresh.
 */
package com.pelralia.coldchain.hiron.ui.fragment.alarm;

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
import com.pelralia.coldchain.hiron.data.bean.AlarmInfo;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.RefreshAndLoadController;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.customize.AlarmListAdapter;
import com.pelralia.coldchain.hiron.ui.base.BaseFragment;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;
import com.pelralia.coldchain.hiron.ui.fragment.alarm.presenter.AlarmListPresenter;
import com.pelralia.coldchain.hiron.ui.fragment.alarm.view.AlarmListView;
import com.pelralia.coldchain.hiron.util.CommonUtils;
import com.pelralia.coldchain.hiron.widget.EmptyView;

import java.util.List;

/**
 * <p>
 *
 * @Title AlarmListFragment
 * @Description 报警列表.
 *
 */
public class AlarmListFragment extends BaseFragment implements View.OnClickListener, AlarmListView {
    private RefreshAndLoadController refreshHelper;
    private TextView cancelButton;
    private EditText searchInput;
    private EmptyView emptyView;
    private String searchKeyword;
    /**
     * Read from the "state" argument, or 2 without arguments, and fixed for the life of the
     * fragment.
     */
    private int timeType;

    @Override
    protected BaseView createView() {
        return getAlarmListView();
    }

    @Override
    protected BasePresenter createPresenter(@Nullable Bundle savedInstanceState) {
        return newPresenter(savedInstanceState);
    }

    protected AlarmListPresenter newPresenter(@Nullable Bundle savedInstanceState) {
        return new AlarmListPresenter();
    }

    protected AlarmListView getAlarmListView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_alarm_list;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        readArguments();

        searchInput = (EditText) view.findViewById(R.id.et_search);
        searchInput.setHint(getString(R.string.search_device_hint_alarm));
        // Whenever the field gains focus, the focus is dropped again and the soft keyboard hidden.
        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    clearSearchFocus();
                }
            }
        });

        cancelButton = (TextView) view.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_cancel);
        cancelButton.setVisibility(View.GONE);
        view.findViewById(R.id.ll_search_root).setBackgroundColor(getResources().getColor(R.color.gray_bg));

        //清除键
        final ImageView ivClear = (ImageView) view.findViewById(R.id.iv_clear);
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyword is emptied before resetSearch so that the refresh it starts loads
                // without a filter.
                searchKeyword = "";
                searchInput.setText(searchKeyword);
                resetSearch();
            }
        });

        //刷新 显示revycler
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) view.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.srl_layout);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_message);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new AlarmListAdapter(timeType));

        //空视图
        emptyView = (EmptyView) view.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.empty);
        emptyView.setVisibility(View.GONE);

        // Both callbacks send the same keyword and time type; only the final flag differs, and it
        // comes back as refresh in showAlarmInfos.
        refreshHelper = new RefreshAndLoadController(refreshLayout, recyclerView) {
            @Override
            public void loadMore() {
                ((AlarmListPresenter) presenter).loadAlarmList(AlarmListFragment.this, searchKeyword, timeType, false);
            }

            @Override
            public void refresh() {
                ((AlarmListPresenter) presenter).loadAlarmList(AlarmListFragment.this, searchKeyword, timeType, true);
            }
        };

        // The first refresh fills the list as soon as the views are ready; onStart requests
        // another each time the fragment becomes visible.
        refreshHelper.startRefresh();
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            timeType = bundle.getInt("state");
        } else {
            timeType = 2;
        }
    }

    private void clearSearchFocus() {
        searchInput.clearFocus();
        CommonUtils.hideSoftInput(searchInput);
    }

    /**
     * 普通方式进入activity中的可见.
     */
    @Override
    public void onStart() {
        super.onStart();
        refreshHelper.startRefresh();
    }

    @Override
    public void showAlarmInfos(List<AlarmInfo> list, boolean refresh, String noDataHint) {
        if (refresh) {
            //刷新并获取初始数据
            refreshHelper.setData(list);
        } else {
            //显示更多数据
            refreshHelper.appendData(list);
        }

        //更新空view
        updateEmptyView(noDataHint);
    }

    /**
     * 更新空view的状态.
     *
     * @param noDataHint 无数据时的提示
     */
    private void updateEmptyView(String noDataHint) {
        // An empty hint keeps whatever hint the empty view already shows.
        if (!TextUtils.isEmpty(noDataHint)) {
            emptyView.setHint(noDataHint);
        }
        // Based on the total count after the set or append, so a load-more that returns nothing
        // onto 20 held items leaves the count at 20 and the empty view hidden.
        emptyView.setVisibility(refreshHelper.getDataCount() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Only the cancel view is handled; it clears the text and keyword the same way the clear
        // icon does.
        if (v.getId() == com.pelralia.coldchain.hiron.ylytn.R.id.tv_cancel) {
            searchInput.setText("");
            searchKeyword = "";
            resetSearch();
        }
    }

    /**
     * Focus and the keyboard are released before the refresh so the list is not hidden behind the
     * soft input.
     */
    private void resetSearch() {
        searchInput.clearFocus();
        CommonUtils.hideSoftInput(searchInput);
        refreshHelper.startRefresh();
    }
}

/*
 * Shows alarm counts as a bar chart for a day, week or month period, picked with three tab views.
 * Alarm names are loaded first through loadColors while none are held, and their arrival in
 * showAlarmNames starts the bar load for the current period. Results for each period are cached in
 * their own list, so switching back to a period redraws from its cache without a new request.
 * onStart, becoming visible in a pager, and refreshData clear the caches and reload the current
 * period. The state argument goes into every presenter load and into the detail activity opened
 * when a bar is tapped.
 */
package com.pelralia.coldchain.hiron.ui.fragment.alarm;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.AlarmBarItem;
import com.pelralia.coldchain.hiron.ui.activity.alarm.AlarmBarActivity;
import com.pelralia.coldchain.hiron.ui.activity.alarm.AlarmListActivity;
import com.pelralia.coldchain.hiron.ui.base.BaseFragment;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;
import com.pelralia.coldchain.hiron.ui.fragment.alarm.presenter.AlarmBarPresenter;
import com.pelralia.coldchain.hiron.ui.fragment.alarm.view.AlarmBarView;
import com.pelralia.coldchain.hiron.util.AnimationHelper;
import com.pelralia.coldchain.hiron.util.CommonUtils;
import com.pelralia.coldchain.hiron.widget.EmptyView;
import com.pelralia.coldchain.hiron.widget.chart.AlarmBarChart;
import com.github.mikephil.charting.charts.BarChart;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 *
 * @Title AlarmBarFragment
 * @Description 报警条形图界面.
 *
 */
public class AlarmBarFragment extends BaseFragment implements View.OnClickListener, AlarmBarView {
    private View dayView;
    private View weekView;
    private View monthView;
    private EmptyView emptyView;
    private BarChart barChart;

    private List<AlarmBarItem> dayItems = new ArrayList<>();
    private List<AlarmBarItem> weekItems = new ArrayList<>();
    private List<AlarmBarItem> monthItems = new ArrayList<>();
    private List<String> filterNames;
    private AlarmBarChart chartHelper;
    // 1 日，2 周，3 月
    private int nowType;
    /**
     * Read from the "state" argument, or 2 when the fragment has no arguments.
     */
    private int state;

    /**
     * 初始化fragment.
     *
     * @param state 传入的状态
     * @return the alarm bar fragment
     */
    public static AlarmBarFragment newInstance(int state) {
        // Storing state in the arguments lets the framework restore it when it recreates the
        // fragment.
        Bundle args = new Bundle();
        args.putInt("state", state);
        AlarmBarFragment fragment = new AlarmBarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_alarm_bar;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // Must run before selectType(1) so that the first loads carry the right state.
        readArguments();

        dayView = view.findViewById(R.id.tv_day);
        weekView = view.findViewById(R.id.tv_week);
        monthView = view.findViewById(R.id.tv_month);

        dayView.setOnClickListener(this);
        weekView.setOnClickListener(this);
        monthView.setOnClickListener(this);

        emptyView = (EmptyView) view.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.empty);
        emptyView.setVisibility(View.GONE);
        barChart = (BarChart) view.findViewById(R.id.bar_chart);
        chartHelper = new AlarmBarChart(barChart);
        // The chart is configured once here; later draws only replace its data and tap listener.
        chartHelper.configureChart();

        // nowType is still 0 here, so selectType is called directly rather than through
        // changeType, which skips a period that is already selected.
        selectType(1);
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            state = bundle.getInt("state");
        } else {
            state = 2;
        }
    }

    /**
     * Goes through newPresenter so a subclass can supply its own AlarmBarPresenter; every cast of
     * presenter in this class relies on that type.
     */
    @Override
    protected BasePresenter createPresenter(@Nullable Bundle savedInstanceState) {
        return newPresenter(savedInstanceState);
    }

    protected AlarmBarPresenter newPresenter(@Nullable Bundle savedInstanceState) {
        return new AlarmBarPresenter();
    }

    @Override
    protected BaseView createView() {
        return getAlarmBarView();
    }

    protected AlarmBarView getAlarmBarView() {
        return this;
    }

    @Override
    public void showAlarmBarItems(List<AlarmBarItem> items, int type) {
        // Results are stored under the type they were requested for, and drawn only while that
        // type is still the one shown.
        switch (type) {
            case 1:
                this.dayItems = items;
                break;
            case 2:
                this.weekItems = items;
                break;
            case 3:
                this.monthItems = items;
                break;
        }
        // For example, if the user moves from day to week before the day results arrive, those
        // results fill dayItems but the week chart stays on screen.
        if (type == nowType) {
            drawChart(items);
        }
    }

    @Override
    public void showAlarmNames(List<String> names) {
        System.out.println("==================" + (names == null ? null : names.size()));
        // The names are kept for chart labelling in drawChart, and the current period is loaded
        // only once they exist.
        this.filterNames = names;
        ((AlarmBarPresenter) presenter).loadAlarmBar(this, "", state, 0, nowType);
    }

    @Override
    public void onClick(View v) {
        AnimationHelper.playPressAnimation(v, null);
        int id = v.getId();
        if (id == R.id.tv_day) {
            changeType(1);
        } else if (id == R.id.tv_week) {
            changeType(2);
        } else if (id == R.id.tv_month) {
            changeType(3);
        }
    }

    private void changeType(int type) {
        //切换类型
        if (nowType != type) {
            selectType(type);
        }
    }

    /**
     * 根据type切换数据.
     *
     * @param type the type
     */
    private void selectType(int type) {
        nowType = type;

        //状态单选操作
        dayView.setSelected(nowType == 1);
        weekView.setSelected(nowType == 2);
        monthView.setSelected(nowType == 3);

        // With no names yet, loadColors is asked for them and its reply loads the bars; otherwise
        // the cached list for the period is used.
        if (filterNames == null || filterNames.size() == 0) {
            ((AlarmBarPresenter) presenter).loadColors(this);
        } else {
            switch (nowType) {
                case 1:
                    showItems(dayItems, nowType);
                    break;
                case 2:
                    showItems(weekItems, nowType);
                    break;
                case 3:
                    showItems(monthItems, nowType);
                    break;
            }
        }
    }

    /**
     * An empty or null cache starts a request and shows the empty view until showAlarmBarItems
     * draws the result.
     */
    private void showItems(List<AlarmBarItem> list, int type) {
        if (list != null && list.size() != 0) {
            drawChart(list);
        } else {
            ((AlarmBarPresenter) presenter).loadAlarmBar(this, "", state, 0, type);
            drawChart(null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The caches are dropped (a failed load leaves null in them), so the new view loads again.
        dayItems = null;
        weekItems = null;
        monthItems = null;
    }

    private void drawChart(final List<AlarmBarItem> items) {
        // Null or empty data hides the chart and shows the empty view instead.
        if (items == null || items.size() == 0) {
            //无数据
            emptyView.setVisibility(View.VISIBLE);
            barChart.setVisibility(View.GONE);
            return;
        }

        //有数据
        emptyView.setVisibility(View.GONE);
        barChart.setVisibility(View.VISIBLE);
        chartHelper.updateData(getContext(), items, filterNames);
        // The listener is replaced on every draw and captures this items list, so a tapped index
        // always maps to the data on screen.
        chartHelper.setOnBarSelectedListener(new AlarmBarChart.OnBarSelectedListener() {
            @Override
            public void onIndexSelected(int index) {
                if (items.size() == 0) {
                    return;
                }
                // Bars with zero alarms do nothing, and isNotDoubleClick keeps rapid taps from
                // opening the screen twice; level below 4 opens AlarmBarActivity, any other level
                // opens AlarmListActivity.
                if (items.get(index).getAlarmNum() != 0 && CommonUtils.isNotDoubleClick()) {
                    if (items.get(index).getLevel() < 4) {
                        AlarmBarActivity.start(getActivity(), items.get(index), state, nowType);
                    } else {
                        AlarmListActivity.start(getActivity(), items.get(index), state, nowType);
                    }
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A ViewPager adapter calls this when the page becomes the one shown.
        if (isVisibleToUser) {
            //在viewpager中可见
            refreshData();
        }
    }

    /**
     * 普通方式进入activity中的可见.
     */
    @Override
    public void onStart() {
        super.onStart();
        refreshData();
    }

    /**
     * Does nothing until a presenter exists; clearing all three caches makes later period switches
     * reload instead of showing old counts.
     */
    public void refreshData() {
        if (presenter != null) {
            dayItems.clear();
            weekItems.clear();
            monthItems.clear();
            ((AlarmBarPresenter) presenter).loadAlarmBar(this, "", state, 0, nowType);
        }
    }
}

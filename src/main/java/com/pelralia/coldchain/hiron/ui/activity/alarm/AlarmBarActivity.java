/*
 * Draws a bar chart of alarm counts below one AlarmBarItem, with day, week and month tabs coded as
 * types 1, 2 and 3. On the first tab selection the presenter loads the filter names through
 * loadColors. showAlarmNames stores those names and requests bars for the current type. Replies
 * arrive in showAlarmBarItems and are cached per type, so switching back to a tab redraws without
 * a new request. Tapping a bar with a nonzero count opens another AlarmBarActivity one level
 * deeper while the level is below 4, and the AlarmListActivity detail list otherwise. Both keep
 * the same state and type.
 */
package com.pelralia.coldchain.hiron.ui.activity.alarm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.AlarmBarItem;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;
import com.pelralia.coldchain.hiron.ui.fragment.alarm.presenter.AlarmBarPresenter;
import com.pelralia.coldchain.hiron.ui.fragment.alarm.view.AlarmBarView;
import com.pelralia.coldchain.hiron.util.CommonUtils;
import com.pelralia.coldchain.hiron.widget.EmptyView;
import com.pelralia.coldchain.hiron.widget.chart.AlarmBarChart;
import com.github.mikephil.charting.charts.BarChart;

import java.util.ArrayList;
import java.util.List;

public class AlarmBarActivity extends BaseActivity implements View.OnClickListener, AlarmBarView {

    private EmptyView emptyView;
    private BarChart barChart;
    private View dayView;
    private View weekView;
    private View monthView;
    private AlarmBarChart chartHelper;

    /**
     * 1 is day, 2 is week and 3 is month; it comes from the intent, defaulting to 1.
     */
    private int nowType;
    private AlarmBarItem alarmItem;
    /**
     * Per-type caches; a null or empty list counts as not loaded and triggers a request when that
     * tab is shown.
     */
    private List<AlarmBarItem> dayItems = new ArrayList<>();
    private List<AlarmBarItem> weekItems = new ArrayList<>();
    private List<AlarmBarItem> monthItems = new ArrayList<>();

    /**
     * Stays null until showAlarmNames runs, which marks whether the first load has happened; it is
     * also passed to every chart update.
     */
    private List<String> filterNames;
    /**
     * Passed unchanged to each presenter request and to the screens opened from a bar; defaults to
     * 2 when the intent has no value.
     */
    private int state;

    @Override
    protected BasePresenter createPresenter(@Nullable Bundle savedInstanceState) {
        return newPresenter(savedInstanceState);
    }

    @Override
    protected BaseView getView() {
        return getAlarmBarView();
    }

    public static void start(Activity context, AlarmBarItem alarmItem, int state, int nowType) {
        // A null activity is ignored and nothing starts.
        if (context != null) {
            Intent intent = new Intent(context, AlarmBarActivity.class);
            intent.putExtra("AlarmBarItem", alarmItem);
            intent.putExtra("state", state);
            intent.putExtra("nowType", nowType);
            context.startActivity(intent);
        }
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // The item must be present: initTitleBar and every load read its name or level.
        alarmItem = (AlarmBarItem) getIntent().getParcelableExtra("AlarmBarItem");
        state = getIntent().getIntExtra("state", 2);
        nowType = getIntent().getIntExtra("nowType", 1);

        initTitleBar();
        dayView = (View) findViewById(R.id.tv_day);
        weekView = (View) findViewById(R.id.tv_week);
        monthView = (View) findViewById(R.id.tv_month);

        dayView.setOnClickListener(this);
        weekView.setOnClickListener(this);
        monthView.setOnClickListener(this);

        emptyView = (EmptyView) findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.empty);
        emptyView.setVisibility(View.GONE);

        barChart = (BarChart) findViewById(R.id.bar_chart);
        chartHelper = new AlarmBarChart(barChart);
        // The chart is configured before selectType because selectType may draw right away.
        chartHelper.configureChart();

        selectType(nowType);
    }

    private void selectType(int type) {
        nowType = type;
        dayView.setSelected(nowType == 1);
        weekView.setSelected(nowType == 2);
        monthView.setSelected(nowType == 3);
        // Until names arrive, every tab selection calls loadColors again; the bar request follows
        // from showAlarmNames.
        if (filterNames == null) {
            ((AlarmBarPresenter) presenter).loadColors(this);
        } else {
            // Types outside 1 to 3 draw nothing.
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

    private void showItems(List<AlarmBarItem> items, int type) {
        // While a request is pending the empty view is shown. A reply that is itself empty is
        // cached as empty, so selecting that tab again sends a new request.
        if (items == null || items.size() == 0) {
            ((AlarmBarPresenter) presenter).loadAlarmBar(this, alarmItem.getName(), state, alarmItem.getLevel(), type);
            drawChart(null);
        } else {
            drawChart(items);
        }
    }

    private void drawChart(List<AlarmBarItem> items) {
        if (items == null || items.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            barChart.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            barChart.setVisibility(View.VISIBLE);
            chartHelper.updateData(this, items, filterNames);
            // The listener is replaced on each draw and reads from the items list that was just
            // drawn.
            chartHelper.setOnBarSelectedListener(new AlarmBarChart.OnBarSelectedListener() {
                @Override
                public void onIndexSelected(int index) {
                    // Bars with zero alarms and taps that isNotDoubleClick rejects do nothing.
                    if (items.get(index).getAlarmNum() == 0 || !CommonUtils.isNotDoubleClick()) {
                        return;
                    }
                    // For example, a bar at level 3 opens another bar chart, and a bar at level 4
                    // or above opens the list.
                    if (items.get(index).getLevel() < 4) {//进入下级柱状图
                        AlarmBarActivity.start(AlarmBarActivity.this, items.get(index), state, nowType);
                    } else {//进入详细数据统计
                        AlarmListActivity.start(AlarmBarActivity.this, items.get(index), state, nowType);
                    }
                }
            });
        }
    }


    /**
     * createPresenter hands off to this method; the rest of the class casts presenter to
     * AlarmBarPresenter.
     */
    protected AlarmBarPresenter newPresenter(@Nullable Bundle savedInstanceState) {
        return new AlarmBarPresenter();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.pelralia.coldchain.hiron.ylytn.R.id.iv_close:
                onBackPressed();
                return;
            case R.id.tv_day:
                switchType(1);
                break;
            case R.id.tv_week:
                switchType(2);
                break;
            case R.id.tv_month:
                switchType(3);
                break;
            default:
                break;
        }
    }

    private void switchType(int type) {
        // Tapping the tab already shown does nothing, so it does not reload.
        if (nowType != type) {
            selectType(type);
        }
    }


    @Override
    public void showAlarmBarItems(List<AlarmBarItem> items, int type) {
        // The reply is stored under the range it was requested for, and drawn only while that
        // range is still the one shown.
        switch (type) {
            case 1:
                dayItems = items;
                break;
            case 2:
                weekItems = items;
                break;
            case 3:
                monthItems = items;
                break;
        }
        // For example, if week (2) is requested and the user switches to month (3) before the
        // reply arrives, the week data goes into weekItems without being drawn, and switching back
        // to week draws it from the cache.
        if (type == nowType) {
            drawChart(items);
        }
    }

    @Override
    public void showAlarmNames(List<String> names) {
        // Storing the names first matters: selectType checks this field to decide whether to draw
        // from the cache or load names again.
        filterNames = names;
        ((AlarmBarPresenter) presenter).loadAlarmBar(this, alarmItem.getName(), state, alarmItem.getLevel(), nowType);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // showItems treats these nulled caches as not loaded.
        dayItems = null;
        weekItems = null;
        monthItems = null;
    }


    private void initTitleBar() {
        TextView title = (TextView) findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_title);
        // The title shows the name of the item this chart covers.
        title.setText(alarmItem.getName());
        title.setTextColor(getResources().getColor(R.color.black_44));

        ImageView closeView = (ImageView) findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.iv_close);
        closeView.setVisibility(View.VISIBLE);
        closeView.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back));
        closeView.setOnClickListener(this);

        findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.in_title).setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_alarm_bar;
    }

    /**
     * getView returns this, so the presenter reports back to this activity.
     */
    protected AlarmBarView getAlarmBarView() {
        return this;
    }
}

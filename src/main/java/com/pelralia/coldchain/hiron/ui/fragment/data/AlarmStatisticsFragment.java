/*
 * Shows device alarm counts for a day, week or month as a bar chart, or an empty view when there
 * is nothing to draw. The first selection asks the presenter for labels. showNames then requests
 * the day data. After that, each period is fetched once and cached in dayAlarm, weekAlarm or
 * monthAlarm. Only one alarm request runs at a time, tracked by pendingPeriod. showAlarmInfo files
 * each reply under that period, then renders it or loads whichever period is selected by then.
 * Destroying the view drops the cached replies but keeps the labels.
 */
package com.pelralia.coldchain.hiron.ui.fragment.data;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.util.AnimationHelper;
import com.pelralia.coldchain.hiron.data.bean.devicedata.DeviceAlarmInfo;
import com.pelralia.coldchain.hiron.ui.base.BaseFragment;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;
import com.pelralia.coldchain.hiron.ui.fragment.data.presenter.AlarmPresenter;
import com.pelralia.coldchain.hiron.ui.fragment.data.view.AlarmView;
import com.pelralia.coldchain.hiron.widget.EmptyView;
import com.pelralia.coldchain.hiron.widget.chart.DeviceAlarmBarChart;
import com.github.mikephil.charting.charts.BarChart;

import java.util.List;

public class AlarmStatisticsFragment extends BaseFragment implements View.OnClickListener, AlarmView {

    private View dayView;
    private View weekView;
    private View monthView;
    private RelativeLayout barChartItem;
    private BarChart barChart;
    private EmptyView emptyView;
    /**
     * Chart labels from showNames. While they are null, selectPeriod asks for them instead of
     * loading alarm data.
     */
    private List<String> labels;
    // 1 = day, 2 = week, 3 = month
    private int selectedPeriod;
    private DeviceAlarmBarChart barChartHelper;
    /**
     * Cached reply per period. Null means not fetched yet, or a null reply, and either way
     * loadAlarmInfo requests it again.
     */
    private DeviceAlarmInfo dayAlarm;
    private DeviceAlarmInfo weekAlarm;
    private DeviceAlarmInfo monthAlarm;
    // Period of the request in flight, 0 when none; one request runs at a time so each response
    // is stored under the period it was requested for.
    private int pendingPeriod;

    public static AlarmStatisticsFragment newInstance() {
        AlarmStatisticsFragment fragment = new AlarmStatisticsFragment();
        return fragment;
    }

    @Override
    protected BasePresenter createPresenter(@Nullable Bundle savedInstanceState) {
        return createPresenterInstance(savedInstanceState);
    }

    @Override
    protected BaseView createView() {
        return getPresenterView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_device_alarm_statistics;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        dayView = rootView.findViewById(R.id.tv_day);
        weekView = rootView.findViewById(R.id.tv_week);
        monthView = rootView.findViewById(R.id.tv_month);
        dayView.setOnClickListener(this);
        weekView.setOnClickListener(this);
        monthView.setOnClickListener(this);

        barChartItem = (RelativeLayout) rootView.findViewById(R.id.bar_chart_item);
        emptyView =  (EmptyView) rootView.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.empty);
        emptyView.setVisibility(View.GONE);

        barChart = (BarChart) rootView.findViewById(R.id.bar_chart);
        barChartHelper = new DeviceAlarmBarChart(barChart);
        barChartHelper.configureChart();

        // Starts on the day period. With labels still null, this only asks for the labels.
        selectPeriod(1);
    }

    private void selectPeriod(int period) {
        selectedPeriod = period;
        dayView.setSelected(selectedPeriod == 1);
        weekView.setSelected(selectedPeriod == 2);
        monthView.setSelected(selectedPeriod == 3);

        // Until labels arrive, every selection, taps included, calls loadColors again rather than
        // loading data.
        if (labels == null) {
            ((AlarmPresenter) presenter).loadColors(this);
        } else {
            // Any value other than 1, 2 or 3 matches no case and leaves the chart as it is.
            switch (selectedPeriod) {
                case 1:
                    loadAlarmInfo(dayAlarm, selectedPeriod);
                    break;
                case 2:
                    loadAlarmInfo(weekAlarm, selectedPeriod);
                    break;
                case 3:
                    loadAlarmInfo(monthAlarm, selectedPeriod);
                    break;
            }
        }
    }

    private void loadAlarmInfo(DeviceAlarmInfo alarmInfo, int period) {
        // With nothing cached, the request is started (or waits for the one in flight) and the
        // empty view shows until showAlarmInfo arrives.
        if (alarmInfo == null) {
            // A request for another period is left running. When its reply arrives, showAlarmInfo
            // reselects this period, and that starts this request.
            if (pendingPeriod == 0) {
                pendingPeriod = period;
                ((AlarmPresenter) presenter).loadAlarmData(this, period);
            }
            renderAlarmInfo(null);
        } else {
            renderAlarmInfo(alarmInfo);
        }
    }

    protected AlarmPresenter createPresenterInstance(@Nullable Bundle savedInstanceState) {
        return new AlarmPresenter();
    }

    protected AlarmView getPresenterView() {
        return this;
    }

    @Override
    public void showAlarmInfo(DeviceAlarmInfo alarmInfo) {
        // The result is stored under the period it was requested for; if the user has switched
        // periods meanwhile, the selected period is shown or loaded instead.
        int period = pendingPeriod != 0 ? pendingPeriod : selectedPeriod;
        pendingPeriod = 0;
        switch (period) {
            case 1:
                dayAlarm = alarmInfo;
                break;
            case 2:
                weekAlarm = alarmInfo;
                break;
            case 3:
                monthAlarm = alarmInfo;
                break;
        }
        // Example: the day request is pending and the user picks week. dayAlarm is stored, then
        // selectPeriod(2) finds weekAlarm null and requests week.
        if (period == selectedPeriod) {
            renderAlarmInfo(alarmInfo);
        } else {
            selectPeriod(selectedPeriod);
        }
    }

    @Override
    public void showNames(List<String> names) {
        labels = names;
        // Always asks for the day first, whatever is selected. showAlarmInfo reselects if the user
        // has moved on.
        pendingPeriod = 1;
        ((AlarmPresenter) presenter).loadAlarmData(this, 1);
    }

    @Override
    public void onClick(View v) {
        AnimationHelper.playPressAnimation(v, null);
        switch (v.getId()) {
            case R.id.tv_day:
                changePeriod(1);
                break;
            case R.id.tv_week:
                changePeriod(2);
                break;
            case R.id.tv_month:
                changePeriod(3);
                break;
        }
    }

    /**
     * Re-tapping the current period does nothing, so it neither reloads nor re-renders.
     */
    private void changePeriod(int period) {
        if (selectedPeriod != period) {
            selectPeriod(period);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dayAlarm = null;
        weekAlarm = null;
        monthAlarm = null;
        // Labels are kept, so a new view skips loadColors and goes straight to requesting day
        // data.
        pendingPeriod = 0;
    }

    //根据告警信息渲染柱状图

    private void renderAlarmInfo(DeviceAlarmInfo alarmInfo) {

        // The empty view shows for a null reply or when all six alarm counts parse to zero. Any
        // nonzero count, such as "2", draws the chart with the current labels.
        if (alarmInfo == null || (parseAlarmValue(alarmInfo.getPowerAlarm()) == 0 && parseAlarmValue(alarmInfo.getQuakeAlarm()) == 0 &&
                parseAlarmValue(alarmInfo.getDoorMagneticAlarm()) == 0 && parseAlarmValue(alarmInfo.getTempAlarm()) == 0 &&
                parseAlarmValue(alarmInfo.getPositionAlarm()) == 0 && parseAlarmValue(alarmInfo.getInspectionAlarm()) == 0)) {
            emptyView.setVisibility(View.VISIBLE);
            barChart.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            barChart.setVisibility(View.VISIBLE);
            barChartHelper.updateData(getContext(), alarmInfo, labels);
        }

    }

    /**
     * Unparsable or null text prints a stack trace and becomes 0, so "abc" gives 0f and "4" gives
     * 4f. "NaN" parses to NaN, which is not equal to 0 and so counts as data.
     */
    private float parseAlarmValue(String value){
        float result = 0f;
        try{
            result = Float.parseFloat(value);
        }catch(Exception e){
            e.printStackTrace();
        }
        return result;
    }

}

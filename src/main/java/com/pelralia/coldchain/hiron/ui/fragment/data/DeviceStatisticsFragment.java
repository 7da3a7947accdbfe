/*
 * Shows device statistics for a date range under four tabs: an area list and pie charts for state,
 * model and brand. selectTab shows the list or chart layout and fetches what that tab lacks; the
 * presenter answers through showAreaData, showNames and showDeviceData, which store areaDataItems,
 * legendLabels and statisticsData and call refreshContent to draw the selected tab. The start and
 * end fields hold dot-separated dates, parsed to bound the pickers and sent to the presenter with
 * dashes. Pull-to-refresh, picker choices and becoming visible in the pager start reloads.
 */
package com.pelralia.coldchain.hiron.ui.fragment.data;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.pelralia.coldchain.hiron.storage.UserPreferences;
import com.pelralia.coldchain.hiron.util.AnimationHelper;
import com.pelralia.coldchain.hiron.util.CommonUtils;
import com.pelralia.coldchain.hiron.util.DateFormatUtils;
import com.pelralia.coldchain.hiron.data.bean.devicedata.DeviceDataList;
import com.pelralia.coldchain.hiron.data.bean.devicedata.DevicesAreaDataItem;
import com.pelralia.coldchain.hiron.ui.activity.data.DevicelistInspectionActivity;
import com.pelralia.coldchain.hiron.ui.adapter.DeviceStatisticsAdapter;
import com.pelralia.coldchain.hiron.ui.base.BaseFragment;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;
import com.pelralia.coldchain.hiron.ui.fragment.data.chart.DevicePieChart;
import com.pelralia.coldchain.hiron.ui.fragment.data.presenter.DeviceDataPresenter;
import com.pelralia.coldchain.hiron.ui.fragment.data.view.DeviceDataView;
import com.pelralia.coldchain.hiron.widget.EmptyView;
import com.pelralia.coldchain.hiron.widget.ItemClickListener;
import com.pelralia.coldchain.hiron.ylytn.R;
import com.github.mikephil.charting.charts.PieChart;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DeviceStatisticsFragment extends BaseFragment implements View.OnClickListener, DeviceDataView {

    private View areaDataView;
    private View deviceStateView;
    private View deviceModelView;
    private View deviceBrandView;

    private TextView startTimeText;
    private TextView endTimeText;

    private TimePickerView startTimePicker;
    private TimePickerView endTimePicker;
    private SwipeRefreshLayout refreshLayout;

    private DevicePieChart chartHelper;
    private RecyclerView recyclerView;
    /**
     * Chart data for tabs 1 to 3; null means not loaded, which makes showNames request it and
     * refreshContent show the empty view.
     */
    private DeviceDataList statisticsData;
    /**
     * Rows for tab 0; null until showAreaData, and while null, selecting tab 0 requests them.
     */
    private List<DevicesAreaDataItem> areaDataItems;

    /**
     * Index of the shown tab: 0 area list, 1 state, 2 model, 3 brand; refreshContent switches on
     * it.
     */
    int selectedTab;

    /**
     * Legend labels passed to every pie chart; requested the first time a chart tab is selected
     * while they are null.
     */
    private List<String> legendLabels;

    private DeviceStatisticsAdapter statisticsAdapter;
    private PieChart pieChart;
    private EmptyView emptyView;
    private LinearLayout areaDataItemLayout;

    private RelativeLayout barChartLayout;

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_layout);
        areaDataView = rootView.findViewById(com.pelralia.coldchain.hiron.R.id.area_data);
        deviceStateView = rootView.findViewById(com.pelralia.coldchain.hiron.R.id.device_state);
        deviceModelView = rootView.findViewById(com.pelralia.coldchain.hiron.R.id.device_model);
        deviceBrandView = rootView.findViewById(com.pelralia.coldchain.hiron.R.id.device_brand);
        startTimeText = (TextView) rootView.findViewById(com.pelralia.coldchain.hiron.R.id.start_time);
        endTimeText = (TextView) rootView.findViewById(com.pelralia.coldchain.hiron.R.id.end_time);

        Calendar instance = Calendar.getInstance();
        // Calendar numbers Sunday 1 through Saturday 7, so (day + 5) % 7 counts days back to
        // Monday: Monday gives 0, Wednesday gives 9 % 7 = 2 and Sunday gives 6.
        int i = (instance.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        Date dateDaysAgo = DateFormatUtils.getDateDaysAgo(i);
        // Both fields are written with dateFormat; onClick splits them on dots into year, month
        // and day, and loadStatistics turns the dots into dashes, so both depend on that form.
        startTimeText.setText(DateFormatUtils.dateFormat.format(dateDaysAgo));
        startTimeText.setOnClickListener(this);
        endTimeText.setText(DateFormatUtils.dateFormat.format(new Date()));
        endTimeText.setOnClickListener(this);
        // With the feature enabled the state tab is hidden.
        if (CommonUtils.isFeatureEnabled()) {
            deviceStateView.setVisibility(View.GONE);
        }
        areaDataView.setOnClickListener(this);
        deviceStateView.setOnClickListener(this);
        deviceModelView.setOnClickListener(this);
        deviceBrandView.setOnClickListener(this);
        areaDataItemLayout = (LinearLayout) rootView.findViewById(com.pelralia.coldchain.hiron.R.id.area_item);
        recyclerView = (RecyclerView) rootView.findViewById(com.pelralia.coldchain.hiron.R.id.rv_message);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        statisticsAdapter = new DeviceStatisticsAdapter();
        recyclerView.setAdapter(statisticsAdapter);
        statisticsAdapter.setItemClickListener(new ItemClickListener<DevicesAreaDataItem>() {
            @Override
            public void onItemLongClick(DevicesAreaDataItem item) {

            }

            @Override
            public void onItemClick(DevicesAreaDataItem areaDataItem) {

                // Opens the inspection list for the tapped row, passing its name and type.
                DevicelistInspectionActivity.start(getActivity(), areaDataItem.getName(), areaDataItem.getType());
            }
        });
        barChartLayout = (RelativeLayout) rootView.findViewById(com.pelralia.coldchain.hiron.R.id.bar_chart_item);
        emptyView = (EmptyView) rootView.findViewById(R.id.empty);
        emptyView.setVisibility(View.GONE);
        pieChart = (PieChart) rootView.findViewById(com.pelralia.coldchain.hiron.R.id.bar_chart);
        chartHelper = new DevicePieChart(pieChart, getContext());
        chartHelper.initChart();
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads through loadStatistics; the spinner is stopped by the next
                // refreshContent call.
                loadStatistics();
            }
        });
        int roleType = UserPreferences.getInstance().getRoleType();
        // For role types 3 and 6 the area tab and its divider are hidden and tab 1 starts
        // selected; other roles start on the area tab.
        if (roleType == 3 || roleType == 6) {
            areaDataView.setVisibility(View.GONE);
            rootView.findViewById(com.pelralia.coldchain.hiron.R.id.areaDataRightLine).setVisibility(View.GONE);
            selectTab(1);
        } else {
            areaDataView.setVisibility(View.VISIBLE);
            rootView.findViewById(com.pelralia.coldchain.hiron.R.id.areaDataRightLine).setVisibility(View.VISIBLE);
            selectTab(0);
        }

    }

    private void selectTab(int selectedIndex) {
        // The tab views' selected states mirror selectedTab, and areaDataView.isSelected then
        // picks between the list and the chart layout.
        selectedTab = selectedIndex;
        areaDataView.setSelected(selectedTab == 0);
        deviceStateView.setSelected(selectedTab == 1);
        deviceModelView.setSelected(selectedTab == 2);
        deviceBrandView.setSelected(selectedTab == 3);
        if (areaDataView.isSelected()) {
            areaDataItemLayout.setVisibility(View.VISIBLE);
            barChartLayout.setVisibility(View.GONE);
            // Area rows are requested only when none are cached, so switching back to tab 0 reuses
            // them.
            if (areaDataItems == null) {
                loadStatistics();
            }
        } else {
            areaDataItemLayout.setVisibility(View.GONE);
            barChartLayout.setVisibility(View.VISIBLE);
            // A chart tab first needs legend labels; once showNames stores them it requests
            // statistics if none are cached.
            if(legendLabels == null) {
                ((DeviceDataPresenter) presenter).loadColors(this);
            }
        }
        // Draws whatever is cached for the new tab right away, so a chart tab shows the empty view
        // until its data arrives.
        refreshContent();
    }

    private void refreshContent() {
        // A pull reloads from any tab, so the swipe spinner is stopped whichever tab is shown.
        refreshLayout.setRefreshing(false);
        switch (selectedTab) {
            case 0:
                // A null row list is passed on as null; the empty view and chart are not touched
                // here because selectTab has hidden the chart layout for this tab.
                if(areaDataItems == null) {
                    statisticsAdapter.setItems(null);
                } else {
                    statisticsAdapter.setItems(areaDataItems);
                }
                // Each chart tab draws its part of statisticsData only when that part and its data
                // list exist and are non-empty; otherwise the empty view replaces the pie chart.
                break;            case 1:
                if (statisticsData != null && statisticsData.getState() != null && statisticsData.getState().getData() != null && statisticsData.getState().getData().size() != 0) {
                    emptyView.setVisibility(View.GONE);
                    pieChart.setVisibility(View.VISIBLE);
                    chartHelper.showStatistics(statisticsData.getState().getData(), legendLabels);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    pieChart.setVisibility(View.GONE);
                }
                break;
            case 2:
                if (statisticsData != null && statisticsData.getModel() != null && statisticsData.getModel().getData() != null && statisticsData.getModel().getData().size() != 0) {
                    emptyView.setVisibility(View.GONE);
                    pieChart.setVisibility(View.VISIBLE);
                    chartHelper.showStatistics(statisticsData.getModel().getData(), legendLabels);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    pieChart.setVisibility(View.GONE);
                }
                break;            case 3:
                if (statisticsData != null && statisticsData.getBrand() != null && statisticsData.getBrand().getData() != null && statisticsData.getBrand().getData().size() != 0) {
                    emptyView.setVisibility(View.GONE);
                    pieChart.setVisibility(View.VISIBLE);
                    chartHelper.showStatistics(statisticsData.getBrand().getData(), legendLabels);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    pieChart.setVisibility(View.GONE);
                }
                break;
        }
    }

    protected DeviceDataPresenter newPresenter(@Nullable Bundle savedInstanceState) {
        return new DeviceDataPresenter();
    }

    private void showStartTimePicker(Calendar startDate, Calendar minDate, Calendar maxDate) {
        // A new picker is built on every tap; the type array enables only the year, month and day
        // columns.
        startTimePicker = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // A confirmed date rewrites the start field and reloads with the new range.
                startTimeText.setText(DateFormatUtils.dateFormat.format(date));
                loadStatistics();
            }
        }).setDate(startDate)
                .setRangDate(minDate, maxDate)
                .setTitleText(getResources().getString(com.pelralia.coldchain.hiron.R.string.begin_time1))
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel(getResources().getString(com.pelralia.coldchain.hiron.R.string.year), getResources().getString(com.pelralia.coldchain.hiron.R.string.month), getResources().getString(com.pelralia.coldchain.hiron.R.string.day), getResources().getString(com.pelralia.coldchain.hiron.R.string.hour), getResources().getString(com.pelralia.coldchain.hiron.R.string.minute), getResources().getString(com.pelralia.coldchain.hiron.R.string.second))
                .setCancelText(getResources().getString(com.pelralia.coldchain.hiron.R.string.cancel))
                .setSubmitText(getResources().getString(com.pelralia.coldchain.hiron.R.string.confirm))
                .setContentSize(18)
                .setSubmitColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.green_text))
                .setCancelColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.green_text))
                .isCyclic(false)
                .isCenterLabel(false)
                .setLineSpacingMultiplier(2.0F)
                .build();
    }

    private void showEndTimePicker(Calendar startDate, Calendar minDate, Calendar maxDate) {
        endTimePicker = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // A confirmed date rewrites the end field and reloads with the new range.
                endTimeText.setText(DateFormatUtils.dateFormat.format(date));
                loadStatistics();
            }
        }).setDate(startDate)
                .setRangDate(minDate, maxDate)
                .setTitleText(getResources().getString(com.pelralia.coldchain.hiron.R.string.end_time))
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel(getResources().getString(com.pelralia.coldchain.hiron.R.string.year), getResources().getString(com.pelralia.coldchain.hiron.R.string.month), getResources().getString(com.pelralia.coldchain.hiron.R.string.day), getResources().getString(com.pelralia.coldchain.hiron.R.string.hour), getResources().getString(com.pelralia.coldchain.hiron.R.string.minute), getResources().getString(com.pelralia.coldchain.hiron.R.string.second))
                .setCancelText(getResources().getString(com.pelralia.coldchain.hiron.R.string.cancel))
                .setSubmitText(getResources().getString(com.pelralia.coldchain.hiron.R.string.confirm))
                .setContentSize(18)
                .setSubmitColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.green_text))
                .setCancelColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.green_text))
                .isCyclic(false)
                .isCenterLabel(false)
                .setLineSpacingMultiplier(2.0F)
                .build();
    }

    /**
     * The dot is escaped in the regex because a bare dot would match every character; a Y.M.D text
     * is sent as Y-M-D.
     */
    private void loadStatistics() {
        ((DeviceDataPresenter) presenter).loadInspectionData(this, startTimeText.getText().toString().replaceAll("\\.", "-"), endTimeText.getText().toString().replaceAll("\\.", "-"));
    }

    @Override
    public void showDeviceData(DeviceDataList statistics) {
        // Replaces the cached chart data and redraws the selected tab; on the area tab this only
        // refreshes the list.
        statisticsData = statistics;
        refreshContent();
    }

    @Override
    protected BaseView createView() {
        return getViewInterface();
    }

    @Override
    protected BasePresenter createPresenter(@Nullable Bundle savedInstanceState) {
        return newPresenter(savedInstanceState);
    }

    @Override
    public void showNames(List<String> nameList) {
        legendLabels = nameList;
        // Statistics are requested here only when none are cached. When a reload has already
        // supplied them, they are drawn with the labels.
        if(statisticsData == null) {
            ((DeviceDataPresenter) presenter).loadDeviceStatistics(this);
        } else {
            refreshContent();
        }
    }

    @Override
    public void showAreaData(List<DevicesAreaDataItem> items) {
        // Stores the rows even when another tab is shown; refreshContent puts them in the adapter
        // only while tab 0 is selected.
        areaDataItems = items;
        refreshContent();
    }

    @Override
    public void onClick(View v) {
        // Every click, the date fields included, plays the press animation first.
        AnimationHelper.playPressAnimation(v, null);

        switch (v.getId()) {
            case com.pelralia.coldchain.hiron.R.id.area_data:
                selectTabIfChanged(0);
                break;

            case com.pelralia.coldchain.hiron.R.id.device_state:
                selectTabIfChanged(1);
                break;

            case com.pelralia.coldchain.hiron.R.id.device_model:
                selectTabIfChanged(2);
                break;

            case com.pelralia.coldchain.hiron.R.id.device_brand:
                selectTabIfChanged(3);
                break;
            case com.pelralia.coldchain.hiron.R.id.start_time:
                // Falls back to now when the start text is empty or fails to parse.
                Calendar startDate = Calendar.getInstance();
                String beginTime = startTimeText.getText().toString();
                if (!TextUtils.isEmpty(beginTime)) {
                    try {
                        startDate.setTime(DateFormatUtils.dateFormat.parse(beginTime));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                // An open picker is dismissed before a new one replaces the field.
                if (startTimePicker != null && startTimePicker.isShowing()) {
                    startTimePicker.dismiss();
                }
                Calendar minDate = Calendar.getInstance();
                minDate.set(2017, 0, 1);
                Calendar maxDate = Calendar.getInstance();
                // The end field is split on dots and each part read as a number, which needs the
                // year.month.day form that dateFormat writes.
                String[] endStr = endTimeText.getText().toString().split("\\.");
                int ye_l = Integer.valueOf(endStr[0]).intValue();
                int mon_l = Integer.valueOf(endStr[1]).intValue();
                int day_l = Integer.valueOf(endStr[2]).intValue();
                // Calendar months count from 0, hence the minus one; this upper bound keeps the
                // chosen start from passing the end date.
                maxDate.set(ye_l, mon_l - 1, day_l);
                showStartTimePicker(startDate, minDate, maxDate);
                startTimePicker.show();
                break;

            case com.pelralia.coldchain.hiron.R.id.end_time:
                // Falls back to now when the end text is empty or fails to parse.
                Calendar endDate = Calendar.getInstance();
                String endTime = endTimeText.getText().toString();
                if (!TextUtils.isEmpty(endTime)) {
                    try {
                        endDate.setTime(DateFormatUtils.dateFormat.parse(endTime));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                if (endTimePicker != null && endTimePicker.isShowing()) {
                    endTimePicker.dismiss();
                }
                Calendar minYearDate = Calendar.getInstance();
                String[] beginStr = startTimeText.getText().toString().split("\\.");
                int ye = Integer.valueOf(beginStr[0]).intValue();
                int mon = Integer.valueOf(beginStr[1]).intValue();
                int day = Integer.valueOf(beginStr[2]).intValue();
                // The start field gives the earliest allowed end, mirroring the start picker's
                // upper bound, with the month shifted to count from 0.
                minYearDate.set(ye, mon - 1, day);
                Calendar maxYaerDate = Calendar.getInstance();
                maxYaerDate.set(2100, 11, 31);
                showEndTimePicker(endDate, minYearDate, maxYaerDate);
                endTimePicker.show();
                break;
        }
    }

    private void selectTabIfChanged(int index) {
        // Tapping the current tab does nothing, so no repeat fetch or redraw happens.
        if (selectedTab != index) {
            selectTab(index);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache makes the next showNames request fresh statistics once the view is
        // recreated; labels and area rows are kept.
        statisticsData = null;
    }

    public void reloadOnVisible() {
        // presenter is null until the view exists, so a reload asked for early by the pager is
        // dropped.
        if (presenter != null) {
            loadStatistics();
            // The cache is cleared before the request, so a redraw before the answer shows the
            // empty view on chart tabs.
            statisticsData = null;
            ((DeviceDataPresenter) presenter).loadDeviceStatistics(this);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Each time the pager makes this page visible, both the range data and the chart
            // statistics are reloaded.
            reloadOnVisible();
        }
    }

    protected DeviceDataView getViewInterface() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return com.pelralia.coldchain.hiron.R.layout.fragment_device_data_statistics;
    }

}

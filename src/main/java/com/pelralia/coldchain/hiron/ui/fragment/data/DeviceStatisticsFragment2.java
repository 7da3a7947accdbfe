/*
 * Shows three tabbed statistics views in one fragment: a polling list and a check list, each
 * filtered by a start and end day, and two pie charts of device data. Tab clicks go through
 * switchTab to selectTab, which marks one tab selected, asks the DeviceCheckPresenter for that
 * tab's data the first time it is shown, toggles the content areas and calls refreshContent. The
 * presenter answers through the DeviceCheckView callbacks, which store each result in a field and
 * call refreshContent again, and refreshContent draws only what belongs to currentTab. The date
 * texts also serve as the query range: the pickers rewrite them and trigger a reload, and the load
 * methods read them back.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.devicedata.DeviceDataList;
import com.pelralia.coldchain.hiron.data.bean.devicedata.DevicesAreaDataItem;
import com.pelralia.coldchain.hiron.data.bean.devicedata.DevicesDataCheckItem;
import com.pelralia.coldchain.hiron.storage.UserPreferences;
import com.pelralia.coldchain.hiron.ui.activity.data.DevicelistInspectionActivity;
import com.pelralia.coldchain.hiron.ui.activity.data.DevicelistInspectionYeWuYuanActivity;
import com.pelralia.coldchain.hiron.ui.activity.data.SummerPollingActivity;
import com.pelralia.coldchain.hiron.ui.adapter.DeviceStatisticsAdapter;
import com.pelralia.coldchain.hiron.ui.adapter.DeviceStatisticsCheckAdapter;
import com.pelralia.coldchain.hiron.ui.base.BaseFragment;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;
import com.pelralia.coldchain.hiron.ui.fragment.data.chart.DevicePieChart;
import com.pelralia.coldchain.hiron.ui.fragment.data.presenter.DeviceCheckPresenter;
import com.pelralia.coldchain.hiron.ui.fragment.data.view.DeviceCheckView;
import com.pelralia.coldchain.hiron.util.AnimationHelper;
import com.pelralia.coldchain.hiron.util.DateFormatUtils;
import com.pelralia.coldchain.hiron.widget.EmptyView;
import com.pelralia.coldchain.hiron.widget.ItemClickListener;
import com.github.mikephil.charting.charts.PieChart;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own DeviceCheckView by default, with the view coming from getStatisticsView and the
 * presenter from newPresenter; every presenter call here casts the base presenter field to
 * DeviceCheckPresenter.
 */
public class DeviceStatisticsFragment2 extends BaseFragment implements View.OnClickListener, DeviceCheckView {

    private View pollingTab;
    private View checkTab;
    private View deviceTab;
    private LinearLayout pollingLayout;
    private SwipeRefreshLayout pollingRefresh;
    private RecyclerView pollingList;
    private TextView pollingStartText;
    private TextView pollingEndText;
    private TimePickerView pollingStartPicker;
    private TimePickerView pollingEndPicker;
    private DeviceStatisticsAdapter pollingAdapter;

    private LinearLayout checkLayout;
    private SwipeRefreshLayout checkRefresh;
    private RecyclerView checkList;
    private TextView checkStartText;
    private TextView checkEndText;
    private TimePickerView checkStartPicker;
    private TimePickerView checkEndPicker;
    private DeviceStatisticsCheckAdapter checkAdapter;

    private ScrollView chartScroll;
    private EmptyView emptyView;
    private PieChart modelPieChart;
    private PieChart brandPieChart;
    private RelativeLayout signLayout;
    private TextView roadNumText;
    private DevicePieChart modelChartHelper;
    private DevicePieChart brandChartHelper;

    /**
     * Set once in initViews from the role type. When false the check views are never looked up, so
     * the check fields stay null and every check-related step is guarded by this flag.
     */
    private boolean showCheckTab;
    /**
     * Holds 1 for polling, 2 for check or 3 for the device charts, as set by selectTab; it stays
     * zero until initViews calls selectTab(1).
     */
    int currentTab;
    /**
     * Null means polling data was never delivered. selectTab requests data only while this is
     * null, so a delivered list, even an empty one, stops further automatic loads on tab switches.
     */
    private List<DevicesAreaDataItem> areaDataList;
    /**
     * Works like areaDataList but for the check tab: null means not yet loaded, and any delivered
     * list suppresses the load in selectTab.
     */
    private List<DevicesDataCheckItem> checkDataList;
    /**
     * Statistics behind both charts. reload and onDestroyView reset it to null, and showNames
     * treats null as the signal to request statistics again.
     */
    private DeviceDataList deviceData;
    /**
     * Names passed to both chart helpers with the data. While this is null, selecting the device
     * tab asks the presenter for them.
     */
    private List<String> selectedItems;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_device_data_statistics2;
    }

    @Override
    protected BasePresenter createPresenter(@Nullable Bundle savedInstanceState) {
        // Delegates to newPresenter so a subclass can supply the presenter; its return type keeps
        // it a DeviceCheckPresenter, which the load calls depend on.
        return newPresenter(savedInstanceState);
    }

    @Override
    protected BaseView createView() {
        return getStatisticsView();
    }

    public static DeviceStatisticsFragment2 newInstance() {
        return new DeviceStatisticsFragment2();
    }

    @Override
    protected void initViews(View v, @Nullable Bundle savedInstanceState) {
        pollingTab = v.findViewById(R.id.statisticsPolling);
        checkTab = v.findViewById(R.id.statisticsCheck);
        deviceTab = v.findViewById(R.id.deviceData);
        pollingTab.setOnClickListener(this);
        checkTab.setOnClickListener(this);
        deviceTab.setOnClickListener(this);
        // The check tab is hidden for role types 6 and 3
        showCheckTab = !(UserPreferences.getInstance().getRoleType() == 6 || UserPreferences.getInstance().getRoleType() == 3);
        // Hiding both the tab and its divider keeps the check tab out of reach, which is why
        // initCheckViews can be skipped here.
        if (!showCheckTab) {
            checkTab.setVisibility(View.GONE);
            v.findViewById(R.id.checkLine).setVisibility(View.GONE);
        } else {
            initCheckViews(v);
        }
        // Polling and chart views are set up for every role and must exist before selectTab runs,
        // because it touches pollingLayout and chartScroll.
        initPollingViews(v);
        initChartViews(v);
        // Opens on the polling tab, which triggers the first polling load because areaDataList is
        // still null at this point.
        selectTab(1);
    }

    private void initPollingViews(View v) {
        pollingStartText = (TextView) v.findViewById(R.id.polling_start_time);
        pollingEndText = (TextView) v.findViewById(R.id.polling_end_time);
        // The default range is the last seven days: the start text gets today minus seven days and
        // the end text gets today, both in DateFormatUtils.dateFormat, whose dot-separated parts
        // onClick later splits.
        Calendar nowDate = Calendar.getInstance();
        nowDate.add(Calendar.DAY_OF_YEAR, -7);
        pollingStartText.setText(DateFormatUtils.dateFormat.format(nowDate.getTime()));
        pollingStartText.setOnClickListener(this);
        pollingEndText.setText(DateFormatUtils.dateFormat.format(new Date()));
        pollingEndText.setOnClickListener(this);
        pollingRefresh = (SwipeRefreshLayout) v.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.srl_layout);
        pollingLayout = (LinearLayout) v.findViewById(R.id.polling_item);
        pollingList = (RecyclerView) v.findViewById(R.id.rv_message);
        pollingList.setLayoutManager(new LinearLayoutManager(getContext()));
        pollingAdapter = new DeviceStatisticsAdapter();
        pollingList.setAdapter(pollingAdapter);
        // A tap opens a detail screen and passes the displayed range text unchanged, dots
        // included. Items of type 4 go to a separate activity through start; all others use
        // startWithTimes.
        pollingAdapter.setItemClickListener(new ItemClickListener<DevicesAreaDataItem>() {
            @Override
            public void onItemClick(DevicesAreaDataItem item) {
                if(item.getType()==4){
                    DevicelistInspectionYeWuYuanActivity.start(getActivity(), item.getName(), item.getType(), pollingStartText.getText().toString(), pollingEndText.getText().toString());
                }else {
                    DevicelistInspectionActivity.startWithTimes(getActivity(), item.getName(), item.getType(), pollingStartText.getText().toString(), pollingEndText.getText().toString());
                }
            }

            @Override
            public void onItemLongClick(DevicesAreaDataItem item) {

            }
        });
        // A pull reloads with the current range texts, and the spinner stops when showAreaData
        // leads to refreshContent.
        pollingRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPollingData();
            }
        });
    }

    /**
     * Mirrors initPollingViews for the check list, with the same seven-day default range, and runs
     * only when showCheckTab is true.
     */
    private void initCheckViews(View v) {
        checkStartText = (TextView) v.findViewById(R.id.check_start_time);
        checkEndText = (TextView) v.findViewById(R.id.check_end_time);
        Calendar nowDate = Calendar.getInstance();
        nowDate.add(Calendar.DAY_OF_YEAR, -7);
        checkStartText.setText(DateFormatUtils.dateFormat.format(nowDate.getTime()));
        checkStartText.setOnClickListener(this);
        checkEndText.setText(DateFormatUtils.dateFormat.format(new Date()));
        checkEndText.setOnClickListener(this);
        checkRefresh = (SwipeRefreshLayout) v.findViewById(R.id.srl_layout2);
        checkLayout = (LinearLayout) v.findViewById(R.id.check_item);
        checkList = (RecyclerView) v.findViewById(R.id.rv_message2);
        checkList.setLayoutManager(new LinearLayoutManager(getContext()));
        checkAdapter = new DeviceStatisticsCheckAdapter();
        checkList.setAdapter(checkAdapter);
        checkAdapter.setItemClickListener(new ItemClickListener<DevicesDataCheckItem>() {
            @Override
            public void onItemClick(DevicesDataCheckItem item) {
                // Items of type 4 do nothing on tap; all others open SummerPollingActivity with
                // the current check range texts.
                if(item.getType()!=4){
                    SummerPollingActivity.start(getActivity(), item.getName(), item.getType(), checkStartText.getText().toString(), checkEndText.getText().toString());
                }
            }

            @Override
            public void onItemLongClick(DevicesDataCheckItem item) {

            }
        });
        checkRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCheckData();
            }
        });
    }

    /**
     * Builds one DevicePieChart helper per chart and initialises both here, before any data
     * arrives; refreshContent reuses them for every later redraw.
     */
    private void initChartViews(View v) {
        chartScroll = (ScrollView) v.findViewById(R.id.bar_chart_item);
        emptyView = (EmptyView) v.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.empty);
        emptyView.setVisibility(View.GONE);
        modelPieChart = (PieChart) v.findViewById(R.id.bar_chart);
        brandPieChart = (PieChart) v.findViewById(R.id.bar_chart2);
        signLayout = (RelativeLayout) v.findViewById(R.id.signRel);
        roadNumText = (TextView) v.findViewById(R.id.roadNum);
        modelChartHelper = new DevicePieChart(modelPieChart, getContext());
        modelChartHelper.initChart();
        brandChartHelper = new DevicePieChart(brandPieChart, getContext());
        brandChartHelper.initChart();
    }

    /**
     * Called by initViews and switchTab with 1, 2 or 3. After setting currentTab, the later steps
     * work from each tab's selected state rather than from the position.
     */
    private void selectTab(int position) {
        currentTab = position;
        pollingTab.setSelected(currentTab == 1);
        checkTab.setSelected(currentTab == 2);
        deviceTab.setSelected(currentTab == 3);
        // Loads happen only while the cached field is null, so returning to a tab reuses its data;
        // a new date range comes in through the pickers or pull to refresh instead.
        if (pollingTab.isSelected() && areaDataList == null) {
            loadPollingData();
        }
        // The showCheckTab test keeps this branch away from check fields that were never
        // initialised when the tab is hidden.
        if (showCheckTab && checkTab.isSelected() && checkDataList == null) {
            loadCheckData();
        }
        // Device data starts with the name list: loadColors is requested while selectedItems is
        // null, and showNames then asks for statistics if deviceData is still missing.
        if (deviceTab.isSelected() && selectedItems == null) {
            ((DeviceCheckPresenter) presenter).loadColors(this);
        }
        pollingLayout.setVisibility(pollingTab.isSelected() ? View.VISIBLE : View.GONE);
        if (showCheckTab) {
            checkLayout.setVisibility(checkTab.isSelected()? View.VISIBLE : View.GONE);
        }
        chartScroll.setVisibility(deviceTab.isSelected() ? View.VISIBLE : View.GONE);
        // Redraws at once from the cached field, so a tab whose data has already arrived shows it
        // without waiting for the presenter.
        refreshContent();
    }

    /**
     * Draws only the data for currentTab. The show callbacks store results for any tab, so data
     * for a hidden tab waits in its field until selectTab calls this method again.
     */
    private void refreshContent() {
        switch (currentTab){
            case 1:
                // Stops the swipe spinner on every redraw of this tab, including the one selectTab
                // triggers before any data has arrived.
                pollingRefresh.setRefreshing(false);
                if (areaDataList == null) {
                    // While nothing is loaded, null is passed to the adapter; the cast gives that
                    // null argument a List type.
                    pollingAdapter.setItems((List<DevicesAreaDataItem>) null);
                } else {
                    pollingAdapter.setItems(areaDataList);
                }
                break;
            case 2:
                checkRefresh.setRefreshing(false);
                if (checkDataList == null) {
                    checkAdapter.setItems((List<DevicesDataCheckItem>) null);
                } else {
                    checkAdapter.setItems(checkDataList);
                }
                break;
            case 3:
                // With no brand entries the method returns and leaves the chart area as it was.
                // Otherwise the empty view is hidden and both charts and the sign row are shown.
                if (deviceData == null || deviceData.getBrand() == null || deviceData.getBrand().getData() == null
                        || deviceData.getBrand().getData().size() == 0){
                    return;
                }
                emptyView.setVisibility(View.GONE);
                modelPieChart.setVisibility(View.VISIBLE);
                brandPieChart.setVisibility(View.VISIBLE);
                signLayout.setVisibility(View.VISIBLE);
                // Both helpers get the same selectedItems, which is still null if the statistics
                // were drawn before any names arrived.
                modelChartHelper.showStatistics(deviceData.getModel().getData(), selectedItems);
                brandChartHelper.showStatistics(deviceData.getBrand().getData(), selectedItems);
                // The unsigned count is appended straight after the localized label, so a count of
                // 5 shows as the label followed by 5.
                roadNumText.setText(getResources().getString(R.string.unsign_num)+deviceData.getUnSign());
                break;
        }
    }

    /**
     * Builds a fresh day-only picker on every call. The boolean array turns on year, month and day
     * and turns off hour, minute and second, and setRangDate limits the choice to startData
     * through endData. On confirm, the chosen day replaces the start text and polling data
     * reloads.
     */
    private void showPollingStartPicker(Calendar selectedData,Calendar startData, Calendar endData) {
        pollingStartPicker = new TimePickerView.Builder(getActivity(),  new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                pollingStartText.setText(DateFormatUtils.dateFormat.format(date));
                loadPollingData();
            }
        }).setDate(selectedData).setRangDate(startData, endData).setTitleText(getResources().getString(R.string.begin_time1))
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel(getResources().getString(R.string.year), getResources().getString(R.string.month), getResources().getString(R.string.day), getResources().getString(R.string.hour), getResources().getString(R.string.minute), getResources().getString(R.string.second))
                .setCancelText(getResources().getString(R.string.cancel)).setSubmitText(getResources().getString(R.string.confirm)).setContentSize(18)
                .setSubmitColor(getResources().getColor(R.color.green_text)).setCancelColor(getResources().getColor(R.color.green_text)).isCyclic(false).isCenterLabel(false).setLineSpacingMultiplier(2f).build();
    }

    /**
     * Same as showPollingStartPicker but writes the end text. onClick passes the current start day
     * as the lower bound, so the end cannot be picked before the start.
     */
    private void showPollingEndPicker(Calendar selectedData,Calendar startData, Calendar endData) {
        pollingEndPicker = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                pollingEndText.setText(DateFormatUtils.dateFormat.format(date));
                loadPollingData();
            }
        }).setDate(selectedData).setRangDate(startData, endData).setTitleText(getResources().getString(R.string.end_time))
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel(getResources().getString(R.string.year), getResources().getString(R.string.month), getResources().getString(R.string.day), getResources().getString(R.string.hour), getResources().getString(R.string.minute), getResources().getString(R.string.second))
                .setCancelText(getResources().getString(R.string.cancel)).setSubmitText(getResources().getString(R.string.confirm)).setContentSize(18)
                .setSubmitColor(getResources().getColor(R.color.green_text)).setCancelColor(getResources().getColor(R.color.green_text)).isCyclic(false).isCenterLabel(false).setLineSpacingMultiplier(2f).build();
    }

    /**
     * Check-list counterpart of showPollingStartPicker: confirming rewrites checkStartText and
     * calls loadCheckData with the new range.
     */
    private void showCheckStartPicker(Calendar selectedData,Calendar startData, Calendar endData) {
        checkStartPicker = new TimePickerView.Builder(getActivity(),  new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                checkStartText.setText(DateFormatUtils.dateFormat.format(date));
                loadCheckData();
            }
        }).setDate(selectedData).setRangDate(startData, endData).setTitleText(getResources().getString(R.string.begin_time1))
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel(getResources().getString(R.string.year), getResources().getString(R.string.month), getResources().getString(R.string.day), getResources().getString(R.string.hour), getResources().getString(R.string.minute), getResources().getString(R.string.second))
                .setCancelText(getResources().getString(R.string.cancel)).setSubmitText(getResources().getString(R.string.confirm)).setContentSize(18)
                .setSubmitColor(getResources().getColor(R.color.green_text)).setCancelColor(getResources().getColor(R.color.green_text)).isCyclic(false).isCenterLabel(false).setLineSpacingMultiplier(2f).build();
    }

    /**
     * Check-list counterpart of showPollingEndPicker: confirming rewrites checkEndText and reloads
     * check data.
     */
    private void showCheckEndPicker(Calendar selectedData,Calendar startData, Calendar endData) {
        checkEndPicker = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                checkEndText.setText(DateFormatUtils.dateFormat.format(date));
                loadCheckData();
            }
        }).setDate(selectedData).setRangDate(startData, endData).setTitleText(getResources().getString(R.string.end_time))
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel(getResources().getString(R.string.year), getResources().getString(R.string.month), getResources().getString(R.string.day), getResources().getString(R.string.hour), getResources().getString(R.string.minute), getResources().getString(R.string.second))
                .setCancelText(getResources().getString(R.string.cancel)).setSubmitText(getResources().getString(R.string.confirm)).setContentSize(18)
                .setSubmitColor(getResources().getColor(R.color.green_text)).setCancelColor(getResources().getColor(R.color.green_text)).isCyclic(false).isCenterLabel(false).setLineSpacingMultiplier(2f).build();
    }

    // Displayed dates use dots; requests expect dashes
    private void loadPollingData() {
        ((DeviceCheckPresenter) presenter).loadInspectionData(this,
                pollingStartText.getText().toString().replaceAll("\\.", "-"),
                pollingEndText.getText().toString().replaceAll("\\.", "-"));
    }

    /**
     * Uses the same conversion as loadPollingData, turning every dot in the check texts into a
     * dash, so a text a.b.c is sent as a-b-c.
     */
    private void loadCheckData() {
        ((DeviceCheckPresenter) presenter).loadCheckData(this,
                checkStartText.getText().toString().replaceAll("\\.", "-"),
                checkEndText.getText().toString().replaceAll("\\.", "-"));
    }

    /**
     * Returns a plain DeviceCheckPresenter; overriding this changes the presenter behind every
     * load call in this class.
     */
    protected DeviceCheckPresenter newPresenter(@Nullable Bundle savedInstanceState) {
        return new DeviceCheckPresenter();
    }

    @Override
    public void showDeviceData(DeviceDataList data) {
        // Stores the statistics and redraws, but the charts appear only while the device tab is
        // current.
        deviceData = data;
        refreshContent();
    }

    @Override
    public void showNames(List<String> items) {
        // Names are stored first so that a later redraw uses them. With no statistics yet, the
        // request chains on to loadDeviceStatistics, so names always come before statistics on
        // this path.
        selectedItems = items;
        if (deviceData == null) {
            ((DeviceCheckPresenter) presenter).loadDeviceStatistics(this);
        } else {
            // Statistics a reload brought before the names are drawn now.
            refreshContent();
        }
    }

    @Override
    public void showAreaData(List<DevicesAreaDataItem> items) {
        // Even an empty list replaces null, so selectTab will not request polling data again; the
        // redraw shows it only when tab 1 is current.
        areaDataList = items;
        refreshContent();
    }

    @Override
    public void showCheckData(List<DevicesDataCheckItem> items) {
        // Replacing null here stops selectTab from reloading check data, and the redraw shows the
        // list only on tab 2.
        checkDataList = items;
        refreshContent();
    }

    @Override
    public void onClick(View v) {
        // The press animation plays on every click, including the date texts and any id the switch
        // ignores.
        AnimationHelper.playPressAnimation(v, null);
        switch (v.getId()) {
            case R.id.statisticsPolling:
                switchTab(1);
                break;
            case R.id.statisticsCheck:
                switchTab(2);
                break;
            case R.id.deviceData:
                switchTab(3);
                break;
            case R.id.polling_start_time:
                // The picker opens on the day in the start text. If parsing fails, the calendar
                // keeps the current time and the error is only printed.
                Calendar selectedDate1 = Calendar.getInstance();
                String startTime1 = pollingStartText.getText().toString();
                if (!TextUtils.isEmpty(startTime1)) {
                    try {
                        selectedDate1.setTime(DateFormatUtils.dateFormat.parse(startTime1));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                // A picker that is still open is closed before a new one replaces the field.
                if (pollingStartPicker != null && pollingStartPicker.isShowing()) {
                    pollingStartPicker.dismiss();
                }
                // The start range runs from a fixed earliest day up to the day in the end text, so
                // the start cannot go past the end.
                Calendar startDate1 = Calendar.getInstance();
                startDate1.set(2017,0,1);
                Calendar endDate1 = Calendar.getInstance();
                // The end text must hold three dot-separated numbers. The middle one is lowered by
                // one because Calendar months count from zero, so a middle part of 3 sets Calendar
                // month 2. A text of any other shape makes split indexing or Integer.valueOf
                // throw.
                String[] times = pollingEndText.getText().toString().split("\\.");
                endDate1.set(Integer.valueOf(times[0]), Integer.valueOf(times[1]) -1, Integer.valueOf(times[2]));
                showPollingStartPicker(selectedDate1, startDate1, endDate1);
                // show acts on the picker that showPollingStartPicker has just stored in the
                // field.
                pollingStartPicker.show();
                break;
            case R.id.polling_end_time:
                Calendar selectedDate2 = Calendar.getInstance();
                String endTime2 = pollingEndText.getText().toString();
                if (!TextUtils.isEmpty(endTime2)) {
                    try {
                        selectedDate2.setTime(DateFormatUtils.dateFormat.parse(endTime2));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                if (pollingEndPicker != null && pollingEndPicker.isShowing()) {
                    pollingEndPicker.dismiss();
                }

                // The end range starts at the day in the start text and runs to a fixed far-future
                // day, mirroring the start picker's bounds.
                Calendar startDate2 = Calendar.getInstance();
                String[] times1 = pollingStartText.getText().toString().split("\\.");
                startDate2.set(Integer.valueOf(times1[0]), Integer.valueOf(times1[1]) -1, Integer.valueOf(times1[2]));
                Calendar endDate2 = Calendar.getInstance();
                endDate2.set(2100, 11, 31);
                showPollingEndPicker(selectedDate2,startDate2, endDate2);
                pollingEndPicker.show();
                break;
            // The check pickers repeat the polling logic, using the check texts and the check
            // picker fields.
            case R.id.check_start_time:
                Calendar selectedDate3 = Calendar.getInstance();
                String startTime2 = checkStartText.getText().toString();
                if (!TextUtils.isEmpty(startTime2)) {
                    try {
                        selectedDate3.setTime(DateFormatUtils.dateFormat.parse(startTime2));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                if (checkStartPicker != null && checkStartPicker.isShowing()) {
                    checkStartPicker.dismiss();
                }
                Calendar startDate3 = Calendar.getInstance();
                startDate3.set(2017,0,1);
                Calendar endDate3 = Calendar.getInstance();
                String[] times2 = checkEndText.getText().toString().split("\\.");
                endDate3.set(Integer.valueOf(times2[0]), Integer.valueOf(times2[1]) -1, Integer.valueOf(times2[2]));
                showCheckStartPicker(selectedDate3, startDate3, endDate3);
                checkStartPicker.show();
                break;
            case R.id.check_end_time:
                Calendar selectedDate4 = Calendar.getInstance();
                String endTime4 = checkEndText.getText().toString();
                if (!TextUtils.isEmpty(endTime4)) {
                    try {
                        selectedDate4.setTime(DateFormatUtils.dateFormat.parse(endTime4));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                if (checkEndPicker != null && checkEndPicker.isShowing()) {
                    checkEndPicker.dismiss();
                }

                Calendar startDate4 = Calendar.getInstance();
                String[] times3 = checkStartText.getText().toString().split("\\.");
                startDate4.set(Integer.valueOf(times3[0]), Integer.valueOf(times3[1]) -1, Integer.valueOf(times3[2]));
                Calendar endDate4 = Calendar.getInstance();
                endDate4.set(2100, 11, 31);
                showCheckEndPicker(selectedDate4, startDate4, endDate4);
                checkEndPicker.show();
                break;
            default:
        }
    }

    /**
     * Ignores a tap on the tab already shown, so no load or redraw happens. Only onClick uses this
     * method; initViews calls selectTab directly.
     */
    private void switchTab(int position) {
        if (currentTab == position) {
            return;
        }
        selectTab(position);
    }

    /**
     * Only device data and names are cleared. The polling and check lists survive a view rebuild,
     * so selectTab redraws them from cache without loading, while the device tab asks for names
     * again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        deviceData = null;
        selectedItems = null;
    }

    /**
     * Refreshes polling data and device statistics but not check data, and skips everything before
     * the presenter exists. Clearing deviceData first means a later showNames requests statistics
     * instead of redrawing stale ones.
     */
    public void reload() {
        if (presenter != null) {
            loadPollingData();
            deviceData = null;
            ((DeviceCheckPresenter) presenter).loadDeviceStatistics(this);
        }
    }

    /**
     * Every time the fragment becomes visible, reload runs, so polling and device data are fetched
     * again on each return.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            reload();
        }
    }

    /**
     * The fragment is its own view by default, and createView hands it to the base class.
     */
    protected DeviceCheckView getStatisticsView() {
        return this;
    }
}

/*
 * Draws a device's temperature history as a line chart with day, week and month tabs, and shows
 * the time and reading at the point the chart is scrolled to. showTab picks a tab, and
 * showChartData either draws the cached list for that tab or asks TempChartPresenter.loadTempChart
 * for it. showTempChart, this fragment's TempChartView callback, stores the returned list and
 * draws it. Nothing is loaded until a terminal serial is known, either from the activity's
 * DeviceInfo or from a sticky DeviceInfo event, which also resets the view to the day tab. The
 * caches are emptied in onDestroyView.
 */
package com.pelralia.coldchain.hiron.ui.fragment.device.state;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.bus.BusEvent;
import com.pelralia.coldchain.hiron.bus.EventBus;
import com.pelralia.coldchain.hiron.data.bean.Temperature;
import com.pelralia.coldchain.hiron.data.bean.device.DeviceInfo;
import com.pelralia.coldchain.hiron.ui.activity.device.DeviceDetailActivity;
import com.pelralia.coldchain.hiron.ui.base.BaseFragment;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;
import com.pelralia.coldchain.hiron.ui.fragment.device.request.TempChartPresenter;
import com.pelralia.coldchain.hiron.ui.fragment.device.view.TempChartView;
import com.pelralia.coldchain.hiron.util.AnimationHelper;
import com.pelralia.coldchain.hiron.util.StringHelper;
import com.pelralia.coldchain.hiron.widget.MyChartView;
import com.pelralia.coldchain.hiron.widget.chart.TemperatureChart;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TemperatureFragment extends BaseFragment implements View.OnClickListener,TempChartView{

    public static TemperatureFragment newInstance(){
        return new TemperatureFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_temp_chart;
    }

    @Override
    protected BasePresenter createPresenter(@Nullable Bundle extra) {
        return createTemperaturePresenter(extra);
    }

    @Override
    protected BaseView createView() {
        return createTemperatureView();
    }

    // tab modes: 1 = day, 2 = week, 4 = month
    @Override
    public void showTempChart(List<Temperature> datas,int tabIndex) {
        // Each delivered list is stored in its tab's cache before it is drawn, so switching back
        // to that tab reuses it without calling the presenter again. An index other than 1, 2 or 4
        // is ignored.
        switch (tabIndex){
            case 1:
                dayData = datas;
                chart.setData(dayData,tabIndex);
                break;
            case 2:
                weekData = datas;
                chart.setData(weekData,tabIndex);
                break;
            case 4:
                monthData = datas;
                chart.setData(monthData,tabIndex);
                break;
        }
    }

    protected TempChartPresenter createTemperaturePresenter(@Nullable Bundle extra) {
        return new TempChartPresenter();
    }

    /**
     * This returns the fragment itself, so the presenter's view is this fragment and results come
     * back through showTempChart.
     */
    protected TempChartView createTemperatureView(){
        return this;
    }

    private View dayTab;
    private View weekTab;
    private View monthTab;

    private TextView lastTimeText;

    private List<Temperature> dayData;
    private List<Temperature> weekData;
    private List<Temperature> monthData;

    private TemperatureChart chart;

    /**
     * The value starts empty, which makes showTab skip loading until a DeviceInfo supplies a
     * serial.
     */
    private String terminalSn = "";

    @Override
    protected void initViews(View rootView,Bundle savedInstanceState) {
        dayTab = rootView.findViewById(R.id.tv_day);
        weekTab = rootView.findViewById(R.id.tv_week);
        monthTab = rootView.findViewById(R.id.tv_month);

        lastTimeText = (TextView) rootView.findViewById(R.id.tv_last_time);

        dayTab.setOnClickListener(this);
        weekTab.setOnClickListener(this);
        monthTab.setOnClickListener(this);

        chart = new TemperatureChart((MyChartView) rootView.findViewById(R.id.line_chart));
        // The listener reads the tabIndex field when it is called, so it picks the list of
        // whichever tab is selected at scroll time.
        chart.setScrollListener(new TemperatureChart.OnIndexScrollListener() {
            @Override
            public void onIndexChanged(int index) {
                switch (tabIndex){
                    case 1:
                        showLastTemperature(dayData, index);
                        break;
                    case 2:
                        showLastTemperature(weekData, index);
                        break;
                    case 4:
                        showLastTemperature(monthData, index);
                        break;
                }
            }
        });

        // The serial is read from the activity after registering; a sticky event can set it as
        // well.
        EventBus.getDefaultBus().register(this);
        DeviceDetailActivity activity = (DeviceDetailActivity) getActivity();
        if(activity != null){
            DeviceInfo deviceInfo = activity.getDeviceInfo();
            if(deviceInfo != null){
                terminalSn = deviceInfo.getTerminalSN();
            }
        }

        showTab(1);
    }

    /**
     * Any failure, such as a null list before data arrives or an index out of range, is caught and
     * clears the text. The value follows the status screen's rules: -127 shows E0, 0.04 shows "-",
     * and 18.26 shows "18.3" plus the unit. It is placed after the point's time, formatted with
     * the date_format_temp pattern.
     */
    private void showLastTemperature(List<Temperature> datas, int index) {
        try {
            String temp;
            if (datas.get(index).getTemp() == -127) {
                temp = "E0";
            } else {
                DecimalFormat decimalFormat = new DecimalFormat("###,###,###,##0.0");
                temp = decimalFormat.format(datas.get(index).getTemp());
                if (temp.equals("0.0")) {
                    temp = "-";
                } else {
                    temp += getResources().getString(R.string.temp_unit);
                }
            }
            String lastInfo = new SimpleDateFormat(getResources().getString(R.string.date_format_temp),
                    Locale.getDefault())
                    .format(new Date(datas.get(index).getTime()))
                    + " " + temp;
            lastTimeText.setText(lastInfo);
        } catch (Exception e) {
            e.printStackTrace();
            lastTimeText.setText("");
        }
    }

    /**
     * This field is package-private and is 0 until the first showTab. The scroll listener also
     * reads it.
     */
    int tabIndex;

    private void showTab(int index){
        Log.i("GifHeaderParser","showTag = "+index);
        tabIndex = index;
        // For the values 1, 2 and 4, exactly one tab is marked selected.
        dayTab.setSelected(tabIndex == 1);
        weekTab.setSelected(tabIndex == 2);
        monthTab.setSelected(tabIndex == 4);

        //终端id不存在，不显示图表
        if(StringHelper.isNullOrEmpty(terminalSn)){
            return;
        }

        switch (tabIndex){
            case 1:
                showChartData(dayData,1);
                break;
            case 2:
                showChartData(weekData,2);
                break;
            case 4:
                showChartData(monthData,4);
                break;
        }
    }

    /**
     * A null list means the tab has not been fetched yet. A non-null list, even an empty one, is
     * drawn directly.
     */
    private void showChartData(List<Temperature> data,int tabIndex){
        //查询数据
        if(data == null) {
            ((TempChartPresenter) presenter).loadTempChart(this, terminalSn,tabIndex);
        }
        else{
            chart.setData(data,tabIndex);
        }
    }

    @Override
    public void onClick(View v) {
        // The press animation plays on every click before the tab switch.
        AnimationHelper.playPressAnimation(v,null);
        switch (v.getId()){
            case R.id.tv_day:
                switchTab(1);
                break;
            case R.id.tv_week:
                switchTab(2);
                break;
            case R.id.tv_month:
                switchTab(4);
                break;
        }
    }

    private void switchTab(int index){
        // Clicking the tab that is already selected does nothing. onEvent calls showTab directly
        // and so redraws the day tab even when it is current.
        if(tabIndex != index){
            showTab(index);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onEvent(BusEvent event) {
        if(event != null
                && event.getValue() != null
                && event.getValue() instanceof DeviceInfo
                && event.getValue() instanceof DeviceInfo) {
            // The serial is replaced, but the cached lists are left as they are, so showTab(1)
            // draws dayData directly when it is already loaded.
            terminalSn = ((DeviceInfo) event.getValue()).getTerminalSN();
            showTab(1);
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefaultBus().unregister(this);
        super.onDestroyView();
        // The lists are emptied and set to null, so a recreated view starts with no cache and
        // showChartData fetches each tab again.
        if(dayData != null){
            dayData.clear();
        }
        if(weekData != null){
            weekData.clear();
        }
        if(monthData != null){
            monthData.clear();
        }
        dayData = null;
        weekData = null;
        monthData = null;
    }

}

/*
 * Shows a date-ranged summary of polling checks: two counts above a paged list of check rows, with
 * the range picked from two date fields. The fields start at seven days ago and today. Their
 * dotted text is turned into dashed form and passed to PollingCheckPresenter, which calls back
 * through showSummary and showCheckList. RefreshAndLoadController drives paging: a refresh reloads
 * the counts and the first page, and a load-more appends the next page. Picking either date also
 * reloads the counts and the first page. Opening a row's detail and adding a check are handed to
 * other activities.
 */
package com.pelralia.coldchain.hiron.ui.activity.pollingcheck;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.check.CheckListBean;
import com.pelralia.coldchain.hiron.data.bean.check.CheckSummerBean;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.RefreshAndLoadController;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.util.DateFormatUtils;
import com.pelralia.coldchain.hiron.widget.EmptyView;
import com.pelralia.coldchain.hiron.widget.ItemClickListener;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PollingCheckSummerActivity extends BaseActivity implements View.OnClickListener, PollingCheckView {

    /**
     * The date fields hold text in DateFormatUtils.dateFormat's form, with dots between year,
     * month and day; the parsing, splitting and replacing below all rely on that.
     */
    private TextView startTimeView, endTimeView, numView, deviceNumView;
    private SwipeRefreshLayout refreshLayout;

    private PollingCheckSummerAdapter adapter;
    private RefreshAndLoadController refreshHelper;
    private EmptyView emptyView;

    /**
     * A picker is rebuilt on every click of its date field; these fields keep the latest one so
     * that an open picker can be dismissed first.
     */
    private TimePickerView startTimePicker, endTimePicker;

    /**
     * A null activity is ignored.
     */
    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, PollingCheckSummerActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_polling_check_summer;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        setupTitleBar();
        setupContent();
    }

    /**
     * The activity is its own view, so presenter callbacks land in showSummary and showCheckList
     * below.
     */
    @Override
    protected PollingCheckView getView() {
        return this;
    }

    /**
     * Refreshes each time the screen comes to the front, so the list reloads when the user returns
     * from the add or detail screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshHelper.startRefresh();
    }

    /**
     * loadData and loadPage cast the presenter field to this type, so it must stay a
     * PollingCheckPresenter.
     */
    @Override
    protected PollingCheckPresenter createPresenter(@Nullable  Bundle savedInstanceState) {
        return new PollingCheckPresenter();
    }

    private void setupTitleBar() {
        TextView title = (TextView) findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_title);
        title.setText(getResources().getString(R.string.polling_check));
        TextView addDeviceTv = (TextView) findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_right);
        addDeviceTv.setText(getResources().getString(R.string.add_polling));
        addDeviceTv.setTextColor(getResources().getColor(R.color.green_text));
        addDeviceTv.setOnClickListener(this);
        addDeviceTv.setVisibility(View.VISIBLE);
        title.setTextColor(getResources().getColor(R.color.black_44));
        ImageView cancel = (ImageView) findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.iv_close);
        cancel.setVisibility(View.VISIBLE);
        cancel.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back));
        cancel.setOnClickListener(this);
        findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.in_title).setBackgroundColor(getResources().getColor(R.color.white));
    }

    private void setupContent() {
        emptyView = (EmptyView) findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.empty);
        emptyView.setVisibility(View.GONE);
        startTimeView = findViewById(R.id.start_time);
        endTimeView = findViewById(R.id.end_time);
        numView = findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.numTv);
        deviceNumView = findViewById(R.id.deviceNumTv);
        refreshLayout = findViewById(R.id.srl);
        RecyclerView rv = findViewById(R.id.rv_message);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PollingCheckSummerAdapter();
        // The adapter reports a row tap through onItemLongClick, so opening the detail lives there
        // and onItemClick stays empty.
        adapter.setItemClickListener(new ItemClickListener<CheckListBean>() {
            @Override
            public void onItemClick(CheckListBean checkDetailBean) {

            }

            @Override
            public void onItemLongClick(CheckListBean checkDetailBean) {
                openDetail(checkDetailBean);
            }
        });
        rv.setAdapter(adapter);

        // refresh reloads the counts and replaces the list with the first page; loadMore fetches
        // only the next page and leaves the counts as they are.
        refreshHelper = new RefreshAndLoadController(refreshLayout, rv) {
            @Override
            public void loadMore() {
                loadPage(false);
            }

            @Override
            public void refresh() {
                loadData();
                loadPage(true);
            }
        };

        // Default range: the start field is set seven days before today and the end field to
        // today. Both are set before the first refresh, which reads them.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -7);
        startTimeView.setText(DateFormatUtils.dateFormat.format(calendar.getTime()));
        endTimeView.setText(DateFormatUtils.dateFormat.format(new Date()));

        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);

        refreshHelper.startRefresh();
    }

    private void openDetail(CheckListBean checkDetailBean) {
        DetailPollingCheckActivity.startDetail(PollingCheckSummerActivity.this, checkDetailBean.getId());
    }

    /**
     * Dots become dashes before sending, so text in yyyy.MM.dd form reaches the presenter as
     * yyyy-MM-dd.
     */
    private void loadData() {
        ((PollingCheckPresenter) presenter).loadSummary(this, startTimeView.getText().toString().replaceAll("\\.", "-"),
                endTimeView.getText().toString().replaceAll("\\.", "-"));
    }

    /**
     * true asks for the first page and false for the next one; the same date conversion as in
     * loadData applies.
     */
    private void loadPage(boolean refresh) {
        ((PollingCheckPresenter) presenter).loadCheckList(this, refresh, startTimeView.getText().toString().replaceAll("\\.", "-"),
                endTimeView.getText().toString().replaceAll("\\.", "-"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.pelralia.coldchain.hiron.ylytn.R.id.iv_close:
                onBackPressed();
                break;
            case R.id.start_time://开始时间
                Calendar startTime = Calendar.getInstance();
                String startTimeStr = startTimeView.getText().toString();
                // If the text is empty or fails to parse, the picker opens on the current date
                // instead.
                if (!TextUtils.isEmpty(startTimeStr)) {
                    try {
                        startTime.setTime(DateFormatUtils.dateFormat.parse(startTimeStr));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                // An open picker is closed before a new one is built.
                if (startTimePicker != null && startTimePicker.isShowing()) {
                    startTimePicker.dismiss();
                }
                // The start picker is bounded below by a fixed earliest date and above by the
                // current end date, which keeps the chosen start no later than the end.
                Calendar minCal = Calendar.getInstance();
                minCal.set(2017, 0, 1);
                Calendar maxCal = Calendar.getInstance();
                // Splitting the dotted end text gives year, month and day. The month is lowered by
                // one because Calendar months count from 0, so a text month of 03 becomes Calendar
                // month 2. The text must hold three numeric parts here.
                String[] endT = endTimeView.getText().toString().split("\\.");
                maxCal.set(Integer.valueOf(endT[0]), Integer.valueOf(endT[1]) - 1, Integer.valueOf(endT[2]));
                showStartTimePicker(startTime, minCal, maxCal);
                // Opens the picker just built by showStartTimePicker.
                startTimePicker.show();
                break;
            case R.id.end_time://结束时间
                Calendar endTime = Calendar.getInstance();
                String endTimeStr = endTimeView.getText().toString();
                if (!TextUtils.isEmpty(endTimeStr)) {
                    try {
                        endTime.setTime(DateFormatUtils.dateFormat.parse(endTimeStr));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                if (endTimePicker != null && endTimePicker.isShowing()) {
                    endTimePicker.dismiss();
                }
                // The end picker's lower bound is the current start date, parsed the same way. Its
                // upper bound is a fixed far date, so an end before the start cannot be picked.
                Calendar minCal2 = Calendar.getInstance();
                String[] startT = startTimeView.getText().toString().split("\\.");
                minCal2.set(Integer.valueOf(startT[0]), Integer.valueOf(startT[1]) - 1, Integer.valueOf(startT[2]));
                Calendar maxCal2 = Calendar.getInstance();
                maxCal2.set(2100, 11, 31);
                showEndTimePicker(endTime, minCal2, maxCal2);
                endTimePicker.show();
                break;
            // The title bar's right-hand text opens the screen for adding a new polling check.
            case com.pelralia.coldchain.hiron.ylytn.R.id.tv_right:
                PollingCheckActivity.startPollingCheck(this);
                break;
            default:
                break;
        }
    }

    /**
     * 时间选择框–开始时间
     *
     * @param start 初始时间
     * @param min   最小时间
     * @param max   最大时间
     */
    private void showStartTimePicker(Calendar start, Calendar min, Calendar max) {
        // Only the year, month and day columns are enabled by setType; hour, minute and second
        // labels are supplied, but their columns stay hidden. Choosing a date writes it back in
        // dateFormat's form and reloads the counts and first page directly, without going through
        // refreshHelper.
        startTimePicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                startTimeView.setText(DateFormatUtils.dateFormat.format(date));
                loadData();
                loadPage(true);
            }
        })
                .setDate(start)
                .setRangDate(min, max)
                .setTitleText(getResources().getString(R.string.begin_time1))
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel(getResources().getString(R.string.year),
                        getResources().getString(R.string.month),
                        getResources().getString(R.string.day),
                        getResources().getString(R.string.hour),
                        getResources().getString(R.string.minute),
                        getResources().getString(R.string.second))
                .setCancelText(getResources().getString(R.string.cancel))
                .setSubmitText(getResources().getString(R.string.confirm))
                .setContentSize(18)
                .setSubmitColor(getResources().getColor(R.color.green_text))
                .setCancelColor(getResources().getColor(R.color.green_text))
                .isCyclic(false)
                .isCenterLabel(false)
                .setLineSpacingMultiplier(2.0f)
                .build();
    }

    /**
     * 时间选择框－结束时间
     *
     * @param start 初始时间
     * @param min   最小时间
     * @param max   最大时间
     */
    private void showEndTimePicker(Calendar start, Calendar min, Calendar max) {
        // Mirrors the start picker except for its title and the field it writes; it has the same
        // date-only columns and the same reload on selection.
        endTimePicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                endTimeView.setText(DateFormatUtils.dateFormat.format(date));
                loadData();
                loadPage(true);
            }
        })
                .setDate(start)
                .setRangDate(min, max)
                .setTitleText(getResources().getString(R.string.end_time))
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel(getResources().getString(R.string.year),
                        getResources().getString(R.string.month),
                        getResources().getString(R.string.day),
                        getResources().getString(R.string.hour),
                        getResources().getString(R.string.minute),
                        getResources().getString(R.string.second))
                .setCancelText(getResources().getString(R.string.cancel))
                .setSubmitText(getResources().getString(R.string.confirm))
                .setContentSize(18)
                .setSubmitColor(getResources().getColor(R.color.green_text))
                .setCancelColor(getResources().getColor(R.color.green_text))
                .isCyclic(false)
                .isCenterLabel(false)
                .setLineSpacingMultiplier(2.0f)
                .build();
    }

    @Override
    public void showSummary(CheckSummerBean summary, String errorMsg) {
        // A null summary leaves the previous counts on screen; errorMsg is not shown here.
        if (summary != null) {
            numView.setText(getResources().getString(R.string.check_num) + summary.getCheckCount());
            deviceNumView.setText(getResources().getString(R.string.check_device_num) + summary.getCheckDeviceNum());
        }
    }

    @Override
    public void showCheckList(List<CheckListBean> checkDetailBeans, boolean isFirst, String errorMsg) {
        // isFirst replaces the rows with the new page; otherwise the page is appended after the
        // rows already shown.
        if (isFirst) {
            refreshHelper.setData(checkDetailBeans);
        } else {
            refreshHelper.appendData(checkDetailBeans);
        }
        updateEmptyView(errorMsg);
    }

    /**
     * The hint changes only when a message arrives, so otherwise an earlier message stays as the
     * hint. The empty view is shown exactly when the controller holds no rows, whatever the
     * message.
     */
    private void updateEmptyView(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            emptyView.setHint(msg);
        }
        emptyView.setVisibility(refreshHelper.getDataCount() > 0 ? View.GONE : View.VISIBLE);
    }
}

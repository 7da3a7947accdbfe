package com.pelralia.coldchain.hiron.ui.activity.data;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.pelralia.coldchain.hiron.util.DateFormatUtils;
import com.pelralia.coldchain.hiron.util.StringHelper;
import com.pelralia.coldchain.hiron.data.bean.devicedata.DevicesDataCheckItem;
import com.pelralia.coldchain.hiron.ui.activity.data.presenter.DeviceCheckDataPresenter;
import com.pelralia.coldchain.hiron.ui.activity.data.view.DeviceCheckDataView;
import com.pelralia.coldchain.hiron.ui.adapter.SummerPollingAdapter;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.widget.ItemClickListener;
import com.pelralia.coldchain.hiron.ylytn.R;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 数据统计
 */
public class SummerPollingActivity extends BaseActivity<DeviceCheckDataPresenter, DeviceCheckDataView>
        implements View.OnClickListener, DeviceCheckDataView {

    /**
     * The text of these two views is the live query range: loadData, the picker bounds and the
     * dates passed to a drilled-down screen are all read from them.
     */
    private TextView startTimeView;
    private TextView endTimeView;
    private SummerPollingAdapter adapter;
    /**
     * Each tap on a date field builds a new picker and stores it here, replacing the one before
     * it, so each field stays null until its first tap.
     */
    private TimePickerView startTimePicker, endTimePicker;
    /**
     * Holds the launch dates, read once in initView; only an empty or missing startTime switches
     * to the default week range.
     */
    private String startTime;
    private String endTime;

    /**
     * Used both from outside and by the row click handler below, so screens can stack one per
     * drill level. Each one waits for a result with request code 5. deviceId is stored under the
     * "name" key and group under "type", which are the same keys the getters read.
     */
    public static void start(Activity activity, String deviceId, int group, String startTime, String endTime) {
        if (activity != null) {
            Intent intent = new Intent(activity, SummerPollingActivity.class);
            intent.putExtra("name", deviceId);
            intent.putExtra("type", group);
            intent.putExtra("startTime", startTime);
            intent.putExtra("endTime", endTime);
            activity.startActivityForResult(intent, 5);
        }
    }

    /**
     * A null intent and a missing extra both give null, which initView handles the same way as an
     * empty string.
     */
    public static String getStartTime(Intent intent) {
        if (intent == null) {
            return null;
        }
        return intent.getStringExtra("startTime");
    }

    public static String getEndTime(Intent intent) {
        if (intent == null) {
            return null;
        }
        return intent.getStringExtra("endTime");
    }

    /**
     * The name extra serves as the title and as the first query argument, and a drilled-down
     * screen gets the clicked item's name here.
     */
    public static String getName(Intent intent) {
        if (intent == null) {
            return null;
        }
        return intent.getStringExtra("name");
    }

    /**
     * Returns 0 when the extra is absent; initView compares this value with 4 to decide whether
     * rows are clickable.
     */
    public static int getType(Intent intent) {
        return intent.getIntExtra("type", 0);
    }


    /**
     * The title comes first, then the list, the click handler and the date fields, and initView
     * ends by issuing the first request.
     */
    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        initTitle();
        initView();
    }

    @Override
    protected int getLayoutId() {
        return com.pelralia.coldchain.hiron.R.layout.activity_device_list_inspection;
    }

    @Override
    protected DeviceCheckDataView getView() {
        return this;
    }

    /**
     * Title-bar ids come from the module R class, while colours and the back icon come from the
     * app R. The back icon is wired to onClick, which calls onBackPressed.
     */
    private void initTitle() {
        TextView textView = (TextView) findViewById(R.id.tv_title);
        textView.setText(getName(getIntent()));
        textView.setTextColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.black_44));
        ImageView image = (ImageView) findViewById(R.id.iv_close);
        image.setVisibility(View.VISIBLE);
        image.setImageDrawable(getResources().getDrawable(com.pelralia.coldchain.hiron.R.mipmap.icon_back));
        image.setOnClickListener(this);
        findViewById(R.id.in_title).setBackgroundColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.white));
    }

    /**
     * Creates and attaches the adapter before loadData runs, so showDeviceCheckData has a target
     * when results arrive.
     */
    private void initView() {

        startTime = getStartTime(getIntent());
        endTime = getEndTime(getIntent());
        startTimeView = (TextView) findViewById(com.pelralia.coldchain.hiron.R.id.start_time);
        endTimeView = (TextView) findViewById(com.pelralia.coldchain.hiron.R.id.end_time);

        RecyclerView rvMessage = (RecyclerView) findViewById(com.pelralia.coldchain.hiron.R.id.rv_message);
        rvMessage.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SummerPollingAdapter();
        rvMessage.setAdapter(adapter);

        // Screens opened with type 4 register no row handler, so their rows do nothing when
        // tapped. On other screens, tapping a row whose own type is not 4 opens a new
        // SummerPollingActivity for that row and carries over the dates currently shown, so the
        // deeper list covers the same range.
        if (getType(getIntent()) != 4) {
            adapter.setItemClickListener(new ItemClickListener<DevicesDataCheckItem>() {
                @Override
                public void onItemClick(DevicesDataCheckItem item) {
                    if (item.getType() != 4) {
                        start(SummerPollingActivity.this, item.getName(), item.getType(), startTimeView.getText().toString(), endTimeView.getText().toString());
                    }
                }

                @Override
                public void onItemLongClick(DevicesDataCheckItem item) {

                }
            });
        }

        // endTime is shown as passed whenever startTime is present, with no separate check of its
        // own.
        if (StringHelper.isNullOrEmpty(startTime)) {
            //默认起始时间该周周一
            Calendar calendar = Calendar.getInstance();
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            // Worked example: on a Friday DAY_OF_WEEK is 6, so delta = (6 + 5) % 7 = 4 days back
            // to Monday. On a Tuesday (3) the result is 1.
            int delta = (dayOfWeek + 5) % 7; // 周一的delta为0，周日的delta为6
            Date startDate = DateFormatUtils.getDateDaysAgo(delta);
            startTimeView.setText(DateFormatUtils.dateFormat.format(startDate));
            // The end date defaults to the current day.
            endTimeView.setText(DateFormatUtils.dateFormat.format(new Date()));
        } else {
            startTimeView.setText(startTime);
            endTimeView.setText(endTime);
        }
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);

        loadData();
    }

    /**
     * Reads both fields at call time, so each reload reflects the latest picker choice. Every dot
     * is replaced with a dash, so year.month.day text is sent as year-month-day.
     */
    private void loadData() {
        presenter.loadDeviceCheckData(this, getName(getIntent()), getType(getIntent()),
                startTimeView.getText().toString().replaceAll("\\.", "-"), endTimeView.getText().toString().replaceAll("\\.", "-"));
    }

    @Override
    protected DeviceCheckDataPresenter createPresenter(@Nullable Bundle savedInstanceState) {
        return new DeviceCheckDataPresenter();
    }

    /**
     * Each date field opens a picker that starts on the field's current value and can only reach
     * dates that keep the start on or before the end.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                onBackPressed();
                break;
            case com.pelralia.coldchain.hiron.R.id.start_time:
                // This Calendar starts at the present. If parsing fails, the exception is only
                // printed and the picker opens on that present date.
                Calendar startSelectdDate = Calendar.getInstance();
                String startTime = startTimeView.getText().toString();
                if (!TextUtils.isEmpty(startTime)) {
                    try {
                        startSelectdDate.setTime(DateFormatUtils.dateFormat.parse(startTime));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                // A picker that is still visible is closed before a new one replaces the field, so
                // the old one is not left on screen.
                if (startTimePicker != null) {
                    if (startTimePicker.isShowing()) {
                        startTimePicker.dismiss();
                    }
                }
                Calendar startDate = Calendar.getInstance();
                // The earliest allowed start is January 1 2017; the month argument is 0-based.
                startDate.set(2017, 0, 1);
                Calendar startEndDate = Calendar.getInstance();
                // The upper bound is the shown end date, split on dots into year, month and day,
                // with 1 taken off the month for Calendar. This needs the text to have at least
                // three numeric parts.
                String[] endTimes = endTimeView.getText().toString().split("\\.");
                startEndDate.set(Integer.valueOf(endTimes[0]), Integer.valueOf(endTimes[1]) - 1, Integer.valueOf(endTimes[2]));

                // show runs on the instance that showStartTimePicker has just stored, so the build
                // has to happen before this call.
                showStartTimePicker(startSelectdDate, startDate, startEndDate);
                startTimePicker.show();
                break;
            case com.pelralia.coldchain.hiron.R.id.end_time:
                Calendar endSelectdDate = Calendar.getInstance();
                String endTime1 = endTimeView.getText().toString();
                if (!TextUtils.isEmpty(endTime1)) {
                    try {
                        endSelectdDate.setTime(DateFormatUtils.dateFormat.parse(endTime1));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                // As with the start field, a visible end picker is dismissed before it is rebuilt.
                if (endTimePicker != null) {
                    if (endTimePicker.isShowing()) {
                        endTimePicker.dismiss();
                    }
                }
                Calendar endDate = Calendar.getInstance();
                // The lower bound is the shown start date, parsed the same way, so the end picker
                // cannot go below it.
                String[] startTime1 = startTimeView.getText().toString().split("\\.");
                endDate.set(Integer.valueOf(startTime1[0]), Integer.valueOf(startTime1[1]) - 1, Integer.valueOf(startTime1[2]));
                Calendar endEndDate = Calendar.getInstance();
                // The latest allowed end date is December 31 2100, with month 11 in 0-based form.
                endEndDate.set(2100, 11, 31);

                showEndTimePicker(endSelectdDate, endDate, endEndDate);
                endTimePicker.show();
                break;
        }
    }

    /**
     * Only the year, month and day wheels are on. The hour, minute and second labels are supplied,
     * but their columns stay hidden. Confirming writes the formatted date into the start field and
     * reloads at once.
     */
    private void showStartTimePicker(Calendar selectedDate, Calendar startDate, Calendar endDate) {
        startTimePicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                startTimeView.setText(DateFormatUtils.dateFormat.format(date));
                loadData();
            }
        }).setDate(selectedDate).setRangDate(startDate, endDate).setTitleText(getResources().getString(com.pelralia.coldchain.hiron.R.string.begin_time1))
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel(getResources().getString(com.pelralia.coldchain.hiron.R.string.year), getResources().getString(com.pelralia.coldchain.hiron.R.string.month), getResources().getString(com.pelralia.coldchain.hiron.R.string.day), getResources().getString(com.pelralia.coldchain.hiron.R.string.hour), getResources().getString(com.pelralia.coldchain.hiron.R.string.minute), getResources().getString(com.pelralia.coldchain.hiron.R.string.second))
                .setCancelText(getResources().getString(com.pelralia.coldchain.hiron.R.string.cancel)).setSubmitText(getResources().getString(com.pelralia.coldchain.hiron.R.string.confirm))
                .setContentSize(18).setSubmitColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.green_text)).setCancelColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.green_text))
                .isCyclic(false).isCenterLabel(false).setLineSpacingMultiplier(2f).build();
    }

    /**
     * Matches the start picker except for its title and target field. A confirmed date goes into
     * the end field before the reload.
     */
    private void showEndTimePicker(Calendar selectedDate, Calendar startDate, Calendar endDate) {
        endTimePicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                endTimeView.setText(DateFormatUtils.dateFormat.format(date));
                loadData();
            }
        }).setDate(selectedDate).setRangDate(startDate, endDate).setTitleText(getResources().getString(com.pelralia.coldchain.hiron.R.string.end_time))
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel(getResources().getString(com.pelralia.coldchain.hiron.R.string.year), getResources().getString(com.pelralia.coldchain.hiron.R.string.month), getResources().getString(com.pelralia.coldchain.hiron.R.string.day), getResources().getString(com.pelralia.coldchain.hiron.R.string.hour), getResources().getString(com.pelralia.coldchain.hiron.R.string.minute), getResources().getString(com.pelralia.coldchain.hiron.R.string.second))
                .setCancelText(getResources().getString(com.pelralia.coldchain.hiron.R.string.cancel)).setSubmitText(getResources().getString(com.pelralia.coldchain.hiron.R.string.confirm))
                .setContentSize(18).setSubmitColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.green_text)).setCancelColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.green_text))
                .isCyclic(false).isCenterLabel(false).setLineSpacingMultiplier(2f).build();
    }


    /**
     * The presenter calls this with the result list, and the adapter's items are replaced with it.
     */
    @Override
    public void showDeviceCheckData(List<DevicesDataCheckItem> items, String desc) {
        adapter.setItems(items);
    }
}

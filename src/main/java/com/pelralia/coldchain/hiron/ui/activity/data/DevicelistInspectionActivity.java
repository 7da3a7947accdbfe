/*
 * Shows inspection records for one name and type over a date range, and lets the user drill down
 * into a record. The name and type come from intent extras. The range comes from the startTime and
 * endTime extras or, when startTime is absent, from a default range that ends today. The two date
 * labels hold the current range: loadInspections reads them, turns their dots into dashes and
 * passes them to DeviceInspectionPresenter, and each date chosen in a picker rewrites a label and
 * reloads. Results come back through showInspections.
 */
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
import com.pelralia.coldchain.hiron.data.bean.devicedata.DeviceInspection;
import com.pelralia.coldchain.hiron.ui.activity.data.presenter.DeviceInspectionPresenter;
import com.pelralia.coldchain.hiron.ui.activity.data.view.DeviceInspectionView;
import com.pelralia.coldchain.hiron.ui.adapter.DeviceInspectionAdapter;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;
import com.pelralia.coldchain.hiron.widget.ItemClickListener;
import com.pelralia.coldchain.hiron.ylytn.R;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 巡检列表（按日期筛选）
 */
public class DevicelistInspectionActivity extends BaseActivity implements View.OnClickListener, DeviceInspectionView {


    private DeviceInspectionAdapter inspectionAdapter;
    /**
     * Rebuilt on each tap of its label; the previous instance is dismissed first if it is still
     * showing.
     */
    private TimePickerView startPicker;
    private TimePickerView endPicker;
    private String startTimeArg;
    private String endTimeArg;

    private TextView startTimeView;
    private TextView endTimeView;

    /**
     * Opens the list without dates, so the new screen uses its default range; both starters use
     * request code 5.
     */
    public static void start(Activity activity, String name, int type) {
        if (activity != null) {
            Intent intent = new Intent(activity, DevicelistInspectionActivity.class);
            intent.putExtra("name", name);
            intent.putExtra("type", type);
            activity.startActivityForResult(intent, 5);
        }
    }
    /**
     * Passes the caller's label texts along, so a drilled-down screen shows and queries the same
     * range.
     */
    public static void startWithTimes(Activity activity, String name, int type, String startTime, String endTime) {
        if (activity != null) {
            Intent intent = new Intent(activity, DevicelistInspectionActivity.class);
            intent.putExtra("name", name);
            intent.putExtra("type", type);
            intent.putExtra("startTime", startTime);
            intent.putExtra("endTime", endTime);
            activity.startActivityForResult(intent, 5);
        }
    }

    public static String getStartTimeExtra(@Nullable Intent data) {
        if (data == null) {
            return null;
        }
        return data.getStringExtra("startTime");
    }
    public static String getEndTimeExtra(@Nullable Intent data) {
        if (data == null) {
            return null;
        }
        return data.getStringExtra("endTime");
    }

    public static String getNameExtra(@Nullable Intent data) {
        if (data == null) {
            return null;
        }
        return data.getStringExtra("name");
    }

    /**
     * Unlike the other getters, this one needs a non-null intent; a missing type extra reads as 0.
     */
    public static int getTypeExtra(Intent data) {
        return data.getIntExtra("type", 0);
    }

    @Override
    protected int getLayoutId() {
        return com.pelralia.coldchain.hiron.R.layout.activity_device_list_inspection;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        initTitleBar();
        initContent();
    }

    @Override
    protected BasePresenter createPresenter(@Nullable Bundle savedInstanceState) {
        return createInspectionPresenter(savedInstanceState);
    }

    /**
     * Protected hooks let a subclass supply its own presenter and view; loadInspections casts the
     * presenter field to DeviceInspectionPresenter.
     */
    protected DeviceInspectionPresenter createInspectionPresenter(@Nullable Bundle savedInstanceState) {
        return new DeviceInspectionPresenter();
    }

    @Override
    protected BaseView getView() {
        return getInspectionView();
    }

    protected DeviceInspectionView getInspectionView() {
        return this;
    }

    /**
     * tv_title, iv_close and in_title resolve through the imported R, while the other ids and
     * resources use the fully qualified one.
     */
    private void initTitleBar() {
        TextView titleTV = (TextView) findViewById(R.id.tv_title);
        // The name extra is used both as the title and as a query parameter in loadInspections.
        titleTV.setText(getNameExtra(getIntent()));
        titleTV.setTextColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.black_44));

        ImageView closeIV = (ImageView) findViewById(R.id.iv_close);
        closeIV.setVisibility(View.VISIBLE);
        closeIV.setImageDrawable(getResources().getDrawable(com.pelralia.coldchain.hiron.R.mipmap.icon_back));
        closeIV.setOnClickListener(this);
        findViewById(R.id.in_title).setBackgroundColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.white));
    }

    private void initContent() {
        startTimeArg = getStartTimeExtra(getIntent());
        endTimeArg = getEndTimeExtra(getIntent());
        startTimeView = (TextView) findViewById(com.pelralia.coldchain.hiron.R.id.start_time);
        endTimeView = (TextView) findViewById(com.pelralia.coldchain.hiron.R.id.end_time);
        RecyclerView rv = (RecyclerView) findViewById(com.pelralia.coldchain.hiron.R.id.rv_message);
        rv.setLayoutManager(new LinearLayoutManager(this));
        inspectionAdapter = new DeviceInspectionAdapter();
        rv.setAdapter(inspectionAdapter);
        inspectionAdapter.setItemClickListener(new ItemClickListener<DeviceInspection>() {
            @Override
            public void onItemClick(DeviceInspection item) {
                // The adapter reports taps to onItemLongClick, which opens the next level.
                onLongClickInspection(item);
            }

            @Override
            public void onItemLongClick(DeviceInspection item) {
               openInspection(item);
            }

            private void openInspection(DeviceInspection item) {

                // Type 4 rows open DevicelistInspectionYeWuYuanActivity. Any other type reopens
                // this activity for that row's name and type, passing the current label texts so
                // the child starts with the same range.
                if(item.getType()==4){
                    DevicelistInspectionYeWuYuanActivity.start(DevicelistInspectionActivity.this, item.getName(), item.getType(),startTimeView.getText().toString(),endTimeView.getText().toString());
                }else{
                    DevicelistInspectionActivity.startWithTimes(DevicelistInspectionActivity.this, item.getName(), item.getType(),startTimeView.getText().toString(),endTimeView.getText().toString());
                }
            }

            private void onLongClickInspection(DeviceInspection item) {
            }
        });
        // Only startTimeArg is checked; when it is present, endTimeArg is shown as passed, without
        // a check of its own.
        if (StringHelper.isNullOrEmpty(startTimeArg)) {
            //未传入时间时使用默认区间
            Calendar cal = Calendar.getInstance();
            // Converts Calendar's Sunday=1 to Saturday=7 into days since Monday: Monday gives
            // (2+5)%7 = 0, Wednesday (4+5)%7 = 2 and Sunday (1+5)%7 = 6. That count goes to
            // getDateDaysAgo for the start label, and the end label shows today.
            int dayOfWeek = (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7;
            startTimeView.setText(DateFormatUtils.dateFormat.format(DateFormatUtils.getDateDaysAgo(dayOfWeek)));
            endTimeView.setText(DateFormatUtils.dateFormat.format(new Date()));
        } else {
            startTimeView.setText(startTimeArg);
            endTimeView.setText(endTimeArg);
        }
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);


        // The first query runs as soon as the labels are filled, before any picker is used.
        loadInspections();
    }

    /**
     * The labels hold dotted year.month.day text, and replacing every dot with a dash gives the
     * dash-separated form sent to the presenter. The regex needs the escape because a bare dot
     * would match every character.
     */
    private void loadInspections() {
        ((DeviceInspectionPresenter) presenter).loadInspections(this, getNameExtra(getIntent()), getTypeExtra(getIntent()), startTimeView.getText().toString().replaceAll("\\.","-"), endTimeView.getText().toString().replaceAll("\\.","-"));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_close) {
            onBackPressed();
        } else if (id == com.pelralia.coldchain.hiron.R.id.start_time) {
            Calendar selectedDate = Calendar.getInstance();
            String timeStart = startTimeView.getText().toString();
            if (!TextUtils.isEmpty(timeStart)) {
                try {
                    // If parsing fails, the picker opens on the current date instead.
                    selectedDate.setTime(DateFormatUtils.dateFormat.parse(timeStart));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            if (startPicker != null && startPicker.isShowing()) {
                startPicker.dismiss();
            }

            Calendar starDate = Calendar.getInstance();
            // The start picker's range runs from a fixed lower bound up to the date in the end
            // label, so a start later than the end cannot be picked.
            starDate.set(2017, 0, 1);
            Calendar endDate = Calendar.getInstance();

            String endTimeStr = endTimeView.getText().toString();
            // The end label must hold three dot-separated numbers, or Integer.valueOf or the array
            // index throws. Calendar months are zero-based, so a month part of 3 becomes 2, which
            // is March.
            String[] p = endTimeStr.split("\\.");
            int year = Integer.valueOf(p[0]);
            int month = Integer.valueOf(p[1]);
            int day = Integer.valueOf(p[2]);
            endDate.set(year, month - 1, day);
            // showStartPicker only builds the picker, so show() must follow it.
            showStartPicker(selectedDate, starDate, endDate);
            startPicker.show();
        } else if (id == com.pelralia.coldchain.hiron.R.id.end_time) {
            Calendar selectedDate2 = Calendar.getInstance();
            String endTimeStr2 = endTimeView.getText().toString();
            if (!TextUtils.isEmpty(endTimeStr2)) {
                try {
                    selectedDate2.setTime(DateFormatUtils.dateFormat.parse(endTimeStr2));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            if (endPicker != null && endPicker.isShowing()) {
                endPicker.dismiss();
            }
            Calendar start = Calendar.getInstance();

            // The end picker's range runs from the date in the start label to a fixed upper bound,
            // so an end before the start cannot be picked. The start label is split the same way
            // and needs the same three-number form.
            String timeStartStr = startTimeView.getText().toString();
            String[] p2 = timeStartStr.split("\\.");
            int year2 = Integer.valueOf(p2[0]);
            int month2 = Integer.valueOf(p2[1]);
            int day2 = Integer.valueOf(p2[2]);
            start.set(year2, month2 - 1, day2);

            Calendar end = Calendar.getInstance();
            end.set(2100, 11, 31);
            showEndPicker(selectedDate2, start, end);
            endPicker.show();
        }
    }

    private void showStartPicker(Calendar selectedDate, Calendar startDate, Calendar endDate) {

        // On confirm, the new start is written into its label in the shared dateFormat, and the
        // list reloads using both labels.
        startPicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                //时间选择后回调
                startTimeView.setText(DateFormatUtils.dateFormat.format(date));

                loadInspections();

            }
        })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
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
                .setLineSpacingMultiplier(2.0f)
                .build();
    }

    private void showEndPicker(Calendar selectedDate, Calendar startDate, Calendar endDate) {

        // Works like the start picker, except that it writes the end label and uses the end_time
        // title.
        endPicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                //时间选择后回调
                endTimeView.setText(DateFormatUtils.dateFormat.format(date));



                loadInspections();

            }
        })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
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
                .setLineSpacingMultiplier(2.0f)
                .build();
    }


    @Override
    public void showInspections(List<DeviceInspection> inspections, String unit) {
        // Replaces the adapter's rows with the presenter's result for the current range.
        inspectionAdapter.setInspections(inspections);
    }


}

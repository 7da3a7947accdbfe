/*
 * Lets the user search polling records by keyword and by a start and end date, shown in a list
 * that can be refreshed and paged. The keyboard search action, the search button, the clear icon
 * and a date picked in either picker all go through refreshSearch, which hides the keyboard and
 * starts a refresh on the RefreshAndLoadController. The controller's refresh and loadMore read the
 * current date labels and search text and pass them to PollingPresenter. The presenter answers
 * through showRecords, which replaces or appends rows, sets the count label and shows or hides the
 * empty view. Each date picker is rebuilt on every tap, so its allowed range is bounded by the
 * other date.
 */
package com.pelralia.coldchain.hiron.ui.activity.polling;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.polling.PollingRecord;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.RefreshAndLoadController;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.customize.PollingFreezerRecordAdapter;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.fragment.polling.presenter.PollingPresenter;
import com.pelralia.coldchain.hiron.ui.fragment.polling.view.PollingResultListener;
import com.pelralia.coldchain.hiron.util.CommonUtils;
import com.pelralia.coldchain.hiron.util.DateFormatUtils;
import com.pelralia.coldchain.hiron.widget.EmptyView;
import com.pelralia.coldchain.hiron.widget.ItemClickListener;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PollingSearchActivity extends BaseActivity<PollingPresenter, PollingResultListener> implements View.OnClickListener, PollingResultListener {
    private TextView countView;
    private RefreshAndLoadController refreshHelper;
    private EmptyView emptyView;
    private TextView startTimeView;
    private TextView endTimeView;
    private TimePickerView startPicker;
    private TimePickerView endPicker;
    private EditText searchInput;

    private String keyword = "";


    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        startTimeView = (TextView) findViewById(R.id.start_time);
        endTimeView = (TextView) findViewById(R.id.end_time);
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        searchInput = (EditText) findViewById(R.id.et_search);
        searchInput.setHint(getString(R.string.search_polling_hint));
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search. Returning false leaves the
                // event unconsumed, so the keyboard's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = searchInput.getText().toString().trim();
                    refreshSearch();
                }
                return false;
            }
        });
        // 清除
        ImageView iv_clear = (ImageView) findViewById(R.id.iv_clear);
        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box is emptied before refreshing, so the new request carries no keyword and
                // lists records for the date range alone.
                keyword = "";
                searchInput.setText(keyword);
                refreshSearch();
            }
        });

        TextView tv_search = (TextView) findViewById(R.id.tv_search);
        tv_search.setVisibility(View.VISIBLE);
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyword = searchInput.getText().toString().trim();
                refreshSearch();
            }
        });

        emptyView = (EmptyView) findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.empty);
        // Stays hidden until the first result arrives; after that, updateEmptyView decides whether
        // it shows.
        emptyView.setVisibility(View.GONE);
        countView = (TextView) findViewById(R.id.itv_number);
        // Shows zero until showRecords reports the number from the presenter.
        countView.setText(getString(R.string.inspection_count) + "0");
        SwipeRefreshLayout swipeLayout = (SwipeRefreshLayout) findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.srl_layout);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_message);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        final PollingFreezerRecordAdapter adapter;
        adapter = new PollingFreezerRecordAdapter();
        adapter.setItemClickListener(new ItemClickListener<PollingRecord>() {
            @Override
            public void onItemClick(PollingRecord bean) {
                // 单机item
                PollingFreezerDetailActivity.start(PollingSearchActivity.this, bean.getId());
            }

            @Override
            public void onItemLongClick(PollingRecord bean) {

            }
        });
        recyclerView.setAdapter(adapter);
        // loadMore and refresh build the same query. A date label that still shows its placeholder
        // text is sent as an empty string, meaning no bound. Otherwise its dots become dashes, so
        // 2018.03.05 is sent as 2018-03-05. The keyword is the trimmed box text, and false asks
        // for the next page, which showRecords appends.
        refreshHelper = new RefreshAndLoadController(swipeLayout, recyclerView) {
            @Override
            public void loadMore() {
                presenter.loadPollingRecords(PollingSearchActivity.this,
                        ((startTimeView.getText().toString().equals(getString(R.string.begin_time1))) ? "" : startTimeView.getText().toString().replaceAll("\\.", "-")),
                        ((endTimeView.getText().toString().equals(getString(R.string.end_time1))) ? "" : endTimeView.getText().toString().replaceAll("\\.", "-")),
                        searchInput.getText().toString().trim(),
                        false);
            }

            @Override
            public void refresh() {
                // Same parameters as loadMore; true asks the presenter for the first page, which
                // replaces the list in showRecords.
                presenter.loadPollingRecords(PollingSearchActivity.this,
                        ((startTimeView.getText().toString().equals(getString(R.string.begin_time1))) ? "" : startTimeView.getText().toString().replaceAll("\\.", "-")),
                        ((endTimeView.getText().toString().equals(getString(R.string.end_time1))) ? "" : endTimeView.getText().toString().replaceAll("\\.", "-")),
                        searchInput.getText().toString().trim(),
                        true);
            }
        };

        // This call must come after refreshHelper is assigned, because refreshSearch uses it. It
        // loads the first page with no filters when the screen opens.
        refreshSearch();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_polling_search;
    }


    @Override
    protected PollingPresenter createPresenter(@Nullable Bundle savedInstanceState) {
        return new PollingPresenter();
    }

    @Override
    protected PollingResultListener getView() {
        return this;
    }

    /**
     * Each tap rebuilds the chosen picker. It opens on the date the label already shows, and its
     * range is bounded by the other label so the start cannot pass the end, nor the end come
     * before the start.
     */
    @Override
    public void onClick(View v) {
        Calendar selectedDate;
        String time = "";
        switch (v.getId()) {
            case R.id.start_time:
                selectedDate = Calendar.getInstance();
                time = startTimeView.getText().toString();
                // If the label does not parse with DateFormatUtils.dateFormat, the exception is
                // printed and the picker opens on today's date.
                if (!TextUtils.isEmpty(time) || time.equals(getString(R.string.begin_time1))) {
                    try {
                        selectedDate.setTime(DateFormatUtils.dateFormat.parse(time));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                // A picker that is still showing is dismissed before a new one replaces the
                // reference.
                if (startPicker != null && startPicker.isShowing()) {
                    startPicker.dismiss();
                }

                // Start dates run from 1 Jan 2017 (month 0 is January) up to the chosen end date,
                // or to 31 Dec 2100 when no end date is set.
                Calendar startDate = Calendar.getInstance();
                startDate.set(2017, 0, 1);
                Calendar endDate = Calendar.getInstance();
                String endTime = endTimeView.getText().toString();
                if (endTime.equals(getString(R.string.end_time1))) {
                    endDate.set(2100, 11, 31);
                } else {
                    // A label such as 2018.03.05 splits into 2018, 3 and 5. The month is reduced
                    // by one because Calendar months count from zero.
                    String[] dateSplit = endTime.split("\\.");
                    endDate.set(Integer.valueOf(dateSplit[0]), Integer.valueOf(dateSplit[1]) - 1, Integer.valueOf(dateSplit[2]));
                }
                showStartPicker(selectedDate, startDate, endDate);
                // The keyboard is hidden so it does not cover the picker.
                searchInput.clearFocus();
                CommonUtils.hideSoftInput(searchInput);
                startPicker.show();
                break;
            case R.id.end_time:
                selectedDate = Calendar.getInstance();
                time = endTimeView.getText().toString();
                if (!TextUtils.isEmpty(time) || time.equals(getString(R.string.end_time1))) {
                    try {
                        selectedDate.setTime(DateFormatUtils.dateFormat.parse(time));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                if (endPicker != null && endPicker.isShowing()) {
                    endPicker.dismiss();
                }

                // End dates run from the chosen start date, or from 1 Jan 2017 when none is set,
                // up to 31 Dec 2100.
                Calendar startTime = Calendar.getInstance();
                String time2 = startTimeView.getText().toString();
                if (time2.equals(getString(R.string.begin_time1))) {
                    startTime.set(2017, 0, 1);
                } else {
                    String[] dateSplit2 = time2.split("\\.");
                    startTime.set(Integer.valueOf(dateSplit2[0]), Integer.valueOf(dateSplit2[1]) - 1, Integer.valueOf(dateSplit2[2]));
                }
                Calendar endDate2 = Calendar.getInstance();
                endDate2.set(2100, 11, 31);
                showEndPicker(selectedDate, startTime, endDate2);
                searchInput.clearFocus();
                CommonUtils.hideSoftInput(searchInput);
                endPicker.show();
                break;
        }
    }

    /**
     * Builds the start picker but does not show it; onClick calls show. The type flags turn on
     * only the year, month and day columns. Confirming writes the formatted date to the label and
     * reruns the search with that date as the lower bound.
     */
    private void showStartPicker(Calendar selectedTime, Calendar startTime, Calendar endTime) {
        startPicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                startTimeView.setText(DateFormatUtils.dateFormat.format(date));
                refreshSearch();
            }
        })
                .setDate(selectedTime)
                .setRangDate(startTime, endTime)
                .setTitleText(getResources().getString(R.string.begin_time1))
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel(getResources().getString(R.string.year), getResources().getString(R.string.month), getResources().getString(R.string.day),
                        getResources().getString(R.string.hour), getResources().getString(R.string.minute), getResources().getString(R.string.second))
                .setCancelText(getResources().getString(R.string.cancel))
                .setSubmitText(getResources().getString(R.string.confirm))
                .setContentSize(18)
                .setSubmitColor(getResources().getColor(R.color.green_text))
                .setCancelColor(getResources().getColor(R.color.green_text))
                .isCyclic(false)
                .isCenterLabel(false)
                .setLineSpacingMultiplier(2.0F)
                .build();
    }

    /**
     * Works like showStartPicker but for the end label; the picked date becomes the upper bound of
     * the next query.
     */
    private void showEndPicker(Calendar selectedTime, Calendar startTime, Calendar endTime) {
        endPicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                endTimeView.setText(DateFormatUtils.dateFormat.format(date));
                refreshSearch();
            }
        })
                .setDate(selectedTime)
                .setRangDate(startTime, endTime)
                .setTitleText(getResources().getString(R.string.end_time1))
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel(getResources().getString(R.string.year), getResources().getString(R.string.month), getResources().getString(R.string.day),
                        getResources().getString(R.string.hour), getResources().getString(R.string.minute), getResources().getString(R.string.second))
                .setCancelText(getResources().getString(R.string.cancel))
                .setSubmitText(getResources().getString(R.string.confirm))
                .setContentSize(18)
                .setSubmitColor(getResources().getColor(R.color.green_text))
                .setCancelColor(getResources().getColor(R.color.green_text))
                .isCyclic(false)
                .isCenterLabel(false)
                .setLineSpacingMultiplier(2.0F)
                .build();
    }

    /**
     * Every search trigger comes through here. Focus and the keyboard are dropped first so the
     * list is visible, then refreshHelper.startRefresh begins a new load.
     */
    private void refreshSearch() {
        searchInput.clearFocus();
        CommonUtils.hideSoftInput(searchInput);
        refreshHelper.startRefresh();
    }

    @Override
    public void showRecords(List<PollingRecord> records, int number, boolean isRefresh, String emptyHint) {
        if (isRefresh) {
            refreshHelper.setData(records);
        } else {
            refreshHelper.appendData(records);
        }
        updateEmptyView(emptyHint);
        countView.setText(getString(R.string.inspection_count) + number);
    }

    private void updateEmptyView(String emptyHint) {
        // A blank hint keeps the previous text. The view shows whenever the controller holds no
        // rows, whether after a refresh or an append.
        if (!TextUtils.isEmpty(emptyHint)) {
            emptyView.setHint(emptyHint);
        }
        emptyView.setVisibility(refreshHelper.getDataCount() > 0 ? View.GONE : View.VISIBLE);
    }
}

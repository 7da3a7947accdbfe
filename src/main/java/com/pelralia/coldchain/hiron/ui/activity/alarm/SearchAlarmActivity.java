/*
 * Search input screen for alarms, built on SearchActivity with its own hint and history cache
 * name. It is started with the list's filters in its intent. Once a search key is chosen, it
 * forwards that key and the same filters to SearchAlarmResultActivity.
 */
package com.pelralia.coldchain.hiron.ui.activity.alarm;

import android.content.Context;
import android.content.Intent;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.AlarmBarItem;
import com.pelralia.coldchain.hiron.ui.activity.common.SearchActivity;

public class SearchAlarmActivity extends SearchActivity {
    public static void start(Context context, String searchText, int alarmState, AlarmBarItem barItem, int timeType) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SearchAlarmActivity.class);
        intent.putExtra("searchText", searchText);
        intent.putExtra("state", alarmState);
        intent.putExtra("AlarmBarItem", barItem);
        intent.putExtra("timeType", timeType);
        context.startActivity(intent);
    }

    @Override
    protected String getSearchHint() {
        return getString(R.string.search_device_hint_alarm);
    }

    @Override
    protected void initCacheName() {
        cacheName = "search_alarm_history";
    }

    /**
     * The filters fall back to state 2, time type 1 and an empty bar item only when there is no
     * intent. Calling onBackPressed after the start leaves this screen, so it is not kept under
     * the results.
     */
    @Override
    protected void finishWithResult(String searchKey) {
        Intent intent = getIntent();
        AlarmBarItem barItem = new AlarmBarItem();
        int timeType = 1;
        int alarmState = 2;
        if (intent != null) {
            alarmState =  intent.getIntExtra("state", 2);
            timeType = intent.getIntExtra("timeType", 1);
            barItem = intent.getParcelableExtra("AlarmBarItem");
        }
        SearchAlarmResultActivity.start(this, searchKey, alarmState, barItem, timeType);
        onBackPressed();
    }

}

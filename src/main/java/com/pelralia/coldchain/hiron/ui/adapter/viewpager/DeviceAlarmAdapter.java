/*
 * Builds the alarm screen's pager. The constructor creates one AlarmBarFragment per alarm type up
 * front and keeps them in alarmFragments, and the pager reads its pages and page count straight
 * from that list. getPageTitle looks the title up in titles by position. This works because page i
 * is created for type i, so the position and the type are the same number.
 */
package com.pelralia.coldchain.hiron.ui.adapter.viewpager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.ui.fragment.alarm.AlarmBarFragment;
import com.pelralia.coldchain.hiron.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The alarm screen's pages: one bar chart per alarm type, 0 inspection, 1 displacement, 2 power,
 * 3 abnormal movement, 4 temperature and 5 door open (the types the alarm list adapter knows).
 */
public class DeviceAlarmAdapter extends FragmentPagerAdapter {

    private Context context;
    /**
     * Its size is the page count: 1 with the feature on, otherwise 6 (titles.length).
     */
    public List<AlarmBarFragment> alarmFragments = new ArrayList<>();
    /**
     * Titles are indexed by alarm type.
     */
    private int[] titles = new int[]{R.string.inspection_alarm, R.string.displacement_alarm, R.string.power_alarm,
            R.string.transaction_alarm, R.string.temp_alarm, R.string.open_the_door_alarm};

    public DeviceAlarmAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
        // With the feature on, only the first type is shown (its tab is not clickable).
        int count = CommonUtils.isFeatureEnabled() ? 1 : titles.length;
        for (int type = 0; type < count; type++) {
            // The type equals the loop index, so the fragment at position 3 is for type 3, and
            // getPageTitle(3) returns that type's title.
            alarmFragments.add(AlarmBarFragment.newInstance(type));
        }
    }

    @Override
    public Fragment getItem(int position) {
        return alarmFragments.get(position);
    }

    @Override
    public int getCount() {
        return alarmFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getResources().getString(titles[position]);
    }
}

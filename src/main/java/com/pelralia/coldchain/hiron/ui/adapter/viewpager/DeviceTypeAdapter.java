/*
 * Builds the device tab's pager with one DeviceListFragment per device type, all given the same
 * search text. pageTypes maps a position to its type and is used both when creating the fragments
 * and when choosing a page's title. Position 0 is regular (1) and position 1 is smart (2).
 */
package com.pelralia.coldchain.hiron.ui.adapter.viewpager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.ui.fragment.device.DeviceListFragment;
import com.pelralia.coldchain.hiron.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The device tab's pages: one device list per device type, regular (1) and smart (2).
 */
public class DeviceTypeAdapter extends FragmentPagerAdapter {

    private Context context;
    /**
     * Holds one or two lists, so getCount is 1 with the feature on and 2 otherwise.
     */
    public List<DeviceListFragment> fragments = new ArrayList<>();
    /**
     * Page types line up with fragment positions; the first page is always type 1.
     */
    private int[] pageTypes = new int[]{1, 2};

    public DeviceTypeAdapter(Context context, FragmentManager fm, String searchText) {
        super(fm);
        this.context = context;
        // This page is created unconditionally, so the pager always has at least one page.
        fragments.add(DeviceListFragment.newInstance(pageTypes[0], searchText));
        // With the feature on, the tabs are hidden and only the first page is created.
        if (!CommonUtils.isFeatureEnabled()) {
            fragments.add(DeviceListFragment.newInstance(pageTypes[1], searchText));
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title is chosen by the page's type, looked up through pageTypes, not by the position
        // itself. Position 0 gives the general string.
        switch (pageTypes[position]) {
            case 1:
                return context.getResources().getString(R.string.general);
            case 2:
                return context.getResources().getString(R.string.intelligent);
            default:
                return super.getPageTitle(position);
        }
    }
}

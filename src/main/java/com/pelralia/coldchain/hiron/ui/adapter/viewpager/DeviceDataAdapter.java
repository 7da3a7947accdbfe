/*
 * Builds the data tab's pager from a fixed list of four fragments, all created in the constructor,
 * with titles indexed by the same positions. getItem and getCount read that list, so the fragments
 * live as long as the adapter does. refresh walks the same list and asks each page that already
 * has a view to reload from the server.
 */
package com.pelralia.coldchain.hiron.ui.adapter.viewpager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.ui.fragment.data.AlarmStatisticsFragment;
import com.pelralia.coldchain.hiron.ui.fragment.data.DeviceGoogleMapFragment;
import com.pelralia.coldchain.hiron.ui.fragment.data.DeviceMapFragment;
import com.pelralia.coldchain.hiron.ui.fragment.data.DeviceStatisticsFragment;
import com.pelralia.coldchain.hiron.ui.fragment.data.DeviceStatisticsFragment2;

import java.util.ArrayList;
import java.util.List;

/**
 * The data tab's pages: device statistics, inspection statistics, alarm statistics and the map of
 * all devices (AMap in China, Google elsewhere).
 */
public class DeviceDataAdapter extends FragmentPagerAdapter {

    private Context context;
    public List<Fragment> fragments = new ArrayList<>();
    /**
     * This order must match the order in which the constructor adds fragments. Position 3 gets the
     * map title whichever map fragment was chosen.
     */
    private int[] titles = new int[]{R.string.data_page_device, R.string.data_page_inspection,
            R.string.data_page_alarm, R.string.data_page_map};

    public DeviceDataAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
        fragments.add(new DeviceStatisticsFragment());
        fragments.add(DeviceStatisticsFragment2.newInstance());
        fragments.add(AlarmStatisticsFragment.newInstance());
        // Map type 1 picks the AMap page and any other value picks Google Maps. Either way exactly
        // one map fragment is added, which keeps four pages to match the four titles.
        if (MyApp.getInstance().getMapType() == 1) {
            fragments.add(DeviceMapFragment.setupAMapClient());
        } else {
            fragments.add(DeviceGoogleMapFragment.newInstance());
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
        return context.getResources().getString(titles[position]);
    }

    /**
     * Reloads the pages that show server data; a page whose view does not exist yet loads on its
     * own when it is created.
     */
    public void refresh() {
        // Walks the fragments in page order. The list is not changed after the constructor, so it
        // holds exactly the pages the pager shows.
        for (Fragment fragment : fragments) {
            if (fragment.getView() == null) {
                continue;
            }
            // AlarmStatisticsFragment matches none of these branches, so refresh leaves that page
            // as it is.
            if (fragment instanceof DeviceStatisticsFragment) {
                ((DeviceStatisticsFragment) fragment).reloadOnVisible();
            } else if (fragment instanceof DeviceStatisticsFragment2) {
                ((DeviceStatisticsFragment2) fragment).reload();
            } else if (fragment instanceof DeviceMapFragment) {
                ((DeviceMapFragment) fragment).loadDeviceLocations();
            } else if (fragment instanceof DeviceGoogleMapFragment) {
                ((DeviceGoogleMapFragment) fragment).loadDeviceMap();
            }
        }
    }
}

/*
 * Builds the device detail pager. The constructor adds each page through addPage, which stores the
 * fragment and its title at the same index and writes the isGeneral flag into the fragment's
 * arguments. Pages later read that flag back through readIsGeneral. getItem, getCount and
 * getPageTitle all read the two parallel lists, so a page and its title always share a position.
 */
package com.pelralia.coldchain.hiron.ui.adapter.viewpager;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.ui.fragment.device.state.BasicInfoFragment;
import com.pelralia.coldchain.hiron.ui.fragment.device.state.ClientInfoFragment;
import com.pelralia.coldchain.hiron.ui.fragment.device.state.DeviceStateFragment;
import com.pelralia.coldchain.hiron.ui.fragment.device.state.LocationFragment;
import com.pelralia.coldchain.hiron.ui.fragment.device.state.LocationGoogleMapFragment;
import com.pelralia.coldchain.hiron.ui.fragment.device.state.OutletsInfoFragment;
import com.pelralia.coldchain.hiron.ui.fragment.device.state.TemperatureFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The device detail pages. A regular device (no terminal) has no state and temperature pages, so
 * its basic page shows the location address in their place; the location page uses AMap in China
 * and Google Maps elsewhere.
 */
public class DeviceDetailAdapter extends FragmentPagerAdapter {

    /**
     * addPage writes this key and readIsGeneral reads it, so both sides use the same name.
     */
    private static final String KEY_IS_GENERAL = "isGeneral";

    private Context context;
    public List<Fragment> fragments = new ArrayList<>();
    private List<Integer> titles = new ArrayList<>();

    /**
     * A regular device (isGeneral true) gets four pages: basic, client, outlets and location. Any
     * other device gets six, with state after basic and temperature last.
     */
    public DeviceDetailAdapter(Context context, FragmentManager fm, boolean isGeneral) {
        super(fm);
        this.context = context;
        addPage(BasicInfoFragment.newInstance(), R.string.detail_page_basic, isGeneral);
        if (!isGeneral) {
            addPage(DeviceStateFragment.newInstance(), R.string.detail_page_state, isGeneral);
        }
        addPage(ClientInfoFragment.newInstance(), R.string.detail_page_client, isGeneral);
        addPage(new OutletsInfoFragment(), R.string.detail_page_outlets, isGeneral);
        if (MyApp.getInstance().getMapType() == 1) {
            addPage(LocationFragment.newInstance(), R.string.detail_page_location, isGeneral);
        } else {
            addPage(LocationGoogleMapFragment.newInstance(), R.string.detail_page_location, isGeneral);
        }
        if (!isGeneral) {
            addPage(TemperatureFragment.newInstance(), R.string.detail_page_temperature, isGeneral);
        }
    }

    /**
     * The fragment gets a new arguments bundle that holds only the flag. The fragment and its
     * title are appended together, so their indexes stay equal.
     */
    private void addPage(Fragment fragment, int title, boolean isGeneral) {
        Bundle args = new Bundle();
        args.putBoolean(KEY_IS_GENERAL, isGeneral);
        fragment.setArguments(args);
        fragments.add(fragment);
        titles.add(title);
    }

    /**
     * Whether the page belongs to a regular device; false when the page has no arguments.
     */
    public static boolean readIsGeneral(@Nullable Bundle arguments) {
        // getBoolean returns false when the key is absent, so a bundle without the flag also reads
        // as not regular.
        return arguments != null && arguments.getBoolean(KEY_IS_GENERAL);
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
        return context.getResources().getString(titles.get(position));
    }
}

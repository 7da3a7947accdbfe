/*
 * Pager adapter holding exactly two SignDevicesFragment pages for one order. Index 0 is the
 * to-be-signed list and index 1 is the signed list, matching both the type argument passed to
 * newInstance and the titles returned by getPageTitle.
 */
package com.pelralia.coldchain.hiron.ui.activity.sign;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelralia.coldchain.hiron.ui.fragment.sign.detailed.SignDevicesFragment;

public class SignDevicesDetailedAdapter extends FragmentPagerAdapter {

    /**
     * Both fragments are created up front in the constructor, so getItem only returns them by
     * index.
     */
    private Fragment[] fragments;
    private Activity activity;

    public SignDevicesDetailedAdapter(Activity activity, FragmentManager fm, String orderNum) {
        super(fm);
        this.activity = activity;
        fragments = new Fragment[2];
        fragments[0] = SignDevicesFragment.newInstance(0,orderNum);
        fragments[1] = SignDevicesFragment.newInstance(1,orderNum);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title;
        // Any position other than 0 gets the signed title; with getCount fixed at 2, that is only
        // position 1.
        switch (position) {
            case 0:
                title = "待签收";
                break;

            default:
                title ="已签收";
                break;
        }
        return title;
    }
}

/*
 * Supplies the two approval tabs, pending and finished, each a list fragment created for its
 * status code, with titles taken from string resources.
 */
package com.pelralia.coldchain.hiron.ui.fragment.approval;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelralia.coldchain.hiron.R;

public class ApprovalAdapter extends FragmentPagerAdapter {

    private String[] titles;
    private Context context;
    /**
     * Status code per tab index, aligned with titles: position 0 passes 0 and position 1 passes 1,
     * so both arrays must keep the same length.
     */
    private int[] statusCodes = new int[]{0, 1};

    public ApprovalAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
        titles = new String[]{context.getResources().getString(R.string.need_approval),
                context.getResources().getString(R.string.over_approval)};
    }

    @Override
    public Fragment getItem(int position) {
        return ApprovalListFragment.newInstance(statusCodes[position]);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}

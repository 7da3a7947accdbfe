package com.pelralia.coldchain.hiron.ui.activity.polling.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.ui.fragment.polling.SearchOutletsDetailFragment;
import com.pelralia.coldchain.hiron.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of SearchOutletsDetailFragment for one outlet. The first page always has page type 1. A
 * page of type 2 is added only when CommonUtils.isFeatureEnabled() returns false. Titles come from
 * pageTypes by position, so page 0 is titled general and page 1 is titled intelligent.
 */
public class SearchOutletsTypeAdapter extends FragmentPagerAdapter {

    private Context context;
    public List<Fragment> fragments = new ArrayList<>();
    /**
     * Indexed by page position in getPageTitle. Its order must match the order the fragments are
     * added in.
     */
    private int[] pageTypes = new int[]{1, 2};

    public SearchOutletsTypeAdapter(Context context, FragmentManager fm, String outletsId) {
        super(fm);
        this.context = context;
        fragments.add(SearchOutletsDetailFragment.newInstance(pageTypes[0], outletsId));
        if (!CommonUtils.isFeatureEnabled()) {
            fragments.add(SearchOutletsDetailFragment.newInstance(pageTypes[1], outletsId));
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
        // With only one fragment, the pager asks only for position 0, which is titled general.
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

/*
 * Hosts the device data pages in a tab-driven pager with no presenter of its own. Whenever the
 * fragment is shown again after being hidden, it asks the pager's adapter to refresh.
 */
package com.pelralia.coldchain.hiron.ui.fragment.data;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.util.TabLayoutUtils;
import com.pelralia.coldchain.hiron.ui.adapter.viewpager.DeviceDataAdapter;
import com.pelralia.coldchain.hiron.ui.base.BaseFragment;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;
import com.pelralia.coldchain.hiron.ui.fragment.device.view.DeviceListView;
import com.pelralia.coldchain.hiron.widget.CustomViewPager;

public class DataFragment extends BaseFragment {

    private DeviceDataAdapter adapter;

    /**
     * Supplies the MVP view for createView. It returns null here, so the fragment has neither
     * presenter nor view unless a subclass overrides it.
     */
    protected DeviceListView createDevicePresenter() {
        return null;
    }

    @Override
    protected BasePresenter createPresenter(@Nullable Bundle savedInstanceState) {
        return null;
    }

    @Override
    protected BaseView createView() {
        return createDevicePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_data;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        setupViewPager(rootView);
    }

    private void setupViewPager(View rootView) {
        // Uses the child fragment manager, so the page fragments belong to this fragment rather
        // than to the activity.
        adapter = new DeviceDataAdapter(getContext(), getChildFragmentManager());
        CustomViewPager viewPager = (CustomViewPager) rootView.findViewById(R.id.vp_device_detail);
        TabLayout tabLayout = (TabLayout) rootView.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tab_layout);
        viewPager.setAdapter(adapter);
        // Swiping is off, so pages change only through the tabs.
        viewPager.setPagingEnabled(false);
        // Builds one tab per adapter page, each titled from the adapter's page title.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        TabLayoutUtils.applyTabStyle(getContext(), tabLayout);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only on a hide/show change, not on first display, and refreshes the pages each time
        // the fragment becomes visible again.
        if (!hidden) {
            adapter.refresh();
        }
    }


}

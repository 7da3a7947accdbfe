/*
 * Hosts a tabbed pager of alarm pages and has no presenter of its own. The tab mode depends on the
 * app's view mode and on CommonUtils.isFeatureEnabled; with the feature on, the indicator is
 * hidden and the first tab is made unclickable, and otherwise the shared tab style is applied.
 * When the fragment is shown again after being hidden, the page currently in the pager is
 * refreshed.
 */
package com.pelralia.coldchain.hiron.ui.fragment.alarm;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.ui.adapter.viewpager.DeviceAlarmAdapter;
import com.pelralia.coldchain.hiron.ui.base.BaseFragment;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;
import com.pelralia.coldchain.hiron.ui.fragment.device.view.DeviceListView;
import com.pelralia.coldchain.hiron.util.CommonUtils;
import com.pelralia.coldchain.hiron.util.TabLayoutUtils;
import com.pelralia.coldchain.hiron.widget.CustomViewPager;

/**
 * <p>
 *
 * @Title AlarmFragment
 * @Description 报警查看界面.
 *
 */
public class AlarmFragment extends BaseFragment {

    private DeviceAlarmAdapter adapter;
    private CustomViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_alarm;
    }

    @Override
    protected BasePresenter createPresenter(@Nullable Bundle savedInstanceState) {
        return null;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        setupViews(view);
    }

    @Override
    protected BaseView createView() {
        // Returns whatever getDeviceListView gives, which is null unless a subclass overrides it.
        return getDeviceListView();
    }

    /**
     * 视曲相关初始化.
     *
     * @param view 当前视图
     */
    private void setupViews(View view) {
        adapter = new DeviceAlarmAdapter(getContext(), getChildFragmentManager());
        viewPager = (CustomViewPager) view.findViewById(R.id.vp_device_detail);
        TabLayout tabLayout = (TabLayout) view.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tab_layout);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        // View mode 1 gives fixed tabs; mode 2 gives fixed tabs with the feature on and scrollable
        // ones without it; any other mode keeps the layout's tab mode.
        int viewMode = MyApp.getInstance().getViewMode();
        if (viewMode == 1) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        } else if (viewMode == 2) {
            if (CommonUtils.isFeatureEnabled()) {
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
            } else {
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            }
        }

        if (CommonUtils.isFeatureEnabled()) {
            // Colour 0 is fully transparent in ARGB, so the selected-tab indicator is not drawn.
            tabLayout.setSelectedTabIndicatorColor(0);
            // The first child of a TabLayout is the strip that holds the tab views, so this
            // reaches the view of the first tab.
            LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
            linearLayout.getChildAt(0).setClickable(false);
        } else {
            TabLayoutUtils.applyTabStyle(getContext(), tabLayout);
        }
    }

    protected DeviceListView getDeviceListView() {
        return null;
    }

    /**
     * 在ViewPager中 fragment添加 隐藏与显示提示
     *
     * @param hidden true：页面隐藏 false：页面显示
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Show and hide transactions do not call setUserVisibleHint on the pages, so the page
            // at the pager's current index is refreshed here.
            adapter.alarmFragments.get(viewPager.getCurrentItem()).refreshData();
        }
    }
}

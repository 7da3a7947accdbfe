/*
 * Hosts a tabbed pager of DeviceListFragment pages with a search box above it. Focusing the search
 * box opens SearchDeviceActivity rather than filtering in place. Switching pages clears the search
 * text of the newly selected page. Showing this fragment again after it was hidden refreshes the
 * current page. Both actions reach the page through the adapter's fragments list, indexed by the
 * pager's current item.
 */
package com.pelralia.coldchain.hiron.ui.fragment.device;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.ui.activity.device.SearchDeviceActivity;
import com.pelralia.coldchain.hiron.ui.adapter.viewpager.DeviceTypeAdapter;
import com.pelralia.coldchain.hiron.ui.base.BaseFragment;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;
import com.pelralia.coldchain.hiron.ui.fragment.device.view.DeviceListView;
import com.pelralia.coldchain.hiron.util.CommonUtils;
import com.pelralia.coldchain.hiron.util.TabLayoutUtils;

public class DeviceFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private DeviceTypeAdapter pagerAdapter;
    private EditText searchEditText;

    @Override
    protected BaseView createView() {
        return createDeviceView();
    }

    /**
     * No view or presenter is built here: this method and createPresenter return null unless a
     * subclass overrides them.
     */
    protected DeviceListView createDeviceView(){
        return null;
    }

    @Override
    protected BasePresenter createPresenter(@Nullable Bundle savedInstanceState) {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_device;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        searchEditText = (EditText) view.findViewById(R.id.et_search);
        searchEditText.setHint(getString(R.string.search_device_hint));
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus only triggers navigation; openSearch clears it at once, so a later tap
                // gains focus again and fires this listener again.
                if (hasFocus) {
                    openSearch();
                }
            }
        });
        TextView cancelLabel = (TextView) view.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_cancel);
        cancelLabel.setVisibility(View.GONE);
        setupViewPager(view);
    }

    private void setupViewPager(View view){
        pagerAdapter = new DeviceTypeAdapter(getContext(), getChildFragmentManager(), "");
        viewPager = (ViewPager) view.findViewById(R.id.vp_device_detail);
        tabLayout = (TabLayout) view.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tab_layout);
        // When the feature check is on, the tabs are hidden, but the pager is still attached to
        // them below.
        if (CommonUtils.isFeatureEnabled()){
            tabLayout.setVisibility(View.GONE);
        }
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        TabLayoutUtils.applyTabStyle(getContext(), tabLayout);
    }

    private void openSearch() {
        // Focus is cleared and the keyboard hidden before leaving, so the box is not still focused
        // when the user returns.
        searchEditText.clearFocus();
        CommonUtils.hideSoftInput(searchEditText);

        SearchDeviceActivity.start(getActivity(), "");
    }

    private void resetSearch() {
        // The page is taken from the adapter's fragments list at the pager's current index.
        // setSearchText("") reloads that page only if its text was not already empty.
        DeviceListFragment fragment = pagerAdapter.fragments.get(viewPager.getCurrentItem());
        fragment.setSearchText("");
        searchEditText.clearFocus();
        CommonUtils.hideSoftInput(searchEditText);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        resetSearch();
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Only the current page is refreshed when this fragment is shown again; other pages
            // are not touched here.
            DeviceListFragment fragment = pagerAdapter.fragments.get(viewPager.getCurrentItem());
            fragment.refresh();
        }
    }

}

/*
 * Shows one outlet's details as fragment pages in a ViewPager, titled with the outlet name. start
 * puts the outlet id and name into the Intent under private keys, and the static getters read them
 * back. The id goes to SearchOutletsTypeAdapter, which builds the pages. Each time a page is
 * selected, its SearchOutletsDetailFragment is told to refresh. The activity has no presenter;
 * loading is left to the fragments.
 */
package com.pelralia.coldchain.hiron.ui.activity.polling;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.ui.activity.polling.adapter.SearchOutletsTypeAdapter;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;
import com.pelralia.coldchain.hiron.ui.fragment.polling.SearchOutletsDetailFragment;
import com.pelralia.coldchain.hiron.util.CommonUtils;
import com.pelralia.coldchain.hiron.util.TabLayoutUtils;
import com.pelralia.coldchain.hiron.ylytn.R;

public class SearchOutletsDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * start and the two getters share these keys, so callers should go through those methods
     * rather than writing extras directly.
     */
    private static final String KEY_OUTLETS_ID = "outletsId";
    private static final String KEY_OUTLETS_NAME = "outletsName";

    private SearchOutletsTypeAdapter adapter;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    public static void start(Context context, String outletsId, String outletsName) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SearchOutletsDetailActivity.class);
        intent.putExtra(KEY_OUTLETS_ID, outletsId);
        intent.putExtra(KEY_OUTLETS_NAME, outletsName);
        context.startActivity(intent);
    }

    /**
     * Returns null for a null Intent instead of throwing; it is also null when the extra was never
     * set.
     */
    public static String getOutletsId(Intent intent) {
        if (intent == null) {
            return null;
        }
        return intent.getStringExtra(KEY_OUTLETS_ID);
    }

    public static String getOutletsName(Intent intent) {
        if (intent == null) {
            return null;
        }
        return intent.getStringExtra(KEY_OUTLETS_NAME);
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        initTitle();
        initViewPager();
    }

    private void initTitle() {
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        Intent intent = getIntent();
        String outletsName = getOutletsName(intent);
        titleView.setText(outletsName);
        ImageView ivClose = (ImageView) findViewById(R.id.iv_close);
        ivClose.setVisibility(View.VISIBLE);
        // The close icon is reused as a back arrow and, when clicked, behaves like the back
        // button.
        ivClose.setImageDrawable(getResources().getDrawable(com.pelralia.coldchain.hiron.R.mipmap.icon_back_white));
        ivClose.setOnClickListener(this);
        View includeTitle = findViewById(R.id.in_title);
        includeTitle.setBackgroundColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.green_bg));
    }

    private void initViewPager() {
        String outletsId = getOutletsId(getIntent());
        // Every page the adapter creates is bound to this outlet id.
        adapter = new SearchOutletsTypeAdapter(this, getSupportFragmentManager(), outletsId);
        viewPager = (ViewPager) findViewById(com.pelralia.coldchain.hiron.R.id.vp_device_detail);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        // When the feature flag is on, the tab strip is hidden and pages are reached only by
        // swiping. Otherwise the tabs are linked to the pager, fixed in width and styled.
        if (CommonUtils.isFeatureEnabled()) {
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            TabLayoutUtils.applyTabStyle(this, tabLayout);
        }
    }

    @Override
    protected int getLayoutId() {
        return com.pelralia.coldchain.hiron.R.layout.activity_search_outlets_detail;
    }

    /**
     * Both presenter and view are null because this screen does no loading itself.
     */
    @Override
    protected BasePresenter createPresenter(@Nullable Bundle savedInstanceState) {
        return null;
    }

    @Override
    protected BaseView getView() {
        return null;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        refreshCurrentFragment();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                onBackPressed();
                break;
        }
    }

    private void refreshCurrentFragment() {
        // Assumes every entry in adapter.fragments is a SearchOutletsDetailFragment and that the
        // list index matches the pager position.
        SearchOutletsDetailFragment fragment = (SearchOutletsDetailFragment) adapter.fragments.get(viewPager.getCurrentItem());
        fragment.refresh();
    }
}

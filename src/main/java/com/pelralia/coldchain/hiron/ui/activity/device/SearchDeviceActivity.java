/*
 * Lets the user search devices by keyword across the per-type device lists. The keyword from the
 * intent prefills the box and seeds the DeviceTypeAdapter, which supplies one DeviceListFragment
 * per type. A later search from the keyboard pushes the new keyword into every one of those
 * fragments, and cancel hides the keyboard and leaves the screen.
 */
package com.pelralia.coldchain.hiron.ui.activity.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.ui.adapter.viewpager.DeviceTypeAdapter;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;
import com.pelralia.coldchain.hiron.ui.fragment.device.DeviceListFragment;
import com.pelralia.coldchain.hiron.util.CommonUtils;
import com.pelralia.coldchain.hiron.util.TabLayoutUtils;

/**
 * Searches devices by keyword (asset number or client): the same device lists as the device
 * tab, one per device type, queried with the typed keyword.
 */
public class SearchDeviceActivity extends BaseActivity implements View.OnClickListener {

    private EditText searchEditText;
    /**
     * Kept so that search can reach the fragments the adapter holds.
     */
    private DeviceTypeAdapter pagerAdapter;

    public static void start(Context context, String searchText) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SearchDeviceActivity.class);
        intent.putExtra("searchText", searchText);
        context.startActivity(intent);
    }

    public static String getSearchText(Intent intent) {
        // A missing intent or extra becomes an empty keyword, so the adapter and the text box
        // never receive null.
        if (intent == null || intent.getStringExtra("searchText") == null) {
            return "";
        }
        return intent.getStringExtra("searchText");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_device;
    }

    /**
     * The list pages have their own presenters; this screen has none.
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
    protected void initViews(@Nullable Bundle savedInstanceState) {
        String searchText = getSearchText(getIntent());
        searchEditText = (EditText) findViewById(R.id.et_search);
        searchEditText.setHint(getString(R.string.search_device_hint));
        searchEditText.setText(searchText);
        // Moves the cursor behind the prefilled keyword so that typing continues after it.
        searchEditText.setSelection(searchEditText.length());
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a search, with surrounding spaces
                // trimmed. Returning true consumes that action, and other actions fall through to
                // the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(searchEditText.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_cancel).setOnClickListener(this);

        pagerAdapter = new DeviceTypeAdapter(this, getSupportFragmentManager(), searchText);
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_device_detail);
        TabLayout tabLayout = (TabLayout) findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tab_layout);
        // When CommonUtils.isFeatureEnabled is true the tab strip is hidden, yet it is still
        // attached to the pager below.
        if (CommonUtils.isFeatureEnabled()) {
            tabLayout.setVisibility(View.GONE);
        }
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        TabLayoutUtils.applyTabStyle(this, tabLayout);

        // Focus and the soft keyboard go to the box right away, so the user can edit the keyword
        // without tapping it.
        searchEditText.requestFocus();
        CommonUtils.showSoftInput2(searchEditText);
    }

    /**
     * Every device type's list is queried again with the keyword.
     */
    private void search(String keyword) {
        // The keyboard is closed first. Each fragment then gets the same keyword, which is an
        // empty string when the box was cleared.
        CommonUtils.hideSoftInput(searchEditText);
        for (DeviceListFragment fragment : pagerAdapter.fragments) {
            fragment.setSearchText(keyword);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.pelralia.coldchain.hiron.ylytn.R.id.tv_cancel) {
            // Hidden before leaving so the keyboard does not stay open over the previous screen.
            CommonUtils.hideSoftInput(searchEditText);
            onBackPressed();
        }
    }
}

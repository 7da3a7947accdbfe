/*
 * Shows one device's detail across tabbed pages and feeds them the data as it arrives. start puts
 * the asset number and the general flag into the intent. initViews reads them back, titles the
 * screen with the asset number, builds the pager whose page set depends on the flag, and only then
 * asks the presenter for the detail. The reply lands in showDeviceDetail, which stores it for the
 * getters the pages call and posts its client, outlet and device parts as sticky bus events, and
 * onDestroy clears them.
 */
package com.pelralia.coldchain.hiron.ui.activity.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.bus.BusEvent;
import com.pelralia.coldchain.hiron.bus.EventBus;
import com.pelralia.coldchain.hiron.data.bean.device.ClientInfo;
import com.pelralia.coldchain.hiron.data.bean.device.DeviceDetail;
import com.pelralia.coldchain.hiron.data.bean.device.DeviceInfo;
import com.pelralia.coldchain.hiron.data.bean.device.OutletsInfo;
import com.pelralia.coldchain.hiron.ui.activity.device.presenter.DeviceDetailPresenter;
import com.pelralia.coldchain.hiron.ui.activity.device.view.DeviceDetailView;
import com.pelralia.coldchain.hiron.ui.adapter.viewpager.DeviceDetailAdapter;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.util.TabLayoutUtils;
import com.pelralia.coldchain.hiron.ylytn.R;

/**
 * 设备详情
 * <p>
 * Loads one device's detail and shows it in pages (basic info, state, client, outlet, location,
 * temperature). The pages read the detail from this activity when they are created and receive
 * it on the event bus as sticky BusEvents when it arrives later.
 */
public class DeviceDetailActivity extends BaseActivity<DeviceDetailPresenter, DeviceDetailView>
        implements DeviceDetailView, View.OnClickListener {

    /**
     * Extra keys shared by start and the two intent readers below; a change to one key must be
     * made in all of these uses.
     */
    private static final String KEY_ASSET_NUMBER = "assetNumber";
    private static final String KEY_IS_GENERAL = "isGeneral";

    /**
     * Null until the first successful load, so the three getters return null until then.
     */
    private DeviceDetail deviceDetail;

    /**
     * @param isGeneral true for a regular device (no terminal), which has no state and
     *                  temperature pages
     */
    public static void start(Context context, String assetNumber, boolean isGeneral) {
        // With no context there is nothing to start from, so the call is dropped silently.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, DeviceDetailActivity.class);
        intent.putExtra(KEY_ASSET_NUMBER, assetNumber);
        intent.putExtra(KEY_IS_GENERAL, isGeneral);
        context.startActivity(intent);
    }

    public static String getAssetNumber(Intent intent) {
        if (intent == null) {
            return null;
        }
        return intent.getStringExtra(KEY_ASSET_NUMBER);
    }

    public static boolean isGeneral(Intent intent) {
        // A missing intent or a missing extra counts as false, which means the full page set
        // including state and temperature.
        return intent != null && intent.getBooleanExtra(KEY_IS_GENERAL, false);
    }

    @Override
    protected int getLayoutId() {
        return com.pelralia.coldchain.hiron.R.layout.activity_device_detail;
    }

    @Override
    protected DeviceDetailPresenter createPresenter(@Nullable Bundle savedInstanceState) {
        return new DeviceDetailPresenter();
    }

    @Override
    protected DeviceDetailView getView() {
        return this;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // R here is the ylytn package's class and is used for the title bar and tab ids; the
        // layout, pager id, drawable and color are taken from the hiron R by full name.
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(getAssetNumber(getIntent()));
        ImageView closeView = (ImageView) findViewById(R.id.iv_close);
        closeView.setVisibility(View.VISIBLE);
        closeView.setImageDrawable(getResources().getDrawable(com.pelralia.coldchain.hiron.R.mipmap.icon_back_white));
        closeView.setOnClickListener(this);
        findViewById(R.id.in_title).setBackgroundColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.green_bg));

        // The adapter gets the general flag so it can leave out the pages a regular device lacks.
        // The pager is set up before loading so the pages can call the activity's getters as soon
        // as they are created.
        DeviceDetailAdapter adapter = new DeviceDetailAdapter(this, getSupportFragmentManager(), isGeneral(getIntent()));
        ViewPager viewPager = (ViewPager) findViewById(com.pelralia.coldchain.hiron.R.id.vp_device_detail);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        TabLayoutUtils.applyTabStyle(this, tabLayout);

        // The load starts last, after the pages exist; until its reply arrives the getters return
        // null and the pages depend on the sticky events.
        presenter.loadDeviceDetail(this, getAssetNumber(getIntent()));
    }

    /**
     * Keeps the detail for pages created later and posts its parts to the pages already showing;
     * a failed load (null) leaves the pages as they are.
     */
    @Override
    public void showDeviceDetail(DeviceDetail detail) {
        if (detail == null) {
            return;
        }
        deviceDetail = detail;
        // The field is set before posting, so a page created in between finds the detail through
        // the getters. Each part goes out as its own sticky BusEvent, in client, outlet, device
        // order.
        EventBus.getDefaultBus().postSticky(new BusEvent<>(detail.getClientInfo()));
        EventBus.getDefaultBus().postSticky(new BusEvent<>(detail.getOutletsInfo()));
        EventBus.getDefaultBus().postSticky(new BusEvent<>(detail.getDeviceInfo()));
    }

    public DeviceInfo getDeviceInfo() {
        return deviceDetail != null ? deviceDetail.getDeviceInfo() : null;
    }

    public ClientInfo getClientInfo() {
        return deviceDetail != null ? deviceDetail.getClientInfo() : null;
    }

    public OutletsInfo getOutletsInfo() {
        return deviceDetail != null ? deviceDetail.getOutletsInfo() : null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The posted detail belongs to this screen; the next detail screen must not receive it.
        EventBus.getDefaultBus().removeStickyEvent(BusEvent.class);
        super.onDestroy();
    }
}

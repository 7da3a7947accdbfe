/*
 * Shows an order's devices split into two pages, one for devices still to be signed and one for
 * devices already signed, and lets the user scan a device to sign it. initViews reads the order
 * number from the launching intent, then builds the title bar and the pager, whose adapter passes
 * that number to both page fragments. Tapping the sign area opens the capture screen for a result
 * with request code 1. When a result for that code comes back, every fragment held by the fragment
 * manager is told to reload, so both lists show the new sign state.
 */
package com.pelralia.coldchain.hiron.ui.activity.sign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.util.TabLayoutUtils;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;
import com.pelralia.coldchain.hiron.ui.fragment.sign.detailed.SignDevicesFragment;
import com.pelralia.coldchain.hiron.zxing.MipcaActivityCapture;

import java.util.List;

/**
 * 订单设备签收明细activity
 * 通过viewpager+fragment的方式分「待签收、已签收」两组设备展示
 *
 */
public class SignDevicesDetailedActivity extends BaseActivity implements View.OnClickListener{
    private String orderNum;

    /**
     * Launch helper. The order number travels in the "orderNum" extra that initViews reads back,
     * so both keys must stay the same.
     */
    public static void start(Activity activity, String orderNum) {
        Intent intent = new Intent(activity, SignDevicesDetailedActivity.class);
        intent.putExtra("orderNum", orderNum);
        activity.startActivity(intent);
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // This must run before initViewPager, which hands orderNum to the adapter. The value is
        // null if the activity was started without the extra.
        orderNum = getIntent().getStringExtra("orderNum");
        initToolbar();
        initViewPager();
        findViewById(R.id.signRl).setOnClickListener(this);

    }

    private void initToolbar() {
        TextView title = (TextView) findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_title);
        title.setText(getResources().getString(R.string.sign_detailed));
        title.setTextColor(getResources().getColor(R.color.black_44));
        ImageView close = (ImageView) findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.iv_close);
        close.setVisibility(View.VISIBLE);
        close.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back));
        close.setOnClickListener(this);
        findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.in_title).setBackgroundColor(getResources().getColor(R.color.white));

    }

    private void initViewPager() {
        // The adapter creates both page fragments with this order number, so they must be built
        // after orderNum is read.
        SignDevicesDetailedAdapter adapter = new SignDevicesDetailedAdapter(this, getSupportFragmentManager(), orderNum);
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_device_detail);
        TabLayout tabLayout = (TabLayout) findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tab_layout);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // Fixed mode spreads the two tabs across the full width instead of letting them scroll.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        TabLayoutUtils.applyTabStyle(this, tabLayout);
    }

    @Override
    protected BasePresenter createPresenter(@Nullable Bundle savedInstanceState) {
        // Returns null because this screen does no loading of its own; the page fragments fetch
        // their data.
        return null;
    }

    @Override
    protected BaseView getView() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_devices_detailed;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.pelralia.coldchain.hiron.ylytn.R.id.iv_close:
                onBackPressed();
                break;

            case R.id.signRl:
                // The last argument, 1, is the request code that onActivityResult checks. The
                // middle argument is passed through unchanged.
                MipcaActivityCapture.startCaptureForResult(
                        this,
                        2,
                        1);

                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode and data are not examined, so any return from the capture screen for this
        // request, including a cancel, triggers a reload.
        if (requestCode == 1) {
            List<Fragment> list = getSupportFragmentManager().getFragments();
            SignDevicesFragment cur;
            // This walks every fragment the support manager currently holds, which here are the
            // pages the adapter has added, and refreshes each so the to-be-signed and signed lists
            // stay in step.
            for (Fragment f : list) {
                cur = (SignDevicesFragment) f;
                cur.refreshData();
            }
        }
    }
}

/*
 * Lets the user pick a device use state and hands it back to the caller. start launches the screen
 * for a result, with the current state under the "deviceState" key. The adapter receives that
 * state, and the presenter is asked to load the states, which come back through showDeviceStates.
 * Tapping a row puts the chosen state under the same key with RESULT_OK and finishes the screen,
 * and getDeviceState reads either intent. A null or empty load shows the empty view.
 */
package com.pelralia.coldchain.hiron.ui.activity.polling;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.data.bean.device.DeviceState;
import com.pelralia.coldchain.hiron.ui.activity.polling.adapter.DeviceStateAdapter1;
import com.pelralia.coldchain.hiron.ui.activity.polling.presenter.DeviceStatusPresenter;
import com.pelralia.coldchain.hiron.ui.activity.polling.view.DeviceStateView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.widget.EmptyView;
import com.pelralia.coldchain.hiron.widget.ItemClickListener;
import com.pelralia.coldchain.hiron.ylytn.R;

import java.util.List;

/**
 * 设备使用状态
 */
public class DeviceStateActivity extends BaseActivity implements View.OnClickListener, DeviceStateView {

    private DeviceStateAdapter1 adapter;

    private EmptyView emptyView;

    /**
     * Does nothing for a null activity, and the caller's result handling must match request code
     * 7.
     */
    public static void start(Activity activity, DeviceState state) {
        if (activity != null) {
            Intent intent = new Intent(activity, DeviceStateActivity.class);
            intent.putExtra("deviceState", state);
            activity.startActivityForResult(intent, 7);
        }
    }

    /**
     * Returns null for a null intent, or when no state was stored under the key.
     */
    public static DeviceState getDeviceState(Intent intent) {
        if (intent == null) {
            return null;
        }
        DeviceState deviceState = intent.getParcelableExtra("deviceState");
        return deviceState;
    }

    @Override
    protected int getLayoutId() {
        // The layout, strings, colors and list id come from the fully qualified R, while the title
        // bar and empty view ids come from the imported one.
        return com.pelralia.coldchain.hiron.R.layout.activity_polling_device_state;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        initTitleBar();
        initViews();
    }

    @Override
    protected DeviceStatusPresenter createPresenter(@Nullable Bundle savedInstanceState) {
        return new DeviceStatusPresenter();
    }

    @Override
    protected DeviceStateView getView() {
        return this;
    }

    private void initTitleBar() {
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(getResources().getString(com.pelralia.coldchain.hiron.R.string.device_state));
        titleView.setTextColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.black_44));
        ImageView closeView = (ImageView) findViewById(R.id.iv_close);
        closeView.setVisibility(View.VISIBLE);
        closeView.setImageDrawable(getResources().getDrawable(com.pelralia.coldchain.hiron.R.mipmap.icon_back));
        closeView.setOnClickListener(this);
        findViewById(R.id.in_title).setBackgroundColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.white));
    }

    private void initViews() {
        // The state taken from the launch intent may be null when none was passed.
        adapter = new DeviceStateAdapter1(this, getDeviceState(getIntent()));
        adapter.setItemClickListener(new ItemClickListener<DeviceState>() {
            @Override
            public void onItemLongClick(DeviceState item) {

            }

            @Override
            public void onItemClick(DeviceState item) {
                Intent intent = new Intent();
                intent.putExtra("deviceState", item);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        RecyclerView messageView = (RecyclerView) findViewById(com.pelralia.coldchain.hiron.R.id.rv_message);
        messageView.setLayoutManager(new LinearLayoutManager(this));
        messageView.setAdapter(adapter);

        // The empty view is found and hidden before the load starts, so showDeviceStates can use
        // it even if results arrive at once.
        emptyView = (EmptyView) findViewById(R.id.empty);
        emptyView.setVisibility(View.GONE);

        ((DeviceStatusPresenter) presenter).loadDeviceUseStatus(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            onBackPressed();
        }
    }


    @Override
    public void showDeviceStates(List<DeviceState> list, String error) {
        if (list == null || list.size() == 0) {
            if (!TextUtils.isEmpty(error)) {
                emptyView.setHint(error);
            }
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            adapter.replaceStates(list);
        }
    }
}

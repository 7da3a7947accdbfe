/*
 * Entry screen for device inspection that offers three ways to find a device: fast polling through
 * the Bluetooth search screen, code scanning with the camera capture screen, and RFID reading.
 * initViews sets up the title bar and registers this activity as the click listener for the three
 * rows and the back icon. onClick then starts the matching screen with a fixed type code. No
 * presenter or MVP view is used.
 */
package com.pelralia.coldchain.hiron.ui.activity.pollingcheck;

import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.coldchain.hiron.nfc.RfidScannerActivity;
import com.pelralia.coldchain.hiron.ui.activity.polling.fastpollinig.BleSearchActivity;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;
import com.pelralia.coldchain.hiron.ylytn.R;
import com.pelralia.coldchain.hiron.zxing.MipcaActivityCapture;

/**
 * 设备巡检切换入口
 */
public class PollingCheckActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Plain start with no extras and no result.
     */
    public static void startPollingCheck(Context context) {
        if (context == null) return;
        Intent intent = new Intent(context, PollingCheckActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        initTitleBar();
        initClickListeners();
    }

    private void initTitleBar() {
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(getResources().getString(com.pelralia.coldchain.hiron.R.string.polling_check));
        tvTitle.setTextColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.black_44));

        ImageView close = findViewById(R.id.iv_close);
        close.setVisibility(View.VISIBLE);
        close.setImageDrawable(getResources().getDrawable(com.pelralia.coldchain.hiron.R.mipmap.icon_back));
        close.setOnClickListener(this);

        findViewById(R.id.in_title).setBackgroundColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.white));
    }

    /**
     * Each row uses this activity as its listener, so every tap lands in onClick and is told apart
     * by view id.
     */
    private void initClickListeners() {
        findViewById(com.pelralia.coldchain.hiron.R.id.rl_fast_polling).setOnClickListener(this);
        findViewById(com.pelralia.coldchain.hiron.R.id.rl_scan).setOnClickListener(this);
        findViewById(com.pelralia.coldchain.hiron.R.id.rl_rfid).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return com.pelralia.coldchain.hiron.R.layout.activity_polling_check;
    }

    @Nullable
    @Override
    protected BasePresenter createPresenter(@Nullable Bundle savedInstanceState) {
        // Returning null for both presenter and view leaves this screen without MVP wiring.
        return null;
    }

    @Nullable
    @Override
    protected BaseView getView() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                onBackPressed();
                break;
            case com.pelralia.coldchain.hiron.R.id.rl_rfid:
                // getDefaultAdapter returns null when the device has no NFC hardware. In that case
                // a short toast is shown and nothing is launched.
                NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(PollingCheckActivity.this);
                if (nfcAdapter == null) {//表示没有nfc
                    String text = getResources().getString(com.pelralia.coldchain.hiron.R.string.rfid_undetected);
                    Toast.makeText(PollingCheckActivity.this, text, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The type codes passed to the three launchers (-2 here, 3 for scan and for fast
                // polling) are handed over unchanged; their meaning lies in the screens being
                // started.
                RfidScannerActivity.startWithType(PollingCheckActivity.this, -2);
                break;
            case com.pelralia.coldchain.hiron.R.id.rl_scan:
                MipcaActivityCapture.startCapture(PollingCheckActivity.this, 3);
                break;
            case com.pelralia.coldchain.hiron.R.id.rl_fast_polling:
                BleSearchActivity.startWithType(this, 3);
                break;
        }
    }
}

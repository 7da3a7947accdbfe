/*
 * Shows a menu screen with three entry points, and each one opens a scanner flow with type 4. The
 * three flows are Bluetooth search, QR-code capture and RFID reading, and RFID opens only when the
 * device has an NFC adapter. The screen uses no presenter or MVP view. A public static
 * shouldFinish flag lets code elsewhere make this screen close itself the next time it resumes,
 * and initButtons clears the flag when the screen is built.
 */
package com.pelralia.coldchain.hiron.ui.activity.reportstatistics;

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

public class ReportStatisticsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * A null context is ignored instead of throwing.
     */
    public static void launch(Context context) {
        if (context == null) {
            return;
        }
        context.startActivity(new Intent(context, ReportStatisticsActivity.class));
    }

    @Override
    protected BasePresenter createPresenter(@Nullable Bundle savedInstanceState) {
        return null;
    }

    @Override
    protected BaseView getView() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return com.pelralia.coldchain.hiron.R.layout.activity_report_statistics;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        initTitleBar();
        initButtons();
    }

    private void initTitleBar() {
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(getResources().getString(com.pelralia.coldchain.hiron.R.string.report_statistics));
        titleView.setTextColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.black_44));
        ImageView closeView = (ImageView) findViewById(R.id.iv_close);
        closeView.setVisibility(View.VISIBLE);
        closeView.setImageDrawable(getResources().getDrawable(com.pelralia.coldchain.hiron.R.mipmap.icon_back));
        closeView.setOnClickListener(this);
        findViewById(R.id.in_title).setBackgroundColor(getResources()
                .getColor(com.pelralia.coldchain.hiron.R.color.white));
    }

    private void initButtons() {
        // Reset when the screen is built, so a flag left true from an earlier visit does not close
        // a new screen.
        shouldFinish = false;
        findViewById(com.pelralia.coldchain.hiron.R.id.rl_fast_polling).setOnClickListener(this);
        findViewById(com.pelralia.coldchain.hiron.R.id.rl_scan).setOnClickListener(this);
        findViewById(com.pelralia.coldchain.hiron.R.id.rl_rfid).setOnClickListener(this);
    }
    /**
     * Static, so the value outlives any single instance. Once set true, each onResume of this
     * activity finishes it until initButtons resets the flag.
     */
    public static boolean shouldFinish = false;
    @Override
    protected void onResume() {
        super.onResume();
        // Checked in onResume, so the screen closes as soon as the user comes back to it after the
        // flag was set.
        if(shouldFinish) finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                onBackPressed();
                break;
            case com.pelralia.coldchain.hiron.R.id.rl_fast_polling://通过蓝牙搜索巡检ID
                // The same type value 4 goes to all three scanner flows.
                BleSearchActivity.startWithType(this, 4);
                break;
            case com.pelralia.coldchain.hiron.R.id.rl_scan://二维码扫描
                MipcaActivityCapture.startCapture(this,4);
                break;
            case com.pelralia.coldchain.hiron.R.id.rl_rfid:
                // getDefaultAdapter returns null on a device without NFC. In that case the RFID
                // flow is not started, and a toast says RFID was not detected.
                if (NfcAdapter.getDefaultAdapter(this) == null) {
                    Toast.makeText(this, getResources().getString(com.pelralia.coldchain.hiron.R.string.rfid_undetected), Toast.LENGTH_SHORT).show();
                    return;
                }
                RfidScannerActivity.startWithType(this,4);
                break;
        }
    }
}

/*
 * Shows the details of a scanned device and lets the user confirm signing it. The scan result
 * arrives as a Parcelable SignScanResultBean in the "info" extra. initDeviceInfo copies its fields
 * into the labeled rows and enables the confirm button. Confirming sends the bean's id through
 * SignScanPresenter, which calls back showSignResult: success shows a toast and closes the screen,
 * while failure shows the returned message and keeps the screen open. Rescan and the back icon
 * both just go back.
 */
package com.pelralia.coldchain.hiron.ui.activity.sign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.sign.SignScanResultBean;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.widget.ItemTextView2;

/**
 * 扫描设备信息
 */
public class SignScanDeviceMsgActivity extends BaseActivity<SignScanPresenter, SignScanView> implements View.OnClickListener,
        SignScanView {

    private ItemTextView2 orderNoItem;
    private ItemTextView2 clientNameItem;
    private ItemTextView2 brandItem;
    private ItemTextView2 deviceTypeItem;
    private ItemTextView2 assetsNoItem;
    private ItemTextView2 lineCodeItem;
    private TextView reScanText;
    private TextView sureSignText;
    /**
     * Kept after initDeviceInfo so the confirm click can read the device id. It is null when the
     * extra is missing.
     */
    private SignScanResultBean scanResult;


    /**
     * The bean must be Parcelable because it is put as an extra under "info", the key that
     * initDeviceInfo reads.
     */
    public static void start(Activity context, SignScanResultBean scanResultBean) {
        Intent intent = new Intent(context, SignScanDeviceMsgActivity.class);
        intent.putExtra("info", scanResultBean);
        context.startActivity(intent);
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        orderNoItem = (ItemTextView2) findViewById(R.id.orderNoItv);
        clientNameItem = (ItemTextView2) findViewById(R.id.clientNameItv);
        brandItem = (ItemTextView2) findViewById(R.id.brandItv);
        deviceTypeItem = (ItemTextView2) findViewById(R.id.deviceTypeItv);
        assetsNoItem = (ItemTextView2) findViewById(R.id.assetsNoItv);
        lineCodeItem = (ItemTextView2) findViewById(R.id.lineCodeItv);
        reScanText = (TextView) findViewById(R.id.reScanTv);
        sureSignText = (TextView) findViewById(R.id.sureSignTv);
        reScanText.setOnClickListener(this);
        sureSignText.setOnClickListener(this);
        initTitleBar();
        // Runs after the rows are looked up above, because it fills them and enables sureSignText.
        initDeviceInfo();
    }

    private void initTitleBar() {
        TextView title = (TextView) findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_title);
        title.setText(getResources().getString(R.string.device_msg));
        title.setTextColor(getResources().getColor(R.color.black_44));
        ImageView close = (ImageView) findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.iv_close);
        close.setVisibility(View.VISIBLE);
        close.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back));
        close.setOnClickListener(this);
        findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.in_title).setBackgroundColor(getResources().getColor(R.color.white));

    }

    //初始化设备信息
    private void initDeviceInfo() {
        scanResult = getIntent().getParcelableExtra("info");

        // Without a bean, the rows stay unfilled and the confirm button is not enabled here.
        if (scanResult != null) {
            orderNoItem.setValue(scanResult.getOrderNum());
            brandItem.setValue(scanResult.getBrandName());
            deviceTypeItem.setValue(scanResult.getFreezerModel());
            clientNameItem.setValue(scanResult.getClientName());
            assetsNoItem.setValue(scanResult.getAssetNumber()); //资产编号
            lineCodeItem.setValue(scanResult.getDeviceNumber()); //产线编号
            sureSignText.setEnabled(true);
        }
    }


    @Override
    protected SignScanPresenter createPresenter(@Nullable Bundle savedInstanceState) {
        return new SignScanPresenter();
    }

    @Override
    protected SignScanView getView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_scan_deivce_msg;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.pelralia.coldchain.hiron.ylytn.R.id.iv_close:
                onBackPressed();
                break;

            case R.id.reScanTv: //重新扫描
                // Rescan leaves this screen by going back to whichever screen opened it.
                onBackPressed();

                break;

            case R.id.sureSignTv: //确认签收
                // Relies on scanResult having been set in initDeviceInfo. The id is wrapped into
                // the request by SignScanPresenter.
                presenter.sureSign(SignScanDeviceMsgActivity.this, scanResult.getId());
                break;
            default:
                break;
        }
    }


    @Override
    public void showSignResult(boolean isSupport, String msg) {
        // isSupport is the success flag of the response. On failure, msg is the returned error
        // text or a network error message, and the screen stays open so the user can try again.
        if (isSupport) {
            Toast.makeText(SignScanDeviceMsgActivity.this, getResources().getString(R.string.sign_success), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(SignScanDeviceMsgActivity.this, msg, Toast.LENGTH_SHORT).show();
        }
    }
}

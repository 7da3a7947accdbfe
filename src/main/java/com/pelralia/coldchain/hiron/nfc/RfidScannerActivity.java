/*
 * Shows an NFC scanning screen and, when a tag is read, looks up the tag's ID through
 * ScanPresenter in one of three modes chosen by the launch type extra. initViews reads the type
 * and prepares the adapter and pending intent. onResume enables foreground dispatch and shows the
 * NFC status, and onPause disables it. A tag intent arrives in onNewIntent, which vibrates and
 * starts TagReadThread. That thread reads the tag off the main thread, strips colons from the UID
 * and, back on the UI thread, calls the presenter method for the mode. The ScanResultView
 * callbacks implemented here open a result screen or a dialog; those for other flows are empty.
 */
package com.pelralia.coldchain.hiron.nfc;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.ReportShopBean;
import com.pelralia.coldchain.hiron.data.bean.polling.PollingCheckDetail;
import com.pelralia.coldchain.hiron.data.bean.polling.ScanResultInfo;
import com.pelralia.coldchain.hiron.data.bean.polling.ScanResultInfoForDisplay;
import com.pelralia.coldchain.hiron.data.bean.sign.SignScanResultBean;
import com.pelralia.coldchain.hiron.ui.activity.pollingcheck.CheckScanResultActivity;
import com.pelralia.coldchain.hiron.ui.activity.reportstatistics.ReporStatisticDetailActivity;
import com.pelralia.coldchain.hiron.ui.activity.scan.ScanResultMsgActivity;
import com.pelralia.coldchain.hiron.ui.activity.scan.polling.ScanPresenter;
import com.pelralia.coldchain.hiron.ui.activity.scan.view.ScanResultView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;
import com.pelralia.coldchain.hiron.widget.dialog.ConfirmDialog;
import com.pelralia.coldchain.hiron.widget.dialog.ShopInfoDialog;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;

public class RfidScannerActivity extends BaseActivity implements View.OnClickListener , ScanResultView {

    public Vibrator vibrator;
    protected NfcAdapter nfcAdapter;
    protected boolean initialized;
    /**
     * Filled by TagReadThread from TagReader.readTagInfo; an empty map means no lookup is made for
     * that read.
     */
    protected HashMap<String, String> tagInfo ;
    private boolean vibrateEnabled = true;
    private PendingIntent pendingIntent;
    private IntentFilter[] intentFilters;
    /**
     * Tag UID with colons removed, written on the read thread before the UI-thread lookup is
     * posted; the dialogs in showReportShop reuse it later when the user chooses to bind or
     * modify.
     */
    private String uid;
    private String tagData;
    private TextView descText;
    /**
     * Set from the "type" extra in initViews; start2 passes no extra, so it stays -1, and any
     * value other than -1, -2 or 4 makes a read trigger no lookup.
     */
    private int scanType = -1;        //-1四合一，-2自助巡检，4投放业务
    private View nfcIcon;

    /**
     * Presenter and view come from the overridable newScanPresenter and getScanView, so a subclass
     * can supply its own presenter or view without overriding these hooks.
     */
    @Override
    protected BasePresenter createPresenter(@Nullable Bundle savedInstanceState) {
        return newScanPresenter(savedInstanceState);
    }

    @Override
    protected BaseView getView() {
        return getScanView();
    }

    public static void start2(Activity activity){
        Intent intent = new Intent(activity,RfidScannerActivity.class);
        activity.startActivity(intent);
    }

    public static void startWithType(Activity activity, int type){
        Intent intent = new Intent(activity,RfidScannerActivity.class);
        intent.putExtra("type",type);
        activity.startActivity(intent);
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        scanType = getIntent().getIntExtra("type", -1);     //获取传入的flag
        initTitleBar();
        descText = (TextView) findViewById(R.id.tv_desc);
        nfcIcon = findViewById(R.id.iv_nfc_desc);
        vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
        initialized = true;
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // SINGLE_TOP routes dispatched tag intents back to this running instance through
        // onNewIntent, rather than launching another scanner.
        pendingIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        intentFilters = new IntentFilter[0];
    }

    protected ScanPresenter newScanPresenter(@Nullable Bundle savedInstanceState) {
        return new ScanPresenter();
    }

    private void initTitleBar(){
        TextView tvTitle = (TextView) findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_title);
        tvTitle.setText(getResources().getString(R.string.rfid_scan));
        tvTitle.setTextColor(getResources().getColor(R.color.black_44));
        ImageView ivClose = (ImageView) findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.iv_close);
        ivClose.setVisibility(View.VISIBLE);
        ivClose.setImageDrawable(getResources().getDrawable(R.mipmap.icon_close));
        ivClose.setOnClickListener(this);
        View titleBar = findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.in_title);
        titleBar.setBackgroundColor(getResources().getColor(R.color.white));
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String action = intent.getAction();
        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action) || NfcAdapter.ACTION_TECH_DISCOVERED.equals(action) || NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)) {
            onTagDetected(intent);
        }
        // The read thread starts for every new intent, after the vibration cue for tag actions;
        // tag parsing runs off the main thread, and only the presenter call is posted back.
        new TagReadThread(intent).start();
    }

    /**
     * Called when an NFC tag is detected.
     *
     * @param intent the intent that was delivered for the tag
     */
    protected void onTagDetected(Intent intent) {
        if (vibrateEnabled) {
            vibrate();
        }
    }

    public void vibrate() {
        long[] pattern = new long[] { 50, 100, 50, 100 };
        // Plays once (repeat -1): a 50 ms pause, a 100 ms buzz, a 50 ms pause, a 100 ms buzz.
        vibrator.vibrate(pattern, -1);
    }

    /**
     * Decodes the whole payload of the first record in the first NDEF message as UTF-8, with no
     * handling by record type, and returns null when the intent carries no NDEF messages or that
     * record is null.
     */
    protected String readNdefPayload(Intent intent){
        final Parcelable[] rawMessages = intent.getParcelableArrayExtra(
                NfcAdapter.EXTRA_NDEF_MESSAGES);
        if (rawMessages != null) {
            final NdefMessage ndefMessage = (NdefMessage) rawMessages[0];
            NdefRecord record = ndefMessage.getRecords()[0];
            if (record == null)
                return null;

            try {
                return new String(record.getPayload(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == com.pelralia.coldchain.hiron.ylytn.R.id.iv_close)
            onBackPressed();
    }

    @Override
    public void showCheckDetail(PollingCheckDetail pollingCheckDetail) {
        // A null detail opens nothing; otherwise the check result screen gets the asset number,
        // the constant 2 and the display purity.
        if(pollingCheckDetail != null)
            CheckScanResultActivity.start(this, pollingCheckDetail.getAssetNumber(), 2, pollingCheckDetail.getDisplayPurity());

    }

    @Override
    public void showReportShop(final ReportShopBean shop) {
        // A null or empty outlet ID means the device has no shop; confirming then runs the general
        // scan lookup for the same UID, and cancelling only hides the loading indicator.
        if (shop.getOutletsId() == null || shop.getOutletsId().equals("")) {
            ConfirmDialog dialog = new ConfirmDialog(this, "该设备未绑定门店,是否绑定？", 1, new ConfirmDialog.ConfirmCallback() {
                @Override
                public void onResult(int i, boolean isConfirm) {
                    if (isConfirm) {
                        ((ScanPresenter)presenter).loadScanResult(RfidScannerActivity.this, uid, 2);
                    }else{
                        hideLoading();
                    }
                }
            });
            dialog.setButtonTexts("取消", "绑定");
            dialog.show();
        } else {
            // With a shop bound, confirm opens that shop's report detail and closes the scanner,
            // while the modify button reruns the general scan lookup for the current UID.
            ShopInfoDialog dialog = new ShopInfoDialog(RfidScannerActivity.this,1,"确定","修改",shop.getOutletsName(),shop.getOutletsAddress(),
                    shop.getOutletsContractPerson(),shop.getOutletsPhone(), new ShopInfoDialog.ShopDialogListener() {
                @Override
                public void onResult(int index, boolean isConfirm) {
                    if (isConfirm) {
                        ReporStatisticDetailActivity.Companion.start(RfidScannerActivity.this, shop.getOutletsId());
                        finish();
                    }else{
                        ((ScanPresenter)presenter).loadScanResult(RfidScannerActivity.this, uid, 2);
                    }
                }
            });
            dialog.show();
        }
    }

    @Override
    public void showScanResult(ScanResultInfo scanResultInfo, int assetNumberIdentificationRuleResult) {
        // The second argument is not used here; the result screen gets only the title resource and
        // the scan record, and the scanner then closes.
        ScanResultMsgActivity.start((Context) RfidScannerActivity.this, R.string.rfid_scan, scanResultInfo);
        finish();
    }

    @Override
    public void showError(String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton(this.getResources().getString(R.string.confirm), null);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.create().show();
    }

    @Override
    public void reset() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (nfcAdapter != null){
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, intentFilters, null);
        }
        updateNfcState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (nfcAdapter != null){
            nfcAdapter.disableForegroundDispatch(this);
        }
        stopIconAnimation();
    }

    /**
     * Runs on every resume, so turning NFC on and coming back refreshes the text and starts the
     * animation; with no adapter at all, the screen shows a toast and leaves.
     */
    private void updateNfcState() {
        if (nfcAdapter == null) {
            Toast.makeText(this, getResources().getString(R.string.rfid_undetected), Toast.LENGTH_LONG).show();
            onBackPressed();
        } else if (nfcAdapter.isEnabled()) {
            descText.setText(getResources().getString(R.string.to_identify_the_nfc));
            startIconAnimation();
        } else {
            descText.setText(getResources().getString(R.string.nfc_disabled));
        }
    }

    private void startIconAnimation(){
        Animation rotation = AnimationUtils.loadAnimation(this, R.anim.bluetooth_bg_rotate_anim);
        LinearInterpolator lin = new LinearInterpolator();
        rotation.setInterpolator(lin);
        // setFillAfter keeps the icon at its final rotation when the animation ends; onPause
        // clears it through stopIconAnimation.
        rotation.setFillAfter(true);
        nfcIcon.startAnimation(rotation);
    }

    private void stopIconAnimation(){
        nfcIcon.clearAnimation();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rfid;
    }


    @Override
    public void showScanResultForDisplay(ScanResultInfoForDisplay scanResultInfoForDisplay) {

    }

    @Override
    public void showSignResult(SignScanResultBean bean) {

    }

    @Override
    public void showCodes(List<String> codes) {

    }

    protected ScanResultView getScanView(){
        return this;
    }

    private class TagReadThread extends Thread {
        private Intent intent;
        public TagReadThread(Intent intent){
            this.intent = intent;
        }
        @Override
        public void run() {
            Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            tagInfo = TagReader.readTagInfo(tag);
            tagData = readNdefPayload(intent);
            if(!tagInfo.isEmpty()){
                // A non-empty tagInfo must hold a "uid" entry, because it is read without a null
                // check; colons are removed, so "04:A1:B2:C3" becomes "04A1B2C3".
                uid = tagInfo.get("uid").replaceAll(":", "");
                // The presenter calls and finish() touch the UI, so they are posted to the main
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Every mode passes 2 as the last presenter argument; the -2 mode closes
                        // the scanner right after starting its lookup, while the -1 mode leaves
                        // closing to showScanResult.
                        switch (scanType){
                            case -2:  //自助巡检
                                ((ScanPresenter)presenter).loadPollingCheckDetail(RfidScannerActivity.this, uid, 2);
                                finish();
                                break;
                            // The report lookup keeps the scanner open; showReportShop then offers
                            // the shop or the binding.
                            case 4:   //投放业务
                                ((ScanPresenter)presenter).loadReportShop(RfidScannerActivity.this, uid, 2);
                                break;
                            case -1:     //四合一
                                ((ScanPresenter)presenter).loadScanResult(RfidScannerActivity.this, uid, 2);
                                break;
                        }
                    }
                });
            }
        }
    }
}

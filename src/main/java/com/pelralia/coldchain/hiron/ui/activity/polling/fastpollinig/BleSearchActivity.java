/*
 * Runs a timed Bluetooth beacon search and hands what it finds to FastPollingActivity. initViews
 * sets up the screen, registers a Bluetooth state receiver, and checks that GPS is on before it
 * starts the scan through ScanManager. The ScanListener callbacks drive the screen: onScanStarted
 * shows the animation, onBeaconFound collects unique beacons into scannedBeacons, and
 * onScanStopped either shows an empty state with a restart button or converts the beacons and
 * opens the result screen. scannedBeacons is shared by the callbacks and is cleared on every
 * start, stop and hand-off. Leaving the screen (onStop) stops the scan.
 */
package com.pelralia.coldchain.hiron.ui.activity.polling.fastpollinig;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.ble.BluetoothUtil;
import com.pelralia.coldchain.hiron.ble.IBeaconClass;
import com.pelralia.coldchain.hiron.ble.manager.BluetoothStateManager;
import com.pelralia.coldchain.hiron.ble.manager.ScanManager;
import com.pelralia.coldchain.hiron.data.bean.fastpolling.FastScanResult;
import com.pelralia.coldchain.hiron.ui.base.BaseLocationActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;
import com.pelralia.coldchain.hiron.widget.EmptyView;
import com.pelralia.coldchain.hiron.widget.RandomPointView;
import com.pelralia.coldchain.hiron.widget.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Declares the ScanListener callbacks but returns no presenter or view, so the activity drives
 * ScanManager directly rather than through MVP.
 */
public class BleSearchActivity extends BaseLocationActivity implements View.OnClickListener, ScanManager.ScanListener {

    private static String TAG = "BleBaseActivity";
    /**
     * Beacons from the current scan, in arrival order without duplicates; onScanStarted,
     * stopBleScan and the hand-off in showScanResults all clear it.
     */
    private List<IBeaconClass.IBeacon> scannedBeacons = new ArrayList();
    private ImageView searchIcon;
    private TextView searchDesc;
    private EmptyView emptyView;
    private View restartView;
    /**
     * Null while no receiver is registered; registerStateReceiver and onDestroy use this to
     * register and unregister it at most once.
     */
    private BleSearchActivity.BluetoothStateReceiver receiver;
    //本次扫描类型
    private int scanType;
    //地图定位数据
    private AMapLocation location;
    private RandomPointView pointView;

    public static void start(Context context) {
        Intent intent = new Intent(context, BleSearchActivity.class);
        context.startActivity(intent);
    }

    /**
     * The int is stored under "type" and later becomes FastPollingActivity.pollingType; start()
     * puts no extra, so the type read in initViews falls back to 0.
     */
    public static void startWithType(Context context, int type) {
        Intent intent = new Intent(context, BleSearchActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Setup order matters: the receiver is registered and BluetoothStateManager is initialised
     * before any scan is requested, and checkLocationAndScan, which may start scanning, runs last.
     */
    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        scanType = getIntent().getIntExtra("type", 0);
        moveToLastKnownLocation();
        this.searchIcon = (ImageView) this.findViewById(com.pelralia.coldchain.hiron.R.id.iv_search);
        this.searchDesc = (TextView) this.findViewById(com.pelralia.coldchain.hiron.R.id.tv_search_desc);
        this.pointView = (RandomPointView) this.findViewById(com.pelralia.coldchain.hiron.R.id.rpv_point);
        this.emptyView = (EmptyView) this.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.empty);
        this.restartView = this.findViewById(com.pelralia.coldchain.hiron.R.id.tv_restart);
        this.restartView.setOnClickListener(this);
        this.registerStateReceiver();
        BluetoothStateManager.getInstance().initialize(this);
        // Missing BLE support only shows a toast; the method carries on to the location check and
        // scan request.
        if (!BluetoothStateManager.getInstance().isBleSupported()) {
            Toast.makeText(this, this.getResources().getString(com.pelralia.coldchain.hiron.R.string.bluetooth_not_available), Toast.LENGTH_SHORT).show();
        }
        // Location mode 2 sets up the Google API client and location settings check from the base
        // class; mode 1 is handled in onResume instead.
        if (MyApp.getInstance().getLocationMode() == 2) {
            buildGoogleApiClient();
            checkLocationSettings();
        }
        checkLocationAndScan();
    }

    /**
     * Despite its name, only sets up the title bar: title text and colour, a visible back icon
     * that routes through onClick, and a white background.
     */
    private void moveToLastKnownLocation() {
        TextView title = (TextView) this.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_title);
        title.setText(getResources().getString(com.pelralia.coldchain.hiron.R.string.fast_polling));
        title.setTextColor(this.getResources().getColor(com.pelralia.coldchain.hiron.R.color.black_44));
        ImageView leftIv = (ImageView) this.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.iv_close);
        leftIv.setVisibility(View.VISIBLE);
        leftIv.setImageDrawable(this.getResources().getDrawable(com.pelralia.coldchain.hiron.R.mipmap.icon_back));
        leftIv.setOnClickListener(this);
        this.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.in_title).setBackgroundColor(this.getResources().getColor(com.pelralia.coldchain.hiron.R.color.white));
    }

    /**
     * Unregisters the receiver and nulls the field, so a second destroy path cannot unregister it
     * twice.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (this.receiver != null) {
            this.unregisterReceiver(this.receiver);
            this.receiver = null;
        }

    }

    private void registerStateReceiver() {
        if (this.receiver == null) {
            this.receiver = new BleSearchActivity.BluetoothStateReceiver();
            IntentFilter filter = this.createStateFilter();
            this.registerReceiver(this.receiver, filter);
        }

    }

    private IntentFilter createStateFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        return filter;
    }

    @Override
    protected int getLayoutId() {
        return com.pelralia.coldchain.hiron.R.layout.activity_ble_scan;
    }

    /**
     * No presenter or view is supplied, so nothing here may use a presenter field.
     */
    @Override
    protected BasePresenter createPresenter(@Nullable Bundle savedInstanceState) {
        return null;
    }

    @Override
    protected BaseView getView() {
        return null;
    }

    /**
     * Each scan starts from an empty list, and the searching views replace any empty or restart
     * state left from a previous run.
     */
    @Override
    public void onScanStarted() {
        Log.i(TAG, "startScanning");
        this.scannedBeacons.clear();
        this.emptyView.setVisibility(View.GONE);
        this.restartView.setVisibility(View.GONE);
        this.pointView.setVisibility(View.VISIBLE);
        this.searchIcon.setVisibility(View.VISIBLE);
        this.searchDesc.setVisibility(View.VISIBLE);
        // The rotation starts 100 ms later, and only if the icon is still visible; if the scan has
        // already stopped, resetScanView has made the icon INVISIBLE, so the check stops the
        // animation from restarting on a finished scan.
        this.searchIcon.postDelayed(new Runnable() {
            public void run() {
                if (BleSearchActivity.this.searchIcon.getVisibility() == View.VISIBLE) {
                    BleSearchActivity.this.startRotateAnimation();
                }

            }
        }, 100L);
    }

    /**
     * Drops duplicates using IBeacon equality, so a beacon heard many times during one scan
     * appears once in the result list.
     */
    @Override
    public void onBeaconFound(@NonNull IBeaconClass.IBeacon beacon) {
        if (beacon != null && !this.scannedBeacons.contains(beacon)) {
            Log.i(TAG, "scanning = " + beacon);
            this.scannedBeacons.add(beacon);
        }

    }

    /**
     * The end of every scan goes through showScanResults, whether it ends with beacons or with
     * none.
     */
    @Override
    public void onScanStopped() {
        Log.i(TAG, "stopScanning = ");
        this.showScanResults();
    }

    /**
     * Animation and point views are always reset first; after that the screen either shows the
     * empty state or moves on to the next screen.
     */
    private void showScanResults() {
        this.resetScanView();
        // With nothing found, the empty view and restart button stay on this screen, and the
        // restart button runs the scan again.
        if (this.scannedBeacons.isEmpty()) {
            this.emptyView.setVisibility(View.VISIBLE);
            this.restartView.setVisibility(View.VISIBLE);
            this.pointView.setVisibility(View.GONE);
            this.searchIcon.setVisibility(View.GONE);
            this.searchDesc.setVisibility(View.GONE);
        } else {
            // Converts each beacon into a FastScanResult holding text fields: major 100 and minor
            // 7 become "100" and "7", and the proximity UUID is upper-cased so every result uses
            // the same letter case.
            ArrayList<FastScanResult> arrayList = new ArrayList();
            Iterator iterator = this.scannedBeacons.iterator();
            while (iterator.hasNext()) {
                FastScanResult dev = new FastScanResult();
                IBeaconClass.IBeacon beacon = (IBeaconClass.IBeacon) iterator.next();
                dev.setMajor(beacon.major + "");
                dev.setMinor(beacon.minor + "");
                dev.setUuid(beacon.proximityUuid.toUpperCase() + "");
                arrayList.add(dev);
            }

            this.scannedBeacons.clear();
            // The type is passed through the static field, not the intent; it must be set before
            // start so the next screen's item clicks read it. location is the last AMap fix and is
            // null if none has arrived yet.
            FastPollingActivity.pollingType = scanType;
            FastPollingActivity.start(this, arrayList, location);
            // Closes the search screen so that going back from the results does not return to a
            // finished scan.
            this.finish();
        }

    }

    public void onClick(View v) {
        switch (v.getId()) {
            case com.pelralia.coldchain.hiron.ylytn.R.id.iv_close:
                this.onBackPressed();
                break;
            // When Bluetooth is off, restart only asks to enable it and does not scan; the user
            // taps again once Bluetooth is on.
            case com.pelralia.coldchain.hiron.R.id.tv_restart:
                if (!BluetoothStateManager.getInstance().isEnabled()) {
                    BluetoothUtil.requestEnable(this);
                } else {
                    this.buildHighAccuracyOption();
                }
                break;

        }

    }

    /**
     * Despite its name, restarts scanning: any running scan is stopped and the list is cleared
     * before a new scan starts.
     */
    public void buildHighAccuracyOption() {
        this.stopBleScan();
        ScanManager.getInstance(this).startScan();
    }

    /**
     * Clearing here as well as in onScanStarted means no beacon from a stopped scan can reach
     * showScanResults.
     */
    private void stopBleScan() {
        ScanManager.getInstance(this).stopScan();
        this.scannedBeacons.clear();
    }

    private void startRotateAnimation() {
        Animation operatingAnim = AnimationUtils.loadAnimation(this, com.pelralia.coldchain.hiron.R.anim.bluetooth_bg_rotate_anim);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        this.searchIcon.startAnimation(operatingAnim);
        pointView.start();
    }

    private void resetScanView() {
        this.searchIcon.clearAnimation();
        pointView.stop();
        this.searchIcon.setVisibility(View.INVISIBLE);
        this.searchDesc.setVisibility(View.GONE);
        this.pointView.setVisibility(View.GONE);
    }

    /**
     * With GPS off a dialog asks the user to turn on system location; otherwise the scan starts at
     * once. The returned flag only reports whether GPS was on at the time of the check.
     */
    private boolean checkLocationAndScan() {
        boolean gpsOpen = ((LocationManager) this.getSystemService(Context.LOCATION_SERVICE))
                .isProviderEnabled(LocationManager.GPS_PROVIDER);//true, 代表GPS打开，false 代表GPS关闭

        if (!gpsOpen) {
            ConfirmDialog dialog = new ConfirmDialog(this, "为了准确扫描设备，\n请打开系统定位开关", "已打开", true, new ConfirmDialog.ConfirmCallback() {
                @Override
                public void onResult(int which, boolean confirmed) {
                    hideLoading();
                }
            });
            // The scan is started by the dismiss listener, not the button callback, so it starts
            // whenever the dialog closes, whether or not GPS was actually turned on.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    startScanAfterLocation();
                }
            });
            dialog.show();
        } else {
            startScanAfterLocation();
        }
        // The result reflects GPS at the time of the check; the scan may start later, when the
        // dialog is dismissed.
        return gpsOpen;
    }

    /**
     * The enable request is sent and the scan is started right after it, without waiting for the
     * user's answer.
     */
    private void startScanAfterLocation() {
        this.enableBluetoothIfNeeded();
        this.buildHighAccuracyOption();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();
        // In location mode 1, an AMap location request is started on every resume; onAMapLocation
        // keeps only the latest fix.
        if (MyApp.getInstance().getLocationMode() == 1) {
            startAMapLocation();
        }

    }

    /**
     * Leaving the screen stops the scan and throws away the partial results, so nothing from a
     * stopped scan is shown later.
     */
    @Override
    protected void onStop() {
        super.onStop();
        this.stopBleScan();

    }

    @Override
    protected void onAMapLocation(AMapLocation aLocation) {
        this.location = aLocation;
    }

    /**
     * Only asks when the device supports BLE and the adapter is off.
     */
    private void enableBluetoothIfNeeded() {
        if (BluetoothStateManager.getInstance().isBleSupported() && !BluetoothStateManager.getInstance().isEnabled()) {
            BluetoothUtil.requestEnable(this);
        }

    }

    /**
     * Passes every Bluetooth adapter state change to BluetoothStateManager together with this
     * activity.
     */
    private class BluetoothStateReceiver extends BroadcastReceiver {
        private BluetoothStateReceiver() {
        }

        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("android.bluetooth.adapter.action.STATE_CHANGED".equals(action)) {
                // Integer.MIN_VALUE is the fallback when the broadcast has no state extra.
                int state = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", -2147483648);
                BluetoothStateManager.getInstance().setBluetoothState(state, BleSearchActivity.this);
            }

        }
    }
}

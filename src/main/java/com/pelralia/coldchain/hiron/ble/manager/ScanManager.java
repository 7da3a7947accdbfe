/*
 * Runs timed BLE scans and hands each recognized beacon to one listener. startScan checks
 * BluetoothStateManager, starts a legacy LE scan and schedules a stop after scanPeriod. Each
 * advertisement is parsed by IBeaconClass; when it yields a beacon, the beacon is posted through
 * the handler so dispatchBeacon calls the listener on the handler's thread. The listener is static
 * and replaced on every getInstance call, so the most recent caller receives all callbacks.
 */
package com.pelralia.coldchain.hiron.ble.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;

import com.pelralia.coldchain.hiron.ble.IBeaconClass;

/**
 * 蓝牙扫描管理类
 *
 */
public class ScanManager {

    /**
     * 15 000 ms, counted from each startScan call that actually begins a scan.
     */
    private final int scanPeriod = 1000 * 15; // 扫描时长 15秒

    private boolean scanning = false;                   //是否正在扫描设备
    /**
     * The no-argument Handler binds to the Looper of the thread that first creates the singleton.
     * That thread must have a Looper, and it is where listener callbacks run.
     */
    private Handler handler = new Handler() {//将扫描到的设备信息通过Handler发送出去
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 17 is the what code set in leScanCallback; messages with any other code are
                // ignored.
                case 17:
                    dispatchBeacon(msg);
                    break;
            }
        }
    };
    private static ScanListener listener;

    private Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            stopScanning();
        }
    };

    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice iBeaconDevice, int rssi, byte[] scanRecord) {

            Log.i("ScanManager", iBeaconDevice.toString());
            // Parsing happens on the scan callback's thread, and only the result is passed on. It
            // travels in a Bundle under the key "ibeacon", which dispatchBeacon reads back.
            IBeaconClass.IBeacon iBeacon = IBeaconClass.parseIBeacon(iBeaconDevice, rssi, scanRecord);//获取IBeacon对象
            if (iBeacon != null) {                               //当前扫描到的牌子
                Message msg = Message.obtain();
                Bundle b = new Bundle();
                b.putParcelable("ibeacon", iBeacon);
                msg.what = 17;
                msg.setData(b);
                handler.sendMessage(msg);
            }
        }
    };


    private ScanManager() {
    }

    /**
     * 使用静态内部类的方式获取实例
     */
    public static ScanManager getInstance(ScanListener pListener) {
        // Overwrites the shared listener even with null, which silences callbacks for earlier
        // callers.
        listener = pListener;
        return InstanceHolder.INSTANCE;
    }

    /**
     * 开始扫描蓝牙
     */
    public boolean startScan() {
        BluetoothAdapter bluetoothAdapter = BluetoothStateManager.getInstance()
                .getAdapter();
        // A scan already in progress counts as success and is not restarted, so its stop timer is
        // not extended.
        if (scanning) {
            return true;
        }

        // Needs both an adapter and the on state. BluetoothStateManager.initialize must have run
        // first, or the adapter is null.
        if (bluetoothAdapter == null
                || !BluetoothStateManager.getInstance().isEnabled()) {
            Log.i("ScanManager", "isLeScanning = " + scanning + ",bluetoothAdapter = " + (bluetoothAdapter == null) + " ,bluetoothState = " + BluetoothStateManager.getInstance().getState() + ",bleSupport = " + BluetoothStateManager.getInstance().isBleSupported());
            return false;
        }

        scanning = true;
        if (listener != null) {
            listener.onScanStarted();
        }

        // Removing the pending stop first keeps exactly one scheduled.
        handler.removeCallbacks(stopRunnable);
        handler.postDelayed(stopRunnable, scanPeriod);

        // The result of startLeScan is only logged; the method reports true once the scanning flag
        // is set.
        boolean result = bluetoothAdapter.startLeScan(leScanCallback);
        Log.i("ScanManager", "mleScanCallBack " + result);
        return true;
    }

    /**
     * 停止扫描
     */
    public void stopScan() {
        stopScanning();
    }

    private void dispatchBeacon(Message msg) {
        // The listener is null when getInstance was last called with null.
        if (listener == null || msg == null || msg.getData() == null) {
            return;
        }

        IBeaconClass.IBeacon iBeacon = msg.getData().getParcelable("ibeacon");
        if (iBeacon != null) {
            listener.onBeaconFound(iBeacon);
        }

    }

    @SuppressWarnings("deprecation")
    private void stopScanning() {
        // The flag and the timer are cleared first, so a later startScan begins fresh even when
        // there is no adapter. onScanStopped fires only when an adapter exists.
        scanning = false;
        handler.removeCallbacks(stopRunnable);
        if (BluetoothStateManager.getInstance().getAdapter() != null) {
            BluetoothStateManager.getInstance().getAdapter()
                    .stopLeScan(leScanCallback);
            if (listener != null) {
                listener.onScanStopped();
            }
        }
    }

    /**
     * 使用静态内部类的方式获取实例
     */
    private static class InstanceHolder {
        private static final ScanManager INSTANCE = new ScanManager();
    }

    /**
     * 扫描监听回调
     *
     */
    public interface ScanListener {

        /**
         * 扫描到设备
         *
         * @param pBeacon ibeacon数据model
         */
        void onBeaconFound(@NonNull IBeaconClass.IBeacon pBeacon);

        /**
         * 停止扫描回调
         */
        void onScanStopped();

        /**
         * 开始扫描回调
         */
        void onScanStarted();
    }

}

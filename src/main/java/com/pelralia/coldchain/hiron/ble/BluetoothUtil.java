/*
 * Static helpers for switching on the device's Bluetooth radio. requestEnable asks the system to
 * show its enable prompt, and setBluetoothEnabled turns the radio on or off directly. Both rely on
 * getBluetoothAdapter, which picks how to look up the adapter by platform level. Every method
 * returns false or null on a null context instead of throwing.
 */
package com.pelralia.coldchain.hiron.ble;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

/**
 * 蓝牙开关
 *
 */
public class BluetoothUtil {

    /**
     * log tag
     */
    private static final String TAG = "a";

    /**
     * 蓝牙未打开时，打开蓝牙
     *
     * @param pContext 上下文
     * @return false-不可用 true-请求中
     */
    public static boolean requestEnable(Context pContext) {
        if (pContext == null) {
            return false;
        }

        Log.i(TAG, "requestBluetooth");

        // Starting the system enable-request screen only asks the user, so true means the request
        // was sent, not that Bluetooth is on.
        Intent enableBluetoothIntent = new Intent(
                BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // NEW_TASK is needed because callers may pass an application context rather than an
        // Activity, and starting an activity from a non-Activity context requires this flag.
        enableBluetoothIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        pContext.startActivity(enableBluetoothIntent);
        return true;
    }

    /**
     * 设置是否打开/关闭蓝牙
     *
     * @param pContext 上下文
     * @param pIsOpen  true-打开 false-关闭
     */
    public static boolean setBluetoothEnabled(Context pContext,
                                              boolean pIsOpen) {
        if (pContext == null) {
            return false;
        }
        BluetoothAdapter bluetoothAdapter = getBluetoothAdapter(pContext);
        if (bluetoothAdapter == null) {
            return false;
        }
        // Returns whatever enable() or disable() reports; false also comes back when no adapter
        // could be found.
        return pIsOpen ? bluetoothAdapter.enable() : bluetoothAdapter.disable();
    }

    /**
     * 获取BluetoothManager
     *
     * @param pContext 上下文
     * @return null-pContext为空 object-BluetoothManager
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static BluetoothManager getBluetoothManager(Context pContext) {
        if (pContext == null) {
            return null;
        }
        return (BluetoothManager) pContext
                .getSystemService(Context.BLUETOOTH_SERVICE);
    }

    /**
     * 获取BluetoothAdapter
     *
     * @param pContext 上下文
     * @return null-pContext为空 object-BluetoothAdapter-->can be null
     */
    public static BluetoothAdapter getBluetoothAdapter(Context pContext) {
        BluetoothAdapter bluetoothAdapter = null;

        // Up to API 17 the static default adapter is used. From API 18 the adapter comes from the
        // BluetoothManager system service, which is why getBluetoothManager targets that level. On
        // a device without Bluetooth the adapter comes back null.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        } else {
            if (pContext == null) {
                return null;
            }
            BluetoothManager manager = getBluetoothManager(pContext);
            bluetoothAdapter = manager.getAdapter();
        }
        return bluetoothAdapter;
    }

}

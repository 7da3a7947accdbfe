/*
 * Holds the Bluetooth adapter and the last seen adapter state for the whole process. initialize
 * fetches the adapter and feeds its current state into setBluetoothState, which also receives
 * later state changes. When the radio is off, setBluetoothState enables it or asks the user to;
 * when it turns on, it tells the calling search screen. ScanManager reads getAdapter and isEnabled
 * from here before it scans.
 */
package com.pelralia.coldchain.hiron.ble.manager;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.util.Log;

import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.ble.BluetoothUtil;
import com.pelralia.coldchain.hiron.ui.activity.polling.fastpollinig.BleSearchActivity;

import java.lang.ref.WeakReference;

/**
 * 蓝牙状态管理类
 *
 */
public class BluetoothStateManager {

    private BluetoothAdapter adapter;
    private WeakReference<Context> contextRef;
    private boolean bleSupported = true;
    /**
     * Integer.MIN_VALUE means no state has been recorded yet. It never equals a real adapter
     * state, so the first real state always passes the duplicate check in setBluetoothState.
     */
    private int state = Integer.MIN_VALUE;
    private boolean enableOnNextState = false;

    private BluetoothStateManager() {
    }

    /**
     * 使用静态内部类的方式获取实例
     */
    public static BluetoothStateManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 初始化蓝牙
     *
     * @param pContext 上下文
     * @return false-蓝牙不支持 true-成功
     */
    public boolean initialize(Activity pContext) {

        if (pContext == null) {

            return false;
        }

        // Only the application context is kept, and only weakly, so the Activity passed in is not
        // held beyond this call.
        contextRef = new WeakReference<>(pContext.getApplicationContext());

        adapter = BluetoothUtil.getBluetoothAdapter(getContext());

        // With no adapter the manager is marked unsupported; nothing here ever sets bleSupported
        // back to true.
        if (adapter == null) {
            bleSupported = false;
            contextRef = null;
            return false;
        }

        // The reset makes a repeated initialize run the state handling again even when the adapter
        // state has not changed.
        state = Integer.MIN_VALUE;
        setBluetoothState(adapter.getState(), pContext);

        return true;
    }

    private Context getContext() {
        if (contextRef == null) {
            // Falls back to the application-wide context when initialize never stored one or found
            // no adapter.
            contextRef = new WeakReference<>(MyApp.getInstance()
                    .getApplicationContext());
        }
        return contextRef.get();
    }

    public BluetoothAdapter getAdapter() {
        return adapter;
    }

    public boolean isBleSupported() {
        return bleSupported;
    }

    /**
     * 蓝牙Manager 属性变更处理
     *
     * @param pState   状态
     * @param activity
     */
    public synchronized void setBluetoothState(int pState, Activity activity) {


        Log.i("BluetoothStateManager", "setBluetoothState = " + pState + " nowState = " + state);
        // Repeated reports of the same state are ignored, so one off event does not raise the
        // enable request twice.
        if (state == pState) {
            return;
        }

        state = pState;

        // Transitional states are recorded but cause no action; only the final on or off state is
        // acted on.
        switch (state) {
            case BluetoothAdapter.STATE_TURNING_ON:
            case BluetoothAdapter.STATE_TURNING_OFF:
                return;
            case Integer.MIN_VALUE:
            case BluetoothAdapter.STATE_OFF:
                Context context = getContext();
                if (context != null) {
                    // When the flag is set, the radio is turned on directly and the flag is
                    // cleared, so this happens once; otherwise the system prompt is shown.
                    if (enableOnNextState) {
                        enableOnNextState = false;
                        BluetoothUtil.setBluetoothEnabled(context, true);
                    } else {
                        BluetoothUtil.requestEnable(context);
                    }
                }
                break;//用户关闭了蓝牙

            // The Activity must be a BleSearchActivity whenever this method sees the on state,
            // because it is cast without a check.
            case BluetoothAdapter.STATE_ON:
                ((BleSearchActivity) activity).buildHighAccuracyOption();
                break;//用户打开了蓝牙
        }
    }

    /**
     * 获取蓝牙状态
     *
     * @return 状态
     */
    public int getState() {
        return state;
    }

    /**
     * 使用静态内部类的方式获取实例
     */
    private static final class InstanceHolder {
        private static final BluetoothStateManager INSTANCE = new BluetoothStateManager();
    }

    /**
     * 是否支持蓝牙并打开
     *
     * @return bool
     */
    public boolean isEnabled() {
        // True only after a supported adapter has reported STATE_ON through setBluetoothState.
        return isBleSupported()
                && getState() == BluetoothAdapter.STATE_ON;
    }
}

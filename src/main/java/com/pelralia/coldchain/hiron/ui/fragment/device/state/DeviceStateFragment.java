/*
 * Shows a device's status rows (online state, current temperature, power and location address) in
 * MessageTextItem widgets. Two paths feed showDeviceInfo: the hosting DeviceDetailActivity's
 * current DeviceInfo, read once in initViews, and DeviceInfo payloads that arrive later as sticky
 * BusEvent events on the main thread. The fragment registers with the bus in initViews and
 * unregisters in onDestroyView, so events reach it only while its view exists. No presenter or MVP
 * view is created.
 */
package com.pelralia.coldchain.hiron.ui.fragment.device.state;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.bus.BusEvent;
import com.pelralia.coldchain.hiron.bus.EventBus;
import com.pelralia.coldchain.hiron.data.bean.device.DeviceInfo;
import com.pelralia.coldchain.hiron.ui.activity.device.DeviceDetailActivity;
import com.pelralia.coldchain.hiron.ui.base.BaseFragment;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;
import com.pelralia.coldchain.hiron.widget.MessageTextItem;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceStateFragment extends BaseFragment {

    public static DeviceStateFragment newInstance(){
        return new DeviceStateFragment();
    }

    @Override
    protected int getLayoutId(){
        return R.layout.fragment_device_state;
    }

    @Override
    protected BasePresenter createPresenter(@Nullable Bundle extra) {
        return null;
    }

    @Override
    protected BaseView createView() {
        return null;
    }

    @Override
    protected void initViews(View rootView,Bundle savedInstanceState) {
        // Registration happens before the activity's info is read, and the handler is marked
        // sticky, so an event posted earlier can also reach onEvent.
        EventBus.getDefaultBus().register(this);
        DeviceDetailActivity activity = (DeviceDetailActivity) getActivity();
        if (activity != null) {
            showDeviceInfo(activity.getDeviceInfo());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onEvent(BusEvent event) {
        // BusEvent carries other payload types as well. Only DeviceInfo values are shown; anything
        // else, including a null value, is ignored.
        if(event != null 
                && event.getValue() != null
                && event.getValue() instanceof DeviceInfo){
            showDeviceInfo((DeviceInfo) event.getValue());
        }

    }

    @Override
    public void onDestroyView() {
        // This pairs with the register call in initViews, so a recreated view does not leave an
        // extra subscription behind.
        EventBus.getDefaultBus().unregister(this);
        super.onDestroyView();
    }

    private void showDeviceInfo(DeviceInfo deviceInfo){
        View rootView = getView();

        // Nothing is written when there is no view or no info. The online flag is a string
        // compared against a fixed literal; because equals is called on the literal, a null flag
        // shows off_line instead of throwing.
        if(rootView != null
                && deviceInfo != null) {
            ((MessageTextItem)rootView.findViewById(R.id.mit_is_online)).setValue(
                    getContext().getResources().getString("是".equals(deviceInfo.getOnline()) ? R.string.online : R.string.off_line));

            String temp;
            // A reading of exactly -127 is shown as E0 instead of a number.
            if (deviceInfo.getTemp() == -127) {
                temp = "E0";
            } else {
                // The pattern rounds to one decimal with thousands grouping, so 23.46 becomes
                // "23.5" and 1234.5 becomes "1,234.5". A value that rounds to zero, such as 0.04
                // giving "0.0", becomes "-"; every other value gets the unit string appended.
                DecimalFormat decimalFormat = new DecimalFormat("###,###,###,##0.0");
                temp = decimalFormat.format(deviceInfo.getTemp());
                if (temp.equals("0.0")) {
                    temp = "-";
                } else {
                    temp += getContext().getResources().getString(R.string.temp_unit);
                }
            }

            ((MessageTextItem)rootView.findViewById(R.id.mit_now_temp)).setValue(temp);
            ((MessageTextItem)rootView.findViewById(R.id.mit_electric_style)).setValue(deviceInfo.getPower());
            ((MessageTextItem)rootView.findViewById(R.id.mit_location_address)).setValue(deviceInfo.getLocationAddress());
        }
    }


}

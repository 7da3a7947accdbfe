/*
 * Opens a map navigation dialog from the user's current location to a device's recorded location,
 * after checking that both are usable. Nothing here calls back into DeviceLocationView. Each
 * failed check shows a short toast and stops.
 */
package com.pelralia.coldchain.hiron.ui.fragment.device.request;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.device.DeviceInfo;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.fragment.device.view.DeviceLocationView;
import com.pelralia.coldchain.hiron.util.StringHelper;
import com.pelralia.coldchain.hiron.widget.dialog.MapNavigationDialog;

public class DeviceLocationPresenter extends BasePresenter<DeviceLocationView> {

    /**
     * Checks run in order. A detached fragment returns silently, a missing own location shows
     * location_failed, and an unusable device location shows device_location_failed.
     */
    public void showLocation(Fragment fragment, DeviceInfo deviceInfo, AMapLocation myLocation) {
        FragmentActivity activity = fragment.getActivity();
        if(activity==null){
            return;
        }
        if (myLocation == null) {
            Toast.makeText(activity, activity.getResources().getString(R.string.location_failed), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!isLocationValid(deviceInfo)) {
            Toast.makeText(activity, activity.getResources().getString(R.string.device_location_failed), Toast.LENGTH_SHORT).show();
            return;
        }
        // The device's coordinates go in as DeviceInfo returns them, the user's as strings built
        // by concatenation, with both addresses alongside.
        MapNavigationDialog dialog = new MapNavigationDialog(activity, 
                                                       deviceInfo.getLatitude(), 
                                                       deviceInfo.getLongitude(), 
                                                       deviceInfo.getLocationAddress(),
                                                       myLocation.getAddress(),
                                                       "" + myLocation.getLatitude(),
                                                       "" + myLocation.getLongitude());
        dialog.show();
    }

    public boolean isLocationValid(DeviceInfo deviceInfo) {
        if(deviceInfo == null) {
            return false;
        }

        // A coordinate of exactly 0 counts as missing, so a device at latitude 0 or at longitude 0
        // is rejected, as is one with a null or empty address.
        if(deviceInfo.getLatitude() == 0 || deviceInfo.getLongitude() == 0 || StringHelper.isNullOrEmpty(deviceInfo.getLocationAddress())) {
            return false;
        }

        return true;
    }
}

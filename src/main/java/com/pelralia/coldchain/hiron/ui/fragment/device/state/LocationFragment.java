/*
 * Shows a device's stored position on a 2D AMap map, with its address in a row, and sends the
 * address button's click to DeviceLocationPresenter. initViews builds the map, wires the button
 * and takes the DeviceInfo from the hosting activity; sticky DeviceInfo bus events later feed the
 * same showLocation path. The base class reports the phone's own fixes through onAMapLocation, and
 * the last fix is kept for the click. The MapView is driven by hand: the lifecycle callbacks below
 * forward to the matching MapView methods, and hiding or showing the fragment stops or restarts
 * location updates.
 */
package com.pelralia.coldchain.hiron.ui.fragment.device.state;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.bus.BusEvent;
import com.pelralia.coldchain.hiron.bus.EventBus;
import com.pelralia.coldchain.hiron.data.bean.device.DeviceInfo;
import com.pelralia.coldchain.hiron.ui.activity.device.DeviceDetailActivity;
import com.pelralia.coldchain.hiron.ui.base.BaseLocationFragment;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;
import com.pelralia.coldchain.hiron.ui.fragment.device.request.DeviceLocationPresenter;
import com.pelralia.coldchain.hiron.ui.fragment.device.view.DeviceLocationView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocationFragment extends BaseLocationFragment implements View.OnClickListener{

    public static LocationFragment newInstance(){
        return new LocationFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_device_location;
    }

    @Override
    protected BasePresenter createPresenter(@Nullable Bundle extra) {
        return createLocationPresenter(extra);
    }

    @Override
    protected BaseView createView() {
        return createLocationView();
    }

    /**
     * This protected hook lets a subclass supply its own presenter. showLocation and onClick cast
     * presenter back to DeviceLocationPresenter, so any replacement must still be that type.
     */
    protected DeviceLocationPresenter createLocationPresenter(@Nullable Bundle extra) {
        return new DeviceLocationPresenter();
    }

    /**
     * This returns null, so createView hands the base class no view object.
     */
    protected DeviceLocationView createLocationView() {
        return null;
    }


    /**
     * The map controller is taken from mapView in initViews, then cleared and set to null in
     * onDestroyView.
     */
    private AMap aMap;

    /**
     * Holds the last DeviceInfo passed to showLocation. It is stored even when its location is
     * invalid, so a click always sends the newest device.
     */
    private DeviceInfo deviceInfo;

    private MapView mapView;
    private TextView addressText;
    private View addressLayout;

    /**
     * Holds the last own-position fix from onAMapLocation. It is null until the first fix and is
     * passed to the presenter as is.
     */
    private AMapLocation location;

    @Override
    protected void initViews(View rootView,Bundle savedInstanceState) {
        Log.d("Location", "LocationFragment.initView");
        mapView = (MapView) rootView.findViewById(R.id.map);
        // the map view receives the fragment's lifecycle calls
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();

        // Camera and control setup is wrapped so that an exception here is printed and the rest of
        // initViews (listeners, bus registration and the first showLocation) still runs.
        try {
            aMap.moveCamera(CameraUpdateFactory.zoomTo(10));
            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setAllGesturesEnabled(true);
            uiSettings.setZoomControlsEnabled(true);
            uiSettings.setZoomPosition(1);
        }catch (Exception e) {
            e.printStackTrace();
        }

        // Returning false leaves marker clicks unconsumed, so the map's default handling still
        // runs.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return false;
            }
        });

        addressText = (TextView) rootView.findViewById(R.id.tv_address);
        addressLayout = rootView.findViewById(R.id.rl_address);

        rootView.findViewById(R.id.iv_address).setOnClickListener(this);

        // Registration comes after addressText and addressLayout are found, because an event
        // delivered here calls showLocation, which uses both.
        EventBus.getDefaultBus().register(this);
        DeviceDetailActivity activity = (DeviceDetailActivity) getActivity();
        if(activity != null) {
            showLocation(activity.getDeviceInfo());
        }
    }

    private void showLocation(DeviceInfo deviceInfo){
        this.deviceInfo = deviceInfo;
        // The presenter decides validity. A valid location fills the address row and places a
        // marker through the base class's showLocationMarker; an invalid one hides the row.
        if(((DeviceLocationPresenter) presenter).isLocationValid(this.deviceInfo)){
            addressLayout.setVisibility(View.VISIBLE);
            addressText.setText(deviceInfo.getLocationAddress());

            LatLng mLatLng = new LatLng(this.deviceInfo.getLatitude(),this.deviceInfo.getLongitude());
            showLocationMarker(aMap, mLatLng);
        }else{
            addressLayout.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onAMapLocation(AMapLocation amapLocation) {
        // The base class calls this for each own-position fix; only the newest one is kept.
        location = amapLocation;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_address:
                ((DeviceLocationPresenter) presenter).showLocation(this,deviceInfo,location);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Markers are cleared while aMap is still usable, then the reference is dropped before the
        // MapView itself is destroyed.
        if(aMap != null){
            aMap.clear();
        }
        aMap = null;
        mapView.onDestroy();
        EventBus.getDefaultBus().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden){
            // Positioning stops while the fragment is hidden and restarts when it is shown again.
            stopAMapLocation();
        }else{
            startAMapLocation();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onEvent(BusEvent event) {
        if(event != null
                && event.getValue() != null
                && event.getValue() instanceof DeviceInfo){
            showLocation((DeviceInfo) event.getValue());
        }
    }

}

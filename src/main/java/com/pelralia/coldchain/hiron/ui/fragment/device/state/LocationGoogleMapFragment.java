/*
 * A Google Maps variant of the device location screen with the same data flow: DeviceInfo from the
 * activity or from sticky bus events goes to showLocation, which shows or hides the address row
 * according to the presenter's validity check. The map here is a MapFragment looked up by id and
 * delivered asynchronously, and when the base class calls placeMarkerOnMap the marker goes at the
 * device's coordinates. Own-position fixes still arrive through onAMapLocation and are kept for
 * the address button. Hiding the fragment disconnects the Google client, and showing it runs
 * initLocationServices again.
 */
package com.pelralia.coldchain.hiron.ui.fragment.device.state;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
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
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocationGoogleMapFragment extends BaseLocationFragment implements View.OnClickListener {

    public static LocationGoogleMapFragment newInstance() {
        return new LocationGoogleMapFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_device_location_google_map;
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
     * A subclass can override this hook; presenter is later cast to DeviceLocationPresenter in
     * showLocation and onClick.
     */
    protected DeviceLocationPresenter createLocationPresenter(@Nullable Bundle extra) {
        return new DeviceLocationPresenter();
    }

    protected DeviceLocationView createLocationView() {
        return null;
    }

    /**
     * Holds the last DeviceInfo from showLocation. placeMarkerOnMap and onClick read it later.
     */
    private DeviceInfo deviceInfo;

    private TextView addressText;
    private View addressLayout;

    /**
     * Holds the newest own-position fix from onAMapLocation, or null before the first fix.
     */
    private AMapLocation location;

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        // The MapFragment is found through the activity's framework FragmentManager by id, and
        // getMapAsync(this) means this class, through its base, receives the ready map.
        Log.d("Location", "LocationGoogleMapFragment.initView");
        ((MapFragment) getActivity().getFragmentManager()
                .findFragmentById(R.id.fm_google_map)).getMapAsync(this);

        Log.d("Location", "initView");
        // This starts the base class's location services; onHiddenChanged calls it again whenever
        // the fragment is shown.
        initLocationServices();


        addressText = (TextView) rootView.findViewById(R.id.tv_address);
        addressLayout = rootView.findViewById(R.id.rl_address);

        rootView.findViewById(R.id.iv_address).setOnClickListener(this);

        EventBus.getDefaultBus().register(this);
        DeviceDetailActivity activity = (DeviceDetailActivity) getActivity();
        if (activity != null) {
            showLocation(activity.getDeviceInfo());
        }
    }

    /**
     * The location argument is not used. The marker is placed at this.deviceInfo's latitude and
     * longitude, so it follows the last showLocation call.
     */
    @Override
    protected void placeMarkerOnMap(LatLng location) {
        Log.i("onConnection","LocationGoogleMapFragment.placeMarkerOnMap");
        showGoogleLocation(new LatLng(this.deviceInfo.getLatitude(), this.deviceInfo.getLongitude()));
    }

    private void showLocation(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
        // Here a marker is drawn only when the presenter accepts the location; an invalid one just
        // hides the address row.
        if (((DeviceLocationPresenter) presenter).isLocationValid(this.deviceInfo)) {
            addressLayout.setVisibility(View.VISIBLE);
            addressText.setText(deviceInfo.getLocationAddress());
            showGoogleLocation(new LatLng(this.deviceInfo.getLatitude(), this.deviceInfo.getLongitude()));
        } else {
            addressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onAMapLocation(AMapLocation amapLocation) {
        location = amapLocation;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_address:
                ((DeviceLocationPresenter) presenter).showLocation(this, deviceInfo, location);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefaultBus().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // The Google client is disconnected while hidden; showing the fragment reconnects it
            // through initLocationServices.
            disconnectGoogleClient();
        } else {
            initLocationServices();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(BusEvent event) {
        if (event != null
                && event.getValue() != null
                && event.getValue() instanceof DeviceInfo) {
            // Only DeviceInfo payloads are handled here; other BusEvent values are ignored.
            showLocation((DeviceInfo) event.getValue());
        }
    }

}

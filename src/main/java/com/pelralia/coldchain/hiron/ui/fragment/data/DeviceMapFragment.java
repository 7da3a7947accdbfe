/*
 * Shows device locations as clustered markers on an AMap map, with panels for the selected
 * device's details and address. DeviceMapPresenter loads the locations into showLocations, which
 * makes a MarkerAggregator cluster item for each entry whose coordinates are not both zero and
 * keeps that entry's position in the full list. A marker selection or a sticky BusEvent reaches
 * showDeviceInfo, which fills the panels and stores the device for the click handlers. Location
 * fixes are cached in aMapLocation and drawn as an overlay. MapView lifecycle calls and the event
 * bus registration are paired with the fragment's own callbacks.
 */
package com.pelralia.coldchain.hiron.ui.fragment.data;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.bus.BusEvent;
import com.pelralia.coldchain.hiron.bus.EventBus;
import com.pelralia.coldchain.hiron.util.CommonUtils;
import com.pelralia.coldchain.hiron.util.MarkerAggregator;
import com.pelralia.coldchain.hiron.data.bean.device.DeviceInfo;
import com.pelralia.coldchain.hiron.data.bean.devicedata.DeviceLocation;
import com.pelralia.coldchain.hiron.ui.activity.device.DeviceDetailActivity;
import com.pelralia.coldchain.hiron.ui.base.BaseLocationFragment;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;
import com.pelralia.coldchain.hiron.ui.fragment.data.presenter.DeviceMapPresenter;
import com.pelralia.coldchain.hiron.ui.fragment.device.view.DeviceLocationView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceMapFragment extends BaseLocationFragment implements View.OnClickListener, AMap.OnMapLoadedListener, MarkerAggregator.OnAggregationMarkerClickListener, DeviceLocationView {

    private TextView assetNumberText;
    private TextView freezerModelText;
    private TextView lastInspectionText;

    private MapView mapView;
    private AMap aMap;
    private com.pelralia.coldchain.hiron.util.MarkerAggregator aggregationMarker;

    /**
     * Set once the first location fix has been drawn, so later fixes only update aMapLocation in
     * onAMapLocation and do not redraw the overlay there.
     */
    private boolean cameraMoved;

    private TextView addressText;

    private RelativeLayout deviceInfoLayout;

    private RelativeLayout addressLayout;

    /**
     * Latest fix from onAMapLocation; while it is null the location button and showLocations draw
     * no overlay.
     */
    private AMapLocation aMapLocation;

    /**
     * Full list from the last non-null showLocations call; cluster item indexes point into it, so
     * it must stay the list the markers were built from.
     */
    private List<DeviceLocation> deviceLocations;

    private TextView uninspectedTitleText;

    private TextView uninspectedDurationText;

    /**
     * Device shown in the panels, read by onClick for the detail screen and the location dialog;
     * null until showDeviceInfo first runs.
     */
    private DeviceLocation deviceLocation;

    @Override
    protected BasePresenter createPresenter(@Nullable Bundle savedInstanceState) {
        return newPresenter(savedInstanceState);
    }

    @Override
    protected BaseView createView() {
        return getViewInterface();
    }

    /**
     * Creates the fragment with no arguments; map and location setup happen later in initViews and
     * the base class.
     */
    public static DeviceMapFragment setupAMapClient() {
        DeviceMapFragment fragment = new DeviceMapFragment();
        return fragment;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        mapView = (MapView) rootView.findViewById(R.id.map);
        // The MapView gets onCreate before getMap is used; its other lifecycle calls are forwarded
        // in onResume, onPause, onSaveInstanceState and onDestroyView.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.setOnMapLoadedListener(this);

        // Any exception while setting zoom, controls or the location source is printed and
        // skipped, so the marker listener and panels below are still set up.
        try {
            aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(true);
            uiSettings.setZoomPosition(1);
            //设置定位源以支持使用默认的定位按钮
            aMap.setLocationSource(new LocationSource() {
                @Override
                public void activate(OnLocationChangedListener onLocationChangedListener) {
                    // Draws from the fix cached by this fragment only and does not keep the
                    // listener passed in, so before the first fix the location button shows
                    // nothing.
                    if (null != aMapLocation) {
                        showLocationOverlay(aMap, new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()), aMapLocation.getAccuracy());
                    }
                }

                @Override
                public void deactivate() {

                }
            });
            uiSettings.setMyLocationButtonEnabled(true);
            aMap.setMyLocationEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns true for every marker, cluster or not, so the map's default marker handling
        // never runs.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (marker.getObject() instanceof MarkerAggregator.Cluster) {
                    return true;
                }

                return true;
            }
        });

        deviceInfoLayout = (RelativeLayout) rootView.findViewById(R.id.rl_device_info);
        deviceInfoLayout.setOnClickListener(this);
        assetNumberText = (TextView) rootView.findViewById(R.id.tv_assets_number);
        freezerModelText = (TextView) rootView.findViewById(R.id.tv_freezer_model);
        lastInspectionText = (TextView) rootView.findViewById(R.id.tv_last_inspection_time);

        addressLayout = (RelativeLayout) rootView.findViewById(R.id.rl_address);
        addressText = (TextView) rootView.findViewById(R.id.tv_address);

        uninspectedTitleText = (TextView) rootView.findViewById(R.id.tv_uninspected_duration_title);
        uninspectedDurationText = (TextView) rootView.findViewById(R.id.tv_uninspected_duration);
        rootView.findViewById(R.id.iv_address).setOnClickListener(this);
        // Registering here delivers any sticky BusEvent at once, so the panel views above must
        // already be found; onDestroyView unregisters.
        EventBus.getDefaultBus().register(this);
    }

    @Override
    public void onDeviceSelected(MarkerAggregator.ClusterItem marker) {
        // marker.index is the position in deviceLocations, not in the cluster list, so entries
        // skipped for zero coordinates do not shift the lookup.
        showDeviceInfo(deviceLocations.get(marker.index));
    }

    @Override
    public void buildHighAccuracyOption() {
        // Hides both panels; they stay hidden until showDeviceInfo gets a location the presenter
        // accepts.
        addressLayout.setVisibility(View.GONE);
        deviceInfoLayout.setVisibility(View.GONE);
    }

    @Override
    public void moveToLastKnownLocation() {
        // Feeds the aggregator's selected marker back to its own click handling; aggregationMarker
        // exists only once showLocations has run.
        aggregationMarker.onMarkerClick(aggregationMarker.getSelectedMarker());
    }

    private void showDeviceInfo(DeviceLocation deviceLocation) {
        // Stored before the validity check, so onClick still uses this device when the panels end
        // up hidden.
        this.deviceLocation = deviceLocation;
        if(((DeviceMapPresenter) presenter).isLocationValid(this.deviceLocation)) {
            addressLayout.setVisibility(View.VISIBLE);
            addressText.setText(deviceLocation.getLocationAddress());

            deviceInfoLayout.setVisibility(View.VISIBLE);
            assetNumberText.setText(deviceLocation.getAssetNumber());
            freezerModelText.setText(deviceLocation.getFreezerModel());
            lastInspectionText.setText(deviceLocation.getLastInspectionTime());
            // With the feature enabled the days since the last inspection are shown: a result of
            // 12 is written as 12 followed by the days string, while -1 leaves the text empty.
            if (CommonUtils.isFeatureEnabled()) {
                uninspectedTitleText.setVisibility(View.VISIBLE);
                uninspectedDurationText.setVisibility(View.VISIBLE);
                if (CommonUtils.daysSince(deviceLocation.getLastInspectionTime()) != -1) {
                    uninspectedDurationText.setText(CommonUtils.daysSince(deviceLocation.getLastInspectionTime()) + getString(R.string.days));
                } else {
                    uninspectedDurationText.setText("");
                }
            } else {
                uninspectedTitleText.setVisibility(View.GONE);
                uninspectedDurationText.setVisibility(View.GONE);
            }
        } else {
            // An invalid location hides both panels, though deviceLocation still holds the device.
            addressLayout.setVisibility(View.GONE);
            deviceInfoLayout.setVisibility(View.GONE);
        }
    }

    protected DeviceMapPresenter newPresenter(@Nullable Bundle savedInstanceState) {
        return new DeviceMapPresenter();
    }

    @Override
    protected void onAMapLocation(AMapLocation aMapLocation) {
        this.aMapLocation = aMapLocation;
        // Only the first fix draws the overlay here; later fixes just replace the cached one.
        if (!cameraMoved) {
            showLocationOverlay(aMap, new LatLng(this.aMapLocation.getLatitude(), this.aMapLocation.getLongitude()), this.aMapLocation.getAccuracy());
            cameraMoved = true;
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rl_device_info:
                // deviceLocation is set by showDeviceInfo, the only code here that makes this
                // panel visible; the flag passed is true when the device type is 1.
                DeviceDetailActivity.start(getActivity(), deviceLocation.getAssetNumber(), deviceLocation.getDeviceType() == 1);
                break;

            // Hands the current device and the cached fix, either of which may still be null, to
            // the presenter's dialog.
            case R.id.iv_address:
                ((DeviceMapPresenter)presenter).showLocationDialog(this, deviceLocation, aMapLocation);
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
        // The map is cleared before the MapView is destroyed, and aMap is nulled so nothing draws
        // on it after the view is gone.
        if (aMap != null) {
            aMap.clear();
        }
        aMap = null;
        mapView.onDestroy();
        // Pairs with the registration in initViews, so no sticky event reaches a destroyed view.
        EventBus.getDefaultBus().unregister(this);
    }

    public void loadDeviceLocations() {
        // The pager makes the page visible before its view, and so the presenter, exists.
        if (presenter != null) {
            ((DeviceMapPresenter) presenter).loadDeviceMap(this);
        }
    }

    protected DeviceLocationView getViewInterface() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_device_map;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loads are started from onStart, from becoming visible in the pager and from onMapLoaded,
        // so one display can make several requests, each replacing the markers through
        // showLocations.
        loadDeviceLocations();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            loadDeviceLocations();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden) {
            // Location updates stop while the fragment is hidden and restart when it is shown
            // again.
            stopAMapLocation();
        } else {
            startAMapLocation();
        }
    }

    /**
     * This is a sticky subscription, so the last posted event is delivered as soon as the fragment
     * registers in initViews. Only events carrying a DeviceLocation are acted on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(BusEvent event) {
        if (event == null) {
            return;
        }
        if ((event.getValue() != null) && (event.getValue() instanceof DeviceLocation)) {
            showDeviceInfo((DeviceLocation) event.getValue());
        }
    }

    @Override
    public void showLocations(List<DeviceLocation> deviceLocations) {
        // A null list is ignored, leaving the previous markers and deviceLocations in place.
        if(deviceLocations == null) {
            return;
        }
        this.deviceLocations = deviceLocations;
        List<MarkerAggregator.ClusterItem> clusterData = new ArrayList<>();
        for (int i = 0; i < deviceLocations.size(); i++) {
            DeviceLocation deviceLocation = deviceLocations.get(i);
            // Entries at exactly 0,0 are left off the map: for three entries where the second is
            // at 0,0, the cluster list holds indexes 0 and 2.
            if (deviceLocation.getLatitude() != 0 || deviceLocation.getLongitude() != 0) {
                LatLng latLng = new LatLng(deviceLocation.getLatitude(), deviceLocation.getLongitude());
                MarkerAggregator.ClusterItem cl = new MarkerAggregator.ClusterItem();
                cl.position = latLng;
                cl.title = "";
                cl.index = i;
                cl.assetNumber = deviceLocation.getAssetNumber();
                cl.freezerModel = deviceLocation.getFreezerModel();
                cl.lastInspectionTime = deviceLocation.getLastInspectionTime();
                cl.address = deviceLocation.getLocationAddress();
                cl.color = deviceLocation.getChannelInformationColor();

                clusterData.add(cl);
            }
        }

        // The aggregator is made once and reused; clearMarkers removes the previous set before the
        // map, context and new items are set.
        if (aggregationMarker == null) {
            aggregationMarker = new MarkerAggregator();
        }
        aggregationMarker.clearMarkers();
        aggregationMarker.setMap(aMap);

        aggregationMarker.setContext(getActivity());
        aggregationMarker.setItems(clusterData);
        aggregationMarker.setOnAggregationMarkerClickListener(this);
        // Redraws the location overlay from the last fix after the markers are replaced.
        if(aMapLocation != null) {
            showLocationOverlay(aMap, new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()), aMapLocation.getAccuracy());
        }
    }

    @Override
    public void onMapLoaded() {
        loadDeviceLocations();
    }
}

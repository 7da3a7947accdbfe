/*
 * Places each device location on a Google map as a tagged marker and draws the user's own fix,
 * reported through onAMapLocation, as a circle. Locations are loaded through DeviceMapPresenter
 * from onStart, on becoming the visible page and on onMapLoaded. showLocations rebuilds all
 * markers once the map exists. Tapping a marker selects it: its icon is swapped and the device and
 * address panels are filled. Tapping it again, tapping the map or moving the camera deselects it.
 * The map listeners, the click handlers and the presenter dialog all share the selected marker,
 * the loaded list and the latest fix.
 */
package com.pelralia.coldchain.hiron.ui.fragment.data;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.util.CommonUtils;
import com.pelralia.coldchain.hiron.util.map.MarkerInfo;
import com.pelralia.coldchain.hiron.data.bean.device.DeviceInfo;
import com.pelralia.coldchain.hiron.data.bean.devicedata.DeviceLocation;
import com.pelralia.coldchain.hiron.ui.activity.device.DeviceDetailActivity;
import com.pelralia.coldchain.hiron.ui.base.BaseLocationFragment;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;
import com.pelralia.coldchain.hiron.ui.fragment.data.presenter.DeviceMapPresenter;
import com.pelralia.coldchain.hiron.ui.fragment.device.view.DeviceLocationView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.pelralia.coldchain.hiron.bus.EventBus;
import com.pelralia.coldchain.hiron.bus.BusEvent;

public class DeviceGoogleMapFragment extends BaseLocationFragment implements
        View.OnClickListener, DeviceLocationView, GoogleMap.OnMarkerClickListener, GoogleMap.OnMapLoadedCallback {

    /**
     * Set once the first fix has been drawn, so later fixes only update myLocation.
     */
    private boolean locationShown;
    /**
     * Set when a camera move starts and cleared by the first onCameraMove after it, so each move
     * deselects at most once.
     */
    private boolean userMovingCamera;
    private RelativeLayout deviceInfoLayout;
    private TextView assetNumberView;
    private TextView freezerModelView;
    private TextView lastInspectionView;
    private RelativeLayout addressLayout;
    private TextView addressView;
    private TextView uninspectedTitleView;
    private TextView uninspectedDurationView;
    /**
     * The marker shown with the selected icon, or null when none is. Its tag is the MarkerInfo
     * built in showLocations.
     */
    private Marker selectedMarker;
    /**
     * The device shown in the panels. The panel and address clicks act on it.
     */
    private DeviceLocation selectedLocation;
    private AMapLocation myLocation;
    /**
     * The full list from the last showLocations, including the (0,0) entries that get no marker,
     * so MarkerInfo.index points into it.
     */
    private List<DeviceLocation> locations;

    public static DeviceGoogleMapFragment newInstance() {
        DeviceGoogleMapFragment fragment = new DeviceGoogleMapFragment();
        return fragment;
    }

    @Override
    protected BasePresenter createPresenter(@Nullable Bundle savedInstanceState) {
        return createPresenterInstance(savedInstanceState);
    }

    @Override
    protected BaseView createView() {
        return getPresenterView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_device_google_map;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        //初始化map--开始
        ((MapFragment) getActivity().getFragmentManager().findFragmentById(R.id.fm_google_map)).getMapAsync(this);
        //初始化map--完成
        Log.d("Location", "initView");
        // Paired with disconnectGoogleClient in onHiddenChanged, which stops and restarts location
        // handling as the fragment is hidden and shown.
        initLocationServices();

        deviceInfoLayout = (RelativeLayout) rootView.findViewById(R.id.rl_device_info);
        deviceInfoLayout.setOnClickListener(this);
        assetNumberView = (TextView) rootView.findViewById(R.id.tv_assets_number);
        freezerModelView = (TextView) rootView.findViewById(R.id.tv_freezer_model);
        lastInspectionView = (TextView) rootView.findViewById(R.id.tv_last_inspection_time);
        addressLayout = (RelativeLayout) rootView.findViewById(R.id.rl_address);
        addressView = (TextView) rootView.findViewById(R.id.tv_address);
        uninspectedTitleView = (TextView) rootView.findViewById(R.id.tv_uninspected_duration_title);
        uninspectedDurationView = (TextView) rootView.findViewById(R.id.tv_uninspected_duration);

        rootView.findViewById(R.id.iv_address).setOnClickListener(this);
        // Registered per view and unregistered in onDestroyView. With greenrobot's sticky flag, a
        // matching sticky event already posted is delivered on registration.
        EventBus.getDefaultBus().register(this);
    }

    @Override
    protected void onAMapLocation(AMapLocation location) {
        myLocation = location;
        // Only the first fix is drawn here. Later ones are stored for the location source,
        // showLocations and the address dialog.
        if (!locationShown) {
            Log.i("Location", "onLocationChanged.showGoogleMyLocation");
            showGoogleCircle(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()), myLocation.getAccuracy());
            locationShown = true;
        }
    }

    @Override
    public void onMapSetup() {
        Log.i("Location", "onMapReadyAfter");
        // Changes the zoom only and leaves the camera target where it is.
        map.moveCamera(CameraUpdateFactory.zoomTo(12f));
        // Replaces the map's own location provider. activate draws the stored fix as a circle and
        // never passes anything to the listener.
        map.setLocationSource(new LocationSource() {
            @Override
            public void activate(LocationSource.OnLocationChangedListener listener) {
                if (myLocation != null) {
                    Log.i("Location", "onMapReadyAfter.showGoogleMyLocation");
                    showGoogleCircle(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()), myLocation.getAccuracy());
                }
            }

            @Override
            public void deactivate() {
            }
        });
        // Hides the built-in button, while setMyLocationEnabled turns on the location layer served
        // by the source above.
        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.setMyLocationEnabled(true);
        map.setOnMapLoadedCallback(this);
        map.setOnMarkerClickListener(this);
        map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A tap on empty map hides the info window, then replays the selected marker as if
                // tapped again. onMarkerClick finds the same coordinates and deselects it; with
                // nothing selected, it receives null and does nothing.
                if (DeviceGoogleMapFragment.this.map != null &&
                        DeviceGoogleMapFragment.this.selectedMarker != null &&
                        DeviceGoogleMapFragment.this.selectedMarker.isInfoWindowShown()) {
                    DeviceGoogleMapFragment.this.selectedMarker.hideInfoWindow();
                }
                DeviceGoogleMapFragment.this.onMarkerClick(DeviceGoogleMapFragment.this.selectedMarker);
                Log.i("Location", "onMapClick");
            }
        });
        map.setOnCameraMoveCanceledListener(new GoogleMap.OnCameraMoveCanceledListener() {
            @Override
            public void onCameraMoveCanceled() {
                Log.i("Location", "onCameraMoveCanceled");
            }
        });
        map.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
            @Override
            public void onCameraMove() {
                Log.i("Location", "onCameraMove");
                // Only the first move after a start acts. It restores the resting icon and hides
                // the info window and both panels, so moving the camera drops the selection.
                if (DeviceGoogleMapFragment.this.userMovingCamera) {
                    DeviceGoogleMapFragment.this.userMovingCamera = false;
                    if (DeviceGoogleMapFragment.this.selectedMarker != null) {
                        if (CommonUtils.isFeatureEnabled()) {
                            Marker marker = DeviceGoogleMapFragment.this.selectedMarker;
                            int icon = CommonUtils.getLocationIcon(CommonUtils.daysSince(((MarkerInfo) marker.getTag()).lastInspectionTime), true);
                            marker.setIcon(BitmapDescriptorFactory.fromResource(icon));
                        } else {
                            DeviceGoogleMapFragment.this.selectedMarker.setIcon(
                                    BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_location_small));
                        }
                        DeviceGoogleMapFragment.this.selectedMarker.hideInfoWindow();
                        DeviceGoogleMapFragment.this.selectedMarker = null;
                        DeviceGoogleMapFragment.this.addressLayout.setVisibility(View.GONE);
                        DeviceGoogleMapFragment.this.deviceInfoLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
        map.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
            @Override
            public void onCameraMoveStarted(int reason) {
                Log.i("Location", "onCameraMoveStarted");
                // Set for every start, whatever the reason value is.
                DeviceGoogleMapFragment.this.userMovingCamera = true;
            }
        });
    }

    private void showLocation(DeviceLocation location) {
        selectedLocation = location;
        // The panels show only for a location the presenter accepts; otherwise both are hidden.
        if (((DeviceMapPresenter) presenter).isLocationValid(selectedLocation)) {
            addressLayout.setVisibility(View.VISIBLE);
            addressView.setText(location.getLocationAddress());

            deviceInfoLayout.setVisibility(View.VISIBLE);
            assetNumberView.setText(location.getAssetNumber());
            freezerModelView.setText(location.getFreezerModel());
            lastInspectionView.setText(location.getLastInspectionTime());
            if (CommonUtils.isFeatureEnabled()) {
                uninspectedTitleView.setVisibility(View.VISIBLE);
                uninspectedDurationView.setVisibility(View.VISIBLE);
                // A result of -1 leaves the duration blank. A result of 5 shows as 5 followed by
                // the days string.
                if(CommonUtils.daysSince(location.getLastInspectionTime()) != -1){
                    uninspectedDurationView.setText(CommonUtils.daysSince(location.getLastInspectionTime()) + getString(R.string.days));
                }else{
                    uninspectedDurationView.setText("");
                }
            } else {
                uninspectedTitleView.setVisibility(View.GONE);
                uninspectedDurationView.setVisibility(View.GONE);
            }
        } else {
            addressLayout.setVisibility(View.GONE);
            deviceInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true in every case, which stops the map's default marker handling of centring the
     * camera and opening the info window. So no camera move follows a tap and undoes the
     * selection, and the window is opened explicitly above.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        Log.i("Location", "onMarkerClick");
        if (marker == null) {
            return true;
        }
        marker.showInfoWindow();
        MarkerInfo info = (MarkerInfo) marker.getTag();
        if (info == null) {
            return true;
        }
        // With nothing selected, this marker becomes the selection. getLocationIcon's false
        // argument goes with the big selected icon, and true goes with the small resting one.
        if (selectedMarker == null) {
            selectedMarker = marker;
            if (CommonUtils.isFeatureEnabled()) {
                int shadow = CommonUtils.getLocationIcon(CommonUtils.daysSince(info.lastInspectionTime), false);
                marker.setIcon(BitmapDescriptorFactory.fromResource(shadow));
            } else {
                marker.setIcon(
                        BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_location_big));
            }
            // index is the marker's position in the full list, so it finds the right device even
            // when (0,0) entries were skipped.
            showLocation(locations.get(info.index));
        } else {
            MarkerInfo currentInfo = (MarkerInfo) selectedMarker.getTag();
            if (currentInfo.latLng == null) {
                return true;
            }
            // Markers are matched by coordinates, not by identity, so two devices at the same
            // point count as one and the second tap deselects.
            if (currentInfo.latLng.latitude == info.latLng.latitude && currentInfo.latLng.longitude == info.latLng.longitude) { //两次点击的是同一个点
                if (currentInfo.latLng.latitude == info.latLng.latitude && currentInfo.latLng.longitude == info.latLng.longitude) {
                    if (CommonUtils.isFeatureEnabled()) {
                        int icon = CommonUtils.getLocationIcon(CommonUtils.daysSince(currentInfo.lastInspectionTime), true);
                        selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(icon));
                    } else {
                        selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_location_small));
                    }
                    selectedMarker.hideInfoWindow();
                    selectedMarker = null;
                    // Clears selectedLocation and leaves it to showLocation to decide the panels
                    // for a null location.
                    showLocation(null);
                }
            } else {    //否则是两个不同的点
                // A different point: the old marker goes back to its resting icon and the tapped
                // one gets the selected icon before it replaces selectedMarker.
                if (CommonUtils.isFeatureEnabled()) {
                    int icon1 = CommonUtils.getLocationIcon(CommonUtils.daysSince(currentInfo.lastInspectionTime), true);
                    selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(icon1));
                    int icon2 = CommonUtils.getLocationIcon(CommonUtils.daysSince(info.lastInspectionTime), false);
                    marker.setIcon(BitmapDescriptorFactory.fromResource(icon2));
                } else {
                    selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_location_small));
                    marker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_location_big));
                }
                showLocation(locations.get(info.index));
                selectedMarker = marker;
            }
        }
        return true;
    }

    protected DeviceMapPresenter createPresenterInstance(@Nullable Bundle savedInstanceState) {
        return new DeviceMapPresenter();
    }

    protected DeviceLocationView getPresenterView() {
        return this;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_device_info:
                // Opens the details for the selected device, passing whether its device type
                // equals 1.
                DeviceDetailActivity.start(getActivity(),
                        selectedLocation.getAssetNumber(),
                        selectedLocation.getDeviceType() == 1);
                break;
            case R.id.iv_address:
                ((DeviceMapPresenter) presenter).showLocationDialog(this, selectedLocation, myLocation);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register call in initViews, so each view gets one subscription.
        EventBus.getDefaultBus().unregister(this);
    }

    /**
     * 加载设备的地图信息
     */
    public void loadDeviceMap() {
        // The pager makes the page visible before its view, and so the presenter, exists.
        if (presenter != null) {
            ((DeviceMapPresenter) presenter).loadDeviceMap(this);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // One of three load triggers, with setUserVisibleHint and onMapLoaded, so the list is
        // fetched whichever of start, page visibility and map load comes last.
        loadDeviceMap();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            loadDeviceMap();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Stops location handling while hidden and starts it again when shown.
        if(hidden){
            disconnectGoogleClient();
        }else{
            initLocationServices();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(BusEvent event) {
        // Only DeviceLocation payloads fill the panels. The marker selection is left unchanged.
        if (event != null && event.getValue() != null) {
            if (event.getValue() instanceof DeviceLocation) {
                showLocation((DeviceLocation) event.getValue());
            }
        }
    }

    @Override
    public void showLocations(List<DeviceLocation> list) {

        Log.d("DeviceGoogleMapFragment", "onLoad");
        // Locations that come before the map is ready are loaded again by onMapLoaded.
        if (list == null || map == null) {
            return;
        }
        Log.d("DeviceGoogleMapFragment", "list.size()：" + list.size());
        locations = list;
        List<MarkerInfo> infos = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            DeviceLocation location = list.get(i);
            // A (0,0) position counts as no position and gets no marker, but i still advances, so
            // later indexes stay aligned with the list.
            if (location.getLatitude() == 0 && location.getLongitude() == 0) {
                continue;
            }
            LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
            MarkerInfo info = new MarkerInfo();
            info.latLng = ll;
            info.title = "";
            info.index = i;
            info.assetNumber = location.getAssetNumber();
            info.freezerModel = location.getFreezerModel();
            info.lastInspectionTime = location.getLastInspectionTime();
            info.address = location.getLocationAddress();
            infos.add(info);
        }
        // Removes every marker and shape from the map, which is why the user's circle is drawn
        // again at the end when a fix is known.
        map.clear();
        setOverlaysReady(false);
        for (int i = 0; i < infos.size(); i++) {
            MarkerInfo info = infos.get(i);
            MarkerOptions options = new MarkerOptions();
            if (CommonUtils.isFeatureEnabled()) {
                int shadow = CommonUtils.getLocationIcon(
                        CommonUtils.daysSince(info.lastInspectionTime),
                        true);
                // Centre anchoring puts the middle of the icon on the device position.
                options.anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.fromResource(shadow))
                        .position(info.latLng);
            } else {
                options.anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_location_small))
                        .position(info.latLng);
            }
            Marker marker = map.addMarker(options);
            // The tag carries the MarkerInfo that the click and camera handlers read back.
            marker.setTag(info);
        }
        if (myLocation != null) {
            Log.i("Location", "onLoad.showGoogleMyLocation");
            showGoogleCircle(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()), myLocation.getAccuracy());
        }

    }

    @Override
    public void onMapLoaded() {
        // The map has finished loading, so a fresh load can now get past the map check in
        // showLocations.
        loadDeviceMap();
    }
}

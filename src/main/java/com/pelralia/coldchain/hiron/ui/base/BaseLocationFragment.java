/*
 * Abstract fragment base that gets location fixes from an AMap client (map type 1) or a
 * GoogleApiClient with the fused API (map type 2), chosen by MyApp on each lifecycle call, and
 * draws them on the matching map with compass helpers that turn a GPS marker. Type 1 starts
 * locating in onStart; type 2 needs initLocationServices to build the client and run the settings
 * check first. Subclasses receive fixes through onAMapLocation, fused ones reverse-geocoded into
 * AMapLocation objects, and draw with showLocationMarker and showLocationOverlay or
 * showGoogleLocation and showGoogleCircle. The shared overlaysReady flag decides whether an
 * overlay call creates the circle and marker or only moves them.
 */
package com.pelralia.coldchain.hiron.ui.base;

import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.Circle;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;
import com.pelralia.coldchain.hiron.util.AmapCompassListener;
import com.pelralia.coldchain.hiron.util.GoogleCompassListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 包含定位功能的Fragment基类
 */
public abstract class BaseLocationFragment<P extends BasePresenter, V extends BaseView> extends BaseFragment<P, V>
        implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener,
        GoogleMap.OnMarkerClickListener,
        OnMapReadyCallback {
    
    //高德地图相关
    private AMapLocationClient amapClient = null;
    /**
     * The option startAMapLocation applies; onStart swaps in buildHighAccuracyOption's before
     * starting, and stopAMapLocation clears it.
     */
    private AMapLocationClientOption amapOption = null;
    /**
     * Set only for AMap error codes 12, 13, 18 and 19, and never cleared in this class after a
     * later good fix.
     */
    public String locationError = "";        //定位错误的提示信息
    
    //谷歌地图相关
    public  GoogleMap         map;
    //GoogleApiClient wrapper instance
    private GoogleApiClient       googleApiClient;
    //Location settings request
    private LocationRequest         locationRequest;
    /**
     * False until the settings check passes or its dialog returns RESULT_OK; onResume and
     * onConnected restart updates only once it is true, and nothing here resets it.
     */
    private boolean                 locationSettingsOk;
    //Represents a geographical location
    private Location                lastLocation;
    /**
     * The AMap accuracy circle; null until the first overlay draw, and null again after
     * showLocationMarker clears the map.
     */
    private Circle                   accuracyCircle;
    /**
     * Alpha 180 of 255 gives a mostly opaque outline; both the AMap and Google circles use it.
     */
    private final static int         strokeColor        = Color.argb(180, 3, 145, 255);
    /**
     * Alpha 10 of 255 makes the circle fill almost transparent.
     */
    private final static int         fillColor          = Color.argb(10, 0, 0, 180);
    /**
     * The AMap GPS marker handed to amapHelper on a first overlay draw; reset together with
     * accuracyCircle.
     */
    private Marker gpsMarker;
    /**
     * Built in onStart or onResume for type 1 and set to null in onPause after its marker is
     * detached.
     */
    private AmapCompassListener amapHelper;
    /**
     * Built once in onStart for type 2, or in showGoogleCircle if missing, and set to null in
     * onPause.
     */
    private GoogleCompassListener googleHelper;
    /**
     * Google counterpart of gpsMarker; addGoogleMarker removes the previous one before storing a
     * new one.
     */
    private com.google.android.gms.maps.model.Marker googleMarker;
    /**
     * Google counterpart of accuracyCircle; drawGoogleCircle removes the previous one before
     * storing a new one.
     */
    private com.google.android.gms.maps.model.Circle googleCircle;
    
    /**
     * Type 1 builds the client, starts locating at once and starts a new compass helper. Type 2
     * connects only if a client exists, so initLocationServices must have run before this, and
     * again after onStop has nulled the client.
     */
    @Override
    public void onStart(){
        super.onStart();
        if( MyApp.getInstance().getMapType() == 1 ) {
            onScanStopped();
            amapOption = buildHighAccuracyOption();
            startAMapLocation();
    
            amapHelper = new AmapCompassListener(getContext());
            if ( null != amapHelper ) {
                amapHelper.startListening();
            }
        } else if( MyApp.getInstance().getMapType() == 2 ) {
            if(null != googleApiClient){
                googleApiClient.connect();
            }
    
            // A helper that survived from earlier is reused; otherwise a new one is built.
            if(null == googleHelper){
                googleHelper = new GoogleCompassListener(getContext());
            }
            
            if (null != googleHelper) {
                googleHelper.startListening();
            }
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        if( MyApp.getInstance().getMapType() == 1 ) {
            // Locating stopped in onPause restarts here, and a helper cleared by onPause is
            // rebuilt before it starts listening.
            startAMapLocation();
            if( null == amapHelper ){
                amapHelper = new AmapCompassListener(getContext());
            }
            if( null != amapHelper ){
                amapHelper.startListening();
            }
        } else if( MyApp.getInstance().getMapType() == 2 ) {
            // Resumes once the settings check has passed and the client is still connected; a
            // fresh connection is handled by onConnected.
            if(null != googleApiClient && googleApiClient.isConnected() && locationSettingsOk ){
                //Re-starting after onPause(), then resume the location-update
                requestLocationUpdates();
            }
            
            if(null != googleHelper){
                googleHelper.startListening();
            }
        }
    }
    
    /**
     * Type 1 stops locating and the compass helper only when a client exists; type 2 removes fused
     * updates while connected and stops its helper. Each helper's marker is detached and the
     * helper dropped, so onResume builds a new one.
     */
    @Override
    public void onPause() {
        super.onPause();
        if( MyApp.getInstance().getMapType() == 1) {
            if(null != amapClient){
                amapClient.stopLocation();
                // Needed because a helper gets its marker only on a first overlay draw; with the
                // flag false, the next showLocationOverlay binds the marker to the helper rebuilt
                // in onResume.
                overlaysReady = false;
                if(null != amapHelper) {
                    amapHelper.stopListening();
                    amapHelper.setMarker((Marker) null);
                    amapHelper = null;
                }
            }
        } else if( MyApp.getInstance().getMapType() == 2 ) {
            if(null != googleApiClient && googleApiClient.isConnected()){
                LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            }
            overlaysReady = false;
            if (null != googleHelper) {
                googleHelper.stopListening();
                googleHelper.setMarker((com.google.android.gms.maps.model.Marker)null);
                googleHelper = null;
            }
        }
    }
    
    /**
     * Type 1 destroys the AMap client; type 2 disconnects and, when it was connected, drops the
     * client, so initLocationServices is needed before the next onStart connects.
     */
    @Override
    public void onStop(){
        super.onStop();
        if( MyApp.getInstance().getMapType() == 1) {
            stopAMapLocation();
        } else if( MyApp.getInstance().getMapType() == 2 ) {
            disconnectGoogleClient();
        }
    }
    
    //初始化高德地图客户端
    private void onScanStopped() {
        // getContext() must be non-null here, so this only works while the fragment is attached.
        amapClient = new AMapLocationClient(getContext().getApplicationContext());
        amapOption = new AMapLocationClientOption();
        amapOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        amapClient.setLocationOption(amapOption);
        amapClient.setLocationListener(this.amapListener);
    }
    
    /**
     * Forwards only error code 0 with both coordinates nonzero; error messages come from
     * getActivity(), so an error fix needs the fragment attached.
     */
    private void processAMapLocation(AMapLocation location) {
        if (null != location) {
            Log.i("AMapLocation","location = " + location);
            int errorCode = location.getErrorCode();
            //定位成功回调信息，设置相关消息
            if (errorCode == 0) {
                //获取经纬度
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                // Zero in either coordinate counts as no position; for example latitude 0.0 with
                // longitude 121.5 is dropped.
                if(latitude != 0 && longitude != 0){
                    onAMapLocation(location);
                }
            } else {
                switch (errorCode) {
                    case 12:
                        //没有定位权限
                        locationError = getActivity().getResources().getString(R.string.location_error_code_12);
                        break;
                    case 18:
                    case 19:
                    case 13:
                        locationError = getActivity().getResources().getString(R.string.location_error_code_19);
                        break;
                    default:
                        break;
                }
            }
        }
    }
    
    /**
     * With a 2000 ms interval and once-location off, the listener gets a fix about every 2 seconds
     * until stopLocation or onDestroy. The protocol setter is static, so it is not stored in the
     * returned object.
     */
    private AMapLocationClientOption buildHighAccuracyOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);        //设置定位模式为高精度模式
        option.setGpsFirst(true);        //优先使用GPS
        option.setHttpTimeOut(30000);        //设置网络请求超时时间
        option.setInterval(2000);        //定位间隔
        option.setNeedAddress(true);        //设置是否返回地址信息
        option.setOnceLocation(false);        //是否只定位一次
        option.setOnceLocationLatest(false);        //设置是否等待wifi刷新
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);        //设置使用http协议
        option.setSensorEnable(false);        //设置是否使用传感器
        option.setWifiScan(true);        //设置是否开启wifi扫描
        option.setLocationCacheEnable(true);        //设置是否使用缓存定位
        
        return option;
    }
    
    //启动GaoDe location server
    protected void startAMapLocation(){
        // Does nothing after stopAMapLocation until onStart builds a new client; the option is
        // reapplied before each start.
        if(null != amapClient && null != amapOption){
            amapClient.setLocationOption(amapOption);
            amapClient.startLocation();
        }
    }
    
    /**
     * A null client is skipped, so a second call only nulls the fields again; startAMapLocation is
     * then a no-op until onStart.
     */
    protected void stopAMapLocation(){
        if(null != amapClient){
            amapClient.onDestroy();
        }
        amapOption = null;
        amapClient = null;
    }
    
    /**
     * Forwards each AMap callback to processAMapLocation.
     */
    private AMapLocationListener amapListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            processAMapLocation(location);
        }
    };
    
    //在高德地图上清除覆盖物并在定位处显示图标
    protected void showLocationMarker(AMap amap, LatLng latLng) {
        // clear removes every overlay, including the accuracy circle and GPS marker, so their
        // fields are reset and the next showLocationOverlay draws them again.
        amap.clear();
        accuracyCircle = null;
        gpsMarker = null;
        overlaysReady = false;
        // changeLatLng recentres without changing zoom, unlike showLocationOverlay, which zooms to
        // 18.
        amap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        // This marker is not stored, so only a later clear removes it.
        MarkerOptions markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_location_small)).position(latLng).draggable(false);
        amap.addMarker(markerOptions);
    }
    
    /**
     * Shared by the AMap and Google drawing paths: false makes the next showLocationOverlay or
     * showGoogleCircle create the circle and marker and bind the marker to the compass helper,
     * true makes it only move them. Cleared by showLocationMarker, showGoogleLocation, onPause and
     * setOverlaysReady(false).
     */
    private boolean overlaysReady   = false;
    //在高德地图上画定位精度范围的圆圈和跟随gps实时移动的图标
    protected void showLocationOverlay( AMap amap, LatLng latLng, double radius ) {
        // This branch calls amapHelper.setMarker, so it relies on onStart or onResume having built
        // the helper for type 1.
        if(overlaysReady == false) {
            overlaysReady = true;
            //画定位精度的圆圈
            drawAccuracyCircle(amap, latLng, radius);
            //添加一个marker，用这个来监听屏幕方向的变化
            addGpsMarker(amap, latLng);
            //update the gps marker data
            amapHelper.setMarker(gpsMarker);
        } else {
            // This branch assumes the circle and marker from an earlier first draw still exist;
            // showLocationMarker nulls them and clears the flag together.
            accuracyCircle.setCenter(latLng);
            accuracyCircle.setRadius(radius);
    
            gpsMarker.setPosition(latLng);
        }
        
        //同时将屏幕移到加图标的位置
        amap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18));
    }
    
    //设置定位覆盖物是否已添加
    public void setOverlaysReady(boolean ready) {
        // Passing false forces a full draw next time; passing true skips the creation branch,
        // which expects the circle and marker already to exist.
        this.overlaysReady = ready;
    }
    
    private void drawAccuracyCircle(AMap amap, LatLng latLng, double radius) {
        // An existing circle gets its center and radius updated here.
        if( null != accuracyCircle ) {
            accuracyCircle.setCenter(latLng);
            accuracyCircle.setRadius(radius);
        } else {
            // New circle with a 1-unit outline and the shared colours, centred on the fix with the
            // given radius.
            CircleOptions options = new CircleOptions();
            options.strokeWidth(1);
            options.fillColor(fillColor);
            options.strokeColor(strokeColor);
            options.center(latLng);
            options.radius(radius);
            accuracyCircle = amap.addCircle(options);
        }
    }
    
    private void addGpsMarker(AMap amap, LatLng latLng){
        // The first marker is kept; a later call only moves it.
        if(null != gpsMarker) {
            gpsMarker.setPosition(latLng);
            return;
        }
        
        MarkerOptions options = new MarkerOptions();
        options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.navi_map_gps_locked));
        // Anchor (0.5, 0.5) centres the icon on the fix rather than standing its bottom edge
        // there, so turning the marker keeps it over the same point.
        options.anchor(0.5f, 0.5f);
        options.position(latLng);
        gpsMarker = amap.addMarker(options);
    }
    
    //Moves the map to the last known location
    private void moveToLastKnownLocation() {
        // Without fine-location permission this asks through the host activity with request code 1
        // and returns, leaving the map untouched for this connection.
        if( ActivityCompat.checkSelfPermission(this.getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED )
        {
            ActivityCompat.requestPermissions(this.getActivity(), new String[] { android.Manifest.permission.ACCESS_FINE_LOCATION }, 1);
            return;
        }
        
        if (null != this.map) {
            //Enable the my-location layer
            this.map.setMyLocationEnabled(true);
        }
        
        //Check if device location is currently known
        LocationAvailability status = LocationServices.FusedLocationApi.getLocationAvailability(googleApiClient);
        // getLastLocation is read only when the fused provider reports a location as available.
        if( status != null && status.isLocationAvailable() ){
            lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        
            Log.i("onConnection", "isLocationAvailable:" + status.isLocationAvailable());
            
            //If no location is known, then nothing to do
            if (null != lastLocation) {
                //Move to last known location
                com.google.android.gms.maps.model.LatLng
                        latlng = new com.google.android.gms.maps.model.LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                // This leads to a reverse geocode and an onAMapLocation call, so subclasses hear
                // about the last known position too; the camera then zooms to 12 if the map is
                // ready.
                placeMarkerOnMap(latlng);
    
                if (null != this.map) {
                    this.map.animateCamera(
                            com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(latlng, 12)
                    );
                }
            }
        }
    }
    
    protected void placeMarkerOnMap(com.google.android.gms.maps.model.LatLng location) {
        Log.i("onConnection", "placeMarkerOnMap");
        
        // The options are never added to the map; what matters is the geocode and the
        // onAMapLocation callback inside getAddressFromLatLng. The geocode blocks on the network,
        // so it runs on the io scheduler, off the main thread the location callbacks come on.
        com.google.android.gms.maps.model.MarkerOptions markerOptions = new com.google.android.gms.maps.model.MarkerOptions().position(location);
        
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                String titleStr = getAddressFromLatLng(location);
                markerOptions.title(titleStr);
            }
        });
    }
    
    /**
     * Asks the English Geocoder, built on MyApp's instance rather than the fragment, for at most
     * one result. On IOException or no result addressText stays empty, and an AMapLocation is
     * still built and delivered with just the coordinates.
     */
    private String getAddressFromLatLng(com.google.android.gms.maps.model.LatLng latLng) {
        Geocoder                geocoder        = new Geocoder(MyApp.getInstance(), Locale.ENGLISH);
        
        String                  addressText     = "";
        try {
            // Blocking network lookup, on the io scheduler (see placeMarkerOnMap).
            List<Address> addresses = geocoder.getFromLocation(latLng.latitude,
                    latLng.longitude, 1);
            if (null != addresses && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                if (address.getMaxAddressLineIndex() == 0) {
                    addressText = address.getAddressLine(0);
                } else {
                    for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                        addressText = address.getAddressLine(0);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    
        // The address goes in unchanged, with an empty provider string.
        AMapLocation location = new AMapLocation("");
        location.setAddress(addressText);
        location.setLatitude(latLng.latitude);
        location.setLongitude(latLng.longitude);
        // The subclass gets the location on the main thread, as with AMap's fixes.
        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                onAMapLocation(location);
            }
        });
    
        Log.i("onConnection", "addressText:" + addressText);
        return addressText;
    }
    
    //子类处理得到的定位信息
    protected abstract void onAMapLocation(AMapLocation location);
    
    /**
     * Needs the locationRequest from checkLocationSettings and a connected client; without
     * permission it asks with code 1 and returns without requesting.
     */
    protected void requestLocationUpdates() {
        if( ActivityCompat.checkSelfPermission(this.getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            return;
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
    }
    
    /**
     * High-accuracy request for a fix every 10 s, never faster than every 5 s. SUCCESS marks
     * settings ok and starts updates, RESOLUTION_REQUIRED shows the system dialog, and any other
     * status or a failed launch leaves the flag false.
     */
    protected void checkLocationSettings() {
        //Request location updates at specified intervals
        locationRequest = LocationRequest.create();
        locationRequest.setInterval(10 * 1000);        //10 seconds, in milliseconds
        locationRequest.setFastestInterval(5 * 1000);     //5 seconds, in millisecond
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);        //Specifies an accuracy at the geographic location
        
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);
        
        PendingResult<LocationSettingsResult> pRresult
                = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        
        pRresult.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {
                final Status status = locationSettingsResult.getStatus();
                
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        //All location settings are satisfied.
                        //Start location updates here
                        locationSettingsOk = true;
                        requestLocationUpdates();
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        //Location settings are not satisfied. call startResolutionForResult()
                        //and check the result in onActivityResult().
                        try {
                            // The dialog is started from the host activity, so its result reaches
                            // the activity's onActivityResult; this fragment sees code 2 only if
                            // the activity passes it on.
                            status.startResolutionForResult(getActivity(), 2);
                        } catch (IntentSender.SendIntentException e) {
                        }
                        break;
                }
            }
        });
    }
    
    /**
     * Only request code 2 with RESULT_OK marks settings ok and starts updates; a cancelled dialog
     * leaves updates off.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //Check the request-code
        if( requestCode == 2 ) {
            //Ensure resultCode is RESULT_OK
            if( resultCode == getActivity().RESULT_OK){
                //Periodically requesting for location update service from here
                locationSettingsOk = true;
                requestLocationUpdates();
            }
        }
        
        if( requestCode == 3 ) {
            getActivity();
        }
    }
    
    /**
     * The client is built first because checkLocationSettings hands googleApiClient to the
     * settings API; neither call connects, that happens in onStart.
     */
    protected void initLocationServices(){
        buildGoogleApiClient();
        checkLocationSettings();
    }
    
    /**
     * The field is nulled only when the client was connected; a client that never connected stays
     * and is reconnected by the next onStart.
     */
    protected void disconnectGoogleClient() {
        if((null != googleApiClient) && googleApiClient.isConnected()){
            googleApiClient.disconnect();
            googleApiClient = null;
        }
    }
    
    /**
     * Builds the client only while the field is null, registering this fragment for connection
     * events and adding the location API.
     */
    protected synchronized void buildGoogleApiClient() {
        if(googleApiClient == null) {
            Log.d("Location", "buildGoogleApiClient");
            googleApiClient = new GoogleApiClient.Builder(getContext())
                    .addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) this)
                    .addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) this)
                    .addApi(LocationServices.API)
                    .build();
        }
    }
    
    /**
     * Called at the end of onMapReady, so settings made here override the defaults set there.
     */
    public void onMapSetup() {
        //用户可重写此方法，实现自己的地图初始化设置
    }
    
    /**
     * Hides the my-location button, shows zoom controls and routes marker clicks to onMarkerClick
     * before handing over to onMapSetup.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        Log.d("Location", "onMapReady");
        this.map = googleMap;
        this.map.getUiSettings().setMyLocationButtonEnabled(false);
        this.map.getUiSettings().setZoomControlsEnabled(true);
        this.map.setOnMarkerClickListener(this);
    
        onMapSetup();
    }
    
    //Marker clicks are not consumed
    @Override
    public boolean onMarkerClick(com.google.android.gms.maps.model.Marker marker) {
        return false;
    }
    
    /**
     * Runs after each successful connect: shows the last known position, then restarts updates if
     * settings already passed.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Log.i("onConnection", "onConnected");
        moveToLastKnownLocation();
        
        if(locationSettingsOk){
            requestLocationUpdates();
        }
    }
    
    @Override
    public void onConnectionSuspended(int i) {
        Log.i("onConnection", "onConnectionSuspended");
    }
    
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.i("onConnection", "onConnectionFailed");
    }
    
    /**
     * Each fused fix becomes lastLocation and goes through placeMarkerOnMap, so every fix costs
     * one reverse geocode before onAMapLocation runs.
     */
    @Override
    public void onLocationChanged(Location location) {
        Log.i("onConnection", "onLocationChanged");
        lastLocation = location;
        if( lastLocation != null ) {
            com.google.android.gms.maps.model.LatLng latlng = new com.google.android.gms.maps.model.LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
            placeMarkerOnMap(latlng);
        }
    }
    
    /**
     * Needs map from onMapReady. Clearing removes the circle and GPS marker too, yet googleCircle
     * and googleMarker keep pointing at them until the next first draw replaces them.
     */
    protected void showGoogleLocation(com.google.android.gms.maps.model.LatLng latLng) {
        Log.i("onConnection", "showGoogleLocation");
        // Clears every Google overlay, so overlaysReady is reset and the next showGoogleCircle
        // draws the circle and marker again.
        map.clear();
        overlaysReady = false;
        com.google.android.gms.maps.model.MarkerOptions
                options = new com.google.android.gms.maps.model.MarkerOptions()
                .icon( com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_location_small))
                .position( latLng )
                .draggable( false);
        
        map.addMarker(options);
    
        this.map.moveCamera(
                com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(latLng, 12)
        );
    }
    
    /**
     * A zero radius is replaced by 1000, so a fix reported with no accuracy draws a 1000 m circle,
     * while a radius of 25 stays 25 m. The camera then zooms to 12.
     */
    protected void showGoogleCircle(com.google.android.gms.maps.model.LatLng latLng, double radius) {
        Log.i("onConnection", "radius:" + radius);
        
        if( radius == 0. ) {
            radius = 1000;
        }
        
        if(overlaysReady == false) {
            overlaysReady = true;
            //画定位精度的圆圈
            drawGoogleCircle(latLng, radius);
            //添加一个marker，用这个来监听屏幕方向的变化
            addGoogleMarker(latLng);
            //update the gps marker data
            if(null == googleHelper){
                googleHelper = new GoogleCompassListener(getContext());
            }
            // The only place the Google helper gets a marker; the helper is created here if
            // onStart has not built one.
            googleHelper.setMarker(googleMarker);
        } else {
            // This branch expects the circle and marker from an earlier first draw; a cleared flag
            // sends the call through the drawing branch instead.
            googleCircle.setCenter(latLng);
            googleCircle.setRadius(radius);
            googleMarker.setPosition(latLng);
        }
        
        //同时将屏幕移到加图标的位置
        this.map.moveCamera(
                com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(latLng, 12)
        );
    }
    
    /**
     * Builds the options first, then removes any earlier circle, so at most one accuracy circle
     * from this method is on the map.
     */
    private void drawGoogleCircle(com.google.android.gms.maps.model.LatLng latLng, double radius) {
        com.google.android.gms.maps.model.CircleOptions options = new com.google.android.gms.maps.model.CircleOptions();
        options.strokeWidth(1.0f);
        options.fillColor(fillColor);
        options.strokeColor(strokeColor);
        // Create a circle.
        options.center(latLng);
        options.radius(radius);
        // Each call removes the previous circle before adding a new one.
        if(null != googleCircle) {
            googleCircle.remove();
        }
        googleCircle = this.map.addCircle(options);
    }
    
    private void addGoogleMarker(com.google.android.gms.maps.model.LatLng latLng){
        // Removes the previous GPS marker before adding a new one; showGoogleCircle then binds the
        // new marker to the compass helper.
        if(null != googleMarker) {
            googleMarker.remove();
        }
        
        com.google.android.gms.maps.model.MarkerOptions options = new com.google.android.gms.maps.model.MarkerOptions();
        options.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.mipmap.navi_map_gps_locked));
        options.anchor(0.5f, 0.5f);
        options.position(latLng);
        googleMarker = map.addMarker(options);
    }
}

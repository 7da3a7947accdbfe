/*
 * Abstract activity base that collects location fixes from one of two providers, picked on each
 * lifecycle call by MyApp's map type: type 1 drives an AMap location client whose fixes are
 * filtered in processAMapLocation, and type 2 drives a GoogleApiClient with the fused location
 * API. Fused fixes are reverse-geocoded on an io thread and rewrapped as AMapLocation objects, so
 * subclasses receive both kinds through the one onAMapLocation hook. For type 2 a subclass must
 * call buildGoogleApiClient before onStart and checkLocationSettings before any updates can flow.
 * The settings outcome is kept in locationSettingsOk, which onResume and onConnected consult.
 */
package com.pelralia.coldchain.hiron.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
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
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;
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
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 包含定位功能的Activity基类
 */
public abstract class BaseLocationActivity<P extends BasePresenter, V extends BaseView> extends BaseActivity<P, V>
        implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener,
        GoogleMap.OnMarkerClickListener,
        OnMapReadyCallback {
    
    //高德地图相关
    private AMapLocationClient amapClient = null;
    /**
     * Holds the option that startAMapLocation applies; onStart gets one from onScanStopped and
     * then replaces it with buildHighAccuracyOption's, so the later one is what a start uses.
     */
    private AMapLocationClientOption amapOption = null;
    /**
     * Stays empty until an AMap fix reports error code 12, 13, 18 or 19, then holds the matching
     * string resource; nothing in this class clears it after a later good fix.
     */
    public String locationError = "";
    
    /**
     * Null until onMapReady runs, which is why each use in this class checks it first.
     */
    private GoogleMap map;
    
    //GoogleApiClient wrapper instance
    private GoogleApiClient googleApiClient;
    
    //Location settings request
    private LocationRequest locationRequest;
    /**
     * False until the settings check returns SUCCESS or the resolution dialog returns RESULT_OK;
     * nothing here sets it back, so after one pass onResume and onConnected keep restarting
     * updates.
     */
    private boolean locationSettingsOk;
    
    //Represents a geographical location
    private Location lastLocation;
    
    /**
     * For type 1 this only builds the client and the high-accuracy option; no fix arrives until a
     * subclass calls startAMapLocation. For type 2 it starts an asynchronous connect whose success
     * lands in onConnected, and googleApiClient is used without a null check, so it must be built
     * before this runs.
     */
    @Override
    protected void onStart(){
        super.onStart();
        if( MyApp.getInstance().getMapType() == 1) {
            onScanStopped();
            amapOption = buildHighAccuracyOption();
        } else if( MyApp.getInstance().getMapType() == 2 ) {
            googleApiClient.connect();
        }
    }
    
    /**
     * Type 1 stops updates but keeps the client, so a later startAMapLocation can reuse it; type 2
     * removes this listener only while connected, because the fused API call takes a connected
     * client.
     */
    @Override
    protected void onPause(){
        super.onPause();
        if( MyApp.getInstance().getMapType() == 1) {
            amapClient.stopLocation();
        } else if( MyApp.getInstance().getMapType() == 2 ) {
            if(googleApiClient.isConnected()){
                LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            }
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        if( MyApp.getInstance().getMapType() == 2 ) {
            // This resumes only once the settings check has passed; while the client is
            // disconnected, updates are started from onConnected instead.
            if(googleApiClient.isConnected() && locationSettingsOk ){
                //Re-starting after onPause(), then resume the location-update
                requestLocationUpdates();
            }
        }
    }
    
    /**
     * Type 1 destroys the client and drops both references, so startAMapLocation does nothing
     * until the next onStart rebuilds them. Type 2 disconnects but keeps the client object, and
     * the next onStart reconnects that same object.
     */
    @Override
    protected void onStop(){
        super.onStop();
        if( MyApp.getInstance().getMapType() == 1) {
            if (null != amapClient) {
                amapClient.onDestroy();
            }
            amapOption = null;
            amapClient = null;
        } else if( MyApp.getInstance().getMapType() == 2 ) {
            if(null != googleApiClient && googleApiClient.isConnected()){
                googleApiClient.disconnect();
            }
        }
    }
    
    //GoogleService in China is invalid, so need to switch to AMapService when in China
    private void onScanStopped() {
        // Builds a fresh AMap client on the application context with a high-accuracy option and
        // wires amapListener to it; any earlier client is simply replaced in the field.
        amapClient = new AMapLocationClient(getApplicationContext());
        amapOption = new AMapLocationClientOption();
        amapOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        amapClient.setLocationOption(amapOption);
        amapClient.setLocationListener(this.amapListener);
    }
    
    /**
     * Only a fix with error code 0 and both coordinates nonzero reaches onAMapLocation. A null fix
     * is ignored, and error codes other than the four listed leave locationError untouched.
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
                // Zero in either coordinate counts as no position; for example latitude 31.2 with
                // longitude 0.0 is dropped without setting any message.
                if (latitude != 0 && longitude != 0) {
                    onAMapLocation(location);
                }
            } else {
                // Codes 18, 19 and 13 share one message, while 12 has its own.
                switch (errorCode) {
                    case 12:
                        //没有定位权限
                        locationError = getResources().getString(R.string.location_error_code_12);
                        break;
                    case 18:
                    case 19:
                    case 13:
                        locationError = getResources().getString(R.string.location_error_code_19);
                        break;
                    default:
                        break;
                }
            }
        }
    }
    
    /**
     * Continuous locating: a fix every 2000 ms, GPS tried first, an address with each fix, a 30000
     * ms network timeout, cached fixes allowed and sensors off. The protocol goes through a static
     * method, so it is not stored in the returned object.
     */
    private AMapLocationClientOption buildHighAccuracyOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setGpsFirst(true);
        option.setHttpTimeOut(30000);
        option.setInterval(2000);
        option.setNeedAddress(true);
        option.setOnceLocation(false);
        option.setOnceLocationLatest(false);
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        option.setSensorEnable(false);
        option.setWifiScan(true);
        option.setLocationCacheEnable(true);
        return option;
    }
    
    //启动GaoDe location server
    protected void startAMapLocation(){
        // Does nothing unless onStart built both client and option under type 1 and onStop has not
        // cleared them since; the option is reapplied before each start.
        if(null != amapClient && null != amapOption){
            amapClient.setLocationOption(amapOption);
            amapClient.startLocation();
        }
    }
    
    /**
     * Created with the activity, before onScanStopped registers it, and forwards each AMap
     * callback to processAMapLocation.
     */
    AMapLocationListener amapListener = new AMapLocationListener() {
        
        @Override
        public void onLocationChanged(AMapLocation location) {
            processAMapLocation(location);
        }
    };
    
    //Moves the map to the last known location
    private void moveToLastKnownLocation() {
        // Without fine-location permission this asks for it with request code 1 and returns,
        // leaving the map untouched for this connection.
        if( ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED )
        {
            ActivityCompat.requestPermissions(this, new String[] { android.Manifest.permission.ACCESS_FINE_LOCATION }, 1);
            return;
        }
        
        if (null != this.map) {
            //Enable the my-location layer
            this.map.setMyLocationEnabled(true);
        }
        
        //Check if device location is currently known
        LocationAvailability status = LocationServices.FusedLocationApi.getLocationAvailability(googleApiClient);
        // getLastLocation is read only when the fused provider reports a location as available;
        // otherwise nothing moves.
        if( status != null && status.isLocationAvailable() ){
            lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        
            Log.i("onConnection", "isLocationAvailable:" + status.isLocationAvailable());
            
            //If no location is known, then nothing to do
            if (null != lastLocation) {
                //Move to last known location
                LatLng latlng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                // This leads to a reverse geocode and an onAMapLocation call, so subclasses also
                // hear about the last known position.
                placeMarkerOnMap(latlng);
    
                if (null != this.map) {
                    // Zoom level 12 centred on the last fix; skipped while onMapReady has not run.
                    this.map.animateCamera(
                            CameraUpdateFactory.newLatLngZoom(latlng, 12)
                    );
                }
            }
        }
    }
    
    protected void placeMarkerOnMap(LatLng location) {
        Log.i("onConnection", "placeMarkerOnMap");
        
        // The marker options are built and titled but never added to the map; the useful side
        // effect is the reverse geocode and the onAMapLocation call. The geocode blocks on the
        // network, so it runs on the io scheduler, off the main thread the location callbacks come on.
        MarkerOptions markerOptions = new MarkerOptions().position(location);
        
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                String titleStr = getAddressFromLatLng(location);
                markerOptions.title(titleStr);
            }
        });
    }
    
    /**
     * Asks the English Geocoder for at most one result. If the lookup throws IOException or finds
     * nothing, addressText stays empty and an AMapLocation is still built and delivered with just
     * the coordinates.
     */
    private String getAddressFromLatLng(LatLng latLng) {
        Geocoder geocoder = new Geocoder(this, Locale.ENGLISH);
    
        String addressText = "";
        try {
            // Geocoder lookups block on the network, so this runs on the io scheduler (see
            // placeMarkerOnMap).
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
            e.fillInStackTrace();
        }
    
        // The built AMapLocation has an empty provider and the address with tabs, newlines and
        // carriage returns removed; for example "Line A\nLine B" becomes "Line ALine B".
        AMapLocation location = new AMapLocation("");
        location.setAddress(addressText.replaceAll("[\\t\\n\\r]", ""));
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
        // The returned text is only used as the title in placeMarkerOnMap.
        return addressText;
    }
    
    //子类处理得到的定位信息
    protected abstract void onAMapLocation(AMapLocation location);
    
    /**
     * Needs the locationRequest built by checkLocationSettings and a connected client. Without
     * fine-location permission it requests it with code 1 and returns, so updates start on a later
     * call rather than now.
     */
    protected void requestLocationUpdates() {
        if( ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            return;
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
    }
    
    /**
     * Builds a high-accuracy request for a fix every 10 s, never faster than every 5 s, then asks
     * the client whether device settings allow it. SUCCESS marks the settings ok and starts
     * updates; RESOLUTION_REQUIRED shows the system dialog; any other status, or a failed dialog
     * launch, leaves the flag false and requests nothing.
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
                            // Request code 2 is the one onActivityResult checks; changing only one
                            // side stops the dialog's result from starting updates.
                            status.startResolutionForResult(BaseLocationActivity.this, 2);
                        } catch (IntentSender.SendIntentException e) {
                        }
                        break;
                }
            }
        });
    }
    
    /**
     * Only request code 2 with RESULT_OK counts; a cancelled dialog leaves locationSettingsOk
     * false, so neither onResume nor onConnected will start updates.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //Check the request-code
        if( requestCode == 2 ) {
            //Ensure resultCode is RESULT_OK
            if( resultCode == Activity.RESULT_OK){
                //Periodically requesting for location update service from here
                locationSettingsOk = true;
                requestLocationUpdates();
            }
        }
    }
    
    /**
     * Builds the client only once and reuses it across stop and start, registering this activity
     * for connection events and adding the location API.
     */
    protected synchronized void buildGoogleApiClient() {
        if(googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) this)
                    .addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) this)
                    .addApi(LocationServices.API)
                    .build();
        }
    }
    
    //Marker clicks are not consumed
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false lets the map keep its default marker-click handling.
        return false;
    }
    
    /**
     * Stores the map for the my-location layer and camera moves in moveToLastKnownLocation, shows
     * zoom controls and routes marker clicks to onMarkerClick.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;
        this.map.getUiSettings().setZoomControlsEnabled(true);
        this.map.setOnMarkerClickListener(this);
    }
    
    /**
     * Runs after each successful connect: it first shows the last known position, then restarts
     * updates if settings already passed, which is how updates resume after onStop disconnected
     * the client.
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
     * Each fused fix is stored as lastLocation and sent through placeMarkerOnMap, so every fix
     * costs one reverse geocode on the io scheduler before the subclass sees it.
     */
    @Override
    public void onLocationChanged(Location location) {
        Log.i("onConnection", "onLocationChanged" + location.getLatitude() + "--------" + location.getProvider());
        lastLocation = location;
        if( lastLocation != null ) {
            LatLng latlng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
            placeMarkerOnMap(latlng);
        }
    }
}

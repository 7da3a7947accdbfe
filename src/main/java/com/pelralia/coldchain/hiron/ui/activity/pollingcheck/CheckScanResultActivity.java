/*
 * Collects one polling check of a scanned asset and submits it through
 * PollingCheckSubmitPresenter. The asset id, scan type and minimum purity come in as intent extras
 * set by start. Form listeners, chooser results, camera and album results and location callbacks
 * all write into the one shared submitBean as the user works. Most of these edits call
 * enableConfirm. submit then copies the checkbox states into the bean and sends it only when
 * validateInput finds nothing missing. Photos are built off the main thread and go to the device
 * row or the client-door row by request code or albumPhotoView, and submitResult closes the screen
 * on success.
 */
package com.pelralia.coldchain.hiron.ui.activity.pollingcheck;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.pelralia.cloud.rxlifecycle.event.ActivityEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.Photo;
import com.pelralia.coldchain.hiron.data.bean.PollingCheckSubmitBean;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.nfc.RfidScannerActivity;
import com.pelralia.coldchain.hiron.ui.activity.common.BigPhotoActivity;
import com.pelralia.coldchain.hiron.ui.activity.polling.PollingFreezerDetailActivity;
import com.pelralia.coldchain.hiron.ui.activity.scan.ManualActivity;
import com.pelralia.coldchain.hiron.ui.adapter.TimestampWatermark;
import com.pelralia.coldchain.hiron.ui.base.BaseLocationActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;
import com.pelralia.coldchain.hiron.util.CameraHelper;
import com.pelralia.coldchain.hiron.util.PhotoFactory;
import com.pelralia.coldchain.hiron.util.StringHelper;
import com.pelralia.coldchain.hiron.widget.CheckboxItem;
import com.pelralia.coldchain.hiron.widget.ItemPhotoView;
import com.pelralia.coldchain.hiron.widget.MessageEditTextItem;
import com.pelralia.coldchain.hiron.widget.MessageTextItem;
import com.pelralia.coldchain.hiron.zxing.MipcaActivityCapture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class CheckScanResultActivity extends BaseLocationActivity implements  View.OnClickListener , PollingCheckSubmitView, EasyPermissions.PermissionCallbacks {

    /**
     * Reads the launch extras with defaults (okPurity 0, scanType 1), loads the position and
     * purity option lists from string arrays and stores the asset number in the bean. It then
     * wires the views, whose click handlers later read assetId and these lists.
     */
    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        okPurity = getIntent().getIntExtra("okPurity" , 0);
        assetId = getIntent().getStringExtra("id");
        scanType = getIntent().getIntExtra("scanType" , 1);
        positionList = new ArrayList<>( Arrays.asList(getResources().getStringArray(R.array.check_polling_device_position)) );
        purityList = new ArrayList<>( Arrays.asList(getResources().getStringArray(R.array.purity_list)) );
        submitBean.setAssetNumber(assetId);
        initTitleBar();
        buildHighAccuracyOption();
        // The Google location client is built only when location mode is 2. onResume starts the
        // AMap location only in mode 1.
        if ( MyApp.getInstance().getLocationMode() == 2 ){
            buildGoogleApiClient();
            checkLocationSettings();
        }
    }

    @Override
    protected BasePresenter createPresenter(@Nullable Bundle savedInstanceState) {
        return newPresenter(savedInstanceState);
    }

    @Override
    protected BaseView getView() {
        return getSubmitView();
    }

    /**
     * Subclasses can override this and getSubmitView to supply a different presenter or view to
     * createPresenter and getView. submit casts the presenter back to PollingCheckSubmitPresenter,
     * so an override must still return that type.
     */
    protected PollingCheckSubmitPresenter newPresenter(@Nullable Bundle savedInstanceState) {
        return new PollingCheckSubmitPresenter();
    }

    protected PollingCheckSubmitView getSubmitView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_scan_result;
    }

    /**
     * Launch helper. A null context makes it return without starting anything, and the three extra
     * keys are the ones initViews reads.
     */
    public static void start(Context context, String id, int scanType, int okPurity) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, CheckScanResultActivity.class );
        intent.putExtra("id", id);
        intent.putExtra("scanType" , scanType);
        intent.putExtra("okPurity" , okPurity);
        context.startActivity(intent);
    }

    /**
     * Asset number from the "id" extra. It is also passed to the last-polling detail screen.
     */
    private String assetId;
    private ArrayList<String> positionList;
    private ArrayList<String> purityList;

    private CheckboxItem fillItem;
    private CheckboxItem workOkItem;
    private CheckboxItem displayItem;
    private MessageTextItem deviceLocalItem;
    private MessageTextItem lastPollingItem;
    private MessageEditTextItem skuItem;
    private MessageTextItem purityItem;
    private CheckboxItem materielItem;
    private TextView addressView;
    /**
     * Written by updateAddress: true only when the bean holds a non-empty address.
     */
    private boolean hasAddress;
    private ItemPhotoView devicePhotoView;
    private ItemPhotoView clientDoorPhotoView;
    /**
     * Remembers which row opened the album picker, so an album result can add its image to that
     * row. While it is null, album images go to the device row.
     */
    private ItemPhotoView albumPhotoView;
    /**
     * Single accumulator for everything submitted. Listeners and activity results write into it as
     * the user edits, and submit sends this same instance.
     */
    private PollingCheckSubmitBean submitBean = new PollingCheckSubmitBean();
    private TextView confirmView;
    private TextView startAgainView;
    /**
     * Lowest purity number counted as acceptable, compared in the RESULT_PURITY branch of
     * onActivityResult.
     */
    private int okPurity = 0;

    /**
     * Finds and configures every form widget and its listener. It must run before any callback
     * that touches these fields, such as updateAddress or onActivityResult.
     */
    private void buildHighAccuracyOption() {

        addressView = (TextView) findViewById(R.id.tv_address);
        fillItem = (CheckboxItem) findViewById(R.id.isFillItem);
        // Only the fill item starts checked; the other checkboxes keep their layout default.
        fillItem.setChecked(true);
        deviceLocalItem = (MessageTextItem) findViewById(R.id.deviceLocalItem);
        deviceLocalItem.setOnClickListener(this);
        lastPollingItem = (MessageTextItem) findViewById(R.id.lastPollingItem);
        lastPollingItem.setOnClickListener(this);
        skuItem = (MessageEditTextItem) findViewById(R.id.skuItem);
        materielItem = (CheckboxItem) findViewById(R.id.materielItem);
        materielItem.setListener(new CheckboxItem.CheckboxListener() {
            @Override
            public void onCheckedChange(boolean isChecked) {
                // The flag starts true and flips on each change notification, and the toast warns
                // whenever it becomes false. The value actually submitted comes from
                // materielItem.getChecked() in submit, not from this flag.
                materialOk = !  materialOk;
                if ( ! materialOk ){
                    Toast.makeText(CheckScanResultActivity.this, CheckScanResultActivity.this.getResources().getString(R.string.chenzhuwuliao_not_ok), Toast.LENGTH_SHORT).show();
                }
            }
        });
        purityItem = (MessageTextItem) findViewById(R.id.purityItem);
        purityItem.setOnClickListener(this);

        skuItem.getEditText().setHint(getResources().getString(R.string.check_polling_sku_hint));
        skuItem.getEditText().setInputType( InputType.TYPE_CLASS_NUMBER );
        skuItem.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including clearing the field, overwrites the bean's SKU. An empty
                // SKU is caught later by validateInput.
                submitBean.setSkuNumber(s.toString());
                enableConfirm();
            }
        });

        workOkItem = (CheckboxItem) findViewById(R.id.workOkItem);
        workOkItem.setListener(new CheckboxItem.CheckboxListener() {
            @Override
            public void onCheckedChange(boolean isChecked) {
                // Uses the same toggle pattern as the material flag. moveToLastKnownLocation then
                // shows the warning only while the flag is false.
                workOk = ! workOk;
                moveToLastKnownLocation();
            }
        });
        displayItem = (CheckboxItem) findViewById(R.id.displayItem);

        devicePhotoView = (ItemPhotoView) findViewById(R.id.photo_view);
        devicePhotoView.setHeaderAndDesc(getResources().getString(R.string.device_photo),"");
        devicePhotoView.setAddPhotoListener(new ItemPhotoView.AddPhotoActionListener() {
            @Override
            public void onCameraClick() {
                // If any permission is missing, checkPermissions starts a request and the camera
                // does not open. The user must tap again after granting, because
                // onPermissionsGranted does nothing.
                if (checkPermissions()) {
                    // The device camera is started without a request code here. The client-door
                    // row instead passes RESULT_CAMERA_PHOTO (4), which onActivityResult uses to
                    // route the capture to that row.
                    CameraHelper.startCamera(CheckScanResultActivity.this);
                }
            }

            @Override
            public void onAlbumClick() {
                albumPhotoView = devicePhotoView;
                CameraHelper.pickImage(CheckScanResultActivity.this);
            }
        });
        devicePhotoView.setPhotoClickListener(new ItemPhotoView.PhotoClickListener() {
            @Override
            public void onPhotoClick(ArrayList<Photo> photos, int index) {
                if ( photos != null ){
                    // Device photos open in BigPhotoActivity without asking for a result. Only the
                    // client-door row below uses startForResult.
                    BigPhotoActivity.start(CheckScanResultActivity.this,photos,true,index);
                }
            }
        });

        clientDoorPhotoView = (ItemPhotoView) findViewById(R.id.photo_view_client_door);
        clientDoorPhotoView.setHeaderAndDesc(getResources().getString(R.string.client_door_photo),"");
        clientDoorPhotoView.setAddPhotoListener(new ItemPhotoView.AddPhotoActionListener() {
            @Override
            public void onCameraClick() {
                if (checkPermissions()) {
                    CameraHelper.startCameraForResult(CheckScanResultActivity.this,RESULT_CAMERA_PHOTO);
                }
            }

            @Override
            public void onAlbumClick() {
                albumPhotoView = clientDoorPhotoView;
                CameraHelper.pickImage(CheckScanResultActivity.this);
            }
        });
        clientDoorPhotoView.setPhotoClickListener(new ItemPhotoView.PhotoClickListener() {
            @Override
            public void onPhotoClick(ArrayList<Photo> photos, int index) {
                if ( photos != null ){
                    // Request code 8 brings a photo list back, and onActivityResult replaces the
                    // client-door row's photos with it.
                    BigPhotoActivity.startForResult(CheckScanResultActivity.this,photos,true,index,RESULT_CAMERA_PHOTO_CLIENT_DOOR);
                }
            }
        });

        // Confirm starts disabled; enableConfirm turns it on after an edit. validateInput still
        // guards the actual submit.
        confirmView = (TextView) findViewById( com.pelralia.coldchain.hiron.ylytn.R.id.tv_confirm);
        confirmView.setOnClickListener(this);
        confirmView.setEnabled(false);

        startAgainView = (TextView) findViewById(R.id.tv_start_again);
        startAgainView.setOnClickListener(this);

    }


    /**
     * Only shows the not-working warning, and only when workOk is false.
     */
    private void moveToLastKnownLocation(){
      if ( ! workOk ){
          Toast.makeText(this, getResources().getString(R.string.hint_work_not_ok), Toast.LENGTH_SHORT).show();
      }
    }

    /** Adds the photo to the client-door row or the device row, and hands that row's photos to the check. */
    private void addPhoto(boolean clientDoor, Photo photo){
        // Reading getPhoto back after addPhoto keeps the bean's list equal to what the row shows.
        if(clientDoor){
            clientDoorPhotoView.addPhoto(photo);
            submitBean.setShopImages( clientDoorPhotoView.getPhoto() );
        }else{
            devicePhotoView.addPhoto(photo);
            submitBean.setImages( devicePhotoView.getPhoto() );
        }
        enableConfirm();
    }

    /**
     * Only ever enables the button; nothing in this class disables it again after
     * buildHighAccuracyOption.
     */
    private void enableConfirm(){
        confirmView.setEnabled(true);
    }

    /**
     * Title bar ids come from the ylytn R class. The close icon is routed through onClick to
     * onBackPressed, so it asks for confirmation too.
     */
    private void initTitleBar(){
        TextView titleView = (TextView) findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_title);
        titleView.setText(getResources().getString(R.string.polling_check));
        titleView.setTextColor(getResources().getColor(R.color.black_44));
        ImageView backView = (ImageView) findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.iv_close);
        backView.setVisibility(View.VISIBLE);
        backView.setImageDrawable(getResources().getDrawable(R.mipmap.icon_close));
        backView.setOnClickListener(this);
        View titleLay = findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.in_title);
        titleLay.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onClick(View view) {
        switch ( view.getId() ){
            case com.pelralia.coldchain.hiron.ylytn.R.id.tv_confirm:
                submit();
                break;
            case com.pelralia.coldchain.hiron.ylytn.R.id.iv_close:
                onBackPressed();
                break;
            case R.id.lastPollingItem:
                PollingFreezerDetailActivity.startByIdType(this,assetId,true);
                break;
            case R.id.deviceLocalItem:
                CheckScanResultPositionActivity.startForPosition(this,submitBean.getPosition(),positionList);
                break;
            case R.id.purityItem:
                // The purity chooser returns under RESULT_PURITY (9), which onActivityResult
                // handles.
                CheckScanResultPositionActivity.startWithTitleForResult(this,submitBean.getPurity(),purityList,getResources().getString(R.string.display_purity) ,RESULT_PURITY);
                break;
            case R.id.tv_start_again:
                // scan type: 1 QR code, 2 NFC, 5 manual input
                switch (scanType){
                    case 1:
                        MipcaActivityCapture.startCaptureDefault(this);
                        break;
                    case 2:
                        RfidScannerActivity.start2(this);
                        break;
                    case 5:
                        ManualActivity.start(this);
                        break;
                }

                // Finish runs for every scanType, so an unknown type just closes the screen
                // without relaunching a scanner.
                finish();

                break;
        }
    }

    /**
     * Dispatches on request code. Codes 1 and 8 replace a row's photos from BigPhotoActivity's
     * result; 4 and 4369 build a photo from the camera file; 4371 builds one from the picked album
     * URI; 6 stores a chosen position and 9 a chosen purity. Every branch ignores results other
     * than RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch ( requestCode ){
            case RESULT_PICTURE:
            case RESULT_CAMERA_PHOTO_CLIENT_DOOR:
                if ( resultCode == RESULT_OK ){
                    // Code 8 targets the client-door row and code 1 the device row.
                    if ( requestCode == RESULT_CAMERA_PHOTO_CLIENT_DOOR ){
                        clientDoorPhotoView.setPhotos( BigPhotoActivity.getPhotos(data) );
                        submitBean.setShopImages( clientDoorPhotoView.getPhoto() );
                    }else{
                        devicePhotoView.setPhotos( BigPhotoActivity.getPhotos(data) );
                        submitBean.setImages( devicePhotoView.getPhoto() );
                    }

                    enableConfirm();

                }
                break;
            case RESULT_CAMERA_PHOTO:
            case RESULT_DEVICE_CAMERA_PHOTO:{
                if(resultCode == RESULT_OK){
                    // Builds the Photo on the io scheduler, delivers it on the main thread and is
                    // disposed on DESTROY, so addPhoto does not run after the activity is
                    // destroyed. showLoading runs at subscription, and doFinally hides the loading
                    // view on completion, error or disposal.
                    Observable.create(new ObservableOnSubscribe<Photo>() {
                        @Override
                        public void subscribe(ObservableEmitter<Photo> e) {
                            // Uses the path CameraHelper holds from starting the camera.
                            Photo photo = PhotoFactory.createPhoto(getApplicationContext(),CameraHelper.getCameraImagePath());
                            e.onNext(photo);
                            e.onComplete();
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(ActivityEvent.DESTROY)).doFinally(new Action() {
                        @Override
                        public void run() throws Exception {
                            hideLoading();
                        }
                    }).subscribe(new Observer<Photo>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            showLoading();
                        }
                        @Override
                        public void onNext(Photo photo) {
                            // Code 4 (client-door camera) goes to the client-door row; 4369 goes
                            // to the device row.
                            addPhoto(requestCode == RESULT_CAMERA_PHOTO, photo);
                        }
                        @Override
                        public void onError(Throwable e) {
                            // An error whose message equals the password_error string forces a
                            // logout. An ApiException shows its own message, and any other error
                            // shows the network error text.
                            if(!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(getResources().getString(R.string.password_error))){
                                MyApp.getInstance().forceLogout(CheckScanResultActivity.this);
                            }else{
                                e.printStackTrace();
                                Toast.makeText(CheckScanResultActivity.this,e instanceof ApiException?e.getMessage():getResources().getString(R.string.msg_network_error),Toast.LENGTH_SHORT).show();
                            }
                        }
                        @Override
                        public void onComplete() {
                        }
                    });
                }
                break;
            }
            case RESULT_ALBUM_PHOTO:{
                if(resultCode == RESULT_OK){
                    Observable.create(new ObservableOnSubscribe<Photo>() {
                        @Override
                        public void subscribe(ObservableEmitter<Photo> e) {
                            // data is the picker's result intent. Its URI is resolved to a file
                            // path before the Photo is built.
                            String photoPath = CameraHelper.getFilePath(getApplicationContext(), data.getData());
                            Photo photo = PhotoFactory.createPhoto(getApplicationContext(),photoPath);
                            e.onNext(photo);
                            e.onComplete();
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(ActivityEvent.DESTROY)).doFinally(new Action() {
                        @Override
                        public void run() throws Exception {
                            hideLoading();
                        }
                    }).subscribe(new Observer<Photo>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            showLoading();
                        }
                        @Override
                        public void onNext(Photo photo) {
                            // The target row comes from albumPhotoView, set when an album button
                            // was tapped.
                            addPhoto(albumPhotoView == clientDoorPhotoView, photo);
                        }
                        @Override
                        public void onError(Throwable e) {
                            if(!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(getResources().getString(R.string.password_error))){
                                MyApp.getInstance().forceLogout(CheckScanResultActivity.this);
                            }else{
                                e.printStackTrace();
                                Toast.makeText(CheckScanResultActivity.this,e instanceof ApiException?e.getMessage():getResources().getString(R.string.msg_network_error),Toast.LENGTH_SHORT).show();
                            }
                        }
                        @Override
                        public void onComplete() {
                        }
                    });
                }
                break;
            }
            case RESULT_ADDRESS:
                if( resultCode == RESULT_OK ){
                    String chooseAddress = CheckScanResultPositionActivity.getPosition(data);
                    if ( chooseAddress != null ){
                        deviceLocalItem.setValue(chooseAddress);
                    }
                    // A null choice is still written into the bean, clearing the position, while
                    // the displayed value stays unchanged.
                    submitBean.setPosition(chooseAddress);
                    enableConfirm();
                }

                break;
            case RESULT_PURITY:
                if( resultCode == RESULT_OK ){
                    String purity = CheckScanResultPositionActivity.getPosition(data);
                    if ( !TextUtils.isEmpty(purity) ){
                        // Drops the last character before parsing, so an entry such as "80%" gives
                        // "80". The isEmpty check above keeps the substring end from going
                        // negative.
                        String purityNum = purity.substring(0,purity.length() - 1);
                        purityItem.setValue(purity );
                        submitBean.setPurity( purity);
                        enableConfirm();
                        boolean purityOk = false;
                        try {
                            // Acceptable when the parsed number is at least okPurity. For example,
                            // with okPurity 60, "80%" passes and "40%" shows the toast.
                            purityOk = okPurity <= Integer.parseInt(purityNum);
                        }catch ( Exception e ){
                            // Text that does not parse counts as acceptable only when okPurity is
                            // 2 or less. The purity is stored either way; the toast is only a
                            // warning.
                            if ( okPurity <= 2 ) purityOk = true;
                        }
                        if ( ! purityOk ){
                            Toast.makeText(this, getResources().getString(R.string.purity_not_ok), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Checkbox states are read from the widgets at submit time rather than from the toggled flags.
     * The presenter is called only when validation passes.
     */
    private void submit(){
        submitBean.setMaterial(materielItem.getChecked());
        submitBean.setNormalOperation( workOkItem.getChecked() );
        submitBean.setCorrespond(fillItem.getChecked());
        submitBean.setDisplay(displayItem.getChecked());

        if ( validateInput() ){
            return;
        }
        ((PollingCheckSubmitPresenter)(presenter)).submit( this ,submitBean );
    }

    private void showToast(int resId) {
        Toast.makeText(this, getResources().getString(resId), Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns true when something is missing, after showing a toast for the first failing check in
     * this order: address or coordinates, position, purity, SKU, device photos. Client-door photos
     * are not required, and a coordinate of exactly -1 counts as no location fix.
     */
    private boolean validateInput(){
        boolean hasError  = true;
        if (StringHelper.isNullOrEmpty(submitBean.getAddress() )
            || submitBean.getLongitude() == -1 || submitBean.getLatitude() == -1 ){
            showToast(R.string.please_try_align_local_fail);
        }else if ( StringHelper.isNullOrEmpty(submitBean.getPosition())){
            showToast(R.string.please_choose_position);

        }else if(StringHelper.isNullOrEmpty(submitBean.getPurity())){
            showToast(R.string.please_choose_purity);

        }else if ( StringHelper.isNullOrEmpty(submitBean.getSkuNumber())){
            showToast(R.string.please_input_sku);

        }else if ( submitBean.getImages() == null || submitBean.getImages().size() == 0 ) {
            showToast(R.string.please_take_device_photo);

        }else{
            hasError = false;
        }
        return hasError;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if ( MyApp.getInstance().getLocationMode() == 1) {
            startAMapLocation();
        }
    }

    @Override
    protected void onAMapLocation(final AMapLocation aMapLocation) {
        submitBean.setAddress(aMapLocation.getAddress());
        submitBean.setLongitude(aMapLocation.getLongitude());
        submitBean.setLatitude(aMapLocation.getLatitude());
        runOnUiThread(new Runnable() {
            public void run() {
                CheckScanResultActivity.this.updateAddress();
            }
        });
    }

    /**
     * When the address is known, shows it and hands it to the shared TimestampWatermark. Otherwise
     * it shows the locating text, or locationError once that is set. The confirm button is enabled
     * in all three cases.
     */
    private void updateAddress() {
        if(!StringHelper.isNullOrEmpty(submitBean.getAddress())){
            TimestampWatermark.INSTANCE.setText(submitBean.getAddress());
            addressView.setText(submitBean.getAddress());
            hasAddress = true;
        }else if(StringHelper.isNullOrEmpty(locationError)){
            addressView.setText(getResources().getString(R.string.get_locationing));
            hasAddress=false;
        }else{
            addressView.setText(locationError);
            hasAddress = false;
        }
        enableConfirm();
    }

    @Override
    public void submitResult(boolean success, String msg) {
        if( success ){
            finish();
        }else{
            Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanently denied permission leads to the app-settings dialog. A plain denial
        // just leaves the camera closed.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setTitle("友情提醒").setRationale("为了您正常的使用,请您开启相机、存储权限!").build().show();
        }
    }

    /**
     * Requests camera, storage and both location permissions together under request code 1, and
     * returns false while the request is pending.
     */
    private Boolean checkPermissions(){
        String[] perms = {Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        if(EasyPermissions.hasPermissions(this, perms)){
            return true;
        } else {
            EasyPermissions.requestPermissions(this, "请您开启相机、存储、定位权限", 1, perms);
            return false;
        }
    }

    /**
     * Toggled by the checkbox listeners and used only for the warning toasts.
     */
    private boolean materialOk = true;
    private boolean workOk  = true;
    /**
     * Request codes matched in onActivityResult: 4 and 8 belong to the client-door row, 4369 to
     * device camera results, 4371 to album picks, and 6 and 9 to the position and purity choices.
     */
    private final int RESULT_PICTURE = 1;
    private final int RESULT_CAMERA_PHOTO = 4;
    private final int RESULT_CAMERA_PHOTO_CLIENT_DOOR = 8;
    private final int RESULT_ADDRESS = 6;
    private final int RESULT_PURITY = 9;
    private final int RESULT_DEVICE_CAMERA_PHOTO = 4369;
    private final int RESULT_ALBUM_PHOTO = 4371;
    /**
     * Set from the "scanType" extra (default 1). It picks the scanner that start again relaunches.
     */
    private int  scanType;

    @Override
    public void onBackPressed() {
        new AlertDialog.Builder( this).setMessage(getResources().getString(R.string.confirm_to_abort_this_polling_check))
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                CheckScanResultActivity.this.finish();
            }
        }).show();
    }

}

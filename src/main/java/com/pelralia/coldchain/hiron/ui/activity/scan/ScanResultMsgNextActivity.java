/*
 * Fills the ScanResultInfo received in the launching intent with a location, checklist answers, an
 * SKU count, a display purity choice and two photo lists (device and client door), then sends them
 * through SubmitPollingPresenter. Views and listeners are wired once in buildHighAccuracyOption
 * during initViews. Every input change, photo result and location fix ends in
 * moveToLastKnownLocation, which recomputes whether the confirm button is enabled. Camera, album,
 * photo-viewer and picker screens report back through onActivityResult, keyed by request code;
 * photo files are built on an IO thread and added to the views on the main thread. Location comes
 * from AMap in mode 1 (started in onResume) or from the Google client set up in initViews in mode
 * 2, and a successful submit closes the screen through showResult.
 */
package com.pelralia.coldchain.hiron.ui.activity.scan;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.Photo;
import com.pelralia.coldchain.hiron.data.bean.polling.ScanResultInfo;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.ui.activity.common.BigPhotoActivity;
import com.pelralia.coldchain.hiron.ui.activity.pollingcheck.CheckScanResultPositionActivity;
import com.pelralia.coldchain.hiron.ui.activity.scan.polling.SubmitPollingPresenter;
import com.pelralia.coldchain.hiron.ui.activity.scan.view.ResultView;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Also serves as the presenter's ResultView and as the EasyPermissions callback target for the
 * photo permission request.
 */
public class ScanResultMsgNextActivity extends BaseLocationActivity implements  View.OnClickListener, ResultView,
        EasyPermissions.PermissionCallbacks {

    /*UI*/
    private TextView addressView;  //定位地址
    /**
     * Set only by updateLocationView: true once a non-empty inspection address is known. It is one
     * of the four conditions that gate the confirm button.
     */
    private boolean locationReady;

    private CheckboxItem workOkItem, displayItem, clearOkItem, materialItem,waterFillItem;
    private MessageTextItem displayPurityItem;
    private MessageEditTextItem skuItem;
    private ItemPhotoView photoView;
    private ItemPhotoView clientDoorPhotoView;//客户门拍照
    private ItemPhotoView albumPhotoView;//相册选图的目标
    private TextView confirmButton;
    private TextView startAgainButton;


    private ScanResultInfo resultInfo;//扫码返回实体类
    /**
     * Options for the display purity picker, loaded from R.array.purity_list in initViews and
     * passed unchanged on each display purity click.
     */
    private ArrayList<String> purityList;

    /**
     * Mirror of the work-ok checkbox, starting at true. It is flipped on each checkbox callback
     * and copied into resultInfo as normalOperation.
     */
    private Boolean workOk = true;

    @Override
    protected BasePresenter createPresenter(@Nullable Bundle savedInstanceState) {
        // Goes through a protected factory so a subclass can supply a SubmitPollingPresenter
        // subtype; submit casts the presenter back to that type.
        return createSubmitPollingPresenter(savedInstanceState);
    }


    @Override
    protected BaseView getView() {
        return getResultView();
    }

    /**
     * Protected hook so a subclass can give the presenter a different ResultView; by default it is
     * this activity.
     */
    protected ResultView getResultView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_result_msg_next;
    }

    @Override
    protected void initViews(@Nullable Bundle saveInstanceState) {
        purityList =new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.purity_list)));

        // Must be read before any listener fires, because every listener below writes into
        // resultInfo. getParcelableExtra returns null when the extra is absent.
        resultInfo = getIntent().getParcelableExtra("scanResultInfo");

        initTitleBar();
        buildHighAccuracyOption();
        // Mode 2 builds and checks the Google location client here. Mode 1 (AMap) starts in
        // onResume instead, so this class starts neither source for any other mode.
        if (MyApp.getInstance().getLocationMode() == 2) {
            buildGoogleApiClient();
            checkLocationSettings();
        }
    }

    /**
     * Shows or hides the six detail items together and syncs the work-ok checkbox to the given
     * state. Hidden items keep their checked values, and submit still reads them.
     */
    private void setItemsVisible(boolean checked) {
        workOkItem.setChecked(checked);
        if (checked) {
            displayItem.setVisibility(View.VISIBLE);
            clearOkItem.setVisibility(View.VISIBLE);
            materialItem.setVisibility(View.VISIBLE);
            waterFillItem.setVisibility(View.VISIBLE);
            displayPurityItem.setVisibility(View.VISIBLE);
            skuItem.setVisibility(View.VISIBLE);

        } else {
            displayItem.setVisibility(View.GONE);
            clearOkItem.setVisibility(View.GONE);
            materialItem.setVisibility(View.GONE);
            waterFillItem.setVisibility(View.GONE);
            displayPurityItem.setVisibility(View.GONE);
            skuItem.setVisibility(View.GONE);

        }
    }

    /**
     * Finds and wires every form view and listener, and is called once from initViews. The confirm
     * button starts disabled here until moveToLastKnownLocation enables it.
     */
    private void buildHighAccuracyOption() {
        addressView = (TextView) findViewById(R.id.tv_address);

        workOkItem = (CheckboxItem) findViewById(R.id.workOkItem);
        workOkItem.setListener(new CheckboxItem.CheckboxListener() {
            @Override
            public void onCheckedChange(boolean checked) {
                // Inverts the stored flag instead of reading the checked argument. For example,
                // starting from true, the first callback gives false, hides the detail items and
                // records normalOperation as false.
                workOk = !workOk;
                setItemsVisible(workOk);
                resultInfo.setNormalOperation(workOk);
                moveToLastKnownLocation();
            }
        });
        clearOkItem = (CheckboxItem) findViewById(R.id.clearOkItem);
        materialItem = (CheckboxItem) findViewById(R.id.wuliaoItem);
        waterFillItem = (CheckboxItem) findViewById(R.id.waterFillItem);

        displayPurityItem = (MessageTextItem) findViewById(R.id.displayPurityItem);
        displayPurityItem.setOnClickListener(this);
        skuItem=(MessageEditTextItem) findViewById(R.id.skuItem);
        skuItem.getEditText().setHint(getResources().getString(R.string.check_polling_sku_hint));
        // Number-only input. The text is stored as a string through setSkuNumber on every edit.
        skuItem.getEditText().setInputType(EditorInfo.TYPE_CLASS_NUMBER);

        skuItem.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit is written through, including clearing the field to an empty string,
                // and the confirm state is then recomputed.
                resultInfo.setSkuNumber(s.toString());
                moveToLastKnownLocation();
            }
        });

        displayItem = (CheckboxItem) findViewById(R.id.displayItem);
        photoView = (ItemPhotoView) findViewById(R.id.photo_view);
        photoView.setHeaderAndDesc(getResources().getString(R.string.device_photo), "");
        photoView.setAddPhotoListener(new ItemPhotoView.AddPhotoActionListener() {
            @Override
            public void onCameraClick() {
                // If any of the four permissions is missing, this returns false after asking for
                // them, and the camera does not open on this tap.
                if (checkPhotoPermissions()) {
                    CameraHelper.startCamera(ScanResultMsgNextActivity.this);
                }
            }

            @Override
            public void onAlbumClick() {
                // Both photo views pick from the album with the same call; the album result
                // handler adds to the view that opened the picker.
                albumPhotoView = photoView;
                CameraHelper.pickImage(ScanResultMsgNextActivity.this);
            }
        });
        photoView.setPhotoClickListener(new ItemPhotoView.PhotoClickListener() {
            @Override
            public void onPhotoClick(ArrayList<Photo> photos, int currentPosition) {
                // A null list means there is nothing to show, so no viewer is opened.
                if (photos == null) {
                    return;
                }
                // Unlike the client door view, this call passes no request code of its own.
                BigPhotoActivity.start(ScanResultMsgNextActivity.this, photos, true, currentPosition);
            }
        });


        clientDoorPhotoView = (ItemPhotoView) findViewById(R.id.photo_view_client_door);
        clientDoorPhotoView.setHeaderAndDesc(getResources().getString(R.string.client_door_photo), "");

        clientDoorPhotoView.setAddPhotoListener(new ItemPhotoView.AddPhotoActionListener() {
            @Override
            public void onCameraClick() {
                if (checkPhotoPermissions()) {
                    // Request code 4 sends the shot to the client door view in onActivityResult.
                    CameraHelper.startCameraForResult(ScanResultMsgNextActivity.this, 4);
                }
            }

            @Override
            public void onAlbumClick() {
                albumPhotoView = clientDoorPhotoView;
                CameraHelper.pickImage(ScanResultMsgNextActivity.this);
            }
        });

        clientDoorPhotoView.setPhotoClickListener(new ItemPhotoView.PhotoClickListener() {
            @Override
            public void onPhotoClick(ArrayList<Photo> photos, int currentPosition) {
                if (photos == null) {
                    return;
                }
                // Request code 8 brings back the viewer's photo list, which then replaces the
                // client door photos.
                BigPhotoActivity.startForResult(ScanResultMsgNextActivity.this, photos, true, currentPosition, 8);
            }
        });

        confirmButton = (TextView) findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_confirm);
        confirmButton.setOnClickListener(this);
        // Disabled until location, form and both photos are ready.
        confirmButton.setEnabled(false);
        startAgainButton = (TextView) findViewById(R.id.tv_start_again);
        startAgainButton.setOnClickListener(this);
    }

    // Enables the confirm button once location, form and both photos are present
    private void moveToLastKnownLocation() {
        // Each view must hold exactly one photo. With zero photos or two photos in either view,
        // the button stays disabled even when location and form are ready.
        boolean canSubmit = locationReady
                && resultInfo.canSubmit()
                && photoView.getPhoto().size() == 1
                && clientDoorPhotoView.getPhoto().size() == 1;
        confirmButton.setEnabled(canSubmit);
    }

    private void initTitleBar() {
        TextView titleTxt = (TextView) findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_title);
        titleTxt.setText(getResources().getString(R.string.polling_msg));
        titleTxt.setTextColor(getResources().getColor(R.color.black_44));
        ImageView closeBtn = (ImageView) findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.iv_close);
        closeBtn.setVisibility(View.VISIBLE);
        closeBtn.setImageDrawable(getResources().getDrawable(R.mipmap.icon_close));
        closeBtn.setOnClickListener(this);
        findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.in_title).setBackgroundColor(getResources().getColor(R.color.white));
    }

    protected SubmitPollingPresenter createSubmitPollingPresenter(@Nullable Bundle savedInstanceState) {
        return new SubmitPollingPresenter();
    }

    @Override
    public void onClick(View v) {
        // The close icon goes through onBackPressed, so closing also asks for confirmation first.
        switch (v.getId()) {
            case com.pelralia.coldchain.hiron.ylytn.R.id.iv_close:
                onBackPressed();
                break;
            case R.id.displayPurityItem:
                // Passes the current purity along with the options list. The chosen value is read
                // back in case 6 through CheckScanResultPositionActivity.getPosition.
                CheckScanResultPositionActivity.startWithTitle(this,resultInfo.getDisplayPurity(),purityList,getResources().getString(R.string.display_purity));
                break;
            case com.pelralia.coldchain.hiron.ylytn.R.id.tv_confirm:
                submit();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Device camera result: a Photo is built from CameraHelper's camera image path on an
            // IO thread, then added to photoView on the main thread.
            case 4369:
                if (resultCode == RESULT_OK) {
                    // create runs the file work inside subscribe, so an exception there reaches
                    // onError instead of crashing. bindUntilEvent disposes the chain when the
                    // activity is destroyed.
                    Observable.create(new ObservableOnSubscribe<Photo>() {
                        @Override
                        public void subscribe(ObservableEmitter<Photo> emitter) {
                            emitter.onNext(PhotoFactory.createPhoto(getApplicationContext(), CameraHelper.getCameraImagePath()));
                            emitter.onComplete();
                        }
                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(this.<Photo>bindUntilEvent(com.pelralia.cloud.rxlifecycle.event.ActivityEvent.DESTROY))
                            .doFinally(new Action() {

                                // doFinally hides the spinner after completion, after an error, or
                                // after disposal on destroy, which balances the showLoading call
                                // in onSubscribe.
                                @Override
                                public void run() throws Exception {
                                    hideLoading();
                                }
                            })
                            .subscribe(new Observer<Photo>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    showLoading();
                                }

                                @Override
                                public void onNext(Photo photo) {
                                    if (requestCode == 4) {
                                        clientDoorPhotoView.addPhoto(photo);
                                    } else {
                                        photoView.addPhoto(photo);
                                    }
                                    moveToLastKnownLocation();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // A message equal to the password_error string ends the
                                    // session through forceLogout, and no toast is shown.
                                    if (!TextUtils.isEmpty(e.getMessage())) {
                                        if (e.getMessage().equals(getResources().getString(R.string.password_error))) {
                                            MyApp.getInstance().forceLogout(ScanResultMsgNextActivity.this);
                                            return;
                                        }
                                    }
                                    e.printStackTrace();
                                    // An ApiException message is shown as it is. Any other
                                    // failure, such as a file error while building the photo,
                                    // shows the generic network error text.
                                    Toast.makeText(ScanResultMsgNextActivity.this, e instanceof ApiException ? e.getMessage() : getResources().getString(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }
                break;

            // Album result. The picked URI is resolved to a file path on the background thread. It
            // goes to the photo view that opened the picker.
            case 4371:
                if (resultCode == RESULT_OK) {
                    Observable.create(new ObservableOnSubscribe<Photo>() {
                        @Override
                        public void subscribe(ObservableEmitter<Photo> emitter) {
                            emitter.onNext(PhotoFactory.createPhoto(getApplicationContext(), CameraHelper.getFilePath(getApplicationContext(), data.getData())));
                            emitter.onComplete();
                        }
                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(this.<Photo>bindUntilEvent(com.pelralia.cloud.rxlifecycle.event.ActivityEvent.DESTROY))
                            .doFinally(new Action() {
                                @Override
                                public void run() throws Exception {
                                    hideLoading();
                                }
                            })
                            .subscribe(new Observer<Photo>() {

                                @Override
                                public void onSubscribe(Disposable d) {
                                    showLoading();
                                }

                                @Override
                                public void onNext(Photo photo) {
                                    // Uses whichever view last ran onAlbumClick, because both
                                    // photo views share request code 4371.
                                    albumPhotoView.addPhoto(photo);
                                    moveToLastKnownLocation();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    if (!TextUtils.isEmpty(e.getMessage())) {
                                        if (e.getMessage().equals(getResources().getString(R.string.password_error))) {
                                            MyApp.getInstance().forceLogout(ScanResultMsgNextActivity.this);
                                            return;
                                        }
                                    }
                                    e.printStackTrace();
                                    Toast.makeText(ScanResultMsgNextActivity.this, e instanceof ApiException ? e.getMessage() : getResources().getString(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }
                break;

            // Client door camera result from startCameraForResult with code 4. It runs the same
            // pipeline as 4369, and the requestCode check in onNext sends the photo to
            // clientDoorPhotoView.
            case 4:
                if (resultCode == RESULT_OK) {
                    Observable.create(new ObservableOnSubscribe<Photo>() {
                        @Override
                        public void subscribe(ObservableEmitter<Photo> emitter) {
                            emitter.onNext(PhotoFactory.createPhoto(getApplicationContext(), CameraHelper.getCameraImagePath()));
                            emitter.onComplete();
                        }
                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(this.<Photo>bindUntilEvent(com.pelralia.cloud.rxlifecycle.event.ActivityEvent.DESTROY))
                            .doFinally(new Action() {

                                @Override
                                public void run() throws Exception {
                                    hideLoading();
                                }
                            })
                            .subscribe(new Observer<Photo>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    showLoading();
                                }

                                @Override
                                public void onNext(Photo photo) {
                                    if (requestCode == 4) {
                                        clientDoorPhotoView.addPhoto(photo);
                                    } else {
                                        photoView.addPhoto(photo);
                                    }
                                    moveToLastKnownLocation();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    if (!TextUtils.isEmpty(e.getMessage())) {
                                        if (e.getMessage().equals(getResources().getString(R.string.password_error))) {
                                            MyApp.getInstance().forceLogout(ScanResultMsgNextActivity.this);
                                            return;
                                        }
                                    }
                                    e.printStackTrace();
                                    Toast.makeText(ScanResultMsgNextActivity.this, e instanceof ApiException ? e.getMessage() : getResources().getString(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }
                break;
            case 8:
                if (resultCode == RESULT_OK) {
                    // Replaces the whole list with what the viewer returns instead of appending to
                    // it.
                    clientDoorPhotoView.setPhotos(BigPhotoActivity.getPhotos(data));
                    moveToLastKnownLocation();
                }

                break;
            case 1:
                if (resultCode == RESULT_OK) {
                    // Same replacement for the device photo view, under request code 1.
                    photoView.setPhotos(BigPhotoActivity.getPhotos(data));
                    moveToLastKnownLocation();
                }

                break;
            case 6:
                if (resultCode == RESULT_OK) {
                    // A null position leaves the label unchanged but still sets displayPurity in
                    // resultInfo to null before the confirm state is rechecked.
                    String position = CheckScanResultPositionActivity.getPosition(data);
                    if (position != null) {
                        displayPurityItem.setValue(position);
                    }
                    resultInfo.setDisplayPurity(position);
                    moveToLastKnownLocation();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Checkbox states are copied only here, just before sending, because no listener tracks them.
     * SKU, purity, work-ok and location are written into resultInfo as they change.
     */
    private void submit() {
        resultInfo.setDisplay(displayItem.getChecked());
        resultInfo.setGoodHealth(clearOkItem.getChecked());
        resultInfo.setDisplayMaterial(materialItem.getChecked());
        resultInfo.setWaterFull(waterFillItem.getChecked());
        ((SubmitPollingPresenter) presenter).submitPolling(ScanResultMsgNextActivity.this, resultInfo, photoView.getPhoto(),
                clientDoorPhotoView.getPhoto());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // In mode 1, AMap restarts on every resume, so a new fix is sought after returning from
        // the camera, album or picker screens.
        if (MyApp.getInstance().getLocationMode() == 1) {
            startAMapLocation();
        }
    }

    @Override
    protected void onAMapLocation(AMapLocation aMapLocation) {
        // Address and coordinates are stored even when the address is empty; updateLocationView
        // then treats an empty address as not ready.
        resultInfo.setInspectionAddress(aMapLocation.getAddress());
        resultInfo.setInspectionLongitude(aMapLocation.getLongitude());
        resultInfo.setInspectionLatitude(aMapLocation.getLatitude());
        // runOnUiThread makes the view update run on the main thread, whichever thread delivers
        // the fix.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateLocationView();
            }
        });
    }

    private void updateLocationView() {
        boolean hasAddress = !StringHelper.isNullOrEmpty(resultInfo.getInspectionAddress());
        if (hasAddress) {
            // The address also becomes the text of the TimestampWatermark.INSTANCE singleton.
            TimestampWatermark.INSTANCE.setText(resultInfo.getInspectionAddress());
            addressView.setText(resultInfo.getInspectionAddress());
            locationReady = true;
        } else {
            // Without an address, this shows the base class's locationError if it is set, and a
            // locating placeholder otherwise. Either way, the confirm button is disabled.
            if (StringHelper.isNullOrEmpty(locationError)) {
                addressView.setText(getResources().getString(R.string.get_locationing));
                locationReady = false;
            } else {
                addressView.setText(locationError);
                locationReady = false;
            }
        }
        moveToLastKnownLocation();
    }

    @Override
    public void showResult(boolean ok, String errorMsg) {
        // Success closes the screen without the back confirmation dialog. Failure shows the
        // message and keeps the form as filled, so the user can submit again.
        if (ok) {
            finish();
        } else {
            Toast.makeText(ScanResultMsgNextActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode,permissions, grantResults, this);
    }

    /**
     * Does nothing, so after granting permission the user must tap the camera again, because the
     * earlier tap returned without opening it.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(ScanResultMsgNextActivity.this, perms)) {
            new AppSettingsDialog.Builder(ScanResultMsgNextActivity.this)
                    .setTitle("友情提醒")
                    .setRationale("为了您正常的使用,请您开启相机、存储权限!")
                    .build().show();
        }
    }

    /**
     * Returns true only when camera, storage, fine and coarse location are all granted. Otherwise
     * it asks for all four with request code 1 and returns false, and the answer arrives in
     * onPermissionsGranted or onPermissionsDenied.
     */
    private Boolean checkPhotoPermissions() {
        if (EasyPermissions.hasPermissions(this, new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        })) {
            return true;
        } else {
            EasyPermissions.requestPermissions(this, "请您开启相机、存储、定位权限", 1, new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            });
            return false;
        }
    }

    @Override
    public void onBackPressed() {

        // Every exit through back or the close icon asks first. Confirm finishes without
        // submitting, and cancel only dismisses the dialog.
        new AlertDialog.Builder(ScanResultMsgNextActivity.this)
                .setMessage(getResources().getString(R.string.confirm_to_abort_this_inspection))
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        }).show();
    }
}

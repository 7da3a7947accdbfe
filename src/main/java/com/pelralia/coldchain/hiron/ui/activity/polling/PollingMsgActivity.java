/*
 * Runs the screen where a user fills in and submits an inspection record for a freezer picked by a
 * scan. initViews turns the intent's "freezer" extra into a SubmitPollingInfo, and that one object
 * is then shared by every step: the location callback writes the address and coordinates into it,
 * the status picker and the dictionary load write the use status, and validateInspection adds
 * time, checkboxes and remark just before the presenter submits it. The commit button is enabled
 * only once both a location address and a use status are present; refreshAddress, the status
 * picker result and showDeviceStateList each recheck this through updateCommitButton. Photos come
 * from the camera or the album through onActivityResult and are built on a background thread
 * before being added to the photo view.
 */
package com.pelralia.coldchain.hiron.ui.activity.polling;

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
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.pelralia.cloud.rxlifecycle.event.ActivityEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.Photo;
import com.pelralia.coldchain.hiron.data.bean.device.DeviceState;
import com.pelralia.coldchain.hiron.data.bean.polling.ScanResultInfo;
import com.pelralia.coldchain.hiron.data.bean.polling.SubmitPollingInfo;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.ui.activity.common.BigPhotoActivity;
import com.pelralia.coldchain.hiron.ui.activity.polling.presenter.SubmitPollingPresenter;
import com.pelralia.coldchain.hiron.ui.activity.polling.view.DeviceStateResultView;
import com.pelralia.coldchain.hiron.ui.base.BaseLocationActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;
import com.pelralia.coldchain.hiron.util.CameraHelper;
import com.pelralia.coldchain.hiron.util.CommonUtils;
import com.pelralia.coldchain.hiron.util.PhotoFactory;
import com.pelralia.coldchain.hiron.util.StringHelper;
import com.pelralia.coldchain.hiron.widget.CheckboxItem;
import com.pelralia.coldchain.hiron.widget.ItemPhotoView;
import com.pelralia.coldchain.hiron.widget.MessageTextItem;
import com.pelralia.coldchain.hiron.widget.RemarkView;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as the presenter's DeviceStateResultView, so submission results and the use-status
 * dictionary come back to this activity, and as the EasyPermissions callback target for the camera
 * permission request.
 */
public class PollingMsgActivity extends BaseLocationActivity
        implements View.OnClickListener, DeviceStateResultView, EasyPermissions.PermissionCallbacks {

    private TextView addressView;
    private TextView commitView;
    private MessageTextItem deviceStateItem;
    private CheckboxItem goodsNormalCheckbox;
    private CheckboxItem needReplenishCheckbox;
    private RemarkView remarkView;
    private ItemPhotoView photoView;
    /**
     * The record being built for submission. It is created in initViews and filled in by several
     * callbacks, and onDestroy sets it to null so that a late onAMapLocation call skips it.
     */
    private SubmitPollingInfo submitInfo;
    /**
     * True only while submitInfo holds a non-empty inspection address. refreshAddress sets it and
     * updateCommitButton reads it; coordinates are not checked here but in validateInspection.
     */
    private boolean locationReady;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_polling_msg;
    }

    @Override
    protected BasePresenter createPresenter(@Nullable Bundle savedInstanceState) {
        // The casts to SubmitPollingPresenter elsewhere in this class assume the presenter holds
        // that type, so an override of createPollingPresenter must keep returning it or a
        // subclass.
        return createPollingPresenter(savedInstanceState);
    }

    @Override
    protected BaseView getView() {
        // Hands back whatever onScanStopped returns, which here is this activity itself.
        return onScanStopped();
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        submitInfo = buildSubmitInfo(getIntent());
        // buildSubmitInfo gives null when the intent has no "freezer" extra. The screen then
        // closes before any view is bound, because bindViews reads submitInfo without a null
        // check.
        if (submitInfo == null) {
            finish();
            return;
        }

        initTitleBar();
        bindViews();

        // The location flow depends on the user type. Type 2 builds the Google location client and
        // checks location settings once here. Type 1 starts a location request in every onResume.
        if (MyApp.getInstance().getUserType() == 2) {
            buildGoogleApiClient();
            checkLocationSettings();
        }

    }

    /**
     * Fills the read-only device rows from submitInfo and wires the status row, the checkboxes,
     * the remark field and the photo picker. The commit button is left disabled until
     * updateCommitButton finds both a location and a status.
     */
    private void bindViews() {
        addressView = findViewById(R.id.tv_address);

        MessageTextItem assetNumberItem = findViewById(R.id.mit_asset_number);
        assetNumberItem.setValue(submitInfo.getAssetNumber());

        MessageTextItem chipItem = findViewById(R.id.mit_chip_number);
        chipItem.setValue(submitInfo.getChipNumber());

        MessageTextItem freezerItem = findViewById(R.id.mit_freezer_mode);
        freezerItem.setValue(submitInfo.getFreezerModel());

        MessageTextItem barcodeItem = findViewById(R.id.mit_barcode);
        barcodeItem.setValue(submitInfo.getDeviceNumber());

        MessageTextItem brandItem = findViewById(R.id.mit_brand);
        brandItem.setValue(submitInfo.getBrand());

        MessageTextItem assetProItem = findViewById(R.id.mit_asset_attributes);
        assetProItem.setValue(submitInfo.getAssetProperties());

        MessageTextItem launchItem = findViewById(R.id.mit_delivery_years);
        launchItem.setValue(submitInfo.getPutOnYear());

        MessageTextItem clientNameItem = findViewById(R.id.mit_client_name);
        clientNameItem.setValue(submitInfo.getClientName());

        // When CommonUtils.isFeatureEnabled() returns true, the channel block and its three rows
        // are hidden. Otherwise the three channel names are shown, and the second and third names
        // have already had their hyphens removed by buildSubmitInfo.
        if (CommonUtils.isFeatureEnabled()) {
            findViewById(R.id.level_channel_info).setVisibility(View.GONE);
            findViewById(R.id.first_level_channel).setVisibility(View.GONE);
            findViewById(R.id.second_level_channel).setVisibility(View.GONE);
            findViewById(R.id.third_level_channel).setVisibility(View.GONE);
        } else {
            MessageTextItem channelNameFirst = findViewById(R.id.first_level_channel);
            channelNameFirst.setValue(submitInfo.getFirstChannelInformationName());
            MessageTextItem channelNameSecond = findViewById(R.id.second_level_channel);
            channelNameSecond.setValue(submitInfo.getSecondChannelInformationName());
            MessageTextItem channelNameThird = findViewById(R.id.third_level_channel);
            channelNameThird.setValue(submitInfo.getThirdChannelInformationName());
        }
        deviceStateItem = findViewById(R.id.device_state);
        deviceStateItem.setOnClickListener(this);

        // These ids come from the ylytn R class, not from this module's R.
        goodsNormalCheckbox = findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.cbi_goods_normal);
        needReplenishCheckbox = findViewById(R.id.cbi_need_add_goods);
        // Defaults are goods normal checked and replenishment unchecked; validateInspection copies
        // whatever state the user leaves them in.
        goodsNormalCheckbox.setChecked(true);
        needReplenishCheckbox.setChecked(false);

        remarkView = findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.remark_view);
        remarkView.setHint(R.string.admin_remark_hint);

        photoView = findViewById(R.id.photo_view);
        // The camera opens only after checkPhotoPermissions passes. If it fails, a permission
        // request is made instead and the user has to tap the camera again, because
        // onPermissionsGranted does nothing. The album opens without any permission check.
        photoView.setAddPhotoListener(new ItemPhotoView.AddPhotoActionListener() {
            @Override
            public void onCameraClick() {
                if (checkPhotoPermissions()) {
                    CameraHelper.startCamera(PollingMsgActivity.this);
                }
            }

            @Override
            public void onAlbumClick() {
                CameraHelper.pickImage(PollingMsgActivity.this);
            }
        });
        photoView.setPhotoClickListener(new ItemPhotoView.PhotoClickListener() {
            @Override
            public void onPhotoClick(ArrayList<Photo> data, int position) {
                if (data != null) {
                    // Opens the full-size viewer at the tapped index. Its result comes back in the
                    // onActivityResult branch for request code 1, which replaces the photo list.
                    BigPhotoActivity.start(PollingMsgActivity.this, data, true, position);
                }
            }
        });

        commitView = findViewById(R.id.tv_commit);
        commitView.setOnClickListener(this);
        // Stays disabled until refreshAddress, the status picker result or showDeviceStateList
        // calls updateCommitButton with both conditions met.
        commitView.setEnabled(false);

        // A use status that arrives with the scan result and has a non-empty name is used
        // directly, and its id is copied into the field that gets submitted. Otherwise the
        // dictionary is loaded, and showDeviceStateList picks the default.
        if (submitInfo.getDeviceUseStatus() != null && !TextUtils.isEmpty(submitInfo.getDeviceUseStatus().getName())) {
            deviceStateItem.setValue(submitInfo.getDeviceUseStatus().getName());
            submitInfo.setDeviceUseStatusId(submitInfo.getDeviceUseStatus().getId());
        } else {
            //获取字典项数据
            ((SubmitPollingPresenter) presenter).loadDeviceUseStatus(this);
        }
    }


    /**
     * The close icon is shown as a back arrow and goes through onClick to onBackPressed, so it
     * also asks for confirmation before leaving.
     */
    private void initTitleBar() {
        TextView title = findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_title);
        title.setText(getResources().getString(R.string.polling_msg));
        title.setTextColor(getResources().getColor(R.color.black_44));
        ImageView closeView = findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.iv_close);
        closeView.setVisibility(View.VISIBLE);
        closeView.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back));
        closeView.setOnClickListener(this);
        findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.in_title).setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (MyApp.getInstance().getUserType() == 1) {
            startAMapLocation();
        }
        refreshAddress();
    }

    /**
     * Three cases: a stored address is shown and marks the location ready; with no address and no
     * inherited locationError a "locating" text is shown; otherwise the error text is shown. Both
     * of the last two clear locationReady before the commit button is rechecked.
     */
    private void refreshAddress() {
        if (submitInfo != null && !StringHelper.isNullOrEmpty(submitInfo.getInspectionAddress())) {
            addressView.setText(submitInfo.getInspectionAddress());
            locationReady = true;
        } else {
            if (StringHelper.isNullOrEmpty(locationError)) {
                addressView.setText(getResources().getString(R.string.get_locationing));
                locationReady = false;
            } else {
                addressView.setText(locationError);
                locationReady = false;
            }
        }

        updateCommitButton();
    }

    /**
     * A protected hook, so a subclass can supply a different SubmitPollingPresenter without
     * touching createPresenter.
     */
    protected SubmitPollingPresenter createPollingPresenter(@Nullable Bundle savedInstanceState) {
        return new SubmitPollingPresenter();
    }

    protected DeviceStateResultView onScanStopped() {
        return this;
    }

    /**
     * Copies the scan result field by field into a new SubmitPollingInfo. It returns null when the
     * intent or its "freezer" extra is missing. The use status object is copied here, but its id
     * is copied into the submitted field by bindViews or set later by the picker.
     */
    public static SubmitPollingInfo buildSubmitInfo(Intent intent) {
        if (intent != null) {
            ScanResultInfo resultInfo = intent.getParcelableExtra("freezer");
            if (resultInfo != null) {
                SubmitPollingInfo info = new SubmitPollingInfo();
                info.setClientId(resultInfo.getClientId());
                info.setClientName(resultInfo.getClientName());
                info.setClientAddress(resultInfo.getClientAddress());
                info.setContractPerson(resultInfo.getContractPerson());
                info.setPhone(resultInfo.getPhone());
                info.setOutletsName(resultInfo.getOutletsName());
                info.setOutletsAddress(resultInfo.getOutletsAddress());
                info.setOutletsContractPerson(resultInfo.getOutletsContractPerson());
                info.setOutletsPhone(resultInfo.getOutletsPhone());
                info.setAssetNumber(resultInfo.getAssetNumber());
                info.setChipNumber(resultInfo.getChipNumber());
                info.setDeviceNumber(resultInfo.getDeviceNumber());
                info.setBrand(resultInfo.getBrand());
                info.setFreezerModel(resultInfo.getFreezerModel());
                info.setAssetProperties(resultInfo.getAssetProperties());
                info.setPutOnYear(resultInfo.getPutOnYear());
                info.setDeviceUseStatus(resultInfo.getDeviceUseStatus());
                info.setFirstChannelInformationId(resultInfo.getFirstChannelInformationId());
                info.setSecondChannelInformationId(resultInfo.getSecondChannelInformationId());
                info.setThirdChannelInformationId(resultInfo.getThirdChannelInformationId());
                info.setFirstChannelInformationName(resultInfo.getFirstChannelInformationName());
                // Every "-" is removed from the second and third channel names, so "A-B-C" becomes
                // "ABC"; the first name is copied unchanged. A null or empty name is not set at
                // all, which leaves the field at SubmitPollingInfo's default.
                if (!TextUtils.isEmpty(resultInfo.getSecondChannelInformationName())) {
                    info.setSecondChannelInformationName(resultInfo.getSecondChannelInformationName().replace("-", ""));
                }
                if (!TextUtils.isEmpty(resultInfo.getThirdChannelInformationName())) {
                    info.setThirdChannelInformationName(resultInfo.getThirdChannelInformationName().replace("-", ""));
                }
                info.setImsi(resultInfo.getImsi());
                info.setVendorProductCode(resultInfo.getVendorProductCode());
                info.setType(resultInfo.getType());

                return info;
            }
        }

        return null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // validateInspection both fills the last fields of submitInfo and checks the location.
        // Only when it returns true does the presenter receive the record together with the
        // current photos.
        if (id == R.id.tv_commit) {
            if (validateInspection()) {
                ((SubmitPollingPresenter) presenter).submitPolling(this, submitInfo, photoView.getPhoto());
            }
        } else if (id == com.pelralia.coldchain.hiron.ylytn.R.id.iv_close) {
            onBackPressed();
        } else if (id == R.id.device_state) {
            // The current status id is passed as a DeviceState that holds only the id, and null is
            // passed when no status has been chosen yet.
            String useStatusId = submitInfo.getDeviceUseStatusId();
            DeviceState state = null;
            if (!TextUtils.isEmpty(useStatusId)) {
                state = new DeviceState();
                state.setId(useStatusId);
            }
            DeviceStateActivity.start(this, state);
        }
    }

    @Override
    public void onBackPressed() {
        // super is never called, so the back key and the close icon can only leave through the
        // confirm button, which finishes the activity. Cancel just dismisses the dialog.
        new AlertDialog.Builder(this)
                .setMessage(getResources().getString(R.string.confirm_to_abort_this_inspection))
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PollingMsgActivity.this.finish();
                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each of the four branches below needs RESULT_OK; any other result is ignored apart from
        // the super call. For code 4369 the image path comes from CameraHelper.getCameraImagePath,
        // the Photo is built on the io scheduler, and it is added to photoView on the main thread.
        if (requestCode == 4369 && resultCode == RESULT_OK) {
            Observable.create(new ObservableOnSubscribe<Photo>() {
                @Override
                public void subscribe(ObservableEmitter<Photo> emitter) throws Exception {
                    String path = CameraHelper.getCameraImagePath();
                    Photo photo = PhotoFactory.createPhoto(getApplicationContext(), path);
                    // Emits exactly one Photo and then completes. An exception thrown inside this
                    // block reaches onError instead.
                    emitter.onNext(photo);
                    emitter.onComplete();
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.<Photo>bindUntilEvent(ActivityEvent.DESTROY))
                    .doFinally(new Action() {
                        @Override
                        public void run() throws Exception {
                            hideLoading();
                        }
                    }).subscribe(new Observer<Photo>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // The loading dialog is shown when the subscription starts, which pairs with
                    // the hideLoading in doFinally.
                    showLoading();
                }

                @Override
                public void onNext(Photo photo) {
                    onPhotoReady(photo);
                }

                @Override
                public void onError(Throwable e) {
                    // An error whose message equals the password_error string forces a logout. Any
                    // other error is shown as a toast: an ApiException with its own message, and
                    // every other error with the generic network message.
                    if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(getResources().getString(R.string.password_error))) {
                        MyApp.getInstance().forceLogout(PollingMsgActivity.this);
                    } else {
                        e.printStackTrace();
                        Toast.makeText(PollingMsgActivity.this,
                                e instanceof ApiException ? e.getMessage() : getResources().getString(R.string.msg_network_error),
                                Toast.LENGTH_SHORT)
                                .show();
                    }
                }

                @Override
                public void onComplete() {

                }


                private void onPhotoReady(Photo photo) {
                    photoView.addPhoto(photo);
                }
            });
        } else if (requestCode == 4371 && resultCode == RESULT_OK) {
            // For code 4371 the path is resolved from the returned Uri through
            // CameraHelper.getFilePath. data is declared final so that this background block can
            // read it.
            Observable.create(new ObservableOnSubscribe<Photo>() {
                @Override
                public void subscribe(ObservableEmitter<Photo> emitter) throws Exception {
                    String path = CameraHelper.getFilePath(getApplicationContext(), data.getData());
                    Photo photo = PhotoFactory.createPhoto(getApplicationContext(), path);
                    emitter.onNext(photo);
                    emitter.onComplete();
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.<Photo>bindUntilEvent(ActivityEvent.DESTROY))
                    .doFinally(new Action() {
                        @Override
                        public void run() throws Exception {
                            hideLoading();
                        }
                    }).subscribe(new Observer<Photo>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // Paired with the hideLoading in doFinally, as in the camera branch.
                    showLoading();
                }

                @Override
                public void onNext(Photo photo) {
                    onPhotoReady(photo);
                }

                @Override
                public void onError(Throwable e) {
                    if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(getResources().getString(R.string.password_error))) {
                        MyApp.getInstance().forceLogout(PollingMsgActivity.this);
                    } else {
                        e.printStackTrace();
                        Toast.makeText(PollingMsgActivity.this,
                                e instanceof ApiException ? e.getMessage() : getResources().getString(R.string.msg_network_error),
                                Toast.LENGTH_SHORT)
                                .show();
                    }
                }

                @Override
                public void onComplete() {

                }


                private void onPhotoReady(Photo photo) {
                    photoView.addPhoto(photo);
                }
            });

        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            // Replaces the whole photo list with the one returned by the viewer instead of
            // appending to it.
            ArrayList<Photo> photos = BigPhotoActivity.getPhotos(data);
            photoView.setPhotos(photos);
        } else if (requestCode == 7 && resultCode == RESULT_OK) {
            // A non-null picked state sets both the submitted id and the shown name.
            // updateCommitButton runs even when no state came back.
            DeviceState state = DeviceStateActivity.getDeviceState(data);
            if (state != null) {
                submitInfo.setDeviceUseStatusId(state.getId());
                deviceStateItem.setValue(state.getName());
            }

            updateCommitButton();
        }
    }

    /**
     * Stamps the current time and copies the checkboxes and remark into submitInfo, even when it
     * then returns false. It passes only if the address is non-empty and at least one coordinate
     * is non-zero. For example, an address of "X" with latitude 0 and longitude 0 fails and shows
     * a toast, with the locating text or the inherited locationError.
     */
    private boolean validateInspection() {
        if (submitInfo != null) {
            submitInfo.setInspectionTime(System.currentTimeMillis());
            submitInfo.setGoodsNormal(goodsNormalCheckbox.getChecked());
            submitInfo.setNeedReplenishment(needReplenishCheckbox.getChecked());
            submitInfo.setRemark(remarkView.getRemark());

            if (!StringHelper.isNullOrEmpty(submitInfo.getInspectionAddress())
                    && (submitInfo.getInspectionLatitude() != 0 || submitInfo.getInspectionLongitude() != 0)) {
                return true;
            } else {
                //定位失败时，显示信息
                if (StringHelper.isNullOrEmpty(locationError)) {
                    Toast.makeText(this, getResources().getString(R.string.locationing), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, locationError, Toast.LENGTH_SHORT).show();
                }
            }
        }
        return false;
    }

    @Override
    public void showResult(boolean isSuccess, String message) {
        // On success an empty intent is set with RESULT_OK and the screen closes. On failure the
        // message is shown and the form stays open, so the user can retry.
        if (isSuccess) {
            setResult(RESULT_OK, new Intent());
            finish();
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void showDeviceStateList(List<DeviceState> data, String message) {
        // Uses the first entry whose code is 1 as the default status. If no entry has code 1, or
        // the list is null or empty, nothing is set and commit stays disabled until the user picks
        // a status.
        if (data != null && data.size() != 0) {
            for (DeviceState state : data) {
                if (state.getCode() == 1) {
                    deviceStateItem.setValue(state.getName());
                    submitInfo.setDeviceUseStatusId(state.getId());
                    updateCommitButton();
                    break;
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Because submitInfo is null after this, onAMapLocation ignores any location that arrives
        // once the activity is gone.
        submitInfo = null;
    }

    @Override
    public void onAMapLocation(AMapLocation aMapLocation) {
        // Writes the address and both coordinates into submitInfo. refreshAddress touches views,
        // so it goes through runOnUiThread, which runs it at once on the main thread and posts it
        // from any other thread.
        if (submitInfo != null) {
            submitInfo.setInspectionAddress(aMapLocation.getAddress());
            submitInfo.setInspectionLatitude(aMapLocation.getLatitude());
            submitInfo.setInspectionLongitude(aMapLocation.getLongitude());

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshAddress();
                }
            });
        }
    }

    private void updateCommitButton() {
        // Commit is enabled only when locationReady is true and the status row has text. For
        // example, an address with an empty status row leaves the button disabled.
        boolean stateNull = TextUtils.isEmpty(deviceStateItem.getValue());
        commitView.setEnabled(locationReady && !stateNull);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The settings dialog appears only when at least one permission has been permanently
        // denied. A plain denial does nothing, and the next camera tap asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder builder = new AppSettingsDialog.Builder(this);
            builder.setTitle("友情提醒");
            builder.setRationale("为了您正常的使用,请您开启相机、存储权限!");
            builder.build().show();
        }
    }

    //检查权限
    private Boolean checkPhotoPermissions() {
        // All four permissions must be granted, the two location ones included, for this to return
        // true. Otherwise it requests them with request code 1 and returns false.
        String[] perms = {
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
        if (EasyPermissions.hasPermissions(this, perms)) {
            return true;
        }
        EasyPermissions.requestPermissions(this, "请您开启相机、存储、定位权限", 1, perms);
        return false;
    }
}

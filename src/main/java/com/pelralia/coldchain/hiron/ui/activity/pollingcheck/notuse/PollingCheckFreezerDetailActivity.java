/*
 * Shows one freezer polling check read-only and lets the user add check photos and submit them.
 * initViews reads the check id and scan type from the intent, wires the views and asks the
 * presenter for the detail. showPollingCheckDetail fills the fields, stores the channel ids and
 * then requests the channels, which showChannels matches against those ids. Photos from the camera
 * or the full-screen viewer return through onActivityResult, which also decides whether confirm is
 * enabled. Location, restarted on each resume, keeps the shared watermark text on the current
 * address, and leaving asks for confirmation.
 */
package com.pelralia.coldchain.hiron.ui.activity.pollingcheck.notuse;

import com.pelralia.coldchain.hiron.app.AppConfig;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.pelralia.cloud.rxlifecycle.event.ActivityEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.Channel;
import com.pelralia.coldchain.hiron.data.bean.Photo;
import com.pelralia.coldchain.hiron.data.bean.polling.PollingCheckDetail;
import com.pelralia.coldchain.hiron.nfc.RfidScannerActivity;
import com.pelralia.coldchain.hiron.ui.activity.common.BigPhotoActivity;
import com.pelralia.coldchain.hiron.ui.adapter.TimestampWatermark;
import com.pelralia.coldchain.hiron.ui.base.BaseLocationActivity;
import com.pelralia.coldchain.hiron.util.CameraHelper;
import com.pelralia.coldchain.hiron.util.CommonUtils;
import com.pelralia.coldchain.hiron.util.DateFormatUtils;
import com.pelralia.coldchain.hiron.util.PhotoFactory;
import com.pelralia.coldchain.hiron.util.StringHelper;
import com.pelralia.coldchain.hiron.widget.ItemPhotoView;
import com.pelralia.coldchain.hiron.widget.MessageTextItem;
import com.pelralia.coldchain.hiron.widget.RemarkView;
import com.pelralia.coldchain.hiron.zxing.MipcaActivityCapture;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class PollingCheckFreezerDetailActivity
        extends BaseLocationActivity<PollingCheckPresenter, PollingCheckView>
        implements View.OnClickListener, PollingCheckView, EasyPermissions.PermissionCallbacks {

    /**
     * Id of the check, taken from the "id" extra. It is used both to load the detail and to upload
     * the photos.
     */
    private String checkId;
    /**
     * Channel ids copied from the detail. showChannels reads them, so they are set before
     * loadChannels is called.
     */
    private String firstChannelId;
    private String secondChannelId;
    private String thirdChannelId;

    /**
     * Only the check photo view is editable. The door and device views are display only.
     */
    private ItemPhotoView checkPhotoView;
    private ItemPhotoView doorPhotoView;
    private ItemPhotoView devicePhotoView;
    private RemarkView remarkView;
    private TextView confirmButton;
    private TextView startAgainButton;

    /**
     * Comes from the "scanType" extra, with 1 as the default. Values 1 and 3 restart with the code
     * scanner and 2 with the RFID scanner.
     */
    private int scanType;

    /**
     * Request codes for onActivityResult. They must stay final with constant values, because the
     * switch there uses them as case labels.
     */
    private final int photoRequestCode = 3;
    private final int bigPhotoRequestCode = 4;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_polling_check_msg_detail;
    }

    @Override
    protected PollingCheckPresenter createPresenter(@Nullable Bundle savedInstanceState) {
        return new PollingCheckPresenter();
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        checkId = getIntent().getStringExtra("id");
        scanType = getIntent().getIntExtra("scanType", 1);
        initTitleBar();
        initContentViews();
    }

    @Override
    protected PollingCheckView getView() {
        return this;
    }

    private void initTitleBar() {
        // The title bar ids come from a second R class. The close icon is routed to onBackPressed
        // through onClick.
        TextView titleView = findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_title);
        titleView.setText(getResources().getString(R.string.polling_check));
        titleView.setTextColor(getResources().getColor(R.color.black_44));

        ImageView backIcon = findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.iv_close);
        backIcon.setVisibility(View.VISIBLE);
        backIcon.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back));
        backIcon.setOnClickListener(this);

        View titleBar = findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.in_title);
        titleBar.setBackgroundColor(getResources().getColor(R.color.white));
    }

    private void initContentViews() {
        checkPhotoView = findViewById(R.id.photo_view_polling_check);
        checkPhotoView.setHeaderAndDesc(getResources().getString(R.string.polling_check_photo), "");
        // Camera and album are the two ways to add a check photo, and only the camera path checks
        // permissions first.
        checkPhotoView.setAddPhotoListener(new ItemPhotoView.AddPhotoActionListener() {
            @Override
            public void onCameraClick() {
                // If permissions are missing, this tap only requests them. The user must tap again
                // after granting, since onPermissionsGranted does nothing.
                if (checkPermissions()) {
                    CameraHelper.startCameraForResult(PollingCheckFreezerDetailActivity.this, photoRequestCode);
                }
            }

            @Override
            public void onAlbumClick() {
                CameraHelper.pickImage(PollingCheckFreezerDetailActivity.this);
            }
        });
        checkPhotoView.setPhotoClickListener(new ItemPhotoView.PhotoClickListener() {
            @Override
            public void onPhotoClick(ArrayList<Photo> photos, int index) {
                if (photos != null) {
                    // Opened for a result with editing on, so changes made in the viewer come back
                    // under bigPhotoRequestCode and replace this view's photos.
                    BigPhotoActivity.startForResult(PollingCheckFreezerDetailActivity.this, photos, true, index, bigPhotoRequestCode);
                }
            }
        });

        confirmButton = findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_confirm);
        confirmButton.setOnClickListener(this);
        // Confirm stays disabled until at least one check photo exists. onActivityResult turns it
        // on and off.
        confirmButton.setEnabled(false);

        startAgainButton = findViewById(R.id.tv_start_again);
        startAgainButton.setOnClickListener(this);

        remarkView = findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.remark_view);
        // The remark is read-only here, and a long press copies it to the clipboard.
        remarkView.setEnable(false);
        remarkView.setEditLongClickListener(new RemarkView.EditLongClickListener() {
            @Override
            public void onEditLongClick(String remark) {
                StringHelper.copyToClipboard(PollingCheckFreezerDetailActivity.this, remark);
            }
        });

        devicePhotoView = findViewById(R.id.photo_view);
        devicePhotoView.setHeaderAndDesc(getResources().getString(R.string.device_photo), "");
        devicePhotoView.setEnable(false);
        devicePhotoView.setPhotoClickListener(new ItemPhotoView.PhotoClickListener() {
            @Override
            public void onPhotoClick(ArrayList<Photo> photos, int index) {
                if (photos != null) {
                    // Device and door photos open with editing off and no result, so they never
                    // change.
                    BigPhotoActivity.start(PollingCheckFreezerDetailActivity.this, photos, false, index);
                }
            }
        });
        doorPhotoView = findViewById(R.id.photo_view_door);
        doorPhotoView.setHeaderAndDesc(getResources().getString(R.string.client_door_photo), "");
        doorPhotoView.setEnable(false);
        doorPhotoView.setPhotoClickListener(new ItemPhotoView.PhotoClickListener() {
            @Override
            public void onPhotoClick(ArrayList<Photo> photos, int index) {
                if (photos != null) {
                    BigPhotoActivity.start(PollingCheckFreezerDetailActivity.this, photos, false, index);
                }
            }
        });

        // The detail load starts only after all views are found, because showPollingCheckDetail
        // writes into them.
        presenter.loadPollingCheck(this, checkId, scanType);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.pelralia.coldchain.hiron.ylytn.R.id.iv_close:
                onBackPressed();
                break;
            case com.pelralia.coldchain.hiron.ylytn.R.id.tv_confirm:
                // Uploads the check photos under this check id. The button is only enabled while
                // photos exist.
                presenter.uploadPhotos(this, checkId, checkPhotoView.getPhoto());
                break;
            case R.id.tv_start_again:
                // Starts a new scan of the same kind, and any other scanType starts none. The
                // activity finishes in every case.
                switch (scanType) {
                    case 1:
                    case 3:
                        MipcaActivityCapture.startCaptureDefault(PollingCheckFreezerDetailActivity.this);
                        break;
                    case 2:
                        RfidScannerActivity.start2(PollingCheckFreezerDetailActivity.this);
                        break;
                }
                finish();
                break;
        }
    }

    @Override
    public void showPollingCheckDetail(PollingCheckDetail pollingCheckDetail) {
        // A null detail leaves the screen blank and skips the channel request.
        if (pollingCheckDetail != null) {
            ((MessageTextItem) findViewById(R.id.mit_operator)).setValue(pollingCheckDetail.getInspectionPerson());
            ((MessageTextItem) findViewById(R.id.mit_time)).setValue(DateFormatUtils.formatFullDateTime(pollingCheckDetail.getInspectionTime()));
            ((MessageTextItem) findViewById(R.id.mit_address)).setValue(pollingCheckDetail.getAddress());
            ((MessageTextItem) findViewById(R.id.mit_freezer_type)).setValue(getResources().getString(R.string.freezer_type1) +
                    MyApp.getInstance().translate(pollingCheckDetail.getDeviceType()));
            ((MessageTextItem) findViewById(R.id.mit_asset_number)).setValue(pollingCheckDetail.getAssetNumber());
            ((MessageTextItem) findViewById(R.id.mit_chip_number)).setValue(pollingCheckDetail.getChipNumber());
            ((MessageTextItem) findViewById(R.id.mit_freezer_mode)).setValue(pollingCheckDetail.getFreezerModel());
            ((MessageTextItem) findViewById(R.id.mit_barcode)).setValue(pollingCheckDetail.getDeviceNumber());
            ((MessageTextItem) findViewById(R.id.mit_brand)).setValue(pollingCheckDetail.getBrand());
            ((MessageTextItem) findViewById(R.id.mit_asset_attributes)).setValue(pollingCheckDetail.getAssetProperties());
            ((MessageTextItem) findViewById(R.id.mit_delivery_years)).setValue(pollingCheckDetail.getPutOnYear());

            ((MessageTextItem) findViewById(R.id.mit_client_name)).setValue(pollingCheckDetail.getClientName());
            ((MessageTextItem) findViewById(R.id.mit_outlets_name)).setValue(pollingCheckDetail.getOutletsName());
            ((MessageTextItem) findViewById(R.id.mit_outlets_address)).setValue(pollingCheckDetail.getOutletsAddress());
            ((MessageTextItem) findViewById(R.id.mit_outlets_contract_person)).setValue(pollingCheckDetail.getOutletsContractPerson());
            ((MessageTextItem) findViewById(R.id.mit_outlets_phone)).setValue(pollingCheckDetail.getOutletsPhone());
            // Stored before loadChannels below, since showChannels reads them when the list
            // arrives.
            firstChannelId = pollingCheckDetail.getFirstChannelInformationId();
            secondChannelId = pollingCheckDetail.getSecondChannelInformationId();
            thirdChannelId = pollingCheckDetail.getThirdChannelInformationId();
            // With the feature flag on, the channel rows are hidden, although channels are still
            // requested and matched.
            if (CommonUtils.isFeatureEnabled()) {
                findViewById(R.id.level_channel_info).setVisibility(View.GONE);
                findViewById(R.id.first_level_channel).setVisibility(View.GONE);
                findViewById(R.id.second_level_channel).setVisibility(View.GONE);
            }
            // The policy text is written onto the detail object itself and then shown in the
            // refund policy row.
            buildDeliveryPolicy(pollingCheckDetail);
            ((MessageTextItem) findViewById(R.id.refund_policy)).setValue(pollingCheckDetail.getTerminalDeliveryPolicyDescription());

            // The flag changes only the wording of the goods state: good/bad instead of yes/no.
            if (CommonUtils.isFeatureEnabled()) {
                ((MessageTextItem) findViewById(R.id.mit_goods_normal)).setValue(pollingCheckDetail.isGoodsNormal() ?
                        getResources().getString(R.string.good) : getResources().getString(R.string.bad));
            } else {
                ((MessageTextItem) findViewById(R.id.mit_goods_normal)).setValue(pollingCheckDetail.isGoodsNormal() ?
                        getResources().getString(R.string.yes) : getResources().getString(R.string.no));
            }

            ((MessageTextItem) findViewById(R.id.mit_need_add_goods)).setValue(pollingCheckDetail.isNeedReplenishment() ?
                    getResources().getString(R.string.yes) : getResources().getString(R.string.no));
            ((MessageTextItem) findViewById(R.id.mit_show_display)).setValue(pollingCheckDetail.isAmbrosial() ?
                    getResources().getString(R.string.yes) : getResources().getString(R.string.no));
            remarkView.setRemark(pollingCheckDetail.getRemark());

            presenter.loadChannels(this);

            // Each non-empty path is prefixed with AppConfig.photoUrl, so "a.jpg" becomes photoUrl
            // + "a.jpg", and the raw path becomes the name. A null list leaves the view untouched.
            if (pollingCheckDetail.getImages() != null) {
                List<Photo> photoList = new ArrayList<>();
                for (String path : pollingCheckDetail.getImages()) {
                    if (!StringHelper.isNullOrEmpty(path)) {
                        Photo photo = new Photo();
                        photo.setName(path);
                        photo.setPhotoPath(AppConfig.photoUrl + path);
                        photoList.add(photo);
                    }
                }
                devicePhotoView.setPhotos(photoList);
            }

            // Shop images go through the same conversion into the door photo view.
            if (pollingCheckDetail.getShopImages() != null) {
                List<Photo> photoList = new ArrayList<>();
                for (String path : pollingCheckDetail.getShopImages()) {
                    if (!StringHelper.isNullOrEmpty(path)) {
                        Photo photo = new Photo();
                        photo.setName(path);
                        photo.setPhotoPath(AppConfig.photoUrl + path);
                        photoList.add(photo);
                    }
                }
                doorPhotoView.setPhotos(photoList);
            }
        }
    }

    @Override
    public void showChannels(List<Channel> channels) {

        // Fills channel names in one pass over the list. A null list is ignored, and nothing is
        // filled unless the first-level id is set.
        if (channels == null) return;

        Boolean isFirstChannelNull = TextUtils.isEmpty(firstChannelId);
        Boolean isSecondChannelNull = TextUtils.isEmpty(secondChannelId);
        Boolean isThirdChannelNull = TextUtils.isEmpty(thirdChannelId);

        if (!isFirstChannelNull) {
            for (Channel channel : channels) {
                Log.d("option1", String.valueOf("5a7ead32c46f736ec00dd931".equals(channel.getId())));
                // A first-id match fills the first-level row and ends the loop if no other id is
                // set.
                if (channel.getId().equals(firstChannelId)) {
                    ((MessageTextItem) findViewById(R.id.first_level_channel)).setValue(channel.getName());
                    if (isSecondChannelNull && isThirdChannelNull){
                        break;
                    }
                } else if (!TextUtils.isEmpty(secondChannelId) && channel.getId().equals(secondChannelId)) {
                    ((MessageTextItem) findViewById(R.id.second_level_channel)).setValue(channel.getName());
                    if (isThirdChannelNull && isFirstChannelNull){
                        break;
                    }
                } else if (!TextUtils.isEmpty(thirdChannelId) && channel.getId().equals(thirdChannelId)) {
                    break;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Location restarts on each resume, and its fixes arrive in onAMapLocation.
        startAMapLocation();
    }

    @Override
    protected void onAMapLocation(final AMapLocation aMapLocation) {
        // The update is posted to the UI thread, and each fix's address becomes the shared
        // TimestampWatermark text.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TimestampWatermark.INSTANCE.setText(aMapLocation.getAddress());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so the photos and button stay as they were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case photoRequestCode: {
                    // The Photo is built from the camera file on the IO scheduler and handled on
                    // the main thread. It is dropped if the activity is destroyed first.
                    Observable.create(new ObservableOnSubscribe<Photo>() {
                        @Override
                        public void subscribe(ObservableEmitter<Photo> emitter) throws Exception {
                            Photo photo = PhotoFactory.createPhoto(PollingCheckFreezerDetailActivity.this.getApplicationContext(),
                                    CameraHelper.getCameraImagePath());
                            emitter.onNext(photo);
                            emitter.onComplete();
                        }
                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                            .doFinally(new Action() {
                                @Override
                                public void run() throws Exception {
                                    hideLoading();
                                }
                            })
                            .subscribe(new Observer<Photo>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    // Loading shows on subscribe, and doFinally hides it after
                                    // success, error or disposal.
                                    showLoading();
                                }

                                @Override
                                public void onNext(Photo photo) {
                                    handlePhoto(photo);
                                }

                                @Override
                                public void onError(Throwable t) {
                                    // A failed build is only logged, leaving the photos and
                                    // confirm unchanged.
                                    t.printStackTrace();
                                }

                                @Override
                                public void onComplete() {

                                }

                                void handlePhoto(Photo photo) {
                                    checkPhotoView.addPhoto(photo);
                                    // Each new photo enables confirm.
                                    confirmButton.setEnabled(true);
                                }
                            });
                    break;
                }
                case bigPhotoRequestCode: {
                    // The viewer returns the whole edited list, which replaces the view's photos.
                    // Example: deleting one of two photos leaves confirm enabled, and deleting
                    // both disables it.
                    List<Photo> photos = BigPhotoActivity.getPhotos(data);
                    if (photos != null && photos.size() > 0) {
                        confirmButton.setEnabled(true);
                    } else {
                        confirmButton.setEnabled(false);
                    }
                    checkPhotoView.setPhotos(photos);
                    break;
                }
            }
        }
    }

    /**
     * Turns the policy fields into display text. A refund policy of "" gives empty text. Otherwise
     * "1" formats the refund amount and years, "2" the deposit, "3" a fixed text, and any other
     * value falls back to the refund policy itself.
     */
    private void buildDeliveryPolicy(PollingCheckDetail pollingCheckDetail) {
        if (!"".equals(pollingCheckDetail.getRefundPolicy())) {
            if ("1".equals(pollingCheckDetail.getTerminalDeliveryPolicy())) {
                pollingCheckDetail.setTerminalDeliveryPolicyDescription(
                        String.format(getResources().getString(R.string.terminal_delivery_policy_1_info),
                                pollingCheckDetail.getRmbRefund(),
                                pollingCheckDetail.getYearRefund()));
            } else if ("2".equals(pollingCheckDetail.getTerminalDeliveryPolicy())) {
                pollingCheckDetail.setTerminalDeliveryPolicyDescription(
                        String.format(getResources().getString(R.string.terminal_delivery_policy_2_info),
                                pollingCheckDetail.getRmbDeposit()));
            } else if ("3".equals(pollingCheckDetail.getTerminalDeliveryPolicy())) {
                pollingCheckDetail.setTerminalDeliveryPolicyDescription(
                        getResources().getString(R.string.terminal_delivery_policy_3_info));
            }else {
                pollingCheckDetail.setTerminalDeliveryPolicyDescription(pollingCheckDetail.getRefundPolicy());
            }
        } else {
            pollingCheckDetail.setTerminalDeliveryPolicyDescription("");
        }
    }

    //GPS 和WRITE_EXTERNAL_STORAGE 权限 回调 请求权限
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // super runs first so the base handling is kept.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions routes the result to onPermissionsGranted or onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Nothing happens on a grant, and the camera opens on the next tap.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial opens the settings dialog, since the system no longer prompts
        // then. A plain denial does nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setTitle("友情提醒").setRationale("为了您正常的使用,请您开启相机、存储权限!").build().show();
        }
    }

    /**
     * Camera, storage and both location permissions are needed together. If any is missing, all
     * are requested under code 1 and false is returned.
     */
    private Boolean checkPermissions() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "请您开启相机、存储、定位权限", 1, perms);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this).setMessage(getResources().
                getString(R.string.confirm_to_abort_this_polling_check))
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }
}

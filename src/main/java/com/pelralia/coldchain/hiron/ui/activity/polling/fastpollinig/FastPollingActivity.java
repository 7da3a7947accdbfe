/*
 * Shows the beacons found by BleSearchActivity as a list of devices and lets the user act on one
 * or submit them all. The scan results and the AMap location come in through the intent; the
 * presenter's checkFastScanDevices resolves them and calls showFastScanDevices, which fills the
 * adapter, or closes the screen with a toast when nothing came back. An item click records
 * selectedDevice and, depending on the static pollingType, asks the presenter for shop, check or
 * scan data; the show* callbacks then open the matching screen. Confirm submits the adapter items
 * with the location, and showSubmitResult closes the screen when the submission succeeds.
 */
package com.pelralia.coldchain.hiron.ui.activity.polling.fastpollinig;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.ReportShopBean;
import com.pelralia.coldchain.hiron.data.bean.fastpolling.FastScanDevice;
import com.pelralia.coldchain.hiron.data.bean.fastpolling.FastScanResult;
import com.pelralia.coldchain.hiron.data.bean.polling.PollingCheckDetail;
import com.pelralia.coldchain.hiron.data.bean.polling.ScanResultInfo;
import com.pelralia.coldchain.hiron.ui.activity.polling.fastpollinig.presenter.FastPollingPresenter;
import com.pelralia.coldchain.hiron.ui.activity.polling.fastpollinig.view.FastPollingView;
import com.pelralia.coldchain.hiron.ui.activity.pollingcheck.CheckScanResultActivity;
import com.pelralia.coldchain.hiron.ui.activity.reportstatistics.ReporStatisticDetailActivity;
import com.pelralia.coldchain.hiron.ui.activity.scan.ScanResultMsgActivity;
import com.pelralia.coldchain.hiron.ui.adapter.FastPollingAdapter;
import com.pelralia.coldchain.hiron.ui.base.BaseLocationActivity;
import com.pelralia.coldchain.hiron.widget.ItemClickListener;
import com.pelralia.coldchain.hiron.widget.dialog.ConfirmDialog;
import com.pelralia.coldchain.hiron.widget.dialog.ShopInfoDialog;

import java.util.ArrayList;
import java.util.List;

public class FastPollingActivity extends BaseLocationActivity implements View.OnClickListener, FastPollingView {

    private FastPollingAdapter adapter;
    /**
     * Static, so it is shared across instances and keeps its value until BleSearchActivity sets it
     * again before launching this screen. 4 routes item clicks to the shop lookup, 3 to the
     * polling check, and any other value to the scan result.
     */
    public static int pollingType;
    /**
     * Set on each item click before the presenter is called; the shop dialog callbacks read it
     * later to load the scan result for that device.
     */
    private FastScanDevice selectedDevice;
    //地图定位数据
    private AMapLocation location;

    @Override
    protected FastPollingPresenter createPresenter(@Nullable Bundle savedInstanceState) {
        return new FastPollingPresenter();
    }

    @Override
    protected FastPollingView getView() {
        return this;
    }

    /**
     * The extra keys "list" and "location" must match the ones read by getScanResultsFromIntent
     * and getLocationFromIntent.
     */
    public static void start(Context context, ArrayList<FastScanResult> results,
                             AMapLocation location) {
        Intent intent = new Intent(context, FastPollingActivity.class);
        intent.putParcelableArrayListExtra("list", results);
        intent.putExtra("location", location);
        context.startActivity(intent);
    }

    /**
     * Returns null for a null intent and otherwise returns the parcelable list; a missing list
     * reaches showFastScanDevices as an empty result and closes the screen.
     */
    public static ArrayList<FastScanResult> getScanResultsFromIntent(Intent intent) {
        if (intent == null) {
            return null;
        }
        return intent.getParcelableArrayListExtra("list");
    }

    public static AMapLocation getLocationFromIntent(Intent intent) {
        if (intent == null) {
            return null;
        }
        return intent.getParcelableExtra("location");
    }

    /**
     * The adapter and its click routing are set up before checkFastScanDevices, so the presenter's
     * showFastScanDevices callback has an adapter to fill.
     */
    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        buildHighAccuracyOption();
        RecyclerView rvMessage = findViewById(com.pelralia.coldchain.hiron.R.id.rv_message);
        rvMessage.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FastPollingAdapter();
        adapter.setItemClickListener(new ItemClickListener<FastScanDevice>() {
            @Override
            public void onItemClick(FastScanDevice device) {
                // Stored first because showReportShop's dialog callbacks use it after the
                // asynchronous load finishes.
                selectedDevice = device;
                // The presenter calls back showReportShop, showPollingCheck or showScanResult,
                // according to which load ran.
                if (FastPollingActivity.pollingType == 4) {
                    ((FastPollingPresenter) presenter).loadReportShop(FastPollingActivity.this, device.getAssetNumber());
                } else if (FastPollingActivity.pollingType == 3) {
                    ((FastPollingPresenter) presenter).loadPollingCheck(FastPollingActivity.this, device.getAssetNumber(), 1);
                } else {
                    ((FastPollingPresenter) presenter).loadScanResult(FastPollingActivity.this, device.getAssetNumber(), 1);
                }
            }

            @Override
            public void onItemLongClick(FastScanDevice device) {

            }
        });
        rvMessage.setAdapter(adapter);
        // The location from the search screen may be null; onResume then requests a fix in
        // location mode 1. The raw scan results go to the presenter for checking.
        location = FastPollingActivity.getLocationFromIntent(getIntent());
        ((FastPollingPresenter) presenter).checkFastScanDevices(this, FastPollingActivity.getScanResultsFromIntent(getIntent()));
        findViewById(com.pelralia.coldchain.hiron.R.id.tv_start_again).setOnClickListener(this);
        findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_confirm).setOnClickListener(this);
        // Location mode 2 sets up the Google API client and location settings check, as on the
        // search screen.
        if (MyApp.getInstance().getLocationMode() == 2) {
            buildGoogleApiClient();
            checkLocationSettings();
        }
    }

    /**
     * Despite its name, only sets up the title bar with a back icon, just like
     * BleSearchActivity.moveToLastKnownLocation.
     */
    private void buildHighAccuracyOption() {
        TextView title = (TextView) this.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_title);
        title.setText(this.getResources().getString(com.pelralia.coldchain.hiron.R.string.fast_polling));
        title.setTextColor(this.getResources().getColor(com.pelralia.coldchain.hiron.R.color.black_44));
        ImageView leftIv = (ImageView) this.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.iv_close);
        leftIv.setVisibility(View.VISIBLE);
        leftIv.setImageDrawable(this.getResources().getDrawable(com.pelralia.coldchain.hiron.R.mipmap.icon_back));
        leftIv.setOnClickListener(this);
        this.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.in_title).setBackgroundColor(this.getResources().getColor(com.pelralia.coldchain.hiron.R.color.white));
    }

    @Override
    protected int getLayoutId() {
        return com.pelralia.coldchain.hiron.R.layout.activity_fast_polling;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Relaunches the search with start(), which puts no type extra, so BleSearchActivity
            // reads 0 and resets pollingType to 0 when it forwards new results.
            case com.pelralia.coldchain.hiron.R.id.tv_start_again:
                BleSearchActivity.start(this);
                this.finish();
                break;

            // Submits everything currently in the adapter with the latest known location, which
            // can still be null.
            case com.pelralia.coldchain.hiron.ylytn.R.id.tv_confirm:
                ((FastPollingPresenter) presenter).submitFastScan(this, adapter.getItems(), location);
                break;

            case com.pelralia.coldchain.hiron.ylytn.R.id.iv_close:
                onBackPressed();
                break;
        }

    }

    /**
     * Only a successful submission closes the screen; on failure the list stays so the user can
     * retry.
     */
    @Override
    public void showSubmitResult(boolean result) {
        if (result) {
            finish();
        }
    }

    @Override
    public void showReportShop(final ReportShopBean o) {
        // A non-empty outlet id means the device is already bound to a shop: confirming opens that
        // shop's statistics and closes this screen, and the other button loads the scan result
        // instead.
        if (o.getOutletsId() != null && !o.getOutletsId().equals("")) {
            ShopInfoDialog dialog = new ShopInfoDialog(this, 1, "确定", "修改", o.getOutletsName(), o.getOutletsAddress(), o.getOutletsContractPerson(), o.getOutletsPhone(), new ShopInfoDialog.ShopDialogListener() {
                @Override
                public void onResult(int which, boolean isConfim) {
                    if (isConfim) {
                        ReporStatisticDetailActivity.Companion.start(FastPollingActivity.this, o.getOutletsId());
                        FastPollingActivity.this.finish();
                    } else {
                        ((FastPollingPresenter) presenter).loadScanResult(FastPollingActivity.this, selectedDevice.getAssetNumber(), 1);
                    }
                }
            });
            dialog.show();
        } else {
            // With no outlet id, the user is asked whether to bind the device; "bind" loads the
            // scan result for selectedDevice, and "cancel" only hides the loading indicator.
            ConfirmDialog dialog = new ConfirmDialog(this, "该设备未绑定门店,是否绑定？", 1, new ConfirmDialog.ConfirmCallback() {
                @Override
                public void onResult(int which, boolean isConfim) {
                    if (isConfim) {
                        ((FastPollingPresenter) presenter).loadScanResult(FastPollingActivity.this, selectedDevice.getAssetNumber(), 1);
                    } else {
                        FastPollingActivity.this.hideLoading();
                    }
                }
            });
            dialog.setButtonTexts("取消", "绑定").show();
        }


    }

    @Override
    public void showPollingCheck(PollingCheckDetail o) {
        // A null detail is ignored; otherwise the check screen opens with the asset number, a
        // fixed mode of 1 and the display purity.
        if (o != null) {
            String deviceNo = o.getAssetNumber();
            CheckScanResultActivity.start(this, deviceNo, 1, o.getDisplayPurity());
        }
    }

    @Override
    public void showScanResult(ScanResultInfo o, int scanType) {
        // The type is set to 4 on the info before it is passed to the result screen.
        o.setType(4);
        ScanResultMsgActivity.start(this, com.pelralia.coldchain.hiron.R.string.scan, o);
    }

    @Override
    public void showFastScanDevices(List<FastScanDevice> scannedBeacons) {
        // A null or empty list shows the no-device toast and closes the screen, because there
        // would be nothing to act on.
        if (scannedBeacons == null || scannedBeacons.isEmpty()) {
            Toast.makeText(this, this.getResources().getString(com.pelralia.coldchain.hiron.R.string.no_scan_device), Toast.LENGTH_SHORT).show();
            this.finish();
        } else {
            this.adapter.setItems(scannedBeacons);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the stored fix along with the screen.
        this.location = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only asks for a new AMap fix in mode 1 when none is held yet, so a location passed from
        // the search screen is kept.
        if (MyApp.getInstance().getLocationMode() == 1 && location == null) {
            startAMapLocation();
        }

    }

    @Override
    protected void onAMapLocation(AMapLocation aLocation) {
        this.location = aLocation;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK returned for request code 1 closes this screen as well.
        if (resultCode == RESULT_OK && requestCode == 1) {
            this.finish();
        }
    }

}

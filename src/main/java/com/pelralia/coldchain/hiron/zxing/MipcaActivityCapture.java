/*
 * Runs a barcode scanner screen: it shows a camera preview on a SurfaceView, lets
 * CaptureActivityHandler drive decoding, and receives decoded text in handleDecode. Each non-empty
 * result is checked against asset-number prefix rules that ScanPresenter loads. A match is
 * dispatched by captureMode to a presenter request, or handed back to the caller as an activity
 * result. If a code arrives before the rules do, the rules are loaded again and awaitingResult
 * defers the work until showCodes runs. The presenter answers through the ScanResultView
 * callbacks, which open follow-up screens or dialogs and usually finish this screen. onResume
 * opens the camera, either directly or once the surface exists, and onPause stops decoding and
 * closes the driver.
 */
package com.pelralia.coldchain.hiron.zxing;

import com.pelralia.coldchain.hiron.app.AppConfig;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.Photo;
import com.pelralia.coldchain.hiron.data.bean.ReportShopBean;
import com.pelralia.coldchain.hiron.data.bean.polling.PollingCheckDetail;
import com.pelralia.coldchain.hiron.data.bean.polling.ScanResultInfo;
import com.pelralia.coldchain.hiron.data.bean.polling.ScanResultInfoForDisplay;
import com.pelralia.coldchain.hiron.data.bean.sign.SignScanResultBean;
import com.pelralia.coldchain.hiron.ui.activity.common.BigPhoto2Activity;
import com.pelralia.coldchain.hiron.ui.activity.pollingcheck.CheckScanResultActivity;
import com.pelralia.coldchain.hiron.ui.activity.reportstatistics.ReporStatisticDetailActivity;
import com.pelralia.coldchain.hiron.ui.activity.scan.ScanResultMsgActivity;
import com.pelralia.coldchain.hiron.ui.activity.scan.TextMatchUtils;
import com.pelralia.coldchain.hiron.ui.activity.scan.polling.ScanPresenter;
import com.pelralia.coldchain.hiron.ui.activity.scan.view.ScanResultView;
import com.pelralia.coldchain.hiron.ui.activity.sign.SignScanDeviceMsgActivity;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;
import com.pelralia.coldchain.hiron.widget.dialog.ConfirmDialog;
import com.pelralia.coldchain.hiron.widget.dialog.ShopInfoDialog;
import com.pelralia.coldchain.hiron.zxing.camera.CameraManager;
import com.pelralia.coldchain.hiron.zxing.decoding.CaptureActivityHandler;
import com.pelralia.coldchain.hiron.zxing.decoding.InactivityTimer;
import com.pelralia.coldchain.hiron.zxing.view.ViewfinderView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Initial the camera
 *
 */
public class MipcaActivityCapture extends BaseActivity implements SurfaceHolder.Callback, ScanResultView {
    /**
     * Intent extra that carries the mode. The start helpers write it and initViews reads it,
     * defaulting to 0 when it is absent.
     */
    private static String typeExtraKey = "TYPE_KEY";
    // 0 normal scan, 1 display code, 3 check, 4 report, -1 return the code as result
    private int captureMode = 0;
    /**
     * Created in initCamera only after the driver opens, and cleared in onPause. It is null while
     * paused or after a failed camera open.
     */
    private CaptureActivityHandler captureHandler;
    private ViewfinderView viewfinderView;
    /**
     * Tracks whether the preview surface currently exists. onResume uses it to choose between
     * opening the camera at once and waiting for surfaceCreated.
     */
    private boolean hasSurface;
    /**
     * Never assigned anything but null in this class, so CaptureActivityHandler always receives
     * null formats and a null character set from here.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    /**
     * Built once by initBeepSound. It stays null when beeps are off or when loading the raw
     * resource throws IOException.
     */
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private boolean vibrate;

    /**
     * Prefix rules delivered by showCodes. It is null until the first delivery, and after that it
     * is never empty because of the fallback entry.
     */
    private List<String> assetNumbers;

    /**
     * Set when a code was decoded before any rules had arrived, so that showCodes can replay
     * handleScanResult.
     */
    private boolean awaitingResult;

    /**
     * Request code taken from the "RESULT_CODE" extra, or -1 when the screen was started without
     * one.
     */
    private int resultCode;
    /**
     * Starts at 1. handleDecode raises it to 3 and nothing lowers it again, so one matching scan
     * affects every later scan in this instance.
     */
    private int resultStatus = 1;
    /**
     * Raw decoded text. Every dispatch path strips it with extractValueAfterPrefix before sending
     * it on.
     */
    private String scanCode;

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinds the prepared player so the next start plays from the beginning.
            mediaPlayer.seekTo(0);
        }
    };

    @Override
    protected BasePresenter createPresenter(@Nullable Bundle savedInstanceState) {
        // Goes through the overridable createScanPresenter. The (ScanPresenter) casts throughout
        // the class require that it return a ScanPresenter.
        return createScanPresenter(savedInstanceState);
    }

    @Override
    protected BaseView getView() {
        // Returns newView(), which by default is this activity itself.
        return newView();
    }

    /**
     * Passes only the mode, so resultCode stays -1 and back navigation sets no result code.
     */
    public static void startCapture(Activity activity, int type) {
        Intent intent = new Intent(activity, MipcaActivityCapture.class);
        intent.putExtra(typeExtraKey, type);
        activity.startActivity(intent);
    }

    /**
     * Also stores the request code as an extra, so onBackPressed can report it. For example,
     * requestCode 5 makes a back press call setResult(5).
     */
    public static void startCaptureForResult(Activity activity, int type, int requestCode) {
        Intent intent = new Intent(activity, MipcaActivityCapture.class);
        intent.putExtra(typeExtraKey, type);
        intent.putExtra("RESULT_CODE", requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Sends no extras, so the new screen runs in mode 0 with resultCode -1.
     */
    public static void startCaptureDefault(Activity activity) {
        Intent intent = new Intent(activity, MipcaActivityCapture.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // Read before initTitleBar, because the title depends on the mode.
        captureMode = getIntent().getIntExtra(typeExtraKey, 0);
        resultCode = getIntent().getIntExtra("RESULT_CODE", -1);
        initTitleBar();
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);

        // Must run before CameraManager.get() is used in initCamera or onPause.
        CameraManager.init(getApplication());

        hasSurface = false;

        // Shut down in onDestroy.
        inactivityTimer = new InactivityTimer(this);

        ((ScanPresenter) presenter).loadAssetNumberRules(this);
    }

    protected ScanPresenter createScanPresenter(@Nullable Bundle savedInstanceState) {
        return new ScanPresenter();
    }

    private void initTitleBar() {
        TextView tvTitle = (TextView) findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_title);
        int resId;
        // Mode -1, mode 2 and any other unlisted value get the generic scan title.
        switch (captureMode) {
            case 0:
                resId = R.string.scan;
                break;
            case 1:
                resId = R.string.scan_display_code;
                break;
            case 3:
                resId = R.string.scan_check;
                break;
            case 4:
                resId = R.string.report_scan;
                break;
            default:
                resId = R.string.scan;
                break;
        }
        tvTitle.setText(getResources().getString(resId));
        tvTitle.setTextColor(getResources().getColor(R.color.black_44));
        ImageView ivBack = (ImageView) findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.iv_close);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back));
        // Routes through onBackPressed so the result-code handling also applies to the toolbar
        // back icon.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.in_title)
                .setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // A surface that survived the pause will not fire surfaceCreated again, so the camera is
        // opened directly. Otherwise this registers for the callback and waits.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            // Push buffers were required for camera preview surfaces on older Android versions.
            // Newer versions ignore the setting.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Beeps only in normal ringer mode, so silent and vibrate modes stay quiet.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        // Does nothing when beeps are off or a player already exists.
        initBeepSound();
        vibrate = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Decoding is stopped before the driver closes. Nulling the handler lets initCamera build
        // a new one on the next resume.
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        // Shut down before super.onDestroy, while the timer still belongs to a live activity.
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    /**
     * Handler scan result
     */
    public void handleDecode(Result result, Bitmap barcode) {
        // this barcode format reports result status 3
        if (result.getBarcodeFormat().ordinal() == 4) {
            // Ordinal 4 of BarcodeFormat is compared directly, so reordering that enum would
            // change which format triggers this.
            resultStatus = 3;
        }
        String resultString = result.getText();
        // An empty decode only shows a toast and leaves every field as it was.
        if (resultString.equals("")) {
            Toast.makeText(MipcaActivityCapture.this, "Scan failed!", Toast.LENGTH_SHORT).show();
        } else {
            // Cleared first, so a deferral left over from an earlier scan cannot fire for this
            // code.
            awaitingResult = false;
            scanCode = resultString;
            // The rules have not arrived yet, so they are requested again and this code waits.
            // showCodes picks it up from scanCode once they arrive.
            if (assetNumbers == null) {
                ((ScanPresenter) presenter).loadAssetNumberRules(this);
                awaitingResult = true;
            } else {
                handleScanResult();
            }
        }
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            // If opening fails, a toast is shown and no handler is created, so nothing is decoded
            // until the next successful open.
            CameraManager.get().openDriver(surfaceHolder);
        } catch (Exception e) {
            Toast.makeText(this, getResources().getString(R.string.open_camera_error), Toast
                    .LENGTH_LONG).show();
            return;
        }
        // Reuses an existing handler instead of starting a second decode loop.
        if (captureHandler == null) {
            captureHandler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard ensures the camera opens only once for each surface, even if the callback
        // fires after onResume has already opened it.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Lets the next onResume know it must register for surfaceCreated again.
        hasSurface = false;

    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * Returns null when no handler exists; see captureHandler.
     */
    public Handler getCaptureHandler() {
        return captureHandler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();

    }

    private void initBeepSound() {
        // Creates the player at most once per instance, and only when beeps are on.
        if (playBeep && mediaPlayer == null) {
            // The beep plays on the music stream.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepCompletionListener);

            // The beep comes from the raw resource as a file-descriptor range, and the descriptor
            // is closed after setDataSource.
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                // Plays at one tenth of full volume on both channels.
                mediaPlayer.setVolume(0.1f, 0.1f);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // Any IOException leaves the player null, so the screen runs without a beep.
                mediaPlayer = null;
            }
        }
    }

    @Override
    public void showCheckDetail(PollingCheckDetail checkDetail) {
        // A null detail does nothing.
        if (checkDetail != null) {
            // Passes the stripped code, the current resultStatus and the detail's display purity.
            CheckScanResultActivity.start(this
                    , TextMatchUtils.extractValueAfterPrefix(scanCode, assetNumbers)
                    , resultStatus
                    , checkDetail.getDisplayPurity());
        }
    }

    @Override
    public void showSignResult(SignScanResultBean resultBean) {
        SignScanDeviceMsgActivity.start(this, resultBean);
    }

    @Override
    public void showReportShop(final ReportShopBean shop) {
        // A null or empty outlet id leads to a confirm dialog about binding. The right button
        // requests the mode-1 scan result. The left button posts message 9 to captureHandler after
        // 1000 ms and hides the loading indicator.
        if (shop.getOutletsId() == null || shop.getOutletsId().equals("")) {
            ConfirmDialog dialog = new ConfirmDialog(this, "该设备未绑定门店,是否绑定？", 1, new ConfirmDialog.ConfirmCallback() {
                @Override
                public void onResult(int viewId, boolean isButtonRight) {
                    if (isButtonRight) {
                        ((ScanPresenter) presenter).loadScanResult(MipcaActivityCapture.this, TextMatchUtils.extractValueAfterPrefix(scanCode, assetNumbers), 1);
                    } else {
                        captureHandler.sendEmptyMessageDelayed(9, 1000);
                        hideLoading();
                    }
                }
            });
            dialog.setButtonTexts("取消", "绑定");
            dialog.show();
        } else {
            // A bound outlet gets a dialog with its name, address, contact and phone. The right
            // button opens that outlet's statistics and finishes; the left button requests the
            // mode-1 scan result.
            ShopInfoDialog dialog1 = new ShopInfoDialog(this, 1, "确定", "修改", shop.getOutletsName(), shop.getOutletsAddress(),
                    shop.getOutletsContractPerson(), shop.getOutletsPhone(), new ShopInfoDialog.ShopDialogListener() {
                @Override
                public void onResult(int viewId, boolean isButtonRight) {
                    if (isButtonRight) {
                        ReporStatisticDetailActivity.Companion.start(MipcaActivityCapture.this, shop.getOutletsId());
                        finish();
                    } else {
                        ((ScanPresenter) presenter).loadScanResult(MipcaActivityCapture.this, TextMatchUtils.extractValueAfterPrefix(scanCode, assetNumbers), 1);
                    }
                }
            });
            dialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    try {
                        // Any exception from posting message 9 when the dialog closes is printed
                        // and swallowed.
                        captureHandler.sendEmptyMessageDelayed(9, 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            dialog1.show();
        }
    }

    @Override
    public void showScanResultForDisplay(ScanResultInfoForDisplay resultInfo) {
        Photo photo = new Photo();
        photo.setName(resultInfo.getImageName());
        // The image path is the photo address setting plus the image name from the response.
        photo.setPhotoPath(AppConfig.photoUrl + resultInfo.getImageName());
        ArrayList<Photo> photos = new ArrayList<>();
        photos.add(photo);
        // Opens the single photo in the viewer, then closes the scanner.
        BigPhoto2Activity.start(this, photos, false, 0, getResources().getString(R.string.display_contont));
        finish();
    }

    @Override
    public void showScanResult(ScanResultInfo resultInfo, int resultType) {
        ScanResultMsgActivity.start((Context) this, R.string.scan, resultInfo);
        finish();
    }

    @Override
    public void showError(String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming starts a fresh capture in mode 0 with no result code, then finishes
                // this instance.
                startCaptureDefault(MipcaActivityCapture.this);
                finish();
            }
        });
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.create().show();
    }

    @Override
    public void showCodes(List<String> codes) {
        // A null or empty list becomes one fallback entry taken from resources, so later prefix
        // checks always have at least one rule.
        if (codes == null) {
            codes = new ArrayList<>();
        }
        if (codes.size() == 0) {
            codes.add(getResources().getString(R.string.assets_number));
        }
        this.assetNumbers = codes;
        // Replays a scan that was deferred in handleDecode, clearing the flag first so it runs
        // only once.
        if (awaitingResult) {
            awaitingResult = false;
            handleScanResult();
        }
    }

    @Override
    public void reset() {
        ConfirmDialog.showMessage(MipcaActivityCapture.this, getResources().getString(R.string.msg_network_error));
    }

    private void handleScanResult() {
        // A -1 from containsAny counts as no matching prefix. The user sees an identification
        // message and nothing is dispatched.
        if (TextMatchUtils.containsAny(scanCode, assetNumbers) == -1) {
            ConfirmDialog.showMessage(MipcaActivityCapture.this,
                    getResources().getString(R.string.dialog_identification_title));
        } else {
            // Every branch uses the value after the matched prefix, not the raw scanCode.
            switch (captureMode) {
                case 1:
                    ((ScanPresenter) presenter).loadScanForDisplay(MipcaActivityCapture.this, TextMatchUtils.extractValueAfterPrefix(scanCode, assetNumbers));
                    break;
                case 4:
                    ((ScanPresenter) presenter).loadReportShop(this, TextMatchUtils.extractValueAfterPrefix(scanCode, assetNumbers), 1);
                    break;
                case 3:
                    ((ScanPresenter) presenter).loadPollingCheckDetail(this
                            , TextMatchUtils.extractValueAfterPrefix(scanCode, assetNumbers)
                            , resultStatus);
                    // The screen finishes right after the request is issued, without waiting for
                    // showCheckDetail.
                    finish();
                    break;
                case 0:
                    ((ScanPresenter) presenter).loadScanResult(MipcaActivityCapture.this, TextMatchUtils.extractValueAfterPrefix(scanCode, assetNumbers), 1);
                    break;
                case -1:
                    // In mode -1 the stripped code goes back to the caller under the "result"
                    // extra, with RESULT_OK.
                    Intent intent = new Intent();
                    intent.putExtra("result", TextMatchUtils.extractValueAfterPrefix(scanCode, assetNumbers));
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    break;
                // Any mode not listed here, such as 2, requests a sign scan result.
                default:
                    ((ScanPresenter) presenter).loadSignScanResult(this, TextMatchUtils.extractValueAfterPrefix(scanCode, assetNumbers));
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Calls setResult only when a request code was passed in through startCaptureForResult.
        if (resultCode != -1) {
            setResult(resultCode);
        }
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_capture;
    }

    protected ScanResultView newView() {
        return this;
    }
}

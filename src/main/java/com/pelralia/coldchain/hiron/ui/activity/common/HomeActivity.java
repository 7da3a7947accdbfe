/*
 * Main tabbed screen reached from the splash or login. Setup creates the tab controller, asks
 * LoginUpdatePresenter to log in again only when the launch intent explicitly says isLogin is
 * false, always asks it to check for updates, and requests camera, storage and location
 * permissions. The presenter reports back through showLoginResult and showVersions, EventBus
 * events toggle tab hints while the screen is started, and the back key needs two presses within
 * two seconds to log out and close.
 */
package com.pelralia.coldchain.hiron.ui.activity.common;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.bus.BusEvent;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.VersionItem;
import com.pelralia.coldchain.hiron.ui.activity.account.LoginActivity;
import com.pelralia.coldchain.hiron.ui.activity.common.mvp.LoginUpdatePresenter;
import com.pelralia.coldchain.hiron.ui.activity.common.mvp.LoginUpdateView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.MainTabController;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;
import com.pelralia.coldchain.hiron.util.AppUtils;
import com.pelralia.coldchain.hiron.widget.dialog.ConfirmDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

//首页界面
public class HomeActivity extends BaseActivity implements View.OnClickListener,
                                                          LoginUpdateView,
                                                          EasyPermissions.PermissionCallbacks {
    private MainTabController controller;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 until the first
     * press.
     */
    private long lastBackTime = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public void onClick(View v) {}

    // +V of MVP
    protected LoginUpdateView asView() {
        return this;
    }

    @Override
    public void showLoginResult(boolean isLogin) {
        // A failed login clears the session through logout and opens the login screen; success
        // changes nothing here.
        if (!isLogin) {
            MyApp.getInstance().logout();
            LoginActivity.start(this);
        }
    }

    // +P of MVP
    protected LoginUpdatePresenter newController(@Nullable Bundle bundle) {
        return new LoginUpdatePresenter();
    }

    @Override
    protected BasePresenter createPresenter(@Nullable Bundle savedInstanceState) {
        // Delegates to newController; initViews casts presenter to LoginUpdatePresenter, so an
        // override must still return that type.
        return newController(savedInstanceState);
    }

    @Override
    protected BaseView getView() {
        return asView();
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        controller = MainTabController.create(this, new MainTabController.TabSelectionListener() {

            @Override
            public void onTabSelected(int index) {
                // The shadow view is visible only on tab index 0 and hidden on every other tab; a
                // layout lacking it is tolerated.
                View view = findViewById(R.id.in_shadow);
                if (view != null){
                    if (index == 0){
                        view.setVisibility(View.VISIBLE);
                    }else {
                        view.setVisibility(View.GONE);
                    }
                }
            }
        });

        // isLoggedIn defaults to true, so only an explicit false extra, as the splash passes,
        // triggers login2.
        if (!HomeActivity.isLoggedIn(HomeActivity.this)) {
            ((LoginUpdatePresenter)presenter).login2(HomeActivity.this);
        }

        ((LoginUpdatePresenter)presenter).checkUpdate2(HomeActivity.this);

        checkPermissions();
    }

    // 只在界面可见时接收EventBus事件
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    // Boolean控制告警提示, Integer(非0)控制审批提示
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BusEvent event) {
        // Event values of any other type are ignored.
        if (event.getValue() instanceof Boolean) {
            controller.setAlarmHintVisible((Boolean) event.getValue());
        } else if (event.getValue() instanceof Integer) {
            controller.setApprovalHintVisible(((Integer) event.getValue()) != 0);
        }
    }

    public static void start(Context context, boolean isLogin) {
        if (context != null) {
            Intent starter = new Intent(context, HomeActivity.class);
            starter.putExtra("isLogin", isLogin);
            context.startActivity(starter);
        }
    }

    public static boolean isLoggedIn(HomeActivity homeActivity) {
        Intent intent = homeActivity.getIntent();
        // A missing intent or missing extra both count as logged in.
        return intent == null || intent.getBooleanExtra("isLogin", true);
    }

    @Override
    public void showVersions(List<VersionItem> versions) {
        if (null != versions) {
            for (final VersionItem item : versions) {
                // The remote code is parsed with Integer.valueOf, which throws
                // NumberFormatException on non-numeric text. One non-cancelable dialog opens per
                // newer entry: with current code 5 and entries 5, 6 and 7, two dialogs appear.
                int loadVersion = Integer.valueOf(item.getAndroidVersionCode());
                int currentVersion = AppUtils.getVersionCode(this);
                if (loadVersion > currentVersion) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(true, this,
                            getResources().getString(R.string.mine_check_update_yes), 1,
                            new ConfirmDialog.ConfirmCallback() {
                                @Override
                                public void onResult(int which, boolean isConfirm) {
                                    if (!isConfirm){
                                        return;
                                    }
                                    // Confirming opens the download URL in whichever app handles
                                    // ACTION_VIEW for it.
                                    Uri uri = Uri.parse(item.getDownLoadUrl());
                                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(it);
                                }
                            }, getString(R.string.to_update));
                    confirmDialog.setCancelable(false);
                    confirmDialog.show();
                }
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Only the first down event of a back press counts, so holding the key does not repeat
            // handleExit; other keys go to super.
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getRepeatCount() == 0) {
                handleExit();
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void handleExit() {
        // Example: a press at 10000 ms shows the toast; one at 11500 ms (1500 apart) logs out and
        // finishes; one at 12600 ms would instead show the toast again and reset the timestamp.
        if (System.currentTimeMillis() - lastBackTime > 2000) {
            Toast.makeText(this, getString(R.string.exit_app), Toast.LENGTH_SHORT).show();
            lastBackTime = System.currentTimeMillis();
        } else {
            MyApp.getInstance().logout();
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The settings dialog appears only when at least one requested permission is permanently
        // denied; ordinary denials do nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder builder = new AppSettingsDialog.Builder(this);
            builder.setTitle("\u53cb\u60c5\u63d0\u9192");
            builder.setRationale("\u4e3a\u4e86\u60a8\u6b63\u5e38\u7684\u4f7f\u7528,\u8bf7\u60a8\u5f00\u542f\u76f8\u673a\u3001\u5b58\u50a8\u6743\u9650!");
            builder.build().show();
        }
    }

    private Boolean checkPermissions() {
        String[] cameraStorageAndReadPermissions = {
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION};

        // Returns true when all four are already granted; otherwise requests them under request
        // code 1 and returns false, with the outcome arriving through onRequestPermissionsResult.
        if (EasyPermissions.hasPermissions(this, cameraStorageAndReadPermissions)) {

            return true;
        } else {
            int  RC_CAMERA_STORAGE_AND_FINE_LOCATION_PERM = 1;
            EasyPermissions.requestPermissions(this, "\u8bf7\u60a8\u5f00\u542f\u76f8\u673a\u3001\u5b58\u50a8\u3001\u5b9a\u4f4d\u6743\u9650",
                    RC_CAMERA_STORAGE_AND_FINE_LOCATION_PERM, cameraStorageAndReadPermissions);
            return false;
        }


    }

}

/*
 * Splash screen: one-time setup runs in initViews, then each onStart schedules a two-second timer
 * whose callback opens HomeActivity when both getUsername and getUsernameMd5 return non-empty
 * values, or LoginActivity otherwise, and finishes the splash.
 */
package com.pelralia.coldchain.hiron.ui.activity.common;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.pelralia.cloud.rxlifecycle.event.ActivityEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.storage.UserPreferences;
import com.pelralia.coldchain.hiron.ui.activity.account.LoginActivity;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;
import com.pelralia.coldchain.hiron.util.AppInitializer;

import java.util.concurrent.TimeUnit;

//闪屏界面
// 1.进行数据初始化
// 2.进行登录信息校验
//       失败->LoginActivity
//       成功->HomeActivity
// 3.当前activity闭环 finish掉
public class FlushActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_flush;
    }

    @Override
    protected BasePresenter createPresenter(@Nullable Bundle savedInstanceState) {
        return null;
    }

    @Override
    protected BaseView getView() {
        return null;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // 1.数据初始化
        AppInitializer.init(this.getApplicationContext());
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The timer is delivered on the main thread and cut off by the STOP lifecycle event, so
        // leaving within two seconds cancels navigation, and returning restarts the full wait in
        // the next onStart.
        Observable.timer(2, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.STOP))
            .subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    // 2.登录信息校验
                    String username = UserPreferences.getInstance().getUsername();
                    String usernameMd5 = UserPreferences.getInstance().getUsernameMd5();
                    boolean login = !TextUtils.isEmpty(username) && !TextUtils.isEmpty(usernameMd5);

                    if (login) {
                        // Passing false makes HomeActivity.isLoggedIn return false, so the home
                        // screen asks its presenter to log in again.
                        HomeActivity.start(FlushActivity.this, false);
                    } else {
                        LoginActivity.start(FlushActivity.this);
                    }

                    // 3.finish当前界面backStack不再保留
                    finish();
                }
            });
    }

    @Override
    public void onBackPressed() {
        // Back from the splash runs the default handling and then asks the application to exit.
        super.onBackPressed();
        MyApp.getInstance().exitApp();
    }

}

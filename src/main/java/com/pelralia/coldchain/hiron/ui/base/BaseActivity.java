/*
 * Ties a presenter's lifecycle to the screen. onCreate registers the screen with MyApp and sets
 * the layout. It then creates the presenter and gives it the view before initViews runs, so
 * subclasses can already use the presenter there. Start, stop and destroy are forwarded to the
 * presenter, and onDestroy also removes the screen from MyApp.
 */
package com.pelralia.coldchain.hiron.ui.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.pelralia.cloud.rxlifecycle.components.RxActivity;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

/**
 * Base of the app's screens: sets the layout, attaches the presenter to the screen's view and
 * keeps the screen in MyApp's list until it is destroyed.
 */
public abstract class BaseActivity<P extends BasePresenter, V extends BaseView> extends RxActivity {

    protected P presenter;

    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp.getInstance().addActivity(this);
        setContentView(getLayoutId());
        // A subclass may return null. Every later presenter call is guarded, so such a screen
        // simply has no presenter.
        presenter = createPresenter(savedInstanceState);
        if (presenter != null) {
            presenter.setView(getView());
        }
        initViews(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (presenter != null) {
            presenter.onStart2();
        }
    }

    @Override
    protected void onStop() {
        if (presenter != null) {
            // The presenter is stopped before the activity's own onStop runs. This mirrors
            // onStart, where the presenter starts after super.onStart.
            presenter.onStop2();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.destroy();
        }
        MyApp.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Shows a modal progress dialog while the presenter works (the screens' BaseView).
     */
    public void showLoading() {
        // The dialog is created once and reused, so repeated calls show the same dialog instead of
        // stacking new ones. It cannot be cancelled with back, so hideLoading must be called to
        // close it.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * @return the layout of the screen
     */
    protected abstract int getLayoutId();

    protected abstract P createPresenter(@Nullable Bundle savedInstanceState);

    protected abstract V getView();

    protected abstract void initViews(@Nullable Bundle savedInstanceState);
}

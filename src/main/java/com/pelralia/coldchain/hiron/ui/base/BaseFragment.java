/*
 * Ties a presenter to the fragment's view rather than to the fragment itself. The presenter is
 * created in onViewCreated and destroyed in onDestroyView, so a fragment whose view is rebuilt
 * gets a new presenter each time. Start and stop are forwarded in between. Loading is shown
 * through the host BaseActivity's dialog.
 */
package com.pelralia.coldchain.hiron.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelralia.cloud.rxlifecycle.components.RxFragment;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

/**
 * Base of the app's fragments: inflates the layout and attaches the presenter to the fragment's
 * view while the view exists.
 */
public abstract class BaseFragment<P extends BasePresenter, V extends BaseView> extends RxFragment {

    protected P presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after the layout is inflated, so the view passed to initViews already exists
        // when the presenter is set up.
        presenter = createPresenter(savedInstanceState);
        if (presenter != null) {
            presenter.setView(createView());
        }
        initViews(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (presenter != null) {
            presenter.onStart2();
        }
    }

    @Override
    public void onStop() {
        if (presenter != null) {
            presenter.onStop2();
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.destroy();
        }
        super.onDestroyView();
    }

    /**
     * The host screen's progress dialog stands for the fragment's loading.
     */
    public void showLoading() {
        // If the host is not a BaseActivity, or there is no host at all, this does nothing.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoading();
        }
    }

    public void hideLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideLoading();
        }
    }

    protected abstract int getLayoutId();

    protected abstract P createPresenter(@Nullable Bundle savedInstanceState);

    protected abstract V createView();

    protected abstract void initViews(View view, @Nullable Bundle savedInstanceState);
}

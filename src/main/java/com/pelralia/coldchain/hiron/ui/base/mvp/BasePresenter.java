/*
 * Keeps a view reference that may be null and sends loading-indicator calls to it only while one
 * is attached; destroy just detaches it, and onStart2 and onStop2 do nothing here.
 */
package com.pelralia.coldchain.hiron.ui.base.mvp;

import android.support.annotation.Nullable;

/**
 * <p> @Title BasePresenter
 * <p> @Description 抽象化的 Presenter
 */
public abstract class BasePresenter<V extends BaseView> {

    private V view;

    public void setView(@Nullable V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public void destroy() {
        detachView();
    }

    public void onStart2() {

    }

    public void onStop2() {

    }

    public V getView() {
        return view;
    }

    protected void showLoading2() {
        // Results that arrive after detachView find null here and are dropped.
        if (view != null) {
            view.showLoading();
        }
    }

    protected void hideLoading2() {
        if (view != null) {
            view.hideLoading();
        }
    }

}

package com.pelralia.coldchain.hiron.ui.base.mvp;

/**
 * <p>
 *
 * @Title BaseView
 * @Description 抽象化的 View (M-V-P 模式)
 */
public interface BaseView {

    /**
     * Called by presenters through showLoading2, only while a view is attached.
     */
    void showLoading();

    void hideLoading();

}

/*
 * Single callback that receives a login's outcome from LoginPresenter on the main thread.
 */
package com.pelralia.coldchain.hiron.ui.activity.account;

import com.pelralia.coldchain.hiron.data.bean.User;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

/**
 * Told the logged-in user, or null with the error text.
 */
public interface LoginView extends BaseView {

    void showLoginResult(User user, String error);
}

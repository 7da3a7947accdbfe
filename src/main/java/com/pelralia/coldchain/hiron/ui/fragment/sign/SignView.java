/*
 * Callback through which SignPresenter delivers a page of sign records, the refresh flag, and an
 * error message.
 */
package com.pelralia.coldchain.hiron.ui.fragment.sign;

import com.pelralia.coldchain.hiron.data.bean.sign.SignDetailBean;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

import java.util.List;

public interface SignView extends BaseView {
    void showSignList(List<SignDetailBean> list, boolean refresh, String errmsg);
}

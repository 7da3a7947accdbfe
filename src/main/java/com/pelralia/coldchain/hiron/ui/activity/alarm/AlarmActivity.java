/*
 * Plain host screen: start opens it with an empty intent, the layout supplies all of its content,
 * and initViews has nothing to wire.
 */
package com.pelralia.coldchain.hiron.ui.activity.alarm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

/**
 * Hosts AlarmFragment (its layout holds it): the alarm bar charts by area, one page per alarm
 * type, opened from the alarm tab's title bar.
 */
public class AlarmActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, AlarmActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_alarm;
    }

    /**
     * No presenter and no view are created here because nothing on this screen loads data itself;
     * getView returns null for the same reason.
     */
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
    }
}

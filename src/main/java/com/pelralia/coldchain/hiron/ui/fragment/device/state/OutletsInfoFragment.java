/*
 * Shows the outlet's name, address, contact person and phone for the device being viewed. Values
 * come from the hosting DeviceDetailActivity's OutletsInfo in initViews and from later sticky
 * BusEvent events. The handler accepts only OutletsInfo payloads, so DeviceInfo events on the same
 * bus pass it by. The fragment registers in initViews and unregisters in onDestroyView, and it has
 * no presenter, view object or newInstance factory.
 */
package com.pelralia.coldchain.hiron.ui.fragment.device.state;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.bus.BusEvent;
import com.pelralia.coldchain.hiron.bus.EventBus;
import com.pelralia.coldchain.hiron.data.bean.device.OutletsInfo;
import com.pelralia.coldchain.hiron.ui.activity.device.DeviceDetailActivity;
import com.pelralia.coldchain.hiron.ui.base.BaseFragment;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;
import com.pelralia.coldchain.hiron.widget.MessageTextItem;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OutletsInfoFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_outlets_info;
    }

    @Override
    protected BasePresenter createPresenter(@Nullable Bundle extra) {
        return null;
    }

    @Override
    protected BaseView createView() {
        return null;
    }

    @Override
    protected void initViews(View rootView,Bundle savedInstanceState) {
        // Registration comes before the first read from the activity, and the sticky handler may
        // also run for an earlier event.
        EventBus.getDefaultBus().register(this);
        DeviceDetailActivity activity = (DeviceDetailActivity) getActivity();
        if (activity != null) {
            showOutletsInfo(activity.getOutletsInfo());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onEvent(BusEvent event) {
        if(event != null
                && event.getValue() != null
                && event.getValue() instanceof OutletsInfo){
            showOutletsInfo((OutletsInfo) event.getValue());
        }
    }

    @Override
    public void onDestroyView() {
        // This pairs with register in initViews, so each view lifetime holds one subscription.
        EventBus.getDefaultBus().unregister(this);
        super.onDestroyView();
    }

    private void showOutletsInfo(OutletsInfo outletsInfo){
        View rootView = getView();

        // Nothing is written when the view is gone or the info is null. Each field is passed
        // straight to setValue without formatting.
        if(rootView != null
                && outletsInfo != null){
            ((MessageTextItem)rootView.findViewById(R.id.mit_outlets_name)).setValue(outletsInfo.getOutletsName());
            ((MessageTextItem)rootView.findViewById(R.id.mit_outlets_address)).setValue(outletsInfo.getOutletsAddress());
            ((MessageTextItem)rootView.findViewById(R.id.mit_contacts)).setValue(outletsInfo.getOutletsContractPerson());
            ((MessageTextItem)rootView.findViewById(R.id.mit_phone)).setValue(outletsInfo.getOutletsPhone());

        }
    }

}

/*
 * Shows customer, outlet and terminal delivery policy details for a device. Each section is filled
 * by its own method, from a ClientInfo, an OutletsInfo or a DeviceInfo. Values come first from the
 * hosting DeviceDetailActivity when the views are built, and later from bus events, dispatched by
 * the runtime type of the event value. No presenter or MVP view is used, and both factory methods
 * return null.
 */
package com.pelralia.coldchain.hiron.ui.fragment.device.state;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.bus.BusEvent;
import com.pelralia.coldchain.hiron.bus.EventBus;
import com.pelralia.coldchain.hiron.data.bean.device.ClientInfo;
import com.pelralia.coldchain.hiron.data.bean.device.DeviceInfo;
import com.pelralia.coldchain.hiron.data.bean.device.OutletsInfo;
import com.pelralia.coldchain.hiron.ui.activity.device.DeviceDetailActivity;
import com.pelralia.coldchain.hiron.ui.base.BaseFragment;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;
import com.pelralia.coldchain.hiron.util.CommonUtils;
import com.pelralia.coldchain.hiron.widget.MessageTextItem;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 客户信息
 */

public class ClientInfoFragment extends BaseFragment {

    public static ClientInfoFragment newInstance() {
        return new ClientInfoFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_client_info;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // Registered before the first fill and unregistered in onDestroyView. The sticky
        // subscription may deliver an earlier event right away, refilling a section.
        EventBus.getDefaultBus().register(this);
        // The cast requires the host to be a DeviceDetailActivity.
        DeviceDetailActivity activity = (DeviceDetailActivity) getActivity();
        if (activity != null) {
            //传递客户信息
            showClientInfo(activity.getClientInfo());
            //传递网点信息
            showOutletsInfo(activity.getOutletsInfo());
            //传递终端倒供信息
            showDeviceInfo(activity.getDeviceInfo());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(BusEvent event) {
        //接收EventBus发布的客户、网点或设备信息并刷新显示
        if (event != null && event.getValue() != null) {
            // Exactly one section is refreshed per event; values of any other type are ignored.
            if (event.getValue() instanceof ClientInfo){
                showClientInfo((ClientInfo) event.getValue());
            }else if(event.getValue() instanceof OutletsInfo){
                showOutletsInfo((OutletsInfo) event.getValue());
            }else if(event.getValue() instanceof DeviceInfo){
                showDeviceInfo((DeviceInfo) event.getValue());
            }
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefaultBus().unregister(this);
        super.onDestroyView();
    }

    private void showClientInfo(final ClientInfo info) {
        View view = getView();
        // Each show method returns early when there is no view or no data, so an event arriving
        // outside the view's lifetime changes nothing.
        if (view == null || info == null) {
            return;
        }
        ((MessageTextItem) view.findViewById(R.id.mit_client)).setValue(info.getName());
        ((MessageTextItem) view.findViewById(R.id.mit_address)).setValue(info.getClientAddress());
        ((MessageTextItem) view.findViewById(R.id.mit_contacts)).setValue(info.getContractPerson());
        ((MessageTextItem) view.findViewById(R.id.mit_phone)).setValue(info.getPhone());
    }

    private void showOutletsInfo(final OutletsInfo info) {
        View view = getView();
        if (view == null || info == null) {
            return;
        }
        ((MessageTextItem) view.findViewById(R.id.mit_outlets_name)).setValue(info.getOutletsName());
        ((MessageTextItem) view.findViewById(R.id.mit_outlets_address)).setValue(info.getOutletsAddress());
        ((MessageTextItem) view.findViewById(R.id.mit_outlets_contacts)).setValue(info.getOutletsContractPerson());
        ((MessageTextItem) view.findViewById(R.id.mit_outlets_phone)).setValue(info.getOutletsPhone());
        // When the feature flag is on, both channel rows are hidden and left unfilled; otherwise
        // they show the first- and second-level channel text.
        if (CommonUtils.isFeatureEnabled()){
            view.findViewById(R.id.mit_first_level_channel).setVisibility(View.GONE);
            view.findViewById(R.id.mit_second_level_channel).setVisibility(View.GONE);
        }else {
            ((MessageTextItem) view.findViewById(R.id.mit_first_level_channel)).setValue(info.getFirstChannelInformation());
            ((MessageTextItem) view.findViewById(R.id.mit_second_level_channel)).setValue(info.getSecondChannelInformation());
        }

    }

    private void showDeviceInfo(final DeviceInfo info) {
        View view = getView();
        if (view == null || info == null) {
            return;
        }
        // The description is computed first and stored on info itself, then read back for the row.
        updateTerminalPolicy(info);
        ((MessageTextItem) view.findViewById(R.id.mit_terminal_policy)).setValue(info.getTerminalDeliveryPolicyDescription());
    }

    //根据倒供政策类型生成政策描述
    private void updateTerminalPolicy(DeviceInfo info) {
        // The empty-string test looks at the refund policy, while the branches below look at the
        // delivery policy type. A null refund policy does not equal "" and goes on to the type
        // checks.
        if("".equals(info.getRefundPolicy())){
            info.setTerminalDeliveryPolicyDescription("");
        }else {
            // The policy string is compared from the constant side, so a null policy matches no
            // type.
            if("1".equals(info.getTerminalDeliveryPolicy())){
                // Type 1 fills its format with the RMB refund and the refund years, in that order.
                // Type 2 fills its format with the RMB deposit alone, and type 3 uses fixed text.
                // Any other type leaves the description as it already was on info.
                info.setTerminalDeliveryPolicyDescription(String.format(getResources()
                        .getString(R.string.terminal_delivery_policy_1_info),info.getRmbRefund(),info.getYearRefund()));
            }else if("2".equals(info.getTerminalDeliveryPolicy())){
                info.setTerminalDeliveryPolicyDescription(String.format(getResources()
                        .getString(R.string.terminal_delivery_policy_2_info),info.getRmbDeposit()));
            }else if("3".equals(info.getTerminalDeliveryPolicy())){
                info.setTerminalDeliveryPolicyDescription(getResources()
                        .getString(R.string.terminal_delivery_policy_3_info));
            }
        }
    }

    @Override
    protected BasePresenter createPresenter(@Nullable Bundle savedInstanceState) {
        // No presenter: the fragment fills its rows directly and makes no requests.
        return null;
    }

    @Override
    protected BaseView createView() {
        return null;
    }
}

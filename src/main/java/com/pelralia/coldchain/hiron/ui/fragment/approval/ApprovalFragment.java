/*
 * Hosts the approval screen: a title bar and a two-tab pager whose pages are approval list
 * fragments. It also acts as an approval view itself, loading the first pending page once at
 * start-up so the pending count can be broadcast on EventBus. The pending list child calls
 * updateNeedApprovalTab to put its count into the first tab's title.
 */
package com.pelralia.coldchain.hiron.ui.fragment.approval;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.Result;
import com.pelralia.coldchain.hiron.data.bean.approval.ApprovalBean;
import com.pelralia.coldchain.hiron.bus.BusEvent;
import com.pelralia.coldchain.hiron.ui.base.BaseFragment;
import com.pelralia.coldchain.hiron.widget.CustomViewPager;

import org.greenrobot.eventbus.EventBus;

public class ApprovalFragment extends BaseFragment implements View.OnClickListener, ApprovalView {

    private TabLayout tabLayout;
    private CustomViewPager viewPager;
    private ApprovalAdapter adapter;



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_approval;
    }


    @Override
    protected void initViews(View view, @Nullable Bundle savedInstanceState) {
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);

        initTitleBar(view);
        initViewPager();
    }

    private void initTitleBar(View view){
        TextView tvTitle = view.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_title);
        tvTitle.setText(getResources().getString(R.string.order_approval));
        tvTitle.setTextColor(getResources().getColor(R.color.white));
        View inTitleView = view.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.in_title);
        inTitleView.setBackgroundColor(getResources().getColor(R.color.green_bg));
    }

    private void initViewPager(){
        adapter = new ApprovalAdapter(getContext(), getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // Swiping between pages is turned off, so only the tabs switch pages.
        viewPager.setPagingEnabled(false);
        tabLayout.setupWithViewPager(viewPager);
        // Fixed mode spreads both tabs across the width; the load that follows asks for status 0
        // with refresh set, only to obtain the pending count.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        ((ApprovalPresenter) presenter).loadApprovals(this, true, 0);
    }

    @Override
    protected ApprovalPresenter createPresenter(@Nullable Bundle savedInstanceState) {
        return new ApprovalPresenter();
    }

    protected ApprovalView getViewImpl() {
        return this;
    }

    @Override
    protected ApprovalView createView() {
        return getViewImpl();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
        }
    }

    public void updateNeedApprovalTab(int count){
        // Appends the count in parentheses unless it is zero: 3 gives the pending title followed
        // by (3), and 0 gives the plain title.
        tabLayout.getTabAt(0).setText(getResources().getString(R.string.need_approval)+((count==0)?"":("("+count+")")));
    }

    @Override
    public void showApprovals(Result<ApprovalBean> data, Boolean isRefresh, String msg) {
        // A failed load arrives with null data, so nothing is posted then.
        if (data != null) {
            EventBus.getDefault().post(new BusEvent<>(data.getCount()));
        }
    }
}

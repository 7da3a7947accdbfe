/*
 * Shows one status's approval list with pull-to-refresh and load-more, driven by its own approval
 * presenter. The status comes from the arguments set by newInstance and is passed on every load.
 * Results arrive in showApprovals, which shows an error hint, replaces the list on refresh or
 * appends the page on load-more. While started it listens on EventBus and reloads from page one
 * when a Boolean event arrives; the pending list also reports its total to the parent tab and to
 * the bus.
 */
package com.pelralia.coldchain.hiron.ui.fragment.approval;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.pelralia.coldchain.hiron.data.bean.Result;
import com.pelralia.coldchain.hiron.data.bean.approval.ApprovalBean;
import com.pelralia.coldchain.hiron.bus.BusEvent;
import com.pelralia.coldchain.hiron.ui.activity.approval.ApprovalDetialActivity;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.RefreshAndLoadController;
import com.pelralia.coldchain.hiron.ui.base.BaseFragment;
import com.pelralia.coldchain.hiron.widget.EmptyView;
import com.pelralia.coldchain.hiron.widget.ItemClickListener;
import com.pelralia.coldchain.hiron.ylytn.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ApprovalListFragment extends BaseFragment implements ApprovalView {


    private int state;

    private EmptyView emptyView;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ApprovalListAdapter adapter;
    private RefreshAndLoadController refreshHelper;

    /**
     * Stores the status under the STATE argument so it survives fragment re-creation; initViews
     * reads it back.
     */
    public static ApprovalListFragment newInstance(int state){
        ApprovalListFragment fragment = new ApprovalListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("STATE", state);
        fragment.setArguments(bundle);
        return fragment;
    }



    @Override
    protected int getLayoutId() {
        return com.pelralia.coldchain.hiron.R.layout.fragment_approval_list;
    }

    @Override
    protected void initViews(View view, @Nullable Bundle savedInstanceState) {
        emptyView = view.findViewById(R.id.empty);
        refreshLayout = view.findViewById(com.pelralia.coldchain.hiron.R.id.swipeRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);

        initViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts only between start and stop, so Boolean reload events posted while
        // the fragment is stopped are missed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BusEvent event) {
        // Only Boolean payloads trigger a reload; the count events that this fragment and its
        // parent post carry numbers and are ignored here.
        if(event.getValue() instanceof Boolean){
            loadData(true);
        }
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


    private void initViews(){
        // Requires the arguments set by newInstance; the adapter needs the state before the first
        // bind.
        state = getArguments().getInt("STATE");
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ApprovalListAdapter(getContext(), state);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemLongClick(Object obj) {
                onLongClick((ApprovalBean) obj);
            }

            @Override
            public void onItemClick(Object obj) {
                openDetail((ApprovalBean) obj);
            }

            public void openDetail(ApprovalBean approvalBean){
                ApprovalDetialActivity.start(getActivity(), approvalBean.getOrderNum());
            }

            public void onLongClick(ApprovalBean approvalBean){

            }
        });

        refreshHelper = new RefreshAndLoadController(refreshLayout, recyclerView) {
            @Override
            public void loadMore() {
                loadData(false);
            }

            @Override
            public void refresh() {
                loadData(true);
            }
        };
        // The empty view starts hidden until a result decides it, and the controller starts the
        // first refresh.
        emptyView.setVisibility(View.GONE);
        refreshHelper.startRefresh();
    }

    private void loadData(boolean isRefresh){
        ((ApprovalPresenter) presenter).loadApprovals(this, isRefresh, state);
    }

    @Override
    public void showApprovals(Result<ApprovalBean> data, Boolean isRefresh, String msg) {
        // Any non-empty message means failure: the data is null then, so the method shows the
        // hint, clears the list and returns before the data is touched.
        if(msg != null && !TextUtils.isEmpty(msg)){
            emptyView.setHint(msg);
            emptyView.setVisibility(View.VISIBLE);
            refreshHelper.setData(null);
            return;
        }
        // Refresh replaces the list and shows the empty view only when the page has no items;
        // load-more appends the page.
        if(isRefresh){
            refreshHelper.setData(data.getList());
            if(data.getList().size() == 0 ){
                emptyView.setVisibility(View.VISIBLE);
            }else{
                emptyView.setVisibility(View.GONE);
            }
            // For the pending list the parent must be an ApprovalFragment, or the cast fails; its
            // tab title and the bus both receive the total count.
            if(state == 0){
                ((ApprovalFragment)getParentFragment()).updateNeedApprovalTab(data.getCount());
                EventBus.getDefault().post(new BusEvent<>(data.getCount()));
            }
        }else{
            refreshHelper.appendData(data.getList());
        }
    }
}

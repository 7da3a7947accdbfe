/*
 * Shows a paged, pull-to-refresh list of sign records, where each row opens a device detail screen
 * by order number, with a title action that opens the sign record screen. SignPresenter loads the
 * pages and reports back through showSignList, which sets the empty view and then replaces or
 * appends rows in the refresh controller. The first page loads when the views are built, not on
 * every start.
 */
package com.pelralia.coldchain.hiron.ui.fragment.sign;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.sign.SignDetailBean;
import com.pelralia.coldchain.hiron.ui.activity.sign.SignDevicesDetailedActivity;
import com.pelralia.coldchain.hiron.ui.activity.sign.SignRecordActivity;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.RefreshAndLoadController;
import com.pelralia.coldchain.hiron.ui.base.BaseFragment;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;
import com.pelralia.coldchain.hiron.widget.EmptyView;
import com.pelralia.coldchain.hiron.widget.ItemClickListener;

import java.util.List;

/**
 * description：签收页
 */

public class SignFragment extends BaseFragment implements View.OnClickListener,SignView {

    /**
     * Created in initViews and drives both paging directions; startRefresh depends on it already
     * existing.
     */
    private RefreshAndLoadController refreshHelper;
    private EmptyView emptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sign;
    }

    @Override
    protected BasePresenter createPresenter(@Nullable Bundle savedInstanceState) {
        return newPresenter(savedInstanceState);
    }

    @Override
    protected BaseView createView() {
        return getSignView();
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        initTitleBar(view);
        initViews(view);
        // Must follow initViews, which creates refreshHelper; called earlier, it would find the
        // field still null.
        refreshHelper.startRefresh();
    }


    private void initTitleBar(View view) {

        TextView title = view.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_title);
        title.setText(getResources().getString(R.string.sign));

        TextView tvRight = view.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_right);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setTextColor(getResources().getColor(R.color.white));
        tvRight.setText(getResources().getString(R.string.sign_record));
        tvRight.setOnClickListener(this);

        view.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.in_title).setBackgroundColor(getResources().getColor(R.color.green_bg));
    }

    private void initViews(View view) {

        emptyView = view.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.empty);
        emptyView.setVisibility(View.GONE);
        SwipeRefreshLayout  srlLayout = view.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.srl_layout);
        RecyclerView recyclerView = view.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Gets the fragment's context, which each row uses to build its brand views.
        SignAdapter signAdapter = new SignAdapter(getContext());
        signAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemLongClick(Object data) {
                onDetailLongClick((SignDetailBean) data);
            }

            @Override
            public void onItemClick(Object data) {
                openDetail((SignDetailBean) data);
            }

            public void openDetail(SignDetailBean detail) {
                // The detail screen is keyed by order number rather than by a record id.
                SignDevicesDetailedActivity.start(getActivity(), detail.getOrderNum());
            }

            public void onDetailLongClick(SignDetailBean detail) {

            }
        });
        recyclerView.setAdapter(signAdapter);
        // refresh asks for the first page and loadMore for the presenter's next page. Each passes
        // this fragment, which is both the result view and the lifecycle the request is bound to.
        refreshHelper = new RefreshAndLoadController(srlLayout, recyclerView) {
            @Override
            public void loadMore() {
                ((SignPresenter) presenter).loadSignList(SignFragment.this, false);
            }

            @Override
            public void refresh() {
                ((SignPresenter) presenter).loadSignList(SignFragment.this, true);
            }
        };
    }

    /**
     * Overridable hook. The paging callbacks cast the base presenter to SignPresenter, which the
     * return type keeps true.
     */
    protected SignPresenter newPresenter(@Nullable Bundle savedInstanceState) {
        return new SignPresenter();
    }

    protected SignView getSignView() {
        return  this;
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == com.pelralia.coldchain.hiron.ylytn.R.id.tv_right) {
            SignRecordActivity.start(getActivity());
        }
    }

    @Override
    public void showSignList(List<SignDetailBean> list, boolean refresh, String err_msg) {
        // Only an empty first page shows the empty view; an empty load-more page keeps the rows
        // that are already loaded.
        if(refresh && (list == null || list.size()==0)){
            emptyView.setVisibility(View.VISIBLE);
            // The hint changes only for a non-empty message, and a successful empty load passes
            // "", so the previous hint stays.
            if(err_msg != null && !TextUtils.isEmpty(err_msg)) {
                emptyView.setHint(err_msg);
            }
        } else {
            emptyView.setVisibility(View.GONE);
        }
        // Rows change after the empty view is set; for example, a failed load-more passes a null
        // list with refresh false, which hides the empty view before appendData receives the null
        // list.
        if (refresh) {
            refreshHelper.setData(list);
        } else {
            refreshHelper.appendData(list);
        }
    }
}

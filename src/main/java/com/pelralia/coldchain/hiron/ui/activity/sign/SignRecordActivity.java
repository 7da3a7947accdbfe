/*
 * Lists the user's sign records in a list that supports pull-to-refresh and load-more. initViews
 * wires the title bar and the list, creating a RefreshAndLoadController whose refresh and loadMore
 * callbacks ask SignRecordPresenter for the first or the next page. It then starts a refresh at
 * once. The presenter answers through showRecords, which toggles the empty view and either
 * replaces or appends the controller's data.
 */
package com.pelralia.coldchain.hiron.ui.activity.sign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.data.bean.sign.SignRecordBean;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.RefreshAndLoadController;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.widget.EmptyView;
import com.pelralia.coldchain.hiron.ylytn.R;

import java.util.List;

public class SignRecordActivity extends BaseActivity<SignRecordPresenter, SignRecordView> implements View.OnClickListener,
        SignRecordView {

    /**
     * Shown only when a refresh yields no records, whether because the list is empty or because
     * the request failed.
     */
    private EmptyView emptyView;
    private RefreshAndLoadController refreshHelper;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity,SignRecordActivity.class));
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        initTitleBar();
        initRecyclerView();
        // This needs refreshHelper, so it has to come after initRecyclerView.
        refreshHelper.startRefresh();

    }

    private void initTitleBar() {
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(getResources().getString(com.pelralia.coldchain.hiron.R.string.sign_record));
        title.setTextColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.black_44));
        ImageView close = (ImageView) findViewById(R.id.iv_close);
        close.setVisibility(View.VISIBLE);
        close.setImageDrawable(getResources().getDrawable(com.pelralia.coldchain.hiron.R.mipmap.icon_back));
        close.setOnClickListener(this);
        findViewById(R.id.in_title).setBackgroundColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.white));

    }

    private void initRecyclerView() {
        emptyView = (EmptyView) findViewById(R.id.empty);
        emptyView.setVisibility(View.GONE);

        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_layout);
        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new SignRecordAdapter(this));
        // The controller joins the swipe layout and the list. Both callbacks route to the same
        // presenter method, with the boolean choosing page 1 or the next page.
        refreshHelper = new RefreshAndLoadController(swipeRefreshLayout, recyclerView) {
            @Override
            public void refresh() {
                presenter.loadSignRecords(SignRecordActivity.this, true);
            }

            @Override
            public void loadMore() {
                presenter.loadSignRecords(SignRecordActivity.this, false);
            }
        };
    }

    @Override
    protected SignRecordPresenter createPresenter(@Nullable Bundle savedInstanceState) {
        return new SignRecordPresenter();
    }

    @Override
    protected SignRecordView getView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return com.pelralia.coldchain.hiron.R.layout.activity_sign_record;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                onBackPressed();
                break;

            default:
                break;
        }
    }

    @Override
    public void showRecords(List<SignRecordBean> records, boolean isRefresh, String hint) {
        // An empty load-more result does not show the empty view, because rows from earlier pages
        // stay on screen.
        if (isRefresh && (records == null || records.size() == 0)) { //无数据或请求失败
            emptyView.setVisibility(View.VISIBLE);
            // An empty hint keeps the view's current text. The presenter passes "" on a successful
            // but empty response and passes a message only on error.
            if (null != hint && !TextUtils.isEmpty(hint)) {
                emptyView.setHint(hint);
            }
        } else { //正常数据
            emptyView.setVisibility(View.GONE);
        }
        // A refresh replaces the whole list, and a load-more adds to its end. records may be null
        // here when the request failed.
        if (isRefresh) {
            refreshHelper.setData(records);
        } else {
            refreshHelper.appendData(records);
        }

    }
}

/*
 * Shows the detail entries of one message. start packs the message name and id into the intent as
 * extras, and getMessageName and getMessageId read them back, returning null for a null intent.
 * The title bar shows the name, and initRecyclerView asks MessageDetailPresenter to load the
 * details by id. The presenter answers through showMessageDetails, which fills the adapter.
 */
package com.pelralia.coldchain.hiron.ui.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.data.bean.MessageDetail;
import com.pelralia.coldchain.hiron.ui.activity.mine.adapter.MessageDetailAdapter;
import com.pelralia.coldchain.hiron.ui.activity.mine.contract.MessageDetailView;
import com.pelralia.coldchain.hiron.ui.activity.mine.presenter.MessageDetailPresenter;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;
import com.pelralia.coldchain.hiron.ylytn.R;

import java.util.List;

public class MessageDetailActivity extends BaseActivity implements View.OnClickListener, MessageDetailView {

    private MessageDetailAdapter adapter;

    @Override
    protected BasePresenter createPresenter(@Nullable Bundle savedInstanceState) {
        return newPresenter(savedInstanceState);
    }

    @Override
    protected BaseView getView() {
        return asView();
    }


    /**
     * A null activity is ignored and nothing is started.
     */
    public static void start(Activity activity, String name, String id) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, MessageDetailActivity.class);
        // The "name" and "id" keys must match the ones read by getMessageName and getMessageId.
        intent.putExtra("name", name);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    /**
     * Returns null for a null intent or when the extra is absent.
     */
    public static String getMessageId(Intent intent) {
        if (intent == null) {
            return null;
        }
        return intent.getStringExtra("id");
    }

    public static String getMessageName(Intent intent) {
        if (intent == null) {
            return null;
        }
        return intent.getStringExtra("name");
    }

    @Override
    protected int getLayoutId() {
        return com.pelralia.coldchain.hiron.R.layout.activity_message_detail;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        initTitleBar();
        initRecyclerView();
    }


    protected MessageDetailPresenter newPresenter(@Nullable Bundle savedInstanceState) {
        return new MessageDetailPresenter();
    }

    protected MessageDetailView asView() {
        return this;
    }

    private void initTitleBar() {
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        // The title is the "name" extra, so an activity started without start() shows a null
        // title.
        titleView.setText(getMessageName(getIntent()));
        titleView.setTextColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.black_44));
        ImageView leftView = (ImageView) findViewById(R.id.iv_close);
        leftView.setVisibility(View.VISIBLE);
        leftView.setImageDrawable(getResources().getDrawable(com.pelralia.coldchain.hiron.R.mipmap.icon_back));
        leftView.setOnClickListener(this);
        View titleLayout = findViewById(R.id.in_title);
        titleLayout.setBackgroundColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.white));
    }

    private void initRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(com.pelralia.coldchain.hiron.R.id.rv_message);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageDetailAdapter();
        recyclerView.setAdapter(adapter);
        // Loading starts only after the adapter is set on the list, so showMessageDetails always
        // has an adapter to fill.
        loadDetails();
    }

    /**
     * The cast relies on newPresenter returning a MessageDetailPresenter; the id comes from the
     * launching intent and may be null.
     */
    private void loadDetails() {
        ((MessageDetailPresenter)presenter).loadMessageDetail(this, getMessageId(getIntent()));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            onBackPressed();
        }
    }

    @Override
    public void showMessageDetails(List<MessageDetail> data) {
        // The adapter's content is replaced with the loaded entries.
        adapter.setDetails(data);
    }
}

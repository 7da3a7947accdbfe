/*
 * Lists the user's messages in a RecyclerView, with an empty view when there are none. initViews
 * sets up the title bar and the list, then immediately asks MessageListPresenter to load. The
 * presenter answers through showMessages, which fills the adapter and sets the hint and visibility
 * of the empty view. Tapping a message opens MessageDetailActivity with its name and id, and a
 * delete tap removes the row from the adapter.
 */
package com.pelralia.coldchain.hiron.ui.activity.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.data.bean.Message;
import com.pelralia.coldchain.hiron.ui.activity.mine.adapter.MessageAdapter;
import com.pelralia.coldchain.hiron.ui.activity.mine.contract.MessageListView;
import com.pelralia.coldchain.hiron.ui.activity.mine.presenter.MessageListPresenter;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;
import com.pelralia.coldchain.hiron.widget.EmptyView;
import com.pelralia.coldchain.hiron.ylytn.R;

import java.util.List;

public class MessageActivity extends BaseActivity implements View.OnClickListener, MessageAdapter.OnMessageClickListener, MessageListView {

    private MessageAdapter adapter;
    private EmptyView emptyView;


    @Override
    protected BasePresenter createPresenter(@Nullable Bundle savedInstanceState) {
        return newPresenter(savedInstanceState);
    }

    @Override
    protected BaseView getView() {
        return asView();
    }


    @Override
    protected int getLayoutId() {
        // The layout, and resources such as strings and colors, come from the app's R class; view
        // ids use the imported ylytn R class.
        return com.pelralia.coldchain.hiron.R.layout.activity_message;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        initTitleBar();
        initRecyclerView();
    }


    protected MessageListPresenter newPresenter(@Nullable Bundle savedInstanceState) {
        return new MessageListPresenter();
    }

    protected MessageListView asView() {
        return this;
    }

    private void initTitleBar() {
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(getResources().getString(com.pelralia.coldchain.hiron.R.string.message));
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
        adapter = new MessageAdapter(this);
        recyclerView.setAdapter(adapter);
        emptyView = (EmptyView)findViewById(R.id.empty);
        // The empty view starts hidden, and showMessages decides its visibility once the presenter
        // responds.
        emptyView.setVisibility(View.GONE);
        loadMessages();
    }

    private void loadMessages() {
        ((MessageListPresenter)presenter).loadMessageList(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            onBackPressed();
        }
    }

    @Override
    public void showMessages(List<Message> list, String msg) {
        adapter.setMessages(list);
        // An empty or null message keeps the hint the empty view already had.
        if (!TextUtils.isEmpty(msg)) {
            emptyView.setHint(msg);
        }
        // Visibility is derived from the adapter's item count after setMessages, so a response
        // with zero items shows the empty view.
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onMessageClick(View view, Message message) {
        // The name becomes the detail screen's title and the id selects which details it loads.
        MessageDetailActivity.start(this, message.getName(), message.getId());
    }

    @Override
    public void onDeleteClick(View view, Message message, int position) {
        // Only the adapter row at this position is removed; this method sends no request.
        adapter.removeMessage(position);
    }
}

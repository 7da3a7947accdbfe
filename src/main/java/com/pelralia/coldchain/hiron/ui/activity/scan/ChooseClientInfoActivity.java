/*
 * Lists clients for the user to pick from and returns the choice to the caller. It is started for
 * result with a Client in the "clientInfo" extra. That client's id drives a ClientPresenter query
 * with an empty keyword, and the same client seeds the adapter. Query results come back through
 * showClients, which replaces the adapter's list. Tapping a row puts the chosen client back under
 * the same "clientInfo" key and finishes with RESULT_OK, so callers read both the input and the
 * answer with getClientFromResult.
 */
package com.pelralia.coldchain.hiron.ui.activity.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.data.bean.Client;
import com.pelralia.coldchain.hiron.ui.activity.scan.polling.ClientPresenter;
import com.pelralia.coldchain.hiron.ui.activity.scan.view.ClientsView;
import com.pelralia.coldchain.hiron.ui.adapter.ClientListAdapter;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;
import com.pelralia.coldchain.hiron.widget.ItemClickListener;
import com.pelralia.coldchain.hiron.ylytn.R;

import java.util.List;

public class ChooseClientInfoActivity extends BaseActivity implements View.OnClickListener, ClientsView {

    private ClientListAdapter clientAdapter;
    private Client currentClient;

    @Override
    protected int getLayoutId() {
        return com.pelralia.coldchain.hiron.R.layout.activity_client_list;
    }

    @Override
    protected BasePresenter createPresenter(@Nullable Bundle savedInstanceState) {
        // The presenter comes from the overridable newPresenter factory, so a subclass can supply
        // its own ClientPresenter.
        return newPresenter(savedInstanceState);
    }

    @Override
    protected BaseView getView() {
        return asView();
    }

    /**
     * A null activity or client returns without starting anything. Otherwise the screen starts
     * with request code 3, which the caller must match in its onActivityResult.
     */
    public static void launch(Activity context, Client client){
        if(context == null){
            return;
        }
        if(client == null){
            return;
        }
        Intent it = new Intent(context, ChooseClientInfoActivity.class);
        it.putExtra("clientInfo", client);
        context.startActivityForResult(it, 3);
    }

    /**
     * Reads the "clientInfo" extra, so it serves both the launch intent and the result intent. A
     * null intent gives null.
     */
    public static Client getClientFromResult(Intent data) {
        if(data == null){
            return null;
        }
        return data.getParcelableExtra("clientInfo");
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        Intent it = getIntent();
        if(it != null){
            // The client must be present here, because its id is read for the query below; launch
            // refuses to start without one.
            currentClient = it.getParcelableExtra("clientInfo");
        }

        initTitleBar();
        // The list is set up before the query is sent, so the adapter already exists when
        // showClients delivers results.
        initRecyclerView();
        ((ClientPresenter)presenter).queryClient(this,"",currentClient.getId());
    }

    private void initTitleBar(){
        TextView titleView = (TextView)findViewById(R.id.tv_title);
        titleView.setText(getResources().getString(com.pelralia.coldchain.hiron.R.string.clients_name));
        titleView.setTextColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.black_44));
        ImageView closeView = (ImageView) findViewById(R.id.iv_close);
        closeView.setVisibility(View.VISIBLE);
        closeView.setImageDrawable(getResources().getDrawable(com.pelralia.coldchain.hiron.R.mipmap.icon_back));
        closeView.setOnClickListener(this);
        findViewById(R.id.in_title).setBackgroundColor(getResources()
                .getColor(com.pelralia.coldchain.hiron.R.color.white));
    }

    private void initRecyclerView(){
        RecyclerView recyclerView = (RecyclerView) findViewById(com.pelralia.coldchain.hiron.R.id.rv_message);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is seeded with the client from the launch intent, read through the same key
        // that results use.
        clientAdapter = new ClientListAdapter(getClientFromResult(getIntent()));
        recyclerView.setAdapter(clientAdapter);
        clientAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemLongClick(Object obj) {
                ignoreClient((Client) obj);
            }

            @Override
            public void onItemClick(Object obj) {
                // A tap picks the client and returns it.
                selectClient((Client) obj);
            }

            public void ignoreClient(Client client) {

            }

            public void selectClient(Client client) {
                currentClient = client;
                Intent it = new Intent();
                it.putExtra("clientInfo",client);
                // finishWithResult sets RESULT_OK here because the intent is non-null.
                finishWithResult(it);
            }
        });
    }

    protected ClientPresenter newPresenter(@Nullable Bundle savedInstanceState) {
        return new ClientPresenter();
    }

    protected ClientsView asView(){
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.iv_close){
            onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        currentClient = null;
    }

    /**
     * A non-null intent means a choice was made and is returned with RESULT_OK. Null finishes with
     * RESULT_CANCELED and no data.
     */
    private void finishWithResult(Intent data){
        if(data != null){
            setResult(Activity.RESULT_OK, data);
        }else{
            setResult(Activity.RESULT_CANCELED);
        }
        finish();
    }

    @Override
    public void showClients(List<Client> clients, String emptyHint) {
        if(clientAdapter!=null) {
            clientAdapter.setClients(clients);
        }
    }
}

/*
 * Shows a searchable list of clients and returns the chosen one to the caller. It is started for
 * result with a client name and id. The id and the current keyword drive ClientPresenter queries,
 * and the name marks which returned client is the default. Focusing the search field hands off to
 * SearchClientActivity, and its answers come back through onActivityResult to reload or empty the
 * list. A picked client is returned with RESULT_OK, whether it was tapped here or forwarded from a
 * request-code-6 result. Callers read it with getClient under the "client" key.
 */
package com.pelralia.coldchain.hiron.ui.activity.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.Client;
import com.pelralia.coldchain.hiron.ui.activity.common.SearchActivity;
import com.pelralia.coldchain.hiron.ui.activity.scan.adapter.ClientListAdapter;
import com.pelralia.coldchain.hiron.ui.activity.scan.polling.ClientPresenter;
import com.pelralia.coldchain.hiron.ui.activity.scan.view.ClientsView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;
import com.pelralia.coldchain.hiron.util.CommonUtils;
import com.pelralia.coldchain.hiron.util.StringHelper;
import com.pelralia.coldchain.hiron.widget.EmptyView;
import com.pelralia.coldchain.hiron.widget.ItemClickListener;
import com.pelralia.coldchain.hiron.widget.ItemInputSearch;

import java.util.List;

public class ClientListActivity extends BaseActivity implements View.OnClickListener, ClientsView {

    private ClientListAdapter clientAdapter;
    private RecyclerView recyclerView;
    private EditText searchInput;
    private EmptyView emptyView;
    /**
     * clientName and clientId come from the launch intent and stay fixed. keyword changes with
     * search results, and it is null at start and after a clear.
     */
    private String clientName;
    private String clientId;
    private String keyword;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_client_list_new;
    }

    @Override
    protected BasePresenter createPresenter(@Nullable Bundle savedInstanceState) {
        return newPresenter(savedInstanceState);
    }

    @Override
    protected BaseView getView() {
        return asView();
    }

    /**
     * Starts with request code 3. Name and id travel as plain string extras, unlike the picked
     * client, which comes back as a Parcelable.
     */
    public static void launch(Activity context, String clientName, String clientId){
        if(context == null){
            return;
        }
        Intent it = new Intent(context, ClientListActivity.class);
        it.putExtra("clientName", clientName);
        it.putExtra("clientId", clientId);
        context.startActivityForResult(it, 3);
    }

    /**
     * getClientName and getClientId read the launch intent, while getClient reads the result
     * intent.
     */
    public static String getClientName(Intent data) {
        if(data == null){
            return null;
        }
        return data.getStringExtra("clientName");
    }

    public static String getClientId(Intent data) {
        if(data == null){
            return null;
        }
        return data.getStringExtra("clientId");
    }

    public static Client getClient(Intent data) {
        if(data == null){
            return null;
        }
        return data.getParcelableExtra("client");
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        initTitleBar();
        ItemInputSearch iis = (ItemInputSearch) findViewById(R.id.iis_search);
        iis.setEditListener(new ItemInputSearch.SearchEditListener() {
            @Override
            public void onInputChanged() {

            }

            @Override
            public void onClear() {
                // Clearing resets the keyword to null and reloads the unfiltered list for the same
                // client id.
                keyword = null;
                loadClients();
            }

            @Override
            public void onSearch(String text) {

            }

            @Override
            public void onCancel() {

            }
        });
        searchInput = (EditText) findViewById(R.id.et_search);
        searchInput.setHint(getString(R.string.search_client_hint));
        // The field is not typed into here; gaining focus opens the separate search screen
        // instead.
        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    openSearch();
                }
            }
        });
        // The cancel button of the search row is hidden on this screen.
        findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_cancel).setVisibility(View.GONE);
        findViewById(R.id.ll_search_root).setBackgroundColor(getResources().getColor(R.color.gray_bg));
        clientAdapter = new ClientListAdapter(this);
        clientAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemLongClick(Object obj) {
                ignoreClient((Client) obj);
            }

            @Override
            public void onItemClick(Object obj) {
                selectClient((Client) obj);
            }

            public void ignoreClient(Client client) {

            }

            public void selectClient(Client client) {
                Intent it = new Intent();
                // Stored under "client", the key getClient reads, and not under the launch keys.
                it.putExtra("client", client);
                setResult(Activity.RESULT_OK, it);
                finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.rv_message);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(clientAdapter);
        emptyView = (EmptyView) findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.empty);
        emptyView.setVisibility(View.GONE);
        // Name and id are read before the first load, because loadClients uses the id and
        // showClients compares against the name.
        clientName = getClientName(getIntent());
        clientId = getClientId(getIntent());
        loadClients();
    }

    private void initTitleBar(){
        TextView titleView = (TextView)findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_title);
        titleView.setText(getResources().getString(R.string.client_info));
        titleView.setTextColor(getResources().getColor(R.color.black_44));
        ImageView closeView = (ImageView) findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.iv_close);
        closeView.setVisibility(View.VISIBLE);
        closeView.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back));
        closeView.setOnClickListener(this);
        findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.in_title).setBackgroundColor(getResources()
                .getColor(R.color.white));
    }

    private void openSearch() {
        // Focus is cleared first so the field can gain focus again later. Without this, a second
        // tap would not fire the focus listener, because it fires only on a change, and the search
        // screen would not open.
        searchInput.clearFocus();
        CommonUtils.hideSoftInput(searchInput);
        SearchClientActivity.start(this,clientName,clientId);
    }

    private void showEmpty() {
        // Used when the search reported no match. The list is cleared without a query and the
        // empty view is shown, while the keyword stays in the field.
        clientAdapter.clear();
        emptyView.setVisibility(View.VISIBLE);
        searchInput.clearFocus();
        CommonUtils.hideSoftInput(searchInput);
    }

    protected ClientsView asView(){
        return this;
    }

    protected ClientPresenter newPresenter(@Nullable Bundle savedInstanceState) {
        return new ClientPresenter();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == com.pelralia.coldchain.hiron.ylytn.R.id.iv_close){
            onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // RESULT_OK carries a keyword to query. Result code 2 carries a keyword with no
            // matches, so the list is emptied without a server call. In both cases the keyword is
            // shown in the search field.
            case 1://搜索结果
                if (resultCode == Activity.RESULT_OK) {
                    keyword = SearchActivity.getSearchTextExtra(data);
                    searchInput.setText(keyword);
                    loadClients();
                }
                if (resultCode == 2) {//搜索结果为无
                    keyword = SearchActivity.getSearchTextExtra(data);
                    searchInput.setText(keyword);
                    showEmpty();
                }
                break;
            case 6:
                if (resultCode == Activity.RESULT_OK) {
                    // A client chosen on another screen is passed straight back to this screen's
                    // caller in the same intent, with its extras unchanged.
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
                break;
        }
    }

    private void loadClients() {
        ((ClientPresenter)presenter).queryClient(this,StringHelper.nullToEmpty(keyword),clientId);
    }

    @Override
    public void showClients(List<Client> clients, String emptyHint) {
        // A null or empty list clears the adapter and shows the empty view. The presenter's hint
        // replaces the view's text only when it is non-empty; otherwise the previous hint stays.
        if(clients == null || clients.size() == 0){
            clientAdapter.clear();
            if(!TextUtils.isEmpty(emptyHint)) {
                emptyView.setHint(emptyHint);
            }
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        emptyView.setVisibility(View.GONE);
        // The first client whose name equals the launch clientName is marked as the default and
        // moved to the top. For example, with [A, B, C] and clientName "B", B is flagged and the
        // list becomes [B, A, C]. Breaking right after remove keeps the index loop valid. A null
        // clientName matches nothing, so the order stays as received.
        Client tempClient = null;
        for(int i=0;i<clients.size();i++){
            Client client = clients.get(i);
            if(client.getClientName().equals(this.clientName)){
                client.setDefaulted(true);
                tempClient = client;
                clients.remove(i);
                break;
            }
        }
        if(tempClient != null) {
            // The list from the presenter is changed in place before it reaches the adapter.
            clients.add(0, tempClient);
        }
        clientAdapter.setItems(clients);
    }
}

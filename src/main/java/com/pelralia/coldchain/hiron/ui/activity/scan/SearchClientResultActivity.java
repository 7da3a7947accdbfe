/*
 * Shows the clients that match a search text and hands the chosen client back to the caller. start
 * opens the page for a result with the search text, a client name and a client id. initViews reads
 * these back, wires up the search box, the clear icon and the list, and then queries
 * ClientPresenter with the text and the client id. showClients renders the list it is given and
 * moves the client whose name equals the passed name to the top. A tapped client is returned with
 * RESULT_OK, while focusing the search box or tapping the clear icon closes the page with result
 * code 7 and the current search text.
 */
package com.pelralia.coldchain.hiron.ui.activity.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.util.CommonUtils;
import com.pelralia.coldchain.hiron.data.bean.Client;
import com.pelralia.coldchain.hiron.ui.activity.common.SearchActivity;
import com.pelralia.coldchain.hiron.ui.activity.scan.adapter.ClientListAdapter;
import com.pelralia.coldchain.hiron.ui.activity.scan.polling.ClientPresenter;
import com.pelralia.coldchain.hiron.ui.activity.scan.view.ClientsView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.widget.EmptyView;
import com.pelralia.coldchain.hiron.widget.ItemClickListener;

import java.util.List;

public class SearchClientResultActivity extends BaseActivity<ClientPresenter, ClientsView> implements ClientsView {

    private EditText searchEditText;
    private EmptyView emptyView;
    private ClientListAdapter clientListAdapter;
    private RecyclerView recyclerView;
    /**
     * Current search text. It is filled from the launching intent, set to empty by the clear icon,
     * and replaced when request code 1 comes back.
     */
    private String searchText;
    /**
     * Name that showClients uses to pick the client to put first and mark as default; it is null
     * when the extra is missing.
     */
    private String clientName;
    /**
     * Client id sent to the presenter with every query.
     */
    private String clientId;

    /**
     * Opens this page with request code 6, and does nothing when activity is null. The chosen
     * client comes back under the "client" extra with RESULT_OK; with result code 7 the search
     * text comes back instead.
     */
    public static void start(Activity activity, String searchText, String clientName, String clientId) {
        if (activity != null) {
            Intent intent = new Intent(activity, SearchClientResultActivity.class);
            intent.putExtra("searchText", searchText);
            intent.putExtra("clientName", clientName);
            intent.putExtra("clientId", clientId);
            activity.startActivityForResult(intent, 6);
        }
    }

    /**
     * A null intent gives null instead of throwing; otherwise the result is whatever
     * getStringExtra yields, which may itself be null.
     */
    public static String getClientName(Intent intent) {
        if (intent == null) {
            return null;
        }
        return intent.getStringExtra("clientName");
    }

    public static String getClientId(Intent intent) {
        if (intent == null) {
            return null;
        }
        return intent.getStringExtra("clientId");
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        searchEditText = (EditText) this.findViewById(R.id.et_search);

        searchEditText.setHint(this.getString(R.string.search_client_hint));
        // Any focus gain on the search box leaves the page, so the box acts as a way back to the
        // text-entry page rather than as an input. Each search path clears focus first, so the
        // next tap is a new focus change and the listener fires again.
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocus) {
                if (isFocus) {
                    exitWithSearchText();
                }
            }
        });
        Intent intent = getIntent();
        if (intent != null) {
            //从父页面传来的搜索文本，预先显示在搜索框里
            searchText = SearchActivity.getSearchTextExtra(intent);
            searchEditText.setText(searchText);
        }
        ImageView clearImage = (ImageView) this.findViewById(R.id.iv_clear);
        clearImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptying searchText before leaving hands the caller an empty string as the new
                // search text.
                searchText = "";
                exitWithSearchText();
            }
        });

        clientListAdapter = new ClientListAdapter(this);
        clientListAdapter.setItemClickListener(new ItemClickListener<Client>() {

            @Override
            public void onItemClick(Client client) {
                returnClient(client);
            }

            @Override
            public void onItemLongClick(Client client) {
                onClientLongClick(client);
            }

            // The chosen client goes into the result under "client", and RESULT_OK tells the
            // caller that a selection was made.
            private void returnClient(Client client) {
                Intent intent = new Intent();
                intent.putExtra("client", client);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            private void onClientLongClick(Client client) {
            }
        });

        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.srl_layout);
        // Pull-to-refresh is turned off, so new queries come only from doSearch.
        swipeRefreshLayout.setEnabled(false);
        recyclerView = (RecyclerView) this.findViewById(R.id.rv_message);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(clientListAdapter);

        emptyView = (EmptyView) this.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.empty);
        emptyView.setHint(this.getString(R.string.no_search_clinet_desc));
        // The empty view stays hidden until showClients or showEmptyState finds nothing to list.
        emptyView.setVisibility(View.GONE);

        // Both values are read before doSearch, so the query and the later reordering in
        // showClients see them.
        clientName = getClientName(this.getIntent());
        clientId = getClientId(this.getIntent());

        doSearch();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_result;
    }

    /**
     * Result code 7 with the current text is what the search pages' onActivityResult passes to
     * applySearchText; in this class RESULT_OK is used only for a pick. onBackPressed then closes
     * the page with that result set.
     */
    private void exitWithSearchText() {
        searchEditText.clearFocus();
        CommonUtils.hideSoftInput(searchEditText);
        Intent intent = new Intent();
        intent.putExtra("searchText", searchText);
        setResult(7, intent);
        this.onBackPressed();
    }

    @Override
    protected ClientPresenter createPresenter(@Nullable Bundle savedInstanceState) {
        return new ClientPresenter();
    }

    @Override
    public void showClients(List<Client> clients, String message) {
        // A null or empty list clears the old rows and shows the empty view. A non-empty message
        // replaces the default hint.
        if (clients == null || clients.size() == 0) {
            clientListAdapter.clear();
            if (!TextUtils.isEmpty(message)) {
                emptyView.setHint(message);
            }
            emptyView.setVisibility(View.VISIBLE);
        } else {
            this.emptyView.setVisibility(View.GONE);
            // The first client whose name equals clientName is taken out, marked, and put back at
            // index 0, so [A, B, C] with clientName B becomes [B, A, C]. The break right after
            // remove stops the index loop once the list has changed. The caller's list is modified
            // in place.
            Client defaultClient = null;
            for (int i = 0; i < clients.size(); i++) {
                final Client client = clients.get(i);
                if (client.getClientName().equals(clientName)) {
                    client.setDefaulted(true);
                    clients.remove(i);
                    defaultClient = client;
                    break;
                }
            }

            if (defaultClient != null) {
                clients.add(0, defaultClient);
            }

            clientListAdapter.setItems(clients);
        }
    }

    /**
     * Clears focus and hides the keyboard before querying, so the keyboard is not left open over
     * the results.
     */
    private void doSearch() {
        searchEditText.clearFocus();
        CommonUtils.hideSoftInput(searchEditText);
        presenter.queryClient(this, searchText, clientId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For request code 1, RESULT_OK brings a new search text that is shown and searched at
        // once. Result code 2 only shows the text and the empty state, with no query.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                searchText = SearchActivity.getSearchTextExtra(data);
                searchEditText.setText(searchText);
                doSearch();
            }
            if (resultCode == 2) {
                searchText = SearchActivity.getSearchTextExtra(data);
                searchEditText.setText(searchText);
                showEmptyState();
            }
        }
    }

    private void showEmptyState() {
        clientListAdapter.clear();
        emptyView.setVisibility(View.VISIBLE);
        searchEditText.clearFocus();
        CommonUtils.hideSoftInput(searchEditText);
    }

    @Override
    protected ClientsView getView() {
        return this;
    }

}

/*
 * Hosts a list backed by a PollingSearchResultAdapter, built with no data loaded here. newInstance
 * stores the state in the fragment's arguments, and readArguments restores it when the views are
 * built, falling back to 1 when no arguments exist. It has no presenter and no MVP view.
 */
package com.pelralia.coldchain.hiron.ui.fragment.polling;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.ui.adapter.PollingSearchResultAdapter;
import com.pelralia.coldchain.hiron.ui.base.BaseFragment;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

public class PollingSearchResultFragment extends BaseFragment {
    private int state;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_polling_result;
    }

    @Override
    protected BasePresenter createPresenter(@Nullable Bundle savedInstanceState) {
        return null;
    }

    @Override
    protected BaseView createView() {
        return null;
    }

    /**
     * Passing state through the arguments bundle, rather than a constructor, lets it survive when
     * the system recreates the fragment.
     */
    public static PollingSearchResultFragment newInstance(int state) {
        Bundle args = new Bundle();
        args.putInt("state", state);
        PollingSearchResultFragment fragment = new PollingSearchResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        readArguments();

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_message);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        PollingSearchResultAdapter searchResultAdapter = new PollingSearchResultAdapter();
        recyclerView.setAdapter(searchResultAdapter);
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt returns 0 if the bundle lacks the "state" key.
            state = bundle.getInt("state");
        } else {
            state = 1;
        }
    }


}

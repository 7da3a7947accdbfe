/*
 * Admin search entry screen built on the shared SearchActivity: it supplies the history cache key
 * and hint. When a query is chosen it opens the result screen in its own place.
 */
package com.pelralia.coldchain.hiron.ui.activity.admin;

import android.content.Context;
import android.content.Intent;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.ui.activity.common.SearchActivity;

/**
 * Search admin
 */

public class SearchAdminActivity extends SearchActivity {

    public static void start(Context context, String searchText) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SearchAdminActivity.class);
        intent.putExtra("searchText", searchText);
        context.startActivity(intent);
    }

    @Override
    protected void initCacheName() {
        // Key under which SearchActivity keeps this screen's history, kept separate from other
        // search screens.
        cacheName = "search_admin_history";
    }

    @Override
    protected String getSearchHint() {
        return getString(R.string.search_admin_hint);
    }

    @Override
    protected void finishWithResult(String value) {
        // The results screen is started first, then this one is closed, so search and results swap
        // places instead of stacking.
        SearchAdminResultActivity.start(this, value);
        onBackPressed();
    }
}

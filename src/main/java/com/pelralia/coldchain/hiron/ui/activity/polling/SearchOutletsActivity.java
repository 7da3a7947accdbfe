/*
 * Outlet search input screen. It reuses SearchActivity with its own hint text and cache name. On
 * submit it opens SearchOutletsResultActivity with the keyword and then backs out of this screen.
 */
package com.pelralia.coldchain.hiron.ui.activity.polling;

import android.content.Context;
import android.content.Intent;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.ui.activity.common.SearchActivity;

public class SearchOutletsActivity extends SearchActivity {

    public static void start(Context context, String searchedText) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SearchOutletsActivity.class);
        intent.putExtra("searchText", searchedText);
        context.startActivity(intent);
    }

    @Override
    protected String getSearchHint() {
        return getString(R.string.search_outlets_hint);
    }

    @Override
    protected void initCacheName() {
        cacheName = "search_outlets_history";
    }

    @Override
    protected void finishWithResult(String keyword) {
        SearchOutletsResultActivity.start(this, keyword);
        onBackPressed();
    }
}

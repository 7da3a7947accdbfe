/*
 * Search-input page for convenience stores, built on SearchActivity with its own hint and history
 * cache name. A submitted text opens SearchConvenienceListResultActivity with that text and the
 * current store name that was passed to start. When that page returns result code 7, its search
 * text is put back into the input. When it returns RESULT_OK, the same intent is passed on to this
 * page's caller and this page closes.
 */
package com.pelralia.coldchain.hiron.ui.activity.scan;

import android.app.Activity;
import android.content.Intent;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.ui.activity.common.SearchActivity;

public class SearchConvenienceListActivity extends SearchActivity {

    /**
     * Uses request code 7; a null activity is ignored.
     */
    public static void start(Activity activity, String nowConvenienceStore) {
        if (activity != null) {
            Intent intent = new Intent(activity, SearchConvenienceListActivity.class);
            intent.putExtra("nowConvenienceStore", nowConvenienceStore);
            activity.startActivityForResult(intent, 7);
        }
    }

    /**
     * A null intent gives an empty string, but the extra itself may still be missing.
     */
    public static String getNowConvenienceStore(Intent intent) {
        if (intent == null) {
            return "";
        }

        return intent.getStringExtra("nowConvenienceStore");
    }

    @Override
    protected String getSearchHint() {
        return this.getString(R.string.search_convenience_store_hint);
    }

    @Override
    protected void initCacheName() {
        this.cacheName = "search_convenience_store_history";
    }

    @Override
    protected void finishWithResult(String SearchResultText) {
        SearchConvenienceListResultActivity.start(this, SearchResultText, getNowConvenienceStore(this.getIntent()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 6 is the one SearchConvenienceListResultActivity.start uses, so only that
        // page's results are handled here.
        if (requestCode == 6) {
            if (resultCode == 7) {
                applySearchText(intent);
            }
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }
}

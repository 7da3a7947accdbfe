/*
 * Search-input page for one client's outlets, built on SearchActivity with its own hint and
 * history cache name. The client id and outlet id given to start are read back from the intent and
 * forwarded, together with the submitted text, to SearchOutletsResultActivity. Result code 7 from
 * that page puts its search text back into the input. RESULT_OK passes the result intent on to
 * this page's caller before this page closes.
 */
package com.pelralia.coldchain.hiron.ui.activity.scan;

import android.app.Activity;
import android.content.Intent;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.ui.activity.common.SearchActivity;

public class SearchOutletsActivity extends SearchActivity {

    /**
     * Uses request code 6, the same code this page uses for its own result page; a null activity
     * is ignored.
     */
    public static void start(Activity activity, String clientId, String outletsId) {
        if (activity != null) {
            Intent intent = new Intent(activity, SearchOutletsActivity.class);
            intent.putExtra("clientId", clientId);
            intent.putExtra("outletsId", outletsId);
            activity.startActivityForResult(intent, 6);
        }
    }

    public static String getClientId(Intent intent) {
        if (intent == null) {
            return null;
        }
        return intent.getStringExtra("clientId");
    }

    public static String getOutletsId(Intent intent) {
        if (intent == null) {
            return null;
        }
        return intent.getStringExtra("outletsId");
    }

    @Override
    protected String getSearchHint() {
        return this.getString(R.string.search_outlets_hint);
    }

    @Override
    protected void initCacheName() {
        this.cacheName = "search_outlets_history";
    }

    @Override
    protected void finishWithResult(String SearchResultText) {
        // Both ids are read from this page's own intent each time, so they reach the result page
        // unchanged.
        SearchOutletsResultActivity.start(this, SearchResultText, getClientId(this.getIntent()), getOutletsId(this.getIntent()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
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

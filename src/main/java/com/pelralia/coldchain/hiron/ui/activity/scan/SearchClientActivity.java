/*
 * Client search screen. It opens with the caller's client name and id, hands each entered keyword
 * to SearchClientResultActivity together with those two values, and relays that screen's answer
 * back. A RESULT_OK answer is forwarded to the caller and closes this screen, while result code 7
 * is passed to applySearchText.
 */
package com.pelralia.coldchain.hiron.ui.activity.scan;

import android.app.Activity;
import android.content.Intent;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.ui.activity.common.SearchActivity;

public class SearchClientActivity extends SearchActivity {
    public static void start(final Activity activity, String clientName, String clientId) {
        if (activity != null) {
            Intent intent = new Intent(activity, SearchClientActivity.class);
            intent.putExtra("clientName", clientName);
            intent.putExtra("clientId", clientId);
            // Uses request code 6; the caller reads the answer with getClientName and getClientId.
            activity.startActivityForResult(intent, 6);
        }
    }

    public static String getClientName(Intent data) {
        // A missing result intent yields null instead of throwing.
        if (data == null) return null;
        return data.getStringExtra("clientName");
    }

    public static String getClientId(Intent data) {
        if (data == null) return null;
        return data.getStringExtra("clientId");
    }

    @Override
    protected String getSearchHint() {
        return getString(R.string.search_client_hint);
    }

    @Override
    protected void initCacheName() {
        cacheName = "search_client_history";
    }

    @Override
    protected void finishWithResult(String keyword) {
        // Does not finish here; this screen stays open and waits for the result screen's answer in
        // onActivityResult.
        SearchClientResultActivity.start(this, keyword, getClientName(getIntent()), getClientId(getIntent()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 6:
                // The two checks are independent. RESULT_OK is -1 and never equals 7, so at most
                // one branch runs.
                if (resultCode == 7) {
                    applySearchText(data);
                }

                if (resultCode == RESULT_OK) {
                    // Passes the result screen's intent on as this screen's result, so the caller
                    // of start reads the client extras from it.
                    setResult(RESULT_OK, data);
                    finish();
                }

                break;
        }
    }
}

package com.pelralia.coldchain.hiron.ui;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.TestServer;
import com.pelralia.coldchain.hiron.app.AppConfig;
import com.pelralia.coldchain.hiron.ui.activity.common.HomeActivity;
import com.pelralia.coldchain.hiron.ui.activity.polling.PollingFreezerDetailActivity;
import com.pelralia.coldchain.hiron.ui.activity.polling.PollingSearchActivity;
import com.pelralia.coldchain.hiron.ui.activity.pollingcheck.CheckScanResultPositionActivity;
import com.pelralia.coldchain.hiron.ui.activity.scan.ManualActivity;
import com.pelralia.coldchain.hiron.ui.activity.scan.ScanResultMsgActivity;
import com.pelralia.coldchain.hiron.ui.activity.scan.ScanResultMsgNextActivity;
import com.pelralia.coldchain.hiron.ui.fragment.polling.PollingFragment;
import com.pelralia.coldchain.hiron.widget.CheckboxItem;
import com.pelralia.coldchain.hiron.widget.ItemPhotoView;
import com.pelralia.coldchain.hiron.widget.MessageEditTextItem;
import com.pelralia.coldchain.hiron.widget.MessageTextItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static com.pelralia.coldchain.hiron.TestServer.next;
import static com.pelralia.coldchain.hiron.TestServer.row;
import static com.pelralia.coldchain.hiron.TestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 24 to 26 from a freezer's scan result, each from the launcher against the server stand-in:
 * an inspection with its photos and position, the freezer's client and its outlet; then the rules
 * they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class InspectionSubmitTest {

    private static final int CONFIRM = com.pelralia.coldchain.hiron.ylytn.R.id.tv_confirm;

    @Rule
    public TestServer testServer = new TestServer();

    @Test
    @Config(qualifiers = "zh")
    public void job24AnInspectionWithPhotosAndPositionIsStoredAndShown() throws Exception {
        HomeActivity home = TestServer.logIn(6);
        ScanResultMsgActivity scanned = scanned(home, "A0002");
        scanned.findViewById(CONFIRM).performClick();
        ScanResultMsgNextActivity form = next(scanned, ScanResultMsgNextActivity.class);
        TestServer.standAt(form, 30.2617, 120.1257);
        ((CheckboxItem) form.findViewById(R.id.displayItem)).setChecked(false);
        choose(form, R.id.displayPurityItem, 1);
        ((MessageEditTextItem) form.findViewById(R.id.skuItem)).getEditText().setText("12");
        TestServer.pickPhoto(form, form.findViewById(R.id.photo_view));
        TestServer.pickPhoto(form, form.findViewById(R.id.photo_view_client_door));
        form.findViewById(CONFIRM).performClick();
        waitUntil(form::isFinishing);

        JsonArray inspections = testServer.server.state().getAsJsonArray("inspections");
        JsonObject stored = inspections.get(inspections.size() - 1).getAsJsonObject();
        assertEquals("A0002", stored.get("assetNumber").getAsString());
        assertFalse(stored.get("display").getAsBoolean());
        assertTrue(stored.get("normalOperation").getAsBoolean());
        assertEquals("12", stored.get("skuNumber").getAsString());
        assertEquals(30.27, stored.get("latitude").getAsDouble(), 0.02);

        inspectionTab(home).findViewById(R.id.et_search).requestFocus();
        PollingSearchActivity records = next(home, PollingSearchActivity.class);
        RecyclerView list = records.findViewById(R.id.rv_message);
        waitUntil(() -> list.getAdapter().getItemCount() > 1);
        row(list, 0).performClick();
        PollingFreezerDetailActivity detail = next(records, PollingFreezerDetailActivity.class);
        waitUntil(() -> "A0002".equals(value(detail, R.id.mit_asset_number)));
        assertEquals("12", value(detail, R.id.skuItem));
        assertEquals(stored.get("inspectionAddress").getAsString(), value(detail, R.id.mit_address));
        assertEquals(AppConfig.photoUrl + stored.get("shopImages").getAsString(),
                ((ItemPhotoView) detail.findViewById(R.id.photo_view_door)).getPhoto().get(0).getPhotoPath());
    }

    /** The scan result of the typed asset number, from the Inspection tab's menu › manual entry. */
    private static ScanResultMsgActivity scanned(HomeActivity home, String assetNumber) throws Exception {
        View tab = inspectionTab(home);
        tab.findViewById(R.id.iv_show).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tab.findViewById(R.id.iv_manual).performClick();
        ManualActivity manual = next(home, ManualActivity.class);
        ((EditText) manual.findViewById(R.id.et_assets_number)).setText(assetNumber);
        manual.findViewById(R.id.tv_search).performClick();
        return next(manual, ScanResultMsgActivity.class);
    }

    /** Taps the item and picks the option at the position in the list screen it opens. */
    private static void choose(Activity form, int item, int position) throws Exception {
        form.findViewById(item).performClick();
        CheckScanResultPositionActivity picker = next(form, CheckScanResultPositionActivity.class);
        row(picker.findViewById(R.id.rv_message), position).performClick();
        handBack(form, picker);
    }

    /** Hands the screen's result to the one that started it. */
    private static void handBack(Activity form, Activity screen) {
        shadowOf(form).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static View inspectionTab(HomeActivity home) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PollingFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no Inspection tab");
    }

    private static String value(Activity screen, int id) {
        return ((MessageTextItem) screen.findViewById(id)).getValue();
    }
}

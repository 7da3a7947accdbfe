/*
 * Walks the inspection and scan-result screens under Robolectric. Each test logs in through
 * TestServer and opens a freezer's scan result by typing its asset number. It then fills or checks
 * forms and compares what the server's state stored with what the screens show on reading it back.
 * Screens are reached in order with next(), and a finished screen's result goes back to its caller
 * through handBack(), so steps must follow the app's chain of screens. Helpers build the scan
 * result, the inspection form, the outlet list and a mostly filled new-outlet form for each test
 * to complete or leave incomplete.
 */
package com.pelralia.coldchain.hiron.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.TestServer;
import com.pelralia.coldchain.hiron.app.AppConfig;
import com.pelralia.coldchain.hiron.ui.activity.common.HomeActivity;
import com.pelralia.coldchain.hiron.ui.activity.polling.PollingFreezerDetailActivity;
import com.pelralia.coldchain.hiron.ui.activity.polling.PollingSearchActivity;
import com.pelralia.coldchain.hiron.ui.activity.scan.ChooseClientInfoActivity;
import com.pelralia.coldchain.hiron.ui.activity.scan.ConvenienceStoreListActivity;
import com.pelralia.coldchain.hiron.ui.activity.scan.EditClientInfoActivity;
import com.pelralia.coldchain.hiron.ui.activity.scan.EditOutletsInfoActivity;
import com.pelralia.coldchain.hiron.ui.activity.scan.ManualActivity;
import com.pelralia.coldchain.hiron.ui.activity.scan.OutletsListActivity;
import com.pelralia.coldchain.hiron.ui.activity.scan.ScanResultMsgActivity;
import com.pelralia.coldchain.hiron.ui.activity.scan.ScanResultMsgNextActivity;
import com.pelralia.coldchain.hiron.ui.activity.scan.channelchoose.ChannelChooseActivity;
import com.pelralia.coldchain.hiron.widget.CheckboxItem;
import com.pelralia.coldchain.hiron.widget.ItemPhotoView;
import com.pelralia.coldchain.hiron.widget.MessageEditTextItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.pelralia.coldchain.hiron.TestServer.choose;
import static com.pelralia.coldchain.hiron.TestServer.handBack;
import static com.pelralia.coldchain.hiron.TestServer.next;
import static com.pelralia.coldchain.hiron.TestServer.row;
import static com.pelralia.coldchain.hiron.TestServer.value;
import static com.pelralia.coldchain.hiron.TestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From a freezer's scan result, each from the launcher against the server stand-in:
 * an inspection with its photos and position, the freezer's client and its outlet; then the rules
 * they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class InspectionSubmitTest {

    /**
     * The confirm button's id is taken from the R class of the ylytn package, not the app's own R.
     */
    private static final int CONFIRM = com.pelralia.coldchain.hiron.ylytn.R.id.tv_confirm;

    @Rule
    public TestServer testServer = new TestServer();

    @Test
    @Config(qualifiers = "zh")
    public void anInspectionWithPhotosAndPositionIsStoredAndShown() throws Exception {
        HomeActivity home = TestServer.logIn(6);
        ScanResultMsgNextActivity form = form(scanned(home, "A0002"));
        // Sets the position and the address the form shows; the stored inspection carries them as
        // inspectionAddress and latitude.
        TestServer.standAt(form, 30.2592, 120.1303, "11 Wensan Road, Xihu, Hangzhou");
        ((CheckboxItem) form.findViewById(R.id.displayItem)).setChecked(false);
        // Picks option index 1 of the purity chooser.
        choose(form, R.id.displayPurityItem, 1);
        ((MessageEditTextItem) form.findViewById(R.id.skuItem)).getEditText().setText("12");
        // Both photo views get a photo before confirm is checked.
        TestServer.pickPhoto(form, form.findViewById(R.id.photo_view));
        TestServer.pickPhoto(form, form.findViewById(R.id.photo_view_client_door));
        assertTrue(form.findViewById(CONFIRM).isEnabled());
        form.findViewById(CONFIRM).performClick();
        // The form finishes after submitting, so the state below is read only after that.
        waitUntil(form::isFinishing);

        JsonArray inspections = testServer.server.state().getAsJsonArray("inspections");
        // The new record is the last one in the array.
        JsonObject stored = inspections.get(inspections.size() - 1).getAsJsonObject();
        assertEquals("A0002", stored.get("assetNumber").getAsString());
        assertFalse(stored.get("display").getAsBoolean());
        assertTrue(stored.get("normalOperation").getAsBoolean());
        assertEquals("12", stored.get("skuNumber").getAsString());
        assertEquals("11 Wensan Road, Xihu, Hangzhou", stored.get("inspectionAddress").getAsString());
        assertEquals(30.2592, stored.get("latitude").getAsDouble(), 0);

        TestServer.inspectionTab(home).findViewById(R.id.et_search).requestFocus();
        PollingSearchActivity records = next(home, PollingSearchActivity.class);
        RecyclerView list = records.findViewById(R.id.rv_message);
        // More than one row means the list has come, and its first row is expected to be the
        // inspection just stored.
        waitUntil(() -> list.getAdapter().getItemCount() > 1);
        row(list, 0).performClick();
        PollingFreezerDetailActivity detail = next(records, PollingFreezerDetailActivity.class);
        waitUntil(() -> "A0002".equals(value(detail, R.id.mit_asset_number)));
        assertEquals("12", value(detail, R.id.skuItem));
        assertEquals(stored.get("inspectionAddress").getAsString(), value(detail, R.id.mit_address));
        // The door photo on the record's detail is the stored shopImages name joined to
        // AppConfig.photoUrl.
        assertEquals(AppConfig.photoUrl + stored.get("shopImages").getAsString(),
                ((ItemPhotoView) detail.findViewById(R.id.photo_view_door)).getPhoto().get(0).getPhotoPath());
    }

    @Test
    public void theFreezersClientIsChangedAndReadBack() throws Exception {
        HomeActivity home = TestServer.logIn(6);
        ScanResultMsgActivity scanned = scanned(home, "A0002");
        scanned.findViewById(R.id.mit_client_name).performClick();
        // The scan result's client row opens the edit screen, and the edit screen's own client row
        // opens the chooser, which lists four clients.
        EditClientInfoActivity edit = next(scanned, EditClientInfoActivity.class);
        edit.findViewById(R.id.mit_client_name).performClick();
        ChooseClientInfoActivity clients = next(edit, ChooseClientInfoActivity.class);
        RecyclerView list = clients.findViewById(R.id.rv_message);
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
        // Row 2 is picked; handBack then delivers the chooser's result to the edit screen.
        row(list, 2).performClick();
        handBack(edit, clients);
        assertEquals("Lakeside Store", value(edit, R.id.mit_client_name));
        edit.findViewById(R.id.tv_complete).performClick();
        handBack(scanned, edit);
        assertEquals("Lakeside Store", value(scanned, R.id.mit_client_name));
        // A fresh scan of A0002 reads the client back from the server, so the change was stored
        // and not only shown.
        assertEquals("Lakeside Store", value(scanned(home, "A0002"), R.id.mit_client_name));
    }

    @Test
    public void aNewOutletIsStoredWithItsPickersAndBoundToTheFreezer() throws Exception {
        HomeActivity home = TestServer.logIn(6);
        ScanResultMsgActivity scanned = scanned(home, "A0002");
        OutletsListActivity outlets = outlets(scanned);
        EditOutletsInfoActivity form = newOutlet(outlets, "Riverside Kiosk");
        // The first first-level channel's first second level is the one asserted here.
        pickChannel(form);
        assertEquals("Supermarket", value(form, R.id.second_level_channel));
        ((MessageEditTextItem) form.findViewById(R.id.convenience_store)).getEditText().performClick();
        ConvenienceStoreListActivity stores = next(form, ConvenienceStoreListActivity.class);
        RecyclerView storeList = stores.findViewById(R.id.rv_message);
        // The store list shows ten stores, and row 1 is picked.
        waitUntil(() -> storeList.getAdapter().getItemCount() == 10);
        row(storeList, 1).performClick();
        handBack(form, stores);
        form.findViewById(R.id.tv_save).performClick();
        // Each handBack returns a finished screen's result to its caller in order: form to list,
        // then list to scan result.
        handBack(outlets, form);
        handBack(scanned, outlets);
        waitUntil(() -> "Riverside Kiosk".equals(value(scanned, R.id.mit_outlets_name)));

        JsonArray stored = testServer.server.state().getAsJsonArray("outlets");
        JsonObject outlet = stored.get(stored.size() - 1).getAsJsonObject();
        assertEquals("Lakeside Store #3", outlet.get("convenienceStore").getAsString());
        // CH1 is the first-level channel picked above, East comes from the area picker, and the
        // client is A0002's own.
        assertEquals("CH1", outlet.get("firstChannelInformationId").getAsString());
        assertEquals("East", outlet.get("actualProvince").getAsString());
        assertEquals("Sunrise Mart", outlet.get("clientName").getAsString());
        assertEquals("Riverside Kiosk", value(scanned(home, "A0002"), R.id.mit_outlets_name));
    }

    @Test
    @Config(qualifiers = "zh")
    public void anInspectionNeedsAnAddressAPhotoOfEachKindAndSkuAndPurityWhileTheFreezerWorks() throws Exception {
        ScanResultMsgNextActivity form = form(scanned(TestServer.logIn(6), "A0002"));
        View confirm = form.findViewById(CONFIRM);
        // Photos come first, so only the other conditions decide the button: with the freezer
        // marked not working, just the address is missing.
        TestServer.pickPhoto(form, form.findViewById(R.id.photo_view));
        TestServer.pickPhoto(form, form.findViewById(R.id.photo_view_client_door));
        ((CheckboxItem) form.findViewById(R.id.workOkItem)).setChecked(false);
        assertFalse(confirm.isEnabled());
        TestServer.standAt(form, 30.2592, 120.1303, "11 Wensan Road, Xihu, Hangzhou");
        // With the address set and the freezer not working, confirm is enabled without sku or
        // purity.
        assertTrue(confirm.isEnabled());
        ((CheckboxItem) form.findViewById(R.id.workOkItem)).setChecked(true);
        // Marking the freezer working makes sku and purity required again, and both are still
        // empty.
        assertFalse(confirm.isEnabled());
        ((CheckboxItem) form.findViewById(R.id.workOkItem)).setChecked(false);
        // Submitting with the freezer not working stores normalOperation false.
        confirm.performClick();
        waitUntil(form::isFinishing);
        JsonArray inspections = testServer.server.state().getAsJsonArray("inspections");
        assertFalse(inspections.get(inspections.size() - 1).getAsJsonObject().get("normalOperation").getAsBoolean());
    }

    @Test
    public void aFreezerOutsideTheUsersAreaKeepsItsClientAndOutlet() throws Exception {
        // A0004 lies outside the user's area, so its client and outlet rows open nothing.
        ScanResultMsgActivity scanned = scanned(TestServer.logIn(6), "A0004");
        scanned.findViewById(R.id.mit_client_name).performClick();
        scanned.findViewById(R.id.mit_outlets_name).performClick();
        Intent started;
        // Intents without a component are skipped; any explicit activity start would fail the null
        // check.
        do {
            started = shadowOf(scanned).getNextStartedActivity();
        } while (started != null && started.getComponent() == null);
        assertNull(started);
    }

    @Test
    public void anOutletIsSavedOnlyWithAChannelAValidPhoneAndANameNoOutletHas() throws Exception {
        OutletsListActivity outlets = outlets(scanned(TestServer.logIn(6), "A0002"));
        EditOutletsInfoActivity form = newOutlet(outlets, "Sunrise Mart #2");
        View save = form.findViewById(R.id.tv_save);
        // Save stays disabled until a channel is picked, though every other field is filled.
        assertFalse(save.isEnabled());
        pickChannel(form);
        assertTrue(save.isEnabled());
        ((MessageEditTextItem) form.findViewById(R.id.outlets_phone)).setValue("0571-8800");
        save.performClick();
        assertEquals(form.getString(R.string.input_right_phone), ShadowToast.getTextOfLatestToast());
        ((MessageEditTextItem) form.findViewById(R.id.outlets_phone)).setValue("13900000021");
        // The name matches an existing outlet, so the save ends in the manage_code_28 dialog; the
        // form stays open and the outlet count stays at 20.
        save.performClick();
        waitUntil(() -> form.getString(R.string.manage_code_28).equals(TestServer.dialogTitle()));
        assertFalse(form.isFinishing());
        assertEquals(20, testServer.server.state().getAsJsonArray("outlets").size());
    }

    /** The scan result of the typed asset number, from the Inspection tab's menu › manual entry. */
    private static ScanResultMsgActivity scanned(HomeActivity home, String assetNumber) throws Exception {
        View tab = TestServer.inspectionTab(home);
        // iv_show opens the tab's menu; the main looper then runs for a second so the menu has
        // come up before iv_manual is clicked.
        tab.findViewById(R.id.iv_show).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tab.findViewById(R.id.iv_manual).performClick();
        ManualActivity manual = next(home, ManualActivity.class);
        ((EditText) manual.findViewById(R.id.et_assets_number)).setText(assetNumber);
        manual.findViewById(R.id.tv_search).performClick();
        // The manual search opens the scan result for the typed number.
        return next(manual, ScanResultMsgActivity.class);
    }

    /** The inspection form, from the scan result's next. */
    private static ScanResultMsgNextActivity form(ScanResultMsgActivity scanned) throws Exception {
        // CONFIRM on the scan result leads to the inspection form.
        scanned.findViewById(CONFIRM).performClick();
        return next(scanned, ScanResultMsgNextActivity.class);
    }

    /** The outlet list of the scan result's outlet row, once it shows every outlet. */
    private static OutletsListActivity outlets(ScanResultMsgActivity scanned) throws Exception {
        scanned.findViewById(R.id.mit_outlets_name).performClick();
        OutletsListActivity outlets = next(scanned, OutletsListActivity.class);
        RecyclerView list = outlets.findViewById(R.id.rv_message);
        // Returned only once all 20 outlets are listed, so later counts compare against a full
        // list.
        waitUntil(() -> list.getAdapter().getItemCount() == 20);
        return outlets;
    }

    /** The outlet list's add form, filled but for the channel and the convenience store. */
    private static EditOutletsInfoActivity newOutlet(OutletsListActivity outlets, String name) throws Exception {
        outlets.findViewById(R.id.tv_add_outlets).performClick();
        EditOutletsInfoActivity form = next(outlets, EditOutletsInfoActivity.class);
        ((MessageEditTextItem) form.findViewById(R.id.outlets_name)).setValue(name);
        ((MessageEditTextItem) form.findViewById(R.id.outlets_phone)).setValue("13900000021");
        ((MessageEditTextItem) form.findViewById(R.id.outlets_address)).setValue("21 Riverside Road");
        ((MessageEditTextItem) form.findViewById(R.id.outlets_contract_person)).setValue("Qian Hui");
        ((MessageEditTextItem) form.findViewById(R.id.outlets_number)).setValue("N-21");
        // Each of these choosers takes its first option.
        for (int item : new int[]{R.id.deviceLocalItem, R.id.outletsDistributionItem, R.id.outletsLevelItem, R.id.outletsNeedPayItem}) {
            choose(form, item, 0);
        }
        // the area picker, its first wheel on the second region (East)
        TestServer.pickArea(form.findViewById(R.id.mtiArea), 0, 1);
        return form;
    }

    /** The form's channel picker, its first first-level channel's first second level. */
    private static void pickChannel(EditOutletsInfoActivity form) throws Exception {
        form.findViewById(R.id.first_level_channel).performClick();
        ChannelChooseActivity channels = next(form, ChannelChooseActivity.class);
        // Row 0 of the second-level list is picked, and handBack gives the choice to the form.
        row(channels.findViewById(R.id.secondRv), 0).performClick();
        handBack(form, channels);
    }

}

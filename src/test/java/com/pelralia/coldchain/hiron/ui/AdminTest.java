/*
 * Drives account administration through real clicks: a user logs in with TestServer.logIn, opens
 * Mine and account manage, and each step waits for the next activity with next and for
 * asynchronous loads with waitUntil. Form rows open sub-screens for text, role, login type and
 * data permission, whose results reach the form through handBack. Saves are checked against the
 * users array in the rule's server state. The helpers rely on list screens sharing the rv_message
 * RecyclerView and on the row menu being the latest popup window, so they work on both the account
 * list and the search result screen.
 */
package com.pelralia.coldchain.hiron.ui;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.TestServer;
import com.pelralia.coldchain.hiron.storage.UserPreferences;
import com.pelralia.coldchain.hiron.ui.activity.account.LoginActivity;
import com.pelralia.coldchain.hiron.ui.activity.admin.AdminDataPermissionActivity;
import com.pelralia.coldchain.hiron.ui.activity.admin.AdminListActivity;
import com.pelralia.coldchain.hiron.ui.activity.admin.AdminLoginTypeActivity;
import com.pelralia.coldchain.hiron.ui.activity.admin.AdminRoleActivity;
import com.pelralia.coldchain.hiron.ui.activity.admin.EditAdminActivity;
import com.pelralia.coldchain.hiron.ui.activity.admin.EditAdminInfoActivity;
import com.pelralia.coldchain.hiron.ui.activity.admin.EditAdminRemarkActivity;
import com.pelralia.coldchain.hiron.ui.activity.admin.SearchAdminActivity;
import com.pelralia.coldchain.hiron.ui.activity.admin.SearchAdminResultActivity;
import com.pelralia.coldchain.hiron.ui.activity.aftersale.record.AfterSaleRecordActivity;
import com.pelralia.coldchain.hiron.ui.activity.common.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static com.pelralia.coldchain.hiron.TestServer.dialogTitle;
import static com.pelralia.coldchain.hiron.TestServer.handBack;
import static com.pelralia.coldchain.hiron.TestServer.next;
import static com.pelralia.coldchain.hiron.TestServer.texts;
import static com.pelralia.coldchain.hiron.TestServer.value;
import static com.pelralia.coldchain.hiron.TestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Account administration from Mine › account manage, and the Mine rows' role
 * gates, from the launcher against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AdminTest {

    @Rule
    public TestServer testServer = new TestServer();

    /**
     * ROLES and MINE_TABS are parallel: index i logs in as ROLES[i] and clicks MINE_TABS[i], so
     * role 5 at index 2 uses tv_mine5 and role 7 uses tv_mine57; reordering one array without the
     * other pairs a role with the wrong tab.
     */
    private static final int[] ROLES = {2, 3, 5, 6, 7, 8, 9};
    private static final int[] MINE_TABS = {R.id.tv_mine, R.id.tv_mine2, R.id.tv_mine5, R.id.tv_mine3, R.id.tv_mine57, R.id.tv_mine8, R.id.tv_mine9};

    /** Opens Mine › account manage on the home screen of user8, whose login grants add-account. */
    private static AdminListActivity adminList(HomeActivity home) throws Exception {
        // tv_mine8 is the Mine tab of role 8's home screen, so every caller must be logged in as
        // 8.
        home.findViewById(R.id.tv_mine8).performClick();
        home.findViewById(R.id.account_manage).performClick();
        AdminListActivity list = next(home, AdminListActivity.class);
        // The list loads asynchronously; waiting until it is non-empty makes later index lookups
        // read server data rather than an empty adapter.
        waitUntil(() -> !names(list).isEmpty());
        return list;
    }

    private static List<String> names(Activity screen) {
        // Reads each row's itv_account_info text in list order, so the position of a name is also
        // its row position.
        return texts(screen.findViewById(R.id.rv_message), R.id.itv_account_info);
    }

    /** Picks the entry of the menu (0 edit, 1 delete, 2 reset password) of the account's row. */
    private static void menu(Activity screen, String username, int entry) throws Exception {
        RecyclerView list = screen.findViewById(R.id.rv_message);
        // The row is located by the account's position in names, so the account must already be
        // shown on this screen.
        TestServer.row(list, names(screen).indexOf(username)).findViewById(R.id.iv_more).performClick();
        // The menu is taken as the application's latest popup window, so it must be the one that
        // iv_more just opened.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView entries = menu.findViewById(R.id.popup_view_listView);
        // The item click is sent with a null view, and entry is used as both the position and the
        // id.
        entries.performItemClick(null, entry, entry);
    }

    /** Taps the form's row and returns the sub-screen it opens. */
    private static <T extends Activity> T open(Activity form, int row, Class<T> screen) throws Exception {
        form.findViewById(row).performClick();
        return next(form, screen);
    }

    /** Types the text on the form row's edit screen and saves it. */
    private static void enter(Activity form, int row, String text) throws Exception {
        // The remark row has its own edit screen with et_remark; every other text row shares
        // EditAdminInfoActivity and et_value.
        Class<? extends Activity> type = row == R.id.admin_remark ? EditAdminRemarkActivity.class : EditAdminInfoActivity.class;
        Activity screen = open(form, row, type);
        ((EditText) screen.findViewById(row == R.id.admin_remark ? R.id.et_remark : R.id.et_value)).setText(text);
        // tv_right from the ylytn resources is the save action in the edit screen's title bar.
        screen.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_right).performClick();
        // handBack returns the edit screen's result to the form, so the form shows the new value
        // before the next step.
        handBack(form, screen);
    }

    /** Chooses the entry at the position on the form row's list screen. */
    private static void choose(Activity form, int row, Class<? extends Activity> screenClass, int position) throws Exception {
        Activity screen = open(form, row, screenClass);
        RecyclerView list = screen.findViewById(R.id.rv_message);
        // Rows bind asynchronously, so for position 2 it waits until at least three children exist
        // before clicking.
        waitUntil(() -> list.getChildCount() > position);
        list.getChildAt(position).performClick();
        handBack(form, screen);
    }

    /** The row's text for the label and value, as the list shows it. */
    private static String labelled(Activity screen, int label, String value) {
        // Builds the label string, the colon string and the value, in that order, to match the row
        // text exactly.
        return screen.getString(label) + screen.getString(R.string.colon) + value;
    }

    private JsonObject account(String username) {
        // Rescans the live users array on every call, so it sees accounts added or removed during
        // the test, and it returns null when the name is absent.
        for (int i = 0; i < testServer.server.state().getAsJsonArray("users").size(); i++) {
            JsonObject user = testServer.server.state().getAsJsonArray("users").get(i).getAsJsonObject();
            if (user.get("username").getAsString().equals(username)) {
                return user;
            }
        }
        return null;
    }

    @Test
    public void accountsAreListedAndSearched() throws Exception {
        AdminListActivity list = adminList(TestServer.logIn(8));
        assertEquals(Arrays.asList("user2", "user3", "user5", "user6", "user7", "user8", "user9"), names(list));
        // Index 3 of the listed names is user6, so this checks user6's role and area rows.
        assertEquals(labelled(list, R.string.account_role, "业务人员"), texts(list.findViewById(R.id.rv_message), R.id.itv_role).get(3));
        assertEquals(labelled(list, R.string.account_area_auth, "East-Zhejiang-Hangzhou"), texts(list.findViewById(R.id.rv_message), R.id.itv_area_auth).get(3));

        // Focusing the search field opens SearchAdminActivity; the text is typed on that screen,
        // not on the list.
        list.findViewById(R.id.et_search).requestFocus();
        SearchAdminActivity search = next(list, SearchAdminActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("Wang");
        search.findViewById(R.id.tv_search).performClick();
        SearchAdminResultActivity result = next(search, SearchAdminResultActivity.class);
        // Only user3's data matches "Wang", so the result screen must list exactly that account.
        waitUntil(() -> names(result).equals(Arrays.asList("user3")));
    }

    @Test
    public void anAddedAccountIsStoredAndEditedWithItsSubScreens() throws Exception {
        HomeActivity home = TestServer.logIn(8);
        AdminListActivity list = adminList(home);
        // tv_right on the list screen opens an empty EditAdminActivity for a new account.
        list.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_right).performClick();
        EditAdminActivity form = next(list, EditAdminActivity.class);
        // The new form is filled asynchronously from the logged-in user's area and role, so it
        // waits for the area before asserting the role.
        waitUntil(() -> "East-Zhejiang-Hangzhou".equals(value(form, R.id.admin_area_role)));
        assertEquals("业务人员", value(form, R.id.admin_role));

        enter(form, R.id.admin_name, "clerk1");
        enter(form, R.id.admin_real_name, "Gao Yan");
        enter(form, R.id.admin_phone, "13800138011");
        enter(form, R.id.admin_remark, "Night shift");
        // Narrowing the area to "East-Zhejiang" clears the role and leaves the role row clickable,
        // so a role must be chosen again.
        TestServer.pickArea(form.findViewById(R.id.admin_area_role), 2, 0);
        assertEquals("East-Zhejiang", value(form, R.id.admin_area_role));
        assertEquals("", value(form, R.id.admin_role));
        assertTrue(form.findViewById(R.id.admin_role).isClickable());
        // Role position 2 is stored as roleType 5, login type position 2 as loginType 3, and data
        // permission position 1 as dataPermission 3, as the assertions on the stored account show.
        choose(form, R.id.admin_role, AdminRoleActivity.class, 2);
        choose(form, R.id.admin_login_type, AdminLoginTypeActivity.class, 2);
        choose(form, R.id.admin_data_permission, AdminDataPermissionActivity.class, 1);
        assertEquals("区域经理", value(form, R.id.admin_role));
        form.findViewById(R.id.tv_save).performClick();
        // The form finishes only after the save completes, so the server state is read only once
        // it has closed.
        waitUntil(form::isFinishing);
        JsonObject added = account("clerk1");
        assertEquals("Gao Yan", added.get("realName").getAsString());
        assertEquals(5, added.get("roleType").getAsInt());
        assertEquals(3, added.get("loginType").getAsInt());
        assertEquals(3, added.get("dataPermission").getAsInt());
        assertEquals("Night shift", added.get("remark").getAsString());

        // Reopening the list reloads it from the server, so the new account appears in it.
        AdminListActivity again = adminList(home);
        menu(again, "clerk1", 0);
        EditAdminActivity edit = next(again, EditAdminActivity.class);
        waitUntil(() -> "clerk1".equals(value(edit, R.id.admin_name)));
        assertEquals("13800138011", value(edit, R.id.admin_phone));
        assertEquals("East-Zhejiang", value(edit, R.id.admin_area_role));
        // The shown login type is entry 2 of admin_login_type_state, the same position chosen when
        // the account was added.
        assertEquals(edit.getResources().getStringArray(R.array.admin_login_type_state)[2], value(edit, R.id.admin_login_type));
        // Choosing the Hangzhou area again gives back the role value shown before, and the list
        // rows at the end confirm that both values were saved.
        TestServer.pickArea(edit.findViewById(R.id.admin_area_role), 2, 1);
        assertEquals("业务人员", value(edit, R.id.admin_role));
        edit.findViewById(R.id.tv_save).performClick();
        waitUntil(edit::isFinishing);

        AdminListActivity last = adminList(home);
        int row = names(last).indexOf("clerk1");
        assertEquals(labelled(last, R.string.account_role, "业务人员"), texts(last.findViewById(R.id.rv_message), R.id.itv_role).get(row));
        assertEquals(labelled(last, R.string.account_area_auth, "East-Zhejiang-Hangzhou"), texts(last.findViewById(R.id.rv_message), R.id.itv_area_auth).get(row));
    }

    @Test
    public void accountsAreDeletedAndTheirPasswordsReset() throws Exception {
        for (String username : new String[]{"clerk2", "clerk3"}) {
            // deepCopy keeps user6 unchanged while each copy gets its own username.
            JsonObject user = account("user6").deepCopy();
            user.addProperty("username", username);
            testServer.server.state().getAsJsonArray("users").add(user);
        }
        HomeActivity home = TestServer.logIn(8);
        AdminListActivity list = adminList(home);
        // Menu entry 2 resets clerk2's password, and the confirm button in the latest dialog sends
        // the request.
        menu(list, "clerk2", 2);
        ShadowDialog.getLatestDialog().findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_confirm).performClick();
        waitUntil(() -> list.getString(R.string.admin_dialog_reset_password_success_title).equals(dialogTitle()));

        list.findViewById(R.id.et_search).requestFocus();
        SearchAdminActivity search = next(list, SearchAdminActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("clerk");
        search.findViewById(R.id.tv_search).performClick();
        SearchAdminResultActivity result = next(search, SearchAdminResultActivity.class);
        // Both copies match "clerk", so the wait ends once both rows are shown.
        waitUntil(() -> names(result).size() == 2);
        // Menu entry 1 deletes clerk3 from the search result screen, which must then show only
        // clerk2 while the account disappears from the server state.
        menu(result, "clerk3", 1);
        ShadowDialog.getLatestDialog().findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_confirm).performClick();
        waitUntil(() -> names(result).equals(Arrays.asList("clerk2")));
        assertNull(account("clerk3"));

        // Reaching HomeActivity with password 123456 is what checks the reset done on clerk2.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText("clerk2");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.tv_login).performClick();
        next(login, HomeActivity.class);
    }

    @Test
    public void theAccountFormHoldsBackTakenNamesBadPhonesAndMissingFields() throws Exception {
        AdminListActivity list = adminList(TestServer.logIn(8));
        list.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_right).performClick();
        EditAdminActivity form = next(list, EditAdminActivity.class);
        // Waits for the prefilled area before any sub-screen is opened.
        waitUntil(() -> !value(form, R.id.admin_area_role).isEmpty());

        EditAdminInfoActivity name = open(form, R.id.admin_name, EditAdminInfoActivity.class);
        ((EditText) name.findViewById(R.id.et_value)).setText("user3");
        name.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_right).performClick();
        // "user3" is already taken, so a dialog titled with the unique tip formatted with the name
        // label appears after an asynchronous check, and the edit screen stays open.
        waitUntil(() -> String.format(name.getString(R.string.admin_check_unique_tip), name.getString(R.string.admin_name)).equals(dialogTitle()));
        assertFalse(name.isFinishing());

        EditAdminInfoActivity phone = open(form, R.id.admin_phone, EditAdminInfoActivity.class);
        ((EditText) phone.findViewById(R.id.et_value)).setText("12");
        phone.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_right).performClick();
        // The phone format check shows its dialog at once, so no wait is needed before asserting
        // its title.
        assertEquals(phone.getString(R.string.admin_dialog_correct_format_title), dialogTitle());
        assertFalse(phone.isFinishing());

        View save = form.findViewById(R.id.tv_save);
        // Save stays disabled until both the name and the real name are entered; phone, remark and
        // other rows are not needed for it.
        assertFalse(save.isEnabled());
        enter(form, R.id.admin_name, "clerk1");
        assertFalse(save.isEnabled());
        enter(form, R.id.admin_real_name, "Gao Yan");
        assertTrue(save.isEnabled());
    }

    @Test
    public void mineRowsFollowTheLoginAndRole() throws Exception {
        // For each role, account manage must show only for role 8, the after-sale row must be
        // hidden for roles 8 and 9, and the records screen must show tv_right only for roles 3 and
        // 6.
        for (int i = 0; i < ROLES.length; i++) {
            HomeActivity home = TestServer.logIn(ROLES[i]);
            home.findViewById(MINE_TABS[i]).performClick();
            assertEquals("role " + ROLES[i], ROLES[i] == 8, home.findViewById(R.id.account_manage).getVisibility() == View.VISIBLE);
            View afterSale = home.findViewById(R.id.mit_after_sale);
            assertEquals("role " + ROLES[i], ROLES[i] != 8 && ROLES[i] != 9, afterSale.getVisibility() == View.VISIBLE);
            if (afterSale.getVisibility() == View.VISIBLE) {
                afterSale.performClick();
                AfterSaleRecordActivity records = next(home, AfterSaleRecordActivity.class);
                assertEquals("role " + ROLES[i], ROLES[i] == 3 || ROLES[i] == 6,
                        records.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_right).getVisibility() == View.VISIBLE);
            }
            // Clears the stored account so the next iteration's login starts without the previous
            // user's data.
            UserPreferences.getInstance().clearAccount();
        }
    }
}

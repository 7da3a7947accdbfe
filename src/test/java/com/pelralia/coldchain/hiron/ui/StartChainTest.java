/*
 * Tests the splash screen's routing, login, the home screen's recheck of a stored login, logout
 * from the Mine tab, and the update offer. Each run builds FlushActivity or LoginActivity and
 * follows screens with `next`. Stored login values go through the shared UserPreferences instance:
 * `storeLogin` writes them before launch, and asserts read `getUsernameMd5` afterwards. An empty
 * value there marks a login that was refused or cleared.
 */
package com.pelralia.coldchain.hiron.ui;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.TestServer;
import com.pelralia.coldchain.hiron.storage.UserPreferences;
import com.pelralia.coldchain.hiron.ui.activity.account.LoginActivity;
import com.pelralia.coldchain.hiron.ui.activity.common.FlushActivity;
import com.pelralia.coldchain.hiron.ui.activity.common.HomeActivity;
import com.pelralia.coldchain.hiron.util.CommonUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.pelralia.coldchain.hiron.TestServer.next;
import static com.pelralia.coldchain.hiron.TestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Splash, login, home, logout and the update offer, each from the launcher (FlushActivity) against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    @Rule
    public TestServer testServer = new TestServer();

    /**
     * This is the app's single preferences instance, so values written here are the ones the
     * launched screens read.
     */
    private final UserPreferences preferences = UserPreferences.getInstance();

    private static Activity launch() {
        // `setup()` runs the splash screen through create, start and resume, so its routing has
        // begun when this returns.
        return Robolectric.buildActivity(FlushActivity.class).setup().get();
    }

    /**
     * Stores a login as if one had happened earlier, so the splash screen opens home instead of
     * the login screen.
     */
    private void storeLogin(String username, String password, int roleType) {
        preferences.setUsername(username);
        preferences.setPassword(password);
        preferences.setRoleType(roleType);
    }

    private static void clickDialogButton(int id) {
        TestServer.shownDialog().findViewById(id).performClick();
    }

    /**
     * The method returns the same login screen so callers can chain `next` from it.
     */
    private static LoginActivity logIn(LoginActivity login, String username, String password) {
        ((EditText) login.findViewById(R.id.et_username)).setText(username);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
        return login;
    }

    @Test
    public void splashRoutesByStoredLogin() throws Exception {
        // With nothing stored, the splash screen opens the login screen.
        next(launch(), LoginActivity.class);

        storeLogin("user2", "pass2", 2);
        HomeActivity home = next(launch(), HomeActivity.class);
        // Right after home opens, `isLoggedIn` is false, because no wait has yet let the stored
        // login's recheck run.
        assertFalse(HomeActivity.isLoggedIn(home));
    }

    @Test
    public void logInOpensTheHomeOfTheUsersRole() throws Exception {
        LoginActivity login = next(launch(), LoginActivity.class);
        logIn(login, "", "pass2");
        // An empty username is refused at once with the admin_name_hint toast, before any request.
        assertEquals(login.getString(R.string.admin_name_hint), ShadowToast.getTextOfLatestToast());

        logIn(login, "user2", "wrong");
        // A wrong password is refused only after the server replies, so the test waits for
        // manage_code_14 and expects the MD5 to stay empty.
        waitUntil(() -> login.getString(R.string.manage_code_14).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", preferences.getUsernameMd5());

        // Each pair maps a role type to the tab host that role's home shows; users are named
        // "user" plus the role and have password "pass" plus the role.
        int[][] hosts = {{2, R.id.tabhost}, {3, R.id.tabhost2}, {6, R.id.tabhost3}, {8, R.id.tabhost4}};
        for (int[] host : hosts) {
            // A fresh login screen is built for each role, because the previous one has moved on
            // to home.
            LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
            HomeActivity home = next(logIn(screen, "user" + host[0], "pass" + host[0]), HomeActivity.class);
            assertEquals(host[0], preferences.getRoleType());
            // only the password's MD5 is kept, not the password itself
            assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("hiron", 0).getAll().containsValue("pass" + host[0]));
            assertEquals(View.VISIBLE, home.findViewById(host[1]).getVisibility());
            // For every role but 2, the first tab host must also be hidden, so only one host
            // shows.
            if (host[1] != R.id.tabhost) {
                assertEquals(View.GONE, home.findViewById(R.id.tabhost).getVisibility());
            }
        }
    }

    @Test
    public void homeRechecksTheStoredLogin() throws Exception {
        storeLogin("user6", "pass6", 6);
        HomeActivity home = next(launch(), HomeActivity.class);
        TestServer.settle();
        assertFalse(home.isFinishing());
        // After the recheck, `getUsernameMd5` holds the upper-case MD5 of the password.
        assertEquals(CommonUtils.md5("pass6").toUpperCase(), preferences.getUsernameMd5());

        // Changing user6's password in the server state makes the next launch's recheck fail
        // against the stored password.
        for (JsonElement user : testServer.server.state().getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("username").getAsString().equals("user6")) {
                user.getAsJsonObject().addProperty("password", "changed");
            }
        }
        home = next(launch(), HomeActivity.class);
        // The refusal dialog may show before its confirm button exists, so the wait covers both.
        waitUntil(() -> TestServer.shownDialog() != null && TestServer.shownDialog().findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_confirm) != null);
        clickDialogButton(com.pelralia.coldchain.hiron.ylytn.R.id.tv_confirm);
        next(home, LoginActivity.class);
        assertEquals("", preferences.getUsernameMd5());
    }

    @Test
    public void logOutFromTheMineTab() throws Exception {
        storeLogin("user2", "pass2", 2);
        HomeActivity home = next(launch(), HomeActivity.class);
        home.findViewById(R.id.tv_mine).performClick();
        home.findViewById(R.id.tv_login_out).performClick();
        clickDialogButton(com.pelralia.coldchain.hiron.ylytn.R.id.tv_confirm);
        next(home, LoginActivity.class);
        assertEquals("", preferences.getUsernameMd5());
        // Logging out sends the user to the login screen and also finishes home.
        assertTrue(home.isFinishing());
    }

    @Test
    public void homeOffersANewerVersion() throws Exception {
        // Raising androidVersionCode on the server's first version record makes home show the
        // mine_check_update_yes offer as a dialog title.
        testServer.server.state().getAsJsonArray("versions").get(0).getAsJsonObject().addProperty("androidVersionCode", "2");
        storeLogin("user2", "pass2", 2);
        next(launch(), HomeActivity.class);
        String offer = RuntimeEnvironment.getApplication().getString(R.string.mine_check_update_yes);
        waitUntil(() -> offer.equals(TestServer.dialogTitle()));
    }
}

/*
 * Drives the request path the screens use: login builds the map with MyRequest, MD5-hashes and
 * upper-cases the password, creates AccountService through RetrofitUtil and blocks on the first
 * emission. The asserted values are whatever the rule's server state holds, and some tests edit
 * that JSON before calling. A refused request reaches the caller as an ApiException whose message
 * has already passed through MyApp.translate.
 */
package com.pelralia.coldchain.hiron.net.http;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.TestServer;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.User;
import com.pelralia.coldchain.hiron.data.bean.VersionItem;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.AccountService;
import com.pelralia.coldchain.hiron.net.http.service.MineService;
import com.pelralia.coldchain.hiron.util.CommonUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * The net layer as the screens call it: MyRequest's maps, RetrofitUtil, the services and the app's
 * Gson converter, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountServiceTest {

    @Rule
    public TestServer testServer = new TestServer();

    private HttpResult<User> login(String username, String password) {
        // blockingFirst makes the call synchronous, so a failed response is rethrown on the test
        // thread instead of going to a subscriber.
        return RetrofitUtil.createService(AccountService.class)
                .login(MyRequest.login(username, CommonUtils.md5(password).toUpperCase(), "1"))
                .blockingFirst();
    }

    /**
     * Passes only when login throws ApiException with the translated server text as its message;
     * fail's AssertionError is not an ApiException, so the catch never swallows it.
     */
    private void assertRefused(String username, String password, String serverText) {
        try {
            login(username, password);
            fail("login accepted");
        } catch (ApiException e) {
            assertEquals(MyApp.getInstance().translate(serverText), e.getMessage());
        }
    }

    @Test
    public void loginReturnsTheUserAndRoleTheServerHolds() {
        User user = login("user6", "pass6").getData();
        assertEquals(6, user.getRoleType());
        assertEquals("Liu Yang", user.getRealName());
        assertEquals("North Dairy Co.", user.getCompany());
    }

    @Test
    public void wrongPasswordAndUnknownUserEndInTranslatedApiExceptions() {
        // The first case has a known user with the wrong password, the second an unknown user with
        // a valid password, so each server message is reached separately.
        assertRefused("user6", "pass5", "密码错误");
        assertRefused("nobody", "pass6", "用户名不存在");
        // the presenters compare this text to send the user back to the login screen
        assertEquals(MyApp.getInstance().getString(R.string.password_error), MyApp.getInstance().translate("密码错误"));
    }

    @Test
    public void updateCheckReturnsTheServersVersions() {
        // The version code is set in the server state before the request, so the asserted "7" must
        // pass through the converter into VersionItem as a string.
        testServer.server.state().getAsJsonArray("versions").get(0).getAsJsonObject().addProperty("androidVersionCode", "7");
        List<VersionItem> versions = RetrofitUtil.createService(MineService.class).checkUpdate().blockingFirst().getData();
        assertEquals(1, versions.size());
        assertEquals("7", versions.get(0).getAndroidVersionCode());
    }
}

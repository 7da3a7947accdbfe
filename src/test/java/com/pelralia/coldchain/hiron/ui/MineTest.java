/*
 * Exercises the Mine tab's password change, feedback, suggestion and message screens end to end
 * under Robolectric, each reached through fromMine after a fresh login as user2. Input goes in
 * through the type and typePassword helpers. Results are checked in the views, in the dialog title
 * that TestServer reports, or in the server's stored JSON arrays read through stored. Each test
 * gets its own TestServer through the rule, so feedbacks and suggestions start empty and every
 * check that follows a submission looks at index 0.
 */
package com.pelralia.coldchain.hiron.ui;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.TestServer;
import com.pelralia.coldchain.hiron.storage.UserPreferences;
import com.pelralia.coldchain.hiron.ui.activity.account.LoginActivity;
import com.pelralia.coldchain.hiron.ui.activity.common.HomeActivity;
import com.pelralia.coldchain.hiron.ui.activity.mine.FeedBackActivity;
import com.pelralia.coldchain.hiron.ui.activity.mine.IdeaActivity;
import com.pelralia.coldchain.hiron.ui.activity.mine.MessageActivity;
import com.pelralia.coldchain.hiron.ui.activity.mine.MessageDetailActivity;
import com.pelralia.coldchain.hiron.ui.activity.mine.UpdatePasswordActivity;
import com.pelralia.coldchain.hiron.util.CommonUtils;
import com.pelralia.coldchain.hiron.widget.ItemPhotoView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


import static com.pelralia.coldchain.hiron.TestServer.dialogTitle;
import static com.pelralia.coldchain.hiron.TestServer.next;
import static com.pelralia.coldchain.hiron.TestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Mine tab's password, feedback, suggestion and message screens, from the
 * launcher against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @Rule
    public TestServer testServer = new TestServer();

    /** Logs in as user2, opens the Mine tab, taps the row and returns the screen it starts. */
    private static <T extends Activity> T fromMine(int row, Class<T> screen) throws Exception {
        HomeActivity home = TestServer.logIn(2);
        home.findViewById(R.id.tv_mine).performClick();
        home.findViewById(row).performClick();
        return next(home, screen);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Password fields are compound items. The text goes into the et_pwd inside the item, not into
     * the item itself.
     */
    private static void typePassword(Activity screen, int item, String text) {
        ((EditText) screen.findViewById(item).findViewById(R.id.et_pwd)).setText(text);
    }

    /**
     * Reads the server's live state, so a lookup made after a request has been answered sees what
     * it stored.
     */
    private JsonArray stored(String key) {
        return testServer.server.state().getAsJsonArray(key);
    }

    /** The texts of the item of the id in the list's rows. */
    private static List<String> rows(Activity screen, int itemId) {
        RecyclerView list = screen.findViewById(R.id.rv_message);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(itemId)).getText().toString());
        }
        return texts;
    }

    @Test
    public void changedPasswordIsTheOneTheNextLoginNeeds() throws Exception {
        UpdatePasswordActivity screen = fromMine(R.id.mit_change_pwd, UpdatePasswordActivity.class);
        typePassword(screen, R.id.iip_old_pwd, "pass2");
        typePassword(screen, R.id.iip_new_pwd, "newpass22");
        screen.findViewById(R.id.tv_complete).performClick();
        waitUntil(() -> screen.getString(R.string.update_success).equals(dialogTitle()));
        // Tapping confirm in the success dialog is what finishes the screen; the next assertion
        // checks exactly that.
        ShadowDialog.getLatestDialog().findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_confirm).performClick();
        assertTrue(screen.isFinishing());
        // The stored value is the upper-cased md5 of the new password, kept under getUsernameMd5
        // as named.
        assertEquals(CommonUtils.md5("newpass22").toUpperCase(), UserPreferences.getInstance().getUsernameMd5());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_username, "user2");
        type(login, R.id.et_password, "pass2");
        login.findViewById(R.id.tv_login).performClick();
        // Logging in with the old password now fails with the manage_code_14 toast, and only the
        // new password reaches HomeActivity.
        waitUntil(() -> login.getString(R.string.manage_code_14).equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.et_password, "newpass22");
        login.findViewById(R.id.tv_login).performClick();
        next(login, HomeActivity.class);
    }

    @Test
    public void passwordChecksHoldTheChangeBack() throws Exception {
        UpdatePasswordActivity screen = fromMine(R.id.mit_change_pwd, UpdatePasswordActivity.class);
        View complete = screen.findViewById(R.id.tv_complete);
        View oldField = screen.findViewById(R.id.iip_old_pwd).findViewById(R.id.et_pwd);
        View newField = screen.findViewById(R.id.iip_new_pwd).findViewById(R.id.et_pwd);
        assertFalse(complete.isEnabled());

        typePassword(screen, R.id.iip_old_pwd, "pass3");
        typePassword(screen, R.id.iip_new_pwd, "newpass22");
        assertFalse(complete.isEnabled());
        // Moving focus from the old-password field to the new one runs the old-password check. The
        // wrong old password shows mine_old_password_not and keeps the button disabled.
        oldField.requestFocus();
        newField.requestFocus();
        assertEquals(screen.getString(R.string.mine_old_password_not), ShadowToast.getTextOfLatestToast());

        typePassword(screen, R.id.iip_old_pwd, "pass2");
        // Each rejected value is used as its assertion message. A five-character value, one with a
        // space and an eighteen-character value must each keep the button disabled, while the
        // nine-character value below enables it.
        for (String rejected : Arrays.asList("abc12", "new pass22", "newpass22newpass22")) {
            typePassword(screen, R.id.iip_new_pwd, rejected);
            assertFalse(rejected, complete.isEnabled());
        }
        // Moving focus away from the new-password field runs its check, which shows
        // mine_new_password_not for the last rejected value.
        oldField.requestFocus();
        assertEquals(screen.getString(R.string.mine_new_password_not), ShadowToast.getTextOfLatestToast());

        typePassword(screen, R.id.iip_new_pwd, "newpass22");
        assertTrue(complete.isEnabled());
    }

    @Test
    public void feedbackIsStored() throws Exception {
        FeedBackActivity screen = fromMine(R.id.mit_feed_back, FeedBackActivity.class);
        // The second category button is stored as type "2", as checked below.
        screen.findViewById(R.id.feedback_category_2).performClick();
        type(screen, R.id.et_remark, "The scan screen is slow");
        type(screen, R.id.phone, "13800138000");
        screen.findViewById(R.id.tv_commit).performClick();
        waitUntil(() -> screen.getString(R.string.mine_feedback_success).equals(dialogTitle()));
        JsonObject feedback = stored("feedbacks").get(0).getAsJsonObject();
        assertEquals("user2", feedback.get("username").getAsString());
        assertEquals("2", feedback.get("type").getAsString());
        assertEquals("The scan screen is slow", feedback.get("content").getAsString());
        assertEquals("13800138000", feedback.get("phone").getAsString());
    }

    @Test
    public void incompleteFeedbackIsNotSent() throws Exception {
        // Each tap stops at the first missing item, in order: category, remark, phone, then phone
        // format. Each one is reported as a dialog title.
        FeedBackActivity screen = fromMine(R.id.mit_feed_back, FeedBackActivity.class);
        View commit = screen.findViewById(R.id.tv_commit);
        commit.performClick();
        assertEquals(screen.getString(R.string.mine_feedback_category_tip), dialogTitle());
        screen.findViewById(R.id.feedback_category_1).performClick();
        commit.performClick();
        assertEquals(screen.getString(R.string.mine_feedback_remark_tip), dialogTitle());
        type(screen, R.id.et_remark, "The scan screen is slow");
        commit.performClick();
        assertEquals(screen.getString(R.string.mine_feedback_phone_tip), dialogTitle());
        type(screen, R.id.phone, "12");
        commit.performClick();
        assertEquals(screen.getString(R.string.admin_dialog_correct_format_title), dialogTitle());
        // After settle, the feedbacks array is still empty, so none of the refused taps sent a
        // request.
        TestServer.settle();
        assertEquals(0, stored("feedbacks").size());
    }

    @Test
    public void suggestionWithAPickedPhotoIsStored() throws Exception {
        IdeaActivity screen = fromMine(R.id.mit_idea, IdeaActivity.class);
        type(screen, R.id.et_remark, "Add a night mode");
        type(screen, R.id.phoneEdit, "13800138000");
        ItemPhotoView photos = screen.findViewById(R.id.photos);
        TestServer.pickPhoto(screen, photos);

        // The header's right-hand view submits the suggestion; the screen finishes once the server
        // has answered.
        screen.findViewById(R.id.tv_right).performClick();
        waitUntil(screen::isFinishing);
        JsonObject suggestion = stored("suggestions").get(0).getAsJsonObject();
        assertEquals("Add a night mode", suggestion.get("content").getAsString());
        assertEquals("13800138000", suggestion.get("phone").getAsString());
        // The stored images value ends with the picked file's name, which ties the upload to the
        // photo held by the ItemPhotoView.
        assertTrue(suggestion.get("images").getAsString().endsWith(new File(photos.getPhoto().get(0).getPhotoPath()).getName()));
    }

    @Test
    public void messagesAreListedAndRead() throws Exception {
        MessageActivity list = fromMine(R.id.mit_message, MessageActivity.class);
        waitUntil(() -> rows(list, R.id.tv_name).size() == 2);
        assertEquals(Arrays.asList("System notice", "Alarm notice"), rows(list, R.id.tv_name));
        // Each conversation starts with one unread message.
        assertEquals(Arrays.asList("1", "1"), rows(list, R.id.tv_num));

        ((RecyclerView) list.findViewById(R.id.rv_message)).getChildAt(0).findViewById(R.id.layout_content).performClick();
        MessageDetailActivity detail = next(list, MessageDetailActivity.class);
        assertEquals("System notice", ((TextView) detail.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_title)).getText().toString());
        waitUntil(() -> rows(detail, R.id.tv_message).size() == 2);
        assertEquals("The server will be updated on Sunday from 02:00 to 04:00", rows(detail, R.id.tv_message).get(0));

        // A newly built list screen loads the counts again from the server. Opening the first
        // conversation marks its one message read, so the counts become 0 and 1.
        MessageActivity again = Robolectric.buildActivity(MessageActivity.class).setup().get();
        waitUntil(() -> rows(again, R.id.tv_num).equals(Arrays.asList("0", "1")));
    }
}

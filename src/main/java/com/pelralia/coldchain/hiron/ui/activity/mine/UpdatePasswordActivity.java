/*
 * Screen where the user types the current password and a new one and submits the change. Each
 * input's edit listener re-evaluates the complete button on every edit, and shows a toast when
 * focus leaves a non-empty field that fails its check. The old entry is checked locally by
 * comparing its MD5 with the hash from UserPreferences.getUsernameMd5, and the new entry is
 * checked with ValidateUtils.isValidPassword. Tapping complete passes the new password to
 * UpdatePasswordPresenter, which reports back through showActionResult. On success, a confirm
 * dialog stores the new password and closes the screen.
 */
package com.pelralia.coldchain.hiron.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.coldchain.hiron.storage.UserPreferences;
import com.pelralia.coldchain.hiron.ui.activity.mine.contract.ActionResultView;
import com.pelralia.coldchain.hiron.ui.activity.mine.presenter.UpdatePasswordPresenter;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;
import com.pelralia.coldchain.hiron.util.CommonUtils;
import com.pelralia.coldchain.hiron.util.ValidateUtils;
import com.pelralia.coldchain.hiron.widget.ItemInputPwd;
import com.pelralia.coldchain.hiron.widget.dialog.ConfirmDialog;
import com.pelralia.coldchain.hiron.ylytn.R;

/**
 * 修改密码界面
 */
public class UpdatePasswordActivity extends BaseActivity implements View.OnClickListener, ActionResultView {

    /**
     * Current-password input; its value is hashed and compared with the stored hash both on focus
     * loss and in updateCompleteButton.
     */
    private ItemInputPwd oldPasswordInput;
    private ItemInputPwd newPasswordInput;
    /**
     * Only updateCompleteButton changes its enabled state; a click sends only the new password
     * value to the presenter.
     */
    private TextView completeButton;

    /**
     * Starts this screen with a plain explicit intent and no extras; nothing in this class reads
     * intent data.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, UpdatePasswordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return com.pelralia.coldchain.hiron.R.layout.activity_update_password;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // Sets up the title bar first, which also registers this activity as the click listener of
        // the back icon handled in onClick.
        initTitleBar();
        completeButton = (TextView) findViewById(R.id.tv_complete);
        completeButton.setOnClickListener(this);
        oldPasswordInput = (ItemInputPwd) findViewById(com.pelralia.coldchain.hiron.R.id.iip_old_pwd);
        oldPasswordInput.setEditListener(new ItemInputPwd.EditListener() {
            @Override
            public void onTextChanged() {
                // Rechecks both fields, so the button reflects the current pair and not just this
                // field.
                updateCompleteButton();
            }

            @Override
            public void onFocusLost() {
                String input = oldPasswordInput.getValue();
                // An empty field is skipped, so just moving past it shows no error toast.
                if (!TextUtils.isEmpty(input)) {
                    String oldMd5 = UserPreferences.getInstance().getUsernameMd5();
                    String inputMd5 = CommonUtils.md5(input);
                    // oldMd5 is dereferenced here, so UserPreferences must hold a non-null hash
                    // while this screen is open, or equals throws.
                    if (!oldMd5.equals(inputMd5)) {
                        Toast.makeText(UpdatePasswordActivity.this, getResources().getString(com.pelralia.coldchain.hiron.R.string.mine_old_password_not), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        newPasswordInput = (ItemInputPwd) findViewById(com.pelralia.coldchain.hiron.R.id.iip_new_pwd);
        newPasswordInput.setEditListener(new ItemInputPwd.EditListener() {
            @Override
            public void onTextChanged() {
                // Typing in the new field also rechecks the old one, since the button needs both
                // conditions.
                updateCompleteButton();
            }

            @Override
            public void onFocusLost() {
                String value = newPasswordInput.getValue();
                if (!TextUtils.isEmpty(value)) {
                    // Only the format rule in ValidateUtils is applied here; no comparison with
                    // the old password is made.
                    boolean valid = ValidateUtils.isValidPassword(value);
                    if (!valid) {
                        Toast.makeText(UpdatePasswordActivity.this, getResources().getString(com.pelralia.coldchain.hiron.R.string.mine_new_password_not), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void initTitleBar() {
        TextView titleTextView = (TextView) findViewById(R.id.tv_title);
        String title = getResources().getString(com.pelralia.coldchain.hiron.R.string.modify_password);
        titleTextView.setText(title);
        titleTextView.setTextColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.black_44));
        ImageView backView = (ImageView) findViewById(R.id.iv_close);
        backView.setVisibility(View.VISIBLE);
        backView.setImageDrawable(getResources().getDrawable(com.pelralia.coldchain.hiron.R.mipmap.icon_back));
        backView.setOnClickListener(this);
        findViewById(R.id.in_title).setBackgroundColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.white));
    }

    // Enabled only when the old password matches the stored hash and the new one is valid
    private void updateCompleteButton() {
        // Unlike the focus-loss check, there is no empty test here, so the old value is always
        // hashed and compared; the button stays disabled until the stored hash matches exactly.
        String oldMd5 = UserPreferences.getInstance().getUsernameMd5();
        String inputMd5 = CommonUtils.md5(oldPasswordInput.getValue());
        if (oldMd5.equals(inputMd5) && ValidateUtils.isValidPassword(newPasswordInput.getValue())) {
            completeButton.setEnabled(true);
        } else {
            completeButton.setEnabled(false);
        }
    }

    /**
     * The base class asks for its presenter here; onClick later casts presenter to
     * UpdatePasswordPresenter, so any override of createUpdatePasswordPresenter must still return
     * that type.
     */
    @Override
    protected BasePresenter createPresenter(@Nullable Bundle savedInstanceState) {
        return createUpdatePasswordPresenter(savedInstanceState);
    }

    protected UpdatePasswordPresenter createUpdatePasswordPresenter(@Nullable Bundle savedInstanceState) {
        return new UpdatePasswordPresenter();
    }

    /**
     * The presenter reports to whatever createView returns, which is this activity unless a
     * subclass overrides it.
     */
    @Override
    protected BaseView getView() {
        return createView();
    }

    protected ActionResultView createView() {
        return this;
    }

    @Override
    public void showActionResult(boolean success, String msg) {
        if (success) {
            ConfirmDialog.showMessageWithCallback(this, getResources().getString(com.pelralia.coldchain.hiron.R.string.update_success), new ConfirmDialog.ConfirmCallback() {
                @Override
                public void onResult(int index, boolean isCancel) {
                    // The plain new password is saved only once the dialog reports back, whatever
                    // index or cancel flag it gives; the screen then finishes.
                    UserPreferences.getInstance().setPassword(newPasswordInput.getValue());
                    UpdatePasswordActivity.this.finish();
                }
            });
        } else {
            // On failure, only a toast is shown and both fields keep their text, so the user can
            // retry straight away.
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_close) {
            // onBackPressed runs first; focus is then cleared and the soft keyboard hidden for
            // both inputs, so the keyboard does not stay open while the screen closes.
            onBackPressed();
            oldPasswordInput.clearFocus();
            CommonUtils.hideSoftInput(oldPasswordInput);
            newPasswordInput.clearFocus();
            CommonUtils.hideSoftInput(newPasswordInput);
        } else if (viewId == R.id.tv_complete) {
            ((UpdatePasswordPresenter) presenter).updatePassword(this, newPasswordInput.getValue());
        }
    }
}

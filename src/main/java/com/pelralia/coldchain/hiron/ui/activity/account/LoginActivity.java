/*
 * Shows the login form, hands a checked user name and password to its presenter, and reacts to the
 * answer through the LoginView callback. The overrides give the base activity its layout, a new
 * presenter, and this activity as the view. On success it opens the home screen and finishes
 * itself, so pressing back does not return to login; on failure it only shows the error text.
 */
package com.pelralia.coldchain.hiron.ui.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.User;
import com.pelralia.coldchain.hiron.storage.UserPreferences;
import com.pelralia.coldchain.hiron.ui.activity.common.HomeActivity;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;

//登录界面: user name and password, then the home screen of the user's role
public class LoginActivity extends BaseActivity<LoginPresenter, LoginView> implements View.OnClickListener, LoginView {

    private EditText usernameInput;
    private EditText passwordInput;

    public static void start(Context context) {
        Intent starter = new Intent(context, LoginActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected LoginPresenter createPresenter(@Nullable Bundle savedInstanceState) {
        return new LoginPresenter();
    }

    @Override
    protected LoginView getView() {
        return this;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        usernameInput = (EditText) findViewById(R.id.et_username);
        passwordInput = (EditText) findViewById(R.id.et_password);
        // The last user name stays after a logout; only the password is cleared.
        usernameInput.setText(UserPreferences.getInstance().getUsername());
        findViewById(R.id.tv_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The user name is trimmed, but the password is taken exactly as typed, so spaces in a
        // password count.
        String username = usernameInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        // The checks run in order and stop at the first empty field, showing one toast; the
        // presenter is called only when both fields are filled.
        if (TextUtils.isEmpty(username)) {
            Toast.makeText(this, R.string.admin_name_hint, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, R.string.login_password_hint, Toast.LENGTH_SHORT).show();
        } else {
            presenter.login(this, username, password);
        }
    }

    @Override
    public void showLoginResult(User user, String error) {
        if (user != null) {
            HomeActivity.start(this, true);
            finish();
        } else {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        }
    }
}

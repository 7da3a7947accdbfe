/*
 * Lets the user edit a single admin field passed in by the caller and returns the edited text
 * through the activity result. start packs the field label, current value, hint, input-type code
 * and target id into extras, and initViews unpacks them before building the views. A text watcher
 * keeps value in step with the input. On save, phone (2) and email (3) entries are format-checked.
 * Type 1 first goes through the presenter's uniqueness check, whose outcome arrives in
 * showProgress. Every other type returns at once through returnResult.
 */
package com.pelralia.coldchain.hiron.ui.activity.admin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.ui.activity.admin.presenter.UniqueCheckPresenter;
import com.pelralia.coldchain.hiron.ui.activity.admin.view.AdminStatusView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.util.CommonUtils;
import com.pelralia.coldchain.hiron.util.ValidateUtils;
import com.pelralia.coldchain.hiron.widget.dialog.ConfirmDialog;

public class EditAdminInfoActivity extends BaseActivity
        <UniqueCheckPresenter, AdminStatusView> implements AdminStatusView, View.OnClickListener {

    /**
     * Label shown as the screen title, and inserted into the uniqueness warning in showProgress.
     */
    private String fieldName = "";
    /**
     * Holds the live text from the watcher, so onClick and returnResult read this field rather
     * than the EditText; may be null when the caller passed no extra.
     */
    private String value = "";
    private String hint = "";
    /**
     * Code that picks both the keyboard type and the save-time check: 1 and 10 plain text, 2
     * phone, 3 email; other values, including the default 0, keep the layout's input type and skip
     * validation.
     */
    private int inputType;
    private String targetId = "";

    private EditText valueInput;
    private TextView saveView;

    /**
     * Opens the editor for a result; a null activity is ignored. The caller must read the reply
     * with getResultValue, which uses the same "value" key.
     */
    public static void start(Activity activity, String fieldName, String value, String hint,
                             int inputType, String id, int requestCode) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, EditAdminInfoActivity.class);
        intent.putExtra("name", fieldName);
        intent.putExtra("value", value);
        intent.putExtra("hint", hint);
        intent.putExtra("type", inputType);
        intent.putExtra("id", id);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Returns null both for a null intent and for an intent without the "value" extra.
     */
    public static String getResultValue(Intent intent) {
        if (intent == null) {
            return null;
        }
        return intent.getStringExtra("value");
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            fieldName = intent.getStringExtra("name");
            value = intent.getStringExtra("value");
            hint = intent.getStringExtra("hint");
            inputType = intent.getIntExtra("type", 0);
            targetId = intent.getStringExtra("id");
        }
        // The title bar must be built before the EditText is filled, because setText below fires
        // afterTextChanged, which uses saveView.
        initTitleBar();

        valueInput = findViewById(R.id.et_value);
        valueInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text tints Save with green_text1 and non-empty text with green_text,
                // matching the initial tint chosen in initTitleBar.
                value = s.toString();
                if (TextUtils.isEmpty(value)) {
                    saveView.setTextColor(getResources().getColor(R.color.green_text1));
                } else {
                    saveView.setTextColor(getResources().getColor(R.color.green_text));
                }
            }
        });
        valueInput.setHint(hint);
        valueInput.setHintTextColor(getResources().getColor(R.color.black_99));
        // TextUtils.isEmpty also covers a null value, so the field is left to show its hint when
        // no value was passed.
        if (!TextUtils.isEmpty(value)) {
            valueInput.setText(value);
        }
        // Case 10 sets the same plain-text type as case 1 but, unlike type 1, does not trigger the
        // uniqueness check on save.
        switch (inputType) {
            case 1:
                valueInput.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case 2:
                valueInput.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case 3:
                valueInput.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                break;
            case 10:
                valueInput.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
        }
    }

    @Override
    protected AdminStatusView getView() {
        return this;
    }

    @Override
    protected UniqueCheckPresenter createPresenter(@Nullable Bundle savedInstanceState) {
        return new UniqueCheckPresenter();
    }

    private void initTitleBar() {
        TextView textView = findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_title);
        textView.setText(fieldName);
        textView.setTextColor(getResources().getColor(R.color.black_44));
        ImageView imageView = findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.iv_close);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back));
        imageView.setOnClickListener(this);
        saveView = findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_right);
        saveView.setText(getResources().getString(R.string.save));
        saveView.setOnClickListener(this);
        saveView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(value)) {
            saveView.setTextColor(getResources().getColor(R.color.green_text));
        } else {
            saveView.setTextColor(getResources().getColor(R.color.green_text1));
        }
        findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.in_title)
                .setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.pelralia.coldchain.hiron.ylytn.R.id.iv_close:
                valueInput.clearFocus();
                CommonUtils.hideSoftInput(valueInput);
                onBackPressed();
                break;
            case com.pelralia.coldchain.hiron.ylytn.R.id.tv_right:
                // Empty or null text makes Save do nothing, so the screen stays open.
                if (TextUtils.isEmpty(value)) {
                    break;
                }
                value = value.trim();
                boolean flag = false;
                switch (inputType) {
                    case 2:
                        flag = !ValidateUtils.isValidPhone(value);
                        break;
                    case 3:
                        flag = !ValidateUtils.isEmail(value);
                        break;
                }
                if (flag) {
                    ConfirmDialog.showMessage(this, getResources()
                            .getString(R.string.admin_dialog_correct_format_title));
                    break;
                }
                if (inputType == 1) {
                    // For type 1 the screen does not close here; it closes or warns later in
                    // showProgress.
                    presenter.checkUnique2(this, value, inputType, targetId);
                } else {
                    returnResult();
                }
                break;
        }
    }

    @Override
    public void showProgress(boolean active) {
        // false finishes with the value; true leaves the screen open and shows
        // admin_check_unique_tip formatted with fieldName, e.g. the title label.
        if (!active) {
            returnResult();
        } else {
            ConfirmDialog.showMessage(this, String.format(getResources()
                    .getString(R.string.admin_check_unique_tip), fieldName));
        }
    }

    /**
     * Clears focus and hides the keyboard before finishing, then replies RESULT_OK with the
     * current value under "value".
     */
    private void returnResult() {
        valueInput.clearFocus();
        CommonUtils.hideSoftInput(valueInput);
        Intent intent = new Intent();
        intent.putExtra("value", value);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_admin_info;
    }
}

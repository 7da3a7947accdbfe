/*
 * Collects a feedback form made of a category radio group, a remark text and a contact phone, and
 * submits it through FeedbackPresenter. Text watchers and the radio listener re-evaluate whether
 * the commit button is enabled. A tap on commit validates the fields one by one before calling
 * submitFeedback. The presenter reports back through showProgress, and on success a dialog closes
 * the activity whatever the user picks.
 */
package com.pelralia.coldchain.hiron.ui.activity.mine;

import android.content.Context;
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
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.ui.activity.mine.contract.ProgressView;
import com.pelralia.coldchain.hiron.ui.activity.mine.presenter.FeedbackPresenter;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;
import com.pelralia.coldchain.hiron.util.CommonUtils;
import com.pelralia.coldchain.hiron.util.ValidateUtils;
import com.pelralia.coldchain.hiron.widget.dialog.ConfirmDialog;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener, ProgressView {

    private EditText remarkEdit;
    private TextView countView;
    private RadioGroup categoryGroup;
    private EditText phoneEdit;
    private TextView commitView;

    /**
     * Category code 1 to 4 taken from the checked radio button; it stays 0 until one is checked,
     * and submission is blocked until then.
     */
    private int category;

    @Override
    protected BasePresenter createPresenter(@Nullable Bundle savedInstanceState) {
        return newPresenter(savedInstanceState);
    }

    @Override
    protected BaseView getView() {
        return asView();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, FeedBackActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        initTitleBar();
        remarkEdit = (EditText) findViewById(R.id.et_remark);
        // The watcher reads countView, phoneEdit and commitView, which are assigned later in
        // initViews, so it relies on no remark text change firing before those lines run.
        remarkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter shows the current length against 200, e.g. 37 characters shows
                // "37/200".
                countView.setText(remarkEdit.length() + "/200");
                updateCommitButton();
            }
        });
        remarkEdit.setHintTextColor(getResources().getColor(R.color.black_99));

        countView = (TextView) findViewById(R.id.tv_count);

        categoryGroup = (RadioGroup) findViewById(R.id.feedback_category);
        categoryGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A checked id outside the four known buttons leaves category unchanged.
                switch (checkedId) {
                    case R.id.feedback_category_1:
                        category = 1;
                        break;
                    case R.id.feedback_category_2:
                        category = 2;
                        break;
                    case R.id.feedback_category_3:
                        category = 3;
                        break;
                    case R.id.feedback_category_4:
                        category = 4;
                        break;
                }
                updateCommitButton();
            }
        });

        phoneEdit = (EditText) findViewById(R.id.phone);
        phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString();
                // The button state is re-evaluated only when the phone text passes isValidPhone;
                // onClick repeats the format check before anything is submitted.
                if (ValidateUtils.isValidPhone(input)) {
                    updateCommitButton();
                }
            }
        });

        commitView = (TextView) findViewById(R.id.tv_commit);
        commitView.setOnClickListener(this);
    }

    private void initTitleBar() {
        TextView titleView = (TextView) findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_title);
        titleView.setText(getResources().getString(R.string.mine_feedback));
        titleView.setTextColor(getResources().getColor(R.color.black_44));
        ImageView leftView = (ImageView) findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.iv_close);
        leftView.setVisibility(View.VISIBLE);
        leftView.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back));
        leftView.setOnClickListener(this);
        View titleLayout = findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.in_title);
        titleLayout.setBackgroundColor(getResources().getColor(R.color.white));
    }

    private void updateCommitButton() {
        String remark = remarkEdit.getText().toString();
        String phone = phoneEdit.getText().toString();
        // Enabled when the remark is non-empty, a radio button is checked (-1 means none is) and
        // the phone is non-empty; the phone format is not checked here.
        boolean enable = TextUtils.isEmpty(remark) == false && categoryGroup.getCheckedRadioButtonId() != -1 && TextUtils.isEmpty(phone) == false;
        commitView.setEnabled(enable);
    }

    protected FeedbackPresenter newPresenter(@Nullable Bundle savedInstanceState) {
        return new FeedbackPresenter();
    }

    protected ProgressView asView() {
        return this;
    }

    @Override
    public void showProgress(boolean success) {
        // A false result shows nothing from this screen.
        if (success) {
            String msg = getResources().getString(R.string.mine_feedback_success);
            ConfirmDialog.ConfirmCallback callback = new ConfirmDialog.ConfirmCallback() {
                @Override
                public void onResult(int which, boolean isOk) {
                    // Any dialog result, confirm or cancel, finishes the activity.
                    finish();
                }
            };
            ConfirmDialog.showMessageWithCallback(FeedBackActivity.this, msg, callback);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.pelralia.coldchain.hiron.ylytn.R.id.iv_close) {
            // After going back, focus is cleared from both fields and their soft keyboard is
            // hidden.
            onBackPressed();
            remarkEdit.clearFocus();
            CommonUtils.hideSoftInput(remarkEdit);
            phoneEdit.clearFocus();
            CommonUtils.hideSoftInput(phoneEdit);
        } else if (id == R.id.tv_commit) {
            // Checks run in order: category, remark, phone presence, phone format. The first
            // failure shows its message and stops, so an empty remark with an empty phone reports
            // only the remark.
            if (categoryGroup.getCheckedRadioButtonId() == -1) {
                String msg = getResources().getString(R.string.mine_feedback_category_tip);
                ConfirmDialog.showMessage(FeedBackActivity.this, msg);
                return;
            }
            if (TextUtils.isEmpty(remarkEdit.getText().toString())) {
                String msg = getResources().getString(R.string.mine_feedback_remark_tip);
                ConfirmDialog.showMessage(FeedBackActivity.this, msg);
                return;
            }
            String phone = phoneEdit.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                String msg = getResources().getString(R.string.mine_feedback_phone_tip);
                ConfirmDialog.showMessage(FeedBackActivity.this, msg);
                return;
            } else if (!ValidateUtils.isValidPhone(phone)) {
                String msg = getResources().getString(R.string.admin_dialog_correct_format_title);
                ConfirmDialog.showMessage(FeedBackActivity.this, msg);
                return;
            }
            ((FeedbackPresenter) presenter).submitFeedback(FeedBackActivity.this, category, remarkEdit.getText().toString(), phone);
        }
    }
}

/*
 * Edits a free-text remark and hands the trimmed text back as the activity result. The caller
 * passes the title, current value and hint as extras. The screen uses no presenter or MVP view. A
 * text watcher keeps the Save tint and a character counter in step with the input, and Save
 * returns the text only when it is non-empty after trimming.
 */
package com.pelralia.coldchain.hiron.ui.activity.admin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;
import com.pelralia.coldchain.hiron.util.CommonUtils;

public class EditAdminRemarkActivity extends BaseActivity implements View.OnClickListener {

    String title = "";
    String value = "";
    String hint = "";

    private EditText remarkInput;
    private TextView countView;
    private TextView saveView;

    /**
     * A null activity is ignored; the reply carries the text under "value".
     */
    public static void start(Activity activity, String title, String value,
                             String hint, int requestCode) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, EditAdminRemarkActivity.class);
        intent.putExtra("name", title);
        intent.putExtra("value", value);
        intent.putExtra("hint", hint);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Returning null for both the presenter and the view means this screen never talks to a
     * presenter.
     */
    @Override
    protected BasePresenter createPresenter(@Nullable Bundle savedInstanceState) {
        return null;
    }

    @Override
    protected BaseView getView() {
        return null;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("name");
            value = intent.getStringExtra("value");
            hint = intent.getStringExtra("hint");
        }
        // Runs before the EditText is filled so that saveView already exists when setText triggers
        // the watcher.
        initTitleBar();

        remarkInput = findViewById(R.id.et_remark);
        countView = findViewById(R.id.tv_count);
        remarkInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length is read from the widget, not the Editable; for example 12 characters show
                // "12/40", and 0 characters switch Save to the green_text1 tint.
                int count = remarkInput.length();
                if (count == 0) {
                    saveView.setTextColor(getResources().getColor(R.color.green_text1));
                } else {
                    saveView.setTextColor(getResources().getColor(R.color.green_text));
                }
                String text = count + "/40";
                countView.setText(text);
            }
        });
        remarkInput.setHint(hint);
        remarkInput.setHintTextColor(getResources().getColor(R.color.black_99));
        // Filling a non-empty value fires the watcher, so the counter shows the initial length;
        // with no value the counter keeps whatever the layout sets.
        if (!TextUtils.isEmpty(value)) {
            remarkInput.setText(value);
        }
    }

    private void initTitleBar() {
        TextView textView = findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_title);
        textView.setText(title);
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
                remarkInput.clearFocus();
                CommonUtils.hideSoftInput(remarkInput);
                onBackPressed();
                break;
            case com.pelralia.coldchain.hiron.ylytn.R.id.tv_right:
                // Leading and trailing spaces are dropped, so whitespace-only text counts as empty
                // and Save is ignored.
                String text = remarkInput.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    break;
                }
                remarkInput.clearFocus();
                CommonUtils.hideSoftInput(remarkInput);
                Intent intent = new Intent();
                intent.putExtra("value", text);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_admin_remark;
    }
}

/*
 * Collects an opinion for an approval decision and submits it through ApprovalOpinionPresenter.
 * The order id and approvalStatus come from the launching intent. Status 2 requires a non-empty
 * opinion, while status 1 allows an empty one. A text watcher keeps the opinion field, the
 * character counter and the save button's state in step. On a successful submit the screen returns
 * RESULT_OK to the launcher, which start() opened with request code 1.
 */
package com.pelralia.coldchain.hiron.ui.activity.approval;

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
import android.widget.Toast;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;

/**
 * 审批意见页面
 */

public class ApprovalOpinionActivity extends BaseActivity<ApprovalOpinionPresenter,ApprovalOpinionView> implements View.OnClickListener,ApprovalOpinionView{

    private TextView rightTitleView,countView;
    private EditText opinionEdit;

    private String approvalId;
    private int approvalStatus; //1 审批通过 2 拒绝
    /**
     * Mirrors the edit text on each change and is re-read from it on save; null until the first
     * edit.
     */
    private String opinion;
    private String title;

    /**
     * The launching activity must handle request code 1 in onActivityResult to see the RESULT_OK
     * set after a successful submit.
     */
    public static void start(BaseActivity activity, String orderId, int state) {
        Intent intent = new Intent(activity, ApprovalOpinionActivity.class);
        intent.putExtra("id", orderId);
        intent.putExtra("approvalStatus",state);
        activity.startActivityForResult(intent, 1);
    }

    @Override
    protected ApprovalOpinionPresenter createPresenter(@Nullable Bundle savedInstanceState) {
        return new ApprovalOpinionPresenter();
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // Extras are read before initTitleBar, because the title and the save button's state
        // depend on approvalStatus.
        readIntentExtras();
        initTitleBar();
        countView = findViewById(R.id.tv_count);
        opinionEdit = findViewById(R.id.opinionEt);
        // Added after initTitleBar so rightTitleView exists when updateSaveState runs from the
        // watcher.
        opinionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                opinion = s.toString();
                if (TextUtils.isEmpty(opinion)) {
                    // For example, typing ok shows 2/40, and clearing the field shows 0/40.
                    countView.setText("0/40");
                } else {
                    countView.setText(opinion.length() + "/40");
                }
                updateSaveState();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_approval_opinion;
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        approvalId = intent.getStringExtra("id");
        // Defaults to 1 when the extra is missing, which makes an empty opinion acceptable.
        approvalStatus = intent.getIntExtra("approvalStatus",1);
    }

    private void initTitleBar() {
        TextView view = findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_title);
        title = getResources().getString(approvalStatus == 1 ? R.string.approval_yes : R.string.approval_no);
        view.setText(title);
        view.setTextColor(getResources().getColor(R.color.black_44));
        ImageView left = findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.iv_close);
        left.setVisibility(View.VISIBLE);
        left.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back));
        left.setOnClickListener(this);
        rightTitleView = findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_right);
        rightTitleView.setText(getResources().getString(R.string.save));
        rightTitleView.setOnClickListener(this);
        rightTitleView.setVisibility(View.VISIBLE);
        // Called after setOnClickListener, which makes a view clickable, so a disabled state set
        // here is not undone.
        updateSaveState();
        findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.in_title).setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.pelralia.coldchain.hiron.ylytn.R.id.iv_close) {
            onBackPressed();
        } else if (id == com.pelralia.coldchain.hiron.ylytn.R.id.tv_right) {
            opinion = opinionEdit.getText().toString();
            // Rechecks the rule here as well: an empty opinion only goes through for status 1, and
            // for status 2 the hint is shown instead.
            if (!TextUtils.isEmpty(opinion) || approvalStatus == 1) {
                presenter.submitApproval(this, approvalId, approvalStatus, opinion);
            } else {
                Toast.makeText(this, getString(R.string.approval_opinion_hint), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onSubmitResult(boolean success, String err) {
        // A failed submit keeps the screen open for another try; success hands RESULT_OK back and
        // closes.
        if (!success) {
            Toast.makeText(this, err, Toast.LENGTH_SHORT).show();
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void updateSaveState() {
        // Greys out and disables save only for a rejection with no opinion; any other combination
        // enables it.
        if (TextUtils.isEmpty(opinion) && approvalStatus == 2) {
            rightTitleView.setTextColor(getResources().getColor(R.color.green_text1));
            rightTitleView.setClickable(false);
        } else {
            rightTitleView.setTextColor(getResources().getColor(R.color.green_text));
            rightTitleView.setClickable(true);
        }
    }

    @Override
    protected ApprovalOpinionView getView() {
        return this;
    }
}

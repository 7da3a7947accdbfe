/*
 * Shows a message with a confirm button and an optional cancel button, then reports which button
 * was tapped, along with a caller-supplied position, to a callback. The constructors only store
 * text, flags and the callback. The views are looked up and filled in onCreate, so every setting,
 * including setButtonTexts, must be made before the dialog is first shown. onClick maps the two
 * button ids to true or false, and the static helpers build a single-button variant and show it at
 * once.
 */
package com.pelralia.coldchain.hiron.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private String message;

    private TextView titleView;
    private TextView confirmView;
    private View lineView;
    private TextView cancelView;
    private String confirmText;
    private String cancelText;
    private boolean singleButton = false;
    private String singleButtonText = null;
    private String presetCancelText = null;
    private String presetConfirmText = null;
    private boolean hideCancel = false;
    /**
     * Opaque index echoed back to the callback; constructors that don't take it leave it at 0.
     */
    private int position;

    private ConfirmCallback listener;

    /**
     * Receives the position given at construction and whether the confirm button (true) or the
     * cancel button (false) was tapped.
     */
    public interface ConfirmCallback {
        public void onResult(int position, boolean isConfirm);
    }

    public ConfirmDialog(Context context, String message, int position, ConfirmCallback listener, String confirmText) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.message = message;
        this.position = position;
        this.listener = listener;
        this.confirmText = confirmText;
    }

    /**
     * Same as the first constructor, but a true hideCancel removes the cancel button and its
     * divider, unless single-button mode is on.
     */
    public ConfirmDialog(boolean hideCancel, Context context, String message, int position, ConfirmCallback listener, String confirmText) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.message = message;
        this.position = position;
        this.listener = listener;
        this.confirmText = confirmText;
        this.hideCancel = hideCancel;
    }

    public ConfirmDialog(Context context, String message, int position, ConfirmCallback listener) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.message = message;
        this.position = position;
        this.listener = listener;
    }

    /**
     * Single-button mode; singleButtonText replaces the confirm label only when it is non-null.
     */
    public ConfirmDialog(Context context, String message, String singleButtonText, boolean singleButton, ConfirmCallback listener) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.message = message;
        this.singleButton = singleButton;
        this.singleButtonText = singleButtonText;
        this.listener = listener;
    }

    public ConfirmDialog(Context context, String message, boolean singleButton, ConfirmCallback listener) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.message = message;
        this.singleButton = singleButton;
        this.listener = listener;
    }

    /**
     * Without a callback, a tap on either button just dismisses the dialog.
     */
    public ConfirmDialog(Context context, String message, boolean singleButton) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.message = message;
        this.singleButton = singleButton;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.alert_dialog);

        titleView = (TextView) findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_title);
        confirmView = (TextView) findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_confirm);
        lineView = findViewById(R.id.tv_line);
        cancelView = (TextView) findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_cancel);

        titleView.setText(message);
        // Null or empty text keeps the label defined in the layout.
        if (!TextUtils.isEmpty(confirmText)) {
            confirmView.setText(confirmText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancelView.setText(cancelText);
        }
        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        // This runs after the constructor text, so setButtonTexts wins, and it applies only when
        // both labels were given.
        if (presetCancelText != null && presetConfirmText != null) {
            cancelView.setText(presetCancelText);
            confirmView.setText(presetConfirmText);
        }

        // singleButton overrides hideCancel and any preset confirm label. For example,
        // singleButton with singleButtonText "OK", after setButtonTexts("No", "Yes"), shows only
        // an "OK" button.
        if (singleButton) {
            cancelView.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            if (singleButtonText != null) {
                confirmView.setText(singleButtonText);
            }
        } else {
            cancelView.setVisibility(hideCancel ? View.GONE : View.VISIBLE);
            lineView.setVisibility(hideCancel ? View.GONE : View.VISIBLE);
        }

    }

    /**
     * Stores labels for onCreate to apply and returns this, so the call can be chained before
     * show().
     */
    public ConfirmDialog setButtonTexts(String cancelText, String confirmText) {
        presetCancelText = cancelText;
        presetConfirmText = confirmText;
        return this;
    }

    @Override
    public void onClick(View view) {
        // The callback runs before the dialog is dismissed, so it sees the dialog still showing.
        switch (view.getId()) {
            case com.pelralia.coldchain.hiron.ylytn.R.id.tv_cancel:
                if (listener != null) {
                    listener.onResult(position, false);
                } else {
                    dismiss();
                }
                break;
            case com.pelralia.coldchain.hiron.ylytn.R.id.tv_confirm:
                if (listener != null) {
                    listener.onResult(position, true);
                } else {
                    dismiss();
                }
                break;
        }
        // Runs for every click, so the dialog closes whether or not a listener was set.
        this.dismiss();
    }

    /**
     * Shows a one-button notice whose tap only closes it.
     */
    public static void showMessage(Context context, String message) {
        ConfirmDialog dialog = new ConfirmDialog(context, message, true, new ConfirmCallback() {
            @Override
            public void onResult(int position, boolean isConfirm) {
                // the callback is useless
            }

        });
        dialog.show();
    }

    /**
     * The callback receives position 0 and isConfirm true, since only the confirm button is
     * visible.
     */
    public static void showMessageWithCallback(Context context, String message, ConfirmCallback callback) {
        ConfirmDialog dialog = new ConfirmDialog(context, message, true, callback);
        dialog.show();
    }

}

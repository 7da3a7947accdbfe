/*
 * Shows a store's name, address, contact and phone with confirm and cancel buttons, then reports
 * which button was tapped, along with a caller-supplied position, to a listener. The constructor
 * only stores the values. onCreate inflates the layout, writes each value after a fixed label and
 * wires both buttons to onClick, which calls the listener and then dismisses the dialog.
 */
package com.pelralia.coldchain.hiron.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;

public class ShopInfoDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private String shopName;
    private String shopAddr;
    private String shopPerson;
    private String shopTel;

    private TextView shopNameView;
    private TextView shopAddrView;
    private TextView shopPersonView;
    private TextView shopTelView;

    private TextView confirmView;
    private View lineView;
    private TextView cancelView;
    private String confirmText;
    private String cancelText;
    private int position;

    private ShopDialogListener listener;

    /**
     * Called with the constructor's position, and true for confirm or false for cancel.
     */
    public interface ShopDialogListener {
        public void onResult(int position, boolean isConfirm);
    }

    /**
     * The callback must be non-null, because onClick calls it without a check.
     */
    public ShopInfoDialog(Context context, int position, String confirmText, String cancel, String shopName, String shopAddr, String shopPerson, String shopTel, ShopDialogListener callback) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.confirmText = confirmText;
        this.cancelText = cancel;
        this.position = position;
        this.shopName = shopName;
        this.shopAddr = shopAddr;
        this.shopPerson = shopPerson;
        this.shopTel = shopTel;
        this.position = position;
        this.listener = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.show_shop_dialog);

        shopNameView = (TextView) findViewById(R.id.shopNameTv);
        shopAddrView = (TextView) findViewById(R.id.shopAddrTv);
        shopPersonView = (TextView) findViewById(R.id.shopPersonTv);
        shopTelView = (TextView) findViewById(R.id.shopTelTv);

        // Each value is concatenated after its label, so a null value shows as the text "null".
        shopNameView.setText("门店名称："+shopName);
        shopAddrView.setText("门店地址："+shopAddr);
        shopPersonView.setText("联系人："+shopPerson);
        shopTelView.setText("联系电话："+shopTel);

        confirmView = (TextView) findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_confirm);
        lineView = findViewById(R.id.tv_line);
        cancelView = (TextView) findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_cancel);

        // Null or empty texts keep the layout's default button labels.
        if (!TextUtils.isEmpty(confirmText)) {
            confirmView.setText(confirmText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancelView.setText(cancelText);
        }
        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.pelralia.coldchain.hiron.ylytn.R.id.tv_cancel:
                listener.onResult(position, false);
                break;
            case com.pelralia.coldchain.hiron.ylytn.R.id.tv_confirm:
                listener.onResult(position, true);
                break;
        }
        // Runs after the listener for either button.
        this.dismiss();
    }

}

/*
 * Presents two option rows and a cancel row anchored to the bottom of the screen, and forwards
 * taps on the options to a listener. showOptions shows the dialog first so that onCreate has
 * inflated the layout, then sets both option labels. setVisibleOptions also needs the layout, so
 * it only works after the dialog has been shown. A tap on any row closes the dialog; for the
 * option rows this happens after the listener runs.
 */
package com.pelralia.coldchain.hiron.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;

public class VerticalDialog extends Dialog implements View.OnClickListener {

    /**
     * Called for taps on the first and second option rows respectively; cancel has no callback.
     */
    public static interface VerticalDialogListener {

        public void onFirstClick();
        
        public void onSecondClick();

    } 
    
    public VerticalDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vertical);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Only the three rows close the dialog; back and outside taps are ignored.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        Window window = getWindow();  
        WindowManager.LayoutParams wl = window.getAttributes();  
        wl.gravity = Gravity.BOTTOM; 
        window.setAttributes(wl);
        
        View cancel = findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_cancel);
        cancel.setOnClickListener(this);
        TextView first = (TextView)findViewById(R.id.tv_first);
        first.setOnClickListener(this);
        TextView second = (TextView)findViewById(R.id.tv_second);
        second.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void showOptions(String firstName, String secondName) {
        // super.show() must come first, because the first show runs onCreate, and before that the
        // rows are not inflated and can't be found.
        super.show();
        TextView first = (TextView)findViewById(R.id.tv_first);
        TextView second = (TextView)findViewById(R.id.tv_second);
        first.setText(firstName);
        second.setText(secondName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_first:
                // A null listener is allowed; the row then just dismisses the dialog.
                if(listener != null){
                    listener.onFirstClick();
                }
                dismiss();
                break;
            case R.id.tv_second:
                if(listener != null){
                    listener.onSecondClick();
                }
                dismiss();
                break;
            case com.pelralia.coldchain.hiron.ylytn.R.id.tv_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }
    
    private VerticalDialogListener listener;

    public void setListener(VerticalDialogListener listener) {
        this.listener = listener;
    }
    
    /**
     * 1 hides the first row and shows the second, 2 shows both, and any other value leaves
     * visibility unchanged. Call this after showOptions so the views exist.
     */
    public void setVisibleOptions(int options) {
    	if (options == 1) {
    		TextView first = (TextView)findViewById(R.id.tv_first);
        	TextView second = (TextView)findViewById(R.id.tv_second);
            first.setVisibility(View.GONE);
            second.setVisibility(View.VISIBLE);
    	} else if (options == 2) {
    		TextView first = (TextView)findViewById(R.id.tv_first);
        	TextView second = (TextView)findViewById(R.id.tv_second);
            first.setVisibility(View.VISIBLE);
            second.setVisibility(View.VISIBLE);
    	}
    }
}

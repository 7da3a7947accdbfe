/*
 * Shows a titled single-choice list of string values together with a clear text, and reports
 * either kind of tap to one listener. Every tap dismisses the dialog. The position passed to
 * showValues is kept in a field and returned with both callbacks, so a single dialog can serve
 * several fields. onCreate sets up the clear text once; showValues fills the list again on each
 * call.
 */
package com.pelralia.coldchain.hiron.widget.valueselect;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;

import java.util.List;

/**
 * Dialog listing values to choose one from, with the current one checked, and a clear button.
 * The caller's position travels with the result, so one dialog serves several fields.
 */
public class ValueSelectDialog extends Dialog {

    /**
     * Both callbacks are made just before the dialog is dismissed, and neither is made when the
     * listener is null.
     */
    public interface OnSelectListener {
        /**
         * valueIndex is the index in the list given to showValues and checkedStr that value.
         */
        void onSelect(int position, int valueIndex, String checkedStr);

        void onClear(int position);
    }

    private String clearText;
    private OnSelectListener listener;
    /**
     * Written by each showValues call before the dialog is shown. Both click handlers read it when
     * the tap happens, so they always report the position from the most recent call.
     */
    private int position;

    public ValueSelectDialog(Context context, String clearText, OnSelectListener listener) {
        super(context, R.style.MyDialog);
        this.clearText = clearText;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_value_select);
        TextView clearView = (TextView) findViewById(R.id.tv_value_select_clear);
        clearView.setText(clearText);
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The clear text is set up once in onCreate. It reports the position from the
                    // latest showValues call, not the one current when onCreate ran.
                    listener.onClear(position);
                }
                dismiss();
            }
        });
    }

    /**
     * Views are filled after super.show() because they exist only once onCreate has run. The
     * value equal to checkedStr is shown checked; an empty checkedStr checks none.
     */
    public void showValues(final List<SelectValue> values, String checkedStr, int position, String title) {
        this.position = position;
        super.show();
        ((TextView) findViewById(R.id.tv_value_select_title)).setText(title);
        ListView listView = (ListView) findViewById(R.id.lv_value_select);
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, values));
        // Removes any check left over from an earlier showValues call before the current value is
        // marked.
        listView.clearChoices();
        for (int i = 0; i < values.size(); i++) {
            // Every value equal to checkedStr is checked; in a single-choice list only the last
            // such value stays checked. A null checkedStr matches nothing. Each value must be
            // non-null because equals is called on it.
            if (values.get(i).getValue().equals(checkedStr)) {
                listView.setItemChecked(i, true);
            }
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                if (listener != null) {
                    // The tapped index is the same as the list index, because the adapter shows
                    // the values in list order.
                    listener.onSelect(ValueSelectDialog.this.position, index, values.get(index).getValue());
                }
                dismiss();
            }
        });
    }
}

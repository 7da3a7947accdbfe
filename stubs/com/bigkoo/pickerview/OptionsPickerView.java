// Stand-in for Android-PickerView 3.2 (not served by any registry), written from the app's calls.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * Up to three linked option columns shown as a plain dialog of NumberPickers: the second column
 * lists the options under the first one's choice, the third those under the second's. Confirming
 * passes the three chosen indexes to the listener (with a null View); cancelling only closes it.
 */
public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private Context context;
        private OnOptionsSelectListener optionsSelectListener;
        private String textContentTitle;
        private String textContentConfirm;
        private String textContentCancel;
        private int textColorConfirm;
        private int textColorCancel;
        private int option1;
        private int option2;
        private int option3;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.optionsSelectListener = listener;
        }

        public Builder setTitleText(String textContentTitle) {
            this.textContentTitle = textContentTitle;
            return this;
        }

        public Builder setSelectOptions(int option1, int option2, int option3) {
            this.option1 = option1;
            this.option2 = option2;
            this.option3 = option3;
            return this;
        }

        public Builder setSubmitColor(int textColorConfirm) {
            this.textColorConfirm = textColorConfirm;
            return this;
        }

        public Builder setCancelColor(int textColorCancel) {
            this.textColorCancel = textColorCancel;
            return this;
        }

        public Builder setSubmitText(String textContentConfirm) {
            this.textContentConfirm = textContentConfirm;
            return this;
        }

        public Builder setCancelText(String textContentCancel) {
            this.textContentCancel = textContentCancel;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private final Builder builder;
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;
    private AlertDialog dialog;

    public OptionsPickerView(Builder builder) {
        this.builder = builder;
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
    }

    public void show() {
        final Builder b = builder;
        LinearLayout layout = new LinearLayout(b.context);
        final NumberPicker wheel1 = new NumberPicker(b.context);
        final NumberPicker wheel2 = new NumberPicker(b.context);
        final NumberPicker wheel3 = new NumberPicker(b.context);
        layout.addView(wheel1, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(wheel2, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(wheel3, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        fill(wheel1, options1Items, b.option1);
        fill(wheel2, child(options2Items, wheel1.getValue()), b.option2);
        fill(wheel3, child(child(options3Items, wheel1.getValue()), wheel2.getValue()), b.option3);
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(wheel2, child(options2Items, newVal), 0);
                fill(wheel3, child(child(options3Items, newVal), 0), 0);
            }
        });
        wheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(wheel3, child(child(options3Items, wheel1.getValue()), newVal), 0);
            }
        });
        dialog = new AlertDialog.Builder(b.context)
                .setTitle(b.textContentTitle)
                .setView(layout)
                .setPositiveButton(b.textContentConfirm != null ? b.textContentConfirm : b.context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (b.optionsSelectListener != null) {
                            // The library passes the clicked confirm button as the View; this stub
                            // always passes null.
                            b.optionsSelectListener.onOptionsSelect(wheel1.getValue(), wheel2.getValue(), wheel3.getValue(), null);
                        }
                    }
                })
                .setNegativeButton(b.textContentCancel != null ? b.textContentCancel : b.context.getString(android.R.string.cancel), null)
                .create();
        dialog.show();
        if (b.textColorConfirm != 0) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(b.textColorConfirm);
        }
        if (b.textColorCancel != 0) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(b.textColorCancel);
        }
    }

    private static <E> E child(List<E> items, int index) {
        return items == null || index < 0 || index >= items.size() ? null : items.get(index);
    }

    /** Offers the items on the wheel, the one at index chosen; a wheel with no items is hidden. */
    private static void fill(NumberPicker wheel, List<?> items, int index) {
        int count = items == null ? 0 : items.size();
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(count - 1, 0));
        wheel.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        if (count == 0) {
            return;
        }
        String[] texts = new String[count];
        for (int i = 0; i < count; i++) {
            Object item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        wheel.setDisplayedValues(texts);
        wheel.setValue(Math.max(0, Math.min(index, count - 1)));
    }
}

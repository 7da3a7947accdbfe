// Stand-in for Android-PickerView 3.2 (not served by any registry), written from the app's calls.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * A date/time picker shown as a plain dialog: a DatePicker when the type asks for year, month or
 * day, a TimePicker when it asks for hour or minute, limited to the range given. Confirming passes
 * the chosen time to the listener (with a null View); cancelling only closes the dialog.
 */
public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private Context context;
        private OnTimeSelectListener timeSelectListener;
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;
        private boolean[] type = new boolean[]{true, true, true, true, true, true};
        private String[] labels;
        private float lineSpacingMultiplier = 1.6f;
        private String textContentTitle;
        private String textContentCancel;
        private String textContentConfirm;
        private int textSizeContent = 18;
        private int textColorConfirm;
        private int textColorCancel;
        private boolean cyclic;
        private boolean isCenterLabel = true;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.timeSelectListener = listener;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        /** Which of year, month, day, hours, minutes and seconds are offered. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        /**
         * The labels are only stored here, whereas the library draws them beside its wheels.
         */
        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            this.labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        /**
         * The line spacing, content size, cyclic and centre-label settings are stored but never
         * read, so the platform pickers keep their own look, unlike the library's styled wheels.
         */
        public Builder setLineSpacingMultiplier(float lineSpacingMultiplier) {
            this.lineSpacingMultiplier = lineSpacingMultiplier;
            return this;
        }

        public Builder setTitleText(String textContentTitle) {
            this.textContentTitle = textContentTitle;
            return this;
        }

        public Builder setCancelText(String textContentCancel) {
            this.textContentCancel = textContentCancel;
            return this;
        }

        public Builder setSubmitText(String textContentConfirm) {
            this.textContentConfirm = textContentConfirm;
            return this;
        }

        public Builder setContentSize(int textSizeContent) {
            this.textSizeContent = textSizeContent;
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

        public Builder isCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        public Builder isCenterLabel(boolean isCenterLabel) {
            this.isCenterLabel = isCenterLabel;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private final Builder builder;
    private AlertDialog dialog;

    public TimePickerView(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        final Builder b = builder;
        final Calendar shown = Calendar.getInstance();
        if (b.date != null) {
            shown.setTimeInMillis(b.date.getTimeInMillis());
        }
        LinearLayout layout = new LinearLayout(b.context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = new DatePicker(b.context);
        final TimePicker timePicker = new TimePicker(b.context);
        // The library shows one wheel for each true flag. Here any of year, month or day brings in
        // the whole DatePicker, either hour or minute brings in the whole TimePicker, and seconds
        // are never offered.
        if (b.type[0] || b.type[1] || b.type[2]) {
            if (b.startDate != null) {
                datePicker.setMinDate(b.startDate.getTimeInMillis());
            }
            if (b.endDate != null) {
                datePicker.setMaxDate(b.endDate.getTimeInMillis());
            }
            datePicker.updateDate(shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH));
            layout.addView(datePicker);
        }
        if (b.type[3] || b.type[4]) {
            timePicker.setIs24HourView(true);
            timePicker.setCurrentHour(shown.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(shown.get(Calendar.MINUTE));
            layout.addView(timePicker);
        }
        dialog = new AlertDialog.Builder(b.context)
                .setTitle(b.textContentTitle)
                .setView(layout)
                .setPositiveButton(b.textContentConfirm != null ? b.textContentConfirm : b.context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        Calendar chosen = (Calendar) shown.clone();
                        if (datePicker.getParent() != null) {
                            chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                        }
                        if (timePicker.getParent() != null) {
                            chosen.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
                            chosen.set(Calendar.MINUTE, timePicker.getCurrentMinute());
                        }
                        if (b.timeSelectListener != null) {
                            // The library passes the clicked confirm button as the View; this stub
                            // always passes null.
                            b.timeSelectListener.onTimeSelect(chosen.getTime(), null);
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

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}

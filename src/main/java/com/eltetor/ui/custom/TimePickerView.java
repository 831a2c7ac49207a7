package com.eltetor.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;

import com.todaycity.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Bottom date picker with year, month and day wheels and confirm/cancel actions. Confirm hands
 * the picked date (at midnight) to the {@link OnTimeSelectListener} and closes the picker.
 */
public class TimePickerView {

    /** Which fields the wheels show. */
    public enum Type {
        YEAR_MONTH_DAY
    }

    private final Dialog dialog;
    private final NumberPicker npYear;
    private final NumberPicker npMonth;
    private final NumberPicker npDay;
    private OnTimeSelectListener timeSelectListener;

    public TimePickerView(Context context, Type type) {
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(R.layout.dialog_time_picker);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        npYear = (NumberPicker) dialog.findViewById(R.id.np_picker_year);
        npMonth = (NumberPicker) dialog.findViewById(R.id.np_picker_month);
        npDay = (NumberPicker) dialog.findViewById(R.id.np_picker_day);
        npMonth.setMinValue(1);
        npMonth.setMaxValue(12);
        npDay.setMinValue(1);
        NumberPicker.OnValueChangeListener fixDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDayRange();
            }
        };
        npYear.setOnValueChangedListener(fixDays);
        npMonth.setOnValueChangedListener(fixDays);
        Calendar now = Calendar.getInstance();
        setRange(now.get(Calendar.YEAR) - 100, now.get(Calendar.YEAR) + 100);
        setTime(now.getTime());

        dialog.findViewById(R.id.tv_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_picker_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (timeSelectListener != null) {
                    timeSelectListener.onTimeSelect(getTime());
                }
            }
        });
    }

    /** Years offered by the year wheel, both ends included. */
    public void setRange(int startYear, int endYear) {
        // Order keeps min <= max at every step.
        if (startYear > npYear.getMaxValue()) {
            npYear.setMaxValue(endYear);
            npYear.setMinValue(startYear);
        } else {
            npYear.setMinValue(startYear);
            npYear.setMaxValue(endYear);
        }
        updateDayRange();
    }

    /** Moves the wheels to the given date (clamped to the year range). */
    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        npYear.setValue(calendar.get(Calendar.YEAR));
        npMonth.setValue(calendar.get(Calendar.MONTH) + 1);
        updateDayRange();
        npDay.setValue(calendar.get(Calendar.DAY_OF_MONTH));
    }

    /** Whether the wheels wrap around at their ends. */
    public void setCyclic(boolean cyclic) {
        npYear.setWrapSelectorWheel(cyclic);
        npMonth.setWrapSelectorWheel(cyclic);
        npDay.setWrapSelectorWheel(cyclic);
    }

    /** Whether back and a touch outside close the picker. */
    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.timeSelectListener = listener;
    }

    public void show() {
        dialog.show();
    }

    private Date getTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(npYear.getValue(), npMonth.getValue() - 1, npDay.getValue());
        return calendar.getTime();
    }

    /** Limits the day wheel to the length of the chosen month. */
    private void updateDayRange() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(npYear.getValue(), npMonth.getValue() - 1, 1);
        npDay.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /** Receives the date picked on confirm. */
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }
}

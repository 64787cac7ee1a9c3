/*
 * Bottom sheet with two wheels that picks a time of day as zero-padded strings, hours "00" to "23"
 * and minutes "00" to "59". onCreateView fills both lists, binds them to the wheels and preselects
 * the current hour with minute "00". The wheel selection listeners keep mHour and mMinute in step,
 * and the OK button hands them to OnItemChoose.onItemChoose, while cancel reports onClick(0).
 */
package com.norlero.education.dialog;

import android.content.Context;
import android.view.View;

import com.aigestudio.wheelpicker.WheelPicker;
import com.norlero.education.R;
import com.flyco.dialog.widget.base.BottomBaseDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HourMinuteDialog extends BottomBaseDialog<HourMinuteDialog> {

    WheelPicker mWheelPickerHours;
    WheelPicker mWheelPickerMinutes;
    /**
     * Public and also set through setOnItemChoose. Set it before the user taps, since both buttons
     * read it at click time.
     */
    public OnItemChoose onItemChoose;
    List<String> hourList = new ArrayList<>();
    List<String> minuteList = new ArrayList<>();
    private Calendar mCalendar;
    /**
     * Overwritten in onCreateView with the current hour, so the "00" start value only lasts until
     * the view is built.
     */
    private String mHour = "00";
    private String mMinute = "00";

    public HourMinuteDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_hour_minute, null);
        mWheelPickerHours = inflate.findViewById(R.id.wheelHours);
        mWheelPickerMinutes = inflate.findViewById(R.id.wheelMinutes);
        inflate.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes only through this branch, so with no listener set the button does
                // nothing.
                if (onItemChoose != null) {
                    onItemChoose.onClick(0);
                    dismiss();
                }
            }
        });
        inflate.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemChoose != null) {
                    try {
                        // Exceptions thrown by the callback are printed and swallowed, so the
                        // dialog still reaches dismiss below.
                        onItemChoose.onItemChoose(mHour, mMinute);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                dismiss();
            }
        });
        initHoursData();
        initMinutesData();
        if (hourList != null && hourList.size() > 0) {
            mWheelPickerHours.setData(hourList);
            mWheelPickerHours.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
                @Override
                public void onItemSelected(WheelPicker picker, Object data, int position) {
                    mHour = (String) data;
                }
            });
        }
        if (minuteList != null && minuteList.size() > 0) {
            mWheelPickerMinutes.setData(minuteList);
            mWheelPickerMinutes.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
                @Override
                public void onItemSelected(WheelPicker picker, Object data, int position) {
                    mMinute = (String) data;
                }
            });
        }
        // The selection values are assigned here directly to match the preselected rows, so
        // confirming without scrolling still yields the shown time. For example, at 9:40 the hour
        // wheel moves to index 9 ("09") and OK reports "09", "00".
        Date date = new Date();
        mHour = addZero(date.getHours());
        mMinute = "00";
        // The index equals the hour because hourList holds 0 to 23 in order.
        mWheelPickerHours.setSelectedItemPosition(date.getHours());
        return inflate;
    }

    private void initHoursData() {
        for (int i = 0; i < 24; i++) {
            hourList.add(addZero(i));
        }
    }

    private void initMinutesData() {
        for (int i = 0; i < 60; i++) {
            minuteList.add(addZero(i));
        }
    }

    /**
     * Pads single digits to two characters: 7 becomes "07", and 12 stays "12".
     */
    private String addZero(int time) {
        if (time < 10) {
            return "0" + time;
        } else {
            return time + "";
        }
    }

    @Override
    public void setUiBeforShow() {

    }

    public interface OnItemChoose {
        void onClick(int position);

        void onItemChoose(String hours, String minutes);
    }

    public HourMinuteDialog setOnItemChoose(OnItemChoose onItemChoose) {
        this.onItemChoose = onItemChoose;
        return this;
    }
}

/*
 * Bottom sheet with day, hour and minute wheels that picks a moment within the next 30 days. When
 * "今天" (today) is chosen, the choices start at the current hour and minute. onCreateView records
 * the current time, builds the day list and two versions of the hour and minute lists: a full one
 * and one starting at the current value. It then wires listeners that swap between those versions
 * as the day and hour change. The listeners keep the display strings (mDate, mHour, mMinute) and
 * integers (mMonth, mDay, mHourInt, mMinuteInt) in step. OK combines the integers into a Date and
 * passes it to OnItemChoose along with the strings.
 */
package com.norlero.education.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.norlero.education.R;
import com.norlero.education.entity.DaysEnity;
import com.flyco.dialog.widget.base.BottomBaseDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimingChooseDialog extends BottomBaseDialog<TimingChooseDialog> {
    /**
     * Thirty entries starting today, each carrying a label, a zero-based month and a day of month.
     */
    List<DaysEnity> dayList = new ArrayList<>();
    List<String> hourList = new ArrayList<>();
    List<String> minuteList = new ArrayList<>();
    /**
     * Today's hours from the current one to 23; at 20:xx it holds four entries, "20时" to "23时".
     */
    List<String> hourCurList = new ArrayList<>();
    /**
     * Minutes from the current one to 59, shown while today is selected, and after an hour change
     * only while the current hour is also selected.
     */
    List<String> minuteCurList = new ArrayList<>();
    WheelPicker mWheelPickerDays;
    WheelPicker mWheelPickerHours;
    WheelPicker mWheelPickerMinutes;
    public OnItemChoose onItemChoose;
    private Calendar mCalendar;
    private Date currentDate;
    private String mDate;
    private String title;
    private String cancelText;
    /**
     * Number of rows each wheel shows at once.
     */
    private static final int itemCount = 8;
    private int mMonth;
    private int mDay;
    /**
     * Numeric mirrors of mHour and mMinute, parsed from their first two characters; the OK handler
     * builds the Date from these.
     */
    private int mHourInt = 0;
    private int mMinuteInt = 0;
    private String mHour = "00时";
    private String mMinute = "00分";


    public TimingChooseDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_timing_choose, null);
        mWheelPickerDays = inflate.findViewById(R.id.wheelDays);
        mWheelPickerHours = inflate.findViewById(R.id.wheelHours);
        mWheelPickerMinutes = inflate.findViewById(R.id.wheelMinutes);
        TextView tv_cancel = inflate.findViewById(R.id.tv_cancel);
        TextView tv_title = inflate.findViewById(R.id.tv_title);

        // Both start at now. initDaysData advances mCalendar and the Cur list builders read
        // currentDate, so both must be set before the init calls below.
        mCalendar = Calendar.getInstance();
        currentDate = new Date();
        DaysEnity currentDay = getCurrentDaysEnity(currentDate);
        // Matches the label given to the first row of dayList, which the hour listener compares
        // against to detect today.
        currentDay.setDate("今天");
        mDate = currentDay.getDate();
        mMonth = currentDay.getMonth();
        mDay = currentDay.getDay();
        mHourInt = currentDate.getHours();
        mMinuteInt = currentDate.getMinutes();
        mHour = addZero(mHourInt) + "时";
        mMinute = addZero(mMinuteInt) + "分";

        tv_cancel.setText(cancelText);
        tv_title.setText(title);
        inflate.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                        // Reset the day first so changing the month cannot overflow into the next one
                        currentDate.setDate(1);
                        // The chosen day lies in the next year when its month precedes the current one
                        if (mMonth < currentDate.getMonth()) {
                            currentDate.setYear(currentDate.getYear() + 1);
                        }
                        // For example, on 20 December (month 11), picking the row "01月03日" gives
                        // mMonth 0, so the year advances and the result is 3 January of the next
                        // year. Seconds and milliseconds keep their values from when the view was
                        // built.
                        currentDate.setMonth(mMonth);
                        currentDate.setDate(mDay);
                        currentDate.setHours(mHourInt);
                        currentDate.setMinutes(mMinuteInt);
                        onItemChoose.onItemChoose(mDate, mHour, mMinute, currentDate);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                dismiss();
            }
        });
        initDaysData();
        initHoursData();
        initMinutesData();
        initHoursDataCur();
        initMinutesDataCur();

        if (dayList != null && dayList.size() > 0) {
            mWheelPickerDays.setData(dayList);
            mWheelPickerDays.setVisibleItemCount(itemCount);
            mWheelPickerDays.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
                @Override
                public void onItemSelected(WheelPicker picker, Object s, int position) {
                    DaysEnity daysEnity = (DaysEnity) s;
                    mDate = daysEnity.getDate();
                    mMonth = daysEnity.getMonth();
                    mDay = daysEnity.getDay();
                    int hourPosition = mWheelPickerHours.getCurrentItemPosition();
                    int minutePosition = mWheelPickerMinutes.getCurrentItemPosition();
                    // Wheel positions carry over by index, not by value. At 20:15, with "05时"
                    // (index 5) selected on another day, switching to today clamps 5 to 3 and
                    // selects "23时".
                    if ("今天".equals(daysEnity.getDate())) {
                        mWheelPickerHours.setData(hourCurList);
                        mWheelPickerMinutes.setData(minuteCurList);
                        if (hourPosition > hourCurList.size() - 1) {
                            hourPosition = hourCurList.size() - 1;
                        }
                        mHour = hourCurList.get(hourPosition);
                        if (minutePosition > minuteCurList.size() - 1) {
                            minutePosition = minuteCurList.size() - 1;
                        }
                        mMinute = minuteCurList.get(minutePosition);
                    } else {
                        // The full lists are at least as long as the Cur ones, so an index taken
                        // while today was shown always fits here.
                        if (hourList.size() > 0) {
                            mWheelPickerHours.setData(hourList);
                        }
                        if (minuteList.size() > 0) {
                            mWheelPickerMinutes.setData(minuteList);
                        }
                        mHour = hourList.get(hourPosition);
                        mMinute = minuteList.get(minutePosition);
                    }
                    // For example, "07时".substring(0, 2) gives "07", which parses to 7.
                    mHourInt = Integer.parseInt(mHour.substring(0, 2));
                    mMinuteInt = Integer.parseInt(mMinute.substring(0, 2));
                }
            });
        }
        mWheelPickerHours.setVisibleItemCount(itemCount);
        mWheelPickerHours.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                mHour = (String) data;
                mHourInt = Integer.parseInt(mHour.substring(0, 2));
                int hours = currentDate.getHours();
                int minutePosition = mWheelPickerMinutes.getCurrentItemPosition();
                // Minutes are limited only when the day is today and the chosen hour is the
                // current one. At 14:35, "14时" offers 35 to 59, while "15时" offers all 60 minutes.
                if ("今天".equals(mDate) && (mHourInt == hours)) {
                    mWheelPickerMinutes.setData(minuteCurList);
                    if (minutePosition > minuteCurList.size() - 1) {
                        minutePosition = minuteCurList.size() - 1;
                    }
                    mMinute = minuteCurList.get(minutePosition);
                } else {
                    if (minuteList.size() > 0) {
                        mWheelPickerMinutes.setData(minuteList);
                    }
                    // minutePosition comes from a list no longer than minuteList, so it is always
                    // in range.
                    mMinute = minuteList.get(minutePosition);
                }
                mMinuteInt = Integer.parseInt(mMinute.substring(0, 2));
            }
        });
        mWheelPickerMinutes.setVisibleItemCount(itemCount);
        mWheelPickerMinutes.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                mMinute = (String) data;
                mMinuteInt = Integer.parseInt(mMinute.substring(0, 2));
            }
        });
        // Start on today's restricted lists, matching the initial day row. Their first rows equal
        // the current hour and minute already stored in mHourInt and mMinuteInt.
        if (hourCurList.size() > 0) {
            mWheelPickerHours.setData(hourCurList);
        }
        if (minuteCurList.size() > 0) {
            mWheelPickerMinutes.setData(minuteCurList);
        }
        return inflate;
    }

    /**
     * mCalendar moves forward one day per pass, so entry i lies i days from now. The first three
     * get the relative labels "今天", "明天" and "后天" (today, tomorrow, the day after), and the rest
     * keep the "MM月dd日" label.
     */
    private void initDaysData() {
        for (int i = 0; i < 30; i++) {
            Date date = new Date(mCalendar.getTimeInMillis());
            DaysEnity currentDaysEnity = getCurrentDaysEnity(date);
            if (i == 0) {
                currentDaysEnity.setDate("今天");
            } else if (i == 1) {
                currentDaysEnity.setDate("明天");
            } else if (i == 2) {
                currentDaysEnity.setDate("后天");
            }
            mCalendar.add(Calendar.DATE, 1);
            dayList.add(currentDaysEnity);
        }
    }

    /**
     * Pads single digits to two characters: 5 becomes "05", and 15 stays "15".
     */
    private String addZero(int time) {
        if (time < 10) {
            return "0" + time;
        } else {
            return time + "";
        }
    }

    private void initHoursData() {
        for (int i = 0; i < 24; i++) {
            hourList.add(addZero(i) + "时");
        }
    }

    private void initMinutesData() {
        for (int i = 0; i < 60; i++) {
            minuteList.add(addZero(i) + "分");
        }
    }
    private void initHoursDataCur() {
        int hours = currentDate.getHours();
        for (int i = hours; i < 24; i++) {
            hourCurList.add(addZero(i) + "时");
        }
    }

    private void initMinutesDataCur() {
        int minutes = currentDate.getMinutes();
        for (int i = minutes; i < 60; i++) {
            minuteCurList.add(addZero(i) + "分");
        }
    }

    @Override
    public void setUiBeforShow() {

    }

    public interface OnItemChoose {
        void onClick(int position);

        void onItemChoose(String date, String hours, String minutes, Date d);
    }

    public TimingChooseDialog setOnItemChoose(OnItemChoose onItemChoose) {
        this.onItemChoose = onItemChoose;
        return this;
    }

    /**
     * Applied once in onCreateView, so set it, like the title, before showing.
     */
    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The stored month is zero-based from Date.getMonth, while the label shows a one-based month.
     * For 5 March this gives "03月05日", month 2, day 5.
     */
    public static DaysEnity getCurrentDaysEnity(Date date) {
        SimpleDateFormat sdf1 = new SimpleDateFormat("MM月dd日");
        String dateFormat = sdf1.format(date);
        return new DaysEnity(dateFormat, date.getMonth(), date.getDate());
    }

}

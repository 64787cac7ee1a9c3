/*
 * Shows a bottom sheet with wheels for month, day, hour and minute, seeded from the current time
 * returned by DateUtil. Each wheel's listener writes its picked text into a string field, and
 * picking a month rebuilds the day wheel to that month's length. Confirm turns those fields into a
 * label and a Date for the ChooseListener and closes; cancel only closes. The year is never shown:
 * it is read from the current date for February's length, and the Date keeps the current year.
 */
package com.norlero.education.dialog;

import android.content.Context;
import android.view.View;

import com.aigestudio.wheelpicker.WheelPicker;
import com.norlero.education.R;
import com.caltezo.utils.DateUtil;
import com.flyco.dialog.widget.base.BottomBaseDialog;

import java.util.ArrayList;
import java.util.Date;

/**
 * 自定义底部弹窗(自定义内容view)
 */
public class ClassDateDialog2 extends BottomBaseDialog<ClassDateDialog2> implements View.OnClickListener {
  
  private ChooseListener listener;
  /**
   * Current picks as wheel text, seeded in onCreateView, overwritten by each wheel listener and
   * parsed on confirm; once picked from the wheel, hour and minute carry a leading zero, e.g.
   * "08".
   */
  private String year, month, day, hour, minute;
  /**
   * Held as a field because the month listener replaces its data whenever the month changes.
   */
  private WheelPicker classmanage_wheel3;
  
  public ClassDateDialog2(Context context) {
    super(context);
  }
  
  private int itemCount = 4;
  
  @Override
  public View onCreateView() {
    // The string is split on "-" and its parts are read as year, month, day, hour and minute, so
    // the code expects at least five parts.
    String str = DateUtil.getDateToString1();
    //string转数组
    String[] strings = str.split("-");
    year = strings[0];
    month = strings[1];
    day = strings[2];
    hour = strings[3];
    minute = strings[4];
    
    View inflate = View.inflate(mContext, R.layout.dialog_classdate2, null);
    WheelPicker classmanage_wheel2 = inflate.findViewById(R.id.classmanage_wheel2);
    classmanage_wheel3 = inflate.findViewById(R.id.classmanage_wheel3);
    WheelPicker classmanage_wheel4 = inflate.findViewById(R.id.classmanage_wheel4);
    WheelPicker classmanage_wheel5 = inflate.findViewById(R.id.classmanage_wheel5);
    inflate.findViewById(R.id.classmanage_no).setOnClickListener(this);
    inflate.findViewById(R.id.classmanage_yes).setOnClickListener(this);
    
    ArrayList<String> arrayList2 = new ArrayList<>();
    for (int i = 1; i < 13; i++) {
      arrayList2.add(i + "");
    }
    classmanage_wheel2.setData(arrayList2);
    classmanage_wheel2.setVisibleItemCount(6);
    // Months are listed 1 to 12, so month 3 sits at position 2.
    classmanage_wheel2.setSelectedItemPosition(Integer.parseInt(month) - 1);//选中项
    WheelPicker.OnItemSelectedListener monthListener = new WheelPicker.OnItemSelectedListener() {
      @Override
      public void onItemSelected(WheelPicker picker, Object data, int position) {
        month = (String) data;//选中项
        int dayBound = 0;
        // dayBound is one past the last day because the loop bound below is exclusive. For example, 30
        // gives days 1 to 29 and 32 gives days 1 to 31.
        if (month.equals("2")){
          // Only divisibility by 4 is tested, so any year divisible by 4 gets 29 February days.
          int yearNumber = Integer.parseInt(year);//闰年
          if (yearNumber%4==0){
            dayBound=30;
          }else {
            dayBound=29;
          }
        }else if (month.equals("4")||month.equals("6")||month.equals("9")||month.equals("11")){
          dayBound=31;
        }else {
          dayBound=32;
        }
        ArrayList<String> arrayList = new ArrayList<>();
        for (int i = 1; i < dayBound; i++) {
          arrayList.add(i + "");
        }
        classmanage_wheel3.setData(arrayList);
        // A shorter month leaves the day wheel on its last day, so the picked day follows it
        if (Integer.parseInt(day) >= dayBound) day = dayBound - 1 + "";
      }
    };
    classmanage_wheel2.setOnItemSelectedListener(monthListener);
    
    ArrayList<String> arrayList3 = new ArrayList<>();
    for (int i = 1; i < 32; i++) {
      arrayList3.add(i + "");
    }
    classmanage_wheel3.setData(arrayList3);
    // The current month's own day count, as a month pick would give it
    monthListener.onItemSelected(classmanage_wheel2, month, Integer.parseInt(month) - 1);
    classmanage_wheel3.setVisibleItemCount(6);
    // Runs after the month call above so a clamped day sets the position: day 31 in a 30-day month
    // becomes 30, at position 29.
    classmanage_wheel3.setSelectedItemPosition(Integer.parseInt(day) - 1);//选中项
    classmanage_wheel3.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
      @Override
      public void onItemSelected(WheelPicker picker, Object data, int position) {
        day = (String) data;//选中项
      }
    });
    
    ArrayList<String> arrayList4 = new ArrayList<>();
    for (int i = 0; i < 24; i++) {
      arrayList4.add(addZero(i));
    }
    classmanage_wheel4.setData(arrayList4);
    classmanage_wheel4.setVisibleItemCount(6);
    // Hours 0 to 23 are padded by addZero, so parseInt of the seed gives the position directly:
    // hour 8 is "08" at position 8.
    classmanage_wheel4.setSelectedItemPosition(Integer.parseInt(hour));//选中项
    classmanage_wheel4.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
      @Override
      public void onItemSelected(WheelPicker picker, Object data, int position) {
        hour = (String) data;//选中项
      }
    });
    
    ArrayList<String> arrayList5 = new ArrayList<>();
    for (int i = 0; i < 60; i++) {
      arrayList5.add(addZero(i));
    }
    classmanage_wheel5.setData(arrayList5);
    classmanage_wheel5.setVisibleItemCount(6);
    // Minutes work the same way: minute 7 is "07" at position 7.
    classmanage_wheel5.setSelectedItemPosition(Integer.parseInt(minute));//选中项
    classmanage_wheel5.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
      @Override
      public void onItemSelected(WheelPicker picker, Object data, int position) {
        minute = (String) data;//选中项
      }
    });
    
    
    return inflate;
  }
  
  @Override
  public void setUiBeforShow() {
  
  }
  
  
  private int pos;
  public void setSelectedItemPosition(int i ){
    pos=i;
  }
  
  private String time;
  
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.classmanage_no:
        dismiss();
        break;
      case R.id.classmanage_yes:
        if (listener != null) {
          // Builds a label such as "3月5日 08:07" and a Date from the same picks; with no listener
          // set the tap does nothing and the sheet stays open.
          time = month+"月"+day+"日"+" " + hour + ":" + minute;
          //转换成date
          Date date = new Date();
          // Reset the day first so changing the month cannot overflow into the next one
          date.setDate(1);
          date.setMonth(Integer.parseInt(month)-1);
          date.setDate(Integer.parseInt(day));
          date.setHours(Integer.parseInt(hour));
          date.setMinutes(Integer.parseInt(minute));
          listener.onItemChoose(time,date);
          dismiss();
        }
        break;
    }
  }
  
  /**
   * Pads single digits to two characters: 7 becomes "07", 12 stays "12".
   */
  private String addZero(int time) {
    if (time < 10) {
      return "0" + time;
    }
    return "" + time;
  }
  
  
  /**
   * 自定义底部弹窗 接口
   */
  public interface ChooseListener {
    void onItemChoose(String text, Date date);
  }
  
  public void setOnclickListener(ChooseListener listener) {
    this.listener = listener;
  }
  
  public int getItemCount() {
    return itemCount;
  }
  
  public void setItemCount(int itemCount) {
    this.itemCount = itemCount;
  }
  
}

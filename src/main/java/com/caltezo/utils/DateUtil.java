package com.caltezo.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * 当前时间, as "yyyy-MM-dd-HH-mm" (for example 2018-03-07-09-05)
     */
    public static String getDateToString1() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm", Locale.getDefault());
        return format.format(new Date());
    }
}

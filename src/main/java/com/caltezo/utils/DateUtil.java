package com.caltezo.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * 当前时间, as "yyyy-M-d-HH-mm" (for example 2018-3-7-09-05): month and day unpadded, hour and minute padded,
     * the way ClassDateDialog2's wheels list them
     */
    public static String getDateToString1() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d-HH-mm", Locale.getDefault());
        return format.format(new Date());
    }
}

package com.quicksdk.apiadapter.zhejianghuowu;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AgeUtils {

    /**
     * 根据 yyyyMMdd 格式的生日得到年龄
     *
     * @param birthTimeString yyyyMMdd
     */
    public static int getAgeFromBirthTime(String birthTimeString) {
        // Expects at least 7 characters, with digits in positions 0-3 and 4-5. For example,
        // "20000305" becomes "2000-03-05". A shorter string throws
        // StringIndexOutOfBoundsException.
        birthTimeString = birthTimeString.substring(0, 4) + "-" + birthTimeString.substring(4, 6) + "-"
                + birthTimeString.substring(6, birthTimeString.length());
        return getAgeFromBirthTimeWithSplit(birthTimeString);
    }

    /**
     * 根据时间戳得到年龄
     *
     * @param birthTimeLong 秒
     */
    public static int getAgeFromBirthTime(long birthTimeLong) {
        String birthTimeString = null;
        // The input is in seconds, and Date expects milliseconds. Formatting uses the device's
        // default time zone, so the calendar day can shift.
        birthTimeLong = birthTimeLong * 1000;
        Date date = new Date(birthTimeLong);
        String pattern = "yyyy-MM-dd";
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        birthTimeString = format.format(date);
        return getAgeFromBirthTimeWithSplit(birthTimeString);
    }


    /**
     * 根据 yyyy-MM-dd 格式的生日得到年龄
     *
     * @param birthTimeString yyyy-MM-dd
     */
    public static int getAgeFromBirthTimeWithSplit(String birthTimeString) {
        // 先截取到字符串中的年、月、日
        String[] parts = birthTimeString.trim().split("-");
        // Fewer than three "-" parts throws ArrayIndexOutOfBoundsException, and non-digits throw
        // NumberFormatException.
        int selectYear = Integer.parseInt(parts[0]);
        int selectMonth = Integer.parseInt(parts[1]);
        int selectDay = Integer.parseInt(parts[2]);
        // 得到当前时间的年、月、日
        Calendar cal = Calendar.getInstance();
        int yearNow = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added to line up with the 1-12 month in the
        // birthday string.
        int monthNow = cal.get(Calendar.MONTH) + 1;
        int dayNow = cal.get(Calendar.DATE);

        // 用当前年月日减去生日年月日
        int yearMinus = yearNow - selectYear;
        int monthMinus = monthNow - selectMonth;
        int dayMinus = dayNow - selectDay;

        // The result is the year difference, less one while this year's birthday is still to come.
        // Example: today 2024-06-10 and birthday 2000-03-05 give 24. A birthday on 2000-07-01
        // gives 23.
        int age = yearMinus - 1;// 先大致赋值
        if (yearMinus < 0) {// 选了未来的年份
            age = 0;
        } else if (yearMinus == 0) {// 同年的，为0
            if (monthMinus < 0) {// 选了未来的月份
                age = 0;
            } else if (monthMinus == 0) {// 同月份的
                if (dayMinus < 0) {// 选了未来的日期
                    age = 0;
                } else if (dayMinus >= 0) {
                    // A birthday earlier in the current year, or on today's date, counts as age 0.
                    age = 0;
                }
            } else if (monthMinus > 0) {
                age = 0;
            }
        } else if (yearMinus > 0) {
            if (monthMinus < 0) {

            } else if (monthMinus == 0) {// 同月份的，再根据日期计算年龄
                if (dayMinus < 0) {

                } else if (dayMinus >= 0) {
                    age = age + 1;
                }
            } else if (monthMinus > 0) {
                age = age + 1;
            }
        }
        return age;
    }
}

/*
 * Static helpers that validate user input with regular expressions, parse and format dates with
 * SimpleDateFormat, measure intervals against the current clock, and format numbers and text for
 * display. No state is shared between calls: each call builds its own formatter, Pattern or
 * Calendar, using the device's default time zone. Several date helpers go through
 * parseStringToDate, which prints the stack trace and returns null when the text does not fit the
 * pattern, so callers that use the result need well-formed input. The relative-time strings are
 * built on getIntervalMinToNowTime, which counts whole minutes from the given date up to now.
 */
package com.fennonor.car.utils;

import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewTreeObserver;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Common {

    /**
     * 验证身份证
     *
     * @param idcard
     * @return
     */
    public static boolean isIdentityNumberValid(String idcard) {
        // Upper-casing first lets a trailing lowercase x pass as the X check character. A null
        // argument throws here. The input must be 15 digits, or 17 digits followed by a digit or
        // X.
        idcard = idcard.toUpperCase();
        String regex = "(^\\d{15}$)|(^\\d{17}([0-9]|X)$)";
        return idcard.matches(regex);
    }

    /**
     * 去除字符串中所有类型的空格，包括换行、回车等
     *
     * @param str
     * @return
     */
    public static String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            // The \s* alternative already covers tabs, carriage returns and newlines. Its matches
            // are replaced with nothing, so every whitespace character is removed: "a b\nc"
            // becomes "abc". Null input yields an empty string.
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    /**
     * 验证手机号是否合法.
     */
    public static boolean isPhoneNumberValid(String phoneNumber) {
        boolean isValid = false;
        // The length check runs before the pattern, so null or any string that is not exactly 11
        // characters is rejected without matching. The pattern then needs a leading 1 and digits
        // in the last nine positions.
        if (phoneNumber != null && phoneNumber.length() == 11) {
            String expression = "^1[3|4|5|6|7|8][0-9]\\d{8}$";
            CharSequence inputStr = phoneNumber;
            Pattern pattern = Pattern.compile(expression);
            Matcher matcher = pattern.matcher(inputStr);
            if (matcher.matches()) {
                isValid = true;
            }
        }
        return isValid;
    }

    public final static void main(String[] args) {
        System.out.println("is default nickname:" + Common.isDefaultNickName("929用户"));
    }

    /**
     * 默认昵称：四位数字 + "用户"
     */
    public static boolean isDefaultNickName(String nickName) {
        // Using find() with the ^ and $ anchors acts as a full match: exactly four digits followed
        // by 用户. So "1234用户" passes, while "929用户" fails because it has three digits.
        String regExp = "^\\d{4}用户$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(nickName);
        return m.find();
    }

    /**
     * 昵称验证规则
     *
     * @param nickName
     * @return
     */
    public static boolean isValidNickName(String nickName) {
        String regExp = "^[\\u4e00-\\u9fa5a-zA-Z0-9_]{1,10}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(nickName);
        return m.find();
    }

    /**
     * 格式化电话号码
     *
     * @param str 例："132-xxxx-xxxx"
     * @return
     */
    public static String formatPhoneNum(String str) {
        // The input needs at least 11 characters, or substring throws. "13212345678" becomes
        // "132-1234-5678", and any characters after index 10 are dropped.
        return str.substring(0, 3) + "-" + str.substring(3, 7) + "-"
                + str.substring(7, 11);
    }

    /**
     * 判断密码是否符合规则
     *
     * @param pwd
     * @return
     */
    public static boolean isPassWordValid(String pwd) {
        // Accepts six to sixteen ASCII letters or digits. Any symbol or space fails the match.
        String regExp = "^[a-zA-Z0-9]{6,16}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(pwd);
        return m.find();
    }

    public static Date parseStringToDate(String timeString, String format) {
        // A new formatter per call keeps the method free of shared state, because SimpleDateFormat
        // is not thread-safe. It uses the default locale and time zone.
        SimpleDateFormat df = new SimpleDateFormat(format);
        Date localDate = null;
        try {
            localDate = df.parse(timeString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Returns null when the text does not parse, after printing the stack trace.
        return localDate;
    }

    public static String formatDateToString(Date date, String format) {
        SimpleDateFormat df = new SimpleDateFormat(format);
        return df.format(date);
    }

    /**
     * 本地时间距离现在时间多久 单位分钟
     *
     * @param time
     * @return
     */
    public static long getIntervalMinToNowTime(String time, String format) {
        // parseStringToDate returns null for unparsable input, which makes the subtraction below
        // throw, so time must match format.
        Date localDate = parseStringToDate(time, format);
        Date currentDate = new Date();
        // The result is positive for past dates and negative for future ones. Division truncates
        // toward zero, so 90 seconds ago gives 1 and 90 seconds ahead gives -1.
        long minute = (currentDate.getTime() - localDate.getTime()) / (60 * 1000);
        return minute;
    }

    /**
     * 本地时间距离现在时间多久 单位分钟
     *
     * @param date
     * @return
     */
    public static long getIntervalMinToNowTime(Date date) {
        Date currentDate = new Date();
        long minute = (currentDate.getTime() - date.getTime()) / (60 * 1000);
        return minute;
    }

    /**
     * 距离现在多久,天数
     *
     * @param date
     * @return
     */
    public static long getIntervalDaysToNowTime(Date date) {
        Date currentDate = new Date();
        // The sign is the opposite of the minute helpers: future dates give positive days. Partial
        // days are truncated, so 47 hours ahead gives 1.
        long days = (date.getTime() - currentDate.getTime()) / (24 * 60 * 60 * 1000);
        return days;
    }


    /**
     * 获取包括的月数
     *
     * @param d1
     * @param d2
     * @return
     */
    public static int getMonth(Date d1, Date d2) {
        // Swapping puts the earlier date in d1, so the order of the arguments does not change the
        // result.
        if (d1.after(d2)) {
            Date tmp = d1;
            d1 = d2;
            d2 = tmp;
        }
        Calendar dd1 = Calendar.getInstance();
        dd1.setTime(d1);
        Calendar dd2 = Calendar.getInstance();
        dd2.setTime(d2);
        // dd3 is the day after d2. If its day-of-month is 1, then d2 is the last day of its month.
        Calendar dd3 = Calendar.getInstance();
        dd3.setTime(d2);
        dd3.add(Calendar.DATE, 1);
        int year = dd2.get(Calendar.YEAR) - dd1.get(Calendar.YEAR);
        int month = year * 12 + dd2.get(Calendar.MONTH) - dd1.get(Calendar.MONTH);
        // Whole months between the dates count. From the first of one month to the last of the
        // month two later gives 3; if one end is mid-month the result is 2, if both are 1; two
        // dates in the same month give 0.
        if ((dd1.get(Calendar.DAY_OF_MONTH) == 1) && (dd3.get(Calendar.DAY_OF_MONTH) == 1)) {
            return month + 1;
        } else if ((dd1.get(Calendar.DAY_OF_MONTH) != 1) && (dd3.get(Calendar.DAY_OF_MONTH) == 1)) {
            return month;
        } else if ((dd1.get(Calendar.DAY_OF_MONTH) == 1)
                && (dd3.get(Calendar.DAY_OF_MONTH) != 1)) {
            return month;
        } else {
            return ((month - 1) < 0) ? 0 : month - 1;
        }
    }


    /**
     * 判断是否是当月
     *
     * @param date
     * @return
     */
    public static boolean isCurrentMonth(Date date) {
        Calendar c = Calendar.getInstance();
        int currentMonth = c.get(Calendar.MONTH);
        c.setTime(date);
        int localMonth = c.get(Calendar.MONTH);
        return currentMonth == localMonth;
    }

    /**
     * 判断是否是同一年
     *
     * @param date
     * @return
     */
    public static boolean isCurrentYear(Date date) {
        Calendar c = Calendar.getInstance();
        int currentYear = c.get(Calendar.YEAR);
        c.setTime(date);
        int localYear = c.get(Calendar.YEAR);
        return currentYear == localYear;
    }

    /**
     * 判断是否是本日
     *
     * @return
     */
    public static boolean isCurrentDay(Date date) {
        Calendar c = Calendar.getInstance();
        int currentYear = c.get(Calendar.YEAR);
        int currentMonth = c.get(Calendar.MONTH);
        int currentDay = c.get(Calendar.DAY_OF_MONTH);
        // A single Calendar can be reused because the current fields are read before setTime
        // replaces its instant.
        c.setTime(date);
        int localYear = c.get(Calendar.YEAR);
        int localMonth = c.get(Calendar.MONTH);
        int localDay = c.get(Calendar.DAY_OF_MONTH);
        return (currentYear == localYear) && (currentMonth == localMonth)
                && (currentDay == localDay);
    }

    /**
     * 增加时间天数
     *
     * @param date
     * @param days
     * @return
     */
    public static String addDayOfTime(Date date, int days) {
        long time = date.getTime();
        // The 1000L literal makes the product a long, so large day counts do not overflow int, and
        // a negative count moves the date back. Fixed 24-hour blocks are added, so the wall-clock
        // hour can shift across a daylight-saving change.
        long milsec = 1000L * 3600 * 24 * days;
        Date delDate = new Date(time + milsec);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return df.format(delDate);
    }

    /**
     * 判断该日期（时分秒取当前时间）是否在当前时间之后
     *
     * @param year
     * @param month
     * @param day
     * @return
     */
    public static boolean isAfterCurrentTime(int year, int month, int day) {
        Calendar currentTime = Calendar.getInstance();
        Calendar mTime = Calendar.getInstance();
        // month is zero-based as Calendar expects, so January is 0. Copying the current time of
        // day means a past day gives false and a later day gives true.
        mTime.set(year, month, day, currentTime.get(Calendar.HOUR_OF_DAY),
                currentTime.get(Calendar.MINUTE), currentTime.get(Calendar.SECOND));
        return mTime.after(currentTime);
    }

    /**
     * 判断是否该日期在当前之后
     *
     * @param timeStr format yyyy-MM-dd HH:mm
     * @return
     */
    public static boolean afterCurrentDate(String timeStr) {
        // Text that cannot be parsed yields false instead of an exception.
        boolean flag = false;
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date date = df.parse(timeStr);
            Date currentDate = new Date();
            flag = date.after(currentDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 从时间中获取年月日
     *
     * @param timeStr
     * @return
     */
    public static int[] parseTimeFromStr(String timeStr) {
        // If parsing fails, all three entries stay 0. Index 1 holds a zero-based month.
        int[] dataArray = new int[3];
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = df.parse(timeStr);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            dataArray[0] = calendar.get(Calendar.YEAR);
            dataArray[1] = calendar.get(Calendar.MONTH);
            dataArray[2] = calendar.get(Calendar.DAY_OF_MONTH);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dataArray;
    }

    /**
     * 增加年份
     *
     * @param temp
     * @param year
     * @return
     */
    public static Date addYear(Date temp, int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(temp);
        // Calendar.add keeps the day within the length of the target month, so a day that does not
        // exist in the target month is clamped.
        calendar.add(Calendar.YEAR, year);
        return calendar.getTime();
    }


    /**
     * 计算多少天之前的时间
     *
     * @param d
     * @param day
     * @return
     */
    public static Date getDateBefore(Date d, int day) {
        Calendar now = Calendar.getInstance();
        // A null d counts back from the current time.
        if (d != null)
            now.setTime(d);
        // Calendar is lenient, so a day number below 1 rolls into earlier months. Day 3 minus 5
        // lands five days earlier, in the previous month.
        now.set(Calendar.DATE, now.get(Calendar.DATE) - day);
        return now.getTime();
    }

    public static String getMDDate(Date date) {
        String s;
        // A date on the same calendar day as now shows 今天. Any other date shows month and day
        // only.
        if (isCurrentDay(date)) {
            s = "今天";
        } else {
            SimpleDateFormat df = new SimpleDateFormat("MM-dd");
            s = df.format(date);
        }
        return s;
    }

    /**
     * 截取日期时分 方法一
     *
     * @param date
     * @return
     */
    public static String getHMTime(Date date) {
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        return df.format(date);
    }

    /**
     * 截取日期年月日时分秒
     *
     * @param times
     * @return
     */
    public static String getTimeByMillis(String times) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        // Long.valueOf throws NumberFormatException for non-numeric text. The value is read as
        // epoch milliseconds and shown in the default time zone.
        calendar.setTimeInMillis(Long.valueOf(times));
        String time = formatter.format(calendar.getTime());
        return time;
    }

    /**
     * 截取日期 年月日
     *
     * @param times
     * @return
     */
    public static String getDateByMillis(String times) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(Long.valueOf(times));
        String time = formatter.format(calendar.getTime());
        return time;
    }


    /**
     * 截取日期时分秒 时分
     *
     * @param times
     * @return
     */
    public static String getHMTimeByMillis(String times) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(Long.valueOf(times));
        String time = formatter.format(calendar.getTime());
        // The full timestamp is re-parsed through getHMTime(String), so only the HH:mm of the
        // instant is returned.
        return getHMTime(time);
    }

    /**
     * 截取日期年月日时分秒 年月日
     *
     * @param time
     * @return
     */
    public static String getDate(String time) {
        Date mTime = Common.parseStringToDate(time, "yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // A null from unparsable input makes format throw.
        return df.format(mTime);
    }

    /**
     * 截取日期年月日时分秒 时分
     *
     * @param date
     * @return
     */
    public static String getHMTime(String date) {
        Date mTime = Common.parseStringToDate(date, "yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        return df.format(mTime);
    }

    /**
     * 获取当前时间 年-月-日
     *
     * @return
     */
    public static String getCurrentDate() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(new Date());
    }

    /**
     * 从字符串获取date
     *
     * @param date
     * @return
     */
    public static Date getDateFromString(String date) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date1 = null;
        try {
            date1 = df.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date1;
    }

    /**
     * 是否已超过1天
     *
     * @return
     */
    public static boolean isOneDaysAgo(String syncTime) {

        Calendar calendar = Calendar.getInstance();
        // The current time is read before the Calendar is moved to the sync time. The result is
        // true only when now is strictly later than the sync time plus one calendar day.
        Date curTime = calendar.getTime();
        Date mTime = Common.parseStringToDate(syncTime,
                "yyyy-MM-dd HH:mm:ss");
        calendar.setTime(mTime);
        calendar.add(Calendar.DATE, 1);
        mTime = calendar.getTime();
        boolean isAgo = curTime.after(mTime);
        return isAgo;
    }

    /**
     * 1小时前
     *
     * @return
     */
    public static boolean isOneHoursAgo(Date date) {
        Calendar calendar = Calendar.getInstance();
        Date curTime = calendar.getTime();
        calendar.setTime(date);
        // Gives true when date lies more than one hour in the past. A future date gives false.
        calendar.add(Calendar.HOUR, 1);
        date = calendar.getTime();
        return curTime.after(date);
    }

    /**
     * 24小时前
     *
     * @return
     */
    public static boolean is24HoursAgo(Date date) {
        Calendar calendar = Calendar.getInstance();
        Date curTime = calendar.getTime();
        calendar.setTime(date);
        // Adds 24 elapsed hours, not a calendar day. The result is true only once that instant has
        // passed.
        calendar.add(Calendar.HOUR, 24);
        date = calendar.getTime();
        return curTime.after(date);
    }

    /**
     * 获取文件名长度（字符） 汉字占2、字母数字占1
     * 目前暂时1-20
     *
     * @param fileNmae
     * @return
     */
    public static boolean checkNameLength(String fileNmae) {
        try {
            // GBK stores each Chinese character in 2 bytes and each ASCII character in 1, so
            // "车辆ab" counts 6. The accepted range is 1 to 20, so an empty name fails and a null
            // name throws.
            if (fileNmae.getBytes("gbk").length >= 1 && fileNmae.getBytes("gbk").length <= 20) {
                return true;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 生成从start（含）到end（不含）的数字字符串列表
     *
     * @param start
     * @param end
     * @return
     */
    public static ArrayList<String> getNumberList(int start, int end) {
        ArrayList<String> numberList = new ArrayList<>();
        // Counting i from 0 keeps i + start below end. (3, 6) gives "3", "4", "5", and start >=
        // end gives an empty list.
        for (int i = 0; i + start < end; i++) {
            numberList.add(String.valueOf(i + start));
        }
        return numberList;
    }

    public static void addOnGlobalLayoutListener(final View view, final Runnable runnable) {
        ViewTreeObserver vto = view.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself before running, so runnable runs once, on the first
                // layout pass after registration. Below API 16 the older-named removal method is
                // called.
                if (Build.VERSION.SDK_INT < 16) {
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                runnable.run();
            }
        });
    }


    /**
     * 是否是数字
     *
     * @param str
     * @return
     */
    public static boolean isNumeric(String str) {
        // Character.isDigit also accepts non-ASCII digits. An empty string returns true because
        // the loop body never runs.
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }


    /**
     * 判断是否是合法的升级文件名（不区分大小写）
     *
     * @param upadteFileName 例：RK_1001_140414 或 RK_1001_140414_0
     */
    public static boolean isValidUpdateFileName(String upadteFileName) {
        // matches() needs the whole name to fit the pattern. CASE_INSENSITIVE lets
        // "rk_1001_140414" pass. The optional suffix may only be _0 or _1.
        String regex = "RK_\\d{4}_\\d{6}";
        Pattern p1 = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher m1 = p1.matcher(upadteFileName);

        String regex2 = "RK_\\d{4}_\\d{6}_[01]";
        Pattern p2 = Pattern.compile(regex2, Pattern.CASE_INSENSITIVE);
        Matcher m2 = p2.matcher(upadteFileName);

        return (m1.matches() || m2.matches());
    }

    public static boolean matchRegex(String regex, String s) {
        // The pattern is compiled on every call and must match the whole of s.
        Pattern p1 = Pattern.compile(regex);
        Matcher m1 = p1.matcher(s);
        return m1.matches();
    }

    public static String getPublishTimeString(Date date) {
        String timeString;
        long minute = getIntervalMinToNowTime(date);

        // Traced cases: 0 minutes gives 刚刚; 45 gives "45分钟前"; 700 gives 700 / 60 = 11, so "11小时前".
        // At 720 minutes or more, or for a future date with negative minutes, the date is
        // formatted instead, leaving out the year when it is the current year.
        if (minute == 0) {
            // 刚刚
            timeString = "刚刚";
        } else if (minute > 0 && minute < 60) {
            // 1－59分前
            timeString = String.valueOf(minute) + "分钟前";
        } else if (minute > 0 && (minute / 60) < 12) {
            // 1－11小时前
            timeString = String.valueOf(minute / 60) + "小时前";
        } else {
            SimpleDateFormat sf;
            if (isCurrentYear(date)) {
                sf = new SimpleDateFormat("MM-dd HH:mm");
            } else {
                sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            }
            timeString = sf.format(date);
        }
        return timeString;
    }

    public static String getBindTimeString(Date date) {
        String timeString;
        if (date == null) {
            timeString = "";
        } else {
            long minute = getIntervalMinToNowTime(date);
            // A non-negative interval under 1440 minutes shows 1天. Otherwise whole days are
            // counted with truncation, so 3000 minutes gives 2天.
            if (minute >= 0 && (minute / 60) < 24) {
                // 不足24小时
                timeString = "1天";
            } else {
                int total = ((int) minute) / (60 * 24);
                timeString = total + "天";
            }
        }
        return timeString;
    }

    /**
     * 格式化里程字符串 将X天Xkm转换成小字
     */
    public static CharSequence formatMilesString(String miles) {
        // Shrinks 天 and the two characters starting at the first k to 80%. In "3天12km" the spans
        // cover [1,2) and [4,6). Both markers must be present, because an index of -1 makes
        // setSpan throw.
        SpannableStringBuilder builder = new SpannableStringBuilder(miles);
        RelativeSizeSpan sizeSpan1 = new RelativeSizeSpan(0.8f);
        int index1 = miles.indexOf("天");
        builder.setSpan(sizeSpan1, index1, index1 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        RelativeSizeSpan sizeSpan2 = new RelativeSizeSpan(0.8f);
        int index2 = miles.indexOf("k");
        builder.setSpan(sizeSpan2, index2, index2 + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    public static int getMonth(String dateTime) {
        Date mTime = Common.parseStringToDate(dateTime,
                "yyyy-MM-dd");
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(mTime);
        // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12.
        return mCalendar.get(Calendar.MONTH) + 1;
    }


    public static int getDay(String dateTime) {
        Date mTime = Common.parseStringToDate(dateTime,
                "yyyy-MM-dd");
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(mTime);
        return mCalendar.get(Calendar.DAY_OF_MONTH);
    }


    public static String getWeek(String dateTime) {
        Date mTime = Common.parseStringToDate(dateTime,
                "yyyy-MM-dd");
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(mTime);
        String week;
        // The weekday is taken in the default time zone from midnight of the parsed day.
        switch (mCalendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                week = "星期日";
                break;
            case Calendar.MONDAY:
                week = "星期一";
                break;
            case Calendar.TUESDAY:
                week = "星期二";
                break;
            case Calendar.WEDNESDAY:
                week = "星期三";
                break;
            case Calendar.THURSDAY:
                week = "星期四";
                break;
            case Calendar.FRIDAY:
                week = "星期五";
                break;
            case Calendar.SATURDAY:
                week = "星期六";
                break;
            default:
                week = "";
        }
        return week;
    }


    public static String formatRidingData(double value) {
        // Values of 1 or more are truncated to whole numbers, so 3.9 gives "3". Smaller values
        // keep two decimals with the default-locale separator, so 0.456 gives "0.46".
        return value >= 1 ? String.valueOf((int) value) : String.format("%.2f", value);
    }


    public static float formatOnePoint(double value) {
        // Rounds to one decimal through text: 2.34 gives 2.3. String.format uses Locale.US, so
        // the decimal separator is always a dot.
        String fv = String.format(Locale.US, "%.1f", value);
        return Float.parseFloat(fv);
    }


    public static float formatOnePoint(float value) {
        // Rounds the same way as the double overload, for example 2.35f to 2.4 or 2.3 depending on
        // its binary value. It also always uses a dot.
        String fv = String.format(Locale.US, "%.1f", value);
        return Float.parseFloat(fv);
    }

    /**
     * 根据总里程和行车时间计算平均速度（km/h）
     *
     * @param totalMile  接口获取的总里程
     * @param takingTime 接口获取的行车时间
     * @return
     */
    public static String getAverageSpeed(String totalMile, String takingTime) {
        if (!TextUtils.isEmpty(totalMile) && !TextUtils.isEmpty(takingTime)) {
            double mile = Double.parseDouble(totalMile);
            // takingTime must be an integer string. A decimal value makes parseInt throw.
            int time = Integer.parseInt(takingTime);
            // The average is mile over time, times 60, so 12 and 30 give 24. The int cast
            // truncates. A zero time gives NaN or Infinity, which is reported as 0.
            double speed = (mile / time) * 60;
            if (Double.isNaN(speed) || Double.isInfinite(speed)) {
                speed = 0.0;
            }
            return String.valueOf((int) speed);
        }
        return "";
    }



}

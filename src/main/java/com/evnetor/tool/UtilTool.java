/*
 * Static helpers shared across an Android app: null-tolerant conversion of strings and numbers,
 * date formatting and parsing, stock-quote number formatting with Chinese unit suffixes, device
 * and network queries, bit operations and image URL variants. Date methods share three static
 * SimpleDateFormat instances, and isFastDoubleClick keeps the time of the last accepted click in a
 * static field. Many conversion and formatting methods catch their own failures and return a
 * default such as "", 0, "0.00" or null. Several methods build on isNull, substring, formatNumber
 * and the shared formatters.
 */
package com.evnetor.tool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 工具类
 */

public class UtilTool {

    private final static String FORMAT = "yyyy-MM-dd HH:mm:ss";
    private final static String SHORT_FORMAT = "yyyy-MM-dd";
    /**
     * sf, shortSf and sfLong are single static instances reused by every method that formats or
     * parses with these patterns. They use the device's default locale and time zone.
     */
    private final static SimpleDateFormat sf = new SimpleDateFormat(FORMAT);
    private final static SimpleDateFormat shortSf = new SimpleDateFormat(
            SHORT_FORMAT);

    /**
     * "SS" prints milliseconds with at least two digits, so 5 ms shows as "05" and 123 ms as
     * "123".
     */
    private final static SimpleDateFormat sfLong = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss:SS");

    /**
     * Epoch milliseconds of the last click isFastDoubleClick accepted. It starts at 0, so the
     * first call is never treated as a fast click.
     */
    private static long lastClickTime;
    public static boolean isNull(String str) {
        return str == null || "".equals(str);

    }

    /**
     * string是否不合法
     */
    public static boolean isStrNull(String str) {
        // "null" is compared after lowercasing, so "NULL" and "Null" also count as invalid. isNull
        // accepts any non-empty text.
        return str == null || "".equals(str) || "null".equals(str.toLowerCase());
    }

    /**
     * 是否为空
     */
    public static boolean isExtNull(List<?> obj) {
        return obj == null || obj.isEmpty() || obj.size() == 0;
    }

    /**
     * 是否为空
     */
    public static boolean isExtNull(String[] obj) {
        return obj == null || obj.length == 0;
    }

    public static boolean JsonIsNull(String array){
        // True for null, empty, or the literal text "null" in exactly that case.
        return isNull(array)||"null".equals(array);
    }

    public static boolean JsonArrayIsNull(JSONArray array){
        return "null".equals(array)||array == null || array.length() <= 0;
    }

    /**
     * http数据判断
     *
     * @param str
     * @return
     */
    public static String toHttpString(String str) {
        if (str == null || "".equals(str))
            return "";
        // Turns each backslash-quote pair into a bare quote. Null and empty give "".
        return str.replace("\\\"", "\"");
    }

    /**
     *
     * @param obj
     * @return
     */
    public static String toString(Object obj) {
        // "".equals(obj) is true only for an empty String, so any other object reaches toString().
        if (obj == null || "".equals(obj))
            return "";
        return obj.toString();
    }

    /**
     * String字符串处理
     *
     * @param obj
     * @return
     */
    public static String toStrString(Object obj) {
        // Only lowercase "null" maps to "". toNoNullString also catches "Null" and "NULL".
        if (obj == null || "".equals(obj) || "null".equals(obj))
            return "";
        return obj.toString();
    }

    /**
     * 字符截取
     *
     * @param obj
     * @param start
     * @param end
     * @return
     */
    public static String substring(String obj, int start, int end) {
        if (obj == null || "".equals(obj))
            return "";
        // The cut happens only when start <= end <= length. Otherwise the input comes back
        // unchanged: ("abc", 1, 5) returns "abc", while ("abc", 1, 2) returns "b".
        if (obj.length() >= start && obj.length() >= end && end >= start) {
            obj = obj.substring(start, end);
        }
        return obj;
    }

    /**
     * 字符截取
     *
     * @param obj
     * @param start
     * @return
     */
    public static String substring(String obj, int start) {
        if (obj == null || "".equals(obj))
            return "";
        // A start equal to the length yields "". A start past the end returns the input unchanged.
        if (obj.length() >= start) {
            obj = obj.substring(start);
        }
        return obj;
    }

    /**
     * 字符替换
     *
     * @param obj
     * @return
     */
    public static String replace(String obj) {
        if (obj == null || "".equals(obj))
            return obj;
        // Doubles every single quote, the escaping SQL string literals use, so "it's" becomes
        // "it''s". Null and empty come back as given, not as "".
        return obj.replace("'", "''");
    }

    /**
     * 字符替换
     *
     * @param obj
     * @param oldChar
     * @param newChar
     * @return
     */
    public static String replace(String obj, String oldChar, String newChar) {
        if (obj == null || "".equals(obj))
            return obj;
        return obj.replace(oldChar, newChar);
    }

    /**
     * 正则替换
     *
     * @param obj
     * @param oldChar
     * @param newChar
     * @return
     */
    public static String replaceAll(String obj, String oldChar, String newChar) {
        if (obj == null || "".equals(obj))
            return obj;
        // oldChar is a regular expression and newChar a replacement string, so '.', '$' and '\'
        // have special meaning here, unlike in replace(obj, oldChar, newChar).
        return obj.replaceAll(oldChar, newChar);
    }

    /**
     * 字符转换时间格式
     *
     * @param str
     * @return
     */
    public static String toDateString(String str) {
        if (str == null || "".equals(str))
            return "";
        // Space, colon and dot all become '-', so "12:10:05.3" becomes "12-10-05-3".
        return str.replace(" ", "-").replace(":", "-").replace(".", "-");
    }

    /**
     * "null" == ""
     *
     * @param obj
     * @return
     */
    public static String toNoNullString(Object obj) {
        if (obj == null || "".equals(obj) || "null".equals(obj)
                || "Null".equals(obj) || "NULL".equals(obj))
            return "";
        return obj.toString();
    }

    /**
     * 字符转换编码方式
     *
     * @param obj
     * @return
     */
    public static String toUTF_8String(String obj) {
        String result = "";
        if (obj == null || "".equals(obj))
            return result;
        try {
            // Takes the ISO-8859-1 byte of each char and decodes those bytes as UTF-8. This
            // reverses text whose UTF-8 bytes were read as ISO-8859-1. Chars outside ISO-8859-1
            // become '?' bytes first. If a charset is unsupported, the result stays "".
            result = new String(obj.getBytes("ISO8859_1"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 转换double
     *
     * @param obj
     * @return
     */
    public static double toDouble(Object obj) {
        try {
            if (obj == null || "".equals(obj))
                return 0;
            // Parsing goes through toString(), so both Number objects and numeric text work. Any
            // parse failure is logged and gives 0.
            return Double.parseDouble(obj.toString());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }

    /**
     * 转换float
     *
     * @param obj
     * @return
     */
    public static float toFloat(Object obj) {
        try {
            if (obj == null || "".equals(obj))
                return 0;
            return Float.parseFloat(obj.toString());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }

    /**
     * 转换int
     *
     * @param obj
     * @return
     */
    public static int toInteger(Object obj) {
        try {
            if (obj == null || "".equals(obj))
                return 0;
            // Integer.parseInt rejects decimals and values outside the int range, so "12.5" and
            // "3000000000" both give 0.
            return Integer.parseInt(obj.toString());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }

    /**
     * 转换boolean
     *
     * @param obj
     * @return
     */
    public static boolean toBoolean(Object obj) {
        if (obj == null || "".equals(obj))
            return false;
        // Only "true" in any letter case gives true. "1", "yes" and everything else give false.
        return Boolean.parseBoolean(obj.toString());
    }

    /**
     * 转换long
     *
     * @param obj
     * @return
     */
    public static long toLong(Object obj) {
        try {
            if (obj == null || "".equals(obj))
                return 0;
            return Long.parseLong(obj.toString());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }

    /**
     * 转换Html
     *
     * @param obj
     * @return
     */
    public static String toHtml(Object obj) {
        if (obj == null || "".equals(obj))
            return "";
        // Html.fromHtml parses markup into styled text, and toString() keeps only its characters,
        // so "<b>hi</b>" becomes "hi".
        return toString(Html.fromHtml(obj.toString()));
    }

    /**
     * 新闻时间处理格式
     *
     * @param time
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String getNewsTime(String time) {
        // Accepts either "yyyy-MM-dd HH:mm" (exactly 16 characters) or the full FORMAT. The result
        // is "HH:mm" for a time on today's calendar day, except exactly midnight, and "MM-dd"
        // otherwise. Unparseable input returns the original string, and null or empty returns "".
        Date d = null;
        Date curTime = new Date();
        String result = "";
        try {
            if (!isNull(time)) {
                if (time.length() == 16) {
                    String format = "yyyy-MM-dd HH:mm";
                    // This local sf exists only inside this block. The else branch below uses the
                    // static sf, which includes seconds.
                    SimpleDateFormat sf = new SimpleDateFormat(format);
                    d = sf.parse(time);
                } else
                    d = sf.parse(time);
            }
            if (d != null) {

                //
                // 如果是昨天以前的，自动转换成月-日，如 7-14
                //
                String format = "MM-dd";
                // Calendar days are compared by formatting both instants through shortSf, so any
                // time on the current day counts as today.
                if (shortSf.format(curTime).equals(shortSf.format(d))) {

                    // 如果在今天内，自动转换成时间，如 12：10
                    Calendar dd = Calendar.getInstance();
                    dd.setTime(d);
                    // A time of exactly 00:00 keeps the "MM-dd" form even when it is today. Today
                    // at 12:10 shows "12:10", while today at 00:00 shows month-day.
                    if (dd.get(Calendar.HOUR_OF_DAY) != 0
                            || dd.get(Calendar.MINUTE) != 0) {
                        format = "HH:mm";
                    }
                }
                SimpleDateFormat sdf = new SimpleDateFormat(format);
                result = sdf.format(d);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = time;
        }
        return result;
    }

    /**
     * 通知时间处理格式
     *
     * @param time
     * @return
     */
    public static String getNotifyTime(String time, String curTime) {
        // Works on text positions of a "yyyy-MM-dd HH:mm..." string instead of parsing it.
        // Characters 0-10 are the day, 11-16 are "HH:mm" and 5-10 are "MM-dd". curTime must be in
        // "yyyy-MM-dd" form for the comparison to match.
        String result = "";
        try {
            if (!isNull(time)) {
                String preStr = substring(time, 0, 10);
                // 如果在今天内，自动转换成时间，如 12：10
                if (preStr.equals(curTime)) {
                    result = substring(time, 11, 16);
                } else {
                    result = substring(time, 5, 10);
                }
            } else {
                // With null or empty time, substring returns "", so the result is "".
                result = substring(time, 5, 10);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    /**
     * 格式成短的时间格式
     *
     * @param date
     * @return
     */
    public static String formatShortDate(Date date) {
        try {
            if (date != null) {
                return shortSf.format(date);
            }
        } catch (Exception ex) {
            return "";
        }
        return "";
    }

    /**
     * 格式成日期字符
     *
     * @return
     */
    public static String formatDateTime(Date date, String format) {
        try {
            if (date != null) {
                // A pattern SimpleDateFormat rejects throws IllegalArgumentException, which is
                // caught here and yields "".
                SimpleDateFormat dateFormat = new SimpleDateFormat(format);
                return dateFormat.format(date);
            }
        } catch (Exception ex) {
            return "";
        }
        return "";
    }

    @SuppressLint("SimpleDateFormat")
    public static Date formatStringToDate(String time, String format){
        if(time==null||time.equals(""))
            return null;
        try {
            // Only ParseException is handled here, so an invalid pattern throws to the caller. A
            // parse failure returns null.
            SimpleDateFormat dateFormat = new SimpleDateFormat(format);
            return dateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 格式成日期字符
     *
     * @return
     */
    public static String formatDateTime(Date date) {
        try {
            if (date != null) {
                return sf.format(date);
            }
        } catch (Exception ex) {
            return "";
        }
        return "";
    }

    /**
     * 格式成日期字符
     *
     * @return
     */
    public static String formatLongDateTime(Date date) {
        try {
            if (date != null) {
                return sfLong.format(date);
            }
        } catch (Exception ex) {
            return "";
        }
        return "";
    }

    /**
     * 日期字符转换成日期
     *
     * @return
     */
    public static Date formatStringToDate(String time) {
        if(time==null||time.equals(""))
            return null;
        try {
            // Parsing uses the full FORMAT, so a date-only string fails and returns null.
            return sf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Milliseconds in one day, 24 * 60 * 60 * 1000, used to convert between epoch milliseconds and
     * whole-day offsets.
     */
    private static long day = 86400000;

    /**
     * 天偏差转年日期
     *
     * @return
     */
    public static String formatTimeOffset2Date(int point) {
        // point * day is computed as a long because day is long, so large offsets do not overflow
        // int. Offset 0 is the epoch day, formatted in the device time zone.
        Date d = new Date(point * day);
        return shortSf.format(d);
    }

    /**
     * String 转天偏差
     *
     * @return
     */
    public static int formatDate2TimeOffset(String date) {
        int time = 0;
        try {
            // Parsing at local noon keeps the instant on the same UTC day for zones within twelve
            // hours of UTC, so dividing by day gives that day's index. In UTC+8, noon is 04:00
            // UTC. Null or malformed input makes the parse fail, which returns 0.
            date = date + " 12:00:00";
            Date d = sf.parse(date);
            long t = d.getTime();
            time = (int) (t / day);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    public static String formatNumber(Number number) {
        try {
            if (number != null) {
                // "0.00" always prints two decimals, with half-even rounding and no grouping:
                // 3.14159 gives "3.14" and 1234567 gives "1234567.00". Null gives "0.00".
                return new DecimalFormat("0.00").format(number);
            }
        } catch (Exception ex) {
            return "0.00";
        }

        return "0.00";
    }

    public static String formatHKNumber(Number number) {
        String result = "0.00";
        try {
            double hkDouble = toDouble(number);
            // Values strictly between -1 and 1 get three decimals (0.1234 gives "0.123"), and
            // others get two (12.5 gives "12.50"). A null number takes the else branch, where
            // format(null) throws, and the caught exception leaves "0.00".
            if (number != null && (hkDouble < 1 && hkDouble > -1)) {
                result = new DecimalFormat("0.000").format(number);
            } else {
                result = new DecimalFormat("0.00").format(number);
            }

        } catch (Exception ignores) {

        }

        return result;
    }

    public static String formatNumberStr(double number) {
        String result = "0.00";
        try {
            String unit = "";
            // The thresholds are strict and only positive values are scaled. 123456 gives
            // "12.35万", exactly 10000 gives "10000.00", and any negative number
            // keeps its full value.
            if (number > 1000000000000d) {
                number = number / 1000000000000d;
                unit = "万亿";
            } else if (number > 100000000) {
                number = number / 100000000;
                unit = "亿";
            } else if (number > 10000) {
                number = number / 10000;
                unit = "万";
            }
            // The other scales work the same way: 250000000 becomes 2.5 and prints "2.50亿".
            result = formatNumber(number) + unit;
        } catch (Exception ignores) {

        }
        return result;
    }

    public static String formatIntNumber(Number number) {
        try {
            if (number != null) {
                // "##0" prints no decimals and no grouping and rounds half-even, so 2.5 gives "2"
                // and 3.5 gives "4". Null gives "0".
                DecimalFormat df2 = new DecimalFormat("##0");
                return df2.format(number);
            }
        } catch (Exception ex) {
            return "0";
        }
        return "0";
    }

    /**
     * 判断是否全是数字
     * @param str
     * @return
     */
    public static boolean isNumeric(String str){
        if(!isNull(str)){
            Pattern pattern = Pattern.compile("[0-9]*");
            // matches() requires the whole string to match. "[0-9]*" would also accept "", but the
            // isNull check has already excluded it. Signs, spaces and decimal points make the
            // result false.
            return pattern.matcher(str).matches();
        }
        return false;
    }

    /**
     * 判断是否全是数字
     * @param str
     * @return
     */
    public static boolean isMoney(String str){
        if(!isNull(str)){
            Pattern pattern = Pattern.compile("[.0-9]*");
            // Digits and dots are accepted in any order and count, so "1.5" and "1.2.3" both
            // match.
            return pattern.matcher(str).matches();
        }
        return false;
    }

    public static boolean isAbbreviation(String str){
        if(!isNull(str)){

            Pattern pattern = Pattern.compile("[*a-zA-Z]*");
            // Only ASCII letters and '*' pass, as in "AB*C".
            return pattern.matcher(str).matches();
        }
        return false;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // The bitmap takes the drawable's intrinsic size. Drawables without one report -1, and
        // Bitmap.createBitmap then throws. A non-opaque drawable gets ARGB_8888 so it keeps its
        // alpha channel, while an opaque one uses the smaller RGB_565.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(
                width,
                height,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // setBounds must come before draw, otherwise the drawable paints at whatever bounds it
        // already had.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 判断网络
     *
     * @param context
     * @return
     */
    public static boolean checkNetworkState(Context context) {
        boolean flag = false;
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null)
            return false;
        // Only mobile and Wi-Fi are queried, and the result is true if either reports CONNECTED. A
        // null context, a missing service, or any other state such as CONNECTING gives false.
        NetworkInfo gprs = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        State state_gprs = null;
        State state_wifi = null;
        if (gprs != null) {
            // getNetworkInfo is called again here rather than reusing gprs, and the state comes
            // from that second lookup.
            state_gprs = manager.getNetworkInfo(
                    ConnectivityManager.TYPE_MOBILE).getState();
            if (state_gprs != null && state_gprs == State.CONNECTED) {
                flag = true;
            }
        }
        if (wifi != null) {
            state_wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
            if (state_wifi != null && state_wifi == State.CONNECTED) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 判断网络 01
     *
     * @param context
     * @return
     */
    public static String checkNetworkState01(Context context) {
        // Wi-Fi is checked after mobile, so when both are connected the result is "Wifi". With
        // neither connected it is "". Unlike checkNetworkState, there is no null check on context.
        String flag = "";

        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null)
            return flag;
        NetworkInfo gprs = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        State state_gprs = null;
        State state_wifi = null;
        if (gprs != null) {
            state_gprs = manager.getNetworkInfo(
                    ConnectivityManager.TYPE_MOBILE).getState();
            if (state_gprs != null && state_gprs == State.CONNECTED) {
                flag = "3g";
            }
        }
        if (wifi != null) {
            state_wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
            if (state_wifi != null && state_wifi == State.CONNECTED) {
                flag = "Wifi";
            }
        }
        return flag;
    }

    private static int bitMask(int n) {
        // n is 1-based with bit 1 as the lowest, so n = 1 gives 1 and n = 3 gives 4. n = 32
        // reaches the sign bit.
        return 1 << (n - 1);
    }

    /**
     * 设置位1
     *
     * @param n
     * @return
     */
    public static int Set_N_To_1(int x, int n) {
        // For x = 5 (101) and n = 2, 5 | 2 = 7 (111).
        return (x | bitMask(n));
    }

    /**
     * 设置位0
     *
     * @param n
     * @return
     */
    public static int Clear_N_To_0(int x, int n) {
        // For x = 7 (111) and n = 1, 7 & ~1 = 6 (110).
        return (x & ~(bitMask(n)));
    }

    /**
     * 判断位
     *
     * @param n
     * @return
     */
    public static int See_N_To_01(int x, int n) {
        // Returns 0 or 1: for x = 6 (110) and n = 2, (6 >> 1) & 1 = 1. The shift is arithmetic,
        // but masking with 1 keeps only the requested bit.
        return ((x >> (n - 1)) & 1);
    }

    public static double getPctPrice(double newPrice, double zPrice) {
        double pctPrice = 0;
        // Absolute change against the reference price zPrice, so 11 and 10 give 1. If either price
        // is 0, the change is 0.
        if (newPrice != 0 && zPrice != 0) {
            pctPrice = newPrice - zPrice;
        }
        return pctPrice;
    }

    public static String getChangePCTStr(double newPrice, double pctPrice) {
        String pctStr = "0.00";
        // Recovers the reference price from the current price and its change, then applies the
        // same formula as getPCTStr. newPrice 11 and pctPrice 1 give zPrice 10, and 100 * 1 / 10
        // gives "10.00".
        double zPrice = newPrice - pctPrice;
        if (newPrice != 0 && zPrice != 0) {
            double changePCT = 100 * pctPrice / zPrice;
            pctStr = formatNumber(changePCT);
        }
        return pctStr;
    }

    public static String getPCTStr(double newPrice, double zPrice) {
        String pctStr = "0.00";
        if (newPrice != 0 && zPrice != 0) {
            double pctPrice = newPrice - zPrice;
            // Percent change relative to zPrice: 9 against 10 gives -1 * 100 / 10 = "-10.00". A
            // zero price on either side gives "0.00".
            double changePCT = 100 * pctPrice / zPrice;
            pctStr = formatNumber(changePCT);
        }
        return pctStr;
    }

    public static boolean isEmail(String strEmail) {
        // The local part allows letters, digits, '_', '-' and '.'. The domain is either dotted
        // labels or '[' followed by three dotted number groups. The final part is 2-4 letters or
        // 1-3 digits, with an optional closing ']'. "a@b" fails because at least one dotted label
        // must come before the final part.
        String strPattern = "^([a-zA-Z0-9_\\-\\.]+)@"
                + "((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|"
                + "(([a-zA-Z0-9\\-]+\\.)+))"
                + "([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";

        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(strEmail);

        return m.matches();
    }

    /**
     * 功能描述：获取手机IMEI码
     * @param context
     * @return
     */
    public static String getIMEI(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // "unknown" is returned when the telephony service is absent, or when both the device id
        // and the MAC fallback are null.
        String imei = "unknown";
        if (null != tm) {
            imei = tm.getDeviceId();
            // An empty id, or this fixed all-zero id, falls back to the Wi-Fi MAC. The MAC may
            // itself be "" (no Wi-Fi service) or null.
            if(isNull(imei)||imei.equals("000000000000000"))
            {
                imei=getMAC(context);
            }
            if (imei == null)
                imei = "unknown";
        }
        return imei;
    }

    public static String getPhoneNumber(Context context)
    {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // toNoNullString turns a null or "null" line number into "".
        return UtilTool.toNoNullString(tm.getLine1Number());
    }
    /**
     * 功能描述：获取手机mac码
     * @param context
     * @return
     */
    public static String getMAC(Context context) {
        WifiManager wifi = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        if (null != wifi) {
            WifiInfo info = wifi.getConnectionInfo();
            if (null != info) {
                return info.getMacAddress();
            }
        }
        return "";
    }

    /**
     *
     * @param time
     * @return
     */
    public static String formatZoneDate(Long time) {
        try {
            if (time != null) {
                // Wraps epoch milliseconds as "/date(<millis>+0800)/". The number is not shifted;
                // the +0800 is only text. Of the parsers here, only formatHttpDateString(String,
                // String) strips this lowercase "/date(" prefix.
                return "/date(" + time + "+0800)/";
            }
        } catch (Exception ex) {
            return "";
        }
        return "";
    }

    /**
     *
     * /Date(1355810727343-0000)/
     *
     * @param time
     * @return
     */
    public static Date formatHttpDate(String time) {
        Date curDate = null;
        if (!isNull(time)) {
            try {
                // Strips the wrapper to leave the millisecond number. Only the "+0800" and "-0000"
                // suffixes are removed, so any other offset leaves text that makes parseLong fail,
                // and the method returns null. The offset never changes the instant.
                time = time.replace("/Date(", "").replace("+0800)/", "")
                        .replace("-0000)/", "");
                curDate = new Date(Long.parseLong(time));

            } catch (Exception ex) {
                ex.printStackTrace();

            }
        }
        return curDate;
    }

    /**
     *
     * /Date(1355810727343-0000)/
     *
     * @param time
     * @return
     */
    public static String formatHttpDateString(String time) {
        if (!isNull(time)) {
            try {
                time = time.replace("/Date(", "").replace("+0800)/", "")
                        .replace("-0000)/", "");
                Date curDate = new Date(Long.parseLong(time));
                // Uses the same stripping as formatHttpDate, then formats with the full FORMAT in
                // the device time zone. Any failure gives "".
                return sf.format(curDate);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 日期格式转化
     *
     * @param time
     * @param format
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatHttpDateString(String time, String format) {
        if (!isNull(time)) {
            try {
                // A null or empty format falls back to the full date-time pattern.
                if (isNull(format))
                    format = "yyyy-MM-dd HH:mm:ss";
                SimpleDateFormat formatter = new SimpleDateFormat(format);
                // Also strips the lowercase prefix written by formatZoneDate, so those strings
                // round-trip here.
                time = time.replace("/Date(", "").replace("/date(", "")
                        .replace("-0000)/", "").replace("+0800)/", "");
                Date curDate = new Date(Long.parseLong(time));
                return formatter.format(curDate);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 格式短日期格式
     *
     * @param time
     * @return
     */
    public static String formatShortHttpDateString(String time) {
        return formatHttpDateString(time, SHORT_FORMAT);
    }

    /**
     * @param
     * @Descriptions:dp转为px
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest integer. Density
        // 2.0 and 10.3 dp give 20.6 + 0.5 = 21.1, which becomes 21. dpToPx truncates instead.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 转小图路径
     *
     * @return
     */
    public static String toSmallImageUrl(String imageUrl) {
        if (!isNull(imageUrl)) {
            // replace changes every ".jpg" occurrence, so "a.jpg" becomes "a-1.jpg". Called on
            // "a-1.jpg" it gives "a-1-1.jpg"; toSmallUrl checks for "-1.jpg" first.
            imageUrl = imageUrl.replace(".jpg", "-1.jpg");
        }
        return imageUrl;
    }

    /**
     * 转大图路径
     *
     * @param imageUrl
     * @return
     */
    public static String toBigImageUrl(String imageUrl) {
        if (!isNull(imageUrl)) {
            imageUrl = imageUrl.replace(".jpg", "-2.jpg");
        }
        return imageUrl;
    }

    /**
     * 转大图路径
     *
     * @return
     */
    public static String toWeiBoBigImageUrl(String imageUrl) {
        if (!isNull(imageUrl)) {
            // Only a "-1.jpg" name changes. Plain ".jpg" URLs come back unchanged, unlike in
            // toBigImageUrl.
            imageUrl = imageUrl.replace("-1.jpg", "-2.jpg");
        }
        return imageUrl;
    }

    /**
     * 转小图路径
     *
     * @return
     */
    public static String toSmallUrl(String imageUrl) {
        if (!isNull(imageUrl) && !imageUrl.contains("-1.jpg")) {
            imageUrl = imageUrl.replace(".jpg", "-1.jpg");
        }
        return imageUrl;
    }

    /**
     * 判断是否为快速连击
     *
     * @return
     */
    public static boolean isFastDoubleClick() {
        // A call within 1000 ms of the last accepted click returns true and leaves lastClickTime
        // untouched, so a rapid series is measured from its first click. A zero or negative gap,
        // such as when the clock moves back, counts as a normal click.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 验证输入汉字长度 ，一个汉字等于两个字符，数字字母等于一个字符长度
     *
     * @param value
     * @return
     */
    public static int validateLength(String value) {
        int valueLength = 0;

        if (isNull(value)) {
            return valueLength;
        }
        // The range covers the common CJK unified ideographs. Every other character, including
        // full-width punctuation, counts as 1, so "ab中" gives 4.
        String chinese = "[\u4e00-\u9fa5]";
        // 获取字段值的长度，如果含中文字符，则每个中文字符长度为2，否则为1
        for (int i = 0; i < value.length(); i++) {
            // 获取一个字符
            String temp = substring(value, i, i + 1);
            // 判断是否为中文字符
            if (temp.matches(chinese)) {
                // 中文字符长度为2
                valueLength += 2;
            } else {
                // 其他字符长度为1
                valueLength += 1;
            }
        }

        return valueLength;
    }

    /**
     * @Description:字符串截取汉字
     */
    public static String getSubString(String s, int len) {
        if (s == null || "".equals(s))
            return "";
        int counterOfDoubleByte = 0;
        byte[] b;
        try {
            // GB2312 stores ASCII in one byte and each Chinese character in two bytes that both
            // have the high bit set, which is why counting negative bytes works. An unsupported
            // charset or any other failure gives "".
            b = s.getBytes("gb2312");
            if (b.length <= len) {
                return s;
            }
            for (int i = 0; i < len; i++) {
                if (b[i] < 0) {
                    counterOfDoubleByte++;
                }
            }
            // An odd count of high-bit bytes within the first len bytes means the cut splits a
            // two-byte character, so one more byte is dropped. "ab中文" is 6 bytes; len 3 sees one
            // such byte and returns the first 2 bytes, "ab".
            if (counterOfDoubleByte % 2 == 0) {
                return new String(b, 0, len, "gb2312");
            } else {
                return new String(b, 0, len - 1, "gb2312");
            }
        } catch (Exception e) {
            return "";
        }
    }

    public static String encoderMd5(String str) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        // Each char is narrowed to its low 8 bits, so the hash is taken over those bytes. A null
        // str throws NullPointerException.
        char[] charArray = str.toCharArray();
        byte[] byteArray = new byte[charArray.length];

        for (int i = 0; i < charArray.length; i++){
            byteArray[i] = (byte) charArray[i];
        }
        byte[] md5Bytes = md5.digest(byteArray);
        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < md5Bytes.length; i++) {
            // Masking with 0xff turns the signed byte into 0-255, and values below 16 get a
            // leading '0'. Each byte therefore adds exactly two hex digits, giving 32 lowercase
            // hex characters.
            int val = md5Bytes[i] & 0xff;
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString();
    }

    /**
     * 判断是否指数
     *
     * @param code
     * @return
     */
    public static boolean isIndex(String code) {
        // "SH0" and "SZ39" are substring tests, so they match anywhere in the code. The three HK
        // codes must match exactly.
        if (!isNull(code)
                && (code.contains("SH0") || code.contains("SZ39")||"HKHSI".equals(code)||"HKHSCEI".equals(code)
                || "HKHSCCI".equals(code))) {
            return true;
        }
        return false;
    }

    /**
     * 是否新股
     *
     * @param name
     * @return
     */
    public static boolean isNewStock(String name) {
        if (!isNull(name)) {
            // True only when the first character is an uppercase 'N'.
            String str = substring(name, 0, 1);

            return "N".equals(str);
        }
        return false;
    }

    /**
     * 设置百分比
     *
     * @param num
     * @return
     */
    public static String toNumber(double num) {
        String result;
        // Values at or below -99999 print "--". Other values get two decimals and a '%', so 1.234
        // gives "1.23%".
        if (num <= -99999) {
            result = "--";
        } else {
            DecimalFormat df = new DecimalFormat("0.00");
            result = df.format(num) + "%";
        }
        return result;
    }

    /**
     * 成交额
     *
     * @param num
     * @return
     */
    public static String toBigValue(double num) {

        // Below 10000 the number is printed unscaled with 万, so 5000 gives "5000.00万". At 10000 or
        // more it is divided by 10000 and shown with 亿, so 25000 gives "2.50亿".
        String unit = "万";
        if (num >= 10000) {
            num = num / 10000;
            unit = "亿";
        }
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(num) + unit;
    }

    /**
     * 成交量
     *
     * @param num
     * @return
     */
    public static String toBigVolume(double num) {
        String result;
        // 1234 gives "1234手" with no decimals, and 25000 gives "2.50万手".
        if (num >= 10000) {
            result = new DecimalFormat("0.00").format(num / 10000) + "万手";
        } else {
            result = new DecimalFormat("0").format(num) + "手";
        }
        return result;
    }

    public static String toValue(String str) {
        return isNull(str) ? "0.00" : str;
    }

    @SuppressLint("DefaultLocale")
    public static String toLowerCase(String str) {
        // Null and "" are returned as given. Lowercasing uses the default locale.
        return !isNull(str) ? str.toLowerCase() : str;
    }

    /**
     * [获取应用程序版本号]
     *
     * @param context
     * @return
     */
    public static int getVersionCode(Context context) {
        int verCode = 0;
        try {
            // Returns 0 when the package cannot be found, and the failure is logged through Logs.
            verCode = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logs.v("getVersionCode", "PackageNameNotFoundException");
        }
        return verCode;
    }

    /**
     * [获取应用程序版本名称信息]
     *
     * @param context
     * @return 当前应用的版本名称
     */
    public static String getVersionName(Context context) {
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logs.v("getVersionName", "PackageNameNotFoundException");
        }
        return verName;
    }

    public static int getUserVerify(Map<String, String> map){
        // Either key "Vip" or "NiuRen" gives 4, whatever its value. Otherwise the result is 0.
        int vip=0;
        try {
            if (map != null && !map.isEmpty()) {
                if (map.containsKey("Vip"))
                    vip= 4;
                if (map.containsKey("NiuRen"))
                    vip = 4;
            }
        } catch (Exception e) {
            Logs.w("getVerify", e);
        }
        return vip;
    }

    public static boolean isStockUser(Map<String, String> map)
    {
        // Only the presence of the "Stock" key counts, not its value.
        boolean isStock=false;
        try {
            if (map != null && !map.isEmpty()) {
                if (map.containsKey("Stock"))
                    isStock=true;

            }
        } catch (Exception e) {
            Logs.w("getVerify", e);
        }
        return isStock;
    }

    public static String getStock(Map<String, String> map)
    {
        String stock="";
        try {
            if (map != null && !map.isEmpty()) {
                // Returns "" when the key is absent. A key mapped to null returns null.
                if (map.containsKey("Stock"))
                    stock=map.get("Stock");
            }
        } catch (Exception e) {
            Logs.w("getVerify", e);
        }
        return stock;
    }

    public static String getUserVerifyStr(JSONObject json){
        String vip="";
        try {
            // Later keys overwrite earlier ones, so "Stock" wins over "NiuRen", which wins over
            // "Vip". A null json throws inside the try, and the method returns "".
            if (json.has("Vip"))
                vip=json.getString("Vip");

            if (json.has("NiuRen"))
                vip = json.getString("NiuRen");

            if (json.has("Stock"))
                vip = json.getString("Stock");
        } catch (Exception e) {
            Logs.w("getVerify", e);
        }
        return vip;
    }

    public static String getToken()
    {
        return "**&ver=1";
    }

    public static String encode(String data){
        String result = "";
        try {
            if(!isNull(data)) {
                // Form-style URL encoding, so spaces become '+'. Null, empty or a failure give "".
                result = URLEncoder.encode(data, "UTF-8");
            }
        } catch (Exception e) {}
        return result;
    }

    public static String decode(String data){
        String result = "";
        try {
            if(!isNull(data)) {
                result = URLDecoder.decode(data, "UTF-8");
            }
        } catch (Exception e) {}
        return result;
    }

    public static String getBase64Encode(String data){
        if(isNull(data))
            return  "";
        // Base64 output may contain '+', '/' and '=', so it is URL-encoded afterwards.
        return  encode(getBase64(data));
    }

    public static String getBase64(String data){
        String result = "";
        try {
            if(!isNull(data)) {
                // getBytes() uses the platform default charset. NO_WRAP keeps the output on a
                // single line.
                result = Base64.encodeToString(data.getBytes(), Base64.NO_WRAP);
            }
        } catch (Exception e) {}
        return result;
    }

    /**
     * 获取当月最后一天
     * @param time
     * @return
     */
    public static String getLastMonthDay(String time){
        String str = "";
        try {
            Date d;
            if(isNull(time))
                d = new Date();
            else
                d = shortSf.parse(time);
            Calendar cal = Calendar.getInstance();
            cal.setTime(d);
            // Moving to day 1 and rolling back one day wraps within the same month to its last
            // day, because roll does not change larger fields such as the month. A null or empty
            // time uses today, and unparseable text gives "".
            cal.set(Calendar.DAY_OF_MONTH, 1);
            cal.roll(Calendar.DAY_OF_MONTH, -1);
            str = shortSf.format(cal.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }

        return str;
    }

    public static String getLastDay(String time,  int day){
        String str = "";
        try {
            Date d;
            if(isNull(time))
                d = new Date();
            else
                d = shortSf.parse(time);
            Calendar cal = Calendar.getInstance();
            cal.setTime(d);
            // Calendar is lenient by default, so a day of zero or below rolls into the previous
            // month. The 3rd minus 5 days gives day -2, which lands on the 29th when the previous
            // month has 31 days. A negative day moves forward instead.
            cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) - day);
            str = shortSf.format(cal.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }

        return str;
    }

    public static String getUUID(){
        String uuid =toString(UUID.randomUUID());
        // The first 16 characters of the UUID text contain two hyphens, so 14 hex characters
        // remain.
        uuid = substring(uuid, 0, 16);
        return uuid.replaceAll("-", "");
    }

    public static String replaceBlank(String str){
        String dest = "";
        if (!isNull(str)) {
            // \s* already covers tab, CR and LF, so every whitespace character is removed: "a
            // b\tc" becomes "abc". Null or empty gives "".
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    /**
     * 字符分割
     * @param ids
     * @return
     */
    public static List<String> toList(String ids){
        List<String> list = new ArrayList<String>();
        if (!isNull(ids)) {
            // split drops trailing empty parts, so "a,,b," gives ["a", "", "b"].
            String[] arr = ids.split(",");
            if (arr != null && arr.length > 0) {
                // Arrays.asList returns a fixed-size list backed by the array, so add or remove
                // throws UnsupportedOperationException. Only the empty case returns a growable
                // ArrayList.
                list = Arrays.asList(arr);
            }
        }
        return list;
    }

    public static float dp2Px(Context context, float dpValue) {
        if(context==null)
            return 0;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // A null context gives 0. The result is fractional, unlike dip2px and dpToPx.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue , dm);
    }

    public static float sp2Px(Context context, float value) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // COMPLEX_UNIT_SP scales by the user's font size setting as well as by density.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value , dm);
    }

    public static int dpToPx(float dpValue, Resources res){
        float px =  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, res.getDisplayMetrics());
        // The cast truncates, so 20.9 px becomes 20, while dip2px rounds to the nearest integer.
        return (int)px;
    }
}

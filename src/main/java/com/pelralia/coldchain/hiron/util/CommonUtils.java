/*
 * Static helpers for hashing, the soft keyboard, unit and date arithmetic, icon lookup and click
 * debouncing. Most take everything from their parameters. The exception is isNotDoubleClick, which
 * reads and writes the shared lastClickTime.
 */
package com.pelralia.coldchain.hiron.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.pelralia.coldchain.hiron.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonUtils {

    /**
     * Shared by every caller of isNotDoubleClick, so a click on one view counts against clicks on
     * any other.
     */
    private static long lastClickTime;

    /**
     * Md5加密
     */
    public static String md5(String string) {
        // Null or empty input is returned unchanged rather than hashed.
        if (TextUtils.isEmpty(string)) {
            return string;
        }
        String md5 = new String();
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
            // Hashes the string's bytes in the platform default charset.
            md.update(string.getBytes());
            byte[] tmp = md.digest();
            StringBuffer buf = new StringBuffer("");
            int i = 0;
            for (int offset = 0; offset < tmp.length; offset++) {
                i = tmp[offset];
                // Java bytes are signed; adding 256 maps -1 to 255, which prints as ff.
                if (i < 0) {
                    i += 256;
                }
                // Pads values below 16 so that each byte becomes two hex characters: 5 becomes 05,
                // giving 32 characters before upper-casing.
                if (i < 16) {
                    buf.append("0");
                }
                buf.append(Integer.toHexString(i));
            }
            md5 = buf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // If MD5 were unavailable, the result would be the empty string.
        return md5.toUpperCase();
    }

    /**
     * 显示软键盘
     *
     */
    public static void showSoftInput2(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view
                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(view, 0);
    }

    /**
     * 隐藏软键盘
     *
     */
    public static void hideSoftInput(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // A view not attached to a window has no token, and then nothing is done.
        if (view.getWindowToken() != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * @param context 上下文
     * @param dpValue dp 转px
     * @return 转后的值
     */
    public static int dpToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to nearest: 10 dp at density 1.5 gives 15, and 3 dp
        // at 2.75 gives 8.25 + 0.5, truncated to 8.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * @param s 时间
     * @return 天数
     */
    public static int daysSince(String s) {
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        // Null or empty input returns -1 without parsing.
        if (s == null || s.length() == 0) {
            return -1;
        } else {
            Date dateOrigin = new Date();
            try {
                // On a parse failure dateOrigin keeps the current time, so the method returns 0.
                dateOrigin = format.parse(s);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            long nm = 1000 * 60;
            long nh = nm * 60;
            long nd = nh * 24;
            // Whole days by integer division, truncating toward zero: 36 hours gives 1, and a time
            // less than a day in the future gives 0.
            return (int) ((date.getTime() - dateOrigin.getTime()) / nd);
        }
    }

    /**
     * 获取单品设备地图图标
     *
     * @param group  分组
     * @param status 暂未使用
     * @return 相应图标
     */
    public static int getMapIconForType(String group, boolean status) {
        if (group == null) {
            return R.mipmap.icon_map_location_grey_small;
        }
        // Groups "1" to "4" pick coloured icons; any other text, like null, gets the grey icon.
        switch (group) {
            case "1":
                return R.mipmap.icon_map_location_green_small;
            case "2":
                return R.mipmap.icon_map_location_blue_small;
            case "3":
                return R.mipmap.icon_map_location_yellow_small;
            case "4":
                return R.mipmap.icon_map_location_small;
            default:
                return R.mipmap.icon_map_location_grey_small;
        }
    }

    /**
     * 判断温度状态
     *
     * @param tempType    类型
     * @param tempBalance 实际温度
     * @return 温度状态是否正常
     */
    public static boolean isTargetStatus(int tempType, int tempBalance) {
        boolean b = !"ylytn".equals("ylytn");

        if (b) {
            return false;
        }
        if (tempType == 1) {
            //冷冻
            if (tempBalance == 4) {
                return true;
            }
        }

        return false;
    }

    /**
     * Whether a version entry is for this app: platform 1 (Android) and app type 1, the type the
     * app logs in with.
     */
    public static boolean isMatchingPlatform(int platform, int type) {
        return platform == 1 && type == 1;
    }

    /**
     * 用户连续点击间隔是否小于500毫秒
     *
     * @return true 大于，false 小于
     */
    public static boolean isNotDoubleClick() {
        // The time is stored even when a click is rejected. Clicks at 0, 300 and 700 ms therefore
        // return true, false, false, because each gap is measured from the previous click rather
        // than the last accepted one.
        long current = System.currentTimeMillis();
        long timeD = current - lastClickTime;
        boolean availableClick = timeD >= 500;
        lastClickTime = current;
        return availableClick;
    }

    public static int getLocationIcon(int address, boolean flag) {
        // Only flag picks the icon: true gives the small one and false the big one.
        return flag ? R.mipmap.icon_map_location_small : R.mipmap.icon_map_location_big;
    }

    public static boolean isFeatureEnabled() {
        return !"ylytn".equals("ylytn");
    }

}

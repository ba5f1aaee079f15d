/*
 * Static helpers shared across the app for unit conversion, display formatting, contact lookup,
 * package and permission queries, and device-model checks. Body metrics are read on demand from
 * the AppArgs settings store. The "isInch" flag picks imperial or metric, and height and weight
 * strings are converted to centimetres and whole kilograms before any step, distance or calorie
 * formula uses them. Most helpers are stateless. The only shared state is the static DecimalFormat
 * used by the speed and pace formatters, plus the settings and LinkService flag read through other
 * classes.
 */
package com.brilaro.fit.utils;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.Time;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.brilaro.fit.ProductList.HardSdk;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.service.LinkService;
import com.brilaro.fit.ui.configpage.main.view.FunctionUiUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

    static final DecimalFormat formater = new DecimalFormat();
    /**
     * Uses English symbols so the decimal separator is always '.', whatever the device locale;
     * formatPace relies on this when it splits on "\\.". The pattern keeps one fraction digit with
     * DecimalFormat's default HALF_EVEN rounding. The instance is shared by every caller and
     * DecimalFormat is not synchronized.
     */
    static DecimalFormat decimalFormat2 = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.ENGLISH));// 格式化设置

    private static final String TAG = "Utils";


    /**
     * Takes whole centimetres as a string, so Integer.valueOf throws on text such as "172.5".
     * Example: "172" gives 172*12 = 2064, then /30.48 = 67.72 inches; floor(67.72/12) = 5 feet and
     * 67.72 % 12 = 7.72, returning 5'7.72". The "0.00" format follows the default locale, so the
     * separator may be a comma.
     */
    public static String CmToFeet(String valueCM) {
        DecimalFormat format = new DecimalFormat("0.00");
        float tempInch = Integer.valueOf(valueCM) * 12 / 30.48f;
        return ((int) Math.floor(tempInch / 12)) + "'" + format.format(tempInch % 12) + "\"";
    }


    /**
     * Whole kilograms in, rounded whole pounds out; "60" gives 60*2.2 = 132.0, which becomes
     * "132". A decimal string such as "60.5" throws NumberFormatException.
     */
    public static String KgToPound(String kg) {
        double tempPounds = Integer.valueOf(kg) * 2.2;
        return (int) Math.round(tempPounds) + "";
    }

    /**
     * Lists only the top level of the assets folder, so files inside sub-folders are never found.
     * The name is trimmed before comparing, and an IOException from list() counts as not present.
     */
    public static boolean bAssetsFile(Context context, String fileName) {
        AssetManager assetManager = context.getAssets();
        String[] files;
        try {
            files = assetManager.list("");
            for (int i = 0; i < files.length; i++) {
                if (files[i].equals(fileName.trim())) {
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Exact, case-sensitive match against five fixed model strings. A null model returns false
     * because each check calls equals on the literal.
     */
    public static boolean check91Legal(String model) {

        if ("888888".equals(model))
            return true;

        if ("FAD100".equals(model))
            return true;

        if ("BDAC00".equals(model))
            return true;

        if ("637500".equals(model))
            return true;

        if ("7A6300".equals(model))
            return true;

        return false;
    }


    /**
     * The local part allows letters, digits, '_', '-' and '.'. The domain is either dot-terminated
     * labels or a bracketed three-octet prefix, followed by 2–4 letters or 1–3 digits and an
     * optional ']'. The pattern is compiled on every call and a null email throws.
     */
    public static boolean checkEmail(String email) {
        String check = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern regex = Pattern.compile(check);
        Matcher matcher = regex.matcher(email);
        return matcher.matches();
    }

    /**
     * Scans UTF-16 chars. A high surrogate is combined with the next char into a full code point
     * and tested against 0x1D000–0x1F77F; other chars are tested against fixed BMP ranges and
     * single symbols. Example: U+1F600 arrives as 0xD83D 0xDE00, giving 0x3D*0x400 + 0x200 +
     * 0x10000 = 0x1F600, which is in range, so the result is true.
     */
    public static boolean containsEmoji(String source) {
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (0xD800 <= codePoint && codePoint <= 0xDBFF) {
                // 高位代理：与下一个字符组合成完整码点再判断
                if (i + 1 < len) {
                    int fullCodePoint = (codePoint - 0xD800) * 0x400 + (source.charAt(i + 1) - 0xDC00) + 0x10000;
                    if (0x1D000 <= fullCodePoint && fullCodePoint <= 0x1F77F) {
                        return true;
                    }
                }
            } else {
                // Covers the BMP symbol block, but U+263B is left out so it alone does not count
                // as an emoji.
                if (0x2100 <= codePoint && codePoint <= 0x27FF && codePoint != 0x263B) {
                    return true;
                }
                if (0x2B05 <= codePoint && codePoint <= 0x2B07) {
                    return true;
                }
                if (0x2934 <= codePoint && codePoint <= 0x2935) {
                    return true;
                }
                if (0x3297 <= codePoint && codePoint <= 0x3299) {
                    return true;
                }
                if (codePoint == 0xA9 || codePoint == 0xAE || codePoint == 0x303D || codePoint == 0x3030
                        || codePoint == 0x2B55 || codePoint == 0x2B1C || codePoint == 0x2B1B || codePoint == 0x2B50
                        || codePoint == 0x231A) {
                    return true;
                }
                // 下一个字符是组合用的键帽符号
                if (source.length() > 1 && i < source.length() - 1 && source.charAt(i + 1) == 0x20E3) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Uses the legacy android.text.format.Time class; toMillis(false) lets Time resolve daylight
     * saving from its own fields when converting to epoch milliseconds.
     */
    public static long currentTimeInMillis() {
        Time now = new Time();
        now.setToNow();
        return now.toMillis(false);
    }

    /**
     * Deletes only regular files; a directory or a missing path returns false without any attempt.
     */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * Parses strings like 5'7" into whole centimetres, truncating the result. Example: "5'7\""
     * splits on the apostrophe into "5" and "7\"", the quote is stripped, and 5*30.48 + 7*2.54 =
     * 170.18 gives "170". An empty string, one without an apostrophe, or one that fails to parse
     * falls back to "172", the same default getCmHeight uses for metric.
     */
    public static String feetToCm(String valueFeet) {
        if (TextUtils.isEmpty(valueFeet) || !valueFeet.contains("'")) {
            return "172";
        }
        try {
            String[] parts = valueFeet.split("'");
            int tempFeet = Integer.valueOf(parts[0]);
            float tempInch = 0.0f;
            // A value such as "6'" splits into a single element, so the inch part stays 0.
            if (parts.length > 1) {
                String inchPart = parts[1];
                if (inchPart.contains("\"")) {
                    inchPart = inchPart.substring(0, inchPart.indexOf("\""));
                }
                tempInch = Float.valueOf(inchPart);
            }
            return ((int) Math.floor(tempFeet * 30.48 + tempInch * 2.54)) + "";
        } catch (Exception exception) {
            return "172";
        }
    }

    /**
     * Left-pads with a single '0' only when the length is odd: "5" becomes "05", "12" stays "12",
     * and "123" becomes "0123". formatPace and formatPeisu use it for two-digit seconds.
     */
    public static String formatData(String data) {
        if (data.length() % 2 == 1) {
            return "0" + data;
        } else {
            return data;
        }
    }

    /**
     * Appends "00" to the string form and cuts two characters after the last point, truncating
     * rather than rounding: 1.5 becomes "1.500", then "1.50", and 2.345 becomes "2.34". A value
     * whose text has no point keeps the appended zeros.
     */
    public static String formatDecimal(Object dou) {
        String value = dou + "00";
        int pointLastIndex = value.lastIndexOf(".");
        if (-1 != pointLastIndex) {
            value = value.substring(0, pointLastIndex + 3);
        }
        return value;
    }

    /****
     * 处理海拔
     */
    public static String formatHaiBa(Context context, float haiba) {
        if (!AppArgs.getInstance(context).getIsInch()) {
            return MCommonUtil.keepOneDecimalStringNoRound(haiba);
        } else {
            return MCommonUtil.keepOneDecimalStringNoRound(Utils.getFeetValueByMeter(haiba));
        }

    }

    /**
     * Returns a pattern string only, not a formatted date. English gets month-first, the listed
     * European languages get day-first, and every other language gets year-first.
     */
    public static String formatHomeTime(Context context) {
        String currentLanguage = getCurrentLanguage(context);

        if ("en".equals(currentLanguage)) {
            return "M/d/yyyy";
        } else if ("fr".equals(currentLanguage) || "de".equals(currentLanguage)
                || "es".equals(currentLanguage) || "it".equals(currentLanguage)
                || "pl".equals(currentLanguage) || "pt".equals(currentLanguage)
                || "fr".equals(currentLanguage)) {
            return "d/M/yyyy";
        } else {
            return "yyyy/M/d";
        }
    }

    /**
     * The flag decides whether the Celsius input is shown as is or converted to Fahrenheit first.
     * In both cases the value is cut to one decimal without rounding.
     */
    public static String formatOneDecimalTemp(Context context, float temp) {
        boolean isC = AppArgs.getInstance(context).getWeatherCUnit();
        if (isC) {
            return MCommonUtil.keepOneDecimalStringNoRound(temp);
        } else {
            return "" + MCommonUtil.keepOneDecimalStringNoRound(Utils.getFWeatherByCUnit(temp));
        }
    }

    /**
     * 配速
     */
    public static String formatPace(Context context, float pace) {
        String result = "";
        // Miles per unit take more time, so the per-km pace is divided by the km-to-mile factor:
        // 5.0 becomes about 8.05.
        if (AppArgs.getInstance(context).getIsInch()) {//英里
            result = decimalFormat2.format(Utils.kmPace2ylPace(pace));
        } else {//公里
            result = decimalFormat2.format(pace);
        }
        int integer = Integer.valueOf(result.split("\\.")[0]);
        String decimal = Integer.valueOf(result.split("\\.")[1]) + "";
        String formatData = Utils.formatData("" + ((int) ((Float.valueOf(decimal) * 6) % 60)));
        return integer + "'" + formatData + "\"";
    }

    public static String formatSimpleData(float data) {
        return new DecimalFormat("0.00").format(data);
    }

    /**
     * Speed is converted to miles only in imperial mode and always formatted with one decimal and
     * an English point.
     */
    public static String formatSpeed(Context context, float speed) {
        if (AppArgs.getInstance(context).getIsInch()) {
            return formatSpeedOneDecmber(Utils.km2yl(speed));
        } else {
            return formatSpeedOneDecmber(speed);
        }

    }

    /**
     * 获取 AndroidManifest配置信息
     *
     * @param metaKey 键名
     */
    public static String getAppMetaData(Context context, String metaKey) {
        String metaData = null;
        if (context == null || TextUtils.isEmpty(metaKey)) {
            return null;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            if (null != packageManager) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (null != applicationInfo) {
                    if (null != applicationInfo.metaData) {
                        metaData = applicationInfo.metaData.getString(metaKey);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return metaData;
    }

    /**
     * Returns the launcher label of an installed package, or "" when the package manager does not
     * know the name.
     */
    public static String getAppNameByPackage(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            applicationInfo = null;
        }
        if (applicationInfo == null) {
            return "";
        } else {
            return packageManager.getApplicationLabel(applicationInfo).toString();
        }
    }

    /**
     * Height in cm and whole-kg weight come from settings and are plugged into a fixed formula.
     * Example: distance 1000, height 172 and weight 60 give 1000/172/48 = 0.1211, then
     * *60*10000/65 = 1118.1, then *0.06 = 67.08, returning 67. A stored height of 0 makes the
     * division produce Infinity or NaN before the int cast.
     */
    public static int getCaloByDistance(Context context, int distance) {
        int height = getCmHeight(context);
        int weight = getKgWeight(context);
        return (int) (distance / Float.valueOf(height) / 48.0f * weight * 100.0F * 100.0F / 65.0f * 0.06);
    }

    /**
     * Reads the channel string from the manifest meta-data. Only NameNotFoundException is caught,
     * so a missing meta-data bundle throws NullPointerException; a missing key gives null.
     */
    public static String getChannel(Context context) {
        String channel = "";
        try {
            PackageManager pm = context.getPackageManager();
            Bundle bundle = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            channel = bundle.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channel;
    }

    /**
     * In imperial mode the stored height string is parsed as feet and inches through feetToCm, so
     * a malformed value quietly becomes 172. In metric mode the stored string must be a plain
     * integer or Integer.valueOf throws.
     */
    public static int getCmHeight(Context context) {
        String heightCm = "";
        if (AppArgs.getInstance(context).getIsInch()) {
            String height = AppArgs.getInstance(context).getString("height");
            heightCm = Utils.feetToCm(height);
        } else {
            heightCm = AppArgs.getInstance(context).getString("height", "172");
        }
        return Integer.valueOf(heightCm);
    }

    /**
     * Looks the number up through the contacts phone-filter URI and takes the first row's display
     * name. It then checks that this name really owns the exact number through
     * isContainContactPhoneNumByName; if not, or if nothing matched, the original number is
     * returned. A failure during the query returns whatever name was found so far.
     */
    public static String getContactNameByNumber(Context context, String phoneNum) {
        String contactName = phoneNum;
        Cursor phones = null;
        try {
            Uri uri = Uri.parse("content://com.android.contacts/data/phones/filter/" + phoneNum);
            phones = context.getContentResolver().query(uri,
                    new String[]{ContactsContract.Data.DISPLAY_NAME}, null, null, null);
            if (phones != null && phones.moveToFirst()) {
                contactName = phones.getString(0);
                // The filter URI can match numbers loosely, so the hit is confirmed with an exact
                // comparison against the contact's stored numbers, with spaces removed.
                boolean haveContact = isContainContactPhoneNumByName(context, phoneNum, contactName);
                LogUtil.logDebugWithTag(TAG, " haveContact：" + haveContact + " contactName: " + contactName + " 来电号码phoneNum: " + phoneNum);
                if (!haveContact) {
                    contactName = phoneNum;
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            return contactName;
        }
        try {
            if (phones != null) {
                phones.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contactName;
    }

    /**
     * Scans every contact for an exact display-name match and returns the first phone number of
     * the first match, or "" when there is none. As a side effect it shows that number in a short
     * toast.
     */
    public static String getContactPhoneNumByName(Context context, String contactName) {
        Cursor cursor = context.getContentResolver()
                .query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        while (cursor.moveToNext()) {
            String contactID = cursor.getString(cursor.getColumnIndex(
                    ContactsContract.Contacts._ID));
            String name = cursor.getString(cursor.getColumnIndex(
                    ContactsContract.Contacts.DISPLAY_NAME));
            if (contactName.equals(name)) {
                // 使用ContentResolver查找联系人的电话号码
                Cursor phoneCursor = context.getContentResolver().query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactID,
                        null,
                        null);
                // 遍历查询结果，获取该联系人的phoneNum码
                if (phoneCursor.moveToNext()) {
                    String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(
                            ContactsContract.CommonDataKinds.Phone.NUMBER));
                    phoneCursor.close();
                    cursor.close();
                    Utils.showToast(context, phoneNumber + "");
                    return phoneNumber;
                }
                phoneCursor.close();
            }
        }
        cursor.close();
        return "";
    }

    /**
     * From Android N on, the first entry of the locale list is used. Older releases have only the
     * single Configuration.locale. The result is a bare language code such as "en".
     */
    @TargetApi(Build.VERSION_CODES.N)
    public static String getCurrentLanguage(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
        } else {
            return context.getResources().getConfiguration().locale.getLanguage();
        }

    }

    /**
     * 根据步数获取距离单位是公里
     */
    public static float getDistanceByStep(Context context, int steps) {
        float distance = 0;
        // Here heightType 0 means the stored height is a feet-inches string, so it is converted to
        // cm and the result is also divided by 16.1. Any other value, including a missing key
        // (default 1), reads plain centimetres with default "172".
        if (AppArgs.getInstance(context).getInt("heightType", 1) == 0) {
            String tempHeight = feetToCm(AppArgs.getInstance(context).getString("height"));
            // height*41*steps is evaluated in int before the float multiply, so the product wraps
            // once it passes Integer.MAX_VALUE, around 297,000 steps at 172 cm.
            distance = Integer.valueOf(tempHeight) * 41 * steps * 0.0001f / 16.1f;
        } else {
            String height = AppArgs.getInstance(context).getString("height", "172");
            distance = Integer.valueOf(height) * 41 * steps * 0.0001f;
        }
        distance = distance / 1000;
        return distance;
    }

    /**
     * Weight is always truncated to whole kilograms: "65.7" becomes 65. In imperial mode the
     * stored value must be a whole number of pounds, because poundToKg parses it with
     * Integer.valueOf. The metric default is "60.0".
     */
    public static int getKgWeight(Context context) {
        String weightKg = "";
        if (AppArgs.getInstance(context).getIsInch()) {
            String weight = AppArgs.getInstance(context).getString("weight");//磅
            weightKg = Utils.poundToKg(weight);
        } else {
            weightKg = AppArgs.getInstance(context).getString("weight", "60.0");
        }
        int weight = 0;
        if (weightKg.contains(".")) {
            weight = Integer.valueOf(weightKg.split("\\.")[0]);
        } else {
            weight = Integer.valueOf(weightKg);
        }
        return weight;
    }

    /**
     * 新设备返回距离 calroie
     */
    public static int getNewCaloByDistance(Context context, int distance, float coefficient) {
        String weightKg = "";
        if (AppArgs.getInstance(context).getIsInch()) {
            String weight = AppArgs.getInstance(context).getString("weight");//磅
            weightKg = Utils.poundToKg(weight);
        } else {
            weightKg = AppArgs.getInstance(context).getString("weight", "60.0");
        }
        int weight = 0;
        if (weightKg.contains(".")) {
            weight = Integer.valueOf(weightKg.split("\\.")[0]);
        } else {
            weight = Integer.valueOf(weightKg);
        }
        return (int) (weight * (distance / 1000f) * coefficient);
    }

    /**
     * Same lookup as getAppNameByPackage; an unknown package is logged and yields "".
     */
    public static String getProgramNameByPackageName(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        String name = "";
        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            name = pm.getApplicationLabel(applicationInfo).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    @SuppressWarnings("deprecation")
    public static String getRealPathFromURI(Context context, Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        String result = null;
        if (cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndexOrThrow(proj[0]);
            result = cursor.getString(column_index);
        }
        cursor.close();
        return result;
    }

    /**
     * Inverse of getDistanceByStep's stride before the /1000 step, so distance is in metres.
     * Example: 705.2 with height 172 gives 705.2 / (172*41*0.0001 = 0.7052) = 1000 steps. For
     * heightType 0 the distance is first scaled by 16.1 to mirror the division there.
     */
    public static int getStepByDis(Context context, float distance) {
        if (AppArgs.getInstance(context).getInt("heightType", 1) == 0) {
            String heightCm = Utils.feetToCm(AppArgs.getInstance(context).getString("height"));
            distance = distance * 16.1f;
            int size = Integer.valueOf(heightCm);
            return (int) (distance / (size * 41 * 0.0001f));
        } else {
            int size = Integer.valueOf(AppArgs.getInstance(context).getString("height", "172"));
            return (int) (distance / (size * 41 * 0.0001f));
        }
    }

    /**
     * Returns the system date-format setting only if SimpleDateFormat accepts it. A null or empty
     * setting, or a pattern that throws when building or formatting, leaves "yyyy-MM-dd".
     */
    public static String getSystemDefaultDateFormat(Context context) {
        String result = "yyyy-MM-dd";
        String strDefaultFormat = "yyyy-MM-dd";
        try {
            strDefaultFormat = Settings.System.getString(context.getContentResolver(),
                    Settings.System.DATE_FORMAT);
        } catch (Exception ex) {
        }
        if (strDefaultFormat == null || strDefaultFormat.equals("")) {
            strDefaultFormat = "yyyy-MM-dd";
        }
        SimpleDateFormat sdfDate = null;
        try {
            sdfDate = new SimpleDateFormat(strDefaultFormat);
            Date now = new Date();
            now.setTime(System.currentTimeMillis());
            // The formatted text is thrown away; this call only proves that the pattern works
            // before it is returned.
            sdfDate.format(now);
            // 系统格式可用时才采用
            result = strDefaultFormat;
        } catch (Exception ex) {
        }

        return result;
    }

    /**
     * Subtracts the birth year, the part before the first '-', from the current year, ignoring
     * month and day. A birth date of 1995-12-31 therefore counts as a full year older from January
     * 1st.
     */
    public static int getYealOld(Context context) {
        String birthday = AppArgs.getInstance(context).getString("birth", "1995-02-01");
        int year = Integer.valueOf(birthday.split("-")[0]);
        Calendar date = Calendar.getInstance();
        int currentYear = date.get(Calendar.YEAR);
        return currentYear - year;
    }

    /**
     * True only when a running process with this app's package name reports IMPORTANCE_FOREGROUND.
     * A null process list is logged and treated as not foreground.
     */
    private static boolean isAppForeground(Context mContext) {
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = am.getRunningAppProcesses();
        if (runningAppProcessInfoList == null) {
            LogUtil.logDebugWithTag(TAG, "runningAppProcessInfoList is null!");
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcessInfo : runningAppProcessInfoList) {
            if (appProcessInfo.processName.equals(mContext.getPackageName())
                    && appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * Outlier filter for a new altitude reading. With fewer than 3 past readings everything is
     * accepted; otherwise the reading is rejected when at least 3 past values differ from it by
     * more than 20. Example: past [100,101,102] and new 130 give three differences above 20, so
     * the result is false.
     */
    public static boolean isCheckAltitude(List<Float> tempAltiList, float newAlti) {
        if (tempAltiList.size() < 3)
            return true;
        int count = 0;
        for (float h : tempAltiList) {
            if ((Math.abs(h - newAlti) > 20))
                count++;
        }
        if (count >= 3) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Same outlier rule as isCheckAltitude, but it first rejects anything outside the open range
     * -30 to 80, so exactly 80 or -30 fails even with an empty list.
     */
    public static boolean isCheckTempeate(List<Float> tempList, float newTempe) {
        if (newTempe >= 80 || newTempe <= -30)
            return false;
        if (tempList.size() < 3)
            return true;
        int count = 0;
        for (float h : tempList) {
            if ((Math.abs(h - newTempe) > 20))
                count++;
        }
        if (count >= 3) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * True when the contact whose display name equals contactName has a stored number that, with
     * spaces removed, equals originPhoneNum exactly. Dashes or a country prefix in either value
     * stop the match. Any exception is logged and gives false.
     */
    public static boolean isContainContactPhoneNumByName(Context context,
                                                         String originPhoneNum, String contactName) {
        Cursor cursor = context.getContentResolver()
                .query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        Cursor phoneCursor = null;
        try {
            while (cursor.moveToNext()) {
                String contactID = cursor.getString(cursor.getColumnIndex(
                        ContactsContract.Contacts._ID));
                String name = cursor.getString(cursor.getColumnIndex(
                        ContactsContract.Contacts.DISPLAY_NAME));
                if (contactName.equals(name)) {
                    // 使用ContentResolver查找联系人的电话号码
                    phoneCursor = context.getContentResolver().query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactID,
                            null,
                            null);
                    // 遍历查询结果，获取该联系人的phoneNum码
                    while (phoneCursor.moveToNext()) {
                        String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(
                                ContactsContract.CommonDataKinds.Phone.NUMBER));
                        phoneNumber = phoneNumber.replace(" ", "");
                        LogUtil.logDebugWithTag(TAG, "isContainContactPhoneNumByName: " + phoneNumber + " 原电话originphoneNum：" + originPhoneNum);
                        if (originPhoneNum.equals(phoneNumber)) {
                            return true;
                        }

                    }
                    phoneCursor.close();
                    phoneCursor = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (phoneCursor != null) {
                phoneCursor.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Prefix match on the factory id against a fixed list of "BC" codes; a null id throws.
     */
    public static boolean isDfuStart(String factoryId) {
        return factoryId.startsWith("BC30") ||
                factoryId.startsWith("BC31") ||
                factoryId.startsWith("BC32") ||
                factoryId.startsWith("BC33") ||
                factoryId.startsWith("BC41") ||
                factoryId.startsWith("BC42") ||
                factoryId.startsWith("BC44") ||
                factoryId.startsWith("BC45") ||
                factoryId.startsWith("BC46") ||
                factoryId.startsWith("BC51") ||
                factoryId.startsWith("BC54") ||
                factoryId.startsWith("BC55") ||
                factoryId.startsWith("BC53");
    }

    /**
     * Walks the full installed-package list and compares names exactly. What the list contains
     * depends on the package-visibility rules of the running Android version.
     */
    public static boolean isHaveApp(String packageName, Context context) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String name = packageInfos.get(i).packageName;
                if (name.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Exact, case-sensitive match against a fixed set of BLE version strings.
     */
    public static boolean isHaveIntroduce(String ble_version) {
        return ble_version.equals("R911") || ble_version.equals("R30") ||
                ble_version.equals("R31") || ble_version.equals("R30A") ||
                ble_version.equals("R32")|| ble_version.equals("R33")
                ||ble_version.equals("RS9111");
    }

    /**
     * Besides the literal "R5", support is decided by FunctionUiUtils using the HardSdk
     * application context rather than a caller-supplied one.
     */
    public static boolean isHaveNetIntroduce(String model) {
        return model.equals("R5") || FunctionUiUtils.isPlayBandSupported(HardSdk.getInstance().getContext(), model);
    }

    /**
     * 是否在中国境内（按经纬度范围粗略判断）
     *
     * @param lat 纬度
     * @param lon 经度
     */
    public static boolean isInArea(double lat, double lon) {
        if (lat > 3.837031 && lat < 53.563624 && lon < 135.09567 && lon > 73.502355) {
            return true;
        }

        return false;
    }

    /**
     * Accepts exactly 11 digits that start with 1 followed by 3, 5, 7 or 8. No '+', spaces or
     * country code are allowed.
     */
    public static boolean isMobileNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles))
            return false;
        return mobiles.matches("[1][3578]\\d{9}");
    }

    public static boolean isMtuFirmware(Context context) {
        // Compares the stored MTU type with a fixed literal; a null stored value returns false.
        if ("36363231".equals(AppArgs.getInstance(context).getMtuType())) {
            return true;
        }
        return false;

    }

    public static boolean isSYdFactory(Context context) {
        if ("SYDM5".equals(AppArgs.getInstance(context).getFactoryType())) {
            return true;
        }
        return false;
    }

    /**
     * Reads the hidden OP_POST_NOTIFICATION constant and calls checkOpNoThrow by reflection, then
     * compares the result with MODE_ALLOWED. If either member is missing or inaccessible on the
     * running release, the exception is logged and false is returned.
     */
    public static boolean isNotificationEnabled(Context context) {
        String CHECK_OP_NO_THROW = "checkOpNoThrow";
        String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        Class appOpsClass = null;
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);
            // The field is static, so the object passed to get is ignored.
            int value = (int) opPostNotificationValue.get(Integer.class);
            return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns true at the first permission reported as PERMISSION_DENIED. An empty argument list
     * returns false.
     */
    public static boolean lacksPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (lacksPermission(context, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whole pounds in, rounded whole kilograms out: "132" gives 59.88, which becomes "60". Decimal
     * input throws NumberFormatException.
     */
    public static String poundToKg(String pound) {
        double tempKg = Integer.valueOf(pound) * 0.4536;
        return (int) Math.round(tempKg) + "";
    }

    /**
     * Writes the bitmap as a quality-100 JPEG named by the current millisecond time into a folder
     * under the app's external files directory. It then inserts that file into MediaStore and
     * broadcasts a media-scan request for the path. Compression errors are only logged, so the
     * insert and the broadcast still run.
     */
    public static void saveImageToGallery(Context context, Bitmap photo) {
        //首先保存图片
        File appDir = new File(context.getExternalFilesDir(""), "qingcheng");

        if (!appDir.exists()) {
            // Uses mkdir, so the parent must already exist; getExternalFilesDir normally creates
            // it. A null parent falls back to a relative path.
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";

        File file = new File(appDir, fileName);

        try {
            FileOutputStream fos = new FileOutputStream(file);
            photo.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        //把文件插入到系统图库
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        //通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
    }

    public static void showLongToast(Context context, String msg) {
        // On API level 25 exactly, toasts go through ToastCompat instead of the framework Toast.
        if (android.os.Build.VERSION.SDK_INT == 25) {
            ToastCompat.makeText(context, msg, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }
    }

    public static void showToast(Context context, String msg) {
        if (android.os.Build.VERSION.SDK_INT == 25) {
            ToastCompat.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens this app's system details page. FLAG_ACTIVITY_NEW_TASK lets it start from a
     * non-Activity context such as a service.
     */
    public static void toJumpDetailSetting(Context context) {
        Intent localIntent = new Intent();
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(localIntent);
    }

    /**
     * Pace is in decimal minutes. Negative values are clamped to 0, then converted to whole
     * minutes and two-digit seconds: 5.5 gives 330 s, returning 5'30". Unlike formatPace, the
     * seconds are not limited to multiples of 6.
     */
    public static String formatPeisu(float pace) {
        if (pace < 0) {
            pace = 0;
        }
        float sec = pace * 60;
        return (int) (sec / 60) + "'" + formatData((int) (sec % 60) + "") + "\"";
    }

    public static String formatSpeedOneDecmber(float speed) {
        return decimalFormat2.format(speed);
    }

    /**
     * 体重转换 1kg
     */
    public static float formatWeight(int type, float data) {
        float value = 0;
        if (type == 2) {
            value = data * 2f;
        } else if (type == 1) {
            value = (float) (data / 0.4535924);
        } else if (type == 3) {
            value = data * 0.157473f;
        } else {
            return data;
        }
        return value;
    }

    /**
     * Barometric height from a pressure ratio, with the temperature turned into kelvin through
     * +273.15 and divided by the 0.0065 lapse factor. Equal air and sea-level pressures give
     * exactly 0, and the two pressures must share a unit.
     */
    public static double getAltitude(double airPressure, double seaLevelPressure, double temperature) {
        double alti = 0;
        double pressureRatio = airPressure / seaLevelPressure;
        // 指数为 1 / 5.257
        double pressureRatio1_5 = Math.pow(pressureRatio, 0.19022256039566293);
        alti = ((pressureRatio1_5 - 1) * (temperature + 273.15)) / 0.0065;
        return alti;
    }

    /**
     * 通过步数计算卡路里  跑步
     */
    public static int getCaloByStep(Context context, int step) {
        // step*weight*6 is computed in int before dividing by 65 and 100. Example: 10000 steps at
        // 60 kg gives 3,600,000 / 65 / 100 = 553.8, returning 553.
        int weight = getKgWeight(context);
        return (int) ((step * weight * 6 / 65.0f) / 100f);
    }

    /**
     * Each sport code from 0 to 5 picks a linear pair (a, b); the result is (speed*a + b) / 60 *
     * type, truncated to int. Any other code returns 0. Example: sport 0, speed 10 and type 60
     * give 10*0.2505 - 0.4396 = 2.065, then /60*60, returning 2. A negative intercept can make low
     * speeds produce a negative count.
     */
    public static int getCalories(int type, int sport, float speed) {
        int cals = 0;
        double a = 0.0;
        double b = 0.0;
        if (sport != 0) {
            if (sport != 1) {
                if (sport != 2) {
                    if (sport != 3) {
                        if (sport != 4) {
                            if (sport != 5) {
                                cals = 0;
                            } else {
                                a = 0.3486;
                                b = 0.2095;
                                cals = (int) ((speed * a + b) / 60 * type);
                            }
                        } else {
                            a = 0.3486;
                            b = -0.1238;
                            cals = (int) ((speed * a + b) / 60 * type);
                        }

                    } else {
                        a = 0.065;
                        b = -0.2235;
                        cals = (int) ((speed * a + b) / 60 * type);
                    }

                } else {
                    a = 0.1429;
                    b = 0.3333;
                    cals = (int) ((speed * a + b) / 60 * type);
                }
            } else {
                a = 0.0834;
                b = -0.1539;
                cals = (int) ((speed * a + b) / 60 * type);
            }
        } else {
            a = 0.2505;
            b = -0.4396;
            cals = (int) ((speed * a + b) / 60 * type);
        }

        return cals;
    }

    /**
     * Thin alias that returns getContactNameByNumber's result unchanged, so an unmatched number
     * comes back as itself.
     */
    public static String getContactNameFromPhoneNum(Context context, String phoneNum) {
        String contactName = getContactNameByNumber(context, phoneNum);
        return contactName;
    }

    /**
     * Celsius to Fahrenheit: 25 gives 77.
     */
    public static float getFWeatherByCUnit(float temp) {
        return temp * 9 / 5 + 32;
    }

    /**
     * Metres to feet with a rounded factor: 100 gives 328.
     */
    public static float getFeetValueByMeter(float haiba) {
        return haiba * 3.28f;
    }

    public static int getSex(Context context) {
        // Any stored value other than "男", the default, gives 1, and a missing value gives 0. The
        // context argument is not consulted; settings are read through HardSdk's context.
        return !AppArgs.getInstance(HardSdk.getInstance().getContext()).getString("sex", "男").equals("男") ? 1 : 0;
    }

    public static float getSportCoefficient(int sport_type) {
        // Sport types 1, 6 and 22 share the highest factor, 3 gets the lowest, and every other
        // type gets 0.8214. The result feeds getNewCaloByDistance.
        if (sport_type == 1 || sport_type == 22 || sport_type == 6) {
            return 1.036f;
        } else if (sport_type == 3) {
            return 0.6142f;
        }
        return 0.8214f;
    }

    /**
     * 通过步数计算卡路里  走 body activity calorie
     */
    public static int getWalkCaloByStep(Context context, int step) {
        // Same shape as getCaloByStep but with factor 2: 10000 steps at 60 kg gives 1,200,000 / 65
        // / 100 = 184.6, returning 184.
        int weight = getKgWeight(context);
        return (int) ((step * weight * 2 / 65.0f) / 100f);
    }

    public static boolean haveBupin(int type) {
        // True only for types 0, 1, 2, 6 and 22.
        return type == 0 || type == 1
                || type == 6 ||
                type == 22 || type == 2;
    }

    /**
     * Because isAppForeground returns false when the process list is null, that case counts as
     * background.
     */
    public static boolean isBackground(Context mContext) {
        return !isAppForeground(mContext);
    }

    public static boolean isServiceWork(Context mContext, String serviceName) {
        // Reports only the static LinkService.inited flag; neither argument is consulted.
        return LinkService.inited;
    }


    public static float km2yl(float km) {
        // 10 km gives about 6.21 miles.
        return km * 0.6213712f;
    }

    public static float kmPace2ylPace(float km) {
        // Divides instead of multiplying, which converts time per km into time per mile: 5.0 gives
        // about 8.05.
        return km / 0.6213712f;
    }

    private static boolean lacksPermission(Context context, String permission) {
        // Only PERMISSION_DENIED counts as lacking; anything else counts as granted.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }

    public static float miToInch(float mi) {
        // Divides by 0.3048, so an input of 1.0 gives about 3.28.
        float inch = mi / 0.3048f;
        return inch;
    }

    /**
     * Hours are not wrapped at 24, so 90000 seconds gives 25 hours. Example: 3725 splits into 1
     * hour, 2 minutes and 5 seconds before each part is padded through DigitalTrans.formatData.
     */
    public static String secToDetailHMS(int secend) {
        int hour = secend / 3600;
        int minute = (secend % 3600) / 60;
        int second = secend % 60;

        return DigitalTrans.formatData(hour + "") + ":" + DigitalTrans.formatData(minute + "") + ":" + DigitalTrans.formatData(second + "");
    }
}

/*
 * Small stateless helpers: the app's version name, a file-name-style string derived from an email
 * address, date formatting, and percent-encoding of the path segments of a URL.
 */
package com.brilaro.fit.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class OtherUtil {
	/**
	 * 得到程序的版本名称
	 *
	 * @param context
	 * @return 版本名称
	 */
	public static String getAppVersionName(Context context) {
		// An exception, a null version name or an empty one all lead to "".
		String versionName = "";
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
		}
		return versionName;
	}


	/**
	 * 通过邮箱获取数据库名
	 *
	 * @param email
	 * @return
	 */
	public static String getDBNameByEmail(String email) {
		return email.replace("@", "_").replace(".", "_");
	}

	/**
	 * 时间戳转时间
	 *
	 * @return
	 */
	public static String getStringDate(long cc_time) {
		// Formats milliseconds since the epoch as "yyyy-MM-dd HH:mm:ss" in the default time zone,
		// creating a new SimpleDateFormat on each call.
		String re_StrTime = null;

		// 这里的格式可换成自己想要的格式
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		long lcc_time = cc_time;
		re_StrTime = sdf.format(new Date(lcc_time));

		return re_StrTime;
	}

	public static String encodeGB(String string) {
		// 转换中文编码
		String[] split = string.split("/");
		for (int i = 1; i < split.length; i++) {
			try {
				split[i] = URLEncoder.encode(split[i], "utf8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			split[0] = split[0] + "/" + split[i];
		}
		// URLEncoder turns spaces into "+", and this converts them to "%20". A literal "+" in the
		// input was already encoded as "%2B" by then, except in the first segment.
		split[0] = split[0].replaceAll("\\+", "%20");
		return split[0];
	}

	/**
	 * Underscore-separated year_month_day for the current moment, in the default locale and time
	 * zone.
	 */
	public static String getTodayDateString() {
		long now = System.currentTimeMillis();
		return new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault()).format(new Date(now));
	}
}

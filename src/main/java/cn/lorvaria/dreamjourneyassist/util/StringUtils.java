/*
 * String helpers: reading a manifest meta-data entry as text, and rendering a timestamp in seconds
 * as a relative age.
 */
package cn.lorvaria.dreamjourneyassist.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtils {

	/**
	 * The application's meta-data value under key, or null when it has none.
	 */
	public static String getMetaValue(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (info.metaData == null || info.metaData.get(key) == null) {
				return null;
			}
			// toString turns a non-string value, such as a number given in the manifest, into
			// text.
			return info.metaData.get(key).toString();
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * A publication time in seconds since the epoch, as the reader would say it: 刚刚, N分钟前,
	 * N小时前, N天前 within a week, else the date. Text that is no number comes back as it is.
	 */
	public static String friendly_time2(String pubdate) {
		long seconds;
		try {
			seconds = Long.parseLong(pubdate);
		} catch (NumberFormatException e) {
			return pubdate == null ? "" : pubdate;
		}
		// Whole minutes since pubdate, truncated; a future time gives a negative value and
		// therefore the first branch.
		long minutes = (System.currentTimeMillis() / 1000 - seconds) / 60;
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 24 * 60) {
			return minutes / 60 + "小时前";
		} else if (minutes < 7 * 24 * 60) {
			// E.g. 3000 minutes is at least 1440 but under 10080, so it shows 3000 / 1440 = 2
			// days.
			return minutes / (24 * 60) + "天前";
		}
		// Seven days or more shows the calendar date in the device's default time zone.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
	}
}

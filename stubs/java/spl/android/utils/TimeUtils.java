// Stands in for spl.android.utils.TimeUtils: getTime gives a time in milliseconds as text, for the lists' "last refreshed" line.
package spl.android.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

	public static String getTime(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}
}

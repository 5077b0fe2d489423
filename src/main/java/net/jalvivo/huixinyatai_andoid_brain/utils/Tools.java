/*
 * Static helpers: a short Toast on the given context, a check that external storage state equals
 * MEDIA_MOUNTED, and a reader that returns a JSON reply's top-level "code" string, or null if the
 * text can't be parsed or lacks it.
 */
package net.jalvivo.huixinyatai_andoid_brain.utils;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class Tools {
	/** 显示Toast */
	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** 判断上否有SD卡 */
	public static boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}
	// 解析返回结果中的code字段
	public static String parseResultCode(String jsonStr) {
		String returnCode = null;
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			returnCode = jsonObject.getString("code");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return returnCode;
	}

}

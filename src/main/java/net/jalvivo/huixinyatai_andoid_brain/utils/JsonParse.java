/*
 * Turns server JSON replies into lists of string maps, or Label objects, and downloads raw bytes
 * over HTTP. Most parsers read an array under the top-level "data" object. They copy chosen fields
 * of each entry into a new HashMap, sometimes under renamed keys, and append it to a list. The
 * static parsers that take a String catch JSONException, print it and return what they built so
 * far (null for the code and info readers), so a malformed reply gives an empty or shorter list
 * rather than an error. The instance methods and getDiseases instead let the exception reach the
 * caller, so no partial result escapes. No parser keeps state between calls.
 */
package net.jalvivo.huixinyatai_andoid_brain.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalvivo.huixinyatai_andoid_brain.entity.Label;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParse {
	/**
	 * Class-wide mutable value starting at "0"; being public and static, any code can read or
	 * reassign it, and every caller sees the same value.
	 */
	public static String area_id = "0";
	/**
	 * Returns one map per entry of data.areas, with area_id stored under "_id" and area_name under
	 * "name", but only when the top-level code is the string "11". Any other code gives an empty
	 * list, while malformed text or a missing key throws JSONException to the caller instead of
	 * returning a partial list.
	 */
	public List<Map<String, String>> getCity_ID_NAME(String result)
			throws JSONException {
		JSONArray jsonArray_cityName;
		JSONObject jsonObject_city;
		List<Map<String, String>> city_Id_Name = new ArrayList<Map<String, String>>();
		JSONObject json_All = new JSONObject(result);
		String code = json_All.getString("code");
		// The list is filled only inside this branch; the else branch returns it still empty.
		if ("11" == code || "11".equals(code)) {
			jsonArray_cityName = json_All.getJSONObject("data").getJSONArray(
					"areas");
			for (int i = 0; i < jsonArray_cityName.length(); i++) {
				jsonObject_city = jsonArray_cityName.getJSONObject(i);
				Map<String, String> map = new HashMap<String, String>();
				map.put("_id", jsonObject_city.getString("area_id"));
				map.put("name", jsonObject_city.getString("area_name"));
				city_Id_Name.add(map);
			}
			return city_Id_Name;
		} else
			return city_Id_Name;

	}

	// 关键字查询
	public static List<Map<String, String>> contenttxt(String response) {
		// Each keyword becomes its own one-entry map keyed by its array index as a string, e.g.
		// ["a","b"] gives [{"0":"a"},{"1":"b"}].
		List<Map<String, String>> contentlist = new ArrayList<Map<String, String>>();
		try {
			JSONObject jsonObject = new JSONObject(response);
			JSONArray myekws = jsonObject.getJSONObject("data").getJSONArray(
					"keywords");
			for (int i = 0; i < myekws.length(); i++) {
				Map<String, String> map = new HashMap<String, String>();
				map.put(i + "", myekws.getString(i));
				contentlist.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return contentlist;

	}
//取得推荐文章
	public static List<Map<String, String>> recommends(String response) {
		// Entries are appended as they are read, so if the third recommendation lacks rec_img the
		// catch returns the first two. A reply without data.recommends returns an empty list.
		List<Map<String, String>> recommendslist = new ArrayList<Map<String, String>>();
		try {
			JSONObject jsonObject = new JSONObject(response);
			JSONArray myrecommends = jsonObject.getJSONObject("data")
					.getJSONArray("recommends");
			for (int i = 0; i < myrecommends.length(); i++) {
				JSONObject jsonr = myrecommends.getJSONObject(i);
				Map<String, String> map = new HashMap<String, String>();
				map.put("rec_id", jsonr.getString("rec_id"));
				map.put("rec_title", jsonr.getString("rec_title"));
				map.put("rec_time", jsonr.getString("rec_time"));
				map.put("rec_praise_num", jsonr.getString("rec_praise_num"));
				map.put("rec_img", jsonr.getString("rec_img"));
				recommendslist.add(map);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return recommendslist;

	}
	//取综合评论
	public static List<Map<String, String>> comments(String response) {
		// Each map keeps the four JSON field names unchanged; an entry missing any of them ends
		// the loop, and the comments before it are kept.
		List<Map<String, String>> commentslist = new ArrayList<Map<String, String>>();
		try {
			JSONObject jsonObject = new JSONObject(response);
			JSONArray mycomments = jsonObject.getJSONObject("data")
					.getJSONArray("comments");
			for (int i = 0; i < mycomments.length(); i++) {
				JSONObject jsonq = mycomments.getJSONObject(i);
				Map<String, String> map = new HashMap<String, String>();
				map.put("comment_content", jsonq.getString("comment_content"));
				map.put("comment_time", jsonq.getString("comment_time"));
				map.put("nick_name", jsonq.getString("nick_name"));
				map.put("icon_path", jsonq.getString("icon_path"));
				commentslist.add(map);
				
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return commentslist;
	}

//自测主页显示数据
	public static List<Map<String, String>> zice_top(String responses) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		try {
			JSONObject jsonObject = new JSONObject(responses);
			JSONObject resultData = jsonObject.getJSONObject("data");

			// Here data is a single object, not an array, so the list holds at most one map. The
			// map is added only after all five fields are read, so any missing field leaves the
			// list empty.
			Map<String, String> map = new HashMap<String, String>();
			map.put("_id", resultData.getString("_id"));
			map.put("title", resultData.getString("title"));
			map.put("img", resultData.getString("img"));
			map.put("excerpt", resultData.getString("excerpt"));
			map.put("if_lead", resultData.getString("if_lead"));
			list.add(map);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

//自测报告的展示数据分数
	public static List<Map<String, String>> zice_bale2(String responses, int labelIndex) {
		// labelIndex indexes data.labels. An index outside the array makes getJSONObject throw
		// JSONException, which is caught, so the result is empty. Progress is logged under the tag
		// "www".
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		try {
			JSONObject jsonObject = new JSONObject(responses);
			JSONArray labels = jsonObject.getJSONObject("data")
					.getJSONArray("labels");
			JSONObject label = labels.getJSONObject(labelIndex);
			JSONArray labelCates = label.getJSONArray("label_cates");
			Log.i("www", "label_cates.length()=" + labelCates.length());
			// Each cate adds a map only after both cate_id and cur_score are read, so a cate
			// lacking either stops the loop with the earlier cates kept.
			for (int j = 0; j < labelCates.length(); j++) {
				JSONObject cate = labelCates.getJSONObject(j);
				Map<String, String> map = new HashMap<String, String>();
				map.put("cate_id", cate.getString("cate_id"));
				map.put("cur_score", cate.getString("cur_score"));
				list.add(map);
				Log.i("www", "asas22=" + map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.i("www", "ahgh=" + e.toString());
		}
		Log.i("www", "asas=" + list.toString());
		return list;
	}
	//自测报告的展示数据中部的Listview显示
	public static List<Map<String, String>> zice_zhongbu(String responses) {
		// Reads data.ranges into range_id/range_name maps; a failing entry ends the loop, and the
		// ranges before it are returned.
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		try {
			JSONObject jsonObject = new JSONObject(responses);
			JSONArray ranges = jsonObject.getJSONObject("data")
					.getJSONArray("ranges");
			for (int i = 0; i < ranges.length(); i++) {
				JSONObject range = ranges.getJSONObject(i);
				Map<String, String> map = new HashMap<String, String>();
				map.put("range_id", range.getString("range_id"));
				map.put("range_name", range.getString("range_name"));
				list.add(map);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	//自测报告的展示底部六边形的param
	public static List<Label> zice_bale(String responses) {
		// Builds one Label per entry of data.labels, each carrying its id, its name and a list of
		// cate_id/cur_score maps taken from its label_cates. A Label is appended only after all
		// its cates parse, so a bad cate in the second label returns just the first Label.
		List<Label> list = new ArrayList<>();
		try {
			JSONObject jsonObject = new JSONObject(responses);
			JSONArray labels = jsonObject.getJSONObject("data")
					.getJSONArray("labels");
			for (int i = 0; i < labels.length(); i++) {
				JSONObject labelJson = labels.getJSONObject(i);
				Label label = new Label();
				label.setLabel_id(labelJson.getString("label_id"));
				label.setLabel_name(labelJson.getString("label_name"));
				JSONArray jsonArray = labelJson.getJSONArray("label_cates");
				List<Map<String, String>> list_IdAndScore = new ArrayList<Map<String, String>>();
				for (int j = 0; j < jsonArray.length(); j++) {
					JSONObject jsonObject2 = jsonArray.getJSONObject(j);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("cate_id", jsonObject2.getString("cate_id"));
					map.put("cur_score", jsonObject2.getString("cur_score"));
					list_IdAndScore.add(map);
				}
				label.setList_IdAndScore(list_IdAndScore);
				list.add(label);

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;

	}

	// 解析返回结果中的code字段
	public static String parseResultCode(String jsonStr) {
		// Returns null when the text is not valid JSON or has no "code" key, so callers must
		// handle null before comparing the result. Tools.parseResultCode has the same body.
		String returnCode = null;
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			returnCode = jsonObject.getString("code");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return returnCode;
	}

	// 解析返回结果中的info字段
		public static String parseResultinfo(String jsonStr) {
			// Works like parseResultCode but reads the "info" key, returning null on any
			// JSONException.
			String returnInfo = null;
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				returnInfo = jsonObject.getString("info");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return returnInfo;
		}
	// 医疗医院信息查询
	public static List<Map<String, String>> Hospital_info(String responses) {
		// Here data is one object. Its img, map_img and _400phone fields are stored under the
		// renamed keys bigImg, mapImg and 400phone, which callers must use. The map is added only
		// after all six reads succeed, so any missing field gives an empty list.
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();

		try {
			JSONObject jsonObject = new JSONObject(responses);
			JSONObject resultData = jsonObject.getJSONObject("data");
			Map<String, String> map = new HashMap<String, String>();
			map.put("_id", resultData.getString("_id"));
			map.put("name", resultData.getString("name"));
			map.put("bigImg", resultData.getString("img"));
			map.put("mapImg", resultData.getString("map_img"));
			map.put("info", resultData.getString("info"));
			map.put("400phone", resultData.getString("_400phone"));
			list.add(map);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Downloads the body at the given address as raw bytes. It blocks on
	 * network I/O, so on Android it must not run on the main thread. Any I/O error goes to the
	 * caller.
	 */
	public byte[] downloadBytes(String icon_URL) throws Exception {
		// 获取url地址
		URL url = new URL(icon_URL);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		// 获取输入流
		InputStream inStream = conn.getInputStream();
		// 写入相应的流里面
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		// buffer
		byte[] buffer = new byte[1024];
		// Each read fills at most 1024 bytes, and the loop ends when read returns -1 at the end of
		// the body. A 2500-byte body needs at least three reads, and the whole body is held in
		// memory before it is returned.
		int len = -1;
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}

		inStream.close();
		return outStream.toByteArray();
	}

	// 查询所有医院
	public static List<Map<String, String>> new_Hospital(String responses) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		try {

			JSONObject jsonObject = new JSONObject(responses);

			// Unlike the data-based parsers, this reads the top-level resultData array. Every
			// entry needs all nine keys, or the loop stops there and the hospitals before it are
			// kept.
			JSONArray hospitals = jsonObject.getJSONArray("resultData");

			for (int i = 0; i < hospitals.length(); i++) {
				JSONObject hospital = hospitals.getJSONObject(i);
				Map<String, String> map = new HashMap<String, String>();
				map.put("_id", hospital.getString("_id"));
				map.put("name", hospital.getString("name"));
				map.put("excerpt", hospital.getString("excerpt"));
				map.put("img", hospital.getString("img"));
				map.put("bigImg", hospital.getString("bigImg"));
				map.put("mapImg", hospital.getString("mapImg"));
				map.put("attending", hospital.getString("attending"));
				map.put("ifHot", hospital.getString("ifHot"));
				map.put("type", hospital.getString("type"));
				list.add(map);

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	// 查询所有医院今日热门
	public static List<Map<String, String>> new_Hospitals(String responses) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		try {
			JSONObject jsonObject = new JSONObject(responses);
			JSONArray hospitals = jsonObject.getJSONArray("resultData");
			for (int i = 0; i < hospitals.length(); i++) {
				JSONObject hospital = hospitals.getJSONObject(i);
				Map<String, String> map = new HashMap<String, String>();
				// ifHot is read for every entry before the filter, so an entry without ifHot ends
				// parsing even if it would be skipped. Only entries whose ifHot equals "1" are
				// added; the map made for any other entry is dropped.
				if (hospital.getString("ifHot").equals("1")||hospital.getString("ifHot")=="1") {
					map.put("type", hospital.getString("type"));
					map.put("_id", hospital.getString("_id"));
					map.put("name", hospital.getString("name"));
					map.put("excerpt", hospital.getString("excerpt"));
					map.put("img", hospital.getString("img"));
					map.put("bigImg", hospital.getString("bigImg"));
					map.put("mapImg", hospital.getString("mapImg"));
					map.put("attending", hospital.getString("attending"));
					map.put("ifHot", hospital.getString("ifHot"));
					list.add(map);

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
//	医疗医院及医生查询方法
	public ArrayList<Map<String, String>> getresultData(JSONArray jsonArray)
			throws Exception {
		// Takes an already-parsed array and maps the same nine keys as new_Hospital. Unlike
		// new_Hospital, a missing key throws to the caller, and no partial list is returned.
		ArrayList<Map<String, String>> list_resultsData = new ArrayList<Map<String, String>>();
		JSONObject resultsData;
		for (int i = 0; i < jsonArray.length(); i++) {
			Map<String, String> map = new HashMap<String, String>();
			resultsData = jsonArray.getJSONObject(i);
			map.put("_id", resultsData.getString("_id"));
			map.put("name", resultsData.getString("name"));
			map.put("excerpt", resultsData.getString("excerpt"));
			map.put("img", resultsData.getString("img"));
			map.put("bigImg", resultsData.getString("bigImg"));
			map.put("mapImg", resultsData.getString("mapImg"));
			map.put("attending", resultsData.getString("attending"));
			map.put("ifHot", resultsData.getString("ifHot"));
			map.put("type", resultsData.getString("type"));
			list_resultsData.add(map);
		}
		return list_resultsData;
	}
	// 查询所有非热门医院
		public static List<Map<String, String>> new_new_Hospitals(String responses) {
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			try {
				JSONObject jsonObject = new JSONObject(responses);
				JSONArray hospitals = jsonObject.getJSONObject("data").getJSONArray("list");
				for (int i = 0; i < hospitals.length(); i++) {
					JSONObject hospital = hospitals.getJSONObject(i);
					Map<String, String> map = new HashMap<String, String>();
					// Keeps only entries whose if_hot equals "0". With new_new_Hospitals2 keeping
					// "1", an entry with any other value, such as "2", appears in neither list.
					if (hospital.getString("if_hot").equals("0")||hospital.getString("if_hot")=="0") {
						map.put("_id", hospital.getString("_id"));
						map.put("name", hospital.getString("name"));
						map.put("excerpt", hospital.getString("excerpt"));
						map.put("img", hospital.getString("img"));
						map.put("if_hot", hospital.getString("if_hot"));
						list.add(map);

					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return list;
		}
		// 查询所有医院今日热门
				public static List<Map<String, String>> new_new_Hospitals2(String responses) {
					List<Map<String, String>> list = new ArrayList<Map<String, String>>();
					try {
						JSONObject jsonObject = new JSONObject(responses);
						JSONArray hospitals = jsonObject.getJSONObject("data").getJSONArray("list");
						for (int i = 0; i < hospitals.length(); i++) {
							JSONObject hospital = hospitals.getJSONObject(i);
							Map<String, String> map = new HashMap<String, String>();
							// Reads data.list and the snake_case if_hot key, not resultData and
							// ifHot as new_Hospitals does. Only the five listed fields are kept
							// for each hot entry.
							if (hospital.getString("if_hot").equals("1")||hospital.getString("if_hot")=="1") {
								map.put("_id", hospital.getString("_id"));
								map.put("name", hospital.getString("name"));
								map.put("excerpt", hospital.getString("excerpt"));
								map.put("img", hospital.getString("img"));
								map.put("if_hot", hospital.getString("if_hot"));
								list.add(map);

							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					return list;
				}

//	自测页面中的疾病列表
	public static List<Map<String, String>> getDiseases(JSONObject jsonObject)
			throws JSONException {
		// Static, but unlike the other static parsers it takes a parsed object and lets
		// JSONException reach the caller. On success each entry of data.diseases gives an _id/name
		// map.
		List<Map<String, String>> list_Diseases = new ArrayList<Map<String, String>>();
		JSONObject jsonDiseases;
		JSONArray ArrayDiseases = jsonObject.getJSONObject("data").getJSONArray(
				"diseases");
		for (int i = 0; i < ArrayDiseases.length(); i++) {
			Map<String, String> map = new HashMap<String, String>();
			jsonDiseases = ArrayDiseases.getJSONObject(i);
			map.put("_id", jsonDiseases.getString("_id"));
			map.put("name", jsonDiseases.getString("name"));
			list_Diseases.add(map);
		}
		return list_Diseases;
	}

	public List<Map<String, String>> getSubcats(JSONObject jsonObject)
			throws JSONException {
		// Reads data.categories and renames pc_id, pc_name, pc_keyword and pc_img to sub_id,
		// sub_name, sub_keyword and sub_img. Any error goes to the caller.
		List<Map<String, String>> list_Subcats = new ArrayList<Map<String, String>>();
		JSONObject jsonSubcats;
		JSONArray ArraySubcats = jsonObject.getJSONObject("data").getJSONArray(
				"categories");
		for (int i = 0; i < ArraySubcats.length(); i++) {
			Map<String, String> map = new HashMap<String, String>();
			jsonSubcats = ArraySubcats.getJSONObject(i);
			map.put("sub_id", jsonSubcats.getString("pc_id"));
			map.put("sub_name", jsonSubcats.getString("pc_name"));
			map.put("sub_keyword", jsonSubcats.getString("pc_keyword"));
			map.put("sub_img", jsonSubcats.getString("pc_img"));
			list_Subcats.add(map);
		}
		return list_Subcats;
	}

	public List<Map<String, String>> getProducts(JSONObject jsonObject)
			throws JSONException {
		// Reads data.products and keeps the six product_* keys unchanged. An entry missing any of
		// them throws, discarding the whole list.
		List<Map<String, String>> list_Products = new ArrayList<Map<String, String>>();
		JSONObject jsonProducts;
		JSONArray ArrayProducts = jsonObject.getJSONObject("data")
				.getJSONArray("products");
		for (int i = 0; i < ArrayProducts.length(); i++) {
			Map<String, String> map = new HashMap<String, String>();
			jsonProducts = ArrayProducts.getJSONObject(i);
			map.put("product_id", jsonProducts.getString("product_id"));
			map.put("product_title", jsonProducts.getString("product_title"));
			map.put("product_excerpt",
					jsonProducts.getString("product_excerpt"));
			map.put("product_img", jsonProducts.getString("product_img"));
			map.put("product_visit", jsonProducts.getString("product_visit"));
			map.put("product_praise", jsonProducts.getString("product_praise"));
			list_Products.add(map);
		}
		return list_Products;
	}
}

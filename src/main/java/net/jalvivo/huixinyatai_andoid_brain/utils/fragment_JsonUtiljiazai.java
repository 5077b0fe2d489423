/*
 * Turns JSON response strings into Java lists for the home-page screens: hot search words,
 * doctors, cities, banners and disease categories. Every method is static and keeps no state. Each
 * one parses the whole string with org.json, walks one array, and copies chosen fields into a new
 * HashMap per element, sometimes under new key names. On a JSONException from bad syntax or a
 * missing key, the method prints the trace and returns the list it had built so far. Callers
 * therefore get an empty or shortened list, never the exception.
 */
package net.jalvivo.huixinyatai_andoid_brain.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json数据解析
 *
 */
public class fragment_JsonUtiljiazai {

	// ----------------------------------导诊------------------------------//

	/**
	 * 首页-导诊 热门搜索-获取热门数据
	 * 
	 * @param jsonStr
	 * @return
	 */
	public static List<String> getHotWords(String jsonStr) {

		// Created before parsing, so it can still be returned when the very first parse step
		// throws.
		List<String> hotlist = new ArrayList<String>();

		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			// Here "data" is itself the array of words, unlike the other methods, where "data" is
			// an object holding a named array.
			final JSONArray jsonArray = jsonObj.getJSONArray("data");

			for (int i = 0; i < jsonArray.length(); i++) {
				String hot = jsonArray.getString(i);

				hotlist.add(hot);

			}

		} catch (JSONException e) {
			// Words read before the failing index stay in the list; a malformed string gives an
			// empty list.
			e.printStackTrace();
		}
		return hotlist;
	}

	/**
	 * 首页预约 获医生
	 * 
	 * @param jsonStr
	 * @return
	 */
	public static List<Map<String, String>> Doctor(String jsonStr) {

		List<Map<String, String>> doctorlist = new ArrayList<Map<String, String>>();

		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			// Expects the shape {"data":{"list":[{...},...]}}; if either level is missing, the
			// method throws and returns an empty list.
			JSONObject data = jsonObj.getJSONObject("data");
			final JSONArray jsonArray = data.getJSONArray("list");
			for (int i = 0; i < jsonArray.length(); i++) {
				final JSONObject doclist = jsonArray.getJSONObject(i);

				Map<String, String> map = new HashMap<String, String>();
				map.put("_id", doclist.getString("_id"));
				map.put("name", doclist.getString("name"));
				// The hospital field is read from "hos_alias" but stored under "hosName", so
				// callers must use the map key, not the JSON key.
				map.put("hosName", doclist.getString("hos_alias"));
				map.put("rank", doclist.getString("rank"));
				map.put("score", doclist.getString("score"));
				map.put("info", doclist.getString("info"));
				map.put("img", doclist.getString("img"));

				// The map is added only after all seven fields were read, so an element lacking
				// any field is never half-stored. The loop also stops there, so later elements are
				// dropped too.
				doctorlist.add(map);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return doctorlist;

	}

	/**
	 * 首页导诊 获医生
	 * 
	 * @param jsonStr
	 * @return
	 */
	public static List<Map<String, String>> getRecommend(String jsonStr) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			JSONObject jsonData = jsonObj.getJSONObject("data");
			// Reads data.doctors and keeps the server's doctor_* key names unchanged;
			// testing_recomme builds maps with the same five keys.
			final JSONArray arrayDoctors = jsonData.getJSONArray("doctors");
			for (int i = 0; i < arrayDoctors.length(); i++) {
				final JSONObject doctor = arrayDoctors.getJSONObject(i);
				Map<String, String> map = new HashMap<String, String>();
				map.put("doctor_id", doctor.getString("doctor_id"));
				map.put("doctor_img", doctor.getString("doctor_img"));
				map.put("doctor_name", doctor.getString("doctor_name"));
				map.put("doctor_rank", doctor.getString("doctor_rank"));
				map.put("doctor_hospital_name",
						doctor.getString("doctor_hospital_name"));
				list.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 首页预约 获医生
	 * 
	 * @param jsonStr
	 * @return
	 */
	public static List<Map<String, String>> testing_recomme(String jsonStr) {

		List<Map<String, String>> doctorlist = new ArrayList<Map<String, String>>();

		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			JSONObject data = jsonObj.getJSONObject("data");
			// Same path and keys as getRecommend, so both return equal lists for the same input.
			final JSONArray jsonArray = data.getJSONArray("doctors");
			for (int i = 0; i < jsonArray.length(); i++) {
				final JSONObject doclist = jsonArray.getJSONObject(i);

				Map<String, String> map = new HashMap<String, String>();
				map.put("doctor_id", doclist.getString("doctor_id"));
				map.put("doctor_img", doclist.getString("doctor_img"));
				map.put("doctor_name", doclist.getString("doctor_name"));
				map.put("doctor_rank", doclist.getString("doctor_rank"));
				map.put("doctor_hospital_name",
						doclist.getString("doctor_hospital_name"));

				doctorlist.add(map);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return doctorlist;

	}

	/**
	 * 首页医生 城市
	 * 
	 * @param jsonStr
	 * @return
	 */
	public static List<Map<String, String>> city(String jsonStr) {

		// Example: {"data":{"areas":[{"area_id":"1","area_name":"A"},{"area_id":"2"}]}} gives one
		// map {_id=1, name=A}. The second area has no area_name, so reading it throws and ends the
		// loop.
		List<Map<String, String>> citylist = new ArrayList<Map<String, String>>();

		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			JSONObject data = jsonObj.getJSONObject("data");
			final JSONArray jsonArray = data.getJSONArray("areas");
			for (int i = 0; i < jsonArray.length(); i++) {
				final JSONObject cityc = jsonArray.getJSONObject(i);

				Map<String, String> map = new HashMap<String, String>();
				// area_id and area_name are renamed to "_id" and "name", the same pair diseases()
				// uses, so both lists share one map shape.
				map.put("_id", cityc.getString("area_id"));
				map.put("name", cityc.getString("area_name"));
				citylist.add(map);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return citylist;

	}

	/**
	 * 首页 banner
	 * 
	 * @param jsonStr
	 * @return
	 */

	public static List<Map<String, String>> banner_new(String jsonStr) {
		List<Map<String, String>> bannerList = new ArrayList<Map<String, String>>();

		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			JSONObject data = jsonObj.getJSONObject("data");
			// "banner" must be an array inside the "data" object, and each element needs all four
			// fields to be kept.
			JSONArray bannerArray = data.getJSONArray("banner");

			for (int i = 0; i < bannerArray.length(); i++) {
				JSONObject banner = bannerArray.getJSONObject(i);
				Map<String, String> map = new HashMap<String, String>();
				map.put("_id", banner.getString("_id"));
				map.put("open_type", banner.getString("open_type"));
				map.put("img", banner.getString("img"));
				map.put("link", banner.getString("link"));
				bannerList.add(map);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bannerList;
	}

	/**
	 * 首页导 获病类别
	 * 
	 * @param jsonStr
	 * @return
	 */
	public static List<Map<String, String>> diseases(String jsonStr) {

		List<Map<String, String>> diseaseslist = new ArrayList<Map<String, String>>();

		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			JSONObject data = jsonObj.getJSONObject("data");
			final JSONArray jsonArray = data.getJSONArray("diseases");
			for (int i = 0; i < jsonArray.length(); i++) {
				final JSONObject dise = jsonArray.getJSONObject(i);

				Map<String, String> map = new HashMap<String, String>();
				// disease_id and disease_name become "_id" and "name", matching the keys city()
				// produces.
				map.put("_id", dise.getString("disease_id"));
				map.put("name", dise.getString("disease_name"));
				diseaseslist.add(map);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return diseaseslist;

	}

}

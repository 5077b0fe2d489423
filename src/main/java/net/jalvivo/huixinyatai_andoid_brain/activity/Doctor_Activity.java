/*
 * Shows a paged list of doctors that the user can filter by city and disease and sort by score or
 * popularity. Three header bars share one PopupWindow, and showPopupWindow swaps in a city,
 * disease or sort list. A choice in any list updates one query field (citiy_id, disease_id or
 * last_url), resets pno to 0 and loadMode to 1, then calls addDataList. addDataList builds a GET
 * query from all those fields and either replaces or appends the adapter's rows, depending on
 * loadMode. Pull-to-refresh and load-more come from XListView callbacks, and each is delayed by
 * 2000 ms through a Handler.
 */
package net.jalvivo.huixinyatai_andoid_brain.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.social.UMPlatformData;
import com.umeng.analytics.social.UMPlatformData.GENDER;
import com.umeng.analytics.social.UMPlatformData.UMedia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalvivo.huixinyatai_andoid_brain.R;
import net.jalvivo.huixinyatai_andoid_brain.adapter.DocCity_Adapter;
import net.jalvivo.huixinyatai_andoid_brain.adapter.DocDiseases_Adapter;
import net.jalvivo.huixinyatai_andoid_brain.adapter.DocSort_Adapter;
import net.jalvivo.huixinyatai_andoid_brain.adapter.fragment_yishengAdapter;
import net.jalvivo.huixinyatai_andoid_brain.utils.AppManager;
import net.jalvivo.huixinyatai_andoid_brain.utils.JsonUtils;
import net.jalvivo.huixinyatai_andoid_brain.utils.Url_url;
import net.jalvivo.huixinyatai_andoid_brain.utils.fragment_JsonUtiljiazai;
import net.jalvivo.huixinyatai_andoid_brain.utils.urls_s;
import net.jalvivo.huixinyatai_andoid_brain.view.XListView;
import net.jalvivo.huixinyatai_andoid_brain.view.XListView.IXListViewListener;

import spl.android.utils.TimeUtils;

/**
 * Acts as the click listener for the three header bars, the XListView refresh and load-more
 * listener, and the dismiss listener of the shared popup.
 */
public class Doctor_Activity extends Activity implements OnClickListener,
		IXListViewListener, OnDismissListener {

	XListView listView;
	BitmapUtils bitmapUtils;
	fragment_yishengAdapter adapter;
	/**
	 * Holds only the rows parsed from the most recent successful page, not the whole list on
	 * screen; onLoadMore reads its size to decide whether to request another page.
	 */
	List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	Map<String, String> map = new HashMap<String, String>();
	List<Map<String, String>> list2 = new ArrayList<Map<String, String>>();
	List<Map<String, String>> list3 = new ArrayList<Map<String, String>>();
	List<Map<String, String>> list4 = new ArrayList<Map<String, String>>();
	TextView textView1;
	ListView listView2;
	DocCity_Adapter cityAdapter;
	ListView listview3;
	ListView listview4;
	DocDiseases_Adapter diseaseAdapter;
	/**
	 * Supplies the cities and diseases lists that the first two popups display.
	 */
	urls_s s = new urls_s();
	private TextView tv_disease_head;
	private TextView tv_doctor_head;
	private RelativeLayout alldiseases;// 对头全部城市，疾病的id
	private RelativeLayout allguo;

	/**
	 * Sort option id taken from listview4, either "0" or "1"; the sort handler maps it to
	 * last_url.
	 */
	protected String item_id;// 排序id传网络
	/**
	 * Query suffix appended as-is to every request; empty means no order parameter, and only the
	 * sort popup changes it.
	 */
	private String last_url = "";
	// 当前选中的那个位置
	public static int position1 = -100;
	public static int position2 = -100;
	public static int position3 = -100;
	/**
	 * Sent as area_id; "0" stands for the all-cities choice.
	 */
	String citiy_id = "0";// 城市——id传给网络
	/**
	 * Sent as disease_id; "0" stands for the all-diseases choice.
	 */
	String disease_id = "0";// 疾病——id传给网络
	String resultInfo;
	/**
	 * Milliseconds passed to TimeUtils.getTime for the refresh-time label; it stays 0 until the
	 * first load-more.
	 */
	long lastUpdate = 0;
	int start;
	/**
	 * Zero-based page number sent as page; filter changes and refresh set it to 0, and load-more
	 * increments it.
	 */
	int pno;// 加载下一页1,2,3,4..
	/**
	 * 1 means the next response replaces the rows, 2 means it is appended; only onLoadMore sets 2.
	 */
	int loadMode = 1;
	/**
	 * Makes the network-failure toast appear at most once per activity instance.
	 */
	int Label = 0;// 第一次标记
	private DocSort_Adapter sortAdapter;
	RelativeLayout quanguo;
	RelativeLayout quanguo_1;
	RelativeLayout quanguo_2;

	/**
	 * Created while the activity is constructed, so its delayed runnables run on that same
	 * thread's looper.
	 */
	Handler handler = new Handler();
	ImageView quanguoshang;
	ImageView bingzhongshang;
	ImageView paixushang;
	View sortv;
	View popv;
	ImageView imageView;
	/**
	 * One window reused for all three menus; showPopupWindow sets its content view before each
	 * showing.
	 */
	PopupWindow popupWindow;
	private View contentView;
	private View contentViewtwo;
	private View contentViewthree;

	View allv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.doctor_activity);
		AppManager.getAppManager().addActivity(this);
		// 网络图片设置
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadingImage(R.drawable.da);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.da);
		// RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, which halves the memory
		// each doctor photo takes.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		bitmapUtils.configMemoryCacheEnabled(true);
		bitmapUtils.configDiskCacheEnabled(true);
		listView = (XListView) findViewById(R.id.doctor_list);
		listView.setXListViewListener(this);
		// Turns on the footer so that scrolling to the end fires onLoadMore.
		listView.setPullLoadEnable(true);
		adapter = new fragment_yishengAdapter(Doctor_Activity.this, bitmapUtils);
		adapter.notifyDataSetChanged();
		listView.setAdapter(adapter);
		// 添加数据集合
		addDataList("");
		quanguo = (RelativeLayout) findViewById(R.id.quanguo);
		quanguo_1 = (RelativeLayout) findViewById(R.id.quanguo_1);
		quanguo_2 = (RelativeLayout) findViewById(R.id.quanguo_2);
		textView1 = (TextView) findViewById(R.id.textView1);
		textView2 = (TextView) findViewById(R.id.textView2);
		textView3 = (TextView) findViewById(R.id.textView3);
		quanguoshang = (ImageView) findViewById(R.id.quanguoshang);// beijing
		bingzhongshang = (ImageView) findViewById(R.id.bingzhongshang);// beijing
		paixushang = (ImageView) findViewById(R.id.paixushang);// beijing
		quanguo.setOnClickListener(this);
		quanguo_1.setOnClickListener(this);
		quanguo_2.setOnClickListener(this);
		popupWindow = new PopupWindow(this);
		// 全国
		contentView = LayoutInflater.from(this).inflate(
				R.layout.utils_popupwindowlist, null);
		// 疾病
		contentViewtwo = LayoutInflater.from(this).inflate(
				R.layout.utils_popupwindowlisttwo, null);
		// 排序
		contentViewthree = LayoutInflater.from(this).inflate(
				R.layout.utils_popupwindowlistthree, null);
		// Each menu list is looked up once inside its inflated content view and reused on every
		// opening.
		listView2 = (ListView) contentView.findViewById(R.id.listview);
		listview3 = (ListView) contentViewtwo.findViewById(R.id.listviewt);
		listview4 = (ListView) contentViewthree.findViewById(R.id.listviewtt);
		popv = LayoutInflater.from(this).inflate(R.layout.other_pophead, null);
		allv = LayoutInflater.from(this)
				.inflate(R.layout.other_popheadtwo, null);
		allguo = (RelativeLayout) popv.findViewById(R.id.allguo);
		alldiseases = (RelativeLayout) allv.findViewById(R.id.alldiseases);
		tv_disease_head = (TextView) allv.findViewById(R.id.tv_disease_head);
		tv_doctor_head = (TextView) popv.findViewById(R.id.tv_doctor_head);
		// The all-items rows become header row 0 of the city and disease lists, so the real items
		// start at position 1.
		listView2.addHeaderView(popv);
		listview3.addHeaderView(allv);
		// 为全部设置名称
		tv_doctor_head.setTextSize(18);
		tv_doctor_head.setTextColor(getResources().getColor(R.color.txtcolor));
		tv_disease_head.setTextSize(18);
		tv_disease_head.setTextColor(getResources().getColor(R.color.txtcolor));

		// Must run after allguo and alldiseases are found above.
		setListener();
	}

	/**
	 * 全部点击监听
	 */
	private void setListener() {
		// The all-cities header is only visible after flag 1 has built cityAdapter. It clears the
		// remembered row, sets citiy_id back to "0" and reloads page 0 in replace mode, keeping
		// the current sort suffix.
		allguo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				position1 = -100;
				tv_doctor_head.setTextSize(18);
				tv_doctor_head.setTextColor(getResources().getColor(
						R.color.txtcolor));
				textView1.setText(tv_doctor_head.getText());
				cityAdapter.notifyDataSetInvalidated();
				citiy_id = "0";
				pno = 0;
				loadMode = 1;
				addDataList(last_url);
				popupWindow.dismiss();
			}
		});
		// Disease counterpart of the handler above: it clears position2, sets disease_id to "0"
		// and reloads page 0, keeping the sort suffix.
		alldiseases.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				position2 = -100;
				tv_disease_head.setTextSize(18);
				tv_disease_head.setTextColor(getResources().getColor(
						R.color.txtcolor));
				textView2.setText(tv_disease_head.getText());
				diseaseAdapter.notifyDataSetInvalidated();
				disease_id = "0";
				pno = 0;
				loadMode = 1;
				addDataList(last_url);
				popupWindow.dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each bar highlights its label, switches its arrow icon and opens the matching menu under
		// the patpwh view; onDismiss undoes the highlight.
		case R.id.quanguo:
			textView1.setTextColor(getResources().getColor(R.color.txtcolor));
			quanguoshang.setBackgroundResource(R.drawable.shanglalan);// beijing
			showPopupWindow(findViewById(R.id.patpwh), 1);
			break;
		case R.id.quanguo_1:
			textView2.setTextColor(getResources().getColor(R.color.txtcolor));
			bingzhongshang.setBackgroundResource(R.drawable.shanglalan);// beijing
			showPopupWindow(findViewById(R.id.patpwh), 2);
			break;
		case R.id.quanguo_2:
			textView3.setTextColor(getResources().getColor(R.color.txtcolor));
			paixushang.setBackgroundResource(R.drawable.shanglalan);// beijing
			showPopupWindow(findViewById(R.id.patpwh), 3);
			break;
		}
	}

	TextView textView2;
	TextView textView3;

	@SuppressWarnings("deprecation")
	public void showPopupWindow(View anchor, int flag) {
		switch (flag) {
		case 1:// 全国popupWindow
			// Every opening creates a fresh adapter and refills it from s, so the list reflects
			// the current data.
			cityAdapter = new DocCity_Adapter(this, bitmapUtils);
			listView2.setAdapter(cityAdapter);
			cityAdapter.setLists(s.cities);
			cityAdapter.notifyDataSetChanged();
			// Scrolls back toward the row remembered from an earlier choice, if there is one.
			if (position1 != -100) {
				listView2.setSelection(position1);
			}
			popupWindow.setContentView(contentView);
			break;
		case 2:// 疾病popupWindow
			diseaseAdapter = new DocDiseases_Adapter(this, bitmapUtils);
			listview3.setAdapter(diseaseAdapter);
			diseaseAdapter.setLists(s.diseases);
			diseaseAdapter.notifyDataSetChanged();
			if (position2 != -100) {
				listview3.setSelection(position2);
			}
			popupWindow.setContentView(contentViewtwo);
			break;
		case 3:// 排序popupWindow
			sortAdapter = new DocSort_Adapter(this, bitmapUtils);
			listview4.setAdapter(sortAdapter);
			List<Map<String, String>> list_sort = new ArrayList<Map<String, String>>();
			// Each option's _id is its index, so the first option is "0" and the second is "1";
			// the sort handler relies on these two ids.
			String[] arr_sort = new String[] { "按评分排序", "按关注度排序" };
			for (int i = 0; i < arr_sort.length; i++) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("_id", i + "");
				map.put("name", arr_sort[i]);
				list_sort.add(map);
			}
			sortAdapter.setList(list_sort);
			sortAdapter.notifyDataSetChanged();
			popupWindow.setContentView(contentViewthree);
			break;
		}
		// The item listeners are set again on every call; each call replaces the previous ones.
		listView2.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				HashMap<String, String> itemMap = (HashMap<String, String>) parent
						.getItemAtPosition(position);
				textView1.setText(itemMap.get("name"));
				citiy_id = itemMap.get("_id");
				tv_doctor_head.setTextSize(16);
				tv_doctor_head.setTextColor(getResources().getColor(
						R.color.txtcolorblack));
				// Subtracts one for the header row. For example, tapping the third city shows
				// position 3 and stores 2, its index in s.cities.
				position1 = position - 1;
				cityAdapter.notifyDataSetInvalidated();
				// Resets the bar colors at once; the dismiss call that follows triggers onDismiss
				// again through the listener.
				onDismiss();
				popupWindow.dismiss();
				// The filter field is already updated, so the URL built next carries the new
				// area_id from page 0.
				loadMode = 1;
				pno = 0;
				addDataList(last_url);
			}
		});
		listview3.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				HashMap<String, String> itemMap = (HashMap<String, String>) parent
						.getItemAtPosition(position);
				textView2.setText(itemMap.get("name"));
				disease_id = itemMap.get("_id");
				tv_disease_head.setTextSize(16);
				tv_disease_head.setTextColor(getResources().getColor(
						R.color.txtcolorblack));
				position2 = position - 1;
				diseaseAdapter.notifyDataSetInvalidated();
				onDismiss();
				popupWindow.dismiss();
				loadMode = 1;
				pno = 0;
				addDataList(last_url);
			}


		});
		listview4.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				HashMap<String, String> itemMap = (HashMap<String, String>) parent
						.getItemAtPosition(position);
				String sortName = itemMap.get("name");
				
				item_id = itemMap.get("_id");
				
				textView3.setText(sortName);
				// No subtraction here, because listview4 has no header row.
				position3 = position;
				onDismiss();
				popupWindow.dismiss();
				// "0" gives score ordering and "1" gives praise_num ordering; any other id leaves
				// last_url unchanged.
				if (item_id == "0" || "0".equals(item_id)) {
					last_url = "&order=score";
				} else if (item_id == "1" || "1".equals(item_id)) {
					last_url = "&order=praise_num";
				}
				loadMode = 1;
				pno = 0;
				// The order suffix is kept for the later pages and filter changes too.
				addDataList(last_url);
				sortAdapter.notifyDataSetInvalidated();

			}


		});
		popupWindow.setOnDismissListener(this);
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A focusable popup takes key events, so the back key closes it instead of reaching the
		// activity first.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// The popup needs a non-null background for outside touches to dismiss it on older
		// platforms.
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		popupWindow.setBackgroundDrawable(dw);
		// Drops the popup down below the anchor at full width.
		popupWindow.showAsDropDown(anchor);
	}

	/**
	 * 全国的点击事件
	 * 
	 * @param v
	 */
	public void allguoclick(View v) {
		// Passes an empty suffix and leaves pno and loadMode unchanged, so the request uses
		// whatever page and mode the last action set.
		textView1.setText("全国");
		citiy_id = "0";
		onDismiss();
		popupWindow.dismiss();
		addDataList("");
	}

	/**
	 * 全部的点击事件
	 * 
	 * @param v
	 */
	public void allclick(View v) {
		// Like allguoclick, but it sets disease_id to "0" and leaves citiy_id as it is.
		textView2.setText("全部");
		disease_id = "0";
		onDismiss();
		popupWindow.dismiss();
		addDataList("");
	}

	/**
	 * list数据添加
	 */
	private void addDataList(final String last_url) {
		// The parameter hides the field of the same name. With defaults and score sort, the query
		// ends in act=list&page=0&area_id=0&disease_id=0&order=score.
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.GET, Url_url.url_base
				+ Url_url.New_Doctor_Activity + "act=list&page=" + pno
				+ "&area_id=" + citiy_id + "&disease_id=" + disease_id
				+ last_url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String jsonStr = responseInfo.result;
				// Response code "11" marks success; for any other code the server message is shown
				// as a toast and the rows are emptied.
				String code = JsonUtils.parseResultCode(jsonStr);
				resultInfo = JsonUtils.parseResult(jsonStr);
				if (code.equals("11") || code == "11") {

					// Replaces the list field with this page only, which onLoadMore later
					// measures.
					list = fragment_JsonUtiljiazai.Doctor(jsonStr);
					if (list.size() > 0 || list != null) {
						// 适配器适配
						if (loadMode != 2) {
							// Skipped in load-more mode (2), so refresh and filter changes replace
							// the rows while a new page goes onto the existing ones.
							adapter.listclear();
						}
						adapter.setList(list);
						adapter.notifyDataSetChanged();
						// list的监听
						listView.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								HashMap<String, String> itemMap = (HashMap<String, String>) arg0
										.getItemAtPosition(arg2);
								String doctorId = itemMap.get("_id");
								Intent intent2 = new Intent(
										Doctor_Activity.this,
										DoctorInfo_Activity.class);
								intent2.putExtra("_id", doctorId + "");
								startActivity(intent2);

							}
						});
					}
				} else {
					Toast.makeText(Doctor_Activity.this, resultInfo + "",
							Toast.LENGTH_SHORT).show();
					// Empties the list even in load-more mode, so an error on a later page removes
					// every row already shown.
					adapter.listclear();
					adapter.notifyDataSetChanged();

				}

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Later failures pass silently once Label is 1.
				if (Label == 0) {
					Toast.makeText(Doctor_Activity.this, "加载失败，请检查网络",
							Toast.LENGTH_SHORT).show();
					Label = 1;
				}
			}
		});

	}

	public List<Map<String, String>> getData() {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		// Moves start forward by 5 on each call.
		for (int i = start; i < start + 5; i++) {
			list.addAll(list);
		}

		start += 5;
		return list;
	}

	private void onLoadComplete() {
		// Stops both the header and footer indicators and refreshes the time label from
		// lastUpdate.
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(TimeUtils.getTime(lastUpdate));
	}

	@Override
	public void onRefresh() {
		// The refresh also waits 2000 ms, then asks page 0 again with the chosen city, disease and
		// sort; its rows replace the old ones.
		handler.postDelayed(new Runnable() {
			public void run() {
				pno = 0;
				loadMode = 1;
				addDataList(last_url);
				// Runs just after the request is sent, not when it returns, so the spinner stops
				// before the new rows arrive.
				onLoadComplete();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new Runnable() {
			public void run() {
				// Switches to append mode before any request, so the next successful response
				// keeps the existing rows.
				loadMode = 2;
				Log.i("sb", "list=" + list.size());

				// Treats a last page of 7 rows or fewer as the end: it shows a toast and sends no
				// request, and pno stays the same.
				if (!(list.size() > 7)) {
					Log.i("sb", "进来1");
					Toast.makeText(Doctor_Activity.this, "内容更新中",
							Toast.LENGTH_SHORT).show();
					adapter.notifyDataSetChanged();
					onLoadComplete();
					lastUpdate = System.currentTimeMillis();
				} else {
					Log.i("sb", "进来");
					// With 8 or more rows, pno goes from, for example, 0 to 1, and that page is
					// requested with the current filters and sort suffix.
					pno++;
					addDataList(last_url);
					adapter.notifyDataSetChanged();
					onLoadComplete();
					lastUpdate = System.currentTimeMillis();

				}

			}
		}, 2000);
	}

	/**
	 * 系统返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Clears the remembered popup rows so the next visit starts with nothing selected, then
		// finishes before passing the key on.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			position1 = -100;
			position2 = -100;
			position3 = -100;
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 返回
	 * 
	 * @param view
	 */
	public void fanhui(View view) {
		// Same reset and finish as the back key, for an on-screen back control.
		position1 = -100;
		position2 = -100;
		position3 = -100;
		finish();
	}

	@Override
	public void onDismiss() {

		// Returns all three bar labels to black and their arrows to the collapsed icon, whichever
		// menu was open.
		textView1.setTextColor(getResources().getColor(R.color.txtcolorblack));
		textView2.setTextColor(getResources().getColor(R.color.txtcolorblack));
		textView3.setTextColor(getResources().getColor(R.color.txtcolorblack));
		quanguoshang.setBackgroundResource(R.drawable.dcdxc);// beijing
		bingzhongshang.setBackgroundResource(R.drawable.dcdxc);// beijing
		paixushang.setBackgroundResource(R.drawable.dcdxc);// beijing
	}

	public static void setCheckDevice(boolean model) {

	}

	public static void onProfileSignIn(String userID) {
		// Forwards the user id to the MobclickAgent profile sign-in.
		MobclickAgent.onProfileSignIn(userID);

	}

	public static void onProfileSignIn(String WB, String userID) {

	}

	public void onProfileSignOff() {
		// Sends fixed values: a profile sign-in, a Forward event, and a social event with a fixed
		// user, gender and weibo id.
		MobclickAgent.onProfileSignIn("WB", "userID");
		MobclickAgent.onEvent(this, "Forward");
		UMPlatformData suData2 = new UMPlatformData(UMedia.SINA_WEIBO,
				"user_id");
		suData2.setGender(GENDER.MALE);
		suData2.setWeiboId("weiboId");
		MobclickAgent.onSocialEvent(this, suData2);

	}

	/**
	 * 友盟
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 统计页面________需要分别统计放在各个页面
		MobclickAgent.onPageStart("doctorlist"); // 统计页面
		// 统计时长
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// onPageEnd 在 MobclickAgent.onPause 之前调用
		MobclickAgent.onPageEnd("doctorlist");
		MobclickAgent.onPause(this);
		// Logs a purchase event with fixed type and quantity attributes on every pause.
		Map<String, String> read = new HashMap<String, String>();
		read.put("type", "book");
		read.put("quantity", "3");
		MobclickAgent.onEvent(Doctor_Activity.this, "purchase", read);

	}

}

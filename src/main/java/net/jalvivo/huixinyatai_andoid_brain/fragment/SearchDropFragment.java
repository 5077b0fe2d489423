/*
 * Builds the search screen's drop-down panel: stored search history and server-supplied hot words,
 * each shown as a tappable chip in a FlowLayout. onCreateView loads history from KeyDao, wires the
 * views, then fires an asynchronous POST whose callback fills the hot-word area. A chip tap writes
 * its text into Search_Activity's static edit text and keyword, and searchKind then picks the next
 * step: swap in Search_Fragment, or open Search_list_Activity with a "yigebanduan" extra. The
 * delete control clears stored history after a confirmation dialog, and onResume/onPause report
 * the "seekhot" page to Umeng.
 */
package net.jalvivo.huixinyatai_andoid_brain.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.jalvivo.huixinyatai_andoid_brain.R;
import net.jalvivo.huixinyatai_andoid_brain.activity.Search_Activity;
import net.jalvivo.huixinyatai_andoid_brain.activity.Search_list_Activity;
import net.jalvivo.huixinyatai_andoid_brain.db.KeyDao;
import net.jalvivo.huixinyatai_andoid_brain.utils.Url_url;
import net.jalvivo.huixinyatai_andoid_brain.utils.Utils;
import net.jalvivo.huixinyatai_andoid_brain.utils.fragment_JsonUtiljiazai;
import net.jalvivo.huixinyatai_andoid_brain.view.FlowLayout;

public class SearchDropFragment extends Fragment {
	/** 流动布局的父容器 */
	private FlowLayout flow_history, flow_hotsearch;
	private String[] history = { "巴拉拉", "巴拉拉小魔仙", "拉拉", "巴", "魔仙", "巴拉拉乌拉拉能量", "狂拽酷炫叼霸天", "四肢无力", "癫痫", "口吐白沫", "突然晕倒",
			"失忆", "被水淹没不知所措", "收到垃圾哦我肝脑急哦国家级" };
	/**
	 * Filled only in the hot-word success callback, so it is null until the first request returns.
	 */
	protected List<String> hotWords;
	private ScrollView scrollView;
	private View view;
	private LinearLayout ll_his, ll_all;
	private RelativeLayout iv_delhis;
	private LayoutInflater inflater;
	//用于判断网络
	private boolean internet_flag = true;
	private FragmentManager fragmentManager;
	private KeyDao keyDao;
	/**
	 * Each row carries its text under the "keyword" key, read when the history chips are built.
	 */
	private List<Map<String, String>> searchHistory;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept because the hot-word callback inflates chips later, outside this method.
		this.inflater = inflater;
		fragmentManager = getActivity().getFragmentManager();
		keyDao = new KeyDao(getActivity());
		// Loaded before initView, which reads searchHistory to decide whether the history block is
		// shown.
		searchHistory = keyDao.selectKeywords();
		view = inflater.inflate(R.layout.search_drop_fragment, null);
		ll_all = (LinearLayout) view.findViewById(R.id.ll_all);
		// ll_all的宽高都铺满父容器
		ll_all.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		// initView must run before setListener, because it assigns iv_delhis, which gets the click
		// listener.
		initView();
		setListener();
		getHotWords();
		return view;
	}

	private void setListener() {

		iv_delhis.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				new AlertDialog.Builder(getActivity())
				.setTitle("提示")
				.setMessage("确定要删除历史记录吗")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// Clears the stored keywords and hides the whole history block; the chips
						// already in flow_history stay in it, only hidden.
						keyDao.deleteAll();
						ll_his.setVisibility(View.GONE);
					}
				}).setNegativeButton("取消", null).show();
			}
		});
	}

	private void getHotWords() {
		// The token is the MD5 of an hour stamp plus a fixed suffix, so it changes every hour,
		// formatted in the device's default time zone.
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd-HH");
		String dateString = formatter.format(currentTime);
		Utils utils = new Utils();
		utils.setYuyue(dateString + "*#7370#search");
		RequestParams params = new RequestParams();
		params.addBodyParameter("act", "keyword");
		// Hashes whatever utils.getYuyue() returns after setYuyue was given the stamped string.
		params.addBodyParameter("token", md5(utils.getYuyue()));
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, Url_url.url_base
				+ Url_url.Search_Activity, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String jsonStr = responseInfo.result;
						hotWords = fragment_JsonUtiljiazai.getHotWords(jsonStr);
						// A null or empty result leaves the hot-word area with no chips and no
						// message.
						if (hotWords == null || hotWords.isEmpty()) {
							return;
						}
						for (int i = 0; i < hotWords.size(); i++) {
							// Inflated with attachToRoot false so the chip gets layout params from
							// flow_hotsearch, then added explicitly below.
							final TextView btn_item = (TextView) inflater.inflate(
									R.layout.search_history_itme,
									flow_hotsearch, false);
							btn_item.setText(hotWords.get(i));
							btn_item.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {

									Search_Activity.search_EditText.setText(btn_item
											.getText().toString());
									Search_Activity.searchKeyword = Search_Activity.search_EditText
											.getText().toString();
									Log.i("aa", "shabixinni="
											+ Search_Activity.searchKind);
									// Kind 1 keeps the user in the same activity by replacing
									// rl_fmcontent; kinds 2 to 4 open Search_list_Activity with
									// "yigebanduan" set to kind minus one, so kind 3 sends "2".
									// Any other kind only updates the text field and stores
									// nothing.
									if (Search_Activity.searchKind == 1) {
										keyDao.insert(Search_Activity.searchKeyword);
										// Taken again at tap time instead of reusing the manager
										// captured in onCreateView.
										fragmentManager = getFragmentManager();
										fragmentManager
										.beginTransaction()
										.replace(R.id.rl_fmcontent,
												new Search_Fragment())
												.commit();
									}
									if (Search_Activity.searchKind == 2) {
										keyDao.insert(Search_Activity.searchKeyword);
										Intent intent = new Intent(
												getActivity(),
												Search_list_Activity.class);
										intent.putExtra("yigebanduan", "1");
										startActivity(intent);
									}
									if (Search_Activity.searchKind == 3) {
										keyDao.insert(Search_Activity.searchKeyword);
										Intent intent = new Intent(
												getActivity(),
												Search_list_Activity.class);
										intent.putExtra("yigebanduan", "2");
										startActivity(intent);
									}
									if (Search_Activity.searchKind == 4) {
										keyDao.insert(Search_Activity.searchKeyword);
										Intent intent = new Intent(
												getActivity(),
												Search_list_Activity.class);
										intent.putExtra("yigebanduan", "3");
										startActivity(intent);
									}
								}
							});
							flow_hotsearch.addView(btn_item);

						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {

						if(internet_flag == true){
							internet_flag = false;
							// If the fragment is already detached, getActivity() can return null
							// and Toast.makeText would throw; the catch keeps that from crashing
							// the callback.
							try {
								//捕获异常
								Toast.makeText(getActivity(), "对不起加载失败，请检查网络...", Toast.LENGTH_SHORT).show();
							} catch (Exception e) {
								e.printStackTrace();
							}}

					}
				});

	}

	private void initView() {
		flow_history = (FlowLayout) view.findViewById(R.id.flow_history);
		flow_hotsearch = (FlowLayout) view.findViewById(R.id.flow_hotsearch);
		scrollView = (ScrollView) view.findViewById(R.id.scrollView);
		ll_his = (LinearLayout) view.findViewById(R.id.ll_his);
		iv_delhis = (RelativeLayout) view.findViewById(R.id.iv_delhis);

		// No history, or an empty list, hides the history section, so the delete control is hidden
		// as well.
		if (searchHistory == null || searchHistory.size() < 1) {
			ll_his.setVisibility(View.GONE);
		} else {
			ll_his.setVisibility(View.VISIBLE);
			for (int i = 0; i < searchHistory.size(); i++) {
				final TextView btn_item = (TextView) inflater.inflate(
						R.layout.search_history_itme, flow_history, false);
				// Each chip shows the "keyword" value of its row, in the order selectKeywords
				// returned them.
				btn_item.setText(searchHistory.get(i).get("keyword"));
				btn_item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Same flow as the hot-word chips: the tapped text becomes
						// Search_Activity's keyword, and searchKind decides where the search goes.
						Search_Activity.search_EditText.setText(btn_item.getText()
								.toString());
						Search_Activity.searchKeyword = Search_Activity.search_EditText
								.getText().toString();
						Log.i("aa", "shabixinni=" + Search_Activity.searchKind);
						if (Search_Activity.searchKind == 1) {
							keyDao.insert(Search_Activity.searchKeyword);
							fragmentManager = getFragmentManager();
							fragmentManager.beginTransaction()
									.replace(R.id.rl_fmcontent, new Search_Fragment())
									.commit();
						}
						if (Search_Activity.searchKind == 2) {
							keyDao.insert(Search_Activity.searchKeyword);
							Intent intent = new Intent(getActivity(),
									Search_list_Activity.class);
							intent.putExtra("yigebanduan", "1");
							startActivity(intent);
						}
						if (Search_Activity.searchKind == 3) {
							keyDao.insert(Search_Activity.searchKeyword);
							Intent intent = new Intent(getActivity(),
									Search_list_Activity.class);
							intent.putExtra("yigebanduan", "2");
							startActivity(intent);
						}
						if (Search_Activity.searchKind == 4) {
							keyDao.insert(Search_Activity.searchKeyword);
							Intent intent = new Intent(getActivity(),
									Search_list_Activity.class);
							intent.putExtra("yigebanduan", "3");
							startActivity(intent);
						}

					}
				});
				flow_history.addView(btn_item);
			}
		}
	}

	/**
	 * Returns the MD5 of the UTF-8 bytes as 32 lowercase hex digits; both checked exceptions are
	 * turned into RuntimeException.
	 */
	public static String md5(String string) {

		byte[] hash;

		try {
			hash = MessageDigest.getInstance("MD5")
					.digest(string.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}

		StringBuilder hex = new StringBuilder(hash.length * 2);
		for (byte b : hash) {
			// Integer.toHexString drops leading zeros, so bytes below 0x10 get a "0" added first:
			// byte 0x0A gives "0a", not "a". Masking with 0xFF makes byte -1 give "ff" instead of
			// "ffffffff".
			if ((b & 0xFF) < 0x10)
				hex.append("0");
			hex.append(Integer.toHexString(b & 0xFF));
		}

		return hex.toString();
	}


	// umeng统计
	@Override
	public void onResume() {
		super.onResume();
		// Session and page tracking are paired: onResume starts the "seekhot" page and onPause
		// ends it, so the two page names must stay identical.
		MobclickAgent.onResume(getActivity());
		MobclickAgent.onPageStart("seekhot");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
		MobclickAgent.onPageEnd("seekhot");
	}

}

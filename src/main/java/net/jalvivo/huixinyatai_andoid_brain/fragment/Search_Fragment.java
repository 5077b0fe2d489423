/*
 * Shows one search's results in three stacked lists (hospitals, doctors and articles), all fetched
 * by a single POST keyed on Search_Activity.searchKeyword. onCreateView inflates the layout and
 * three header views, builds one BitmapUtils shared by the three adapters, binds each list to its
 * adapter and then starts the request. On result code "11" the callback refills all three
 * adapters, gives each non-empty list a titled header and hides empty ones. Only after that does
 * it wire row and header clicks, so no click listeners exist until a load succeeds. The request
 * carries a token that is the MD5 hex of an hour stamp joined to fixed text.
 */
package net.jalvivo.huixinyatai_andoid_brain.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalvivo.huixinyatai_andoid_brain.R;
import net.jalvivo.huixinyatai_andoid_brain.activity.Content_Info_Activity;
import net.jalvivo.huixinyatai_andoid_brain.activity.DoctorInfo_Activity;
import net.jalvivo.huixinyatai_andoid_brain.activity.Hospital_info_news_Activity;
import net.jalvivo.huixinyatai_andoid_brain.activity.Search_Activity;
import net.jalvivo.huixinyatai_andoid_brain.activity.Search_list_Activity;
import net.jalvivo.huixinyatai_andoid_brain.adapter.Search_Doctor_item_Adapter;
import net.jalvivo.huixinyatai_andoid_brain.adapter.Search_Hospital_item_Adapter;
import net.jalvivo.huixinyatai_andoid_brain.adapter.Search_information_item_Adapter;
import net.jalvivo.huixinyatai_andoid_brain.utils.JsonUtils;
import net.jalvivo.huixinyatai_andoid_brain.utils.Url_url;
import net.jalvivo.huixinyatai_andoid_brain.utils.Utils;
import net.jalvivo.huixinyatai_andoid_brain.view.ListViewForScrollView;

public class Search_Fragment extends Fragment {
	View rootView;
	View headerView1;
	View view3;

	/**
	 * These start empty and are replaced wholesale by the parsed lists in onSuccess, not appended
	 * to.
	 */
	List<Map<String, String>> hospitals = new ArrayList<Map<String, String>>();
	List<Map<String, String>> doctors = new ArrayList<Map<String, String>>();
	List<Map<String, String>> articles = new ArrayList<Map<String, String>>();
	View headerView2;
	BitmapUtils bitmapUtils;
	ListViewForScrollView listscrollview1;
	ListViewForScrollView listscrollview2;
	ListViewForScrollView listscrollview3;
	Search_Doctor_item_Adapter search_Doctor_item_Adapter;
	Search_information_item_Adapter search_information_item_Adapter;
	Search_Hospital_item_Adapter search_Hospital_item_Adapter;
	View headerView3;
	RelativeLayout textbox,textboxs,textboxss;
	// 网络监听标识
	private boolean internet_flag = true;
	/**
	 * fuzhuView is hidden along with the hospital list when no hospitals come back, and fuzhuView2
	 * along with the doctor list; the article list has no such companion view.
	 */
	View fuzhuView;
	View fuzhuView2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_search, null);
		// Marks the shared search stage as 1 each time this view is built.
		Search_Activity.searchStage=1;
		// Headers are inflated only once per fragment instance, so a recreated view reuses the
		// same header objects.
		if (headerView1 == null) {
			headerView1 = getActivity().getLayoutInflater().inflate(
					R.layout.activiy_search_item_more, null);
		}
		if (headerView2 == null) {
			headerView2 = getActivity().getLayoutInflater().inflate(
					R.layout.activiy_search_item_more2, null);
		}
		if (headerView3 == null) {
			headerView3 = getActivity().getLayoutInflater().inflate(
					R.layout.activiy_search_item_more3, null);
		}
		//初始化图片加载工具
		bitmapUtils=new BitmapUtils(getActivity());
		bitmapUtils.configDefaultLoadingImage(R.drawable.da);    // 加载时显示图片
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.da);  //加载失败是显示的图片
		// RGB_565 stores two bytes per pixel, half of ARGB_8888, at the cost of transparency.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);   //设置图片加载质量

		//设置加载缓存
		bitmapUtils.configMemoryCacheEnabled(true);
		bitmapUtils.configDiskCacheEnabled(true);

		// Must run before the setAdapter calls below, because the list fields stay null until
		// intoView looks them up.
		intoView();
		search_Hospital_item_Adapter = new Search_Hospital_item_Adapter(
				getActivity(), bitmapUtils);//医院
		search_Doctor_item_Adapter = new Search_Doctor_item_Adapter(
				getActivity(), bitmapUtils);//医生
		search_information_item_Adapter = new Search_information_item_Adapter(
				getActivity(), bitmapUtils);//资讯
		listscrollview1.setAdapter(search_Hospital_item_Adapter);
		listscrollview2.setAdapter(search_Doctor_item_Adapter);
		listscrollview3.setAdapter(search_information_item_Adapter);

		// The request is asynchronous, so the view is returned with empty lists that fill in later
		// from onSuccess.
		addDataList();

		return rootView;

	}

	// 版本兼容（API <= 18）
	int currentApiVersion = Build.VERSION.SDK_INT;
	/**
	 * Up to API 18 a ListView rejects addHeaderView once an adapter is set, so the handlers below
	 * clear the adapter first on those versions.
	 */
	int limitApiVersion = 18;
	/**
	 * Always attaches headerView1 to listscrollview1 as a non-selectable header (null data,
	 * isSelectable false), then rebinds the adapter so the header is shown above the rows.
	 */
	private <T extends ListAdapter> void oldVersionHandle(View header,T mAdapter) {
		if (currentApiVersion <= limitApiVersion) {
			if (listscrollview1.getAdapter() != null) {
				listscrollview1.setAdapter(null);
			}
		}
		listscrollview1.addHeaderView(headerView1, null, false);
		assert mAdapter != null;
		listscrollview1.setAdapter(mAdapter);
	}

	/**
	 * Same sequence for the doctor list, using headerView2 and listscrollview2.
	 */
	private <T extends ListAdapter> void oldVersionHandles(View header,T mAdapter) {
		if (currentApiVersion <= limitApiVersion) {
			if (listscrollview2.getAdapter() != null) {
				listscrollview2.setAdapter(null);
			}
		}
		listscrollview2.addHeaderView(headerView2, null, false);
		assert mAdapter != null;
		listscrollview2.setAdapter(mAdapter);
	}

	/**
	 * Same sequence for the article list, using headerView3 and listscrollview3.
	 */
	private <T extends ListAdapter> void oldVersionHandless(View header,T mAdapter) {
		if (currentApiVersion <= limitApiVersion) {
			if (listscrollview3.getAdapter() != null) {
				listscrollview3.setAdapter(null);
			}
		}
		listscrollview3.addHeaderView(headerView3, null, false);
		assert mAdapter != null;
		listscrollview3.setAdapter(mAdapter);
	}

	private void addDataList() {

	
		// The token has hour resolution, since the pattern ends at HH, so it changes only when the
		// hour changes.
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH");
		String dateString = formatter.format(currentTime);
		// The combined string is stored on u and read back through getYuyue to be hashed for the
		// token parameter.
		Utils u = new Utils();
		u.setYuyue(dateString + "*#7370#" + "search");

		com.lidroid.xutils.http.RequestParams params = new RequestParams();
		// The keyword is read from a static field, so Search_Activity must set it before this
		// fragment is created.
		params.addBodyParameter("hot_keyword", Search_Activity.searchKeyword);//搜索关键词
		params.addBodyParameter("act", "result");
		params.addBodyParameter("token", md5(u.getYuyue()));


		new HttpUtils().send(HttpRequest.HttpMethod.POST, Url_url.url_base
				+ Url_url.Search_Activity, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						String resultCode = JsonUtils.parseResultCode(result);
						String resultInfo = JsonUtils.parseResult(result);

						// Any code other than "11" takes the else branch, which shows the server's
						// result text as a toast.
						if (resultCode.equals("11") || resultCode == "11") {
							
							// All three lists are parsed from the same response body.
							hospitals = JsonUtils.searchlist(result);
							doctors = JsonUtils.search_doc(result);
							articles = JsonUtils.searchinformation(result);
							search_information_item_Adapter.setList(articles);
							search_information_item_Adapter
									.notifyDataSetChanged();
							//其他
							
							search_Doctor_item_Adapter.setList(doctors);
							search_Doctor_item_Adapter.notifyDataSetChanged();
							//医生
							search_Hospital_item_Adapter.setList(hospitals);
							search_Hospital_item_Adapter.notifyDataSetChanged();
							//医院
							
							if (hospitals.size() != 0) {
								if (headerView1 != null) {
									TextView title = (TextView) headerView1
											.findViewById(R.id.docName);
									title.setText("相关医院");
									oldVersionHandle(headerView1,search_Hospital_item_Adapter);
								}
							} else {
								listscrollview1.setVisibility(View.GONE);
								fuzhuView.setVisibility(View.GONE);
							}
							if (doctors.size() != 0) {
								if (headerView2 != null) {
									TextView title = (TextView) headerView2
											.findViewById(R.id.docNames);
									title.setText("相关医生");
									oldVersionHandles(headerView2,search_Doctor_item_Adapter);
								}
							} else {
								listscrollview2.setVisibility(View.GONE);
								fuzhuView2.setVisibility(View.GONE);
								
							}
							
							if (articles.size() != 0) {
								if (headerView3 != null) {
									TextView title = (TextView) headerView3
											.findViewById(R.id.docNamess);
									title.setText("相关资讯");
									oldVersionHandless(headerView3,search_information_item_Adapter);
								}
							} else {
								listscrollview3.setVisibility(View.GONE);
								
							}
							// This order is required: infoViewfragment looks up the textbox views
							// that infoViewfragmentcilk then attaches listeners to, and reversing
							// it would dereference null fields.
							infoViewfragment();
							infoViewfragmentcilk();
						} else {

							// makeText can throw if the fragment has been detached and getActivity
							// is null; the catch only prints the trace.
							try {
								Toast.makeText(getActivity(), resultInfo + "",
										Toast.LENGTH_SHORT).show();
							} catch (Exception e) {
								e.printStackTrace();
							}

						}

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// The fragment may already be detached when the failure arrives, so
						// nothing is shown.
						if (getActivity() == null) return;

						// 只提示一次网络错误
						if (internet_flag) {
							// Cleared on the first failure and never reset, so later failures stay
							// silent for the life of this fragment.
							internet_flag = false;
							Toast.makeText(getActivity(), "对不起加载失败，请检查网络...",
									Toast.LENGTH_SHORT).show();

						}

					}

				});

	}

	private void infoViewfragment() {
		// The three clickable boxes live inside the header views, not in rootView.
		textbox = (RelativeLayout)headerView1.findViewById(R.id.textbox);
		textboxs= (RelativeLayout)headerView2.findViewById(R.id.textboxs);
		textboxss= (RelativeLayout)headerView3.findViewById(R.id.textboxss);
		
	}

	private void infoViewfragmentcilk() {
		listscrollview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// getItemAtPosition goes through the header-aware adapter, so with one header a
				// position of 1 maps to the first hospital row. The cast assumes JsonUtils builds
				// each row as a HashMap.
				HashMap<String, String> hm = (HashMap<String, String>) parent.getItemAtPosition(position);
				String _id = hm.get("hospital_id");
				Intent intent=new Intent(getActivity(), Hospital_info_news_Activity.class);
				// The hospital screen receives its id under the key "_ID", while the doctor and
				// article screens below use "_id".
				intent.putExtra("_ID", _id);
				getActivity().startActivity(intent);
			}
		});
		
		listscrollview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				HashMap<String, String> map=(HashMap<String, String>)parent.getItemAtPosition(position);
				String doctor_id=map.get("doctor_id");
				Intent intent2 = new Intent(getActivity(), DoctorInfo_Activity.class);
				// Appending "" turns a missing doctor_id into the text "null" rather than a null
				// extra.
				intent2.putExtra("_id", doctor_id + "");
				startActivity(intent2);
			}
		});
		
		listscrollview3.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				HashMap<String,String>hm =(HashMap<String,String>)parent.getItemAtPosition(position);
				String product_id = hm.get("product_id");
				// The id is also written to a static field on FindFragment before the detail
				// screen starts.
				FindFragment.product_id=product_id;
				Intent intent2 = new Intent(getActivity(), Content_Info_Activity.class);

				intent2.putExtra("_id", product_id + "");
				
				startActivity(intent2);

			}
		});
		
		// The hospital header box passes "1" under yigebanduan, the doctor box "2" and the article
		// box "3".
		textbox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent01 = new Intent(getActivity(), Search_list_Activity.class);
				intent01.putExtra("yigebanduan", "1");
				startActivity(intent01);
				
				
			}
		});
		textboxs.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent01 = new Intent(getActivity(), Search_list_Activity.class);
				intent01.putExtra("yigebanduan", "2");
				startActivity(intent01);
				
				
			}
		});
		
		
		textboxss.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent01 = new Intent(getActivity(), Search_list_Activity.class);
				intent01.putExtra("yigebanduan", "3");
				startActivity(intent01);
				
				
			}
		});
		

		
	}
	

	private void intoView() {
		// These companion views are only toggled to GONE by onSuccess.
		fuzhuView =  rootView.findViewById(R.id.fuzhu);
		fuzhuView2 =  rootView.findViewById(R.id.fuzhu2);

		
		listscrollview1 = (ListViewForScrollView) rootView
				.findViewById(R.id.listscrollview1);
		listscrollview2 = (ListViewForScrollView) rootView
				.findViewById(R.id.listscrollview2);
		listscrollview3 = (ListViewForScrollView) rootView
				.findViewById(R.id.listscrollview3);
		
	}
	/**
	 * Returns the 32-character lowercase hex MD5 of the UTF-8 bytes of string. The & 0xFF step
	 * stops sign extension, so byte -1 becomes 255 and prints "ff". Values below 0x10 get a
	 * leading zero, so 0x0A prints "0a" and not "a", which keeps every byte at two characters.
	 */
	public static String md5(String string) {
		byte[] hash;
		try {
			hash = MessageDigest.getInstance("MD5").digest(
					string.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5 and UTF-8, so these branches are not expected
			// to run; they rethrow unchecked rather than return a partial value.
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}

		StringBuilder hex = new StringBuilder(hash.length * 2);
		for (byte b : hash) {
			if ((b & 0xFF) < 0x10)
				hex.append("0");
			hex.append(Integer.toHexString(b & 0xFF));
		}

		return hex.toString();
	};

	@Override
	public void onResume() {
		super.onResume();
		// Page tracking uses the label "search result", which onPause closes with the matching
		// onPageEnd.
		MobclickAgent.onResume(getActivity());
		MobclickAgent.onPageStart("search result");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
		MobclickAgent.onPageEnd("search result");
	}

}

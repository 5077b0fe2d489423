/*
 * Shows a paged list of hospitals for the area in JsonParse.area_id, fetched as JSON over HTTP GET
 * with the xUtils HttpUtils client. The screen nests two lists: list_hospital, a pull-to-refresh
 * XListView that adapter2 fills from list, and list_hospital2, a plain ListView inside
 * list_hospital's header view that adapter fills from headerList. onCreateView builds the
 * adapters, attaches the header and calls doctors() for page 0. onRefresh reloads page 0 through
 * doctors(), and onLoadMore raises pno and calls doctors1(), which reuses the header rows cached
 * in lastHeaderList. A tap on a row in either list opens Hospital_info_news_Activity with that
 * row's "_id".
 */
package net.jalvivo.huixinyatai_andoid_brain.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalvivo.huixinyatai_andoid_brain.R;
import net.jalvivo.huixinyatai_andoid_brain.activity.Hospital_info_news_Activity;
import net.jalvivo.huixinyatai_andoid_brain.adapter.News_Hospital_Adapter;
import net.jalvivo.huixinyatai_andoid_brain.adapter.News_Hospital_Adapter2;
import net.jalvivo.huixinyatai_andoid_brain.utils.JsonParse;
import net.jalvivo.huixinyatai_andoid_brain.utils.ProgersssDialog;
import net.jalvivo.huixinyatai_andoid_brain.utils.Url_url;
import net.jalvivo.huixinyatai_andoid_brain.view.XListView;

/**
 * Acts as the list's refresh and load-more listener; list_hospital calls onRefresh and onLoadMore
 * once onCreateView has run setXListViewListener(this).
 */
public class News_Hospital_Fragment_2 extends Fragment implements XListView.IXListViewListener {
	XListView list_hospital;
	RelativeLayout xlistview_footer_content;
	ProgressBar xlistview_footer_progressbar;
	TextView xlistview_footer_hint_textview;
	String info;
	ListView list_hospital2;
	
	private Handler mHandler;
	Handler handler = new Handler();

	View headerView;
	
	List<Map<String, String>> lastHeaderList = new ArrayList<Map<String, String>>();
	/**
	 * Rows for the outer list; every response handler replaces it with the page just parsed and
	 * never appends to it.
	 */
	List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	/**
	 * Rows for the header list; doctors1 and doctors2 point it at lastHeaderList, so both fields
	 * can refer to one list object.
	 */
	List<Map<String, String>> headerList = new ArrayList<Map<String, String>>();
	News_Hospital_Adapter adapter;
	News_Hospital_Adapter2 adapter2;
	BitmapUtils bitmapUtils;
	private static int refreshCnt = 0;
	private ProgersssDialog progersssDialog;//进度框
	/**
	 * Page index sent as the page query parameter; onCreateView and onRefresh reset it to 0, and
	 * onLoadMore adds 1.
	 */
	int pno;
	/**
	 * Pixel height given to list_hospital2, computed as the number of header rows times a per-row
	 * height.
	 */
	int listHeight; 

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.hospital_list, container, false);
		progersssDialog = new ProgersssDialog(getActivity());
		pno = 0;
		//lazy loading  Adapter
		bitmapUtils = new BitmapUtils(getActivity());
		// The loading and failed states show the same placeholder, and RGB_565 uses two bytes per
		// pixel instead of the four of ARGB_8888, which halves the memory each bitmap needs.
		bitmapUtils.configDefaultLoadingImage(R.drawable.placeholderwlong);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.placeholderwlong);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		bitmapUtils.configMemoryCacheEnabled(true);
		bitmapUtils.configDiskCacheEnabled(true);
		// Both adapters share bitmapUtils, so one memory cache and one disk cache serve the images
		// of both lists.
		adapter = new News_Hospital_Adapter(getActivity(), bitmapUtils);		
		adapter2 = new News_Hospital_Adapter2(getActivity(), bitmapUtils);
		// The header is inflated only once per fragment instance, so a later onCreateView reuses
		// the same header view and list_hospital2, which then takes the new adapter.
		if(headerView == null){
			headerView = getActivity().getLayoutInflater().inflate(R.layout.hospital_list2, null);
			list_hospital2 = (ListView) headerView.findViewById(R.id.list_hospital_2);
		}		
		list_hospital2.setAdapter(adapter);
		adapter.notifyDataSetChanged();				
		list_hospital = (XListView) view.findViewById(R.id.list_hospital);
		// The header holding list_hospital2 is added to the outer list before adapter2 is set on
		// it, the order that older platforms require.
		oldVersionHandle(headerView, adapter2);	
		adapter2.notifyDataSetChanged();
		list_hospital.setXListViewListener(this);		
		// mHandler has to exist before onRefresh or onLoadMore post their delayed work to it.
		mHandler = new Handler();
		// 设置是否加载
		list_hospital.setPullLoadEnable(true);
		// First request runs with pno 0; its response fills both adapters later, in the callback.
		doctors();
		list_hospital.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Assumes each row item is a HashMap holding an "_id" string, which goes to the
				// detail activity as the extra "_ID".
				String _ID = ((HashMap<String, String>) parent
						.getItemAtPosition(position)).get("_id");
				Intent intent = new Intent(getActivity(),
						Hospital_info_news_Activity.class);
				intent.putExtra("_ID", _ID);
				getActivity().startActivity(intent);
			}
		});	
		list_hospital2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Same handling as the outer list; list_hospital2 reports taps on its own rows
				// here.
				String _ID = ((HashMap<String, String>) parent
						.getItemAtPosition(position)).get("_id");
				Intent intent = new Intent(getActivity(),
						Hospital_info_news_Activity.class);
				intent.putExtra("_ID", _ID);
				getActivity().startActivity(intent);
			}
		});	
		return view;
	}
	int currentApiVersion = Build.VERSION.SDK_INT;
	int limitApiVersion = 18;
	/**
	 * Attaches header and adapter to list_hospital. Below API level 18 an adapter already on the
	 * list is removed first, because older ListView versions throw when addHeaderView is called
	 * after setAdapter.
	 */
	private <T extends ListAdapter> void oldVersionHandle(View header, T mAdapter) {
        if (currentApiVersion < limitApiVersion && list_hospital.getAdapter() != null) {
        	list_hospital.setAdapter(null);
        }
        // The header is added as not selectable, so taps on it do not reach list_hospital's item
        // listener.
        list_hospital.addHeaderView(headerView, null, false);
        
        assert mAdapter != null;
        // Once a header exists, the list wraps mAdapter, position 0 becomes the header and row
        // positions move down by one; getItemAtPosition in the click listeners already takes this
        // into account.
        list_hospital.setAdapter(mAdapter);
    }
	private boolean internet_flag = true;
	/**
	 * Loads page pno for area JsonParse.area_id and fills both lists. headerList (from new_new_Hospitals2)
	 * feeds the header list through adapter, and list feeds the outer list through adapter2.
	 */
	public void doctors() {
	    HttpUtils http=new HttpUtils();
		 // The request differs between doctors, doctors1 and doctors2 only through pno; for
		 // example, area_id 5 and pno 0 end the query in act=list&area_id=5&page=0.
		 http.send(HttpRequest.HttpMethod.GET, Url_url.url_base+Url_url.New_Hospital_Activity+"act=list&area_id="+JsonParse.area_id+"&page="+pno,
		        new RequestCallBack<String>() {
		            @Override
		            public void onSuccess(ResponseInfo<String> responseInfo) {    	
		            	// Stops when the fragment is detached, since the steps below need the
		            	// activity to inflate views and read resources.
		            	if (getActivity() == null) return;
		            	String jsonStr =responseInfo.result;
		            	Log.i("www", "list2.size()="+jsonStr);
		            	Log.i("www", "list2.size()="+Url_url.url_base+Url_url.New_Hospital_Activity+"act=list&area_id="+JsonParse.area_id+"&page="+pno);
		            	// cod is compared with "11" below. The info text is parsed here but not
		            	// kept, unlike in doctors1 and doctors2, which store it in info.
		            	String cod =  JsonParse.parseResultCode(jsonStr);
		            	JsonParse.parseResultinfo(jsonStr);
		            	list =JsonParse.new_new_Hospitals(jsonStr); 
		            	headerList =JsonParse.new_new_Hospitals2(jsonStr); 
		            	progersssDialog.dismiss();
		            	// lastHeaderList keeps the last header list that had any entry. doctors1
		            	// and doctors2 reuse it as headerList instead of reading the header list from
		            	// their own response.
		            	if(headerList.size()>0){
		            		lastHeaderList =headerList;
		            	}
		            	// Any code other than "11" lands here. This branch hides empty section
		            	// titles and, for small pages, the whole outer list, but never hands the
		            	// new lists to the adapters.
		            	if(!cod.equals("11") && cod !="11"){
		            		if (headerList.size() > 0) {	
		            		}else{
		            			TextView textView = (TextView) headerView.findViewById(R.id.text_1);
		            			textView.setVisibility(View.GONE);
		            		}		            		
		            		if (list.size() > 0) {	
		            		}else{
		            			TextView textView = (TextView) headerView.findViewById(R.id.text_2);
		            			textView.setVisibility(View.GONE);		            			
		            		}		            			            		
		            		// Hiding list_hospital also hides its header and with it
		            		// list_hospital2. For example, 6 rows meet the <= 6 test and are
		            		// hidden, while 7 rows stay visible.
		            		if(list.size() <= 6){	            		            			
			            		list_hospital.setVisibility(View.GONE);
			            		// This local headerView shadows the field, so the lookups below
			            		// search a freshly inflated footer layout and not the list's
			            		// header.
			            		View headerView = getActivity().getLayoutInflater().inflate(R.layout.xlistview_footer, null);
			            		xlistview_footer_content = (RelativeLayout) headerView.findViewById(R.id.xlistview_footer_content);
			            		xlistview_footer_content.setVisibility(View.GONE);
			            		xlistview_footer_progressbar= (ProgressBar) headerView.findViewById(R.id.xlistview_footer_progressbar);
			            		xlistview_footer_progressbar.setVisibility(View.GONE);
			            		xlistview_footer_hint_textview = (TextView) headerView.findViewById(R.id.xlistview_footer_hint_textview);
			            		xlistview_footer_hint_textview.setVisibility(View.GONE);
		            		}	            				               		
		            	}else{
		            		headerList.toString();
		            		// In the "11" branch the footer is hidden for fewer than 6 rows, so 5
		            		// rows or less, while the other branch uses 6 or less.
		            		if (headerList.size() > 0) {	
		            		}else{
		            			TextView textView = (TextView) headerView.findViewById(R.id.text_1);
		            			textView.setVisibility(View.GONE);
			            		if(list.size() < 6){
				            		View headerView = getActivity().getLayoutInflater().inflate(R.layout.xlistview_footer, null);
				            		xlistview_footer_content = (RelativeLayout) headerView.findViewById(R.id.xlistview_footer_content);
				            		xlistview_footer_content.setVisibility(View.GONE);
				            		xlistview_footer_progressbar= (ProgressBar) headerView.findViewById(R.id.xlistview_footer_progressbar);
				            		xlistview_footer_progressbar.setVisibility(View.GONE);
				            		xlistview_footer_hint_textview = (TextView) headerView.findViewById(R.id.xlistview_footer_hint_textview);
				            		xlistview_footer_hint_textview.setVisibility(View.GONE);	            				            			
			            		}	            			
		            		}
		            		if (list.size() > 0) {	
		            		}else{
		            			TextView textView = (TextView) headerView.findViewById(R.id.text_2);
		            			textView.setVisibility(View.GONE);
			            		// Same lookup as above, on another separately inflated footer
			            		// layout, done whenever the outer page is empty.
			            		View headerView = getActivity().getLayoutInflater().inflate(R.layout.xlistview_footer, null);
			            		xlistview_footer_content = (RelativeLayout) headerView.findViewById(R.id.xlistview_footer_content);
			            		xlistview_footer_content.setVisibility(View.GONE);
			            		xlistview_footer_progressbar= (ProgressBar) headerView.findViewById(R.id.xlistview_footer_progressbar);
			            		xlistview_footer_progressbar.setVisibility(View.GONE);
			            		xlistview_footer_hint_textview = (TextView) headerView.findViewById(R.id.xlistview_footer_hint_textview);
			            		xlistview_footer_hint_textview.setVisibility(View.GONE);		            			
		            		}		            			            		
		            		if(list.size() < 6){
			            		// Here the footer ids are looked up under list_hospital itself, so
			            		// the views hidden are whichever descendants of the outer list
			            		// carry those ids.
			            		View headerView = list_hospital;
			            		xlistview_footer_content = (RelativeLayout) headerView.findViewById(R.id.xlistview_footer_content);
			            		xlistview_footer_content.setVisibility(View.GONE);
			            		xlistview_footer_progressbar= (ProgressBar) headerView.findViewById(R.id.xlistview_footer_progressbar);
			            		xlistview_footer_progressbar.setVisibility(View.GONE);
			            		xlistview_footer_hint_textview = (TextView) headerView.findViewById(R.id.xlistview_footer_hint_textview);
			            		xlistview_footer_hint_textview.setVisibility(View.GONE);
		            		}		            		
		            		
		            	    DisplayMetrics dm = getResources().getDisplayMetrics(); 
		            	    int mScreenWidth = dm.widthPixels;
		            	    int mScreenHeigth = dm.heightPixels;
		            	    // Height per header row depends on density. For example, 3 rows at 320
		            	    // dpi give 3*366 = 1098 px, and 3 rows at 480 dpi give 3*530 = 1590
		            	    // px.
		            	    if(dm.densityDpi <= 320){		         		            
		            	    	  listHeight = headerList.size()*366;
		            	    }else{
			            	      listHeight = headerList.size()*530;
		            	    }
		            		// Changes the existing params object in place. The cast needs
		            		// list_hospital2's parent in hospital_list2 to stay a RelativeLayout,
		            		// or it throws ClassCastException.
		            		RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) list_hospital2.getLayoutParams();  
		            		linearParams.height = listHeight; 
		            		// Each list goes to its adapter followed by a change notice, so both
		            		// lists redraw with the new rows.
		            		adapter.setList(headerList);
							adapter.notifyDataSetChanged();
							adapter2.setList(list);
							adapter2.notifyDataSetChanged();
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
			               if (getActivity() == null) return;
			               // The failure toast appears at most once per fragment instance for this
			               // request; the flag is never set back to true.
			               if(internet_flag){
			            	   internet_flag = false;
			            	   Toast.makeText(getActivity(), "对不起加载失败，请检查网络...",
									Toast.LENGTH_SHORT).show();	
			               }
		            }
		        });
		 }
	private boolean internet_flag2 = true;
	/**
	 * Requests the current page for load-more. On result code "11", list is replaced by this
	 * page's entries and the header keeps the cached lastHeaderList. Any other code shows the server's info
	 * text as a toast.
	 */
	public void doctors1() {
	    HttpUtils http=new HttpUtils();
		 http.send(HttpRequest.HttpMethod.GET, Url_url.url_base+Url_url.New_Hospital_Activity+"act=list&area_id="+JsonParse.area_id+"&page="+pno,
		        new RequestCallBack<String>() {
		            @Override
		            public void onSuccess(ResponseInfo<String> responseInfo) {    	
		            	if (getActivity() == null) return;
		            	String jsonStr =responseInfo.result;
		            	String cod =  JsonParse.parseResultCode(jsonStr);
		            	// info holds the server's message, which is shown as a toast when the code
		            	// is not "11".
		            	info =JsonParse.parseResultinfo(jsonStr);
		            	list =JsonParse.new_new_Hospitals(jsonStr);  
		            	// Header rows come from the cache and not from this response, so a
		            	// load-more page cannot change the hospitals shown in the header.
		            	headerList = lastHeaderList;
		            	if(cod.equals("11") || cod =="11"){
		            		headerList.toString();
		            		if (headerList.size() > 0) {	
			            	}else{
			            		TextView textView = (TextView) headerView.findViewById(R.id.text_1);
			            		textView.setVisibility(View.GONE);
			            	}
		            	    DisplayMetrics dm = getResources().getDisplayMetrics(); 
		            	    int mScreenWidth = dm.widthPixels;
		            	    int mScreenHeigth = dm.heightPixels;
		            	    if(dm.densityDpi <= 320){		         		            
		            	    	  listHeight = headerList.size()*366;
		            	    }else{
		            	    	listHeight = headerList.size()*530;
		            	    }
		            		RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) list_hospital2.getLayoutParams();  
		            		linearParams.height = listHeight;
							// The header adapter gets no new list here; it keeps whatever doctors
							// or doctors2 last gave it, and this call only redraws it.
							adapter.notifyDataSetChanged();
							// Replaces the outer rows with this page alone, so earlier pages leave
							// the list rather than accumulate.
							adapter2.setList(list);
							adapter2.notifyDataSetChanged();
		            	}else{
		            		// ""+info turns a null info into the text "null" instead of passing
		            		// null on.
		            		Toast.makeText(getActivity(), ""+info,
									Toast.LENGTH_SHORT).show();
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
			               if (getActivity() == null) return;
			               // Each request method has its own flag, so a failing load-more can
			               // still show its toast once after doctors() has already shown one.
			               if(internet_flag2){
			            	   internet_flag2 = false;
			            	   Toast.makeText(getActivity(), "对不起加载失败，请检查网络...",
									Toast.LENGTH_SHORT).show();	
			               }
		            }
		        });
		 }
	private boolean internet_flag3 = true;
	/**
	 * Same request as doctors1, but on code "11" it also hides text_2 for an empty page and pushes
	 * the cached header rows back into the header adapter. Any other code shows info as a toast.
	 */
	public void doctors2() {
	    HttpUtils http=new HttpUtils();
		 http.send(HttpRequest.HttpMethod.GET, Url_url.url_base+Url_url.New_Hospital_Activity+"act=list&area_id="+JsonParse.area_id+"&page="+pno,
		        new RequestCallBack<String>() {
		            @Override
		            public void onSuccess(ResponseInfo<String> responseInfo) {    	
		            	if (getActivity() == null) return;
		            	String jsonStr =responseInfo.result;
		            	String cod =  JsonParse.parseResultCode(jsonStr);
		            	info =JsonParse.parseResultinfo(jsonStr);
		            	list =JsonParse.new_new_Hospitals(jsonStr);  
		            	headerList = lastHeaderList;
		            	if(cod.equals("11") || cod =="11"){
		            		headerList.toString();
		            		if (headerList.size() > 0) {	
			            	}else{
			            		TextView textView = (TextView) headerView.findViewById(R.id.text_1);
			            		textView.setVisibility(View.GONE);
			            	}
	            		// Hides the second section title when this page has no rows; doctors1
	            		// skips this step.
	            		if (list.size() > 0) {	
	            		}else{
	            			TextView textView = (TextView) headerView.findViewById(R.id.text_2);
	            			textView.setVisibility(View.GONE);	            			
	            		}
		            	    DisplayMetrics dm = getResources().getDisplayMetrics(); 
		            	    int mScreenWidth = dm.widthPixels;
		            	    int mScreenHeigth = dm.heightPixels;
		            	    
		            		// This local listHeight shadows the field and always uses 366 per row,
		            		// whatever the density; for example, 4 rows give 1464 px, and the
		            		// field keeps its old value.
		            		int listHeight = headerList.size()*366;
		            		
		            		RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) list_hospital2.getLayoutParams();  
		            		linearParams.height = listHeight; 
		            		// Unlike doctors1, this passes the cached header rows to the header
		            		// adapter again before notifying.
		            		adapter.setList(headerList);
							adapter.notifyDataSetChanged();
							adapter2.setList(list);
							adapter2.notifyDataSetChanged();
		            	}else{
		            		Toast.makeText(getActivity(), ""+info,
									Toast.LENGTH_SHORT).show();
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
			               if (getActivity() == null) return;
			               if(internet_flag3){
			            	   internet_flag3 = false;
			            	   Toast.makeText(getActivity(), "对不起加载失败，请检查网络...",
									Toast.LENGTH_SHORT).show();	
			               }
		            }
		        });
		 }
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	int start = 1;
	long lastUpdate = 0;
	/**
	 * Each call moves start forward by 5, so calls begin at 1, then 6, then 11.
	 */
	public List<Map<String, String>> getData() {
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		// Runs five times for each call, from start to start + 4.
		for (int i = start; i < start + 5; i++) {
			data.addAll(data);
		}
		start = start + 5;
		return data;
	}

	//加载完成后设置
	private void onLoadComplete() {
		// Called after both refresh and load-more, so it ends both list states whichever one
		// triggered it.
		list_hospital.stopRefresh();
		list_hospital.stopLoadMore();
	}
	//刷新
	@Override
	public void onRefresh() {
		// Runs after 2000 ms on the handler created in onCreateView, so on the main thread. Page 0
		// of the chosen city, hot hospitals included, fills new adapters; both indicators stop.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				pno = 0;
				adapter = new News_Hospital_Adapter(getActivity(), bitmapUtils);
				adapter2 = new News_Hospital_Adapter2(getActivity(), bitmapUtils);
				// Setting list_hospital's adapter again keeps the header view added in
				// oldVersionHandle, because the list holds its header views apart from its
				// adapter.
				list_hospital2.setAdapter(adapter);
				list_hospital.setAdapter(adapter2);
				doctors();
				// Runs right after doctors() sends its request, so the indicators stop before the
				// response arrives and fills the new adapters.
				onLoadComplete();
			}
		}, 2000);
	}
	//加载
	@Override
	public void onLoadMore() {
		// Waits 2000 ms on mHandler, as onRefresh does, before requesting the next page.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				Log.i("as", "list="+list.size());	
				// pno goes up before the request, so the first load-more after page 0 asks for
				// page 1. It is not lowered when the request fails or returns another code.
				pno=pno+1;
				doctors1();
				// This notice comes before doctors1's response arrives; the outer rows change
				// later, when its callback calls setList on adapter2.
				adapter.notifyDataSetChanged();
				onLoadComplete();
				// Records when this load-more was sent, in milliseconds since the epoch.
				lastUpdate = System.currentTimeMillis();
			}
		}, 2000);
	}

}

/*
 * Loads the self-test data for the disease id held by Self_testing_Activity with one HTTP GET,
 * then fills two grids from the parsed response. Startup runs in a fixed order: onCreateView finds
 * the views, builds both adapters around a shared BitmapUtils and starts the request. Only a
 * success response with code "11" sizes selectedFlags to the labels and attaches the click
 * listeners. Clicks on the label grid are debounced by ClickUtils and then handled by runnable a
 * moment later. Each selected position is recorded in both selectedFlags and the static lists.
 */
package net.jalvivo.huixinyatai_andoid_brain.fragment;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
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
import net.jalvivo.huixinyatai_andoid_brain.activity.Self_testing_Activity;
import net.jalvivo.huixinyatai_andoid_brain.adapter.GuanjianciAdapter;
import net.jalvivo.huixinyatai_andoid_brain.adapter.GuanjianciAdapter2;
import net.jalvivo.huixinyatai_andoid_brain.entity.Label;
import net.jalvivo.huixinyatai_andoid_brain.utils.JsonParse;
import net.jalvivo.huixinyatai_andoid_brain.utils.Url_url;
import net.jalvivo.huixinyatai_andoid_brain.view.MyGridView;

public class Epilepsy_Choice_Fragment extends Fragment {
	private View view;
	private MyGridView zice_gridview;
	private MyGridView zice_gridview2;
	RelativeLayout zice_sb;
	private BitmapUtils bitmapUtils;
	private GuanjianciAdapter adapter;
	private GuanjianciAdapter2 adapter2;
	private List<Map<String, String>> list2;
	private List<Label> labels;
	private List<Map<String, String>> list4;
	/**
	 * Being static, this outlives the fragment instance, so other classes can read the chosen
	 * label positions without a reference to it.
	 */
	public static List<Integer> lists=new ArrayList<>();
	private int[] arr_flag;	
	protected boolean[] selectedFlags;
	protected boolean flag_tag=false;
	private int position;
	/**
	 * Built on the thread that creates the fragment, so runnable runs on that thread's looper.
	 */
	protected Handler handler=new Handler();
	private HashMap<String, String> map_score=new HashMap<>();
	private boolean internet_flag=true;
	private String jsonStr;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's layout parameters are not resolved against
		// the container.
		view = inflater.inflate(R.layout.fragment_epilepsy_choice, null);
		initView(view);
		// Configured before the adapters are built, because both adapters receive this instance.
		bitmapUtils = new BitmapUtils(getActivity());
		bitmapUtils.configDefaultLoadingImage(R.drawable.ic_launcher);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_launcher);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		bitmapUtils.configMemoryCacheEnabled(true);
		bitmapUtils.configDiskCacheEnabled(true);
		adapter=new GuanjianciAdapter(getActivity(), bitmapUtils);
		adapter2=new GuanjianciAdapter2(getActivity(), bitmapUtils);
		zice_gridview.setAdapter(adapter);
		zice_gridview2.setAdapter(adapter2);
		// The grids stay empty until the response arrives and onSuccess hands lists to the
		// adapters.
		doctors(Self_testing_Activity.diseaseId);
		return view;
	}
	
	private void setListener() {
		zice_gridview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				// isFastClick records the time only for accepted clicks, so a steady stream of
				// rapid taps keeps being rejected.
				if (!ClickUtils.isFastClick()) { 
					Epilepsy_Choice_Fragment.this.position=position;
					// Removing any pending run first means a quick second tap replaces the first
					// one; position is a single field, so only the latest index is toggled.
					handler.removeCallbacks(runnable);
					handler.postDelayed(runnable, 100);	
				}
					}
				});
	}
	// Toggles the selection state of the clicked item
	Runnable runnable=new Runnable() {
		@Override
		public void run() {	
		if (selectedFlags!=null) {
			// Example: tapping label 2 while unselected appends 2 to lists; tapping it again
			// clears the flag and removes every 2 from lists.
			flag_tag=selectedFlags[position];
			if (!flag_tag) {
				flag_tag=true;
				// A position is added on select and all its matching entries are removed on
				// deselect, so lists mirrors the true entries of selectedFlags.
				lists.add(position);
			}else{
				flag_tag=false;
				// Stepping i back after a removal re-checks the element that shifted into slot i,
				// so consecutive matches are not skipped.
				for (int i = 0; i < lists.size(); i++) {
					if (lists.get(i)==position) {
						lists.remove(i--);
					}
				}
			}			
		}
			selectedFlags[position]=flag_tag;
			// The adapter gets the new state for this one item, and invalidation redraws the grid.
			adapter2.setitem(position, selectedFlags[position]);
			adapter2.notifyDataSetInvalidated();
		};
	};
	List<Map<String, String>> newsCatList2=new ArrayList<>();
	Map<String, String> map=new HashMap<>();
	private void changeBack(int position) {
		if (arr_flag != null) {
			int flag = arr_flag[position];
			switch (flag) {
			case 0:
				flag += 1;
				break;

			case 1:
				flag += 1;
				break;
			case 2:
				flag = 0;
				break;
			}
			arr_flag[position] = flag;
		}
		adapter2.notifyDataSetInvalidated();
		int count=0;
		for (int i = 0; i < arr_flag.length; i++) {
			count+=arr_flag[i];
		}
		Toast.makeText(getActivity().getApplicationContext(), count+"", Toast.LENGTH_SHORT).show();
	}
	public void doctors(String id) {    
		HttpUtils utils=new HttpUtils();
		// The query asks for act=show with the given disease_id; the reply is handled
		// asynchronously by the callbacks below.
		utils.send(HttpRequest.HttpMethod.GET,Url_url.url_base+Url_url.New_Self_Testing_Activity+"act=show&disease_id="+id,new RequestCallBack<String>(){

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String jsonStr=responseInfo.result;
				Epilepsy_Choice_Fragment.this.jsonStr=jsonStr;
				String cod=JsonParse.parseResultCode(jsonStr);
				// Its return value is not used here.
				JsonParse.parseResultinfo(jsonStr);
				// Any other result code leaves the grids empty and no listeners are attached.
				if (cod.equals("11")|| cod == "11") {
					list2=JsonParse.zice_zhongbu(jsonStr);
					labels=JsonParse.zice_bale(jsonStr);
					if (labels!=null) {					
						// One flag per label, so click positions from zice_gridview2 index
						// directly into selectedFlags.
						selectedFlags=new boolean[labels.size()];
						for (int i = 0; i < labels.size(); i++) {					 
							selectedFlags[i]=false;
						}
					}
					adapter2.setList(labels);
					adapter2.notifyDataSetChanged();
					adapter.setList(list2);
					adapter.notifyDataSetChanged();
					// Click handling is attached only after selectedFlags has been sized to the loaded
					// labels.
					setListener();
					
					// Taps on the first grid only show a toast and record no selection.
					zice_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {								
								Toast.makeText(getActivity(), "_ID="	,Toast.LENGTH_SHORT)
										.show();
							
						}
					});
				}
				
				
			}
			// Both this override and onStart only defer to the base class.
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
				// With no attached activity there is no context for a toast, so the failure is
				// dropped.
				if (getActivity() == null) return;
				// internet_flag is never set back to true, so at most one failure toast appears
				// per fragment instance.
				if (internet_flag) {
				internet_flag=false;
				Toast.makeText(getActivity(),"对不起加载失败，请检查网络...", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	// Treats clicks less than 500 ms apart as repeated clicks
	public static class ClickUtils {    
	
		/**
		 * Static, so every caller shares one timestamp. Example: taps at 1000, 1300 and 1550 ms
		 * are accepted, rejected, then accepted, since 1550 − 1000 = 550 ≥ 500.
		 */
		private static long lastClickTime;    	
	
		public static boolean isFastClick() {        	
		long time = System.currentTimeMillis();       
		if (time - lastClickTime < 500) {            
			return true;      
			} else {            
				lastClickTime = time;            
				return false;        
				}    }
		}

	
	/**
	 * This must run before onCreateView sets the adapters, since it assigns the grid fields used
	 * there.
	 */
	private void initView(View view) {
		zice_sb=(RelativeLayout) view.findViewById(R.id.zice_sb);
		zice_gridview=(MyGridView) view.findViewById(R.id.zice_gridview);
		zice_gridview2=(MyGridView) view.findViewById(R.id.zice_gridview2);
	}
}

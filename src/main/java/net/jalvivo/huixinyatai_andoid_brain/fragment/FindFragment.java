/*
 * Shows a product catalogue: a scrollable row of disease buttons, a subcategory gallery placed as
 * the first row of a pull-to-refresh list, and the products of the chosen subcategory below it.
 * Checking a button calls getAllPage, which fills the gallery and the list and then highlights the
 * middle subcategory. Selecting a subcategory, whether by getAllPage or by the user, loads its
 * first page through getSubData after a 500 ms pause. Pulling down reloads page 0, and loading
 * more raises pno and calls getSubData1. Opening a product stores its row and id in static fields,
 * and a result code of 3 writes a new count back into that row.
 */
package net.jalvivo.huixinyatai_andoid_brain.fragment;

import android.app.ActionBar;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalvivo.huixinyatai_andoid_brain.R;
import net.jalvivo.huixinyatai_andoid_brain.activity.Content_Info_Activity;
import net.jalvivo.huixinyatai_andoid_brain.adapter.ButtomListAdapter;
import net.jalvivo.huixinyatai_andoid_brain.adapter.ImageAdapter;
import net.jalvivo.huixinyatai_andoid_brain.utils.JsonParse;
import net.jalvivo.huixinyatai_andoid_brain.utils.JsonUtils;
import net.jalvivo.huixinyatai_andoid_brain.utils.MyApplication;
import net.jalvivo.huixinyatai_andoid_brain.utils.Url_url;
import net.jalvivo.huixinyatai_andoid_brain.utils.urls_s;
import net.jalvivo.huixinyatai_andoid_brain.view.MyHorizontalScrollView;
import net.jalvivo.huixinyatai_andoid_brain.view.MyScrollView;
import net.jalvivo.huixinyatai_andoid_brain.view.ScrollViewListener;
import net.jalvivo.huixinyatai_andoid_brain.view.XListView;

import org.json.JSONException;
import org.json.JSONObject;

import spl.android.utils.TimeUtils;

public class FindFragment extends Fragment implements XListView.IXListViewListener
{
	/**
	 * headerView is the header layout holding the gallery; it is inflated only while null, so one instance
	 * keeps it.
	 */
	View headerView,v2;
    private Gallery gallery;
    private ImageAdapter adapter;
    private XListView lv_bottom;
    private ButtomListAdapter adapter_buttom_list;
    private View view;
    private GridView gridView_bz;
    private RadioGroup radioGroup;
    private ImageView iv_baike_xiala;
    private ImageView iv_baike_shangla;
    private MyHorizontalScrollView sv_Alldisease;
    private String url_init = "http://203.0.113.1/brain/app/init.php";
    private String url_test = "http://203.0.113.1/brain/app/app2.1/product.php?act=";
    
    private LayoutInflater inflater;
    /**
     * Index of the subcategory highlighted after getAllPage, which is half the count rounded down.
     */
    private int current;
    private List<Map<String, String>> list_Diseases;
    protected List<Map<String, String>> list_Subcats;
    protected List<Map<String, String>> list_Products;
    private String[] mImageIds = {
               "http://img.my.csdn.net/uploads/201301/05/1357355017_8518.png", 
                "http://img.my.csdn.net/uploads/201301/05/1357355017_8518.png",
               "http://img.my.csdn.net/uploads/201301/05/1357355017_8518.png" 
              };
    private ArrayList<Map<String, String>> list;

    /**
     * Id of the subcategory whose products are shown, "0" until a selection; the debounced task
     * and onRefresh read it only when they run.
     */
    private String subId ="0";
    private JsonParse jsonParse = new JsonParse();
    /**
     * Row of the last opened product, counted without header rows; onActivityResult updates this
     * row.
     */
    public static int position;
    /**
     * Set from the clicked row just before Content_Info_Activity starts, and static, so it can be
     * read without this instance.
     */
    public static String product_id;
	TextView xlistview_footer_hint_textview;
    RelativeLayout xlistview_footer_content;
    /**
     * First index used by getData; each call raises it by 5.
     */
    int  start = 1;
    /**
     * Time of the last completed refresh in milliseconds; 0 until the first one.
     */
    long lastUpdate = 0;
    /**
     * Page number sent as page=; a new category, a gallery selection or a refresh sets it to 0,
     * and only onLoadMore raises it.
     */
    int pno = 0;
    /**
     * Disease id of the checked button, as a string.
     */
    protected String tag_Name = "0";
    /**
     * Each of the first three flags lets one request method show its failure toast once; nothing
     * sets them back to true.
     */
    private boolean internet_flag = true;
    private boolean internet_flag2 = true;
    private boolean internet_flag3 = true;
    private boolean internet_flag4 = true;
    /**
     * Message of the last getSubData1 reply; the other request methods keep theirs in locals.
     */
    String resultInfo;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Hides the host activity's action bar whenever this fragment is created.
        getActivity().getActionBar().hide();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        this.inflater = inflater;
        view = inflater.inflate(R.layout.gallerymain, null);
        if (headerView == null) {
        headerView = getActivity().getLayoutInflater().inflate(R.layout.gallerymain_add, null);}
        // initView reads the gallery from headerView and the rest from view, so both must be inflated
        // first.
        initView();
        LayoutInflater.from(getActivity().getApplicationContext());
        // One BitmapUtils serves both the gallery and the product list: one placeholder for
        // loading and failure, RGB_565 at 2 bytes per pixel, and memory and disk caches on.
        BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
        bitmapUtils.configDefaultLoadingImage(R.drawable.da);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.da);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        bitmapUtils.configMemoryCacheEnabled(true);
        bitmapUtils.configDiskCacheEnabled(true);
        if (headerView !=null) {
        	// The header is added before setAdapter below, the order ListView requires on older
        	// Android releases, so the gallery scrolls away as the list's first row.
        	lv_bottom.addHeaderView(headerView);
        }
        adapter = new ImageAdapter(getActivity(),bitmapUtils);
        gallery.setAdapter(adapter);
       
        gallery.setSpacing(30);

        // initRadioGroup reads this list's size, so urls_s.diseases must be non-null here; each
        // entry needs "_id" and "name".
        list_Diseases=urls_s.diseases;
        initRadioGroup();
       

        adapter_buttom_list = new ButtomListAdapter(getActivity().getApplicationContext(),bitmapUtils);
        lv_bottom.setAdapter(adapter_buttom_list);
        setListener();

        // Clicking the first button checks it and fires the listener set in setListener, so the
        // first disease loads; setListener must therefore run before this.
        radioGroup.getChildAt(0).performClick();
        lv_bottom.setXListViewListener(this);

        lv_bottom.setPullLoadEnable(true);

        lv_bottom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// This position counts the list's header rows; the adapter's row index does not.
				FindFragment.position = position - lv_bottom.getHeaderViewsCount();
				Intent intent =  new Intent(getActivity(),Content_Info_Activity.class);
				// getItemAtPosition takes the raw position, header rows included, unlike the index
				// stored above.
				HashMap<String, String> clickMap = (HashMap<String, String>) parent.getItemAtPosition(position);
				try {
					// If the lookup fails, the catch leaves product_id at its earlier value and
					// the screen still opens.
					product_id = clickMap.get("product_id");
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// Request code 1 is sent, but onActivityResult checks only the result code.
				startActivityForResult(intent,1);
			}
        });

        return view;

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	Log.i("as",resultCode+"");
    	// Result 3 passes MyApplication.dianzanshu to the row saved in position, then invalidates
    	// the list so the rows are redrawn.
    	if (resultCode ==3) {
    		Log.i("as", "巴拉拉小狂仙");
    		adapter_buttom_list.setdianzan(MyApplication.dianzanshu, position);
    		adapter_buttom_list.notifyDataSetInvalidated();
    		Log.i("as", "巴拉拉小魔仙");
		}
    }

    private void setListener()
    {
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView parent, View v, int position,
                    long id)
            {
            }
        });

        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                    int position, long arg3)
            {
                adapter.setSelectItem(position);
                pno = 0;
                // The sub id comes from the tag stored on the selected gallery view under
                // R.id.flag_tag.
                subId =String.valueOf(view.getTag(R.id.flag_tag));
                
                scheduleDismissOnScreenControls(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0)
            {
            }
        });
        
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int position) {
				// The second argument is the checked button's id, which equals its child index
				// because initRadioGroup gives button i the id i; for example the third button has
				// id 2, so getChildAt(2) finds it. A cleared group reports -1, getChildAt returns
				// null for that, and nothing loads.
				if (radioGroup!=null) {
					if (radioGroup.getChildAt(position)!=null) {
						pno = 0;
						// A new disease starts at page 0, shown from the top of the list.
						lv_bottom.smoothScrollToPosition(0);
					int count = radioGroup.getChildCount();
					RadioButton childAt = (RadioButton) radioGroup.getChildAt(position);
					tag_Name = String.valueOf(childAt.getTag());
					getAllPage( tag_Name);
					}
				}
			}
		});
        
        sv_Alldisease.setListener(new ScrollViewListener() {
			
			@Override
			public void onScrollChanged(MyHorizontalScrollView scrollView, int x,
					int y, int oldx, int oldy) {
				// The left arrow shows only once the row has scrolled away from its left edge.
				if (x <= 0) {
					iv_baike_shangla.setVisibility(View.INVISIBLE);
				}else {
					iv_baike_shangla.setVisibility(View.VISIBLE);
				}
				// The right arrow hides when the visible part reaches the row's end, with 2 px to
				// spare: a 800 px group in a 360 px view at x = 440 gives 802 ≥ 800, so it hides.
				if (radioGroup.getWidth() <=(sv_Alldisease.getWidth()+x+2)) {
					
					iv_baike_xiala.setVisibility(View.INVISIBLE);
				}else {
					
					iv_baike_xiala.setVisibility(View.VISIBLE);
				}
				
			}
			@Override
			public void onScrollChanged(MyScrollView scrollView, int x, int y,
					int oldx, int oldy) {
				
			}
		});
    }
    
    
    
    public void getSubData(final String  sub_last_url) {
 	   HttpUtils httpUtils = new HttpUtils();
        // Asks for one page of products of subcategory sub_last_url; page is pno at the time of
        // sending, 0 for a fresh selection.
        httpUtils.send(HttpRequest.HttpMethod.GET, Url_url.url_base+Url_url.contentinfo_webview+"act=sub&pc_id="+sub_last_url+"&page="+pno,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.i("as下面数据", url_test+"sub&pc_id="+sub_last_url+"&page="+pno);
							String jsonStr = responseInfo.result;
							try {
								JSONObject jsonObject = new JSONObject(jsonStr);
								final String code = jsonObject.getString("code");
								final String resultInfo = JsonUtils.parseResult(jsonStr);

								// Any code other than "11" shows the server's message and keeps
								// the current rows; only "11" updates the list.
								if ("11"!=code&&!"11".equals(code)) {
									showToast(resultInfo + "");

								} else {
									list_Products = jsonParse.getProducts(jsonObject);
									// An empty page hides the list only when the gallery in its
									// header is empty too: the gallery is a list row, and another
									// category must stay choosable.
									if (list_Products.size()<=0 && adapter.getCount()<=0) {
										lv_bottom.setVisibility(View.GONE);
									}else {
										lv_bottom.setVisibility(View.VISIBLE);
									}
									// This is the setter getAllPage uses for a fresh list, while
									// getSubData1 passes its page to setlist.
									adapter_buttom_list.setlist_Products(list_Products);
									adapter_buttom_list.notifyDataSetChanged();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// Only the first failure in this method shows a toast; later failures
							// stay silent.
							if (internet_flag) {
								
								internet_flag =false;
								showToast("对不起加载失败，请检查网络...");

							}
						}

						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
							super.onLoading(total, current, isUploading);
						}
					});
 }
    
    public void getSubData1(final String  sub_last_url) {
    	HttpUtils httpUtils = new HttpUtils();
    	// Same request as getSubData, with the pno that onLoadMore has already raised.
    	httpUtils.send(HttpRequest.HttpMethod.GET, Url_url.url_base+Url_url.contentinfo_webview+"act=sub&pc_id="+sub_last_url+"&page="+pno,
    			new RequestCallBack<String>() {
    				@Override
    				public void onSuccess(ResponseInfo<String> responseInfo) {
    					com.umeng.socialize.utils.Log.i("as下面数据1", url_test+"sub&pc_id="+sub_last_url+"&page="+pno);
    					String jsonStr = responseInfo.result;
    					try {
    						JSONObject jsonObject = new JSONObject(jsonStr);
    						final String code = jsonObject.getString("code");
    						resultInfo = JsonUtils.parseResult(jsonStr);

    						// As in getSubData, only code "11" updates the rows.
    						if ("11"!=code&&!"11".equals(code)) {
    							showToast(resultInfo + "");

    						} else {
    							list_Products = jsonParse.getProducts(jsonObject);
    							// As in getSubData: the gallery keeps the list, and the rows already shown, in view.
    							if (list_Products.size()<=0 && adapter.getCount()<=0) {
    								lv_bottom.setVisibility(View.GONE);
    							}else {
    								lv_bottom.setVisibility(View.VISIBLE);
    							}
    							adapter_buttom_list.setlist(list_Products);
    							adapter_buttom_list.notifyDataSetChanged();
    						}
    					} catch (JSONException e) {
    						e.printStackTrace();
    					}
    				}

    				@Override
    				public void onFailure(HttpException error, String msg) {
    					if (internet_flag2) {
    						
    						internet_flag2 =false;
    						showToast("对不起加载失败，请检查网络...");
    						
    					}
    				}

    				@Override
    				public void onStart() {
    					super.onStart();
    				}

    				@Override
    				public void onLoading(long total, long current,
    						boolean isUploading) {
    					super.onLoading(total, current, isUploading);
    				}
    			});
    }


  public void getAllPage(final String last_url) {
	   HttpUtils httpUtils = new HttpUtils();
	   // One request per disease returns both the subcategories for the gallery and the first
	   // products for the list.
	   httpUtils.send(HttpRequest.HttpMethod.GET, Url_url.url_base+Url_url.contentinfo_webview+"act=main&disease_id="+last_url,
			   new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Log.i("as圆形头像", url_test+"main&disease_id="+last_url);

					String jsonStr = responseInfo.result;
					try {
						JSONObject jsonObject = new JSONObject(jsonStr);
						final String code = jsonObject.getString("code");
						final String resultInfo = JsonUtils.parseResult(jsonStr);

						if ("11"!=code&&!"11".equals(code)) {
							showToast(resultInfo + "");

						} else {
							// Both lists come from the same reply object, so the gallery and the
							// list match one disease.
							list_Subcats = jsonParse.getSubcats(jsonObject);
							list_Products = jsonParse.getProducts(jsonObject);

							adapter.setlist_Subcats(list_Subcats);
							adapter.notifyDataSetChanged();
							adapter_buttom_list.setlist_Products(list_Products);
							adapter_buttom_list.notifyDataSetChanged();
							// With 5 subcategories the index is 2, the middle one; with 4 it is
							// also 2; with none it is 0 and the check below skips the selection.
							current = list_Subcats.size() / 2;
							gallery.setSelection(current);
							// An unchanged index fires no selection, so the highlighted
							// category is taken here as the listener does.
							if (current < list_Subcats.size()) {
								adapter.setSelectItem(current);
								pno = 0;
								subId = list_Subcats.get(current).get("sub_id");
								scheduleDismissOnScreenControls(current);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					if (internet_flag3) {
						
						internet_flag3 =false;
						showToast("对不起加载失败，请检查网络...");
						
					}
				}

				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onLoading(long total, long current,
						boolean isUploading) {
					super.onLoading(total, current, isUploading);
				}
			});
   }
  
  private void initRadioGroup() {
			radioGroup.removeAllViews();
			radioGroup.setOrientation(RadioGroup.HORIZONTAL);
			// One button per disease, in list order, after removeAllViews cleared any earlier
			// ones.
			for (int i = 0; i < list_Diseases.size(); i++) {
				if (radioGroup!=null) {
					RadioButton rb = (RadioButton) inflater.inflate(R.layout.item_rb,
							null);
					rb.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
							ActionBar.LayoutParams.MATCH_PARENT));
					// The disease id must be an integer string; anything else throws
					// NumberFormatException and stops building the row.
					int id = Integer.parseInt(list_Diseases.get(i).get("_id"));
					// The id equals the child index, which the checked-change listener relies on.
					rb.setId(i);
					rb.setTag(id);
					rb.setText(list_Diseases.get(i).get("name"));
					radioGroup.addView(rb);
				}
			}
			
		}
	protected void showToast(String string) {
		try {
			// getActivity() is null once the fragment is
			// detached, for example when a network callback arrives late; the catch absorbs that.
			Toast.makeText(getActivity().getApplicationContext(), string, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
      
    private void setGridView()
    {
    	// With density 2.0 and 3 diseases a column is 126 + 4 = 130 px, and the grid is 130 × 3 +
    	// 3 × 2 = 396 px wide and 52 px high.
    	int number = list_Diseases.size();
        int columnWidth = Dp2Px(getActivity().getApplicationContext(), 63)+4;

        int gridWidth = columnWidth * number + number * 2;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                gridWidth, Dp2Px(getActivity().getApplicationContext(), 26));
        gridView_bz.setLayoutParams(params);
        gridView_bz.setColumnWidth(Dp2Px(getActivity().getApplicationContext(), 63));
        gridView_bz.setHorizontalSpacing(5);
        gridView_bz.setStretchMode(GridView.NO_STRETCH);
        gridView_bz.setNumColumns(number);
    }

    public static int Dp2Px(Context context, float dp)
    {
        // Adding 0.5 before truncating rounds to the nearest pixel: 63 dp at density 1.5 gives
        // 94.5 + 0.5 = 95 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) ((dp * scale) + 0.5f);
    }

    public static int Px2Dp(Context context, float px)
    {
        // The inverse rounding: 95 px at density 1.5 gives 63.33 + 0.5, which truncates to 63 dp.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) ((px / scale) + 0.5f);
    }
    
    private void initView()
    {
        // The gallery lives in the header layout, so headerView must be inflated before this runs.
        gallery = (Gallery) headerView.findViewById(R.id.gallery);
        lv_bottom = (XListView) view.findViewById(R.id.listView1);
        radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup_Diseases);
        iv_baike_shangla = (ImageView) view.findViewById(R.id.iv_baike_shangla);
        iv_baike_xiala = (ImageView) view.findViewById(R.id.iv_baike_xiala);
        sv_Alldisease = (MyHorizontalScrollView) view.findViewById(R.id.sv_Alldisease);
    
    }


    // Delays loading the selected subcategory so fast gallery scrolling sends only one request
    private void scheduleDismissOnScreenControls(int position)
    {
        // Removing the pending task before posting restarts the wait: three selections 200 ms
        // apart load only the third, 500 ms after it.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 500);

    }

    /**
     * The callback handles no messages; the handler only runs posted tasks, on the looper of the
     * thread that constructed the fragment.
     */
    private Handler handler = new Handler(new Handler.Callback()
    {

        @Override
        public boolean handleMessage(Message msg)
        {
            return false;
        }
    });

    /**
     * One shared instance, so removeCallbacks in scheduleDismissOnScreenControls can find and
     * cancel the pending one.
     */
    Runnable runnable = new Runnable()
    {

        @Override
        public void run()
        {
        	// subId is read when this runs, so the most recent selection is loaded.
        	getSubData(subId);
            
        }
    };

    public List<Map<String, String>> getData()
    {
        // The loop adds list_Subcats five times; from start = 1 it runs i = 1 to 5, returns 5
        // copies and leaves start at 6.
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (int i = start; i < start + 5; i++)
        {
            list.addAll(list_Subcats);
        }
        start = start + 5;
        return list;
    }

    private void onLoadComplete()
    {
        // Ends both the pull-down and the load-more spinners and shows the time held in
        // lastUpdate.
        lv_bottom.stopRefresh();
        lv_bottom.stopLoadMore();
        lv_bottom.setRefreshTime(TimeUtils.getTime(lastUpdate));
    }

    @Override
    public void onRefresh()
    {
        // After 2 s the highlighted category's first page is asked again and replaces the rows.
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
            	// A refresh always asks for the first page of the highlighted subcategory.
            	pno = 0;
            	getSubData(subId);
                onLoadComplete();
                onLoadComplete();
                // lastUpdate moves to now after onLoadComplete, and the refresh time is set again
                // so the header shows this refresh rather than the previous one.
                lastUpdate = System.currentTimeMillis();
                lv_bottom.setRefreshTime(TimeUtils.getTime(lastUpdate));
            }
        }, 2000);
    }

    @Override
    public void onLoadMore()
    {
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
            	// Fewer than 6 products, or none loaded yet, is treated as the last page. pno is
            	// raised before the call because getSubData1 reads it; from page 0 this requests
            	// page 1.
            	if (list_Products != null && list_Products.size()>=6) {
            		pno =  pno+1;
            		getSubData1(subId);
				}else {

					showToast("内容更新中");
				}
                // This notifies the gallery's adapter; the product list is updated by getSubData1
                // when its reply arrives.
                adapter.notifyDataSetChanged();
                onLoadComplete();
                // The 2 s delay applies whether a page was requested or not.
                lastUpdate = System.currentTimeMillis();
            }
        }, 2000);
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        // Starts the "productlist" page in analytics; onPause ends the same page name.
        MobclickAgent.onResume(getActivity());
        MobclickAgent.onPageStart("productlist");
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(getActivity());
        MobclickAgent.onPageEnd("productlist");
    }
}

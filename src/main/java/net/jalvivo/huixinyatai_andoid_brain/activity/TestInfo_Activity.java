/*
 * Shows the result screen after a self-test is submitted. It reads a disease id and a
 * category-to-score map from the launching intent and turns them into a query string. It sends
 * that string with an HTTP GET and fills the screen from the JSON reply. onCreate must run
 * montageUrl, initView, setListner and addDataList in that order, because the request needs sb and
 * the callbacks write into the views found by initView. On success, the reply sets the title,
 * notice and analysis text, swaps in a recommendation fragment, and posts a handler message that
 * draws the pie chart. The chart's slices and up to seven labelled rows share analysisJson and
 * selectedName, so tapping a slice or a row switches the analysis text and highlights the matching
 * row.
 */
package net.jalvivo.huixinyatai_andoid_brain.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.jalvivo.huixinyatai_andoid_brain.R;
import net.jalvivo.huixinyatai_andoid_brain.adapter.GuanjianciAdapter;
import net.jalvivo.huixinyatai_andoid_brain.fragment.testing_recomme_Fragment;
import net.jalvivo.huixinyatai_andoid_brain.utils.AppManager;
import net.jalvivo.huixinyatai_andoid_brain.utils.JsonUtils;
import net.jalvivo.huixinyatai_andoid_brain.utils.SerializableMap;
import net.jalvivo.huixinyatai_andoid_brain.utils.Url_url;

/**
 * 提交答案后检测结果界面
 */
public class TestInfo_Activity extends FragmentActivity {

	/**
	 * Parsed analysis entries, each read for lc_name, lc_excerpt and lc_score. Entry i is both
	 * slice i and row i+1. It stays null until a request succeeds.
	 */
	protected List<Map<String, String>> analysisJson;
	/**
	 * Taken from the intent extra "result". Its keys become lead_cates and its values become
	 * cate_scores in the query.
	 */
	private Map<String, String> resultMap;
	/**
	 * Query string built by montageUrl. It is appended to the request URL and also handed to the
	 * fragment as "url".
	 */
	private StringBuffer sb;

	private PieChart mChart;

	private TextView tv_showAll;
	private TextView tv_showAll2;
	private ImageView iv_showAll;
	private ImageView iv_showAll2;

	// 相应的诊断结果；
	LinearLayout showAll;
	LinearLayout showAll2;
	RelativeLayout xianshione;
	RelativeLayout yincangone;
	TextView txtone;
	int flag = 0;
	RelativeLayout xianshitwo;
	RelativeLayout yincangtwo;
	TextView txttwo;
	int flagtwo = 0;
	RelativeLayout xianshithree;
	RelativeLayout yincangthree;
	TextView txtthree;
	int flagthree = 0;
	RelativeLayout xianshifour;
	RelativeLayout yincangfour;
	TextView txtfour;
	int flagfour = 0;
	private ScrollView sv_testInfo;
	TextView tv_testInfo_title;
	/**
	 * Replaced by JsonUtils.testfo on success. The "title" of its first map becomes the page title
	 * and the fragment's "quanzi" argument.
	 */
	List<Map<String, String>> list_bottom_info = new ArrayList<Map<String, String>>();

	int score = 75;
	/**
	 * True while result_info is collapsed to three ellipsized lines. The showAll click flips it,
	 * and show_flag2 plays the same role for result_info2.
	 */
	boolean show_flag = true;
	boolean show_flag2 = true;
	TextView result_info;
	private TextView result_info2;
	/**
	 * The chart is drawn by posting CAKE_OK from the success callback rather than inline. Only
	 * CAKE_OK is acted on, and other codes fall through untouched.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case CAKE_OK:// 饼状图数据已就绪，可以显示了
				setPieChartView();
				break;

			default:
				break;
			}
			return false;
		}
	});
	private String diseaseId;
	RelativeLayout relativeLayout1;
	private TextView jishenmeji;
	private TextView tv_textView1;
	private TextView tv_textView2;
	private TextView tv_textView3;
	private TextView tv_textView4;
	private TextView tv_textView5;
	private TextView tv_textView6;
	private TextView tv_textView7;
	ImageView tv_imageView1;
	ImageView tv_imageView2;
	ImageView tv_imageView3;
	ImageView tv_imageView4;
	ImageView tv_imageView5;
	ImageView tv_imageView6;
	ImageView tv_imageView7;
	/**
	 * Stays 0 until any row is tapped. showChart animates only while it is 0, so redraws after a
	 * tap appear at once.
	 */
	int rowTapped=0;
	RelativeLayout testimg;
	LinearLayout ll_small_icon1;
	LinearLayout ll_small_icon2;
	LinearLayout ll_small_icon3;
	LinearLayout ll_small_icon4;
	LinearLayout ll_small_icon5;
	LinearLayout ll_small_icon6;
	LinearLayout ll_small_icon7;
	/**
	 * lc_name of the analysis currently shown. It starts as the first entry on success and is
	 * updated by slice taps. getPieData compares row names against it to pick the blue row.
	 */
	String selectedName;
	String[]caohongp={"","","","","",""};
   /**
    * Becomes 1 after the first failure toast, so repeated failures in this activity show the toast
    * once.
    */
   protected int Label=0;
   TextView testnum;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 无title
		setContentView(R.layout.testinfo_activity);
		AppManager.getAppManager().addActivity(this);

		Bundle bundle = getIntent().getExtras();

		// The intent must carry extras with "id" and a SerializableMap under "result"; without
		// extras, bundle is null and these reads fail.
		diseaseId = bundle.getString("id");
		SerializableMap sMap = (SerializableMap) bundle.getSerializable("result");
		resultMap = sMap.getMap();
		Log.i("as", "ss="+sMap.getMap().size());

		// 拼接请求参数
		montageUrl();
		initView();
		setListner();
		// The request uses the sb that montageUrl just built, and its callbacks write into views
		// that initView has already found, so this call must come last.
		addDataList(sb);
		
		// With a single scored category, the testimg layout is hidden.
		if (sMap.getMap().size()==1) {
			testimg.setVisibility(View.GONE);
		}
		
	}

	/**
	 * Builds "act=result&disease_id=<id>&range_id=<checkedRangeId>&lead_cates=...&cate_scores=..."
	 * with the keys and values joined by commas. For example, {a=3, b=5} gives
	 * lead_cates=a,b&cate_scores=3,5. The two loops pair keys with values only by iteration
	 * position.
	 */
	private void montageUrl() {
		// 获取所有的key
		Set<String> keySet = resultMap.keySet();
		Collection<String> values = resultMap.values();

		sb = new StringBuffer();
		sb.append("act=result&disease_id=");
		sb.append(diseaseId);
		sb.append("&range_id=");
		sb.append(GuanjianciAdapter.checkedRangeId);
		sb.append("&lead_cates=");

		for (String s : keySet) {
			sb.append(s);
			sb.append(",");
		}
		// Removes the trailing comma left by the loop. resultMap must hold at least one entry so
		// that there is a comma for lastIndexOf to find.
		sb.deleteCharAt(sb.lastIndexOf(","));
		sb.append("&cate_scores=");
		for (String s2 : values) {
			sb.append(s2);
			sb.append(",");
		}
		sb.deleteCharAt(sb.lastIndexOf(","));

	}
	/**
	 * Draws the chart from every analysis entry first, then attaches the slice listener and the
	 * seven row listeners. Selection therefore only works after the data has arrived.
	 */
	private void setPieChartView() {
		PieData mPieData = getPieData(analysisJson.size(), 100);
		Log.i("as", "analysisJson.size()="+analysisJson.size());
		showChart(mChart, mPieData);
		
		
		mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
			
			// h.getXIndex() is the slice index, which is the same as the analysisJson index
			// because getPieData gives entry i the x index i.
			@Override
			public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
				// 获得当前选中的扇区
				
				 jishenmeji.setText(analysisJson.get(h.getXIndex()).get("lc_name")+"症状分析");
				  result_info2.setText(analysisJson.get(h.getXIndex()).get("lc_excerpt"));
				 
				  // Kept so a later getPieData call (from row 1 or 2) re-tints the same row. The
				  // row whose text equals the name turns blue (57,159,223) and the rest turn
				  // black; if no row text matches, the colours stay as they were.
				  selectedName=analysisJson.get(h.getXIndex()).get("lc_name");
				  if (selectedName.equals(tv_textView1.getText().toString())) {
					  tv_textView2.setTextColor(Color.rgb(0, 0, 0));  
					   tv_textView3.setTextColor(Color.rgb(0, 0, 0));  
					   tv_textView4.setTextColor(Color.rgb(0, 0, 0));  
					  
					   tv_textView5.setTextColor(Color.rgb(0, 0, 0));  
					   tv_textView6.setTextColor(Color.rgb(0, 0, 0));  
					   tv_textView7.setTextColor(Color.rgb(0, 0, 0));  
					  
					  tv_textView1.setTextColor(Color.rgb(57, 159, 223));
				  }else if (selectedName.equals(tv_textView2.getText().toString())) {
					   tv_textView1.setTextColor(Color.rgb(0, 0, 0));  
					   tv_textView3.setTextColor(Color.rgb(0, 0, 0));  
					   tv_textView4.setTextColor(Color.rgb(0, 0, 0));  
					  
					   tv_textView5.setTextColor(Color.rgb(0, 0, 0));  
					   tv_textView6.setTextColor(Color.rgb(0, 0, 0));  
					   tv_textView7.setTextColor(Color.rgb(0, 0, 0));  
					  
					  tv_textView2.setTextColor(Color.rgb(57, 159, 223));
				}else if (selectedName.equals(tv_textView3.getText().toString())) {
					   tv_textView1.setTextColor(Color.rgb(0, 0, 0));  
					   tv_textView2.setTextColor(Color.rgb(0, 0, 0));  
					   tv_textView4.setTextColor(Color.rgb(0, 0, 0));  
					  
					   tv_textView5.setTextColor(Color.rgb(0, 0, 0));  
					   tv_textView6.setTextColor(Color.rgb(0, 0, 0));  
					   tv_textView7.setTextColor(Color.rgb(0, 0, 0));  
					  
					  tv_textView3.setTextColor(Color.rgb(57, 159, 223));
				}else if (selectedName.equals(tv_textView4.getText().toString())) {
					   tv_textView1.setTextColor(Color.rgb(0, 0, 0));  
					   tv_textView2.setTextColor(Color.rgb(0, 0, 0));  
					   tv_textView3.setTextColor(Color.rgb(0, 0, 0));  
					  
					   tv_textView5.setTextColor(Color.rgb(0, 0, 0));  
					   tv_textView6.setTextColor(Color.rgb(0, 0, 0));  
					   tv_textView7.setTextColor(Color.rgb(0, 0, 0));  
					  
					  tv_textView4.setTextColor(Color.rgb(57, 159, 223));
				}else if (selectedName.equals(tv_textView5.getText().toString())) {
					   tv_textView1.setTextColor(Color.rgb(0, 0, 0));  
					   tv_textView2.setTextColor(Color.rgb(0, 0, 0));  
					   tv_textView3.setTextColor(Color.rgb(0, 0, 0));  
					  
					   tv_textView4.setTextColor(Color.rgb(0, 0, 0));  
					   tv_textView6.setTextColor(Color.rgb(0, 0, 0));  
					   tv_textView7.setTextColor(Color.rgb(0, 0, 0));  
					  
					  tv_textView5.setTextColor(Color.rgb(57, 159, 223));
				}else if (selectedName.equals(tv_textView6.getText().toString())) {
					   tv_textView1.setTextColor(Color.rgb(0, 0, 0));  
					   tv_textView2.setTextColor(Color.rgb(0, 0, 0));  
					   tv_textView3.setTextColor(Color.rgb(0, 0, 0));  
					  
					   tv_textView4.setTextColor(Color.rgb(0, 0, 0));  
					   tv_textView5.setTextColor(Color.rgb(0, 0, 0));  
					   tv_textView7.setTextColor(Color.rgb(0, 0, 0));  
					  
					  tv_textView6.setTextColor(Color.rgb(57, 159, 223));
				}else if (selectedName.equals(tv_textView7.getText().toString())) {
					   tv_textView1.setTextColor(Color.rgb(0, 0, 0));  
					   tv_textView2.setTextColor(Color.rgb(0, 0, 0));  
					   tv_textView3.setTextColor(Color.rgb(0, 0, 0));  
					  
					   tv_textView4.setTextColor(Color.rgb(0, 0, 0));  
					   tv_textView5.setTextColor(Color.rgb(0, 0, 0));  
					   tv_textView6.setTextColor(Color.rgb(0, 0, 0));  
					  
					  tv_textView7.setTextColor(Color.rgb(57, 159, 223));
				}

				
			}
			
			@Override
			public void onNothingSelected() {
			}
		});
		
		// Rows 1 and 2 rebuild and redraw the chart before switching the text. Rows 3 to 7 switch
		// only the text. rowTapped=1 makes that redraw unanimated.
		ll_small_icon1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				rowTapped=1;
				PieData mPieData = getPieData(analysisJson.size(), 100);
				showChart(mChart, mPieData);
				
				jishenmeji.setText(analysisJson.get(0).get("lc_name")+"症状分析");
				  result_info2.setText(analysisJson.get(0).get("lc_excerpt"));
				  
					   // This must come after getPieData. getPieData re-tints the row for
					   // selectedName, which row taps leave unchanged, and this call then resets
					   // every row and tints only the tapped one.
					   setTextCorlor(tv_textView1);
				
			}

		});
		ll_small_icon2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				rowTapped=1;
				PieData mPieData = getPieData(analysisJson.size(), 100);
				showChart(mChart, mPieData);
				
				jishenmeji.setText(analysisJson.get(1).get("lc_name")+"症状分析");
				  result_info2.setText(analysisJson.get(1).get("lc_excerpt"));
				  
					   setTextCorlor(tv_textView2);
				
			}

		});
		// Row n reads analysisJson entry n-1. getPieData makes a row visible only when that entry
		// exists, so a hidden row cannot be tapped.
		ll_small_icon3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				rowTapped=1;
				jishenmeji.setText(analysisJson.get(2).get("lc_name")+"症状分析");
				  result_info2.setText(analysisJson.get(2).get("lc_excerpt"));
				  
					   setTextCorlor(tv_textView3);
				
			}

		});
		ll_small_icon4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				rowTapped=1;
				jishenmeji.setText(analysisJson.get(3).get("lc_name")+"症状分析");
				  result_info2.setText(analysisJson.get(3).get("lc_excerpt"));
				  
					   setTextCorlor(tv_textView4);
				
			}

		});
		ll_small_icon5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				rowTapped=1;
				jishenmeji.setText(analysisJson.get(4).get("lc_name")+"症状分析");
				  result_info2.setText(analysisJson.get(4).get("lc_excerpt"));
				  
					   setTextCorlor(tv_textView5);
				
			}

		});
		ll_small_icon6.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				rowTapped=1;
				jishenmeji.setText(analysisJson.get(5).get("lc_name")+"症状分析");
				  result_info2.setText(analysisJson.get(5).get("lc_excerpt"));
				  
					   setTextCorlor(tv_textView6);
				
			}

		});
		ll_small_icon7.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				rowTapped=1;
				jishenmeji.setText(analysisJson.get(6).get("lc_name")+"症状分析");
				  result_info2.setText(analysisJson.get(6).get("lc_excerpt"));
				  
					   setTextCorlor(tv_textView7);
				
			}
		});
	}
	/**
	 * Sets all seven row labels to black and then tints the given one blue (57,159,223). A
	 * TextView outside the seven leaves every row black.
	 */
	public void setTextCorlor(TextView tv_change){
		 tv_textView1.setTextColor(Color.rgb(0, 0, 0));  
		   tv_textView2.setTextColor(Color.rgb(0, 0, 0));  
		   tv_textView3.setTextColor(Color.rgb(0, 0, 0));  
		   tv_textView4.setTextColor(Color.rgb(0, 0, 0));  
		   tv_textView5.setTextColor(Color.rgb(0, 0, 0));  
		   tv_textView6.setTextColor(Color.rgb(0, 0, 0));  
		   tv_textView7.setTextColor(Color.rgb(0, 0, 0));  
		  
		   tv_change.setTextColor(Color.rgb(57, 159, 223));
	}
	/**
	 * The hole radius is set to 74 and then to 0, so the final chart is a full pie with no hole.
	 */
	private void showChart(PieChart pieChart, PieData pieData) {
		pieChart.setHoleColorTransparent(true);		// 设置中间的洞为透明
		pieChart.setHoleRadius(74);	
		pieChart.setTransparentCircleRadius(0f);// 设置半透明圆环的半径
		pieChart.setHoleRadius(0);	

	
		pieChart.setDescription("");
		pieChart.setDrawCenterText(true); // # 如果启用，以显示一个文本在饼形图的中心

		pieChart.setRotationAngle(90); // # 设置开始旋转的角度
		// 启动旋转在图表上的手势触摸
		pieChart.setRotationEnabled(true);
		// 在PieChart绘制百分比
		pieChart.setUsePercentValues(true); // # 设置为true使用的值的总和的百分比。
		

		// #更改该图表的数据
		pieChart.setData(pieData);
		Log.i("as", "p="+pieData);

		Legend mLegend = pieChart.getLegend(); // # 设置比例图标示，就是那个一组y的value的
		mLegend.setPosition(Legend.LegendPosition.RIGHT_OF_CHART); // # 设置显示图例的位置
		mLegend.setForm(Legend.LegendForm.LINE);				// #绘制在图例标签文字的形式
		mLegend.setXEntrySpace(7f); // # 设置图例标识的x 之间的比例
		mLegend.setYEntrySpace(5f); // # 设置图例标识的y之间的比例
		// The legend stays hidden; the seven rows under the chart carry the names instead.
		mLegend.setEnabled(false);
		// #数据动画
		if(rowTapped==0){
			pieChart.animateXY(1000, 1000);
		}else {
			pieChart.animateXY(0, 0);
		}
	
	}

	/**
	 * For each index below count, adds an empty x label, so slices carry no name text. For the
	 * first seven indices it shows the matching row, sets its text to lc_name, tints it if it
	 * equals selectedName, and records the name in lists. Entries past the seventh still get a
	 * slice but no row. The y values come from lc_score in index order.
	 */
	private PieData getPieData(int count, float range) {

		ArrayList<String> xValues = new ArrayList<String>(); // # x轴的值
		for (int i = 0; i < count; i++) {
			xValues.add("");
			if (i == 0) {
				// selectedName must be non-null here. The row whose name equals it is tinted as the
				// current selection.
				if ((selectedName==analysisJson.get(i).get("lc_name"))||selectedName.equals(""+analysisJson.get(i).get("lc_name"))) {
					Log.i("as", "1");
				    tv_textView1.setTextColor(Color.rgb(57, 159, 223));  
				}
				ll_small_icon1.setVisibility(View.VISIBLE);
				tv_textView1.setText(analysisJson.get(i).get("lc_name"));
				
				// lists is a field and is never cleared, so each call appends the names again.
				// After the initial draw and one tap on row 1, it holds every name twice.
				lists.add(analysisJson.get(i).get("lc_name"));
			}
			if (i == 1) {
				if ((selectedName==analysisJson.get(i).get("lc_name"))||selectedName.equals(""+analysisJson.get(i).get("lc_name"))) {
					Log.i("as", "2");
				    tv_textView2.setTextColor(Color.rgb(57, 159, 223));  
				}
				ll_small_icon2.setVisibility(View.VISIBLE);
				tv_textView2.setText(analysisJson.get(i).get("lc_name"));
				
				lists.add(analysisJson.get(i).get("lc_name"));
			}
			if (i == 2) {
				if ((selectedName==analysisJson.get(i).get("lc_name"))||selectedName.equals(""+analysisJson.get(i).get("lc_name"))) {
					Log.i("as", "3");
				    tv_textView3.setTextColor(Color.rgb(57, 159, 223));  
				}
				ll_small_icon3.setVisibility(View.VISIBLE);
				tv_textView3.setText(analysisJson.get(i).get("lc_name"));
				
				lists.add(analysisJson.get(i).get("lc_name"));
			}
			if (i == 3) {
				if ((selectedName==analysisJson.get(i).get("lc_name"))||selectedName.equals(""+analysisJson.get(i).get("lc_name"))) {
					Log.i("as", "4");
				    tv_textView4.setTextColor(Color.rgb(57, 159, 223));  
				}
				ll_small_icon4.setVisibility(View.VISIBLE);
				tv_textView4.setText(analysisJson.get(i).get("lc_name"));
				
				 lists.add(analysisJson.get(i).get("lc_name"));
			}
			if (i == 4) {
				if ((selectedName==analysisJson.get(i).get("lc_name"))||selectedName.equals(""+analysisJson.get(i).get("lc_name"))) {
					Log.i("as", "5");
				    tv_textView5.setTextColor(Color.rgb(57, 159, 223));  
				}
				ll_small_icon5.setVisibility(View.VISIBLE);
				tv_textView5.setText(analysisJson.get(i).get("lc_name"));
				
				 lists.add(analysisJson.get(i).get("lc_name"));
			}
			if (i == 5) {
				if ((selectedName==analysisJson.get(i).get("lc_name"))||selectedName.equals(""+analysisJson.get(i).get("lc_name"))) {
					Log.i("as", "6");
				    tv_textView6.setTextColor(Color.rgb(57, 159, 223));  
				}
				ll_small_icon6.setVisibility(View.VISIBLE);
				tv_textView6.setText(analysisJson.get(i).get("lc_name"));
				
				 lists.add(analysisJson.get(i).get("lc_name"));
			}
			if (i == 6) {
				if ((selectedName==analysisJson.get(i).get("lc_name"))||selectedName.equals(""+analysisJson.get(i).get("lc_name"))) {
					Log.i("as", "7");
				    tv_textView7.setTextColor(Color.rgb(57, 159, 223));  
				}
				ll_small_icon7.setVisibility(View.VISIBLE);
				tv_textView7.setText(analysisJson.get(i).get("lc_name"));
				
				 lists.add(analysisJson.get(i).get("lc_name"));
			}
			Log.i("aa", "b="+lists.size());

			
		}
		// This loop only writes log lines and does not change the chart data.
		for (int w = 0; w < lists.size(); w++) {
			if((lists.get(w)==selectedName)||lists.get(w).equals(""+selectedName)){

				 Log.i("as", "b="+lists.get(w));
				
			}
			 Log.i("aa", "b="+lists.get(w));

		}

		ArrayList<Entry> yValues = new ArrayList<Entry>();

		for (int i = 0; i < analysisJson.size(); i++) {
			// Each lc_score is parsed as a float. A null score throws NullPointerException and a
			// non-numeric one throws NumberFormatException. The x index i ties the slice to row
			// i+1.
			yValues.add(new Entry(Float.parseFloat(analysisJson.get(i)
					.get("lc_score")), i));

			Log.i("as", "nalysisJson.get(i).get(lc_score)="+Float.valueOf(analysisJson.get(i)
					.get("lc_score"))+"     ,i="+i);
		}

		PieDataSet pieDataSet = new PieDataSet(yValues, "%");
		// 设置饼状图上的文字部分
		pieDataSet.setValueTextSize(10.0f); // 设置饼中字体的大小
		pieDataSet.setValueTextColor(Color.WHITE); // 数据显示的颜色
		pieDataSet.setSliceSpace(0f); // 设置扇形间的边距
		pieDataSet.setValueFormatter(new ValueFormatter() {

			@Override
			public String getFormattedValue(float value, Entry entry,
					int dataSetIndex, ViewPortHandler viewPortHandler) {
				// Truncates toward zero, so 33.7 becomes "33%". That is why the slice labels can
				// add up to less than 100.
				int n = (int) value;
				String s = String.valueOf(n);
				s = s + "%";
				return s;
			}
		});

		// Seven fixed colours, one per row. MPAndroidChart picks a slice colour by index modulo
		// the list size, so an eighth slice reuses the first colour.
		ArrayList<Integer> colors = new ArrayList<Integer>();

		// 饼图颜色
		Random random = new Random();
		colors.add(Color.rgb(147, 72, 154 ));
		colors.add(Color.rgb(47, 141, 215 ));
		colors.add(Color.rgb(97, 226, 248 ));
		colors.add(Color.rgb(179, 225, 39 ));
		colors.add(Color.rgb(253, 221, 25 ));
		colors.add(Color.rgb(254, 147, 33 ));
		colors.add(Color.rgb(250, 65, 70 ));
		
	
		pieDataSet.setColors(colors);
		  
		sb2.add("2");
		sb2.add("2");
		sb2.add("2");
		// 获得手机设备dpi
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Both operands are ints, so this is integer division. At density 3.0 and 480 dpi, Dp2Px
		// gives (int)(155*3+1)=466 and 480/466=1. At density 1.0 and 160 dpi, it gives 156 and
		// 160/156=1.
		float px = metrics.densityDpi / (Dp2Px(getApplicationContext(), 155));
		Log.i("as", "px="+metrics.densityDpi / Dp2Px(getApplicationContext(), 155));
		// 设定选中区域扩张
		pieDataSet.setSelectionShift(px);
		
		PieData pieData = new PieData(xValues, pieDataSet);
		Log.i("as", "xv="+xValues.toString());
		Log.i("as", "yv"+yValues.toString());

		return pieData;
	}
	/**
	 * Converts dp to pixels as dp times density plus one, truncated. For example, 155 dp at
	 * density 2.0 gives (int)311.0=311.
	 */
	public static int Dp2Px(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		Log.i("as", "int="+(int) (dp * scale + 1));
		return (int) (dp * scale + 1);
	}

	private static final int CAKE_OK = 0;

	/**
	 * Names collected by getPieData across every call. They are only read for logging.
	 */
	List<String> lists=new ArrayList<String>();
	List<String>sb2=new ArrayList<String>();
	/**
	 * Wires the two "show all" toggles. Each flips its flag, switches between full text and three
	 * ellipsized lines, and swaps the caption and arrow icon.
	 */
	private void setListner() {

		showAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (show_flag) {
					show_flag = false;

					// 去省略号
					result_info.setEllipsize(null);
					// //全部显示
					result_info.setSingleLine(show_flag);
					tv_showAll.setText("点击收起");

					iv_showAll.setImageResource(R.drawable.shangla);

				} else {
					show_flag = true;
					// 省略号
					result_info.setEllipsize(TextUtils.TruncateAt.END);
					// //分行3行
					result_info.setLines(3);
					tv_showAll.setText("点击查看全部");

					iv_showAll.setImageResource(R.drawable.chakanquanbutwox);

				}

			}
		});
		showAll2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (show_flag2) {
					show_flag2 = false;

					// 去省略号
					result_info2.setEllipsize(null);
					// //全部显示
					result_info2.setSingleLine(show_flag2);
					tv_showAll2.setText("点击收起");

					iv_showAll2.setImageResource(R.drawable.shangla);

				} else {
					show_flag2 = true;
					// 省略号
					result_info2.setEllipsize(TextUtils.TruncateAt.END);
					// //分行3行
					result_info2.setLines(3);
					tv_showAll2.setText("点击查看全部");

					iv_showAll2.setImageResource(R.drawable.chakanquanbutwox);

				}

			}
		});
	}

	/**
	 * 初始化界面
	 */
	private void initView() {

		// Must run before setListner and before any request callback, since every view field stays
		// null until it is looked up here.
		testimg = (RelativeLayout) findViewById(R.id.testimg);
		tv_textView1 = (TextView) findViewById(R.id.tv_textView1);
		tv_textView2 = (TextView) findViewById(R.id.tv_textView2);
		tv_textView3 = (TextView) findViewById(R.id.tv_textView3);
		tv_textView4 = (TextView) findViewById(R.id.tv_textView4);
		tv_textView5 = (TextView) findViewById(R.id.tv_textView5);
		tv_textView6 = (TextView) findViewById(R.id.tv_textView6);
		tv_textView7 = (TextView) findViewById(R.id.tv_textView7);
		tv_imageView1 = (ImageView) findViewById(R.id.tv_imageView1);
		tv_imageView2 = (ImageView) findViewById(R.id.tv_imageView2);
		tv_imageView3 = (ImageView) findViewById(R.id.tv_imageView3);
		tv_imageView4 = (ImageView) findViewById(R.id.tv_imageView4);
		tv_imageView5 = (ImageView) findViewById(R.id.tv_imageView5);
		tv_imageView6 = (ImageView) findViewById(R.id.tv_imageView6);
		tv_imageView7 = (ImageView) findViewById(R.id.tv_imageView7);
		mChart = (PieChart) findViewById(R.id.spread_pie_chart);
		relativeLayout1 = (RelativeLayout) findViewById(R.id.relativeLayout1);

		result_info = (TextView) findViewById(R.id.result_info);
		result_info2 = (TextView) findViewById(R.id.result_info2);

		tv_testInfo_title = (TextView) findViewById(R.id.tv_testInfo_title);

		txttwo = (TextView) findViewById(R.id.txttwo);
		txtthree = (TextView) findViewById(R.id.txtthree);
		txtfour = (TextView) findViewById(R.id.txtfour);

		showAll = (LinearLayout) findViewById(R.id.ll_showAll);
		showAll2 = (LinearLayout) findViewById(R.id.ll_showAll2);

		sv_testInfo = (ScrollView) findViewById(R.id.sv_testInfo);
		tv_showAll = (TextView) findViewById(R.id.tv_showAll);
		iv_showAll = (ImageView) findViewById(R.id.iv_showAll);

		tv_showAll2 = (TextView) findViewById(R.id.tv_showAll2);
		iv_showAll2 = (ImageView) findViewById(R.id.iv_showAll2);

		jishenmeji = (TextView) findViewById(R.id.jishenmeji);
		
		ll_small_icon1 = (LinearLayout) findViewById(R.id.ll_small_icon1);
		ll_small_icon2 = (LinearLayout) findViewById(R.id.ll_small_icon2);
		ll_small_icon3 = (LinearLayout) findViewById(R.id.ll_small_icon3);
		ll_small_icon4 = (LinearLayout) findViewById(R.id.ll_small_icon4);
		ll_small_icon5 = (LinearLayout) findViewById(R.id.ll_small_icon5);
		ll_small_icon6 = (LinearLayout) findViewById(R.id.ll_small_icon6);
		ll_small_icon7 = (LinearLayout) findViewById(R.id.ll_small_icon7);
		
	}

	/**
	 * Sends a GET to Url_url.url_base + Url_url.New_Self_Testing_Activity + sb. On a success code
	 * it fills the title, notice and analysis text and then posts CAKE_OK to draw the chart. Any
	 * other code shows the server's result text in a toast.
	 */
	private void addDataList(StringBuffer sb) {
		final HttpUtils httpUtils = new HttpUtils();

		httpUtils.send(HttpRequest.HttpMethod.GET, Url_url.url_base + Url_url.New_Self_Testing_Activity + sb,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// 转换json
						String jsonStr = responseInfo.result;
						String code = JsonUtils.parseResultCode(jsonStr);
						String resultInfo = JsonUtils.parseResult(jsonStr);
						// Only the code "11" is handled as success.
						if (code.equals("11") || code == "11") {
							// -------------接口请求成功

							list_bottom_info = JsonUtils.testfo(jsonStr);
							// The title and fragment are set only for a non-empty list, because
							// changeFragment reads element 0.
							if (list_bottom_info != null
									&& list_bottom_info.size() > 0) {

								tv_testInfo_title.setText(list_bottom_info.get(
										0).get("title"));
								changeFragment(new testing_recomme_Fragment());
								
							}

							// --------------提示的检测结果说明
							Map<String, String> remindJson = JsonUtils
									.getRemindJson(jsonStr);

							result_info.setText(remindJson.get("rc_notice"));

							// 获得给生成饼状图data
							analysisJson = JsonUtils.getAnalysisJson(jsonStr);
						
							// At least one analysis entry is required here. selectedName is set before
							// the message is posted, so getPieData can compare against it without
							// hitting null.
							result_info2.setText(analysisJson.get(0).get("lc_excerpt"));
							
							// The first analysis entry is shown by default, and selectedName
							// matches it so the chart draw tints row 1.
							jishenmeji.setText(analysisJson.get(0).get("lc_name")+"症状分析");
							selectedName=analysisJson.get(0).get("lc_name");
							
							Message msg = new Message();
							msg.what = CAKE_OK;
							// Posted only after selectedName is set, so getPieData never compares
							// against null on the first draw.
							handler.sendMessage(msg);
						} else {
							Toast.makeText(TestInfo_Activity.this,
									resultInfo + "", Toast.LENGTH_SHORT).show();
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
						// Network failures show the toast only the first time.
						if (Label==0) {
							Label=1;
							Toast.makeText(TestInfo_Activity.this, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
						}
						

					}
				});
	}

	/**
	 * Passes the title, the query string and list_bottom_info as arguments to the new fragment.
	 * The list is wrapped as the single element of another list under "list". replace keeps one
	 * fragment in the container on repeated calls. commitAllowingStateLoss lets the commit run
	 * even after the activity's state is saved, and the view then scrolls back to the top.
	 */
	void changeFragment(Fragment f) {
		  Bundle bundle = new Bundle();
		  
		  ArrayList list2= new ArrayList();
		  list2.add(list_bottom_info);
		  
		  bundle.putString("quanzi",list_bottom_info.get(0).get("title"));
		  bundle.putString("url",sb.toString());	
		  bundle.putParcelableArrayList("list",list2);
		  
		  f.setArguments(bundle);

		  getFragmentManager()
		  .beginTransaction()
		  .replace(R.id.fragment_testinfo, f)
		  .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
		  .commitAllowingStateLoss();
		  sv_testInfo.smoothScrollTo(0, 0);
		  }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, and the key event still reaches the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Public with a single View parameter, the shape an android:onClick attribute requires; it
	 * closes the screen.
	 */
	public void fanhui(View view) {
		this.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng page "diseaseresult" tracking starts here and ends in onPause, so the two calls
		// stay paired.
		MobclickAgent.onPageStart("diseaseresult");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("diseaseresult");
		MobclickAgent.onPause(this);
		// Every pause also records a "purchase" event with fixed type and quantity attributes.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "book");
		map.put("quantity", "3");
		MobclickAgent.onEvent(this, "purchase", map);
	}
}

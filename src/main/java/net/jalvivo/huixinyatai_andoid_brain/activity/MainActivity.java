/*
 * Hosts the app's bottom-tab shell. On first launch after install, onCreate stores a marker row.
 * If no base URL is loaded yet, it shows a spinner dialog and requests init data, which on success
 * fills shared static state (cities, diseases, url_base, update info) and shows HomeFragment.
 * Failed requests switch between two init addresses through the runnable and runnables retries on
 * handler. A success, a tab click, back or destroy cancels them. imgclick and the imgIcon methods
 * swap the fragment and the highlighted tab, recorded in now_page, which onKeyDown uses to go home
 * or, on a second back within 3 s, finish every registered activity.
 */
package net.jalvivo.huixinyatai_andoid_brain.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.jalvivo.huixinyatai_andoid_brain.R;
import net.jalvivo.huixinyatai_andoid_brain.db.UserDao;
import net.jalvivo.huixinyatai_andoid_brain.db.frodao;
import net.jalvivo.huixinyatai_andoid_brain.fragment.CarouselFragment;
import net.jalvivo.huixinyatai_andoid_brain.fragment.FindFragment;
import net.jalvivo.huixinyatai_andoid_brain.fragment.HomeFragment;
import net.jalvivo.huixinyatai_andoid_brain.fragment.Jane_version_Fragment;
import net.jalvivo.huixinyatai_andoid_brain.fragment.MyFragments;
import net.jalvivo.huixinyatai_andoid_brain.util.Bimp;
import net.jalvivo.huixinyatai_andoid_brain.util.PublicWay;
import net.jalvivo.huixinyatai_andoid_brain.utils.JsonUtils;
import net.jalvivo.huixinyatai_andoid_brain.utils.Url_url;
import net.jalvivo.huixinyatai_andoid_brain.utils.Utils;
import net.jalvivo.huixinyatai_andoid_brain.utils.fragment_JsonUtiljiazai;
import net.jalvivo.huixinyatai_andoid_brain.utils.urls_s;
import net.jalvivo.huixinyatai_andoid_brain.view.WhorlView;

/***
 * 主界面
 */
public class MainActivity extends Activity {
	Url_url url_url = new Url_url();
	urls_s s = new urls_s();
	/**
	 * Read from the string resource in onCreate and sent as the from query parameter of both init
	 * requests.
	 */
	private String from;
	/**
	 * url and urls are built only in onCreate's branch where url_base is empty, which is also the
	 * only path that starts DataBase or DataBases.
	 */
	private StringBuffer url;
	StringBuffer urls;
	/**
	 * Filled by JsonUtils.base_url. Only element 0 is read, so a successful response must yield at
	 * least one map.
	 */
	List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	List<Map<String, String>> listdao = new ArrayList<Map<String, String>>();
	LinearLayout footer;
	ImageView img;
	TextView txt;
	ImageView imgtwo;
	TextView txttwo;
	Button imgthree;
	TextView txtthree;
	ImageView imgfour;
	TextView txtfour;
	ImageView imgfive;
	public static RelativeLayout find;
	RelativeLayout home, message, my, center;
	UserDao dao;
	protected FindFragment findFragment;
	protected CarouselFragment carouselFragment;
	protected MyFragments myFragment;
	/**
	 * Reset to 0 when each init request starts and set to 1 by its first failure, so a failure
	 * schedules at most one retry until the next request begins.
	 */
	protected int Label = 0;
	private String versionName;
	frodao frodao = new frodao(this);
	public static String update_url;
	/**
	 * Static, so the result outlives this activity. It is set only by a successful DataBase
	 * response, and DataBases leaves it unchanged.
	 */
	public static int updateFlag;
	private SharedPreferences preferences;
	/**
	 * Current tab: 1 home, 2 find, 3 message, 4 my. onKeyDown uses it to decide between going home
	 * and exiting.
	 */
	private int now_page = 1;
	private Handler handler = new Handler();
	/**
	 * 1 only when frodao held no rows at start, meaning the first launch since the marker was
	 * stored. It is sent as the if_count parameter.
	 */
	int if_count = 0;
	/**
	 * Retry loop for when the first init request fails: it re-posts itself every 10 s and asks the
	 * second address (DataBases). A failure that schedules the next retry first removes the pending
	 * ones, so one loop runs. It stops only when removeCallbacks runs on success, on a tab click,
	 * on back or at destroy.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			handler.postDelayed(runnable, 10000);
			DataBases();
		}
	};
	/**
	 * Counterpart of runnable: it re-posts itself every 10 s and calls DataBase on the first
	 * address. It is scheduled by a failure in DataBases. Example: DataBase fails at 0 s,
	 * DataBases runs at 10 s and fails, and DataBase runs again about 10 s later, so the two
	 * addresses alternate.
	 */
	Runnable runnables = new Runnable() {
		@Override
		public void run() {
			handler.postDelayed(runnables, 10000);

			DataBase();
		}
	};
	private WhorlView whorlView;
	private LayoutInflater inflater;
	private View alert_view;
	AlertDialog alertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mian);
		inflater = LayoutInflater.from(this);
		// Inflated once and reused as the dialog content every time the spinner is shown.
		alert_view = inflater.inflate(R.layout.popup_start, null);
		whorlView = (WhorlView) alert_view.findViewById(R.id.whorlView);
		alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setCancelable(true);
		// Registering here lets the double-back exit in onKeyDown finish this activity together
		// with the others in the list.
		PublicWay.activityLists.add(this);
		home = (RelativeLayout) findViewById(R.id.home);
		find = (RelativeLayout) findViewById(R.id.find);
		message = (RelativeLayout) findViewById(R.id.message);
		my = (RelativeLayout) findViewById(R.id.my);
		footer = (LinearLayout) findViewById(R.id.footer);
		// Raises the tab bar above its sibling views in the same parent.
		footer.bringToFront();
		img = (ImageView) findViewById(R.id.img);
		imgtwo = (ImageView) findViewById(R.id.imgtwo);
		imgfour = (ImageView) findViewById(R.id.imgfour);
		imgfive = (ImageView) findViewById(R.id.imgfive);
		txt = (TextView) findViewById(R.id.txt);
		txttwo = (TextView) findViewById(R.id.txttwo);
		txtthree = (TextView) findViewById(R.id.txtthree);
		txtfour = (TextView) findViewById(R.id.txtfour);
		imgthree = (Button) findViewById(R.id.imgthree);
		dao = new UserDao(this);
		// This snapshot of logged-in users is what the imgthree click checks. Only the my tab in
		// imgclick reads it again.
		users = dao.selectuser();
		
        /*判断是否为卸载更新后第一次进来统计用户*/
		listdao = frodao.selectAll();
		Log.i("aa", listdao.toString());

		// An empty table marks a first launch. The marker row is inserted right away, so later
		// launches send if_count=0.
		if (listdao == null || listdao.size() <= 0) {
			Log.i("aa", "是第一次进来");
			if_count = 1;
			frodao.insert("hasinsert");

		} else {
			Log.i("aa", "不是第一次进来");
			if_count = 0;
		}


           // An empty url_base means init data has not been loaded yet. Otherwise an earlier
           // instance already loaded it into static state, so this one only picks a tab and hides
           // the spinner.
           if(Url_url.url_base==null||Url_url.url_base.equals("")||Url_url.url_base.equals(null)||Url_url.url_base==""){




			whorlView.start();
			alertDialog.show();
			// The content view is set after show(), because showing the AlertDialog installs its
			// own layout, which would replace a view set earlier.
			alertDialog.getWindow().setContentView(alert_view);

			/****
			 * 获取版本号
			 */
			try {
				PackageManager manager = getPackageManager();
				PackageInfo packageInfo = manager.getPackageInfo(getPackageName(), 0);
				// If the package lookup fails, versionName stays null and StringBuffer appends the
				// text "null" as the version.
				versionName = packageInfo.versionName;
				Log.i("www", "versionName="+versionName);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

		from = getResources().getString(R.string.from);
		url = new StringBuffer();
		url.append(Url_url.initialize);
		url.append("?version=");
		url.append(versionName);
		url.append("&from=");
		url.append(from);
		url.append("&if_count=");
		// Example: with versionName "1.0" and a first launch, url becomes Url_url.initialize +
		// "?version=1.0&from=<from>&if_count=1". urls has the same query on Url_url.initializes.
		url.append(if_count);

		urls = new StringBuffer();
		urls.append(Url_url.initializes);
		urls.append("?version=");
		urls.append(versionName);
		urls.append("&from=");
		urls.append(from);
		urls.append("&if_count=");
		urls.append(if_count);
	DataBase();

        }else {



              Log.i("tag",Utils.professional_judgement+"");
                // A value of 1 opens the my tab instead of home. Both branches reset it to 0, so
                // it takes effect for one creation only.
                if(Utils.professional_judgement==1){
                    Utils.professional_judgement=0;
                    changeFragment(new MyFragments());
                    now_page = 4;
                    whorlView.stop();
                    alertDialog.dismiss();
                    imgIcon4();
                }else {
                    Utils.professional_judgement=0;
                    imgIcon1();
                    changeFragment(new HomeFragment());
                    whorlView.stop();
                    alertDialog.dismiss();
                }

           }
		handler.sendEmptyMessageDelayed(0, 1000);

		imgthree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Logged-in users start the question screen with Bimp's shared selection emptied.
				// Otherwise the user is sent to login with loginFromContent cleared.
				if (users.size() != 0 && users != null) {
					/**
					 * 保证进题库界面是全新的环境
					 */
					Bimp.tempSelectBitmap.clear();
					Bimp.tempSelectBitmap.clear();

					Intent intent = new Intent(MainActivity.this,
							Qusetions_Main_Activity.class);
					startActivity(intent);
				} else {
					Content_Info_Activity.loginFromContent = "";
					Intent intent = new Intent(MainActivity.this,
							Login_Activity.class);
					startActivity(intent);
				}

			}
		});

	}

	/**
	 * 
	 * 请求初始化数据
	 */
	public void DataBase() {

		// Sends a GET to url. On success it cancels both retry loops, stores the parsed data in
		// static fields, and shows HomeFragment. On failure it starts the 10 s retry loop that
		// calls DataBases.
		Label=0;
		Log.i("www",url.toString());
		HttpUtils httpUtils = new HttpUtils();
		httpUtils
				.send(HttpRequest.HttpMethod.GET,url.toString(),
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								String result = responseInfo.result;
								list = JsonUtils.base_url(result);
                                /*结束延时任务*/
                                try {
                                    // Both loops are cancelled, because either may have started
                                    // this request.
                                    handler.removeCallbacks(runnable);
                                    handler.removeCallbacks(runnables);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
								/** 城市信息 **/
								s.cities = fragment_JsonUtiljiazai.city(result);
								Log.i("www","j="+list);
								s.diseases= fragment_JsonUtiljiazai.diseases(result);
								// url_base is static (read as Url_url.url_base in onCreate). Once
								// set here, a later MainActivity skips the init request.
								url_url.url_base = list.get(0).get("base_url");
								Encyclopedias_Activity.list_data_1=JsonUtils.Encyclopedias_Activity(result);
								Iterator<Map<String, String>> iterator = s.cities
								.iterator();
						// Each city overwrites the previous one, so cityname ends up holding the
						// last city's name. An empty list leaves it unchanged.
						while (iterator.hasNext()) {
							Utils.cityname = iterator.next().get("name");
						}

								img.setBackgroundResource(R.drawable.shouyexuanzhong);
								txt.setTextColor(getResources().getColor(
										R.color.blue));

								// An update is flagged only when both if_update and update_version
								// differ from "0". For example, if_update "1" with update_version
								// "0" gives updateFlag 0.
								if (!list.get(0).get("if_update").equals("0")
										&& !"0".equals(list.get(0)
												.get("update_version"))) {
									updateFlag = 1;
									update_url = list.get(0).get("update_url");
								} else {
									updateFlag = 0;
								}
								changeFragment(new HomeFragment());
								whorlView.stop();
								alertDialog.dismiss();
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
								// The spinner is hidden first and then shown again, so a failure
								// always leaves it visible while retries run.
								whorlView.stop();
								alertDialog.dismiss();
								if(Label==0){
									Label=1;
									whorlView.start();
									alertDialog.show();
									alertDialog.getWindow().setContentView(alert_view);
									Toast.makeText(MainActivity.this, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
									Log.i("www", "lia");
									handler.removeCallbacks(runnables);
									handler.removeCallbacks(runnable);
									// Both loops are removed before posting, so only one retry
									// chain is ever pending.
									handler.postDelayed(runnable, 10000);
								}
							}
						});
	}

	/**
	 * 
	 * 通过第二个地址重新请求初始化数据
	 */
	public void DataBases() {
		// Same as DataBase but uses urls. It is reached only through the runnable retry, and its
		// failure hands the retry to runnables.
		Log.i("www","jinlai="+urls.toString());
		Label=0;
		HttpUtils httpUtils = new HttpUtils();
		httpUtils
				.send(HttpRequest.HttpMethod.GET,urls.toString(),
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								String result = responseInfo.result;
                                /*结束延时任务*/
                                try {
                                    handler.removeCallbacks(runnables);
                                    handler.removeCallbacks(runnable);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
								// Unlike DataBase, this path does not touch updateFlag or
								// update_url.
								list = JsonUtils.base_url(result);
								Log.i("www","j="+result);
								/** 城市信息 **/
								s.cities = fragment_JsonUtiljiazai.city(result);
								s.diseases= fragment_JsonUtiljiazai.diseases(result);
								// Throws if the parsed list is empty, as in DataBase.
								url_url.url_base = list.get(0).get("base_url");
								Encyclopedias_Activity.list_data_1=JsonUtils.Encyclopedias_Activity(result);
								Iterator<Map<String, String>> iterator = s.cities
								.iterator();
						while (iterator.hasNext()) {
							Utils.cityname = iterator.next().get("name");
						}

								img.setBackgroundResource(R.drawable.shouyexuanzhong);
								txt.setTextColor(getResources().getColor(
										R.color.blue));

								changeFragment(new HomeFragment());
								whorlView.stop();
								alertDialog.dismiss();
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
								whorlView.stop();
								alertDialog.dismiss();
								if(Label==0){
									Label=1;
									whorlView.start();
									alertDialog.show();
									alertDialog.getWindow().setContentView(alert_view);
									Toast.makeText(MainActivity.this, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
									handler.removeCallbacks(runnable);
									handler.removeCallbacks(runnables);
									handler.postDelayed(runnables, 10000);
								}
							}
						});
	}

	/**
	 * commitAllowingStateLoss lets a network callback swap fragments even after the activity has
	 * saved its state, where a plain commit would throw.
	 */
	void changeFragment(Fragment f) {
		getFragmentManager().beginTransaction().replace(R.id.qiehuan, f)
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
				.commitAllowingStateLoss();
	}

	/**
	 * The four imgIconN methods each highlight one tab. Text views txt, txttwo, txtthree and
	 * txtfour pair with img, imgtwo, imgfour and imgfive, while the centre Button imgthree is
	 * never changed.
	 */
	public void imgIcon1() {
		img.setBackgroundResource(R.drawable.shouyexuanzhong);
		imgtwo.setBackgroundResource(R.drawable.faxian);
		imgfour.setBackgroundResource(R.drawable.xiaoxi);
		imgfive.setBackgroundResource(R.drawable.wode);
		txt.setTextColor(getResources().getColor(R.color.blue));
		txttwo.setTextColor(getResources().getColor(R.color.gainsboro));
		txtthree.setTextColor(getResources().getColor(R.color.gainsboro));
		txtfour.setTextColor(getResources().getColor(R.color.gainsboro));
	}

	public void imgIcon2() {
		img.setBackgroundResource(R.drawable.shouye);
		imgtwo.setBackgroundResource(R.drawable.faxianxuanzhong);
		imgfour.setBackgroundResource(R.drawable.xiaoxi);
		imgfive.setBackgroundResource(R.drawable.wode);
		txt.setTextColor(getResources().getColor(R.color.gainsboro));
		txttwo.setTextColor(getResources().getColor(R.color.blue));
		txtthree.setTextColor(getResources().getColor(R.color.gainsboro));
		txtfour.setTextColor(getResources().getColor(R.color.gainsboro));
	}

	public void imgIcon3() {
		img.setBackgroundResource(R.drawable.shouye);
		imgtwo.setBackgroundResource(R.drawable.faxian);
		imgfour.setBackgroundResource(R.drawable.xiaoxixuanzhong);
		imgfive.setBackgroundResource(R.drawable.wode);
		txt.setTextColor(getResources().getColor(R.color.gainsboro));
		txttwo.setTextColor(getResources().getColor(R.color.gainsboro));
		txtthree.setTextColor(getResources().getColor(R.color.blue));
		txtfour.setTextColor(getResources().getColor(R.color.gainsboro));
	}

	public void imgIcon4() {
		img.setBackgroundResource(R.drawable.shouye);
		imgtwo.setBackgroundResource(R.drawable.faxian);
		imgfour.setBackgroundResource(R.drawable.xiaoxi);
		imgfive.setBackgroundResource(R.drawable.wodexuanzhong);
		txt.setTextColor(getResources().getColor(R.color.gainsboro));
		txttwo.setTextColor(getResources().getColor(R.color.gainsboro));
		txtthree.setTextColor(getResources().getColor(R.color.gainsboro));
		txtfour.setTextColor(getResources().getColor(R.color.blue));

	}

	/**
	 * Declared here but first filled in onCreate, then read again each time the my tab is pressed.
	 */
	List<Map<String, String>> users = new ArrayList<Map<String, String>>();

	/**
	 * Every branch, including default, cancels both init retry loops first, so any tap on the bar
	 * stops retrying.
	 */
	public void imgclick(View view) {
		switch (view.getId()) {
		case R.id.home:
            /*结束延时任务*/

            try {
                handler.removeCallbacks(runnable);
                handler.removeCallbacks(runnables);
            } catch (Exception e) {
                e.printStackTrace();
            }

			imgIcon1();
			changeFragment(new HomeFragment());
			now_page = 1;
			break;
		case R.id.find:
            /*结束延时任务*/

            try {
                handler.removeCallbacks(runnable);
                handler.removeCallbacks(runnables);
            } catch (Exception e) {
                e.printStackTrace();
            }

			imgIcon2();
			changeFragment(new FindFragment());
			now_page = 2;
			break;
		case R.id.message:
            /*结束延时任务*/

            try {
                handler.removeCallbacks(runnable);
                handler.removeCallbacks(runnables);
            } catch (Exception e) {
                e.printStackTrace();
            }

			imgIcon3();
			changeFragment(new Jane_version_Fragment());
			now_page = 3;
			break;
		case R.id.my:
            /*结束延时任务*/

            try {
                handler.removeCallbacks(runnable);
                handler.removeCallbacks(runnables);
            } catch (Exception e) {
                e.printStackTrace();
            }

			// The user table is read again here so a login made since onCreate is seen. Without a
			// user, the login screen opens, and now_page and the icons stay unchanged.
			dao = new UserDao(this);
			users = dao.selectuser();
			Log.i("as", "lsit=" + users.toString());

			if (users.size() != 0 && users != null) {
				imgIcon4();
				changeFragment(new MyFragments());
				now_page = 4;
			} else {
				Content_Info_Activity.loginFromContent = "";
				Intent intent = new Intent(MainActivity.this,
						Login_Activity.class);
				startActivity(intent);
			}
			break;
		default:
			/**
			 * 结束延时任务
			 */
			try {
				handler.removeCallbacks(runnable);
				handler.removeCallbacks(runnables);
			} catch (Exception e) {
				e.printStackTrace();

			}
			break;
		}
	}

	/**
	 * true for 3 s after the first back press on the home tab, during which a second press exits.
	 */
	private boolean back_flag = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed. Off the home tab it returns to home, and on home it needs two
		// presses within 3 s to exit.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (now_page == 1) {
				if (!back_flag) {
					/**
					 * 关闭延时操作
					 */
					try {
						handler.removeCallbacks(runnable);
						handler.removeCallbacks(runnables);
					} catch (Exception e) {
						e.printStackTrace();
					}
					Toast.makeText(getApplicationContext(), "再次点击返回键退出程序", Toast.LENGTH_SHORT)
							.show();
					Utils.professional_judgement = 0;
					back_flag = true;
					// Clears the flag after 3 s. A later press starts the two-press sequence over.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							back_flag = false;
						}
					}, 3000);
				} else {
					// Null entries are skipped. The list includes this activity, added in
					// onCreate.
					for (int i = 0; i < PublicWay.activityLists.size(); i++) {
						if (null != PublicWay.activityLists.get(i)) {
							PublicWay.activityLists.get(i).finish();
						}
					}
				}
			} else {
				imgIcon1();
				changeFragment(new HomeFragment());
				now_page = 1;
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the retries stops a pending DataBase or DataBases from running after the
		// activity is destroyed.
		handler.removeCallbacks(runnable);
		handler.removeCallbacks(runnables);
	}
}

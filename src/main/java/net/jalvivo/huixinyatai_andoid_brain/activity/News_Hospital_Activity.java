/*
 * Shows a list of areas beside a hospital fragment in the lienarlayout_date container, and lets
 * the user start a keyword search. The area list comes from urls_s.cities, and doctors() can
 * refill it from the server; in both cases the handler's CITY_LOAD_FINISH message builds the
 * adapter. Choosing a row or the allguo header first sets the static JsonParse.area_id and then
 * puts a new News_Hospital_Fragment_2 into the container, so the area must be set before the
 * fragment is created. Search text reaches Search_list_Activity through the static
 * Search_Activity.searchKeyword.
 */
package net.jalvivo.huixinyatai_andoid_brain.activity;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalvivo.huixinyatai_andoid_brain.R;
import net.jalvivo.huixinyatai_andoid_brain.adapter.chen_LeftHospitalAdapter;
import net.jalvivo.huixinyatai_andoid_brain.fragment.News_Hospital_Fragment_2;
import net.jalvivo.huixinyatai_andoid_brain.utils.JsonParse;
import net.jalvivo.huixinyatai_andoid_brain.utils.Url_url;
import net.jalvivo.huixinyatai_andoid_brain.utils.urls_s;

public class News_Hospital_Activity extends FragmentActivity implements
		OnItemClickListener {
	ImageView shoushuoiamge;
	private ListView list_city;
	/**
	 * Static, so every instance shares it: a search starts only while it is 1, and each started
	 * search raises it, which blocks further searches while it stays above 1.
	 */
	public static int searchStage = 1;
	private FragmentTransaction beginTransaction;
	private JsonParse jsonParse = new JsonParse();
	/**
	 * CITY_LOAD_FINISH rebuilds the adapter from whatever city_ID_NAME holds at that moment, so
	 * code that replaces the list must send this message afterwards.
	 */
	private Handler handler = new Handler(new Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == CITY_LOAD_FINISH) {
				adapter_city = new chen_LeftHospitalAdapter(
						News_Hospital_Activity.this, city_ID_NAME);
				list_city.setAdapter(adapter_city);
			}
			return false;
		}

	});
	private List<Map<String, String>> city_ID_NAME;
	private chen_LeftHospitalAdapter adapter_city;

	public static final int CITY_LOAD_FINISH = 11;
	EditText edittext_serch;

	public Handler mHandler;

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_hothospia);
		initView();
		city_ID_NAME = urls_s.cities;
		// The message is posted rather than handled directly, so the adapter is created on a later
		// pass of the main loop, after onCreate has returned.
		handler.sendEmptyMessage(CITY_LOAD_FINISH);
		popv = LayoutInflater.from(this).inflate(R.layout.other_popheads, null);
		edittext_serch.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// The keyboard's send button delivers a null event, so the null check must come
				// before reading the key code of a hardware Enter press.
				if (actionId == EditorInfo.IME_ACTION_SEND
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					if (searchStage == 1) {
						searchStage++;
						Search_Activity.searchKeyword = edittext_serch.getText()
								.toString();
						Intent intent = new Intent(
								News_Hospital_Activity.this,
								Search_list_Activity.class);
						intent.putExtra("yigebanduan", "1");
						startActivity(intent);
					}
					return true;
				}
				return false;
			}
		});
		setListener();
		// "0" is the all-areas value, which the allguo header also uses; it is set before the
		// first fragment is created.
		JsonParse.area_id = "0";
		News_Hospital_Fragment_2 projectFragment = new News_Hospital_Fragment_2();
		
		beginTransaction = getFragmentManager().beginTransaction();
		beginTransaction.replace(R.id.lienarlayout_date, projectFragment);
		beginTransaction
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

		// Every replacement goes on the back stack, so Back steps through earlier area choices
		// before it leaves the activity.
		beginTransaction.addToBackStack(null);
		beginTransaction.commit();
		edittext_serch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The icon shoushuoiamge shows only while the box is empty: typing one letter
				// hides it, and deleting that letter shows it again.
				if (edittext_serch.getText().length() == 0) {
					shoushuoiamge.setVisibility(View.VISIBLE);
				} else {
					shoushuoiamge.setVisibility(View.INVISIBLE);
				}
			}

		});
		// With this header at position 0, list positions run one above the adapter's own rows;
		// getItemAtPosition in setListener allows for that offset.
		list_city.addHeaderView(popv);
		allguo = (RelativeLayout) popv.findViewById(R.id.allguo);
		allguo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				adapter_city.setSelectItem(-1);
				adapter_city.notifyDataSetInvalidated();
				JsonParse.area_id = "0";
				News_Hospital_Fragment_2 projectFragment = new News_Hospital_Fragment_2();
				Bundle args = new Bundle();
				projectFragment.setArguments(args);
				
				beginTransaction = getFragmentManager().beginTransaction();
				beginTransaction.replace(R.id.lienarlayout_date,
						projectFragment);
				beginTransaction
						.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				beginTransaction.addToBackStack(null);
				beginTransaction.commit();
				allguo.setBackgroundColor(Color.WHITE);
			}
		});
	}

	/**
	 * Fetches the area list with a GET to Url_url.initialize, parses it into city_ID_NAME and
	 * sends CITY_LOAD_FINISH. If parsing fails, the error is only printed and the previous list
	 * stays.
	 */
	public void doctors() {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.GET, Url_url.initialize,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String jsonStr = responseInfo.result;
						
						try {
							city_ID_NAME = jsonParse.getCity_ID_NAME(jsonStr);
							handler.sendEmptyMessage(CITY_LOAD_FINISH);
						} catch (Exception e) {
							e.printStackTrace();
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

						// Label starts at 0 and nothing in this class resets it, so each instance
						// shows at most one failure toast however many requests fail.
						if (Label == 0) {
							Label = 1;
							Toast.makeText(News_Hospital_Activity.this,
									"加载失败，请检查网络", Toast.LENGTH_SHORT).show();
						}
					}

				});
	}

	private void showToast(String resultCode) {

		Toast.makeText(getApplicationContext(), resultCode, Toast.LENGTH_SHORT)
				.show();
	}

	private void setListener() {
		list_city.setOnItemClickListener(new OnItemClickListener() {

			@Override
			@SuppressWarnings("unchecked")
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				HashMap<String, String> map = (HashMap<String, String>) parent
						.getItemAtPosition(position);

				JsonParse.area_id = map.get("_id");
				// A missing or "0" id becomes "1", which keeps "0" for the allguo header; for
				// example, a row whose _id is "0" filters by area "1".
				if (JsonParse.area_id == null || "0".equals(JsonParse.area_id)) {
					JsonParse.area_id = "1";
				}

				adapter_city.setSelectItem(position);
				adapter_city.notifyDataSetInvalidated();
				News_Hospital_Fragment_2 projectFragment = new News_Hospital_Fragment_2();
				Bundle args = new Bundle();
				projectFragment.setArguments(args);
				projectFragment.setArguments(args);
				beginTransaction = getFragmentManager().beginTransaction();
				beginTransaction.replace(R.id.lienarlayout_date,
						projectFragment);
				beginTransaction
						.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				beginTransaction.addToBackStack(null);
				beginTransaction.commit();
				allguo.setBackgroundColor(Color.WHITE);
				// Only the last colour stays, so choosing a row leaves the header transparent,
				// while clicking allguo leaves it white.
				allguo.setBackgroundColor(Color.TRANSPARENT);

			}

		});
	}

	private void initView() {
		shoushuoiamge = (ImageView) findViewById(R.id.shoushuoiamge);
		list_city = (ListView) findViewById(R.id.listview_city);

		edittext_serch = (EditText) findViewById(R.id.edittext_serch);
	}

	/**
	 * Toasts the position, for example "点击了3" for position 3; the city list's clicks go to the
	 * listener set in setListener.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Toast.makeText(this, "点击了" + position, Toast.LENGTH_SHORT).show();
	}

	public void fanhui(View v) {
		finish();
	}

	protected int Label = 0;
	View popv;
	RelativeLayout allguo;

	@Override
	protected void onResume() {
		super.onResume();
		// Starts the Umeng page record "hospitallist"; onPause ends it, so the two calls must stay
		// paired.
		MobclickAgent.onPageStart("hospitallist");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("hospitallist");
		MobclickAgent.onPause(this);
		HashMap<String, String> userAction = new HashMap<String, String>();
		userAction.put("type", "book"); // 购买书籍
		userAction.put("quantity", "3"); // 购买数量
		// Sends the same fixed "purchase" event on every pause, whatever the user did.
		MobclickAgent.onEvent(this, "purchase", userAction);
	}
}

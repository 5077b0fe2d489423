/*
 * Loads the saved user's questions from the server one page at a time into an XListView.
 * Pull-to-refresh restarts at page 0, and load-more asks for the next page. The page counter is
 * moved before each request and moved back when a later page fails, so it always names the last
 * page that arrived. A tap passes the row's "_id" and "if_answer" to Qusetions_content_Activity
 * and closes this list.
 */
package net.jalvivo.huixinyatai_andoid_brain.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Map;

import net.jalvivo.huixinyatai_andoid_brain.R;
import net.jalvivo.huixinyatai_andoid_brain.adapter.Questions_List_Adapter;
import net.jalvivo.huixinyatai_andoid_brain.db.UserDao;
import net.jalvivo.huixinyatai_andoid_brain.utils.JsonUtils;
import net.jalvivo.huixinyatai_andoid_brain.utils.Url_url;
import net.jalvivo.huixinyatai_andoid_brain.view.XListView;

/**
 * 我的问题: my questions, page by page; a tap opens the question, whose back comes here again.
 */
public class Qusetions_List_Activity extends Activity implements XListView.IXListViewListener {
	private XListView qusestions_list;
	private Questions_List_Adapter adapter;
	/**
	 * Zero-based number of the page last asked for; it is sent as the page query value.
	 */
	private int page = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_questions_list);
		qusestions_list = (XListView) findViewById(R.id.qusestions_list);
		adapter = new Questions_List_Adapter(this);
		qusestions_list.setAdapter(adapter);
		qusestions_list.setPullLoadEnable(true);
		qusestions_list.setXListViewListener(this);
		qusestions_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Map<String, String> map = (Map<String, String>) parent.getItemAtPosition(position);
				Intent intent = new Intent(Qusetions_List_Activity.this, Qusetions_content_Activity.class);
				intent.putExtra("_id", map.get("_id"));
				intent.putExtra("if_answer", map.get("if_answer"));
				startActivity(intent);
				finish();
			}
		});
		Data();
	}

	private void Data() {
		// Precondition: a saved user must exist. The GET query carries act=list, that user's
		// user_id and the current page.
		new HttpUtils().send(HttpRequest.HttpMethod.GET, Url_url.url_base + Url_url.Qusetions_Main_Activity
				+ "act=list&user_id=" + new UserDao(this).selectuser().get(0).get("user_id")
				+ "&page=" + page, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Both stop calls run on every outcome, because either a refresh or a load-more
				// may have started this request.
				qusestions_list.stopRefresh();
				qusestions_list.stopLoadMore();
				String jsonStr = responseInfo.result;
				// For lists, success is code "11". On page 0 the old rows are cleared before the
				// new ones are set; later pages skip the clear.
				if ("11".equals(JsonUtils.parseResultCode(jsonStr))) {
					if (page == 0) {
						adapter.listclear();
					}
					adapter.setList(JsonUtils.Qusetions_List_Activity(jsonStr));
					adapter.notifyDataSetChanged();
				} else {
					// this page is asked again by the next load-more
					if (page > 0) {
						page--;
					}
					Toast.makeText(Qusetions_List_Activity.this, "" + JsonUtils.parseResult(jsonStr), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				qusestions_list.stopRefresh();
				qusestions_list.stopLoadMore();
				// Example: at page 2, load-more moves to 3; if that fails, page goes back to 2, so
				// the next load-more asks for 3 again. Page 0 is never lowered.
				if (page > 0) {
					page--;
				}
				Toast.makeText(Qusetions_List_Activity.this, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onRefresh() {
		page = 0;
		Data();
	}

	@Override
	public void onLoadMore() {
		page++;
		Data();
	}

	public void fanhui(View view) {
		finish();
	}
}

package net.jalvivo.huixinyatai_andoid_brain.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import net.jalvivo.huixinyatai_andoid_brain.R;
import net.jalvivo.huixinyatai_andoid_brain.db.UserDao;
import net.jalvivo.huixinyatai_andoid_brain.server.BrainServer;
import net.jalvivo.huixinyatai_andoid_brain.util.Bimp;
import net.jalvivo.huixinyatai_andoid_brain.utils.Url_url;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The screens issue 5 added, each through its job with the stand-in server and user 1 signed in. */
@RunWith(RobolectricTestRunner.class)
public class NewScreensTest {
	private BrainServer server;

	@Before
	public void start() {
		server = BrainServer.start();
		Url_url.initialize = Url_url.initializes = server.initUrl();
		Url_url.url_base = server.initUrl().replace("init.php", "");
		new UserDao(RuntimeEnvironment.getApplication()).insert("1", "小脑袋", "20");
	}

	@After
	public void stop() {
		server.stop();
	}

	private static void until(Callable<Boolean> shown) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!shown.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void myQuestionsListAndTapOpensTheQuestion() throws Exception {
		final Activity a = Robolectric.buildActivity(Qusetions_List_Activity.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.qusestions_list);
		until(() -> list.getAdapter().getCount() > 2);
		Map<?, ?> row = (Map<?, ?>) list.getItemAtPosition(1);
		shadowOf(list).performItemClick(1);
		Intent i = next(a);
		assertEquals(Qusetions_content_Activity.class.getName(), i.getComponent().getClassName());
		assertEquals(row.get("_id"), i.getStringExtra("_id"));
		assertEquals(row.get("if_answer"), i.getStringExtra("if_answer"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void askSendsTextAgeGenderAndPictureThenOpensMyQuestions() throws Exception {
		Bimp.tempSelectBitmap.clear();
		Uri picked = Uri.parse("content://media/picked/1");
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
				.registerInputStream(picked, new ByteArrayInputStream(new byte[] { 1, 2, 3 }));
		final Activity a = Robolectric.buildActivity(Qusetions_Main_Activity.class).setup().get();
		((EditText) a.findViewById(R.id.input)).setText("晚上睡不好会诱发发作吗？");
		((EditText) a.findViewById(R.id.shuren_1)).setText("30");
		a.findViewById(R.id.rb_woman).performClick();
		GridView grid = (GridView) a.findViewById(R.id.noScrollgridview);
		grid.performItemClick(null, 0, 0);
		shadowOf(a).receiveResult(next(a), Activity.RESULT_OK, new Intent().setData(picked));
		a.findViewById(R.id.submit).performClick();
		until(() -> a.isFinishing());
		assertEquals(Qusetions_List_Activity.class.getName(), next(a).getComponent().getClassName());
		JSONArray q = server.data().getJSONArray("questions");
		String last = q.getJSONObject(q.length() - 1).toString();
		assertTrue(last, last.contains("晚上睡不好") && last.contains("\"30\"") && last.contains("女"));
		assertEquals(1, q.getJSONObject(q.length() - 1).getJSONArray("img").length());
	}

	@Test
	public void postGoesToTheCircleAndTellsTheCircleScreen() throws Exception {
		Bimp.tempSelectBitmap.clear();
		final Activity a = Robolectric.buildActivity(PublishTopicActivity.class,
				new Intent().putExtra("circle_id", "1")).setup().get();
		((EditText) a.findViewById(R.id.et_publish_title)).setText("我的第一帖");
		((EditText) a.findViewById(R.id.et_publish_content)).setText("大家好");
		a.findViewById(R.id.rl_publish).performClick();
		until(() -> a.isFinishing());
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("wangfeidashabi", sent.get(sent.size() - 1).getAction());
		assertTrue(server.data().getJSONArray("cards").toString().contains("我的第一帖"));
	}

	@Test
	public void picturePagerOpensAtTheTappedPicture() {
		Activity a = Robolectric.buildActivity(ViewPagerActivity2.class, new Intent()
				.putExtra("img_list", new ArrayList<String>(Arrays.asList("http://127.0.0.1/a.png", "http://127.0.0.1/b.png")))
				.putExtra("position", 1)).setup().get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.viewPager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
	}
}

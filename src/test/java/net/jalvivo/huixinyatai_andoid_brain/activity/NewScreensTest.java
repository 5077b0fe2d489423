package net.jalvivo.huixinyatai_andoid_brain.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import net.jalvivo.huixinyatai_andoid_brain.R;
import net.jalvivo.huixinyatai_andoid_brain.db.UserDao;
import net.jalvivo.huixinyatai_andoid_brain.server.BrainServer;
import net.jalvivo.huixinyatai_andoid_brain.util.Bimp;
import net.jalvivo.huixinyatai_andoid_brain.utils.Url_url;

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

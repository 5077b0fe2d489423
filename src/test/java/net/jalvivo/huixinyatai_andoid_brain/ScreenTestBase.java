/*
 * Starts a BrainServer before each Robolectric test and points Url_url's init addresses at it,
 * then offers the helpers the screen tests share. These load the init data, store a signed-in
 * user, and wait on the main looper for a condition, for a text on screen, or for the server's
 * requests to stop.
 */
package net.jalvivo.huixinyatai_andoid_brain;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;

import net.jalvivo.huixinyatai_andoid_brain.activity.Encyclopedias_Activity;
import net.jalvivo.huixinyatai_andoid_brain.db.UserDao;
import net.jalvivo.huixinyatai_andoid_brain.server.BrainServer;
import net.jalvivo.huixinyatai_andoid_brain.utils.JsonUtils;
import net.jalvivo.huixinyatai_andoid_brain.utils.Url_url;
import net.jalvivo.huixinyatai_andoid_brain.utils.fragment_JsonUtiljiazai;
import net.jalvivo.huixinyatai_andoid_brain.utils.urls_s;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Screen tests: the backend stand-in runs for each test, and Url_url's init addresses point at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {

	protected BrainServer server;

	@Before
	public void startServer() {
		server = BrainServer.start();
		// url_base stays empty until init() reads it from the server's answer.
		Url_url.initialize = Url_url.initializes = server.initUrl();
		Url_url.url_base = "";
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The init MainActivity makes, read by the app's own parsers into the same fields. */
	protected void init() throws Exception {
		// Must run after startServer, since the address is the running server's.
		String result = get(Url_url.initialize + "?version=1.0&from=android&if_count=0");
		Url_url.url_base = JsonUtils.base_url(result).get(0).get("base_url");
		urls_s.cities = fragment_JsonUtiljiazai.city(result);
		urls_s.diseases = fragment_JsonUtiljiazai.diseases(result);
		Encyclopedias_Activity.list_data_1 = JsonUtils.Encyclopedias_Activity(result);
	}

	/** The seeded user (phone 13800000000) as the login screen stores it. */
	protected void logIn() {
		UserDao dao = new UserDao(RuntimeEnvironment.getApplication());
		// Clears the table first, so exactly one user row exists afterwards.
		dao.deleteAll();
		dao.insert("1", "小王", "0");
	}

	/** Runs the main looper until the condition holds; fails after 10 s. */
	protected static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
		// A wall-clock limit: each pass runs the main looper's queued work, then sleeps 20 ms so
		// background threads can move on.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (Boolean.TRUE.equals(condition.call())) return;
			Thread.sleep(20);
		}
		fail("timed out waiting for " + what);
	}

	/**
	 * Takes the steps while the stand-in holds its answers (it answers one request at a time), so that
	 * every answer comes after them; then runs the main looper until no request came for 0.3 s.
	 */
	protected void beforeAnswers(Runnable steps) throws Exception {
		synchronized (server) {
			steps.run();
		}
		// seen starts at -1, so at least one 0.3 s window runs; another follows whenever the
		// request count grew during the last.
		for (int seen = -1; seen != server.requests().size();) {
			seen = server.requests().size();
			for (int i = 0; i < 15; i++) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
	}

	/** Waits until the screen shows a text containing the given one. */
	protected static void waitForText(final Activity activity, final String text) throws Exception {
		waitUntil("\"" + text + "\"", new Callable<Boolean>() {
			public Boolean call() {
				return findText(activity.getWindow().getDecorView(), text) != null;
			}
		});
	}

	/** The first shown TextView whose text contains the given one, or null. */
	protected static TextView findText(View v, String text) {
		// Only the view's own visibility is checked here, so a hidden view hides its whole
		// subtree.
		if (v.getVisibility() != View.VISIBLE) return null;
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return (TextView) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView t = findText(((ViewGroup) v).getChildAt(i), text);
				if (t != null) return t;
			}
		}
		return null;
	}

	/** The next activity the given one started. */
	protected static Intent started(Activity activity) {
		// Takes the intent off the queue, so a second call gives the one after it, or null.
		return shadowOf(activity).getNextStartedActivity();
	}

	protected static String get(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		// Stops when read reports the end of the stream.
		for (int n; (n = in.read(b)) > 0;) out.write(b, 0, n);
		in.close();
		return out.toString("UTF-8");
	}
}

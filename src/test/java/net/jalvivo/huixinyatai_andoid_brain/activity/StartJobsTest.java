/*
 * Covers the app's start through Robolectric: the welcome pager, MainActivity's init request and
 * Home tab, the footer tabs, Home's entries, the update dialog and init retries. MainActivity is
 * started and then waited on through homeShown, which polls for the banner pager and for names
 * looked up in server.data(). Tests change that JSON before the start to shape what Home receives.
 * They also reassign the static Url_url addresses to make the init fail. Request counts come from
 * requests(), which matches server.requests() by prefix.
 */
package net.jalvivo.huixinyatai_andoid_brain.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import net.jalvivo.huixinyatai_andoid_brain.R;
import net.jalvivo.huixinyatai_andoid_brain.ScreenTestBase;
import net.jalvivo.huixinyatai_andoid_brain.fragment.FindFragment;
import net.jalvivo.huixinyatai_andoid_brain.fragment.HomeFragment;
import net.jalvivo.huixinyatai_andoid_brain.fragment.Jane_version_Fragment;
import net.jalvivo.huixinyatai_andoid_brain.utils.Url_url;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 6: from the welcome pager to the Home tab, the tabs, Home's entries, the update prompt and the init retry. */
public class StartJobsTest extends ScreenTestBase {

	/**
	 * On a three-page welcome pager, the start button is only enabled on the last page (index 2).
	 */
	@Test
	public void welcomeStartsOnlyOnTheLastPageSkipGoesAtOnceAndHomeShowsTheData() throws Exception {
		ViewPagerLog welcome = Robolectric.buildActivity(ViewPagerLog.class).setup().get();
		View start = welcome.findViewById(R.id.kaishitiyan);
		ViewPager pager = (ViewPager) welcome.findViewById(R.id.guidePagerId);
		assertFalse(start.isEnabled());
		// The false argument skips the smooth scroll, so the page change and the button's state
		// apply at once.
		pager.setCurrentItem(1, false);
		assertFalse(start.isEnabled());
		pager.setCurrentItem(2, false);
		assertTrue(start.isEnabled());
		start.performClick();
		assertEquals(MainActivity.class.getName(), started(welcome).getComponent().getClassName());
		// Starting MainActivity also finishes the welcome screen, so back cannot return to it.
		assertTrue(welcome.isFinishing());

		ViewPagerLog again = Robolectric.buildActivity(ViewPagerLog.class).setup().get();
		// The skip button finishes the welcome screen from the first page as well.
		again.findViewById(R.id.tiaoguo).performClick();
		assertTrue(again.isFinishing());
		MainActivity main = home(started(again));
		// The first init sends if_count=1.
		assertTrue(server.requests().contains("init.php?version=1.0&from=android&if_count=1"));
		// The banner pager holds two pages more than there are banners; three banners give five
		// pages.
		assertEquals(server.data().getJSONObject("home").getJSONArray("banners").length() + 2,
				banners(main).getAdapter().getCount());

		Url_url.url_base = "";
		home(null);
		// A second start of MainActivity in the same test sends if_count=0.
		assertTrue(server.requests().contains("init.php?version=1.0&from=android&if_count=0"));
	}

	@Test
	public void olderAppVersionShowsTheUpdateDialogWhoseConfirmOpensUpdateUrl() throws Exception {
		// The app sends version 1.0 in its init request. A server version of 1.1 makes the update
		// dialog show.
		server.data().getJSONObject("app").put("version", "1.1");
		MainActivity main = home(null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertNotNull(findText(dialog.getWindow().getDecorView(), "检测到新版本需要马上更新"));
		// Confirming opens update.php under url_base through ACTION_VIEW and dismisses the dialog.
		dialog.findViewById(R.id.onlinesure).performClick();
		Intent view = started(main);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Url_url.url_base + "update.php", view.getDataString());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void tabsSwitchBackReturnsHomeAndTwiceOnHomeFinishes() throws Exception {
		MainActivity main = home(null);
		View footer = main.findViewById(R.id.footer);
		footer.findViewById(R.id.find).performClick();
		// The tab switch is carried out later, so the test polls the fragment in qiehuan.
		waitUntil("Find", () -> tab(main) instanceof FindFragment);
		footer.findViewById(R.id.message).performClick();
		waitUntil("Message", () -> tab(main) instanceof Jane_version_Fragment);
		assertNotNull(tab(main).getView().findViewById(R.id.webzai));
		// The Message tab hides the action bar; returning to Home shows it again.
		assertFalse(main.getActionBar().isShowing());
		footer.findViewById(R.id.my).performClick();
		// The "my" button starts Login_Activity rather than switching the tab.
		assertEquals(Login_Activity.class.getName(), started(main).getComponent().getClassName());

		// Back on any other tab returns to Home, and does not count toward leaving.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitUntil("Home", () -> tab(main) instanceof HomeFragment);
		assertTrue(main.getActionBar().isShowing());
		// The first back on Home only toasts; the second press finishes the activity.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再次点击返回键退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void homeEntriesOpenTheirScreens() throws Exception {
		JSONObject second = server.data().getJSONObject("home").getJSONArray("banners").getJSONObject(1);
		// The second banner is made a webview banner before the start, so a later tap can check
		// its link.
		second.put("open_type", "webview");
		MainActivity main = home(null);
		View home = tab(main).getView();
		JSONObject seed = server.data().getJSONObject("home");

		// Position 1 of the doctor list carries the id at index 1 of home.doctors.
		shadowOf((AbsListView) home.findViewById(R.id.xindeyinian)).performItemClick(1);
		Intent doctor = opens(main, DoctorInfo_Activity.class);
		assertEquals(seed.getJSONArray("doctors").getString(1), doctor.getStringExtra("_id"));
		// A doctor screen is built here, so the search-box check further down is made after
		// returning from a doctor.
		Robolectric.buildActivity(DoctorInfo_Activity.class, doctor).setup();
		shadowOf((AbsListView) home.findViewById(R.id.grid_diseases)).performItemClick(2);
		Intent disease = opens(main, Self_testing_Activity.class);
		assertEquals(seed.getJSONArray("diseases").getString(2), disease.getStringExtra("disease_tag"));

		// Each pair is a tile id and the screen its click must start. Two tiles lead to the
		// self-test screen, and two to the doctor list.
		Object[][] tiles = { { R.id.home, Encyclopedias_Activity.class }, { R.id.baike, Self_testing_Activity.class },
				{ R.id.jiuyi, News_Hospital_Activity.class }, { R.id.quanzi, Healthy_Circle_Activity.class },
				{ R.id.health_vidio, RecoveredActivity.class }, { R.id.moreone, Self_testing_Activity.class },
				{ R.id.moretwo, Doctor_Activity.class }, { R.id.Doctop_List, Doctor_Activity.class } };
		for (Object[] tile : tiles) {
			home.findViewById((Integer) tile[0]).performClick();
			opens(main, (Class<?>) tile[1]);
		}
		// These two entries both start the placeholder screen, whose page shows the coming-soon
		// text.
		for (int soon : new int[] { R.id.kangfu, R.id.point_mall }) {
			home.findViewById(soon).performClick();
			Activity page = Robolectric.buildActivity(Please_look_forward_toActivity.class,
					opens(main, Please_look_forward_toActivity.class)).setup().get();
			assertNotNull(findText(page.getWindow().getDecorView(), "敬请期待"));
		}
		main.findViewById(R.id.searchkuang).performClick();
		// back from a doctor, the search box opens the search page, not an empty result
		Activity search = Robolectric.buildActivity(Search_Activity.class, opens(main, Search_Activity.class)).setup().get();
		waitForText(search, "偏头痛");
		// The second search entry starts the same search screen.
		main.findViewById(R.id.wojiucaole).performClick();
		opens(main, Search_Activity.class);

		JSONObject first = seed.getJSONArray("banners").getJSONObject(0);
		assertEquals("webview", first.getString("open_type"));
		// At the first page, child 0 is the first banner, which opens its link through
		// WebView_Activity.
		banners(main).getChildAt(0).performClick();
		Intent web = opens(main, WebView_Activity.class);
		// The url extra is url_base followed by the banner's "link".
		assertEquals(Url_url.url_base + first.getString("link"), web.getStringExtra("url"));
		Activity page = Robolectric.buildActivity(WebView_Activity.class, web).setup().get();
		assertEquals(web.getStringExtra("url"),
				shadowOf((WebView) page.findViewById(R.id.mian_webview)).getLastLoadedUrl());
		// After moving to page 2, the tap opens the second banner's link: page 2 shows banner
		// index 1, one ahead of the banner index.
		banners(main).setCurrentItem(2, false);
		banners(main).getChildAt(0).performClick();
		assertEquals(Url_url.url_base + second.getString("link"),
				opens(main, WebView_Activity.class).getStringExtra("url"));
	}

	@Test
	public void homeWithoutBannersShowsTheRest() throws Exception {
		// With an empty banner array, the rest of Home must still fill.
		server.data().getJSONObject("home").put("banners", new JSONArray());
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class);
		beforeAnswers(c::setup);
		assertNotNull(findText(c.get().getWindow().getDecorView(), "王建国"));
		// Home still makes its three index.php requests.
		assertEquals(3, server.requests().stream().filter(r -> r.startsWith("index.php")).count());
	}

	@Test
	public void failedInitSaysSoAndRetriesOnTheSecondAddress() throws Exception {
		// Port 0 picks a free port; closing it right after leaves an address nothing listens on,
		// so the first init fails at once.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		Url_url.initialize = "http://127.0.0.1:" + closed.getLocalPort() + "/brain/app/init.php";
		closed.close();
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A failed init toasts and leaves a dialog showing.
		waitUntil("the failure toast", () -> "加载失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// No init.php request reached the test server yet.
		assertEquals(0, inits());

		// After 10 s of looper time one retry goes out; it reaches the test server, and Home is
		// shown.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		homeShown(main);
		assertEquals(1, inits());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Another 10 s, a real pause for background threads and an idle would let any further
		// retry through; the count must stay at 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("no retry after the answer", 1, inits());
	}

	@Test
	public void initFailingOnBothAddressesRetriesOnceEach10sUntilTheScreenGoes() throws Exception {
		// Both init addresses point at gone.php on the test server, so every try is counted there
		// while each one fails.
		Url_url.initialize = Url_url.initializes = server.initUrl().replace("init.php", "gone.php");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// Each round of 10 s brings exactly one more try and one more failure toast; after six
		// rounds there are six of each.
		for (int n = 1; n <= 6; n++) {
			if (n > 1) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
			final int tries = n;
			waitUntil("failure " + n, () -> ShadowToast.shownToastCount() == tries);
			assertEquals(n, requests("gone.php"));
		}
		// Once the screen is destroyed, 30 s more of looper time must bring no new try.
		main.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		Thread.sleep(200);
		assertEquals(6, requests("gone.php"));
	}

	@Test
	public void initAnsweredAfterTheAppWasLeftStillShowsHome() throws Exception {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class);
		// The app is left before the init answer arrives.
		beforeAnswers(() -> main.setup().pause().saveInstanceState(new Bundle()).stop());
		// Home's fragment is still put in place while the screen is stopped.
		assertNotNull(main.get().getFragmentManager().findFragmentById(R.id.qiehuan));
		// Coming back to the screen, Home's data shows.
		main.restart().resume();
		homeShown(main.get());
	}

	/** Starts MainActivity with the given intent (or none) and waits for the Home tab's data. */
	private MainActivity home(Intent intent) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		homeShown(main);
		return main;
	}

	/** Waits until Home shows the banners and the names of the stand-in's home doctors and diseases. */
	private void homeShown(final MainActivity main) throws Exception {
		waitUntil("Home's banners", () -> banners(main) != null && banners(main).getAdapter() != null);
		JSONObject seed = server.data().getJSONObject("home");
		// Home lists doctor and disease ids; each is looked up in the top-level lists to get the
		// name that must show.
		for (String id : strings(seed.getJSONArray("doctors"))) {
			waitForText(main, row("doctors", "_id", id).getString("name"));
		}
		for (String id : strings(seed.getJSONArray("diseases"))) {
			waitForText(main, row("diseases", "disease_id", id).getString("disease_name"));
		}
	}

	/**
	 * Searches the list linearly by key. A missing id fails the test with the list's name and the
	 * id.
	 */
	private JSONObject row(String list, String key, String id) throws Exception {
		JSONArray rows = server.data().getJSONArray(list);
		for (int i = 0; i < rows.length(); i++) {
			if (rows.getJSONObject(i).getString(key).equals(id)) return rows.getJSONObject(i);
		}
		throw new AssertionError(list + " has no " + id);
	}

	private static List<String> strings(JSONArray a) throws Exception {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < a.length(); i++) out.add(a.getString(i));
		return out;
	}

	/**
	 * Counts the init requests, whichever query they carried.
	 */
	private int inits() {
		return requests("init.php");
	}

	/**
	 * Counts requests by prefix; "init.php" matches
	 * "init.php?version=1.0&from=android&if_count=1". The list's own lock is held while iterating
	 * it.
	 */
	private int requests(String name) {
		int n = 0;
		synchronized (server.requests()) {
			for (String r : server.requests()) if (r.startsWith(name)) n++;
		}
		return n;
	}

	/**
	 * The fragment currently in qiehuan is the shown tab.
	 */
	private static Fragment tab(Activity main) {
		return main.getFragmentManager().findFragmentById(R.id.qiehuan);
	}

	/** The banner carousel's pager, once the CycleViewPager shows. */
	private static ViewPager banners(Activity main) {
		// Returns null until the banner fragment and its view exist, so waitUntil can poll it
		// without throwing.
		Fragment cycle = main.getFragmentManager().findFragmentById(R.id.banners);
		return cycle == null || cycle.getView() == null ? null
				: (ViewPager) ((ViewGroup) cycle.getView()).getChildAt(0);
	}

	/**
	 * Fails with the expected screen's name when nothing was started, and returns the Intent for
	 * further checks.
	 */
	private static Intent opens(Activity main, Class<?> screen) {
		Intent i = started(main);
		assertNotNull("nothing started for " + screen.getSimpleName(), i);
		assertEquals(screen.getName(), i.getComponent().getClassName());
		return i;
	}
}

/*
 * Robolectric tests that drive the health-circle screens against the stub server: the circles
 * home, one circle's post list, a single post with its replies, and the publish screen. Each test
 * calls init(), sometimes logIn(), then builds a screen and waits for its asynchronous loads with
 * waitUntil. Navigation is followed by reading the Intent that started() returns and, where the
 * next screen matters, building that screen from it with open(). Assertions check the views and
 * also the stub server's state through server.data() and server.requests(). Several tests first
 * edit user "1"'s followed-circles array so a screen loads a chosen state.
 */
package net.jalvivo.huixinyatai_andoid_brain.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import net.jalvivo.huixinyatai_andoid_brain.R;
import net.jalvivo.huixinyatai_andoid_brain.ScreenTestBase;
import net.jalvivo.huixinyatai_andoid_brain.db.UserDao;
import net.jalvivo.huixinyatai_andoid_brain.util.Bimp;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The health circles from the Home tab's circle tile: home, a circle, a post, a reply, a new post. */
public class CircleJobsTest extends ScreenTestBase {

	/**
	 * The fixed 6 is the size of the all-circles list the server returns, so a change to that data
	 * must change this wait.
	 */
	private Activity home() throws Exception {
		final Activity a = Robolectric.buildActivity(Healthy_Circle_Activity.class).setup().get();
		waitUntil("all circles", () -> count(a, R.id.lv_AllCard) == 6);
		return a;
	}

	/**
	 * On a ListView with header or footer views, getAdapter() returns the wrapping adapter, so
	 * this count includes those extra rows.
	 */
	private static int count(Activity a, int id) {
		return ((AdapterView<?>) a.findViewById(id)).getAdapter().getCount();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Searches the whole window, so it finds views outside the content layout as well.
	 */
	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/**
	 * The raw Class cast is needed because classOf only gives Class<?>. The screen receives the
	 * same Intent, and so the same extras, that the app sent.
	 */
	private static Activity open(Intent i) {
		return (Activity) Robolectric.buildActivity((Class) classOf(i), i).setup().get();
	}

	/**
	 * Precondition: the Intent must name an explicit component.
	 */
	private static Class<?> classOf(Intent i) {
		try {
			return Class.forName(i.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * getChildAt takes an index among the visible children, so position matches the adapter
	 * position only while the list is scrolled to its top.
	 */
	private static void tapRow(Activity a, int id, int position) {
		ListView list = (ListView) a.findViewById(id);
		list.performItemClick(list.getChildAt(position), position, position);
	}

	/**
	 * Returns null when no user has that id. Tests call put or remove on the returned array to
	 * change which circles the user follows.
	 */
	private JSONArray circlesOf(String userId) throws Exception {
		JSONArray users = server.data().getJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			if (users.getJSONObject(i).getString("user_id").equals(userId)) return users.getJSONObject(i).getJSONArray("circles");
		}
		return null;
	}

	/** Scrolls to the foot of the list and taps it. */
	private static void loadMore(ListView list) {
		// Selecting the last row makes the footer a laid-out child, and the 100 ms idle lets that
		// layout run before the footer is looked up.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		((View) list.findViewById(R.id.xlistview_footer_content).getParent()).performClick();
		// Runs the main looper for two more seconds so the load started by the tap can deliver its
		// rows.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** A finger drags the view up by the given distance and lets go. */
	private static void dragUp(View v, int by) {
		// Every event uses the same down time and event time, t.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, by + 10, 0));
		// The step is by / 4, so by must be at least 4. With by = 600 the moves run at y = 600,
		// 450, 300, 150 and 0, plus the 10 offset.
		for (int y = by; y >= 0; y -= by / 4) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y + 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	@Test
	public void circlesHomeShowsBannersCirclesAndPostsAndOpensEach() throws Exception {
		init();
		logIn();
		// User "1" starts out following only "1", so adding "5" gives the two entries in
		// my-circles that are checked below.
		circlesOf("1").put("5");
		Activity a = home();
		assertEquals("癫痫病友圈", text(a, R.id.textView1));
		assertEquals("帕金森康复圈", text(a, R.id.textView4));
		assertEquals("发帖数：8", text(a, R.id.textView1_1));
		assertEquals(2, count(a, R.id.gv_myCornor));
		assertEquals(5, count(a, R.id.lv_CardChoiceness));
		// The second banner dot is visible, which requires at least two banners.
		assertEquals(View.VISIBLE, a.findViewById(R.id.v_dot2).getVisibility());
		// the first banner opens its post (pages lie side by side, page n at n widths)
		ViewPager pager = (ViewPager) a.findViewById(R.id.vp_banner);
		// Jumping without animation and then idling lays page 0 out at offset 0. The pager's child
		// order need not follow page order, so the child is found by its left edge.
		pager.setCurrentItem(0, false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == 0) pager.getChildAt(i).performClick();
		}
		assertEquals("1", started(a).getStringExtra("card_id"));
		// one of my circles, a recommended circle, a recommended post, one of all circles
		((AdapterView<?>) a.findViewById(R.id.gv_myCornor)).performItemClick(null, 1, 1);
		Intent i = started(a);
		assertEquals("5", i.getStringExtra("circle_id"));
		assertEquals("失眠交流圈", i.getStringExtra("name"));
		a.findViewById(R.id.CornerTwo).performClick();
		assertEquals("2", started(a).getStringExtra("circle_id"));
		tapRow(a, R.id.lv_CardChoiceness, 0);
		i = started(a);
		assertEquals(CardInfoActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("12", i.getStringExtra("card_id"));
		// Position 5 is the sixth circle. This tap relies on all six rows being laid out from the
		// top.
		tapRow(a, R.id.lv_AllCard, 5);
		i = started(a);
		assertEquals(CardActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("6", i.getStringExtra("circle_id"));
	}

	@Test
	public void bannerTurnsByItselfAndStopsWithTheScreen() throws Exception {
		init();
		ActivityController<Healthy_Circle_Activity> home = Robolectric.buildActivity(Healthy_Circle_Activity.class).setup();
		final ViewPager pager = (ViewPager) home.get().findViewById(R.id.vp_banner);
		// Waits for the banner to advance to page 1 on its own.
		waitUntil("the next banner", () -> pager.getCurrentItem() == 1);
		home.pause().stop().destroy();
		// The real sleep gives any background timer time to fire, and idle() then runs whatever it
		// posted. The page staying at 1 shows that turning stopped once the screen was destroyed.
		Thread.sleep(2500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void followACircleOnTheHomeAndUnfollowItInEditMode() throws Exception {
		init();
		logIn();
		final Activity a = home();
		final ListView all = (ListView) a.findViewById(R.id.lv_AllCard);
		// Row 2 is the third circle, so following it adds "3" on the server.
		all.getChildAt(2).findViewById(R.id.rl_circle_add).performClick();
		waitUntil("two of my circles", () -> count(a, R.id.gv_myCornor) == 2);
		assertEquals("[\"1\",\"3\"]", circlesOf("1").toString());
		assertEquals(View.VISIBLE, all.getChildAt(2).findViewById(R.id.rl_isCare).getVisibility());
		// In edit mode the label reads 完成.
		a.findViewById(R.id.rl_corner_editor).performClick();
		assertEquals("完成", text(a, R.id.tv_editMyCorner));
		((AdapterView<?>) a.findViewById(R.id.gv_myCornor)).performItemClick(null, 1, 1);
		// In edit mode, tapping circle "3" unfollows it instead of opening it, which is why
		// started() is null afterwards.
		waitUntil("one of my circles", () -> count(a, R.id.gv_myCornor) == 1);
		assertEquals("[\"1\"]", circlesOf("1").toString());
		assertNull(started(a));
	}

	@Test
	public void aCircleShowsHeaderPinnedPostsAndPagesAndIsFollowedAfterLogin() throws Exception {
		init();
		// Clears the stored users so the screen sees no login.
		new UserDao(RuntimeEnvironment.getApplication()).deleteAll();
		// Removes "1" from user "1"'s circles, so circle 1 opens unfollowed and shows its follow
		// button.
		circlesOf("1").remove(0);
		final Activity a = home();
		a.findViewById(R.id.CornerOne).performClick();
		final Activity c = open(started(a));
		final ListView list = (ListView) c.findViewById(R.id.card_Xlist);
		waitUntil("page 0", () -> ((ListView) c.findViewById(R.id.lv_headcontainer)).getCount() == 1
				&& list.getAdapter().getCount() == 5 + 2 + 1);
		assertEquals("癫痫病友圈", text(c, R.id.texrs));
		assertEquals("发帖数：8", text(c, R.id.tv_topiccount));
		assertEquals("我和癫痫相处的十年", ((Map<?, ?>) ((ListView) c.findViewById(R.id.lv_headcontainer)).getItemAtPosition(0)).get("title"));
		assertEquals("周末病友线下活动", ((Map<?, ?>) list.getItemAtPosition(2)).get("title"));
		// the foot of the list loads the next page
		loadMore(list);
		// Page 1 adds two posts, 7 + 2 + 1 in all. The last post, the seventh, is at position 8.
		waitUntil("page 1", () -> list.getAdapter().getCount() == 7 + 2 + 1);
		assertEquals("新确诊，有点慌", ((Map<?, ?>) list.getItemAtPosition(8)).get("title"));
		// the pinned row stays once and still opens its post
		ListView pinned = (ListView) c.findViewById(R.id.lv_headcontainer);
		// Reloading the list must not add a second copy of the pinned row.
		assertEquals(1, pinned.getCount());
		pinned.performItemClick(null, 0, 0);
		assertEquals("1", started(c).getStringExtra("card_id"));
		// follow: first the login screen, then, logged in, the follow
		c.findViewById(R.id.rl_addCricle).performClick();
		// While logged out, the follow button opens the login screen instead of following.
		assertEquals(Login_Activity.class.getName(), started(c).getComponent().getClassName());
		logIn();
		c.findViewById(R.id.rl_addCricle).performClick();
		waitUntil("followed", () -> c.findViewById(R.id.rl_isCare).getVisibility() == View.VISIBLE);
		// The server lists "1" again, after it was removed above.
		assertEquals("[\"1\"]", circlesOf("1").toString());
		assertEquals(View.GONE, c.findViewById(R.id.rl_addCricle).getVisibility());
		// the circles home behind hears "quanziguanzhu" and shows it among my circles
		waitUntil("my circle on the home", () -> count(a, R.id.gv_myCornor) == 1);
	}

	@Test
	public void aPostShowsTextPicturesAndRepliesAndTakesAReplyAfterLogin() throws Exception {
		init();
		final Activity a = Robolectric.buildActivity(CardInfoActivity.class,
				new Intent().putExtra("card_id", "1")).setup().get();
		final ViewGroup box = (ViewGroup) a.findViewById(R.id.ll_card_container);
		// Child 0 is the post and children 1 to 3 are its replies.
		waitUntil("post and replies", () -> box.getChildCount() == 4);
		assertEquals("我和癫痫相处的十年", text(box.getChildAt(0), R.id.tv_master_title));
		// Searching the whole container finds the first tv_master_content, which is the post's
		// own.
		assertTrue(text(box, R.id.tv_master_content).startsWith("十年前第一次发作"));
		assertEquals("看到你的经历很受鼓舞！", text(box.getChildAt(1), R.id.tv_reply_content));
		assertEquals("具体用药要听医生的，每个人不一样。", text(box.getChildAt(3), R.id.tv_reply_content));
		// a tap on the second picture opens the pager there
		AdapterView<?> pictures = (AdapterView<?>) a.findViewById(R.id.gv_image);
		assertEquals(2, pictures.getCount());
		// The tapped index (1) becomes the pager's start page, and the whole picture list goes
		// along in img_list.
		pictures.performItemClick(null, 1, 1);
		Activity p = open(started(a));
		assertEquals(1, ((ViewPager) p.findViewById(R.id.viewPager)).getCurrentItem());
		assertEquals(2, ((List<?>) p.getIntent().getSerializableExtra("img_list")).size());
		// reply: first the login screen, then, logged in, the reply at the end
		((EditText) a.findViewById(R.id.et_card_reply)).setText("谢谢分享，很有帮助");
		// The reply text is typed before login, and it is still in the field for the second tap
		// after logIn().
		a.findViewById(R.id.rl_card_reply).performClick();
		assertEquals(Login_Activity.class.getName(), started(a).getComponent().getClassName());
		logIn();
		a.findViewById(R.id.rl_card_reply).performClick();
		waitUntil("my reply", () -> box.getChildCount() == 5);
		assertEquals("谢谢分享，很有帮助", text(box.getChildAt(4), R.id.tv_reply_content));
		// Once the reply is sent, the input field is emptied.
		assertEquals("", text(a, R.id.et_card_reply));
		assertTrue(server.data().getJSONArray("replies").toString().contains("\"user_id\":\"1\",\"content\":\"谢谢分享"));
	}

	@Test
	public void publishAPostWithAPictureAndTheCircleShowsItFirst() throws Exception {
		init();
		logIn();
		Activity a = home();
		a.findViewById(R.id.CornerOne).performClick();
		final Activity c = open(started(a));
		final ListView list = (ListView) c.findViewById(R.id.card_Xlist);
		// Logged in with circle 1 followed: 5 posts + 2 + 1 rows, and the post button opens the
		// publish screen.
		waitUntil("page 0", () -> list.getAdapter().getCount() == 8);
		c.findViewById(R.id.alarm_clock).performClick();
		Intent i = started(c);
		assertEquals("1", i.getStringExtra("circle_id"));
		// tempSelectBitmap is static, so pictures picked in earlier tests would otherwise be
		// counted here.
		Bimp.tempSelectBitmap.clear();
		final Activity p = open(i);
		((EditText) p.findViewById(R.id.et_publish_title)).setText("今天复诊");
		((EditText) p.findViewById(R.id.et_publish_content)).setText("医生说可以减药了");
		((AdapterView<?>) p.findViewById(R.id.noScrollgridview)).performItemClick(null, 0, 0);
		Intent pick = started(p);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		Uri picked = Uri.parse("content://media/external/images/1");
		// Registers an input stream for the picked Uri, so the screen can read the image through
		// the content resolver.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picked,
				new FileInputStream(new File("stubs/server/img/red.png")));
		shadowOf(p).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		// The picked picture adds one entry, giving two in the grid.
		assertEquals(2, count(p, R.id.noScrollgridview));
		p.findViewById(R.id.rl_publish).performClick();
		waitUntil("published", () -> p.isFinishing());
		// After publishing, the circle list reloads and the new post comes first, at position 2
		// behind the two header rows.
		waitUntil("the post first", () -> "今天复诊".equals(((Map<?, ?>) list.getItemAtPosition(2)).get("title")));
		assertEquals(1, ((List<?>) ((Map<?, ?>) list.getItemAtPosition(2)).get("img")).size());
		JSONArray cards = server.data().getJSONArray("cards");
		// The server appends new cards, so the last one is the post just sent.
		JSONObject card = cards.getJSONObject(cards.length() - 1);
		assertEquals("1", card.getString("circle_id"));
		assertEquals("医生说可以减药了", card.getString("content"));
	}

	@Test
	public void circleRulesNotFollowedNoMorePostsEmptyPost() throws Exception {
		init();
		logIn();
		// User "1" follows only "1", so circle 2 opens unfollowed. One post gives 1 + 2 + 1 rows.
		final Activity c = open(new Intent(RuntimeEnvironment.getApplication(), CardActivity.class)
				.putExtra("circle_id", "2").putExtra("name", "儿童癫痫家长圈").putExtra("card_num", "发帖数：2")
				.putExtra("img", "").putExtra("list_MyCorner", new java.util.ArrayList<Map<String, String>>()));
		final ListView list = (ListView) c.findViewById(R.id.card_Xlist);
		waitUntil("page 0", () -> list.getAdapter().getCount() == 1 + 2 + 1);
		// posting needs the circle followed
		c.findViewById(R.id.alarm_clock).performClick();
		// Posting in an unfollowed circle starts nothing and shows a toast instead.
		assertNull(started(c));
		assertEquals("您还没有关注该圈子，请先关注", ShadowToast.getTextOfLatestToast());
		// past the last page the server says so
		loadMore(list);
		waitUntil("no more", () -> "没有更多帖子了".equals(ShadowToast.getTextOfLatestToast()));
		// The reply that says there are no more pages leaves the row count unchanged.
		assertEquals(4, list.getAdapter().getCount());
		// a post needs a title and a text
		Activity p = open(new Intent().setClass(c, PublishTopicActivity.class).putExtra("circle_id", "1"));
		((EditText) p.findViewById(R.id.et_publish_title)).setText("只有标题");
		p.findViewById(R.id.rl_publish).performClick();
		assertEquals("请输入标题和内容", ShadowToast.getTextOfLatestToast());
		// Validation stops the post before any publish request reaches the server.
		assertTrue(!server.requests().toString().contains("act=publish"));
	}

	@Test
	public void postRulesAMissingPostNoMoreRepliesEmptyReply() throws Exception {
		init();
		logIn();
		// a post that is gone ("10") shows nothing and says nothing
		Activity gone = Robolectric.buildActivity(CardInfoActivity.class,
				new Intent().putExtra("card_id", "99")).setup().get();
		final Activity a = Robolectric.buildActivity(CardInfoActivity.class,
				new Intent().putExtra("card_id", "2")).setup().get();
		final ViewGroup box = (ViewGroup) a.findViewById(R.id.ll_card_container);
		// The post plus its one reply.
		waitUntil("post and reply", () -> box.getChildCount() == 2);
		// an empty reply is not sent
		a.findViewById(R.id.rl_card_reply).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		// all replies come on page 0: pulling up for more finds none
		dragUp(a.findViewById(R.id.refresh_view), 600);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitUntil("no more replies", () -> "暂无更多评论".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(server.requests().toString().contains("card_id=2&page=1"));
		assertEquals(2, box.getChildCount());
		assertEquals(0, ((ViewGroup) gone.findViewById(R.id.ll_card_container)).getChildCount());
		// Exactly two toasts were shown, the empty-reply one and the no-more one, so the missing
		// post showed none.
		assertEquals(2, ShadowToast.shownToastCount());
	}
}

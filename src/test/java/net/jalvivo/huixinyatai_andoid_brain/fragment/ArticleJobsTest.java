/*
 * Drives the Find tab and the article screens against the test server. openFind starts
 * MainActivity, switches to Find and waits for the middle category's list. article() opens
 * Content_Info_Activity the way search does and keeps its controller in shown. until advances the
 * main looper while polling, because the screens post delayed work. Tests count rows without
 * XListView's header and footer, tap the footer to load the next page, and check
 * server.requests(), server.data() and LikeDao to see what was sent and stored.
 */
package net.jalvivo.huixinyatai_andoid_brain.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.Callable;

import net.jalvivo.huixinyatai_andoid_brain.R;
import net.jalvivo.huixinyatai_andoid_brain.ScreenTestBase;
import net.jalvivo.huixinyatai_andoid_brain.activity.Content_Info_Activity;
import net.jalvivo.huixinyatai_andoid_brain.activity.Content_More_Discuss;
import net.jalvivo.huixinyatai_andoid_brain.activity.Login_Activity;
import net.jalvivo.huixinyatai_andoid_brain.activity.MainActivity;
import net.jalvivo.huixinyatai_andoid_brain.db.LikeDao;
import net.jalvivo.huixinyatai_andoid_brain.db.UserDao;
import net.jalvivo.huixinyatai_andoid_brain.utils.Url_url;
import net.jalvivo.huixinyatai_andoid_brain.utils.Utils;
import net.jalvivo.huixinyatai_andoid_brain.view.XListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The Find tab and its articles against the stand-in: list, article, praise, comments, share. */
public class ArticleJobsTest extends ScreenTestBase {
	/**
	 * Set by openFind and read by the helpers and the tests afterwards.
	 */
	private Activity main;
	private XListView list;
	/**
	 * Static so the static article() can store it. A test uses it to pause, stop or restart the
	 * first article.
	 */
	private static ActivityController<Content_Info_Activity> shown;

	/** Like waitUntil, with the clock running, so that the app's delayed runs (0.5 s, 2 s) come due. */
	private static void until(String what, Callable<Boolean> shown) throws Exception {
		// Polls for at most 10 s of wall time. Each round sleeps 20 ms for background threads and
		// advances the looper 100 ms, so work posted 0.5 s ahead comes due after five rounds.
		long end = System.currentTimeMillis() + 10000;
		while (!Boolean.TRUE.equals(shown.call())) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/** MainActivity after the init, on the Find tab, with the middle category's articles shown. */
	private void openFind() throws Exception {
		init();
		Utils.professional_judgement = 0; // left at 1 by a login opened from an article: MainActivity would open "my"
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.find).performClick();
		// The Find list only exists after the tab's fragment has created its view.
		until("the Find list", () -> main.findViewById(R.id.listView1) != null);
		list = (XListView) main.findViewById(R.id.listView1);
		until("the category's articles", () -> findText(list, "抗癫痫药物要吃多久") != null);
	}

	/** The article as search opens it: the id in FindFragment.product_id and the extra _id. */
	private static Activity article(String id) throws Exception {
		// The screen reads the id from both the static field and the extra, so both must agree.
		FindFragment.product_id = id;
		shown = Robolectric.buildActivity(Content_Info_Activity.class, new Intent().putExtra("_id", id)).setup();
		final Activity a = shown.get();
		// The article counts as loaded once its keyword text is filled.
		until("the article's keywords", () -> ((TextView) a.findViewById(R.id.text)).length() > 0);
		return a;
	}

	private static int rows(ListView l) {
		// A count of 5 with one header and one footer gives 3 article rows.
		return l.getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	/** XListView's footer row, whose tap loads more. */
	private static View footer(ListView l) {
		// The footer is the adapter's last position; getView builds it so its click can be
		// performed without scrolling.
		return l.getAdapter().getView(l.getCount() - 1, null, l);
	}

	private String praiseShown(int row) {
		// Only laid-out rows are children, so the index is shifted by the first visible position.
		// A row that is off screen gives null.
		View v = list.getChildAt(list.getHeaderViewsCount() + row - list.getFirstVisiblePosition());
		if (v == null) return null;
		return ((TextView) v.findViewById(R.id.tv_dianzanshu)).getText().toString();
	}

	@Test
	public void findTabShowsADiseasesCategoriesTheirArticlesAndMore() throws Exception {
		openFind();
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.radioGroup_Diseases);
		assertEquals("癫痫", ((RadioButton) tabs.getChildAt(0)).getText().toString());
		final Gallery gallery = (Gallery) main.findViewById(R.id.gallery);
		// The gallery holds three categories and starts on the middle one, which shows 3 articles.
		assertEquals(3, gallery.getCount());
		assertEquals(1, gallery.getSelectedItemPosition());
		assertEquals(3, rows(list));

		// The first category has 8 articles: a first page of 6, then page 1 adds 2.
		gallery.setSelection(0);
		until("the first category's first page", () -> findText(list, "什么是癫痫") != null && rows(list) == 6);
		footer(list).performClick();
		until("its second page", () -> rows(list) == 8);
		assertTrue(server.requests().contains("product.php?act=sub&pc_id=1&page=1"));
		footer(list).performClick();
		until("the end of the category", () -> "内容更新中".equals(ShadowToast.getTextOfLatestToast()));
		// The short second page means the end was reached. The next tap only toasts and never asks
		// for page 2.
		assertFalse(server.requests().contains("product.php?act=sub&pc_id=1&page=2"));

		// its only category has the index the first disease's had: it is still taken
		tabs.getChildAt(1).performClick();
		until("the second disease's articles", () -> findText(list, "偏头痛的常见诱因") != null);
		assertTrue(findText(gallery, "头痛知识") != null);
		// The second disease's category is fetched from its first page, pc_id=4 page=0.
		until("its category's page", () -> server.requests().contains("product.php?act=sub&pc_id=4&page=0"));

		// a pull asks the category's first page again in place of the rows
		server.data().getJSONArray("products").getJSONObject(13).put("product_title", "偏头痛的诱因有哪些");
		((FindFragment) main.getFragmentManager().findFragmentById(R.id.qiehuan)).onRefresh();
		// The pull replaces the rows rather than adding to them, so the row count stays at 2.
		until("the changed row", () -> findText(list, "偏头痛的诱因有哪些") != null);
		assertEquals(2, rows(list));
	}

	@Test
	public void articleShowsItsTextCommentsAllCommentsAndRelatedArticles() throws Exception {
		init();
		final Activity a = article("1");
		// The WebView's last URL is fetched directly to check the article text it would show.
		String page = shadowOf((WebView) a.findViewById(R.id.web)).getLastLoadedUrl();
		assertTrue(page, get(page).contains("癫痫是一种常见的慢性脑部疾病"));
		assertTrue(findText(a.findViewById(R.id.suipian), "脑电图") != null);

		final ListView comments = (ListView) a.findViewById(R.id.pinlunlistview);
		until("the first comments", () -> rows(comments) == 10 && findText(comments, "感谢科普") != null);
		final GridView related = (GridView) a.findViewById(R.id.readgridview);
		until("the related articles", () -> findText(related, "癫痫发作有哪些类型") != null);
		// Item 0 of the related grid starts another Content_Info_Activity.
		related.performItemClick(related.getChildAt(0), 0, 0);
		// The first article is paused and stopped, as it would be under the new one.
		shown.pause().stop();
		final Activity next = Robolectric.buildActivity(Content_Info_Activity.class, started(a)).setup().get();
		until("that article", () -> findText(next.findViewById(R.id.suipian), "全面性发作") != null);
		// a comment on it: the broadcast reloads each article's own comments
		logIn();
		((EditText) next.findViewById(R.id.zixunpinglun)).setText("写给相关的文章");
		// Sending a comment triggers a broadcast that each open article answers by reloading its
		// own comments.
		next.findViewById(R.id.zixunpinglunanniu).performClick();
		// The first article reloads product 1's list too, as a request for its first page, not
		// this article's.
		until("both reloads", () -> findText(next.findViewById(R.id.suipian), "写给相关的文章") != null
				&& server.requests().toString().contains("act=comment_list&product_id=1&page=0&i="));
		next.finish();
		shown.restart().start().resume();
		// Back on the first article, the comment written on the other one is not in its list.
		assertNull(findText(comments, "写给相关的文章"));

		// back on the first article, its 11 comments (the related one has none)
		a.findViewById(R.id.tv_showalldis).performClick();
		// The show-all link opens Content_More_Discuss for this article.
		Intent all = started(a);
		assertEquals(Content_More_Discuss.class.getName(), all.getComponent().getClassName());
		Activity more = Robolectric.buildActivity(Content_More_Discuss.class, all).setup().get();
		final ListView allList = (ListView) more.findViewById(R.id.xlv_moreDis);
		// Comments come 10 per page; 11 comments give a second page of 1, and a third tap only
		// toasts.
		until("a page of comments", () -> rows(allList) == 10);
		footer(allList).performClick();
		until("the next page", () -> rows(allList) == 11);
		footer(allList).performClick();
		until("the end of the comments", () -> "没有更多评论了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(11, rows(allList));
	}

	@Test
	public void praiseWantsAUserCountsOnceAndItsListRowShowsIt() throws Exception {
		// With no stored user, praising must ask for a login first.
		new UserDao(RuntimeEnvironment.getApplication()).deleteAll();
		openFind();
		// The third article row is product 11, whose id the list stores in
		// FindFragment.product_id.
		shadowOf(list).performItemClick(list.getHeaderViewsCount() + 2);
		Intent open = started(main);
		assertEquals("11", FindFragment.product_id);
		final Activity a = Robolectric.buildActivity(Content_Info_Activity.class, open).setup().get();
		final TextView count = (TextView) a.findViewById(R.id.zantxt);
		until("the praise count", () -> "12".equals(count.getText().toString()));

		// Without a user, the praise button starts Login_Activity and does not count.
		a.findViewById(R.id.good).performClick();
		assertEquals(Login_Activity.class.getName(), started(a).getComponent().getClassName());
		logIn();
		a.findViewById(R.id.good).performClick();
		until("the raised count", () -> "13".equals(count.getText().toString()));
		// A second praise is refused by toast. The server keeps 13, and LikeDao holds a single row
		// for the article.
		a.findViewById(R.id.good).performClick();
		until("the second praise refused", () -> "您已经赞过这篇文章了".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject p = server.data().getJSONArray("products").getJSONObject(10);
		assertEquals("13", p.getString("product_praise"));
		assertEquals(1, new LikeDao(a).select("11").size());

		a.finish();
		// Passing the article's result back to MainActivity lets the list update the praised row.
		shadowOf(main).receiveResult(open, shadowOf(a).getResultCode(), null);
		// Selecting row 1 makes rows 1 and 2 laid out, so praiseShown can read them.
		list.setSelection(list.getHeaderViewsCount() + 1);
		until("the row's raised count", () -> "13".equals(praiseShown(2)));
		// The neighbouring row keeps its own count.
		assertEquals("20", praiseShown(1));
		// another category's row at that place keeps its own count
		list.setSelection(0);
		((Gallery) main.findViewById(R.id.gallery)).setSelection(0);
		// Row 2 of the first category shows its own count, 35, not the 13 left from the other
		// category.
		until("the first category", () -> rows(list) == 6);
		list.setSelection(list.getHeaderViewsCount() + 1);
		until("its row's count", () -> "35".equals(praiseShown(2)));
	}

	/** Answers that come after the article closed are dropped, but a praise it sent is kept. */
	@Test
	public void answersAfterTheArticleClosedAreDroppedButItsPraiseKept() throws Exception {
		init();
		logIn();
		FindFragment.product_id = "9"; // no comments yet
		final Intent open = new Intent().putExtra("_id", "9");
		// The praise is pressed and the screen destroyed before any answer arrives.
		beforeAnswers(() -> {
			ActivityController<Content_Info_Activity> c = Robolectric.buildActivity(Content_Info_Activity.class, open).setup();
			c.get().findViewById(R.id.good).performClick();
			c.pause().stop().destroy();
		});
		// The praise mark is still stored on the device.
		assertEquals(1, new LikeDao(RuntimeEnvironment.getApplication()).select("9").size());
		// opened again, praised here, and closed; then once more with the network down
		beforeAnswers(() -> Robolectric.buildActivity(Content_Info_Activity.class, open).setup().pause().stop().destroy());
		// From here every request fails, so the last opening runs with no answers at all.
		Url_url.url_base += "gone/";
		beforeAnswers(() -> Robolectric.buildActivity(Content_Info_Activity.class, open).setup().pause().stop().destroy());
	}

	/** Load-more on a Find tab whose first load failed has no page to follow. */
	@Test
	public void loadMoreAfterAFailedLoadSaysThereIsNoMore() throws Exception {
		init();
		// All requests fail, so the Find tab's first load returns nothing.
		Url_url.url_base += "gone/";
		Utils.professional_judgement = 0;
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.find).performClick();
		until("the Find list", () -> main.findViewById(R.id.listView1) != null);
		// Load-more after the failed load only toasts, since there is no page to follow.
		footer((ListView) main.findViewById(R.id.listView1)).performClick();
		until("the answer", () -> "内容更新中".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void commentReachesTheStandInAndTheCommentsReload() throws Exception {
		init();
		logIn();
		final Activity a = article("9");
		final View comments = a.findViewById(R.id.suipian);
		// An article without comments shows the empty-list text until one is posted.
		until("no comments yet", () -> findText(comments, "暂无评论") != null);
		((EditText) a.findViewById(R.id.zixunpinglun)).setText("我家孩子也在吃这个药");
		a.findViewById(R.id.zixunpinglunanniu).performClick();
		until("the comment in the list", () -> findText(comments, "我家孩子也在吃这个药") != null);
		assertNull(findText(comments, "暂无评论"));
		// The request carries the article's id and user_id=1, the user stored by logIn.
		assertTrue(server.requests().toString().contains("act=comment&product_id=9&user_id=1"));
	}

	@Test
	public void anEmptyCommentOrOneWithoutAUserIsNotSent() throws Exception {
		init();
		new UserDao(RuntimeEnvironment.getApplication()).deleteAll();
		Activity a = article("1");
		// An empty box is refused by toast before the user is checked.
		a.findViewById(R.id.zixunpinglunanniu).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.zixunpinglun)).setText("写点什么");
		a.findViewById(R.id.zixunpinglunanniu).performClick();
		// With text but no stored user, Login_Activity starts in place of sending.
		assertEquals(Login_Activity.class.getName(), started(a).getComponent().getClassName());
		shadowOf(Looper.getMainLooper()).idle();
		// No comment request reaches the server in either case.
		assertFalse(server.requests().toString().contains("act=comment&"));
	}

	@Test
	public void shareCarriesTheArticlesTitleAndLink() throws Exception {
		init();
		Activity a = article("1");
		// Clearing the log leaves the share message as the first entry under the tag.
		ShadowLog.clear();
		a.findViewById(R.id.rl_info_share).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The logged message is the platform, the title, the summary and the article's content
		// link, separated by " | ".
		assertEquals("share to WEIXIN: 什么是癫痫 | 癫痫俗称“羊角风”，是大脑神经元异常放电引起的慢性疾病。 | "
				+ Url_url.url_base + "product.php?act=content&product_id=1",
				ShadowLog.getLogsForTag("UMSocialService").get(0).msg);
	}
}

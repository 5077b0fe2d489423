/*
 * Drives Search_Activity as opened from Home: hot-word and history chips, searching all kinds at
 * once, choosing one kind in a pop-up and following into Search_list_Activity, and refusing empty
 * input. fresh() runs before each test and resets the static fields the page reads and the KeyDao
 * history table. Helpers type a keyword and send it with the search editor action, pick a category
 * from the latest pop-up window, and build the activity a started Intent points to. The requests
 * the page made are checked through server.requests(), and saved history through
 * KeyDao.selectKeywords().
 */
package net.jalvivo.huixinyatai_andoid_brain.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import java.time.Duration;
import java.util.Map;

import net.jalvivo.huixinyatai_andoid_brain.R;
import net.jalvivo.huixinyatai_andoid_brain.ScreenTestBase;
import net.jalvivo.huixinyatai_andoid_brain.db.KeyDao;
import net.jalvivo.huixinyatai_andoid_brain.utils.Url_url;
import net.jalvivo.huixinyatai_andoid_brain.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Search from Home's search box: the search page, all kinds at once, one kind in a list, empty input. */
public class SearchJobsTest extends ScreenTestBase {

	/**
	 * History table of searched keywords. It is emptied before each test and read back to see
	 * which searches were saved.
	 */
	private KeyDao history;

	@Before
	public void fresh() throws Exception {
		init();
		// Home sets this before opening the page; the other statics are as a fresh start leaves them.
		Utils.Search_Activity = 0;
		// These fields are static, so resetting them keeps one test's kind, stage and keyword out
		// of the next.
		Search_Activity.searchStage = 1;
		Search_Activity.searchKind = 1;
		Search_Activity.searchKeyword = null;
		history = new KeyDao(RuntimeEnvironment.getApplication());
		history.deleteAll();
	}

	private Search_Activity open() {
		return Robolectric.buildActivity(Search_Activity.class, new Intent()).setup().get();
	}

	/** Picks a category from the drop-down under the category label. */
	private static void choose(Activity a, String category) {
		a.findViewById(R.id.relativeLayout2).performClick();
		// The category list is the content of the most recent PopupWindow the application shadow
		// recorded, and the option is found by its text.
		View list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		findText(list, category).performClick();
	}

	private static void type(Activity a, String text) {
		EditText box = (EditText) a.findViewById(R.id.search_EditText);
		box.setText(text);
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	private Activity follow(Activity from, Class<?> to) {
		Intent i = started(from);
		assertEquals(to.getName(), i.getComponent().getClassName());
		// asSubclass throws ClassCastException when to is not an Activity, before anything is
		// built.
		return Robolectric.buildActivity(to.asSubclass(Activity.class), i).setup().get();
	}

	private static void idle() {
		// Runs only the main-looper tasks already due, without advancing the clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int rows(ListView l) {
		// Counts data rows only: header and footer views are subtracted, and a list with no
		// adapter yet counts 0.
		return l.getAdapter() == null ? 0 : l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	@Test
	public void searchPageShowsHotWordsAndHistoryAndAChipSearches() throws Exception {
		// One keyword is saved before opening, so the history section shows with exactly one chip.
		history.insert("失眠");
		Search_Activity a = open();
		waitForText(a, "北京神经科医院");
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_his).getVisibility());
		assertEquals(1, ((ViewGroup) a.findViewById(R.id.flow_history)).getChildCount());

		// a hot word searches itself and becomes history, once however often it is searched
		findText(a.findViewById(R.id.flow_hotsearch), "偏头痛").performClick();
		waitForText(a, "相关医院");
		// The hot word is sent as hot_keyword with act=result.
		assertTrue(server.requests().toString().contains("hot_keyword=偏头痛&act=result&token="));
		// Tapping the box shows history again. Searching 偏头痛 a second time from its chip must
		// leave two chips, 失眠 and 偏头痛, not three.
		a.findViewById(R.id.search_EditText).performClick();
		idle();
		findText(a.findViewById(R.id.flow_history), "偏头痛").performClick();
		idle();
		a.findViewById(R.id.search_EditText).performClick();
		idle();
		assertEquals(2, ((ViewGroup) a.findViewById(R.id.flow_history)).getChildCount());

		// Clearing history asks for confirmation. The positive button must hide ll_his and leave
		// KeyDao empty.
		a.findViewById(R.id.iv_delhis).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(View.GONE, a.findViewById(R.id.ll_his).getVisibility());
		assertTrue(history.selectKeywords().isEmpty());
	}

	@Test
	public void searchAllShowsEachKindOpensEachAndItsMore() throws Exception {
		Search_Activity a = open();
		type(a, "癫痫");
		waitForText(a, "相关资讯");
		ListView hospitals = (ListView) a.findViewById(R.id.listscrollview1);
		ListView doctors = (ListView) a.findViewById(R.id.listscrollview2);
		ListView news = (ListView) a.findViewById(R.id.listscrollview3);
		assertTrue(rows(hospitals) > 0 && rows(doctors) > 0 && rows(news) > 0);

		// The row at position 1 is read before the click, so the opened screen can be checked
		// against that row's own name.
		Map<?, ?> h = (Map<?, ?>) hospitals.getItemAtPosition(1);
		shadowOf(hospitals).performItemClick(1);
		Activity info = follow(a, Hospital_info_news_Activity.class);
		waitForText(info, (String) h.get("hospital_name"));

		Map<?, ?> d = (Map<?, ?>) doctors.getItemAtPosition(1);
		shadowOf(doctors).performItemClick(1);
		Activity doctor = follow(a, DoctorInfo_Activity.class);
		waitForText(doctor, (String) d.get("doctor_name"));

		Map<?, ?> p = (Map<?, ?>) news.getItemAtPosition(1);
		shadowOf(news).performItemClick(1);
		Activity article = follow(a, Content_Info_Activity.class);
		// The article screen must load a URL that ends with the tapped row's product_id.
		assertTrue(shadowOf((WebView) article.findViewById(R.id.web)).getLastLoadedUrl()
				.endsWith("act=content&product_id=" + p.get("product_id")));

		// The three sections' more links must start lists with yigebanduan 1, 2 and 3 in turn.
		int[] more = { R.id.textbox, R.id.textboxs, R.id.textboxss };
		for (int k = 0; k < 3; k++) {
			a.findViewById(more[k]).performClick();
			assertEquals(String.valueOf(k + 1), started(a).getStringExtra("yigebanduan"));
		}
	}

	/** Taps the list's "more" footer and lets its 2 s delay pass. */
	private static void loadMore(ListView l) {
		// The adapter's last view is the more footer. Building it through getView and clicking it
		// asks for the next page, and the 2 s idle lets any delayed work from the tap run.
		l.getAdapter().getView(l.getCount() - 1, null, l).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	@Test
	public void searchOneKindGoesToItsListLoadsMoreAndOpensAResult() throws Exception {
		Search_Activity a = open();
		String[] kinds = { "医院", "医生", "资讯" };
		String[] words = { "癫痫", "医师", "癫痫" };
		String[] ids = { "hospital_id", "doctor_id", "product_id" };
		// For kind k, words[k] is searched, the list opens with yigebanduan k+1, and its last row
		// opens screens[k] with row[ids[k]] as the extra. The hospital screen reads _ID; the
		// others read _id.
		Class<?>[] screens = { Hospital_info_news_Activity.class, DoctorInfo_Activity.class, Content_Info_Activity.class };
		for (int k = 0; k < 3; k++) {
			choose(a, kinds[k]);
			type(a, words[k]);
			Intent i = started(a);
			assertNotNull(kinds[k] + " searched", i);
			assertEquals(String.valueOf(k + 1), i.getStringExtra("yigebanduan"));
			final Activity found = Robolectric.buildActivity(Search_list_Activity.class, i).setup().get();
			final ListView list = (ListView) found.findViewById(R.id.selist);
			waitUntil("rows", () -> rows(list) > 0);
			if (k == 1) {
				// Only the doctor search is paged. Page 0 holds 10 rows. After row 6 is selected
				// and page 1 loads, the list grows but stays at position 6. Page 2 adds nothing,
				// toasts 没有更多了 and keeps the count.
				assertEquals(10, rows(list));
				list.setSelection(6);
				idle();
				loadMore(list);
				waitUntil("page 1", () -> rows(list) > 10);
				idle();
				assertEquals("the list stays where it was", 6, list.getFirstVisiblePosition());
				int all = rows(list);
				loadMore(list);
				waitUntil("the last page", () -> server.requests().toString().contains("page=2"));
				waitUntil("no more", () -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
				assertEquals(all, rows(list));
			}
			Map<?, ?> row = (Map<?, ?>) list.getItemAtPosition(list.getHeaderViewsCount() + rows(list) - 1);
			shadowOf(list).performItemClick(list.getHeaderViewsCount() + rows(list) - 1);
			Intent open = started(found);
			assertEquals(screens[k].getName(), open.getComponent().getClassName());
			assertEquals(row.get(ids[k]), open.getStringExtra(k == 0 ? "_ID" : "_id"));
			// back from the list: the search page searches again at once
			findText(found.getWindow().getDecorView(), "返回").performClick();
			assertTrue(found.isFinishing());
		}
		// For 贴子 the page toasts 暂无贴子 and starts no list.
		choose(a, "贴子");
		type(a, "癫痫");
		assertEquals("暂无贴子", ShadowToast.getTextOfLatestToast());
		assertNull(started(a));
		// back from the page by its link: opened again, it searches at once
		a.findViewById(R.id.fanhui).performClick();
		// A new page, built after fanhui closed the old one, must search on the first keyword and
		// start a list.
		Search_Activity again = open();
		choose(again, "医院");
		type(again, "癫痫");
		assertNotNull(started(again));
	}

	@Test
	public void aFailureAfterTheSearchClosedIsDropped() throws Exception {
		final ActivityController<Search_Activity> c = Robolectric.buildActivity(Search_Activity.class, new Intent()).setup();
		waitForText(c.get(), "偏头痛");
		// With gone/ appended to url_base, the typed search fails. executePendingTransactions runs
		// the fragment changes the search queued before the controller tears the screen down, so
		// the failed answer arrives after destroy.
		Url_url.url_base += "gone/";
		beforeAnswers(() -> {
			type(c.get(), "癫痫");
			c.get().getFragmentManager().executePendingTransactions();
			c.pause().stop().destroy();
		});
		assertTrue(server.requests().toString().contains("gone/search.php?hot_keyword=癫痫"));
	}

	@Test
	public void emptyKeywordIsNotSent() throws Exception {
		Search_Activity a = open();
		waitForText(a, "偏头痛");
		// An empty keyword toasts a prompt. With the box still empty, the search icon imageView1
		// must start nothing, send no hot_keyword request and save no history.
		type(a, "");
		assertTrue(ShadowToast.getTextOfLatestToast().contains("为什么不输入东西"));
		a.findViewById(R.id.imageView1).performClick();
		idle();
		assertNull(started(a));
		assertFalse(server.requests().toString().contains("hot_keyword"));
		assertTrue(history.selectKeywords().isEmpty());
	}
}

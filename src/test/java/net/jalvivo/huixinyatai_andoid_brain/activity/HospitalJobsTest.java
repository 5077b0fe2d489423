/*
 * Drives the hospital screens: News_Hospital_Activity with its city list, hot-hospital header list
 * and load-more footer; keyword search into Search_list_Activity; and Hospital_info_news_Activity
 * with its call, map and doctors tiles. hospitals() resets the static fields the list screen reads
 * before building it. The row-count helpers read through the adapters, so waits can poll for an
 * exact pair of hot and other counts. Tests edit server.data() between steps to tell fresh answers
 * from earlier ones, and wrap closing or early taps in beforeAnswers. Load more taps the list
 * footer and advances the main looper two seconds.
 */
package net.jalvivo.huixinyatai_andoid_brain.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import java.time.Duration;
import java.util.Map;

import net.jalvivo.huixinyatai_andoid_brain.R;
import net.jalvivo.huixinyatai_andoid_brain.ScreenTestBase;
import net.jalvivo.huixinyatai_andoid_brain.fragment.News_Hospital_Fragment_2;
import net.jalvivo.huixinyatai_andoid_brain.utils.JsonParse;
import net.jalvivo.huixinyatai_andoid_brain.utils.Url_url;
import net.jalvivo.huixinyatai_andoid_brain.view.ZoomImageView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Hospitals: the list by city with the hot ones and load-more, keyword search, detail, call, map, doctors. */
public class HospitalJobsTest extends ScreenTestBase {

	private News_Hospital_Activity hospitals() throws Exception {
		init();
		JsonParse.area_id = "2"; // the city chosen when the screen was last open; it opens on all cities
		// Both fields are static, so values left by an earlier test would otherwise carry into
		// this screen.
		News_Hospital_Activity.searchStage = 1;
		return Robolectric.buildActivity(News_Hospital_Activity.class).setup().get();
	}

	/**
	 * Opens the detail screen for a hospital id, passed under the capitalised extra _ID, and
	 * returns once the hospital's name is shown.
	 */
	private Hospital_info_news_Activity detail(String id, String name) throws Exception {
		init();
		Hospital_info_news_Activity a = Robolectric.buildActivity(Hospital_info_news_Activity.class,
				new Intent().putExtra("_ID", id)).setup().get();
		waitForText(a, name);
		return a;
	}

	/** Rows of the outer list (the other hospitals) and of the hot list in its header. */
	private static int others(Activity a) {
		// The outer list has header views, so its adapter is a HeaderViewListAdapter. Counting the
		// wrapped adapter leaves the header out.
		return ((HeaderViewListAdapter) ((ListView) a.findViewById(R.id.list_hospital)).getAdapter()).getWrappedAdapter()
				.getCount();
	}

	private static int hot(Activity a) {
		return ((ListView) a.findViewById(R.id.list_hospital_2)).getAdapter().getCount();
	}

	/** Width of the picture shown (the stand-in's are 96 px wide, the placeholder 64). */
	private static int width(ImageView v) {
		// Anything that is not a BitmapDrawable counts as width 0, so a wait for width 96 keeps
		// polling until a bitmap of that width is set.
		return v.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth() : 0;
	}

	private static void loadMore(Activity a) {
		((View) a.findViewById(R.id.xlistview_footer_content).getParent()).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	private static void waitForRows(final Activity a, final int hot, final int others) throws Exception {
		// Polls until both counts match exactly, for example 3 hot and 6 others for all cities.
		waitUntil(hot + " hot and " + others + " other hospitals", () -> hot(a) == hot && others(a) == others);
	}

	@Test
	public void hospitalsOfAllCitiesAndOneCityWithHotOnesLoadMoreAndTap() throws Exception {
		final News_Hospital_Activity a = hospitals();
		// All cities gives 3 hot hospitals and a first page of 6 others. setSelection skips the
		// header to the first real row, and waiting for that row's name lets it render before load
		// more.
		waitForRows(a, 3, 6);
		ListView list = (ListView) a.findViewById(R.id.list_hospital);
		list.setSelection(list.getHeaderViewsCount());
		waitForText(a, "北京脑科中心医院");
		loadMore(a);
		// Load more adds one row, going from 6 to 7, and a request for page 1 of area 0 must have
		// been sent.
		waitForRows(a, 3, 7);
		assertTrue(server.requests().contains("hospital.php?act=list&area_id=0&page=1"));

		JSONArray all = server.data().getJSONArray("hospitals");
		// Appends six independent copies of the fourth seeded hospital, with ids 20 to 25, so the
		// city chosen next has more than one page; copying through toString gives each its own
		// object.
		for (int i = 0; i < 6; i++) all.put(new JSONObject(all.getJSONObject(3).toString()).put("_id", "2" + i));
		ListView cities = (ListView) a.findViewById(R.id.listview_city);
		// City row 2 must request area_id=2, page 0, and show 1 hot and 6 others.
		shadowOf(cities).performItemClick(2);
		waitForRows(a, 1, 6);
		assertEquals("hospital.php?act=list&area_id=2&page=0", server.requests().get(server.requests().size() - 1));
		// Shanghai's one hot hospital stays through load more
		loadMore(a);
		waitForRows(a, 1, 7);
		// After load more, the hot header is still visible and still has a non-zero height.
		assertEquals(View.VISIBLE, a.findViewById(R.id.text_1).getVisibility());
		assertTrue(a.findViewById(R.id.list_hospital_2).getLayoutParams().height > 0);

		// a pull asks the city's first page again in place of the rows
		all.getJSONObject(3).put("name", "上海仁心医院新院");
		((News_Hospital_Fragment_2) a.getFragmentManager().findFragmentById(R.id.lienarlayout_date)).onRefresh();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitForRows(a, 1, 6);
		list = (ListView) a.findViewById(R.id.list_hospital);
		// The renamed hospital in the first row after the header shows the rows came from the
		// refreshed request, which also dropped the count from 7 back to 6.
		assertEquals("上海仁心医院新院", ((Map<?, ?>) list.getItemAtPosition(list.getHeaderViewsCount())).get("name"));
		shadowOf(list).performItemClick(list.getHeaderViewsCount());
		Intent next = started(a);
		assertEquals(Hospital_info_news_Activity.class.getName(), next.getComponent().getClassName());
		// The tapped row's id reaches the detail screen as the _ID extra, which is 4 here.
		assertEquals("4", next.getStringExtra("_ID"));
	}

	@Test
	public void searchHospitalsByKeyword() throws Exception {
		News_Hospital_Activity a = hospitals();
		EditText box = (EditText) a.findViewById(R.id.edittext_serch);
		box.setText("上海");
		// The send editor action starts Search_list_Activity with yigebanduan 1.
		box.onEditorAction(EditorInfo.IME_ACTION_SEND);
		Intent i = started(a);
		assertEquals("1", i.getStringExtra("yigebanduan"));
		final Activity s = Robolectric.buildActivity(Search_list_Activity.class, i).setup().get();
		waitForText(s, "上海华东神经医院");
		assertNotNull(findText(s.getWindow().getDecorView(), "上海仁心医院"));
		// The last request must be a hospital_search carrying the typed keyword.
		String sent = server.requests().get(server.requests().size() - 1);
		assertTrue(sent, sent.contains("hot_keyword=上海") && sent.contains("act=hospital_search"));
		ListView list = (ListView) s.findViewById(R.id.selist);
		// Position header+1 is the second result, which must open hospital 4.
		shadowOf(list).performItemClick(list.getHeaderViewsCount() + 1);
		assertEquals("4", started(s).getStringExtra("_ID"));
	}

	@Test
	public void hospitalDetailCallsAndShowsItsDoctors() throws Exception {
		Hospital_info_news_Activity a = detail("1", "北京神经科医院");
		assertNotNull(findText(a.getWindow().getDecorView(), "地址"));
		ImageView photo = (ImageView) a.findViewById(R.id.ceshiyiyuan), map = (ImageView) a.findViewById(R.id.qitatupian);
		// Both pictures count as loaded only when a 96-px bitmap is shown.
		waitUntil("the photo and the map", () -> width(photo) == 96 && width(map) == 96);
		a.findViewById(R.id.dianhuazixun).performClick();
		Intent dial = started(a);
		// The phone tile starts ACTION_DIAL with the number as a tel: URI, so it opens the dialler
		// and does not place the call.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-100-1001", dial.getDataString());

		// The doctors tile starts a search with yigebanduan 2 and the hospital's name as keyword.
		// The last request must be a doctor_search.
		a.findViewById(R.id.zhibanyishengdedianjishijian).performClick();
		Intent i = started(a);
		assertEquals("2", i.getStringExtra("yigebanduan"));
		Activity s = Robolectric.buildActivity(Search_list_Activity.class, i).setup().get();
		waitForText(s, "王建国");
		assertNotNull(findText(s.getWindow().getDecorView(), "李秀梅"));
		String sent = server.requests().get(server.requests().size() - 1);
		assertTrue(sent, sent.contains("hot_keyword=北京神经科医院") && sent.contains("act=doctor_search"));
	}

	@Test
	public void mapImageOpensFullSize() throws Exception {
		Hospital_info_news_Activity a = detail("1", "北京神经科医院");
		a.findViewById(R.id.qitatupian).performClick();
		Intent i = started(a);
		assertEquals(Image_magnification_Activity.class.getName(), i.getComponent().getClassName());
		// The map tile passes the image URL as mapImg, and the full-size screen must show a 96-px
		// bitmap in its ZoomImageView.
		assertTrue(i.getStringExtra("mapImg").endsWith("img/gray.png"));
		Activity m = Robolectric.buildActivity(Image_magnification_Activity.class, i).setup().get();
		ZoomImageView big = (ZoomImageView) m.findViewById(R.id.iantaixuqiu);
		waitUntil("the map", () -> width(big) == 96);
	}

	/** Answers that come after the screen closed, a page or a failure, are dropped. */
	@Test
	public void answersAfterTheScreenClosedAreDropped() throws Exception {
		init();
		News_Hospital_Activity.searchStage = 1;
		// The screen is opened and torn down twice. The first time the server's page answer comes
		// after teardown; the second time, with gone/ appended to url_base, a failed answer does.
		beforeAnswers(() -> Robolectric.buildActivity(News_Hospital_Activity.class).setup().pause().stop().destroy());
		Url_url.url_base += "gone/";
		beforeAnswers(() -> Robolectric.buildActivity(News_Hospital_Activity.class).setup().pause().stop().destroy());
		// Shows the first screen really did request page 0 of all cities before it closed.
		assertTrue(server.requests().contains("hospital.php?act=list&area_id=0&page=0"));
	}

	/** Ends and gaps: a short city hides load-more, past the last page a toast, no 400 number, a tile before its data. */
	@Test
	public void shortListsEndsAndMissingValues() throws Exception {
		final News_Hospital_Activity a = hospitals();
		waitForRows(a, 3, 6);
		ListView cities = (ListView) a.findViewById(R.id.listview_city);
		shadowOf(cities).performItemClick(1);
		// City row 1 has only one other hospital, so its load-more footer must be GONE.
		waitForRows(a, 1, 1);
		assertEquals(View.GONE, a.findViewById(R.id.xlistview_footer_content).getVisibility());
		// back to the list before (as the back key does): its hot list loads again too
		server.data().getJSONArray("hospitals").getJSONObject(0).put("name", "北京神经科医院新院");
		// Pops back to the all-cities fragment. The renamed first hospital shows its hot list was
		// fetched again, not restored.
		a.getFragmentManager().popBackStackImmediate();
		waitUntil("the hot list again", () -> hot(a) > 0 && "北京神经科医院新院"
				.equals(((Map<?, ?>) ((ListView) a.findViewById(R.id.list_hospital_2)).getItemAtPosition(0)).get("name")));

		// allguo reloads all cities. Two load mores then go past the end: the first adds row 7,
		// and the second only toasts 没有更多医院了 and leaves 7 rows.
		a.findViewById(R.id.allguo).performClick();
		waitForRows(a, 3, 6);
		loadMore(a);
		loadMore(a);
		waitUntil("the end", () -> "没有更多医院了".equals(ShadowToast.getTextOfLatestToast()));
		waitForRows(a, 3, 7);

		Hospital_info_news_Activity d = detail("2", "北京脑科中心医院");
		// Hospital 2's phone tile opens Business_website_Activity instead of a dial Intent.
		d.findViewById(R.id.dianhuazixun).performClick();
		assertEquals(Business_website_Activity.class.getName(), started(d).getComponent().getClassName());

		// before the details arrive, the doctors tile does nothing
		ActivityController<Hospital_info_news_Activity> early = Robolectric.buildActivity(Hospital_info_news_Activity.class,
				new Intent().putExtra("_ID", "1"));
		// The doctors tile is clicked inside beforeAnswers, and started() must then return null.
		beforeAnswers(() -> early.setup().get().findViewById(R.id.zhibanyishengdedianjishijian).performClick());
		assertNull(started(early.get()));
	}
}

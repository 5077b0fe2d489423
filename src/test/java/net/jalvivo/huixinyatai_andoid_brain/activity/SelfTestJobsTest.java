/*
 * Drives the self-test screens through Robolectric against the local test server that
 * ScreenTestBase provides. Self_testing_Activity is opened with or without a "disease_tag" extra,
 * and its ranges and symptom labels are tapped. The Intent it starts is then handed to
 * TestInfo_Activity, whose pie chart is drawn into a bitmap and touched. Each test calls init()
 * first and reads server.requests() to see which queries reached the server. Static fields shared
 * between screens (Self_testing_Activity.diseaseId, GuanjianciAdapter.checkedRangeId,
 * Search_Activity.searchKeyword, Url_url.url_base) are set or asserted directly.
 */
package net.jalvivo.huixinyatai_andoid_brain.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Map;
import java.util.TreeMap;

import net.jalvivo.huixinyatai_andoid_brain.R;
import net.jalvivo.huixinyatai_andoid_brain.ScreenTestBase;
import net.jalvivo.huixinyatai_andoid_brain.adapter.GuanjianciAdapter;
import net.jalvivo.huixinyatai_andoid_brain.fragment.Epilepsy_Choice_Fragment;
import net.jalvivo.huixinyatai_andoid_brain.fragment.testing_recomme_Fragment;
import net.jalvivo.huixinyatai_andoid_brain.utils.SerializableMap;
import net.jalvivo.huixinyatai_andoid_brain.utils.Url_url;
import net.jalvivo.huixinyatai_andoid_brain.utils.urls_s;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The self-test: choose a disease, answer, the result with its chart, and the panel of a disease without a test. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelfTestJobsTest extends ScreenTestBase {

	/**
	 * Builds the Intent Home's disease grid sends; the screen reads the disease id from the
	 * "disease_tag" extra.
	 */
	private static Intent disease(String id) {
		return new Intent().putExtra("disease_tag", id);
	}

	/**
	 * Casts the lookup so callers can hand the grid straight to shadowOf(...).performItemClick.
	 */
	private static GridView grid(View root, int id) {
		return (GridView) root.findViewById(id);
	}

	/** Home's self-test tile opens the screen with no disease: the list of diseases drops down, and a choice loads it. */
	@Test
	public void pickADiseaseShowsItsIntroductionRangesAndSymptoms() throws Exception {
		init();
		Self_testing_Activity.diseaseId = "1"; // as at the app's start; every exit of the screen resets it too
		// No intent extra is given here, so the screen falls back to the static diseaseId set just
		// above.
		ActivityController<Self_testing_Activity> c = Robolectric.buildActivity(Self_testing_Activity.class).setup();
		final Self_testing_Activity a = c.get();
		waitForText(a, "癫痫自测");
		TextView excerpt = (TextView) a.findViewById(R.id.zice_text);
		// The introduction starts cut to 60 characters. Tapping rl_showAll swaps in the full text,
		// and the toggle then shows its collapse label.
		assertEquals(60, excerpt.getText().length());
		a.findViewById(R.id.rl_showAll).performClick();
		assertTrue(excerpt.getText().toString().endsWith("约七成患者的发作可以得到控制。"));
		waitForText(a, "点击收起");

		// The disease popup only drops down once the window gains focus. Its list is filled by
		// posted work, so the main looper is idled before counting rows.
		c.windowFocusChanged(true);
		ListView diseases = (ListView) a.popupWindow.getContentView().findViewById(R.id.listview_cut);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(urls_s.diseases.size(), diseases.getCount());
		// Position 1 is the second entry of urls_s.diseases. The later request for disease_id=2
		// shows that the position maps to that id, and the popup must close on the choice.
		shadowOf(diseases).performItemClick(1);
		assertFalse(a.popupWindow.isShowing());

		waitForText(a, "偏头痛自测");
		waitForText(a, "一侧搏动性头痛");
		waitForText(a, "18岁以下");
		assertTrue(findText(a.getWindow().getDecorView(), "偏头痛是一种常见的反复发作的头痛病") != null);
		assertTrue(server.requests().contains("disease.php?act=show&disease_id=2"));
	}

	/** From a Home disease: one range and two symptoms give the result screen its chart, notice, analysis and doctors. */
	@Test
	public void answerShowsTheScoredResultWithChartAnalysisAndDoctors() throws Exception {
		init();
		// With disease "1" in the extra, the screen skips the popup and loads that disease's
		// ranges and symptoms.
		final Self_testing_Activity a = Robolectric.buildActivity(Self_testing_Activity.class, disease("1")).setup().get();
		waitForText(a, "青少年（13-18岁）");
		waitForText(a, "口吐白沫、意识丧失");
		// Tapping the range text selects it; the result request later carries range_id=6, which is
		// this range's id.
		findText(a.getWindow().getDecorView(), "青少年（13-18岁）").performClick();
		GridView labels = grid(a.getWindow().getDecorView(), R.id.zice_gridview2);
		shadowOf(labels).performItemClick(0); // 突然倒地、四肢抽搐: cate 3 +40, cate 5 +10
		// Advancing the looper 150 ms lets the tap's posted work run before the 550 ms real-time
		// pause that follows.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
		Thread.sleep(550); // the fragment drops taps less than 500 ms apart
		shadowOf(labels).performItemClick(4); // 短暂愣神、呼之不应: cate 8 +40
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
		// The result button checks that a range and a symptom are chosen, then starts
		// TestInfo_Activity with the answers as a SerializableMap under "result".
		a.findViewById(R.id.huoquses).performClick();

		Intent next = started(a);
		assertEquals(TestInfo_Activity.class.getName(), next.getComponent().getClassName());
		Map<String, String> answers = ((SerializableMap) next.getSerializableExtra("result")).getMap();
		// The map sums each category's weight over the tapped labels: label 0 gives 3→40 and 5→10,
		// label 4 gives 8→40. The TreeMap sorts the keys, so the string compare does not depend on
		// the map's own order.
		assertEquals("{3=40, 5=10, 8=40}", new TreeMap<String, String>(answers).toString());

		// The captured Intent is replayed into a new activity, exactly as the screen would have
		// started it.
		final TestInfo_Activity t = Robolectric.buildActivity(TestInfo_Activity.class, next).setup().get();
		waitForText(t, "青少年应避免熬夜和长时间玩电子游戏，按时服药。");
		waitForText(t, "全面性发作症状分析");
		assertEquals("癫痫", ((TextView) t.findViewById(R.id.tv_testInfo_title)).getText().toString());
		assertEquals("局灶性发作", ((TextView) t.findViewById(R.id.tv_textView3)).getText().toString());
		assertEquals(View.GONE, t.findViewById(R.id.ll_small_icon4).getVisibility());
		String asked = null;
		// Keeps the last result request seen, and uses it as the failure message, so the assertion
		// shows the query actually sent.
		for (String r : server.requests()) if (r.startsWith("disease.php?act=result")) asked = r;
		assertTrue(asked, asked.contains("disease_id=1&range_id=6&"));

		// The pie, once grown in: three slices in the weights 40:40:10, the third one the smallest.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		View pie = t.findViewById(R.id.spread_pie_chart);
		// Under NATIVE graphics mode the view really renders, so the bitmap's pixels carry the
		// slice colours.
		Bitmap bitmap = Bitmap.createBitmap(pie.getWidth(), pie.getHeight(), Bitmap.Config.ARGB_8888);
		pie.draw(new Canvas(bitmap));
		int[] counts = new int[3];
		// These are the three slice fills as exact ARGB values. Only pixels equal to one of them
		// are counted, so anti-aliased edge pixels drop out.
		int[] colors = { 0xff93489a, 0xff2f8dd7, 0xff61e2f8 };
		for (int x = 0; x < bitmap.getWidth(); x++)
			for (int y = 0; y < bitmap.getHeight(); y++)
				for (int i = 0; i < 3; i++) if (bitmap.getPixel(x, y) == colors[i]) counts[i]++;
		// With weights 40:40:10 each large slice covers four times the small one's area (40/90
		// against 10/90). Requiring more than three times leaves room for the lost edge pixels.
		assertTrue(counts[2] > 0 && counts[0] > 3 * counts[2] && counts[1] > 3 * counts[2]);

		// A tap on the small slice (rotation 90: it spans 50-90 degrees, clockwise from 3 o'clock) shows its analysis.
		float r = Math.min(pie.getWidth(), pie.getHeight()) / 4f;
		// 70 degrees is the middle of the small slice's span. Screen y grows downward, so a
		// positive sine lands below the centre, i.e. clockwise from 3 o'clock; for r = 100 the
		// point is about 34 right and 94 down.
		float x = pie.getWidth() / 2f + (float) Math.cos(Math.toRadians(70)) * r;
		float y = pie.getHeight() / 2f + (float) Math.sin(Math.toRadians(70)) * r;
		// A DOWN and an UP at the same point 50 ms apart count as a tap on the chart.
		long now = SystemClock.uptimeMillis();
		pie.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		pie.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		waitForText(t, "局灶性发作症状分析");
		waitForText(t, "起源于一侧大脑局部");

		// The recommended doctors of the disease; a tap opens the doctor.
		final GridView doctors = grid(t.getWindow().getDecorView(), R.id.MyGridView);
		// The doctor's name must be shown before the click, or position 0 would have no row behind
		// it.
		waitForText(t, "张伟");
		shadowOf(doctors).performItemClick(0);
		Intent doctor = started(t);
		assertEquals(DoctorInfo_Activity.class.getName(), doctor.getComponent().getClassName());
		// The "_id" extra carries the first recommended doctor's id, "3".
		assertEquals("3", doctor.getStringExtra("_id"));

		// The panel's links search the disease's name.
		t.findViewById(R.id.two).performClick();
		assertEquals(Search_list_Activity.class.getName(), started(t).getComponent().getClassName());
		// The link sets the static searchKeyword to the disease's name before opening the search
		// list.
		assertEquals("癫痫", Search_Activity.searchKeyword);
	}

	/** A disease without a test shows the recommendation panel: sections, related searches, its circle and doctors. */
	@Test
	public void diseaseWithoutATestShowsTheRecommendationPanel() throws Exception {
		init();
		// Disease "3" has no test, so the screen shows the recommendation panel in place of the
		// ranges and symptoms.
		final Self_testing_Activity a = Robolectric.buildActivity(Self_testing_Activity.class, disease("3")).setup().get();
		waitForText(a, "帕金森病圈");
		waitForText(a, "孙浩");
		// The doctors listed are this disease's own; a Home doctor's name must not appear.
		assertNull(findText(a.getWindow().getDecorView(), "王建国"));
		// The panel asks act=result with only the disease id. No request may be built from a null
		// query part.
		assertTrue(server.requests().contains("disease.php?act=result&disease_id=3"));
		assertFalse(server.requests().contains("disease.php?null"));

		// The section text stays hidden until xianshione expands it; ImageButton_4 opens the next
		// section in the same way.
		assertNull(findText(a.getWindow().getDecorView(), "黑质多巴胺能神经元变性"));
		a.findViewById(R.id.xianshione).performClick();
		waitForText(a, "黑质多巴胺能神经元变性");
		a.findViewById(R.id.ImageButton_4).performClick();
		waitForText(a, "适度锻炼，规律服药，防止跌倒。");

		a.findViewById(R.id.tianjiaquanzi).performClick();
		// The add-circle button must not raise any toast here.
		assertNull(ShadowToast.getTextOfLatestToast());

		a.findViewById(R.id.two).performClick();
		Intent search = started(a);
		assertEquals(Search_list_Activity.class.getName(), search.getComponent().getClassName());
		// The search list is opened with "yigebanduan" set to "2" and the disease's name as the
		// keyword.
		assertEquals("2", search.getStringExtra("yigebanduan"));
		assertEquals("帕金森病", Search_Activity.searchKeyword);

		// left before the panel came: it comes in all the same
		ActivityController<Self_testing_Activity> left = Robolectric.buildActivity(Self_testing_Activity.class, disease("3"));
		// The screen is set up, paused, saved and stopped inside beforeAnswers, before the panel's
		// data has arrived.
		beforeAnswers(() -> left.setup().pause().saveInstanceState(new Bundle()).stop());
		// Even then, the panel fragment ends up in its container once the answers are let through.
		assertNotNull(left.get().getFragmentManager().findFragmentById(R.id.ll_fragment_container));
	}

	/** Answers that come after their part of the screen was replaced or closed, a "10" or failures, are dropped. */
	@Test
	public void answersAfterTheirPartIsGoneAreDropped() throws Exception {
		init();
		final ActivityController<Self_testing_Activity> c = Robolectric.buildActivity(Self_testing_Activity.class, disease("3")).setup();
		final Self_testing_Activity a = c.get();
		waitForText(a, "孙浩");
		beforeAnswers(() -> {
			Self_testing_Activity.diseaseId = "99"; // a disease the stand-in does not know: "10"
			// Each fragment change is flushed with executePendingTransactions, so every earlier
			// fragment is already gone when its answer arrives.
			a.changeFragment(new testing_recomme_Fragment());
			a.getFragmentManager().executePendingTransactions();
			Url_url.url_base += "gone/"; // from here every request fails
			// A different fragment is put in between, so two panels' answers meet a container that
			// has moved on.
			a.getFragmentManager().beginTransaction().replace(R.id.ll_fragment_container, new Epilepsy_Choice_Fragment()).commit();
			a.getFragmentManager().executePendingTransactions();
			a.changeFragment(new testing_recomme_Fragment());
			a.getFragmentManager().executePendingTransactions();
			// Destroying the activity last means every pending answer arrives after the whole
			// screen is closed.
			c.pause().stop().destroy();
		});
		// The request for the unknown disease did reach the server before everything was torn
		// down.
		assertTrue(server.requests().contains("disease.php?act=result&disease_id=99"));
	}

	/** The result needs a range and at least one symptom; the screen says which is missing. */
	@Test
	public void resultAsksForARangeThenASymptom() throws Exception {
		init();
		final Self_testing_Activity a = Robolectric.buildActivity(Self_testing_Activity.class, disease("2")).setup().get();
		waitForText(a, "18岁以上");
		// With no range chosen, the button only toasts the range prompt.
		a.findViewById(R.id.huoquses).performClick();
		assertEquals("请选择,您的范围！", ShadowToast.getTextOfLatestToast());
		findText(a.getWindow().getDecorView(), "18岁以上").performClick();
		// The tapped range is kept in the adapter's static field; this range's id is "10".
		assertEquals("10", GuanjianciAdapter.checkedRangeId);
		a.findViewById(R.id.huoquses).performClick();
		// With a range but no symptom, the second prompt shows instead.
		assertEquals("请您选择，您的症状！", ShadowToast.getTextOfLatestToast());
		// Neither failed press may start the result screen.
		assertNull(started(a));
	}
}

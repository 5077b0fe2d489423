/*
 * Robolectric tests for the doctor screens against the stub server: the doctor list with its
 * region, disease and sort popups and its paging, a doctor's profile, and the full ratings list.
 * Each test builds a screen, waits on data-row counts or text, then checks the started Intents,
 * toasts or the server's data. rows() counts only data rows, so the first data row is read at
 * position 1, behind a header. popupList() reads from the latest popup window, so it must come
 * right after the tap that opened that popup.
 */
package net.jalvivo.huixinyatai_andoid_brain.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Map;

import net.jalvivo.huixinyatai_andoid_brain.R;
import net.jalvivo.huixinyatai_andoid_brain.ScreenTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The doctor jobs: the list with its filters and sorts, a doctor's profile, and all of a doctor's ratings. */
public class DoctorJobsTest extends ScreenTestBase {

	@Test
	public void doctorListPagesFiltersSortsAndOpensAProfile() throws Exception {
		init();
		Activity a = Robolectric.buildActivity(Doctor_Activity.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.doctor_list);
		// The first page holds ten doctors, and one more page adds two, for twelve.
		rows(list, 10);
		assertEquals("王建国", name(list, 1));
		loadMore(a, list);
		rows(list, 12);

		a.findViewById(R.id.quanguo).performClick();
		// Region item 1 filters to Beijing and leaves four doctors, each with a hospital name
		// starting with 北京.
		shadowOf(popupList(R.id.listview)).performItemClick(1);
		rows(list, 4);
		assertEquals("北京", ((TextView) a.findViewById(R.id.textView1)).getText().toString());
		for (int i = 1; i <= 4; i++) assertTrue(((Map<?, ?>) list.getItemAtPosition(i)).get("hosName").toString().startsWith("北京"));
		loadMore(a, list);
		// The Beijing filter has no second page, so paging shows this toast instead.
		assertTrue(ShadowToast.showedToast("内容更新中"));
		a.findViewById(R.id.quanguo).performClick();
		// The popup's all-regions entry resets the filter and shows the first page again, ten
		// rows.
		popupList(R.id.listview).findViewById(R.id.allguo).performClick();
		rows(list, 10);

		a.findViewById(R.id.quanguo_1).performClick();
		// Disease item 3 leaves four doctors, with 张伟 first.
		shadowOf(popupList(R.id.listviewt)).performItemClick(3);
		rows(list, 4);
		assertEquals("张伟", name(list, 1));
		a.findViewById(R.id.quanguo_1).performClick();
		popupList(R.id.listviewt).findViewById(R.id.alldiseases).performClick();
		rows(list, 10);

		a.findViewById(R.id.quanguo_2).performClick();
		shadowOf(popupList(R.id.listviewtt)).performItemClick(0);
		waitUntil("score order", () -> "张伟".equals(name(list, 1)));
		loadMore(a, list);
		rows(list, 12);
		// Checks every adjacent pair from position 1 to 12: a score is never below the one after
		// it.
		for (int i = 2; i <= 12; i++) {
			assertTrue(Double.parseDouble(field(list, i - 1, "score")) >= Double.parseDouble(field(list, i, "score")));
		}
		a.findViewById(R.id.quanguo_2).performClick();
		shadowOf(popupList(R.id.listviewtt)).performItemClick(1);
		// Sort item 1 orders by popularity, with 周静 first.
		waitUntil("popularity order", () -> "周静".equals(name(list, 1)));

		shadowOf(list).performItemClick(1);
		Intent profile = started(a);
		assertEquals(DoctorInfo_Activity.class.getName(), profile.getComponent().getClassName());
		// Row 1 is the popularity leader, and its "_id" here is "8".
		assertEquals("8", profile.getStringExtra("_id"));
	}

	@Test
	public void profileShowsTheDoctorAndCallsConsultsSharesAndOpensRatings() throws Exception {
		init();
		Activity a = Robolectric.buildActivity(DoctorInfo_Activity.class,
				new Intent().putExtra("_id", "1")).setup().get();
		waitForText(a, "北京神经科医院");
		assertEquals("王建国", text(a, R.id.docname));
		assertEquals("主任医师", text(a, R.id.docjob));
		assertTrue(text(a, R.id.infocontent).startsWith("从事癫痫诊治三十年"));
		// Expanding the details switches the label to 点击收起详情 and makes pfive visible.
		a.findViewById(R.id.infojiequ).performClick();
		assertEquals("点击收起详情", text(a, R.id.dianji));
		assertEquals(View.VISIBLE, a.findViewById(R.id.pfive).getVisibility());
		assertEquals("老周", text(a, R.id.username));
		assertEquals("等候时间较长。", text(a, R.id.content));
		// The second star uses the selected image and the third the unselected one.
		assertEquals(R.drawable.pingfenxuanzhong, star(a, R.id.startwo));
		assertEquals(R.drawable.pingfenweixuanzhong, star(a, R.id.starthree));

		a.findViewById(R.id.ib_register).performClick();
		Intent call = started(a);
		// The register button dials the doctor's number from the profile.
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:400-100-1001", call.getDataString());
		a.findViewById(R.id.ib_consult).performClick();
		assertEquals(Business_website_Activity.class.getName(), started(a).getComponent().getClassName());

		a.findViewById(R.id.rl_share).performClick();
		// A share raises the first doctor's share_num on the server to "1".
		waitUntil("the share counted", () -> "1".equals(server.data().getJSONArray("doctors").getJSONObject(0).getString("share_num")));

		a.findViewById(R.id.check_more).performClick();
		Intent ratings = started(a);
		assertEquals(DoctorInfo_Commetn_Activity.class.getName(), ratings.getComponent().getClassName());
		assertEquals("1", ratings.getStringExtra("_id"));
		assertEquals("王建国", ratings.getStringExtra("name"));
	}

	@Test
	public void allRatingsComeInPages() throws Exception {
		init();
		Activity a = Robolectric.buildActivity(DoctorInfo_Commetn_Activity.class, new Intent()
				.putExtra("_id", "1").putExtra("name", "王建国").putExtra("img", server.initUrl().replace("init.php", "img/blue.png")))
				.setup().get();
		final ListView list = (ListView) a.findViewById(R.id.comment);
		assertEquals("王建国", text(a, R.id.tv_centername));
		rows(list, 5);
		assertEquals("老周", field(list, 1, "nick_name"));
		loadMore(a, list);
		// The second page adds one rating, for six rows. The third call reaches the end, so the
		// footer hint changes, a toast appears, and the count stays six.
		rows(list, 6);
		assertEquals("阳光十年", field(list, 6, "nick_name"));
		loadMore(a, list);
		waitUntil("the end of the ratings", () -> "暂无内容".equals(text(a, R.id.xlistview_footer_hint_textview)));
		assertTrue(ShadowToast.showedToast("没有更多评价了"));
		rows(list, 6);
	}

	@Test
	public void profileErrorsAndTheCallWithoutANumber() throws Exception {
		init();
		Robolectric.buildActivity(DoctorInfo_Activity.class,
				new Intent().putExtra("_id", "99")).setup();
		// An unknown id shows the server's error message as a toast.
		waitUntil("the server's message", () -> ShadowToast.showedToast("没有找到这位医生"));

		Activity a = Robolectric.buildActivity(DoctorInfo_Activity.class,
				new Intent().putExtra("_id", "5")).setup().get();
		waitForText(a, "北京脑科中心医院");
		// For doctor "5", register opens the web screen instead of a dial intent.
		a.findViewById(R.id.ib_register).performClick();
		assertEquals(Business_website_Activity.class.getName(), started(a).getComponent().getClassName());
	}

	/** Scrolls to the end and taps the list's footer, then lets the screen's 2 s delay pass. */
	private static void loadMore(Activity a, ListView list) throws Exception {
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		((View) a.findViewById(R.id.xlistview_footer_content).getParent()).performClick();
		// The 2000 ms idle lets the screen's two-second delay pass before the new rows are
		// checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
	}

	/** The list in the popup just shown, laid out. */
	private static ListView popupList(int id) {
		// Idling first lets the popup show and lay out before its content view is searched.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	private static void rows(final ListView list, final int n) throws Exception {
		// Headers and footers are subtracted, so n counts data rows only.
		waitUntil(n + " rows", () -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == n);
	}

	private static String field(ListView list, int position, String key) {
		// String.valueOf turns a missing key into "null" instead of throwing.
		return String.valueOf(((Map<?, ?>) list.getItemAtPosition(position)).get(key));
	}

	private static String name(ListView list, int position) {
		return field(list, position, "name");
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int star(Activity a, int id) {
		// Returns the resource id the drawable was created from, so it can be compared with
		// R.drawable constants.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}
}

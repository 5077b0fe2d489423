/*
 * Drives the encyclopedia, recovery-video, video-playing and consultation-chat screens under
 * Robolectric against the test server that ScreenTestBase holds, and checks what each screen shows
 * and which Intent it starts next. Each test builds one activity and waits until the server's
 * answer reaches its views. It then clicks, takes the started Intent with started() and builds the
 * next screen from it, so the chain of screens runs on the same extras the app passes. Expected
 * values come from server.data(), from Url_url.url_base or from literal seed texts. The last test
 * stops the server and starts a new one before it ends.
 */
package net.jalvivo.huixinyatai_andoid_brain.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.VideoView;

import java.net.HttpURLConnection;
import java.net.URL;

import net.jalvivo.huixinyatai_andoid_brain.R;
import net.jalvivo.huixinyatai_andoid_brain.ScreenTestBase;
import net.jalvivo.huixinyatai_andoid_brain.fragment.Jane_version_Fragment;
import net.jalvivo.huixinyatai_andoid_brain.server.BrainServer;
import net.jalvivo.huixinyatai_andoid_brain.utils.Url_url;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Issue 14: the encyclopedia, the recovery videos, a video and its playing, and the consultation chat. */
public class EncyVideoJobsTest extends ScreenTestBase {

	/**
	 * Expected URL for both the Message tab's web view and the doctor page's consultation site;
	 * both assertions compare against this one string.
	 */
	private static final String CHAT = "http://prt.zoosnet.net/LR/Chatpre.aspx?id=YOUR_CHAT_ID&e=app3";

	@Test
	public void encyclopediaShowsDiseasesAndSubjectsAndLoadsTheChosenPage() throws Exception {
		init();
		Activity a = Robolectric.buildActivity(Encyclopedias_Activity.class).setup().get();
		RadioGroup diseases = (RadioGroup) a.findViewById(R.id.radioGroup_Diseases);
		ListView subjects = (ListView) a.findViewById(R.id.listview_1);
		WebView web = (WebView) a.findViewById(R.id.webview_1);
		JSONArray seedDiseases = server.data().getJSONArray("diseases");
		// There is one radio button per seeded disease, so the child count must equal the seed
		// array's length, and child 1 must carry the second disease's name.
		assertEquals(seedDiseases.length(), diseases.getChildCount());
		assertEquals(seedDiseases.getJSONObject(1).getString("disease_name"),
				((TextView) diseases.getChildAt(1)).getText().toString());
		// The first URL is checked only after the subject list has loaded. It must be subject
		// cause for disease 1, which is page("cause", "1").
		waitForText(a, "症状");
		assertEquals(page("cause", "1"), shadowOf(web).getLastLoadedUrl());

		// Choosing disease 2 keeps the current subject, giving cause/2. Picking subject row 1 then
		// keeps disease 2, giving symptom/2, so each URL is built from both current choices.
		diseases.getChildAt(1).performClick();
		assertEquals(page("cause", "2"), shadowOf(web).getLastLoadedUrl());
		shadowOf(subjects).performItemClick(1);
		assertEquals(page("symptom", "2"), shadowOf(web).getLastLoadedUrl());
		// The marker bar baike_huadong_ll must move to the tapped row: visible on row 1 and not on
		// row 0. The test polls for this instead of checking once.
		waitUntil("the chosen row marked", () -> subjects.getChildAt(1).findViewById(R.id.baike_huadong_ll)
				.getVisibility() == View.VISIBLE
				&& subjects.getChildAt(0).findViewById(R.id.baike_huadong_ll).getVisibility() != View.VISIBLE);
		// Fetches the loaded page with get() and checks the body for the chosen disease's symptom
		// text, so the URL must reach real server content and not just match a string.
		String html = get(shadowOf(web).getLastLoadedUrl());
		assertTrue(html, html.contains("偏头痛的症状") && html.contains("畏光"));
	}

	@Test
	public void recoveryVideosShowTheirCategoriesAndMoreShowsAllOfOne() throws Exception {
		init();
		RecoveredActivity a = Robolectric.buildActivity(RecoveredActivity.class).setup().get();
		ListView rows = (ListView) a.findViewById(R.id.Xlv_video);
		// The category rows fill from the server, and exactly two are expected.
		waitUntil("both categories", () -> rows.getChildCount() == 2);
		View first = rows.getChildAt(0);
		assertEquals("康复训练", ((TextView) first.findViewById(R.id.tv_rectitle)).getText().toString());
		// The first category's row grid holds 4 videos, while its More screen below holds 5.
		assertEquals(4, ((AbsListView) first.findViewById(R.id.gv_video)).getAdapter().getCount());
		waitForText(a, "什么时候要叫救护车");

		first.findViewById(R.id.ll_moreVideo).performClick();
		// More passes the category id as the string extra vc_id, which is 1 for 康复训练, and
		// RecoveredMoreActivity is built from that Intent.
		Intent more = started(a);
		assertEquals(RecoveredMoreActivity.class.getName(), more.getComponent().getClassName());
		assertEquals("1", more.getStringExtra("vc_id"));
		Activity m = Robolectric.buildActivity(RecoveredMoreActivity.class, more).setup().get();
		AbsListView grid = (AbsListView) m.findViewById(R.id.gv_moreVideo);
		waitForText(m, "颈肩放松操");
		assertEquals(5, grid.getAdapter().getCount());
		assertEquals("康复训练", ((TextView) m.findViewById(R.id.tv_title)).getText().toString());

		// Position 4 is the fifth video. It must start VideoPlay with video_id 5 and an img extra
		// made from Url_url.url_base plus img/orange.png.
		shadowOf(grid).performItemClick(4);
		Intent video = started(m);
		assertEquals(VideoPlay.class.getName(), video.getComponent().getClassName());
		assertEquals("5", video.getStringExtra("video_id"));
		assertEquals(Url_url.url_base + "img/orange.png", video.getStringExtra("img"));
	}

	@Test
	public void videoFromTheListShowsItsTextAndPlaysItsFile() throws Exception {
		init();
		RecoveredActivity list = Robolectric.buildActivity(RecoveredActivity.class).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.Xlv_video);
		waitUntil("the categories", () -> rows.getChildCount() == 2);
		// Taps the first video of the second category, whose expected id is 6.
		shadowOf((AbsListView) rows.getChildAt(1).findViewById(R.id.gv_video)).performItemClick(0);
		Intent open = started(list);
		assertEquals("6", open.getStringExtra("video_id"));

		VideoPlay v = Robolectric.buildActivity(VideoPlay.class, open).setup().get();
		// The description text appearing means the detail answer has been shown, so the title is
		// checked after that wait.
		waitForText(v, "侧卧、计时、清理周围危险物品。");
		assertEquals("癫痫发作现场急救", ((TextView) v.findViewById(R.id.tv_title)).getText().toString());
		// The start button hands Url_url.url_base plus video/sample.mp4 to PlayForVideoView as the
		// url extra.
		v.findViewById(R.id.iv_recordcourse_start).performClick();
		Intent play = started(v);
		assertEquals(PlayForVideoView.class.getName(), play.getComponent().getClassName());
		String url = play.getStringExtra("url");
		assertEquals(Url_url.url_base + "video/sample.mp4", url);

		Activity p = Robolectric.buildActivity(PlayForVideoView.class, play).setup().get();
		// The VideoView must be given exactly the URL from the Intent.
		assertEquals(url, shadowOf((VideoView) p.findViewById(R.id.vv_play)).getVideoURIString());
		// Opens that URL over HTTP to show the server returns a non-empty body of type video/mp4.
		// disconnect then releases the connection.
		HttpURLConnection file = (HttpURLConnection) new URL(url).openConnection();
		assertEquals("video/mp4", file.getContentType());
		assertTrue(file.getContentLength() > 0);
		file.disconnect();
	}

	@Test
	public void consultationChatLoadsInTheMessageTabAndFromADoctor() throws Exception {
		// This test does not call init(). It builds MainActivity and polls until Url_url.url_base
		// is non-empty before tapping the Message tab.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitUntil("init", () -> Url_url.url_base.length() > 0);
		main.findViewById(R.id.message).performClick();
		// Polls until the container qiehuan holds a Jane_version_Fragment before reading that
		// fragment's web view.
		waitUntil("the Message tab", () -> tab(main) instanceof Jane_version_Fragment);
		assertEquals(CHAT, shadowOf((WebView) tab(main).getView().findViewById(R.id.webzai)).getLastLoadedUrl());

		// The test treats a click listener on ib_consult as the sign that doctor 1's page has
		// loaded, and only then clicks it.
		Activity doctor = Robolectric.buildActivity(DoctorInfo_Activity.class,
				new Intent().putExtra("_id", "1")).setup().get();
		View consult = doctor.findViewById(R.id.ib_consult);
		waitUntil("the doctor's page", () -> shadowOf(consult).getOnClickListener() != null);
		consult.performClick();
		Intent chat = started(doctor);
		// Consult must open Business_website_Activity, and its web view must load the same CHAT
		// URL as the Message tab.
		assertEquals(Business_website_Activity.class.getName(), chat.getComponent().getClassName());
		Activity site = Robolectric.buildActivity(Business_website_Activity.class, chat).setup().get();
		assertEquals(CHAT, shadowOf((WebView) site.findViewById(R.id.website)).getLastLoadedUrl());
	}

	@Test
	public void videoScreensSayWhenTheVideoIsUnknownOrTheServerIsDown() throws Exception {
		init();
		// Video id 99 is not in the seed. The screen must toast 视频不存在, hide pb_loading, and start
		// nothing when play is tapped.
		VideoPlay v = Robolectric.buildActivity(VideoPlay.class,
				new Intent().putExtra("video_id", "99").putExtra("img", "")).setup().get();
		waitUntil("the unknown-video toast", () -> "视频不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, v.findViewById(R.id.pb_loading).getVisibility());
		v.findViewById(R.id.iv_recordcourse_start).performClick();
		assertNull(started(v));

		// With the server stopped, both video lists must toast the network failure.
		// ShadowToast.reset clears the first toast, so the second wait cannot pass on the old one.
		server.stop();
		Robolectric.buildActivity(RecoveredActivity.class).setup();
		waitUntil("the list's failure toast", () -> "联网失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
		Robolectric.buildActivity(RecoveredMoreActivity.class, new Intent().putExtra("vc_id", "1")).setup();
		// Only the start of the category screen's toast is matched, so any text after the failure
		// message is allowed.
		waitUntil("the category's failure toast",
				() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("联网失败，请检查网络"));
		// Starts a new server and stores it in the inherited server field, so a server is running
		// again after this test.
		server = BrainServer.start();
	}

	/**
	 * Builds the expected encyclopedia URL. For example, page("symptom", "2") gives url_base +
	 * ency.php?act=get_ency&subject=symptom&disease_id=2.
	 */
	private String page(String subject, String diseaseId) {
		return Url_url.url_base + "ency.php?act=get_ency&subject=" + subject + "&disease_id=" + diseaseId;
	}

	/**
	 * Returns the fragment now in the main screen's tab container qiehuan, or null if none is
	 * attached.
	 */
	private static Fragment tab(Activity main) {
		return main.getFragmentManager().findFragmentById(R.id.qiehuan);
	}
}

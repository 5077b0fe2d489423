/*
 * Drives asking a doctor, listing one's own questions and viewing a question with its answer. Each
 * test runs as the user logIn() sets up, except where the guest path is checked. opens() chains
 * the screens: it asserts the started Intent targets the expected class, and that Intent then
 * builds the next activity. What the app sent is checked against server.data(): the stored
 * question's fields, and its uploaded picture fetched back by URL and compared byte for byte.
 * find() looks up seeded questions and doctors by id, so expected texts come from the same data
 * the server serves.
 */
package net.jalvivo.huixinyatai_andoid_brain.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;

import javax.imageio.ImageIO;

import net.jalvivo.huixinyatai_andoid_brain.R;
import net.jalvivo.huixinyatai_andoid_brain.ScreenTestBase;
import net.jalvivo.huixinyatai_andoid_brain.db.UserDao;
import net.jalvivo.huixinyatai_andoid_brain.fragment.MyFragments;
import net.jalvivo.huixinyatai_andoid_brain.util.Bimp;
import net.jalvivo.huixinyatai_andoid_brain.util.ImageItem;
import net.jalvivo.huixinyatai_andoid_brain.utils.Url_url;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Issue 15: asking a doctor from the centre button, my questions from the My tab, a question with its answer and pictures. */
public class QuestionJobsTest extends ScreenTestBase {

	@Test
	public void centreButtonAsksWithTextAndAPictureThenMyQuestionsShowItFirst() throws Exception {
		init();
		logIn();
		// Leaves an ImageItem in the static Bimp.tempSelectBitmap, so the test can check that the
		// centre button empties it.
		Bimp.tempSelectBitmap.add(new ImageItem());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.imgthree).performClick();
		assertTrue(Bimp.tempSelectBitmap.isEmpty());
		Activity ask = Robolectric.buildActivity(Qusetions_Main_Activity.class, opens(main, Qusetions_Main_Activity.class))
				.setup().get();

		((EditText) ask.findViewById(R.id.input)).setText("晚上睡不好会诱发发作吗？");
		((EditText) ask.findViewById(R.id.shuren_1)).setText("30");
		ask.findViewById(R.id.rb_woman).performClick();
		GridView grid = (GridView) ask.findViewById(R.id.noScrollgridview);
		// With no picture picked, the grid holds only the add cell, so count-1 is that cell.
		// Clicking it starts an ACTION_GET_CONTENT picker.
		grid.performItemClick(null, grid.getCount() - 1, 0);
		Intent picker = started(ask);
		assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
		// Writes a real 8×8 PNG to a temp file and returns its file Uri as the picker's result.
		// The grid then holds the picture plus the add cell: 2 items.
		File picture = File.createTempFile("picked", ".png");
		picture.deleteOnExit();
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picture);
		shadowOf(ask).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		assertEquals(2, grid.getAdapter().getCount());

		ask.findViewById(R.id.submit).performClick();
		// Polls until submit finishes the screen, then checks the toast and the question stored on
		// the server.
		waitUntil("the ask to finish", ask::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		JSONArray questions = server.data().getJSONArray("questions");
		// The newest stored question is the last element of the questions array.
		JSONObject asked = questions.getJSONObject(questions.length() - 1);
		assertEquals("1", asked.getString("user_id"));
		assertEquals("晚上睡不好会诱发发作吗？", asked.getString("content"));
		assertEquals("女", asked.getString("gender"));
		assertEquals("30", asked.getString("age"));
		assertEquals(1, asked.getJSONArray("img").length());
		// The single stored image path, prefixed with url_base and downloaded, must equal the PNG
		// file's bytes exactly.
		assertArrayEquals(Files.readAllBytes(picture.toPath()), bytes(Url_url.url_base + asked.getJSONArray("img").getString(0)));

		// After submit, the ask screen starts the question list, and its first row after the
		// headers must be the new question's id.
		Activity mine = Robolectric.buildActivity(Qusetions_List_Activity.class,
				opens(ask, Qusetions_List_Activity.class)).setup().get();
		ListView list = (ListView) mine.findViewById(R.id.qusestions_list);
		waitForText(mine, "晚上睡不好会诱发发作吗？");
		assertEquals(asked.getString("question_id"), row(list, 0).get("_id"));
	}

	@Test
	public void myTabListsMyQuestionsNewestFirstMarkedAndATapOpensOne() throws Exception {
		init();
		logIn();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.my).performClick();
		// getView() stays null until the fragment has built its view, so the wait checks both the
		// fragment's type and its view.
		waitUntil("the My tab", () -> tab(main) instanceof MyFragments && tab(main).getView() != null);
		tab(main).getView().findViewById(R.id.set_up).performClick();
		Activity mine = Robolectric.buildActivity(Qusetions_List_Activity.class,
				opens(main, Qusetions_List_Activity.class)).setup().get();
		ListView list = (ListView) mine.findViewById(R.id.qusestions_list);
		waitForText(mine, "已回复");
		waitForText(mine, "未回复");

		// Rows come newest first, question 2 then question 1. Row 1, the answered one, is labelled
		// 已回复.
		assertEquals("2", row(list, 0).get("_id"));
		assertEquals("1", row(list, 1).get("_id"));
		assertEquals(question("2").getString("content"), row(list, 0).get("content"));
		assertEquals("已回复", ((TextView) list.getChildAt(list.getHeaderViewsCount() + 1)
				.findViewById(R.id.text_2)).getText().toString());
		// Tapping a row passes its id and if_answer 1 to the content screen, and the list finishes
		// itself.
		shadowOf(list).performItemClick(list.getHeaderViewsCount() + 1);
		Intent open = opens(mine, Qusetions_content_Activity.class);
		assertEquals("1", open.getStringExtra("_id"));
		assertEquals("1", open.getStringExtra("if_answer"));
		assertTrue(mine.isFinishing());
	}

	@Test
	public void answeredQuestionShowsTextPicturesAndTheDoctorsAnswerAndBackReturnsToMyQuestions() throws Exception {
		init();
		logIn();
		JSONObject q = question("1");
		JSONObject answer = q.getJSONObject("answer");
		JSONObject doctor = doctor(answer.getString("doctor_id"));
		Activity content = Robolectric.buildActivity(Qusetions_content_Activity.class,
				new Intent().putExtra("_id", "1").putExtra("if_answer", "1")).setup().get();
		waitForText(content, q.getString("content"));
		waitForText(content, answer.getString("content"));
		assertNotNull(findText(content.getWindow().getDecorView(), doctor.getString("name")));
		assertNotNull(findText(content.getWindow().getDecorView(), q.getString("age") + "岁"));
		// Picture slots follow the question's pictures: i_1 and i_2 are visible and i_3 is GONE.
		assertEquals(View.VISIBLE, content.findViewById(R.id.i_1).getVisibility());
		assertEquals(View.VISIBLE, content.findViewById(R.id.i_2).getVisibility());
		assertEquals(View.GONE, content.findViewById(R.id.i_3).getVisibility());

		// Tapping the second slot opens the pager at index 1, holding every picture of the
		// question.
		content.findViewById(R.id.i_2).performClick();
		Activity pictures = Robolectric.buildActivity(ViewPagerActivity.class,
				opens(content, ViewPagerActivity.class)).setup().get();
		ViewPager pager = (ViewPager) pictures.findViewById(R.id.viewPager);
		assertEquals(q.getJSONArray("img").length(), pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());

		// Back goes straight to onKeyDown. It must start the question list and finish the content
		// screen.
		content.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		opens(content, Qusetions_List_Activity.class);
		assertTrue(content.isFinishing());
	}

	@Test
	public void askingNeedsAUserAndAQuestionAndAnUnansweredQuestionShowsNoAnswer() throws Exception {
		init();
		// After every stored user is deleted, MainActivity runs as a guest, and the centre button
		// opens Login_Activity instead of the ask screen.
		new UserDao(RuntimeEnvironment.getApplication()).deleteAll();
		MainActivity guest = Robolectric.buildActivity(MainActivity.class).setup().get();
		guest.findViewById(R.id.imgthree).performClick();
		opens(guest, Login_Activity.class);

		logIn();
		int before = server.data().getJSONArray("questions").length();
		Activity ask = Robolectric.buildActivity(Qusetions_Main_Activity.class).setup().get();
		((EditText) ask.findViewById(R.id.shuren_1)).setText("30");
		// With no text, the toast 请输入您的问题 is there at once after the click. With only blanks, the
		// toast 请输入问题内容 comes later, hence the wait. Neither case finishes the screen or adds a
		// question on the server.
		ask.findViewById(R.id.submit).performClick();
		assertEquals("请输入您的问题", ShadowToast.getTextOfLatestToast());
		((EditText) ask.findViewById(R.id.input)).setText("   ");
		ask.findViewById(R.id.submit).performClick();
		waitUntil("the refusal", () -> "请输入问题内容".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ask.isFinishing());
		assertEquals(before, server.data().getJSONArray("questions").length());

		Activity content = Robolectric.buildActivity(Qusetions_content_Activity.class,
				new Intent().putExtra("_id", "2").putExtra("if_answer", "0")).setup().get();
		waitForText(content, question("2").getString("content"));
		// For an unanswered question (if_answer 0), the doctor section dcotor and the first
		// picture slot are GONE.
		assertEquals(View.GONE, content.findViewById(R.id.dcotor).getVisibility());
		assertEquals(View.GONE, content.findViewById(R.id.i_1).getVisibility());
	}

	private JSONObject question(String id) throws Exception {
		return find("questions", "question_id", id);
	}

	private JSONObject doctor(String id) throws Exception {
		return find("doctors", "_id", id);
	}

	/**
	 * Scans a seeded array by a string key. A missing id fails the test with an AssertionError
	 * naming the list and the id, instead of returning null.
	 */
	private JSONObject find(String list, String key, String id) throws Exception {
		JSONArray rows = server.data().getJSONArray(list);
		for (int i = 0; i < rows.length(); i++) {
			if (rows.getJSONObject(i).getString(key).equals(id)) return rows.getJSONObject(i);
		}
		throw new AssertionError(list + " has no " + id);
	}

	/**
	 * Reads the whole response in 4 KB chunks. read returns -1 at the end, which stops the loop; 0
	 * cannot occur for a non-empty buffer.
	 */
	private static byte[] bytes(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) > 0;) out.write(b, 0, n);
		in.close();
		return out.toByteArray();
	}

	@SuppressWarnings("unchecked")
	private static Map<String, String> row(ListView list, int i) {
		// Row i is counted after the header views, and each item is a map keyed by field name,
		// such as _id and content.
		return (Map<String, String>) list.getItemAtPosition(list.getHeaderViewsCount() + i);
	}

	private static Fragment tab(Activity main) {
		return main.getFragmentManager().findFragmentById(R.id.qiehuan);
	}

	/**
	 * Fails with the screen's name when nothing was started, instead of a NullPointerException on
	 * getComponent.
	 */
	private static Intent opens(Activity from, Class<?> screen) {
		Intent i = started(from);
		assertNotNull("nothing started for " + screen.getSimpleName(), i);
		assertEquals(screen.getName(), i.getComponent().getClassName());
		return i;
	}
}

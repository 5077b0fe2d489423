/*
 * Exercises the device-side DAOs on Robolectric's application context, one table per test. The
 * tests cover: the user row written at login and cleared on logout, the keyword history,
 * per-article praise marks, and the first-launch marker. Rows come back as maps keyed by column
 * name. Fresh DAO instances read what earlier ones wrote, so the data lives in the database rather
 * than in the object.
 */
package net.jalvivo.huixinyatai_andoid_brain.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rows the screens keep on the device: the signed-in user, search history, praises, first launch. */
@RunWith(RobolectricTestRunner.class)
public class LocalTablesTest {
	/**
	 * Every DAO in these tests opens its table on this application context.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void storedUserIsReadBackAndLogoutEmptiesTheTable() {
		UserDao dao = new UserDao(context);
		assertTrue(dao.selectuser().isEmpty());
		dao.insert("7", "阿明", "12");
		// A new DAO reads the row the first one wrote.
		List<Map<String, String>> users = new UserDao(context).selectuser();
		assertEquals(1, users.size());
		assertEquals("7", users.get(0).get("user_id"));
		assertEquals("阿明", users.get(0).get("nick_name"));
		assertEquals("12", users.get(0).get("score"));
		dao.deleteAll();
		assertTrue(dao.selectuser().isEmpty());
	}

	@Test
	public void keywordHistoryHoldsEachKeywordOnce() {
		KeyDao dao = new KeyDao(context);
		dao.insert("癫痫");
		dao.insert("头痛");
		// The repeated keyword adds no row. The list keeps the order of first insertion.
		dao.insert("癫痫");
		List<Map<String, String>> keys = dao.selectKeywords();
		assertEquals(2, keys.size());
		assertEquals("癫痫", keys.get(0).get("keyword"));
		assertEquals("头痛", keys.get(1).get("keyword"));
		dao.deleteAll();
		assertTrue(dao.selectKeywords().isEmpty());
	}

	@Test
	public void praiseIsRecordedForThatArticleOnly() {
		LikeDao dao = new LikeDao(context);
		assertTrue(dao.select("3").isEmpty());
		dao.insert("3");
		assertEquals("3", dao.select("3").get(0).get("content_id"));
		// select filters by content_id, so a praise of article 3 shows nothing for article 4.
		assertTrue(dao.select("4").isEmpty());
	}

	@Test
	public void firstLaunchMarkerIsMissingOnlyAtFirst() {
		frodao dao = new frodao(context);
		assertTrue(dao.selectAll().isEmpty());
		dao.insert("hasinsert");
		// After the marker is written, a fresh DAO finds exactly one row.
		assertEquals(1, new frodao(context).selectAll().size());
	}
}

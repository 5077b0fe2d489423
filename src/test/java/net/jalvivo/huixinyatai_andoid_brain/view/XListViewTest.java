/*
 * Drives an XListView inside a Robolectric activity with real touch events. It drags the list down
 * far enough to start a refresh, then taps every child row in turn. It checks that only the two
 * adapter rows reach the item-click listener, and that the footer tap calls onLoadMore instead.
 * The two static helpers send single-pointer MotionEvents at the list's horizontal middle. They
 * also run the main looper forward, so posted work such as layout and click handling finishes
 * between steps.
 */
package net.jalvivo.huixinyatai_andoid_brain.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

/**
 * The lists' callers cast getItemAtPosition with no null check, so XListView's own header and
 * footer rows must never reach item listeners; pulling and the footer call the listener instead.
 */
@RunWith(RobolectricTestRunner.class)
public class XListViewTest {

	@Test
	public void ownRowsAreNotItemsAndPullDownAndFooterCallTheListener() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final XListView list = new XListView(activity, null);
		activity.setContentView(list);
		// calls[0] counts onRefresh and calls[1] counts onLoadMore; an array lets the anonymous
		// listener change them.
		final int[] calls = new int[2];
		list.setXListViewListener(new XListView.IXListViewListener() {
			public void onRefresh() {
				calls[0]++;
			}

			public void onLoadMore() {
				calls[1]++;
			}
		});
		// Load more is switched on because the last assertion expects the footer tap to call
		// onLoadMore exactly once.
		list.setPullLoadEnable(true);
		List<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		for (String id : new String[] { "a", "b" }) {
			HashMap<String, String> row = new HashMap<String, String>();
			row.put("_id", id);
			rows.add(row);
		}
		list.setAdapter(new SimpleAdapter(activity, rows, android.R.layout.simple_list_item_1,
				new String[] { "_id" }, new int[] { android.R.id.text1 }));
		final List<String> clicked = new ArrayList<String>();
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("unchecked")
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// If a header or footer row reached this line, the cast or the get would throw and
				// fail the test, since such a row's item is not one of the adapter's maps.
				clicked.add(((HashMap<String, String>) parent.getItemAtPosition(position)).get("_id"));
			}
		});
		// Lets the first layout run, so rows have real bounds before any touch is sent.
		idle();

		// pull down by 300 px: past the header's height, so it refreshes and the header stays
		touch(list, MotionEvent.ACTION_DOWN, 10);
		// Moves in 20 px steps from y 30 to 310, fifteen moves in all, so the list sees a gradual
		// drag rather than one jump.
		for (int y = 30; y <= 310; y += 20) {
			touch(list, MotionEvent.ACTION_MOVE, y);
		}
		touch(list, MotionEvent.ACTION_UP, 310);
		idle();
		assertEquals(1, calls[0]);
		// header (in sight while refreshing), a, b, footer
		assertEquals(4, list.getChildCount());
		assertTrue(list.getChildAt(0).getHeight() > 0);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// Each row is tapped at its vertical middle; a down and an up with no move between
			// them count as a click once the looper runs.
			int y = (row.getTop() + row.getBottom()) / 2;
			touch(list, MotionEvent.ACTION_DOWN, y);
			touch(list, MotionEvent.ACTION_UP, y);
			idle();
		}
		// Only a and b, in order: the header and footer taps add nothing to clicked.
		assertEquals(Arrays.asList("a", "b"), clicked);
		assertEquals(1, calls[1]);
	}

	private static void touch(View v, int action, int y) {
		long now = SystemClock.uptimeMillis();
		// Uses the list's middle x and metaState 0; recycle hands the event back to the pool after
		// dispatch.
		MotionEvent e = MotionEvent.obtain(now, now, action, v.getWidth() / 2f, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	private static void idle() {
		// Advancing by a full second also runs delayed messages, such as pending click callbacks,
		// not just those due now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}
}

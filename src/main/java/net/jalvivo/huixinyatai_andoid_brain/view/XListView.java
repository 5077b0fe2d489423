/*
 * Grows a header row as the user drags down at the list's top, by changing its content's layout
 * height, and on release either starts a refresh or slides the header away with a ValueAnimator. A
 * footer row, added with the first adapter, turns into a loading state when the list comes to rest
 * on its last row or when it is tapped. mPullRefreshing and mPullLoading stay set until the caller
 * calls stopRefresh() and stopLoadMore(), and block repeated callbacks meanwhile.
 */
package net.jalvivo.huixinyatai_andoid_brain.view;

import net.jalvivo.huixinyatai_andoid_brain.R;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with pull-down refresh and load-more. Pulling the list down at its top past the
 * header's height calls onRefresh; with pull-load enabled, scrolling to the bottom or tapping the
 * footer calls onLoadMore. The header and footer rows are not items: item clicks never get them.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	/**
	 * Damps the drag: a finger move of 90 px grows the header by 50 px.
	 */
	private static final float OFFSET_RADIO = 1.8f;
	private IXListViewListener mListViewListener;
	private final View mHeaderView;
	private final View mHeaderContent;
	private final View mHeaderArrow;
	private final View mHeaderProgressBar;
	private final TextView mHeaderHint;
	private final TextView mHeaderTime;
	/**
	 * The full height read from the inflated layout, so the header content must declare a fixed
	 * height; a release past it refreshes.
	 */
	private final int mHeaderViewHeight;
	private final View mFooterView;
	private final View mFooterContent;
	private final View mFooterProgressBar;
	private final TextView mFooterHint;
	private boolean mFooterAdded;
	private boolean mPullRefreshing;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	/**
	 * -1 means no drag is being tracked; every release or cancel sets it back.
	 */
	private float mLastY = -1;
	private ValueAnimator mAnimator;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeaderView = inflater.inflate(R.layout.xlistview_header, null);
		mHeaderArrow = mHeaderView.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgressBar = mHeaderView.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		mHeaderContent = mHeaderView.findViewById(R.id.xlistview_header_content);
		mHeaderViewHeight = mHeaderContent.getLayoutParams().height;
		// the content, not the row, shrinks: a ListView measures a row of height 0 unbounded
		mHeaderContent.getLayoutParams().height = 0;
		addHeaderView(mHeaderView, null, false);

		mFooterView = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterProgressBar = mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterContent.setVisibility(View.GONE);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// The list listens to its own scroll state; a later setOnScrollListener call replaces this
		// listener and with it the load-more on scroll.
		super.setOnScrollListener(this);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// the footer goes last, once, so that it stays below rows and headers added later
		if (!mFooterAdded) {
			mFooterAdded = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Only the footer's content is shown or hidden; the footer row itself stays.
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
		if (enable) {
			setFooterLoading(false);
		}
	}

	public void stopRefresh() {
		// Ends a refresh only if one is running, then slides the header from its full height to 0.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderState(false);
			resetHeaderHeight();
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			setFooterLoading(false);
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A move with no tracked down before it starts tracking here, with a delta of 0.
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Only at the top, and only with the header showing or the finger moving down, so an
			// upward drag can shrink a pulled header but never start one.
			if (getFirstVisiblePosition() == 0 && (getVisibleHeight() > 0 || deltaY > 0)) {
				if (mAnimator != null) {
					mAnimator.cancel();
				}
				setVisibleHeight((int) (getVisibleHeight() + deltaY / OFFSET_RADIO));
				if (!mPullRefreshing) {
					// While refreshing, the header keeps its loading look however far it is
					// dragged.
					setHeaderState(getVisibleHeight() > mHeaderViewHeight);
				}
				// Keeps the header row as the first visible row while its height changes.
				setSelection(0);
			}
			break;
		// Every action other than down and move, including up and cancel, ends the gesture.
		default:
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// A release with the header taller than its full height starts the refresh, e.g.
				// full 60 px and shown 75 px; exactly 60 px does not.
				if (!mPullRefreshing && getVisibleHeight() > mHeaderViewHeight) {
					mPullRefreshing = true;
					mHeaderArrow.setVisibility(View.INVISIBLE);
					mHeaderProgressBar.setVisibility(View.VISIBLE);
					mHeaderHint.setText(R.string.xlistview_header_hint_loading);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
				resetHeaderHeight();
			}
			break;
		}
		// The list still gets every event, so it scrolls and clicks as usual.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount() counts the header and footer rows, so this holds when the footer row is
		// showing as the list comes to rest.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	private void startLoadMore() {
		// Ignores triggers while load-more is disabled or a load is running.
		if (mEnablePullLoad && !mPullLoading) {
			mPullLoading = true;
			setFooterLoading(true);
			if (mListViewListener != null) {
				mListViewListener.onLoadMore();
			}
		}
	}

	private void setFooterLoading(boolean loading) {
		mFooterProgressBar.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
		mFooterHint.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
		mFooterHint.setText(R.string.xlistview_footer_hint_normal);
	}

	/** Normal or "release to refresh" look of the header. */
	private void setHeaderState(boolean ready) {
		mHeaderArrow.setVisibility(View.VISIBLE);
		// Ready turns the arrow half round.
		mHeaderArrow.setRotation(ready ? 180 : 0);
		mHeaderProgressBar.setVisibility(View.INVISIBLE);
		mHeaderHint.setText(ready ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
	}

	private int getVisibleHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void setVisibleHeight(int height) {
		// Clamped at 0, since an upward drag can push the sum below it.
		mHeaderContent.getLayoutParams().height = Math.max(height, 0);
		mHeaderContent.requestLayout();
	}

	/** Slides the header back: to its full height while refreshing, else out of sight. */
	private void resetHeaderHeight() {
		int height = getVisibleHeight();
		// While refreshing, a header at or below its full height stays where it is; only the part
		// above full height is pulled back.
		if (mPullRefreshing && height <= mHeaderViewHeight) {
			return;
		}
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		// Runs for 300 ms toward the full height while refreshing, or toward 0 otherwise, calling
		// setVisibleHeight on every frame.
		mAnimator = ValueAnimator.ofInt(height, mPullRefreshing ? mHeaderViewHeight : 0).setDuration(300);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setVisibleHeight((Integer) animation.getAnimatedValue());
			}
		});
		mAnimator.start();
	}
}

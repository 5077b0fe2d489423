/*
 * A FrameLayout that stacks its three children itself and shifts them by pullDownY or pullUpY
 * under a small state machine. dispatchTouchEvent turns finger moves into offsets and state
 * changes, and on release it starts work and calls the listener. hide animates the offsets back,
 * stopping at the head or foot height while work is running. The finish calls set DONE and hide
 * later returns everything to rest, all on the UI thread.
 */
package net.jalvivo.huixinyatai_andoid_brain.view;

import net.jalvivo.huixinyatai_andoid_brain.R;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds three children: the refresh head (allview_refresh_head), the content (a Pullable) and the
 * load-more foot (allview_load_more). Pulling the content down at its top past the head's height
 * calls onRefresh, pulling it up at its bottom past the foot's height calls onLoadMore; the head
 * or foot then stays in sight until refreshFinish or loadmoreFinish (0 = success) shows the result.
 */
public class PullToRefreshLayout extends FrameLayout {

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	/**
	 * States move from INIT to a release state while pulling, then to REFRESHING or LOADING after
	 * release, then to DONE after a finish call, and back to INIT once the slide-back ends at
	 * rest.
	 */
	private static final int INIT = 0, RELEASE_TO_REFRESH = 1, REFRESHING = 2, RELEASE_TO_LOAD = 3,
			LOADING = 4, DONE = 5;
	private int state = INIT;
	private OnRefreshListener mListener;
	/** how far the content is moved down (refresh) or up (load more, negative) */
	private float pullDownY, pullUpY;
	private float lastY;
	private ValueAnimator animator;
	private View refreshView, pullableView, loadmoreView;
	private View headView, pullView, refreshingView;
	private ImageView refreshStateImageView;
	private TextView refreshStateTextView;
	private View loadmoreContent, pullUpView, loadingView;
	private ImageView loadStateImageView;
	private TextView loadStateTextView;

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	/**
	 * Needs the views found in onFinishInflate. Any result other than 0 shows the failure icon and
	 * text.
	 */
	public void refreshFinish(int refreshResult) {
		refreshingView.setVisibility(View.GONE);
		refreshStateImageView.setVisibility(View.VISIBLE);
		refreshStateImageView.setImageResource(refreshResult == 0 ? R.drawable.allview_refresh_succeed
				: R.drawable.allview_refresh_failed);
		refreshStateTextView.setText(refreshResult == 0 ? R.string.refresh_succeed : R.string.refresh_fail);
		finish();
	}

	public void loadmoreFinish(int refreshResult) {
		loadingView.setVisibility(View.GONE);
		loadStateImageView.setVisibility(View.VISIBLE);
		loadStateImageView.setImageResource(refreshResult == 0 ? R.drawable.allview_load_succeed
				: R.drawable.allview_load_failed);
		loadStateTextView.setText(refreshResult == 0 ? R.string.load_succeed : R.string.load_fail);
		finish();
	}

	/** Shows the result for a second, then slides the head or foot away. */
	private void finish() {
		state = DONE;
		// The delay keeps the result in sight. Because state is DONE when hide runs, the head and
		// foot both slide fully away.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				hide();
			}
		}, 1000);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Children are taken by index, so the XML must list head, content, then foot. The content
		// must implement Pullable, or the cast on a move fails.
		refreshView = getChildAt(0);
		pullableView = getChildAt(1);
		loadmoreView = getChildAt(2);
		headView = refreshView.findViewById(R.id.head_view);
		pullView = refreshView.findViewById(R.id.pull_icon);
		refreshingView = refreshView.findViewById(R.id.refreshing_icon);
		refreshStateImageView = (ImageView) refreshView.findViewById(R.id.state_iv);
		refreshStateTextView = (TextView) refreshView.findViewById(R.id.state_tv);
		loadmoreContent = loadmoreView.findViewById(R.id.loadmore_view);
		pullUpView = loadmoreView.findViewById(R.id.pullup_icon);
		loadingView = loadmoreView.findViewById(R.id.loading_icon);
		loadStateImageView = (ImageView) loadmoreView.findViewById(R.id.loadstate_iv);
		loadStateTextView = (TextView) loadmoreView.findViewById(R.id.loadstate_tv);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int offset = (int) (pullDownY + pullUpY);
		int w = r - l;
		int contentBottom = offset + pullableView.getMeasuredHeight();
		// The head sits just above the content and the foot just below it. For example, pullDownY
		// 60 with a 100 px head puts the head at -40 to 60 and the content from 60.
		refreshView.layout(0, offset - refreshView.getMeasuredHeight(), w, offset);
		pullableView.layout(0, offset, w, contentBottom);
		loadmoreView.layout(0, contentBottom, w, contentBottom + loadmoreView.getMeasuredHeight());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// half the finger's way, so pulling feels heavy
			float dy = (ev.getY() - lastY) / 2;
			lastY = ev.getY();
			Pullable pullable = (Pullable) pullableView;
			// A pull-down continues while the content is already moved down. A new one starts only
			// on a downward move with no upward pull, no load running and the content at its top.
			if (pullDownY > 0 || (dy > 0 && pullUpY == 0 && state != LOADING && pullable.canPullDown())) {
				pullDownY = Math.max(0, pullDownY + dy);
				if (state == INIT || state == RELEASE_TO_REFRESH) {
					// Past the head's height the arrow flips to release, and back under it returns
					// to INIT. For example, with a 100 px head a pull of 120 gives
					// RELEASE_TO_REFRESH. While REFRESHING or DONE only the offset moves.
					changeState(pullDownY > headView.getHeight() ? RELEASE_TO_REFRESH : INIT);
				}
			} else if (pullUpY < 0 || (dy < 0 && state != REFRESHING && pullable.canPullUp())) {
				pullUpY = Math.min(0, pullUpY + dy);
				if (state == INIT || state == RELEASE_TO_LOAD) {
					// pullUpY is negative, so its negation is compared with the foot content
					// height; for example, 90 against 80 gives RELEASE_TO_LOAD.
					changeState(-pullUpY > loadmoreContent.getHeight() ? RELEASE_TO_LOAD : INIT);
				}
			} else {
				break;
			}
			// A finger move takes over from any running slide-back, so the two never change the
			// offsets at the same time.
			if (animator != null) {
				animator.cancel();
			}
			requestLayout();
			// while pulled, the content neither scrolls nor takes the touch as a click
			ev.setAction(MotionEvent.ACTION_CANCEL);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Only a release past the threshold starts work. The listener is called right here on
			// the touch thread and must later call refreshFinish or loadmoreFinish to end the busy
			// state.
			if (state == RELEASE_TO_REFRESH) {
				changeState(REFRESHING);
				if (mListener != null) {
					mListener.onRefresh(this);
				}
			} else if (state == RELEASE_TO_LOAD) {
				changeState(LOADING);
				if (mListener != null) {
					mListener.onLoadMore(this);
				}
			}
			if (pullDownY != 0 || pullUpY != 0) {
				hide();
			}
			break;
		}
		// The event still reaches the children, even when it has been turned into CANCEL.
		// Returning true keeps the rest of the gesture coming to this layout.
		super.dispatchTouchEvent(ev);
		return true;
	}

	/** Slides the content back: the head or foot stays in sight while refreshing or loading. */
	private void hide() {
		if (animator != null) {
			animator.cancel();
		}
		// Start and target values are fixed now from the current state, so a finish that arrives
		// mid-slide takes effect only at the next hide.
		final float fromDown = pullDownY, fromUp = pullUpY;
		final float toDown = state == REFRESHING ? headView.getHeight() : 0;
		final float toUp = state == LOADING ? -loadmoreContent.getHeight() : 0;
		// f runs from 1 to 0 over 200 ms, and each offset follows f from its start to its target.
		// For example, pullDownY going from 150 to a 100 px head is 125 at f 0.5.
		animator = ValueAnimator.ofFloat(1, 0).setDuration(200);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float f = (Float) animation.getAnimatedValue();
				pullDownY = toDown + (fromDown - toDown) * f;
				pullUpY = toUp + (fromUp - toUp) * f;
				requestLayout();
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// A cancelled animation also reaches onAnimationEnd. The reset therefore waits for
				// a finished slide that leaves both offsets at 0.
				if (state == DONE && pullDownY == 0 && pullUpY == 0) {
					changeState(INIT);
				}
			}
		});
		animator.start();
	}

	/**
	 * Updates the state and the indicators together. INIT resets both head and foot, while each
	 * other state changes only its own side.
	 */
	private void changeState(int to) {
		state = to;
		switch (to) {
		case INIT:
			refreshStateImageView.setVisibility(View.GONE);
			refreshingView.setVisibility(View.GONE);
			pullView.setVisibility(View.VISIBLE);
			pullView.setRotation(0);
			refreshStateTextView.setText(R.string.pull_to_refresh);
			loadStateImageView.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
			pullUpView.setVisibility(View.VISIBLE);
			pullUpView.setRotation(0);
			loadStateTextView.setText(R.string.pullup_to_load);
			break;
		case RELEASE_TO_REFRESH:
			pullView.setRotation(180);
			refreshStateTextView.setText(R.string.release_to_refresh);
			break;
		case REFRESHING:
			pullView.setVisibility(View.GONE);
			refreshingView.setVisibility(View.VISIBLE);
			refreshStateTextView.setText(R.string.refreshing);
			break;
		case RELEASE_TO_LOAD:
			pullUpView.setRotation(180);
			loadStateTextView.setText(R.string.release_to_load);
			break;
		case LOADING:
			pullUpView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			loadStateTextView.setText(R.string.loading);
			break;
		}
	}
}

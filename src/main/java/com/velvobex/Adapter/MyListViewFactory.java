/*
 * Adds a pull-down header to an existing ListView and drives it from the list's own touch and
 * scroll events. createMyListView must be called first: it stores the activity and the list, and
 * initUI then inflates and measures the header, hides it above the list and installs the
 * listeners. The scroll listener keeps visibleFirstIndex current, and onTouchEvent uses it so that
 * a drag counts only while the list is at its top. The state moves between DONE, PULL_To_REFRESH
 * and RELEASE_To_REFRESH with the finger, and changeHeaderViewByState redraws the header for the
 * current state.
 */
package com.velvobex.Adapter;

import android.app.ProgressDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvobex.Activity.SearchDriverActivity;
import com.velvobex.R;

public class MyListViewFactory {
	private String TAG = "MyListView";

	private static final int RELEASE_To_REFRESH = 0;
	private static final int PULL_To_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int DONE = 3;
	private static final int LOADING = 4;

	/**
	 * Finger travel is divided by this before it moves the header, so a 90 px drag opens it 30 px.
	 */
	private static final int RATIO = 3;

	private ListView listView = null;
	public SearchDriverActivity act = null;
	private boolean isMoreData = true;

	private int visibleFirstIndex = 0;
	private int visibleLastIndex = 0;
	private int visibleItemCount;
	private boolean isRecorded;
	private boolean addOrder = true;
	public static boolean canRefresh = true;
	private int headerHeight;

	private int startY;
	private int state;

	private boolean isBack;

	private RotateAnimation animation;
	private RotateAnimation reverseAnimation;

	private ProgressBar headProgressBarView;
	private TextView tishiStatusView;
	private ImageView headArrowImageView;
	private ProgressDialog processBar;

	private View footerView;
	private View headerView;
	private LinearLayout loadMoreLayout;

	public ListView createMyListView(SearchDriverActivity act, ListView listView) {
		this.act = act;
		this.listView = listView;
		initUI();
		return this.listView;
	}

	public void initUI() {
		processBar = new ProgressDialog(act);
		processBar.setCancelable(false);
		footerView = LayoutInflater.from(act).inflate(R.layout.list_footerview,
				null);
		headerView = LayoutInflater.from(act)
				.inflate(R.layout.list_headview, null);

		loadMoreLayout = (LinearLayout) footerView
				.findViewById(R.id.loadMoreLayout);
		loadMoreLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("loadMore here....");
			}
		});

		// The header is measured before layout so its height is known for hiding it and for the
		// pull threshold.
		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();

		listView.addHeaderView(headerView, null, false);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			public void onScroll(AbsListView view, int innerfirstVisibleItem,
					int innervisibleItemCount, int totalItemCount) {
				visibleItemCount = innervisibleItemCount;
				visibleLastIndex = innerfirstVisibleItem + innervisibleItemCount
						- 1;

				visibleFirstIndex = innerfirstVisibleItem;

			}

		});

		listView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				onTouchEvent(event);
				// Returning false leaves the event to the ListView, so the list keeps scrolling
				// while the header reacts.
				return false;
			}
		});

		// A top padding of minus the header height pushes the whole header above the list's top
		// edge.
		headerView.setPadding(0, -1 * headerHeight, 0, 0);
		headerView.invalidate();

		headArrowImageView = (ImageView) headerView
				.findViewById(R.id.head_arrowImageView);
		headProgressBarView = (ProgressBar) headerView
				.findViewById(R.id.head_progressBar);

		tishiStatusView = (TextView) headerView
				.findViewById(R.id.head_tishi_TextView);

		// Turns the arrow half a turn over 250 ms and holds the end pose; reverseAnimation turns
		// it back over 200 ms.
		animation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(250);
		animation.setFillAfter(true);

		reverseAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseAnimation.setInterpolator(new LinearInterpolator());
		reverseAnimation.setDuration(200);
		reverseAnimation.setFillAfter(true);

		state = DONE;

	}

	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// Width is measured unconstrained; height uses the layout's fixed size when positive,
		// otherwise the header reports the height its content wants.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight,
					View.MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	public boolean onTouchEvent(MotionEvent event) {

		int tempY = 0;

		// Cancelled on every event so that holding a finger during a drag does not also fire a
		// long press on a row.
		listView.cancelLongPress();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// startY is taken once per gesture and only while the first visible index is 0; MOVE
			// records it instead if the gesture began below the top.
			if (visibleFirstIndex == 0 && !isRecorded) {
				isRecorded = true;
				startY = (int) event.getY();
				Log.v(TAG, "在down时候记录当前位置‘");
			}
			break;

		case MotionEvent.ACTION_UP:

			if (state != REFRESHING && state != LOADING) {
				if (state == PULL_To_REFRESH) {
					state = DONE;
					changeHeaderViewByState();

					Log.v(TAG, "由下拉刷新状态，到done状态");
				}

				// REFRESHING is entered only to redraw the header and is left for DONE in the same
				// call, so the header snaps back to hidden at once.
				if (state == RELEASE_To_REFRESH) {

					state = REFRESHING;
					changeHeaderViewByState();

					state = DONE;
					changeHeaderViewByState();
					canRefresh = true;

					Log.v(TAG, "由松开刷新状态，到done状态");
				}
			}

			isRecorded = false;
			isBack = false;

			break;

		case MotionEvent.ACTION_MOVE:
			tempY = (int) event.getY();

			if (visibleFirstIndex == 0 && !isRecorded) {

				Log.v(TAG, "在move时候记录下位置");
				isRecorded = true;
				startY = tempY;
			}

			if (state != REFRESHING && isRecorded && state != LOADING) {

				if (state == RELEASE_To_REFRESH) {

					listView.setSelection(0);

					// Integer division: with headerHeight 60, a 150 px drag gives 50 and drops
					// back to PULL_To_REFRESH, while a drag at or above the start point returns to
					// DONE.
					if (((tempY - startY) / RATIO < headerHeight)
							&& (tempY - startY) > 0) {
						state = PULL_To_REFRESH;
						changeHeaderViewByState();

					}

					else if (tempY - startY <= 0) {
						state = DONE;
						changeHeaderViewByState();
						Log.v(TAG, "由松开刷新状态转变到done状态");
					}

				}

				if (state == PULL_To_REFRESH) {

					listView.setSelection(0);

					// The threshold is RATIO times the header height, e.g. 180 px for a 60 px
					// header; isBack makes the next return to PULL_To_REFRESH play the reverse
					// arrow turn.
					if ((tempY - startY) / RATIO >= headerHeight) {
						state = RELEASE_To_REFRESH;
						isBack = true;
						changeHeaderViewByState();
						Log.v(TAG, "由done或者下拉刷新状态转变到松开刷新");
					}

					else if (tempY - startY <= 0) {
						state = DONE;
						changeHeaderViewByState();

						Log.v(TAG, "由DOne或者下拉刷新状态转变到done状态");
					}
				}

				// The checks run in sequence on the updated state, so one MOVE can go from DONE to
				// PULL_To_REFRESH and set the padding in the same call.
				if (state == DONE) {
					if (tempY - startY > 0) {
						state = PULL_To_REFRESH;
						changeHeaderViewByState();
					}
				}

				if (state == PULL_To_REFRESH) {
					// The padding moves from -headerHeight toward 0 as the drag grows:
					// headerHeight 60 and a 90 px drag give -30.
					headerView.setPadding(0, -1 * headerHeight + (tempY - startY)
							/ RATIO, 0, 0);

				}

				if (state == RELEASE_To_REFRESH) {
					headerView.setPadding(0, (tempY - startY) / RATIO
							- headerHeight, 0, 0);

				}
			}

			break;
		}
		return true;
	}

	public void loadMore(View view) {
	}

	private void changeHeaderViewByState() {
		switch (state) {

		case RELEASE_To_REFRESH:
			headArrowImageView.setVisibility(View.VISIBLE);
			headProgressBarView.setVisibility(View.GONE);

			tishiStatusView.setVisibility(View.VISIBLE);

			headArrowImageView.clearAnimation();
			headArrowImageView.startAnimation(animation);

			tishiStatusView.setText("松开刷新");

			Log.v(TAG, "当前状态，松开刷新");
			break;

		case PULL_To_REFRESH:
			headProgressBarView.setVisibility(View.GONE);
			tishiStatusView.setVisibility(View.VISIBLE);

			headArrowImageView.clearAnimation();
			headArrowImageView.setVisibility(View.VISIBLE);

			// The arrow turns back only when the state returns from RELEASE_To_REFRESH; a fresh
			// pull just shows the arrow.
			if (isBack) {
				isBack = false;
				headArrowImageView.clearAnimation();
				headArrowImageView.startAnimation(reverseAnimation);

				tishiStatusView.setText("下拉刷新");

			} else {
				tishiStatusView.setText("下拉刷新");
			}
			Log.v(TAG, "当前状态，下拉刷新");
			break;

		case REFRESHING:

			headerView.setPadding(0, 0, 0, 0);

			headProgressBarView.setVisibility(View.VISIBLE);

			headArrowImageView.clearAnimation();
			headArrowImageView.setVisibility(View.GONE);

			tishiStatusView.setText("正在刷新...");

			Log.v(TAG, "当前状态,正在刷新...");
			break;

		case DONE:
			headerView.setPadding(0, -1 * headerHeight, 0, 0);

			headProgressBarView.setVisibility(View.GONE);
			headArrowImageView.clearAnimation();
			headArrowImageView
					.setImageResource(R.drawable.pull_down_arrow);

			tishiStatusView.setText("下拉刷新");

			Log.v(TAG, "当前状态，done");
			break;
		}
	}

}

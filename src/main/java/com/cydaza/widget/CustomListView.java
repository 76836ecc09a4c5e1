/*
 * Wraps a ListView with a pull-down header and a load-more footer, both added in init and driven
 * by flags that the host sets and clears. onTouchEvent turns a vertical drag at the top of the
 * list into header padding and a state machine that runs DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH
 * and REFRESHING, and changeHeaderViewByState redraws the header for each state. The footer
 * follows canLoadMore and isLoadingMore through updateFooter. loadMore runs when the footer is
 * clicked or when a scroll comes to rest on the last row. The host must call onRefreshComplete or
 * onLoadMoreComplete when the listener's work ends, or the list stays locked in its busy state.
 */
package com.cydaza.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cydaza.brand.price.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 带下拉刷新头和加载更多尾的 ListView。
 * 下拉超过头部高度后松开即刷新(onRefresh)；滚到底部或点击尾部即加载更多(onLoadMore)。
 */
public class CustomListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * Called once per released pull, only while canRefresh is true and a listener is set; it runs
	 * inside onTouchEvent on the UI thread.
	 */
	public interface OnRefreshListener {
		void onRefresh();
	}

	/**
	 * Called from loadMore once per load; no further call comes until onLoadMoreComplete or
	 * allComplete clears isLoadingMore.
	 */
	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	// 下拉状态
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;
	// 手指移动距离与头部移动距离之比
	private static final int RATIO = 3;

	private LinearLayout headView;
	private ImageView arrowImageView;
	private ProgressBar headProgressBar;
	private TextView tipsTextView;
	private TextView lastUpdatedTextView;
	/**
	 * The header's natural height, measured in init; a top padding of minus this value hides the
	 * header, and padding 0 shows all of it.
	 */
	private int headContentHeight;

	private View footView;
	private TextView loadMoreView;
	private ProgressBar footProgressBar;

	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadMoreListener;
	private boolean canRefresh = false;
	private boolean canLoadMore = false;
	/**
	 * True from loadMore until onLoadMoreComplete or allComplete; while it is set, further loads
	 * and pull gestures are ignored.
	 */
	private boolean isLoadingMore = false;
	private int state = DONE;
	/**
	 * Whether startY holds the start of the current pull; set while the first row is at the top
	 * and cleared on up or cancel.
	 */
	private boolean isRecored = false;
	private float startY;
	/**
	 * Kept current by onScroll; a pull only starts while the first visible position, which counts
	 * the header, is 0.
	 */
	private int firstItemIndex;
	/**
	 * Adapter position of the last visible row, footer included, compared with getCount() - 1 to
	 * detect the bottom.
	 */
	private int lastVisibleIndex;

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		headView = (LinearLayout) inflater.inflate(R.layout.refresh_head, null);
		arrowImageView = (ImageView) headView.findViewById(R.id.head_arrowImageView);
		headProgressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		tipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);
		// UNSPECIFIED specs let the header report its full content height before it is attached,
		// so the padding below hides it exactly.
		headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headContentHeight = headView.getMeasuredHeight();
		headView.setPadding(0, -headContentHeight, 0, 0);
		// Added as not selectable, so the header never acts as a clickable item.
		addHeaderView(headView, null, false);

		footView = inflater.inflate(R.layout.refresh_footer, null);
		loadMoreView = (TextView) footView.findViewById(R.id.load_more);
		footProgressBar = (ProgressBar) footView.findViewById(R.id.pull_to_refresh_progress);
		footView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		addFooterView(footView, null, false);
		// The footer starts collapsed because canLoadMore is false until the host enables it.
		updateFooter();

		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setOnLoadListener(OnLoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	public void setCanRefresh(boolean canRefresh) {
		this.canRefresh = canRefresh;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
		updateFooter();
	}

	/** 刷新结束：收起头部，记下更新时间 */
	public void onRefreshComplete() {
		// The time label is set before the state change, so it is already in place the next time
		// the header shows.
		lastUpdatedTextView.setText(getResources().getString(R.string.p2refresh_refresh_lasttime)
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		state = DONE;
		changeHeaderViewByState();
	}

	/** 加载更多结束 */
	public void onLoadMoreComplete() {
		isLoadingMore = false;
		updateFooter();
	}

	/** 已加载全部：不再加载，尾部收起 */
	public void allComplete() {
		// Clearing canLoadMore collapses the footer and makes every later loadMore call return at
		// once.
		canLoadMore = false;
		isLoadingMore = false;
		updateFooter();
	}

	private void updateFooter() {
		if (isLoadingMore) {
			footProgressBar.setVisibility(View.VISIBLE);
			loadMoreView.setVisibility(View.VISIBLE);
			loadMoreView.setText(R.string.p2refresh_doing_end_refresh);
		} else if (canLoadMore) {
			footProgressBar.setVisibility(View.GONE);
			loadMoreView.setVisibility(View.VISIBLE);
			loadMoreView.setText(R.string.p2refresh_end_click_load_more);
		} else {
			// 不能加载更多时尾部不占高度
			footProgressBar.setVisibility(View.GONE);
			loadMoreView.setVisibility(View.GONE);
		}
	}

	private void loadMore() {
		// No load starts while another runs, while a refresh runs, or without a listener; in those
		// cases the footer is left as it was.
		if (!canLoadMore || isLoadingMore || state == REFRESHING || loadMoreListener == null) {
			return;
		}
		// The flag and the footer are updated before the listener runs, so a listener that calls
		// onLoadMoreComplete synchronously still leaves the footer correct.
		isLoadingMore = true;
		updateFooter();
		loadMoreListener.onLoadMore();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		firstItemIndex = firstVisibleItem;
		// Example: first visible 10 with 8 rows on screen gives 17; with 16 items plus header and
		// footer, getCount is 18, so 17 means the footer is showing.
		lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滚动停在最后一行(尾部)时自动加载更多
		if (scrollState == SCROLL_STATE_IDLE && lastVisibleIndex == getCount() - 1) {
			loadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (canRefresh) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (firstItemIndex == 0) {
					isRecored = true;
					startY = event.getY();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// A drag that starts lower down and reaches the top begins recording at its first
				// move there, so the pull distance counts from that point.
				if (!isRecored && firstItemIndex == 0) {
					isRecored = true;
					startY = event.getY();
				}
				if (isRecored && state != REFRESHING && !isLoadingMore) {
					// Example: with an 80 px header, a 150 px drag gives distance 50,
					// PULL_TO_REFRESH and top padding -30; a 300 px drag gives 100,
					// RELEASE_TO_REFRESH and padding 20.
					int distance = (int) ((event.getY() - startY) / RATIO);
					if (distance > 0) {
						state = distance >= headContentHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
						changeHeaderViewByState();
						headView.setPadding(0, distance - headContentHeight, 0, 0);
						// Keeps the list pinned to the top while the header grows; returning true
						// stops the move from also scrolling the list.
						setSelection(0);
						return true;
					} else if (state != DONE) {
						state = DONE;
						changeHeaderViewByState();
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (state == RELEASE_TO_REFRESH || state == PULL_TO_REFRESH) {
					// 下拉手势不当作点击列表项
					event.setAction(MotionEvent.ACTION_CANCEL);
				}
				// Only a release past the full header height starts a refresh; the header then
				// stays open until onRefreshComplete.
				if (state == RELEASE_TO_REFRESH) {
					state = REFRESHING;
					changeHeaderViewByState();
					if (refreshListener != null) {
						refreshListener.onRefresh();
					}
				} else if (state == PULL_TO_REFRESH) {
					state = DONE;
					changeHeaderViewByState();
				}
				isRecored = false;
				break;
			default:
				break;
			}
		}
		// Moves that are not consumed, and downs and ups, still reach ListView for scrolling and
		// clicks, including the up that was rewritten as a cancel.
		return super.onTouchEvent(event);
	}

	private void changeHeaderViewByState() {
		switch (state) {
		case PULL_TO_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			arrowImageView.setImageResource(android.R.drawable.arrow_down_float);
			headProgressBar.setVisibility(View.GONE);
			tipsTextView.setText(R.string.p2refresh_pull_to_refresh);
			break;
		case RELEASE_TO_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			arrowImageView.setImageResource(android.R.drawable.arrow_up_float);
			headProgressBar.setVisibility(View.GONE);
			tipsTextView.setText(R.string.p2refresh_release_refresh);
			break;
		case REFRESHING:
			// Padding 0 keeps the whole header visible while the refresh runs.
			headView.setPadding(0, 0, 0, 0);
			arrowImageView.setVisibility(View.GONE);
			headProgressBar.setVisibility(View.VISIBLE);
			tipsTextView.setText(R.string.p2refresh_doing_head_refresh);
			break;
		default:
			headView.setPadding(0, -headContentHeight, 0, 0);
			arrowImageView.setVisibility(View.VISIBLE);
			arrowImageView.setImageResource(android.R.drawable.arrow_down_float);
			headProgressBar.setVisibility(View.GONE);
			tipsTextView.setText(R.string.p2refresh_pull_to_refresh);
			break;
		}
	}
}

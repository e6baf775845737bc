/*
 * Extends ListView with two optional add-ons kept as state flags: a pull-to-refresh header added
 * as a non-selectable header view, and a load-more button in a footer. dispatchTouchEvent watches
 * touches before the list handles them; a long enough pull sets refreshing and calls the drop-down
 * listener, and the owner must end it with onDropDownComplete. A footer click sets loading and
 * calls the bottom listener; the owner ends it with onBottomComplete and reports the last page
 * with setHasMore(false).
 */
package cn.lorvaria.dreamjourneyassist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.lorvaria.dreamjourneyassist.R;

/**
 * ListView with a pull-down refresh header (only while the drop-down style is on) and a bottom
 * "加载更多" button (only while the bottom style is on).
 */
public class DropDownListView extends ListView {

	// the header opens by half the finger's travel; past this many dp a release refreshes
	private static final int REFRESH_DISTANCE_DP = 50;

	private View header;
	private View headerContent;
	private TextView headerText;
	private TextView headerTime;
	private ProgressBar headerProgress;
	private View footer;
	private Button footerButton;

	private boolean dropDownStyle = false;
	private boolean bottomStyle = false;
	private boolean hasMore = true;
	private boolean refreshing = false;
	private boolean loading = false;
	/**
	 * Y of the press that started a pull, or -1 when the gesture did not begin with the list
	 * scrolled to its top.
	 */
	private float downY = -1;
	private int pullHeight = 0;

	private OnDropDownListener onDropDownListener;
	private View.OnClickListener onBottomListener;

	public interface OnDropDownListener {
		void onDropDown();
	}

	public DropDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = View.inflate(context, R.layout.drop_down_list_header, null);
		headerContent = header.findViewById(R.id.drop_down_list_header_content);
		headerText = (TextView) header.findViewById(R.id.drop_down_list_header_text);
		headerTime = (TextView) header.findViewById(R.id.drop_down_list_header_time);
		headerProgress = (ProgressBar) header.findViewById(R.id.drop_down_list_header_progress);
		footer = View.inflate(context, R.layout.drop_down_list_footer, null);
		footerButton = (Button) footer.findViewById(R.id.drop_down_list_footer_button);
		footerButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stops a second click from starting another load while one is in flight, and
				// ignores clicks after the last page.
				if (hasMore && !loading && onBottomListener != null) {
					loading = true;
					updateFooter();
					onBottomListener.onClick(v);
				}
			}
		});
	}

	public void setOnDropDownListener(OnDropDownListener onDropDownListener) {
		this.onDropDownListener = onDropDownListener;
	}

	public void setOnBottomListener(View.OnClickListener onBottomListener) {
		this.onBottomListener = onBottomListener;
	}

	public void setDropDownStyle(boolean dropDownStyle) {
		if (dropDownStyle && !this.dropDownStyle) {
			// The header content starts collapsed, so the added header takes no visible space
			// until it is pulled.
			setHeaderHeight(0);
			addHeaderView(header, null, false);
		} else if (!dropDownStyle && this.dropDownStyle) {
			removeHeaderView(header);
		}
		this.dropDownStyle = dropDownStyle;
	}

	/** Turning the bottom style on starts a fresh list, so it has more pages until told otherwise. */
	public void setOnBottomStyle(boolean bottomStyle) {
		if (bottomStyle && !this.bottomStyle) {
			addFooterView(footer, null, false);
		} else if (!bottomStyle && this.bottomStyle) {
			removeFooterView(footer);
		}
		this.bottomStyle = bottomStyle;
		if (bottomStyle) {
			hasMore = true;
			loading = false;
			updateFooter();
		}
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
		updateFooter();
	}

	public void onBottomComplete() {
		loading = false;
		updateFooter();
	}

	public void onDropDownComplete(String updatedText) {
		headerTime.setText(updatedText);
		headerTime.setVisibility(View.VISIBLE);
		onDropDownComplete();
	}

	/** Ends a refresh that brought nothing; the last update time stays. */
	public void onDropDownComplete() {
		refreshing = false;
		headerProgress.setVisibility(View.GONE);
		headerText.setText("下拉刷新");
		setHeaderHeight(0);
	}

	private void updateFooter() {
		footerButton.setEnabled(hasMore && !loading);
		footerButton.setText(!hasMore ? "没有更多了" : loading ? "正在加载..." : "加载更多");
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = headerContent.getLayoutParams();
		lp.height = height;
		headerContent.setLayoutParams(lp);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (dropDownStyle && !refreshing) {
			// E.g. at density 2.0 the threshold is 100 px, which takes 200 px of finger travel
			// because the header opens by half.
			int refreshPx = (int) (REFRESH_DISTANCE_DP * getResources().getDisplayMetrics().density);
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A pull can start only when the first row is fully in view at the top; otherwise
				// the gesture stays an ordinary scroll.
				downY = getFirstVisiblePosition() == 0
						&& (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop()) ? ev.getY() : -1;
				pullHeight = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				if (downY >= 0) {
					// Dragging back above the start point clamps to 0, collapsing the header
					// instead of giving it a negative height.
					pullHeight = (int) Math.max(0, (ev.getY() - downY) / 2);
					headerText.setText(pullHeight >= refreshPx ? "松开刷新" : "下拉刷新");
					setHeaderHeight(pullHeight);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (downY >= 0 && pullHeight > 0) {
					// Only a lift past the threshold refreshes; a cancel or a short pull collapses
					// the header again.
					if (ev.getAction() == MotionEvent.ACTION_UP && pullHeight >= refreshPx) {
						refreshing = true;
						headerText.setText("正在刷新...");
						headerProgress.setVisibility(View.VISIBLE);
						// WRAP_CONTENT gives the header its natural height while the progress bar
						// shows.
						setHeaderHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
						if (onDropDownListener != null) {
							onDropDownListener.onDropDown();
						}
					} else {
						setHeaderHeight(0);
					}
				}
				downY = -1;
				break;
			}
		}
		// The event always reaches ListView as well, so the list keeps handling the gesture during
		// a pull; while refreshing, the tracking above is skipped entirely.
		return super.dispatchTouchEvent(ev);
	}
}

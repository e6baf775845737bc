/*
 * Places a DropDownListView built from code, with null attributes, in a plain Activity and gives
 * it a two-row adapter. It checks the footer button's load-more states and the pull-down header's
 * refresh states. calls counts listener invocations and starts at 0 in each test, because JUnit
 * makes a new instance per test.
 */
package cn.lorvaria.dreamjourneyassist.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.lorvaria.dreamjourneyassist.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DropDownListViewTest {

	private DropDownListView list;
	private int calls;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new DropDownListView(activity, null);
		// Being the content view gives the list a window, so layout and touch dispatch work.
		activity.setContentView(list);
	}

	private void show() {
		list.setAdapter(new ArrayAdapter<String>(list.getContext(), android.R.layout.simple_list_item_1,
				new String[] { "一", "二" }));
		// Idling lets the list lay out after the adapter is set, so the footer button and rows
		// exist when they are looked up and touched.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Finger down at y 10, moved down by distance, then lifted at the same point, all at x 50.
	 */
	private void pull(float distance) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 10 + distance, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 10 + distance, 0));
	}

	@Test
	public void bottomButtonLoadsMoreUntilNoMore() {
		list.setOnBottomStyle(true);
		list.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				calls++;
			}
		});
		show();
		Button more = (Button) list.findViewById(R.id.drop_down_list_footer_button);
		assertEquals("加载更多", more.getText().toString());

		// A second click while loading is ignored: one call, with the button reading "正在加载...".
		more.performClick();
		more.performClick();
		assertEquals(1, calls);
		assertEquals("正在加载...", more.getText().toString());

		// onBottomComplete re-enables the button, so the next click counts as the second call.
		list.onBottomComplete();
		more.performClick();
		assertEquals(2, calls);

		// After setHasMore(false), completing leaves the button inert and reading "没有更多了".
		list.setHasMore(false);
		list.onBottomComplete();
		more.performClick();
		assertEquals(2, calls);
		assertEquals("没有更多了", more.getText().toString());
	}

	@Test
	public void pullDownRefreshesOnlyWithDropDownStyleAndFarEnough() {
		list.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
			@Override
			public void onDropDown() {
				calls++;
			}
		});
		show();
		// Without the drop-down style there is no header, and even a 300 px pull does nothing.
		pull(300);
		assertEquals(0, list.getHeaderViewsCount());
		assertEquals(0, calls);

		list.setDropDownStyle(true);
		// Idling after enabling the style is what leaves the header added, as the count of 1
		// shows.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.getHeaderViewsCount());
		// 40 px is too short to refresh and 300 px triggers one refresh. A further pull during
		// that refresh is ignored.
		pull(40);
		assertEquals(0, calls);
		pull(300);
		assertEquals(1, calls);
		TextView state = (TextView) list.findViewById(R.id.drop_down_list_header_text);
		assertEquals("正在刷新...", state.getText().toString());
		pull(300);
		assertEquals(1, calls);

		// onDropDownComplete takes an update-time text and resets the label to "下拉刷新", after which
		// a new pull counts again.
		list.onDropDownComplete("更新于01-02 03:04:05");
		assertEquals("下拉刷新", state.getText().toString());
		pull(300);
		assertEquals(2, calls);

		// Turning the style off removes the header at once, with no looper idle needed.
		list.setDropDownStyle(false);
		assertEquals(0, list.getHeaderViewsCount());
	}
}

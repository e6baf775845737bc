/*
 * Checks the question list: it shows 20 questions plus a footer row, and a fling loads the next
 * 20. Typing filters every question, showing matches without paging, and the clear button empties
 * the box.
 */
package cn.lorvaria.dreamjourneyassist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import cn.lorvaria.dreamjourneyassist.data.Answer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClickersPageTest {

	@Test
	public void pagesSearchesAndClears() throws Exception {
		ClickersPage page = Robolectric.buildActivity(ClickersPage.class).setup().get();
		Screens.settle();
		ListView list = (ListView) page.findViewById(R.id.listview_clickers);
		EditText search = (EditText) page.findViewById(R.id.et_search_clickers);
		assertEquals(20, list.getAdapter().getCount() - list.getFooterViewsCount());
		assertEquals(1, list.getFooterViewsCount());
		assertEquals("梦旅世界的主城叫什么名字", ((Answer) list.getAdapter().getItem(0)).getQuestion());

		list.fling(20000);
		Screens.settle();
		// A fling to the end must append exactly one more page of 20.
		assertEquals(40, list.getAdapter().getCount() - list.getFooterViewsCount());

		search.setText("宠物");
		Screens.settle();
		// The total count equals the 5 matches, so the filtered list carries no footer row.
		assertEquals(5, list.getAdapter().getCount());
		for (int i = 0; i < 5; i++) {
			assertTrue(((Answer) list.getAdapter().getItem(i)).getQuestion().contains("宠物"));
		}
		list.fling(20000);
		Screens.settle();
		// Flinging while filtered must not page in more rows.
		assertEquals(5, list.getAdapter().getCount());

		search.setText("没有这道题");
		// Checked without settling, so the filter must apply as soon as the text changes.
		assertEquals(0, list.getAdapter().getCount());
		page.findViewById(R.id.tv_clickers_clear).performClick();
		assertEquals("", search.getText().toString());
	}
}

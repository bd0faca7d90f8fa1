/*
 * Robolectric tests for the park screens: the nearby list with its kind filter and paging, screens
 * opened offline, an empty park table, a late search reply, favourites, and a map marker that
 * opens a park and starts navigation. rows unwraps the pull-to-refresh list's
 * HeaderViewListAdapter so that counts and positions refer to parks only, and row casts one entry
 * to the park model. drag feeds a made-up finger gesture to the list to trigger a pull down or up.
 * One test empties the server's parks table through Store.table to check what the screens show
 * when no park comes back.
 */
package com.bravanor.sxk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.bravanor.sxk.model.NearbyParkModel;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import sxkserver.Store;

@RunWith(RobolectricTestRunner.class)
public class ParkTest extends AppTestSupport {

	private static ListAdapter rows(NearbyParkActivity a) {
		ListAdapter adapter = ((PullToRefreshListView) a.findViewById(R.id.park_list)).getRefreshableView().getAdapter();
		// Null before the list has any adapter, so callers test for null before counting; once
		// set, the adapter is expected to be header-wrapped, or the cast fails.
		return adapter == null ? null : ((HeaderViewListAdapter) adapter).getWrappedAdapter();
	}

	private static NearbyParkModel.NearbyParkList row(ListAdapter rows, int i) {
		return (NearbyParkModel.NearbyParkList) rows.getItem(i);
	}

	@Test
	public void theHubsListShowsTheNearestParksFirstAndAKindSwitchAsksForThatKind() throws Exception {
		logIn();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tv_more_park).performClick();
		NearbyParkActivity list = follow(main, NearbyParkActivity.class);
		waitFor(() -> rows(list) != null && rows(list).getCount() > 0);
		// The first page holds 10 parks, and the nearest one heads it.
		assertEquals(10, rows(list).getCount());
		assertEquals("国贸停车场", row(rows(list), 0).getPark_name());
		// Each pair of neighbours is compared, so the whole page must be ordered by non-decreasing
		// distance.
		for (int i = 1; i < 10; i++) {
			assertTrue(row(rows(list), i - 1).getDistance() <= row(rows(list), i).getDistance());
		}

		list.findViewById(R.id.rl_seleced_park).performClick();
		PopupWindow popup = latestPopup();
		popup.getContentView().findViewById(R.id.rl_elec_park).performClick();
		// After the electric kind is chosen the list must hold 6 parks, and each of them must have
		// parkelec 1.
		waitFor(() -> rows(list).getCount() == 6);
		for (int i = 0; i < 6; i++) {
			assertEquals(1, row(rows(list), i).getParkelec());
		}
	}

	@Test
	public void pullingUpLoadsTheNextPage() throws Exception {
		logIn();
		NearbyParkActivity list = Robolectric.buildActivity(NearbyParkActivity.class).setup().get();
		waitFor(() -> rows(list) != null && rows(list).getCount() == 10);
		PullToRefreshListView pull = list.findViewById(R.id.park_list);
		// Selecting row 9 scrolls to the end of the first page so the upward pull reaches its
		// bottom.
		pull.getRefreshableView().setSelection(9);
		waitFor(() -> pull.getRefreshableView().getLastVisiblePosition() >= 9);
		// The drag starts 10 px above the list's bottom and goes up, the direction that asks for
		// the next page.
		drag(pull, pull.getHeight() - 10f, -1);
		// 12 is the 10 parks of the first page plus 2 on the second.
		waitFor(() -> rows(list).getCount() == 12);
		assertEquals(12, rows(list).getCount());
		assertEquals("国贸停车场", row(rows(list), 0).getPark_name());
		assertTrue(row(rows(list), 10).getDistance() <= row(rows(list), 11).getDistance());
	}

	/** A finger's drag on the list from y, down (direction 1) or up (-1), far enough to pull. */
	private static void drag(PullToRefreshListView pull, float y, int direction) {
		float x = pull.getWidth() / 2f;
		// Each pair is an action and an offset from y; with direction -1 from y = 300 the finger
		// goes to 280, 278 and 100, so the small moves come before one long pull, and the up event
		// lands where the pull ended.
		for (float[] move : new float[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, 20 },
				{ MotionEvent.ACTION_MOVE, 22 }, { MotionEvent.ACTION_MOVE, 400 }, { MotionEvent.ACTION_UP, 400 } }) {
			// The float action is cast back to int; every event has time 0, so only their order
			// and positions matter.
			pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, (int) move[0], x, y + direction * move[1], 0));
		}
	}

	@Test
	public void screensOpenedOfflineWaitForNothingAndThePullLoadsTheListOnceOnline() throws Exception {
		logIn();
		setOnline(false);
		Robolectric.buildActivity(MapActivity.class).setup();
		// Opened offline, the map screen must not leave its waiting dialog showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		NearbyParkDetailActivity detail = Robolectric.buildActivity(NearbyParkDetailActivity.class,
				new android.content.Intent().putExtra("id", "3")).setup().get();
		// The navigation button is pressed offline with no park loaded; the test goes on only if
		// this does not throw.
		detail.findViewById(R.id.btn_gps).performClick();
		detail.findViewById(R.id.park_price).performClick();
		// With nothing loaded, the price row must show the no-fee-details message in a dialog.
		assertEquals("暂无收费详情", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg)).getText().toString());
		NearbyParkActivity list = Robolectric.buildActivity(NearbyParkActivity.class).setup().get();
		setOnline(true);
		// The list comes online only after it was built offline, so the downward pull from y = 10
		// must load it, and the pull must end once the rows are in.
		drag(list.findViewById(R.id.park_list), 10f, 1);
		waitFor(() -> rows(list) != null && rows(list).getCount() == 10);
		assertEquals("国贸停车场", row(rows(list), 0).getPark_name());
		assertFalse(((PullToRefreshListView) list.findViewById(R.id.park_list)).isRefreshing());
	}

	@Test
	public void anEmptyParkListClearsTheRowsAndMarkersAndEndsTheWait() throws Exception {
		logIn();
		NearbyParkActivity list = Robolectric.buildActivity(NearbyParkActivity.class).setup().get();
		MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
		BaiduMap baiduMap = ((MapView) map.findViewById(R.id.bmapView)).getMap();
		// Both screens must first show the full first page: 10 rows and 10 map overlays.
		waitFor(() -> rows(list) != null && rows(list).getCount() == 10 && baiduMap.getOverlays().size() == 10);
		// With the parks table emptied, the next requests from both screens get an empty reply.
		Store.table(server, "parks").clear();
		list.findViewById(R.id.rl_seleced_park).performClick();
		latestPopup().getContentView().findViewById(R.id.rl_elec_park).performClick();
		map.findViewById(R.id.tv_elec).performClick();
		// An empty reply must clear the rows and the map markers left from the earlier page.
		waitFor(() -> rows(list).getCount() == 0 && baiduMap.getOverlays().isEmpty());
		assertEquals(0, rows(list).getCount());
		assertEquals(0, baiduMap.getOverlays().size());

		// Screens newly opened on the empty table must not leave their waiting dialogs showing.
		Robolectric.buildActivity(NearbyParkActivity.class).setup();
		waitForReplies();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		Robolectric.buildActivity(MapActivity.class).setup();
		waitForReplies();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aLateSearchReplyForEarlierTextIsDropped() throws Exception {
		logIn();
		AddContactActivity search = Robolectric.buildActivity(AddContactActivity.class, new android.content.Intent().putExtra("name", "搜索")).setup().get();
		UseMonthParksActivity month = Robolectric.buildActivity(UseMonthParksActivity.class, new android.content.Intent().putExtra("name", "选择车场")).setup().get();
		for (android.app.Activity screen : new android.app.Activity[] { search, month }) {
			ListView found = screen.findViewById(R.id.serch_list);
			((android.widget.EditText) screen.findViewById(R.id.edit_note)).setText("王府井");
			// Typing the text brings a single match, which must be shown before the late request
			// is sent.
			waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
			// the reply for the empty text that the screen asked for first comes in last
			if (screen == search) {
				search.getData("");
			} else {
				month.getData("");
			}
			waitForReplies();
			// The reply for the empty text comes after the typed text's reply and must not replace
			// its single row.
			assertEquals(1, found.getAdapter().getCount());
		}
	}

	@Test
	public void aParkIsFavouritedFoundFavouritedAndRemoved() throws Exception {
		logIn();
		NearbyParkDetailActivity detail = Robolectric.buildActivity(NearbyParkDetailActivity.class,
				new android.content.Intent().putExtra("id", "3")).setup().get();
		// The park's name is awaited so the check box is read only after the details have loaded.
		waitFor(() -> "王府井停车场".equals(((TextView) detail.findViewById(R.id.park_name)).getText().toString()));
		CheckBox collect = detail.findViewById(R.id.park_collect);
		assertFalse(collect.isChecked());
		collect.performClick();
		waitForToast("收藏成功");

		NearbyParkDetailActivity again = Robolectric.buildActivity(NearbyParkDetailActivity.class,
				new android.content.Intent().putExtra("id", "3")).setup().get();
		CheckBox collected = again.findViewById(R.id.park_collect);
		// A new detail screen must read the favourite state back from the server and show the box
		// checked.
		waitFor(collected::isChecked);
		assertTrue(collected.isChecked());
		collected.performClick();
		waitForToast("已取消收藏");
		// Unfavouriting clears the box on the same screen that sent it.
		assertFalse(collected.isChecked());
	}

	@Test
	public void aMarkerOpensItsParkAndNavigatesToItAndTheClosedMapStopsLocating() throws Exception {
		logIn();
		org.robolectric.android.controller.ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class).setup();
		MapActivity map = controller.get();
		BaiduMap baiduMap = ((MapView) map.findViewById(R.id.bmapView)).getMap();
		// The map is awaited until it shows a marker for each of the 10 parks of the first page.
		waitFor(() -> baiduMap.getOverlays().size() == 10);
		Marker third = (Marker) baiduMap.getOverlays().get(2);
		// Clicking the third marker must open the popup for the park it stands for.
		baiduMap.clickMarker(third);
		PopupWindow window = latestPopup();
		String name = ((TextView) window.getContentView().findViewById(R.id.tv_park_name)).getText().toString();
		assertEquals("王府井停车场", name);
		window.getContentView().findViewById(R.id.btn_gps).performClick();
		// Index 1 of the last route is compared with the clicked marker's latitude, within 1e-9,
		// so navigation must start for that park's position.
		assertEquals(third.getPosition().latitude, BaiduNaviManager.getInstance().getLastRoute()[1].latitude, 1e-9);
		assertTrue(map.locationClient.isStarted());
		controller.pause().stop().destroy();
		// Location must run while the map is open and stop once the screen is paused, stopped and
		// destroyed.
		assertFalse(map.locationClient.isStarted());
	}
}

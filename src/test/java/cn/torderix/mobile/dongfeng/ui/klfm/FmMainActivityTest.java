/*
 * Exercises the FM screen: tabs, station and program lists, paging, playing, following, downloads
 * and failed replies. setUp starts the Backend, gives every media source a one-second length in
 * ShadowMediaPlayer, and builds FmMainActivity through its lifecycle. The helpers click a view, a
 * list row or a dialog button and then idle the main looper; waitFor repeats idle-and-check until
 * a condition holds, because replies arrive from network threads and post back to the main thread.
 * visible() finds the single shown fragment and list() looks views up inside it, so each helper
 * acts on whatever tab is current.
 */
package cn.torderix.mobile.dongfeng.ui.klfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import cn.torderix.mobile.dongfeng.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The FM screen as the menu opens it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FmMainActivityTest {
	/**
	 * The screen under test; followShowsInMyStations replaces it with a second instance.
	 */
	private FmMainActivity activity;

	@Before
	public void setUp() throws Exception {
		backend.Backend.start(0);
		// the device's player: every source plays for one second
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = new Intent().setClassName(context, "cn.torderix.mobile.dongfeng.ui.klfm.FmMainActivity");
		// setup() runs the activity through create, start and resume, and the idle that follows
		// drains the work those steps posted.
		activity = Robolectric.buildActivity(FmMainActivity.class, intent).setup().get();
		idle();
	}

	@Test
	public void tabsShowOneFragmentAtATime() {
		int[] tabs = { R.id.rb_my_station, R.id.rb_recommend, R.id.rb_all_station, R.id.rb_off_line, R.id.rb_play };
		Class<?>[] shown = { FmMyStationFragment.class, FmRecommendFragment.class, FmAllStationFragment.class,
				FmDownloadFragment.class, FmPlayingFragment.class };
		// The playing tab is shown before any tab is clicked.
		assertEquals(FmPlayingFragment.class, visible().getClass());
		for (int i = 0; i < tabs.length; i++) {
			// After each click visible() asserts that exactly one fragment is shown, and that
			// fragment must belong to the clicked tab.
			click(tabs[i]);
			assertEquals(shown[i], visible().getClass());
		}
		// the recommended stations came from the server
		click(R.id.rb_recommend);
		ListView recommended = list(R.id.lv_fm_station);
		// The recommended list fills from a network reply, so the count of five is awaited rather
		// than asserted at once.
		waitFor(() -> recommended.getAdapter().getCount() == 5);
	}

	@Test
	public void allStationsListsACategoryAndPages() {
		ListView stations = openAllStations();
		assertEquals("音乐", ((RadioButton) activity.findViewById(R.id.rb_category1)).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rb_more).getVisibility());
		FmAllStationFragment fragment = (FmAllStationFragment) visible();
		// The first page holds 10 stations; loading more brings the count to 12.
		fragment.onLoadMore();
		waitFor(() -> stationCount(stations) == 12);
		fragment.onLoadMore();
		// A second load adds nothing, so the test waits for the progress dialog to close and then
		// checks that the count is still 12.
		waitFor(() -> noProgress());
		assertEquals(12, stationCount(stations));
		// Switching category replaces the list with that category's 3 stations.
		click(R.id.rb_category2);
		waitFor(() -> stationCount(stations) == 3);
		assertEquals("新闻台1", name(stations, 0));
	}

	@Test
	public void programsOpenInTheListAndPlayNextAndPrevious() {
		ListView stations = openAllStations();
		ListView programs = openPrograms(stations, 0);
		// Picking a program must switch to the play tab and show "station:program" as the title.
		clickItem(programs, 0);
		assertTrue(((RadioButton) activity.findViewById(R.id.rb_play)).isChecked());
		TextView title = (TextView) activity.findViewById(R.id.tv);
		waitFor(() -> "音乐台1:音乐台1节目1".equals(title.getText().toString()));
		click(R.id.next_btn);
		assertEquals("音乐台1:音乐台1节目2", title.getText().toString());
		// The first pre returns to program 1; the second finds no earlier program, so the title
		// stays and the first-item toast is shown.
		click(R.id.pre_btn);
		click(R.id.pre_btn);
		assertEquals("音乐台1:音乐台1节目1", title.getText().toString());
		assertEquals("已经是第一首！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void followShowsInMyStations() throws Exception {
		ListView stations = openAllStations();
		// The second station row, taken from the rows currently shown.
		View row = row(stations, 1);
		row.findViewById(R.id.rl_concern).performClick();
		waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
		// The row is read again after the follow, and its follow control must now be hidden.
		assertEquals(View.GONE, row(stations, 1).findViewById(R.id.rl_concern).getVisibility());
		click(R.id.rb_my_station);
		ListView mine = list(R.id.lv_fm_station);
		assertEquals(1, mine.getAdapter().getCount());
		assertEquals("音乐台2", name(mine, 0));
		// the server keeps it: a new start lists it again
		activity = Robolectric.buildActivity(FmMainActivity.class).setup().get();
		waitFor(() -> activity.getMyStations().size() == 1);
	}

	/** Downloads the first program of the third station and opens the downloads tab. */
	private void downloadAProgram() {
		// Opens the program dialog of the third station (index 2) and downloads its first program.
		ListView programs = openPrograms(openAllStations(), 2);
		row(programs, 0).findViewById(R.id.iv_download).performClick();
		idle();
		// The download asks for confirmation, and its positive button starts the download.
		button(AlertDialog.BUTTON_POSITIVE);
		waitFor(() -> "音乐台3节目1下载完成".equals(ShadowToast.getTextOfLatestToast()));
		// The program dialog is closed before the tab switch so it no longer shows over the
		// downloads tab.
		ShadowDialog.getLatestDialog().dismiss();
		click(R.id.rb_off_line);
	}

	@Test
	public void downloadLandsInDownloadsAndDeleteRemovesItWithItsFile() {
		downloadAProgram();
		ListView downloads = list(R.id.lv_fm_my);
		assertEquals(1, downloads.getAdapter().getCount());
		assertEquals("一共下载了1期节目", ((TextView) activity.findViewById(R.id.tv_download_num)).getText().toString());
		// The file path comes from DownloadProgramHelper's records for the user in
		// DataPreferences; a non-empty file shows the bytes were written.
		File file = new File(new cn.torderix.mobile.dongfeng.ui.klfm.db.DownloadProgramHelper(activity, cn.torderix.mobile.dongfeng.app.MyApplication.getInstance().getDataPreferences().getUserName())
				.queryPrograms().get(0).getDownloadPath());
		assertTrue(file.length() > 0);
		// play all plays the downloaded file
		click(R.id.ll_play_all);
		assertTrue(((RadioButton) activity.findViewById(R.id.rb_play)).isChecked());
		// Play all must queue the local file, so the current audio's playUrl is the file's
		// absolute path.
		assertEquals(file.getAbsolutePath(), cn.torderix.mobile.dongfeng.ui.klfm.util.PlayList.getInstance().getAudio().playUrl);
		click(R.id.rb_off_line);
		// A long press on the row background opens the delete confirmation.
		row(downloads, 0).findViewById(R.id.ll_bg).performLongClick();
		idle();
		button(AlertDialog.BUTTON_POSITIVE);
		// After confirming, the row is gone and its file is removed from disk.
		assertEquals(0, downloads.getAdapter().getCount());
		assertFalse(file.exists());
		// the totals and play all follow the delete at once
		assertEquals("一共下载了0期节目", ((TextView) activity.findViewById(R.id.tv_download_num)).getText().toString());
		click(R.id.ll_play_all);
		assertEquals("没有可用的媒体，请先下载", ShadowToast.getTextOfLatestToast());
		// Leaving the tab and returning must show the same zero total, not a stale count.
		click(R.id.rb_play);
		click(R.id.rb_off_line);
		assertEquals("一共下载了0期节目", ((TextView) activity.findViewById(R.id.tv_download_num)).getText().toString());
	}

	@Test
	public void aStationWhoseProgramsWereDeletedDoesNotPlay() {
		downloadAProgram();
		// Clicking the downloaded station opens a dialog listing its local programs.
		View station = row(list(R.id.lv_fm_my), 0);
		station.findViewById(R.id.ll_bg).performClick();
		idle();
		ListView local = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_fm_program);
		// Calls the list's long-click listener directly for row 0 to ask for the program's
		// deletion.
		local.getOnItemLongClickListener().onItemLongClick(local, row(local, 0), 0, 0);
		idle();
		button(AlertDialog.BUTTON_POSITIVE);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// With its only program deleted, previewing the station must report that there is no
		// media.
		station.findViewById(R.id.iv_preview).performClick();
		idle();
		assertEquals("没有可用的媒体，请先下载", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFailedPageIsAskedForAgain() {
		ListView stations = openAllStations();
		// The adapter's last position is the footer, the load-more control, since getCount
		// includes header and footer rows.
		TextView footer = (TextView) ((HeaderViewListAdapter) stations.getAdapter()).getView(stations.getCount() - 1, null, stations);
		String server = System.getProperty("dongfeng.server");
		// Pointing dongfeng.server at port 1 on the local host makes the next page request fail;
		// finally puts the old address back.
		System.setProperty("dongfeng.server", "http://127.0.0.1:1");
		try {
			footer.performClick();
			waitFor(() -> "数据异常".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			System.setProperty("dongfeng.server", server);
		}
		// After the failure the footer text must go back to the load-more label so it can be
		// clicked again.
		assertEquals(activity.getString(R.string.list_load_more), footer.getText().toString());
		footer.performClick();
		// The retry loads the second page, bringing the total to 12.
		waitFor(() -> noProgress() && stationCount(stations) > 10);
		assertEquals(12, stationCount(stations));
	}

	@Test
	public void anUnreadableCategoryReplyKeepsTheScreen() throws Exception {
		// The category reply is swapped for text that is not JSON, and finally removes the
		// override.
		backend.Backend.get().settings.put("fm.categories", "garbled");
		try {
			click(R.id.rb_all_station);
			// Reads NetworkManager's private OkHttp client by reflection; waiting until its
			// dispatcher has no running calls means the failed reply has been handled before the
			// list is checked.
			java.lang.reflect.Field field = cn.torderix.mobile.dongfeng.zhttp.NetworkManager.class.getDeclaredField("client");
			field.setAccessible(true);
			okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) field.get(cn.torderix.mobile.dongfeng.zhttp.NetworkManager.getInstance())).dispatcher();
			waitFor(() -> calls.runningCallsCount() == 0);
		} finally {
			backend.Backend.get().settings.remove("fm.categories");
		}
		// The screen stays in place with an empty station list.
		assertEquals(0, stationCount(list(R.id.lv_stations)));
	}

	@Test
	public void aLiveStreamKeepsTheClockRunning() {
		// a live stream reports no duration and does not end
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			// Duration 0 marks the stream as live. Clearing the default events removes its
			// completion, and a single no-op event one hour ahead keeps it playing.
			ShadowMediaPlayer.MediaInfo live = new ShadowMediaPlayer.MediaInfo(0, 0);
			live.events.clear();
			live.scheduleEventAtOffset(3600000, (player, shadow) -> { });
			return live;
		});
		clickItem(openPrograms(openAllStations(), 0), 0);
		// Advances the main looper's clock by five seconds, so the elapsed-time label must read
		// "00:05".
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		TextView clock = (TextView) activity.findViewById(R.id.time_begin);
		waitFor(() -> "00:05".equals(clock.getText().toString()));
	}

	private ListView openAllStations() {
		click(R.id.rb_all_station);
		ListView stations = list(R.id.lv_stations);
		// The first page holds 10 stations.
		waitFor(() -> stationCount(stations) == 10);
		return stations;
	}

	private ListView openPrograms(ListView stations, int position) {
		row(stations, position).findViewById(R.id.ll_bg).performClick();
		// Waits until the program dialog is showing and holds its list; every station served has 3
		// programs.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.lv_fm_program) != null);
		ListView programs = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_fm_program);
		assertEquals(3, programs.getAdapter().getCount());
		return programs;
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	private void clickItem(ListView list, int position) {
		// The position is passed as both the position and the id of the clicked item.
		list.performItemClick(row(list, position), position, position);
		idle();
	}

	private void button(int which) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((AlertDialog) dialog).getButton(which).performClick();
		idle();
	}

	/** A row as the list shows it (the list keeps any header rows in front). */
	private View row(ListView list, int position) {
		idle();
		// getChildAt counts only views on screen, headers included. For example, position 1 with
		// one header and first visible position 0 gives child 2.
		int index = position + list.getHeaderViewsCount() - list.getFirstVisiblePosition();
		return list.getChildAt(index);
	}

	private String name(ListView list, int position) {
		return ((TextView) row(list, position).findViewById(R.id.tv_name)).getText().toString();
	}

	private int stationCount(ListView list) {
		// Counts only stations; for example getCount 11 with one footer and no header gives 10.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private ListView list(int id) {
		return (ListView) visible().getView().findViewById(id);
	}

	private boolean noProgress() {
		Dialog latest = ShadowDialog.getLatestDialog();
		// True when no dialog has been shown or the latest one is closed; tests use it as the sign
		// that the progress dialog is gone.
		return latest == null || !latest.isShowing();
	}

	private Fragment visible() {
		List<Fragment> shown = new ArrayList<Fragment>();
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			// getFragments can hold null entries, so they are skipped before the added and hidden
			// checks.
			if (f != null && f.isAdded() && !f.isHidden()) {
				shown.add(f);
			}
		}
		assertEquals(1, shown.size());
		return shown.get(0);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitFor(BooleanSupplier condition) {
		// The 20-second deadline is wall-clock time. Each round idles before checking so posted
		// callbacks run, and the 20 ms sleep gives network threads time to post.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}

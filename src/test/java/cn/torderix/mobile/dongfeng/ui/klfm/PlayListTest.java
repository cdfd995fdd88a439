/*
 * Tests PlayList, the play queue the FM screen uses, with a queue of three programs t1 to t3 from
 * one station. setUp registers a listener that counts onProgramChange calls, then sets the
 * station, the queue and the current program, so each test starts at t1 with one change counted.
 * The result codes FIRST, LAST, OK, EMPTY and NOT_EXIST are checked at both ends of the queue, for
 * a program outside it, and after a new station empties it.
 */
package cn.torderix.mobile.dongfeng.ui.klfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.torderix.mobile.dongfeng.ui.klfm.model.FmProgramBean;
import cn.torderix.mobile.dongfeng.ui.klfm.model.FmStationBean;
import cn.torderix.mobile.dongfeng.ui.klfm.util.PlayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The play queue's rules: ends of the queue, single and list mode, a new selection. */
@RunWith(RobolectricTestRunner.class)
public class PlayListTest {
	/**
	 * Holds whatever getInstance returns, so setUp sets a new listener, station, queue and current
	 * program before each test.
	 */
	private final PlayList list = PlayList.getInstance();
	private final List<FmProgramBean> programs = new ArrayList<FmProgramBean>();
	private int changes;

	@Before
	public void setUp() {
		for (int i = 1; i <= 3; i++) {
			FmProgramBean p = new FmProgramBean();
			p.setId("p" + i);
			p.setTitle("t" + i);
			p.setPlayUrl("http://x/" + i);
			programs.add(p);
		}
		FmStationBean station = new FmStationBean();
		station.setCid("s");
		station.setName("station");
		changes = 0;
		list.setOnChangedListener(new PlayList.OnChangedListener() {
			@Override
			public void onProgramChange() {
				changes++;
			}
		});
		// The station is set before the queue because setting a station empties the queue, as
		// emptyOrMissingQueue shows.
		list.setCurrentRadioByFb(station);
		list.setValueAudios(programs);
		list.setCurrentAudioByFp(programs.get(0));
	}

	@Test
	public void endsOfTheQueue() {
		// At t1, pre returns FIRST and leaves t1 current; at t3, next returns LAST and leaves t3
		// current.
		assertEquals(PlayList.FIRST, list.pre());
		assertEquals("t1", list.getAudio().title);
		assertEquals(PlayList.OK, list.next());
		assertEquals(PlayList.OK, list.next());
		assertEquals("t3", list.getAudio().title);
		assertEquals(PlayList.LAST, list.next());
		assertEquals("t3", list.getAudio().title);
		assertEquals(PlayList.OK, list.pre());
		assertEquals("t2", list.getAudio().title);
	}

	@Test
	public void newSelectionPlaysItselfOnceThenListModeMovesOn() {
		assertEquals(1, changes);
		// isFirstRadio is true once after a selection and false on the next call.
		assertTrue(list.isFirstRadio());
		assertFalse(list.isFirstRadio());
		// single mode replays the current program, list mode moves to the next one
		assertEquals(PlayList.OK, list.curAudio());
		assertEquals("t1", list.getAudio().title);
		assertEquals(PlayList.OK, list.next());
		assertEquals("t2", list.getAudio().title);
		// a program picked from the list again notifies and plays itself first
		list.setCurrentAudioByFp(programs.get(2));
		assertEquals(2, changes);
		assertTrue(list.isFirstRadio());
	}

	@Test
	public void emptyOrMissingQueue() {
		FmProgramBean other = new FmProgramBean();
		other.setId("elsewhere");
		// A program not in the queue becomes current, so next and pre both return NOT_EXIST.
		list.setCurrentAudioByFp(other);
		assertEquals(PlayList.NOT_EXIST, list.next());
		assertEquals(PlayList.NOT_EXIST, list.pre());
		// a new station empties the queue
		list.setCurrentRadioByFb(new FmStationBean());
		assertTrue(list.getProgramBeanList().isEmpty());
		assertEquals(PlayList.EMPTY, list.next());
		assertEquals(PlayList.EMPTY, list.pre());
		assertEquals(PlayList.EMPTY, list.curAudio());
		// clearing the selection (leaving the screen) notifies nobody
		list.setValueAudios(programs);
		// Clearing the selection with null leaves the count at 2: one from setUp and one from
		// selecting the outside program.
		list.setCurrentAudio(null);
		assertNull(list.getAudio());
		assertEquals(PlayList.NOT_EXIST, list.curAudio());
		assertEquals(2, changes);
	}
}

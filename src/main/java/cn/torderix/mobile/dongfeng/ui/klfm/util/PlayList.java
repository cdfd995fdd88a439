/*
 * Holds the app-wide playing state for the radio screen: the current station, the current program
 * and the program list it steps through. Callers set the station first, which empties the list,
 * then fill the list and pick a program. Picking a non-null program raises firstRadio and notifies
 * the single listener. next and pre find the current program in the list by object or id, move one
 * place, and answer with a status code instead of wrapping around.
 */
package cn.torderix.mobile.dongfeng.ui.klfm.util;

import android.text.TextUtils;

import cn.torderix.mobile.dongfeng.ui.klfm.model.FmProgramBean;
import cn.torderix.mobile.dongfeng.ui.klfm.model.FmStationBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 播放列表：当前电台、当前节目与节目清单。
 * 状态码：1 可播放，0 当前节目不存在（或不在清单中），-16 节目清单为空，-23 已是第一首，-24 已是最后一首。
 * 选中新节目时通知监听者（播放页），播放页随后调用 next()：isFirstRadio() 此时为真，播放选中的节目本身。
 */
public class PlayList {

	public static final int OK = 1;
	public static final int NOT_EXIST = 0;
	public static final int EMPTY = -16;
	public static final int FIRST = -23;
	public static final int LAST = -24;

	/**
	 * Created lazily by getInstance; every caller shares this one object.
	 */
	private static PlayList instance;

	/** 当前电台 */
	public static class Radio {
		public String id;
		public String name;
		public FmStationBean station;
	}

	/** 当前节目；playUrl 在已下载时为本地文件 */
	public static class Audio {
		public String id;
		public String title;
		public String coverUrl;
		public long duration;
		public String playUrl;
		public FmProgramBean program;
	}

	public interface OnChangedListener {
		void onProgramChange();
	}

	private List<FmStationBean> radios = new ArrayList<FmStationBean>();
	private List<FmProgramBean> audios = new ArrayList<FmProgramBean>();
	private Radio currentRadio;
	private Audio currentAudio;
	private boolean firstRadio;
	private OnChangedListener listener;

	public static synchronized PlayList getInstance() {
		if (instance == null) {
			instance = new PlayList();
		}
		return instance;
	}

	public void setOnChangedListener(OnChangedListener listener) {
		this.listener = listener;
	}

	public void setValueRadios(List<FmStationBean> radios) {
		// A null list becomes an empty one, so move and curAudio can call isEmpty without a null
		// check. A non-null list is stored as given, not copied.
		this.radios = radios == null ? new ArrayList<FmStationBean>() : radios;
	}

	public void setValueAudios(List<FmProgramBean> audios) {
		this.audios = audios == null ? new ArrayList<FmProgramBean>() : audios;
	}

	public void setCurrentRadio(Radio radio) {
		currentRadio = radio;
	}

	/** 换电台：节目清单随之清空，须在 setValueAudios 之前调用 */
	public void setCurrentRadioByFb(FmStationBean fb) {
		Radio radio = null;
		if (fb != null) {
			radio = new Radio();
			radio.id = fb.getCid();
			radio.name = fb.getName();
			radio.station = fb;
		}
		setCurrentRadio(radio);
		// Because the list is cleared here, setValueAudios must come after this call; the reverse
		// order would leave the new station with no programs.
		setValueAudios(null);
	}

	/** 选中节目：不为空时通知监听者开始播放 */
	public void setCurrentAudio(Audio audio) {
		currentAudio = audio;
		// The flag is raised only for a real program; isFirstRadio reports it once, so the player
		// can play this program before it steps.
		firstRadio = audio != null;
		if (audio != null && listener != null) {
			listener.onProgramChange();
		}
	}

	public void setCurrentAudioByFp(FmProgramBean fp) {
		setCurrentAudio(toAudio(fp));
	}

	private static Audio toAudio(FmProgramBean fp) {
		if (fp == null) {
			return null;
		}
		Audio audio = new Audio();
		audio.id = fp.getId();
		audio.title = fp.getTitle();
		audio.coverUrl = fp.getCoverUrl();
		audio.duration = fp.getDuration();
		// A download path counts only when it is non-empty and the file still exists; if the
		// download was deleted, the network URL is used instead.
		boolean local = !TextUtils.isEmpty(fp.getDownloadPath()) && new File(fp.getDownloadPath()).exists();
		audio.playUrl = local ? fp.getDownloadPath() : fp.getPlayUrl();
		audio.program = fp;
		return audio;
	}

	public Radio getCurrentRadio() {
		return currentRadio;
	}

	public Audio getAudio() {
		return currentAudio;
	}

	public FmStationBean getStationBean() {
		return currentRadio == null ? null : currentRadio.station;
	}

	public List<FmProgramBean> getProgramBeanList() {
		return audios;
	}

	/** 刚选中的节目尚未播放时为真；读取一次后复位，之后 next() 才前进 */
	public boolean isFirstRadio() {
		// Reading clears the flag, so a second call returns false even if nothing was played in
		// between.
		boolean first = firstRadio;
		firstRadio = false;
		return first;
	}

	/** 单曲：重播当前节目 */
	public int curAudio() {
		if (audios.isEmpty()) {
			return EMPTY;
		}
		// The list must be non-empty, but the current program need not be in it; EMPTY takes
		// precedence over NOT_EXIST.
		return currentAudio == null ? NOT_EXIST : OK;
	}

	public int next() {
		return move(1);
	}

	public int pre() {
		return move(-1);
	}

	private int move(int step) {
		if (audios.isEmpty()) {
			return EMPTY;
		}
		int index = indexOfCurrent();
		if (index < 0) {
			return NOT_EXIST;
		}
		// Example: a list of 3 with the current program at index 2. next gives target 3, which is
		// past the end, so LAST is returned and the current program stays; pre gives 1 and moves.
		int target = index + step;
		if (target < 0) {
			return FIRST;
		}
		if (target >= audios.size()) {
			return LAST;
		}
		// Unlike setCurrentAudio, moving does not call the listener, and it clears firstRadio.
		currentAudio = toAudio(audios.get(target));
		firstRadio = false;
		return OK;
	}

	private int indexOfCurrent() {
		if (currentAudio == null) {
			return -1;
		}
		for (int i = 0; i < audios.size(); i++) {
			FmProgramBean fp = audios.get(i);
			// The same bean is matched first, otherwise an equal non-null id. When ids repeat, the
			// first match wins; a current program that is not in the list gives -1.
			if (fp == currentAudio.program || (fp.getId() != null && fp.getId().equals(currentAudio.id))) {
				return i;
			}
		}
		return -1;
	}
}

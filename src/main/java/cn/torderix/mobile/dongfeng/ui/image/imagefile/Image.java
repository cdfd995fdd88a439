package cn.torderix.mobile.dongfeng.ui.image.imagefile;

/**
 * A local image: its file path and display name.
 */
public class Image {
	private final String path;
	private final String name;

	public Image(String path, String name) {
		this.path = path;
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public String getName() {
		return name;
	}
}

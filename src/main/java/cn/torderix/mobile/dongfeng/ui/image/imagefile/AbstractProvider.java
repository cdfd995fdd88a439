/*
 * Contract for sources that supply the Image list ImageActivity displays.
 */
package cn.torderix.mobile.dongfeng.ui.image.imagefile;

import java.util.List;

public interface AbstractProvider {
    List<Image> getList();
}

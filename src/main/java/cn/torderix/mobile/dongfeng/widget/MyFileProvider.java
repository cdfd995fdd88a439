/*
 * Subclasses FileProvider unchanged, so all behavior comes from androidx.
 */
package cn.torderix.mobile.dongfeng.widget;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {

    public MyFileProvider() {
        super();
    }
}

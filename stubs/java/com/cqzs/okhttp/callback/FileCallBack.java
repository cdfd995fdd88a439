/*
 * Stand-in for com.cqzs.okhttp (not served): a download saved as destFileDir/destFileName.
 */
package com.cqzs.okhttp.callback;

import java.io.File;

public abstract class FileCallBack extends Callback<File> {

    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    public File getDestFile() {
        return new File(destFileDir, destFileName);
    }
}

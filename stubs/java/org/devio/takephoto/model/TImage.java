/*
 * Stand-in for TakePhoto's TImage (org.devio.takephoto.model): one picked image; not compressed, so its compress
 * path is its original path.
 */
package org.devio.takephoto.model;

public class TImage {
    private final String originalPath;

    public TImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getCompressPath() {
        return originalPath;
    }
}

/*
 * Stand-in for TakePhoto's TResult (org.devio.takephoto.model): the picked images.
 */
package org.devio.takephoto.model;

import java.util.ArrayList;

/**
 * Holds the picked images and gives the first one, or null when the list is empty.
 */
public class TResult {
    private final ArrayList<TImage> images;

    public TResult(ArrayList<TImage> images) {
        this.images = images;
    }

    public ArrayList<TImage> getImages() {
        return images;
    }

    public TImage getImage() {
        return images.isEmpty() ? null : images.get(0);
    }
}

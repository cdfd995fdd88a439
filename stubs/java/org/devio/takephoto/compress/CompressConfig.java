/*
 * Stand-in for TakePhoto's CompressConfig (org.devio.takephoto.compress): the compress settings, kept as given.
 */
package org.devio.takephoto.compress;

public class CompressConfig {
    /**
     * No getters here, so nothing can read these settings back.
     */
    private int maxSize;
    private int maxPixel;
    private boolean reserveRaw;

    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        public Builder setMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public Builder setMaxPixel(int maxPixel) {
            config.maxPixel = maxPixel;
            return this;
        }

        public Builder enableReserveRaw(boolean reserveRaw) {
            config.reserveRaw = reserveRaw;
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}

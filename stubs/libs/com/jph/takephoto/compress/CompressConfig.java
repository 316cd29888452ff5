/* Stand-in for the TakePhoto library's CompressConfig: the size and pixel limits of the compressed image. */
package com.jph.takephoto.compress;

import com.jph.takephoto.model.LubanOptions;

public class CompressConfig {
    private int maxSize;
    private int maxPixel;
    private boolean enableReserveRaw = true;

    /**
     * Turns Luban options into plain limits, maxPixel the larger of width and height; the library
     * instead keeps the LubanOptions for Luban compression.
     */
    public static CompressConfig ofLuban(LubanOptions options) {
        CompressConfig config = new CompressConfig();
        config.maxSize = options.getMaxSize();
        config.maxPixel = Math.max(options.getMaxWidth(), options.getMaxHeight());
        return config;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public int getMaxPixel() {
        return maxPixel;
    }

    public boolean isEnableReserveRaw() {
        return enableReserveRaw;
    }

    public void enableReserveRaw(boolean enableReserveRaw) {
        this.enableReserveRaw = enableReserveRaw;
    }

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

        public Builder enableReserveRaw(boolean enableReserveRaw) {
            config.enableReserveRaw = enableReserveRaw;
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}

// Stand-in for the TakePhoto library's CompressConfig (com.jph.takephoto.compress): compression
// settings (applied by the TakePhotoImpl stand-in).
package com.jph.takephoto.compress;

/**
 * Largest side in pixels and whether the uncompressed picture is kept.
 */
public class CompressConfig {
    private final int maxPixel;
    private final boolean enableReserveRaw;

    private CompressConfig(Builder builder) {
        this.maxPixel = builder.maxPixel;
        this.enableReserveRaw = builder.enableReserveRaw;
    }

    public int getMaxPixel() {
        return maxPixel;
    }

    public boolean isEnableReserveRaw() {
        return enableReserveRaw;
    }

    public static class Builder {
        private int maxPixel = 1200;
        private boolean enableReserveRaw = true;

        public Builder setMaxPixel(int maxPixel) {
            this.maxPixel = maxPixel;
            return this;
        }

        public Builder enableReserveRaw(boolean enableReserveRaw) {
            this.enableReserveRaw = enableReserveRaw;
            return this;
        }

        public CompressConfig create() {
            return new CompressConfig(this);
        }
    }
}

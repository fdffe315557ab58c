// Stand-in for the TakePhoto library's CropOptions (com.jph.takephoto.model): crop settings
// (the aspect is applied by the TakePhotoImpl stand-in as a centred crop).
package com.jph.takephoto.model;

/**
 * Aspect ratio of the crop and whether the library's own cropper is used.
 */
public class CropOptions {
    private final int aspectX;
    private final int aspectY;
    /**
     * No getter exposes withOwnCrop, so nothing reads it in this stub. The TakePhoto library reads
     * it to choose its own crop screen over the system cropper.
     */
    private final boolean withOwnCrop;

    private CropOptions(Builder builder) {
        this.aspectX = builder.aspectX;
        this.aspectY = builder.aspectY;
        this.withOwnCrop = builder.withOwnCrop;
    }

    public int getAspectX() {
        return aspectX;
    }

    public int getAspectY() {
        return aspectY;
    }

    public static class Builder {
        private int aspectX;
        private int aspectY;
        private boolean withOwnCrop;

        public Builder setAspectX(int aspectX) {
            this.aspectX = aspectX;
            return this;
        }

        public Builder setAspectY(int aspectY) {
            this.aspectY = aspectY;
            return this;
        }

        public Builder setWithOwnCrop(boolean withOwnCrop) {
            this.withOwnCrop = withOwnCrop;
            return this;
        }

        public CropOptions create() {
            return new CropOptions(this);
        }
    }
}

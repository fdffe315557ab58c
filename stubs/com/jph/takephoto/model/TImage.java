// Stand-in for the TakePhoto library's TImage (com.jph.takephoto.model): a picked picture.
package com.jph.takephoto.model;

/**
 * A picked picture file.
 */
public class TImage {
    private final String compressPath;

    public TImage(String compressPath) {
        this.compressPath = compressPath;
    }

    /** Path of the picture file handed back. */
    public String getCompressPath() {
        return compressPath;
    }
}

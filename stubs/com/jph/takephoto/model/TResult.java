// Stand-in for the TakePhoto library's TResult (com.jph.takephoto.model): the outcome of a pick.
package com.jph.takephoto.model;

/**
 * The picked picture (null when the pick failed).
 */
public class TResult {
    private final TImage image;

    public TResult(TImage image) {
        this.image = image;
    }

    public TImage getImage() {
        return image;
    }
}

/* Stand-in for the TakePhoto library's TImage: one taken image, raw and compressed. */
package com.jph.takephoto.model;

public class TImage {
    private final String originalPath;
    private final String compressPath;

    public TImage(String originalPath, String compressPath) {
        this.originalPath = originalPath;
        this.compressPath = compressPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    /** Null when compression is off. */
    public String getCompressPath() {
        return compressPath;
    }
}

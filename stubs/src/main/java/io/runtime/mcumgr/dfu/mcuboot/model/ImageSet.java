/*
 * Stand-in, not the real mcumgr library (io.runtime.mcumgr.dfu.mcuboot.model.ImageSet): the images
 * of one upgrade, kept as given (the stand-in does not parse image headers).
 */
package io.runtime.mcumgr.dfu.mcuboot.model;

import java.util.ArrayList;
import java.util.List;

public class ImageSet {

    private final List<byte[]> images = new ArrayList<>();

    public ImageSet add(byte[] image) {
        images.add(image);
        return this;
    }

    /** Adds the cache images that go with the images of this set. */
    public ImageSet set(List<byte[]> cacheImages) {
        images.addAll(cacheImages);
        return this;
    }

    public int size() {
        return images.size();
    }

    public int totalBytes() {
        int total = 0;
        for (byte[] image : images) {
            total += image.length;
        }
        return total;
    }
}

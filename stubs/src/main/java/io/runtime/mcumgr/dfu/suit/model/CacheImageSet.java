/*
 * Stand-in, not the real mcumgr library (io.runtime.mcumgr.dfu.suit.model.CacheImageSet): the cache
 * images of a firmware package.
 */
package io.runtime.mcumgr.dfu.suit.model;

import java.util.List;

public class CacheImageSet {

    private final List<byte[]> images;

    public CacheImageSet(List<byte[]> images) {
        this.images = images;
    }

    public List<byte[]> getImages() {
        return images;
    }
}

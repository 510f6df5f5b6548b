package com.evmero.protocol.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import io.runtime.mcumgr.dfu.mcuboot.model.ImageSet;
import io.runtime.mcumgr.dfu.suit.model.CacheImageSet;

/**
 * A firmware package given as zip bytes. With a manifest.json, its "files" array names each
 * image file in upload order, and files of "type" "cache" are cache images. Without one, every
 * .bin entry is an image, in zip order.
 */
public class ZipPackage {
    private final List<byte[]> images = new ArrayList<>();
    private final List<byte[]> cacheImages = new ArrayList<>();

    /**
     * Throws when the bytes are not a zip holding at least one image, or when the manifest names
     * a file the zip lacks.
     */
    public ZipPackage(byte[] zipBytes) throws IOException, JSONException {
        Map<String, byte[]> entries = new LinkedHashMap<>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(zipBytes))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                if (!entry.isDirectory()) {
                    entries.put(entry.getName(), readEntry(zip));
                }
            }
        }
        byte[] manifest = entries.get("manifest.json");
        if (manifest != null) {
            JSONArray files = new JSONObject(new String(manifest, StandardCharsets.UTF_8)).getJSONArray("files");
            for (int i = 0; i < files.length(); i++) {
                JSONObject file = files.getJSONObject(i);
                byte[] data = entries.get(file.getString("file"));
                if (data == null) {
                    throw new IOException("manifest names a missing file: " + file.getString("file"));
                }
                ("cache".equals(file.optString("type")) ? cacheImages : images).add(data);
            }
        } else {
            for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                if (e.getKey().endsWith(".bin")) {
                    images.add(e.getValue());
                }
            }
        }
        if (images.isEmpty()) {
            throw new IOException("no firmware image in the package");
        }
    }

    private static byte[] readEntry(ZipInputStream zip) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = zip.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** The image when the package holds exactly one, otherwise null. */
    public byte[] extractSingleImage() {
        return images.size() == 1 ? images.get(0) : null;
    }

    /** The cache images, or null when the package has none. */
    public CacheImageSet extractCacheImageSet() {
        return cacheImages.isEmpty() ? null : new CacheImageSet(cacheImages);
    }

    /** Every image of the package, in upload order. */
    public ImageSet extractImageSet() {
        ImageSet imageSet = new ImageSet();
        for (byte[] image : images) {
            imageSet.add(image);
        }
        return imageSet;
    }
}

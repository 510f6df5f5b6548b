package com.evmero.protocol.customui;

import android.content.Context;
import android.graphics.Bitmap;

import com.evmero.protocol.R;
import com.evmero.protocol.model.enums.EWatchUIElementPosition;
import com.evmero.protocol.model.enums.EWatchUIElementType;
import com.evmero.protocol.model.enums.EWatchUIType;
import com.evmero.protocol.util.WatchDialImageUtil;

import java.util.Arrays;
import java.util.List;

/**
 * Shared logic of all screen types; a screen type only gives its UI type, size, shape and the
 * time positions it supports.
 * <p>
 * Thumbnail geometry, the same for every screen type:
 * <ul>
 *     <li>content area = big image / {@link #SMALL_SCALE} on each axis (integer division);</li>
 *     <li>border ({@link #getSmallBroad}) = {@link #RECT_BROAD} px on each side for rectangular
 *     screens, 0 for round ones;</li>
 *     <li>thumbnail = content + 2 x border on each axis;</li>
 *     <li>screen corner radius = width / 2 for round screens (a circle), min(width, height) /
 *     {@link #RECT_CORNER_DIVISOR} for rectangular ones; the thumbnail radius is that radius /
 *     {@link #SMALL_SCALE}.</li>
 * </ul>
 * The thumbnail frame ({@link #getSmallBackgroundBitmap}) is opaque {@link #FRAME_COLOR} with a
 * transparent hole of the content area's size and radius, so the dial image drawn under it shows
 * through the hole only.
 * <p>
 * Pictures are shared placeholders: one default background and one image per element type, so
 * the variants of one size (Apple, Earth, P569X ...) differ only in their UI type.
 */
public abstract class AbsWatchUIType extends WatchUIType {

    static final int SMALL_SCALE = 2;
    static final int RECT_BROAD = 4;
    static final int RECT_CORNER_DIVISOR = 8;
    static final int FRAME_COLOR = 0xFF000000;

    private final EWatchUIType uiType;
    private final int width;
    private final int height;
    private final boolean round;
    private final List<EWatchUIElementPosition> positions;

    protected AbsWatchUIType(EWatchUIType uiType, int width, int height, boolean round, EWatchUIElementPosition... positions) {
        this.uiType = uiType;
        this.width = width;
        this.height = height;
        this.round = round;
        this.positions = Arrays.asList(positions);
    }

    /**
     * Corner radius of the screen in big-image pixels.
     */
    protected int getScreenCornerRadius() {
        return round ? width / 2 : Math.min(width, height) / RECT_CORNER_DIVISOR;
    }

    @Override
    public EWatchUIType getUIType() {
        return uiType;
    }

    @Override
    public List<EWatchUIElementPosition> getSupportPosition() {
        return positions;
    }

    @Override
    public int getDefaultImg() {
        return R.drawable.watch_ui_default_bg;
    }

    /**
     * The picture depends on the element type only; NONE has none (0).
     */
    @Override
    public int getElementImg(EWatchUIElementType type, EWatchUIElementPosition position) {
        switch (type) {
            case DATE:
                return R.drawable.watch_ui_element_date;
            case SLEEP:
                return R.drawable.watch_ui_element_sleep;
            case HEART:
                return R.drawable.watch_ui_element_heart;
            case STEP:
                return R.drawable.watch_ui_element_step;
            default:
                return 0;
        }
    }

    @Override
    public Bitmap getBigBitmap(Context context, Bitmap clckSrc) {
        return WatchDialImageUtil.scaleBitmap(clckSrc, width, height);
    }

    @Override
    public int getBigBitmapWidth() {
        return width;
    }

    @Override
    public int getBigBitmapHeight() {
        return height;
    }

    @Override
    public Bitmap getSmallBitmap(Bitmap bitmap) {
        Bitmap small = WatchDialImageUtil.scaleBitmap(bitmap, getSmallBitmapContentWidth(), getSmallBitmapContentHeight());
        return getSmallBitmapRadius() != 0 ? WatchDialImageUtil.roundCorners(small, getSmallBitmapRadius()) : small;
    }

    @Override
    public Bitmap getSmallBackgroundBitmap(Context context) {
        int w = getSmallBitmapWidth();
        int h = getSmallBitmapHeight();
        int broad = getSmallBroad();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                boolean hole = inRoundRect(x + 0.5f - broad, y + 0.5f - broad,
                        getSmallBitmapContentWidth(), getSmallBitmapContentHeight(), getSmallBitmapRadius());
                pixels[y * w + x] = hole ? 0 : FRAME_COLOR;
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    private static boolean inRoundRect(float x, float y, int w, int h, int r) {
        if (x < 0 || y < 0 || x > w || y > h) {
            return false;
        }
        float dx = Math.max(0, Math.max(r - x, x - (w - r)));
        float dy = Math.max(0, Math.max(r - y, y - (h - r)));
        return dx * dx + dy * dy <= (float) r * r;
    }

    @Override
    public int getSmallBitmapWidth() {
        return getSmallBitmapContentWidth() + 2 * getSmallBroad();
    }

    @Override
    public int getSmallBitmapHeight() {
        return getSmallBitmapContentHeight() + 2 * getSmallBroad();
    }

    @Override
    public int getSmallBroad() {
        return round ? 0 : RECT_BROAD;
    }

    @Override
    public int getSmallBitmapContentWidth() {
        return width / SMALL_SCALE;
    }

    @Override
    public int getSmallBitmapContentHeight() {
        return height / SMALL_SCALE;
    }

    @Override
    public Boolean isRoundScreen() {
        return round;
    }

    @Override
    public int getSmallBitmapRadius() {
        return getScreenCornerRadius() / SMALL_SCALE;
    }
}

/*
 * Builds the image payload sent to a watch for a custom face, and picks the screen-specific
 * subclass that supplies its sizes and images. getInstance maps an EWatchUIType value to a new
 * subclass instance. Subclasses provide the big image, the thumbnail background and the thumbnail
 * geometry through the abstract getters. getSendInputStream checks a stored device flag and
 * chooses one of two encodings. ZK devices get two par-encoded images, each behind a 4-byte length
 * header; other devices get the stream built by BitmapStreams.toCombinedStream.
 */
package com.evmero.protocol.customui;

import android.content.Context;
import android.graphics.Bitmap;

import com.bluetrum.abpartool.ParTool;
import com.bluetrum.abpartool.utils.ImageUtils;
import com.evmero.protocol.model.enums.EWatchUIElementPosition;
import com.evmero.protocol.model.enums.EWatchUIElementType;
import com.evmero.protocol.model.enums.EWatchUIType;
import com.evmero.protocol.shareprence.VpSpGetUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;

import com.evmero.protocol.util.BitmapStreams;
import com.evmero.protocol.util.ByteHexUtils;
import com.evmero.protocol.util.UiFileWriter;
import com.evmero.protocol.util.WatchDialImageUtil;

/**
 * Base type for one screen layout. Concrete subclasses fix the sizes and images, while the
 * stream-building logic here is shared and reads those values through the abstract getters.
 */
public abstract class WatchUIType {

    /**
     * 获得表盘类型
     */
    public static WatchUIType getInstance(EWatchUIType type) {
        // Starts from the round 240x240 type, so any enum value that no case matches falls through
        // to default and still gets a usable object; the method never returns null. A null type
        // throws NullPointerException at the switch, as Java does for switching on a null enum.
        WatchUIType uiType = new Round240240WatchUIType();

        // Each call builds a fresh instance and nothing is cached, so two calls with the same type
        // return distinct objects.
        switch (type) {
            case ROUND_240_240:
                uiType = new Round240240WatchUIType();
                break;
            case RECT_240_240:
                uiType = new Rect240240WatchUIType();
                break;
            case RECT_240_280:
                uiType = new Rect240280WatchUIType();
                break;
            case RECT_240_280_QFN:
                uiType = new Rect240280QFNWatchUIType();
                break;
            case ROUND_240_240_QFN:
                uiType = new Round240240QFNWatchUIType();
                break;
            case RECT_240_295:
                uiType = new Rect240295WatchUIType();
                break;
            case RECT_240_295_QFN:
                uiType = new Rect240295QFNWatchUIType();
                break;
            case ROUND_360_360_QFN:
                uiType = new Round360360QFNWatchUIType();
                break;
            case RECT_240_280_BLACK_QFN:
                uiType = new Rect240280QFNBlackWatchUIType();
                break;
            case RECT_80_160:
                uiType = new Rect80160QFNWatchUIType();
                break;
            case RECT_135_240_QFN:
                uiType = new Rect135240WatchUIType();
                break;
            case RECT_172_320_QFN:
                uiType = new Rect172320WatchUIType();
                break;
            case RECT_167_240_QFN:
                uiType = new Rect167240WatchUIType();
                break;

            case RECT_240_284_QFN:
                uiType = new Rect240284QFNWatchUIType();
                break;

            case RECT_240_286_QFN:
                uiType = new Rect240286QFNWatchUIType();
                break;

            case RECT_320_380_QFN:
                uiType = new Rect320380QFNWatchUIType();
                break;

            case RECT_200_320_QFN:
                uiType = new Rect200320WatchUIType();
                break;

            case ROUND_JL_360_360:
                uiType = new JLRound360WatchUIType();
                break;
            case RECT_JL_240_280:
                uiType = new JLRect240280WatchUIType();
                break;
            case RECT_JL_240_284:
                uiType = new JLRect240284WatchUIType();
                break;
            case RECT_JL_240_286:
                uiType = new JLRect240286WatchUIType();
                break;
            case RECT_JL_368_448:
                uiType = new JLRect368448WatchUIType();
                break;
            case ROUND_JL_466_466:
                uiType = new JLRound466WatchUIType();
                break;
            case ROUND_JL_412_412:
                uiType = new JLRound412WatchUIType();
                break;
            case RECT_JL_320_380:
                uiType = new JLRect320380WatchUIType();
                break;
            case RECT_JL_240_296:
                uiType = new JLRect240296WatchUIType();
                break;
            case RECT_JL_320_386:
                uiType = new JLRect320386WatchUIType();
                break;
            case RECT_JL_410_502:
                uiType = new JLRect410502WatchUIType();
                break;
            case RECT_JL_240_292:
                uiType = new JLRect240292WatchUIType();
                break;
            case ROUND_JL_240_240:
                uiType = new JLRound240WatchUIType();
                break;
            case RECT_JL_200_320:
                uiType = new JLRect200320WatchUIType();
                break;
            case RECT_JL_172_320:
                uiType = new JLRect172320WatchUIType();
                break;
            case ROUND_JL_390_390:
                uiType = new JLRound390WatchUIType();
                break;
            case RECT_JL_390_450:
                uiType = new JLRect390450WatchUIType();
                break;
            case ROUND_JL_416_416:
                uiType = new JLRound416WatchUIType();
                break;

            case RECT_JL_240_296_APPLE:
                uiType = new JLRect240296AppleWatchUIType();
                break;
            case ROUND_JL_320_320:
                uiType = new JLRound320WatchUIType();
                break;
            case RECT_JL_240_280_APPLE:
                uiType = new JLRect240280AppleWatchUIType();
                break;
            case RECT_JL_240_284_APPLE:
                uiType = new JLRect240284AppleWatchUIType();
                break;
            case RECT_JL_240_286_APPLE:
                uiType = new JLRect240286AppleWatchUIType();
                break;
            case RECT_JL_368_448_APPLE:
                uiType = new JLRect368448AppleWatchUIType();
                break;
            case RECT_JL_320_380_APPLE:
                uiType = new JLRec320380AppleWatchUIType();
                break;
            case RECT_JL_320_386_APPLE:
                uiType = new JLRec320386AppleWatchUIType();
                break;
            case RECT_JL_410_502_APPLE:
                uiType = new JLRec410502AppleWatchUIType();
                break;
            case RECT_JL_240_292_APPLE:
                uiType = new JLRect240292AppleWatchUIType();
                break;
            case ROUND_JL_240_240_APPLE:
                uiType = new JLRound240AppleWatchUIType();
                break;
            case ROUND_JL_360_360_APPLE:
                uiType = new JLRound360AppleWatchUIType();
                break;
            case ROUND_JL_412_412_APPLE:
                uiType = new JLRound412AppleWatchUIType();
                break;
            case ROUND_JL_466_466_APPLE:
                uiType = new JLRound466AppleWatchUIType();
                break;
            case ROUND_JL_480_480:
                uiType = new JLRound480WatchUIType();
                break;

            case RECT_JL_240_240:
                uiType = new JLRect240240WatchUIType();
                break;
            case RECT_JL_228_460:
                uiType = new JLRect228460WatchUIType();
                break;
            case RECT_JL_320_360:
                uiType = new JLRect320360WatchUIType();
                break;

            case ROUND_JL_360_360_QHYF:
                uiType = new JLRound360QhyfWatchUIType();
                break;

            case RECT_JL_410_502_TYPE1:
                uiType = new JLRect410502Type1WatchUIType();
                break;

            case RECT_JL_360_360:
                uiType = new JLRect360360WatchUIType();
                break;

            case ROUND_JL_480_480_EARTH:
                uiType = new JLRound480EarthWatchUIType();
                break;

            case RECT_JL_360_360_LANDSCAPE:
                uiType = new JLRect360360LandscapeWatchUIType();
                break;

            case RECT_JL_320_386_EARTH:
                uiType = new JLRect320386EarthWatchUIType();
                break;
            case RECT_JL_320_386_CANTON_TOWER:
                uiType = new JLRect320386CantonTowerUIType();
                break;
            case ZK_ROUND_466:
                uiType = new ZKRound466WatchUIType();
                break;
            case ZK_ROUND_360:
                uiType = new ZKRound360WatchUIType();
                break;
            case ZK_RECT_240_296:
                uiType = new ZKRect240296WatchUIType();
                break;
            case ZK_RECT_240_280:
                uiType = new ZKRect240280WatchUIType();
                break;
            case ZK_RECT_240_284:
                uiType = new ZKRect240284WatchUIType();
                break;
            case ZK_RECT_200_320:
                uiType = new ZKRect200320WatchUIType();
                break;
            case ZK_RECT_240_296_YIHUI:
                uiType = new ZKRect240296YiHuiWatchUIType();
                break;
            case ZK_RECT_368_448:
                uiType = new ZKRect368448WatchUIType();
                break;
            case ZK_RECT_240_284_XMD:
                uiType = new ZKRect240284XmdWatchUIType();
                break;
            case ZK_RECT_172_320:
                uiType = new ZKRect172320WatchUIType();
                break;
            case ZK_RECT_320_386:
                uiType = new ZKRect320386WatchUIType();
                break;
            case ZK_ROUND_466_P569X:
                uiType = new ZKRound466P569XWatchUIType();
                break;
            case ZK_ROUND_360_P569X:
                uiType = new ZKRound360P569XWatchUIType();
                break;
            case ZK_RECT_240_296_P569X:
                uiType = new ZKRect240296P569XWatchUIType();
                break;
            case ZK_RECT_240_280_P569X:
                uiType = new ZKRect240280P569XWatchUIType();
                break;
            case ZK_RECT_240_284_P569X:
                uiType = new ZKRect240284P569XWatchUIType();
                break;
            case ZK_RECT_200_320_P569X:
                uiType = new ZKRect200320P569XWatchUIType();
                break;
            case ZK_RECT_368_448_P569X:
                uiType = new ZKRect368448P569XWatchUIType();
                break;
            case ZK_RECT_172_320_P569X:
                uiType = new ZKRect172320P569XWatchUIType();
                break;
            case ZK_RECT_320_386_P569X:
                uiType = new ZKRect320386P569XWatchUIType();
                break;
            case ZK_RECT_410_502:
                uiType = new ZKRect410502WatchUIType();
                break;
            case ZK_RECT_410_502_P569X:
                uiType = new ZKRect410502P569XWatchUIType();
                break;
            case ZK_RECT_390_450:
                uiType = new ZKRect390450WatchUIType();
                break;
            case ZK_RECT_390_450_P569X:
                uiType = new ZKRect390450P569XWatchUIType();
                break;
            case ZK_RECT_360_360:
                uiType = new ZKRect360360WatchUIType();
                break;

            case ZK_RECT_360_360_P569X:
                uiType = new ZKRect360360P569XWatchUIType();
                break;
            case ZK_ROUND_360_360_EARTH_P569X:
                uiType = new ZKRound360EarthP569XWatchUIType();
                break;
            case ZK_RECT_320_38X_EARTH_P569X:
                uiType = new ZKRect32038XEarthP569XWatchUIType();
                break;
            case ZK_ROUND_466_466_EARTH_P569X:
                uiType = new ZKRound466EarthP569XWatchUIType();
                break;
            case ZK_RECT_410_502_EARTH_P569X:
                uiType = new ZKRect410502EarthP569XWatchUIType();
                break;
            case ZK_ROUND_240:
                uiType = new ZKRound240WatchUIType();
                break;
            default:
                break;
        }
        return uiType;
    }

    /**
     * Matches by getValue() rather than by reference, so a position counts as supported when any
     * listed entry has the same numeric value. An empty list gives false, and a null position
     * throws when getValue() is called.
     */
    public boolean isSupportPosition(EWatchUIElementPosition position) {
        for (EWatchUIElementPosition p : getSupportPosition()) {
            if (p.getValue() == position.getValue()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lets a caller recover which enum value produced this instance through getInstance.
     */
    abstract public EWatchUIType getUIType();

    /**
     * isSupportPosition iterates this list directly, so implementations should return a non-null
     * list; an empty list means no position is supported.
     */
    public abstract List<EWatchUIElementPosition> getSupportPosition();

    /**
     * 默认图片
     */
    public abstract int getDefaultImg();

    /**
     * 显示图片
     */
    public abstract int getElementImg(EWatchUIElementType type, EWatchUIElementPosition position);

    /**
     * 表盘图片
     */
    public abstract Bitmap getBigBitmap(Context context, Bitmap clckSrc);

    /**
     * 表盘图片宽度
     */
    public abstract int getBigBitmapWidth();

    /**
     * 表盘图片高度
     */
    public abstract int getBigBitmapHeight();

    /**
     * 获得表盘的缩略图
     */
    public abstract Bitmap getSmallBitmap(Bitmap bitmap);

    /**
     * 如果表盘背景图缩略图需要有边框，就需要改方法。
     */
    public abstract Bitmap getSmallBackgroundBitmap(Context context);

    /**
     * 缩略图的总宽度
     */
    public abstract int getSmallBitmapWidth();

    /**
     * 缩略图的总高度
     */
    public abstract int getSmallBitmapHeight();

    /**
     * 方形表盘，多给的边距。
     */
    public abstract int getSmallBroad();

    /**
     * 缩略图中，图画的内容的区域转成宽度
     */
    public abstract int getSmallBitmapContentWidth();

    /**
     * 缩略图中，图画的内容的区域转成高度
     */
    public abstract int getSmallBitmapContentHeight();

    /**
     * 获得流，包括大图小图一起
     */
    public InputStream getSendInputStream(Context context, Bitmap src) {
        // Convenience overload that always passes isFullVersion as false.
        return getSendInputStream(context, src, false);
    }

    /**
     * The caller's bitmap reaches the non-ZK encoder only after it passes through this type's
     * getBigBitmap.
     */
    public InputStream getSendInputStream(Context context, Bitmap src, boolean isFullVersion) {
        // The device family decides the format. ZK devices get par-encoded images with
        // length-prefixed parts, and isFullVersion has no effect on that path; all other devices
        // go through BitmapStreams.toCombinedStream with the thumbnail sizes from this type.
        if (VpSpGetUtil.getVpSpVariInstance(context).isZKDevice()) {
            return getZKInputStreamByte(context, src, this);
        } else {
            // The five thumbnail values are read from the subclass on every call and passed
            // straight into toCombinedStream. The thumbnail background comes from
            // getSmallBackgroundBitmap, not from src.
            int maxShowHeight = getSmallBitmapHeight();
            int maxShowWidth = getSmallBitmapWidth();
            int textWWith = getSmallBitmapContentWidth();
            int textWheight = getSmallBitmapContentHeight();
            int broad = getSmallBroad();
            return BitmapStreams.toCombinedStream(getBigBitmap(context, src), getSmallBackgroundBitmap(context), maxShowWidth, maxShowHeight, textWWith, textWheight, broad, isFullVersion);
        }
    }

    /**
     * With a caller-supplied second bitmap, the ZK path uses background as the ready-made
     * thumbnail. The non-ZK path does not read background and builds exactly the same stream as
     * the three-argument overload.
     */
    public InputStream getSendInputStream(Context context, Bitmap src, Bitmap background, boolean isFullVersion) {
        if (VpSpGetUtil.getVpSpVariInstance(context).isZKDevice()) {
            return getZKInputStreamByte(context, src, background, this);
        } else {
            int maxShowHeight = getSmallBitmapHeight();
            int maxShowWidth = getSmallBitmapWidth();
            int textWWith = getSmallBitmapContentWidth();
            int textWheight = getSmallBitmapContentHeight();
            int broad = getSmallBroad();
            return BitmapStreams.toCombinedStream(getBigBitmap(context, src), getSmallBackgroundBitmap(context), maxShowWidth, maxShowHeight, textWWith, textWheight, broad, isFullVersion);
        }
    }

    /**
     * 单独针对ZK的设备：
     */
    public InputStream getZKInputStreamByte(Context context, Bitmap orgin, WatchUIType uiType) {
        // The thumbnail is composed from the original bitmap before any corner rounding below. As
        // a result, rounding only ever affects the big image.
        Bitmap smallBitmap = WatchDialImageUtil.composeDialPreviewFromBitmap(context, uiType, orgin);
        // Rounding is applied only when the subclass overrides getBigBitmapRoundedCorner with a
        // non-zero radius; the base class returns 0.
        if (uiType.getBigBitmapRoundedCorner() != 0) {
            orgin = WatchDialImageUtil.roundCorners(orgin, uiType.getBigBitmapRoundedCorner());
        }
        // The big image is turned into raw pixel bytes, then into par format using its own width
        // and height. is569X, read from the stored device flags, is passed as both the first and
        // the last flag of rawToPar.
        byte[] bigRawData = ImageUtils.getRawImageData(orgin);
        boolean is569X = VpSpGetUtil.getVpSpVariInstance(context).isZK569XDevice();
        byte[] bigData = ParTool.rawToPar(bigRawData, orgin.getWidth(), orgin.getHeight(), is569X, false, is569X);
        // A file is written here through UiFileWriter as a side output. Nothing later in this
        // method reads it, so the returned stream is built only from the in-memory arrays.
        UiFileWriter.writeBytesToUiFile(context, bigRawData, "bigPar.bin");
        byte[] smallRawData = ImageUtils.getRawImageData(smallBitmap);
        byte[] smallData = ParTool.rawToPar(smallRawData, smallBitmap.getWidth(), smallBitmap.getHeight(), is569X, false, is569X);
        UiFileWriter.writeBytesToUiFile(context, smallData, "smallPar.bin");

        // each part is prefixed with its total length (4 header bytes included)
        int bigFullArrayLength = 4;
        // Each length header counts itself. For example, if bigData is 1000 bytes,
        // bigFullArrayLength becomes 1004, and that value is what intToBytesLE4 encodes.
        bigFullArrayLength += bigData.length;
        int smallFullArrayLength = 4;
        smallFullArrayLength += smallData.length;
        byte[] bigLength = ByteHexUtils.intToBytesLE4(bigFullArrayLength);
        byte[] smallLength = ByteHexUtils.intToBytesLE4(smallFullArrayLength);
        // Each framed array is sized as header plus payload, so the two arraycopy calls per part
        // fill it exactly: the header goes at offset 0 and the data at offset 4.
        byte[] bigFullArray = new byte[bigFullArrayLength];
        byte[] smallFullArray = new byte[smallFullArrayLength];
        // Copying exactly 4 header bytes relies on intToBytesLE4 returning at least 4 bytes; a
        // shorter array would make arraycopy throw.
        System.arraycopy(bigLength, 0, bigFullArray, 0, 4);
        System.arraycopy(bigData, 0, bigFullArray, 4, bigData.length);
        System.arraycopy(smallLength, 0, smallFullArray, 0, 4);
        System.arraycopy(smallData, 0, smallFullArray, 4, smallData.length);
        // The order is big part first, then small part. With a 1000-byte big par and a 200-byte
        // small par, the result is 1208 bytes: a header of 1004 at offset 0, then a header of 204
        // at offset 1004. The first header's value is therefore the offset of the second part.
        byte[] zipArray = BitmapStreams.concatBytes(bigFullArray, smallFullArray);
        // The whole payload is held in memory; the stream only wraps the finished array.
        return new ByteArrayInputStream(zipArray);
    }

    public InputStream getZKInputStreamByte(Context context, Bitmap big, Bitmap small, WatchUIType uiType) {
        // Unlike the other overload, no thumbnail is composed here. small is encoded as given,
        // with no check against getSmallBitmapWidth or getSmallBitmapHeight, so the caller must
        // supply it at the size the device expects.
        if (uiType.getBigBitmapRoundedCorner() != 0) {
            big = WatchDialImageUtil.roundCorners(big, uiType.getBigBitmapRoundedCorner());
        }
        // Encoding uses the same steps and flags as the single-bitmap overload, so both produce
        // the same byte layout for equal inputs.
        byte[] bigRawData = ImageUtils.getRawImageData(big);
        boolean is569X = VpSpGetUtil.getVpSpVariInstance(context).isZK569XDevice();
        byte[] bigData = ParTool.rawToPar(bigRawData, big.getWidth(), big.getHeight(), is569X, false, is569X);
        UiFileWriter.writeBytesToUiFile(context, bigRawData, "bigPar.bin");
        byte[] smallRawData = ImageUtils.getRawImageData(small);
        byte[] smallData = ParTool.rawToPar(smallRawData, small.getWidth(), small.getHeight(), is569X, false, is569X);
        UiFileWriter.writeBytesToUiFile(context, smallData, "smallPar.bin");

        // The framing is the same as in the single-bitmap overload: a 4-byte length that includes
        // itself, then the par bytes, big part first.
        int bigFullArrayLength = 4;
        bigFullArrayLength += bigData.length;
        int smallFullArrayLength = 4;
        smallFullArrayLength += smallData.length;
        byte[] bigLength = ByteHexUtils.intToBytesLE4(bigFullArrayLength);
        byte[] smallLength = ByteHexUtils.intToBytesLE4(smallFullArrayLength);
        byte[] bigFullArray = new byte[bigFullArrayLength];
        byte[] smallFullArray = new byte[smallFullArrayLength];
        System.arraycopy(bigLength, 0, bigFullArray, 0, 4);
        System.arraycopy(bigData, 0, bigFullArray, 4, bigData.length);
        System.arraycopy(smallLength, 0, smallFullArray, 0, 4);
        System.arraycopy(smallData, 0, smallFullArray, 4, smallData.length);
        byte[] zipArray = BitmapStreams.concatBytes(bigFullArray, smallFullArray);
        return new ByteArrayInputStream(zipArray);
    }

    /**
     * Returns a boxed Boolean, defaulting to false; round-screen subclasses are expected to
     * override it.
     */
    public Boolean isRoundScreen() {
        return false;
    }

    /**
     * A value of 0 means no corner rounding in either ZK path. A subclass returns a positive
     * radius to have the big image rounded before encoding.
     */
    public int getBigBitmapRoundedCorner() {
        return 0;
    }

    /**
     * Defaults to 0 for subclasses that do not override it.
     */
    public int getSmallBitmapRadius(){
        return 0;
    }
}

/*
 * Runs the SDK's dial, preview and chart jobs against a scripted watch and checks the bytes,
 * callbacks and pixels they produce. The helpers make solid-colour bitmaps, write them as PNGs in
 * fresh temp folders, read streams to the end and compute the CRC-16 that the finish command
 * carries. Each test first scripts the UI service's replies, then connects with connectAndConfirm,
 * runs one job and lets the posted callbacks run with idle() or await() before asserting. The
 * tests share no state of their own, because every file they write goes to a new temp directory.
 */
package com.evmero.protocol.jobs;

import static com.evmero.protocol.jobs.FilesMiscJobsTest.*;
import static org.junit.Assert.*;

import android.graphics.*;
import android.view.View;
import android.view.ViewGroup;

import com.evmero.protocol.WatchTestBase;
import com.evmero.protocol.customui.WatchUIType;
import com.evmero.protocol.listener.data.IUiUpdateListener;
import com.evmero.protocol.model.TUiTheme;
import com.evmero.protocol.model.datas.RRLorenzInfo;
import com.evmero.protocol.model.datas.UIDataCustom;
import com.evmero.protocol.model.datas.UIDataServer;
import com.evmero.protocol.model.enums.EUIFromType;
import com.evmero.protocol.model.enums.EWatchUIType;
import com.evmero.protocol.util.*;
import com.evmero.protocol.view.LorenzChartView;
import com.inuker.bluetooth.library.jieli.dial.JLWatchFaceManager;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

import stubserver.StubServer;

/** The jobs of J115..J136 that compose or draw bitmaps: JL photo dials, custom dials, previews, the Lorenz chart. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatchFaceJobsTest extends WatchTestBase {

    static Bitmap solid(int width, int height, int color) {
        // ARGB_8888 with eraseColor sets every pixel to exactly the given colour, so tests can
        // compare pixels and stream bytes against known values.
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    static File png(Bitmap bitmap) throws IOException {
        // Each call gets its own temp directory, so the bgp_w000.png preview that a job writes
        // beside the photo never collides with another test's preview.
        File f = new File(Files.createTempDirectory("dial").toFile(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless and ignores the quality argument, so decoding the file gives back
            // the same colours.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    static byte[] read(InputStream in) throws IOException {
        // This reads to end of stream and leaves the stream open.
        return in.readAllBytes();
    }

    /** CRC-16/MODBUS, the file CRC the watch answers with. */
    static int crc16(byte[] data) {
        // The CRC starts at 0xFFFF, uses the reflected polynomial 0xA001 and has no final XOR; for
        // the check input "123456789" it gives 0x4B37.
        int crc = 0xFFFF;
        for (byte b : data) {
            // Masking with 0xFF stops sign extension; a byte 0xF8 would otherwise become -8 and
            // set bits above 16.
            crc ^= b & 0xFF;
            for (int i = 0; i < 8; i++) {
                // The CRC shifts right and XORs the polynomial only when the bit shifted out was
                // 1. Since it starts at 16 bits and only shifts right, the result stays within
                // 0..0xFFFF.
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        return crc;
    }

    /** The custom dial area the watch reports: address 0x00020000, 256 kB, the given screen type. */
    static String customInfo(int uiType) {
        // This builds one reply rule of the form "written hex -> reply": the command 500202 is
        // answered by a pkt packet with the area start 0x20000 in 4 bytes, the size 0x40000
        // (262144 bytes, 256 kB) in 3 bytes, and the screen type. "%02X" writes the type as two
        // upper-case hex digits, so it has to fit in 0..255.
        return "500202 -> " + pkt("50020201" + le(0x20000, 4) + le(0x40000, 3) + String.format("%02X", uiType) + "21" + "23"
                + "0000FF" + "0000" + "00");
    }

    @Test
    public void j122_jlWatchFacesFailOnTheStandInWithoutJlFileSystem() throws Exception {
        replies(UI_SERVICE, customInfo(EWatchUIType.ROUND_JL_360_360.getValue()));
        connectAndConfirm(a7(3, 16, 1));
        // Only the call itself matters here; whatever the anonymous listener would report is
        // ignored.
        vp.listJLWatchList(new JLWatchFaceManager.OnWatchDialInfoGetListener() {
        });
        // Every JL dial call below depends on this file system, which is never initialised, so
        // each of them ends with code -1.
        assertFalse(vp.isJLSDKFileSystemInit());
        List<String> errors = new ArrayList<>();
        // A missing path and a real 16-byte file fail for different reasons. The assertions after
        // idle() rely on the two callbacks running in call order.
        vp.setJLWatchDial("/no/such/dial.bin", (code, message) -> errors.add(code + " missing"));
        vp.setJLWatchDial(tempFile("dial.bin", new byte[16]).getPath(), (code, message) -> errors.add(code + " " + message));
        idle();
        assertEquals("-1 missing", errors.get(0));
        assertTrue(errors.get(1).startsWith("-1 no JL file system"));

        File photo = png(solid(360, 360, Color.RED));
        freshUiUpdateUtil();
        errors.clear();
        vp.setJLWatchPhotoDial(photo.getPath(), (code, message) -> errors.add(code + " " + message));
        // The photo dial finishes on another thread, so the test polls for up to 5000 ms instead
        // of relying on idle().
        await(() -> !errors.isEmpty(), 5000);
        assertEquals("-1 no JL file system on the stand-in watch: " + photo.getPath(), errors.get(0));
        // The preview is written even though the send fails. The 360 x 360 photo gives a preview
        // of 180 x 180, half of each side.
        Bitmap preview = BitmapFactory.decodeFile(new File(photo.getParentFile(), "bgp_w000.png").getPath());
        assertEquals(180, preview.getWidth());
        assertEquals(180, preview.getHeight());
    }

    @Test
    public void j129_serverThemesAndACustomDialStreamSentThroughTheUiChannel() throws Exception {
        // the server's dial list for the watch (device 258), then a custom dial
        File root = Files.createTempDirectory("server").toFile();
        // The server path is themes/<device id>; 258 matches the device argument passed to
        // getThemeInfo.
        assertTrue(new File(root, "themes/258").mkdirs());
        Files.write(new File(root, "themes/258/a.json").toPath(),
                "{\"crc\":4660,\"binProtocol\":3,\"dialShape\":2,\"fileUrl\":\"/dials/a.bin\"}".getBytes());
        // StubServer.start returns the base URL for the SDK to read from this property. The
        // finally block stops the server and clears the property, so later tests never reach a
        // dead server.
        System.setProperty("watch.server.url", StubServer.start(root));
        List<TUiTheme> themes;
        try {
            themes = new UiServerHttpUtil().getThemeInfo(new UIDataServer(1, 1, 1, 0, 0x40000, 3, 0, 2, 0), "258", "00.01.02", "1", "1");
        } finally {
            StubServer.stop();
            System.clearProperty("watch.server.url");
        }
        assertEquals(1, themes.size());
        // The JSON crc 4660 is 0x1234.
        assertEquals(0x1234, themes.get(0).getCrc());
        assertEquals("/dials/a.bin", themes.get(0).getFileUrl());

        WatchUIType rect = WatchUIType.getInstance(EWatchUIType.RECT_240_280);
        WatchUIType round = WatchUIType.getInstance(EWatchUIType.ROUND_240_240);
        Bitmap photo = solid(300, 300, Color.RED);
        byte[] stream = read(rect.getSendInputStream(app, photo));
        // big image 240 x 280 and the framed thumbnail 128 x 148, two bytes a pixel, red 0xF800 first
        assertEquals(240 * 280 * 2 + 128 * 148 * 2, stream.length);
        // Opaque red in RGB565 is 0xF800, and the high byte comes first.
        assertEquals((byte) 0xF8, stream[0]);
        assertEquals(0, stream[1]);
        assertEquals(240 * 240 * 2 + 120 * 120 * 2, read(round.getSendInputStream(app, photo)).length);

        int crc = crc16(stream);
        // The area is the start address and the stream length, each 4 bytes. The scripted watch
        // matches it both in the 500102 command and in the start command.
        String area = le(0x20000, 4) + le(stream.length, 4);
        replies(UI_SERVICE, customInfo(EWatchUIType.RECT_240_280.getValue()),
                "A001 -> " + pkt("A0" + "00" + "01" + "00" + "03" + "01" + "57" + "00"),
                "500102" + area + " -> " + pkt("50010201"),
                "444F4F470500 -> " + UI_NOTIFY + "=050101",
                "444F4F4701" + area + " -> " + UI_NOTIFY + "=01010A " + UI_NOTIFY + "=010205 " + UI_NOTIFY + "=010300",
                "444F4F4702 -> " + UI_NOTIFY + "=02",
                "444F4F4703" + le(crc, 4) + " -> " + UI_NOTIFY + "=03" + le(crc, 2));
        connectAndConfirm(a7(3, 1, 2, 2, 0x12));
        // Rebuilding the stream after connecting must give identical bytes, so the CRC and length
        // scripted above still match what gets sent.
        assertTrue(Arrays.equals(stream, read(rect.getSendInputStream(app, photo))));
        UiUpdateUtil ui = freshUiUpdateUtil();
        ui.init(app);
        idle();
        assertTrue(ui.isSupportChangeCustomUi());
        assertTrue(ui.isSupportChangeServerUi());
        UIDataCustom[] info = {null};
        ui.getCustomWatchUiInfo(data -> info[0] = data);
        idle();
        // This type comes back from the customInfo reply scripted for RECT_240_280.
        assertEquals(EWatchUIType.RECT_240_280, info[0].getCustomUIType());

        List<String> events = new ArrayList<>();
        ui.startSetUiStream(EUIFromType.CUSTOM, new ByteArrayInputStream(stream), recorder(IUiUpdateListener.class, events));
        idle();
        // The first four events follow the scripted clear-cache notifications, which announce 10
        // units and then report 5 done, giving 50 percent.
        assertEquals(Arrays.asList("onUiUpdateStart", "onStartClearCache 10", "onClearCacheProgress 5 10 50", "onFinishClearCache"),
                events.subList(0, 4));
        // blocks of the negotiated MTU payload, one progress report each
        String blocks = events.get(4).split(" ")[2];
        // Four clear-cache events, one progress event per block and the success event add up to
        // blocks + 5; for example, 700 blocks give 705 events.
        assertEquals(Integer.parseInt(blocks) + 5, events.size());
        assertEquals(Arrays.asList("onUiUpdateProgress " + blocks + " " + blocks + " 100", "onUiUpdateSuccess"),
                events.subList(events.size() - 2, events.size()));
    }

    @Test
    public void j130_dialPreviewsForRoundAndRectangularScreens() throws Exception {
        File roundPhoto = png(solid(240, 240, Color.RED));
        File rectPhoto = png(solid(240, 280, Color.RED));
        // The two previews run concurrently and call back from worker threads, so the list is
        // synchronized and the completions are checked in any order.
        List<String> steps = Collections.synchronizedList(new ArrayList<>());
        WatchDialImageUtil.DialPreviewCallback callback = recorder(WatchDialImageUtil.DialPreviewCallback.class, steps);
        WatchDialImageUtil.generatePreviewAsync(app, WatchUIType.getInstance(EWatchUIType.ROUND_240_240), roundPhoto.getPath(), callback);
        WatchDialImageUtil.generatePreviewAsync(app, WatchUIType.getInstance(EWatchUIType.RECT_240_280), rectPhoto.getPath(), callback);
        // Four calls are expected: two onStart and two onComplete.
        await(() -> steps.size() == 4, 5000);
        String roundPreview = new File(roundPhoto.getParentFile(), "bgp_w000.png").getPath();
        String rectPreview = new File(rectPhoto.getParentFile(), "bgp_w000.png").getPath();
        assertEquals(Arrays.asList("onStart", "onStart"), steps.subList(0, 2));
        assertTrue(steps.containsAll(Arrays.asList("onComplete " + roundPreview, "onComplete " + rectPreview)));
        Bitmap r = BitmapFactory.decodeFile(roundPreview);
        Bitmap q = BitmapFactory.decodeFile(rectPreview);
        // These match the thumbnail sizes inside the send streams, 120 x 120 for round screens and
        // 128 x 148 for rectangular ones.
        assertEquals(120, r.getWidth());
        assertEquals(120, r.getHeight());
        assertEquals(128, q.getWidth());
        assertEquals(148, q.getHeight());
        // the round frame covers the corners of the photo, the rectangular one only its 4-pixel border
        assertEquals(Color.RED, r.getPixel(60, 60));
        assertEquals(Color.BLACK, r.getPixel(10, 10));
        assertEquals(Color.BLACK, q.getPixel(2, 2));
        assertEquals(Color.RED, q.getPixel(10, 10));
    }

    @Test
    public void j132_rrLorenzAnalysisAndChart() throws IOException {
        connectAndConfirm(a7(2, 8, 3));
        licence(app, "1");
        int[] rr = new int[2000];
        for (int i = 0; i < rr.length; i++) {
            // The values repeat 80, 80, 90, 90, so the 2000 values give 1999 successive pairs and
            // the mean is (800 + 900) / 2 = 850.
            rr[i] = i % 4 < 2 ? 80 : 90;
        }
        // points (800,800) (800,900) (900,900) (900,800) ...: SD1 = SD2 = 50 ms
        RRLorenzInfo info = vp.convertRRData2RRLorenzInfo(rr);
        assertEquals(1999, info.getCount());
        assertEquals(850, info.getMeanRR(), 0.1);
        // The successive differences cycle 0, +100, 0, -100, whose standard deviation is about
        // 70.7; divided by the square root of 2 that gives SD1 = 50. The pair sums 1600, 1700,
        // 1800, 1700 spread the same way, so SD2 = 50 too.
        assertEquals(50, info.getSd1(), 0.5);
        assertEquals(50, info.getSd2(), 0.5);
        assertEquals(1, info.getSd1Sd2Ratio(), 0.02);
        assertEquals(info.getSd1(), vp.convertRRData2RRLorenzInfo(rr, new int[6], new int[7]).getSd1(), 0);
        double[] loren = HrvScoreUtil.getLorenData(nightHrv());
        assertEquals(1599, loren.length);
        assertEquals(600, loren[0], 0);
        assertEquals(700, loren[4], 0);
        assertEquals(800, loren[5], 0);

        LorenzChartView chart = new LorenzChartView(app, null);
        chart.setLayoutParams(new ViewGroup.LayoutParams(400, 300));
        chart.setDotSize(6);
        chart.setDotColor(Color.RED);
        // Before updateData is called, no pixel is exactly the dot colour.
        assertEquals(0, redPixels(draw(chart)));
        chart.updateData(nightHrv());
        // The test counts red pixels and asks only for more than 100, because pixels at dot edges
        // may be blended and are not counted.
        assertTrue(redPixels(draw(chart)) > 100);
    }

    /** Measures and draws the view once. */
    static Bitmap draw(View view) {
        // EXACTLY specs fix the view at 400 x 300 whatever its layout params say, and layout at
        // the origin makes it fill the bitmap.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 300);
        Bitmap out = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));
        return out;
    }

    static int redPixels(Bitmap b) {
        int n = 0;
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                // Only exact opaque red (0xFFFF0000) counts; blended pixels do not.
                if (b.getPixel(x, y) == Color.RED) {
                    n++;
                }
            }
        }
        return n;
    }
}

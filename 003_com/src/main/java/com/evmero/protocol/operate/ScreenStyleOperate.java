/*
 * Sends watch-face style commands with lead byte -57 and turns replies into ScreenStyleData.
 * Replies with 3 in byte 1 come in several packets, which registerListener gathers in chunks
 * across calls and parses once the last one arrives. Single-packet replies also use two counts
 * stored in shared preferences to decide whether a face is custom or from the server.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BleCommandOperate;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IScreenStyleListener;
import com.evmero.protocol.model.datas.ScreenStyleData;
import com.evmero.protocol.model.enums.EScreenStyle;
import com.evmero.protocol.model.enums.EUIFromType;
import com.evmero.protocol.shareprence.SpUtil;
import com.evmero.protocol.util.ByteHexUtils;
import com.evmero.protocol.util.VpBleByteUtil;

import java.util.ArrayList;
import java.util.List;

public class ScreenStyleOperate extends BleCommandOperate {
    /**
     * Raw packets of the current multi-packet reply, headers included; cleared when packet 1
     * arrives and joined in arrival order.
     */
    List chunks = new ArrayList();

    private byte[] getReadCommand() {
        byte[] data = new byte[20];
        data[0] = -57;
        data[1] = 2;
        return data;
    }

    /**
     * Byte 2 carries the face index and byte 3 the source: DEFAULT 0, SERVER 1, CUSTOM 2.
     */
    public void setScreenStyle(BluetoothClient mClient, String address, BleWriteResponse response, int data, EUIFromType type) {
        byte[] value;
        super.setScreenStyleIndex(mClient, address, response, data);
        switch (type) {
            case DEFAULT:
                value = getCommand(data, 0);
                break;
            case SERVER:
                value = getCommand(data, 1);
                break;
            case CUSTOM:
                value = getCommand(data, 2);
                break;
            default:
                value = null;
                break;
        }
        super.send(value, mClient, address, response);
    }

    private byte[] getCommand(int ledType, int uiType) {
        byte[] data = new byte[20];
        data[0] = -57;
        data[1] = 1;
        data[2] = VpBleByteUtil.loUint16((short) ledType);
        data[3] = VpBleByteUtil.loUint16((short) uiType);
        return data;
    }

    @Override
    public void readScreenStyle(BluetoothClient mClient, String address, BleWriteResponse response) {
        super.readScreenStyle(mClient, address, response);
        byte[] data = getReadCommand();
        super.send(data, mClient, address, response);
    }

    @Override
    public void registerListener(byte[] datas, IListener listener) {
        IScreenStyleListener lis = (IScreenStyleListener) listener;
        byte cmd = datas[1];
        if (cmd == 3) {
            // multi-packet response: collect chunks until the last one arrives
            byte curIndex = datas[2];
            byte maxIndex = datas[3];
            if (curIndex == 1) {
                this.chunks.clear();
            }
            this.chunks.add(datas);
            if (curIndex == maxIndex) {
                ScreenStyleData screenStyleData2 = parseStyleChunks();
                lis.onScreenStyleDataChange(screenStyleData2);
                return;
            }
            return;
        }
        ScreenStyleData screenStyleData3 = parseStyleData(datas);
        lis.onScreenStyleDataChange(screenStyleData3);
    }

    /**
     * Drops the 4-byte header of each chunk and joins the rest. In the joined data, byte 2 is the
     * screen index, byte 3 its source, and byte 5 the byte length of the id list, whose ids start
     * at byte 6 with two bytes each. The count is capped by the bytes present: byte 5 equal to 6
     * with 20 bytes joined gives min(3, 7) = 3 ids.
     */
    private ScreenStyleData parseStyleChunks() {
        ScreenStyleData screenStyleData = new ScreenStyleData();
        if (this.chunks.isEmpty()) {
            return screenStyleData;
        }
        int totalDataLength = 0;
        List<byte[]> contentList = new ArrayList<>();
        for (int i = 0; i < this.chunks.size(); i++) {
            byte[] values = (byte[]) this.chunks.get(i);
            byte[] content = new byte[values.length - 4];
            if (values.length - 4 >= 0) {
                System.arraycopy(values, 4, content, 0, values.length - 4);
            }
            contentList.add(content);
            totalDataLength += content.length;
        }
        byte[] newData = new byte[totalDataLength];
        int offset = 0;
        for (int i2 = 0; i2 < contentList.size(); i2++) {
            byte[] content2 = contentList.get(i2);
            System.arraycopy(content2, 0, newData, offset, content2.length);
            offset += content2.length;
        }
        int startIndex = 6;
        if (newData.length < startIndex) {
            return screenStyleData;
        }
        byte en_screen_index = newData[2];
        byte en_screen_type = newData[3];
        int en_watch_id_sum = Math.min((newData[5] & 255) / 2, (newData.length - startIndex) / 2);
        int[] en_watch_id_arr = new int[en_watch_id_sum];
        for (int i3 = 0; i3 < en_watch_id_sum; i3++) {
            int tmpIndex = startIndex + (i3 * 2);
            // The odd byte of each pair is passed first and the even byte second.
            int tmpValue = ByteHexUtils.combineBytesUnsigned(newData[7 + (i3 * 2)], newData[tmpIndex]);
            en_watch_id_arr[i3] = tmpValue;
        }
        EUIFromType screenType = toUiFromType(en_screen_type);
        screenStyleData.setStatus(EScreenStyle.READ_SUCCESS);
        screenStyleData.setScreenIndex(en_screen_index);
        screenStyleData.setScreenType(screenType);
        screenStyleData.setWatchIDArr(en_watch_id_arr);
        return screenStyleData;
    }

    /**
     * When byte 1 is 2 and the index is at or past the stored preview count, the counts decide the
     * source. With 4 preview faces and 1 custom face, index 4 becomes CUSTOM and index 5 SERVER,
     * while index 3 keeps the source from byte 4. Counts that were never stored default to 0 and
     * 1.
     */
    private ScreenStyleData parseStyleData(byte[] datas) {
        ScreenStyleData screenStyleData = new ScreenStyleData();
        if (datas.length < 4) {
            return screenStyleData;
        }
        EScreenStyle status = parseStyleStatus(datas);
        EUIFromType screenType = toUiFromType(datas[4]);
        int[] watchIdArr = parseWatchIds(datas);
        int screenIndex = VpBleByteUtil.byte2HexToIntArr(datas)[3];
        int isServer = VpBleByteUtil.byte2HexToIntArr(datas)[1];
        int previewCount = SpUtil.getInt(this.context, "count_screen_style_type", 0);
        int customCount = SpUtil.getInt(this.context, "count_watchui_coustom", 1);
        if (isServer == 2 && screenIndex >= previewCount) {
            if (screenIndex < previewCount + customCount) {
                screenType = EUIFromType.CUSTOM;
            } else {
                screenType = EUIFromType.SERVER;
            }
        }
        screenStyleData.setScreenIndex(screenIndex);
        screenStyleData.setStatus(status);
        screenStyleData.setScreenType(screenType);
        screenStyleData.setWatchIDArr(watchIdArr);
        return screenStyleData;
    }

    /**
     * Id i is little-endian from bytes 5+2i and 6+2i and is filled only if the packet is longer
     * than 2i+6 bytes. A 20-byte packet therefore fills all seven ids; any id past the end stays
     * 0.
     */
    private int[] parseWatchIds(byte[] datas) {
        int watchIdCount = 7;
        int[] watchIdArr = new int[7];
        int dataLen = datas.length;
        for (int i = 0; i < watchIdCount; i++) {
            int tmpIndex = i * 2;
            if (dataLen > tmpIndex + 6) {
                watchIdArr[i] = (datas[tmpIndex + 5] & 255) | ((datas[tmpIndex + 6] << 8) & 65280);
            }
        }
        return watchIdArr;
    }

    /**
     * Replaces the base handler and does not call super.handler.
     */
    @Override
    public void handler(byte[] data) {
        parseStyleStatus(data);
    }

    /**
     * Any code other than 1 or 2, including 0, maps to DEFAULT.
     */
    private EUIFromType toUiFromType(int type) {
        return type == 0 ? EUIFromType.DEFAULT : type == 1 ? EUIFromType.SERVER : type == 2 ? EUIFromType.CUSTOM : EUIFromType.DEFAULT;
    }

    /**
     * Here byte 1 names the operation (1 set, 2 read) and byte 2 the outcome (1 success), the
     * reverse of the byte order in ScreenLightOperate. A packet under 9 bytes gives UNKONW.
     */
    private EScreenStyle parseStyleStatus(byte[] datas) {
        if (datas.length < 9) {
            return EScreenStyle.UNKONW;
        }
        byte isSuccess = datas[1];
        byte setData = datas[2];
        if (isSuccess == 1) {
            if (setData == 1) {
                return EScreenStyle.SETTING_SUCCESS;
            }
            return EScreenStyle.SETTING_FAIL;
        }
        if (isSuccess == 2) {
            if (setData == 1) {
                return EScreenStyle.READ_SUCCESS;
            }
            return EScreenStyle.READ_FAIL;
        }
        return EScreenStyle.UNKONW;
    }
}

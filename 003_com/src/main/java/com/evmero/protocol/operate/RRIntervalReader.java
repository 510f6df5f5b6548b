/*
 * Reads RR-interval blocks for one of three day states. startReadRrInterval sends a 0x70 command
 * with the day state and a starting number, and each 20-byte reply carries a block number, a block
 * total, a frame number and a frame total. Frame 0 of a block creates an RRIntervalData from its
 * date and sample count and fills samples from byte 16. Later frames add from byte 7 into the same
 * object, which is looked up by day and block number, and the blockIndex field carries the last
 * filled sample position from one frame to the next. The last frame of a block reports progress
 * with the block, and the last block also reports the whole day's list.
 */
package com.evmero.protocol.operate;

import android.util.SparseArray;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BleCommandOperate;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IRRIntervalProgressListener;
import com.evmero.protocol.model.DayState;
import com.evmero.protocol.model.datas.RRIntervalData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.util.VpBleByteUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * RRInterval读取（单包/多包）
 */
public class RRIntervalReader extends BleCommandOperate {
    /**
     * Set by the start call, then replaced by the day byte of each frame 0; later frames are
     * looked up under it.
     */
    int currentDay = -1;
    /**
     * Last sample position written by fillRrData; the next frame of the block continues at one
     * past it.
     */
    int blockIndex = 0;
    int totalBlocks = 1;


    /**
     * One list for each of the three day states, created up front; storeByDay and findRrData
     * expect the state's list to exist.
     */
    private SparseArray<List<RRIntervalData>> dataByDay = new SparseArray<>();
    private List<RRIntervalData> rrDataList = new ArrayList<>();
    private boolean completed = false;
    BluetoothClient client;
    String deviceMac;
    BleWriteResponse writeResponse;
    private IRRIntervalProgressListener progressListener;
    /**
     * The starting number given to startReadRrInterval, subtracted from both block values in
     * calcProgress.
     */
    private int progressOffset;
    int[] fieldLengths = {1, 2, 4, 4, 4, 6};
    int[] fieldIndexes = {0, 0, 0, 0, 0, 0, 1};

    public RRIntervalReader() {
        dataByDay.put(DayState.TODAY.getState(), new ArrayList<RRIntervalData>());
        dataByDay.put(DayState.YESTERDAY.getState(), new ArrayList<RRIntervalData>());
        dataByDay.put(DayState.BEFORE_YESTERDAY.getState(), new ArrayList<RRIntervalData>());
    }

    /**
     * 计算进度
     *
     * @param now      当前包
     * @param allBlock 总包数
     * @return 进度0~1
     */
    private float calcProgress(int now, int allBlock) {
        float progress = 0.0f;
        // Example: offset 1, block 3, total 5 gives 2 / 4 = 0.5; a total equal to the offset
        // returns 0 instead of dividing by zero.
        int per_1 = now - progressOffset;
        int per_2 = allBlock - progressOffset;
        if (per_2 == 0) {
            return progress;
        }
        progress = per_1 / (per_2 * 1.0f);
        return progress;
    }

    /**
     * 将数据保存到对应日期的列表
     */
    private void storeByDay(int day, RRIntervalData rrData) {
        DayState dayState = DayState.getDayState(day);
        dataByDay.get(dayState.getState()).add(rrData);
    }

    /*
     * rrData:   当前日期对应的RRInterval对象
     * fillIndex:rr数据源待填充位置
     * startIndex： data截取的起始位置
     * data:     解析后的整包数据
     */
    private RRIntervalData fillRrData(RRIntervalData rrData, int fillIndex, int startIndex, int[] data) {
        int dataLength = data.length;
        int[] readRRIntervalData = rrData.getData();
        int rrCount = readRRIntervalData.length;
        new StringBuilder().append("-- rrCount[rr数据长度] = ").append(rrCount).append("  fillIndex[rr源数据开始填充位置] = ").append(fillIndex)
                .append(" startIndex[data 开始截取的位置] = ")
                .append(startIndex).append("  dataLength = ").append(dataLength);
        // Copies converted values from startIndex onward into the samples starting at fillIndex.
        // With 5 samples, frame 0 (start 16 of 20) fills positions 0 to 3; the next frame fills
        // position 4 from index 7 and skips the rest.
        for (int i = startIndex; i < dataLength; i++) {
            int index = fillIndex + i - startIndex;
            // The target position must be below the sample count; anything past it is skipped.
            if (index < rrCount) {
                readRRIntervalData[index] = data[i];
                // Moves only when a value is written, so once the samples are full it stays on the
                // last position.
                blockIndex = index;
            }
        }
        rrData.setData(readRRIntervalData);

        return rrData;
    }

    public void startReadRrInterval(BluetoothClient client, String mac, BleWriteResponse writeResponse, DayState daystate, int day) {
        this.client = client;
        this.deviceMac = mac;
        this.progressOffset = day;
        currentDay = daystate.getState();
        this.writeResponse = writeResponse;
        blockIndex = 0;
        // Only the requested day's list is cleared; blocks stored for the other days stay.
        dataByDay.get(daystate.getState()).clear();
        byte[] contents = buildReadCommand(daystate, day);
        super.send(contents, client, mac, writeResponse);
    }

    /**
     * Layout is 0x70, the low byte of the day state, then the number as two little-endian bytes,
     * for example 3 as 03 00, with the rest zero.
     */
    public byte[] buildReadCommand(DayState daystate, int day) {
        int state = daystate.getState();
        byte[] contens = new byte[20];
        contens[0] = 0x70;
        short contents_short_state = (short) state;
        byte[] state_bytes = new byte[2];
        state_bytes[0] = VpBleByteUtil.loUint16(contents_short_state);
        contens[1] = state_bytes[0];
        short contents_short_day = (short) day;
        byte[] day_bytes = new byte[2];
        day_bytes[0] = VpBleByteUtil.loUint16(contents_short_day);
        day_bytes[1] = VpBleByteUtil.hiUint16(contents_short_day);
        contens[2] = day_bytes[0];
        contens[3] = day_bytes[1];
        return contens;
    }

    @Override
    public void registerListener(byte[] data, IListener mIBleWriteResponse) {
        // The listener must implement IRRIntervalProgressListener or the cast throws; null is
        // accepted and silences callbacks.
        this.progressListener = (IRRIntervalProgressListener) mIBleWriteResponse;
        this.handler(data);
    }

    @Override
    public void handler(byte[] savedata) {
        super.handler(savedata);
        int length = savedata.length;
        if (length < 20) {
            return;
        }
        // Block number comes from bytes 1 and 2, total from bytes 3 and 4; this local hides the
        // blockIndex field, which still holds the sample position. Replies under 20 bytes, or with
        // block 0, are ignored.
        int blockIndex = VpBleByteUtil.twoByteToUnsignedInt(savedata[2], savedata[1]);
        if (blockIndex == 0) {
            return;
        }

        //取出对应字段的数据
        int allBlock = VpBleByteUtil.twoByteToUnsignedInt(savedata[4], savedata[3]);
        totalBlocks = allBlock;
        byte currentFrameIndex = savedata[5];
        byte totalFrameIndex = savedata[6];
        byte[] packetdata = savedata;
        int[] intChars = VpBleByteUtil.byte2HexToIntArr(packetdata);
        if (currentFrameIndex == 0x00) {
            // Frame 0 layout: day at 7, year minus 2000 at 8, month to second at 9 to 13, sample
            // count at 14 and 15, samples from 16.
            int day1 = intChars[7];
            currentDay = day1;
            int year = intChars[8] + 2000;
            final int month = intChars[9];
            final int d = intChars[10];
            final int hour = intChars[11];
            final int min = intChars[12];
            final int sec = intChars[13];
            int rrDataLength = VpBleByteUtil.twoByteToUnsignedInt(savedata[15], savedata[14]);
            RRIntervalData rrInterval = new RRIntervalData();
            rrInterval.setBlockNumber(blockIndex);
            TimeData timeData = new TimeData();
            timeData.setYear(year);
            timeData.setMonth(month);
            timeData.setDay(d);
            timeData.setHour(hour);
            timeData.setMinute(min);
            timeData.setSecond(sec);
            rrInterval.setDate(timeData);
            rrInterval.setDayState(day1);
            rrInterval.setTotalBlock(totalBlocks);
            int[] data = new int[rrDataLength];
            rrInterval.setData(data);
            //初始化后的blockindex是0
            this.blockIndex = 0;
            fillRrData(rrInterval, 0, 16, intChars);
            storeByDay(day1, rrInterval);
        } else {

            // If frame 0 of this block was never stored under the current day, the frame is
            // dropped.
            RRIntervalData rrIntervalData = findRrData(currentDay, blockIndex);
            if (rrIntervalData != null) {
                fillRrData(rrIntervalData, this.blockIndex + 1, 7, intChars);
            }
        }

        // A frame number equal to the frame total ends the block; progress is measured by block
        // number.
        if (currentFrameIndex == totalFrameIndex) {
            RRIntervalData finalRRIntervalData = findRrData(currentDay, blockIndex);
            if (finalRRIntervalData != null) {
                new StringBuilder().append("一块逐跳帧数据解析完毕：RRIntervalData ").append(finalRRIntervalData.toString());
                if (progressListener != null) {
                    progressListener.onReadRRIntervalProgressChanged(calcProgress(blockIndex, allBlock), finalRRIntervalData);
                }

            }

            // Completion fires only when the finished block's number equals the total, and it
            // passes the list stored under the raw current day.
            if (blockIndex == allBlock && progressListener != null) {
                new StringBuilder().append("onReadRRIntervalComplete --》 currentReadDay = ").append(currentDay)
                        .append(" || -> blockNumber = ").append(blockIndex).append(" || -> allBlock = ").append(allBlock);
                DayState state8 = DayState.getDayState(currentDay);
                progressListener.onReadRRIntervalComplete(state8, dataByDay.get(currentDay));
            }
        }
    }

    /**
     * Linear search through the day's list, returning the first block with that number, or null.
     */
    public RRIntervalData findRrData(int day, int blockIndex) {
        DayState state = DayState.getDayState(day);
        List<RRIntervalData> rrIntervalDatas = dataByDay.get(state.getState());
        for (RRIntervalData data : rrIntervalDatas) {
            if (data.getBlockNumber() == blockIndex) {
                return data;
            }
        }
        return null;
    }
}

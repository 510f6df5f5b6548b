/*
 * Builds the 20-byte BLE frames that switch a device's BP function on or off or query its state,
 * and decodes the device's reply. setFlagB and queryR each build a frame with buildBpFrame and
 * pass it to the inherited send. Replies come in through registerListener, which decodes them with
 * parseBpFunction and hands the result to the listener it was given. Outgoing frames and replies
 * share the four header bytes at indices 2 to 5.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BleCommandOperate;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IBPFunctionListener;
import com.evmero.protocol.model.datas.BpFunctionData;

public class BpFunctionOperator extends BleCommandOperate {

    //控制码
    byte headerA = 0x55;
    /**
     * headerA to headerD go into indices 2 to 5 of every outgoing frame. A reply must carry the
     * same four bytes at the same positions, or parseBpFunction leaves its result at defaults.
     */
    byte headerB = 0x01;
    byte headerC = 0x73;
    byte headerD = 0x40;

    /**
     * Each registerListener call overwrites this field, so only the latest listener is kept.
     */
    IBPFunctionListener bpListener;

    public BpFunctionOperator() {
    }
    
    /**
     * 开关BP功能
     *
     * @param mClient
     * @param mac
     * @param response
     */
    @Override
    public void setFlagB(BluetoothClient mClient, String mac, BleWriteResponse response, boolean flag) {
        super.setFlagB(mClient, mac, response, flag);
        // The flag picks the action byte at index 1: true gives 0x01 and false gives 0x02.
        byte[] bpCheckOperate = buildBpFrame(false, flag);
        super.send(bpCheckOperate, mClient, mac, response);
    }

    /**
     * 查询设置上一次的BP设置
     *
     * @param mClient
     * @param mac
     * @param response
     */
    @Override
    public void queryR(BluetoothClient mClient, String mac, BleWriteResponse response) {
        super.queryR(mClient, mac, response);
        // isQuery takes precedence in buildBpFrame, so the second argument is ignored and index 1
        // becomes 0x03.
        byte[] queryBpOperate = buildBpFrame(true, false);
        super.send(queryBpOperate, mClient, mac, response);
    }

    /**
     * The caller must supply at least 6 bytes. parseBpFunction only calls this after confirming
     * 20.
     */
    private boolean checkHeader(byte[] value) {
        return value[2] == headerA && value[3] == headerB && value[4] == headerC && value[5] == headerD;
    }

    private BpFunctionData parseBpFunction(byte[] value) {
        BpFunctionData bpFunctionData = new BpFunctionData();
        // A null or short reply yields a default BpFunctionData instead of throwing.
        if (value == null || value.length < 20) {
            return bpFunctionData;
        }

        boolean hasHeader = checkHeader(value);
        if (hasHeader) {
            // Byte 6 carries both flags. 0x00 means unsupported and closed, 0x01 means supported
            // and open, and any other value means supported but closed, so 0x02 gives support=true
            // and open=false.
            boolean isSupper = value[6] == (byte) 0x00 ? false : true;
            boolean isOpen = false;
            if (isSupper) {
                isOpen = value[6] == (byte) 0x01 ? true : false;
            }
            bpFunctionData.setSupport(isSupper);
            bpFunctionData.setOpen(isOpen);
        }
        return bpFunctionData;
    }

    /**
     * The frame has a fixed byte at index 0, the action code at index 1 (0x03 query, 0x01 open,
     * 0x02 close) and the header at 2 to 5. Indices 6 to 19 stay zero.
     */
    public byte[] buildBpFrame(boolean isQuery, boolean isOpen) {
        byte[] code = new byte[20];
        code[0] = (byte) 0x92;
        if (isQuery) {
            code[1] = (byte) 0x03;
        } else {
            code[1] = (byte) (isOpen ? 0x01 : 0x02);
        }
        code[2] = headerA;
        code[3] = headerB;
        code[4] = headerC;
        code[5] = headerD;
        //bp设置头
        return code;

    }

    @Override
    public void registerListener(byte[] value, IListener listener) {
        super.registerListener(value, listener);
        // A listener that is not an IBPFunctionListener raises ClassCastException here, before any
        // parsing.
        bpListener = (IBPFunctionListener) listener;
        BpFunctionData bpFunctionData = parseBpFunction(value);
        bpListener.onDataChange(bpFunctionData);
    }
}

/*
 * Starts, stops and queries the device's sport mode and reads its per-day sport data CRC values,
 * routing replies to two optional listeners. Mode commands are 20 bytes headed 0xd5, and the CRC
 * request is headed 0xd3; handler dispatches replies on that first byte. A 0xd5 reply becomes
 * SportModelStateData for the state listener. A 0xd3 reply either signals that sport stopped,
 * reports a read failure, or yields an array of CRC values for the CRC listener. The number of CRC
 * values comes from a stored day count rather than from the packet.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BleCommandOperate;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.ISportModelDataCrcListener;
import com.evmero.protocol.listener.data.ISportModelStateListener;
import com.evmero.protocol.model.datas.SportModelStateData;
import com.evmero.protocol.model.enums.ECheckWear;
import com.evmero.protocol.model.enums.ESportModelStateStauts;
import com.evmero.protocol.model.enums.ESportType;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.util.ByteHexUtils;
import com.evmero.protocol.util.VpBleByteUtil;

/**
 * 运动状态的设置和回调
 */
public class SportModelStateOperate extends BleCommandOperate {
    private ISportModelStateListener stateListener;
    private ISportModelDataCrcListener crcListener;

    /**
     * Mode 1 is open, 0 close and 2 read; result 1 is success and 0 failure. The checks run
     * independently, but no two pairs overlap, so at most one applies. Any other pairing stays
     * UNKONW, for example mode 2 with result 3.
     */
    private ECheckWear parseCheckWear(byte mode, byte result) {
        ECheckWear eCheckWear = ECheckWear.UNKONW;
        if (mode == 1 && result == 1) {
            eCheckWear = ECheckWear.OPEN_SUCCESS;
        }
        if (mode == 1 && result == 0) {
            eCheckWear = ECheckWear.OPEN_FAIL;
        }
        if (mode == 0 && result == 1) {
            eCheckWear = ECheckWear.CLOSE_SUCCESS;
        }
        if (mode == 0 && result == 0) {
            eCheckWear = ECheckWear.CLOSE_FAIL;
        }

        if (mode == 2 && result == 1) {
            eCheckWear = ECheckWear.READ_SUCCESS;
        }
        if (mode == 2 && result == 0) {
            eCheckWear = ECheckWear.READ_FAIL;
        }

        return eCheckWear;
    }

    /**
     * Values other than 0, 1 and 2 stay UNKNOW.
     */
    private ESportModelStateStauts parseDeviceStatus(byte status) {
        ESportModelStateStauts eSportModelStateStauts = ESportModelStateStauts.UNKNOW;
        if (status == 0) {
            eSportModelStateStauts = ESportModelStateStauts.DEVICE_FREE;
        }
        if (status == 1) {
            eSportModelStateStauts = ESportModelStateStauts.DEVICE_HAD_START_BEFORE;
        }
        if (status == 2) {
            eSportModelStateStauts = ESportModelStateStauts.DEVICE_BUSY;
        }
        return eSportModelStateStauts;
    }


    /**
     * Values written to byte 1 of a 0xd5 command. pauseMode, value 2, is what readSportModelState
     * sends, and parseCheckWear maps mode 2 replies to READ results.
     */
    int startMode = 0x01;
    int stopMode = 0x00;
    int pauseMode = 0x02;

    @Override
    public void startSportModel(BluetoothClient mClient, String mDevicesMac, BleWriteResponse bleWriteResponse, ESportType eSportTYpe) {
        super.startSportModel(mClient, mDevicesMac, bleWriteResponse, eSportTYpe);
        // The sport type's value goes to byte 2 of the command.
        int withOrWithout = eSportTYpe.getValue();
        super.send(buildSportModelCommand(startMode, withOrWithout), mClient, mDevicesMac, bleWriteResponse);
    }

    @Override
    public void readSportModelCrc(BluetoothClient mClient, String mDevicesMac, BleWriteResponse bleWriteResponse) {
        super.readSportModelCrc(mClient, mDevicesMac, bleWriteResponse);
        // Only the header 0xd3 and 0x01 are set; the other 18 bytes stay zero.
        byte[] command = new byte[20];
        command[0] = (byte) 0xd3;
        command[1] = 0x01;
        super.send(command, mClient, mDevicesMac, bleWriteResponse);
    }

    @Override
    public void stopSportModel(BluetoothClient mClient, String mDevicesMac, BleWriteResponse bleWriteResponse) {
        super.stopSportModel(mClient, mDevicesMac, bleWriteResponse);
        super.send(buildSportModelCommand(stopMode, 0x00), mClient, mDevicesMac, bleWriteResponse);
    }

    @Override
    public void readSportModelState(BluetoothClient mClient, String mDevicesMac, BleWriteResponse bleWriteResponse) {
        super.readSportModelState(mClient, mDevicesMac, bleWriteResponse);
        super.send(buildSportModelCommand(pauseMode, 0x00), mClient, mDevicesMac, bleWriteResponse);
    }


    public byte[] buildSportModelCommand(int setorclose, int value) {
        byte[] command = new byte[20];
        command[0] = (byte) 0xd5;
        command[1] = VpBleByteUtil.loUint16((short) setorclose);
        command[2] = VpBleByteUtil.loUint16((short) value);
        return command;
    }


    @Override
    public void registerListener(byte[] datas, IListener listener) {
        // A listener that implements both interfaces fills both fields. A null or unrelated
        // listener leaves them unchanged, yet the packet is still handled.
        if (listener != null && listener instanceof ISportModelStateListener) {
            stateListener = (ISportModelStateListener) listener;
        }
        if (listener != null && listener instanceof ISportModelDataCrcListener) {
            crcListener = (ISportModelDataCrcListener) listener;
        }
        handler(datas);
    }


    @Override
    public void handler(byte[] datas) {
        super.handler(datas);

        // Packets with any other first byte are ignored. Each listener is null-checked, so either
        // may be absent.
        if (datas[0] == (byte) 0xd5) {
            SportModelStateData mSportModelStateData = parseStateData(datas);
            if (stateListener != null) {
                stateListener.onSportModelStateChange(mSportModelStateData);
            }
        } else if (datas[0] == (byte) 0xd3) {
            // For 0xd3 replies byte 1 decides: 2 means sport stopped, 0 a failed read, and any
            // other value carries CRC data.
            if (datas[1] == 2) {
                if (stateListener != null) {
                    stateListener.onSportStopped();
                }
            } else if (datas[1] == 0) {
                if (crcListener != null) {
                    crcListener.onReadFail();
                }
            } else {
                //正常读取,crc
                int[] crcs = parseCrcData(datas);
                if (crcListener != null) {
                    crcListener.onSportCrcDataChange(crcs);
                }
            }
        }
    }

    private SportModelStateData parseStateData(byte[] datas) {
        SportModelStateData data = new SportModelStateData();
        // Converted before the length check, but the int array is only read at byte 4 once the
        // packet is known to hold at least 20 bytes.
        int[] out_datas_int = VpBleByteUtil.byte2HexToIntArr(datas);
        if (datas.length < 20) {
            return data;
        }
        // Signed bytes are passed straight through, which works for the small codes that
        // parseCheckWear and parseDeviceStatus compare.
        ECheckWear eCheckWear = parseCheckWear(datas[1], datas[2]);
        data.setOprateStauts(eCheckWear);
        ESportModelStateStauts eSportModelStateStauts = parseDeviceStatus(datas[3]);
        data.setDeviceStauts(eSportModelStateStauts);
        int model_type = out_datas_int[4];
        data.setSportModeType(model_type);

        return data;
    }

    private int[] parseCrcData(byte[] datas) {
        // The count comes from stored preferences, not from the packet; a count of zero gives an
        // empty array.
        int days = VpSpGetUtil.getVpSpVariInstance(context).getSportModelDay();
        int[] crcs = new int[days];
        for (int i = 0; i < days; i++) {

            // Each CRC takes two bytes starting at byte 3, with the later byte passed first to
            // ByteHexUtils.bytesToUnsignedShort: day 0 uses bytes 4 and 3, and day 1 uses bytes 6
            // and 5. A 20-byte packet holds at most 8 such pairs, ending at byte 18.
            int crc = ByteHexUtils.bytesToUnsignedShort(datas[i * 2 + 4],datas[i * 2 + 3]);
            crcs[i] = crc;
        }
        return crcs;
    }


}

/*
 * Requests stored auto-detect records from the device and collects the answers into a list for a
 * listener. It also maps music-control packets to listener callbacks. readAutoDetectOriginData
 * resets the shared dataList, keeps the listener and sends a 20-byte time packet. Each later
 * answer of sub-type 0x02 either adds up to two records to dataList or, when its byte 2 is 0,
 * hands the gathered list to the listener. A read must therefore come before the packets it
 * collects.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BleCommandOperate;
import com.evmero.protocol.listener.data.IAutoDetectOriginDataListener;
import com.evmero.protocol.listener.data.IMusicControlListener;
import com.evmero.protocol.model.datas.AutoDetectOriginData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.util.DateUtils;
import com.evmero.protocol.util.VpBleByteUtil;

import java.util.ArrayList;
import java.util.List;

public class AutoDetectOperate extends BleCommandOperate{

    IAutoDetectOriginDataListener autoDetectListener;
    List<AutoDetectOriginData> dataList=new ArrayList();
    byte typeA=0x01;
    /**
     * Sub-type byte written at index 1 of the outgoing request and expected at index 1 of every
     * answer handled below.
     */
    byte typeB=0x02;
    public AutoDetectOperate() {
    }

    @Override
    public void readAutoDetectOriginData(BluetoothClient mClient, String mac,BleWriteResponse response, TimeData timeData,final IAutoDetectOriginDataListener autoDetectListener) {
        super.readAutoDetectOriginData(mClient, mac,response, timeData, autoDetectListener);
        // A fresh list is started before the request so records from an earlier read are not delivered again.
        dataList=new ArrayList();
        this.autoDetectListener=autoDetectListener;
        byte[] value=buildTimePacket(timeData);
        super.send(value,mClient,mac,response);
    }




    @Override
    public void handler(byte[] value) {
        // Packets shorter than 20 bytes are dropped, since record parsing reads up to index 18.
        if(value==null||value.length<20){
            return;
        }
        if(value[1]==typeB){
            // A zero in byte 2 ends the transfer, and the whole list collected since the last read
            // is delivered in one callback.
            if(value[2]==0&&autoDetectListener!=null){
                autoDetectListener.onAutoDetectOriginDataChangeListener(dataList);
            }else{
                parseAutoDetectPacket(value);
            }

        }

    }

    /**
     * Byte 1 selects the group: 0x01 is success or failure feedback, 0x02 is a playback request
     * from the device, and 0x03 is volume. Byte 2 selects the action, and any pair not matched
     * below is ignored.
     */
    public void dispatchMusicControl(byte[] value, IMusicControlListener musicControlListener){
        if(value==null||value.length<20){
            return;
        }
        if(musicControlListener==null){return;}
        byte cmd = value[1];
        byte data = value[2];
        switch (cmd){
            case 0x01:
                //设备端操作音乐反馈
                switch (data){
                    case 0x01:
                        //音乐操作成功
                        musicControlListener.oprateMusicSuccess();
                        break;
                    case 0x00:

                        //音乐操作失败
                        musicControlListener.oprateMusicFail();
                        break;
                    }
                break;
            case 0x02:
                //设备端操作音乐请求
                switch (data){
                    case 0x01:
                        //设备播放音乐
                        musicControlListener.playMusic();
                        break;
                    case 0x02:

                        //设备暂停音乐
                        musicControlListener.pauseMusic();
                        break;
                    case 0x03:

                        //前一首歌
                        musicControlListener.previousMusic();
                        break;
                    case 0x04:

                        //下一首歌
                        musicControlListener.nextMusic();
                        break;
                }

                break;
                    case 0x03:
                        switch (data){
                            case 0x05:
                                //增加音量
                                musicControlListener.voiceUp();
                                break;
                            case 0x06:

                                //减小音量

                                musicControlListener.voiceDown();
                                break;
                            }
                        break;

        }


    }





    /**
     * Lays out header 0x99, the sub-type, then year minus 2000, month, day, hour, minute and
     * second in bytes 2 to 7, leaving the last 12 bytes zero. Each field is narrowed to a short
     * and passed through VpBleByteUtil.loUint16 to fill one byte.
     */
    private byte[] buildTimePacket(TimeData timeData){
        byte[] data=new byte[20];
        data[0]=(byte)0x99;
        data[1]=typeB;
        data[2]=VpBleByteUtil.loUint16((short) (timeData.getYear()-2000));//年
        data[3]=VpBleByteUtil.loUint16((short) timeData.getMonth());//月
        data[4]=VpBleByteUtil.loUint16((short)timeData.getDay());//日
        data[5]=VpBleByteUtil.loUint16((short)timeData.getHour());//时
        data[6]=VpBleByteUtil.loUint16((short)timeData.getMinute());//分
        data[7]=VpBleByteUtil.loUint16((short)timeData.getSecond());//秒
        return data;
    }

    /**
     * Each answer carries two 8-byte records, at offsets 3 to 10 and 11 to 18, and byte 19 is not
     * read. A record whose time fails validation is skipped, so one packet adds zero, one or two
     * entries.
     */
    public void parseAutoDetectPacket(byte[] data){
        byte[] bloodSecond=new byte[8];
        System.arraycopy(data,3,bloodSecond,0,8);
        AutoDetectOriginData bdOne=parseOriginData(bloodSecond);
        if(bdOne!=null){
            dataList.add(bdOne);
        }
        byte[] byteTest=new byte[8];
        System.arraycopy(data,11,byteTest,0,8);
        AutoDetectOriginData bdTwo=parseOriginData(byteTest);
        if(bdTwo!=null){
            dataList.add(bdTwo);
        }

    }

    /**
     * Record layout is year offset from 2000, month, day, hour, minute and second, then two values
     * passed on as h and l. Returns null when DateUtils.isValidSecondData rejects the time, and
     * the caller then drops the record.
     */
    private AutoDetectOriginData parseOriginData(byte[] data){
        AutoDetectOriginData ob=null;
        int[] oneData=VpBleByteUtil.byte2HexToIntArr(data);
        int year=oneData[0]+2000;
        int month=oneData[1];
        int day=oneData[2];
        int hour=oneData[3];
        int min=oneData[4];
        int second=oneData[5];

        TimeData td=new TimeData(year,month,day,hour,min,second);
        int h=oneData[6];
        int l=oneData[7];
        if(DateUtils.isValidSecondData(td)) {
            ob=new AutoDetectOriginData(td,h, l);
        }
        return ob;
    }

}

/*
 * Rebuilds sleep records from the raw packets of one day and passes each record that survives
 * validation to an ISleepDataListener. parseSleepData turns each packet into a SingleSleepItem,
 * and parseSleepItems joins their hex payloads and cuts them into 192-character records.
 * buildSleepData decodes one record into a SleepData, and dispatchSleepData filters it before the
 * callback. Sleep states are held as a string of binary digits, where fillSpecialIntervalToDouble
 * may mark short intervals with '2'.
 */
package com.evmero.protocol.operate.parse.sleep;

import android.text.TextUtils;

import com.evmero.protocol.listener.data.ISleepDataListener;
import com.evmero.protocol.model.SingleSleepItem;
import com.evmero.protocol.model.datas.SleepData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.util.DateUtils;
import com.evmero.protocol.util.VpBleByteUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SleepDataParser implements SleepParser {
    ISleepDataListener dataListener;

    public SleepDataParser(ISleepDataListener dataListener){
        this.dataListener = dataListener;
    }


    /**
     * Byte 1 is the record count, byte 2 the packet index and byte 3 a version. Bytes 4 to 19
     * become the payload as 16 two-digit hex strings joined together, 32 characters per packet.
     */
    private SingleSleepItem parseSingleItem(byte[] value){

        int[] valuesHex = VpBleByteUtil.byte2HexToIntArr(value);
        String[] valuesStrHex = VpBleByteUtil.byte2HexToStrArr(value);
        int sleepCount = valuesHex[1];
        int curIndex = valuesHex[2];
        int ver = valuesHex[3];


        StringBuilder sb=new StringBuilder();
        for(int i=4;i<20;i++){
            sb.append(valuesStrHex[i]);
        }
        SingleSleepItem singleItem = new SingleSleepItem(sleepCount,curIndex,ver,sb.toString());
        return singleItem;
    }




    private void parseSleepItems(int dayIndex,List<SingleSleepItem> singleItems){
        int sleepCount=1;
        StringBuilder sb=new StringBuilder();
        if(sb.length()!=0){
            sb.setLength(0);
        }
        for(SingleSleepItem singleItem:singleItems){
            // The count from the last packet is the one used, and with an empty list it stays 1.
            sleepCount = singleItem.getSleepCount();
            sb.append(singleItem.getContent());
        }
        String[] content=new String[sleepCount];
        for(int j=0;j<sleepCount;j++){
            try {
                // Each record is 192 hex characters, that is 96 bytes or six 32-character
                // payloads. A shorter buffer throws here, and the loop stops after the records
                // already dispatched.
                content[j]=sb.substring(j*192,192+j*192);
                String oriSleepStr =  sb.substring(j * 192, (j + 1) * 192);
                String[] dayContentHex=VpBleByteUtil.spilt2word(oriSleepStr);
                SleepData sleepBean = buildSleepData(dayIndex, dayContentHex);
                dispatchSleepData(dayIndex, sleepBean);
            } catch (StringIndexOutOfBoundsException e) {
                e.printStackTrace();
                break;
            }
        }
    }

    private void dispatchSleepData(int dayIndex,SleepData sleepBean){
        // A record is dropped with no callback when its date is empty, when either time fails
        // minute validation, or when its quality is 255 or outside 1 to 5.
        if(TextUtils.isEmpty(sleepBean.getDate())){
            return;
        }
        String downTime = sleepBean.getSleepDown().getDateAndClockForDb();
        String upTime = sleepBean.getSleepUp().getDateAndClockForDb();
        if(!DateUtils.isValidMinuteTime(downTime)){
            return;
        }
        if(!DateUtils.isValidMinuteTime(upTime)){
            return;
        }
        if (sleepBean.getSleepQulity() == 255) {
            int sleepQulitory = sleepBean.getSleepQulity();
            return;
        }
        //质量不在1-5正常范围内， 也不做处理
        if (sleepBean.getSleepQulity() > 5 || sleepBean.getSleepQulity() < 1) {
            int sleepQulitory = sleepBean.getSleepQulity();
            return;
        }

        dataListener.onSleepDataChange(String.valueOf(dayIndex), sleepBean);

    }



    private SleepData buildSleepData(int dayCount,String[] dayContentHex) {
        for (String s : dayContentHex) {
        }
        //按天解析睡眠数据
        SleepData sleepBean = null;
         int sleepDownYear=0;
         int sleepUpYear=0;
         int sleepLittle=0;
         int sleepStep=0;
         int sleepSwitchTime=0;
         int allSleepTime=0;
         int sleepStartCount=0;
         int restTime=0;
        int arrayForBytes[]= new int[dayContentHex.length];
        for (int j = 0; j < dayContentHex.length; j++) {
            arrayForBytes[j]=Integer.valueOf(dayContentHex[j],16);
        }
        Calendar cal=Calendar.getInstance();
        // The reference date is today minus dayCount days. If it falls in January and a stored
        // month is larger than 1, that time is put in the previous year: with a January reference
        // and stored month 12, the year becomes the reference year minus 1.
        cal.add(Calendar.DAY_OF_MONTH, -dayCount);
        int curYear=cal.get(cal.YEAR);
        int curMonth=cal.get(cal.MONTH)+1;
        if(curMonth==1 && arrayForBytes[1] > curMonth) {
            sleepDownYear=curYear-1;
        }else
            sleepDownYear=curYear;
        if(curMonth==1 && arrayForBytes[5] > curMonth) {
            sleepUpYear=curYear-1;
        }else
            sleepUpYear=curYear;

        //sleepDownTime
        TimeData sleepDown = new TimeData(sleepDownYear,arrayForBytes[1], arrayForBytes[2],arrayForBytes[3],arrayForBytes[4]);
        //sleepUpTime
        TimeData sleepUp = new TimeData(sleepUpYear,arrayForBytes[5], arrayForBytes[6], arrayForBytes[7], arrayForBytes[8]);
        // The formatted down and up times are compared as strings, and a down time later than the
        // up time yields a SleepData built with no arguments.
        if(sleepDown.getDateAndClockForDb().compareTo(sleepUp.getDateAndClockForDb())>0){
            return new SleepData();
        }

        sleepLittle = arrayForBytes[9];
        restTime = arrayForBytes[10];
        sleepStep = arrayForBytes[11];

        StringBuilder sleepArrays = new StringBuilder();
        // Hex words 12 to 42 are 31 bytes of sleep states, which become 248 bits after
        // hexToBinaryString. This is why allSleepTime above 248 is rejected and only the first
        // allSleepTime bits are kept.
        for (int j = 12; j < 43; j++) {
            sleepArrays.append(dayContentHex[j]);
        }

        allSleepTime = arrayForBytes[43];

        StringBuilder sb = new StringBuilder(hexToBinaryString(sleepArrays.toString()));

        if(allSleepTime > 248){
            //非法数据
            return new SleepData();
        }

        StringBuilder source = new StringBuilder(sb.substring(0,allSleepTime));

        sleepStartCount = arrayForBytes[55];

        for (int j = 44; j <=54; j++) {
        }
        for (int j = 56; j <=66 ; j++) {
        }

        // Byte 55 gives the number of special intervals, with start positions read from word 45 on
        // and end positions from word 57 on.
        int [] sleepStartTime = new int[sleepStartCount];
        int [] sleepEndTime = new int[sleepStartCount];

        for (int j = 0; j < sleepStartCount ; j++) {
            sleepStartTime[j] = arrayForBytes[j + 45];
        }
        for (int j = 0; j < sleepStartCount; j++) {
            sleepEndTime[j] = arrayForBytes[j + 57];
        }

        String resultString;
        // When sleepLittle is 0 the bit string is used unchanged. Otherwise any exception while
        // marking intervals, such as a position past the end of the string, returns a SleepData
        // built with no arguments.
        if(sleepLittle == 0) {
            resultString = source.toString();
        } else {
            try{
                resultString = fillSpecialIntervalToDouble(sleepStartCount, sleepStartTime, sleepEndTime, source.toString(), restTime).toString();
            }catch (Exception e){
                return new SleepData();
            }
        }

        // The sleepLittle, restTime and allSleepTime counts are multiplied by 5 when stored, and
        // sleepSwitchTime is still 0 here.
        sleepBean = new SleepData(sleepSwitchTime, sleepStep, sleepStartCount, sleepLittle * 5, restTime * 5, allSleepTime*5, resultString, sleepDown, sleepUp);
        return sleepBean;
    }

    /**
     * Expands each hex digit to exactly four bits, so "A3" becomes "10100011". A null or
     * odd-length input returns null.
     */
    private String hexToBinaryString(String str) {
        String binaryStr = "";
        if (str == null || str.length() % 2 !=0) {
            return null;
        }
        for (int i = 0; i < str.length(); i++) {
            String binarystring = Integer.toBinaryString(Integer.parseInt(str.substring(i, i + 1), 16));
            int length = binarystring.length();
            StringBuilder builder = new StringBuilder();
            for (int j = 0; j < 4 - length; j++) {
                builder.append("0");
            }
            binarystring = builder.toString() + binarystring;
            binaryStr += binarystring.substring(binarystring.length() - 4);
        }

        return binaryStr;

    }

    /**
     * An interval is overwritten only when its length, end minus start, is at most restTime. For
     * example, with start 10, end 13 and restTime 5, positions 10, 11 and 12 become '2'.
     */
    private String fillSpecialIntervalToDouble(int sleepStartCount, int[] sleepStartTime, int[] sleepEndTime, String sourceString, int restTime) {
        char[] chars = sourceString.toCharArray();
        for (int k = 0; k < sleepStartCount; k++) {
            int startPosition = sleepStartTime[k];
            int endPosition = sleepEndTime[k];
            int repeatCount = endPosition - startPosition;
            if (restTime >= repeatCount) {
                chars = fillRange(new String(chars), startPosition, repeatCount).toCharArray();
            }
        }
        return new String(chars);
    }

    private String fillRange(String str, int start,int step) {
        char[] chars = str.toCharArray();
        for (int i = start; i < start + step; i++) {
            chars[i] = '2';
        }
        StringBuilder sb = new StringBuilder();
        sb.insert(0, chars);
        return sb.toString();
    }

    @Override
    public void parseSleepData(int dayIndex, List sleepDatas) {

        // Fewer than six packets cannot fill one 192-character record, so nothing is parsed or
        // reported.
        if(sleepDatas.size()<6){
            return;
        }

        List<SingleSleepItem> singleItems=new ArrayList<>();
        singleItems.clear();
        for(int i = 0;i<sleepDatas.size();i++){
            // Each element is cast to byte[], and parseSingleItem reads it up to index 19.
            byte[] value =(byte[])sleepDatas.get(i);
            SingleSleepItem singleItem = parseSingleItem(value);
            singleItems.add(singleItem);
        }
        parseSleepItems(dayIndex,singleItems);

        return;
    }
}

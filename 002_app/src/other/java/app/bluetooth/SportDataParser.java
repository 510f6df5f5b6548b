/*
 * Requests and decodes step reports. readSleepData also writes a request to the sport
 * characteristic. Each incoming report goes through handler, which builds a SportData holding the
 * step count, calories and distance derived from the stored height, and, for long enough frames,
 * three-axis values. The result goes to the listener set by sendWithListener, which must be set
 * first.
 */
package app.bluetooth;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.AbstractBleOperate;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.ISportDataListener;
import com.evmero.protocol.model.datas.SportData;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.util.SportUtil;
import com.evmero.protocol.util.VpBleByteUtil;
import ble.BleCharacteristicIds;

public class SportDataParser extends AbstractBleOperate {

	private ISportDataListener listener;

	@Override
	public void readSleepData(BluetoothClient mClient, String mac,BleWriteResponse writeRsp) {
		super.readSleepData(mClient, mac,writeRsp);
		super.send(BleCharacteristicIds.SPORT_DATA, mClient, mac,writeRsp);
	}

	 private SportData buildSportData(byte[] data) {
		 SportData sportData=new SportData();
	 int step=0;
	 String[] strings=VpBleByteUtil.byte2HexToStrArr(data);
		 // Steps are parsed only when the frame has more than six entries and entry 5 is "00".
		 // Otherwise calories and distance are computed from 0 steps.
		 if(strings.length>6){
			 if (strings[5].equals("00")){//代表计步
				 step=parseStepCount(data);
			 }
		 }
		 int height = VpSpGetUtil.getVpSpVariInstance(context).getPersonHeight();
		 boolean isSetNew = VpSpGetUtil.getVpSpVariInstance(context).isSupportCalcStepNew();
         double calories = SportUtil.getKcal(step, height, 3,isSetNew);
		 double distance = SportUtil.getDistance3(step,height);
		 sportData.setStep(step);
		 sportData.setKcal(calories);
		 sportData.setDis(distance);
		 // calcType records which step algorithm the stored flag selected: 1 for the new one and 0
		 // otherwise.
		 if (isSetNew) {
			 sportData.setCalcType(1);
		 }else {
			 sportData.setCalcType(0);
		 }

		 //三轴数据
		 //低字节在前，高字节在后，转换成有符号的16位值
		 if (data.length >= 14) {
		 sportData.setTriaxialX((short) ((0xFF & data[6])| (0xFF00 &(data[11]<<8))));
		 // Axes are read only from packets of 14 bytes or more. For example, low byte 0x34 with high byte 0xFF
		 // gives 0xFF34, stored as -204.
		 sportData.setTriaxialY((short) ((0xFF & data[7]) | (0xFF00 &(data[12]<<8))));
		 sportData.setTriaxialZ((short) ((0xFF & data[8]) | (0xFF00 &(data[13]<<8))));
		 }
		 return sportData;
	 }
		//计算步数
	private int parseStepCount(byte[] data) {
		// Bytes 1 to 4 are joined as hex, high byte first. For example, 00 00 01 2C gives 0x12C =
		// 300. All FF is treated as no data and yields 0.
		if(data.length<=4)
			return 0;
		String[] values=VpBleByteUtil.byte2HexToStrArr(data);
		String v4=values[1]+values[2]+values[3]+values[4];
		if(v4.equals("FFFFFFFF")) {//无意义数据
			v4="0";
		}
		return Integer.valueOf(v4,16);
	}

		/**
	 * 计步主动上报回调
	 */
	@Override
	public void sendWithListener(byte[] values, IListener listener) {
		this.listener = (ISportDataListener) listener;
		handler(values);
	}

	@Override
	public void handler(byte[] values) {
		super.handler(values);
		SportData sportData = buildSportData(values);
		listener.onSportDataChange(sportData);
	}
}

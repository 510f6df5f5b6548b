/*
 * Reads per-day sport records from a watch over Bluetooth LE and turns them into head and item
 * objects for an ISportModelOriginListener. A read starts with startRead, which walks days from 0
 * up to the stored day count, or with startReadDay, which reads one day; both send a 20-byte
 * request built by buildReadCmd. Each notification goes through registerListener into handler,
 * which stores it in packets and reports progress. Once the packet number equals the packet total,
 * the day is parsed as a GPS record when the stored sport type is 4, and in the plain layout
 * otherwise. Every parse path ends in readNextDay, which either requests the next day or reports
 * completion.
 */
package app.bluetooth;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.BleCommandOperate;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.ISportModelOriginListener;
import com.evmero.protocol.model.datas.SportModelGPSWatchOriginHeadData;
import com.evmero.protocol.model.datas.SportModelOriginHeadData;
import com.evmero.protocol.model.datas.SportModelOriginItemData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.shareprence.SpUtil;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.util.SportUtil;
import com.evmero.protocol.util.VpBleByteUtil;
import app.codec.ByteConverter;
import app.codec.DateUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 运动原始数据读取
 */
public class OriginSportReader extends BleCommandOperate
{
	
	/**
	 * Shared parser used by toDate to turn TimeData strings back into Dates for secondsBetween.
	 */
	static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
	/**
	 * Raw notifications for the day being read, in arrival order; cleared before each new day
	 * request.
	 */
	private final List<byte[]> packets = new ArrayList<>();
	/**
	 * Index of the day being read; -1 before the first request, so the first readNextDay asks for
	 * day 0.
	 */
	int dayIndex = -1;
	/**
	 * Number of days to read, loaded from stored settings on every start call; also divides
	 * progress into equal per-day slices.
	 */
	int dayCount = -1;
	BluetoothClient manager;
	BleWriteResponse writeResponse;
	String mac;
	ISportModelOriginListener sportModelOriginListener;
	private float progress = 0;
	/**
	 * Read from preferences when the last packet of a day arrives; 4 selects the GPS layout, and
	 * the value is copied into every GPS item.
	 */
	private int gps_a7_sportType = 0;
	/**
	 * When true, readNextDay reports completion instead of requesting another day.
	 */
	private boolean read_singleDay = false;
	
	/**
	 * US symbols keep '.' as the decimal separator, which Double.parseDouble in parseGpsItem needs
	 * when reading the formatted coordinate back.
	 */
	DecimalFormat decimalFormat = new DecimalFormat("#0.000000", DecimalFormatSymbols.getInstance(Locale.US));
	
	/**
	 * Payloads of the 0xA2 records found by splitGpsItems for the current GPS day.
	 */
	List<byte[]> itemPackets = new ArrayList<>();
	
	/**
	 * Drops the first 5 bytes of each packet (the command byte and the two 16-bit packet counters
	 * read by handler) and joins the rest. For example, two 20-byte packets give a 30-byte buffer.
	 * Packets of 5 bytes or fewer add nothing.
	 */
	private void joinPackets() {
		int allSize = 0;
		for (byte[] data : packets) {
			allSize += Math.max(0, data.length - 5);
		}
		byte[] allData = new byte[allSize];
		int addIndex = 0;
		for (int i = 0; i < packets.size(); i++) {
			byte[] data = packets.get(i);
			int dataLen = data.length - 5;
			if (dataLen > 0){
				System.arraycopy(data, 5, allData, addIndex, dataLen);
				addIndex += dataLen;
			}
		}
		parseGpsSportData(allData);
	}
	
	/**
	 * 解析数据
	 *
	 * @param bytes
	 */
	private void parseGpsSportData(byte[] bytes) {
		// The joined GPS buffer must start with 0xA1 (-95 as a signed byte). Any check that fails
		// skips the whole day through readNextDay, so nothing is reported for it.
		if (bytes.length >= 2 && bytes[0] == -95) {//A1 开始头包
			// bytes[1] is signed, so a length byte above 127 gives a negative length that fails
			// the next check. For example, a value of 69 gives a head of 71 bytes, the smallest
			// accepted, because parseGpsHead reads up to index 70.
			int headLength = bytes[1] + 2;
			if (headLength < 71 || headLength > bytes.length) {
				readNextDay();
				return;
			}
			byte[] bytesHead = new byte[headLength];
			System.arraycopy(bytes, 0, bytesHead, 0, bytesHead.length);//copy头数据
			SportModelGPSWatchOriginHeadData gpsWatchOriginHeadData = parseGpsHead(bytesHead);
			if (!DateUtil.isValidDate(gpsWatchOriginHeadData.getStartTime().getDateAndClockForSleepSecond())) {
				readNextDay();
				return;
			}
			if (!DateUtil.isValidDate(gpsWatchOriginHeadData.getStopTime().getDateAndClockForSleepSecond())) {
				readNextDay();
				return;
			}
			byte[] itemsData = new byte[bytes.length - bytesHead.length];
			System.arraycopy(bytes, bytesHead.length, itemsData, 0, itemsData.length);
			// Everything after the head is split into 0xA2 item records, which fills itemPackets.
			splitGpsItems(itemsData);
			int count = 0;
			int allHeartCount = 0;
			int sportTime = 0;
			List<SportModelOriginItemData> sportModelOriginItemDataList = new ArrayList<>();
			for (int i = 0; i < itemPackets.size(); i++) {
				// Items shorter than 16 bytes abandon the day, even if earlier items were already
				// parsed.
				if (itemPackets.get(i).length < 16) {
					readNextDay();
					return;
				}
				SportModelOriginItemData ori = parseGpsItem(gpsWatchOriginHeadData, itemPackets.get(i), i + 1, itemPackets.size(), gps_a7_sportType);
				// Only rates from 30 to 200 count toward the average. For example, rates 0, 80 and
				// 100 give 180 / 2 = 90 by integer division.
				if (ori.getRate() >= 30 && ori.getRate() <= 200) {
					count++;
					allHeartCount += ori.getRate();
				}
				// Counts items whose rate is at most 120, including zero rates; the count is
				// multiplied by 60 below.
				if (ori.getRate() <= 120) {
					sportTime++;
				}
				sportModelOriginItemDataList.add(ori);
			}
			// When no item has a rate in range, the head keeps the average set by parseGpsHead.
			if (count != 0) {
				gpsWatchOriginHeadData.setAverRate(allHeartCount / count);
			}
			gpsWatchOriginHeadData.setOxSportDuration(sportTime * 60);
			// The head is delivered before the item list, and both come before the next day is
			// requested.
			sportModelOriginListener.onGPSWatchSportModeHeadChange(gpsWatchOriginHeadData);
			sportModelOriginListener.onItemChangeListListener(sportModelOriginItemDataList);
			readNextDay();
		} else {
			readNextDay();
		}
	}
	
	/**
	 * Item layout: rate at byte 2, two-byte step, distance, calorie and load fields at 5-12, pause
	 * flag at 15, then GPS points from byte 18. The point count is (length - 16) / 11 with integer
	 * division; for example, a 38-byte item holds 2 points, at offsets 18 and 29.
	 */
	private SportModelOriginItemData parseGpsItem(SportModelGPSWatchOriginHeadData head, byte[] bytes, int index, int total, int gps_a7_sportType) {
		int latAndLogDataLength = (bytes.length - 3 - 10 - 3) / 11;
		String[] byte2HexToStrArr = ByteConverter.toHexStringArray(bytes);
		int[] data = ByteConverter.toIntArray(bytes);
		int rate = data[2];
		System.out.println("心率：" + rate);
		// Each two-byte field is built by ByteConverter.bytesToInt with the later byte passed
		// first.
		int step = ByteConverter.bytesToInt(bytes[6], bytes[5]);
		int distance = ByteConverter.bytesToInt(bytes[8], bytes[7]);
		int calorie = ByteConverter.bytesToInt(bytes[10], bytes[9]);
		int sportLoad = ByteConverter.bytesToInt(bytes[12], bytes[11]);
		System.out.println("计步：" + step);
		System.out.println("距离：" + distance);
		System.out.println("卡路里：" + calorie);
		System.out.println("运动量：" + sportLoad);
		
		int pause_flag = data[15];
		System.out.println("暂停标识：" + pause_flag);
		SportModelOriginItemData item = new SportModelOriginItemData(head.getStartTime().getDateForDb(), head.getStartTime(), index, total,
				rate, step, sportLoad, distance, calorie, pause_flag, head.getCrc());
		//GPS经纬度
		int[] signalArray = new int[latAndLogDataLength];
		int[] sportStateArray = new int[latAndLogDataLength];
		double[] lngArray = new double[latAndLogDataLength];
		double[] latArray = new double[latAndLogDataLength];
		List<Integer> sportStateList = new ArrayList();
		List<Integer> signalList = new ArrayList();
		List<String> latList = new ArrayList();
		List<String> lngList = new ArrayList();
		for (int i = 0; i < latAndLogDataLength; i++) {
			// The cast keeps the status byte sign-extended, so a byte with its top bit set gives a
			// negative state after the arithmetic shift, and getSportStateName names it unknown.
			int temp = (byte) bytes[i * 11 + 18];
			// The low two bits hold the signal level; the remaining bits, shifted down, hold the
			// sport state.
			int signal = temp & 3;
			int sportState = temp >> 2;
			signalArray[i] = signal;
			sportStateArray[i] = sportState;
			
			// Each 11-byte point is one status byte, a 4-byte longitude and a 4-byte latitude; the
			// last 2 bytes of each point are not read.
			int latStart = i * 11 + 18 + 1;
			// Hex strings are joined in reverse byte order, which reads the value little-endian;
			// this only gives the right number when each entry is two hex digits.
			String lngStr = "" + byte2HexToStrArr[latStart + 3] + byte2HexToStrArr[latStart + 2] + byte2HexToStrArr[latStart + 1] + byte2HexToStrArr[latStart + 0];
			String latStr = "" + byte2HexToStrArr[latStart + 4 + 3] + byte2HexToStrArr[latStart + 4 + 2] + byte2HexToStrArr[latStart + 4 + 1] + byte2HexToStrArr[latStart + 4 + 0];
			//拼接所有的经纬度信息
			int lngVal = Long.valueOf(lngStr, 16).intValue();
			int latVal = Long.valueOf(latStr, 16).intValue();
			// Dividing by one million and formatting rounds each coordinate to six decimal places.
			lngArray[i] = Double.parseDouble(decimalFormat.format((lngVal / 1000000d)));
			latArray[i] = Double.parseDouble(decimalFormat.format((latVal / 1000000d)));
			System.out.println("信号强度:" + getSignalName(signal) + ",状态:" + getSportStateName(sportState) + ",坐标 [" + lngArray[i] + "," + latArray[i] + " ]");
		}
		item.setLatArray(latArray);
		item.setLngArray(lngArray);
		item.setSignalArray(signalArray);
		item.setSportStateArray(sportStateArray);
		
		item.setHasGpsInfo(true);
		item.setA7SportModel(gps_a7_sportType);
		return item;
	}
	
	/**
	 * Maps the four known states to names for the log lines only; any other value gives "unknown".
	 */
	private static String getSportStateName(int sportState) {
		String sportName = "unknown";
		switch (sportState) {
			case 0:
				sportName = "结束";
				break;
			case 1:
				sportName = "起始";
				break;
			case 2:
				sportName = "过程中";
				break;
			case 3:
				sportName = "暂停";
				break;
			
		}
		return sportName;
	}
	
	/**
	 * Maps signal levels 0 to 2 to names for the log lines; level 3 gives "unknown".
	 */
	private static String getSignalName(int signal) {
		String signalName = "unknown";
		switch (signal) {
			case 0:
				signalName = "无";
				break;
			case 1:
				signalName = "弱";
				break;
			case 2:
				signalName = "强";
				break;
		}
		return signalName;
	}
	
	/**
	 * Walks records of the form 0xA2, a two-byte length, then that many payload bytes. It stops at
	 * the first byte that is not 0xA2, at a truncated length or at a length running past the
	 * buffer; records found before the stop stay in itemPackets.
	 */
	private void splitGpsItems(byte[] data) {
		// Cleared first so records from a previous day are not mixed with this one.
		itemPackets.clear();
		ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
		int dataLen = data.length;
		boolean flag = true;
		//开始遍历由一个或者多个包组合成的数据
		while (b.position() < dataLen && flag) {
			flag = b.get() == (byte) 0xA2;
			if (flag) {
				// At least two bytes must remain for the length field; otherwise the walk ends.
				if (b.remaining() < 2) {
					break;
				}
				byte bytes1 = b.get();
				byte bytes2 = b.get();
				int len = ByteConverter.bytesToInt(bytes2, bytes1);
				int bufferPosition = b.position();
				//移动为当前的position+有效数据长度
				if (len < 0 || bufferPosition + len > data.length) {
					break;
				}
				//重新定位
				b.position(bufferPosition + len);
				byte[] byteArray = copyBytes(data, len, bufferPosition);
				itemPackets.add(byteArray);
			}
		}
	}
	
	/**
	 * Returns a new array holding length bytes of from, starting at fromStartPosition.
	 */
	private byte[] copyBytes(byte[] from, int length, int fromStartPosition) {
		byte[] copyBytes = new byte[length];
		System.arraycopy(from, fromStartPosition, copyBytes, 0, copyBytes.length);
		return copyBytes;
	}
	
	/**
	 * 解析头数据
	 *
	 * @param bytes
	 * @return
	 */
	public static SportModelGPSWatchOriginHeadData parseGpsHead(byte[] bytes) {
		// Expects at least 71 bytes. Start, stop and duration seconds sit at 4, 8 and 12; totals
		// at 18-33; max, average and min rate at 34-36; pace, speed and cadence pairs at 37-54;
		// record count at 57-58, pause total at 59, pause count at 60-61, CRC at 64-65, sport type
		// at 68-69 and display type at 70. Multi-byte values are read little-endian by reversing
		// hex strings.
		logByteValue(bytes[0]);
		String[] byte2HexToStrArr = ByteConverter.toHexStringArray(bytes);
		int[] data = ByteConverter.toIntArray(bytes);
		
		byte[] startTimeByte = new byte[4];
		byte[] stopTimeByte = new byte[4];
		byte[] sportDurationByte = new byte[4];
		System.arraycopy(bytes, 4, startTimeByte, 0, 4);
		System.arraycopy(bytes, 8, stopTimeByte, 0, 4);
		System.arraycopy(bytes, 12, sportDurationByte, 0, 4);
		String[] start_byte_arr = ByteConverter.toHexStringArray(startTimeByte);
		// Integer.valueOf rejects eight-digit hex values of 80000000 or more with a
		// NumberFormatException, which no code here catches.
		int start_seconds = Integer.valueOf(start_byte_arr[3] + start_byte_arr[2] + start_byte_arr[1] + start_byte_arr[0], 16);
		String[] stop_byte_arr = ByteConverter.toHexStringArray(stopTimeByte);
		int stop_seconds = Integer.valueOf(stop_byte_arr[3] + stop_byte_arr[2] + stop_byte_arr[1] + stop_byte_arr[0], 16);
		String[] sportDuration_byte_arr = ByteConverter.toHexStringArray(sportDurationByte);
		int sport_duration = Integer.valueOf(sportDuration_byte_arr[3] + sportDuration_byte_arr[2] + sportDuration_byte_arr[1] + sportDuration_byte_arr[0], 16);
		// Both times are converted from seconds-based timestamps.
		TimeData startTimeData = TimeData.getTimeBeanByTimestampSecond(start_seconds);
		TimeData stopTimeData = TimeData.getTimeBeanByTimestampSecond(stop_seconds);
		
		logByteValue(bytes[2]);
		System.out.println("开始时间：" + startTimeData.toString());
		System.out.println("结束时间：" + stopTimeData.toString());
		
		String steps_str = byte2HexToStrArr[21] + byte2HexToStrArr[20] + byte2HexToStrArr[19] + byte2HexToStrArr[18];
		String distance_str = byte2HexToStrArr[25] + byte2HexToStrArr[24] + byte2HexToStrArr[23] + byte2HexToStrArr[22];
		String calory_str = byte2HexToStrArr[29] + byte2HexToStrArr[28] + byte2HexToStrArr[27] + byte2HexToStrArr[26];
		String sport_load_str = byte2HexToStrArr[33] + byte2HexToStrArr[32] + byte2HexToStrArr[31] + byte2HexToStrArr[30];
		int sport_load = Integer.valueOf(sport_load_str, 16); //30-33 ====>运动量
		int sport_step = Integer.valueOf(steps_str, 16);//18-21 ====>计步
		int sport_calore = Integer.valueOf(calory_str, 16);//26-29 ====>卡路里
		int sport_distance = Integer.valueOf(distance_str, 16);//22-25 ====>距离
		int max_rate = Integer.parseInt(byte2HexToStrArr[34], 16);
		int aver_rate = Integer.parseInt(byte2HexToStrArr[35], 16);
		int min_rate = Integer.parseInt(byte2HexToStrArr[36], 16);
		
		String max_pace_str = byte2HexToStrArr[38] + byte2HexToStrArr[37];
		String aver_pace_str = byte2HexToStrArr[40] + byte2HexToStrArr[39];
		String min_pace_str = byte2HexToStrArr[42] + byte2HexToStrArr[41];
		int max_pace = Integer.valueOf(max_pace_str, 16); //37-38 ====> 最大配速
		int aver_pace = Integer.valueOf(aver_pace_str, 16);
		int min_pace = Integer.valueOf(min_pace_str, 16);
		
		String max_speed_str = byte2HexToStrArr[44] + byte2HexToStrArr[43];
		String aver_speed_str = byte2HexToStrArr[46] + byte2HexToStrArr[45];
		String min_speed_str = byte2HexToStrArr[48] + byte2HexToStrArr[47];
		int max_speed = Integer.valueOf(max_speed_str, 16); //43-44 ====> 最大速度
		int aver_speed = Integer.valueOf(aver_speed_str, 16);
		int min_speed = Integer.valueOf(min_speed_str, 16);
		
		String max_cadence_str = byte2HexToStrArr[50] + byte2HexToStrArr[49];
		String aver_cadence_str = byte2HexToStrArr[52] + byte2HexToStrArr[51];
		String min_cadence_str = byte2HexToStrArr[54] + byte2HexToStrArr[53];
		int max_cadence = Integer.valueOf(max_cadence_str, 16); //49-50 ====> 最大步频
		int aver_cadence = Integer.valueOf(aver_cadence_str, 16);
		int min_cadence = Integer.valueOf(min_cadence_str, 16);
		
		logByteValue(bytes[16]);
		
		System.out.println("总计步：" + sport_step);
		System.out.println("总距离：" + sport_distance);
		System.out.println("总卡路里：" + sport_calore);
		System.out.println("总运动量：" + sport_load);
		
		String record_number_str = byte2HexToStrArr[58] + byte2HexToStrArr[57];
		String pause_time_str = byte2HexToStrArr[61] + byte2HexToStrArr[60];
		int record_number = Integer.valueOf(record_number_str, 16);//57-58 ====>总记录条数
		int pause_time = Integer.valueOf(pause_time_str, 16);//60-61 ====>暂停次数
		// A single byte, unlike the two-byte pause count beside it.
		int pause_sum_time = data[59];//59 ===>总暂停时间
		
		logByteValue(bytes[55]);
		System.out.println("总记录条数：" + record_number);
		System.out.println("暂停次数：" + pause_time);
		System.out.println("总暂停时间：" + pause_sum_time);
		
		String crc_str = byte2HexToStrArr[65] + byte2HexToStrArr[64]; //64-65 ====>CRC
		int crc16 = Integer.valueOf(crc_str, 16);
		logByteValue(bytes[62]);
		System.out.println("CRC：" + crc16);
		
		//68-69 ====>运动类型
		String sport_type_str = byte2HexToStrArr[69] + byte2HexToStrArr[68];
		int sport_type = Integer.valueOf(sport_type_str, 16);
		int sport_data_type = data[70]; //70 ====>数据展示类型
		logByteValue(bytes[66]);
		System.out.println("运动类型：" + sport_type);
		System.out.println("数据展示类型：" + sport_data_type);
		
		// Display types 1 and 2 both set the constructor's final flag to true; any other value
		// sets it to false.
		SportModelGPSWatchOriginHeadData head = new SportModelGPSWatchOriginHeadData(startTimeData, stopTimeData, sport_step, sport_distance, sport_calore,
				sport_load, record_number, pause_sum_time, pause_time, crc16, sport_type, sport_data_type == 1 || sport_data_type == 2);
		head.setMaxHeartRate(max_rate);
		head.setMinHeartRate(min_rate);
		head.setAvgHeartRate(aver_rate);
		
		head.setMaxPace(max_pace);
		head.setMinPace(min_pace);
		head.setAvgPace(aver_pace);
		
		head.setMaxSpeed(max_speed);
		head.setMinSpeed(min_speed);
		head.setAvgSpeed(aver_speed);
		
		head.setMaxCadence(max_cadence);
		head.setMinCadence(min_cadence);
		head.setAvgCadence(aver_cadence);
		
		head.setDataType(sport_data_type);
		
		// Uses the static VPOperateManager.mContext because this method is static and cannot reach
		// the instance context used in handler.
		int a7model = SpUtil.getInt(VPOperateManager.mContext, "MULTSPORTMODEL_TYPE", 0);
		head.setA7ProtectSportType(a7model);
		
		head.setSportDuration(sport_duration);
		return head;
	}
	
	/**
	 * Prints one byte in hex between separator lines.
	 */
	private static void logByteValue(byte Byte) {
		System.out.println("===================" + ByteConverter.toHexString(new byte[]{Byte}) + "===================");
	}
	
	/**
	 * Plain (non-GPS) layout: the first three packets carry the head, and every later packet is
	 * one item. Too few packets, a packet shorter than 20 bytes, a failed head parse, an invalid
	 * date or an item shorter than 16 bytes all skip the day through readNextDay.
	 */
	private void parseOriginSportData() {
		if (packets.size() < 3) {
			readNextDay();
			return;
		}
		byte[] headWatchs = new byte[42];
		for (int i = 0; i < 3; i++) {
			if (packets.get(i).length < 20) {
				readNextDay();
				return;
			}
			// Bytes 6-19 of each head packet are joined into one 42-byte head. For example, packet
			// 2 fills positions 28-41.
			System.arraycopy(packets.get(i), 6, headWatchs, i * 14, 14);
		}
		SportModelOriginHeadData head = parseSportHead(headWatchs);
		if (head == null) {
			readNextDay();
			return;
		}
		System.out.println("origin sport model head:" + head.toString());
		if (!DateUtil.isValidDate(head.getStartTime().getDateAndClockForSleepSecond())) {
			readNextDay();
			return;
		}
		
		if (!DateUtil.isValidDate(head.getStopTime().getDateAndClockForSleepSecond())) {
			readNextDay();
			return;
		}
		
		List<SportModelOriginItemData> sportModelOriginItemDataList = new ArrayList<>();
		
		int count = 0;
		int allHeartCount = 0;
		int sportTime = 0;
		for (int i = 3; i < packets.size(); i++) {
			if (packets.get(i).length < 16) {
				readNextDay();
				return;
			}
			// Items are parsed from the whole packet, header included, with startIndex 3 for the
			// three head packets.
			SportModelOriginItemData ori = parseSportItem(packets.get(i), head.getStartTime(), head.getCrc(), 3);
			if (ori.getRate() >= 30 && ori.getRate() <= 200) {
				count++;
				allHeartCount += ori.getRate();
			}
			
			// Same rule as the GPS path: items with a rate of 120 or below are counted and
			// multiplied by 60.
			if (ori.getRate() <= 120) {
				sportTime++;
			}
			
			sportModelOriginItemDataList.add(ori);
			System.out.println("origin sport model item:" + ori.toString());
		}
		
		if (count != 0) {
			head.setAverRate(allHeartCount / count);
		}
		
		head.setOxsporttimes(sportTime * 60);
		
		sportModelOriginListener.onHeadChangeListListener(head);
		sportModelOriginListener.onItemChangeListListener(sportModelOriginItemDataList);
		readNextDay();
	}
	
	/**
	 * Shared end point of every parse path and of startRead.
	 */
	private void readNextDay() {
		System.out.println("origin sport model read day=" + dayIndex);
		// Advances first, so after startRead sets -1 the first request is day 0. In single-day
		// mode the advanced index is not used for a request.
		dayIndex = dayIndex + 1;
		// With dayCount 3, requests go to days 0, 1 and 2, and the fourth call reports completion.
		if (dayIndex < dayCount && !read_singleDay) {
			// Old packets must go before the request is sent, or the next day's final packet would
			// be parsed together with this day's data.
			clearPackets();
			super.send(buildReadCmd(dayIndex), manager, mac, writeResponse);
		} else {
			// Completion is reported only when a listener has been registered.
			if (sportModelOriginListener != null) {
				sportModelOriginListener.onReadOriginComplete();
			}
		}
	}
	
	/**
	 * Bytes 1-2 and 3-4 are the same fields handler reads as package number and package total;
	 * each is reduced by startIndex. For example, package 5 of 12 with startIndex 3 gives 2 and 9.
	 * The rate is at byte 6 and the pause flag at 15.
	 */
	private SportModelOriginItemData parseSportItem(byte[] bytes, TimeData headStartTime, int crc, int startIndex) {
		String[] byte2HexToStrArr = VpBleByteUtil.byte2HexToStrArr(bytes);
		int[] byte2HexToIntArr = VpBleByteUtil.byte2HexToIntArr(bytes);
		
		//运动心率
		int sportRate = byte2HexToIntArr[6];
		//暂停标识
		int pauseFlag = byte2HexToIntArr[15];
		//x 增量 1-4字节
		String s1 = byte2HexToStrArr[2] + byte2HexToStrArr[1];
		String s2 = byte2HexToStrArr[4] + byte2HexToStrArr[3];
		String s3 = byte2HexToStrArr[8] + byte2HexToStrArr[7];
		String s4 = byte2HexToStrArr[10] + byte2HexToStrArr[9];
		String s5 = byte2HexToStrArr[12] + byte2HexToStrArr[11];
		String s6 = byte2HexToStrArr[14] + byte2HexToStrArr[13];
		
		//x  y
		int x_up = Integer.valueOf(s1, 16);
		int y_up = Integer.valueOf(s2, 16);
		int x_add = x_up - startIndex;
		int y_add = y_up - startIndex;
		//a b c d
		int a = Integer.valueOf(s3, 16);
		int b = Integer.valueOf(s4, 16);
		int c = Integer.valueOf(s5, 16);
		int d = Integer.valueOf(s6, 16);
		
		TimeData startTime = headStartTime;
		
		// Compared with the argument order in parseGpsItem (rate, step, load, distance, calorie),
		// b goes in as step, a as load, d as distance and c as calorie.
		SportModelOriginItemData item = new SportModelOriginItemData(startTime.getDateForDb(), startTime, x_add, y_add, sportRate, b, a, d, c, pauseFlag, crc);
		return item;
		
	}
	
	/**
	 * Reads the 42-byte plain head. Start year is at 1-2 and stop year at 8-9, each followed by
	 * five single-byte time fields. Counters sit at 15-30; two-byte values at 31-32, 34-35 and
	 * 36-37; and single bytes at 33 and 38. Any exception gives null, which makes the caller skip
	 * the day.
	 */
	private SportModelOriginHeadData parseSportHead(byte[] bytes) {
		try {
			System.out.println("SportModelHead Bytes:" + VpBleByteUtil.byte2HexForShow(bytes));
			String[] byte2HexToStrArr = VpBleByteUtil.byte2HexToStrArr(bytes);
			int[] byte2HexToIntArr = VpBleByteUtil.byte2HexToIntArr(bytes);
			
			String s0 = byte2HexToStrArr[2] + byte2HexToStrArr[1];
			String s1 = byte2HexToStrArr[9] + byte2HexToStrArr[8];
			String s2 = byte2HexToStrArr[18] + byte2HexToStrArr[17] + byte2HexToStrArr[16] + byte2HexToStrArr[15];
			String s3 = byte2HexToStrArr[22] + byte2HexToStrArr[21] + byte2HexToStrArr[20] + byte2HexToStrArr[19];
			String s4 = byte2HexToStrArr[26] + byte2HexToStrArr[25] + byte2HexToStrArr[24] + byte2HexToStrArr[23];
			String s5 = byte2HexToStrArr[30] + byte2HexToStrArr[29] + byte2HexToStrArr[28] + byte2HexToStrArr[27];
			String s6 = byte2HexToStrArr[32] + byte2HexToStrArr[31];
			String s7 = byte2HexToStrArr[35] + byte2HexToStrArr[34];
			String s8 = byte2HexToStrArr[37] + byte2HexToStrArr[36];
			//crc16
			int crc16 = byte2HexToIntArr[0];
			//开始时间
			int startYear = Integer.valueOf(s0, 16);
			
			int a0 = byte2HexToIntArr[3];
			int a1 = byte2HexToIntArr[4];
			int a2 = byte2HexToIntArr[5];
			int a3 = byte2HexToIntArr[6];
			int a4 = byte2HexToIntArr[7];
			
			//结束时间
			int stopYear = Integer.valueOf(s1, 16);
			
			int b0 = byte2HexToIntArr[10];
			int b1 = byte2HexToIntArr[11];
			int b2 = byte2HexToIntArr[12];
			int b3 = byte2HexToIntArr[13];
			int b4 = byte2HexToIntArr[14];
			
			int sleepstejson = byte2HexToIntArr[38];
			
			String ymsss = s2;
			String ymssslong = s3;
			String bfbfbb = s4;
			String bfbfbblong = s5;
			int movestep = Integer.valueOf(ymsss, 16);//15-18
			int movestepsize = Integer.valueOf(ymssslong, 16);//19-22
			int movedistance = Integer.valueOf(bfbfbb, 16);//23-26
			int movedistancelong = Integer.valueOf(bfbfbblong, 16);//27-30
			int movemaxrate = Integer.valueOf(s6, 16);//31-32
			int minrate = Integer.valueOf(s7, 16);//34-35
			int maxrate = Integer.valueOf(s8, 16);//36-37
			
			// Bytes 19-22 are in thousandths; for example, 750 gives 0.75, kept to 4 decimal
			// places.
			double step_length = movestepsize / 1000.0;
			//步幅保留4位float
			double positionDouble = SportUtil.getPositionDouble(step_length, 4);
			//距离保留1位float
			double distance = movedistance / 1000.0;
			double positionDoubleDis = SportUtil.getPositionDouble(distance, 1);
			
			TimeData startTime = new TimeData(startYear, a0, a1, a2, a3, a4);
			TimeData stopTime = new TimeData(stopYear, b0, b1, b2, b3, b4);
			// Seconds between stop and start, never negative because secondsBetween takes the
			// absolute value.
			int sportTime = secondsBetween(stopTime, startTime);
			
			//睡眠总时长
			int allsleeptime = byte2HexToIntArr[33];
			
			SportModelOriginHeadData head = new SportModelOriginHeadData(
					startTime.getDateForDb(),
					startTime,
					stopTime,
					movestep,
					sportTime,
					movedistancelong,
					positionDouble,
					positionDoubleDis,
					movemaxrate,
					allsleeptime,
					minrate,
					maxrate,
					safeDivide(sportTime, minrate, positionDouble),
					0,
					0,
					sleepstejson);
			return head;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Empties the packet list for a new day.
	 */
	private void clearPackets() {
		if (!packets.isEmpty()) {
			packets.clear();
		}
	}
	
	/**
	 * Absolute difference in whole seconds. For example, 10:00:00 and 10:30:15 give 1815. If
	 * either time fails to parse, the result is 0.
	 */
	private static int secondsBetween(TimeData cur, TimeData last) {
		long seconds = 0l;
		try {
			Date c = toDate(cur);
			Date l = toDate(last);
			seconds = (c.getTime() - l.getTime()) / 1000L;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return (int) Math.abs(seconds);
	}
	
	/**
	 * Parses the TimeData's "yyyy-MM-dd HH:mm:ss" text form with the shared dateFormat.
	 */
	private static Date toDate(TimeData data) throws ParseException {
		return dateFormat.parse(data.getDateAndClockForSleepSecond());
		
	}
	
	/**
	 * 防止长度相除时,出现异常0的情况
	 *
	 * @param total
	 * @param step
	 * @param step_length
	 * @return
	 */
	private int safeDivide(int total, int step, double step_length) {
		// A step length of 0 returns 0 rather than dividing. For example, total 600, step 100 and
		// length 0.75 give (600 - 100) / 0.75 = 666 after truncation.
		if (step_length == 0) {
			return 0;
		} else {
			return (int) ((total - step) / step_length);
		}
	}
	
	/**
	 * Each day owns a 1/dayCount slice; the fraction of packages received so far is placed inside
	 * the current day's slice. For example, dayCount 3, dayIndex 1 and package 2 of 4 give 1/3 *
	 * 0.5 + 1/3 = 0.5. A zero package number or total counts as the full slice.
	 */
	private float calcProgress(float originPackageNumber, int allPackage) {
		float allProgressDays = 1.0f / dayCount;
		float progress = allProgressDays;
		if (allPackage != 0 && originPackageNumber != 0) {
			progress = (originPackageNumber / allPackage) * allProgressDays;
		}
		progress = allProgressDays * dayIndex + progress;
		System.out.println("originPackageNumber=" + originPackageNumber + ",allPackage=" + allPackage + ",progress=" + progress);
		return progress;
	}
	
	/**
	 * Resets the shared state, then lets readNextDay issue the day 0 request. A stored day count
	 * of 0 or less reports completion at once.
	 */
	public void startRead(BluetoothClient manager, String mac, BleWriteResponse writeResponse) {
		dayCount = VpSpGetUtil.getVpSpVariInstance(context).getSportModelDay();
		this.manager = manager;
		this.mac = mac;
		this.dayIndex = -1;
		this.writeResponse = writeResponse;
		this.progress = 0.0f;
		this.read_singleDay = false;
		readNextDay();
	}
	
	/**
	 * 读取某一天的数据
	 *
	 * @param manager
	 * @param mac
	 * @param writeResponse
	 * @param dayIndex
	 */
	public void startReadDay(BluetoothClient manager, String mac, BleWriteResponse writeResponse, int dayIndex) {
		// Sends the request for the given day directly. Single-day mode makes the parse path's
		// readNextDay call report completion instead of requesting another day. dayIndex is set to
		// the requested day so progress falls in that day's slice.
		dayCount = VpSpGetUtil.getVpSpVariInstance(context).getSportModelDay();
		this.manager = manager;
		this.mac = mac;
		this.dayIndex = dayIndex;
		this.writeResponse = writeResponse;
		this.progress = 0.0f;
		this.read_singleDay = true;
		byte[] readCmd = buildReadCmd(dayIndex);
		packets.clear();
		super.send(readCmd, manager, mac, writeResponse);
	}
	
	/**
	 * Entry point for each notification. The packet is stored and handled only when the listener
	 * is not null; the listener is replaced on every call.
	 */
	@Override
	public void registerListener(byte[] value, IListener sportModelOriginListener) {
		this.sportModelOriginListener = (ISportModelOriginListener) sportModelOriginListener;
		if (this.sportModelOriginListener != null) {
			packets.add(value);
			handler(value);
		}
	}
	
	@Override
	public void handler(byte[] value) {
		// The superclass sees every packet, including short ones.
		super.handler(value);
		// The five header bytes are needed for the package counters below.
		if (value == null || value.length < 5) {
			return;
		}
		byte nowPack = value[1];
		byte sumPack = value[2];
		byte nowSize = value[3];
		byte sumSize = value[4];
		
		String[] byte2HexToStrArr = VpBleByteUtil.byte2HexToStrArr(value);
		// Package number and package total are 16-bit little-endian values at bytes 1-2 and 3-4.
		String s1 = byte2HexToStrArr[2] + byte2HexToStrArr[1];
		String s2 = byte2HexToStrArr[4] + byte2HexToStrArr[3];
		int originPackageNumber = Integer.valueOf(s1, 16);
		int allPackage = Integer.valueOf(s2, 16);
		
		float progress = calcProgress(originPackageNumber, allPackage);
		this.progress = progress;
		// A progress of exactly 1 is not reported; the finished read is reported through
		// onReadOriginComplete instead.
		if (progress != 1) {
			sportModelOriginListener.onReadOriginProgress(progress);
		}
		
		// Byte-wise equality of both halves means the package number equals the total, so this is
		// the last packet of the day. For example, bytes 05 00 05 00 mean package 5 of 5.
		if (nowPack == nowSize && sumPack == sumSize) {
			
			gps_a7_sportType = SpUtil.getInt(context, "MULTSPORTMODEL_TYPE", 0);
			switch (gps_a7_sportType) {
				// GPS手表运动模式
				case 4:
					joinPackets();
					break;
				
				default:
					parseOriginSportData();
					break;
			}
		}
	}
	
	/**
	 * Builds a 20-byte request: a fixed first byte, the byte VpBleByteUtil.loUint16 returns for
	 * the day in position 1, and zeros elsewhere.
	 */
	public byte[] buildReadCmd(int day) {
		System.out.println("getReadCmd=" + day);
		byte lowByte = VpBleByteUtil.loUint16((short) day);
		byte[] cmd = new byte[20];
		cmd[0] = -44;
		cmd[1] = lowByte;
		return cmd;
	}
}

/*
 * Starts and stops blood pressure detection on a BLE device and reports progress and results to an
 * IBPDetectDataListener. Start and stop each pick their command from the EBPDetectModel. Incoming
 * packets reach handler through registerListener, but only while the shared-preference flag
 * isDetectingBp is set. A packet that carries its own progress (byte 5 equal to 1) is passed
 * straight to the listener. Otherwise startDetect either plays simulated progress through
 * ProgressTask on a single-thread scheduler or finishes at 100 at once. The handler, startDetect
 * and ProgressTask paths keep the detecting flag up to date.
 */
package com.evmero.protocol.operate;

import android.util.Log;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BleCommandOperate;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IBPDetectDataListener;
import com.evmero.protocol.model.datas.BpData;
import com.evmero.protocol.model.enums.EBPDetectModel;
import com.evmero.protocol.model.enums.EBPDetectStatus;
import com.evmero.protocol.profile.ProfileCommands;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.shareprence.VpSpSaveUtil;
import com.evmero.protocol.util.ByteHexUtils;
import com.evmero.protocol.util.VpBleByteUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class BpDetectOperate extends BleCommandOperate {

	/**
	 * Replaced on each registerListener call; each ProgressTask keeps the value that was current
	 * when it was created.
	 */
	IBPDetectDataListener bpListener;
	/**
	 * startDetect creates a new executor each time it runs; once stopScheduler shuts one down, it
	 * is not used again.
	 */
	ScheduledExecutorService scheduler;

	@Override
	public void startBpDetect(BluetoothClient client, String bleAddress, BleWriteResponse writeRsp, EBPDetectModel model) {
		super.startBpDetect(client, bleAddress, writeRsp, model);
		byte[] command = getDetectStartCommand(model);
		super.send(command, client, bleAddress, writeRsp);

	}

	/**
	 * The private model maps to COMMAND_AQ; the public model and any other value fall back to
	 * COMMAND_AP.
	 */
	private byte[] getDetectStartCommand(EBPDetectModel model) {
		byte[] commad = ProfileCommands.COMMAND_AP;
		switch (model) {
			case DETECT_MODEL_PUBLIC:
				commad = ProfileCommands.COMMAND_AP;
				break;
			case DETECT_MODEL_PRIVATE:
				commad = ProfileCommands.COMMAND_AQ;
				break;
			default:
				commad = ProfileCommands.COMMAND_AP;
				break;
		}
		return commad;
	}

	/**
	 * The private model maps to COMMAND_AS; every other model falls back to COMMAND_AR.
	 */
	private byte[] getDetectStopCommand(EBPDetectModel model) {
		byte[] commad = ProfileCommands.COMMAND_AR;
		switch (model) {
			case DETECT_MODEL_PUBLIC:
				commad = ProfileCommands.COMMAND_AR;
				break;
			case DETECT_MODEL_PRIVATE:
				commad = ProfileCommands.COMMAND_AS;
				break;
			default:
				commad = ProfileCommands.COMMAND_AR;
				break;
		}
		return commad;
	}

	@Override
	public void stopBpDetect(BluetoothClient client, String bleAddress, BleWriteResponse writeRsp, EBPDetectModel model) {
		super.stopBpDetect(client, bleAddress, writeRsp, model);
		byte[] command = getDetectStopCommand(model);
		// The scheduler is cancelled before the stop command goes out, so ProgressTask does not
		// keep reporting simulated progress after the stop.
		stopScheduler();
		super.send(command, client, bleAddress, writeRsp);
	}

	@Override
	public void registerListener(byte[] orginData, IListener dataListener) {
		this.bpListener = (IBPDetectDataListener) dataListener;
		Log.e("血压", ByteHexUtils.bytesToHex(orginData) + ">>>> listener is null? = " + (dataListener == null));
		// A packet that arrives while no measurement is flagged is dropped, and any simulated
		// progress still running is cancelled.
		if (VpSpGetUtil.getVpSpVariInstance(context).isDetectingBp()) {
			handler(orginData);
		} else {
			stopScheduler();
		}

	}

	@Override
	public void handler(byte[] data) {
		BpData bpData = parseBpData(data);
		Log.e("血压", ByteHexUtils.bytesToHex(data) + ">>>> bpData = " + bpData.toString());
		// A packet longer than 6 bytes with byte 5 equal to 1 carries device-reported progress,
		// and the flag stays set until that progress reaches 100. For example, progress 60 keeps
		// the flag true and 100 clears it.
		if (data.length > 6 && data[5] == 0x01) {
			bpListener.onDataChange(bpData);
			if (bpData.getProgress() >= 100) {
				VpSpSaveUtil.getVpSpVariInstance(context).saveDetectBp(false);
			} else {
				VpSpSaveUtil.getVpSpVariInstance(context).saveDetectBp(true);
			}
		} else {
			startDetect(bpData);
		}
		// This check runs after either branch, so a busy status clears the flag even when progress
		// was under 100 or a simulated task was just started.
		if (bpData.getStatus() == EBPDetectStatus.STATE_BP_BUSY) {
			VpSpSaveUtil.getVpSpVariInstance(context).saveDetectBp(false);
		}
	}

	/**
	 * Both pressures at zero means no result yet. Progress is then simulated in steps of 2 every
	 * 1100 ms, starting at once, so the 50th tick, about 53.9 s later, reports 100. Any non-zero
	 * pressure is treated as a finished reading and reported at 100 straight away.
	 */
	private void startDetect(BpData bpData) {
		stopScheduler();
		scheduler = Executors.newSingleThreadScheduledExecutor();
		if (bpData.getHighPressure() == 0 && bpData.getLowPressure() == 0) {
			scheduler.scheduleAtFixedRate(new ProgressTask(bpData, bpListener), 0, 1100, TimeUnit.MILLISECONDS);
			VpSpSaveUtil.getVpSpVariInstance(context).saveDetectBp(true);
		} else {
			VpSpSaveUtil.getVpSpVariInstance(context).saveDetectBp(false);
			bpData.setProgress(100);
			bpListener.onDataChange(bpData);
			stopScheduler();
		}
	}

	/**
	 * shutdown stops further runs of the periodic task, though a run already in progress finishes.
	 */
	private void stopScheduler() {
		if (scheduler != null && !scheduler.isShutdown()) {
			scheduler.shutdown();
		}
	}

	/**
	 * A packet shorter than 6 bytes returns a default BpData. Index 0 is skipped; bytes 1 to 4
	 * give high pressure, low pressure, progress and status. Byte 5 sets haveProgress and is read
	 * only when the packet is longer than 6 bytes.
	 */
	private BpData parseBpData(byte[] rawData) {
		BpData bpData = new BpData();
		if (rawData.length < 6) {
			return bpData;
		}
		int[] hexData = VpBleByteUtil.byte2HexToIntArr(rawData);
		int highPrs = hexData[1];
		int lowPrs = hexData[2];
		int progress = hexData[3];
		int status = hexData[4];
		if (rawData.length > 6) {
			if (hexData[5] == 1) {
				bpData.setHaveProgress(true);
			} else {
                bpData.setHaveProgress(false);
			}
		}
		bpData.setHighPressure(highPrs);
		bpData.setLowPressure(lowPrs);
		bpData.setProgress(progress);
		// Status 1, 2, 4, 5 and 0xFF mean busy, and 0xFE, 0xFD and 0xFC map to low battery,
		// charging and wear-off. Anything else, including 0 and 3, is normal.
		if (status == 0x01 || status == 0x02 || status == 0x04 || status == 0x05 || status == 0xFF) {
			bpData.setStatus(EBPDetectStatus.STATE_BP_BUSY);
		} else if (status == 0xFE) {
            bpData.setStatus(EBPDetectStatus.STATE_BP_LOW_BATTERY);
		} else if (status == 0xFD) {
            bpData.setStatus(EBPDetectStatus.STATE_BP_CHARGING);
		} else if (status == 0xFC) {
            bpData.setStatus(EBPDetectStatus.STATE_BP_WEAR_OFF);
		} else {
            bpData.setStatus(EBPDetectStatus.STATE_BP_NORMAL);
		}
		return bpData;
	}

	/**
	 * Changes and re-sends the same BpData instance on every tick, so the listener sees one object
	 * whose progress grows. Progress starts at 0, so the first tick reports 2.
	 */
	class ProgressTask implements Runnable {

		private int progress;
		private BpData data;
		private IBPDetectDataListener listener;

		public ProgressTask(BpData bpData, IBPDetectDataListener listener) {
			this.data = bpData;
			this.listener = listener;
		}

		@Override
		public void run() {
			progress += 2;
			data.setProgress(progress);
			listener.onDataChange(data);
			// Reaching 100 clears the detecting flag and shuts down the outer scheduler, which
			// ends the repeating task.
			if (progress >= 100 && scheduler != null) {
				VpSpSaveUtil.getVpSpVariInstance(context).saveDetectBp(false);
				stopScheduler();
			}
		}

	}

}

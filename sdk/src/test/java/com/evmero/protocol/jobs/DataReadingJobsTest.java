package com.evmero.protocol.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.evmero.protocol.WatchTestBase;
import com.evmero.protocol.model.datas.BatteryData;

import org.junit.Test;

/** Jobs J96..J114 of jobs.md: reading data from the watch. */
public class DataReadingJobsTest extends WatchTestBase {

    @Test
    public void j96_readBattery() {
        // power model 0, bat 1, state 0, level 3, percent shown, 87 %, not low
        replies("A001 -> " + pkt("A0" + "00" + "01" + "00" + "03" + "01" + "57" + "00"));
        connectAndConfirm();
        BatteryData[] got = {null};
        vp.readBattery(NO_WRITE_CHECK, data -> got[0] = data);
        idle();
        assertNotNull(got[0]);
        assertEquals(3, got[0].getBatteryLevel());
        assertEquals(87, got[0].getBatteryPercent());
    }
}

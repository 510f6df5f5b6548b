/*
 * Holds the checksum and list-limit helpers for the alarm settings. getAlarmCrc16 folds a byte
 * array into a 16-bit checksum by walking it once against a fixed 256-entry lookup table built
 * when the class loads. The other four methods work in pairs over two list types. For plain alarms
 * the cap is 20, and for text reminders it is 10. One method of each pair reports whether a list
 * has reached its cap, and the other picks the lowest id from 1 up to that cap that no entry in
 * the list already uses. No state is shared except the read-only table.
 */
package com.evmero.protocol.util;

import com.evmero.protocol.model.settings.Alarm2Setting;
import com.evmero.protocol.model.settings.TextAlarm2Setting;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Alarm2Util {
    //CRC16查表
    static int[] crc16Table = new int[256];

    static {
        // The static block fills each of the 256 slots once at class load, and only getAlarmCrc16
        // reads them. The index is a single byte value, so altering any entry alters the checksum
        // for every input containing a byte that reaches that slot.
        crc16Table[0] = 0;
        crc16Table[1] = 49345;
        crc16Table[2] = 49537;
        crc16Table[3] = 320;
        crc16Table[4] = 49921;
        crc16Table[5] = 960;
        crc16Table[6] = 640;
        crc16Table[7] = 49729;
        crc16Table[8] = 50689;
        crc16Table[9] = 1728;
        crc16Table[10] = 1920;
        crc16Table[11] = 51009;
        crc16Table[12] = 1280;
        crc16Table[13] = 50625;
        crc16Table[14] = 50305;
        crc16Table[15] = 1088;
        crc16Table[16] = 52225;
        crc16Table[17] = 3264;
        crc16Table[18] = 3456;
        crc16Table[19] = 52545;
        crc16Table[20] = 3840;
        crc16Table[21] = 53185;
        crc16Table[22] = 52865;
        crc16Table[23] = 3648;
        crc16Table[24] = 2560;
        crc16Table[25] = 51905;
        crc16Table[26] = 52097;
        crc16Table[27] = 2880;
        crc16Table[28] = 51457;
        crc16Table[29] = 2496;
        crc16Table[30] = 2176;
        crc16Table[31] = 51265;
        crc16Table[32] = 55297;
        crc16Table[33] = 6336;
        crc16Table[34] = 6528;
        crc16Table[35] = 55617;
        crc16Table[36] = 6912;
        crc16Table[37] = 56257;
        crc16Table[38] = 55937;
        crc16Table[39] = 6720;
        crc16Table[40] = 7680;
        crc16Table[41] = 57025;
        crc16Table[42] = 57217;
        crc16Table[43] = 8000;
        crc16Table[44] = 56577;
        crc16Table[45] = 7616;
        crc16Table[46] = 7296;
        crc16Table[47] = 56385;
        crc16Table[48] = 5120;
        crc16Table[49] = 54465;
        crc16Table[50] = 54657;
        crc16Table[51] = 5440;
        crc16Table[52] = 55041;
        crc16Table[53] = 6080;
        crc16Table[54] = 5760;
        crc16Table[55] = 54849;
        crc16Table[56] = 53761;
        crc16Table[57] = 4800;
        crc16Table[58] = 4992;
        crc16Table[59] = 54081;
        crc16Table[60] = 4352;
        crc16Table[61] = 53697;
        crc16Table[62] = 53377;
        crc16Table[63] = 4160;
        crc16Table[64] = 61441;
        crc16Table[65] = 12480;
        crc16Table[66] = 12672;
        crc16Table[67] = 61761;
        crc16Table[68] = 13056;
        crc16Table[69] = 62401;
        crc16Table[70] = 62081;
        crc16Table[71] = 12864;
        crc16Table[72] = 13824;
        crc16Table[73] = 63169;
        crc16Table[74] = 63361;
        crc16Table[75] = 14144;
        crc16Table[76] = 62721;
        crc16Table[77] = 13760;
        crc16Table[78] = 13440;
        crc16Table[79] = 62529;
        crc16Table[80] = 15360;
        crc16Table[81] = 64705;
        crc16Table[82] = 64897;
        crc16Table[83] = 15680;
        crc16Table[84] = 65281;
        crc16Table[85] = 16320;
        crc16Table[86] = 16000;
        crc16Table[87] = 65089;
        crc16Table[88] = 64001;
        crc16Table[89] = 15040;
        crc16Table[90] = 15232;
        crc16Table[91] = 64321;
        crc16Table[92] = 14592;
        crc16Table[93] = 63937;
        crc16Table[94] = 63617;
        crc16Table[95] = 14400;
        crc16Table[96] = 10240;
        crc16Table[97] = 59585;
        crc16Table[98] = 59777;
        crc16Table[99] = 10560;
        crc16Table[100] = 60161;
        crc16Table[101] = 11200;
        crc16Table[102] = 10880;
        crc16Table[103] = 59969;
        crc16Table[104] = 60929;
        crc16Table[105] = 11968;
        crc16Table[106] = 12160;
        crc16Table[107] = 61249;
        crc16Table[108] = 11520;
        crc16Table[109] = 60865;
        crc16Table[110] = 60545;
        crc16Table[111] = 11328;
        crc16Table[112] = 58369;
        crc16Table[113] = 9408;
        crc16Table[114] = 9600;
        crc16Table[115] = 58689;
        crc16Table[116] = 9984;
        crc16Table[117] = 59329;
        crc16Table[118] = 59009;
        crc16Table[119] = 9792;
        crc16Table[120] = 8704;
        crc16Table[121] = 58049;
        crc16Table[122] = 58241;
        crc16Table[123] = 9024;
        crc16Table[124] = 57601;
        crc16Table[125] = 8640;
        crc16Table[126] = 8320;
        crc16Table[127] = 57409;
        crc16Table[128] = 40961;
        crc16Table[129] = 24768;
        crc16Table[130] = 24960;
        crc16Table[131] = 41281;
        crc16Table[132] = 25344;
        crc16Table[133] = 41921;
        crc16Table[134] = 41601;
        crc16Table[135] = 25152;
        crc16Table[136] = 26112;
        crc16Table[137] = 42689;
        crc16Table[138] = 42881;
        crc16Table[139] = 26432;
        crc16Table[140] = 42241;
        crc16Table[141] = 26048;
        crc16Table[142] = 25728;
        crc16Table[143] = 42049;
        crc16Table[144] = 27648;
        crc16Table[145] = 44225;
        crc16Table[146] = 44417;
        crc16Table[147] = 27968;
        crc16Table[148] = 44801;
        crc16Table[149] = 28608;
        crc16Table[150] = 28288;
        crc16Table[151] = 44609;
        crc16Table[152] = 43521;
        crc16Table[153] = 27328;
        crc16Table[154] = 27520;
        crc16Table[155] = 43841;
        crc16Table[156] = 26880;
        crc16Table[157] = 43457;
        crc16Table[158] = 43137;
        crc16Table[159] = 26688;
        crc16Table[160] = 30720;
        crc16Table[161] = 47297;
        crc16Table[162] = 47489;
        crc16Table[163] = 31040;
        crc16Table[164] = 47873;
        crc16Table[165] = 31680;
        crc16Table[166] = 31360;
        crc16Table[167] = 47681;
        crc16Table[168] = 48641;
        crc16Table[169] = 32448;
        crc16Table[170] = 32640;
        crc16Table[171] = 48961;
        crc16Table[172] = 32000;
        crc16Table[173] = 48577;
        crc16Table[174] = 48257;
        crc16Table[175] = 31808;
        crc16Table[176] = 46081;
        crc16Table[177] = 29888;
        crc16Table[178] = 30080;
        crc16Table[179] = 46401;
        crc16Table[180] = 30464;
        crc16Table[181] = 47041;
        crc16Table[182] = 46721;
        crc16Table[183] = 30272;
        crc16Table[184] = 29184;
        crc16Table[185] = 45761;
        crc16Table[186] = 45953;
        crc16Table[187] = 29504;
        crc16Table[188] = 45313;
        crc16Table[189] = 29120;
        crc16Table[190] = 28800;
        crc16Table[191] = 45121;
        crc16Table[192] = 20480;
        crc16Table[193] = 37057;
        crc16Table[194] = 37249;
        crc16Table[195] = 20800;
        crc16Table[196] = 37633;
        crc16Table[197] = 21440;
        crc16Table[198] = 21120;
        crc16Table[199] = 37441;
        crc16Table[200] = 38401;
        crc16Table[201] = 22208;
        crc16Table[202] = 22400;
        crc16Table[203] = 38721;
        crc16Table[204] = 21760;
        crc16Table[205] = 38337;
        crc16Table[206] = 38017;
        crc16Table[207] = 21568;
        crc16Table[208] = 39937;
        crc16Table[209] = 23744;
        crc16Table[210] = 23936;
        crc16Table[211] = 40257;
        crc16Table[212] = 24320;
        crc16Table[213] = 40897;
        crc16Table[214] = 40577;
        crc16Table[215] = 24128;
        crc16Table[216] = 23040;
        crc16Table[217] = 39617;
        crc16Table[218] = 39809;
        crc16Table[219] = 23360;
        crc16Table[220] = 39169;
        crc16Table[221] = 22976;
        crc16Table[222] = 22656;
        crc16Table[223] = 38977;
        crc16Table[224] = 34817;
        crc16Table[225] = 18624;
        crc16Table[226] = 18816;
        crc16Table[227] = 35137;
        crc16Table[228] = 19200;
        crc16Table[229] = 35777;
        crc16Table[230] = 35457;
        crc16Table[231] = 19008;
        crc16Table[232] = 19968;
        crc16Table[233] = 36545;
        crc16Table[234] = 36737;
        crc16Table[235] = 20288;
        crc16Table[236] = 36097;
        crc16Table[237] = 19904;
        crc16Table[238] = 19584;
        crc16Table[239] = 35905;
        crc16Table[240] = 17408;
        crc16Table[241] = 33985;
        crc16Table[242] = 34177;
        crc16Table[243] = 17728;
        crc16Table[244] = 34561;
        crc16Table[245] = 18368;
        crc16Table[246] = 18048;
        crc16Table[247] = 34369;
        crc16Table[248] = 33281;
        crc16Table[249] = 17088;
        crc16Table[250] = 17280;
        crc16Table[251] = 33601;
        crc16Table[252] = 16640;
        crc16Table[253] = 33217;
        crc16Table[254] = 32897;
        crc16Table[255] = 16448;
    }

    /**
     * 获取闹钟数据的CRC16校验码，空数据返回0
     */
    public static int getAlarmCrc16(byte[] data) {
        // Null and empty input both return 0 before the loop starts, so an empty array does not
        // come back as the 0xffff start value.
        if (data == null || data.length == 0) {
            return 0;
        }
        int crc = 0xffff; // initial value
        for (byte datum : data) {
            // Java binds & tighter than ^, so the index is (low byte of crc) XOR (data byte),
            // which always falls in 0..255. That table entry is then XORed with crc's high byte
            // moved down. For the single byte 0x00: index 0xff ^ 0 = 255, table[255] = 0x4040, and
            // 0x4040 ^ 0xff gives crc = 0x40BF (16575).
            crc = (crc16Table[crc & 0xff ^ (datum & 0xff)] ^ ((crc >> 8) & 0xff)) & 0xffff;
        }
        // Each step already masks to 16 bits, so the result always lies in 0..65535.
        return crc & 0xffff;
    }

    /**
     * 判断闹钟列表是否已满（最多20个）
     */
    public static boolean isAlarmListFull(List<Alarm2Setting> alarm2Settings) {
        // A null or empty list counts as not full, so callers can pass a list that has not been
        // loaded yet.
        if (alarm2Settings == null || alarm2Settings.isEmpty()) {
            return false;
        }
        // The >= test means a list holding more than 20 entries also reports full. For example, a
        // size of 19 gives false, while 20 or 21 gives true.
        return alarm2Settings.size() >= 20;
    }

    /**
     * 文字提醒条数限制10个
     */
    public static boolean isTextAlarmListFull(List<TextAlarm2Setting> textAlarm2Settings) {
        // Null or empty is treated as room available, the same as for the alarm list.
        if (textAlarm2Settings == null || textAlarm2Settings.isEmpty()) {
            return false;
        }
        // The cap here is 10 instead of 20, and lists at or over the cap both count as full.
        return textAlarm2Settings.size() >= 10;
    }

    //获取和原有id不同的id
    public static int getUnAddId(List<Alarm2Setting> alarm2Settings) {
        if (alarm2Settings == null || alarm2Settings.isEmpty()) {
            // Returning 1 straight away matches what the scan below would give when no ids are
            // taken.
            return 1;
        }
        Set<Integer> set = new HashSet<>();
        //遍历添加不同标志位
        for (int i = 0; i < alarm2Settings.size(); i++) {
            Alarm2Setting alarm2Setting = alarm2Settings.get(i);
            // Duplicate ids collapse into a single set entry. Ids outside 1..20 are stored but
            // never block a candidate, because the scan only tests 1..20.
            set.add(alarm2Setting.getAlarmId());
        }
        // Counting upward returns the smallest free id first. With existing ids {1, 2, 4},
        // candidates 1 and 2 are refused and 3 is returned.
        for (int i = 1; i <= 20; i++) {
            // Set.add returns true only when the value was absent, so one call both tests and
            // marks the candidate. Only the local set is changed.
            if (set.add(i)) {
                return i;
            }
        }
        // The result is -1 only when every id from 1 to 20 is in use. Since -1 is never a valid
        // id, a caller must check for it before storing a new alarm.
        return -1;
    }

    //获取和原有id不同的id
    public static int getUnAddTextAlarmId(List<TextAlarm2Setting> textAlarm2Settings) {
        if (textAlarm2Settings == null || textAlarm2Settings.isEmpty()) {
            // An empty or null list gives id 1, the same value the scan below would find first.
            return 1;
        }
        Set<Integer> set = new HashSet<>();
        //遍历添加不同标志位
        for (int i = 0; i < textAlarm2Settings.size(); i++) {
            TextAlarm2Setting textAlarm2Setting = textAlarm2Settings.get(i);
            // Ids are gathered whatever their value, but only 1..10 can stop the search below.
            set.add(textAlarm2Setting.getAlarmId());
        }
        // The range stops at 10, matching the text reminder cap in isTextAlarmListFull. With ids
        // {1, 2, 3}, the result is 4.
        for (int i = 1; i <= 10; i++) {
            if (set.add(i)) {
                return i;
            }
        }
        // -1 means ids 1..10 are all taken, and the caller has to treat it as no id available.
        return -1;
    }

}

/*
 * Sends the language read, config-read, status, query and set frames, and parses the device's
 * language replies into LanguageData. The read and config-read frames are fixed ones taken from
 * ProfileCommands. The status, query and set frames are built here as 20-byte arrays.
 * languageToCode maps outgoing languages to device codes and codeToLanguage maps extended codes
 * back; each pair round-trips, except that CHINA and CHINA_TRADITIONAL share code 0x01 on the way
 * out. handler calls the listener without a null check, so registerListener has to store it first.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BleCommandOperate;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.ILanguageDataListener;
import com.evmero.protocol.model.datas.LanguageData;
import com.evmero.protocol.model.enums.ELanguage;
import com.evmero.protocol.model.enums.EOprateStauts;
import com.evmero.protocol.profile.ProfileCommands;

/**
 * 语言的设置与读取
 */
public class LanguageOperation extends BleCommandOperate {
    public LanguageOperation() {
    }

    /**
     * registerListener stores this field, and handler reads it without a null check.
     * registerListener must therefore run before handler is used on its own.
     */
    ILanguageDataListener languageListener;

    @Override
    public void readLanguage(BluetoothClient mClient, String address, BleWriteResponse writeRsp) {
        super.readLanguage(mClient, address, writeRsp);
        super.send(ProfileCommands.READ_LANGUAGE_COMMAND, mClient, address, writeRsp);

    }

    @Override
    public void readLanguageConfig(BluetoothClient mClient, String address, BleWriteResponse writeRsp) {
        super.readLanguageConfig(mClient, address, writeRsp);
        super.send(ProfileCommands.READ_LANGUAGE_CONFIG_COMMAND, mClient, address, writeRsp);
    }

    @Override
    public void readLanguageStatus(BluetoothClient mClient, String address, BleWriteResponse writeRsp) {
        // This calls the base readLanguageConfig hook, not a status hook, before it sends the 0xF1
        // 0x80 status frame.
        super.readLanguageConfig(mClient, address, writeRsp);
        super.send(buildStatusCommand(), mClient, address, writeRsp);
    }

    @Override
    public void queryLanguageInfo(BluetoothClient mClient, String address, BleWriteResponse writeRsp) {
        super.queryLanguageInfo(mClient, address, writeRsp);
        super.send(buildQueryCommand(), mClient, address, writeRsp);
    }

    private byte[] buildQueryCommand() {
        // Only bytes 0 to 4 carry the query header; bytes 5 to 19 stay zero.
        byte[] cmd = new byte[20];
        cmd[0] = (byte) 0xFF;
        cmd[1] = (byte) 0x55;
        cmd[2] = (byte) 0x01;
        cmd[3] = (byte) 0x73;
        cmd[4] = (byte) 0x40;
        return cmd;
    }

    @Override
    public void setLanguage(BluetoothClient mClient, String address, BleWriteResponse writeRsp, ELanguage language) {
        // No base setLanguage hook runs here; the built frame is sent directly.
        super.send(buildSetCommand(language), mClient, address, writeRsp);
    }


    @Override
    public void registerListener(byte[] Orgi, IListener listener) {
        // The cast is unchecked, so a listener of another type throws ClassCastException. The
        // frame is parsed and delivered right after the listener is stored.
        languageListener = ((ILanguageDataListener) listener);
        handler(Orgi);
    }

    @Override
    public void handler(byte[] Orgi) {
        LanguageData languageData = parseLanguageData(Orgi);
        languageListener.onLanguageDataChange(languageData);

    }

    /**
     * 构建状态指令
     */
    private byte[] buildStatusCommand() {
        // Two command bytes are followed by 18 zero bytes.
        byte[] sd = new byte[20];
        sd[0] = (byte) 0xF1;
        sd[1] = (byte) 0x80;
        return sd;
    }

    /**
     * 构建配置指令
     */
    private byte[] buildSetCommand(ELanguage language) {
        // Byte 0 is 0xF4, bytes 1 and 2 hold the device code, byte 3 is zero, and byte 4 holds the
        // flag from languageFlag. ENGLISH gives F4 02 02 00 01. CHINA_TRADITIONAL gives F4 01 0C
        // 00 00, because byte 2 is overwritten with 0x0c, the code that codeToLanguage reads back
        // as CHINA_TRADITIONAL.
        byte[] sd = new byte[20];
        sd[0] = (byte) 0xF4;
        sd[1] = languageToCode(language);
        sd[2] = languageToCode(language);
        if (language == ELanguage.CHINA_TRADITIONAL) {
            sd[2] = (byte) 0x0c;
        }
        sd[4] = languageFlag(language);
        return sd;
    }

    private byte languageFlag(ELanguage language) {
        // The flag is 0x00 for both Chinese variants and 0x01 for every other language. Each
        // branch overwrites the initial value.
        byte code = 0x01;
        switch (language) {
            case CHINA:
            case CHINA_TRADITIONAL:
                code = 0x00;
                break;

            default:
                code = 0x01;
                break;
        }
        return code;
    }

    /**
     * 解析语言
     */
    private LanguageData parseLanguageData(byte[] Orgi) {
        LanguageData languageData = new LanguageData();

        // A reply shorter than 3 bytes has no status or language byte, so only UNKNOW status is
        // set and the language is left unset.
        if (Orgi.length < 3) {
            languageData.setStauts(EOprateStauts.UNKNOW);
            return languageData;
        }

        // Byte 1 is the result: 0x00 means fail, 0x01 means success, and anything else gives
        // UNKNOW. Byte 2 is a basic code that knows only 0x00 for CHINA and 0x01 for ENGLISH,
        // which is a different numbering from languageToCode.
        int language = Orgi[2];
        // Byte 4 is read only when it exists. Shorter replies use 0, which skips the extended step
        // below.
        byte extendedCode = Orgi.length > 4 ? Orgi[4] : 0;

        /**设置状态*/
        if (Orgi[1] == 0x00) {
            languageData.setStauts(EOprateStauts.OPRATE_FAIL);
        } else if (Orgi[1] == 0x01) {
            languageData.setStauts(EOprateStauts.OPRATE_SUCCESS);
        } else {
            languageData.setStauts(EOprateStauts.UNKNOW);
        }
        /**设置语言*/
        if (language == 0x00) {
            languageData.setLanguage(ELanguage.CHINA);
        } else if (language == 0x01) {
            languageData.setLanguage(ELanguage.ENGLISH);
        } else {
            languageData.setLanguage(ELanguage.UNKONW);
        }
        //扩展：
        if (Orgi.length == 20 && extendedCode != 0x0) {
            // Only a reply of exactly 20 bytes with a nonzero byte 4 overrides the basic language.
            // For example, byte 2 = 0x00 with byte 4 = 0x07 first gives CHINA and then SPANISH. A
            // byte 4 of 0x80 or more widens to a negative int, which codeToLanguage maps to
            // ENGLISH.
            languageData.setLanguage(codeToLanguage(extendedCode));
        }
        return languageData;
    }


    /**
     * 应用语言转手环语言
     */
    private byte languageToCode(ELanguage mlanguage) {
        // Any language without a case here, such as UNKONW, is sent as 0xe6.
        byte language = (byte) 0xe6;
        switch (mlanguage) {
            case CHINA:
                language = 0x01;
                break;
            case CHINA_TRADITIONAL:
                language = 0x01;
                break;
            case ENGLISH:
                language = 0x02;
                break;
            case SPANISH:
                language = 0x07;
                break;
            case FRENCH:
                language = 0x09;
                break;
            case DEUTSCH:
                language = 0x05;
                break;
            case PORTUGUESA:
                language = 0x0b;
                break;
            case BRAZIL_PORTUGAL:
                language = 0x19;
                break;
            case ARABIC:
                language = 0x13;
                break;
            case GREEK:
                language = 0x15;
                break;
            case HEBREW:
                language = 0x1e;
                break;
            case DANISH:
                language = 0x1f;
                break;
            case DUTCH:
                language = 0x11;
                break;
            case KOREA:
                language = 0x04;
                break;
            case JAPAN:
                language = 0x03;
                break;
            case FINNISH:
                language = 0x21;
                break;
            case ITALIA:
                language = 0x08;
                break;
            case THAI:
                language = 0x0d;
                break;
            case SWEDISH:
                language = 0x0f;
                break;
            case MALAY:
                language = 0x22;
                break;
            case TURKISH:
                language = 0x10;
                break;
            case HUNGARY:
                language = 0x14;
                break;
            case INDONESIAN:
                language = 0x18;
                break;
            case POLISH:
                language = 0x0e;
                break;
            case ROMANIAN:
                language = 0x16;
                break;
            case RUSSIA:
                language = 0x06;
                break;
            case PERSIAN:
                language = 0x20;
                break;
            case CZECH:
                language = 0x12;
                break;
            case UKRAINE:
                language = 0x1c;
                break;
            case VIETNAM:
                language = 0x0a;
                break;
            case SLOVAK:
                language = 0x17;
                break;
            case CROATIAN:
                language = 0x1a;
                break;
            case LITHUANIAN:
                language = 0x1b;
                break;
            case HINDI:
                language = 0x1d;
                break;
            default:
                break;
        }
        return language;
    }


    /**
     * 手环语言转应用语言
     */
    private ELanguage codeToLanguage(int language) {
        // Codes without a case fall to ENGLISH. These include negatives and 2, the code
        // languageToCode sends for ENGLISH.
        ELanguage blanguage = ELanguage.ENGLISH;
        switch (language) {
            // Code 1 reads back as CHINA, so the byte 1 of a CHINA_TRADITIONAL set frame maps back
            // to CHINA. Only code 12 gives CHINA_TRADITIONAL.
            case 1:
                blanguage = ELanguage.CHINA;
                break;

            case 3:
                blanguage = ELanguage.JAPAN;
                break;
            case 4:
                blanguage = ELanguage.KOREA;
                break;
            case 5:
                blanguage = ELanguage.DEUTSCH;
                break;
            case 6:
                blanguage = ELanguage.RUSSIA;
                break;
            case 7:
                blanguage = ELanguage.SPANISH;
                break;
            case 8:
                blanguage = ELanguage.ITALIA;
                break;
            case 9:
                blanguage = ELanguage.FRENCH;
                break;
            case 10:
                blanguage = ELanguage.VIETNAM;
                break;
            case 11:
                blanguage = ELanguage.PORTUGUESA;
                break;
            case 12:
                blanguage = ELanguage.CHINA_TRADITIONAL;
                break;
            case 13:
                blanguage = ELanguage.THAI;
                break;
            case 14:
                blanguage = ELanguage.POLISH;
                break;
            case 15:
                blanguage = ELanguage.SWEDISH;
                break;
            case 16:
                blanguage = ELanguage.TURKISH;
                break;
            case 17:
                blanguage = ELanguage.DUTCH;
                break;
            case 18:
                blanguage = ELanguage.CZECH;
                break;

            case 19:
                blanguage = ELanguage.ARABIC;
                break;
            case 20:
                blanguage = ELanguage.HUNGARY;
                break;
            case 21:
                blanguage = ELanguage.GREEK;
                break;
            case 22:
                blanguage = ELanguage.ROMANIAN;
                break;
            case 23:
                blanguage = ELanguage.SLOVAK;
                break;
            case 24:
                blanguage = ELanguage.INDONESIAN;
                break;
            case 25:
                blanguage = ELanguage.BRAZIL_PORTUGAL;
                break;
            case 26:
                blanguage = ELanguage.CROATIAN;
                break;
            case 27:
                blanguage = ELanguage.LITHUANIAN;
                break;
            case 28:
                blanguage = ELanguage.UKRAINE;
                break;
            case 29:
                blanguage = ELanguage.HINDI;
                break;
            case 30:
                blanguage = ELanguage.HEBREW;
                break;
            case 31:
                blanguage = ELanguage.DANISH;
                break;
            // 0x20, 0x21 and 0x22 continue the decimal run after 31 as 32, 33 and 34.
            case 0x20:
                blanguage = ELanguage.PERSIAN;
                break;
            case 0x21:
                blanguage = ELanguage.FINNISH;
                break;
            case 0x22:
                blanguage = ELanguage.MALAY;
                break;

            default:
                blanguage = ELanguage.ENGLISH;
                break;
        }
        return blanguage;
    }
}

/*
 * Sends now-playing information and the volume level to the device. Each field becomes a record of
 * header byte, length byte and value; the records are wrapped in a container starting with -16 and
 * the content length, and the container is cut into 20-byte packets carrying 16 payload bytes
 * each. setMusic sends album, title, singer, play state and volume, while sendIntCommand sends a
 * container holding only the volume record; both send their packets in list order.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BleCommandOperate;
import com.evmero.protocol.model.datas.MusicData;
import com.evmero.protocol.util.VpBleByteUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class MusicOperate extends BleCommandOperate {
    @Override
    public void sendIntCommand(BluetoothClient client, String address, BleWriteResponse response, int param) {
        super.sendIntCommand(client, address, response, param);
        // The int parameter is used as the volume level.
        List vlevels = buildVoiceLevelChunks(param);
        if (vlevels != null && !vlevels.isEmpty()) {
            Iterator packetIterator = vlevels.iterator();
            while (packetIterator.hasNext()) {
                byte[] vpacket = (byte[]) packetIterator.next();
                super.send(vpacket, client, address, response);
            }
        }
    }

    @Override
    public void setMusic(BluetoothClient client, String address, BleWriteResponse response, MusicData musicData) {
        super.setMusic(client, address, response, musicData);
        List chunks = buildMusicPackets(musicData);
        if (chunks == null || chunks.isEmpty()) {
            return;
        }
        Iterator<byte[]> itermedia = chunks.iterator();
        while (itermedia.hasNext()) {
            byte[] aPacket = itermedia.next();
            super.send(aPacket, client, address, response);
        }
    }

    /**
     * Builds the same container as packMusicData but with only the volume record: 3 record bytes
     * become a 5-byte container, which fits in a single packet.
     */
    public List buildVoiceLevelChunks(int level) {
        int chunkSize = 16;
        List allElements = buildVoiceLevelPacket(level);
        byte[] result_chunks = new byte[allElements.size() + 2];
        result_chunks[0] = -16;
        result_chunks[1] = VpBleByteUtil.loUint16((short) allElements.size());
        for (int i = 0; i < allElements.size(); i++) {
            result_chunks[i + 2] = (Byte) allElements.get(i);
        }
        List packedList = bytesToList(result_chunks);
        int packedSize = packedList.size();
        // Ceiling division: 5 bytes give 1 packet, 32 give 2 and 33 give 3.
        int chunkCount = packedSize % chunkSize == 0 ? packedSize / chunkSize : packedSize / chunkSize + 1;
        List chunkPackets = new ArrayList();
        for (int i = 1; i <= chunkCount; i++) {
            byte[] chunkPacket = buildMusicChunk(i, chunkCount, packedList);
            chunkPackets.add(chunkPacket);
        }
        return chunkPackets;
    }

    public List buildMusicPackets(MusicData musicData) {
        int chunkSize = 16;
        List chunkPackets = new ArrayList();
        // A null MusicData gives an empty list, so setMusic sends nothing.
        if (musicData == null) {
            return chunkPackets;
        }
        // Records follow in the order album, title, singer, play state, volume; empty or null
        // strings leave out their record entirely.
        List allElements = packMusicData(buildMusicAlbumPacket(musicData.getMusicAlbum()), buildMusicNamePacket(musicData.getMusicName()), buildSingerPacket(musicData.getSingerName()), buildPlayStatusPacket(musicData.getPalyStatus()), buildVoiceLevelPacket(musicData.getMusicVoiceLevel()));
        int result_size = allElements.size();
        int chunkCount = result_size % chunkSize == 0 ? result_size / chunkSize : result_size / chunkSize + 1;
        for (int i = 1; i <= chunkCount; i++) {
            byte[] chunkPacket = buildMusicChunk(i, chunkCount, allElements);
            chunkPackets.add(chunkPacket);
        }
        return chunkPackets;
    }

    // 20-byte packet: header, packet index, packet count, then up to 16 payload bytes
    private byte[] buildMusicChunk(int index, int total, List data) {
        // index is 1-based and selects bytes (index - 1) times 16 onward: for 40 bytes of content,
        // index 2 covers 16 to 31 and index 3 copies 32 to 39, leaving packet bytes 12 to 19 zero.
        int chunkSize = 16;
        byte[] packet = new byte[20];
        packet[0] = -103;
        packet[1] = 1;
        packet[2] = VpBleByteUtil.loUint16((short) index);
        packet[3] = VpBleByteUtil.loUint16((short) total);
        int start = (index - 1) * chunkSize;
        for (int i = 0; i < chunkSize; i++) {
            int dataIndex = start + i;
            if (dataIndex >= data.size()) {
                break;
            }
            byte elem = (Byte) data.get(dataIndex);
            packet[4 + i] = elem;
        }
        return packet;
    }

    /**
     * The container holds -16, the low 8 bits of the content length, then the records; with only
     * play state and volume there are 6 content bytes and an 8-byte container.
     */
    private List packMusicData(List album, List name, List singer, List state, List volume) {
        List content = new ArrayList();
        content.addAll(album);
        content.addAll(name);
        content.addAll(singer);
        content.addAll(state);
        content.addAll(volume);
        int length = content.size();
        byte loByte = VpBleByteUtil.loUint16((short) length);
        byte[] container = new byte[length + 2];
        container[0] = -16;
        container[1] = loByte;
        for (int i = 0; i < length; i++) {
            container[2 + i] = (Byte) content.get(i);
        }
        List<Byte> packedData = bytesToList(container);
        return packedData;
    }

    private List buildMusicAlbumPacket(String albumName) {
        byte headerAlbum = (byte) 0xa0;
        List albumData = buildStringPacket(albumName, headerAlbum);
        return albumData;
    }

    private List buildMusicNamePacket(String musicName) {
        byte headerName = (byte) 0xa1;
        List nameData = buildStringPacket(musicName, headerName);
        return nameData;
    }

    private List buildSingerPacket(String singerName) {
        byte headerSinger = (byte) 0xa2;
        List singerData = buildStringPacket(singerName, headerSinger);
        return singerData;
    }

    /**
     * Null or empty text returns an empty list so no record is written. The length byte counts
     * UTF-8 bytes rather than characters, so "abc" gives header, 3, then three bytes, a two-byte
     * character counts as 2, and only the low 8 bits of the length are kept.
     */
    private List buildStringPacket(String content, byte header) {
        if (isEmptyString(content)) {
            return Collections.emptyList();
        }
        byte[] packedData;
        String charset = "UTF-8";
        try {
            byte[] bytes = content.getBytes(charset);
            int contentLength = bytes.length;
            packedData = new byte[contentLength + 2];
            packedData[0] = header;
            packedData[1] = VpBleByteUtil.loUint16((short) contentLength);
            for (int i = 0; i < contentLength; i++) {
                packedData[i + 2] = bytes[i];
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return Collections.emptyList();
        }
        return bytesToList(packedData);
    }

    private boolean isEmptyString(String content) {
        return content == null || content.length() == 0;
    }

    /**
     * A fixed 3-byte record: header 0xa3, length 1, and the low byte of the state.
     */
    private List buildPlayStatusPacket(int state) {
        byte loByte = VpBleByteUtil.loUint16((short) state);
        byte header = (byte) 0xa3;
        byte[] stateData = new byte[]{header, 0x01, loByte};
        return bytesToList(stateData);
    }

    /**
     * Same 3-byte form as the play-state record, with header 0xa4 and the low byte of the level.
     */
    private List buildVoiceLevelPacket(int level) {
        byte loByte = VpBleByteUtil.loUint16((short) level);
        byte header = (byte) 0xa4;
        byte[] levelData = new byte[]{header, 0x01, loByte};
        return bytesToList(levelData);
    }

    /**
     * Boxes each byte so the packet builders can concatenate records as lists.
     */
    private List bytesToList(byte[] bytes) {
        List<Byte> byteList = new ArrayList();
        for (int i = 0; i < bytes.length; i++) {
            Byte b = bytes[i];
            byteList.add(b);
        }
        return byteList;
    }
}

/*
 * Stand-in, not the real BLE library (com.inuker.bluetooth.library): the watch that sits behind
 * the stand-in BluetoothClient. It has no answers of its own; it reads them from the plain reply
 * file named by the system property "watch.replies" (see README, "Reply file").
 *
 * One entry per line; '#' starts a comment, blank lines are ignored:
 *   scan <mac> <name> <rssi> [<scan-record hex>]      a device that a scan finds (name without spaces)
 *   service <service-uuid> <char-uuid> [<char-uuid> ...]   a service of the GATT profile of a connected device
 *   <request hex prefix> -> <reply> [<reply> ...]     the reply packets for a written value
 * A reply is "<hex>" (goes to the notify registrations under the written service, except the one
 * on the written characteristic) or "<char-uuid>=<hex>" (goes only to that characteristic's
 * registration). Hex is case-insensitive and written without spaces. The longest prefix that the
 * written value starts with wins; a later line with the same prefix replaces an earlier one.
 */
package com.inuker.bluetooth.library;

import com.inuker.bluetooth.library.model.BleGattCharacter;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.model.BleGattService;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

final class StandInWatch {

    static final String PROPERTY = "watch.replies";

    static final class ScanEntry {
        final String mac;
        final String name;
        final int rssi;
        final byte[] scanRecord;

        ScanEntry(String mac, String name, int rssi, byte[] scanRecord) {
            this.mac = mac;
            this.name = name;
            this.rssi = rssi;
            this.scanRecord = scanRecord;
        }
    }

    static final class Reply {
        /** null: every registration under the written service except the written characteristic */
        final UUID character;
        final byte[] value;

        Reply(UUID character, byte[] value) {
            this.character = character;
            this.value = value;
        }
    }

    final List<ScanEntry> scans = new ArrayList<>();
    private final Map<UUID, List<UUID>> services = new LinkedHashMap<>();
    /** lower-case hex prefix to reply packets */
    private final Map<String, List<Reply>> replies = new HashMap<>();

    /** Reads the file named by the property; no property gives a watch with no entries. */
    static StandInWatch load() {
        StandInWatch watch = new StandInWatch();
        String path = System.getProperty(PROPERTY);
        if (path == null || path.isEmpty()) {
            return watch;
        }
        List<String> lines;
        try {
            lines = Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read reply file " + path, e);
        }
        for (int i = 0; i < lines.size(); i++) {
            try {
                watch.parseLine(lines.get(i));
            } catch (RuntimeException e) {
                throw new IllegalArgumentException(path + ":" + (i + 1) + ": " + e.getMessage(), e);
            }
        }
        return watch;
    }

    private void parseLine(String line) {
        int hash = line.indexOf('#');
        if (hash >= 0) {
            line = line.substring(0, hash);
        }
        line = line.trim();
        if (line.isEmpty()) {
            return;
        }
        String[] t = line.split("\\s+");
        if (t[0].equalsIgnoreCase("scan")) {
            if (t.length < 4 || t.length > 5) {
                throw new IllegalArgumentException("expected: scan <mac> <name> <rssi> [<scan-record hex>]");
            }
            scans.add(new ScanEntry(t[1], t[2], Integer.parseInt(t[3]), t.length == 5 ? hex(t[4]) : new byte[0]));
        } else if (t[0].equalsIgnoreCase("service")) {
            if (t.length < 2) {
                throw new IllegalArgumentException("expected: service <service-uuid> [<char-uuid> ...]");
            }
            List<UUID> chars = services.computeIfAbsent(UUID.fromString(t[1]), k -> new ArrayList<>());
            for (int i = 2; i < t.length; i++) {
                chars.add(UUID.fromString(t[i]));
            }
        } else {
            int arrow = line.indexOf("->");
            if (arrow < 0) {
                throw new IllegalArgumentException("expected: <request hex prefix> -> <reply hex> ...");
            }
            String prefix = line.substring(0, arrow).trim();
            if (prefix.isEmpty()) {
                throw new IllegalArgumentException("the request prefix is empty");
            }
            hex(prefix);
            List<Reply> list = new ArrayList<>();
            for (String r : line.substring(arrow + 2).trim().split("\\s+")) {
                if (r.isEmpty()) {
                    continue;
                }
                int eq = r.indexOf('=');
                list.add(eq < 0 ? new Reply(null, hex(r))
                        : new Reply(UUID.fromString(r.substring(0, eq)), hex(r.substring(eq + 1))));
            }
            replies.put(prefix.toLowerCase(Locale.ROOT), list);
        }
    }

    static byte[] hex(String s) {
        if (s.length() % 2 != 0) {
            throw new IllegalArgumentException("odd number of hex digits: " + s);
        }
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(s.charAt(2 * i), 16);
            int lo = Character.digit(s.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("not hex: " + s);
            }
            out[i] = (byte) (hi << 4 | lo);
        }
        return out;
    }

    static String toHex(byte[] value) {
        StringBuilder sb = new StringBuilder();
        for (byte b : value) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** The reply packets of the longest prefix the written value starts with; empty if none. */
    List<Reply> repliesFor(byte[] written) {
        String value = toHex(written);
        String best = null;
        for (String prefix : replies.keySet()) {
            if (value.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                best = prefix;
            }
        }
        return best == null ? Collections.emptyList() : replies.get(best);
    }

    ScanEntry scanned(String mac) {
        for (ScanEntry e : scans) {
            if (e.mac.equalsIgnoreCase(mac)) {
                return e;
            }
        }
        return null;
    }

    BleGattProfile profile() {
        List<BleGattService> list = new ArrayList<>();
        for (Map.Entry<UUID, List<UUID>> e : services.entrySet()) {
            List<BleGattCharacter> chars = new ArrayList<>();
            for (UUID c : e.getValue()) {
                chars.add(new BleGattCharacter(c));
            }
            list.add(new BleGattService(e.getKey(), chars));
        }
        return new BleGattProfile(list);
    }
}

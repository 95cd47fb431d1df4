// Stand-in for a watch that speaks the app's own protocol over the GATT link (frames: 0xAB, command, key, payload
// length as 16 bits little endian, payload, low byte of the sum of the bytes before). One simulated watch an address,
// near the phone when the system property ble.watch names its address (commas between several) and the adapter
// knows it. It keeps what the app writes (settings, contacts, reminders, the face to show, the watch face and AGPS files
// written to its flash) and answers the app's queries from that state; its battery runs down with the steps its wearer
// (watchsim.Wearer) has walked today.
package ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import watchsim.Wearer;

public class GattWatch {
    /**
     * What it reports it can do: bit 4 heart rate, 5 phone contacts, 6 own face backgrounds, 7 watch faces, 10 calls over
     * Bluetooth, 11 AGPS, 13 per-app notification switches, 14 text reminders.
     */
    public static final long FEATURES = 1L << 4 | 1L << 5 | 1L << 6 | 1L << 7 | 1L << 10 | 1L << 11 | 1L << 13 | 1L << 14;
    /** The bytes of flash it has for a watch face. */
    public static final int FACE_SPACE = 1 << 20;
    /** How many phone contacts it keeps. */
    public static final int PHONE_CONTACTS = 20;
    /** The today cards its readings fill: heart rate (bit 0), sleep (1), sport (11). */
    public static final int CARDS = 1 | 1 << 1 | 1 << 11;
    /** The apps whose notifications it shows, one bit an app. */
    public static final long APPS = (1L << 19) - 1;

    private static final Map<String, GattWatch> WATCHES = new HashMap<>();

    public final BleManager uart = new BleManager();
    public final String address;
    /** Clock as last set: year - 2000, month, day, hour, minute, second. */
    public byte[] time;
    public boolean hour12, callOn, ringOn;
    public long notificationSwitches;
    /** Screen: brightness, index of the screen-on duration, raise to wake, always on, its start and end minute. */
    public int brightness = 60, durationIndex = 1, displayOn = 1, alwaysOn, startMinute = 22 * 60, endMinute = 7 * 60;
    public final int[] durations = {5, 10, 15, 30, 60};
    /** Emergency contacts, phone contacts, alarms and text reminders, each as its fields joined by spaces. */
    public final List<String> contacts = new ArrayList<>(), phoneBook = new ArrayList<>(), alarms = new ArrayList<>(), textReminders = new ArrayList<>();
    /** Its firmware version and platform code, as it reports them. */
    public String version = "1.4.2", platform = "OP-W7";
    /** The face it shows, and the last watch face and AGPS file written to its flash. */
    public long face;
    public byte[] faceFile, agpsFile;
    /** The file being written to its flash: its type (0 AGPS, else a face), its size and the bytes so far. */
    private int flashType, flashSize;
    private ByteArrayOutputStream flash;

    private GattWatch(String address) {
        this.address = address;
    }

    /** The watch at this address if it is near the phone, with what it kept since the app last wrote to it. */
    public static synchronized GattWatch near(String address) {
        if (address == null || !Arrays.asList(System.getProperty("ble.watch", "").toUpperCase().split("\\s*,\\s*")).contains(address.toUpperCase())) return null;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        boolean known = false;
        if (adapter != null && adapter.getBondedDevices() != null) {
            for (BluetoothDevice d : adapter.getBondedDevices()) known |= d.getAddress().equalsIgnoreCase(address);
        }
        if (!known) return null;
        GattWatch watch = WATCHES.get(address.toUpperCase());
        if (watch == null) WATCHES.put(address.toUpperCase(), watch = new GattWatch(address));
        return watch;
    }

    /** Takes one frame the app wrote and gives the frames it answers with (none for a setting or an unknown frame). */
    public synchronized List<byte[]> receive(byte[] frame) {
        List<byte[]> out = new ArrayList<>();
        if (frame == null || frame.length < 6 || frame[0] != (byte) 0xAB) return out;
        int length = (int) number(frame, 3, 2);
        if (frame.length < length + 6) return out;
        int cmd = frame[1] & 0xFF, key = frame[2] & 0xFF;
        byte[] p = Arrays.copyOfRange(frame, 5, 5 + length);
        String text = new String(p, StandardCharsets.UTF_8).replace('\u0000', ' ');
        if (cmd == 0x02) {
            switch (key) {
                case 0x01: time = p; break;
                case 0x0B: if (p.length > 0) hour12 = p[0] != 0; break;
                case 0x10: out.add(frame(cmd, key, new byte[]{(byte) battery()})); break;
                case 0x15: out.add(frame(cmd, key, functions())); break;
                case 0x16: out.add(frame(cmd, key, (version + '\u0000' + platform).getBytes(StandardCharsets.UTF_8))); break;
                case 0x17: if (p.length >= 4) face = number(p, 0, 4); break;
                case 0x42:
                case 0xAC:
                    if (p.length > 0) callOn = p[0] != 0;
                    else out.add(frame(cmd, key, new byte[]{(byte) (callOn ? 1 : 0)}));
                    break;
                case 0xA8:
                    if (p.length > 0) ringOn = p[0] != 0;
                    else out.add(frame(cmd, key, new byte[]{(byte) (ringOn ? 1 : 0)}));
                    break;
                case 0xEE:
                    if (p.length < 8) break;
                    brightness = p[0] & 0xFF;
                    durationIndex = p[1] & 0xFF;
                    displayOn = p[2] & 0xFF;
                    alwaysOn = p[3] & 0xFF;
                    startMinute = (int) number(p, 4, 2);
                    endMinute = (int) number(p, 6, 2);
                    break;
                case 0xF0: out.add(frame(cmd, key, display())); break;
                default: break;
            }
        } else if (cmd == 0x04) {
            if (key == 101) contacts.clear();
            else if (key == 100) contacts.add(text);
            else if (key == 0x01 && p.length == 0) phoneBook.clear();
            else if (key == 0x01) phoneBook.add(text);
        } else if (cmd == 0x05) {
            List<String> list = key == 0x01 ? alarms : key == 0x02 ? textReminders : null;
            if (list != null && p.length == 0) list.clear();
            else if (list != null) list.add(text);
        } else if (cmd == 0x25 && p.length >= 5) {
            // A watch face announced (index, size big-endian): accepted when it fits.
            int size = (p[1] & 0xFF) << 24 | (p[2] & 0xFF) << 16 | (p[3] & 0xFF) << 8 | (p[4] & 0xFF);
            out.add(frame(cmd, key, new byte[]{(byte) (size > 0 && size <= FACE_SPACE ? 1 : 0)}));
        } else if (cmd == 0x08) {
            if (key == 0x01 && p.length >= 5) {
                flashType = p[0];
                flashSize = (int) number(p, 1, 4);
                flash = new ByteArrayOutputStream();
            } else if (key == 0x02 && flash != null) {
                flash.write(p, 0, p.length);
            } else if (key == 0x03) {
                boolean whole = flash != null && flash.size() == flashSize;
                if (whole && flashType == 0) agpsFile = flash.toByteArray();
                else if (whole) faceFile = flash.toByteArray();
                flash = null;
                out.add(frame(cmd, key, new byte[]{(byte) (whole ? 1 : 0)}));
            }
        } else if (cmd == 0x07 && key == 0x14 && p.length >= 8) {
            notificationSwitches = number(p, 0, 8);
        }
        return out;
    }

    /** The number in size bytes of p from from, the lowest first, as the frames carry numbers. */
    private static long number(byte[] p, int from, int size) {
        long n = 0;
        for (int i = 0; i < size; i++) n |= (p[from + i] & 0xFFL) << (8 * i);
        return n;
    }

    /** Full at midnight, one percent less for each 400 steps walked today, never below 5. */
    public int battery() {
        return Math.max(5, 100 - Wearer.stepsToday() / 400);
    }

    private byte[] functions() {
        byte[] p = new byte[21];
        for (int i = 0; i < 8; i++) {
            p[i] = (byte) (FEATURES >> (8 * i));
            p[12 + i] = (byte) (APPS >> (8 * i));
        }
        for (int i = 0; i < 4; i++) p[8 + i] = (byte) (CARDS >> (8 * i));
        p[20] = (byte) PHONE_CONTACTS;
        return p;
    }

    private byte[] display() {
        byte[] p = new byte[8 + durations.length];
        int[] head = {brightness, durationIndex, displayOn, alwaysOn, startMinute, startMinute >> 8, endMinute, endMinute >> 8};
        for (int i = 0; i < 8; i++) p[i] = (byte) head[i];
        for (int i = 0; i < durations.length; i++) p[8 + i] = (byte) durations[i];
        return p;
    }

    private static byte[] frame(int cmd, int key, byte[] data) {
        byte[] f = new byte[data.length + 6];
        f[0] = (byte) 0xAB;
        f[1] = (byte) cmd;
        f[2] = (byte) key;
        f[3] = (byte) data.length;
        f[4] = (byte) (data.length >> 8);
        System.arraycopy(data, 0, f, 5, data.length);
        int sum = 0;
        for (int i = 0; i < f.length - 1; i++) sum += f[i] & 0xFF;
        f[f.length - 1] = (byte) sum;
        return f;
    }
}

package standin.ebike;

import com.garvatec.ble.BleParamUtils;
import com.garvatec.ble.RK4102BleParamUtils;
import com.garvatec.ble.toolbox.protocol.CGGattAttributes;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the e-bike's Bluetooth controller (a device): a simulated e-bike that answers the
 * wire protocol of com.garvatec over the characteristics of CGGattAttributes. It takes its 16-byte
 * auth key on SPIRIT_AUTH_CODE (a wrong key is refused and the link dropped), changes its state on
 * key commands, answers status and fault reads from that state, stores the parameters written to
 * it, and takes a firmware upgrade package by package. A run or a test puts it in range by its MAC
 * (putInRange); while in range and not linked it advertises.
 */
public class SimulatedEbike {

    public static final int LOCKED = 0;
    public static final int UNLOCKED = 1;
    public static final int PARK = 2;

    /** How long the horn sounds after a find command. */
    public static final long FIND_HORN_MS = 3000;

    private static final int SUCCESS = 1;
    private static final int REFUSED = 0;
    private static final int MAX_PARAMETER_LENGTH = 17;
    /** Indexes of the parameter blocks that are stored as written. */
    private static final List<Integer> STORED_PARAMETERS = Arrays.asList(
            RK4102BleParamUtils.ELEC_MACHINE_INDEX, RK4102BleParamUtils.BATTERY_PARAMS_INDEX,
            BleParamUtils.ECU_PARAMS_INDEX, RK4102BleParamUtils.GEAR_INDEX,
            RK4102BleParamUtils.REMAINDER_RANGE_INDEX, RK4102BleParamUtils.MOTOR_CONTROLLER_INDEX,
            RK4102BleParamUtils.SPEED_INDEX, RK4102BleParamUtils.TURBO_INDEX,
            RK4102BleParamUtils.ECU_PARAMS_INDEX, RK4102BleParamUtils.CUST_PARAMS_INDEX,
            RK4102BleParamUtils.CALL_AND_MSG_INDEX);

    private static final Map<String, SimulatedEbike> IN_RANGE = new ConcurrentHashMap<>();

    private final String sn;
    private final String mac2;
    private final byte[] authKey;

    private EbikeLink link;
    private boolean authenticated;
    private int lostReplies;
    private final List<String> commands = new ArrayList<>();

    private int carStatus = LOCKED;
    private int voltage = 4820;
    private int totalMileage = 1234;
    private int percentageOfCharge = 80;
    private int remainingMileage = 45;
    private long hornUntil;
    private boolean seatBoxOpen;
    private byte[] faults = new byte[10];
    private int secondOfDay = -1;
    private final Map<Integer, byte[]> parameters = new HashMap<>();
    private int gatewayService;
    private int restarts;

    private int ueVersion = 1;
    private int upgradeVersion;
    private int upgradeLength;
    private int packageSize;
    private ByteArrayOutputStream image;
    private ByteArrayOutputStream currentPackage;
    private int currentPackageNo;
    private int currentPackageSize;
    private boolean upgradeVerified;
    private byte[] installedFirmware;

    /**
     * @param sn      serial number
     * @param mac2    upper-case colon MAC
     * @param authKey the 16 bytes it takes as auth code
     */
    public SimulatedEbike(String sn, String mac2, byte[] authKey) {
        this.sn = sn;
        this.mac2 = mac2;
        this.authKey = authKey.clone();
    }

    /**
     * Makes an e-bike and puts it in range.
     */
    public static SimulatedEbike putInRange(String sn, String mac2, byte[] authKey) {
        SimulatedEbike ebike = new SimulatedEbike(sn, mac2, authKey);
        ebike.enterRange();
        return ebike;
    }

    /**
     * The e-bike in range with this MAC, or null.
     */
    public static SimulatedEbike inRange(String mac2) {
        return IN_RANGE.get(mac2);
    }

    /**
     * The e-bikes in range that advertise, i.e. have no link.
     */
    public static List<SimulatedEbike> advertising() {
        List<SimulatedEbike> advertising = new ArrayList<>();
        for (SimulatedEbike ebike : IN_RANGE.values()) {
            if (ebike.getLink() == null) {
                advertising.add(ebike);
            }
        }
        return advertising;
    }

    /**
     * Takes every e-bike out of range.
     */
    public static void clearRange() {
        for (SimulatedEbike ebike : new ArrayList<>(IN_RANGE.values())) {
            ebike.leaveRange();
        }
    }

    public void enterRange() {
        IN_RANGE.put(mac2, this);
    }

    /**
     * Goes out of range, which ends its link.
     */
    public void leaveRange() {
        IN_RANGE.remove(mac2, this);
        EbikeLink lost = getLink();
        if (lost != null) {
            lost.drop();
        }
    }

    public String getSn() {
        return sn;
    }

    public String getMac2() {
        return mac2;
    }

    // ---- the phone's side of the link ----

    /**
     * Accepts a link while in range and not linked.
     */
    public synchronized boolean connect(EbikeLink newLink) {
        if (link != null || IN_RANGE.get(mac2) != this) {
            return false;
        }
        link = newLink;
        authenticated = false;
        return true;
    }

    public synchronized void disconnected(EbikeLink oldLink) {
        if (link == oldLink) {
            link = null;
            authenticated = false;
        }
    }

    /**
     * A GATT read. Reading the fault block also sends it as a notification, which is how the
     * phone takes it.
     */
    public synchronized byte[] read(String characteristic) {
        if (!authenticated) {
            throw new IllegalStateException("insufficient authentication");
        }
        if (CGGattAttributes.SPIRIT_SYNCDATA.equals(characteristic)) {
            return status();
        } else if (CGGattAttributes.SPIRIT_FAULTDATA.equals(characteristic)) {
            byte[] block = new byte[11];
            System.arraycopy(faults, 0, block, 1, faults.length);
            reply(CGGattAttributes.SPIRIT_FAULTDATA, block);
            return block;
        }
        return new byte[0];
    }

    /**
     * A GATT write (with response). Commands before a valid auth code are ignored.
     */
    public synchronized void write(String characteristic, byte[] value) {
        if (CGGattAttributes.SPIRIT_AUTH_CODE.equals(characteristic)) {
            authenticate(value);
            return;
        }
        if (!authenticated) {
            return;
        }
        if (CGGattAttributes.SPIRIT_UEUPGRADE_DATA.equals(characteristic)) {
            receiveFrame(value);
            return;
        }
        commands.add(toHex(value));
        if (CGGattAttributes.SPIRIT_KEYFUNC.equals(characteristic) && value.length == 1) {
            reply(characteristic, new byte[]{value[0], (byte) key(value[0] & 0xFF)});
        } else if (CGGattAttributes.SPIRIT_WRT_PARAM.equals(characteristic) && value.length >= 3) {
            parameter(value);
        } else if (CGGattAttributes.SPIRIT_UEUPGRADE.equals(characteristic) && value.length >= 1) {
            reply(characteristic, upgrade(value[0], Arrays.copyOfRange(value, 1, value.length)));
        }
    }

    private void authenticate(byte[] code) {
        byte[] mac = new byte[6];
        String[] parts = mac2.split(":");
        for (int i = 0; i < mac.length; i++) {
            mac[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        authenticated = Arrays.equals(code, authKey);
        byte[] result = new byte[7];
        result[0] = (byte) (authenticated ? 0 : 1);
        System.arraycopy(mac, 0, result, 1, 6);
        if (link != null) {
            link.notify(CGGattAttributes.SPIRIT_AUTH_CODE, result);
            if (!authenticated) {
                link.drop();
            }
        }
    }

    private void reply(String characteristic, byte[] value) {
        if (lostReplies > 0) {
            lostReplies--;
        } else if (link != null) {
            link.notify(characteristic, value);
        }
    }

    // ---- key commands ----

    private int key(int key) {
        switch (key) {
            case RK4102BleParamUtils.LOCK:
                carStatus = LOCKED;
                break;
            case RK4102BleParamUtils.UNLOCK:
                if (carStatus == LOCKED) {
                    carStatus = UNLOCKED;
                }
                break;
            case RK4102BleParamUtils.FIND:
                hornUntil = System.currentTimeMillis() + FIND_HORN_MS;
                break;
            case RK4102BleParamUtils.OPEN_BOX:
                seatBoxOpen = true;
                break;
            case RK4102BleParamUtils.POWER_ON:
                carStatus = PARK;
                break;
            case RK4102BleParamUtils.POWER_OFF:
                if (carStatus >= PARK) {
                    carStatus = UNLOCKED;
                }
                break;
            default:
                return REFUSED;
        }
        return SUCCESS;
    }

    private byte[] status() {
        byte[] status = new byte[19];
        putInt(status, 0, 2, voltage);
        putInt(status, 2, 2, carStatus >= PARK ? 150 : 0);
        putInt(status, 8, 4, totalMileage);
        status[14] = (byte) percentageOfCharge;
        status[15] = (byte) remainingMileage;
        status[16] = (byte) carStatus;
        status[17] = (byte) (hasFault() ? 1 : 0);
        status[18] = (byte) (System.currentTimeMillis() < hornUntil ? 1 : 0);
        return status;
    }

    /** Bits 1-2 of fault byte 3 are turn-signal states, not faults. */
    private boolean hasFault() {
        for (int i = 0; i < faults.length; i++) {
            if ((faults[i] & (i == 3 ? 0xF9 : 0xFF)) != 0) {
                return true;
            }
        }
        return false;
    }

    // ---- parameters: [op][index][len][content] ----

    private void parameter(byte[] frame) {
        int op = frame[0] & 0xFF;
        int index = frame[1] & 0xFF;
        byte[] content = Arrays.copyOfRange(frame, 3, frame.length);
        boolean wellFormed = (frame[2] & 0xFF) == content.length;
        if (op == RK4102BleParamUtils.READ) {
            byte[] value = wellFormed ? readParameter(index, content) : new byte[0];
            byte[] answer = new byte[3 + value.length];
            answer[1] = (byte) index;
            answer[2] = (byte) value.length;
            System.arraycopy(value, 0, answer, 3, value.length);
            reply(CGGattAttributes.SPIRIT_WRT_PARAM, answer);
        } else {
            boolean done = op == RK4102BleParamUtils.WRITE && wellFormed && writeParameter(index, content);
            String channel = index == BleParamUtils.RESTART_ECU_INDEX
                    ? CGGattAttributes.SPIRIT_PARAM_RST : CGGattAttributes.SPIRIT_WRT_PARAM;
            reply(channel, new byte[]{(byte) op, (byte) index, 1, (byte) (done ? SUCCESS : REFUSED)});
        }
    }

    private byte[] readParameter(int index, byte[] selector) {
        int select = selector.length > 0 ? selector[0] & 0xFF : 0;
        switch (index) {
            case RK4102BleParamUtils.FIRM_WARE_INDEX:
                return firmwareVersion(select);
            case RK4102BleParamUtils.UE_UDID_INDEX:
                byte[] udid = new byte[13];
                udid[0] = (byte) select;
                // its 12-byte chip id, made from the serial
                System.arraycopy(md5(sn.getBytes(StandardCharsets.UTF_8)), 0, udid, 1, 12);
                return udid;
            case RK4102BleParamUtils.GATEWAY_STATUS_INDEX:
                byte[] gateway = new byte[12];
                gateway[0] = (byte) gatewayService;
                // the 15 IMEI digits as 8 bytes of BCD
                System.arraycopy(fromHex("0" + gatewayImei(sn)), 0, gateway, 3, 8);
                gateway[11] = 1;
                return gateway;
            case RK4102BleParamUtils.RC_INDEX:
                byte[] controller = parameters.get(index << 8 | select);
                return controller != null ? controller : new byte[]{(byte) select, 0, 0, 0, 0, 0, 0};
            default:
                byte[] stored = parameters.get(index);
                return stored != null ? stored : new byte[0];
        }
    }

    private boolean writeParameter(int index, byte[] content) {
        int first = content.length > 0 ? content[0] & 0xFF : -1;
        switch (index) {
            case BleParamUtils.RESTART_ECU_INDEX:
                restart();
                return true;
            case RK4102BleParamUtils.SYNC_TIME_INDEX:
                if (content.length != 3 || first > 23 || content[1] > 59 || content[2] > 59
                        || content[1] < 0 || content[2] < 0) {
                    return false;
                }
                secondOfDay = first * 3600 + content[1] * 60 + content[2];
                return true;
            case RK4102BleParamUtils.RC_INDEX:
                if (content.length != 7) {
                    return false;
                }
                parameters.put(index << 8 | first, content);
                return true;
            case RK4102BleParamUtils.GATEWAY_STATUS_INDEX:
                // 12 bytes from RK4103 (status, IMEI, type) or the status alone; the gateway keeps
                // its own IMEI
                if ((content.length != 12 && content.length != 1) || first > 1) {
                    return false;
                }
                gatewayService = first;
                return true;
            case RK4102BleParamUtils.CLEAR_TOTAL_MILES_INDEX:
                if (first != 1) {
                    return false;
                }
                totalMileage = 0;
                return true;
            case RK4102BleParamUtils.REMAINDER_RANGE_INDEX:
            case RK4102BleParamUtils.CALL_AND_MSG_INDEX:
                if (content.length != 1 || first > (index == RK4102BleParamUtils.CALL_AND_MSG_INDEX ? 3 : 1)) {
                    return false;
                }
                parameters.put(index, content);
                return true;
            default:
                if (!STORED_PARAMETERS.contains(index) || content.length == 0
                        || content.length > MAX_PARAMETER_LENGTH) {
                    return false;
                }
                parameters.put(index, content);
                return true;
        }
    }

    /** [type][soft version 4][firm version 4]: 0 BLE, 1 UE, 2 wired, 3 left handlebar. */
    private byte[] firmwareVersion(int type) {
        switch (type) {
            case 0:
                return new byte[]{0, 1, 2, 5, 0, 'V', '1', '0', '3'};
            case 1:
                return new byte[]{1, 1, 0, 0, (byte) ueVersion, 0, 0, 0, (byte) ueVersion};
            case 2:
                return new byte[]{2, 0, 1, 0, 3, 'W', '1', '0', '0'};
            case 3:
                return new byte[]{3, 2, 0, 1, 0, 'D', '2', '0', '1'};
            default:
                return new byte[0];
        }
    }

    /** Restarting the ECU stops the horn and installs a verified upgrade. */
    private void restart() {
        restarts++;
        hornUntil = 0;
        if (upgradeVerified) {
            installedFirmware = image.toByteArray();
            ueVersion = upgradeVersion;
            upgradeVerified = false;
            upgradeLength = 0;
            image = null;
        }
    }

    // ---- firmware upgrade: [cmd][entity] ----

    private byte[] upgrade(int command, byte[] entity) {
        switch (command) {
            case RK4102BleParamUtils.UPGRADE_REQUEST_INDEX: {
                if (entity.length < 8 || entity[5] <= 0 || entity[6] <= 0 || entity[6] > 20) {
                    return new byte[5];
                }
                int version = entity[0] & 0xFF;
                int length = getInt(entity, 1, 4);
                boolean resume = image != null && version == upgradeVersion && length == upgradeLength
                        && entity[7] == 0;
                if (!resume) {
                    upgradeVersion = version;
                    upgradeLength = length;
                    packageSize = entity[5] * 1024;
                    image = new ByteArrayOutputStream();
                }
                upgradeVerified = false;
                currentPackage = null;
                byte[] answer = new byte[5];
                answer[0] = (byte) (resume ? 2 : 1);
                putInt(answer, 1, 4, image.size());
                return answer;
            }
            case RK4102BleParamUtils.PACKAGE_START_INDEX: {
                int size = getInt(entity, 2, 2);
                if (image == null || entity.length < 8 || getInt(entity, 4, 4) != image.size()
                        || size <= 0 || size > packageSize || image.size() + size > upgradeLength) {
                    return new byte[]{REFUSED, 0};
                }
                currentPackageNo = getInt(entity, 0, 2);
                currentPackageSize = size;
                currentPackage = new ByteArrayOutputStream();
                return new byte[]{SUCCESS, 0};
            }
            case RK4102BleParamUtils.PACKAGE_END_INDEX: {
                if (currentPackage == null || entity.length < 4 || getInt(entity, 0, 2) != currentPackageNo) {
                    return new byte[]{REFUSED, 4};
                }
                byte[] data = currentPackage.toByteArray();
                if (data.length != currentPackageSize) {
                    return new byte[]{REFUSED, 3};
                }
                if (getInt(entity, 2, 2) != crc16(data)) {
                    return new byte[]{REFUSED, 1};
                }
                image.write(data, 0, data.length);
                currentPackage = null;
                return new byte[]{SUCCESS, 0};
            }
            case RK4102BleParamUtils.MD5_CHECK_INDEX: {
                upgradeVerified = image != null && image.size() == upgradeLength
                        && Arrays.equals(md5(image.toByteArray()), entity);
                return new byte[]{(byte) (upgradeVerified ? SUCCESS : REFUSED), 0};
            }
            default:
                return new byte[]{REFUSED, 0};
        }
    }

    private void receiveFrame(byte[] frame) {
        if (currentPackage != null && currentPackage.size() + frame.length <= currentPackageSize) {
            currentPackage.write(frame, 0, frame.length);
        }
    }

    /** CRC-16/MODBUS, as the upgrade's package end carries it. */
    private static int crc16(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= b & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                boolean lowBit = (crc & 1) == 1;
                crc >>>= 1;
                if (lowBit) {
                    crc ^= 0xA001;
                }
            }
        }
        return crc;
    }

    private static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void putInt(byte[] bytes, int position, int length, int value) {
        for (int i = position + length - 1; i >= position; i--) {
            bytes[i] = (byte) value;
            value >>= 8;
        }
    }

    private static int getInt(byte[] bytes, int position, int length) {
        int value = 0;
        for (int i = position; i < position + length && i < bytes.length; i++) {
            value = value << 8 | (bytes[i] & 0xFF);
        }
        return value;
    }

    private static byte[] fromHex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    private static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    // ---- for runs and tests ----

    public synchronized EbikeLink getLink() {
        return link;
    }

    /**
     * The commands taken on the key, parameter and upgrade characteristics, in hex, oldest
     * first.
     */
    public synchronized List<String> getCommands() {
        return new ArrayList<>(commands);
    }

    /**
     * The next n answers are lost on the way to the phone.
     */
    public synchronized void loseReplies(int n) {
        lostReplies = n;
    }

    public synchronized int getCarStatus() {
        return carStatus;
    }

    public synchronized boolean isSeatBoxOpen() {
        return seatBoxOpen;
    }

    /**
     * The ten fault bytes that follow the status byte of the fault block (see RK4103Fault).
     */
    public synchronized void setFaults(byte[] faults) {
        this.faults = Arrays.copyOf(faults, 10);
    }

    /**
     * The battery's charge in percent, as it drains or charges.
     */
    public synchronized void setPercentageOfCharge(int percent) {
        percentageOfCharge = percent;
    }

    /**
     * The IMEI of the gateway the factory fits to the e-bike with this serial; the server's record
     * of the serial holds the same.
     */
    public static String gatewayImei(String sn) {
        return "86500" + String.format("%010d", Math.abs((long) sn.hashCode()));
    }

    /**
     * The time of day set by syncTime, in seconds, or -1.
     */
    public synchronized int getSecondOfDay() {
        return secondOfDay;
    }

    public synchronized byte[] getParameter(int index) {
        return parameters.get(index);
    }

    public synchronized int getRestarts() {
        return restarts;
    }

    public synchronized byte[] getInstalledFirmware() {
        return installedFirmware;
    }
}

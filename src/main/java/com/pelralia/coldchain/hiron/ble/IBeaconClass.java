/*
 * Turns a raw BLE advertisement into an IBeacon value that can travel between Android components
 * as a Parcelable. parseIBeacon scans a few early offsets of the scan record for a fixed two-byte
 * marker, then reads the UUID, major, minor and tx power at fixed distances from that offset.
 * bytesToHex formats the UUID bytes. Two other four-byte patterns short-circuit into a beacon with
 * fixed field values. IBeacon equality and hashing use only major and minor.
 */
package com.pelralia.coldchain.hiron.ble;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

public class IBeaconClass {

    //验证iBeacon格式是否正确
    public static IBeacon parseIBeacon(BluetoothDevice device, int rssi,
                                       byte[] scanRecord) {
        IBeacon iBeacon;
        int i = 2;
        int j = 0;
        // Each pass tries one start offset i. The loop ends on a match or by break once i reaches
        // 6, so at most four offsets are tried.
        while (true) {
            if (i > 5) {
                break;
            }
            // Each byte is masked with 0xff so the signed Java byte compares as 0–255 against the
            // literals.
            if (((0xff & scanRecord[(i + 2)]) == 2)
                    && ((0xff & scanRecord[(i + 3)]) == 21)) {
                j = 1;
                break;
            }
            // These two patterns are checked only when the marker test at the same i failed, and
            // they return at once. The returned beacon keeps rssi 0 and an empty name and address,
            // and the device argument is ignored.
            if (((0xff & scanRecord[(i)]) == 45)
                    && ((0xff & scanRecord[(i + 1)]) == 36)
                    && ((0xff & scanRecord[(i + 2)]) == 191)
                    && ((0xff & scanRecord[(i + 3)]) == 22)) {
                iBeacon = new IBeacon();
                iBeacon.major = 0;
                iBeacon.minor = 0;
                iBeacon.proximityUuid = "00000000-0000-0000-0000-000000000000";
                iBeacon.txPower = -55;
                return iBeacon;
            } else if (((0xff & scanRecord[(i)]) == 173)
                    && ((0xff & scanRecord[(i + 1)]) == 119)
                    && ((0xff & scanRecord[(i + 2)]) == 0)
                    && ((0xff & scanRecord[(i + 3)]) == 198)) {
                iBeacon = new IBeacon();
                iBeacon.major = 0;
                iBeacon.minor = 0;
                iBeacon.proximityUuid = "00000000-0000-0000-0000-000000000000";
                iBeacon.txPower = -55;
                return iBeacon;
            } else {
                i += 1;
            }
        }

        // j stays 0 only when the loop ran past i = 5 without a marker match.
        if (j == 0) {
            iBeacon = null;
            return iBeacon;
        }

        iBeacon = new IBeacon();
        // Major and minor are big-endian 16-bit values: bytes 0x01 0x02 give 1 * 256 + 2 = 258.
        iBeacon.major = ((0xFF & scanRecord[(i + 18 + 2)]) * 256 + (0xFF & scanRecord[(i + 18 + 3)]));
        iBeacon.minor = ((0xFF & scanRecord[(i + 18 + 4)]) * 256 + (0xFF & scanRecord[(i + 18 + 5)]));
        // The byte is not masked, so it is read as signed: 0xC5 becomes -59.
        iBeacon.txPower = scanRecord[(i + 18 + 6)];
        iBeacon.rssi = rssi;
        byte[] uuidBytes = new byte[16];
        // The 16 UUID bytes run from i+4 through i+19, ending just before major at i+20.
        System.arraycopy(scanRecord, i + 4, uuidBytes, 0, 16);
        String hex = bytesToHex(uuidBytes);
        // The 32 hex characters are split 8-4-4-4-12 into the usual UUID layout.
        iBeacon.proximityUuid = (hex.substring(0, 8) + "-" + hex.substring(8, 12) + "-" + hex.substring(12, 16)
                + "-" + hex.substring(16, 20) + "-" + hex.substring(20, 32));
        // Without a device, name and address keep their empty-string defaults.
        if (device != null) {
            iBeacon.bluetoothAddress = device.getAddress();
            iBeacon.deviceName = device.getName();
        }

        return iBeacon;
    }

    /**
     * Returns lowercase hex with two characters per byte, or null for a null or empty array.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder("");
        if ((bytes == null) || (bytes.length <= 0)) {
            return null;
        }
        int i = 0;
        while (i < bytes.length) {
            String hex = Integer.toHexString(0xFF & bytes[i]);
            // toHexString drops the leading zero, so 0x0A would give "a"; the padding turns it
            // into "0a".
            if (hex.length() < 2) {
                builder.append(0);
            }
            builder.append(hex);
            i += 1;
        }

        return builder.toString();
    }

    public static class IBeacon implements Parcelable {
        public static final Parcelable.Creator<IBeacon> CREATOR = new Parcelable.Creator<IBeacon>() {
            @Override
            public IBeacon createFromParcel(Parcel parcel) {
                return new IBeacon(parcel);
            }

            @Override
            public IBeacon[] newArray(int size) {
                return new IBeacon[size];
            }
        };
        public String deviceName = "";
        public String bluetoothAddress = "";
        public int major;
        public int minor;
        public String proximityUuid;
        public int txPower;
        public int rssi;

        public IBeacon() {
        }

        /**
         * Fields are read in exactly the order writeToParcel writes them, which differs from the
         * declaration order, so the two methods must be changed together.
         */
        protected IBeacon(Parcel parcel) {
            this.deviceName = parcel.readString();
            this.major = parcel.readInt();
            this.minor = parcel.readInt();
            this.proximityUuid = parcel.readString();
            this.bluetoothAddress = parcel.readString();
            this.txPower = parcel.readInt();
            this.rssi = parcel.readInt();
        }

        public int describeContents() {
            return 0;
        }

        public String toString() {
            return "iBeacon{name='" + this.deviceName + '\''
                    + ", major=" + this.major + ", minor=" + this.minor
                    + ", proximityUuid='" + this.proximityUuid + '\'' + ", bluetoothAddress='" + this.bluetoothAddress
                    + '\'' + ", txPower=" + this.txPower + ", rssi=" + rssi
                    + '}';
        }

        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(this.deviceName);
            parcel.writeInt(this.major);
            parcel.writeInt(this.minor);
            parcel.writeString(this.proximityUuid);
            parcel.writeString(this.bluetoothAddress);
            parcel.writeInt(this.txPower);
            parcel.writeInt(this.rssi);
        }

        /**
         * Two beacons with the same major and minor are equal even when UUID, address or signal
         * differ, so collections de-duplicate on that pair alone.
         */
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if ((o == null) || (getClass() != o.getClass())) {
                return false;
            }
            IBeacon iBeacon = (IBeacon) o;

            if (this.major != iBeacon.major)
                return false;
            if (this.minor != iBeacon.minor) {
                return false;
            }

            return true;
        }

        public int hashCode() {
            // Uses only major and minor, consistent with equals; for example, major 1 and minor 2
            // hash to 33.
            return 31 * this.major + this.minor;
        }
    }
}

package com.melrario.authenticator.bluetoothle.peripheral.consts;

import java.util.UUID;

/**
 * GATT identifiers of the services, characteristics and descriptors the peripheral exposes.
 * Bluetooth SIG 16-bit numbers are expanded on the base UUID 0000xxxx-0000-1000-8000-00805F9B34FB;
 * the FIDO characteristics use the F1D0FFFx-DEAA-ECEE-B42F-C9BA7ED623BB numbers of the CTAP BLE
 * transport. The custom FIDO service and the terminal session identifier are the app's own.
 */
public class UUIDs {

    private static UUID fromShort(int shortUuid) {
        return UUID.fromString(String.format("%08X-0000-1000-8000-00805F9B34FB", shortUuid));
    }

    /** Services */
    public static final UUID UUID_SERVICE_BATTERY = fromShort(0x180F);
    public static final UUID UUID_SERVICE_DEVICE_INFORMATION = fromShort(0x180A);
    public static final UUID UUID_SERVICE_FIDO2_GLOBAL = fromShort(0xFFFD);
    public static final UUID UUID_SERVICE_FIDO2_CUSTOM = UUID.fromString("EF5A4B47-81F4-4869-BDD0-ADF4DF2EDC95");

    /**
     * Service data is advertised under the FIDO service's 16-bit UUID, which keeps the legacy
     * advertising payload within its 31 bytes.
     */
    public static final UUID UUID_MAIN_SERVICE_DATA = fromShort(0xFFFD);

    /** Battery service */
    public static final UUID UUID_CHARACTERISTIC_BATTERY_LEVEL = fromShort(0x2A19);

    /** Device information service */
    public static final UUID UUID_CHARACTERISTIC_MANUFACTURER_NAME_STRING = fromShort(0x2A29);
    public static final UUID UUID_CHARACTERISTIC_MODEL_NUMBER_STRING = fromShort(0x2A24);
    public static final UUID UUID_CHARACTERISTIC_FIRMWARE_REVISION_STRING = fromShort(0x2A26);

    /** FIDO service */
    public static final UUID UUID_CHARACTERISTIC_FIDO_CONTROL_POINT = UUID.fromString("F1D0FFF1-DEAA-ECEE-B42F-C9BA7ED623BB");
    public static final UUID UUID_CHARACTERISTIC_FIDO_STATUS = UUID.fromString("F1D0FFF2-DEAA-ECEE-B42F-C9BA7ED623BB");
    public static final UUID UUID_CHARACTERISTIC_FIDO_CONTROL_POINT_LENGTH = UUID.fromString("F1D0FFF3-DEAA-ECEE-B42F-C9BA7ED623BB");
    public static final UUID UUID_CHARACTERISTIC_FIDO_SERVICE_REVISION_BITFIELD = UUID.fromString("F1D0FFF4-DEAA-ECEE-B42F-C9BA7ED623BB");
    public static final UUID UUID_CHARACTERISTIC_FIDO_SERVICE_REVISION = fromShort(0x2A28);
    public static final UUID UUID_CHARACTERISTIC_TERMINAL_SESSION_IDENTIFIER = UUID.fromString("55C125BC-39E8-4596-A4F1-948E5BEC0F89");

    /** Descriptors */
    public static final UUID UUID_CHARACTERISTIC_USER_DESCRIPTION = fromShort(0x2901);
    public static final UUID UUID_CLIENT_CHARACTERISTIC_CONFIGURATION = fromShort(0x2902);
}

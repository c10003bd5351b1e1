package com.melrario.authenticator.bluetoothle.peripheral.model;

/**
 * Names numeric status codes: values below 0x80 are HCI status codes, 0x80 and above are GATT
 * status codes.
 */
public enum BluetoothStatus {

    BLE_HCI_STATUS_CODE_SUCCESS(0x00),              //!< Success.
    BLE_HCI_STATUS_CODE_UNKNOWN_BTLE_COMMAND(0x01), //!< Unknown BLE Command.
    BLE_HCI_STATUS_CODE_UNKNOWN_CONNECTION_IDENTIFIER(0x02), //!< Unknown Connection Identifier.
    BLE_HCI_AUTHENTICATION_FAILURE(0x05),           //!< Authentication Failure.
    BLE_HCI_STATUS_CODE_PIN_OR_KEY_MISSING(0x06),   //!< PIN or Key Missing.
    BLE_HCI_MEMORY_CAPACITY_EXCEEDED(0x07),         //!< Memory Capacity Exceeded.
    BLE_HCI_CONNECTION_TIMEOUT(0x08),               //!< Connection Timeout.
    BLE_HCI_STATUS_CODE_COMMAND_DISALLOWED(0x0C),   //!< Command Disallowed.
    BLE_HCI_STATUS_CODE_INVALID_BTLE_COMMAND_PARAMETERS(0x12), //!< Invalid BLE Command Parameters.
    BLE_HCI_REMOTE_USER_TERMINATED_CONNECTION(0x13),                //!< Remote User Terminated Connection.
    BLE_HCI_REMOTE_DEV_TERMINATION_DUE_TO_LOW_RESOURCES(0x14),      //!< Remote Device Terminated Connection due to Low Resources.
    BLE_HCI_REMOTE_DEV_TERMINATION_DUE_TO_POWER_OFF(0x15),    //!< Remote Device Terminated Connection due to Power Off.
    BLE_HCI_LOCAL_HOST_TERMINATED_CONNECTION(0x16), //!< Connection Terminated By Local Host.
    BLE_HCI_UNSUPPORTED_REMOTE_FEATURE(0x1A), //!< Unsupported Remote Feature.
    BLE_HCI_STATUS_CODE_INVALID_LMP_PARAMETERS(0x1E), //!< Invalid LMP Parameters.
    BLE_HCI_STATUS_CODE_UNSPECIFIED_ERROR(0x1F),      //!< Unspecified Error.
    BLE_HCI_STATUS_CODE_LMP_RESPONSE_TIMEOUT(0x22),         //!< LMP Response Timeout.
    BLE_HCI_STATUS_CODE_LMP_PDU_NOT_ALLOWED(0x24), //!< LMP PDU Not Allowed.
    BLE_HCI_INSTANT_PASSED(0x28),  //!< Instant Passed.
    BLE_HCI_PAIRING_WITH_UNIT_KEY_UNSUPPORTED(0x29),      //!< Pairing With Unit Key Unsupported.
    BLE_HCI_DIFFERENT_TRANSACTION_COLLISION(0x2A), //!< Different Transaction Collision.
    BLE_HCI_CONTROLLER_BUSY(0x3A), //!< Controller Busy.
    BLE_HCI_CONN_INTERVAL_UNACCEPTABLE(0x3B), //!< Connection Interval Unacceptable.
    BLE_HCI_DIRECTED_ADVERTISER_TIMEOUT(0x3C),  //!< Directed Advertising Timeout.
    BLE_HCI_CONN_TERMINATED_DUE_TO_MIC_FAILURE(0x3D),   //!< Connection Terminated Due to MIC Failure.
    BLE_HCI_CONN_FAILED_TO_BE_ESTABLISHED(0x3E),        //!< Connection Failed to be Established.

    /**
     * The GATT block starts at 0x80. Gaps such as 0x88 have no constant, so ofValue(0x88) yields
     * null.
     */
    GATT_NO_RESOURCES(0x80),        /* 0x80 No resources */
    GATT_INTERNAL_ERROR(0x81),      /* 0x81 Internal error */
    GATT_WRONG_STATE(0x82),         /* 0x82 Wrong state */
    GATT_DB_FULL(0x83),             /* 0x83 DB full */
    GATT_BUSY(0x84),                /* 0x84 Busy */
    GATT_ERROR(0x85),               /* 0x85 Error */
    GATT_CMD_STARTED(0x86),         /* 0x86 Command started */
    GATT_ILLEGAL_PARAMETER(0x87),   /* 0x87 Illegal parameter */
    GATT_AUTH_FAIL(0x89),           /* 0x89 Authentication Fail */
    GATT_MORE(0x8a),                /* 0x8a More */
    GATT_INVALID_CFG(0x8b),         /* 0x8b Invalid configuration */
    GATT_SERVICE_STARTED(0x8c),     /* 0x8c Service Started - not allowed */
    GATT_ENCRYPTED_NO_MITM(0x8d),   /* 0x8d encrypted no mitm */
    GATT_NOT_ENCRYPTED(0x8e),       /* 0x8e not encrypted */
    GATT_CONGESTED(0x8f),           /* 0x8f congested */
    GATT_CCC_CFG_ERR(0xFD),         /* 0xFD Improper client characteristic configuration */
    GATT_PRC_IN_PROGRESS(0xFE),     /* 0xFE Procedure Already in Progress */
    GATT_OUT_OF_RANGE(0xFF);        /* 0xFF Out of Range */

    private final int value;

    BluetoothStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Linear scan over all constants, returning the first whose value matches. Codes not listed
     * (e.g. 0x03 or 0x90) return null, so callers must check for null. Values must stay unique, or
     * later duplicates can never be returned.
     */
    public static BluetoothStatus ofValue(int value) {
        for (BluetoothStatus status : BluetoothStatus.values()) {
            if (status.getValue() == value) {
                return status;
            }
        }
        return null;
    }
}

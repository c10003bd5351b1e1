package com.melrario.authenticator.bluetoothle.peripheral.framing;

/**
 * This is the abstract definition of packet.
 */

public abstract class Packet {

    /**
     * The payload without its header. encode prepends the header and decode strips it.
     */
    public byte[] data;

    public abstract byte[] encode();

    public abstract void decode(byte[] frame);
}

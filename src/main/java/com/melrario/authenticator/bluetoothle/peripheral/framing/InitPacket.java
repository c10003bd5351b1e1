/*
 * Maps an init frame of the form command, length high byte, length low byte, then data to and from
 * its fields. The decode constructor splits a received frame, and encode joins the fields back
 * into one frame.
 */
package com.melrario.authenticator.bluetoothle.peripheral.framing;

import com.google.common.primitives.Bytes;

import java.util.Arrays;

/**
 * This is the definition of Init packet.
 * The init packet format is|command|L1|L2|Data.
 */

public class InitPacket extends Packet {

    public static final int INIT_HEADER_LENGTH = 3; //without data field

    public byte cmd;
    public byte l1;
    public byte l2;

    /**
     * The frame needs at least the three header bytes, or the header reads go out of bounds.
     */
    public InitPacket(byte[] bytes){
        this.decode(bytes);
    }

    public InitPacket(byte cmd, byte l1, byte l2, byte[] data){
        this.cmd = cmd;
        this.l1 = l1;
        this.l2 = l2;
        this.data = data;
    }

    @Override
    public byte[] encode(){
        return Bytes.concat(new byte[]{this.cmd,this.l1,this.l2}, data);
    }

    @Override
    public void decode(byte[] bytes){
        int length = bytes.length;
        this.cmd = bytes[0];
        this.l1 = bytes[1];
        this.l2 = bytes[2];
        // A frame of exactly three bytes gives an empty data array.
        this.data = Arrays.copyOfRange(bytes, INIT_HEADER_LENGTH, bytes.length);
    }

    /**
     * Returns a new two-byte array each call, so changing it leaves l1 and l2 unchanged.
     */
    public byte[] getLen(){
        return new byte[]{this.l1, this.l2};
    }
}

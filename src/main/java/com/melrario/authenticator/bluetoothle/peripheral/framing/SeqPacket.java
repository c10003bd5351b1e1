/*
 * Maps a sequence frame made of one sequence byte followed by data to and from its fields. The
 * decode constructor splits a received frame, and encode puts the sequence byte back in front of
 * the data.
 */
package com.melrario.authenticator.bluetoothle.peripheral.framing;

import com.google.common.primitives.Bytes;

import java.util.Arrays;

/**
 * This is the definition of sequential packet.
 * The sequential packet format is|sequential number|Data.
 */

public class SeqPacket extends Packet {

    public static final int SEQ_HEADER_LENGTH = 1; //without data field

    public byte seq1;

    /**
     * The frame must hold at least the sequence byte.
     */
    public SeqPacket(byte[] bytes){
        this.decode(bytes);
    }

    public SeqPacket(byte seq1, byte[] data){
        this.seq1 = seq1;
        this.data = data;
    }

    @Override
    public byte[] encode(){
        return Bytes.concat(new byte[]{this.seq1},data);
    }

    @Override
    public void decode(byte[] bytes){
        int length = bytes.length;
        this.seq1 = bytes[0];
        // A one-byte frame gives an empty data array.
        this.data = Arrays.copyOfRange(bytes, SEQ_HEADER_LENGTH, bytes.length);
    }

    public byte[] getSeq(){
        return new byte[]{this.seq1};
    }
}

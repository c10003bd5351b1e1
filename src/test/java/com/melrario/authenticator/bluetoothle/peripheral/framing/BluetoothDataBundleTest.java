/*
 * Checks BluetoothDataBundle in both directions: joining the frames a client writes into one
 * message, and splitting a reply into packets. clientFrames builds frames the way a client does.
 * The tests feed them to addFrame, which must return true only on the frame that completes the
 * message, and then read the command, the length and the data back. Other tests cover a sequence
 * number that wraps past 0x7F, replies that survive a round trip through a second bundle, and bad
 * continuations that raise a specific BluetoothException subclass.
 */
package com.melrario.authenticator.bluetoothle.peripheral.framing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.melrario.authenticator.bluetoothle.peripheral.exception.BluetoothException;
import com.melrario.authenticator.bluetoothle.peripheral.exception.impl.ConnectionInvalidDataLengthException;
import com.melrario.authenticator.bluetoothle.peripheral.exception.impl.ConnectionUnexpectedSeqPacketException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.Test;

/**
 * CTAP BLE framing of the FIDO control point: an init frame CMD|HLEN|LLEN|DATA and continuation
 * frames SEQ|DATA, each at most the control point length.
 */
public class BluetoothDataBundleTest {

    /**
     * Control point length on both sides: an init frame then holds 17 data bytes, and a
     * continuation holds 19.
     */
    private static final int FRAME = 20;

    private static byte[] data(int length) {
        byte[] bytes = new byte[length];
        // Seeding with the length gives the same bytes on every run, so a failing case repeats.
        new Random(length).nextBytes(bytes);
        return bytes;
    }

    /** Splits a message the way a client does, filling every frame to the control point length. */
    private static List<byte[]> clientFrames(byte cmd, byte[] message, int frameVolume) {
        List<byte[]> frames = new ArrayList<>();
        // The init frame spends three bytes on CMD, HLEN and LLEN; with 40 bytes and a volume of
        // 20 it carries 17 of them.
        int first = Math.min(message.length, frameVolume - 3);
        byte[] init = new byte[3 + first];
        init[0] = cmd;
        // The length goes big-endian into two bytes; 0x8123 becomes 0x81 then 0x23.
        init[1] = (byte) (message.length >> 8);
        init[2] = (byte) message.length;
        System.arraycopy(message, 0, init, 3, first);
        frames.add(init);
        int seq = 0;
        // Each continuation carries frameVolume - 1 bytes. For 40 bytes: 17 in the init frame, 19
        // from position 17, and the last 4 from position 36, so three frames in all.
        for (int pos = first; pos < message.length; pos += frameVolume - 1) {
            int n = Math.min(message.length - pos, frameVolume - 1);
            byte[] frame = new byte[1 + n];
            // Masking to seven bits makes the sequence run 0 to 0x7F and then wrap to 0, so the
            // high bit stays clear.
            frame[0] = (byte) (seq++ & 0x7F);
            System.arraycopy(message, pos, frame, 1, n);
            frames.add(frame);
        }
        return frames;
    }

    @Test
    public void reassemblesFramesFilledToTheControlPointLength() throws Exception {
        byte[] message = data(40);
        List<byte[]> frames = clientFrames((byte) 0x83, message, FRAME);
        assertEquals(3, frames.size());

        BluetoothDataBundle bundle = new BluetoothDataBundle(FRAME);
        // The first two frames leave the message incomplete, so addFrame answers false until the
        // third.
        assertFalse(bundle.addFrame(frames.get(0)));
        assertFalse(bundle.addFrame(frames.get(1)));
        assertTrue(bundle.addFrame(frames.get(2)));

        assertEquals((byte) 0x83, bundle.getCmd());
        assertEquals(40, bundle.getLength());
        assertArrayEquals(message, bundle.getTotalData());
    }

    @Test
    public void longMessageWithWrappingSequenceAndLengthAbove0x7FFF() throws Exception {
        // 0x8123 bytes in 20-byte frames need far more than 128 continuation frames.
        byte[] message = data(0x8123);
        BluetoothDataBundle bundle = new BluetoothDataBundle(FRAME);
        boolean completed = false;
        for (byte[] frame : clientFrames((byte) 0x83, message, FRAME)) {
            // Checking before each add proves that completion comes on the last frame and not
            // earlier.
            assertFalse(completed);
            completed = bundle.addFrame(frame);
        }
        assertTrue(completed);
        assertEquals(0x8123, bundle.getLength());
        assertArrayEquals(message, bundle.getTotalData());
    }

    @Test
    public void replyFramesReassembleAndKeepTheSequenceBitClear() throws Exception {
        byte[] reply = data(3000);
        BluetoothDataBundle output = new BluetoothDataBundle(FRAME);
        // 3000 bytes are 17 in the init packet plus exactly 157 full continuations of 19, so the
        // reply's sequence also wraps past 0x7F.
        output.setTotalData((byte) 0x83, reply);

        BluetoothDataBundle input = new BluetoothDataBundle(FRAME);
        List<Packet> packets = output.getPackets();
        boolean completed = false;
        for (int i = 0; i < packets.size(); i++) {
            byte[] frame = packets.get(i).encode();
            assertTrue(frame.length <= FRAME);
            if (i > 0) {
                // The init frame is skipped here because its first byte is the command 0x83, whose
                // high bit is set.
                assertEquals(0, frame[0] & 0x80);
            }
            completed = input.addFrame(frame);
        }
        assertTrue(completed);
        assertArrayEquals(reply, input.getTotalData());
    }

    @Test
    public void continuationOutOfOrderIsRejected() throws Exception {
        List<byte[]> frames = clientFrames((byte) 0x83, data(60), FRAME);
        BluetoothDataBundle bundle = new BluetoothDataBundle(FRAME);
        bundle.addFrame(frames.get(0));
        // The bundle expects sequence 0 next, and frame 2 carries sequence 1.
        expect(ConnectionUnexpectedSeqPacketException.class, bundle, frames.get(2));
    }

    @Test
    public void continuationWithoutInitIsRejected() {
        List<byte[]> frames = clientFrames((byte) 0x83, data(60), FRAME);
        // A fresh bundle has seen no init frame, so any continuation is out of place.
        expect(ConnectionUnexpectedSeqPacketException.class, new BluetoothDataBundle(FRAME), frames.get(1));
    }

    @Test
    public void shortNonFinalContinuationIsRejected() throws Exception {
        List<byte[]> frames = clientFrames((byte) 0x83, data(60), FRAME);
        BluetoothDataBundle bundle = new BluetoothDataBundle(FRAME);
        bundle.addFrame(frames.get(0));
        // With data still to come, the first continuation is cut to 10 bytes: the sequence byte
        // plus 9 data bytes instead of the full 19.
        expect(ConnectionInvalidDataLengthException.class, bundle, Arrays.copyOf(frames.get(1), 10));
    }

    /**
     * fail() throws an AssertionError, which is not a BluetoothException, so a missing exception
     * passes through the catch; the class is compared exactly, so a subclass would not pass.
     */
    private static void expect(Class<? extends BluetoothException> type, BluetoothDataBundle bundle, byte[] frame) {
        try {
            bundle.addFrame(frame);
            fail("expected " + type.getSimpleName());
        } catch (BluetoothException e) {
            assertEquals(type, e.getClass());
        }
    }
}

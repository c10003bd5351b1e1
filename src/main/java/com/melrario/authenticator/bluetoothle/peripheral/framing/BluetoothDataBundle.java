package com.melrario.authenticator.bluetoothle.peripheral.framing;

import com.google.common.primitives.Bytes;
import com.melrario.authenticator.bluetoothle.peripheral.exception.BluetoothException;
import com.melrario.authenticator.bluetoothle.peripheral.exception.impl.ConnectionCompletedBundleException;
import com.melrario.authenticator.bluetoothle.peripheral.exception.impl.ConnectionInvalidDataLengthException;
import com.melrario.authenticator.bluetoothle.peripheral.exception.impl.ConnectionInvalidFrameLengthException;
import com.melrario.authenticator.bluetoothle.peripheral.exception.impl.ConnectionUnexpectedInitPacketException;
import com.melrario.authenticator.bluetoothle.peripheral.exception.impl.ConnectionUnexpectedSeqPacketException;
import com.melrario.authenticator.helper.LengthUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * This is used to process data packet in Telvilio BLE protocol.
 * The packet will be divided into several frames for data transferring
 *
 */

public class BluetoothDataBundle {

    /**
     * Reassembles incoming frames into one message, or splits outgoing data into frames. A bundle
     * holds one message; call reset() before reusing it.
     */
    private int maxFrameVolume;

    private int maxInitDataLength;
    private int maxSeqDataLength;

    private int expectedTotalDataLength;
    private int expectedNumberOfPackets;
    private int collectedTotalDataLength;
    private int collectedNumberOfPackets;

    private List<Packet> packets;

    /**
     * Constructor
     * @param maxFrameVolume max frame length
     */
    public BluetoothDataBundle(int maxFrameVolume) {
        this.maxFrameVolume = maxFrameVolume;

        this.maxInitDataLength = (maxFrameVolume - InitPacket.INIT_HEADER_LENGTH);
        // Example: with maxFrameVolume 20, an init frame carries up to 17 data bytes and a
        // sequence frame up to 19, so frames filled to the advertised control point length fit.
        this.maxSeqDataLength = (maxFrameVolume - SeqPacket.SEQ_HEADER_LENGTH);

        expectedTotalDataLength = 0;
        expectedNumberOfPackets = 0;
        collectedTotalDataLength = 0;
        collectedNumberOfPackets = 0;

        packets = new ArrayList<>();
    }

    /**
     * To add one frame
     * @param frame frame data added
     * @return <tt>true</tt> if the bundle is completed after adding the frame
     * @throws BluetoothException
     * <li> ConnectionInvalidFrameLengthException: frame is null, empty or longer than the max frame length
     * <li> ConnectionUnexpectedInitPacketException: Init packet is not expected
     * <li> ConnectionCompletedBundleException: bundle is already completed
     * <li> ConnectionInvalidDataLengthException: Init packet and Sequential packet length violation
     * <li> ConnectionUnexpectedSeqPacketException: Sequential packet is not expected
     */
    public boolean addFrame(byte[] frame) throws BluetoothException {
        if(frame == null || frame.length == 0 || frame.length > this.maxFrameVolume){
            throw new ConnectionInvalidFrameLengthException();
        }
        // The lead byte's top bit selects the type: 0x80-0xFF is an init frame, 0x00-0x7F is a
        // sequence frame.
        if((frame[0] & 0xFF) >= 0x80){
            return addInitFrame(frame);
        }else{
            return addSeqFrame(frame);
        }
    }

    private boolean addInitFrame(byte[] frame) throws BluetoothException {
        if(frame.length < InitPacket.INIT_HEADER_LENGTH){
            throw new ConnectionInvalidFrameLengthException();
        }
        InitPacket initPacket = new InitPacket(frame);
        byte[] byteArray = initPacket.getLen();
        // HLEN|LLEN is an unsigned 16-bit length.
        expectedTotalDataLength = LengthUtils.convert2BytesToInt(byteArray) & 0xFFFF;
        expectedNumberOfPackets = getNumberOfPackets(expectedTotalDataLength);

        // An init frame is accepted only as the first frame of an empty bundle.
        if(!packets.isEmpty()){
            throw new ConnectionUnexpectedInitPacketException();
        }

        int remainingDataLength = expectedTotalDataLength - collectedTotalDataLength;
        // A declared length of zero with an empty init frame is accepted and completes the bundle
        // at once.
        if(remainingDataLength == 0 && expectedTotalDataLength != 0){
            throw new ConnectionCompletedBundleException();
        }else{
            // When the message does not fit in one init frame, the init frame must be filled
            // exactly. Otherwise it must carry exactly the whole declared length.
            if(remainingDataLength > maxInitDataLength){
                if(initPacket.data.length != maxInitDataLength){
                    throw new ConnectionInvalidDataLengthException();
                }
            }else{
                if(initPacket.data.length != remainingDataLength){
                    throw new ConnectionInvalidDataLengthException();
                }
            }
        }
        packets.add(initPacket);
        collectedTotalDataLength += initPacket.data.length;
        collectedNumberOfPackets += 1;

        return isCompleted();
    }

    private boolean addSeqFrame(byte[] frame) throws BluetoothException {
        SeqPacket seqPacket = new SeqPacket(frame);
        byte[] byteArray = seqPacket.getSeq();
        int sequentialNumber = LengthUtils.convert2BytesToInt(byteArray);

        // Sequence numbers start at 0 for the first frame after init, because the init packet sits
        // at index 0, and wrap from 0x7F to 0. Frames must arrive in order, with no gaps or repeats.
        if(((packets.size() - 1) & 0x7F) != sequentialNumber){
            throw new ConnectionUnexpectedSeqPacketException();
        }

        int remainingDataLength = expectedTotalDataLength - collectedTotalDataLength;
        // Nothing remains, so the bundle is already complete and another frame is rejected.
        if(remainingDataLength == 0){
            throw new ConnectionCompletedBundleException();
        }else{
            // Every sequence frame but the last must be full; the last must carry exactly what
            // remains.
            if(remainingDataLength > maxSeqDataLength){
                if(seqPacket.data.length != maxSeqDataLength){
                    throw new ConnectionInvalidDataLengthException();
                }
            }else{
                if(seqPacket.data.length != remainingDataLength){
                    throw new ConnectionInvalidDataLengthException();
                }
            }
        }
        packets.add(seqPacket);
        collectedTotalDataLength += seqPacket.data.length;
        collectedNumberOfPackets += 1;

        return isCompleted();
    }

    private boolean isCompleted(){
        // An empty bundle never counts as complete, even though both totals are zero then.
        if(packets.isEmpty()) {
            return false;
        }else{
            return expectedTotalDataLength == collectedTotalDataLength;
        }
    }

    /**
     * Example with init capacity 17 and sequence capacity 19. Length 40 gives 40-17=23, 23%19=4,
     * so 23/19+2 = 3 packets (17+19+4). Length 36 gives 2 packets. Length 0 gives 1.
     */
    private int getNumberOfPackets(int lengthOfData){
        if(lengthOfData <= maxInitDataLength){
            return 1;
        }else{
            return (lengthOfData - maxInitDataLength) % maxSeqDataLength == 0 ?
                    ((lengthOfData - maxInitDataLength) / maxSeqDataLength) + 1 :
                    ((lengthOfData - maxInitDataLength) / maxSeqDataLength) + 2;
        }
    }

    /**
     * Set command and the data used to generate the frames
     * @param cmd command
     * @param data data to generate the frame
     * @throws BluetoothException ConnectionInvalidDataLengthException
     */
    public void setTotalData(byte cmd, byte[] data) throws BluetoothException {
        // Null is rejected. Empty data yields a single init packet with no data.
        if(data == null){
            throw new ConnectionInvalidDataLengthException();
        }else{
            expectedTotalDataLength = data.length;
            expectedNumberOfPackets = getNumberOfPackets(expectedTotalDataLength);

            for(int i = 0; i < expectedNumberOfPackets; i++){
                // Index 0 becomes the init packet, so sequence numbers run from 0 for index 1
                // onward.
                int sequentialNumber = i - 1;
                int pos = getSrcPosToCopy(sequentialNumber);
                int length = getLengthToCopy(expectedTotalDataLength, sequentialNumber);

                byte[] byteArray = Arrays.copyOfRange(data, pos, pos + length);
                if(i == 0){
                    byte[] lenArray = LengthUtils.convertIntTo2Bytes(expectedTotalDataLength);
                    InitPacket initPacket = new InitPacket(cmd, lenArray[0], lenArray[1], byteArray);
                    packets.add(initPacket);
                }else{
                    // Sequence numbers wrap from 0x7F to 0, so the top bit that marks an init frame
                    // stays clear.
                    SeqPacket seqPacket = new SeqPacket((byte) (sequentialNumber & 0x7F), byteArray);
                    packets.add(seqPacket);
                }

                collectedTotalDataLength += length;
                collectedNumberOfPackets += 1;
            }
        }
    }

    private int getSrcPosToCopy(int sequentialNumber){
        if(sequentialNumber == -1){
            return 0;
        }else{
            // Example: sequence 1 with capacities 17 and 19 starts at offset 36.
            return maxInitDataLength + sequentialNumber * maxSeqDataLength;
        }
    }

    private int getLengthToCopy(int expectedTotalDataLength, int sequentialNumber){
        if(sequentialNumber == -1){
            if(expectedTotalDataLength <= maxInitDataLength){
                return expectedTotalDataLength;
            }else{
                return maxInitDataLength;
            }
        }else{
            // Example: a total of 40 with sequence 1 leaves 40-17-19 = 4 bytes, which is less than
            // 19, so 4 is copied.
            if(expectedTotalDataLength - maxInitDataLength - sequentialNumber * maxSeqDataLength <=  maxSeqDataLength){
                return expectedTotalDataLength - maxInitDataLength - sequentialNumber * maxSeqDataLength;
            }else{
                return maxSeqDataLength;
            }
        }
    }

    /**
     * Only a completed bundle yields its command. Otherwise ConnectionCompletedBundleException is
     * thrown.
     */
    public byte getCmd() throws BluetoothException {
        if(isCompleted()){
            // Index 0 is always an InitPacket: both addInitFrame and setTotalData store the init
            // packet first.
            InitPacket initPacket = (InitPacket) packets.get(0);
            return initPacket.cmd;
        }else{
            throw new ConnectionCompletedBundleException();
        }
    }

    public int getLength() throws BluetoothException {
        if(isCompleted()){
            InitPacket initPacket = (InitPacket) packets.get(0);
            byte[] byteArray = new byte[]{initPacket.l1, initPacket.l2};
            return LengthUtils.convert2BytesToInt(byteArray) & 0xFFFF;
        }else{
            throw new ConnectionCompletedBundleException();
        }
    }

    public byte[] getTotalData() throws BluetoothException {
        if(isCompleted()){
            byte[] bytes = new byte[0];
            Iterator<Packet> iterator = packets.iterator();
            while(iterator.hasNext()){
                // Data is joined in stored order, init data first, with the headers left out.
                bytes = Bytes.concat(bytes, iterator.next().data);
            }
            return bytes;
        }else{
            throw new ConnectionCompletedBundleException();
        }
    }

    public List<Packet> getPackets() throws BluetoothException {
        if(isCompleted()){
            // Returns the bundle's own list; changes made by callers change the bundle.
            return packets;
        }else{
            throw new ConnectionCompletedBundleException();
        }
    }

    public void reset(){
        expectedTotalDataLength = 0;
        expectedNumberOfPackets = 0;
        collectedTotalDataLength = 0;
        collectedNumberOfPackets = 0;
        packets.clear();
    }
}

package com.obsanex.kepsuite.devices.olt.firmware;

import com.obsanex.kepsuite.devices.olt.adapter.MetaData;
import com.obsanex.kepsuite.low_level.connection_pool.ParamsForSerialPort;
import com.obsanex.kepsuite.low_level.port_scanner.Port;
import com.obsanex.kepsuite.low_level.port_scanner.PortType;
import com.obsanex.kepsuite.util.GeneralUtil;

import java.util.concurrent.atomic.AtomicBoolean;

import kep.jssc.SerialPort;
import kep.jssc.SerialPortException;

import org.apache.log4j.Logger;

/**
 * Flashes one port: repeats a 'd'/'C' handshake, then sends 256-byte pages with checksums, each
 * acknowledged by the device.
 */
public class FirmwareFlashThread implements Runnable{

    private static final Logger logger = Logger.getLogger(FirmwareFlashThread.class.getName());
    /**
     * Retries left for the current packet; reset to 3 after each acknowledged packet.
     */
    private int numberForRecordAttempt = Protocol.NUMBER_FOR_RECORD_PACKET_ATTEMPT;
    /**
     * 1-based index of the packet being sent, and also the number written into its header.
     */
    private int nPacket = 1;
    private int packets;
    private SerialPort serialPort;
    private byte[] data;
    private AtomicBoolean synchronizer;
    private boolean isFlashingInProgress;
    private boolean successfulFinished;
    private boolean unSuccessfulFinished;
    private int progressConnectingToDevice;
    private int flashingProgress;
    private boolean externalInterrupt;
    private int flashingAttemptCount;
    private boolean closeConnectionInFinishedPart;
    private boolean allPacketsRecorded;

    public void setSerialPort(SerialPort serialPort){
        this.serialPort = serialPort;
    }

    /**
     * Set true, if associated serial port was created in this class and this class keeps localization to manipulate a connection
     * or set false, if port and connection managed outside
     * @param value
     */
    public void setClosePortAfterSettingFirmware(boolean value){
        closeConnectionInFinishedPart = value;
    }

    public void setSynchronizer(AtomicBoolean synchronizer){
        this.synchronizer = synchronizer;
    }

    /**
     * Setting of firmware data. Calculate the number of packets of data
     * @param data
     */
    public void setData(byte[] data){
        this.data = data;
        // Rounds up. For example, 1000 bytes give 3 full pages plus 1 partial page, so 4 packets;
        // empty data gives 0 packets.
        packets = data.length/Protocol.PAGE_SIZE;
        packets = data.length%Protocol.PAGE_SIZE == 0 ? packets : packets + 1;
    }

    /**
     * Launch the firmware flashing mode
     */
    @Override
    public void run() {
        flashingAttemptCount = 0;

        if (serialPort != null){
            logger.info("Mode with specified port. Port: " + serialPort.getPortName());
            // Serializes only with code that locks the same name object.
            synchronized (serialPort.getPortName()){
                flash();
                if(closeConnectionInFinishedPart){
                    closeConnection();
                } else{
                    //Setting stored timeout for adapter
                    MetaData md = new MetaData();
                    ParamsForSerialPort pr = md.getParamsForSerialPort();
                    serialPort.setReceiveTimeout(pr.getReceiveTimeout());
                }
            }
            //Release the flag, if this thread took it
            if (isFlashingInProgress) synchronizer.set(false);
            isFlashingInProgress = false;
            // A stop request marks the run as failed even if every packet was acknowledged.
            if (!allPacketsRecorded || externalInterrupt){
                unSuccessfulFinished = true;
                logger.info("Unsuccessful firmware recording.");
            } else{
                successfulFinished = true;
                logger.info("Successful firmware recording.");
            }
        } else logger.info("Device is not connected.");
    }

    /**
     * Trying to flash data to device
     */
    private void flash(){
        // Up to 15 handshake attempts. Connecting progress is attempt*100/15; for example, attempt
        // 3 gives 20.
        while (Protocol.NUMBER_FOR_START_RECORD_ATTEMPT != flashingAttemptCount && !externalInterrupt){
            flashingAttemptCount++;
            logger.debug("Attempt for startProcess recording " + flashingAttemptCount + ".");
            progressConnectingToDevice = flashingAttemptCount*100/Protocol.NUMBER_FOR_START_RECORD_ATTEMPT;
            try {
                if(externalInterrupt) throw new Exception("External stopProcess.");

                if (synchronizer.get()) {
                    // Sets the count to the limit so the loop ends after the catch.
                    flashingAttemptCount = Protocol.NUMBER_FOR_START_RECORD_ATTEMPT;
                    throw new Exception("Port " + serialPort.getPortName() + " was late. Another thread started flashing.");
                }

                // getRespFromDevice returns -1 on error. As a char that is 0xFFFF, not 'C', so the
                // attempt counts as an illegal response.
                char res = (char)getRespFromDevice();

                //If response is not "C", then close port.
                if(res != Protocol.RESPONSE_KEY){
                    serialPort.closePort();
                    logger.debug("Port " + serialPort.getPortName() + " was closed, cause - illegal response");
                    // Retries immediately, without the 5 ms pause used after runtime errors.
                    continue;
                }

                logger.info("Port for flash is " + serialPort.getPortName());
                //If after begin of flash response is "C", then lock the flag to prevent flashing another device;
                boolean permission = synchronizer.compareAndSet(false, true);
                if(permission){
                    isFlashingInProgress = true;
                    recordPackets();
                    // recordPackets returns normally only when every packet was acknowledged; it
                    // throws when retries run out or on a stop request.
                    allPacketsRecorded = true;
                } else logger.info("Port " + serialPort.getPortName() + " was late.");
                // Leaves the loop whether or not this thread won the flag.
                break;
            } catch (RuntimeException ex){
                // Runtime errors pause 5 ms, then try the next handshake attempt.
                createTimeout(Protocol.TIMEOUT_BETWEEN_START_RECORD_ATTEMPT);
            } catch (Exception ex){
                logger.info("Exception while flash: " + ex.getMessage());
                // Resets the packet state so a later handshake restarts from the first packet with
                // full retries.
                numberForRecordAttempt = Protocol.NUMBER_FOR_RECORD_PACKET_ATTEMPT;
                nPacket = 1;
            }
        }
    }

    /**
     * Send packet for start firmware recording and return response.
     * @return
     */
    public int getRespFromDevice(){
        try {
            serialPort.openPort();
            serialPort.setParams(115200, 8, 1, 0, 1000);
            logger.debug("Open port " +serialPort.getPortName() + " with params: 115200, 8, 1, 0, 1000");
            byte startRecordMsg[] = {Protocol.REQUEST_KEY};
            writeBytesToPort(startRecordMsg);
            return serialPort.readAsBytes(1)[0];
        } catch (Exception ex){
            logger.error("Exception while opening port " + serialPort.getPortName() + ", course : " + ex.getMessage());
            return -1;
        }
    }

    /**
     * Recording all packets
     * @throws Exception
     */
    public void recordPackets() throws Exception {
        logger.info("Start recording packets.");
        // 261 bytes: a 3-byte header, a 256-byte page and a 2-byte checksum. The buffer is reused,
        // so after a short final page the remaining page bytes are left from the previous packet.
        byte[] packet = new byte[261];
        while(nPacket <= packets){

            // Retries exhausted; flash() catches this and restarts from the handshake.
            if (numberForRecordAttempt == 0){
                throw new Exception("There is an error during recording firmware.");
            }

            if (externalInterrupt){
                throw new Exception("External stopProcess.");
            }

            fillPacket(packet);
            recordPacket(packet);
            // After a failure, recordPacket has already decremented nPacket, so this increment
            // resends the same packet.
            nPacket++;
        }
    }

    /**
     * Fill packet by needed bytes
     * @param emptyPacket
     */
    public void fillPacket(byte[] emptyPacket){

        //Setting command code. First packet contains command for startProcess flashing.
        if (nPacket == 1) emptyPacket[0] = Protocol.START_FLASH_COMMAND;
            else emptyPacket[0] = Protocol.OK_COMMAND;

        //Setting packet number
        emptyPacket[1] = (byte)(nPacket & 0xFF);
        // Packet number goes low byte first; for example, 300 (0x012C) is sent as 0x2C, 0x01.
        emptyPacket[2] = (byte)(nPacket >> 8);

        //Setting 256 bytes inside current packet
        int startByteInData = (nPacket - 1)*Protocol.PAGE_SIZE;

        //Define numbers, which will be copied in packet. For the most of packets,
        //it will be 256 numbers. For a last packet will be defined other number.
        int copySize = nPacket*Protocol.PAGE_SIZE <= data.length ?
                        Protocol.PAGE_SIZE :
                        data.length - (nPacket - 1)*Protocol.PAGE_SIZE;
        // For example, with 1000 bytes of data, packet 4 copies 1000 - 768 = 232 bytes, because
        // 4*256 = 1024 exceeds 1000.
        System.arraycopy(data, startByteInData, emptyPacket, Protocol.HEADER_SIZE, copySize);

        //Set checksum
        int checkSum = GeneralUtil.createCheckSum(emptyPacket, Protocol.HEADER_SIZE, Protocol.CHECK_SUM_SIZE);
        // The checksum goes high byte first, into bytes 259 and 260.
        emptyPacket[Protocol.HEADER_SIZE + Protocol.PAGE_SIZE + 0] = (byte)(checkSum / 256);
        emptyPacket[Protocol.HEADER_SIZE + Protocol.PAGE_SIZE + 1] = (byte)(checkSum % 256);
    }

    /**
     * Trying to record packet to device.
     * @param packet
     */
    public void recordPacket(byte[] packet){
        try {
            //Send packet to device
            writeBytesToPort(packet);

            //Wait response
            int response = (byte)serialPort.readAsUnsignedBytes(1)[0];

            //Compare received response with a standard response
            if(response == Protocol.OK_COMMAND){
                // For example, packet 2 of 4 gives 50.
                flashingProgress = nPacket*100/packets;
                logger.debug("Successful record " + nPacket + "/" + packets + " packet.");
                numberForRecordAttempt = Protocol.NUMBER_FOR_RECORD_PACKET_ATTEMPT;
                createTimeout(Protocol.TIMEOUT_BETWEEN_WRITING_PACKET);

                //If this was a last packet, send the end flash command.
                if (isLastPacket()){
                    // Sent after the last acknowledgement; no reply is read for it.
                    byte endPacket[] = {Protocol.OK_COMMAND, Protocol.END_FLASH_COMMAND};
                    writeBytesToPort(endPacket);
                }
            } else throw new RuntimeException();
        } catch (Exception ex){ //catch other exceptions, read error and the same.
            logger.debug("Unsuccessful record " + nPacket + "/" + packets + " packet.");
            // Undoes the caller's increment, so the same packet is sent again.
            numberForRecordAttempt--;
            nPacket--;
        }
    }

    /**
     * Return true, if current packet was last.
     * @return true, if current packet is last
     */
    private boolean isLastPacket(){
        return nPacket == packets;
    }

    /**
     * Write byte array directly to serial port.
     * @param data
     * @throws Exception
     */
    public void writeBytesToPort(byte[] data) throws Exception{
        try{
            serialPort.writeAsBytes(data);
        } catch (Exception ex){
            // The original cause is dropped; callers see only a plain Exception.
            throw new Exception();
        }
    }

    /**
     * Create timeout between request and response attempt for smoothing action.
     * @param timeout
     */
    private void createTimeout(int timeout){
        try {
            Thread.sleep(timeout);
        } catch (InterruptedException ex) {
            logger.error("Error while creating timeout");
        }
    }

    public boolean isFlashingInProgress(){
        return isFlashingInProgress;
    }

    public boolean isSuccessfulFinished() {
        return successfulFinished;
    }

    public boolean isUnSuccessfulFinished() {
        return unSuccessfulFinished;
    }

    public int getProgressConnectingToDevice() {
        return progressConnectingToDevice;
    }

    public int getFlashingProgress() {
        return flashingProgress;
    }

    public void stop(){
        // Only sets flags; the running thread sees them at its next check.
        unSuccessfulFinished = true;
        externalInterrupt = true;
    }

    private void closeConnection(){
        try {
            if(serialPort.isOpened()){
                serialPort.closePort();
            }
        } catch (SerialPortException ex) {
            logger.error("Error while closing connection");
        }

    }
    public Port getPort(){
        if (serialPort != null) {
            // Builds a new Port on each call.
            return new Port(serialPort.getPortName(), PortType.COM);
        } else return null;
    }

    public SerialPort getSerialPort(){
        return serialPort;
    }
}

/*
 * Constants for the flash thread: handshake characters, retry counts, sleep times in milliseconds,
 * packet sizes (3-byte header, 256 data bytes, 2 checksum bytes) and command bytes.
 */
package com.obsanex.kepsuite.devices.olt.firmware;

public interface Protocol {
    char REQUEST_KEY = 'd';
    char RESPONSE_KEY = 'C';
    int TIMEOUT_BETWEEN_START_RECORD_ATTEMPT = 5;
    int TIMEOUT_BETWEEN_WRITING_PACKET = 10;
    int NUMBER_FOR_START_RECORD_ATTEMPT = 15;
    int NUMBER_FOR_RECORD_PACKET_ATTEMPT = 3;
    int HEADER_SIZE = 3;
    int PAGE_SIZE = 256;
    int CHECK_SUM_SIZE = 2;
    byte START_FLASH_COMMAND = 0x01;
    byte END_FLASH_COMMAND = 0x04;
    byte OK_COMMAND = 0x20;
}

/*
 * Answers test report read requests by converting reports from Reports into bytes with
 * TestReportToBytes. File numbers start at 1 and map to list index fileNumber - 1. setTestReports
 * must be called before any read.
 */
package com.obsanex.kepsuite.devices.olt.mock.testReport;

import com.obsanex.kepsuite.devices.olt.adapter.converter.TestReportToBytes;
import com.obsanex.kepsuite.devices.olt.adapter.entity.TestReportRestrictions;

public class TestReportsRequestHandler {
    private Reports testReports;

    public void setTestReports(Reports testReports) {
        this.testReports = testReports;
    }

    public byte[] getReport(int fileNumber, int recordNumber, int readBytes){
        // Turns the 1-based file number into a list index, so file 1 returns the fixed report with
        // id 1.
        fileNumber--;

        if (recordNumber != TestReportRestrictions.FIRST_RECORD_IN_FILE) throw new RuntimeException(
                "Record number while writing standard is wrong. " +
                        "Current record number: " + recordNumber + ". " +
                        "Expected: " + TestReportRestrictions.FIRST_RECORD_IN_FILE + ".");

        // Any multiple is accepted, including 0, which yields an empty array.
        if (readBytes % TestReportRestrictions.NUMBER_OF_BYTES != 0) throw new RuntimeException(
                "Number of fillStandardsCellList bytes is wrong. " +
                        "Current number of fillStandardsCellList bytes: " + readBytes + ".");
        byte resp[] = new byte[readBytes];

        // Reads consecutive reports, one per NUMBER_OF_BYTES block. For example, fileNumber 5 with
        // readBytes of 3 × NUMBER_OF_BYTES reads list indices 4, 5 and 6 (ids 5 to 7) into offsets
        // 0, NUMBER_OF_BYTES and 2 × NUMBER_OF_BYTES. An index beyond the list throws from
        // ArrayList.get.
        for(int i = 0; i < (readBytes / TestReportRestrictions.NUMBER_OF_BYTES); i++){
            byte reportInBytes[] = TestReportToBytes.convert(testReports.getReport(fileNumber++));

            int startForCopy = i * TestReportRestrictions.NUMBER_OF_BYTES;
            System.arraycopy(reportInBytes,0,resp,startForCopy,TestReportRestrictions.NUMBER_OF_BYTES);
        }
        return resp;
    }

    /**
     * Reads one report for each file number and places them back to back at a NUMBER_OF_BYTES
     * stride. The buffer is readBytes times the count, so only the first count × NUMBER_OF_BYTES
     * bytes are written.
     */
    public byte[] getReports(int fileNumbers[], int recordNumber, int readBytes){
        byte resp[] = new byte[readBytes * fileNumbers.length];
        int startForCopy = 0;

        for (int readedFiles : fileNumbers){
            byte reportInBytes[] = getReport(readedFiles, recordNumber, TestReportRestrictions.NUMBER_OF_BYTES);
            System.arraycopy(reportInBytes,0,resp,startForCopy,TestReportRestrictions.NUMBER_OF_BYTES);
            startForCopy+=TestReportRestrictions.NUMBER_OF_BYTES;
        }

        return resp;
    }
}

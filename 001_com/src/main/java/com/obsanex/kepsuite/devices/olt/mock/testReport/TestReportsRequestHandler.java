package com.obsanex.kepsuite.devices.olt.mock.testReport;

import com.obsanex.kepsuite.devices.olt.adapter.converter.TestReportToBytes;

public class TestReportsRequestHandler {
    private Reports testReports;

    public void setTestReports(Reports testReports) {
        this.testReports = testReports;
    }

    public byte[] getReport(int fileNumber, int recordNumber, int readBytes){
        fileNumber--;

        if (recordNumber != 0) throw new RuntimeException(
                "Record number while writing standard is wrong. " +
                        "Current record number: " + recordNumber + ". " +
                        "Expected: " + 0 + ".");

        if (readBytes % 74 != 0) throw new RuntimeException(
                "Number of fillStandardsCellList bytes is wrong. " +
                        "Current number of fillStandardsCellList bytes: " + readBytes + ".");
        byte resp[] = new byte[readBytes];

        for(int i = 0; i < (readBytes / 74); i++){
            byte standardInBytes[] = TestReportToBytes.convert(testReports.getReport(fileNumber++));

            int startForCopy = i * 74;
            System.arraycopy(standardInBytes,0,resp,startForCopy,74);
        }
        return resp;
    }

    public byte[] getReports(int fileNumbers[], int recordNumber, int readBytes){
        byte resp[] = new byte[readBytes * fileNumbers.length];
        int startForCopy = 0;

        for (int readedFiles : fileNumbers){
            byte standardInBytes[] = getReport(readedFiles, recordNumber, 74);
            System.arraycopy(standardInBytes,0,resp,startForCopy,74);
            startForCopy+=74;
        }

        return resp;
    }
}

/*
 * Reads every test report from the device. It first does a full device read through
 * manager.getDevice to learn the report count, then reads one file per request from
 * TEST_REPORT_ARCHIVE_FIRST_ADDRESS, allowing three tries per file. The reports list is shared,
 * cleared at each call and returned itself. getFilesList is the static helper that
 * StandardsManager also uses to group consecutive file numbers.
 */
package com.obsanex.kepsuite.devices.olt.adapter.api;

import com.obsanex.kepsuite.devices.olt.adapter.converter.BytesToTestReport;
import com.obsanex.kepsuite.devices.olt.adapter.entity.OLT;
import com.obsanex.kepsuite.devices.olt.adapter.entity.TestReport;
import com.obsanex.kepsuite.devices.olt.adapter.entity.TestReportRestrictions;

import java.util.LinkedList;

import org.apache.log4j.Logger;

public class TestReportsManager {

    private static final Logger logger = Logger.getLogger(TestReportsManager.class.getName());

    private OLTAPIImpl manager;
    private LinkedList<TestReport> reports;
    private final int FILES_IN_RESPOND = 1;
    private final int ATTEMPT_FOR_READING = 3;
    private int reportsInDevice;

    public TestReportsManager(OLTAPIImpl manager) {

        this.manager = manager;
        reports = new LinkedList<TestReport>();
    }

    public LinkedList<TestReport> getTestReportsFromDevice() {

        // This full read also replaces the device stored in OLTAPIImpl.
        OLT olt = manager.getDevice();
        // device data could not be read
        if (olt == null) {
            reports.clear();
            return reports;
        }
        // A count of zero gives an empty file list, so no reads happen and an empty list is
        // returned.
        reportsInDevice = olt.getReportsInMemory();

        reports.clear();

        LinkedList<int[]> filesList = getFilesList(TestReportRestrictions.TEST_REPORT_ARCHIVE_FIRST_ADDRESS, reportsInDevice, FILES_IN_RESPOND);

        try {
            getDataFromDevice(filesList);
            return reports;
        } catch (Exception ex) {
            logger.error("Exception while getting test reports. Exception : " + ex);
            return reports;
        }
    }

    private void getDataFromDevice(LinkedList<int[]> filesList) {

        int attempt = ATTEMPT_FOR_READING;

        Object[] records;
        // Same retry rule as the standards reader: three consecutive failures on one file stop the
        // loop, and the reports read so far are returned.
        for (int i = 0; i < filesList.size() && attempt != 0; ) {
            try {
                records = manager.getConnectionBusAPI().getFiles(filesList.get(i), TestReportRestrictions.FIRST_RECORD_IN_FILE, TestReportRestrictions.NUMBER_OF_BYTES);
            } catch (Exception ex) {
                logger.error("Error while getting test reports. Attempt: " + attempt + ". Exception: " + ex);
                attempt--;
                continue;
            }
            addReports(records);
            attempt = ATTEMPT_FOR_READING;
            i++;
        }
    }

    private void addReports(Object[] records) {

        for (int i = 0; i < records.length; i++) {
            reports.add(BytesToTestReport.convert((byte[]) records[i]));
        }
    }

    /**
     * Splits filesNumber consecutive file numbers from fileStartAddress into arrays of
     * filesInRespond, with a shorter last array for the remainder. Start 100, 10 files and 3 per
     * array give 100-102, 103-105, 106-108 and 109. A filesInRespond of zero throws
     * ArithmeticException at the division.
     */
    public static LinkedList<int[]> getFilesList(int fileStartAddress, int filesNumber, int filesInRespond) {

        LinkedList<int[]> filesList = new LinkedList<>();

        int[] files;
        int file = fileStartAddress;

        int size = filesNumber / filesInRespond;

        for (int i = 0; i < size; i++) {
            files = new int[filesInRespond];
            for (int j = 0; j < filesInRespond; j++, file++) {
                files[j] = file;
            }
            filesList.add(files);
        }

        // Holds the remainder; when filesNumber divides evenly, this array is empty and is not
        // added.
        files = new int[filesNumber % filesInRespond];

        for (int i = 0; i < filesNumber % filesInRespond; i++, file++) {
            files[i] = file;
        }

        if (files.length != 0) {

            filesList.add(files);
        }

        return filesList;
    }

}

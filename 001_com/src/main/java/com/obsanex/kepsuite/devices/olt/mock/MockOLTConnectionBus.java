/*
 * Simulates an OLT device behind the ConnectionBusAPI by sending each bus call to in-memory
 * handlers. Register reads and writes go through a get handler and a set handler that share one
 * Registers store, so a write is seen by later reads. File reads are routed by address range to
 * either the standards handler or the test reports handler, and file writes go only to standards.
 * Reports get the same Standards object as the standards handler. When built with delay enabled,
 * every device call except setId and getId first sleeps for DELAY milliseconds.
 */
package com.obsanex.kepsuite.devices.olt.mock;

import com.obsanex.kepsuite.devices.olt.adapter.entity.StandardRestrictions;
import com.obsanex.kepsuite.devices.olt.adapter.entity.TestReportRestrictions;
import com.obsanex.kepsuite.devices.olt.mock.register.GetRegistersRequestHandler;
import com.obsanex.kepsuite.devices.olt.mock.register.Registers;
import com.obsanex.kepsuite.devices.olt.mock.register.SetRegistersRequestHandler;
import com.obsanex.kepsuite.devices.olt.mock.standard.Standards;
import com.obsanex.kepsuite.devices.olt.mock.standard.StandardsRequestHandler;
import com.obsanex.kepsuite.devices.olt.mock.testReport.Reports;
import com.obsanex.kepsuite.devices.olt.mock.testReport.TestReportsRequestHandler;
import com.obsanex.kepsuite.low_level.bus.ConnectionBusAPI;

public class MockOLTConnectionBus implements ConnectionBusAPI {

    private GetRegistersRequestHandler getRegistersRequestHandler;
    private SetRegistersRequestHandler setRegistersRequestHandler;
    private StandardsRequestHandler standardsRequestHandler;
    private TestReportsRequestHandler testReportsRequestHandler;
    /**
     * When true, each data call sleeps for DELAY (40 ms) before it answers.
     */
    private boolean instanceWithDelay;

    private final int DELAY = 40;

    public MockOLTConnectionBus(boolean instanceWithDelay){

        getRegistersRequestHandler = new GetRegistersRequestHandler();
        Registers registers = new Registers();
        // The same Registers instance goes to both register handlers, so values set through
        // setRegisters come back from getRegisters.
        getRegistersRequestHandler.setOlt(registers);

        setRegistersRequestHandler = new SetRegistersRequestHandler();
        setRegistersRequestHandler.setOlt(registers);

        standardsRequestHandler = new StandardsRequestHandler();
        Standards standards = new Standards();
        standardsRequestHandler.setStandards(standards);

        testReportsRequestHandler = new TestReportsRequestHandler();
        Reports reports = new Reports();
        // Reports is given the Standards object that standardsRequestHandler also holds, before
        // initReports runs.
        reports.setStandards(standards);
        reports.initReports();
        testReportsRequestHandler.setTestReports(reports);

        this.instanceWithDelay = instanceWithDelay;
    }

    /**
     * The mock keeps no id: setId ignores its argument and getId always returns 0.
     */
    @Override
    public void setId(int id) {
    }

    @Override
    public int getId() {
        return 0;
    }

    @Override
    public String getDeviceId() {
        if (instanceWithDelay) delay();
        return getRegistersRequestHandler.getDeviceId();
    }

    @Override
    public Object[] getFiles(int[] fileNumbers, int recordNumber, int readBytes) {
        if (instanceWithDelay) delay();
        byte[] resp;
        // Every requested number must lie in one archive, so a list that mixes standard and report
        // files fails both checks and throws. An empty array passes filesIsStandard and goes to
        // the standards handler.
        if (filesIsStandard(fileNumbers)){
            resp = standardsRequestHandler.getStandards(fileNumbers, recordNumber, readBytes);
        } else if (filesIsReport(fileNumbers)) {
            resp = testReportsRequestHandler.getReports(fileNumbers, recordNumber, readBytes);
        } else {
            throw new RuntimeException("File address does not correspond with file system of device.");
        }
        // The handler answers with one flat byte array, which is cut back into one readBytes-long
        // chunk per requested file.
        return divideArray(fileNumbers.length, resp, readBytes);
    }

    @Override
    public boolean setFile(int fileNumber, int recordNumber, byte[] data) {
        if (instanceWithDelay) delay();
        // Only the standards archive is writable here, and a report address throws.
        if (fileIsStandard(fileNumber)){
            return standardsRequestHandler.setStandard(fileNumber, recordNumber, data);
        } else {
            throw new RuntimeException("File address does not correspond with file system of device.");
        }
    }

    @Override
    public byte[] getRegisters(int firstRegister, int length) {
        if (instanceWithDelay) delay();
        return getRegistersRequestHandler.getRegisters(firstRegister, length);
    }

    @Override
    public boolean setRegisters(int firstRegister, byte[] data) {
        if (instanceWithDelay) delay();
        return setRegistersRequestHandler.setRegisters(firstRegister, data);
    }

    // Splits data into newSize consecutive chunks of bytesInNewArray bytes each.
    public static Object[] divideArray(int newSize, byte[] data, int bytesInNewArray) {

        // Chunk i starts at offset i * bytesInNewArray. For example, newSize 3 with 4 bytes each
        // copies data[0..3], data[4..7] and data[8..11]. data must hold at least newSize *
        // bytesInNewArray bytes, or System.arraycopy throws IndexOutOfBoundsException, and any
        // surplus bytes are ignored.
        int START_POSITION_IN_SRC = 0;
        int START_POSITION_IN_DEST = 0;
        int offset = START_POSITION_IN_SRC;
        Object[] result = new Object[newSize];
        byte[] bytes;
        for (int i = 0; i < newSize; i++) {
            bytes = new byte[bytesInNewArray];
            System.arraycopy(data, offset, bytes, START_POSITION_IN_DEST, bytesInNewArray);
            offset+= bytesInNewArray;
            result[i] = bytes;
        }
        return result;
    }

    // Standards occupy files 512..521.
    public boolean fileIsStandard(int fileNumber){
        return (StandardRestrictions.STANDARDS_ARCHIVE_FIRST_ADDRESS <= fileNumber && fileNumber <= StandardRestrictions.STANDARDS_ARCHIVE_LAST_ADDRESS);
    }

    /**
     * Returns true only if every number is a standard file, and also true for an empty array.
     */
    public boolean filesIsStandard(int[] fileNumbers){
        for (int fileNumber:fileNumbers) {
            if (!fileIsStandard(fileNumber)){
                return false;
            }
        }
        return true;
    }

    // Test reports occupy files 1..511.
    public boolean fileIsReport(int fileNumber){
        return (TestReportRestrictions.TEST_REPORT_ARCHIVE_FIRST_ADDRESS <= fileNumber && fileNumber <= TestReportRestrictions.TEST_REPORT_ARCHIVE_LAST_ADDRESS);
    }

    /**
     * Applies the same all-or-nothing check to the report range, and is also true for an empty
     * array.
     */
    public boolean filesIsReport(int[] fileNumbers){
        for (int fileNumber:fileNumbers) {
            if (!fileIsReport(fileNumber)){
                return false;
            }
        }
        return true;
    }


    /**
     * On interruption it prints the stack trace and restores the interrupt flag, so the calling
     * thread can still see it.
     */
    private void delay(){
        try {
            Thread.sleep(DELAY);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
    }
}

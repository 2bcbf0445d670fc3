/*
 * Reads test reports and writes the tg calculation condition through the bus of the owning
 * MDLTAPIImpl.
 */
package com.obsanex.kepsuite.devices.mdlt.adapter.api;

import com.obsanex.kepsuite.devices.mdlt.adapter.converter.BytesToTestReport;
import com.obsanex.kepsuite.devices.mdlt.adapter.entity.TestReport;

import org.apache.log4j.Logger;

public class TestReportsManager {
    static final Logger logger = Logger.getLogger(TestReportsManager.class.getName());
    private MDLTAPIImpl manager;
    private TestReport report;
    private byte[] reportsBytes;

    public TestReportsManager(MDLTAPIImpl manager) {
        this.manager = manager;
    }

    public boolean setCalculateTg(int condition) {
        // Sends only the low 8 bits of condition, followed by a zero byte, to register 151. For
        // example, 300 becomes 44.
        byte[] data = {(byte) condition, 0};
        logger.debug("setting condition value " + condition);
        return manager.getConnectionBusAPI().setRegisters(151, data);
    }

    public TestReport getTestReportFromDevice() {
        // Reads 21 registers from 152. The last report and its raw bytes are kept in fields and
        // replaced on each call.
        reportsBytes = manager.getConnectionBusAPI().getRegisters(152, 21);
        report = BytesToTestReport.convert(reportsBytes);
        return report;
    }
}

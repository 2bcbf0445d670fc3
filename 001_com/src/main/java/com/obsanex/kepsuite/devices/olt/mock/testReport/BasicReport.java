/*
 * Supplies a fixed test report built on the first basic standard, together with the firmware
 * string shared with generated reports.
 */
package com.obsanex.kepsuite.devices.olt.mock.testReport;

import com.obsanex.kepsuite.devices.olt.adapter.entity.TestReport;
import com.obsanex.kepsuite.devices.olt.mock.standard.BasicStandards;
import com.obsanex.kepsuite.util.Converters;

public class BasicReport {
    public static final String FIRMWARE_VERSION = "v2.1.9";

    /**
     * Always has id 1, the given date, six maximum voltages, temperature 271 and getStandard1.
     * Reports stores it first, at list index 0.
     */
    public static TestReport getFirstImmutableReport(){
        final String TEST_DATE = "13.09.2012 17:24:46";
        final double MAX_VOLTAGES[] = {78, 67, 64, 59, 43, 46};
        final int TEMPERATURE = 271;

        TestReport report = new TestReport();
        report.setId(1);
        report.setDate(Converters.convertStringToCalendar(TEST_DATE));
        report.setFirmwareVersion(FIRMWARE_VERSION);
        report.setMaxVoltages(MAX_VOLTAGES);
        report.setTemperature(TEMPERATURE);

        report.setStandard(BasicStandards.getStandard1());

        return report;
    }
}

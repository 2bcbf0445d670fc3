/*
 * Keeps an in-memory list of test reports. The first is the fixed BasicReport and the rest are
 * randomly generated. setStandards must run before initReports, because generation reads standards
 * from it. getReport indexes the list directly, so it works only after initReports.
 */
package com.obsanex.kepsuite.devices.olt.mock.testReport;

import com.obsanex.kepsuite.devices.olt.adapter.entity.Standard;
import com.obsanex.kepsuite.devices.olt.adapter.entity.TestReport;
import com.obsanex.kepsuite.devices.olt.mock.standard.Standards;
import com.obsanex.kepsuite.util.GeneralUtil;

import java.util.ArrayList;
import java.util.GregorianCalendar;

public class Reports {
    private ArrayList<TestReport> reports;
    /**
     * Serves as the loop bound in initReports, so the list ends up holding one less than this.
     */
    private int reportsNumber = 510;
    private Standards standards;

    private int MIN_AVAILABLE_VOLTAGE = 10;

    public void setStandards(Standards standards) {
        this.standards = standards;
    }

    /**
     * Ids run 1, then 2 up to 509, so the list holds 509 reports and report id k sits at index k -
     * 1.
     */
    public void initReports() {
        reports = new ArrayList<>(reportsNumber);
        reports.add(BasicReport.getFirstImmutableReport());

        for (int i = 2; i < reportsNumber; i++)
            reports.add(generateReport(i));
    }

    /**
     * Picks a standard slot with generateRandomInt(0, 4) and stamps the current time. It fills six
     * voltages between MIN_AVAILABLE_VOLTAGE and the standard's maximum, truncated to int; for a
     * maximum of 80 each value is drawn from 10 to 80.
     */
    public TestReport generateReport(int id) {
        Standard standard = standards.getStandard(GeneralUtil.generateRandomInt(0, 4));
        double maxVoltage = standard.getVoltageMaxValue();

        TestReport report = new TestReport();
        report.setId(id);
        report.setDate(new GregorianCalendar());
        report.setFirmwareVersion(BasicReport.FIRMWARE_VERSION);

        for (int i = 0; i < 6; i++) {
            report.setMaxVoltage(i, GeneralUtil.generateRandomInt(MIN_AVAILABLE_VOLTAGE, (int) maxVoltage));
        }
        report.setTemperature(GeneralUtil.generateRandomInt(0, 32));
        report.setStandard(standard);

        return report;
    }

    public TestReport getReport(int n) {
        return reports.get(n);
    }
}

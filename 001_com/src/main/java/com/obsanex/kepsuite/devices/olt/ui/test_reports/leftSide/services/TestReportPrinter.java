/*
 * Writes a list of test reports to the debug log, numbering them from 1. printToLog logs one
 * report's id, date, firmware version, each max voltage and the temperature, then hands the
 * report's standard to StandardPrinter. DbWorker.createDB calls it only when debug logging is
 * enabled.
 */
package com.obsanex.kepsuite.devices.olt.ui.test_reports.leftSide.services;

import com.obsanex.kepsuite.devices.olt.adapter.entity.Standard;
import com.obsanex.kepsuite.devices.olt.adapter.entity.TestReport;
import com.obsanex.kepsuite.devices.olt.ui.common.StandardPrinter;
import com.obsanex.kepsuite.util.DateStringConverter;

import java.text.SimpleDateFormat;
import java.util.LinkedList;

import org.apache.log4j.Logger;

class TestReportPrinter {
    private final static Logger logger = Logger.getLogger(TestReportPrinter.class.getName());

    static void printAllToLog(LinkedList<TestReport> reports) {
        // The count line is written only for an empty list; for a non-empty list the running
        // numbers show the size.
        if (reports.size() == 0)
            logger.debug("Number of reports = " + reports.size());
        int count = 1;
        for (TestReport report : reports) {
            logger.debug("Number: " + count++);
            printToLog(report);
        }
    }

    private static void printToLog(TestReport report) {
        logger.debug("Report ID: " + report.getId());
        SimpleDateFormat df = new SimpleDateFormat(DateStringConverter.getDateFormat());
        String date = "";
        // A null date is logged as an empty string instead of failing.
        if (report.getDate() != null)
            date = df.format(report.getDate().getTime());
        logger.debug("Date: " + date);
        logger.debug("Firmware version: " + report.getFirmwareVersion());
        for (int i = 0; i < report.getMaxVoltages().length; i++)
            logger.debug("Max voltage " + (i + 1) + ": " + report.getMaxVoltages()[i]);
        logger.debug("Temperature: " + report.getTemperature());
        Standard standard = report.getStandard();
        StandardPrinter.printToLog(standard);
    }

}

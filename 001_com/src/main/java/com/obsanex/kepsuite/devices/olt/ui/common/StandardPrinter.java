/*
 * Dumps standards field by field to the debug log, each preceded by its position in the list.
 */
package com.obsanex.kepsuite.devices.olt.ui.common;

import com.obsanex.kepsuite.devices.olt.adapter.entity.Standard;

import java.util.LinkedList;

import org.apache.log4j.Logger;

/**
 * Writes standards to the debug log.
 */
public class StandardPrinter {

    private static final Logger logger = Logger.getLogger(StandardPrinter.class.getName());

    /**
     * For a list of two, logs "Number: 1", the first standard's fields, then "Number: 2" and the
     * second standard's fields.
     */
    public static void printAllToLog(LinkedList<Standard> standards) {

        // The count line is logged only for an empty list, so a debug log with no standards still
        // shows that none were present.
        if (standards.size() == 0) {
            logger.debug("Number of standards = " + standards.size());
        }

        int count = 1;
        for (Standard standard : standards) {
            // Post-increment logs the current number before advancing, so numbering starts at 1.
            logger.debug("Number: " + count++);
            printToLog(standard);
        }
    }

    public static void printToLog(Standard standard) {
        // Writes one labelled debug line per field, in a fixed order, using each value's string
        // form.
        logger.debug("StandardName: " + standard.getStandardTitle());
        logger.debug("ElectrodeShape: " + standard.getElectrodeShape());
        logger.debug("ElectrodeGap: " + standard.getElectrodeGap());
        logger.debug("VoltageFrequency: " + standard.getVoltageFrequency());
        logger.debug("VoltageRiseRate: " + standard.getVoltageRiseRate());
        logger.debug("VoltageMaxValue: " + standard.getVoltageMaxValue());
        logger.debug("BreakdownsInTest: " + standard.getBreakdownsInTest());
        logger.debug("StirTimeBeforeTest: " + standard.getStirTimeBeforeTest());
        logger.debug("PauseTimeBeforeTest: " + standard.getPauseTimeBeforeTest());
        logger.debug("StirTimeBetweenBreakdowns: " + standard.getStirTimeBetweenBreakdowns());
        logger.debug("PauseTimeBetweenBreakdowns: " + standard.getPauseTimeBetweenBreakdowns());
        logger.debug("StirDuringEntireTest: " + standard.isStirDuringEntireTest());
        logger.debug("StandardDeviationFormula: " + standard.getStandardDeviationFormula());
        logger.debug("Frequency: " + standard.getVoltageFrequency());
    }
}

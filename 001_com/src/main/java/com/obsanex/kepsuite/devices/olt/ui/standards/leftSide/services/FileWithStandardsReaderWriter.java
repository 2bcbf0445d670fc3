package com.obsanex.kepsuite.devices.olt.ui.standards.leftSide.services;

import au.com.bytecode.opencsv.CSVReader;

import com.obsanex.kepsuite.devices.olt.adapter.entity.Standard;
import com.obsanex.kepsuite.devices.olt.ui.standards.leftSide.entities.StandardCell;
import com.obsanex.kepsuite.devices.olt.ui.standards.rightSide.entities.StirMode;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Class that read standards from file and convert StandardCells data to Standards and write it to file
 */

public class FileWithStandardsReaderWriter {
    private static final Logger logger = Logger.getLogger(FileWithStandardsReaderWriter.class.getName());

    /* Convert StandardCells to Standards objects */
    public static LinkedList<Standard> convertStandardCellsToStandards (List<StandardCell> standardCells){
        LinkedList<Standard> standardList = new LinkedList<>();
        for (StandardCell item : standardCells){
            standardList.add(new Standard(item.getStandardTitle(), item.getElectrodeShape(), item.getElectrodeGap(),
                    item.getVoltageFrequency(), item.getVoltageRiseRate(), item.getVoltageMaxValue(), item.getBreakdownsInTest(),
                    item.getStirTimeBeforeTest(), item.getPauseTimeBeforeTest(),item.getStirTimeBetweenBreakdowns(),
                    item.getPauseTimeBetweenBreakdowns(), stirModeToBool(item.getStirDuringEntireTest()), item.getStandardDeviationFormula()));
        }
        return standardList;
    }


    /**
     *
     * @param stirMode type of stir mode
     * @return true if stir mode, false for any other mode
     */
    private static boolean stirModeToBool (StirMode stirMode){
        // Only StirMode.stir maps to true; every other mode is saved as false. A null mode throws
        // NullPointerException from the switch.
        switch (stirMode){
            case stir:
                return true;
            default:
                return false;
        }
    }

    /**
     * method creates a file and write standards data to a file, one standard per line with fields separated by ";"
     * @param file standards file
     */
    public static void writeStandardsToFile(LinkedList<Standard> standards, File file){
        // A null file writes nothing. Any write error is only logged, so the caller cannot tell
        // that the save failed. Each line holds 13 ";"-separated values in the order
        // standardsInFileAreValid checks.
        if (file != null){
            try (PrintWriter out = new PrintWriter(file.toString(), "UTF-8")){
                for (Standard item : standards) {
                    out.print(item.getStandardTitle() + ";" + item.getElectrodeShape() + ";" + item.getElectrodeGap() + ";" + item.getVoltageFrequency() + ";" + item.getVoltageRiseRate()
                            + ";" + item.getVoltageMaxValue() + ";" + item.getBreakdownsInTest() + ";" + item.getStirTimeBeforeTest() + ";" + item.getPauseTimeBeforeTest() + ";"
                            + item.getStirTimeBetweenBreakdowns() + ";" + item.getPauseTimeBetweenBreakdowns() + ";" + item.isStirDuringEntireTest()
                            + ";" + item.getStandardDeviationFormula());
                    // A println per standard ends the line, so the file ends with a line separator
                    // after the last standard.
                    out.println("");
                }
            }
            catch (Exception e){
                logger.error("Error while saving data to file");
            }
        }
    }


    public static LinkedList<Standard> readStandardsFromFile (File file) throws IOException {
        LinkedList<Standard> standardList = new LinkedList<>();

        String cvsSplitBy = ";";
        // The lines are not validated here. A short line or a non-numeric value throws out of this
        // method, so run standardsInFileAreValid on the file first.
        try (CSVReader reader = new CSVReader(new FileReader(file, StandardCharsets.UTF_8), cvsSplitBy.charAt(0))) {
            String [] stringFromFile;

            while ((stringFromFile = reader.readNext()) != null) {
                Standard standard = new Standard();

                standard.setStandardTitle(stringFromFile[0]);
                standard.setElectrodeShape(Integer.parseInt(stringFromFile[1]));
                // The gap keeps two decimals in file units; it is not multiplied by 100 as in
                // FileInspector.
                BigDecimal bd = new BigDecimal(Double.parseDouble(stringFromFile[2])).setScale(2, RoundingMode.HALF_EVEN);
                standard.setElectrodeGap(bd.doubleValue());
                standard.setVoltageFrequency(Double.parseDouble(stringFromFile[3]));
                bd = new BigDecimal(Double.parseDouble(stringFromFile[4])).setScale(1, RoundingMode.HALF_EVEN);
                standard.setVoltageRiseRate(bd.doubleValue());
                bd = new BigDecimal(Double.parseDouble(stringFromFile[5])).setScale(1, RoundingMode.HALF_EVEN);
                // The maximum voltage is rounded to one decimal, and anything below 10 is raised
                // to 10. For example, 7.5 becomes 10.
                if (bd.doubleValue() < 10) {standard.setVoltageMaxValue(10);}
                else {standard.setVoltageMaxValue(bd.doubleValue());}
                standard.setBreakdownsInTest(Integer.parseInt(stringFromFile[6]));
                standard.setStirTimeBeforeTest(Integer.parseInt(stringFromFile[7]));
                standard.setPauseTimeBeforeTest(Integer.parseInt(stringFromFile[8]));
                standard.setStirTimeBetweenBreakdowns(Integer.parseInt(stringFromFile[9]));
                standard.setPauseTimeBetweenBreakdowns(Integer.parseInt(stringFromFile[10]));
                // parseBoolean ignores case and returns false for any text other than "true".
                standard.setStirDuringEntireTest(Boolean.parseBoolean(stringFromFile[11]));
                standard.setStandardDeviationFormula(Integer.parseInt(stringFromFile[12]));
                standardList.add(standard);
            }
        }
        return standardList;
    }

}

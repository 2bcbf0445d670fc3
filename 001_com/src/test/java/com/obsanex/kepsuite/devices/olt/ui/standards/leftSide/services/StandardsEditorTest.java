package com.obsanex.kepsuite.devices.olt.ui.standards.leftSide.services;

import com.obsanex.kepsuite.devices.olt.adapter.OLTAPIFactory;
import com.obsanex.kepsuite.devices.olt.adapter.api.OLTAPI;
import com.obsanex.kepsuite.devices.olt.adapter.entity.Standard;
import com.obsanex.kepsuite.devices.olt.ui.standards.leftSide.entities.StandardCell;
import com.obsanex.kepsuite.devices.olt.ui.standards.rightSide.entities.StirMode;
import com.obsanex.kepsuite.testutil.Fx;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** The standards tab's left side on the demo OLT, without its views: the table's cells, the device and the file. */
class StandardsEditorTest {

    /**
     * Thirteen semicolon-separated fields per line. Each refused case below changes just one of
     * them, so each case tests a single rule.
     */
    private static final String GOOD = "IEC 60156;1;2.5;50.0;2.0;80.0;6;300;0;120;0;false;1";
    /**
     * A row titled Empty may appear more than once: three of them pass, while two GOOD rows are
     * refused for the repeated name.
     */
    private static final String EMPTY = "Empty;0;1.0;50.0;0.5;10.0;1;0;0;0;0;true;1";

    @TempDir
    Path dir;

    @BeforeAll
    static void startFx() {
        Fx.start();     // the cells hold images and a button
    }

    @Test
    void standardsAreLoadedEditedAndSavedToTheDeviceAndToAFile() throws Exception {
        OLTAPI api = OLTAPIFactory.getInstance();
        LinkedList<Standard> fromDevice = api.getStandards();
        // The demo device holds ten standards. Index 1 is the one edited below.
        assertEquals(10, fromDevice.size());
        assertEquals("IEC 60156", fromDevice.get(1).getStandardTitle());

        // the table's cells, edited as the right side's fields do it (the controllers only serve the cells' close buttons)
        LinkedList<StandardCell> cells = new StandardTableViewFill(null, null, null).fillStandardCellsList(new LinkedList<>(), fromDevice);
        StandardCell cell = cells.get(1);
        cell.setStandardTitle("Масло 7");
        cell.setElectrodeGap(2.0);
        cell.setVoltageMaxValue(60);
        cell.setBreakdownsInTest(3);
        cell.setStirDuringEntireTest(StirMode.stir);
        LinkedList<Standard> edited = FileWithStandardsReaderWriter.convertStandardCellsToStandards(cells);
        // Only the edited fields differ from the device's row. StirMode.stir becomes the true in
        // the twelfth field.
        assertEquals(new Standard("Масло 7", 1, 2.0, 50, 2, 60, 3, 300, 0, 120, 0, true, 1), edited.get(1));

        // setStandards gives the number of standards written, here all ten.
        assertEquals(10, api.setStandards(edited));
        assertEquals(edited, api.getStandards());

        File file = dir.resolve("standards.txt").toFile();
        FileWithStandardsReaderWriter.writeStandardsToFile(edited, file);
        assertTrue(FileInspector.standardsInFileAreValid(file));
        assertEquals(edited, FileWithStandardsReaderWriter.readStandardsFromFile(file));
    }

    private boolean valid(String... lines) throws IOException {
        File file = Files.write(dir.resolve("lines.txt"), Arrays.asList(lines)).toFile();
        return FileInspector.standardsInFileAreValid(file);
    }

    @Test
    void malformedStandardsFilesAreRefused() throws IOException {
        assertTrue(valid(GOOD, EMPTY, EMPTY));
        // Each entry is one file's lines. The first line names the case when an assertion fails.
        String[][] refused = {
                {GOOD.substring(0, GOOD.lastIndexOf(';'))},             // 12 fields
                {GOOD.replace("IEC 60156;", "IEC 60156-12345;")},       // title over 14 characters
                {GOOD.replace(";1;2.5;", ";4;2.5;")},                   // no such electrode shape
                {GOOD.replace(";2.0;80.0;", ";2.2;80.0;")},             // rise rate not a multiple of 0.5 kV/s
                {GOOD.replace("false", "no")},                          // stirring flag not a boolean
                {GOOD.replace(";6;300;", ";six;300;")},                 // breakdowns not a number
                {GOOD.replace(";50.0;", ";70.0;")},                     // no such frequency
                {GOOD, GOOD},                                           // one name twice
                Collections.nCopies(11, EMPTY).toArray(new String[0])  // more than the device holds
        };
        // valid() writes to the same lines.txt each time, so every case replaces the previous
        // one's file.
        for (String[] lines : refused) {
            assertFalse(valid(lines), lines[0]);
        }
    }
}

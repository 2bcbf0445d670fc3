/*
 * Writes the values currently shown on the MDLT measurement tab to a UTF-8 text file that the user
 * picks. The controller supplies the labels through its getters, and each line pairs a localized
 * caption with the label's text.
 */
package com.obsanex.kepsuite.devices.mdlt.ui.measurement_data;

import com.obsanex.kepsuite.app_ui.common.resource_property_utils.ResourceHandler;
import com.obsanex.kepsuite.app_ui.elements.FilePathChoicer;

import java.io.File;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Контроллер для экшена сохранения данных.
 */
class SaveMeasurementResults {

    /**
     * Стандартный логгер.
     */
    private static final Logger logger = Logger.getLogger(SaveMeasurementResults.class.getName());

    /**
     * Контроллер, от которого делегируется метод контроллера.
     */
    private Controller controller;

    /**
     * Единственный конструктор контроллера.
     * @param controller Для получения объектов для их считывания перед сохранением в файл.
     */
    SaveMeasurementResults(Controller controller) {
        // Only the reference is kept; no label is read until savingToFile runs.
        this.controller = controller;
    }

    /**
     * Сохраняет результаты измерений в файл, выбранный через FilePathChoicer.
     * В случае неудачи пишет в лог.
     */
    void savingToFile() {
        // The suggested name is the localized report prefix followed by the current time in the
        // pattern dd.MM.yyyy_HH.mm, with no separator between the two.
        SimpleDateFormat formatForDateNow = new SimpleDateFormat("dd.MM.yyyy_HH.mm");
        String fileName = ResourceHandler.getStringResource("MDLT.report") + formatForDateNow.format(new Date());
        File saveFile = new FilePathChoicer().choiceFilePath(fileName, "txt");
        // A null result from the chooser ends the method with nothing written.
        if(saveFile != null) {
            // try-with-resources closes the writer even when a write fails. The file starts with
            // an empty line, then one "caption = value" line per measurement in the order Up,
            // Urms, L, C, R, F, Ip, Irms, Form, CREST, THD, Tg.
            try (PrintWriter out = new PrintWriter(saveFile.toString(), "UTF-8")) {
                out.println("");
                out.println(ResourceHandler.getStringResource("MDLT.Up") + " = " + controller.getUp().getText());
                out.println(ResourceHandler.getStringResource("MDLT.Urms") + " = " + controller.getUrms().getText());
                out.println(ResourceHandler.getStringResource("MDLT.L") + " = " + controller.getL().getText());
                out.println(ResourceHandler.getStringResource("MDLT.C") + " = " + controller.getC().getText());
                out.println(ResourceHandler.getStringResource("MDLT.R") + " = " + controller.getR().getText());
                out.println(ResourceHandler.getStringResource("MDLT.F") + " = " + controller.getF().getText());
                out.println(ResourceHandler.getStringResource("MDLT.Ip") + " = " + controller.getIp().getText());
                out.println(ResourceHandler.getStringResource("MDLT.Irms") + " = " + controller.getIrms().getText());
                out.println(ResourceHandler.getStringResource("MDLT.Form") + " = " + controller.getForm().getText());
                out.println(ResourceHandler.getStringResource("MDLT.CREST") + " = " + controller.getCREST().getText());
                out.println(ResourceHandler.getStringResource("MDLT.THD") + " = " + controller.getTHD().getText());
                out.println(ResourceHandler.getStringResource("MDLT.Tg") + " = " + controller.getTg().getText());
            } catch (Exception e) {
                // Any failure, such as an unwritable path or an unsupported encoding, is only
                // logged, and the user sees no other signal.
                logger.error("Error while saving data to file");
            }
        }

    }
}

/*
 * Writes the report hash as a UTF-8 text file, one "label:\tvalue" line per printed entry, in the
 * map's insertion order. Labels, and for some keys the values too, are translated through
 * ResourceHandler. Only the locale-specific "calculated as" entry, the electrodes type,
 * stirring-mode keys and other keys containing "OLT" are printed. Stirring and pause lines depend
 * on the stirring mode seen earlier in the same pass.
 */
package com.obsanex.kepsuite.devices.olt.ui.test_reports.rightSide.entities.reports;

import com.obsanex.kepsuite.app_ui.common.resource_property_utils.ResourceHandler;
import com.obsanex.kepsuite.devices.olt.ui.common.UserNotification;

import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.commons.collections4.map.LinkedMap;
import org.apache.log4j.Logger;

public class TxtReport {
    private static final Logger logger = Logger.getLogger(TxtReport.class.getName());

    private LinkedMap<String, Object> reportHash;

    public TxtReport(LinkedMap<String, Object> reportHash) {
        this.reportHash = reportHash;
    }

    /**
     * Returns false after notifying the user when there is no hash, or when the file cannot be
     * opened; otherwise true.
     */
    boolean create(String pathToFile) {
        logger.info("Starting OLT TXT report creation...");
        // Carries state between iterations: the stirring-mode entry must come before the stirring
        // and pause entries in the map, or those entries meet an empty mode and all of them are
        // printed.
        String stirMode = "";
        if (reportHash == null) {
            UserNotification.showUnSuccess("NoDataToSave");
            logger.error("OLT TXT report failed.");
            return false;
        } else {
            try (PrintWriter out = new PrintWriter(pathToFile, "UTF-8")) {
                for (Map.Entry<String, Object> entry : reportHash.entrySet()) {
                    String key = entry.getKey();
                    // Null values are replaced with "" in the caller's map itself, so the later
                    // value.equals("0.0") check cannot throw.
                    if (entry.getValue() == null) entry.setValue("");
                    // The locale entry is printed under the "calculated as" label with its value
                    // translated as a resource key.
                    if (entry.getKey().equals("calculatedAsForLocale")) {
                        out.println(ResourceHandler.getStringResource("OLT.reportTab.calculatedAs") + ":\t" + ResourceHandler.getStringResource(
                                (String) entry.getValue()));
                    } else if (entry.getKey().equals("OLT.reportTab.electrodesType")) {
                        out.println(ResourceHandler.getStringResource(entry.getKey()) + ":\t" + ResourceHandler.getStringResource(
                                (String) entry.getValue()));
                    } else if (key.contains("stirringMode")) {
                        stirMode = (String) entry.getValue();
                        out.println(ResourceHandler.getStringResource(entry.getKey()) + ":\t" + ResourceHandler.getStringResource((String) entry.getValue()));
                    } else if (key.contains("OLT")) {
                        // The raw calculatedAs entry is skipped because its translated form is
                        // printed from calculatedAsForLocale.
                        if (!entry.getKey().equals("OLT.reportTab.calculatedAs")) {
                            if (key.contains("stirring") || key.contains("pause")) {
                                // Mode "on" prints only the two stirring lines, "off" only the two
                                // pause lines; any other mode, such as custom or empty, prints
                                // every stirring and pause entry.
                                switch (stirMode) {
                                    case "olt.standardsEditorTab.stirringMode_on":
                                        if (entry.getKey().equals("OLT.standardsEditorTab.stirringBeforeTest") || entry.getKey().equals("OLT.standardsEditorTab.stirringInterTest"))
                                            out.println(ResourceHandler.getStringResource(entry.getKey()) + ":\t" + entry.getValue());
                                        break;
                                    case "olt.standardsEditorTab.stirringMode_off":
                                        if (entry.getKey().equals("OLT.reportTab.pauseBeforeTest") || entry.getKey().equals("OLT.reportTab.pauseInterTest"))
                                            out.println(ResourceHandler.getStringResource(entry.getKey()) + ":\t" + entry.getValue());
                                        break;
                                    default:
                                        out.println(ResourceHandler.getStringResource(entry.getKey()) + ":\t" + entry.getValue());
                                }
                            } else if (!entry.getValue().equals("0.0")) {
                                out.println(ResourceHandler.getStringResource(entry.getKey()) + ":\t" + entry.getValue());
                            }
                        }
                    }
                }
            } catch (FileNotFoundException | UnsupportedEncodingException e) {
                logger.error("OLT TXT report failed.");
                e.printStackTrace();
                return false;
            }
        }
        logger.info("OLT TXT report success!");
        return true;
    }
}

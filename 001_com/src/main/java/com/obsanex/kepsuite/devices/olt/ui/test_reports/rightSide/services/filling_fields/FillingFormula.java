/*
 * Supplies the deviation formula display. fillImage sets or clears the formula image, and the two
 * public methods look up a localized title or a bundle name for formula types "1" to "3" from a
 * new FormulaGallery built on each call.
 */
package com.obsanex.kepsuite.devices.olt.ui.test_reports.rightSide.services.filling_fields;

import com.obsanex.kepsuite.devices.olt.ui.standards.rightSide.entities.FormulaGallery;
import com.obsanex.kepsuite.devices.olt.ui.test_reports.rightSide.controllers.RightSide;
import com.obsanex.kepsuite.devices.olt.ui.test_reports.rightSide.entities.DeviationFormula;

public class FillingFormula {

   void fillImage(RightSide controller, String formulaType){
        // The caller passes String.valueOf of the map entry, so a missing entry arrives as "null"
        // and clears the image, as an empty string does.
        if(!formulaType.equals("null") && !formulaType.equals("")){
            controller.getFormulaImageView().setImage(DeviationFormula.createFormulaImage(formulaType));
        }else{
            controller.getFormulaImageView().setImage(null);
        }
    }

    public String getFormulaTitle(String formula){
        FormulaGallery gallery = new FormulaGallery();
        String[] formulaNames = gallery.createLocalisationLabels();
        return takeFormula(formulaNames, formula);
    }

    public String getFormulaBundle(String formula) {
        FormulaGallery gallery = new FormulaGallery();
        String[] formulaBundleNames = gallery.createLocalisationBundleNames();
        return takeFormula(formulaBundleNames, formula);
    }

    /**
     * Maps "1", "2" and "3" to indices 0, 1 and 2; any other type returns null, and a null type
     * throws NullPointerException in the switch.
     */
    private String takeFormula(String[] formulaNames, String formula) {
        switch (formula) {
            case "1":
                return formulaNames[0];
            case "2":
                return formulaNames[1];
            case "3":
                return formulaNames[2];
            default:
                return(null);
        }
    }
}

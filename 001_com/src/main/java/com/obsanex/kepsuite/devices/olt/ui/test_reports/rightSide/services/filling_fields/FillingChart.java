/*
 * Redraws the report chart for one row. It clears the chart and sets the x axis so that each test
 * sits on a whole number with half a unit of margin on both sides. It then adds two series: the
 * measured values of tests 1 to N, and a flat line at the given average.
 */
package com.obsanex.kepsuite.devices.olt.ui.test_reports.rightSide.services.filling_fields;

import com.obsanex.kepsuite.devices.olt.ui.test_reports.leftSide.entities.ReportData;
import com.obsanex.kepsuite.devices.olt.ui.test_reports.rightSide.controllers.RightSide;

import java.math.BigDecimal;
import java.util.ArrayList;

import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;

public class FillingChart {
    public void fill(RightSide controller, int RowInTable, ArrayList<ReportData> reportData, int testBreakdowns, BigDecimal avg){

        controller.getChart().getData().clear();
        controller.getxAxis().setLowerBound(0.5);
        // With 5 breakdowns the axis runs from 0.5 to 5.5, so points 1 to 5 sit centred between
        // the edges.
        double upperBound = testBreakdowns + 0.5;
        controller.getxAxis().setUpperBound(upperBound);
        controller.getxAxis().setTickLabelFormatter(new NumberAxis.DefaultFormatter(controller.getxAxis()) {
            @Override
            public String toString(Number object) {
                // Hides the labels at the 0.5 lower bound and at the upper bound, then strips ".0"
                // so that tick 3.0 shows as "3".
                if (((Double) object < 0.6) ||
                        (((Double) object >= upperBound)))
                    return "";
                return ("" + object).replace(".0", "");
            }
        });

        XYChart.Series testsData = new XYChart.Series();

        for (int i = 1; i <= testBreakdowns; i++) {
            // Starts at index 1, so vs[0] is never plotted; each value must parse as a double.
            testsData.getData().add(new XYChart.Data(i, Double.parseDouble(reportData.get(RowInTable).getVs()[i].get())));
        }

        controller.getChart().getData().add(testsData);

        XYChart.Series avgLine = new XYChart.Series();


        for (int i = 1; i <= testBreakdowns; i++) {
            // Repeating the average at every x position draws it as a horizontal line across all
            // tests.
            avgLine.getData().add(new XYChart.Data(i, avg));
        }

        controller.getChart().getData().add(avgLine);
    }
}

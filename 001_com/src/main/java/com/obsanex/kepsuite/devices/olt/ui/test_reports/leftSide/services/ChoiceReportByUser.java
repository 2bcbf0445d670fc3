/*
 * Reads which row of a TableView is selected when that table fires an event.
 */
package com.obsanex.kepsuite.devices.olt.ui.test_reports.leftSide.services;

import com.obsanex.kepsuite.devices.olt.ui.test_reports.leftSide.controllers.LeftSide;

import javafx.event.Event;
import javafx.scene.control.TableView;

public class ChoiceReportByUser {
    private LeftSide controller;

    public ChoiceReportByUser(LeftSide controller) {
        this.controller = controller;
    }

    /**
     * The event source must be a TableView, or the cast throws ClassCastException. The result is
     * -1 when no row is selected.
     */
    public int getRowIndexFromEvent(Event event) {
        TableView table = (TableView) event.getSource();
        return table.getSelectionModel().getSelectedIndex();
    }
}

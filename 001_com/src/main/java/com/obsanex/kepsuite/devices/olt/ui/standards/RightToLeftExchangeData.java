/*
 * Holds the state that the left and right standards controllers share: the table view, its list of
 * cells, the clicked and hovered row indices, and the current electrode and formula types. Getters
 * and setters do no checks. The int fields read 0 and the table and list read null until something
 * sets them.
 */
package com.obsanex.kepsuite.devices.olt.ui.standards;

import com.obsanex.kepsuite.devices.olt.ui.standards.leftSide.entities.StandardCell;

import java.util.LinkedList;

import javafx.scene.control.TableView;

public class RightToLeftExchangeData {
    // Переменные необходимые для взаимодействия LeftSide и RightSide контроллеров во View
    private TableView<StandardCell> standardsTableView;
    private LinkedList<StandardCell> standardCells;
    private int clickedRow;
    /**
     * Only setHoverRow writes this and only setClickedRowAsHoverRow reads it; it has no getter.
     */
    private int hoverRow;
    private int currentElectrodesType;
    private int currentFormulaType;

    public int getClickedRow() {
        return clickedRow;
    }

    public int getCurrentElectrodesType() {
        return currentElectrodesType;
    }

    public void setCurrentElectrodesType(int currentElectrodesType) {
        this.currentElectrodesType = currentElectrodesType;
    }

    public int getCurrentFormulaType() {
        return currentFormulaType;
    }

    public void setCurrentFormulaType(int currentFormulaType) {
        this.currentFormulaType = currentFormulaType;
    }

    public void setClickedRow(int clickedRow) {
        this.clickedRow = clickedRow;
    }

    public void setHoverRow(int hoverRow) {
        this.hoverRow = hoverRow;
    }

    /**
     * Copies the last hovered row into the clicked row: after setHoverRow(3), this call makes
     * getClickedRow return 3.
     */
    public void setClickedRowAsHoverRow() {
        this.clickedRow = this.hoverRow;
    }

    public LinkedList<StandardCell> getStandardCells() {
        return standardCells;
    }

    public void setStandardCells(LinkedList<StandardCell> standardCells) {
        this.standardCells = standardCells;
    }

    public TableView<StandardCell> getStandardsTableView() {
        return standardsTableView;
    }

    public void setStandardsTableView(TableView<StandardCell> standardsTableView) {
        this.standardsTableView = standardsTableView;
    }
}

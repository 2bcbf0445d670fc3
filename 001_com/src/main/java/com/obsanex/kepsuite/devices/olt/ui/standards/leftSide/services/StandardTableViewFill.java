package com.obsanex.kepsuite.devices.olt.ui.standards.leftSide.services;

import com.obsanex.kepsuite.devices.olt.adapter.entity.Standard;
import com.obsanex.kepsuite.devices.olt.adapter.entity.StandardRestrictions;
import com.obsanex.kepsuite.devices.olt.ui.standards.RightToLeftExchangeData;
import com.obsanex.kepsuite.devices.olt.ui.standards.leftSide.controllers.LeftSide_Controller;
import com.obsanex.kepsuite.devices.olt.ui.standards.leftSide.entities.StandardCell;
import com.obsanex.kepsuite.devices.olt.ui.standards.rightSide.controllers.RightSide_Controller;

import java.util.LinkedList;

import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.DataFormat;
import javafx.scene.input.Dragboard;
import javafx.scene.input.TransferMode;

import org.apache.log4j.Logger;

/**
 * After reading the standards, the fillStandardCellsList() method creates a data object from the read standard data(fill Empty stringCells data).
 * Then the fillStandardsTableView (...) method fills the StandardsTableView and sets the RowFactory to the TableView.
 * Same moment when the cursor enters the the cell, a cross appears on the cell (close button appears)
 *
 */

public class StandardTableViewFill {
    /**
     * Key under which the dragboard carries the Integer index of the row being dragged.
     */
    private static final DataFormat SERIALIZED_MIME_TYPE = new DataFormat("application/x-java-serialized-object");
    private static final Logger logger = Logger.getLogger(StandardTableViewFill.class.getName());
    /**
     * Index of the row a drag started from. After a drop, it holds the drop index.
     */
    private int rowIndex;
    private int indexDragDropped;
    private RightSide_Controller rightSide_controller;
    private RightToLeftExchangeData rightToLeftExchangeData;
    private TableViewCellChoice tableViewCellChoice;
    private TableView<StandardCell> standardsTableView;
    private LinkedList<StandardCell> standardCells;

    public StandardTableViewFill(RightSide_Controller rightSide_controller,
                                 RightToLeftExchangeData rightToLeftExchangeData,
                                 LeftSide_Controller leftSide_controller) {
        this.rightSide_controller = rightSide_controller;
        this.rightToLeftExchangeData = rightToLeftExchangeData;
        this.tableViewCellChoice = new TableViewCellChoice(rightSide_controller, rightToLeftExchangeData, leftSide_controller);
    }


    /**
     * Сonverting data from a certain set of standards into a list of standard cells
     * standardCells and fills the rest of the list up to the standards number with empty cells
     * @param standardCells list of cells to fill
     * @param standardList standards to convert
     * @return standardCells object list
     */
    public LinkedList<StandardCell> fillStandardCellsList (LinkedList<StandardCell> standardCells, LinkedList<Standard> standardList){
        // Clears and refills the list it is given, and returns that same instance. It pads with
        // empty cells up to getStandardsNumber(). If standardList already has that many or more,
        // no padding is added.
        standardCells.clear();
        long begin = System.nanoTime();
        for(Standard standard : standardList){
            standardCells.add(Utils.convertStandardCellObjectAndFillWithDataFromStandardObject(standard, rightSide_controller, rightToLeftExchangeData));
        }
        for (int i = 0; i < StandardRestrictions.getStandardsNumber() - standardList.size(); i++){
            standardCells.add(new StandardCell(true));
        }
        long after = System.nanoTime();
        // Nanoseconds divided by 1e9 give seconds.
        logger.debug("time of read standards = " + (after - begin)/(double)1000000000);
        return standardCells;
    }


    /**
     * method fill table with given standard cells
     * @param standardCells cells to put into the table
     * @param standardsTableView table to fill
     * @param rowDeterminant index of the row to select
     * @return completed table
     */
    public TableView<StandardCell> fillStandardsTableView(LinkedList<StandardCell> standardCells, TableView<StandardCell> standardsTableView,
                                                           int rowDeterminant){
        this.standardsTableView = standardsTableView;
        this.standardCells = standardCells;
        if (standardsTableView.getItems() != null){standardsTableView.getItems().clear();}
        standardsTableView.getItems().addAll(standardCells);

        //выбираем ячейку с индексом rowDeterminant
        standardsTableView.getSelectionModel().select(rowDeterminant);


        // The row factory is replaced on every call. Row reads the standardsTableView and
        // standardCells fields, so rows always act on the latest values passed here.
        standardsTableView.setRowFactory(tableView -> new Row());
        return standardsTableView;
    }


    private class Row extends TableRow<StandardCell> {

        private Row(){
            TableRow<StandardCell> row = this;
            row.setId("row");

            setOnMouseReleased(event -> {
                row.getTableView().refresh();
            });

            hoverProperty().addListener((observable, wasHovered, isNowHovered) -> {
                //ховеры когда выход за пределы строки
                if (wasHovered) {
                    clearButtonsVisibleOff(row);
                }
                //если мышка на строке
                if (isNowHovered) {
                    //показываем кнопку
                    clearButtonVisibleOn(row);
                    // Hovering past the last item records the selected row instead of a blank row
                    // index.
                    rightToLeftExchangeData.setHoverRow(row.isEmpty() ? row.getTableView().getSelectionModel().getSelectedIndex() : row.getIndex());
                }
            });

            // A drag starts only from a filled, non-"Empty" row. Its index is kept both in
            // rowIndex and on the dragboard.
            setOnDragDetected(event -> {
                //убираем кнопки видимости
                clearButtonsVisibleOff(row);
                //если пустая строка или там пустой стандарт - выходим
                if (row.isEmpty() || row.getItem().getStandardTitle().equals("Empty"))
                    return;
                //иначе запоминаем индекс строки, с котрой тащим
                Integer index = row.getIndex();
                rowIndex = index;
                Dragboard db = row.startDragAndDrop(TransferMode.MOVE);
                db.setDragView(row.snapshot(null, null));

                ClipboardContent cc = new ClipboardContent();
                cc.put(SERIALIZED_MIME_TYPE, index);
                db.setContent(cc);
                event.consume();
            });

            setOnDragOver(event -> {
                //Empty standard check
                if (row.isEmpty() || row.getItem().getStandardTitle().equals("Empty"))
                    return;
                //drop is accepted only on a row other than the dragged one
                Dragboard db = event.getDragboard();

                // A drop is accepted only over a different, non-"Empty" row. Empty or "Empty" rows
                // never accept one.
                if (db.hasContent(SERIALIZED_MIME_TYPE) && row.getIndex() != (Integer) db.getContent(SERIALIZED_MIME_TYPE)) {
                    event.acceptTransferModes(TransferMode.COPY_OR_MOVE);
                    event.consume();
                }
            });

            setOnDragEntered(event -> {
                if (row.isEmpty() || row.getItem().getStandardTitle().equals("Empty"))
                    return;
                row.setOpacity(0.1);
            });

            setOnDragExited(event -> {
                row.setOpacity(1);
            });

            setOnDragDropped(event ->
            {
                Dragboard db = event.getDragboard();

                if (db.hasContent(SERIALIZED_MIME_TYPE)) {
                    int draggedIndex = (Integer) db.getContent(SERIALIZED_MIME_TYPE);
                    // The remove-and-insert is temporary. The items are reloaded below from
                    // standardCells, so the net effect is a swap of the two positions, not a
                    // shift.
                    StandardCell draggedStandardCell = standardsTableView.getItems().remove(draggedIndex);

                    int dropIndex;

                    if (row.isEmpty()) {
                        dropIndex = standardsTableView.getItems().size();
                    } else {
                        dropIndex = row.getIndex();
                    }
                    //помещаем тащемое стандартное поле в новое место для дропа
                    standardsTableView.getItems().add(dropIndex, draggedStandardCell);

                    event.setDropCompleted(true);
                    event.consume();

                    /*после отпускания мышки необходимо связать стандарты с ПМ*/
                    //индекс для отпускания
                    indexDragDropped = row.getIndex();

                    //меняем местами содержимое в списке стандартов
                    StandardCell dragRowCell = standardCells.get(rowIndex);
                    // rowIndex still holds the index recorded when the drag started.
                    StandardCell dropRowCell = standardCells.get(indexDragDropped);
                    standardCells.set(indexDragDropped, dragRowCell);
                    standardCells.set(rowIndex, dropRowCell);

                    //запоминаем строку, с которой тащим
                    rowIndex = indexDragDropped;

                    //позволяет запонить какой стандарт в него теперь перекинут
                    rightToLeftExchangeData.setClickedRow(indexDragDropped);

                    //переносим все в таблицу
                    standardsTableView.getItems().clear();
                    standardsTableView.getItems().addAll(standardCells);

                    standardsTableView.getSelectionModel().select(indexDragDropped);
                    // After the reload, the close button is shown on the row that received the
                    // drop.
                    standardsTableView.getItems().get(indexDragDropped).getCloseButton().setVisible(true);

                    /*по индексу устанавливаем нужные данные */
                    tableViewCellChoice.fillAllStandardFields(indexDragDropped);

                    standardsTableView.refresh();
                }
            });
        }

        /**
         * All buttons will be set invisible
         */
        private void clearButtonsVisibleOff(TableRow<StandardCell> row) {
            // Assumes the table holds at least getStandardsNumber() items, which
            // fillStandardCellsList guarantees by padding.
            for (int i = 0; i < StandardRestrictions.getStandardsNumber(); i++) {
                row.getTableView().getItems().get(i).getCloseButton().setVisible(false);
            }
        }

        /**
         * cross appears on cell
         */
        private void clearButtonVisibleOn(TableRow<StandardCell> row) {
            // The close button appears only on a selected, non-"Empty" row while the table has
            // focus.
            if (row.getTableView().getSelectionModel().isSelected(row.getIndex())
                    && row.getTableView().isFocused()
                    && !row.getItem().getStandardTitle().equals("Empty")) {

                row.getItem().getCloseButton().setVisible(true);
            }
        }
    }


}

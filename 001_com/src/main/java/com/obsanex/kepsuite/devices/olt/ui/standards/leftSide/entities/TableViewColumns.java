package com.obsanex.kepsuite.devices.olt.ui.standards.leftSide.entities;

import com.obsanex.kepsuite.devices.olt.ui.standards.leftSide.controllers.LeftSide_Controller;

import java.util.function.Function;

import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Pos;
import javafx.scene.Group;
import javafx.scene.control.Button;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;

/**
 * Clase para la creación de las columnas del TableView,
 * con un método individual para cada una.
 */
public class TableViewColumns {

	/**
	 * Creador de la columna multi línea, la primera.
	 * @returns la columna.
	 */
	public TableColumn<StandardCell, StandardCell> standardTitleColumnCreator(LeftSide_Controller leftSide_controller) {
		TableColumn<StandardCell, StandardCell> multiCol = new TableColumn<>("Multiline");
		multiCol.setMinWidth(170);
		// Wraps the whole row object, so the cell can read both the title and the time.
		multiCol.setCellValueFactory(cellData -> new ReadOnlyObjectWrapper<>(cellData.getValue()));

		multiCol.setCellFactory(column -> {
			return new TableCell<StandardCell, StandardCell>() {
				// One VBox and two labels per cell, reused for every row this cell displays.
				private VBox graphic = new VBox();

				private Label testName = createLabel("System", FontWeight.BOLD, 20);
				private Label testTime = createLabel("System", FontWeight.NORMAL, 14);

				{
					graphic.getChildren().addAll(testName, testTime);
					setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
				}

				private Label createLabel(String fontFamily, FontWeight weight, double size) {
					Label label = new Label();
					VBox.setVgrow(label, Priority.ALWAYS);
					label.setMaxWidth(170);
					label.setMinWidth(170);
					label.setMinHeight(30);
					label.setFont(Font.font(fontFamily, weight, size));
					label.setAlignment(Pos.BASELINE_LEFT);
					return label;
				}

				@Override
				public void updateItem(final StandardCell standardCell, final boolean empty) {
					super.updateItem(standardCell, empty);
					// Clearing the graphic on null keeps a recycled cell from showing a previous
					// row's text.
					if (standardCell == null) {
						setGraphic(null);
					} else {
						String title = standardCell.getStandardTitle();
						String estimatedTime = "";

						testName.setText(title);

						// The font is set in both branches because cells are recycled. The Empty
						// row uses size 0 to hide its title and shows no time.
						if (!title.equals("Empty")) {
							testName.setFont(Font.font("System", FontWeight.BOLD, 20));
							// The time text is the controller's estimated-time string followed by
							// this standard's common time.
							estimatedTime = leftSide_controller.getEstimatedTime() + standardCell.getCommonTime();
						} else {
							testName.setFont(Font.font("System", FontWeight.NORMAL, 0));
						}

						testTime.setText(estimatedTime);
						setGraphic(graphic);
					}
				}
			};
		});

		return multiCol;
	}

	/**
	 * Creador de la columna que mostrará la imagen adjuntada al StandardCell de su fila.
	 * @param mapper método referencia para la obtención de su imagen.
	 * @returns columna con la referencia a su imagen.
	 */
	public TableColumn<StandardCell, Group> standardImageColumnCreator(Function<StandardCell, ObservableValue<Group>> mapper) {
		TableColumn<StandardCell, Group> col = new TableColumn<>("");
		col.setCellValueFactory(cellData -> mapper.apply(cellData.getValue()));
		// Equal min, pref and max pin the image column at 100 so it never resizes.
		col.setMinWidth(100);
		col.setPrefWidth(100);
		col.setMaxWidth(100);
		col.setId("colImage");
		return col;
	}

	/**
	 * Creador de la columna que mostrará el buttonStandard del objeto StandardCell de su fila.
	 * @param mapper método referencia para el acceso a su buttonStandard.
	 * @returns columna con la referencia a su buttonStandard.
	 */
	public TableColumn<StandardCell, Button> removeStandardButtonColumnCreator(Function<StandardCell, ObservableValue<Button>> mapper) {
		TableColumn<StandardCell, Button> col = new TableColumn<>("");
		col.setCellValueFactory(cellData -> mapper.apply(cellData.getValue()));
		// Equal min and max fix the button column at 25.
		col.setMinWidth(25);
		col.setMaxWidth(25);
		col.setId("colButton");
		return col;
	}
}

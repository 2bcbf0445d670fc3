package com.obsanex.kepsuite.devices.olt.ui.standards.leftSide.entities;

import com.obsanex.kepsuite.app_ui.scene.connected_devices.CloseButton;
import com.obsanex.kepsuite.devices.olt.ui.standards.RightToLeftExchangeData;
import com.obsanex.kepsuite.devices.olt.ui.standards.leftSide.services.TableViewCleanAndReload;
import com.obsanex.kepsuite.devices.olt.ui.standards.rightSide.controllers.RightSide_Controller;
import com.obsanex.kepsuite.devices.olt.ui.standards.rightSide.entities.StirMode;
import com.obsanex.kepsuite.devices.olt.ui.standards.rightSide.services.TotalTestTimeCalc;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.scene.Group;
import javafx.scene.control.Button;
import javafx.scene.image.ImageView;

/**
 * Clase para la creación de los distintos objetos
 * según lo requerido por esta aplicación.
 */
public class StandardCell {

	/**
	 * Shape code 0 to 3 picks the electrode image; any other value adds no electrode image.
	 */
	private int electrodeShape;
	private double electrodeGap;
	private double voltageFrequency;
	private double voltageRiseRate;
	private double voltageMaxValue;
	private int breakdownsInTest;
	private int stirTimeBeforeTest;
	private int pauseTimeBeforeTest;
	private int stirTimeBetweenBreakdowns;
	private int pauseTimeBetweenBreakdowns;
	/**
	 * Only picks the stir icon and takes part in equality; the time getters read stirMode instead.
	 */
	private StirMode stirDuringEntireTest;
	private int standardDeviationFormula;
	private Boolean showButton;
	private CloseButton closeButton;
	/**
	 * Mode consulted by the time getters. Both constructors set it to custom, and it must stay
	 * non-null because those getters call equals on it.
	 */
	private StirMode stirMode;

	public StirMode getStirMode() {
		return stirMode;
	}

	public void setStirMode(StirMode stirMode) {
		this.stirMode = stirMode;
	}

	public CloseButton getCloseButton() {
		return closeButton;
	}

	/**
	 * The bean names given here are what getName() reports; the image and button names do not
	 * match their field names.
	 */
	private StringProperty standardTitle = new SimpleStringProperty(this, "standardTitle");
	private ObjectProperty<Group> imageStandard = new SimpleObjectProperty<>(this, "secondColumn");
	private ObjectProperty<Button> buttonStandard = new SimpleObjectProperty<>(this, "thirdColumn");
	private ImageView empty;

	public int getElectrodeShape() {
		return electrodeShape;
	}

	public double getElectrodeGap() {
		return electrodeGap;
	}

	public double getVoltageFrequency() {
		return voltageFrequency;
	}

	public double getVoltageRiseRate() {
		return voltageRiseRate;
	}

	public double getVoltageMaxValue() {
		return voltageMaxValue;
	}

	/**
	 * In no_stir mode stir times read as 0 but the stored value is kept, so switching to stir or
	 * custom brings it back. Example: stored 60 in no_stir gives 0, and in stir gives 60.
	 */
	public int getStirTimeBeforeTest() {
		if (stirMode.equals(StirMode.no_stir))
			return 0;

		return stirTimeBeforeTest;
	}

	/**
	 * Mirror of the stir getters: stir mode reads pauses as 0, while custom and no_stir return the
	 * stored value.
	 */
	public int getPauseTimeBeforeTest() {
		if (stirMode.equals(StirMode.stir))
			return 0;

		return pauseTimeBeforeTest;
	}

	public int getStirTimeBetweenBreakdowns() {
		if (stirMode.equals(StirMode.no_stir))
			return 0;

		return stirTimeBetweenBreakdowns;
	}

	public int getPauseTimeBetweenBreakdowns() {
		if (stirMode.equals(StirMode.stir))
			return 0;

		return pauseTimeBetweenBreakdowns;
	}

	/**
	 * Getters de los tiempos sin tomar en cuenta el modo de agitación/pausa seleccionado.
	 */
	public int getPreviousStirTimeBeforeTest() {
		return stirTimeBeforeTest;
	}

	public int getPreviousPauseTimeBeforeTest() {
		return pauseTimeBeforeTest;
	}

	public int getPreviousStirTimeBetweenBreakdowns() {
		return stirTimeBetweenBreakdowns;
	}

	public int getPreviousPauseTimeBetweenBreakdowns() {
		return pauseTimeBetweenBreakdowns;
	}

	public int getBreakdownsInTest() {
		return breakdownsInTest;
	}

	public int getStandardDeviationFormula() {
		return standardDeviationFormula;
	}

	public StirMode getStirDuringEntireTest() {
		return stirDuringEntireTest;
	}

	private StringProperty getFirstColumnProperty() {
		return standardTitle;
	}

	/**
	 * Package-private so the title column can append this standard's common test time.
	 */
	String getCommonTime() {
		return TotalTestTimeCalc.getCommonTimeOfTest(this);
	}

	public final String getStandardTitle() {
		return getFirstColumnProperty().get();
	}

	public Boolean isShowButton() {
		return showButton;
	}

	public void setElectrodeShape(int electrodeShape) {
		this.electrodeShape = electrodeShape;
	}

	public void setBreakdownsInTest(int breakdownsInTest) {
		this.breakdownsInTest = breakdownsInTest;
	}

	public void setElectrodeGap(double electrodeGap) {
		this.electrodeGap = electrodeGap;
	}

	/**
	 * Takes an int although the field is double, so values set through here are whole numbers.
	 */
	public void setVoltageFrequency(int voltageFrequency) {
		this.voltageFrequency = voltageFrequency;
	}

	public void setVoltageRiseRate(double voltageRiseRate) {
		this.voltageRiseRate = voltageRiseRate;
	}

	public void setVoltageMaxValue(double voltageMaxValue) {
		this.voltageMaxValue = voltageMaxValue;
	}

	public void setPauseTimeBeforeTest(int pauseTimeBeforeTest) {
		this.pauseTimeBeforeTest = pauseTimeBeforeTest;
	}

	public void setPauseTimeBetweenBreakdowns(int pauseTimeBetweenBreakdowns) {
		this.pauseTimeBetweenBreakdowns = pauseTimeBetweenBreakdowns;
	}

	public void setStirTimeBetweenBreakdowns(int stirTimeBetweenBreakdowns) {
		this.stirTimeBetweenBreakdowns = stirTimeBetweenBreakdowns;
	}

	public void setStirTimeBeforeTest(int stirTimeBeforeTest) {
		this.stirTimeBeforeTest = stirTimeBeforeTest;
	}

	public void setStirDuringEntireTest(StirMode stirDuringEntireTest) {
		this.stirDuringEntireTest = stirDuringEntireTest;
	}

	public void setStandardDeviationFormula(int standardDeviationFormula) {
		this.standardDeviationFormula = standardDeviationFormula;
	}

	public final void setStandardTitle(String standardTitle) {
		getFirstColumnProperty().set(standardTitle);
	}

	public ObjectProperty<Group> imageStandardProperty() {
		return imageStandard;
	}

	public ObjectProperty<Button> buttonStandardProperty() {
		return buttonStandard;
	}

	/**
	 * Constructor para la carga del registro para la llave 'Empty'.
	 * @param withControls si es true, se crean también la imagen vacía
	 *                     y el botón de cierre.
	 */
	public StandardCell(boolean withControls) {
		// "Empty" is the sentinel title. The other constructor and the title column test for
		// exactly this text to skip the close button, the icons and the time.
		setStandardTitle("Empty");
		electrodeShape = 0;
		electrodeGap = 1.0;
		voltageFrequency = 50.0;
		voltageRiseRate = 0.5;
		voltageMaxValue = 10.0;
		breakdownsInTest = 1;
		stirTimeBeforeTest = 0;
		pauseTimeBeforeTest = 0;
		stirTimeBetweenBreakdowns = 0;
		pauseTimeBetweenBreakdowns = 0;
		stirDuringEntireTest = StirMode.stir;
		standardDeviationFormula = 1;
		showButton = false;
		stirMode = StirMode.custom;

		// Without controls, imageStandard and closeButton stay null and buttonStandard is never
		// set, so the row shows neither image nor button.
		if (withControls) {
			if (empty == null)
				empty = new ImageView("ui/devices/olt/icons/images_for_standardPie_making_inStandardCell/empty.png");
			imageStandard.set(new Group(empty));
			closeButton = new CloseButton();
		}
	}

	/**
	 * Constructor common de creación de un objeto StandardCell.
	 *
	 * param standardTitle título del registro.
	 * param electrodeShape íntegro de selección de la forma de los electrodos.
	 * param electrodeGap double espacio entre los electrodos.
	 * param voltageFrequency double frecuencia del voltaje.
	 * param voltageRiseRate double rising del voltaje.
	 * param voltageMaxValue double valor máximo del voltaje.
	 * param breakdownsInTest int para la cantidad de disparos deseados en el estudio.
	 * param stirTimeBeforeTest int tiempo de agitación antes de la prueba.
	 * param pauseTimeBeforeTest int tiempo de reposo antes de la prueba.
	 * param stirTimeBetweenBreakdowns int tiempo de agitación entre disparos.
	 * param pauseTimeBetweenBreakdowns int tiempo de reposo entre disparos.
	 * param stirDuringEntireTest StirMode clave para la selección del agitador durante toda la prueba.
	 * param standardDeviationFormula Int selección de la fórmula para la deviación estándar.
	 * param showButton Boolean si se muestra el botón para quitar el registro.
	 */
	public StandardCell(String standardTitle, int electrodeShape, double electrodeGap, double voltageFrequency,
	                    double voltageRiseRate, double voltageMaxValue, int breakdownsInTest, int stirTimeBeforeTest,
	                    int pauseTimeBeforeTest, int stirTimeBetweenBreakdowns, int pauseTimeBetweenBreakdowns,
	                    StirMode stirDuringEntireTest, int standardDeviationFormula, boolean showButton,
	                    RightSide_Controller rightSide_controller, RightToLeftExchangeData rightToLeftExchangeData) {
		this.standardTitle.set(standardTitle);
		this.electrodeShape = electrodeShape;
		this.electrodeGap = electrodeGap;
		this.voltageFrequency = voltageFrequency;
		this.voltageRiseRate = voltageRiseRate;
		this.voltageMaxValue = voltageMaxValue;
		this.breakdownsInTest = breakdownsInTest;
		this.stirTimeBeforeTest = stirTimeBeforeTest;
		this.pauseTimeBeforeTest = pauseTimeBeforeTest;
		this.stirTimeBetweenBreakdowns = stirTimeBetweenBreakdowns;
		this.pauseTimeBetweenBreakdowns = pauseTimeBetweenBreakdowns;
		this.stirDuringEntireTest = stirDuringEntireTest;
		this.standardDeviationFormula = standardDeviationFormula;
		this.showButton = showButton;
		// Created even when it is not shown, so getCloseButton never returns null from this
		// constructor; it only reaches the table below.
		closeButton = new CloseButton();
		stirMode = StirMode.custom;

		// standardTitle here is the String parameter, not the property, so a null title throws.
		// The Empty row never gets the close button, whatever showButton says.
		if (showButton && !standardTitle.equals("Empty")) {
			closeButton.setImgSize(14, 14);
			// Each click builds a fresh TableViewCleanAndReload from the two objects passed in and
			// calls clearStandard.
			closeButton.setOnAction(event -> new TableViewCleanAndReload(rightSide_controller, rightToLeftExchangeData)
					.clearStandard());
			buttonStandard.set(closeButton);
		}

		Group imageGroup = new Group();
		if (standardTitle.equals("Empty")) {
			if (empty == null)
				empty = new ImageView("ui/devices/olt/icons/images_for_standardPie_making_inStandardCell/empty.png");
			imageGroup.getChildren().add(empty);
		}
		else {
			// The electrode image goes in first. Group draws later children on top, so the stir
			// icon overlays it.
			electrodesShapeImagePicker(electrodeShape, imageGroup);
			stirImagePicker(stirDuringEntireTest, imageGroup);
		}

		imageStandard.set(imageGroup);
	}

	/**
	 * Método para determinar que tipo de imagen insertar en el imageGroup. Los modos custom
	 * y stir insertan cada uno una imagen diferente; en otro caso no se inserta ninguna.
	 *
	 * @param stirDuringEntireTest si aplica la 'agitación durante todo el ciclo de pruebas'
	 * @param imageGroup que tendrá o no la inserción de una imagen.
	 */
	private void stirImagePicker(StirMode stirDuringEntireTest, Group imageGroup) {
		if (stirDuringEntireTest == StirMode.custom) {
			ImageView custom = new ImageView("ui/devices/olt/icons/images_for_standardPie_making_inStandardCell/custom.png");
			imageGroup.getChildren().add(custom);
		} else if (stirDuringEntireTest == StirMode.stir) {
			ImageView stirring = new ImageView("ui/devices/olt/icons/images_for_standardPie_making_inStandardCell/stirring.png");
			imageGroup.getChildren().add(stirring);
		}
	}

	/**
	 * Se definen cuatro formas de electrodos, cada una con un caso y su imagen.
	 *
	 * @param electrodeShape íntegro de selección de la forma de los electrodos.
	 * @param imageGroup que tendrá o no la inserción de una imagen.
	 */
	private void electrodesShapeImagePicker(int electrodeShape, Group imageGroup) {
		switch (electrodeShape) {
			case 0: {
				ImageView spheres = new ImageView("ui/devices/olt/icons/images_for_standardPie_making_inStandardCell/spheres.png");
				imageGroup.getChildren().add(spheres);
				break;
			}
			case 1: {
				ImageView mushrooms = new ImageView("ui/devices/olt/icons/images_for_standardPie_making_inStandardCell/mushrooms.png");
				imageGroup.getChildren().add(mushrooms);
				break;

			}
			case 2: {
				ImageView discs = new ImageView("ui/devices/olt/icons/images_for_standardPie_making_inStandardCell/discs.png");
				imageGroup.getChildren().add(discs);
				break;

			}
			case 3: {
				ImageView discsToSphere = new ImageView("ui/devices/olt/icons/images_for_standardPie_making_inStandardCell/discToSphere.png");
				imageGroup.getChildren().add(discsToSphere);
				break;
			}

			default:
				break;
		}
	}

	/**
	 * Sobre escritura del equals() para las necesidades de la clase StandardCell.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;

		if (!(o instanceof StandardCell))
			return false;

		StandardCell that = (StandardCell) o;

		// Times are compared through the mode-aware getters, so cells that differ only in times
		// their modes mask out compare equal. stirMode itself is not compared, nor are the image
		// and the button.
		if (getElectrodeShape() != that.getElectrodeShape())
			return false;

		if (getElectrodeGap() != that.getElectrodeGap())
			return false;

		if (getVoltageFrequency() != that.getVoltageFrequency())
			return false;

		if (getVoltageRiseRate() != that.getVoltageRiseRate())
			return false;

		if (getVoltageMaxValue() != that.getVoltageMaxValue())
			return false;

		if (getBreakdownsInTest() != that.getBreakdownsInTest())
			return false;

		if (getStirTimeBeforeTest() != that.getStirTimeBeforeTest())
			return false;

		if (getPauseTimeBeforeTest() != that.getPauseTimeBeforeTest())
			return false;

		if (getStirTimeBetweenBreakdowns() != that.getStirTimeBetweenBreakdowns())
			return false;

		if (getPauseTimeBetweenBreakdowns() != that.getPauseTimeBetweenBreakdowns())
			return false;

		if (getStandardDeviationFormula() != that.getStandardDeviationFormula())
			return false;

		// Requires stirDuringEntireTest and showButton to be non-null on this cell, since equals
		// is called on them directly.
		if (!stirDuringEntireTest.equals(that.stirDuringEntireTest))
			return false;

		if (!showButton.equals(that.showButton))
			return false;

		return getStandardTitle().equals(that.getStandardTitle());
	}

	/**
	 * Sobre escritura del hashCode() para las necesidades de la clase StandardCell.
	 */
	@Override
	public int hashCode() {
		// Uses the same mode-aware getters as equals, so equal cells hash equally. Doubles are
		// folded the way Double.hashCode does: the high 32 bits XOR the low 32 bits.
		int result = getElectrodeShape();

		long temp = Double.doubleToLongBits(getElectrodeGap());
		result = 31 * result + (int) (temp ^ (temp >>> 32));

		temp = Double.doubleToLongBits(getVoltageFrequency());
		result = 31 * result + (int) (temp ^ (temp >>> 32));

		temp = Double.doubleToLongBits(getVoltageRiseRate());
		result = 31 * result + (int) (temp ^ (temp >>> 32));

		temp = Double.doubleToLongBits(getVoltageMaxValue());
		result = 31 * result + (int) (temp ^ (temp >>> 32));

		result = 31 * result + getBreakdownsInTest();
		result = 31 * result + getStirTimeBeforeTest();
		result = 31 * result + getPauseTimeBeforeTest();
		result = 31 * result + getStirTimeBetweenBreakdowns();
		result = 31 * result + getPauseTimeBetweenBreakdowns();
		result = 31 * result + (getStirDuringEntireTest() != null ? getStirDuringEntireTest().hashCode() : 0);
		result = 31 * result + getStandardDeviationFormula();
		result = 31 * result + (showButton != null ? showButton.hashCode() : 0);
		result = 31 * result + (getStandardTitle() != null ? getStandardTitle().hashCode() : 0);

		return result;
	}

	/**
	 * Visualización estandarizada del contenido del objeto.
	 */
	@Override
	public String toString() {
		// Time fields print their mode-aware values, not the stored ones.
		return "title: " + getStandardTitle()
				+ "; electrodeGap: " + getElectrodeGap()
				+ "; electrodesShape: " + getElectrodeShape()
				+ "; voltageFrequency: " + getVoltageFrequency()
				+ "; voltageRiseRate: " + getVoltageRiseRate()
				+ "; voltageMaxValue: " + getVoltageMaxValue()
				+ "; breakdownsInTest: " + getBreakdownsInTest()
				+ "; stirTimeBeforeTest: " + getStirTimeBeforeTest()
				+ "; pauseTimeBeforeTest: " + getPauseTimeBeforeTest()
				+ "; stirTimeBetweenBreakdowns: " + getStirTimeBetweenBreakdowns()
				+ "; pauseTimeBetweenBreakdown: " + getPauseTimeBetweenBreakdowns()
				+ "; stirDuringEntireTest: " + getStirDuringEntireTest()
				+ "; standardDeviationFormula: " + getStandardDeviationFormula()
				+ "; showButton: " + isShowButton();
	}
}

package com.obsanex.kepsuite.devices.olt.adapter.entity;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Objects;

/**
 * <p>Klasa kapsułkuje test przeprowadzony na wybranej próbce oleju izolacyjnego.
 * </p>
 * <p>Test składa się z maksymalnie 6 przebić, których napięcia są przechowywane w raporcie.</p>
 *
 * @see Standard
 */
public class TestReport {
    /**
     * Oznaczenie identyfikacyjne testu.
     */
    private long id;
    /**
     * Data przeprowadzenia aktualnego testu.
     */
    private Calendar date;
    /**
     * Wersja oprogramowania, które przeprowadziło dany pomiar.
     */
    private String firmwareVersion;
    /**
     * Tablica przechowująca w sobie maksymalne napięcia probiercze, przy których dochodzi do przebicia.
     */
    private double[] maxVoltage = new double[6];
    /**
     * Temperatura, w jakiej znajduje się olej.
     */
    private double temperature;
    /**
     * <p>Parametry normy, na podstawie której dokonywany jest niniejszy pomiar.</p>
     *
     * @see Standard
     */
    private Standard standard;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Calendar getDate() {
        return date;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    /**
     * Returns the internal array itself, so writes by the caller change this report and its equals
     * and hashCode results.
     */
    public double[] getMaxVoltages() {
        return maxVoltage;
    }

    /**
     * With the default array, the index must be 0 to 5; any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setMaxVoltage(int index, double value) {
        maxVoltage[index] = value;
    }

    /**
     * Keeps the passed array, not a copy. Its length then replaces the six-slot default as the
     * bound for setMaxVoltage.
     */
    public void setMaxVoltages(double[] values) {
        this.maxVoltage = values;
    }

    public double getTemperature() {
        return temperature;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    /**
     * Never returns null. equals, hashCode and equalsForTests all go through this getter, so
     * comparing a report with no standard creates a default one instead of failing.
     */
    public Standard getStandard() {
        if (standard == null) {
            standard = new Standard();
        }
        return standard;
    }

    public void setStandard(Standard standard) {
        this.standard = standard;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        TestReport that = (TestReport) o;
        if (this.getId() != that.getId()) {
            return false;
        }
        if (this.getTemperature() != that.getTemperature()) {
            return false;
        }
        // A null date or firmware version on this report throws NullPointerException; on the other
        // report it only yields false.
        if (!this.getDate().equals(that.getDate())) {
            return false;
        }
        if (!this.getFirmwareVersion().equals(that.getFirmwareVersion())) {
            return false;
        }
        if (!Arrays.equals(this.maxVoltage, that.maxVoltage)) {
            return false;
        }
        return this.getStandard().equals(that.getStandard());
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode hashes the voltages by content, in line with the Arrays.equals check in
        // equals.
        return Objects.hash(getId(), getTemperature(), getDate(), getFirmwareVersion(), Arrays.hashCode(maxVoltage), getStandard());
    }

    /**
     * Specjalna forma porównania tej instacji klasy oraz obiektu przekazanego jako parametr, przystosowana do testów
     * programistycznych.
     *
     * @param o Porównywany obiekt;
     * @return {@code true}: jeśli wszystkie pola posiadają w obu obiektach jednakowe wartości.
     */
    public boolean equalsForTests(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        TestReport that = (TestReport) o;
        if (this.getId() != that.getId()) {
            return false;
        }
        if (this.getTemperature() != that.getTemperature()) {
            return false;
        }
        if (!this.getDate().equals(that.getDate())) {
            return false;
        }
        if (!this.getFirmwareVersion().equals(that.getFirmwareVersion())) {
            return false;
        }
        if (!Arrays.equals(this.maxVoltage, that.maxVoltage)) {
            return false;
        }
        // Makes the same checks as equals except this last one, which uses
        // Standard.equalsForTests.
        return this.getStandard().equalsForTests(that.getStandard());
    }
}

/*
 * Holds the mock OLT's register values in a map keyed by register address, filled with fixed
 * defaults at construction. Reads and writes go through getValue and setValue, which accept only
 * addresses already in the map. getOLT turns the current values into an OLT entity. Numbers start
 * out stored as strings but a write may replace them with other objects, so readers convert them
 * via toString.
 */
package com.obsanex.kepsuite.devices.olt.mock.register;

import com.obsanex.kepsuite.devices.olt.adapter.entity.OLT;
import com.obsanex.kepsuite.util.Converters;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class Registers {
    final static Logger logger = Logger.getLogger(Registers.class.getName());

    private static final String DEVICE_ID = "KEP_OLT-A_v2.1.9";
    private static final String MODEL = "OLT-80";
    private static final String FULL_NAME = "Oil tester";
    private static final String SERIAL_NUMBER = "1702";
    private static final String NICK_NAME = "Virtual OLT";
    private static final String LAST_CALIBRATION_DATE = "13.09.2012 00:00:00";
    private static final int CALIBRATION_INTERVAL = 12;
    private static final int MAX_VOLTAGE = 800;
    private static final String CURRENT_DATE_AND_TIME = "13.09.2012 00:00:00";
    private static final int REPORTS_IN_MEMORY = 507;
    private static final int LAST_REPORT_ID = 1210;

    /**
     * Values are typed as Object because a write stores whatever SetRegistersRequestHandler
     * decoded: a string, a number or a boolean.
     */
    private Map<Integer, Object> registers = new HashMap<>();

    public Registers() {
        registers.put(0, MODEL);
        registers.put(10, FULL_NAME);
        registers.put(32, SERIAL_NUMBER);
        registers.put(44,NICK_NAME);
        registers.put(54,LAST_CALIBRATION_DATE);
        registers.put(58,String.valueOf(CALIBRATION_INTERVAL));
        registers.put(59,String.valueOf(MAX_VOLTAGE));
        registers.put(60,CURRENT_DATE_AND_TIME);
        registers.put(64,String.valueOf(REPORTS_IN_MEMORY));
        registers.put(65,String.valueOf(LAST_REPORT_ID));
    }

    /**
     * Only existing keys can be overwritten, so the key set never changes after construction. An
     * unknown address is logged and answered with false rather than added.
     */
    public boolean setValue(int firstRegister, Object value){
        if (registers.containsKey(firstRegister)) {
            logger.debug("Set data in device. Register = " + firstRegister + "; value = " + value);
            registers.put(firstRegister, value);
            return true;
        } else {
            logger.debug("Illegal register in request. Register = " + firstRegister + "; value = " + value);
            return false;
        }
    }

    /**
     * Unlike setValue, an unknown address throws here instead of returning a flag.
     */
    public Object getValue(int firstRegister){
        if (registers.containsKey(firstRegister)) {
            Object respond = registers.get(firstRegister);
            logger.debug("Fetch data from device. Register = " + firstRegister + "; value = " + respond);
            return respond;
        } else {
            logger.debug("Illegal register in request. Register = " + firstRegister + ".");
            throw new RuntimeException("Illegal register in request. Register " + firstRegister);
        }

    }

    public String getDeviceId(){
        logger.debug("Fetch data from device. device_id = " + DEVICE_ID + ".");
        return DEVICE_ID;
    }

    /**
     * Each field is read through toString, so numbers parse the same whether they hold the initial
     * strings or values written later. Dates are parsed from the "dd.MM.yyyy HH:mm:ss" text.
     */
    public OLT getOLT() {
        OLT olt = new OLT();
        olt.setModel(registers.get(0).toString());
        olt.setFullName(registers.get(10).toString());
        olt.setSerialNumber(registers.get(32).toString());
        olt.setNickname(registers.get(44).toString());
        olt.setLastCalibrationDate(Converters.convertStringToCalendar(registers.get(54).toString()));
        olt.setCalibrationInterval(Integer.valueOf(String.valueOf(registers.get(58).toString())));
        olt.setMaxVoltage(Integer.valueOf(String.valueOf(registers.get(59).toString())));
        olt.setCurrentDate(Converters.convertStringToCalendar(registers.get(60).toString()));
        olt.setReportsInMemory(Integer.valueOf(String.valueOf(registers.get(64).toString())));
        olt.setLastReportId(Integer.valueOf(String.valueOf(registers.get(65).toString())));
        return olt;
    }
}

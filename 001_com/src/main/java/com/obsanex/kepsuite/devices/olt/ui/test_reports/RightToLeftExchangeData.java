/*
 * Holds the data the report tab's two sides share: a report map that is stored and read directly,
 * and a list of report rows. Only the row list's setter notifies the PropertyChangeListeners added
 * through addListener. They receive a "stringsListFromDB" event that carries the previous and the
 * new list.
 */
package com.obsanex.kepsuite.devices.olt.ui.test_reports;

import com.obsanex.kepsuite.devices.olt.ui.test_reports.leftSide.entities.ReportData;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;

import org.apache.commons.collections4.map.LinkedMap;

public class RightToLeftExchangeData {

    private PropertyChangeSupport support = new PropertyChangeSupport(this);
    private LinkedMap<String, Object> reportHash;
    private ArrayList<ReportData> stringsListFromDB;
    private ArrayList<ReportData> oldValue;


    public void addListener(PropertyChangeListener listener){

        support.addPropertyChangeListener(listener);
    }

    public LinkedMap<String, Object> getReportHash() {
        return reportHash;
    }

    public void setReportHash(LinkedMap<String, Object> reportHash) {
        this.reportHash = reportHash;
    }

    public ArrayList<ReportData> getStringsListFromDB() {
        return stringsListFromDB;
    }

    public void setStringsListFromDB(ArrayList<ReportData> stringsListFromDB) {
        // The previous list is kept so listeners get it as the event's old value.
        this.oldValue = this.stringsListFromDB;
        this.stringsListFromDB = stringsListFromDB;

        // PropertyChangeSupport fires nothing when old and new are non-null and equal, so setting
        // the same list, or a list with equal elements, notifies no listener.
        support.firePropertyChange("stringsListFromDB", oldValue, stringsListFromDB);
    }




}

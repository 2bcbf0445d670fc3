/*
 * Fills lists that the caller passes in with options for choice boxes. Each method appends to
 * whatever the list already holds and returns that same list.
 */
package com.obsanex.kepsuite.devices.olt.ui.standards.rightSide.entities;

import com.obsanex.kepsuite.devices.olt.adapter.entity.StandardRestrictions;

import javafx.collections.ObservableList;

public class ChoiceBoxListCreator {
    public ObservableList<String> fillVoltageRiseRateList(ObservableList<String> list) {
        double startListValue = 0.0;

        // Twenty steps of 0.5, each added before the value is converted, produce "0.5", "1.0" and
        // so on up to "10.0". The start value 0.0 is never added.
        for (int i = 0; i < 20; i++) {
            list.add(String.valueOf(startListValue += 0.5));
        }
        return list;
    }
    public ObservableList<String> fillFrequencyList(ObservableList<String> list) {
        list.add("50");
        list.add("60");
        return list;
    }
    public ObservableList<String> fillCountOfTestsList(ObservableList<String> list) {

        // Both bounds are inclusive, so the list holds every whole number from the minimum to the
        // maximum.
        for (int i = StandardRestrictions.BREAKDOWNS_IN_TEST_MIN; i <= StandardRestrictions.BREAKDOWNS_IN_TEST_MAX; i++) {
            list.add(String.valueOf(i));
        }

        return list;
    }
}

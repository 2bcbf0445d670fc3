/*
 * Holds one mutable text value; controllers given the same instance read and write that shared
 * value.
 */
package com.obsanex.kepsuite.devices.olt.ui.common;

public class LocalInteractionObject {
    private String inputBoxInformation;

    public String getInputBoxInformation() {
        return inputBoxInformation;
    }

    public void setInputBoxInformation(String inputBoxInformation) {
        this.inputBoxInformation = inputBoxInformation;
    }
}

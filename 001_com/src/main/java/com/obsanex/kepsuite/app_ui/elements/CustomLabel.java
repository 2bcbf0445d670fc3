package com.obsanex.kepsuite.app_ui.elements;

import javafx.scene.control.Label;

/**
 * A label that remembers the bundle key of its text, to be re-localised.
 */
public class CustomLabel extends Label {
    private String bundleName;

    public CustomLabel() {
    }

    public String getBundleName() {
        return bundleName;
    }

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }
}

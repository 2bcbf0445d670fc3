package com.obsanex.kepsuite.app_ui.elements;

import javafx.scene.control.Tab;

/**
 * A tab that remembers the bundle key of its text, to be re-localised.
 */
public class CustomTab extends Tab {
    private String name;

    public CustomTab(String text) {
        super(text);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

package com.obsanex.kepsuite.app_ui.elements;

import javafx.scene.control.MenuItem;

/**
 * Класс для создания строки выпадающего списка с выбором языка программы
 *
 */
public class LanguageMenuItem<T> extends MenuItem {

    private T language;
    /**
     * The constructor sets no label text; callers have to set it separately.
     */
    public LanguageMenuItem(T language) {
        this.language = language;
    }

    public T getLanguage() {
        return language;
    }
}

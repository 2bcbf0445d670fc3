package com.obsanex.kepsuite.app_ui.elements;

import javafx.scene.control.MenuItem;

/**
 * Класс для создания строки выпадающего списка с выбором языка программы
 *
 */
public class LanguageMenuItem<T> extends MenuItem {

    private T obj;
    public LanguageMenuItem(T obj) {
        this.obj = obj;
    }

    public T getObj() {
        return obj;
    }
}

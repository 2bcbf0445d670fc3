package com.obsanex.kepsuite.app_ui.dialogs;

/**
 * Функциональный интерфейс для кастомизации обработчика событий всплывающих окон
 */
@FunctionalInterface
public interface DialogLink {

    /**
     * ConfirmationDialog calls this only when the result text is "ok".
     */
    void function();
}

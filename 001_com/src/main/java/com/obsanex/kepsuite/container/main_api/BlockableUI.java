package com.obsanex.kepsuite.container.main_api;

/**
 * Интерфейс, предоставляющий вызывающей стороне возможность заблокировать интерфейс
 * (сделать компоненты не кликаемыми и показать пользователю, что идёт обработка).
 */

public interface BlockableUI {

    /**
     * @param value если тру - заблокировать, фолз - разблокировать
     */
    void block(boolean value);
}

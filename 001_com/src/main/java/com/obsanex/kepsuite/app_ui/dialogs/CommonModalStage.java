/*
 * Base JavaFX stage whose constructor makes each window fixed-size and gives it the platform's
 * standard decorations.
 */
package com.obsanex.kepsuite.app_ui.dialogs;

import javafx.stage.Stage;
import javafx.stage.StageStyle;

/**
 * Класс-Обертка для общих настроек модальных окон
 */
public class CommonModalStage extends Stage {

    public CommonModalStage(){

        this.setResizable(false);
        this.initStyle(StageStyle.DECORATED);
    }


}

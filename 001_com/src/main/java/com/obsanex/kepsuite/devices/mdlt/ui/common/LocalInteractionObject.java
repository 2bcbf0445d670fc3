package com.obsanex.kepsuite.devices.mdlt.ui.common;

/**
 * One instance per builder, shared by all its tab controllers. The flag is volatile so the other
 * controllers' threads see a calculation start and end.
 */
public class LocalInteractionObject {

    /**
     * Флаг, определяющий занят ли tg контроллер опросом порта для рассчета тангенса.
     */
    private volatile boolean portIsBusyForCalculationTg;

    /**
     * Определяет, занято ли устройство рассчетом тангенса
     * @return true - занято, false - не занято
     */
    public boolean isDeviceIsBusyForCalculationTg() {
        return portIsBusyForCalculationTg;
    }

    /**
     * Устанавливает значение флага portIsBusyForCalculationTg.
     * @param portIsBusyForCalculationTg Значение флага
     */
    public void setPortIsBusyForCalculationTg(boolean portIsBusyForCalculationTg) {
        this.portIsBusyForCalculationTg = portIsBusyForCalculationTg;
    }
}

package com.obsanex.kepsuite.low_level.device_scanner;

/**
 * В интерфейсах делаются массивы, он же все равно статические
 */
public interface ModbusID {
    /**
     * массив адресов
     */
    public static final int ID[] = {
            1
    };
}

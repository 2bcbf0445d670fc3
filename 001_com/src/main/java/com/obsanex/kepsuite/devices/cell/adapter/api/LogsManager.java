package com.obsanex.kepsuite.devices.cell.adapter.api;

import com.obsanex.kepsuite.devices.cell.adapter.converter.BytesToLog;
import com.obsanex.kepsuite.devices.cell.adapter.entity.Log;
import com.obsanex.kepsuite.devices.cell.adapter.entity.LogRestrictions;

/**
 * Retrieves logs from device.
 */
public class LogsManager {
    int firstRegister = LogRestrictions.LOG_FR;
    int readRegisters = LogRestrictions.LOG_REGS;
    /**
     * Instance of api.
     */
    private CellAPIImpl manager;

    /**
     * @param impl Instance of api.
     */
    public LogsManager(CellAPIImpl impl) {
        manager = impl;
    }

    /**
     * Get log item by index.
     *
     * @param index Index of requested log item.
     * @return Log item if log exists, else return null.
     */
    public Log getLog(int index) {
        // Record n starts at LOG_FR + n * LOG_REGS. For example, index 2 starts two record spans
        // after LOG_FR.
        byte[] srcIn = manager.getConnectionBusAPI().getRegisters(firstRegister + (index * readRegisters), readRegisters);
        /* if the first byte of the returned packet is 0xff, there is no log. */
        if (srcIn[0] == (byte) 0xff) {
            return null;
        }
        Log log = new Log();
        BytesToLog.convert(srcIn, log);
        return log;
    }
}

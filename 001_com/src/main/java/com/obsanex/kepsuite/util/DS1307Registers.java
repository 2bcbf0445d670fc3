package com.obsanex.kepsuite.util;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * The 8 clock registers of a DS1307 in BCD: seconds, minutes, hours (24 h), day of week (0 = Sunday),
 * date, month, year - 2000, control.
 */
public class DS1307Registers {
    private byte[] registers = new byte[8];

    public void setRegisters(byte[] registers) {
        this.registers = registers.clone();
    }

    /**
     * @return the date and time the registers hold.
     * @throws IllegalArgumentException if they hold no valid date and time.
     */
    public Calendar getGregorianCalendar() {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setLenient(false);
        calendar.clear();
        calendar.set(2000 + BCDKit.fromBCD(registers[6]), BCDKit.fromBCD(registers[5]) - 1, BCDKit.fromBCD(registers[4]),
                BCDKit.fromBCD(registers[2]), BCDKit.fromBCD(registers[1]), BCDKit.fromBCD(registers[0] & 0x7f));
        calendar.getTime();     // a non-lenient calendar throws here on a field out of range
        return calendar;
    }

    public void setCalendar(Calendar calendar) {
        registers[0] = BCDKit.toBCD(calendar.get(Calendar.SECOND));
        registers[1] = BCDKit.toBCD(calendar.get(Calendar.MINUTE));
        registers[2] = BCDKit.toBCD(calendar.get(Calendar.HOUR_OF_DAY));
        registers[3] = BCDKit.toBCD(calendar.get(Calendar.DAY_OF_WEEK) - 1);
        registers[4] = BCDKit.toBCD(calendar.get(Calendar.DAY_OF_MONTH));
        registers[5] = BCDKit.toBCD(calendar.get(Calendar.MONTH) + 1);
        registers[6] = BCDKit.toBCD(calendar.get(Calendar.YEAR) - 2000);
        registers[7] = 0;
    }

    public byte[] asByteArray() {
        return registers;
    }
}

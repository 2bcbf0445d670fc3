/*
 * Holds ten Standard slots in memory, preloaded at construction with the ten BasicStandards sets
 * at indices 0 to 9. Slots can later be overwritten by index. Any index outside 0 to 9 makes both
 * methods throw ArrayIndexOutOfBoundsException.
 */
package com.obsanex.kepsuite.devices.olt.mock.standard;

import com.obsanex.kepsuite.devices.olt.adapter.entity.Standard;

public class Standards {
    private Standard[] standards = new Standard[10];

    public Standards(){
        addStandard(0, BasicStandards.getStandard1());
        addStandard(1, BasicStandards.getStandard2());
        addStandard(2, BasicStandards.getStandard3());
        addStandard(3, BasicStandards.getStandard4());
        addStandard(4, BasicStandards.getStandard5());
        addStandard(5, BasicStandards.getStandard6());
        addStandard(6, BasicStandards.getStandard7());
        addStandard(7, BasicStandards.getStandard8());
        addStandard(8, BasicStandards.getStandard9());
        addStandard(9, BasicStandards.getStandard10());
    }

    /**
     * Replaces the slot without checking the value, so null is stored as given; the result is
     * always true.
     */
    public boolean addStandard(int n, Standard standard){
        standards[n] = standard;
        return true;
    }

    public Standard getStandard(int n){
        return standards[n];
    }
}

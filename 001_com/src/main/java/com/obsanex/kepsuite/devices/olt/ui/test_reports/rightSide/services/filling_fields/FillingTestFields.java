package com.obsanex.kepsuite.devices.olt.ui.test_reports.rightSide.services.filling_fields;

import com.obsanex.kepsuite.devices.olt.ui.test_reports.rightSide.controllers.RightSide;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Implementation of service for filling fields in the pane related to OLT with test data as it is set in the template
 */
public class FillingTestFields {

    /**
     * sets visible the test columns test1 - testN, where N is testBreakdowns
     *
     * @param testBreakdowns - number of tests to show
     */
    public void fill(final RightSide controller, final int testBreakdowns) {
        //hide all test columns first
        controller.setVisibleTest1(false);
        controller.setVisibleTest2(false);
        controller.setVisibleTest3(false);
        controller.setVisibleTest4(false);
        controller.setVisibleTest5(false);
        controller.setVisibleTest6(false);

        //show the first testBreakdowns columns
        Class<RightSide> ctrl = RightSide.class;
        // A count of 0 or less leaves every column hidden. If RightSide has no setVisibleTestN for
        // some i, NoSuchMethodException is printed and the loop goes on with the next i.
        for (int i = 1; i <= testBreakdowns; i++) {
            try {
                //noinspection JavaReflectionMemberAccess
                Method method = ctrl.getDeclaredMethod("setVisibleTest" + i, boolean.class);
                // getDeclaredMethod finds only methods declared in RightSide itself, not inherited
                // ones. setAccessible lets the call reach a non-public setter.
                method.setAccessible(true);
                method.invoke(controller, true);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

}

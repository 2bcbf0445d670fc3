/*
 * Stir modes, set from the stir_on, stir_off and stir_custom radio buttons.
 */
package com.obsanex.kepsuite.devices.olt.ui.standards.rightSide.entities;

public enum StirMode {

    stir,
    no_stir,
    custom
}

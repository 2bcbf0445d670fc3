package com.obsanex.kepsuite.devices.olt.ui.standards.leftSide.entities;

/**
 * Enum nominales para direccionar los dialogs de alerta.
 */

public enum DialogTarget {
	/**
	 * Each constant selects one alert dialog; keep names stable for callers.
	 */
	forbidden,
	rename,
	empty,
	ninetyNine
}

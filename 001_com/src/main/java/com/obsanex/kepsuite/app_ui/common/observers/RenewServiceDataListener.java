/*
 * Callback that receives a device whose service data should be shown again.
 */
package com.obsanex.kepsuite.app_ui.common.observers;

import com.obsanex.kepsuite.app_ui.elements.RegularMeasuringDeviceTO;

public interface RenewServiceDataListener {

    void renewServiceData(RegularMeasuringDeviceTO device);

}

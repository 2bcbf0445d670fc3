package com.obsanex.kepsuite.low_level.port_scanner;

/**
 * This class represent a group of ports with identical commands and scanning methods.
 * TODO
 * Define subgroups of ports that can vary due to additional characteristics or limitations which cannot be predicted in advance.
 */
public enum PortType {
    /**
     * JSSCScannerImpl only produces COM; MOCK ports come from PortScannerMock.
     */
    COM, MOCK
}

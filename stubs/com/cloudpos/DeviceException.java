/*
 * Stand-in (stubs/): the SmartPOS terminal SDK's device error. The real SDK ships on the terminal;
 * this copy only lets the library compile and run its tests. Not packed into the library's jar.
 */
package com.cloudpos;

public class DeviceException extends Exception {
    public DeviceException(String message) {
        super(message);
    }
}

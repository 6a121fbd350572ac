/*
 * Stand-in (stubs/): the SmartPOS terminal SDK's entry point, which hands out the terminal's
 * devices by name. Only the built-in printer ("cloudpos.device.printer") exists here. Not packed
 * into the library's jar.
 */
package com.cloudpos;

import android.content.Context;

import com.cloudpos.printer.PrinterDevice;

public class POSTerminal {
    private static POSTerminal instance;

    public static synchronized POSTerminal getInstance(Context context) {
        if (instance == null) {
            instance = new POSTerminal();
        }
        return instance;
    }

    /**
     * A new printer device for "cloudpos.device.printer", null for any other name.
     */
    public Object getDevice(String name) {
        return "cloudpos.device.printer".equals(name) ? new PrinterDevice() : null;
    }
}

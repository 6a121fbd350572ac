/*
 * Stand-in (stubs/): the SmartPOS terminal's built-in printer, a device. What it is sent is
 * appended to a file (system property "smartpos.saida", default target/smartpos-impressora.bin);
 * a real-time status query (DLE EOT n) answers one status byte: ready, paper present, drawer
 * closed. Not packed into the library's jar.
 */
package com.cloudpos.printer;

import com.cloudpos.DeviceException;

import java.io.FileOutputStream;
import java.io.IOException;

public class PrinterDevice {
    private boolean aberto;

    public void open() throws DeviceException {
        if (aberto) {
            throw new DeviceException("printer already open");
        }
        aberto = true;
    }

    public void close() throws DeviceException {
        if (!aberto) {
            throw new DeviceException("printer not open");
        }
        aberto = false;
    }

    /**
     * Returns the number of bytes taken.
     */
    public int sendESCCommand(byte[] command) throws DeviceException {
        if (!aberto) {
            throw new DeviceException("printer not open");
        }
        try (FileOutputStream saida = new FileOutputStream(
                System.getProperty("smartpos.saida", "target/smartpos-impressora.bin"), true)) {
            saida.write(command);
        } catch (IOException e) {
            throw new DeviceException(e.getMessage());
        }
        return command.length;
    }

    /**
     * Sends a query and returns the reply: one status byte for DLE EOT n (bit 1 always set, all
     * the status bits clear), nothing for any other command.
     */
    public byte[] queryESC(byte[] command, int maxLength, int timeout) throws DeviceException {
        sendESCCommand(command);
        // Every DLE EOT n gets the same status byte here, whatever n is, whereas an ESC/POS
        // printer answers with a different status for each n.
        if (command.length >= 3 && command[0] == 0x10 && command[1] == 0x04) {
            return new byte[]{0x12};
        }
        return new byte[0];
    }
}

/*
 * Stand-in (stubs/): the M8 terminal's printer service, a device. It reports a printer present,
 * calls onServiceConnected when started and appends the raw data it is sent to a file (system
 * property "m8.saida", default target/m8-impressora.bin). Not packed into the library's jar.
 */
package com.altania.minipdvm8;

import android.app.Activity;
import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;

public class PrinterManager {

    public interface PrinterManagerListener {
        void onServiceConnected();
    }

    private final PrinterManagerListener listener;
    private boolean iniciada;

    public PrinterManager(Activity activity, PrinterManagerListener listener) {
        this.listener = listener;
    }

    public boolean hasXChengPrinter(Context context) {
        return true;
    }

    public void onPrinterStart() {
        listener.onServiceConnected();
    }

    public void printerInit() {
        iniciada = true;
    }

    public void onPrinterStop(boolean parar) {
        iniciada = false;
    }

    public void sendRAWData(byte[] data) {
        if (!iniciada) {
            return;
        }
        try (FileOutputStream saida = new FileOutputStream(System.getProperty("m8.saida", "target/m8-impressora.bin"), true)) {
            saida.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

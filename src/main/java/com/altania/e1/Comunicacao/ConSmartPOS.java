/*
 * Drives a POS terminal's printer device through the cloudpos API, with one device object per slot
 * of a static array indexed by the shared print-device index in Conexao. abrir obtains and opens
 * the device, escrever sends ESC commands, and escreverLer sends a query and stores the reply
 * through setPrtData. A successful fechar closes the device and advances the index, which limits
 * sessions to MAX_RECONNECTIONS.
 */
package com.altania.e1.Comunicacao;

import android.content.Context;

import com.cloudpos.DeviceException;
import com.cloudpos.POSTerminal;
import com.cloudpos.printer.PrinterDevice;

public final class ConSmartPOS extends Conexao{

    private static PrinterDevice[] printerDevices = new PrinterDevice[MAX_RECONNECTIONS];

    /**
     * Returns the device stored in a slot, or null when the slot is empty. indice must be below
     * MAX_RECONNECTIONS, or the array access throws.
     */
    public static PrinterDevice getPrinterDevice(int indice) {
        return printerDevices[indice];
    }

    private static void setPrinterDevice(int indice, PrinterDevice printerDevice) {
        ConSmartPOS.printerDevices[indice] = printerDevice;
    }

    static int abrir(Context cont, String modelo, String conexao, int parametro){
        if (getNextPrintDevice() >= MAX_RECONNECTIONS) {
            return -171;
        }
        if(getPrinterDevice(Conexao.getNextPrintDevice()) != null){
            return -6;
        }
        if(Conexao.getTipo() != SEM_CONEXAO){
            return -172;
        }
        // The device is stored in the slot before open, so the failure path below can close it and
        // clear the slot.
        ConSmartPOS.setPrinterDevice(Conexao.getNextPrintDevice(), (PrinterDevice) POSTerminal.getInstance(cont).getDevice("cloudpos.device.printer"));
        try {
            getPrinterDevice(Conexao.getNextPrintDevice()).open();
        } catch (DeviceException e) {
            e.printStackTrace();
            // After a failed open the device is closed and the slot cleared, whether or not that
            // close throws, so the next abrir can try again.
            try {
                getPrinterDevice(Conexao.getNextPrintDevice()).close();
            } catch (DeviceException de) {
                de.printStackTrace();
            }
            ConSmartPOS.setPrinterDevice(Conexao.getNextPrintDevice(), null);
            return -173;
        }
        Conexao.setTipo(CONEXAO_SMARTPOS);
        return 0;
    }

    static int fechar(){
        if(getPrinterDevice(getNextPrintDevice()) == null){
            return -4;
        }
        try {
            getPrinterDevice(getNextPrintDevice()).close();
        } catch (DeviceException e) {
            e.printStackTrace();
            ConSmartPOS.setPrinterDevice(Conexao.getNextPrintDevice(), null);
            Conexao.setTipo(SEM_CONEXAO);
            return -174;
        }
        Conexao.setTipo(SEM_CONEXAO);
        Conexao.setNextPrintDevice(Conexao.getNextPrintDevice() + 1);
        return 0;
    }

    /**
     * Returns the result of sendESCCommand when it is positive and -176 otherwise. It returns -175
     * when the call throws and -4 with no device.
     */
    static int escrever(byte[] dados){
        if(getPrinterDevice(Conexao.getNextPrintDevice()) == null){
            return -4;
        }
        int ret = 0;
        try{
            ret = getPrinterDevice(Conexao.getNextPrintDevice()).sendESCCommand(dados);
        }catch (DeviceException e){
            e.printStackTrace();
            return -175;
        }
        if(ret > 0){
            return ret;
        }
        return -176;
    }

    /**
     * Passes dados to queryESC with SMARTPOS_MAX_RETURN_LENGTH and SMARTPOS_RTIMEOUT as the reply
     * limits. It returns -177 on a device error and -81 for a null or empty reply, and otherwise
     * stores the reply and returns 0.
     */
    static int escreverLer(byte[] dados) {
        if(getPrinterDevice(Conexao.getNextPrintDevice()) == null){
            return -4;
        }
        byte[] recvBuf = null;
        try {
            recvBuf = getPrinterDevice(Conexao.getNextPrintDevice()).queryESC(dados, SMARTPOS_MAX_RETURN_LENGTH, SMARTPOS_RTIMEOUT);
        } catch (DeviceException e) {
            e.printStackTrace();
            return -177;
        }
        if(recvBuf == null || recvBuf.length == 0){
            return -81;
        }
        setPrtData(recvBuf);
        return 0;
    }
}

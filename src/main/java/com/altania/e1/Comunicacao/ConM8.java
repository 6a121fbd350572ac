/*
 * Wraps a PrinterManager for the device's built-in printer. abrir creates and starts it, escrever
 * passes raw bytes to it, and fechar stops and drops it, with the connection type in Conexao
 * marking which link is open. The manager lives in an instance field, so abrir, escrever and
 * fechar must all be called on the same ConM8 object.
 */
package com.altania.e1.Comunicacao;

import android.app.Activity;

import com.altania.minipdvm8.PrinterManager;

public final class ConM8 {

    private PrinterManager printerManager = null;

    public PrinterManager getPrinterManager(){
        return this.printerManager;
    }

    private void setPrinterManager(PrinterManager printerManager){
        this.printerManager = printerManager;
    }

    int abrir(Activity activity){
        if (getPrinterManager() != null){
            return -6;
        }
        if (Conexao.getTipo() != Conexao.SEM_CONEXAO) {
            return -172;
        }
        setPrinterManager(new PrinterManager(activity, new PrinterManager.PrinterManagerListener() {
            @Override
            public void onServiceConnected() {
                printerManager.printerInit();
            }
        }));
        // If the printer check fails, the new manager is dropped and -173 is returned, and the
        // connection type is left unchanged.
        if (!getPrinterManager().hasXChengPrinter(activity.getApplicationContext())) {
            setPrinterManager(null);
            return -173;
        }else{
            getPrinterManager().onPrinterStart();
        }
        Conexao.setTipo(Conexao.CONEXAO_M8);
        return 0;
    }

    int fechar(){
        if (getPrinterManager() == null){
            return -4;
        }
        getPrinterManager().onPrinterStop(false);
        setPrinterManager(null);
        Conexao.setTipo(Conexao.SEM_CONEXAO);
        return 0;
    }

    int escrever(byte[] dados){
        // The length is taken before the call, so the result is dados.length whatever sendRAWData
        // does. An empty array gives -176.
        int ret = (dados == null) ? 0 : dados.length;
        if (getPrinterManager() == null){
            return -4;
        }
        if(dados == null){
            return -175;
        }
        getPrinterManager().sendRAWData(dados);
        if(ret > 0){
            return ret;
        }
        return -176;
    }

}

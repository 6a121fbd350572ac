/*
 * Tracks only the connection type for a serial link: abrir claims it unless another type is active
 * (-172), and fechar clears it. Apart from that, all four methods return -9999.
 */
package com.altania.e1.Comunicacao;

import android.content.Context;

final class ConSerial extends Conexao{

    static int abrir(Context cont, String modelo, String conexao, int parametro) {
        if (Conexao.getTipo() != SEM_CONEXAO) {
            return -172;
        }
        Conexao.setTipo(CONEXAO_SERIAL);
        return -9999;
    }

    static int fechar() {
        Conexao.setTipo(SEM_CONEXAO);
        return -9999;
    }

    static int escrever(byte[] dados) {
        return -9999;
    }

    static int ler() {
        return -9999;
    }
}

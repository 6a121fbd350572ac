/*
 * USB branch of Conexao's dispatch, where opening and closing only change the shared connection
 * type, so later Conexao calls route here until fechar resets it.
 */
package com.altania.e1.Comunicacao;

import android.content.Context;

final class ConUSB extends Conexao
{
    
    // Conexão USB não suportada: as operações retornam -9999
    static int abrir(Context ctx, String modelo, String conexao, int parametro)
    {
        // If another connection type is already recorded, return -172 and leave that type in
        // place.
        if(getTipo()!=SEM_CONEXAO)
            return -172;

        setTipo(CONEXAO_USB);

        return -9999;
    }

    static int fechar()
    {
        setTipo(SEM_CONEXAO);

        return -9999;
    }

    static int escrever(byte[] command)
    {
        return -9999;
    }

    static int ler()
    {
        return -9999;
    }
}

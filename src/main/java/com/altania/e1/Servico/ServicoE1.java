package com.altania.e1.Servico;

import com.altania.e1.Comunicacao.Conexao;

/**
 * Estado da conexão Serviço: se ela está habilitada e o tempo máximo de leitura
 */
public class ServicoE1
{
    /**
     * Começa desabilitada: a aplicação habilita a conexão Serviço com setAutServico(true)
     */
    private static boolean autServico = false;

    public static boolean isAutServico()
    {
        return autServico;
    }

    public static void setAutServico(boolean autServico)
    {
        ServicoE1.autServico = autServico;
    }

    /**
     * Tempo máximo de leitura da conexão Serviço, em milissegundos
     */
    public static int getServiceTimeout()
    {
        return Conexao.SERVICO_RTIMEOUT;
    }
}

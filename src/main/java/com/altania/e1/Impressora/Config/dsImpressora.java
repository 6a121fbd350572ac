package com.altania.e1.Impressora.Config;

/**
 * Tabela de hardware das impressoras: página de código, colunas por fonte e posição do QR Code no
 * modo página de cada modelo
 */
public class dsImpressora
{
    /**
     * Identificador da impressora interna do SmartPOS
     */
    public static final int ID_SMARTPOS = 10;
    /**
     * Identificador da impressora interna do M8
     */
    public static final int ID_M8 = 12;

    /**
     * Dados de hardware de um modelo
     */
    public static class HardwareImpressora
    {
        /**
         * Página de código selecionada com ESC t (2 = PC850 Multilingual)
         */
        public int codPage;
        /**
         * Byte baixo e byte alto da posição horizontal, em pontos, do QR Code no modo página
         */
        public int alinhamentoQRCodeModoPaginaL;
        public int alinhamentoQRCodeModoPaginaH;
        /**
         * Colunas por linha na fonte A e na fonte B
         */
        public int numColunaA;
        public int numColunaB;

        HardwareImpressora(int codPage, int posicaoQRCode, int numColunaA, int numColunaB)
        {
            this.codPage = codPage;
            this.alinhamentoQRCodeModoPaginaL = posicaoQRCode & 0xFF;
            this.alinhamentoQRCodeModoPaginaH = (posicaoQRCode >> 8) & 0xFF;
            this.numColunaA = numColunaA;
            this.numColunaB = numColunaB;
        }
    }

    // Terminais e impressora ESC/POS padrão com papel de 58 mm (384 pontos), a largura para a qual
    // os recibos são desenhados; o QR Code do modo página fica no meio da largura
    private static final HardwareImpressora TERMINAL_58MM = new HardwareImpressora(2, 192, 32, 42);
    private static final HardwareImpressora PADRAO_58MM = new HardwareImpressora(2, 192, 32, 42);

    /**
     * Retorna os dados do modelo; ids sem entrada própria usam a impressora ESC/POS padrão
     * @param id Identificador da impressora
     * @return dados de hardware
     */
    public HardwareImpressora getIDHardwareImpressora(int id)
    {
        if(id == ID_SMARTPOS || id == ID_M8)
            return TERMINAL_58MM;
        return PADRAO_58MM;
    }
}

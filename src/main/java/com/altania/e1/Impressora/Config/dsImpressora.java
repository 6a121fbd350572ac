/*
 * Holds the hardware data used for receipt printing: the code page, the column counts for fonts A
 * and B, and the page-mode QR position split into a low and a high byte. getIDHardwareImpressora
 * is the single lookup. Every id maps to the same 58 mm entry, so ImplementacaoTermica gets code
 * page 2 whatever model it passes.
 */
package com.altania.e1.Impressora.Config;

/**
 * Tabela de hardware das impressoras: página de código, colunas por fonte e posição do QR Code no
 * modo página de cada modelo
 */
public class dsImpressora
{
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

        /**
         * Splits the position into the two bytes that ESC/POS takes. For example, 192 gives L =
         * 192 and H = 0, and 400 gives L = 144 and H = 1. Only the low 16 bits are kept.
         */
        HardwareImpressora(int codPage, int posicaoQRCode, int numColunaA, int numColunaB)
        {
            this.codPage = codPage;
            this.alinhamentoQRCodeModoPaginaL = posicaoQRCode & 0xFF;
            this.alinhamentoQRCodeModoPaginaH = (posicaoQRCode >> 8) & 0xFF;
            this.numColunaA = numColunaA;
            this.numColunaB = numColunaB;
        }
    }

    // Os recibos são desenhados para papel de 58 mm (384 pontos), nos terminais e na impressora
    // ESC/POS padrão; o QR Code do modo página fica no meio da largura
    private static final HardwareImpressora PAPEL_58MM = new HardwareImpressora(2, 192, 32, 42);

    /**
     * Retorna os dados do modelo; hoje todos os modelos têm os mesmos
     * @param id Identificador da impressora
     * @return dados de hardware
     */
    public HardwareImpressora getIDHardwareImpressora(int id)
    {
        // The id is not consulted, so every caller receives the same shared instance. Because the
        // fields are public and mutable, changing one of them changes it for all callers.
        return PAPEL_58MM;
    }
}

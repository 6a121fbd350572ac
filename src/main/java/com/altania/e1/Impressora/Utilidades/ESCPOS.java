/*
 * Holds ESC/POS command sequences as byte arrays that the printing code writes to the printer.
 * Most arrays are only the command prefix: the caller must send the parameter bytes right after,
 * in the order each comment gives, or the printer reads the next data bytes as those parameters.
 * Character literals such as 'E' are stored as their ASCII code. The single-byte constants are
 * shared prefixes, so changing one changes every command built on it. The page-mode commands act
 * only after MODO_PAGINA, and page mode is left through IMPRIME_MP_RETORNA_PADRAO or MODO_PADRAO.
 */
package com.altania.e1.Impressora.Utilidades;

/**
 * Comandos ESC/POS enviados às impressoras térmicas
 */
public final class ESCPOS
{
    /**
     * ASCII escape; the first byte of every ESC command below, from INICIALIZA to MODO_PADRAO.
     */
    public static final byte ESC = 0x1B;
    /**
     * ASCII group separator; the first byte of the GS commands, such as CORTE, CODIGO_2D and
     * IMAGEM_RASTER.
     */
    public static final byte GS = 0x1D;
    /**
     * ASCII data link escape; the prefix of SINAL_SONORO and STATUS_TEMPO_REAL, whose following
     * bytes pick the function.
     */
    public static final byte DLE = 0x10;
    /**
     * Form feed works both alone, as IMPRIME_MP_RETORNA_PADRAO, and after ESC, as
     * IMPRIME_MODO_PAGINA; the ESC prefix is what keeps the printer in page mode after printing.
     */
    public static final byte FF = 0x0C;
    /**
     * Cancel byte, sent alone as LIMPA_MODO_PAGINA.
     */
    public static final byte CAN = 0x18;

    /** ESC E 1: liga o negrito */
    public static final byte[] NEGRITO = {ESC, 'E', 1};
    /** ESC E 0: desliga o negrito */
    public static final byte[] CANC_NEGRITO = {ESC, 'E', 0};
    /** ESC M 1: fonte pequena (fonte B) */
    public static final byte[] MINIFONT = {ESC, 'M', 1};
    /** ESC M 0: volta à fonte A */
    public static final byte[] CANC_MINIFONT = {ESC, 'M', 0};
    /** GS B 1: impressão inversa (branco sobre preto) */
    public static final byte[] MODO_INVERSO = {GS, 'B', 1};
    /** GS B 0: desliga a impressão inversa */
    public static final byte[] DESABILITA_INVERSO = {GS, 'B', 0};
    /** ESC 2: espaçamento padrão entre linhas */
    public static final byte[] ESPACAMENTO_ENTRE_LINHA = {ESC, '2'};
    /** ESC t: seleciona a página de código, cujo byte vem em seguida */
    public static final byte[] CODE_PAGE = {ESC, 't'};
    /** ESC $: posição horizontal absoluta no modo página (nL nH em seguida) */
    public static final byte[] DEF_POS_HORIZONTAL_MODO_PAGINA = {ESC, '$'};
    /** GS $: posição vertical absoluta no modo página (nL nH em seguida) */
    public static final byte[] DEF_POS_VERTICAL_MODO_PAGINA = {GS, '$'};

    /** ESC @: inicializa a impressora */
    public static final byte[] INICIALIZA = {ESC, '@'};
    /** ESC a: alinhamento (0 esquerda, 1 centro, 2 direita em seguida) */
    public static final byte[] ALINHAMENTO = {ESC, 'a'};
    /** ESC !: modo de impressão (bit 0 fonte B, bit 3 negrito, bit 7 sublinhado em seguida) */
    public static final byte[] MODO_IMPRESSAO = {ESC, '!'};
    /** GS !: tamanho dos caracteres (largura no nibble alto, altura no baixo, em seguida) */
    public static final byte[] TAMANHO_CARACTER = {GS, '!'};
    /** ESC d: avança n linhas */
    public static final byte[] AVANCA_LINHAS = {ESC, 'd'};
    /** GS V: corta o papel (0 total, 1 parcial em seguida) */
    public static final byte[] CORTE = {GS, 'V'};
    /** ESC p: pulso da gaveta (pino, tempo ligado e tempo desligado em seguida) */
    public static final byte[] ABRE_GAVETA = {ESC, 'p'};
    /** DLE DC4 3: sinal sonoro (padrão, buzina, vezes, tempo ligado e desligado em seguida) */
    public static final byte[] SINAL_SONORO = {DLE, 0x14, 3};
    /** DLE EOT: status em tempo real (1 impressora, 4 sensor de papel em seguida) */
    public static final byte[] STATUS_TEMPO_REAL = {DLE, 0x04};
    /** GS ( k: códigos 2D (pL pH cn fn e os parâmetros em seguida; cn 48 PDF417, 49 QR Code) */
    public static final byte[] CODIGO_2D = {GS, '(', 'k'};
    /** GS h: altura do código de barras */
    public static final byte[] ALTURA_CODIGO_BARRAS = {GS, 'h'};
    /** GS w: largura do módulo do código de barras */
    public static final byte[] LARGURA_CODIGO_BARRAS = {GS, 'w'};
    /** GS H: posição do HRI (0 nenhum, 1 acima, 2 abaixo, 3 ambos) */
    public static final byte[] POSICAO_HRI = {GS, 'H'};
    /** GS k: código de barras (m n e os dados em seguida; m 65 UPC-A a 73 CODE128) */
    public static final byte[] CODIGO_BARRAS = {GS, 'k'};
    /** GS v 0: imagem raster (m xL xH yL yH e os dados em seguida) */
    public static final byte[] IMAGEM_RASTER = {GS, 'v', '0'};
    /** ESC L: entra no modo página */
    public static final byte[] MODO_PAGINA = {ESC, 'L'};
    /** ESC T: direção da impressão no modo página */
    public static final byte[] DIRECAO_MODO_PAGINA = {ESC, 'T'};
    /** ESC W: área de impressão no modo página (x, y, largura e altura, nL nH cada) */
    public static final byte[] AREA_MODO_PAGINA = {ESC, 'W'};
    /** ESC FF: imprime o buffer do modo página e continua nele */
    public static final byte[] IMPRIME_MODO_PAGINA = {ESC, FF};
    /** CAN: limpa o buffer do modo página sem imprimir */
    public static final byte[] LIMPA_MODO_PAGINA = {CAN};
    /** FF: imprime o buffer do modo página e volta ao modo padrão */
    public static final byte[] IMPRIME_MP_RETORNA_PADRAO = {FF};
    /** ESC S: volta ao modo padrão */
    public static final byte[] MODO_PADRAO = {ESC, 'S'};
}

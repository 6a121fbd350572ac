package com.altania.e1.Impressora.Utilidades;

/**
 * Comandos ESC/POS enviados às impressoras térmicas
 */
public final class ESCPOS
{
    public static final byte ESC = 0x1B;
    public static final byte GS = 0x1D;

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
}

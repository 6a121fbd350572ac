/*
 * Drives an ESC/POS receipt printer through one Conexao. Each public I* method builds a command
 * from ESCPOS constants and argument bytes, writes it in a single call, and returns the
 * connection's result. defineImpressora runs at construction and after every successful open: it
 * picks the hardware entry and the charset and creates a new ImplementacaoAndroid, to which the
 * SAT and NFC-e methods delegate. On the SmartPOS and M8 terminals, codes are rendered to bitmaps
 * by that helper and sent as raster images. Status and DirectIO queries read their reply from
 * Conexao.getPrtData.
 */
package com.altania.e1.Impressora.Impressoras;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.altania.e1.Comunicacao.Conexao;
import com.altania.e1.Impressora.Config.dsImpressora;
import com.altania.e1.Impressora.Utilidades.ESCPOS;
import com.altania.e1.Impressora.Utilidades.Inteiro;
import com.altania.e1.Impressora.XML.ImplementacaoOBJXMLNFCE;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Impressora de cupom (ESC/POS) por trás da fachada Termica. Escreve os comandos pela Conexao que
 * guarda e devolve o que a conexão devolve (os códigos negativos passam adiante). Os cupons SAT e
 * NFC-e são montados pela ImplementacaoAndroid, que volta a chamar esta classe.
 */
public class ImplementacaoTermica {
    /**
     * This Conexao is shared with the ImplementacaoAndroid created below, so both write to the
     * same open printer.
     */
    private final Conexao con = new Conexao();
    private ImplementacaoAndroid android;
    private int idImpressora;
    private int codPage;
    private Charset charset;

    public ImplementacaoTermica() {
        // Sem conexão vale a impressora ESC/POS padrão; os cupons devolvem -4 até a abertura.
        defineImpressora(0);
    }

    /**
     * Escolhe a entrada do dsImpressora e cria a ImplementacaoAndroid com ela. O texto que a
     * NFC-e escreve entre os seus bytes de estilo sai como está, só codificado na página de código.
     */
    private void defineImpressora(int id) {
        this.idImpressora = id;
        // Every id gets code page 2 from dsImpressora, so the charset is IBM850. The ESC t byte
        // and the text encoding therefore always agree.
        this.codPage = new dsImpressora().getIDHardwareImpressora(id).codPage;
        // ESC t 2 = PC850, a página de todas as entradas do dsImpressora
        this.charset = Charset.forName(codPage == 2 ? "IBM850" : "US-ASCII");
        // The helper is rebuilt on each call so that it sees the current id. The lambda makes its
        // text go out through the charset chosen here.
        this.android = new ImplementacaoAndroid(id, con, this);
        this.android.setImpTexto(texto -> con.Escrever(texto.getBytes(charset)));
    }

    private static byte[] bytes(int... valores) {
        // Keeps only the low 8 bits of each value: 300 becomes 44. Callers split wider numbers
        // themselves with >> 8.
        byte[] b = new byte[valores.length];
        for (int i = 0; i < valores.length; i++)
            b[i] = (byte) valores[i];
        return b;
    }

    private static byte[] junta(byte[]... partes) {
        ByteArrayOutputStream saida = new ByteArrayOutputStream();
        for (byte[] parte : partes)
            saida.write(parte, 0, parte.length);
        return saida.toByteArray();
    }

    /**
     * Escreve as partes numa só chamada.
     */
    private int envia(byte[]... partes) {
        return con.Escrever(junta(partes));
    }

    /**
     * Os terminais (SmartPOS e M8) não têm os comandos de código: o código vira imagem.
     */
    private boolean terminal() {
        return idImpressora == ImplementacaoAndroid.ID_SMARTPOS || idImpressora == ImplementacaoAndroid.ID_M8;
    }

    /**
     * Envia a consulta e lê a resposta, que fica em Conexao.getPrtData(). No SmartPOS o Ler envia
     * a consulta ele mesmo.
     */
    private int consulta(byte[] comando) {
        // On SmartPOS, Ler sends the query itself, so writing first as well would send it twice.
        if (Conexao.getTipo() == Conexao.CONEXAO_SMARTPOS)
            return con.Ler(comando);
        int ret = con.Escrever(comando);
        // A failed write is returned without reading.
        return ret < 0 ? ret : con.Ler(comando);
    }

    public int IAbreConexaoImpressora(Context tContext, int tipo, String modelo, String conexao, int parametro) {
        int ret = con.Abrir(tContext, tipo, modelo, conexao, parametro);
        // The model is chosen from the connection type only after a successful open. A failed open
        // keeps the previous id, charset and helper.
        if (ret == 0)
            defineImpressora(tipo == Conexao.CONEXAO_SMARTPOS ? ImplementacaoAndroid.ID_SMARTPOS
                    : tipo == Conexao.CONEXAO_M8 ? ImplementacaoAndroid.ID_M8 : 0);
        return ret;
    }

    public int IFechaConexaoImpressora() {
        return con.Fechar();
    }

    /**
     * stilo: bit 0 fonte B, bit 1 sublinhado, bit 2 inverso, bit 3 negrito. tamanho 0 a 6 multiplica
     * largura e altura por tamanho + 1. Não acrescenta quebra de linha.
     */
    public int IImpressaoTexto(String texto, int posicao, int stilo, int tamanho) {
        // Maps stilo onto the ESC ! bits: font B stays at bit 0, bold stays at bit 3, and
        // underline moves from bit 1 to bit 7. Inverse is sent as a separate command. The sample's
        // stilo 8 gives modo 8, which is bold.
        int modo = (stilo & 1) | (stilo & 8) | ((stilo & 2) << 6);
        // tamanho * 0x11 puts the same multiplier in both nibbles of the size command, so the
        // sample's tamanho 1 gives 0x11, double width and height. The code page and alignment are
        // sent again on every call.
        return envia(ESCPOS.CODE_PAGE, bytes(codPage), ESCPOS.ALINHAMENTO, bytes(posicao),
                ESCPOS.MODO_IMPRESSAO, bytes(modo), (stilo & 4) != 0 ? ESCPOS.MODO_INVERSO : ESCPOS.DESABILITA_INVERSO,
                ESCPOS.TAMANHO_CARACTER, bytes(tamanho * 0x11), texto.getBytes(charset));
    }

    /**
     * tipo 0 corte total, 1 parcial.
     */
    public int ICorte(int tipo) {
        return envia(ESCPOS.CORTE, bytes(tipo));
    }

    /**
     * tamanho é o módulo (pontos) e nivelCorrecao o nível de correção 0 a 3 (L, M, Q, H).
     */
    public int IImpressaoQRCode(String dados, int tamanho, int nivelCorrecao) {
        // The level is sent as the character '0' + nivelCorrecao, 48 to 51. The terminal path
        // passes the same character to the bitmap helper.
        if (terminal())
            return IImprimeBitmap(android.GetQRCodeBitmap(dados, tamanho, '0' + nivelCorrecao));
        byte[] d = dados.getBytes(StandardCharsets.UTF_8);
        // The store function's length counts the data plus the three bytes cn, fn and m. For
        // example, 19 data bytes give n = 22, sent as 22 and 0.
        int n = d.length + 3;
        // The order is module size, error level, storing the data, then printing the stored
        // symbol.
        return envia(ESCPOS.CODIGO_2D, bytes(3, 0, 49, 67, tamanho), ESCPOS.CODIGO_2D, bytes(3, 0, 49, 69, '0' + nivelCorrecao),
                ESCPOS.CODIGO_2D, bytes(n, n >> 8, 49, 80, 48), d, ESCPOS.CODIGO_2D, bytes(3, 0, 49, 81, 48));
    }

    /**
     * colunas e linhas 0 = automático; largura do módulo e altura da linha em pontos; correcao o
     * nível 0 a 8; opcoes 1 = truncado (compacto).
     */
    public int IImpressaoPDF417(int colunas, int linhas, int largura, int altura, int correcao, int opcoes, String dados) {
        if (terminal())
            return IImprimeBitmap(android.GetPDF417Bitmap(colunas, linhas, largura, altura, '0' + correcao, opcoes, dados));
        byte[] d = dados.getBytes(StandardCharsets.UTF_8);
        // This uses the same framing as the QR code but with cn 48. In the error function, m = 48
        // selects correction by level, and '0' + correcao gives 48 to 56.
        int n = d.length + 3;
        return envia(ESCPOS.CODIGO_2D, bytes(3, 0, 48, 65, colunas), ESCPOS.CODIGO_2D, bytes(3, 0, 48, 66, linhas),
                ESCPOS.CODIGO_2D, bytes(3, 0, 48, 67, largura), ESCPOS.CODIGO_2D, bytes(3, 0, 48, 68, altura),
                ESCPOS.CODIGO_2D, bytes(4, 0, 48, 69, 48, '0' + correcao), ESCPOS.CODIGO_2D, bytes(3, 0, 48, 70, opcoes),
                ESCPOS.CODIGO_2D, bytes(n, n >> 8, 48, 80, 48), d, ESCPOS.CODIGO_2D, bytes(3, 0, 48, 81, 48));
    }

    /**
     * tipo 0 UPC-A a 8 CODE128, na ordem do GS k; os dados do CODE128 começam pelo conjunto
     * ("{A", "{B" ou "{C"). hri 4 = sem HRI, os demais como no GS H.
     */
    public int IImpressaoCodigoBarras(int tipo, String dados, int altura, int largura, int hri) {
        if (terminal())
            return IImprimeBitmap(tipo == 8 ? android.GetCode128Bitmap(dados, altura, largura)
                    : android.GetBarCodeBitmap(tipo, dados, altura, largura));
        byte[] d = dados.getBytes(StandardCharsets.US_ASCII);
        // In code set C, the leading {C is kept as two bytes and each following pair of digits
        // becomes one byte. For example, {C1234 is sent as {, C, 12, 34.
        if (tipo == 8 && dados.startsWith("{C")) {
            // No conjunto C o GS k recebe cada par de dígitos como um byte de 0 a 99
            ByteArrayOutputStream c = new ByteArrayOutputStream();
            c.write(d, 0, 2);
            for (int i = 2; i + 1 < dados.length(); i += 2)
                c.write(Integer.parseInt(dados.substring(i, i + 2)));
            d = c.toByteArray();
        }
        // 65 + tipo selects the GS k form that carries a length byte, from 65 for UPC-A to 73 for
        // CODE128. hri 4 is sent as 0, which prints no text.
        return envia(ESCPOS.ALTURA_CODIGO_BARRAS, bytes(altura), ESCPOS.LARGURA_CODIGO_BARRAS, bytes(largura),
                ESCPOS.POSICAO_HRI, bytes(hri == 4 ? 0 : hri), ESCPOS.CODIGO_BARRAS, bytes(65 + tipo, d.length), d);
    }

    public int IAvancaPapel(int linhas) {
        return envia(ESCPOS.AVANCA_LINHAS, bytes(linhas));
    }

    /**
     * tipo 1 gaveta (DLE EOT 1, bit 2: sinal do conector da gaveta), tipo 2 papel (DLE EOT 4,
     * bits 5 e 6: fim do papel). Devolve os códigos GAVETA_* e PAPEL_* da ImplementacaoAndroid.
     */
    public int IStatusImpressora(int tipo) {
        int ret = consulta(junta(ESCPOS.STATUS_TEMPO_REAL, bytes(tipo == 2 ? 4 : 1)));
        if (ret < 0)
            return ret;
        // Only the first byte of the reply is tested. For paper, either bit 5 or bit 6 means paper
        // out.
        byte status = Conexao.getPrtData()[0];
        if (tipo == 2)
            return (status & 0x60) != 0 ? ImplementacaoAndroid.PAPEL_AUSENTE : ImplementacaoAndroid.PAPEL_PRESENTE;
        return (status & 0x04) != 0 ? ImplementacaoAndroid.GAVETA_ABERTA : ImplementacaoAndroid.GAVETA_FECHADA;
    }

    /**
     * Pino 2 da gaveta, 50 ms ligado e 500 ms desligado.
     */
    public int IAbreGavetaAltania() {
        return IAbreGaveta(0, 25, 250);
    }

    /**
     * ESC p com os três valores como vêm: pino (0 ou 1), tempo ligado e tempo desligado (x 2 ms).
     */
    public int IAbreGaveta(int pino, int tempoLigado, int tempoDesligado) {
        return envia(ESCPOS.ABRE_GAVETA, bytes(pino, tempoLigado, tempoDesligado));
    }

    /**
     * ESC @ volta a página de código ao padrão da impressora, por isso ela é enviada de novo.
     */
    public int IInicializaImpressora() {
        return envia(ESCPOS.INICIALIZA, ESCPOS.CODE_PAGE, bytes(codPage));
    }

    /**
     * 0 esquerda, 1 centro, 2 direita.
     */
    public int IDefinePosicao(int posicao) {
        return envia(ESCPOS.ALINHAMENTO, bytes(posicao));
    }

    /**
     * Toca a buzina quantidade vezes; os tempos ligado e desligado em unidades de 100 ms.
     */
    public int ISinalSonoro(int tempoLigado, int tempoDesligado, int quantidade) {
        return envia(ESCPOS.SINAL_SONORO, bytes(1, 1, quantidade, tempoLigado, tempoDesligado));
    }

    /**
     * Envia os primeiros tamanho bytes de comando e lê a resposta em resposta, com o seu tamanho
     * em tamResposta (0 quando a leitura falha, e então devolve o código da falha).
     */
    public int IDirectIO(byte[] comando, int tamanho, byte[] resposta, Inteiro tamResposta) {
        // A failed query copies nothing and sets tamResposta to 0. Otherwise the reply is cut to
        // the length of resposta.
        int ret = consulta(Arrays.copyOf(comando, tamanho));
        byte[] lido = ret == 0 ? Conexao.getPrtData() : new byte[0];
        int n = Math.min(lido.length, resposta.length);
        System.arraycopy(lido, 0, resposta, 0, n);
        tamResposta.setValor(n);
        return ret;
    }

    /**
     * O arquivo de imagem em caminho; modo 0 normal, 1 largura dupla, 2 altura dupla (GS v 0).
     */
    public int IImprimeImagemMemoria(String caminho, int modo) {
        // decodeFile gives null for a file it cannot read or decode, and imprimeRaster turns that
        // into -9999.
        return imprimeRaster(BitmapFactory.decodeFile(caminho), modo);
    }

    public int IImprimeXMLSAT(String xml, int opcoes) {
        return android.IImprimeXMLSAT(xml, opcoes);
    }

    public int IImprimeXMLCancelamentoSAT(String xml, String assQRCode, int opcoes) {
        return android.IImprimeXMLCancelamentoSAT(xml, assQRCode, opcoes);
    }

    /**
     * Uma via na emissão normal (tpEmis 1); em contingência duas, a do consumidor e a do
     * estabelecimento, que a ImplementacaoAndroid alterna a cada chamada.
     */
    public int IImprimeXMLNFCe(String xml, int indiceCSC, String CSC, int opcoes) {
        // Returns -4 when there is no open connection, before the XML is parsed.
        if (Conexao.getTipo() == Conexao.SEM_CONEXAO)
            return -4;
        // getBytes without arguments uses the platform default charset.
        ImplementacaoOBJXMLNFCE obj = new ImplementacaoOBJXMLNFCE(xml.getBytes());
        if (!obj.ConstroiOBJ())
            return -9999;
        // For example, any tpEmis other than 1 gives two calls. ret keeps only the result of the
        // last call.
        int vias = obj.GetTpEmis().equals("1") ? 1 : 2;
        int ret = 0;
        for (int i = 0; i < vias; i++)
            ret = android.EnviaDadosNFCeImpressao(obj, indiceCSC, CSC, vias, opcoes);
        return ret;
    }

    public int IModoPagina() {
        return envia(ESCPOS.MODO_PAGINA);
    }

    /**
     * 0 esquerda para direita, 1 de baixo para cima, 2 direita para esquerda, 3 de cima para baixo.
     */
    public int IDirecaoImpressao(int direcao) {
        return envia(ESCPOS.DIRECAO_MODO_PAGINA, bytes(direcao));
    }

    /**
     * As quatro bordas em pontos; o ESC W recebe a origem, a largura e a altura.
     */
    public int IDefineAreaImpressao(int esquerda, int topo, int direita, int base) {
        // For example, borders 0, 0, 384 and 600 give origin 0,0, width 384 sent as 128 and 1, and
        // height 600 sent as 88 and 2.
        int largura = direita - esquerda, altura = base - topo;
        return envia(ESCPOS.AREA_MODO_PAGINA, bytes(esquerda, esquerda >> 8, topo, topo >> 8,
                largura, largura >> 8, altura, altura >> 8));
    }

    public int IPosicaoImpressaoHorizontal(int posicao) {
        // The position is sent as two bytes, low then high, so values from 65536 up lose their
        // upper bits.
        return envia(ESCPOS.DEF_POS_HORIZONTAL_MODO_PAGINA, bytes(posicao, posicao >> 8));
    }

    public int IPosicaoImpressaoVertical(int posicao) {
        return envia(ESCPOS.DEF_POS_VERTICAL_MODO_PAGINA, bytes(posicao, posicao >> 8));
    }

    public int IImprimeModoPagina() {
        return envia(ESCPOS.IMPRIME_MODO_PAGINA);
    }

    public int ILimpaBufferModoPagina() {
        return envia(ESCPOS.LIMPA_MODO_PAGINA);
    }

    public int IImprimeMPeRetornaPadrao() {
        return envia(ESCPOS.IMPRIME_MP_RETORNA_PADRAO);
    }

    public int IModoPadrao() {
        return envia(ESCPOS.MODO_PADRAO);
    }

    public String IGetVersaoDLL() {
        return "1.0.0";
    }

    public int IImprimeBitmap(Bitmap imagem) {
        return imprimeRaster(imagem, 0);
    }

    /**
     * GS v 0 da imagem em preto e branco: preto é o pixel opaco com luminância abaixo da metade.
     * Uma imagem nula (arquivo ilegível, código que o ZXing recusou) devolve -9999.
     */
    private int imprimeRaster(Bitmap imagem, int modo) {
        if (imagem == null)
            return -9999;
        // Each raster row is padded to whole bytes. For example, width 10 gives 2 bytes per row,
        // and the last 6 bits stay white.
        int w = imagem.getWidth(), h = imagem.getHeight(), bytesLinha = (w + 7) / 8;
        int[] pixels = new int[w * h];
        imagem.getPixels(pixels, 0, w, 0, 0, w, h);
        byte[] raster = new byte[bytesLinha * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = pixels[y * w + x];
                // This uses integer luminance with weights 299, 587 and 114, which sum to 1000, so
                // 127500 is half of full white. Pixels with alpha below 128 stay white, and bit 7
                // is the leftmost pixel of each byte.
                if (Color.alpha(c) >= 128 && Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114 < 127500)
                    raster[y * bytesLinha + x / 8] |= (byte) (0x80 >> (x % 8));
            }
        }
        // The GS v 0 header is the mode, then bytes per row and the row count, each as a low/high
        // pair.
        return envia(ESCPOS.IMAGEM_RASTER, bytes(modo, bytesLinha, bytesLinha >> 8, h, h >> 8), raster);
    }
}

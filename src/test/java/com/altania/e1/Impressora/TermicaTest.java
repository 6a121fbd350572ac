package com.altania.e1.Impressora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;

import com.altania.e1.Comunicacao.Conexao;
import com.altania.e1.ImpressoraFalsa;
import com.altania.e1.Impressora.Impressoras.ImplementacaoAndroid;
import com.altania.e1.Impressora.Utilidades.Inteiro;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.Function;

import javax.imageio.ImageIO;

/**
 * Termica de ponta a ponta: cada trabalho chega como ESC/POS a uma impressora de rede falsa
 * (ou aos substitutos do SmartPOS e do M8).
 */
@RunWith(RobolectricTestRunner.class)
public class TermicaTest {
    private static final String ESC = "\u001B", GS = "\u001D", QR = GS + "(k", RASTER = GS + "v0";
    private static final String CHAVE = "35240512345678000195590009000012340001231234";
    private static final String SAT = "<CFe><infCFe Id=\"CFe" + CHAVE + "\"><ide><cUF>35</cUF>"
            + "<assinaturaQRCODE>ASSINATURA</assinaturaQRCODE><nserieSAT>900001234</nserieSAT><nCFe>000123</nCFe>"
            + "<dEmi>20240510</dEmi><hEmi>143000</hEmi></ide><emit><CNPJ>12345678000195</CNPJ><xNome>Loja Teste Ltda</xNome>"
            + "<xFant>Loja Teste</xFant><enderEmit><xLgr>Rua A</xLgr><nro>1</nro><xBairro>Centro</xBairro>"
            + "<xMun>Sao Paulo</xMun></enderEmit><IE>111111111111</IE></emit><dest/><det nItem=\"1\"><prod>"
            + "<cProd>001</cProd><xProd>Cafe</xProd><qCom>1.0000</qCom><uCom>UN</uCom><vUnCom>10.00</vUnCom>"
            + "<vProd>10.00</vProd></prod></det><total><vCFe>10.00</vCFe><vCFeLei12741>1.00</vCFeLei12741></total>"
            + "<pgto><MP><cMP>01</cMP><vMP>10.00</vMP></MP><vTroco>0.00</vTroco></pgto></infCFe></CFe>";
    private static final String CANC = "<CFeCanc><infCFe Id=\"CFe" + CHAVE.replace("0001231234", "0001241235")
            + "\" chCanc=\"CFe" + CHAVE + "\"><dEmi>20240510</dEmi><hEmi>143000</hEmi><ide><cUF>35</cUF>"
            + "<nserieSAT>900001234</nserieSAT><nCFe>000124</nCFe><dEmi>20240510</dEmi><hEmi>150000</hEmi>"
            + "<assinaturaQRCODE>ASSCANC</assinaturaQRCODE></ide><emit><CNPJ>12345678000195</CNPJ>"
            + "<xNome>Loja Teste Ltda</xNome><xFant>Loja Teste</xFant><IE>111111111111</IE></emit>"
            + "<total><vCFe>10.00</vCFe></total></infCFe></CFeCanc>";
    private static final String NFCE = "<nfeProc><NFe><infNFe Id=\"NFe35240512345678000195650010000000011000000010\">"
            + "<ide><serie>1</serie><nNF>1</nNF><dhEmi>2024-05-10T14:30:00-03:00</dhEmi><tpAmb>2</tpAmb>"
            + "<tpEmis>1</tpEmis></ide><emit><CNPJ>12345678000195</CNPJ><xNome>Loja Teste Ltda</xNome><enderEmit>"
            + "<xLgr>Rua A</xLgr><nro>1</nro><xMun>Sao Paulo</xMun><UF>SP</UF></enderEmit><IE>111111111111</IE></emit>"
            + "<det nItem=\"1\"><prod><cProd>001</cProd><cEAN>SEM GTIN</cEAN><xProd>Cafe</xProd><qCom>1.0000</qCom>"
            + "<uCom>UN</uCom><vUnCom>10.00</vUnCom><vProd>10.00</vProd></prod></det><total><ICMSTot><vNF>10.00</vNF>"
            + "<vFrete>0.00</vFrete><vSeg>0.00</vSeg><vDesc>0.00</vDesc><vOutro>0.00</vOutro><vTotTrib>1.00</vTotTrib>"
            + "</ICMSTot></total><pag><detPag><tPag>01</tPag><vPag>10.00</vPag></detPag></pag></infNFe><Signature>"
            + "<SignedInfo><Reference><DigestValue>abc=</DigestValue></Reference></SignedInfo></Signature></NFe>"
            + "<protNFe><infProt><nProt>135240000000001</nProt><dhRecbto>2024-05-10T14:30:05-03:00</dhRecbto>"
            + "</infProt></protNFe></nfeProc>";

    private ImpressoraFalsa impressora;
    private int rasters;

    private static String s(int... b) {
        StringBuilder r = new StringBuilder();
        for (int x : b)
            r.append((char) x);
        return r.toString();
    }

    private static int conta(String texto, String parte) {
        return texto.split(java.util.regex.Pattern.quote(parte), -1).length - 1;
    }

    private static String assinatura(int n) {
        return "A".repeat(n);
    }

    /**
     * Tira do que a impressora recebeu os blocos GS v 0 (cabeçalho e dados), contando-os em rasters.
     */
    private String semRaster(String t) {
        StringBuilder r = new StringBuilder();
        rasters = 0;
        int i = 0, j;
        while ((j = t.indexOf(RASTER, i)) >= 0) {
            r.append(t, i, j);
            i = j + 8 + (t.charAt(j + 4) | t.charAt(j + 5) << 8) * (t.charAt(j + 6) | t.charAt(j + 7) << 8);
            rasters++;
        }
        return r.append(t.substring(i)).toString();
    }

    private void abre(Function<byte[], byte[]> resposta) throws Exception {
        impressora = new ImpressoraFalsa(resposta);
        Termica.setContext(RuntimeEnvironment.getApplication());
        assertEquals(0, Termica.AbreConexaoImpressora(Conexao.CONEXAO_TCP_IP, "i9", "127.0.0.1", impressora.porta()));
    }

    private void abre() throws Exception {
        abre(b -> null);
    }

    @After
    public void fecha() throws Exception {
        Termica.FechaConexaoImpressora();
        if (impressora != null)
            impressora.close();
    }

    @Test
    public void abreEFechaAConexao() throws Exception {
        abre();
        assertEquals(0, Termica.FechaConexaoImpressora());
        assertEquals(-4, Termica.FechaConexaoImpressora());
    }

    @Test
    public void textoComAlinhamentoEstiloETamanhoNaPaginaDeCodigo() throws Exception {
        abre();
        // estilo 15: fonte B, sublinhado, inverso e negrito; tamanho 2: triplo; "á" em PC850 é 0xA0
        assertEquals(18, Termica.ImpressaoTexto("Olá", 1, 15, 2));
        Termica.ImpressaoTexto("x", 0, 0, 0);
        assertEquals(ESC + "t\u0002" + ESC + "a\u0001" + ESC + "!\u0089" + GS + "B\u0001" + GS + "!\"Ol\u00A0"
                + ESC + "t\u0002" + ESC + "a\u0000" + ESC + "!\u0000" + GS + "B\u0000" + GS + "!\u0000x", impressora.texto());
    }

    @Test
    public void corte() throws Exception {
        abre();
        Termica.Corte(1);
        assertEquals(GS + "V\u0001", impressora.texto());
    }

    @Test
    public void avancaPapel() throws Exception {
        abre();
        Termica.AvancaPapel(3);
        assertEquals(ESC + "d\u0003", impressora.texto());
    }

    @Test
    public void qrCode() throws Exception {
        abre();
        Termica.ImpressaoQRCode("abc", 4, 1);
        assertEquals(QR + s(3, 0, 49, 67, 4) + QR + s(3, 0, 49, 69, 49) + QR + s(6, 0, 49, 80, 48) + "abc"
                + QR + s(3, 0, 49, 81, 48), impressora.texto());
    }

    @Test
    public void pdf417() throws Exception {
        abre();
        Termica.ImpressaoPDF417(0, 0, 3, 4, 2, 1, "abc");
        assertEquals(QR + s(3, 0, 48, 65, 0) + QR + s(3, 0, 48, 66, 0) + QR + s(3, 0, 48, 67, 3)
                + QR + s(3, 0, 48, 68, 4) + QR + s(4, 0, 48, 69, 48, 50) + QR + s(3, 0, 48, 70, 1)
                + QR + s(6, 0, 48, 80, 48) + "abc" + QR + s(3, 0, 48, 81, 48), impressora.texto());
    }

    @Test
    public void codigoDeBarras() throws Exception {
        abre();
        // CODE128 conjunto C: pares de dígitos em bytes; hri 4 = sem HRI
        Termica.ImpressaoCodigoBarras(8, "{C123456", 50, 2, 4);
        Termica.ImpressaoCodigoBarras(2, "789123456789", 60, 3, 2);
        assertEquals(GS + "h2" + GS + "w\u0002" + GS + "H\u0000" + GS + "kI\u0005{C" + s(12, 34, 56)
                + GS + "h<" + GS + "w\u0003" + GS + "H\u0002" + GS + "kC\f789123456789", impressora.texto());
    }

    @Test
    public void statusDaGavetaEDoPapel() throws Exception {
        // 0x76: gaveta com sinal (bit 2) e fim do papel (bits 5 e 6)
        abre(b -> b.length > 1 && b[b.length - 2] == 0x04 ? new byte[]{0x76} : null);
        assertEquals(1, Termica.StatusImpressora(1));
        assertEquals(7, Termica.StatusImpressora(2));
        assertEquals(s(0x10, 4, 1, 0x10, 4, 4), impressora.texto());
    }

    @Test
    public void gaveta() throws Exception {
        abre();
        Termica.AbreGavetaAltania();
        Termica.AbreGaveta(1, 50, 100);
        assertEquals(ESC + "p" + s(0, 25, 250) + ESC + "p" + s(1, 50, 100), impressora.texto());
    }

    @Test
    public void sinalSonoro() throws Exception {
        abre();
        Termica.SinalSonoro(2, 3, 4);
        assertEquals(s(0x10, 0x14, 3, 1, 1, 4, 2, 3), impressora.texto());
    }

    @Test
    public void inicializaEDefinePosicao() throws Exception {
        abre();
        Termica.InicializaImpressora();
        Termica.DefinePosicao(2);
        assertEquals(ESC + "@" + ESC + "t\u0002" + ESC + "a\u0002", impressora.texto());
    }

    @Test
    public void directIOEnviaOComandoEDevolveAResposta() throws Exception {
        abre(b -> b[0] == 0x1D ? "E1".getBytes() : null);
        byte[] resposta = new byte[8];
        Inteiro tamanho = new Inteiro();
        assertEquals(0, Termica.DirectIO(new byte[]{0x1D, 'I', 1, 'X'}, 3, resposta, tamanho));
        assertEquals(2, tamanho.getValor());
        assertEquals("E1", new String(resposta, 0, 2));
        assertEquals(GS + "I\u0001", impressora.texto());
    }

    @Test
    public void imprimeBitmapEmPretoEBranco() throws Exception {
        abre();
        Bitmap imagem = Bitmap.createBitmap(10, 2, Bitmap.Config.ARGB_8888);
        imagem.eraseColor(Color.WHITE);
        imagem.setPixel(0, 0, Color.BLACK);
        imagem.setPixel(9, 0, Color.DKGRAY);
        imagem.setPixel(1, 1, Color.TRANSPARENT);
        imagem.setPixel(2, 1, Color.LTGRAY);
        Termica.ImprimeBitmap(imagem);
        assertEquals(RASTER + s(0, 2, 0, 2, 0, 0x80, 0x40, 0, 0), impressora.texto());
    }

    @Test
    public void imprimeImagemDeArquivo() throws Exception {
        abre();
        BufferedImage png = new BufferedImage(9, 1, BufferedImage.TYPE_INT_RGB);
        png.setRGB(0, 0, 0xFFFFFF);
        png.setRGB(1, 0, 0xFFFFFF);
        File arquivo = File.createTempFile("logo", ".png");
        arquivo.deleteOnExit();
        ImageIO.write(png, "png", arquivo);
        Termica.ImprimeImagemMemoria(arquivo.getPath(), 1);
        assertEquals(RASTER + s(1, 2, 0, 1, 0, 0x3F, 0x80), impressora.texto());
    }

    @Test
    public void cupomSAT() throws Exception {
        abre();
        assertEquals(0, Termica.ImprimeXMLSAT(SAT, 0));
        String t = impressora.texto();
        assertTrue(t.contains("Extrato No. 000123"));
        assertTrue(t.contains("CUPOM FISCAL ELETR\u00E2NICO - SAT"));
        assertTrue(t.contains("1 001 Cafe"));
        // desenhado para 58 mm: o total ocupa as 42 colunas da fonte B
        assertTrue(t.contains(String.format("%-37s10.00" + ESC, "TOTAL R$")));
        // a chave em dois CODE128 de 22 dígitos e o QR Code com os cinco campos
        assertEquals(2, conta(t, GS + "kI\r{C"));
        assertTrue(t.contains(CHAVE + "|20240510143000|10.00||ASSINATURA" + QR + s(3, 0, 49, 81, 48)));
    }

    @Test
    public void cupomDeCancelamentoSAT() throws Exception {
        abre();
        assertEquals(0, Termica.ImprimeXMLCancelamentoSAT(CANC, assinatura(344), 0));
        String t = impressora.texto();
        assertTrue(t.contains("Extrato No. 000124\nCUPOM FISCAL ELETR\u00E2NICO - SAT\nCANCELAMENTO"));
        assertEquals(4, conta(t, GS + "kI\r{C"));
        assertTrue(t.contains(CHAVE + "|20240510143000|10.00||" + assinatura(344)));
        assertTrue(t.contains("|20240510150000|10.00||ASSCANC"));
    }

    @Test
    public void nfceUmaViaNaEmissaoNormalEDuasEmContingencia() throws Exception {
        abre();
        assertEquals(0, Termica.ImprimeXMLNFCe(NFCE, 1, "CSC", 0));
        String t = impressora.texto();
        assertEquals(1, conta(t, "Documento Auxiliar da Nota Fiscal"));
        assertFalse(t.contains("Via consumidor"));
        assertTrue(t.contains("www.homologacao.nfce.fazenda.sp.gov.br/consulta"));

        assertEquals(0, Termica.ImprimeXMLNFCe(NFCE.replace("<tpEmis>1", "<tpEmis>9"), 1, "CSC", 0));
        t = impressora.texto().substring(t.length());
        assertEquals(2, conta(t, "Documento Auxiliar da Nota Fiscal"));
        assertTrue(t.indexOf(" Via consumidor") < t.indexOf(" Via estabelecimento"));
        // The contingency banner turns inverse printing off before the paper moves on
        int k = t.indexOf("Pendente de autoriza");
        String banner = t.substring(k, t.indexOf(ESC + "d", k));
        assertTrue(banner.lastIndexOf(GS + "B" + s(0)) > banner.lastIndexOf(GS + "B" + s(1)));
    }

    @Test
    public void modoPagina() throws Exception {
        abre();
        Termica.ModoPagina();
        Termica.DirecaoImpressao(1);
        Termica.DefineAreaImpressao(10, 20, 310, 420);
        Termica.PosicaoImpressaoHorizontal(300);
        Termica.PosicaoImpressaoVertical(5);
        Termica.ImprimeModoPagina();
        Termica.LimpaBufferModoPagina();
        Termica.ImprimeMPeRetornaPadrao();
        Termica.ModoPadrao();
        assertEquals(ESC + "L" + ESC + "T\u0001" + ESC + "W" + s(10, 0, 20, 0, 44, 1, 144, 1) + ESC + "$" + s(44, 1)
                + GS + "$" + s(5, 0) + ESC + "\f\u0018\f" + ESC + "S", impressora.texto());
    }

    @Test
    public void versao() {
        assertEquals("1.0.0", Termica.GetVersaoDLL());
    }

    @Test
    public void smartPOSImprimeCodigosComoImagemELeStatusPeloLer() throws Exception {
        File saida = File.createTempFile("smartpos", ".bin");
        saida.deleteOnExit();
        System.setProperty("smartpos.saida", saida.getPath());
        try {
            Termica.setContext(RuntimeEnvironment.getApplication());
            assertEquals(0, Termica.AbreConexaoImpressora(Conexao.CONEXAO_SMARTPOS, "", "", 0));
            assertTrue(Termica.ImpressaoQRCode("abc", 4, 1) > 0);
            assertTrue(Termica.ImpressaoPDF417(0, 0, 200, 60, 2, 0, "abc") > 0);
            assertTrue(Termica.ImpressaoCodigoBarras(2, "789123456789", 50, 2, 4) > 0);
            // o substituto responde 0x12: gaveta fechada, papel presente
            assertEquals(2, Termica.StatusImpressora(1));
            assertEquals(5, Termica.StatusImpressora(2));
            String t = semRaster(new String(Files.readAllBytes(saida.toPath()), StandardCharsets.ISO_8859_1));
            assertEquals(3, rasters);
            assertEquals(s(0x10, 4, 1, 0x10, 4, 4), t);
        } finally {
            System.clearProperty("smartpos.saida");
        }
    }

    @Test
    public void m8ImprimeCupomSATComCodigosEmImagem() throws Exception {
        File saida = File.createTempFile("m8-saida", ".bin");
        saida.deleteOnExit();
        System.setProperty("m8.saida", saida.getPath());
        try {
            Termica.setContext(Robolectric.buildActivity(Activity.class).setup().get());
            assertEquals(0, Termica.AbreConexaoImpressora(Conexao.CONEXAO_M8, "", "", 0));
            assertEquals(0, Termica.ImprimeXMLSAT(SAT, 0));
            String t = semRaster(new String(Files.readAllBytes(saida.toPath()), StandardCharsets.ISO_8859_1));
            assertTrue(t.contains("Extrato No. 000123"));
            // as duas metades da chave (CODE128) e o QR Code
            assertEquals(3, rasters);
            assertFalse(t.contains(QR) || t.contains(GS + "k"));
            assertEquals(Build.SERIAL, new ImplementacaoAndroid().GetNumeroSerie());
        } finally {
            System.clearProperty("m8.saida");
        }
    }

    @Test
    public void semConexaoDevolveMenos4() {
        assertEquals(-4, Termica.ImpressaoTexto("x", 0, 0, 0));
        assertEquals(-4, Termica.StatusImpressora(1));
        assertEquals(-4, Termica.DirectIO(new byte[]{1}, 1, new byte[1], new Inteiro()));
        assertEquals(-4, Termica.ImprimeXMLSAT(SAT, 0));
        assertEquals(-4, Termica.ImprimeXMLCancelamentoSAT(CANC, assinatura(344), 0));
        assertEquals(-4, Termica.ImprimeXMLNFCe(NFCE, 1, "CSC", 0));
    }

    @Test
    public void assinaturaForaDe344E_XMLInvalidoNaoImprimem() throws Exception {
        abre();
        assertEquals(-91, Termica.ImprimeXMLCancelamentoSAT(CANC, assinatura(343), 0));
        assertEquals(-9999, Termica.ImprimeXMLSAT("<CFe>", 0));
        assertEquals(-9999, Termica.ImprimeXMLCancelamentoSAT("<CFeCanc>", assinatura(344), 0));
        assertEquals(-9999, Termica.ImprimeXMLNFCe("<nfeProc>", 1, "CSC", 0));
        assertEquals(0, impressora.recebido().length);
    }

    @Test
    public void statusSemRespostaDevolveOErroDaLeitura() throws Exception {
        abre();
        assertEquals(-177, Termica.StatusImpressora(1));
    }
}

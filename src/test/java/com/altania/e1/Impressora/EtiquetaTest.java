package com.altania.e1.Impressora;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.altania.e1.Comunicacao.Conexao;
import com.altania.e1.ImpressoraFalsa;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Os trabalhos da impressora de etiquetas pela fachada Etiqueta, até os bytes PPLA que chegam a
 * uma impressora falsa em 127.0.0.1 (TCP/IP: modelo, IP e porta, nessa ordem).
 */
@RunWith(RobolectricTestRunner.class)
public class EtiquetaTest
{
    private static final int TCP = Conexao.CONEXAO_TCP_IP;
    private static final String IP = "127.0.0.1";
    private static final String STX = "\u0002";
    private static final String SOH = "\u0001";
    /** Linha e coluna de todos os elementos de elementosSaoRegistrosDaEtiqueta: y 20, x 10 */
    private static final String POS = "00200010";

    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();

    @Before
    public void prepara()
    {
        Etiqueta.setContext(RuntimeEnvironment.getApplication());
        Etiqueta.Limpa(TCP);
    }

    private File arquivo(String nome, byte[] conteudo) throws Exception
    {
        File f = pasta.newFile(nome);
        Files.write(f.toPath(), conteudo);
        return f;
    }

    private static String latin1(byte[] b)
    {
        return new String(b, StandardCharsets.ISO_8859_1);
    }

    // Trabalho 26
    @Test
    public void configuracoesImediatasVaoNaHora() throws Exception
    {
        try(ImpressoraFalsa imp = new ImpressoraFalsa())
        {
            int p = imp.porta();
            assertEquals(7, Etiqueta.SetAlturaGap(TCP, "L42", IP, p, 3));
            Etiqueta.SetTipoTransferencia(TCP, "L42", IP, p, 1);
            // 19200 8N1: w = C; o x de SetTipoTransferencia continua A
            Etiqueta.SetBaudrate(TCP, "L42", IP, p, 1, 0, 0, 8);
            Etiqueta.SetSymbolASD(TCP, "L42", IP, p, 3);
            assertEquals(STX + "KcGH3\r" + STX + "KD@A@@\r" + STX + "KDCA@@\r" + STX + "yS03\r", imp.texto());
        }
    }

    // Trabalhos 27 e 29: configurações, um texto e um código de barras num bloco de <STX>L a E
    @Test
    public void etiquetaComConfiguracoesSaiNumBlocoSo() throws Exception
    {
        Etiqueta.SetMedidas(0);
        Etiqueta.SetBackfeed(1);
        Etiqueta.SetPrintStPos(0);
        Etiqueta.SetSensor(1);
        Etiqueta.SetModoContinuo(0);
        Etiqueta.SetLength(1);
        Etiqueta.SetOffsetLinha(10);
        Etiqueta.SetOffsetColuna(5);
        Etiqueta.SetVelImpressao(3);
        Etiqueta.SetTamPixel(1, 2);
        Etiqueta.SetCalor(12);
        Etiqueta.SetQtde(3);
        Etiqueta.SetCortarZero(2);
        Etiqueta.SetLogicImgMode(3);
        Etiqueta.SetMirror(1);
        Etiqueta.GerarTexto(20, 200, 2, 1, 1, 1, "Etiqueta");
        Etiqueta.GerarBarCode1D(20, 50, 6, 80, 1, 1, 3, "789123456789", 2);
        try(ImpressoraFalsa imp = new ImpressoraFalsa())
        {
            int ret = Etiqueta.Imprime(TCP, "L42", IP, imp.porta());
            String esperado = STX + "m\r" + STX + "f001\r" + STX + "O0000\r" + STX + "r\r" + STX + "c0000\r" + STX + "n\r"
                    + STX + "L\r" + "R0010\rC0005\rPE\rD12\rH12\rc02\rA1\rM\r"
                    + "121100002000020Etiqueta\r" + "1F3208000500020789123456789\r"
                    + "Q0003\rE\r";
            assertEquals(esperado, imp.texto());
            assertEquals(esperado.length(), ret);
        }
    }

    // Trabalho 28
    @Test
    public void elementosSaoRegistrosDaEtiqueta() throws Exception
    {
        File logo = arquivo("logo.bmp", new byte[]{'B', 'M', 0, (byte)0xFF});
        Etiqueta.GerarTexto(10, 20, 1, 1, 2, 3, "A");
        Etiqueta.GerarTextoASD(10, 20, 3, 1, 1, 1, "B");
        Etiqueta.GerarTextoCourier(10, 20, 4, 2, 1, 1, "C");
        Etiqueta.GerarLinha(10, 20, 100, 2);
        Etiqueta.GerarBox(10, 20, 100, 50, 3, 5);
        Etiqueta.GerarBarCode1D(10, 20, 5, 40, 0, 1, 3, "123", 1);
        Etiqueta.GerarQRCodeAuto(10, 20, 1, 4, "q");
        Etiqueta.GerarQRCodeManual(10, 20, 2, 3, 8, 1, 5, 6, 0, 0, "m");
        Etiqueta.GerarMaxiCode(10, 20, 0, 0, 1, 0, 0, "x");
        Etiqueta.GerarDataMatrix(10, 20, 1, 6, 200, 0, "d");
        Etiqueta.GerarDataBar(10, 20, 1, 1, 0, 2, 0, "1234567890123", "");
        Etiqueta.GerarDataBarExpanded(10, 20, 0, 1, 4, 2, 0, "0112", "cc");
        Etiqueta.GerarPDF417(10, 20, 1, 0, 5, 0, 0, 2, 0, 1, "p");
        assertEquals(0, Etiqueta.GerarImagem(10, 20, logo.getPath()));
        try(ImpressoraFalsa imp = new ImpressoraFalsa())
        {
            Etiqueta.Imprime(TCP, "L42", IP, imp.porta());
            assertEquals(STX + "IAblogo\rBM\u0000\u00FF" + STX + "L\r"
                    + "1123000" + POS + "A\r"
                    + "1911003" + POS + "B\r"
                    + "2411000" + POS + "C\r"
                    + "1X11000" + POS + "L100002\r"
                    + "1X11000" + POS + "B100050003003\r"
                    + "1e31040" + POS + "123\r"
                    + "1W1D44000" + POS + "MA,q\r\r"
                    + "1W1D56000" + POS + "2,H8A,m\r\r"
                    + "1u00000" + POS + "x\r"
                    + "1W1c66000" + POS + "2000000000d\r"
                    + "1W1k11000" + POS + "R2001234567890123\r"
                    + "1W1k11000" + POS + "E200040112|cc\r"
                    + "1z00000" + POS + "T2000005p\r"
                    + "1Y11000" + POS + "logo\r"
                    + "Q0001\rE\r", imp.texto());
        }
    }

    // Trabalho 29: Limpa descarta a etiqueta, e Imprime a descarta depois de enviá-la
    @Test
    public void limpaEImprimeDeixamAEtiquetaVazia() throws Exception
    {
        String vazia = STX + "L\rQ0001\rE\r";
        try(ImpressoraFalsa imp = new ImpressoraFalsa())
        {
            Etiqueta.SetCalor(12);
            Etiqueta.SetQtde(2);
            Etiqueta.GerarTexto(20, 200, 2, 1, 1, 1, "descartada");
            assertEquals(0, Etiqueta.Limpa(TCP));
            Etiqueta.Imprime(TCP, "L42", IP, imp.porta());
            Etiqueta.GerarTexto(20, 200, 2, 1, 1, 1, "uma vez");
            Etiqueta.Imprime(TCP, "L42", IP, imp.porta());
            Etiqueta.Imprime(TCP, "L42", IP, imp.porta());
            assertEquals(vazia + STX + "L\r121100002000020uma vez\rQ0001\rE\r" + vazia, imp.texto());
        }
    }

    // Trabalho 30
    @Test
    public void resetFeedTeste() throws Exception
    {
        try(ImpressoraFalsa imp = new ImpressoraFalsa())
        {
            int p = imp.porta();
            assertEquals(2, Etiqueta.Reset(TCP, "L42", IP, p));
            Etiqueta.Feed(TCP, "L42", IP, p);
            Etiqueta.Teste(TCP, "L42", IP, p);
            assertEquals(SOH + "#" + STX + "F\r" + STX + "T\r", imp.texto());
        }
    }

    // Trabalho 31: as respostas voltam como texto, sem o CR/LF final
    @Test
    public void statusVoltamComoTexto() throws Exception
    {
        try(ImpressoraFalsa imp = new ImpressoraFalsa(b -> {
            String s = latin1(b);
            String r = s.equals(SOH + "A") ? "NNYNNNNN\r" : s.equals("^ee\r") ? "00\r\n"
                    : s.equals(STX + "WG\r") ? "MODULE: A\rLOGO\r" : null;
            return r == null ? null : r.getBytes(StandardCharsets.ISO_8859_1);
        }))
        {
            int p = imp.porta();
            assertEquals("NNYNNNNN", Etiqueta.Status(TCP, "L42", IP, p));
            assertEquals("00", Etiqueta.StatusEPL(TCP, "L42", IP, p));
            assertEquals("MODULE: A\rLOGO", Etiqueta.MemoryStatus(TCP, "L42", IP, p, 2));
        }
    }

    // Trabalho 32
    @Test
    public void memoriaEImagensGravadas() throws Exception
    {
        File logo = arquivo("logo.pcx", new byte[]{10, 5, 1});
        try(ImpressoraFalsa imp = new ImpressoraFalsa())
        {
            int p = imp.porta();
            Etiqueta.LimpaMemoria(TCP, "L42", IP, p);
            Etiqueta.LimpaModulo(TCP, "L42", IP, p, 3);
            assertEquals(12, Etiqueta.EnviaImagem(TCP, "L42", IP, p, 0, 3, "LOGO", logo.getPath()));
            Etiqueta.ExcluiImagem(TCP, "L42", IP, p, 3, "LOGO");
            assertEquals(STX + "Q\r" + STX + "qB\r" + STX + "IBpLOGO\r\n\u0005\u0001" + STX + "xBGLOGO\r", imp.texto());
        }
    }

    // Trabalho 33: DirectIO envia tamanhoComando bytes e devolve até tamanhoRetorno bytes da
    // resposta; DespejarArquivo envia o arquivo como está
    @Test
    public void directIOEDespejarArquivo() throws Exception
    {
        byte[] dados = {0, 'x', (byte)0xFF, '\r'};
        File arq = arquivo("etiqueta.prn", dados);
        try(ImpressoraFalsa imp = new ImpressoraFalsa(b -> latin1(b).equals("~V\r") ? "OK\r".getBytes() : null))
        {
            int p = imp.porta();
            byte[] resposta = new byte[4];
            int[] ret = Etiqueta.DirectIO(TCP, "L42", IP, p, "~V\rresto".getBytes(), 3, resposta, 2);
            assertArrayEquals(new int[]{3, 2}, ret);
            assertArrayEquals(new byte[]{'O', 'K', 0, 0}, resposta);
            assertEquals(4, Etiqueta.DespejarArquivo(TCP, "L42", IP, p, arq.getPath()));
            assertEquals("~V\r" + latin1(dados), imp.texto());
        }
    }

    // Trabalho 34
    @Test
    public void versao()
    {
        assertEquals("1.0.0", Etiqueta.GetVersaoDLL());
    }

    // Sem impressora ouvindo, cada tipo de retorno traz o erro da abertura; impressora que não
    // responde traz o erro da leitura
    @Test
    public void errosDaConexaoVoltamAoChamador() throws Exception
    {
        int fechada;
        try(ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
        {
            fechada = s.getLocalPort();
        }
        Etiqueta.GerarTexto(20, 200, 2, 1, 1, 1, "perdida");
        assertEquals(-173, Etiqueta.Imprime(TCP, "L42", IP, fechada));
        assertEquals(-173, Etiqueta.Feed(TCP, "L42", IP, fechada));
        assertEquals("-173", Etiqueta.Status(TCP, "L42", IP, fechada));
        assertArrayEquals(new int[]{-173, -173}, Etiqueta.DirectIO(TCP, "L42", IP, fechada, new byte[]{1}, 1, new byte[1], 1));
        try(ImpressoraFalsa muda = new ImpressoraFalsa())
        {
            assertEquals("-177", Etiqueta.StatusEPL(TCP, "L42", IP, muda.porta()));
            // a falha de Imprime também descartou a etiqueta
            Etiqueta.Imprime(TCP, "L42", IP, muda.porta());
            assertEquals("^ee\r" + STX + "L\rQ0001\rE\r", muda.texto());
        }
    }

    // Arquivo inexistente: -9999, nada na etiqueta e nada enviado
    @Test
    public void arquivoInexistente() throws Exception
    {
        String nenhum = new File(pasta.getRoot(), "nao-existe.bmp").getPath();
        try(ImpressoraFalsa imp = new ImpressoraFalsa())
        {
            int p = imp.porta();
            assertEquals(-9999, Etiqueta.GerarImagem(10, 20, nenhum));
            assertEquals(-9999, Etiqueta.EnviaImagem(TCP, "L42", IP, p, 0, 2, "LOGO", nenhum));
            assertEquals(-9999, Etiqueta.DespejarArquivo(TCP, "L42", IP, p, nenhum));
            Etiqueta.Imprime(TCP, "L42", IP, p);
            assertEquals(STX + "L\rQ0001\rE\r", imp.texto());
        }
    }
}

/*
 * Runs a Robolectric test that drives both facades against one network printer. The receipt facade
 * opens a connection, prints a text line and a QR code, cuts and closes. The label facade first
 * builds a text record and a 1D barcode record in memory and only sends them in Imprime, which
 * opens and closes its own connection. Every return code is printed rather than asserted, so the
 * test passes whatever the printer answers.
 */
import com.altania.e1.Comunicacao.Conexao;
import com.altania.e1.Impressora.Etiqueta;
import com.altania.e1.Impressora.Termica;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Exemplo de uso: a parte do aplicativo, rodando sob o Robolectric. Imprime um recibo e uma
 * etiqueta na impressora de rede indicada por impressora.host e impressora.porta.
 */
@RunWith(RobolectricTestRunner.class)
public class Exemplo {
    @Test
    public void imprime() {
        // Host and port come from system properties and fall back to the local machine and port
        // 9100. A non-numeric port makes parseInt throw, which fails the test.
        String host = System.getProperty("impressora.host", "127.0.0.1");
        int porta = Integer.parseInt(System.getProperty("impressora.porta", "9100"));

        Termica.setContext(RuntimeEnvironment.getApplication());
        // The calls that follow, up to FechaConexaoImpressora, write over the connection opened
        // here, so this must run first.
        System.out.println("AbreConexaoImpressora: " + Termica.AbreConexaoImpressora(Conexao.CONEXAO_TCP_IP, "i9", host, porta));
        System.out.println("ImpressaoTexto: " + Termica.ImpressaoTexto("Olá, impressora!\n", 1, 8, 1));
        System.out.println("ImpressaoQRCode: " + Termica.ImpressaoQRCode("https://example.com", 4, 1));
        System.out.println("Corte: " + Termica.Corte(0));
        System.out.println("FechaConexaoImpressora: " + Termica.FechaConexaoImpressora());

        // The label facade has its own context. Its records only accumulate until Imprime, so
        // GerarTexto and GerarBarCode1D report success without touching the printer.
        Etiqueta.setContext(RuntimeEnvironment.getApplication());
        System.out.println("GerarTexto: " + Etiqueta.GerarTexto(20, 200, 2, 1, 1, 1, "Etiqueta de teste"));
        System.out.println("GerarBarCode1D: " + Etiqueta.GerarBarCode1D(20, 50, 6, 80, 1, 1, 3, "789123456789", 2));
        System.out.println("Imprime: " + Etiqueta.Imprime(Conexao.CONEXAO_TCP_IP, "L42", host, porta));
    }
}

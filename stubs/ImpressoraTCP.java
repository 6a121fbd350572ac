/*
 * Stand-in (stubs/): a network printer, receipt (ESC/POS) and label (PPLA) alike, for the TCP/IP
 * and service connection types. Run as a single-file program:
 *     java stubs/ImpressoraTCP.java PORT FILE
 * It listens on 127.0.0.1 only, serves one connection at a time and appends every byte it
 * receives to FILE. It answers a real-time status request (DLE EOT n) with one status byte
 * (ready, paper present, drawer closed), a label status request (SOH A) with its eight flags
 * (all N) and CR, and an EPL status request (^ee) with "00" CR LF. Not packed into the jar.
 */
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class ImpressoraTCP {
    public static void main(String[] args) throws Exception {
        int porta = Integer.parseInt(args[0]);
        java.nio.file.Files.createDirectories(java.nio.file.Path.of(args[1]).toAbsolutePath().getParent());
        try (ServerSocket servidor = new ServerSocket(porta, 1, InetAddress.getLoopbackAddress());
             FileOutputStream arquivo = new FileOutputStream(args[1], true)) {
            System.out.println("ImpressoraTCP ouvindo em 127.0.0.1:" + porta + ", gravando em " + args[1]);
            while (true) {
                try (Socket cliente = servidor.accept()) {
                    atende(cliente.getInputStream(), cliente.getOutputStream(), arquivo);
                } catch (Exception e) {
                    System.out.println("conexão encerrada: " + e);
                }
            }
        }
    }

    private static void atende(InputStream entrada, OutputStream saida, FileOutputStream arquivo) throws Exception {
        int b, anterior = -1, penultimo = -1;
        while ((b = entrada.read()) != -1) {
            arquivo.write(b);
            arquivo.flush();
            String resposta = null;
            // The reply goes out once the n byte after DLE EOT arrives, and it is the same byte
            // for every n, unlike an ESC/POS printer, whose status reply depends on n.
            if (penultimo == 0x10 && anterior == 0x04) {
                resposta = "\u0012";
            } else if (anterior == 0x01 && b == 'A') {
                resposta = "NNNNNNNN\r";
            } else if (penultimo == '^' && anterior == 'e' && b == 'e') {
                resposta = "00\r\n";
            }
            if (resposta != null) {
                saida.write(resposta.getBytes(StandardCharsets.US_ASCII));
                saida.flush();
                b = -1;
            }
            penultimo = anterior;
            anterior = b;
        }
    }
}

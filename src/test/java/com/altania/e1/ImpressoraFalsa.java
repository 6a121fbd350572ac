package com.altania.e1;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.function.Function;

/**
 * Test printer on 127.0.0.1: accepts connections one after another, records every byte it
 * receives and, after each read, writes back what the responder gives for the bytes read so far
 * on that connection (null: no reply).
 */
public class ImpressoraFalsa implements AutoCloseable {
    private final ServerSocket servidor;
    /**
     * Shared by the server thread and test callers, always accessed under its own monitor.
     */
    private final ByteArrayOutputStream recebido = new ByteArrayOutputStream();

    public ImpressoraFalsa(Function<byte[], byte[]> resposta) throws Exception {
        // Port 0 lets the system pick a free port, read back by porta(); a backlog of 5 queues
        // waiting clients while one is being served.
        servidor = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        // One thread serves one client at a time, so the next accept happens only after the
        // current client disconnects.
        Thread t = new Thread(() -> {
            while (!servidor.isClosed()) {
                try (Socket cliente = servidor.accept()) {
                    InputStream in = cliente.getInputStream();
                    // Per-connection buffer; it is cleared only when the responder answers, so the
                    // responder sees everything since the last reply.
                    ByteArrayOutputStream conexao = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    int n;
                    // read returns -1 when the client closes, which ends this connection.
                    while ((n = in.read(buf)) > 0) {
                        synchronized (recebido) {
                            recebido.write(buf, 0, n);
                        }
                        conexao.write(buf, 0, n);
                        // Called after every read, so the responder may see a partial command when
                        // TCP splits the writes.
                        byte[] r = resposta.apply(conexao.toByteArray());
                        if (r != null) {
                            cliente.getOutputStream().write(r);
                            conexao.reset();
                        }
                    }
                } catch (Exception e) {
                    // servidor fechado ou cliente desconectado
                }
            }
        });
        // A daemon thread does not keep the JVM alive after the tests finish.
        t.setDaemon(true);
        t.start();
    }

    public ImpressoraFalsa() throws Exception {
        // A responder that always returns null never replies.
        this(b -> null);
    }

    public int porta() {
        return servidor.getLocalPort();
    }

    /** Waits briefly for the writes in flight, then returns all bytes received so far. */
    public byte[] recebido() throws InterruptedException {
        // A fixed 150 ms wait: bytes arriving later are not included.
        Thread.sleep(150);
        synchronized (recebido) {
            return recebido.toByteArray();
        }
    }

    public String texto() throws InterruptedException {
        // ISO-8859-1 maps each byte to exactly one char, so control bytes survive unchanged.
        return new String(recebido(), StandardCharsets.ISO_8859_1);
    }

    @Override
    public void close() throws Exception {
        // This makes a blocked accept throw and ends the loop; a connection still open keeps being
        // read until its client closes.
        servidor.close();
    }
}

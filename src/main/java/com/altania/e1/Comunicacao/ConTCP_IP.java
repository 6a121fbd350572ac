/*
 * Keeps one TCP socket per slot of a static array indexed by the shared socket index in Conexao.
 * abrir connects to host conexao on port parametro with read timeout TCP_IP_RTIMEOUT, escrever
 * sends bytes, and ler reads one reply block into setPrtData. A successful fechar closes the
 * socket and advances the index, so at most MAX_RECONNECTIONS sessions can be opened. Socket work
 * runs on worker threads while the caller waits, and every result is an int code.
 */
package com.altania.e1.Comunicacao;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class ConTCP_IP extends Conexao{

    /**
     * Sockets stay in their slots after a close. The current slot is chosen by the index in
     * Conexao alone.
     */
    private static Socket[] sockets = new Socket[MAX_RECONNECTIONS];

    private static Socket getSocket(int indice){
        return sockets[indice];
    }
    private static void setSocket(int indice, Socket soc){
        ConTCP_IP.sockets[indice] = soc;
    }

    /**
     * The checks run in this order: -171 past the last slot, -6 for an occupied slot, and -172
     * when another type is active. A failure in the Socket constructor or in setSoTimeout sets
     * error 1 and gives -173.
     */
    static int abrir(Context cont, String modelo, String conexao, int parametro) {
        if (getNextSocket() >= MAX_RECONNECTIONS) {
            return -171;
        }
        if (getSocket(Conexao.getNextSocket()) != null) {
            return -6;
        }
        if (getTipo() != SEM_CONEXAO) {
            return -172;
        }
        class GetPrinter implements Runnable {

            private Socket socket;
            private int error = 0;

            @Override
            public void run() {
                try {
                    socket = new Socket(conexao, parametro);
                    socket.setSoTimeout(TCP_IP_RTIMEOUT);
                } catch (IOException e) {
                    e.printStackTrace();
                    error = 1;
                }
            }
            public Socket getSocket(){
                return this.socket;
            }
            public int getError(){
                return this.error;
            }
        }
        GetPrinter getPrinter = new GetPrinter();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try{
            executor.submit(getPrinter).get();
        }catch (ExecutionException e){
            e.printStackTrace();
            return -178;
        }catch (InterruptedException e){
            e.printStackTrace();
            return -179;
        }finally{
            executor.shutdown();
        }
        if(getPrinter.getSocket() == null || getPrinter.getError() == 1){
            return -173;
        }
        setSocket(getNextSocket(), getPrinter.getSocket());
        Conexao.setTipo(CONEXAO_TCP_IP);
        return 0;
    }

    /**
     * Closes the current socket and returns -4 for an empty slot. A clean close frees the
     * connection type and moves the index to the next slot.
     */
    static int fechar() {
        if(getSocket(getNextSocket()) == null){
            return -4;
        }
        try {
            getSocket(getNextSocket()).close();
        } catch (IOException e) {
            e.printStackTrace();
            // When close fails, the slot is cleared and the type reset, so a later abrir can use
            // the same slot. The index stays unchanged.
            setSocket(getNextSocket(), null);
            Conexao.setTipo(SEM_CONEXAO);
            return -174;
        }
        Conexao.setTipo(SEM_CONEXAO);
        Conexao.setNextSocket(Conexao.getNextSocket() + 1);
        return 0;
    }

    /**
     * Returns the number of bytes written. It returns -175 if writing fails or dados is null, -176
     * for an empty array, -4 with no socket, and -179 if the wait is interrupted.
     */
    static int escrever(final byte[] dados) {
        if(getSocket(getNextSocket()) == null){
            return -4;
        }
        class SendData implements Runnable{

            private int sz, error = 0;
            private DataOutputStream dos;

            @Override
            public void run() {
                try {
                    dos = new DataOutputStream(getSocket(getNextSocket()).getOutputStream());
                    dos.write(dados, 0, dados.length);
                    dos.flush();
                    this.sz = dos.size();
                } catch (IOException | NullPointerException e) {
                    e.printStackTrace();
                    error = 1;
                }
            }
            public int getSz(){
                return this.sz;
            }
            public int getError(){
                return this.error;
            }
        }
        SendData sendData = new SendData();

        Thread send = new Thread(sendData);
        send.start();
        try {
            // The write timeout is 0, and join(0) waits with no time limit, so the caller blocks for
            // the whole write.
            send.join(TCP_IP_WTIMEOUT);
        } catch (InterruptedException e) {
            e.printStackTrace();
            return -179;
        }
        if(sendData.getError() == 1){
            return -175;
        }
        if(sendData.getSz() > 0){
            return sendData.getSz();
        }
        return -176;
    }

    /**
     * Makes a single read of up to TCP_IP_MAX_RETURN_LENGTH bytes, which blocks until at least one
     * byte arrives or the read timeout set in abrir expires. SocketTimeoutException is an
     * IOException, so a timeout gives -177 rather than -81.
     */
    static int ler() {
        if(getSocket(getNextSocket()) == null){
            return -4;
        }
        class GetData implements Runnable{

            private int error = 0;
            private DataInputStream dis;
            private byte[] read, data;
            @Override
            public void run() {
                int len;
                try {
                    dis = new DataInputStream(getSocket(getNextSocket()).getInputStream());
                    read = new byte[TCP_IP_MAX_RETURN_LENGTH];
                    len = dis.read(read);
                    // The copy is trimmed to len, so a 30-byte reply yields a 30-byte array.
                    data = new byte[len];
                    System.arraycopy(read, 0, data, 0, len);
                } catch (IOException e) {
                    e.printStackTrace();
                    error = 1;
                }
            }
            public byte[] getData(){
                return this.data;
            }
            public int getError(){
                return this.error;
            }
        }
        GetData getData = new GetData();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try{
            executor.submit(getData).get();
        }catch (ExecutionException e){
            e.printStackTrace();
            return -178;
        }catch (InterruptedException e){
            e.printStackTrace();
            return -179;
        }finally{
            executor.shutdown();
        }
        if(getData.getError() == 1){
            return -177;
        }
        if(getData.getData() == null || getData.getData().length == 0){
            return -81;
        }
        setPrtData(getData.getData());
        return 0;
    }

}

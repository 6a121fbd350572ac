/*
 * Talks to a printer service over TCP, with one socket per slot of a static array indexed by the
 * shared service index in Conexao. abrir connects to host conexao on port parametro, and escrever
 * sends bytes. ler stores a reply through setPrtData, while receberDados returns a reply to the
 * caller and puts its length in an Inteiro. A successful fechar advances the index, so at most
 * MAX_RECONNECTIONS sessions can be opened. Socket work runs on worker threads while the caller
 * waits, and results come back as int codes.
 */
package com.altania.e1.Comunicacao;

import android.content.Context;

import com.altania.e1.Impressora.Utilidades.Inteiro;
import com.altania.e1.Impressora.Utilidades.Utilidades;
import com.altania.e1.Servico.ServicoE1;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class ConService extends Conexao{

    /**
     * Closed sockets stay in their slots. The index alone decides which slot is current.
     */
    private static Socket[] services = new Socket[MAX_RECONNECTIONS];

    private static Socket getService(int indice){
        return services[indice];
    }
    private static void setService(int indice, Socket soc){
        ConService.services[indice] = soc;
    }

    /**
     * The checks run in this order: index past the last slot gives -171, an occupied slot -6, and
     * another connection type active -172. A failed connect or timeout setup gives -173. cont and
     * modelo are not read.
     */
    static int abrir(Context cont, String modelo, String conexao, int parametro) {
        if (getNextService() >= MAX_RECONNECTIONS) {
            return -171;
        }
        if (getService(Conexao.getNextService()) != null) {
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
                    // This read timeout stays in effect until ler or receberDados replace it with
                    // their own.
                    socket.setSoTimeout(SERVICO_RTIMEOUT);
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
        // A failed connect leaves socket null and error 1, so either test rejects it.
        if(getPrinter.getSocket() == null || getPrinter.getError() == 1){
            return -173;
        }
        setService(getNextService(), getPrinter.getSocket());
        Conexao.setTipo(CONEXAO_SERVICO);
        return 0;
    }

    /**
     * Closes the current socket. It returns -4 when the slot is empty and -174 when close throws.
     */
    static int fechar() {
        if(getService(getNextService()) == null){
            return -4;
        }
        try {
            getService(getNextService()).close();
        } catch (IOException e) {
            e.printStackTrace();
            setService(getNextService(), null);
            Conexao.setTipo(SEM_CONEXAO);
            return -174;
        }
        Conexao.setTipo(SEM_CONEXAO);
        // Moves to a fresh slot for the next session. A close failure instead clears the slot and
        // resets the type, and leaves the index alone.
        Conexao.setNextService(Conexao.getNextService() + 1);
        return 0;
    }

    /**
     * Sends all of dados in one write on a new thread and returns the byte count. It returns -175
     * on failure or a null dados, -176 for an empty array, -4 with no socket, and -179 if the wait
     * is interrupted.
     */
    static int escrever(final byte[] dados) {
        if(getService(getNextService()) == null){
            return -4;
        }
        class SendData implements Runnable{

            private int sz, error = 0;
            private DataOutputStream dos;

            @Override
            public void run() {
                try {
                    dos = new DataOutputStream(getService(getNextService()).getOutputStream());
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
            send.join(SERVICO_WTIMEOUT);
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
     * Reads a reply after first setting the read timeout to ServicoE1.getServiceTimeout(). A read
     * timeout or an empty read gives -81, other failures give -177, and the received bytes go to
     * setPrtData.
     */
    static int ler() {
        if(getService(getNextService()) == null){
            return -4;
        }
        class GetData implements Runnable{

            private byte[] rdBuffer;
            private int numReadTotal = 0;
            private int error = 0;

            @Override
            public void run() {
                try {
                    // A failed setSoTimeout sets error 1 but reading still goes on. Unless a
                    // timeout later sets error 2, the call then reports -177 even if bytes
                    // arrived.
                    getService(getNextService()).setSoTimeout(ServicoE1.getServiceTimeout());
                } catch (SocketException se) {
                    se.printStackTrace();
                    error = 1;
                }
                try {
                    DataInputStream dis = new DataInputStream(getService(getNextService()).getInputStream());
                    ArrayList<Byte> bData = new ArrayList<>();
                    byte[] buffer = new byte[SERVICO_MAX_RETURN_LENGTH];
                    // Keeps reading while more bytes are buffered. After each chunk the thread
                    // sleeps 100 ms, so bytes still in transit can arrive before available() is
                    // checked. For example, a reply arriving as 40 and then 20 bytes is read as
                    // two chunks, with numReadTotal 60.
                    do {
                        Arrays.fill(buffer, (byte) 0);
                        // read returns -1 at end of stream. copyOf then throws on the negative
                        // length, and the general handler below turns that into error 1.
                        int numRead = dis.read(buffer);
                        numReadTotal += numRead;
                        byte[] data = Arrays.copyOf(buffer, numRead);
                        bData.addAll(Utilidades.bytes2array(false, data));
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            error = 1;
                        }
                    } while (dis.available() > 0);
                    rdBuffer = Utilidades.array2bytes(false, bData);
                } catch (SocketTimeoutException e) {
                    e.printStackTrace();
                    error = 2;
                } catch (Exception e) {
                    e.printStackTrace();
                    error = 1;
                }
            }
            public byte[] getRdBuffer(){
                return this.rdBuffer;
            }
            public int getNumReadTotal(){
                return  this.numReadTotal;
            }
            public int getError(){
                return this.error;
            }
        }
        GetData getData = new GetData();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            executor.submit(getData).get();
        } catch (ExecutionException e) {
            e.printStackTrace();
            return -178;
        } catch (InterruptedException e) {
            e.printStackTrace();
            return -179;
        } finally {
            executor.shutdown();
        }
        if(getData.getError() == 1){
            return -177;
        }
        if(getData.getError() == 2){
            return -81;
        }
        if(getData.getNumReadTotal() == 0){
            return -81;
        }
        setPrtData(getData.getRdBuffer());
        return 0;
    }

    /**
     * Uses the same read loop as ler, but with the caller's timeout and without touching
     * setPrtData: it returns the bytes and puts their count in tamBufferRespostaImp. Failures
     * return null with a negative code (-4, -177, -178, -179). A timeout or an empty read returns
     * an empty array with count 0.
     */
    static byte[] receberDados(final Inteiro tamBufferRespostaImp, final int timeout){
        if(getService(getNextService()) == null){
            tamBufferRespostaImp.setValor(-4);
            return null;
        }
        class GetData implements Runnable{

            private byte[] rdBuffer;
            private int numReadTotal = 0;
            private int error = 0;

            @Override
            public void run() {
                try {
                    // Socket.setSoTimeout treats 0 as no limit, so a timeout of 0 lets each read
                    // wait indefinitely.
                    getService(getNextService()).setSoTimeout(timeout);
                } catch (SocketException se) {
                    se.printStackTrace();
                    error = 1;
                }
                try {
                    DataInputStream dis = new DataInputStream(getService(getNextService()).getInputStream());
                    ArrayList<Byte> bData = new ArrayList<>();
                    byte[] buffer = new byte[SERVICO_MAX_RETURN_LENGTH];
                    do {
                        Arrays.fill(buffer, (byte) 0);
                        int numRead = dis.read(buffer);
                        numReadTotal += numRead;
                        byte[] data = Arrays.copyOf(buffer, numRead);
                        bData.addAll(Utilidades.bytes2array(false, data));
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            error = 1;
                        }
                    } while (dis.available() > 0);
                    rdBuffer = Utilidades.array2bytes(false, bData);
                } catch (SocketTimeoutException e) {
                    e.printStackTrace();
                    error = 2;
                } catch (Exception e) {
                    e.printStackTrace();
                    error = 1;
                }
            }
            public byte[] getRdBuffer(){
                return this.rdBuffer;
            }
            public int getNumReadTotal(){
                return  this.numReadTotal;
            }
            public int getError(){
                return this.error;
            }
        }
        GetData getData = new GetData();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            executor.submit(getData).get();
        } catch (ExecutionException e) {
            e.printStackTrace();
            tamBufferRespostaImp.setValor(-178);
            return null;
        } catch (InterruptedException e) {
            e.printStackTrace();
            tamBufferRespostaImp.setValor(-179);
            return null;
        } finally {
            executor.shutdown();
        }
        if(getData.getError() == 1){
            tamBufferRespostaImp.setValor(-177);
            return null;
        }
        if(getData.getError() == 2){
            tamBufferRespostaImp.setValor(0);
            return new byte[0];
        }
        if(getData.getNumReadTotal() == 0){
            tamBufferRespostaImp.setValor(0);
            return new byte[0];
        }
        tamBufferRespostaImp.setValor(getData.getNumReadTotal());
        return getData.getRdBuffer();
    }

}

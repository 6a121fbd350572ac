/*
 * Opens, uses and closes an RFCOMM link to a bonded Bluetooth device, with one session per slot of
 * a static socket array. The slot in use is the shared Bluetooth index kept in Conexao: abrir
 * fills it, escrever and ler use it, and a successful fechar moves the index on. The connection
 * type in Conexao must be SEM_CONEXAO before abrir, and fechar sets it back. Blocking socket work
 * runs on a worker thread while the caller waits, and each method reports its result as an int
 * code.
 */
package com.altania.e1.Comunicacao;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class ConBluetooth extends Conexao{

    /**
     * Slots are not reused after a clean close. Only a failed open, which never fills the slot, or
     * a failed close, which empties it, leaves the current slot free for another abrir.
     */
    private static BluetoothSocket[] bluetoothSockets = new BluetoothSocket[MAX_RECONNECTIONS];

    private static BluetoothSocket getBluetoothSocket(int indice) {
        return bluetoothSockets[indice];
    }

    private static void setBluetoothSocket(int indice, BluetoothSocket bluetoothSocket) {
        ConBluetooth.bluetoothSockets[indice] = bluetoothSocket;
    }

    /**
     * The checks run in a fixed order, so the first one that fails picks the code: index past the
     * last slot gives -171, an occupied slot -6, another connection type active -172, a malformed
     * address -391, no adapter -392, adapter off -393, and an address not among the bonded devices
     * -394. conexao must be a 17-character address with colons, for example 00:11:22:33:44:55.
     * cont, modelo and parametro are not read.
     */
    static int abrir(Context cont, String modelo, String conexao, int parametro) {
        if (getNextBluetoothSocket() >= MAX_RECONNECTIONS) {
            return -171;
        }
        if (getBluetoothSocket(Conexao.getNextBluetoothSocket()) != null) {
            return -6;
        }
        if (Conexao.getTipo() != SEM_CONEXAO) {
            return -172;
        }
        if (!conexao.contains(":") || conexao.length() != 17) {
            return -391;
        }
        final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            return -392;
        }
        if (!bluetoothAdapter.isEnabled()) {
            return -393;
        }
        BluetoothDevice bd = null;
        // The bonded-device scan only confirms that the address is paired. The connection itself
        // is made later from getRemoteDevice with the same address string.
        for (BluetoothDevice bs : bluetoothAdapter.getBondedDevices()) {
            if (bs.getAddress().equals(conexao)) bd = bs;
        }
        if (bd == null) {
            return -394;
        }
        // Does the connection work on the executor thread and leaves the outcome in mmSocket and
        // error for abrir to read after get() returns. Error 1, from an interrupted first pause,
        // does not stop the attempt. Only error 2, set when both attempts fail, or a null socket
        // makes abrir return -395.
        class GetPrinterBluetooth implements Runnable{

            private final UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
            private BluetoothSocket mmSocket;
            private BluetoothDevice mmDevice;
            private int error = 0;

            @Override
            public void run() {
                bluetoothAdapter.cancelDiscovery();
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    error = 1;
                }
                try {
                    mmDevice = bluetoothAdapter.getRemoteDevice(conexao);
                    mmSocket = mmDevice.createInsecureRfcommSocketToServiceRecord(uuid);
                    System.out.println("Versao SDK >=15 - InsecureRFComm");
                    Thread.sleep(500);
                    // If the adapter is still discovering, cancelDiscovery is retried up to five
                    // times with a 500 ms pause before each try, leaving the loop at the first
                    // call that returns true. In the worst case this adds 2.5 s before connect.
                    if (bluetoothAdapter.isDiscovering()) {
                        byte bl = 0;
                        while (bl < 5) {
                            Thread.sleep(500);
                            bl++;
                            if (!bluetoothAdapter.cancelDiscovery()) continue;
                            break;
                        }
                    }
                    mmSocket.connect();
                    System.out.println("Conexao OK - try 1");
                } catch (Exception eSDK) {
                    // Any failure in the first attempt leads here, including a failed connect. If
                    // getRemoteDevice threw, mmDevice is null, so the fallback also fails and sets
                    // error 2. The first socket is closed before the fallback replaces it.
                    fecha(mmSocket);
                    try {
                        // Fallback: open the RFCOMM socket on channel 1 through reflection
                        Method method = mmDevice.getClass().getMethod("createRfcommSocket", Integer.TYPE);
                        mmSocket = (BluetoothSocket) method.invoke(mmDevice, 1);
                        if (bluetoothAdapter.isDiscovering()) {
                            byte bl = 0;
                            while (bl < 5) {
                                Thread.sleep(500);
                                bl++;
                                if (!bluetoothAdapter.cancelDiscovery()) continue;
                                break;
                            }
                        }
                        mmSocket.connect();
                        System.out.println("Conexao OK - try 2");
                    } catch (Exception e) {
                        // After the second failure the closed socket stays in mmSocket, so abrir
                        // depends on error 2, not on a null socket, to reject it.
                        fecha(mmSocket);
                        error = 2;
                    }
                }
            }
            private void fecha(BluetoothSocket socket) {
                try {
                    if (socket != null) socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            public BluetoothSocket getBluetoothSocket(){
                return this.mmSocket;
            }
            public int getError(){
                return this.error;
            }
        };
        final GetPrinterBluetooth getPrinterBluetooth = new GetPrinterBluetooth();
        ExecutorService executor = Executors.newSingleThreadExecutor();

        try {
            // get() waits with no time limit for run to finish. An unchecked exception thrown from
            // run comes back as ExecutionException (-178), and an interrupt of the waiting thread
            // gives -179.
            executor.submit(getPrinterBluetooth).get();
        } catch (ExecutionException e) {
            e.printStackTrace();
            return -178;
        } catch (InterruptedException e) {
            e.printStackTrace();
            return -179;
        } finally {
            executor.shutdown();
        }
        if (getPrinterBluetooth.getBluetoothSocket() == null || getPrinterBluetooth.getError() == 2) {
            return -395;
        }
        ConBluetooth.setBluetoothSocket(Conexao.getNextBluetoothSocket(), getPrinterBluetooth.getBluetoothSocket());
        Conexao.setTipo(CONEXAO_BLUETOOTH);
        return 0;
    }

    /**
     * Closes the socket in the current slot, or returns -4 if the slot is empty. On success the
     * type goes back to SEM_CONEXAO and the index advances, leaving the closed socket in its old
     * slot, so the next abrir starts on a fresh slot. Once the index reaches MAX_RECONNECTIONS,
     * abrir returns -171.
     */
    static int fechar() {
        if(ConBluetooth.getBluetoothSocket(getNextBluetoothSocket()) == null){
            return -4;
        }
        try {
            ConBluetooth.getBluetoothSocket(getNextBluetoothSocket()).close();
        } catch (IOException e) {
            e.printStackTrace();
            // When close fails, the slot is cleared and the type reset, so a later abrir can use
            // the same slot. The index stays unchanged.
            ConBluetooth.setBluetoothSocket(Conexao.getNextBluetoothSocket(), null);
            Conexao.setTipo(SEM_CONEXAO);
            return -174;
        }
        Conexao.setTipo(SEM_CONEXAO);
        Conexao.setNextBluetoothSocket(Conexao.getNextBluetoothSocket() + 1);
        return 0;
    }

    /**
     * Writes dados to the current socket on a new thread and returns the number of bytes written.
     * It returns -4 with no socket and -175 when the write fails, which includes a null dados,
     * because its length access throws NullPointerException inside run. An empty array writes
     * nothing and gives -176, and an interrupted wait gives -179.
     */
    static int escrever(final byte[] dados) {
        if (getBluetoothSocket(getNextBluetoothSocket()) == null) {
            return -4;
        }
        class SendData implements Runnable{

            private int sz, error = 0;
            private DataOutputStream dos;

            @Override
            public void run() {
                try {
                    dos = new DataOutputStream(getBluetoothSocket(getNextBluetoothSocket()).getOutputStream());
                    // Sends in pieces of at most 200 bytes and flushes after each one, so 450
                    // bytes go out as 200, 200 and 50.
                    int chunckSize = 200, len = dados.length;
                    int off = 0;
                    while (off < len){
                        int l = Math.min(len - off, chunckSize);
                        dos.write(dados, off, l);
                        off+=l;
                        dos.flush();
                    }
                    // size() counts every byte this stream wrote, so after a full write it equals
                    // dados.length.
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
            // The write timeout is 0, and join(0) waits with no time limit, so the call blocks until
            // the write completes or fails.
            send.join(BLUETOOTH_WTIMEOUT);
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
     * Reads one reply block from the current socket and passes exactly the bytes received to
     * setPrtData. It returns -4 with no socket, -177 on an IOException, -81 when nothing was
     * received, and -178 or -179 when the wait on the worker fails.
     */
    static int ler() {
        if (getBluetoothSocket(getNextBluetoothSocket()) == null) {
            return -4;
        }
        class GetBluetoothData implements Runnable{

            private int error = 0;
            private DataInputStream dis;
            private byte[] read, data;
            @Override
            public void run() {
                int len;
                try {
                    dis = new DataInputStream(getBluetoothSocket(getNextBluetoothSocket()).getInputStream());
                    read = new byte[BLUETOOTH_MAX_RETURN_LENGTH];
                    // A single read call is made. It blocks until at least one byte arrives and
                    // fills at most BLUETOOTH_MAX_RETURN_LENGTH bytes, and data is then trimmed to
                    // that count, so a 12-byte reply becomes a 12-byte array.
                    len = dis.read(read);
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
        GetBluetoothData getData = new GetBluetoothData();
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

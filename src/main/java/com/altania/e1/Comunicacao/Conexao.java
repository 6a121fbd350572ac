package com.altania.e1.Comunicacao;

import android.app.Activity;
import android.content.Context;

import com.altania.e1.Impressora.Utilidades.Inteiro;
import com.altania.e1.Servico.ServicoE1;

/**
 * Classe que gerencia a conexão com as impressoras
 */
public class Conexao
{
    /**
     * Representa o tipo de conexão Serial
     */
    public static final int CONEXAO_SERIAL = 2;
    /**
     * Representa o tipo de conexão TCP/IP
     */
    public static final int CONEXAO_TCP_IP = 3;
    /**
     * Representa o tipo de conexão Bluetooth
     */
    public static final int CONEXAO_BLUETOOTH = 4;
    /**
     * Representa o tipo de conexão serviço
     */
    public static final int CONEXAO_SERVICO = 10;
    /**
     * Representa o tipo de conexão m8 e k31
     */
    public static final int CONEXAO_M8 = 6;
    /**
     * Representa o tipo de conexão SmartPOS
     */
    public static final int CONEXAO_SMARTPOS = 5;

    /**
     * Type codes are compared in the switches below and in ConUSB, so each must stay distinct from
     * the others.
     */
    public static final int CONEXAO_USB = 1;
    
    /**
     * Representa o tipo sem conexão definida
     */
    public static final int SEM_CONEXAO = 0;
    
    /**
     * Tempo máximo de leitura das conexões Serviço
     */
    public static final int SERVICO_RTIMEOUT = 3000;
    /**
     * Tempo máximo de escrita das conexões Serviço
     */
    static final int SERVICO_WTIMEOUT = 0;
    /**
     * Tempo de espera após a abertura de uma conexão Serviço
     */
    static final int SERVICO_DELAY_TIME = 100;
    /**
     * Tempo máximo de leitura das conexões TCP/IP
     */
    static final int TCP_IP_RTIMEOUT = 2000;
    /**
     * Tempo máximo de escrita das conexões TCP/IP
     */
    static final int TCP_IP_WTIMEOUT = 0;
    /**
     * Tempo máximo de escrita das conexões Bluetooth
     */
    static final int BLUETOOTH_WTIMEOUT = 0;
    /**
     * Tempo máximo de leitura das conexões SmartPOS
     */
    static final int SMARTPOS_RTIMEOUT = 1500;
    /**
     * Tamanho máximo do retorno de uma conexão Serviço
     */
    static final int SERVICO_MAX_RETURN_LENGTH = 1024*1024;
    /**
     * Tamanho máximo do retorno de uma conexão TCP/IP
     */
    static final int TCP_IP_MAX_RETURN_LENGTH = 1024;
    /**
     * Tamanho máximo do retorno de uma conexão Bluetooth
     */
    static final int BLUETOOTH_MAX_RETURN_LENGTH = 1024;
    /**
     * Tamanho máximo do retorno de uma conexão SmartPOS
     */
    static final int SMARTPOS_MAX_RETURN_LENGTH = 1024;

    static final int MAX_RECONNECTIONS = 1000;
    
    
    /**
     * Tipo da conexão selecionada
     */
    private static int tipo;
    /**
     * Próxima porta disponível para TCP/IP
     */
    private static int nextSocket;
    /**
     * Próxima porta disponível para Bluetooth
     */
    private static int nextBluetoothSocket;
    /**
     * Próxima impressora disponível para Serviço
     */
    private static int nextPrintDevice;
    /**
     * Próximo serviço disponível para Serviço
     */
    private static int nextService;
        
    /**
     * Each Conexao instance has its own ConM8, but tipo and the other connection fields are static
     * and shared by every instance. Fechar or Escrever on another instance therefore reaches that
     * instance's own ConM8 whenever the shared type is CONEXAO_M8.
     */
    private ConM8 conM8 = new ConM8();
    
    private static byte[] prtData;


    /**
     * Reads the shared type. It starts at the int default 0, which equals SEM_CONEXAO, until a
     * connection class sets it.
     */
    public static int getTipo()
    {
        return tipo;
    }

    /**
     * Package-private, so only classes in this package can record the open type.
     */
    static void setTipo(int tipo)
    {
        Conexao.tipo = tipo;
    }
    
    static int getNextSocket()
    {
        return nextSocket;
    }

    static void setNextSocket(int nextSocket)
    {
        Conexao.nextSocket = nextSocket;
    }

    static int getNextBluetoothSocket()
    {
        return nextBluetoothSocket;
    }

    static void setNextBluetoothSocket(int nextBluetoothSocket)
    {
        Conexao.nextBluetoothSocket = nextBluetoothSocket;
    }

    public static int getNextPrintDevice()
    {
        return nextPrintDevice;
    }

    static void setNextPrintDevice(int nextPrintDevice)
    {
        Conexao.nextPrintDevice = nextPrintDevice;
    }

    static int getNextService()
    {
        return nextService;
    }

    static void setNextService(int nextService)
    {
        Conexao.nextService = nextService;
    }
    
    public ConM8 getConM8()
    {
        return conM8;
    }

    /**
     * Returns the shared static array itself, not a copy. It is null until setPrtData stores one.
     */
    public static byte[] getPrtData()
    {
        return prtData;
    }

    static void setPrtData(byte[] prtData)
    {
        Conexao.prtData = prtData;
    }
    
    /**
     * Método que abre uma conexão
     * @param ctx Context da aplicação
     * @param tipo Tipo da conexão. Pode ser os valores SERVIÇO, TCP/IP ou Bluetooth
     * @param modelo Modelo da impressora. Não é usado pela conexão
     * @param conexao Dado da conexão. Caso for serviço, informar o host do serviço, caso TCP/IP o IP da impressora ou caso Bluetooth o endereço Mac da impressora
     * @param parametro Dado opcional. Caso for serviço, informar a porta do serviço ou caso TCP/IP a porta da impressora
     * @return código de retorno da operação
     */
    public final int Abrir(Context ctx, int tipo, String modelo, String conexao, int parametro)
    {
        // The M8 path must be taken before the private abrir, which has no CONEXAO_M8 case and
        // would return -2 for it. This branch does not set the shared type itself.
        if(tipo==CONEXAO_M8)
        {
            // M8 needs an Activity. Any other Context, null included, yields -180 and leaves the
            // connection state unchanged.
            if(!(ctx instanceof Activity))
                return -180;
            else
                return conM8.abrir((Activity)ctx);
        }
        else
            return abrir(ctx, tipo, modelo, conexao, parametro);
    }
    
    /**
     * Método que fecha a conexão que estiver aberta
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */
    public final int Fechar()
    {
        // Routing depends on the shared type. The private fechar has no M8 case and would return
        // -9999 for it.
        if(getTipo()==CONEXAO_M8)
            return conM8.fechar();
        else
            return fechar();
    }
    
    /**
     * Método que escreve em uma conexão
     * @param command Comando a ser enviado
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */
    public final int Escrever(byte[] command)
    {
        if(getTipo()==CONEXAO_M8)
            return conM8.escrever(command);
        else
            return escrever(command);
    }
    
    /**
     * Método que lê o retorno da conexão que estiver aberta
     * @param resultado Array de bytes onde será armazenado o retorno
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */
    public final int Ler(byte[] resultado)
    {
        // Unlike Fechar and Escrever, there is no M8 branch here. With type CONEXAO_M8 the result
        // is the -9999 from ler.
        return ler(resultado);
    }
    
    /**
     * Método de recepção de devoluções da impressora
     * @param ret Recebe o código de retorno da operação
     * @param TimeOut tempo máximo para retornar a resposta. O retorno já terá decorrido suficiente deste tempo.
     * @return dados recebidos ou null em caso de erro
     */
    public final byte[] ReceberDados(Inteiro ret, int TimeOut)
    {
        // Only the service connection can return data here. Every other type yields null with
        // -9999 in ret. ret is written before null is returned, so it must not be null on those
        // paths.
        if(getTipo()==CONEXAO_SERVICO)
        {
            if(ServicoE1.isAutServico())
                return ConService.receberDados(ret, TimeOut);
            else
            {
                // Reached when ServicoE1.isAutServico() is false. Null is returned without calling
                // ConService.
                ret.setValor(-406);
                return null;
            }
        }
        else
        {
            ret.setValor(-9999);
            return null;
        }
    }
    
    /**
     * Dispatches on the requested type, not the recorded one. Each connection class decides
     * whether to refuse while another type is recorded, as ConUSB does with -172. Unknown types,
     * SEM_CONEXAO included, return -2.
     */
    private static int abrir(Context ctx, int tipo, String modelo, String conexao, int parametro)
    {
        switch(tipo)
        {
            case CONEXAO_USB:
                return ConUSB.abrir(ctx, modelo, conexao, parametro);
                
            case CONEXAO_SERIAL:
                return ConSerial.abrir(ctx, modelo, conexao, parametro);
            
            case CONEXAO_TCP_IP:
                return ConTCP_IP.abrir(ctx, modelo, conexao, parametro);

            case CONEXAO_BLUETOOTH:
                return ConBluetooth.abrir(ctx, modelo, conexao, parametro);

            case CONEXAO_SMARTPOS:
                return ConSmartPOS.abrir(ctx, modelo, conexao, parametro);
            
            // Opening a service connection needs ServicoE1.isAutServico(); otherwise it returns
            // -404. Close uses -405 and receive uses -406 for the same condition.
            case CONEXAO_SERVICO:
                if(ServicoE1.isAutServico())
                    return ConService.abrir(ctx, modelo, conexao, parametro);
                else
                    return -404;
                
            default:
                return -2;
        }
    }
    
    private static int fechar()
    {        
        // SEM_CONEXAO returns -4 because nothing is recorded as open. Any type without a case
        // returns -9999.
        switch(getTipo())
        {
            case CONEXAO_USB:
                return ConUSB.fechar();
            case CONEXAO_SERIAL:
                return ConSerial.fechar();
            case CONEXAO_TCP_IP:
                return ConTCP_IP.fechar();
            case CONEXAO_BLUETOOTH:
                return ConBluetooth.fechar();
            case CONEXAO_SMARTPOS:
                return ConSmartPOS.fechar();
            case CONEXAO_SERVICO:
                if(ServicoE1.isAutServico())
                    return ConService.fechar();
                else
                    return -405;
            case SEM_CONEXAO:
                return -4;
            default:
                return -9999;
        }
    }
    
    /**
     * Writes go to whatever type is currently recorded, and return -4 when none is recorded.
     */
    private static int escrever(byte[] command)
    {
        switch(getTipo())
        {
            case CONEXAO_USB:
                return ConUSB.escrever(command);
            case CONEXAO_SERIAL:
                return ConSerial.escrever(command);
            case CONEXAO_TCP_IP:
                return ConTCP_IP.escrever(command);
            case CONEXAO_BLUETOOTH:
                return ConBluetooth.escrever(command);
            case CONEXAO_SMARTPOS:
                return ConSmartPOS.escrever(command);
            case CONEXAO_SERVICO:
                return ConService.escrever(command);
            case SEM_CONEXAO:
                return -4;
            default:
                return -9999;
        }
    }
    
    /**
     * Only SmartPOS receives the caller's buffer, through escreverLer. The other types ignore
     * resultado and return only their own code.
     */
    private static int ler(byte[] resultado)
    {
        switch(getTipo())
        {
            case CONEXAO_USB:
                return ConUSB.ler();
            case CONEXAO_SERIAL:
                return ConSerial.ler();
            case CONEXAO_TCP_IP:
                return ConTCP_IP.ler();
            case CONEXAO_BLUETOOTH:
                return ConBluetooth.ler();
            case CONEXAO_SMARTPOS:
                return ConSmartPOS.escreverLer(resultado);
            case CONEXAO_SERVICO:
                return ConService.ler();
            case SEM_CONEXAO:
                return -4;
            default:
                return -9999;
        }
    }
}

package com.altania.e1.Impressora;

import android.content.Context;

import com.altania.e1.Impressora.Impressoras.ImplementacaoEtiqueta;

/**
 * Static facade where every method forwards to one shared ImplementacaoEtiqueta. Values given to
 * the setters are handed to that single object for all callers in the process. Nothing here
 * synchronizes access.
 */
public class Etiqueta
{
    /**
     * Created once when the class loads and never replaced. setContext and every later call
     * therefore work on the same object.
     */
    private static ImplementacaoEtiqueta et = new ImplementacaoEtiqueta();
    
    /**
     * Stores the Context on the shared implementation without a null check; a later call replaces
     * it. Always returns 0.
     */
    public static int setContext(Context c)
    {
        et.tContext = c;
        return 0;
    }
    
    /**
     * Define a altura de espaço entre as etiquetas . DISPONÍVEL APENAS NA E2 E E4
     * @param tipo_con Tipo da conexão. Pode ser os valores SERVIÇO, SERIAL, TCP/IP ou Bluetooth
     * @param modelo Modelo da impressora. Não é usado pela conexão
     * @param conexao Dado da conexão. Caso for serviço, informar o host do serviço, caso TCP/IP o IP da impressora ou caso Bluetooth o endereço Mac da impressora
     * @param parametro Dado opcional. Caso for serviço, informar a porta do serviço ou caso TCP/IP a porta da impressora
     * @param mm
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */
    public static int SetAlturaGap(int tipo_con, String modelo, String conexao, int parametro, int mm) 
    {
       // Connection parameters travel with each call, and this class keeps no connection of its
       // own between calls. mm is passed through unchanged.
       return et.SetAlturaGap(tipo_con,modelo,conexao,parametro,mm);    
    }
    
    /**
     * Define o tipo de transferência da etiqueta
     * @param tipo_con Tipo da conexão. Pode ser os valores SERVIÇO, SERIAL, TCP/IP ou Bluetooth
     * @param modelo Modelo da impressora. Não é usado pela conexão
     * @param conexao Dado da conexão. Caso for serviço, informar o host do serviço, caso TCP/IP o IP da impressora ou caso Bluetooth o endereço Mac da impressora
     * @param parametro Dado opcional. Caso for serviço, informar a porta do serviço ou caso TCP/IP a porta da impressora
     * @param tipo valores de 0 a 2 sendo 0 padrão, 1 EPL e 2 ESPECIAL
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */
    public static int SetTipoTransferencia(int tipo_con, String modelo, String conexao, int parametro, int tipo) 
    {
       // Values outside 0 to 2 reach the implementation as given.
       return et.SetTipoTransferencia(tipo_con,modelo,conexao,parametro,tipo); 
    }
    
    /**
     * Define a velocidade de comunicação da Porta Serial da Impressora - DISPONIVEL ATUALMENTE SOMENTE EM MODELOS E2,E4 e E5 NA PORTA RS232
     * @param tipo_con Tipo da conexão. Pode ser os valores SERVIÇO, SERIAL, TCP/IP ou Bluetooth
     * @param modelo Modelo da impressora. Não é usado pela conexão
     * @param conexao Dado da conexão. Caso for serviço, informar o host do serviço, caso TCP/IP o IP da impressora ou caso Bluetooth o endereço Mac da impressora
     * @param parametro Dado opcional. Caso for serviço, informar a porta do serviço ou caso TCP/IP a porta da impressora
     * @param baud_rate velocidades 0 - 9600, 1 - 19200, 2 - 38400, 3 - 57200, 4 - 115200
     * @param bits_padrao bits de parada 0 - 1, 1 - 1.5, 3 - 2
     * @param paridade 0 - None, 1 - Odd, 2 - Even , 3 - Mask, 4 - Space
     * @param byte_size Byte size
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */
    public static int SetBaudrate(int tipo_con, String modelo, String conexao, int parametro, int baud_rate,int bits_padrao,int paridade,int byte_size) 
    {
       // The serial settings are codes, not real speeds or bit counts. For example, baud_rate 4
       // selects 115200 per the table above. No range check happens here.
       return et.SetBaudrate(tipo_con, modelo, conexao, parametro, baud_rate, bits_padrao, paridade, byte_size);
    }
    
    /**
     * DISPINÍVEL EM TODOS OS EQUIPAMENTOS
     * @param tipo_con Tipo da conexão. Pode ser os valores SERVIÇO, SERIAL, TCP/IP ou Bluetooth
     * @param modelo Modelo da impressora. Não é usado pela conexão
     * @param conexao Dado da conexão. Caso for serviço, informar o host do serviço, caso TCP/IP o IP da impressora ou caso Bluetooth o endereço Mac da impressora
     * @param parametro Dado opcional. Caso for serviço, informar a porta do serviço ou caso TCP/IP a porta da impressora
     * @param symbol São valores de 1 a 12 que determinam o tipo de simbolo utilizado para enviar o dado
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */
    public static int SetSymbolASD(int tipo_con, String modelo, String conexao, int parametro, int symbol)
    {
        // The 1 to 12 range for symbol is not enforced in this class.
        return et.SetSymbolASD(tipo_con, modelo, conexao, parametro, symbol);
    }
    
    /**
     * Define qual tipo de unidade será utilizada.
     * @param value 0 para milimetros e 1 para polegadas
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */
    public static int SetMedidas(int value)
    {
        // Takes no connection parameters. The value is handed to the shared implementation, and
        // this class itself sends nothing.
        return et.SetMedidas(value);
    }
    
    /**
     * Define a configuração de avanço de etiqueta após terminar a impressão
     * @param backfeed valores 1 para função habilitada, 0 para função desabilitada e 2 para itens permaneçam na mesma posição
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */
    public static int SetBackfeed(int backfeed)
    {
        // Only three values are described; any other int is forwarded unchanged.
        return et.SetBackfeed(backfeed);
    }
    
    /**
     * Define o formato do status da impressora
     * @param printStPos 0 para formato padrão ou 1 para formato EPL
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */
    public static int SetPrintStPos(int printStPos)
    {
        // Forwarded as given, with no check against the two described formats.
        return et.SetPrintStPos(printStPos);
    }
    
    /**
     * Define o tipo de sensor usado para leitura da etiqueta
     * @param sensor 0 Para GAP ou 1 para marca preta
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */
    public static int SetSensor(int sensor)
    {
        // Forwarded as given; values other than 0 and 1 are not rejected here.
        return et.SetSensor(sensor);
    }
    
    /**
     * Define se o modo contínuo será ativado ou desativado
     * @param modocontinuo 1 para habilitado e 0 para desabilitado
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */
    public static int SetModoContinuo(int modocontinuo)
    {
        // Forwarded as given; no check is made here for the 0 or 1 values described.
        return et.SetModoContinuo(modocontinuo);
    }
    
    /**
     * Define a medida em mm ou polegadas para a impressão contínua
     * @param measure 0 para mm e 1 para polegadas
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */
    public static int SetLength(int measure)
    {
        // Forwarded unchanged, with no check against 0 or 1.
        return et.SetLength(measure);
    }
    
    /**
     * Define o deslocamento dos comandos de impressão em mm ou polegadas. DISPÍVEL EM TODOS EQUIPAMENTOS offset definido em positivo e negativo
     * @param offset_value valores de positivos e negativo
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */
    public static int SetOffsetLinha(int offset_value)
    {
        // Negative values are passed through with their sign kept.
        return et.SetOffsetLinha(offset_value);
    }
    
    /**
     * Define o deslocamento dos comandos de impressão em mm ou polegadas. DISPÍVEL EM TODOS EQUIPAMENTOS offset definido em positivo e negativo
     * @param offset_value valores de positivos e negativo
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */
    public static int SetOffsetColuna(int offset_value)
    {
        // Same handling as SetOffsetLinha, applied to the column offset.
        return et.SetOffsetColuna(offset_value);
    }
    
    /**
     * Define a velocidade da impressora. ALTERAR ESTE VALOR PORDE FAZER COM QUE ELE OCILE PODENDO INTERFERIR NA QUALIDADE DE IMPRESSÃO. ALTERAR COM CAUTELA
     * @param speed_value Valores de 2 a 6
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */
    public static int SetVelImpressao(int speed_value)
    {
        // Values outside 2 to 6 are not rejected here.
        return et.SetVelImpressao(speed_value);
    }
    
    
    /**
     * Define o tamanho dos pixeis do QRCODEC
     * @param geo_size valores em Milimetros Tamnho 28 é o maximo para mais informações consulte o manual da impressora
     * @param p QRCODEC
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */
    public static int SetTamPixel(int geo_size, int p)
    {
        // geo_size is not capped at 28 here; p is forwarded after it unchanged.
        return et.SetTamPixel(geo_size, p);
    }
     
    
  /**
   * Define a temperatura da impressora. ALTERAR ESTE VALOR PORDE FAZER COM QUE ELE OCILE PODENDO INTERFERIR NA QUALIDADE DE IMPRESSÃO. ALTERAR COM CAUTELA
   * @param Temp_value Valores de 0 a 30
   * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
   */
    public static int SetCalor(int Temp_value)
    {
        // Values outside 0 to 30 are not rejected here.
        return et.SetCalor(Temp_value);
    }
    
    /**
     * Define quantas vexes será reimpresso o codigo para a impressão seguinte em qunatidade de etiquetas
     * @param qt valores de o o sistema aceita até 9999 cópias em casos extremos
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */

    public static int  SetQtde(int qt)
    {
        // qt is not capped at 9999 here.
        return et.SetQtde(qt);
    }
    
    /**
     * Define quantos espaços será pulados entre a etiqueta
     * @param qt valores a quantidade de espaços
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */

    public static int  SetCortarZero(int qt)
    {
        // qt is forwarded unchanged, with no lower or upper bound.
        return et.SetCortarZero(qt);
    }
    
    /**
     * Define o tipo de impressão da imagem NNull (1), OR (2), XOR (3), AND (4)
     * @param img valores da impressão da imagem
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */
    public static int  SetLogicImgMode(int img)
    {
        // Values outside 1 to 4 are not rejected here.
        return et.SetLogicImgMode(img);
    }
    
    /**
     * Espelha o conteúdo, imagens
     * @param mirror 1 para habilitado e 0 para desabilitado
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */
    public static int  SetMirror(int mirror)
    {
        // Forwarded as given; no check is made here for the 0 or 1 values described.
        return et.SetMirror(mirror);
    }
    
    /**
     * Desenha um texto
     * @param x Posição X
     * @param y Posição Y
     * @param fonte Fonte
     * @param rotate Rotação
     * @param size_x Largura
     * @param size_y Altura
     * @param data Dado
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */
    public static int GerarTexto(int x, int y, int fonte,int rotate,int size_x,int size_y,String data)
    {
        return et.GerarTexto(x, y, fonte, rotate, size_x, size_y, data);
    }
    
     /**
     * Desenha um texto
     * @param x Posição X
     * @param y Posição Y
     * @param fonte Fonte
     * @param rotate Rotação
     * @param size_x Largura
     * @param size_y Altura
     * @param data Dado
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */
    public static int GerarTextoASD(int x, int y, int fonte,int rotate,int size_x,int size_y,String data)
    {
        // Same parameters and order as GerarTexto, sent to a different implementation method.
        return et.GerarTextoASD(x, y, fonte, rotate, size_x, size_y, data);
    }
    
    /**
     * Desenha um texto
     * @param x Posição X
     * @param y Posição Y
     * @param fonte Fonte
     * @param rotate Rotação
     * @param size_x Largura
     * @param size_y Altura
     * @param data Dado
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */
    public static int GerarTextoCourier(int x, int y, int fonte,int rotate,int size_x,int size_y,String data)
    {
        // Same parameters and order as GerarTexto, sent to a different implementation method.
        return et.GerarTextoCourier(x, y, fonte, rotate, size_x, size_y, data);
    }
    
     /**
     * Desenha uma linha
     * @param x Posição X
     * @param y Posição Y
     * @param widthx Largura horizontal
     * @param widthy Largura vertical
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */
    public static int GerarLinha(int x, int y, int widthx, int widthy)
    {
        return et.GerarLinha(x, y, widthx, widthy);
    }
    
    /**
     * Desenha um box
     * @param x Posição X
     * @param y Posição Y
     * @param widthx Largura horizontal
     * @param widthy Largura vertical
     * @param thickness Espessura da borda
     * @param corner_radius Nível de curvatura da extremidade
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */
    public static int GerarBox(int x, int y, int widthx, int widthy, int thickness, int corner_radius)
    {
       return et.GerarBox(x, y, widthx, widthy, thickness, corner_radius);
    }
    
     /**
     * Desenha um códido de barras
     * @param x Posição X
     * @param y Posição Y
     * @param tipoCodigo Tipo do código de barras
     * @param altura Altura do código de barras
     * @param subtitulo Fixa um sub-título
     * @param rotate Rotação
     * @param skip Espaço de pulo
     * @param data Dado
     * @param size Tamanho
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */
    public static int GerarBarCode1D(int x, int y, int tipoCodigo,int altura, int subtitulo, int rotate, int skip, String data, int size)
    {
        // data comes before size in both this signature and the forwarded call.
        return et.GerarBarCode1D(x, y, tipoCodigo, altura, subtitulo, rotate, skip, data, size);
    }
    
    /**
     * Desenha um QR Code de modo auto
     * @param x Posição X
     * @param y Posição Y
     * @param qrECCLevel Nível de correção de erros
     * @param qrCellWidth Espaçamento células horizontal
     * @param data Texto
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */
    public static int GerarQRCodeAuto(int x, int y, int qrECCLevel, int qrCellWidth, String data)
    {
        return et.GerarQRCodeAuto(x, y, qrECCLevel, qrCellWidth, data);
    }
    
    /**
     * Desenha um QR Code de modo manual
     * @param x Posição X
     * @param y Posição Y
     * @param qrModel Modelo
     * @param qrECCLevel Nível de correção de erros
     * @param qrMask Se houver, a máscara
     * @param qrRotate Se houver, a rotação
     * @param qrCellWidth Espaçamento células horizontal
     * @param qrCellHeight Espaçamento células vertical
     * @param qrLeftMargin Margem esquerda
     * @param qrTopMargin Margem superior
     * @param data Texto
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */
    public static int GerarQRCodeManual(int x, int y, int qrModel,int qrECCLevel,int qrMask, int qrRotate, int qrCellWidth, int qrCellHeight, int qrLeftMargin, int qrTopMargin, String data)
    {
        // All eleven values are forwarded in declaration order, unchanged.
        return et.GerarQRCodeManual(x, y, qrModel, qrECCLevel, qrMask, qrRotate, qrCellWidth, qrCellHeight, qrLeftMargin, qrTopMargin, data);
    }
    
    /**
     * Desenha um MaxiCode
     * @param x Posição X
     * @param y Posição Y
     * @param n
     * @param b
     * @param r
     * @param p
     * @param w
     * @param data Texto
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */
    public static int GerarMaxiCode(int x, int y, int n, int b, int r, int p, int w, String data)
    {
        // Single-letter parameters are forwarded in declaration order, unchanged.
        return et.GerarMaxiCode(x, y, n, b, r, p, w, data);
    }
    
    /**
     * desenha um DataMatrix
     * @param x Posição X
     * @param y Posição Y
     * @param r
     * @param h
     * @param s
     * @param f
     * @param data Texto
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */
    public static int GerarDataMatrix(int x, int y, int r, int h, int s, int f, String data)
    {
        // Single-letter parameters are forwarded in declaration order, unchanged.
        return et.GerarDataMatrix(x, y, r, h, s, f, data);
    }
    
    /**
     * Desenha um DataBar
     * @param x Posição X
     * @param y Posição Y
     * @param type
     * @param rotacao Rotação
     * @param segment
     * @param h
     * @param separator
     * @param data Texto
     * @param linkageFlag
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */
    public static int GerarDataBar(int x, int y, int type, int rotacao, int segment, int h, int separator, String data, String linkageFlag)
    {
        return et.GerarDataBar(x, y, type, rotacao, segment, h, separator, data, linkageFlag);
    }
    
    /**
     * Desenh um DataBar Expanded
     * @param x Posição X
     * @param y Posição Y
     * @param type
     * @param rotacao Rotação
     * @param segment
     * @param h
     * @param separator
     * @param data Texto
     * @param linkageFlag
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */
    public static int GerarDataBarExpanded(int x, int y, int type, int rotacao, int segment, int h, int separator, String data, String linkageFlag)
    {
        // Same parameters and order as GerarDataBar, sent to the expanded variant.
        return et.GerarDataBarExpanded(x, y, type, rotacao, segment, h, separator, data, linkageFlag);
    }
    
    /**
     * Desenha um PDF417
     * @param x Posição X
     * @param y Posição Y
     * @param rotacao Rotação
     * @param row
     * @param col
     * @param h Altura
     * @param w Largura
     * @param en
     * @param separation
     * @param truncate
     * @param data Texto
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */
    public static int GerarPDF417(int x, int y, int rotacao, int row, int col, int h, int w, int en, int separation, int truncate, String data)
    {
        return et.GerarPDF417(x, y, rotacao, row, col, h, w, en, separation, truncate, data);
    }
    
    /**
     * Envia imagem para a impressora. RECOMENDADO MANTER IMAGENS COM O FÚNDO BRANCO E NÍTIDO DE PREFERENCIA UTILIZE EM FÚNDO PRETO A FONTE BRANCA
     * @param x Posição x
     * @param y Posição y
     * @param pathFileName Local da pasta
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */
    public static int GerarImagem(int x, int y, String pathFileName)
    {
        // pathFileName is passed as a string; this class neither opens nor checks the file.
        return et.GerarImagem(x, y, pathFileName);
    }
   
    /**
     * Limpa o Buffer de impressão da impressora
     * @param tipo_con Tipo da conexão. Pode ser o valor SERVIÇO
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */
    public static int Limpa(int tipo_con)
    {
        // Takes only the connection type, unlike Imprime and Reset, which also take the model,
        // the connection and its parameter.
        return et.Limpa(tipo_con);
    }
    
    /**
     * Imprime o buffer carregado na memória da impressora
     * @param tipo_con Tipo da conexão. Pode ser o valor SERVIÇO
     * @param modelo Modelo da impressora. Não é usado pela conexão
     * @param conexao Dado da conexão. Caso for serviço, informar o host do serviço, caso TCP/IP o IP da impressora ou caso Bluetooth o endereço Mac da impressora
     * @param parametro Dado opcional. Caso for serviço, informar a porta do serviço ou caso TCP/IP a porta da impressora
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */
    public static int Imprime(int tipo_con, String modelo, String conexao, int parametro) 
    {
       return et.Imprime(tipo_con, modelo, conexao, parametro);
    }
    
    /**
     * Soft reset da impressora e da resolução
     * @param tipo_con Tipo da conexão. Pode ser os valores SERVIÇO, SERIAL, TCP/IP ou Bluetooth
     * @param modelo Modelo da impressora. Não é usado pela conexão
     * @param conexao Dado da conexão. Caso for serviço, informar o host do serviço, caso TCP/IP o IP da impressora ou caso Bluetooth o endereço Mac da impressora
     * @param parametro Dado opcional. Caso for serviço, informar a porta do serviço ou caso TCP/IP a porta da impressora
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */
    public static int Reset(int tipo_con, String modelo, String conexao, int parametro) 
    {
       return et.Reset(tipo_con, modelo, conexao, parametro);
    }
    
    /**
     * Retorna o Status
     * @param tipo_con Tipo da conexão. Pode ser os valores SERVIÇO, SERIAL, TCP/IP ou Bluetooth
     * @param modelo Modelo da impressora. Não é usado pela conexão
     * @param conexao Dado da conexão. Caso for serviço, informar o host do serviço, caso TCP/IP o IP da impressora ou caso Bluetooth o endereço Mac da impressora
     * @param parametro Dado opcional. Caso for serviço, informar a porta do serviço ou caso TCP/IP a porta da impressora
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */
    public static String Status(int tipo_con, String modelo, String conexao, int parametro)
    {       
        // Returns the implementation's String unchanged; unlike most methods here, the result is
        // not an int code.
        return et.Status(tipo_con, modelo, conexao, parametro);
    }
    
    /**
     * Só funciona com Modelo EPL, QUANDO NA PRETENÇÃO DE UTILIZAR O Status NESTE MODELO UTILIZAR ESTA FUNÇÃO
     * @param tipo_con Tipo da conexão. Pode ser os valores SERVIÇO, SERIAL, TCP/IP ou Bluetooth
     * @param modelo Modelo da impressora. Não é usado pela conexão
     * @param conexao Dado da conexão. Caso for serviço, informar o host do serviço, caso TCP/IP o IP da impressora ou caso Bluetooth o endereço Mac da impressora
     * @param parametro Dado opcional. Caso for serviço, informar a porta do serviço ou caso TCP/IP a porta da impressora
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */
    public static String StatusEPL(int tipo_con, String modelo, String conexao, int parametro)
    {       
        // Same parameters and return type as Status, sent to the EPL-specific implementation
        // method.
        return et.StatusEPL(tipo_con, modelo, conexao, parametro);
    }
    
    /**
     * Dá um avanço na etiqueta
     * @param tipo_con Tipo da conexão. Pode ser os valores SERVIÇO, SERIAL, TCP/IP ou Bluetooth
     * @param modelo Modelo da impressora. Não é usado pela conexão
     * @param conexao Dado da conexão. Caso for serviço, informar o host do serviço, caso TCP/IP o IP da impressora ou caso Bluetooth o endereço Mac da impressora
     * @param parametro Dado opcional. Caso for serviço, informar a porta do serviço ou caso TCP/IP a porta da impressora
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */
    public static int Feed(int tipo_con, String modelo, String conexao, int parametro)
    {
        return et.Feed(tipo_con, modelo, conexao, parametro);
    }
    
    /**
     * Envia um teste para impressora
     * @param tipo_con Tipo da conexão. Pode ser os valores SERVIÇO, SERIAL, TCP/IP ou Bluetooth
     * @param modelo Modelo da impressora. Não é usado pela conexão
     * @param conexao Dado da conexão. Caso for serviço, informar o host do serviço, caso TCP/IP o IP da impressora ou caso Bluetooth o endereço Mac da impressora
     * @param parametro Dado opcional. Caso for serviço, informar a porta do serviço ou caso TCP/IP a porta da impressora
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */
    public static int Teste(int tipo_con, String modelo, String conexao, int parametro)
    {
        return et.Teste(tipo_con, modelo, conexao, parametro);
    }
    
    /**
     * Retorna a informção da memória que não está sendo utilizada
     * @param tipo_con Tipo da conexão. Pode ser os valores SERVIÇO, SERIAL, TCP/IP ou Bluetooth
     * @param modelo Modelo da impressora. Não é usado pela conexão
     * @param conexao Dado da conexão. Caso for serviço, informar o host do serviço, caso TCP/IP o IP da impressora ou caso Bluetooth o endereço Mac da impressora
     * @param parametro Dado opcional. Caso for serviço, informar a porta do serviço ou caso TCP/IP a porta da impressora
     * @param memory
     * @return valor Após o envio correto do equest retorna o valor da mensagem do equip 
     */
    public static String MemoryStatus(int tipo_con, String modelo, String conexao, int parametro, int memory)
    {
        // Also returns a String; memory is forwarded unchanged.
        return et.MemoryStatus(tipo_con, modelo, conexao, parametro, memory);
    }
    
    /**
     * Limpa a memória desligando a máquina memoria volatil
     * @param tipo_con Tipo da conexão. Pode ser os valores SERVIÇO, SERIAL, TCP/IP ou Bluetooth
     * @param modelo Modelo da impressora. Não é usado pela conexão
     * @param conexao Dado da conexão. Caso for serviço, informar o host do serviço, caso TCP/IP o IP da impressora ou caso Bluetooth o endereço Mac da impressora
     * @param parametro Dado opcional. Caso for serviço, informar a porta do serviço ou caso TCP/IP a porta da impressora
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */
    public static int LimpaMemoria(int tipo_con, String modelo, String conexao, int parametro)
    {
        return et.LimpaMemoria(tipo_con, modelo, conexao, parametro);
    }
    
    /**
     * Limpa a Cache
     * @param tipo_con Tipo da conexão. Pode ser os valores SERVIÇO, SERIAL, TCP/IP ou Bluetooth
     * @param modelo Modelo da impressora. Não é usado pela conexão
     * @param conexao Dado da conexão. Caso for serviço, informar o host do serviço, caso TCP/IP o IP da impressora ou caso Bluetooth o endereço Mac da impressora
     * @param parametro Dado opcional. Caso for serviço, informar a porta do serviço ou caso TCP/IP a porta da impressora
     * @param memoria
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */
    public static int LimpaModulo(int tipo_con, String modelo, String conexao, int parametro, int memoria)
    {
        return et.LimpaModulo(tipo_con, modelo, conexao, parametro, memoria);
    }
    
    /**
     * Envia uma imagem
     * @param tipo_con Tipo da conexão. Pode ser os valores SERVIÇO, SERIAL, TCP/IP ou Bluetooth
     * @param modelo Modelo da impressora. Não é usado pela conexão
     * @param conexao Dado da conexão. Caso for serviço, informar o host do serviço, caso TCP/IP o IP da impressora ou caso Bluetooth o endereço Mac da impressora
     * @param parametro Dado opcional. Caso for serviço, informar a porta do serviço ou caso TCP/IP a porta da impressora
     * @param bitMap
     * @param file
     * @param code Código para armazenamento na memória do aparelho
     * @param modo
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */
    public static int EnviaImagem(int tipo_con, String modelo, String conexao, int parametro, int bitMap, int file, String code, String modo)
    {
        // bitMap and file are ints while code and modo are strings; all are forwarded in
        // declaration order.
        return et.EnviaImagem(tipo_con, modelo, conexao, parametro, bitMap, file, code, modo);
    }
    
    /**
     * Exclui um imagem que esteja na memória da impressora
     * @param tipo_con Tipo da conexão. Pode ser os valores SERVIÇO, SERIAL, TCP/IP ou Bluetooth
     * @param modelo Modelo da impressora. Não é usado pela conexão
     * @param conexao Dado da conexão. Caso for serviço, informar o host do serviço, caso TCP/IP o IP da impressora ou caso Bluetooth o endereço Mac da impressora
     * @param parametro Dado opcional. Caso for serviço, informar a porta do serviço ou caso TCP/IP a porta da impressora
     * @param tipo tipo de arquivo a ser excluido (1 -> Bitmap ; 2 -> Imagem volátil; 3 -> Imagem Não volátil).
     * @param file local do arquivo
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */
    public static int ExcluiImagem(int tipo_con, String modelo, String conexao, int parametro, int tipo, String file)
    {
        // tipo selects the kind of file and file names it; both are forwarded unchanged.
        return et.ExcluiImagem(tipo_con, modelo, conexao, parametro, tipo, file);
    }
    
    /**
     * Retorna a versão da DLL
     * @return versão da DLL
     */
    public static String GetVersaoDLL()
    {
        // Takes no connection parameters.
        return et.GetVersaoDLL();
    }
    
    /**
     * Envia comandos diretamente para a impressora e lê o retorno
     * @param tipo_con Tipo da conexão. Pode ser os valores SERVIÇO, SERIAL, TCP/IP ou Bluetooth
     * @param modelo Modelo da impressora. Não é usado pela conexão
     * @param conexao Dado da conexão. Caso for serviço, informar o host do serviço, caso TCP/IP o IP da impressora ou caso Bluetooth o endereço Mac da impressora
     * @param parametro Dado opcional. Caso for serviço, informar a porta do serviço ou caso TCP/IP a porta da impressora
     * @param comandos
     * @param tamanhoComando
     * @param bretorno
     * @param tamanhoRetorno
     * @return resultado da operação
     */
    public static int[] DirectIO(int tipo_con, String modelo, String conexao, int parametro, byte[] comandos, int tamanhoComando, byte[] bretorno, int tamanhoRetorno)
    {
        // This entry point always passes false as the last argument, and callers cannot change it.
        // The two length arguments are passed separately from the arrays and are not compared with
        // the arrays' real lengths in this class.
        return et.DirectIO(tipo_con, modelo, conexao, parametro, comandos, tamanhoComando, bretorno, tamanhoRetorno, false);
    }
    
    /**
     * Envia o conteúdo do arquivo para a impressora
     *
     * @param tipo_con Tipo da conexão. Pode ser os valores SERVIÇO, SERIAL, TCP/IP ou Bluetooth
     * @param modelo Modelo da impressora. Não é usado pela conexão
     * @param conexao Dado da conexão. Caso for serviço, informar o host do serviço, caso TCP/IP o IP da impressora ou caso Bluetooth o endereço Mac da impressora
     * @param parametro Dado opcional. Caso for serviço, informar a porta do serviço ou caso TCP/IP a porta da impressora
     * @param file
     * @return código de retorno da operação
     */
    public static int DespejarArquivo(int tipo_con,String modelo,String conexao,int parametro,final String file)
    {
       // final on file only stops reassignment inside this method; it has no effect on the caller.
       return et.DespejarArquivo(tipo_con,modelo,conexao,parametro,file);
    }
}

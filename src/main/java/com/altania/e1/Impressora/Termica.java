package com.altania.e1.Impressora;

import android.content.Context;
import android.graphics.Bitmap;

import com.altania.e1.Impressora.Impressoras.ImplementacaoTermica;
import com.altania.e1.Impressora.Utilidades.Inteiro;

/**
 * Static facade over one shared ImplementacaoTermica. Every caller in the process works through
 * that same object.
 */
public class Termica
{
    /**
     * Created once at class load and never replaced.
     */
    private static ImplementacaoTermica imp = new ImplementacaoTermica();
    /**
     * Static and null until setContext runs. AbreConexaoImpressora passes it as is, so opening
     * before setContext hands null to the implementation.
     */
    private static Context tContext;

    public static int setContext(Context c)
    {
        // A later call replaces the stored Context; there is no null check. Always returns 0.
        tContext = c;
        return 0;
    }
    
    /**
     * Método que abre uma conexão com a impressora
     * @param tipo_con Tipo da conexão. Pode ser os valores SERVIÇO, TCP/IP ou Bluetooth
     * @param modelo Modelo da impressora. Não é usado pela conexão
     * @param conexao Dado da conexão. Caso for serviço, informar o host do serviço, caso TCP/IP o IP da impressora ou caso Bluetooth o endereço Mac da impressora
     * @param parametro Dado opcional. Caso for serviço, informar a porta do serviço ou caso TCP/IP a porta da impressora
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */
    public static int AbreConexaoImpressora(int tipo_con, String modelo, String conexao, int parametro)
    {
        // Uses the Context stored by setContext, not one given per call. Unlike Etiqueta, the
        // Context is kept in this class rather than on the implementation.
        return imp.IAbreConexaoImpressora(tContext, tipo_con, modelo, conexao, parametro);
    }
    
    /**
     * Método que fecha a conexão que esteja aberta
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */
    public static int FechaConexaoImpressora()
    {
        // Takes no arguments, so what is closed is decided by the implementation, not by this
        // class.
        return imp.IFechaConexaoImpressora();
    }
    
    /**
     * Envia um texto para a impressora
     * @param data Dado
     * @param posicao 0 =, 1 < , 2 >
     * @param stilo 0=, 1 Negrito, 2 Sublinhado
     * @param size 0 a 6
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */
    public static int ImpressaoTexto(String data, int posicao, int stilo, int size)
    {
        // Integers are forwarded as codes without range checks here. For example, size should be 0
        // to 6 per the description above, but it is not clamped.
        return imp.IImpressaoTexto(data, posicao, stilo, size);
    }
    
    /**
     * Corta o papel de acordo com o parâmetro recebido
     * @param type Tipo corte (1 parcial e 0 total)
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */
    public static int Corte(int type)
    {
        // Values other than 0 and 1 are passed on unchanged.
        return imp.ICorte(type);
    }
    
    /**
     * Imprime códido QRCode
     * @param data Dado em formato de texto
     * @param tamanho Tamanho do módulo
     * @param nivelCorrecao Nível de correção (0 a 3: L, M, Q e H)
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */
    public static int ImpressaoQRCode(String data, int tamanho, int nivelCorrecao)
    {
        return imp.IImpressaoQRCode(data, tamanho, nivelCorrecao);
    }
    
    /**
     * Imprime códido PDF417
     * @param colunas Número de colunas (0 = automático)
     * @param linhas Número de linhas (0 = automático)
     * @param largura Largura do módulo em pontos
     * @param altura Altura da linha em pontos
     * @param correcao Nível de correção (0 a 8)
     * @param opcoes Trunca o código (1 = True | 0 = False)
     * @param data Dado em formato de texto
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */
    public static int ImpressaoPDF417(int colunas,int linhas,int largura,int altura,int correcao,int opcoes,String data)
    {
        // The values are forwarded without range checks here.
        return imp.IImpressaoPDF417(colunas, linhas, largura, altura, correcao, opcoes, data);
    }

    /**
     * Imprime códido de barras
     * @param tipoCodigo Tipo do código de barras
     * @param data Dado em formato de texto
     * @param alturaNUMERICO Numérico que define a altura do código de barras
     * @param larguraNUMERICO Numérico que define a largura do código de barras
     * @param posicaoHri Posição do HRI
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */
    public static int ImpressaoCodigoBarras(int tipoCodigo, String data, int alturaNUMERICO, int larguraNUMERICO, int posicaoHri)
    {
        return imp.IImpressaoCodigoBarras(tipoCodigo, data, alturaNUMERICO, larguraNUMERICO, posicaoHri);
    }
   
    /**
     * Dá um avanço no papel
     * @param linhas Quantidade de linhas
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */
    public static int AvancaPapel(int linhas)
    {
        return imp.IAvancaPapel(linhas);
    }
    
    /**
     * Retorna o Status
     * @param tipo Tipo do status consultado (1 gaveta, 2 papel)
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */
    public static int StatusImpressora(int tipo)
    {
        return imp.IStatusImpressora(tipo);
    }
    
    /**
     * Abre a gaveta quando solicitado
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */
    public static int AbreGavetaAltania()
    {
        return imp.IAbreGavetaAltania();
    }
    
    /**
     * Abre a Gaveta
     * @param time1 Primeiro tempo em microsegundo
     * @param time2 Segundo tempo em microsegundo
     * @param time3 Terceiro tempo em microsegundo
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */
    public static int AbreGaveta(int time1,int time2,int time3)
    {
        // The three times are forwarded in order, with no unit conversion here.
        return imp.IAbreGaveta(time1, time2, time3);
    }
    
    /**
     * Reinicializa a impressora
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */
    public static int InicializaImpressora()
    {
        return imp.IInicializaImpressora();
    }
    
    /**
     * Define a posição da imprssão
     * @param value 0 =, 1 < , 2 >
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */
    public static int DefinePosicao(int value)
    {  
        return imp.IDefinePosicao(value);
    }
    
        
    /**
     * Buzina a impressora
     * @param timeUP Tempo em microsegundo para ligar
     * @param timeDW tempo em microsegundo para desligar
     * @param quantidade Quantidade de vezes a buzina deve tocar
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */
    public static int SinalSonoro(int timeUP,int timeDW,int quantidade)
    {
        // Times and count are forwarded unchanged; a count of zero or less is not rejected here.
        return imp.ISinalSonoro(timeUP, timeDW, quantidade);
    }
    
    /**
     * Envia um texto ou hexadecimal para a impressora
     * @param ComandoEnvioImpressora Texto ou hexadecinal 
     * @param tamanhoComandoEnvioImpressora Tamanho do comando enviado
     * @param respostaImpressora Resposta
     * @param tamanhoRespImpressora
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */
    public static int DirectIO(byte[] ComandoEnvioImpressora,int tamanhoComandoEnvioImpressora,byte[] respostaImpressora,Inteiro tamanhoRespImpressora )
    {
        // The command length is passed separately from the array. tamanhoRespImpressora is an
        // Inteiro holder, which can be written through setValor.
        return imp.IDirectIO(ComandoEnvioImpressora, tamanhoComandoEnvioImpressora, respostaImpressora, tamanhoRespImpressora);
    }

    /**
     * Imprime a imagem que esteja na memória da impressora
     * @param pathFileName Caminho da imagem
     * @param valor . 0 a 2 (sem tratamento, pixeis e cavaletes)
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */
    public static int ImprimeImagemMemoria(String pathFileName,int valor)
    {
       return imp.IImprimeImagemMemoria(pathFileName, valor);
    }
    
    /**
     * Só imprime modelo SAT da Altania. Imprime o cupom de uma venda a partir do XML
     * @param satXMLSAT Arquivo XML
     * @param opcoes Parâmetro de impressão
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */
    public static int ImprimeXMLSAT(String satXMLSAT,int opcoes)
    {
        return imp.IImprimeXMLSAT(satXMLSAT, opcoes);
    }
    
    /**
     * Só imprime modelo SAT da Altania. Imprime o cancelamento de uma venda a partir do XML
     * @param satXMLSAT Arquivo XML
     * @param signAc Texto
     * @param opcoes Parâmetro de impressão
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */
    public static int ImprimeXMLCancelamentoSAT(String satXMLSAT,String signAc, int opcoes)
    {
        return imp.IImprimeXMLCancelamentoSAT(satXMLSAT, signAc, opcoes);
    }
    
    /**
     * Imprime o código XML da NFCe
     * @param xmlnfce código XML.
     * @param indiceCSC Identificador do CSC
     * @param CSC Código de segurança do contribuinte
     * @param opcoes Parâmetro de impressão
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */
     public static int ImprimeXMLNFCe(String xmlnfce,int indiceCSC,String CSC, int opcoes)
     {
        return imp.IImprimeXMLNFCe(xmlnfce,indiceCSC,CSC,opcoes);
     }
     
    
    /**
     * Iniciar o modo página
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */
    public static int ModoPagina()
    {
        // Each page-mode method forwards one call; this class does not track whether page mode is
        // active.
        return imp.IModoPagina();
    }

    /**
     * Define a direção da impressão em Modo Página que pode ser esquerda para direita, de cima para baixo ou da direita para esquerda
     * @param direcao Direção 0 - Esquerda para direita; 1 - De baixo para cima; 2 - De direita para Esquerda
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */
    public static int DirecaoImpressao(int direcao)
    {
        return imp.IDirecaoImpressao(direcao);
    }
    
    /**
     * Define a area de impressão em Modo Página
     * @param Left Posição esquerda
     * @param Top Posição superior
     * @param Right Posição direita
     * @param Bottom Posição inferior
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */
    public static int DefineAreaImpressao(int Left,int Top,int Right,int Bottom)
    {
        return imp.IDefineAreaImpressao(Left, Top, Right, Bottom);
    }
    
    /**
     * Define a posição horizontal da impressão em Modo Página
     * @param PosicaoH Posição: X
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */
    public static int PosicaoImpressaoHorizontal(int PosicaoH)
    {
        return imp.IPosicaoImpressaoHorizontal(PosicaoH);
    }
    
    /**
     * Define a posição vertical da impressão em Modo Página
     * @param PosicaoV Posição: Y
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */
    public static int PosicaoImpressaoVertical(int PosicaoV)
    {
        return imp.IPosicaoImpressaoVertical(PosicaoV);
    }
    
    /**
     * Imprime o buffer do modo página
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */
    public static int ImprimeModoPagina()
    {
        return imp.IImprimeModoPagina();
    }
    
    /**
     * Limpa o buffer sem imprimir conteúdo do modo página
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */
    public static int LimpaBufferModoPagina()
    {
        return imp.ILimpaBufferModoPagina();
    }
    
    /**
     * Imprime o buffer do modo página e retorna para o modo de impressão padrão
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */
    public static int ImprimeMPeRetornaPadrao()
    {
        return imp.IImprimeMPeRetornaPadrao();
    }
    
    /**
     * Retorna para o modo de impressão padrão
     * @return valor Após o envio correto do equest retorna o valor da resposta do equip (-1=baixo ou sem resposta, 1=alto e 0=normal)
     */
    public static int ModoPadrao()
    {
        return imp.IModoPadrao();
    }
    
    /**
     * Retorna a versão da DLL
     * @return versão da DLL
     */
    public static String GetVersaoDLL()
    {
        return imp.IGetVersaoDLL();
    }
    
    /**
     * The Bitmap is forwarded as is, with no null check in this class.
     */
    public static int ImprimeBitmap(Bitmap bitMap)
    {
        return imp.IImprimeBitmap(bitMap);
    }
}

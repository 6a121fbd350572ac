package com.altania.e1.Impressora.Impressoras;

import android.content.Context;
import android.graphics.Bitmap;

import com.altania.e1.Impressora.Utilidades.Inteiro;

/**
 * PROVISÓRIO: assinaturas apenas, para o projeto compilar enquanto a implementação é escrita.
 */
public class ImplementacaoTermica
{

    public int IAbreConexaoImpressora(Context tContext, int tipo_con, String data, String localDirectory, int timeout)
    {
        return -9999;
    }

    public int IFechaConexaoImpressora()
    {
        return -9999;
    }

    public int IImpressaoTexto(String data, int posicao, int stilo, int size)
    {
        return -9999;
    }

    public int ICorte(int type)
    {
        return -9999;
    }

    public int IImpressaoQRCode(String data, int centraliza, int tamanho)
    {
        return -9999;
    }

    public int IImpressaoPDF417(int altura, int largura, int nivelcorrecao, int olhecorrecao, int truncar, int margem, String data)
    {
        return -9999;
    }

    public int IImpressaoCodigoBarras(int tipoCodigo, String data, int alturaNUMERICO, int larguraNUMERICO, int posicaoHri)
    {
        return -9999;
    }

    public int IAvancaPapel(int linhas)
    {
        return -9999;
    }

    public int IStatusImpressora(int stringStatus)
    {
        return -9999;
    }

    public int IAbreGavetaAltania()
    {
        return -9999;
    }

    public int IAbreGaveta(int time1, int time2, int time3)
    {
        return -9999;
    }

    public int IInicializaImpressora()
    {
        return -9999;
    }

    public int IDefinePosicao(int value)
    {
        return -9999;
    }

    public int ISinalSonoro(int timeUP, int timeDW, int quantidade)
    {
        return -9999;
    }

    public int IDirectIO(byte[] ComandoEnvioImpressora, int tamanhoComandoEnvioImpressora, byte[] respostaImpressora, Inteiro tamanhoRespImpressora)
    {
        return -9999;
    }

    public int IImprimeImagemMemoria(String pathFileName, int valor)
    {
        return -9999;
    }

    public int IImprimeXMLSAT(String satXMLSAT, int emphasizedType)
    {
        return -9999;
    }

    public int IImprimeXMLCancelamentoSAT(String satXMLSAT, String signAc, int emphasizedType)
    {
        return -9999;
    }

    public int IImprimeXMLNFCe(String xmlnfce, int printereivenotenubmer, String urlqrcode, int printfiscalnote)
    {
        return -9999;
    }

    public int IModoPagina()
    {
        return -9999;
    }

    public int IDirecaoImpressao(int direcao)
    {
        return -9999;
    }

    public int IDefineAreaImpressao(int Left, int Top, int Right, int Bottom)
    {
        return -9999;
    }

    public int IPosicaoImpressaoHorizontal(int PosicaoH)
    {
        return -9999;
    }

    public int IPosicaoImpressaoVertical(int PosicaoV)
    {
        return -9999;
    }

    public int IImprimeModoPagina()
    {
        return -9999;
    }

    public int ILimpaBufferModoPagina()
    {
        return -9999;
    }

    public int IImprimeMPeRetornaPadrao()
    {
        return -9999;
    }

    public int IModoPadrao()
    {
        return -9999;
    }

    public String IGetVersaoDLL()
    {
        return null;
    }

    public int IImprimeBitmap(Bitmap bitMap)
    {
        return -9999;
    }
}

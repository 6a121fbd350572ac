package com.altania.e1.Impressora.Impressoras;

import android.content.Context;
import android.graphics.Bitmap;

import com.altania.e1.Impressora.Utilidades.Inteiro;

/**
 * PROVISÓRIO: assinaturas apenas, para o projeto compilar enquanto a implementação é escrita.
 */
public class ImplementacaoEtiqueta
{
    public Context tContext;

    public int SetAlturaGap(int tipo_con, String endereco, String configuracao, int timeout, int mm)
    {
        return -9999;
    }

    public int SetTipoTransferencia(int tipo_con, String endereco, String configuracao, int timeout, int tipo)
    {
        return -9999;
    }

    public int SetBaudrate(int tipo_con, String endereco, String configuracao, int timeout, int baud_rate, int bits_padrao, int paridade, int byte_size)
    {
        return -9999;
    }

    public int SetSymbolASD(int tipo_con, String endereco, String configuracao, int timeout, int symbol)
    {
        return -9999;
    }

    public int SetMedidas(int value)
    {
        return -9999;
    }

    public int SetBackfeed(int backfeed)
    {
        return -9999;
    }

    public int SetPrintStPos(int printStPos)
    {
        return -9999;
    }

    public int SetSensor(int sensor)
    {
        return -9999;
    }

    public int SetModoContinuo(int modocontinuo)
    {
        return -9999;
    }

    public int SetLength(int measure)
    {
        return -9999;
    }

    public int SetOffsetLinha(int offset_value)
    {
        return -9999;
    }

    public int SetOffsetColuna(int offset_value)
    {
        return -9999;
    }

    public int SetVelImpressao(int speed_value)
    {
        return -9999;
    }

    public int SetTamPixel(int geo_size, int p)
    {
        return -9999;
    }

    public int SetCalor(int Temp_value)
    {
        return -9999;
    }

    public int SetQtde(int qt)
    {
        return -9999;
    }

    public int SetCortarZero(int qt)
    {
        return -9999;
    }

    public int SetLogicImgMode(int img)
    {
        return -9999;
    }

    public int SetMirror(int mirror)
    {
        return -9999;
    }

    public int GerarTexto(int x, int y, int texto, int rotate, int size_x, int size_y, String data)
    {
        return -9999;
    }

    public int GerarTextoASD(int x, int y, int texto, int rotate, int size_x, int size_y, String data)
    {
        return -9999;
    }

    public int GerarTextoCourier(int x, int y, int texto, int rotate, int size_x, int size_y, String data)
    {
        return -9999;
    }

    public int GerarLinha(int x, int y, int widthx, int widthy)
    {
        return -9999;
    }

    public int GerarBox(int x, int y, int widthx, int widthy, int thickness, int corner_radius)
    {
        return -9999;
    }

    public int GerarBarCode1D(int x, int y, int tipoCodigo, int altura, int subtitulo, int rotate, int skip, String data, int size)
    {
        return -9999;
    }

    public int GerarQRCodeAuto(int x, int y, int qrECCLevel, int qrCellWidth, String data)
    {
        return -9999;
    }

    public int GerarQRCodeManual(int x, int y, int qrModel, int qrECCLevel, int qrMask, int qrRotate, int qrCellWidth, int qrCellHeight, int qrLeftMargin, int qrTopMargin, String data)
    {
        return -9999;
    }

    public int GerarMaxiCode(int x, int y, int n, int b, int r, int p, int w, String data)
    {
        return -9999;
    }

    public int GerarDataMatrix(int x, int y, int r, int h, int s, int f, String data)
    {
        return -9999;
    }

    public int GerarDataBar(int x, int y, int type, int rotacao, int segment, int h, int separator, String data, String linkageFlag)
    {
        return -9999;
    }

    public int GerarDataBarExpanded(int x, int y, int type, int rotacao, int segment, int h, int separator, String data, String linkageFlag)
    {
        return -9999;
    }

    public int GerarPDF417(int x, int y, int rotacao, int row, int col, int h, int w, int en, int sepharation, int truncate, String data)
    {
        return -9999;
    }

    public int GerarImagem(int x, int y, String pathFileName)
    {
        return -9999;
    }

    public int Limpa(int tipo_con)
    {
        return -9999;
    }

    public int Imprime(int tipo_con, String endereco, String configuracao, int timeout)
    {
        return -9999;
    }

    public int Reset(int tipo_con, String endereco, String configuracao, int timeout)
    {
        return -9999;
    }

    public String Status(int tipo_con, String endereco, String configuracao, int timeout)
    {
        return null;
    }

    public String StatusEPL(int tipo_con, String endereco, String configuracao, int timeout)
    {
        return null;
    }

    public int Feed(int tipo_con, String endereco, String configuracao, int timeout)
    {
        return -9999;
    }

    public int Teste(int tipo_con, String endereco, String configuracao, int timeout)
    {
        return -9999;
    }

    public String MemoryStatus(int tipo_con, String endereco, String configuracao, int timeout, int memory)
    {
        return null;
    }

    public int LimpaMemoria(int tipo_con, String endereco, String configuracao, int timeout)
    {
        return -9999;
    }

    public int LimpaModulo(int tipo_con, String endereco, String configuracao, int timeout, int memoria)
    {
        return -9999;
    }

    public int EnviaImagem(int tipo_con, String endereco, String configuracao, int timeout, int bitMap, int file, String code, String modo)
    {
        return -9999;
    }

    public int ExcluiImagem(int tipo_con, String endereco, String configuracao, int timeout, int tipo, String file)
    {
        return -9999;
    }

    public String GetVersaoDLL()
    {
        return null;
    }

    public int[] DirectIO(int tipo_con, String endereco, String configuracao, int timeout, byte[] comandos, int tamanhoComando, byte[] bretorno, int tamanhoRetorno, boolean flag)
    {
        return null;
    }

    public int DespejarArquivo(int tipo_con, String endereco, String configuracao, int timeout, String file)
    {
        return -9999;
    }
}

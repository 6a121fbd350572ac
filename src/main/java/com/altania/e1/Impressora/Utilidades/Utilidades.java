/*
 * Static helpers shared by the receipt code: Qt-style string slicing and padding that clamp
 * indices instead of throwing, number and hex formatting, DOM lookups by local name, byte list
 * conversions, and pixel sizes of barcodes computed with ZXing. No method keeps state between
 * calls. The XML helpers return null or "" for a missing node, so callers can chain lookups
 * without checking each step.
 */
package com.altania.e1.Impressora.Utilidades;

import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.Encoder;

import org.w3c.dom.Node;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

/**
 * Funções auxiliares de texto, XML e bytes. As que levam nome de método da QString fazem o que
 * ela faz: índices fora do texto não lançam exceção
 */
public final class Utilidades
{
    private Utilidades()
    {
    }

    /**
     * Bits ligados do valor, do bit 0 ao bit 31
     */
    public static BitSet intToBits(int valor)
    {
        // Masking into a long stops sign extension, so a negative value sets only bits 0 to 31; -1
        // gives a BitSet of length 32, not 64.
        return BitSet.valueOf(new long[]{valor & 0xFFFFFFFFL});
    }

    /**
     * QString::mid: n caracteres a partir de pos; n negativo vai até o fim. Uma pos além do fim
     * dá ""
     */
    public static String mid(String s, int pos, int n)
    {
        int tam = s.length();
        if (pos > tam)
            return "";
        // A negative pos shifts the window: mid("abcdef", -2, 4) keeps only the 2 characters that
        // fall inside, so n becomes 2, pos becomes 0, and the result is "ab".
        if (pos < 0)
        {
            if (n < 0 || n + pos >= tam)
                return s;
            if (n + pos <= 0)
                return "";
            n += pos;
            pos = 0;
        }
        // n is clamped to what remains: mid("abcdef", 2, -1) gives n = 4 and "cdef"; pos equal to
        // the length yields substring(tam, tam), which is empty.
        if (n < 0 || n > tam - pos)
            n = tam - pos;
        return s.substring(pos, pos + n);
    }

    /**
     * QString::left: o texto inteiro quando n é negativo ou maior que o texto
     */
    public static String left(String s, int n)
    {
        if (n < 0 || n >= s.length())
            return s;
        return s.substring(0, n);
    }

    /**
     * QString::right: o texto inteiro quando n é negativo ou maior que o texto
     */
    public static String right(String s, int n)
    {
        // n = 0 gives substring(length), the empty string; right("12345", 2) is "45".
        if (n < 0 || n >= s.length())
            return s;
        return s.substring(s.length() - n);
    }

    /**
     * QString::leftJustified: completa à direita com fill até width; com truncate, um texto maior
     * é cortado nos primeiros width caracteres
     */
    public static String leftJustified(String s, int width, char fill, boolean truncate)
    {
        if (s.length() < width)
            return s + repete(fill, width - s.length());
        // Math.max keeps a negative width from reaching substring, so the result is "" instead of
        // an exception; without truncate, a text at least width long is returned untouched.
        return truncate ? s.substring(0, Math.max(width, 0)) : s;
    }

    /**
     * QString::rightJustified: completa à esquerda com fill até width; com truncate, um texto
     * maior é cortado nos primeiros width caracteres
     */
    public static String rightJustified(String s, int width, char fill, boolean truncate)
    {
        if (s.length() < width)
            return repete(fill, width - s.length()) + s;
        return truncate ? s.substring(0, Math.max(width, 0)) : s;
    }

    /**
     * QString::insert: uma pos além do fim completa o texto com espaços antes de inserir; pos
     * negativa devolve o texto como está
     */
    public static String insert(String s, int pos, String str)
    {
        if (pos < 0)
            return s;
        // Padding first makes pos a valid index: insert("ab", 4, "X") pads to "ab  " and returns
        // "ab  X".
        if (pos > s.length())
            s = leftJustified(s, pos, ' ', false);
        return s.substring(0, pos) + str + s.substring(pos);
    }

    /**
     * QString::prepend: p antes de s
     */
    public static String prepend(String s, String p)
    {
        return p + s;
    }

    /**
     * Valor com duas casas decimais e ponto ("10.00")
     */
    public static String numFmt(double valor)
    {
        return String.format(Locale.ROOT, "%.2f", valor);
    }

    /**
     * QString::toInt: o número do texto, ou 0 quando o texto não é um número
     */
    public static int getInt(String s)
    {
        try
        {
            // trim lets " 42 " parse as 42; letters, a decimal point or a value beyond int range
            // all fall to 0.
            return Integer.parseInt(s.trim());
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }

    /**
     * Bytes em hexadecimal, dois dígitos por byte; maiusculas escolhe A-F ou a-f
     */
    public static String toHex(byte[] dados, boolean maiusculas)
    {
        if (dados == null)
            return "";
        StringBuilder sb = new StringBuilder(dados.length * 2);
        for (byte b : dados)
            sb.append(String.format(maiusculas ? "%02X" : "%02x", b & 0xFF));
        return sb.toString();
    }

    /**
     * Primeiro elemento filho de nó com esse nome (sem prefixo de namespace), ou null. Com
     * recursivo a busca desce por toda a subárvore, em ordem de documento
     */
    public static Node namedItem(Node no, String nome, boolean recursivo)
    {
        if (no == null)
            return null;
        for (Node filho = no.getFirstChild(); filho != null; filho = filho.getNextSibling())
        {
            if (filho.getNodeType() != Node.ELEMENT_NODE)
                continue;
            // Each child is tested before its own subtree is searched, so the search is preorder:
            // a match deep inside an earlier sibling wins over a later sibling that matches
            // directly.
            if (nome.equals(nomeLocal(filho)))
                return filho;
            if (recursivo)
            {
                Node achado = namedItem(filho, nome, true);
                if (achado != null)
                    return achado;
            }
        }
        return null;
    }

    /**
     * Nome do elemento sem o prefixo de namespace
     */
    private static String nomeLocal(Node no)
    {
        // getLocalName is null for nodes built without namespace support, so the qualified name is
        // used instead; the text after the first colon turns "nfe:det" into "det", and indexOf's
        // -1 keeps a name with no colon whole.
        String nome = no.getLocalName() != null ? no.getLocalName() : no.getNodeName();
        return nome.substring(nome.indexOf(':') + 1);
    }

    /**
     * Valor do atributo do elemento, ou "" quando não há
     */
    public static String attribute(Node no, String nome)
    {
        if (no == null || no.getAttributes() == null)
            return "";
        Node atributo = no.getAttributes().getNamedItem(nome);
        return atributo == null ? "" : atributo.getNodeValue();
    }

    /**
     * Bytes em lista; inverte devolve-os na ordem contrária
     */
    public static ArrayList<Byte> bytes2array(boolean inverte, byte[] dados)
    {
        ArrayList<Byte> lista = new ArrayList<>(dados.length);
        // With inverte the index runs from the end: for three bytes, i = 0 reads dados[2].
        for (int i = 0; i < dados.length; i++)
            lista.add(dados[inverte ? dados.length - 1 - i : i]);
        return lista;
    }

    /**
     * Lista em bytes; inverte devolve-os na ordem contrária
     */
    public static byte[] array2bytes(boolean inverte, ArrayList<Byte> lista)
    {
        byte[] dados = new byte[lista.size()];
        for (int i = 0; i < dados.length; i++)
            dados[i] = lista.get(inverte ? dados.length - 1 - i : i);
        return dados;
    }

    /**
     * Lado em pixels do QR Code dos dados com módulos de modulo pixels, sem margem. Conta os
     * módulos como o GetQRCodeBitmap codifica: UTF-8 e nível de correção L, o padrão dele.
     * Devolve 0 quando os dados não cabem num QR Code
     */
    public static int tam2px(int modulo, String dados)
    {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        try
        {
            // The matrix width counts modules per side (21 for the smallest QR version), so
            // multiplying by modulo gives pixels: 21 × 4 = 84. A WriterException means the data
            // exceed QR capacity, hence the 0.
            return Encoder.encode(dados, ErrorCorrectionLevel.L, hints).getMatrix().getWidth() * modulo;
        }
        catch (WriterException e)
        {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Largura em pixels do Code 128 do valor com módulos de largura pixels, sem margem. Devolve 0
     * quando o valor não pode ser codificado
     */
    public static int larg2px(int largura, String valor)
    {
        try
        {
            // encode returns one boolean per module, so its length times the module width is the
            // code's width in pixels; Code128Writer signals characters it cannot encode with
            // IllegalArgumentException.
            return new Code128Writer().encode(valor).length * largura;
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * n must not be negative, or the array allocation throws; every caller passes width minus a
     * shorter length, which is positive.
     */
    private static String repete(char c, int n)
    {
        char[] cs = new char[n];
        Arrays.fill(cs, c);
        return new String(cs);
    }
}

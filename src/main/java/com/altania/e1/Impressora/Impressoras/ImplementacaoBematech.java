/*
 * Builds, as char arrays, the product legend and the per-item lines of an NFC-e receipt in a
 * 48-column layout, and leaves printing to the caller. Both methods read the same option bits
 * through Utilidades.intToBits, so the legend and the lines must be built with the same config for
 * their columns to line up. Each row is fitted to 48 characters with the Utilidades justification
 * helpers. The exception is bit 2, which leaves the description whole and ends it with a newline.
 */
package com.altania.e1.Impressora.Impressoras;

import com.altania.e1.Comunicacao.Conexao;
import com.altania.e1.Impressora.Utilidades.Utilidades;
import com.altania.e1.Impressora.XML.ImplementacaoOBJPRODUTOXMLNFCE;
import com.altania.e1.Impressora.XML.ImplementacaoOBJXML;

import java.util.BitSet;

/**
 * Legenda e linhas de produto da NFC-e no leiaute estreito de 48 colunas (fonte A em papel de
 * 80 mm). O leiaute de 64 colunas é montado pela própria ImplementacaoOBJXMLNFCE; este lê os
 * mesmos bits de opção: 1 usa o código de barras (cEAN) no lugar do código do produto, 2 imprime
 * a descrição inteira e 8 numera os itens.
 *
 * Cada item ocupa duas linhas: código e descrição na primeira e os valores na segunda, com as
 * mesmas larguras de valor do leiaute de 64 colunas. Cada linha tem exatamente 48 caracteres e
 * não termina com '\n' (a impressora passa de linha ao completar a largura), como no leiaute de
 * 64; só a descrição inteira do bit 2 termina com '\n'.
 */
public class ImplementacaoBematech {

    /**
     * The line width. The title row, the value row and both lines of an item are all fitted to it.
     */
    private static final int COLUNAS = 48;

    // Rótulos dos valores, alinhados às colunas de LinhaProduto
    private static final String LEGENDA_VALORES = "Qtde  UN   Vl Unit   Vl Total";

    // Conexão da impressora; a legenda e as linhas só são montadas aqui, quem imprime é o chamador
    private final Conexao con;

    public ImplementacaoBematech(Conexao con) {
        this.con = con;
    }

    /**
     * Legenda dos produtos em duas linhas de 48 colunas: os títulos do código e da descrição e,
     * embaixo, os dos valores
     */
    public char[] PreencheLegendaProduto(int config) {
        // Bit 8 adds an item-number column to the titles. Bit 1 widens the code column for an
        // EAN-13: from 7 to 13 characters without numbering, and from 8 to 14 with it. The spacing
        // of the titles follows those widths.
        BitSet conf = Utilidades.intToBits(config);
        String s;
        if (conf.get(8)) {
            if (conf.get(1))
                s = "N   C\u00f3digo        Descri\u00e7\u00e3o";
            else
                s = "N   C\u00f3digo  Descri\u00e7\u00e3o";
        } else {
            if (conf.get(1))
                s = "C\u00f3digo        Descri\u00e7\u00e3o";
            else
                s = "C\u00f3digo  Descri\u00e7\u00e3o";
        }
        // The first row is left-justified and the second right-justified, so the value titles end
        // at column 48 above the values. The result is 96 characters long.
        s = Utilidades.leftJustified(s, COLUNAS, ' ', true);
        s += Utilidades.rightJustified(LEGENDA_VALORES, COLUNAS, ' ', true);
        return s.toCharArray();
    }

    /**
     * Linhas de um produto: [item] código descrição e, na linha seguinte, quantidade, unidade,
     * valor unitário e valor total
     */
    public char[] LinhaProduto(int config, ImplementacaoOBJPRODUTOXMLNFCE p) {
        BitSet conf = Utilidades.intToBits(config);
        String s;

        // "SEM GTIN" marca o produto sem código de barras: vai o código do produto no lugar
        String codigo = conf.get(1) && !p.GetEAN13().equals("SEM GTIN") ? p.GetEAN13() : p.GetCodProduto();
        // Mesmas larguras do leiaute de 64 colunas: com o número do item o código não leva
        // espaço depois, porque a coluna já inclui a separação
        if (conf.get(8))
            s = Utilidades.leftJustified(p.GetNItem(), 3, ' ', true) + ' '
                    + Utilidades.leftJustified(codigo, conf.get(1) ? 14 : 8, ' ', true);
        else
            s = Utilidades.leftJustified(codigo, conf.get(1) ? 13 : 7, ' ', true) + ' ';

        // With bit 2 the whole description is sent and its newline ends the first line. Otherwise
        // the description fills what remains of the 48 columns. For example, without bits 1 and 8
        // the code takes 7 + 1 = 8 characters, which leaves 40 for the description.
        if (conf.get(2))
            s += p.GetDescricao() + "\n";
        else
            s += Utilidades.leftJustified(p.GetDescricao(), COLUNAS - s.length(), ' ', true);

        double valorUnit;
        try {
            // The unit value is parsed so it can be reformatted through numFmt and then
            // FormatarMoeda. The total is passed to FormatarMoeda as text, without parsing.
            valorUnit = Double.parseDouble(p.GetValorUnit());
        } catch (NumberFormatException e) {
            // Um valor unitário ilegível sai como zero, como no leiaute de 64 colunas
            valorUnit = 0.0;
        }
        // Segunda linha: 17 espaços, quantidade 7 + 1, unidade 3, valor unitário 9 + 1 e total 10
        String v = Utilidades.rightJustified(p.GetQTD().replace(".", ","), 7, ' ', true) + ' ';
        v += Utilidades.leftJustified(p.GetUnidadeMed(), 3, ' ', true);
        v += Utilidades.rightJustified(ImplementacaoOBJXML.FormatarMoeda(Utilidades.numFmt(valorUnit)), 9, ' ', true) + ' ';
        v += Utilidades.rightJustified(ImplementacaoOBJXML.FormatarMoeda(p.GetValorBrutoProduto()), 10, ' ', true);
        // The value fields take 7 + 1 + 3 + 9 + 1 + 10 = 31 characters. Right-justifying them to
        // 48 therefore puts 17 spaces in front.
        s += Utilidades.rightJustified(v, COLUNAS, ' ', true);
        return s.toCharArray();
    }
}

/*
 * Parses receipt XML once into a namespace-aware DOM, which subclasses query with pipe-separated
 * tag paths starting at the root element. getValue reads text, getProp reads an attribute and
 * getList reads repeated children. Each query yields "" or null instead of throwing when a step is
 * missing, and all of them do when parsing failed and the document is null. Alongside sit
 * formatters that turn raw XML values into receipt text.
 */
package com.altania.e1.Impressora.XML;

import com.altania.e1.Comunicacao.Conexao;
import com.altania.e1.Impressora.Impressoras.ImplementacaoBematech;
import com.altania.e1.Impressora.Utilidades.Utilidades;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Base dos objetos XML (SAT, cancelamento do SAT e NFC-e): lê o documento e oferece a busca por
 * caminho de tags e as formatações comuns aos cupons
 */
public class ImplementacaoOBJXML {

    /**
     * Forma de pagamento e valor pago, uma por entrada de pagamento do XML
     */
    public static class infoPag {
        public String meioPgto = "";
        public double valorPago;
    }

    /**
     * Documento lido do XML; null quando o XML não pôde ser lido
     */
    protected Document documento;

    // Usados pela NFC-e para montar a legenda e as linhas de produto com 48 colunas
    protected ImplementacaoBematech ib;
    protected Conexao con;

    /**
     * Null or empty input skips parsing and leaves documento null, which every query then treats
     * as a missing path.
     */
    public ImplementacaoOBJXML(byte[] xml) {
        if (xml == null || xml.length == 0)
            return;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // Namespace awareness makes getLocalName return the unprefixed name that getList
            // compares against; without it getLocalName is null and getList finds nothing.
            dbf.setNamespaceAware(true);
            DocumentBuilder db = dbf.newDocumentBuilder();
            // Sem o aviso no console: um XML inválido só deixa o documento null
            db.setErrorHandler(new DefaultHandler());
            documento = db.parse(new ByteArrayInputStream(xml));
        } catch (Exception e) {
            e.printStackTrace();
            documento = null;
        }
    }

    /**
     * Elemento do caminho "A|B|C", a partir da raiz A, ou null quando falta um dos passos
     */
    private Node elemento(String[] tags, int quantos) {
        // The walk starts at the Document node, so tags[0] must name the root element; quantos = 0
        // returns the Document itself, and a null documento fails the loop test at once.
        Node no = documento;
        for (int i = 0; i < quantos && no != null; i++)
            no = Utilidades.namedItem(no, tags[i], false);
        return no;
    }

    /**
     * Texto do elemento C em "A|B|C", ou "" quando falta um dos passos
     */
    public String getValue(String caminho) {
        String[] tags = caminho.split("\\|");
        Node no = elemento(tags, tags.length);
        // getTextContent joins the text of all descendants, so a path ending at an element with
        // children returns their text run together.
        return no == null ? "" : no.getTextContent();
    }

    /**
     * Atributo Attr do elemento B em "A|B|Attr", ou ""
     */
    public String getProp(String caminho) {
        String[] tags = caminho.split("\\|");
        // The last token names the attribute, so only the tokens before it are walked; a
        // single-token path reaches the Document, whose getAttributes is null, and gives "".
        return Utilidades.attribute(elemento(tags, tags.length - 1), tags[tags.length - 1]);
    }

    /**
     * Elementos det filhos de B em "A|B|det"; null quando B não existe
     */
    public NodeList getList(String caminho) {
        String[] tags = caminho.split("\\|");
        Node pai = elemento(tags, tags.length - 1);
        if (pai == null)
            return null;
        final ArrayList<Node> nos = new ArrayList<Node>();
        String tag = tags[tags.length - 1];
        // O documento é lido com namespaces, então o nome local não tem prefixo
        for (Node n = pai.getFirstChild(); n != null; n = n.getNextSibling()) {
            // Only direct children of the parent are collected, unlike the recursive namedItem,
            // and the match is on getLocalName alone.
            if (n.getNodeType() == Node.ELEMENT_NODE && tag.equals(n.getLocalName()))
                nos.add(n);
        }
        // The returned list is a fixed snapshot of the collected nodes; an index outside 0 to
        // length-1 gives null, matching NodeList.item.
        return new NodeList() {
            @Override
            public Node item(int index) {
                return index >= 0 && index < nos.size() ? nos.get(index) : null;
            }

            @Override
            public int getLength() {
                return nos.size();
            }
        };
    }

    /**
     * Sigla da UF pelo código do IBGE (35 -> "SP"); "" para um código desconhecido
     */
    public String ObtemUF(int codigo) {
        switch (codigo) {
            case 11: return "RO";
            case 12: return "AC";
            case 13: return "AM";
            case 14: return "RR";
            case 15: return "PA";
            case 16: return "AP";
            case 17: return "TO";
            case 21: return "MA";
            case 22: return "PI";
            case 23: return "CE";
            case 24: return "RN";
            case 25: return "PB";
            case 26: return "PE";
            case 27: return "AL";
            case 28: return "SE";
            case 29: return "BA";
            case 31: return "MG";
            case 32: return "ES";
            case 33: return "RJ";
            case 35: return "SP";
            case 41: return "PR";
            case 42: return "SC";
            case 43: return "RS";
            case 50: return "MS";
            case 51: return "MT";
            case 52: return "GO";
            case 53: return "DF";
            default: return "";
        }
    }

    /**
     * Valor do XML ("1234.50") em moeda brasileira ("1.234,50"): vírgula decimal e ponto a cada
     * três dígitos da parte inteira; as casas decimais ficam como vieram
     */
    public static String FormatarMoeda(String valor) {
        if (valor == null)
            return "";
        String sinal = "";
        // The sign is removed first so it is not counted as a digit when grouping: "-1234.00"
        // becomes "-1.234,00".
        if (valor.startsWith("-")) {
            sinal = "-";
            valor = valor.substring(1);
        }
        int ponto = valor.indexOf('.');
        String inteira = ponto < 0 ? valor : valor.substring(0, ponto);
        String decimais = ponto < 0 ? "" : "," + valor.substring(ponto + 1);
        // Dots go in from the right end leftwards, so each insertion lies right of the next index
        // and leaves it valid: "1234567" gets a dot at 4, then at 1, giving "1.234.567"; i > 0
        // stops a leading dot on exactly three digits.
        for (int i = inteira.length() - 3; i > 0; i -= 3)
            inteira = Utilidades.insert(inteira, i, ".");
        return sinal + inteira + decimais;
    }

    /**
     * dhEmi da NFC-e ("2024-05-10T14:30:00-03:00") como "10/05/2024 14:30:00"; um texto mais
     * curto volta como está
     */
    public char[] FormatarData(String data) {
        // The 19 characters cover yyyy-MM-ddTHH:mm:ss, so every mid below stays in range; the
        // time-zone offset after them is dropped.
        if (data.length() < 19)
            return data.toCharArray();
        String s = Utilidades.mid(data, 8, 2) + "/" + Utilidades.mid(data, 5, 2) + "/" + Utilidades.left(data, 4);
        s += " " + Utilidades.mid(data, 11, 8);
        return s.toCharArray();
    }

    /**
     * dEmi e hEmi do SAT juntos ("20240510143000") como "10/05/2024 - 14:30:00"; um texto mais
     * curto volta como está
     */
    public char[] FormatarDataSAT(String data) {
        // 14 characters cover yyyyMMddHHmmss; any trailing text is ignored.
        if (data.length() < 14)
            return data.toCharArray();
        String s = Utilidades.mid(data, 6, 2) + "/" + Utilidades.mid(data, 4, 2) + "/" + Utilidades.left(data, 4);
        s += " - " + Utilidades.mid(data, 8, 2) + ":" + Utilidades.mid(data, 10, 2) + ":" + Utilidades.mid(data, 12, 2);
        return s.toCharArray();
    }
}

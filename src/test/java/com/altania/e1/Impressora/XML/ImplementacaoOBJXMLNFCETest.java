/*
 * Exercises ImplementacaoOBJXMLNFCE on a processed NFC-e document: parsing through ConstroiOBJ,
 * formatted getters, per-payment labels, the consultation text, the QR-code payload and its SHA-1
 * hash, and fixed-width product lines. Each test rebuilds the object from a text edit of one
 * shared document, so every change under test sits next to the baseline. Helper methods compute
 * the expected hash independently of the class under test.
 */
package com.altania.e1.Impressora.XML;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.Test;

public class ImplementacaoOBJXMLNFCETest {

    /**
     * The Id attribute with its "NFe" prefix removed; the QR assertions are built on it.
     */
    static final String CHAVE = "35240512345678000195650010000000011000000019";

    /**
     * The root has a default namespace, and the document carries two items, one with a barcode and
     * one marked SEM GTIN, a single payment, a signature digest and a protocol.
     */
    static final String XML = """
            <?xml version="1.0" encoding="UTF-8"?>
            <nfeProc xmlns="http://www.portalfiscal.inf.br/nfe" versao="4.00"><NFe>
              <infNFe Id="NFe35240512345678000195650010000000011000000019" versao="4.00">
                <ide><cUF>35</cUF><serie>1</serie><nNF>1</nNF><dhEmi>2024-05-10T14:30:00-03:00</dhEmi>
                  <tpEmis>1</tpEmis><tpAmb>2</tpAmb></ide>
                <emit><CNPJ>12345678000195</CNPJ><xNome>Loja Exemplo Ltda</xNome>
                  <enderEmit><xLgr>Rua A</xLgr><nro>10</nro><xCpl>Sala 2</xCpl><xBairro>Centro</xBairro>
                    <xMun>Campinas</xMun><UF>SP</UF></enderEmit><IE>111111111111</IE></emit>
                <dest><CPF>12345678909</CPF><xNome>Fulano de Tal</xNome></dest>
                <det nItem="1"><prod><cProd>001</cProd><cEAN>7891234567895</cEAN>
                  <xProd>Cafe torrado e moido 500g</xProd><qCom>2.0000</qCom><uCom>UN</uCom>
                  <vUnCom>1234.5</vUnCom><vProd>2469.00</vProd></prod></det>
                <det nItem="2"><prod><cProd>ABC123456789</cProd><cEAN>SEM GTIN</cEAN>
                  <xProd>Acucar refinado pacote de 1 kg</xProd><qCom>1.0000</qCom><uCom>PCT</uCom>
                  <vUnCom>4.99</vUnCom><vProd>4.99</vProd></prod></det>
                <total><ICMSTot><vNF>2473.99</vNF><vTotTrib>300.00</vTotTrib></ICMSTot></total>
                <pag><detPag><tPag>04</tPag><vPag>2473.99</vPag></detPag></pag>
              </infNFe>
              <Signature xmlns="http://www.w3.org/2000/09/xmldsig#"><SignedInfo><Reference>
                <DigestValue>q1w2e3=</DigestValue></Reference></SignedInfo></Signature>
            </NFe>
            <protNFe><infProt><nProt>135240000000001</nProt>
              <dhRecbto>2024-05-10T14:30:05-03:00</dhRecbto></infProt></protNFe></nfeProc>
            """;

    /**
     * Asserts that parsing succeeded, so a failing test points at ConstroiOBJ rather than a later
     * getter.
     */
    static ImplementacaoOBJXMLNFCE constroi(String xml) {
        ImplementacaoOBJXMLNFCE nfce = new ImplementacaoOBJXMLNFCE(xml.getBytes(StandardCharsets.UTF_8));
        assertTrue(nfce.ConstroiOBJ());
        return nfce;
    }

    /**
     * Two uppercase hex digits per byte, so the output is always twice the input length.
     */
    static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes)
            hex.append(String.format("%02X", b));
        return hex.toString();
    }

    /**
     * Hashes the UTF-8 bytes, giving 40 uppercase hex characters.
     */
    static String sha1(String s) throws Exception {
        return hex(MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void leNFCe() {
        ImplementacaoOBJXMLNFCE nfce = constroi(XML);
        assertEquals("1", nfce.GetNNF());
        // The raw digits come back with a "CNPJ " label and the usual dots, slash and dash.
        assertEquals("CNPJ 12.345.678/0001-95", nfce.GetCNPJEmit());
        // Unlike the SAT cancellation address, a comma follows the street here.
        assertEquals("Rua A, 10 Sala 2 Centro Campinas SP", nfce.GetEndereco());
        assertEquals("123.456.789-09", nfce.GetCPFConsumidor());
        assertEquals("Fulano de Tal", nfce.GetNomeDest());
        // The offset in dhEmi is dropped; only the local date and time are printed.
        assertEquals("10/05/2024 14:30:00", new String(nfce.FormatarData(nfce.GetDHEmi())));
        assertEquals("2473.99", nfce.GetVNF());
        assertEquals("300.00", nfce.GetVTotTrib());
        assertEquals("135240000000001", nfce.GetNProtocolo());
        assertEquals("q1w2e3=", nfce.GetDigestValue());
        assertEquals(2, nfce.GetProdutos().size());
        assertEquals("7891234567895", nfce.GetProdutos().get(0).GetEAN13());
        assertEquals("2", nfce.GetProdutos().get(1).GetNItem());
        assertEquals(1, nfce.GetInfoPag().size());
        assertEquals("Cart\u00e3o de D\u00e9bito", nfce.GetInfoPag().get(0).meioPgto);
        // valorPago is a number parsed from vPag, compared with zero tolerance.
        assertEquals(2473.99, nfce.GetInfoPag().get(0).valorPago, 0);
        // Dot for thousands, comma for decimals: 2473.99 becomes 2.473,99.
        assertEquals("2.473,99", nfce.FormatarMoeda(nfce.GetVNF()));
        // The key, in groups of four, goes under the state's consultation address (homologation)
        assertEquals("https://www.homologacao.nfce.fazenda.sp.gov.br/consulta\n"
                + "3524 0512 3456 7800 0195 6500 1000 0000 0110 0000 0019", nfce.GetChaveConsulta().trim());
    }

    @Test
    public void textoDoQRCode() throws Exception {
        String url = "https://www.homologacao.nfce.fazenda.sp.gov.br/qrcode";
        // The payload is the key, two fields valued 2 and the first argument 1; the hash is SHA-1
        // over that payload followed directly by the CSC.
        String qr = constroi(XML).ConstroiInfQRCode(1, "CSC123");
        String dados = CHAVE + "|2|2|1";
        assertEquals(url + "?p=" + dados + "|" + sha1(dados + "CSC123"), qr);

        // Contingency adds the day of dhEmi, vNF and the DigestValue's hex
        qr = constroi(XML.replace("<tpEmis>1<", "<tpEmis>9<")).ConstroiInfQRCode(1, "CSC123");
        // The digest text's own bytes are hex-encoded, not its Base64 decoding, and in lowercase,
        // while the hash stays uppercase.
        String hexDigest = hex("q1w2e3=".getBytes(StandardCharsets.UTF_8)).toLowerCase();
        dados = CHAVE + "|2|2|10|2473.99|" + hexDigest + "|1";
        // Only the tail is checked, so the address prefix is not pinned in contingency.
        assertTrue(qr, qr.endsWith(dados + "|" + sha1(dados + "CSC123")));
    }

    @Test
    public void estadoDeSantaCatarinaPreencheTudoETemEnderecos() {
        // Only the Id contains "NFe35", so the key now starts with 42 while cUF stays 35; the
        // state therefore comes from the key's first two digits.
        ImplementacaoOBJXMLNFCE nfce = constroi(XML.replace("NFe35", "NFe42"));
        // This state's consultation text has no scheme prefix, unlike the https address of the
        // first test.
        assertTrue(nfce.GetChaveConsulta().startsWith("www.sef.sc.gov.br/nfce/consulta\n4224"));
        assertEquals(2, nfce.GetProdutos().size());
        assertEquals("135240000000001", nfce.GetNProtocolo());
        String qr = nfce.ConstroiInfQRCode(1, "CSC123");
        assertTrue(qr, qr.startsWith("https://hom.sat.sef.sc.gov.br/nfce/consulta?p=4224"));
    }

    @Test
    public void cadaPagamentoTemORotuloDoProprioCodigo() {
        // Adds one detPag with code 17 and one with no tPag at all.
        ImplementacaoOBJXMLNFCE nfce = constroi(XML.replace("</pag>",
                "<detPag><tPag>17</tPag><vPag>1.00</vPag></detPag><detPag><vPag>2.00</vPag></detPag></pag>"));
        assertEquals(3, nfce.GetInfoPag().size());
        assertEquals("Cart\u00e3o de D\u00e9bito", nfce.GetInfoPag().get(0).meioPgto);
        assertEquals("Outros", nfce.GetInfoPag().get(1).meioPgto);
        // A missing tPag still yields an entry, labelled "Outros" like code 17, so each label
        // comes from its own detPag.
        assertEquals("Outros", nfce.GetInfoPag().get(2).meioPgto);
    }

    @Test
    public void linhasDeProduto64e48Colunas() {
        ImplementacaoOBJXMLNFCE nfce = constroi(XML);
        ImplementacaoOBJPRODUTOXMLNFCE cafe = nfce.GetProdutos().get(0);
        ImplementacaoOBJPRODUTOXMLNFCE acucar = nfce.GetProdutos().get(1);

        // 64 columns, no option: code 7, description 26, quantity 5, unit, unit price, total
        String legenda = new String(nfce.PreencheLegendaProduto(0, 64));
        String linha = new String(nfce.PreencheLinhaProduto(cafe, 0, 64));
        // The price 1234.5 is padded to two decimals as 1.234,50, and the quantity 2.0000 is cut
        // to three decimals at this width.
        assertEquals("001     Cafe torrado e moido 500g  2,000 UN  1.234,50   2.469,00", linha);
        assertEquals(64, legenda.length());
        // The line ends exactly where the legend's "Vl Total" ends, so the values right-align
        // under that heading.
        assertEquals(legenda.indexOf("Vl Total") + 8, linha.length());

        // 48 columns, bits 1 (barcode, code when SEM GTIN) and 8 (item number): two rows of 48
        int config = (1 << 1) | (1 << 8);
        legenda = new String(nfce.PreencheLegendaProduto(config, 48));
        // The first 48-column row is item number (4), code (14) and the 30-character description;
        // the second starts with 18 spaces. The rows are joined with no newline, for 96
        // characters.
        linha = new String(nfce.PreencheLinhaProduto(acucar, config, 48));
        assertEquals("2   ABC123456789  Acucar refinado pacote de 1 kg"
                + "                  1,0000 PCT     4,99       4,99", linha);
        // Only the first 48-column row of the legend is checked, holding the three left-hand
        // headings.
        assertEquals("N   C\u00f3digo        Descri\u00e7\u00e3o", legenda.substring(0, 48).trim());
        assertEquals(legenda.indexOf("Vl Total") + 8, linha.length());

        // Bit 2 prints the whole description, and the values follow on the next row
        linha = new String(nfce.PreencheLinhaProduto(cafe, 1 << 2, 48));
        // Here a newline separates the rows, and the quantity keeps four decimals, as in the
        // 48-column line above.
        assertEquals("001     Cafe torrado e moido 500g\n"
                + "                  2,0000 UN  1.234,50   2.469,00", linha);
    }

    @Test
    public void tagAusenteDaVazio() {
        // ".*" does not cross newlines; dest sits on one line, so the whole element is removed.
        // infCpl and troco are absent from the baseline anyway.
        ImplementacaoOBJXMLNFCE nfce = constroi(XML.replaceAll("<dest>.*</dest>", ""));
        assertEquals("", nfce.GetCPFConsumidor());
        assertEquals("", nfce.GetNomeDest());
        assertEquals("", nfce.GetInfCpl());
        assertEquals("", nfce.GetVTroco());
    }

    @Test
    public void xmlInvalidoNaoConstroi() {
        // Cutting before the closing infNFe leaves several elements open, so parsing fails.
        byte[] cortado = XML.substring(0, XML.indexOf("</infNFe>")).getBytes(StandardCharsets.UTF_8);
        assertFalse(new ImplementacaoOBJXMLNFCE(cortado).ConstroiOBJ());
    }
}

/*
 * Builds an ImplementacaoOBJXMLSAT from a SAT receipt's UTF-8 bytes, parses it with ConstruirObj,
 * and checks the issuer, recipient, totals, item, payment and change getters. Getters return
 * strings as they appear in the document unless a formatted form is asserted, such as the CPF or
 * the date.
 */
package com.altania.e1.Impressora.XML;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class ImplementacaoOBJXMLSATTest {

    static final String CHAVE = "35240512345678000195590001234560000123456789";

    /**
     * Two MP payments total 20.50 against a 10.00 receipt, which matches the 10.50 in vTroco;
     * there is no xFant, no UF and no recipient address.
     */
    static final String XML = """
            <?xml version="1.0" encoding="UTF-8"?>
            <CFe><infCFe Id="CFe35240512345678000195590001234560000123456789" versao="0.07">
              <ide><cUF>35</cUF><CNPJ>11111111000111</CNPJ><signAC>SIGN</signAC>
                <nserieSAT>900001234</nserieSAT><nCFe>000123</nCFe><dEmi>20240510</dEmi>
                <hEmi>143000</hEmi><assinaturaQRCODE>ASSQR</assinaturaQRCODE></ide>
              <emit><CNPJ>12345678000195</CNPJ><xNome>Loja Exemplo Ltda</xNome>
                <enderEmit><xLgr>Rua A</xLgr><nro>10</nro><xCpl>Sala 2</xCpl>
                  <xBairro>Centro</xBairro><xMun>Campinas</xMun></enderEmit>
                <IE>111111111111</IE></emit>
              <dest><CPF>12345678909</CPF><xNome>Fulano de Tal</xNome></dest>
              <det nItem="1"><prod><cProd>001</cProd><xProd>Café</xProd><qCom>2.0000</qCom>
                <uCom>UN</uCom><vUnCom>5.00</vUnCom><vProd>10.00</vProd></prod></det>
              <total><vCFe>10.00</vCFe><vCFeLei12741>1.50</vCFeLei12741></total>
              <pgto><MP><cMP>01</cMP><vMP>20.00</vMP></MP><MP><cMP>03</cMP><vMP>0.50</vMP></MP>
                <vTroco>10.50</vTroco></pgto>
              <infAdic><infCpl>Volte sempre</infCpl></infAdic>
            </infCFe></CFe>
            """;

    @Test
    public void leCupomSAT() {
        ImplementacaoOBJXMLSAT sat = new ImplementacaoOBJXMLSAT(XML.getBytes(StandardCharsets.UTF_8));
        // The parse method here is ConstruirObj, not ConstroiObj as in the cancellation class.
        assertTrue(sat.ConstruirObj());

        assertEquals("Loja Exemplo Ltda", sat.GetRazaoSocial());
        // Tags missing from the document give ""
        assertEquals("", sat.GetNomeFantasia());
        assertEquals("", sat.GetEndDest());
        // cUF 35 gives the state's initials at the end of the address
        assertEquals("Rua A 10 Sala 2 Centro Campinas SP", sat.GetEndereco());
        assertEquals("12345678000195", sat.GetCNPJ());
        assertEquals("000123", sat.GetNumDoc());
        // The barcode content is the Id without its "CFe" prefix.
        assertEquals(CHAVE, sat.GetCodigoBarras());
        // The Id's key is replaced by the total from total|vCFe
        assertEquals("10.00", sat.GetValorCfe());
        // The date-time string is built from ide's dEmi and hEmi, then formatted with the dash
        // separator.
        assertEquals("10/05/2024 - 14:30:00", new String(sat.FormatarDataSAT(sat.GetDtHrEmissao())));
        assertEquals("123.456.789-09", sat.GetDocDest());
        // The same CPF is kept both formatted and as bare digits.
        assertEquals("12345678909", sat.GetDocDestRaw());
        assertEquals("ASSQR", sat.GetCodQRCode());
        assertEquals("1.50", sat.GetVCFeLei12741());
        assertEquals("Volte sempre", sat.GetInfCpl());

        assertEquals(1, sat.GetProdutos().size());
        ImplementacaoOBJPRODUTOXMLSAT p = sat.GetProdutos().get(0);
        assertEquals("1", p.GetNItem());
        assertEquals("Café", p.GetDescricao());
        // Item values are not reformatted: four decimals stay as written.
        assertEquals("2.0000", p.GetQTD());
        assertEquals("10.00", p.GetValorBrutoProduto());

        assertEquals(2, sat.GetPagamentos().size());
        assertEquals("Dinheiro", sat.GetPagamentos().get(0).meioPgto);
        assertEquals(20.0, sat.GetPagamentos().get(0).valorPago, 0);
        // Each MP is labelled from its own cMP: 01 and 03 give different labels.
        assertEquals("Cart\u00e3o de Cr\u00e9dito", sat.GetPagamentos().get(1).meioPgto);
        assertEquals("10.50", sat.GetVTroco());
    }

    @Test
    public void xmlInvalidoNaoConstroi() {
        // 200 characters ends inside the ide element, leaving it unclosed.
        byte[] cortado = XML.substring(0, 200).getBytes(StandardCharsets.UTF_8);
        assertFalse(new ImplementacaoOBJXMLSAT(cortado).ConstruirObj());
    }
}

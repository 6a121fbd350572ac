/*
 * Builds an ImplementacaoOBJXMLCANCELAMENTO from the UTF-8 bytes of a cancellation document and
 * checks its getters. ConstroiObj must run first, since it parses the bytes that every getter
 * reads. The second test checks that ConstroiObj returns false on a truncated document.
 */
package com.altania.e1.Impressora.XML;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class ImplementacaoOBJXMLCANCELAMENTOTest {

    /**
     * infCFe holds its own dEmi/hEmi and ide holds another pair, so the assertions show which
     * getter reads which pair; there is no UF, IM or CPF tag.
     */
    static final String XML = """
            <?xml version="1.0" encoding="UTF-8"?>
            <CFeCanc><infCFe Id="CFe35240512345678000195590001234560000124999990"
                chCanc="CFe35240512345678000195590001234560000123456789" versao="0.07">
              <dEmi>20240510</dEmi><hEmi>143000</hEmi>
              <ide><cUF>35</cUF><nserieSAT>900001234</nserieSAT><nCFe>000124</nCFe>
                <dEmi>20240510</dEmi><hEmi>150500</hEmi><assinaturaQRCODE>ASSCANC</assinaturaQRCODE></ide>
              <emit><CNPJ>12345678000195</CNPJ><xNome>Loja Exemplo Ltda</xNome><xFant>Loja</xFant>
                <enderEmit><xLgr>Rua A</xLgr><nro>10</nro><xCpl>Sala 2</xCpl>
                  <xBairro>Centro</xBairro><xMun>Campinas</xMun></enderEmit>
                <IE>111111111111</IE></emit>
              <dest><CNPJ>98765432000198</CNPJ></dest>
              <total><vCFe>10.00</vCFe></total>
            </infCFe></CFeCanc>
            """;

    @Test
    public void leCancelamento() {
        ImplementacaoOBJXMLCANCELAMENTO c = new ImplementacaoOBJXMLCANCELAMENTO(XML.getBytes(StandardCharsets.UTF_8));
        assertTrue(c.ConstroiObj());

        assertEquals("Loja", c.GetNomeFantasia());
        // The document has only cUF, yet the address ends in the state's initials, so they are
        // derived from cUF.
        assertEquals("Rua A 10 Sala 2 Centro Campinas SP", c.GetEndereco());
        // With no IM tag the getter yields an empty string rather than null.
        assertEquals("", c.GetIM());
        assertEquals("900001234", c.GetNumSerieSAT());
        assertEquals("000124", c.GetNCfe());
        assertEquals("ASSCANC", c.GetAssQRCode());
        // The cancellation's own key and time, and those of the receipt it cancels
        assertEquals("35240512345678000195590001234560000124999990", c.GetChaveAcesso());
        // The two ide values are joined into one 14-digit string, date first and then time.
        assertEquals("20240510150500", c.GetDtHrEmissao());
        // chCanc with its three-letter prefix dropped, the same way the Id gives GetChaveAcesso.
        assertEquals("35240512345678000195590001234560000123456789", c.GetChaveAcessoACancelar());
        // FormatarDataSAT returns bytes, so they are turned into a String before comparing.
        assertEquals("10/05/2024 - 14:30:00", new String(c.FormatarDataSAT(c.GetDtHrCupomACancelar())));
        // No CPF: the CNPJ is taken
        assertEquals("98765432000198", c.GetCPF_CNPJ());
        assertEquals("10.00", c.GetVCfe());
    }

    @Test
    public void xmlInvalidoNaoConstroi() {
        // Both elements are left unclosed, so parsing fails and ConstroiObj reports false instead
        // of throwing.
        byte[] lixo = "<CFeCanc><infCFe>".getBytes(StandardCharsets.UTF_8);
        assertFalse(new ImplementacaoOBJXMLCANCELAMENTO(lixo).ConstroiObj());
    }
}

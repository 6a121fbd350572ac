/*
 * Adds the product barcode to the shared item fields; it starts as "" and is stored exactly as
 * set.
 */
package com.altania.e1.Impressora.XML;

/**
 * Item da NFC-e: além dos campos comuns, o código de barras (cEAN), "SEM GTIN" quando o produto
 * não tem um
 */
public class ImplementacaoOBJPRODUTOXMLNFCE extends ImplementacaoOBJXMLPRODUTO {

    private String EAN13 = "";

    public String GetEAN13() {
        return EAN13;
    }
    public void SetEAN13(String EAN13) {
        this.EAN13 = EAN13;
    }
}

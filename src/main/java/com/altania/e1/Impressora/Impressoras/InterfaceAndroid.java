/*
 * Declares what a receipt printer implementation must offer: printing SAT sale and cancellation
 * XML, printing an NFC-e from a parsed object, and reporting its serial number.
 */
package com.altania.e1.Impressora.Impressoras;

import com.altania.e1.Impressora.XML.ImplementacaoOBJXMLNFCE;

/**
 * Interface dos cupons fiscais impressos pela ImplementacaoAndroid
 */
public interface InterfaceAndroid
{
    int IImprimeXMLSAT(String xml, int opcoes);

    int IImprimeXMLCancelamentoSAT(String xml, String assQRCode, int opcoes);

    int EnviaDadosNFCeImpressao(ImplementacaoOBJXMLNFCE Obj, int indexCSC, String CSC, int QTD, int opcoes);

    String GetNumeroSerie();
}

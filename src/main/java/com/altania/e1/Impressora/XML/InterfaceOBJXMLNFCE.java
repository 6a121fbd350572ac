/*
 * Declares the contract for an NFC-e document object, extending the shared InterfaceOBJXML. It has
 * paired getters and setters for issuer, consumer, totals, payments and protocol data, and a build
 * step ConstroiOBJ with a per-step filler PreencheOBJ(int n). Helpers derive a URL and QR-code
 * content, and further methods render the header, product lines and product legend as printable
 * character arrays.
 */
package com.altania.e1.Impressora.XML;

import java.util.ArrayList;

// Interface que define os métodos do objeto XML da NFC-e
public interface InterfaceOBJXMLNFCE extends InterfaceOBJXML{
	// Get
	String GetNomeDest();
	String GetEnderecoDest();
	String GetDHEmi();
	String GetNNF();
	String GetSerie();
	String GetCNPJEmit();
	String GetRazaoSocial();
	String GetIE();
	String GetEndereco();
	String GetEnderecoEntrega();	
	String GetCPFConsumidor();	
	String GetCNPJConsumidor();	
	String GetIDEstrConsumidor();	
	ArrayList<ImplementacaoOBJPRODUTOXMLNFCE> GetProdutos();
	String GetVTotTrib();
	String GetVNF();
	String GetVDesc();
	String GetVOutros();
	/**
	 * Payment entries use the infoPag type nested in ImplementacaoOBJXML, the same type the SAT
	 * object fills.
	 */
	ArrayList<ImplementacaoOBJXML.infoPag> GetInfoPag();
	String GetVTroco();
	String GetVFrete();
	String GetVSeg();
	String GetTpEmis();
	String GetInfCpl();
	String GetInfAdFisco();
	String GetNProtocolo();
	String GetDHRecpto();
	String GetTpAmb();
	String GetDigestValue();
	String GetChaveConsulta();
	
	// Set
	void SetNomeDest(String NomeDest);
	void SetEnderecoDest(String EndDest);
	void SetDHEmi(String DHEmi);
	void SetNNF(String NNF);
	void SetSerie(String Serie);
	void SetCNPJEmit(String CNPJEmit);
	void SetRazaoSocial(String RazaoSocial);
	void SetIE(String IE);
	void SetEndereco(String Endereco);	
	void SetEnderecoEntrega(String enderecoEntrega);	
	void SetCPFConsumidor(String CPFConsumidor);	
	void SetCNPJConsumidor(String CNPJConsumidor);	
	void SetIDEstrConsumidor(String IDEstrConsumidor);	
	void SetVTotTrib(String VTotTrib);
	void SetVNF(String VNF);
	void SetVDesc(String VDesc);
	void SetVOutros(String VOutros);
	void SetVTroco(String VTroco);
	void SetVFrete(String VFrete);
	void SetVSeg(String VSeg);
	void SetTpEmis(String TpEmis);
	void SetInfCpl(String InfCpl);
	void SetInfAdFisco(String InfAdFisco);
	void SetNProtocolo(String NProtocolo);
	void SetDHRecpto(String DHRecpto);
	void SetTpAmb(String TpAmb);
	void SetDigestValue(String DigestValue);
	void SetChaveConsulta(String ChaveConsulta);
	
	// Constroi o Objeto
	boolean ConstroiOBJ();
	
	// Constroi a URL
	String ObtemURL(int codUF, int lugar);
	String ConstroiInfQRCode(int id, String CSC);
	
	// Preenche os dados do Objeto
	boolean PreencheOBJ(int n);
	
	// Prenchem as linhas
	char[] PreencheCabecalho(int config, boolean expandido);
	/**
	 * Formats one product as the characters to print, within colunas columns, as the option bits
	 * in config lay it out.
	 */
	char[] PreencheLinhaProduto(ImplementacaoOBJPRODUTOXMLNFCE produto, int config, int colunas);
	/**
	 * Takes config before colunas, the same order as PreencheLinhaProduto above.
	 */
	char[] PreencheLegendaProduto(int config, int colunas);
}

package com.altania.e1.Impressora.XML;

import java.util.ArrayList;

// Interface que define os métodos do objeto XML do CF-e SAT
public interface InterfaceOBJXMLSAT {
	// Get
	String GetNomeFantasia();
	String GetRazaoSocial();
	String GetEndereco();
	String GetCNPJ();
	String GetIE();
	String GetIM();
	String GetNumSerieSAT();
	String GetDtHrEmissao();
	String GetNumDoc();
	String GetCodigoBarras();
	String GetCodQRCode();
	String GetDocDest();
	String GetDocDestRaw();
	String GetNomeDest();
	ArrayList<ImplementacaoOBJPRODUTOXMLSAT> GetProdutos();
	ArrayList<ImplementacaoOBJXML.infoPag> GetPagamentos();
	String GetValorCfe();
	String GetVDescSubtot();
	String GetVAcresSubtot();
	String GetVTroco();
	String GetXCampo();
	String GetXTexto();
	String GetInfCpl();
	String GetVCFeLei12741();
	String GetEndDest();
	String GetSignAC();
	String GetCNPJSH();
	String GetVDesc();
	String GetVOutras();
	String GetVProd();
	
	// Set
	void SetNomeFantasia(String nomeFantasia);
	void SetRazaoSocial(String razaoSocial);
	void SetEndereco(String endereco);
	void SetCNPJ(String CNPJ);
	void SetIE(String IE);
	void SetIM(String IM);
	void SetNumSerieSAT(String numSerieSAT);
	void SetDtHrEmissao(String dtHrEmissao);
	void SetNumDoc(String numDoc);
	void SetCodigoBarras(String codigoBarras);
	void SetCodQRCode(String codQRCode);
	void SetDocDest(String docDest);
	void SetDocDestRaw(String docDestRaw);
	void SetNomeDest(String nomeDest);
	void SetProdutos(ImplementacaoOBJPRODUTOXMLSAT produto);
	void SetValorCfe(String valorCfe);
	void SetVDescSubtot(String vDescSubtot);
	void SetVAcresSubtot(String vAcresSubtot);
	void SetVTroco(String vTroco);
	void SetXCampo(String xCampo);
	void SetXTexto(String xTexto);
	void SetInfCpl(String infCpl);
	void SetVCFeLei12741(String vCFeLei12741);
	void SetEndDest(String endDest);
	void SetSignAC(String signAC);
	void SetCNPJSH(String CNPJSH);
	
	// Preenche a linha do produto
	char[] PreencheLinhaProduto(ImplementacaoOBJPRODUTOXMLSAT produto, int colunas, int maximoLinha);
}

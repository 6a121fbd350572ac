package com.altania.e1.Impressora.XML;

// Interface que define os métodos do objeto XML do cancelamento do CF-e SAT
public interface InterfaceOBJXMLCANCELAMENTO {
	// Get
	String GetNomeFantasia();
	String GetRazaoSocial();
	String GetEndereco();
	String GetCNPJ();
	String GetIE();
	String GetIM();
	String GetNumSerieSAT();
	String GetDtHrEmissao();
	String GetChaveAcesso();
	String GetNCfe();
	String GetCPF_CNPJ();
	String GetVCfe();
	String GetDtHrCupomACancelar();
	String GetChaveAcessoACancelar();
	String GetAssQRCode();
	
	// Set
	void SetNomeFantasia(String nomeFantasia);
	void SetRazaoSocial(String razaoSocial);
	void SetEndereco(String endereco);
	void SetCNPJ(String CNPJ);
	void SetIE(String IE);
	void SetIM(String IM);
	void SetNumSeriaSAT(String numSerieSAT);
	void SetDtHrEmissao(String dtHrEmissao);
	void SetChaveAcesso(String chaveAcesso);
	void SetNCfe(String nCfe);
	void SetCPF_CNPJ(String CPF_CNPJ);
	void SetVCfe(String vCfe);
	void SetDtHrCupomACancelar(String dtHrCupomACancelar);
	void SetChaveAcessoACancelar(String chaveAcessoACancelar);
	void SetAssQRCode(String assinaturaQRCODE);
	
	// Constroi o Objeto
	boolean ConstroiObj();
	
	// Preenche os dados do Objeto
	boolean PreencheOBJ(int tag);
}

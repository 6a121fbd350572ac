/*
 * Reads a SAT cancellation document (root element CFeCanc) from the bytes given to the superclass
 * and copies selected values into string fields that callers read through the getters. ConstroiObj
 * drives PreencheOBJ with consecutive tag numbers. Each case reads one or more pipe-separated
 * paths with getValue or getProp and stores the result through a setter. Cases 8 and 14 append to
 * values stored by cases 7 and 13, so the cases must run in ascending order. Every field starts
 * empty, and the getters return these initial values until ConstroiObj has run.
 */
package com.altania.e1.Impressora.XML;

import java.util.ArrayList;

public class ImplementacaoOBJXMLCANCELAMENTO extends ImplementacaoOBJXML implements InterfaceOBJXMLCANCELAMENTO
{
	
	/**
	 * Element names, added once in the constructor; PreencheOBJ builds its own full paths rather
	 * than reading this list.
	 */
	private ArrayList<String> Tags = new ArrayList<String>();
	
	//Dados do emitente do extrato para cancelamento do SAT
	private String nomeFantasia = "";
	private String razaoSocial  = "";
	private String endereco 	= "";
	private String CNPJ		  	= "";
	private String IE			= "";
	private String IM			= "";
	
	//Dados de identificaçao do dispositivo de VENDA DO SAT
	private String numSerieSAT = "";
	/**
	 * Holds the date and the time joined with no separator, built by cases 7 and 8 in that order.
	 */
	private String dtHrEmissao = "";
	/**
	 * Filled from the Id attribute with the text CFe removed.
	 */
	private String chaveAcesso = "";
	private String nCfe		   = "";
	private String CPF_CNPJ	   = "";
	
	//Dados do QRCODE para cancelamento do SAT
	private String vCfe					  = "";
	/**
	 * Date and time joined with no separator, built by cases 13 and 14.
	 */
	private String dtHrCupomACancelar	  = "";
	private String chaveAcessoACancelar   = "";
	private String assinaturaQRCODE = "";
	
	public ImplementacaoOBJXMLCANCELAMENTO(byte[] xml) 
	{
		
		// Java requires the superclass constructor to run first; the fields stay empty until
		// ConstroiObj is called on the new object.
		super(xml);
		Tags.add("xFant");
		Tags.add("xNome");
		Tags.add("xLgr");
		Tags.add("nro");
		Tags.add("xCpl");
		Tags.add("xBairro");
		Tags.add("xMun");
		Tags.add("CEP");
		
		Tags.add("CNPJ");
		Tags.add("IE");
		Tags.add("IM");
		
		Tags.add("nserieSAT");
		Tags.add("dEmi");
		Tags.add("hEmi");
		
		Tags.add("nCFe");
		Tags.add("vCFe");
		Tags.add("assinaturaQRCODE");
	}
	@Override
	public String GetNomeFantasia() 
	{
		return nomeFantasia;
	}
	@Override
	public String GetRazaoSocial() 
	{
		return razaoSocial;
	}
	@Override
	public String GetEndereco() 
	{
		return endereco;
	}
	@Override
	public String GetCNPJ() 
	{
		return CNPJ;
	}
	@Override
	public String GetIE() 
	{
		return IE;
	}
	@Override
	public String GetIM() 
	{
		return IM;
	}
	@Override
	public String GetNumSerieSAT() 
	{
		return numSerieSAT;
	}
	@Override
	public String GetDtHrEmissao() 
	{
		return dtHrEmissao;
	}
	@Override
	public String GetChaveAcesso() 
	{
		return chaveAcesso;
	}
	@Override
	public String GetNCfe() 
	{
		return nCfe;
	}
	@Override
	public String GetCPF_CNPJ() 
	{
		return CPF_CNPJ;
	}
	@Override
	public String GetVCfe() 
	{
		return vCfe;
	}
	@Override
	public String GetDtHrCupomACancelar() 
	{
		return dtHrCupomACancelar;
	}
	@Override
	public String GetChaveAcessoACancelar() 
	{
		return chaveAcessoACancelar;
	}
	@Override
	public String GetAssQRCode() 
	{
		return assinaturaQRCODE;
	}
	@Override
	public void SetNomeFantasia(String nomeFantasia) 
	{
		this.nomeFantasia = nomeFantasia;
	}
	@Override
	public void SetRazaoSocial(String razaoSocial) 
	{
		this.razaoSocial = razaoSocial;
	}
	@Override
	public void SetEndereco(String endereco) 
	{
		this.endereco = endereco;
	}
	@Override
	public void SetCNPJ(String CNPJ) 
	{
		this.CNPJ = CNPJ;
	}
	@Override
	public void SetIE(String IE) 
	{
		this.IE = IE;
	}
	@Override
	public void SetIM(String IM) 
	{
		this.IM = IM;
	}
	@Override
	public void SetNumSeriaSAT(String numSerieSAT) 
	{
		this.numSerieSAT = numSerieSAT;
	}
	@Override
	public void SetDtHrEmissao(String dtHrEmissao) 
	{
		this.dtHrEmissao = dtHrEmissao;
	}
	@Override
	public void SetChaveAcesso(String chaveAcesso) 
	{
		this.chaveAcesso = chaveAcesso;
	}
	@Override
	public void SetNCfe(String nCfe) 
	{
		this.nCfe = nCfe;
	}
	@Override
	public void SetCPF_CNPJ(String CPF_CNPJ) 
	{
		this.CPF_CNPJ = CPF_CNPJ;
	}
	@Override
	public void SetVCfe(String vCfe) 
	{
		this.vCfe = vCfe;
	}
	@Override
	public void SetDtHrCupomACancelar(String dtHrCupomACancelar) 
	{
		this.dtHrCupomACancelar = dtHrCupomACancelar;
	}
	@Override
	public void SetChaveAcessoACancelar(String chaveAcessoACancelar) 
	{
		this.chaveAcessoACancelar = chaveAcessoACancelar;
	}
	@Override
	public void SetAssQRCode(String assinaturaQRCODE) 
	{
		this.assinaturaQRCODE = assinaturaQRCODE;
	}
	/**
	 * Calls PreencheOBJ with tags 0, 1, 2 and so on until one returns false, which first happens
	 * at 17. It returns false when the XML did not parse.
	 */
	@Override
	public boolean ConstroiObj() 
	{
		boolean continua= true;
		int i = 0;
		// Stops at the first false: tags 0 to 16 return true, and tag 17 ends the loop.
		while( continua)
			continua = PreencheOBJ(i++);
		// Reflects only whether the document parsed, not whether any path was found.
		return documento != null;
	}
	@Override
	public boolean PreencheOBJ(int tag)
	{
		// Scratch text, used by case 2 for the address and by case 16 for the CPF or CNPJ.
		String ends="";
		switch (tag) 
		{
		case 0:
			SetNomeFantasia(getValue("CFeCanc|infCFe|emit|xFant"));
			break;
		case 1:
			SetRazaoSocial(getValue("CFeCanc|infCFe|emit|xNome"));
			break;
		case 2:
			// Street, number, complement, district and city are joined with single spaces; if xCpl
			// is empty, Rua A, 10, empty, Centro, Cidade gives Rua A 10  Centro Cidade, keeping
			// the inner double space.
			ends = getValue("CFeCanc|infCFe|emit|enderEmit|xLgr");
			ends += " "						  + getValue("CFeCanc|infCFe|emit|enderEmit|nro");
			ends += " "						  + getValue("CFeCanc|infCFe|emit|enderEmit|xCpl");
			ends += " "						  + getValue("CFeCanc|infCFe|emit|enderEmit|xBairro");
			ends += " "						  + getValue("CFeCanc|infCFe|emit|enderEmit|xMun");
			try 
			{
				// A non-numeric cUF throws NumberFormatException, which is printed, and the
				// address is stored without the state part.
				ends += " "					  + ObtemUF(Integer.parseInt(getValue("CFeCanc|infCFe|ide|cUF")));
			}
			catch (NumberFormatException e) 
			{
				e.printStackTrace();
			}
			// Trims only the ends, so spaces left by empty pieces at the start or end go, but
			// inner gaps stay.
			ends = ends.trim();
			SetEndereco(ends);
			break;
		case 3:
			SetCNPJ(getValue("CFeCanc|infCFe|emit|CNPJ"));
			break;
		case 4:
			SetIE(getValue("CFeCanc|infCFe|emit|IE"));
			break;
		case 5:
			SetIM(getValue("CFeCanc|infCFe|emit|IM"));
			break;
		case 6:
			SetNumSeriaSAT(getValue("CFeCanc|infCFe|ide|nserieSAT"));
			break;
		case 7:
			SetDtHrEmissao(getValue("CFeCanc|infCFe|ide|dEmi"));
			break;
		case 8:
			// Appends to the value stored by case 7, so calling PreencheOBJ(8) twice adds the time
			// twice.
			SetDtHrEmissao(GetDtHrEmissao() + getValue("CFeCanc|infCFe|ide|hEmi"));
			break;
		case 9:
			// replace removes every occurrence of CFe in the Id, not only a leading one.
			SetChaveAcesso(getProp("CFeCanc|infCFe|Id").replace("CFe", ""));
			break;
		case 10:
			SetNCfe(getValue("CFeCanc|infCFe|ide|nCFe"));
			break;
		case 11:
			SetAssQRCode(getValue("CFeCanc|infCFe|ide|assinaturaQRCODE"));
			break;
		case 12:
			SetChaveAcessoACancelar(getProp("CFeCanc|infCFe|chCanc").replace("CFe", ""));
			break;
		case 13:
			// Reads dEmi directly under infCFe, not under ide as case 7 does.
			SetDtHrCupomACancelar(getValue("CFeCanc|infCFe|dEmi"));
			break;
		case 14: 
			SetDtHrCupomACancelar(GetDtHrCupomACancelar() + getValue("CFeCanc|infCFe|hEmi"));
			break;
		case 15:
			SetVCfe(getValue("CFeCanc|infCFe|total|vCFe"));
			break;
		case 16:
			ends  = getValue("CFeCanc|infCFe|dest|CPF");
			// The CPF wins when present; the CNPJ is read only when the CPF is empty.
			if(ends.isEmpty())
				ends = getValue("CFeCanc|infCFe|dest|CNPJ");
			SetCPF_CNPJ(ends);
			break;
		default:
			// Any tag outside 0 to 16, negative ones included, changes nothing and ends the loop
			// in ConstroiObj.
			return false;
		}
		return true;
	}
	
	
}

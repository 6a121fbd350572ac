/*
 * Reads a SAT CF-e XML document, handed as bytes to the base class, into printable fields and
 * lists of products and payments. ConstruirObj calls PreencheOBJ step by step. Each step pulls one
 * value or group through the inherited getValue, getProp and getList lookups, which take
 * pipe-separated element paths, and stores it with a setter. Two pairs of steps depend on each
 * other: step 10 appends to the date from step 9, and step 21 overwrites the valorCfe written in
 * step 11. Products and payments are only appended, never cleared, so building twice duplicates
 * them. Printing code then reads the getters and calls PreencheLinhaProduto once per product.
 */
package com.altania.e1.Impressora.XML;

import com.altania.e1.Impressora.Utilidades.Utilidades;

import java.util.ArrayList;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

// Classe que implementa a InterfaceOBJXMLSAT para o SAT
public class ImplementacaoOBJXMLSAT extends ImplementacaoOBJXML implements InterfaceOBJXMLSAT{
	
	// Objetos auxiliares
	private infoPag p;
	/**
	 * Scratch holder for the product being filled in step 15; a new instance is made per det
	 * element and the field is nulled once that instance is in produtos.
	 */
	private ImplementacaoOBJPRODUTOXMLSAT produto;
	
	/**
	 * Document totals from ICMSTot (steps 16 to 18), kept as the raw XML text; GetVProd,
	 * GetVOutras and GetVDesc return them unparsed.
	 */
	private String vProd="";
	private String valorOutras="";
	private String valorDesc="";
	// Variaves que serão utilizadas para a impressão
	private String nomeFantasia="";	
	private String razaoSocial="";
	private String endereco="";		
	private String CNPJ="";
	private String IE="";
	private String IM="";
	private String numSerieSAT="";
	/**
	 * Holds dEmi followed directly by hEmi with no separator between them.
	 */
	private String dtHrEmissao="";
	private String numDoc="";
	/**
	 * Access key taken from the infCFe Id attribute with "CFe" removed; it is the same value step
	 * 11 first writes into valorCfe.
	 */
	private String codigoBarras="";
	private String codQRCode="";
	
	/**
	 * docDest is the CPF or CNPJ with punctuation inserted for printing (step 13); docDestRaw
	 * (step 29) is the same document as found in the XML, CPF preferred over CNPJ, with nothing
	 * added.
	 */
	private String docDest="";
	private String docDestRaw="";
	private String nomeDest="";
	private String endDest="";
	private String signAC="";
	private String CNPJSH="";
	
	/**
	 * Filled by steps 15 and 22 through add only, so running ConstruirObj twice on one object
	 * lists every item and payment twice.
	 */
	private ArrayList<ImplementacaoOBJPRODUTOXMLSAT> produtos=new ArrayList<ImplementacaoOBJPRODUTOXMLSAT>();
	private ArrayList<infoPag> pagamentos=new ArrayList<infoPag>();

	/**
	 * After a full build this holds the vCFe total from step 21, not the key stored in step 11,
	 * because the later step replaces it.
	 */
	private String valorCfe="";	
	private String vDescSubtot="";
	private String vAcresSubtot="";
	private String vTroco="";	
	private String xCampo="";
	private String xTexto="";	
	private String infCpl="";
	private String vCFeLei12741="";
	
	private ArrayList<String> listaTAGCabecalho=new ArrayList<String>();
	private ArrayList<String> listaTAGRodape=new ArrayList<String>();
	private ArrayList<String> listaTAGCorpo=new ArrayList<String>();
	private ArrayList<String> listaTAGOutros=new ArrayList<String>();
	
	// Construtor
	public ImplementacaoOBJXMLSAT(byte[] doc) {
		super(doc);
	}
	
	// GETs
	
	@Override
	public String GetNomeFantasia() {
		return nomeFantasia;
	}

	@Override
	public String GetRazaoSocial() {
		return razaoSocial;
	}

	@Override
	public String GetEndereco() {
		return endereco;
	}

	@Override
	public String GetCNPJ() {
		return CNPJ;
	}

	@Override
	public String GetIE() {
		return IE;
	}

	@Override
	public String GetIM() {
		return IM;
	}

	@Override
	public String GetNumSerieSAT() {
		return numSerieSAT;
	}

	@Override
	public String GetDtHrEmissao() {
		return dtHrEmissao;
	}

	@Override
	public String GetNumDoc() {
		return numDoc;
	}

	@Override
	public String GetCodigoBarras() {
		return codigoBarras;
	}

	@Override
	public String GetCodQRCode() {
		return codQRCode;
	}

	@Override
	public String GetDocDest() {
		return docDest;
	}

	@Override
	public String GetDocDestRaw() {
		return docDestRaw;
	}

	@Override
	public String GetNomeDest() {
		return nomeDest;
	}

	@Override
	public ArrayList<ImplementacaoOBJPRODUTOXMLSAT> GetProdutos() {
		return produtos;
	}

	@Override
	public ArrayList<infoPag> GetPagamentos() {
		return pagamentos;
	}

	@Override
	public String GetValorCfe() {
		return valorCfe;
	}


	@Override
	public String GetVDescSubtot() {
		return vDescSubtot;
	}

	@Override
	public String GetVAcresSubtot() {
		return vAcresSubtot;
	}

	@Override
	public String GetVTroco() {
		return vTroco;
	}

	@Override
	public String GetXCampo() {
		return xCampo;
	}

	@Override
	public String GetXTexto() {
		return xTexto;
	}

	@Override
	public String GetInfCpl() {
		return infCpl;
	}

	@Override
	public String GetVCFeLei12741() {
		return vCFeLei12741;
	}


	@Override
	public String GetEndDest() {
		return endDest;
	}


	@Override
	public String GetSignAC() {
		return signAC;
	}


	@Override
	public String GetCNPJSH() {
		return CNPJSH;
	}

	@Override
	public String GetVDesc() {
		return valorDesc;
	}

	@Override
	public String GetVOutras() {
		return valorOutras;
	}	
	
	@Override
	public String  GetVProd(){
		return vProd;
	}
	
	
	
	// SETs

	@Override
	public void SetNomeFantasia(String nomeFantasia) {
		this.nomeFantasia=nomeFantasia;
	}

	@Override
	public void SetRazaoSocial(String razaoSocial) {
		this.razaoSocial=razaoSocial;
	}

	@Override
	public void SetEndereco(String endereco) {
		this.endereco=endereco;
	}

	@Override
	public void SetCNPJ(String CNPJ) {
		this.CNPJ=CNPJ;
	}

	@Override
	public void SetIE(String IE) {
		this.IE=IE;
	}

	@Override
	public void SetIM(String IM) {
		this.IM=IM;
	}

	@Override
	public void SetNumSerieSAT(String numSerieSAT) {
		this.numSerieSAT=numSerieSAT;
	}

	@Override
	public void SetDtHrEmissao(String dtHrEmissao) {
		this.dtHrEmissao=dtHrEmissao;
	}

	@Override
	public void SetNumDoc(String numDoc) {
		this.numDoc=numDoc;
	}

	@Override
	public void SetCodigoBarras(String codigoBarras) {
		this.codigoBarras=codigoBarras;
	}

	@Override
	public void SetCodQRCode(String codQRCode) {
		this.codQRCode=codQRCode;
	}

	@Override
	public void SetDocDest(String docDest) {
		this.docDest=docDest;
	}

	@Override
	public void SetDocDestRaw(String docDestRaw) {
		this.docDestRaw=docDestRaw;
	}
	
	@Override
	public void SetNomeDest(String nomeDest) {
		this.nomeDest=nomeDest;
	}

	@Override
	public void SetProdutos(ImplementacaoOBJPRODUTOXMLSAT produto) {
	}

	@Override
	public void SetValorCfe(String valorCfe) {
		this.valorCfe=valorCfe;
	}


	@Override
	public void SetVDescSubtot(String vDescSubtot) {
		this.vDescSubtot=vDescSubtot;
	}

	@Override
	public void SetVAcresSubtot(String vAcresSubtot) {
		this.vAcresSubtot=vAcresSubtot;
	}

	@Override
	public void SetVTroco(String vTroco) {
		this.vTroco=vTroco;
	}

	@Override
	public void SetXCampo(String xCampo) {
		this.xCampo=xCampo;
	}

	@Override
	public void SetXTexto(String xTexto) {
		this.xTexto=xTexto;
	}

	@Override
	public void SetInfCpl(String infCpl) {
		this.infCpl=infCpl;
	}

	@Override
	public void SetVCFeLei12741(String vCFeLei12741) {
		this.vCFeLei12741=vCFeLei12741;
	}

	@Override
	public void SetEndDest(String endDest) {
		this.endDest=endDest;
	}

	@Override
	public void SetSignAC(String signAC) {
		this.signAC=signAC;
	}

	@Override
	public void SetCNPJSH(String CNPJSH) {
		this.CNPJSH=CNPJSH;
	}
	
	public void SetVDesc(String vDesc) {
		this.valorDesc=vDesc;
	}
	
	public void SetVOutras(String vOutras) {
		this.valorOutras=vOutras;
	}
	
	public void  SetVProd(String vProd){
		this.vProd=vProd;
	}
		
	// Constrói o objeto
	public boolean ConstruirObj(){
				
		// Runs PreencheOBJ with n = 0, 1, 2… until it returns false, which only the default case
		// does (from 31 on). Case numbers must stay contiguous: a gap ends the loop early and
		// skips every later field. It returns false only when the XML did not parse.
		boolean continua=true;
		int n = 0;

		while(continua){
			continua = PreencheOBJ(n);
			n++;
		}

		return documento != null;
	}
	
	// Preeenche os dados do objeto
	public boolean PreencheOBJ(int n){
		// Each case reads one field or group and returns true; reordering cases 9 and 10, or 11
		// and 21, changes what dtHrEmissao and valorCfe end up holding.
		switch (n) {
        case 0:
    		// Nome Fantasia
        	this.SetNomeFantasia(getValue("CFe|infCFe|emit|xFant"));
            break;
        case 1:
        	// Razão Social
        	this.SetRazaoSocial(getValue("CFe|infCFe|emit|xNome"));            
        	break;
        case 2:
        	// Endereço
        	String endTMP="";            
            // Every part gets a trailing space, so a part that comes back empty leaves a double
            // space inside the address; the final trim removes only the spaces at the ends.
            endTMP+= getValue("CFe|infCFe|emit|enderEmit|xLgr")+" ";
            endTMP+= getValue("CFe|infCFe|emit|enderEmit|nro")+" ";
            endTMP+= getValue("CFe|infCFe|emit|enderEmit|xCpl")+" ";                               
            endTMP+= getValue("CFe|infCFe|emit|enderEmit|xBairro")+" ";                               
            endTMP+= getValue("CFe|infCFe|emit|enderEmit|xMun")+" ";                
            try {                        	
            	// cUF is parsed as an integer for the inherited ObtemUF; if it is not numeric, the
            	// exception is only printed and the address is stored without that part.
            	endTMP+= ObtemUF(Integer.parseInt(getValue("CFe|infCFe|ide|cUF")))+" ";
            } catch (NumberFormatException e) {
            	e.printStackTrace();
            }
            this.SetEndereco(endTMP.trim());                                                                                      	
            break;
        case 3:
        	// CNPJ
        	this.SetCNPJ(getValue("CFe|infCFe|emit|CNPJ"));
        	break;
        case 4:
        	// IE
        	this.SetIE(getValue("CFe|infCFe|emit|IE"));
        	break;
        case 5:
        	// IM
        	this.SetIM(getValue("CFe|infCFe|emit|IM"));
        	break;
        case 6:        	
        	// CNPJ SH
        	this.SetCNPJSH(getValue("CFe|infCFe|ide|CNPJ"));
        	break;
        case 7:        	
        	// SignAC
        	this.SetSignAC(getValue("CFe|infCFe|ide|signAC"));
        	break;	
        case 8:        	
        	// Num Serie SAT
        	this.SetNumSerieSAT(getValue("CFe|infCFe|ide|nserieSAT"));
        	break;
        case 9:        	
        	// dtHrEmissao
        	this.SetDtHrEmissao(getValue("CFe|infCFe|ide|dEmi"));
        	break;
        case 10:        	
        	// dtHrEmissao
        	this.SetDtHrEmissao(this.GetDtHrEmissao()+getValue("CFe|infCFe|ide|hEmi"));
        	break;
        case 11:        	
        	// Cod barras
        	String tmpBarras =getProp("CFe|infCFe|Id");
        	// replace removes every occurrence of "CFe"; for example, an Id of "CFe123" gives
        	// "123".
        	tmpBarras=tmpBarras.replace("CFe", "");
        	this.SetValorCfe(tmpBarras);
        	this.SetCodigoBarras(tmpBarras);
        	break;
        case 12:        	
        	// Num doc
        	this.SetNumDoc(getValue("CFe|infCFe|ide|nCFe"));
        	break;
        case 13:        	
        	// Doc Destinatário
        	String cpfDestinatario = getValue("CFe|infCFe|dest|CPF");
        	  // CPF wins when present; CNPJ is tried only if CPF is empty, and if both are empty
        	  // docDest is set to the empty string.
        	  if (cpfDestinatario.isEmpty()){
        		  String cnpjDestinatario = getValue("CFe|infCFe|dest|CNPJ");
        		  if(cnpjDestinatario.isEmpty()){
        			  this.SetDocDest(cnpjDestinatario);
        		  }
        		  else {
        			  // Offsets are counted in the string as it grows, so each one includes the
        			  // separators added before it: 12345678000195 becomes 12.345.678/0001-95.
        			  cnpjDestinatario = Utilidades.insert(cnpjDestinatario, 2, ".");
        			  cnpjDestinatario = Utilidades.insert(cnpjDestinatario, 6, ".");
        			  cnpjDestinatario = Utilidades.insert(cnpjDestinatario, 10, "/");
        			  cnpjDestinatario = Utilidades.insert(cnpjDestinatario, 15, "-");             
        			  this.SetDocDest(cnpjDestinatario);
        		  }                  		                                         		 
        	  }
        	  else{
        		  // The same growing-offset rule applies to an 11-digit CPF: 12345678901 becomes
        		  // 123.456.789-01.
        		  cpfDestinatario = Utilidades.insert(cpfDestinatario, 3, ".");
        		  cpfDestinatario = Utilidades.insert(cpfDestinatario, 7, ".");
        		  cpfDestinatario = Utilidades.insert(cpfDestinatario, 11, "-");   
        		  this.SetDocDest(cpfDestinatario);
        	  }
        	break;
        case 14:        	
        	// Nome Dest
            this.SetNomeDest(getValue("CFe|infCFe|dest|xNome"));
        	break;
        case 15:        	
        	// Produtos
        	
        	NodeList cfelist = getList("CFe|infCFe|det");
        	
        	// When getList gives null, no products are added and produtos stays as it was.
        	if(cfelist!=null){
        		int length = cfelist.getLength();
        		Node det=null;
        		Node prod=null;
        		Node imposto=null;
        		Node issqn=null;
        		for (int i = 0; i < length; i++) {
	        		
        			det = cfelist.item(i);   
					// A fresh product per det, so a field missing in this item keeps the product's
					// default instead of carrying over from the previous item.
					produto = new ImplementacaoOBJPRODUTOXMLSAT();	
									
					// Obtém os Node Prod e Imposto
					prod = Utilidades.namedItem(det, "prod", false);                		
                	imposto = Utilidades.namedItem(det, "imposto", false);
                   
                	// issqn is assigned only here and read only inside the later imposto != null
                	// block, where this assignment has just run for the current item.
                	if(imposto!=null){
                	    // Obtém o Node ISSQN, se não tiver vazio
                   		issqn=Utilidades.namedItem(imposto, "ISSQN", false);
                	}           
               		             
                	// ---PREENCHE OS DADOS DOS PRODUTOS---
                	if(prod!= null){    			               						               						
                		// Cod Produto
                		Node cProdNode = Utilidades.namedItem(prod, "cProd", false);
    					// Every value below is copied only when the element exists and its first
    					// child is a text node; an empty or nested element leaves that product
    					// field untouched.
    					if(cProdNode!=null&&cProdNode.hasChildNodes()&&cProdNode.getFirstChild().getNodeType()==Node.TEXT_NODE){
    						produto.SetCodProduto(cProdNode.getFirstChild().getNodeValue());	            						
    					}	
    					// Descrição Produto
    					Node xProdNode = Utilidades.namedItem(prod, "xProd", false);
    					if(xProdNode!=null&&xProdNode.hasChildNodes()&&xProdNode.getFirstChild().getNodeType()==Node.TEXT_NODE){
    						produto.SetDescricao(xProdNode.getFirstChild().getNodeValue());	            						
    					}    
    					// QTD
    					Node qComNode = Utilidades.namedItem(prod, "qCom", false);
    					if(qComNode!=null&&qComNode.hasChildNodes()&&qComNode.getFirstChild().getNodeType()==Node.TEXT_NODE){
    						produto.SetQTD(qComNode.getFirstChild().getNodeValue());	            						
    					} 
    					// Unidade de Medida
    					Node uComNode = Utilidades.namedItem(prod, "uCom", false);
    					if(uComNode!=null&&uComNode.hasChildNodes()&&uComNode.getFirstChild().getNodeType()==Node.TEXT_NODE){
    						produto.SetUnidadeMed(uComNode.getFirstChild().getNodeValue());	            						
    					} 
    					// Valor Unitário
    					Node vUnComNode = Utilidades.namedItem(prod, "vUnCom", false);
    					if(vUnComNode!=null&&vUnComNode.hasChildNodes()&&vUnComNode.getFirstChild().getNodeType()==Node.TEXT_NODE){
    						produto.SetValorUnit(vUnComNode.getFirstChild().getNodeValue());	            						
    					} 
    					// Valor Bruto Item
    					Node vProduto = Utilidades.namedItem(prod, "vProd", false);
    					if(vProduto!=null&&vProduto.hasChildNodes()&&vProduto.getFirstChild().getNodeType()==Node.TEXT_NODE){
    						produto.SetValorBrutoProduto(vProduto.getFirstChild().getNodeValue());	            						
    					}
    					// vDesc
    					Node vDescNode = Utilidades.namedItem(prod, "vDesc", false);
    		            if(vDescNode!=null&&vDescNode.hasChildNodes()&&vDescNode.getFirstChild().getNodeType()==Node.TEXT_NODE){
    		            	produto.SetVDescProd(vDescNode.getFirstChild().getNodeValue());   	            	
    		            } 
    					// vOutro
    					Node vOutroNode = Utilidades.namedItem(prod, "vOutro", false);
    		            if(vOutroNode!=null&&vOutroNode.hasChildNodes()&&vOutroNode.getFirstChild().getNodeType()==Node.TEXT_NODE){
    		            	produto.SetVOutrosProd(vOutroNode.getFirstChild().getNodeValue());   	            	
    		            }    
    		            
    		            // vRatDesc
    		            Node vRatDescNode = Utilidades.namedItem(prod, "vRatDesc", false);
    		            if(vRatDescNode!=null&&vRatDescNode.hasChildNodes()&&vRatDescNode.getFirstChild().getNodeType()==Node.TEXT_NODE){
    		            	produto.SetVRatDesc(vRatDescNode.getFirstChild().getNodeValue());   	            	
    		            }    
    		            // vRatAcr
    		            Node vRatAcrNode = Utilidades.namedItem(prod, "vRatAcr", false);
    		            if(vRatAcrNode!=null&&vRatAcrNode.hasChildNodes()&&vRatAcrNode.getFirstChild().getNodeType()==Node.TEXT_NODE){
    		            	produto.SetVRatAcr(vRatAcrNode.getFirstChild().getNodeValue());   	            	
    		            }  
    		                			               						
    		        }  
    	            
                	// Tax approximation and ISSQN values come from imposto and are read only when
                	// the item has that element.
                	if(imposto!= null){
	    				// Aproximação Tributos
	    				Node vItem12741Node = Utilidades.namedItem(imposto, "vItem12741", false);
	    				if(vItem12741Node!=null&&vItem12741Node.hasChildNodes()&&vItem12741Node.getFirstChild().getNodeType()==Node.TEXT_NODE){
	    					produto.SetValorAproxTributos(vItem12741Node.getFirstChild().getNodeValue());	            						
	    				}   
	    				
	    				if(issqn!=null){
		    				// vDeducISSQN		               
			                Node vDeducISSQNCfeNode = Utilidades.namedItem(issqn, "vDeducISSQN", false);	
			                if(vDeducISSQNCfeNode!=null&&vDeducISSQNCfeNode.hasChildNodes()&&vDeducISSQNCfeNode.getFirstChild().getNodeType()==Node.TEXT_NODE){
			                	produto.SetVDeducISSQN(vDeducISSQNCfeNode.getFirstChild().getNodeValue());            	
							} 
			                // vBC
			                Node vBCCfeNode = Utilidades.namedItem(issqn, "vBC", false);	
			                if(vBCCfeNode!=null&&vBCCfeNode.hasChildNodes()&&vBCCfeNode.getFirstChild().getNodeType()==Node.TEXT_NODE){
			                	produto.SetVBC(vBCCfeNode.getFirstChild().getNodeValue());            	
							} 
	    				}
    				}

	    				// Número do item
	    				produto.SetNItem(Utilidades.attribute(det, "nItem"));	    				
	    				
						produtos.add(produto);
						// Nulling the field after the add keeps it from pointing at the last
						// product once the loop ends.
						produto = null;
	            
            }
        	
        }
        break;
        case 16:
        	// TAG vDesc
        	this.SetVDesc(getValue("CFe|infCFe|total|ICMSTot|vDesc"));
        	break;
        case 17:
        	// TAG vOutras
        	this.SetVOutras(getValue("CFe|infCFe|total|ICMSTot|vOutro"));
        	break;
        case 18:
        	// TAG vProd
        	this.SetVProd(getValue("CFe|infCFe|total|ICMSTot|vProd"));
        	break;
        case 19:
        	// vDescSubtot
        	this.SetVDescSubtot(getValue("CFe|infCFe|total|DescAcrEntr|vDescSubtot"));
        	break;
        case 20:
        	// vAcresSubtot
        	this.SetVAcresSubtot(getValue("CFe|infCFe|total|DescAcrEntr|vAcresSubtot"));
        	break;
        case 21:
        	// vCfe
        	this.SetValorCfe(getValue("CFe|infCFe|total|vCFe"));
        	break;
        case 22:
        	// Formas de Pagamento
        	NodeList mpIds = getList("CFe|infCFe|pgto|MP");

            // Each MP element becomes one infoPag in pagamentos, in document order.
            if(mpIds!=null){
                
                Node cMP = null;
                Node vMP = null;
                int cMPint=0;
                // Mantém o último código e a última forma de pagamento entre as iterações
                String formaPagamento="";
                
                for (int i = 0; i < mpIds.getLength(); i++) {
                    Node mp=mpIds.item(i);
                    cMP=Utilidades.namedItem(mp, "cMP", false);
                    vMP=Utilidades.namedItem(mp, "vMP", false);
                    // If cMP is missing or not a number, cMPint keeps the previous entry's code (0
                    // for the first), so that payment gets the previous label.
                    if(cMP!=null&&cMP.hasChildNodes()&&cMP.getFirstChild().getNodeType()==Node.TEXT_NODE){
                        try {
							cMPint=Integer.parseInt(cMP.getFirstChild().getNodeValue());
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
                    }
                    // A code outside the listed ones leaves formaPagamento unchanged: with codes 1
                    // then 7, both payments are labelled Dinheiro, and a first entry with an
                    // unlisted code gets an empty label.
                    switch (cMPint) {                        
                    case 1:
                        formaPagamento="Dinheiro";
                        break;
                    case 2:                          
                        formaPagamento="Cheque";
                        break;
                    case 3:                           
                    	formaPagamento="Cartão de Crédito";
                        break;
                    case 4:                           
                    	formaPagamento="Cartão de Débito";
                        break;
                    case 5:                          
                    	formaPagamento="Crédito Loja";
                        break;
                    case 10:                          
                    	formaPagamento="Vale Alimentação";
                        break;
                    case 11:                          
                    	formaPagamento="Vale Refeição";
                        break;
                    case 12:                          
                    	formaPagamento="Vale Presente";
                        break;
                    case 13:                          
                    	formaPagamento="Vale Combustível";
                        break;
                    case 99:                          
                    	formaPagamento="Outros";
                        break;                    
                    default:                   	
                        break;
                    }
                    p = new infoPag();
					p.meioPgto=formaPagamento;                      
                    // A missing or non-numeric vMP leaves valorPago at whatever infoPag starts
                    // with; the payment is still added.
                    if(vMP!=null&&vMP.hasChildNodes()&&vMP.getFirstChild().getNodeType()==Node.TEXT_NODE){
                    	try {
							p.valorPago=Double.parseDouble(vMP.getFirstChild().getNodeValue());
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}                       
                    }                     
                    pagamentos.add(p);
                    p=null;
                }               
            }      
        	
        	break;
        case 23:
        	// TAG vTroco
        	this.SetVTroco(getValue("CFe|infCFe|pgto|vTroco"));
        	break;
        case 24:
        	// TAG infAdic - xCampo
        	this.SetXCampo(getValue("CFe|infCFe|infAdic|obsFisco|xCampo"));
        	break;
        case 25:
        	// TAG infAdic - xTexto
        	this.SetXTexto(getValue("CFe|infCFe|infAdic|obsFisco|xTexto"));
        	break;
        case 26:	
        	// TAG infadic - infCpl    
        	this.SetInfCpl(getValue("CFe|infCFe|infAdic|infCpl"));
        	break;
        case 27:
        	// TAG  vCFeLei12741
        	this.SetVCFeLei12741(getValue("CFe|infCFe|total|vCFeLei12741"));
        	break;
        case 28:
        	// QRCode
        	this.SetCodQRCode(getValue("CFe|infCFe|ide|assinaturaQRCODE"));
        	
        	break;
        case 29:
        	// Constrói a TAGs DocDestRaw	
        	String tmpDocDest = getValue("CFe|infCFe|dest|CPF");
            // Unformatted digits: the CPF if present, otherwise the CNPJ, otherwise empty.
            if(tmpDocDest.isEmpty()){
               tmpDocDest = getValue("CFe|infCFe|dest|CNPJ");
            }
            this.SetDocDestRaw(tmpDocDest);
        	break;
        case 30:	
        	// Constrói a TAG endDest            
            String endDyn="";
            // Delivery address from entrega; unlike step 2, the UF element is used as written, and
            // empty parts leave inner double spaces.
            endDyn=getValue("CFe|infCFe|entrega|xLgr")+" ";
            endDyn=endDyn+getValue("CFe|infCFe|entrega|nro")+" ";
            endDyn=endDyn+getValue("CFe|infCFe|entrega|xCpl")+" ";                                    
            endDyn=endDyn+getValue("CFe|infCFe|entrega|xBairro")+" ";                                    
            endDyn=endDyn+getValue("CFe|infCFe|entrega|xMun")+" ";                                    	           
            endDyn=endDyn+getValue("CFe|infCFe|entrega|UF");              
            this.SetEndDest(endDyn.trim());                                          	               
        	break;
        default:
            return false;
		}
		return true;
	}

	// Preenche o produto
	@Override
	public char[] PreencheLinhaProduto(ImplementacaoOBJPRODUTOXMLSAT produto, int colunas, int maximoLinha) {

		// Preenche linha
		String linha="";
		// Joins item number, code, description, quantity and "unit X unit price" with spaces; the
		// gross item value is then placed at the right edge.
		linha+=produto.GetNItem()+" ";
		linha+=produto.GetCodProduto()+" ";
		linha+=produto.GetDescricao()+" ";
		linha+=produto.GetQTD()+" ";
		linha+=produto.GetUnidadeMed()+" X "+produto.GetValorUnit();              
		// Kept as a double so that linhaLen/maximoLinha below divides without truncation and
		// Math.ceil can round up.
		double linhaLen=linha.length()+produto.GetValorBrutoProduto().length();
		
		// The text fits on one line, so it is padded to maximoLinha minus the value length and the
		// value is appended. For example, with maximoLinha 48, 30 characters of text and "10.00":
		// 35 < 48, so it pads to 43 and appends, giving 48 characters.
		if(linhaLen<maximoLinha){
        	linha=Utilidades.leftJustified(linha, maximoLinha-produto.GetValorBrutoProduto().length(), ' ', false)+produto.GetValorBrutoProduto();
        }
	    else{
	    	// The text spills over, so the length is rounded up to whole lines and the value goes
	    	// at the end of the last one: 60 characters with maximoLinha 48 gives 2 lines, padding
	    	// to 91 and a 96-character result. A length exactly equal to maximoLinha also lands
	    	// here, with a multiple of 1.
	    	int multiploDaLinha=(int) Math.ceil(linhaLen/maximoLinha);
	    	linha=Utilidades.leftJustified(linha, multiploDaLinha*maximoLinha-produto.GetValorBrutoProduto().length(), ' ', false)+produto.GetValorBrutoProduto();
	    }
		
		// Retorna char a ser impresso
		return linha.toCharArray();
	}
	
}

/*
 * Reads an NFC-e XML whose root is nfeProc into string fields, a list of products and a list of
 * payments, then turns them into receipt text and a QR Code string for a printer. ConstroiOBJ runs
 * PreencheOBJ through numbered steps 0 to 28. Each step reads one or more pipe-separated element
 * paths through the parent's getValue, getProp or getList, formats the result and stores it with a
 * setter. PreencheCabecalho, PreencheLegendaProduto and PreencheLinhaProduto build the header, the
 * column legend and the item lines from a bit-coded config; they lay out 64 columns themselves and
 * pass any other width to ImplementacaoBematech. ObtemURL maps a state code and tpAmb to a
 * consultation or QR Code base URL, and ConstroiInfQRCode reads the grouped key that step 3 stored
 * and adds a SHA-1 hash. The print and QR Code methods read fields that stay empty until
 * ConstroiOBJ has run.
 */
package com.altania.e1.Impressora.XML;

import com.altania.e1.Impressora.Impressoras.ImplementacaoBematech;
import com.altania.e1.Impressora.Utilidades.ESCPOS;
import com.altania.e1.Impressora.Utilidades.Utilidades;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.BitSet;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A Classe por meio da Implementacao da Interface realizará a leitura
 * e impressao dos dados do arquivo XML-NFCE
 * 
 *
 */
public class ImplementacaoOBJXMLNFCE extends ImplementacaoOBJXML implements InterfaceOBJXMLNFCE {

    private Document dados;

    
    /**
     * Identification, emitter and header values. Each starts as an empty string, so a getter
     * called before ConstroiOBJ returns empty text rather than null.
     */
    private String nNf = "";
    private String serie = "";
    private String dhEmi = "";
    private String tpAmb = "";
    private String tpEmis = "";
    private String CNPJEmit = "";
    private String razaoSocial = "";
    private String endereco = "";
    private String ie = "";

    /**
     * Consumer fields. CNPJConsumidor keeps its empty default when the XML has no dest CNPJ,
     * because step 9 calls the setter only for a non-empty value.
     */
    private String CNPJConsumidor = "";
    private String CPFConsumidor = "";
    private String IDEstrConsumidor = "";
    private String nomeDest = "";
    private String enderecoDest = "";
    private String enderecoEntrega = "";
              
    /**
     * Scratch holder for the item that step 15 is building. It is set to null after each item is
     * added to produtos.
     */
    private ImplementacaoOBJPRODUTOXMLNFCE produto;
    /**
     * Items in the order of the det elements. Step 15 appends to this list and nothing in this
     * class clears it, so a second ConstroiOBJ run on the same object appends the items again.
     */
    private ArrayList<ImplementacaoOBJPRODUTOXMLNFCE> produtos = new ArrayList<ImplementacaoOBJPRODUTOXMLNFCE>();
    /**
     * Scratch holder for the payment entry that step 21 is building. It is reset to null after
     * each add.
     */
    private ImplementacaoOBJXML.infoPag info;
    /**
     * One entry per detPag element, each holding a text label and a parsed amount. Like produtos,
     * it is only ever appended to.
     */
    private ArrayList<ImplementacaoOBJXML.infoPag> infoPagamento = new ArrayList<ImplementacaoOBJXML.infoPag>();
    
    /**
     * Totals kept as the raw decimal text from the XML. vNF goes unconverted into the contingency
     * part of the QR Code text.
     */
    private String vFrete = "";
    private String vSeg = "";
    private String vDesc = "";   
    private String vOutros = "";
    private String vNF = "";
    private String vTroco = "";
    
    /**
     * After step 3, holds a URL, a line feed and the 44-digit key written as 11 groups of four,
     * each followed by a space. ConstroiInfQRCode relies on that 55-character tail.
     */
    private String chaveConsulta = "";   
    private String nProtocolo = "";
    private String dhRecbto = "";
    private String infAdFisco = "";
    private String infCpl = "";
    private String vTotTrib = "";
    private String DigestValue = "";

    
    /**
     * Hands the raw XML bytes to the parent. No field here is filled until ConstroiOBJ is called.
     */
    public ImplementacaoOBJXMLNFCE(byte[] xml) {
        super(xml);        
    }
    
    /**
     * These getters return the values stored by PreencheOBJ, already formatted, such as the
     * emitter CNPJ with punctuation and its "CNPJ " prefix.
     */
    @Override
    public String GetCNPJEmit() {
        return CNPJEmit;
    }
    @Override
    public String GetRazaoSocial() {
        return razaoSocial;
   
    }
    @Override
    public String GetTpAmb() {
        return tpAmb;
   
    }
    @Override
    public String GetTpEmis() {
        return tpEmis;
   
    }
    @Override
    public String GetEndereco() {
        return endereco;
   
    }
    @Override
    public String GetVFrete() {
        return vFrete;
   
    }
    @Override
    public String GetVSeg() {
        return vSeg;
   
    }
    @Override
    public String GetVDesc() {
        return vDesc;
   
    }
    @Override
    public String GetVOutros() {
        return vOutros;
   
    }
    @Override
    public String GetVNF() {
        return vNF;
   
    }
    @Override
    public String GetVTroco() {
        return vTroco;
   
    }
    @Override
    public String GetChaveConsulta() {
        return chaveConsulta;
   
    }
    @Override
    public String GetCNPJConsumidor() {
        return CNPJConsumidor;
    }
    @Override
    public String GetCPFConsumidor() {
        return CPFConsumidor;
    }
    @Override
    public String GetIDEstrConsumidor() {
        return IDEstrConsumidor;
    }
    @Override
    public String GetNomeDest() {
        return nomeDest;
    }
    @Override
    public String GetEnderecoDest() {
        return enderecoDest;
    }
    @Override
    public String GetEnderecoEntrega() {
        return enderecoEntrega;
    }
    @Override
    public String GetNNF() {
        return nNf;
    }
    @Override
    public String GetSerie() {
        return serie;
    }
    @Override
    public String GetDHEmi() {
        return dhEmi;
    }
    @Override
    public String GetNProtocolo() {
        return nProtocolo;
    }
    @Override
    public String GetDHRecpto() {
        return dhRecbto;
    }
    @Override
    public String GetInfAdFisco() {
        return infAdFisco;
    }
    @Override
    public String GetInfCpl() {
        return infCpl;
    }
    @Override
    public String GetVTotTrib() {
        return vTotTrib;
    }
    @Override
    public String GetDigestValue() {
        return DigestValue;
    }
    @Override
    public String GetIE() {
        return ie;
    }
    /**
     * Returns the list held by this object itself, so changes made by the caller show up here and
     * in later print calls.
     */
    @Override
    public ArrayList<ImplementacaoOBJPRODUTOXMLNFCE> GetProdutos() {
        return produtos;
    }
    /**
     * Also returns the list held by this object, with no copy made.
     */
    @Override
    public ArrayList<ImplementacaoOBJXML.infoPag> GetInfoPag() {
        return infoPagamento;
    }
    
    /**
     * Setters store the value as given. All punctuation and joining is done in PreencheOBJ before
     * the call.
     */
    @Override
    public void SetCNPJEmit(String CNPJEmit) {
        this.CNPJEmit = CNPJEmit;      
    }
    @Override
    public void SetRazaoSocial(String razaoSocial) {
        this.razaoSocial = razaoSocial;
   
    }
    @Override
    public void SetTpAmb(String tpAmb) {
        this.tpAmb = tpAmb;
   
    }
    @Override
    public void SetTpEmis(String tpEmis) {
        this.tpEmis = tpEmis;
   
    }
    @Override
    public void SetEndereco(String endereco) {
        this.endereco = endereco;
   
    }
    @Override
    public void SetVFrete(String vFrete) {
        this.vFrete = vFrete;
   
    }
    @Override
    public void SetVSeg(String vSeg) {
        this.vSeg = vSeg;
   
    }
    @Override
    public void SetVDesc(String vDesc) {
        this.vDesc = vDesc;
   
    }
    @Override
    public void SetVOutros(String vOutros) {
        this.vOutros = vOutros;
   
    }
    @Override
    public void SetVNF(String vNF) {
        this.vNF = vNF;
   
    }
    @Override
    public void SetVTroco(String vTroco) {
        this.vTroco = vTroco;
   
    }
    @Override
    public void SetChaveConsulta(String chaveConsulta) {
        this.chaveConsulta = chaveConsulta;   
    }
    @Override
    public void SetCNPJConsumidor(String CNPJConsumidor) {
        this.CNPJConsumidor = CNPJConsumidor;
    }
    @Override
    public void SetCPFConsumidor(String CPFConsumidor) {
        this.CPFConsumidor = CPFConsumidor;
    }
    @Override
    public void SetIDEstrConsumidor(String IDEstrConsumidor) {
        this.IDEstrConsumidor = IDEstrConsumidor;
    }
    @Override
    public void SetNomeDest(String nomeDest) {
        this.nomeDest = nomeDest;   
    }
    @Override
    public void SetEnderecoDest(String enderecoDest) {
        this.enderecoDest = enderecoDest;   
    }
    @Override
    public void SetEnderecoEntrega(String enderecoEntrega) {
        this.enderecoEntrega = enderecoEntrega;   
    }
    @Override
    public void SetNNF(String nNf) {
        this.nNf = nNf;   
    }
    @Override
    public void SetSerie(String serie) {
        this.serie = serie;   
    }
    @Override
    public void SetDHEmi(String dhEmi) {
        this.dhEmi = dhEmi;   
    }
    @Override
    public void SetNProtocolo(String nProtocolo) {
        this.nProtocolo = nProtocolo;   
    }
    @Override
    public void SetDHRecpto(String dhRecbto) {
        this.dhRecbto = dhRecbto;  
    }
    @Override
    public void SetInfAdFisco(String infAdFisco) {
        this.infAdFisco = infAdFisco;  
    }
    @Override
    public void SetInfCpl(String infCpl) {
        this.infCpl = infCpl;  
    }
    @Override
    public void SetVTotTrib(String vTotTrib) {
        this.vTotTrib = vTotTrib;  
    }
    @Override
    public void SetDigestValue(String digestValue) {
        DigestValue = digestValue;  
    }
    @Override
    public void SetIE(String ie) {
        this.ie = ie;  
    }
    
    
    /**
     * Calls PreencheOBJ with 0, 1, 2 and so on until it returns false. i is incremented after
     * every call, including the one that returned false. A full run therefore ends with i at 30,
     * while a stop at step 3 leaves i at 4 and the method returns false.
     */
    @Override
    public boolean ConstroiOBJ() {
        
        int i = 0;
        boolean continua = true;
        while(continua){
            continua = PreencheOBJ(i);
            i++;
        }        
        // Complete only when the fill ran to the default case (29), past the last step.
        return documento != null && i > 29;
    }
    
    /**
     * Performs step i only. Steps that return true directly and steps that break both report
     * success, the latter through the final return. Any i outside 0 to 28 returns false.
     */
    @Override
    public boolean PreencheOBJ(int i){ //if returns FALSE, stop
        switch(i){
            case 0:this.SetNNF(getValue("nfeProc|NFe|infNFe|ide|nNF"));return true;
            case 1:this.SetSerie(getValue("nfeProc|NFe|infNFe|ide|serie"));return true;
            case 2:this.SetDHEmi(getValue("nfeProc|NFe|infNFe|ide|dhEmi"));return true;
            case 3:
                // tpAmb must be stored before ObtemURL is called below, because ObtemURL reads it
                // to choose between production and homologação addresses.
                this.SetTpAmb(getValue("nfeProc|NFe|infNFe|ide|tpAmb"));
                // A non-empty urlChave element takes precedence. The URL is looked up by state
                // code only when urlChave is absent or empty.
                String aux = getValue("nfeProc|NFe|infNFeSupl|urlChave");
                if (!aux.isEmpty()){
                    // mid takes the 44 characters that follow the three-character prefix of the Id
                    // attribute, which is the access key.
                    aux = aux + "\n" + Utilidades.mid(this.getProp("nfeProc|NFe|infNFe|Id"), 3, 44);
                    // Inserts a space at j and moves left by 4 while j is above the current length
                    // minus 54. Each insertion lengthens the string by one, so pass k (counting
                    // from 0) runs only while 5k < 54. That gives 11 spaces: one after the key and
                    // one after every group of four, for a 55-character tail. The URL and the line
                    // feed are left as they are.
                    int j = aux.length();
                    while (j > (aux.length() - 54)) {
                        aux = Utilidades.insert(aux, j, " ");
                        j -= 4;
                    }
                    this.SetChaveConsulta(aux);
                    // This break reaches the final return true, so steps 4 onward still run.
                    break;
                }
                String chave;
                // The two characters after the three-character prefix of the Id are the first
                // digits of the key and select the state URL. If no URL exists for them, this step
                // returns false, which ends ConstroiOBJ and makes it return false. Steps 4 onward
                // (emission type, emitter, items, totals, protocol) then keep their empty defaults.
                aux = ObtemURL(Utilidades.getInt(Utilidades.mid(this.getProp("nfeProc|NFe|infNFe|Id"), 3, 2)), 1);
                if(aux.equals("")) return false;
                // Same layout as the urlChave branch: the looked-up URL, a line feed, then the 44
                // characters from the Id.
                chave = aux + "\n" + Utilidades.mid(this.getProp("nfeProc|NFe|infNFe|Id"), 3, 44);
                // Same grouping loop as above, ending with 11 groups of four characters, each
                // followed by a space.
                int j = chave.length();
                while (j > (chave.length() - 54)) {
                    chave = Utilidades.insert(chave, j, " ");
                    j -= 4;
                }
                this.SetChaveConsulta(chave);
                break;
            case 4:this.SetTpEmis(getValue("nfeProc|NFe|infNFe|ide|tpEmis"));return true;
            case 5:
                // Punctuates a 14-digit CNPJ. For example, 11222333000144 becomes 11.222333000144,
                // then 11.222.333000144, then 11.222.333/000144, and finally 11.222.333/0001-44.
                // Each index counts the separators already inserted.
                String cnpj = this.getValue("nfeProc|NFe|infNFe|emit|CNPJ");
                cnpj = Utilidades.insert(cnpj, 2, ".");
                cnpj = Utilidades.insert(cnpj, 6, ".");
                cnpj = Utilidades.insert(cnpj, 10, "/");
                cnpj = Utilidades.insert(cnpj, 15, "-");               
                // Unlike the consumer CNPJ in step 9, the emitter's value gets a "CNPJ " prefix,
                // which PreencheCabecalho prints as it is.
                cnpj = Utilidades.prepend(cnpj, "CNPJ ");
                this.SetCNPJEmit(cnpj);           
                break;
            case 6:this.SetRazaoSocial(getValue("nfeProc|NFe|infNFe|emit|xNome"));return true;
            case 7:
                // Joins street and number with a comma and the other parts with single spaces.
                // Empty parts still add their separator, and unlike steps 12 and 14 the result is
                // not trimmed.
                String end = this.getValue("nfeProc|NFe|infNFe|emit|enderEmit|xLgr");
                end += ", " + this.getValue("nfeProc|NFe|infNFe|emit|enderEmit|nro");
                end += ' ' + this.getValue("nfeProc|NFe|infNFe|emit|enderEmit|xCpl");
                end += ' ' + this.getValue("nfeProc|NFe|infNFe|emit|enderEmit|xBairro");
                end += ' ' + this.getValue("nfeProc|NFe|infNFe|emit|enderEmit|xMun");
                end += ' ' + this.getValue("nfeProc|NFe|infNFe|emit|enderEmit|UF");
                this.SetEndereco(end);
                break;
            case 8:this.SetIE(getValue("nfeProc|NFe|infNFe|emit|IE"));return true;
            case 9:
                // The consumer CNPJ is punctuated the same way as the emitter's but gets no
                // prefix, and it is stored only when present.
                String x = getValue("nfeProc|NFe|infNFe|dest|CNPJ");
                if(!x.isEmpty()){
                    x = Utilidades.insert(x, 2, ".");
                    x = Utilidades.insert(x, 6, ".");
                    x = Utilidades.insert(x, 10, "/");
                    x = Utilidades.insert(x, 15, "-");
                    this.SetCNPJConsumidor(x);
                }   
                return true;
            case 10:
                // Punctuates an 11-digit CPF. For example, 12345678901 becomes 123.45678901, then
                // 123.456.78901, then 123.456.789-01. Unlike step 9, the value is stored even when
                // it is empty.
                x = getValue("nfeProc|NFe|infNFe|dest|CPF");
                if (!x.isEmpty()) {
                    x = Utilidades.insert(x, 3, ".");
                    x = Utilidades.insert(x, 7, ".");
                    x = Utilidades.insert(x, 11, "-");
                }
                this.SetCPFConsumidor(x);
                return true;
            case 11:this.SetIDEstrConsumidor(getValue("nfeProc|NFe|infNFe|dest|idEstrangeiro"));return true;
            case 12:
                // Joins the address parts with spaces. trim removes the separators that empty
                // parts leave at the ends, so a dest with no address stores an empty string; empty
                // parts in the middle still leave double spaces.
                end = this.getValue("nfeProc|NFe|infNFe|dest|enderDest|xLgr");
                end += ' ' + this.getValue("nfeProc|NFe|infNFe|dest|enderDest|nro");
                end += ' ' + this.getValue("nfeProc|NFe|infNFe|dest|enderDest|xCpl");
                end += ' ' + this.getValue("nfeProc|NFe|infNFe|dest|enderDest|xBairro");
                end += ' ' + this.getValue("nfeProc|NFe|infNFe|dest|enderDest|xMun");
                end += ' ' + this.getValue("nfeProc|NFe|infNFe|dest|enderDest|UF");
                end = end.trim();
                this.SetEnderecoDest(end);
                return true;
            case 13:this.SetNomeDest(getValue("nfeProc|NFe|infNFe|dest|xNome"));return true;
            case 14:
                // The delivery address is built and trimmed exactly like the destination address
                // in step 12.
                end = this.getValue("nfeProc|NFe|infNFe|entrega|xLgr");
                end += ' ' + this.getValue("nfeProc|NFe|infNFe|entrega|nro");
                end += ' ' + this.getValue("nfeProc|NFe|infNFe|entrega|xCpl");
                end += ' ' + this.getValue("nfeProc|NFe|infNFe|entrega|xBairro");
                end += ' ' + this.getValue("nfeProc|NFe|infNFe|entrega|xMun");
                end += ' ' + this.getValue("nfeProc|NFe|infNFe|entrega|UF");
                end = end.trim();
                this.SetEnderecoEntrega(end);
                return true;
            case 15:
                // Each det element becomes one product. A field is copied only when its child
                // element exists and its first child is a text node; otherwise the product keeps
                // its own default for that field.
                NodeList alst = this.getList("nfeProc|NFe|infNFe|det");
                if (alst != null) {
                    int len = alst.getLength();
                    for (int idx = 0; idx < len; idx++) {
                        Node node = alst.item(idx);
                        produto = new ImplementacaoOBJPRODUTOXMLNFCE();
                        // When a det has no prod child, the product is still added and gets only
                        // its nItem.
                        Node np = Utilidades.namedItem(node, "prod", false);
                        if (np != null) {
                            Node n = Utilidades.namedItem(np, "cProd", false);
                            if ((n != null) && (n.hasChildNodes()) && (n.getFirstChild().getNodeType() == Node.TEXT_NODE)) {
                                produto.SetCodProduto(n.getFirstChild().getNodeValue());
                            }
                            n = Utilidades.namedItem(np, "xProd", false);
                            if ((n != null) && (n.hasChildNodes()) && (n.getFirstChild().getNodeType() == Node.TEXT_NODE)) {
                                produto.SetDescricao(n.getFirstChild().getNodeValue());
                            }
                            n = Utilidades.namedItem(np, "qCom", false);
                            if ((n != null) && (n.hasChildNodes()) && (n.getFirstChild().getNodeType() == Node.TEXT_NODE)) {
                                produto.SetQTD(n.getFirstChild().getNodeValue());
                            }
                            n = Utilidades.namedItem(np, "uCom", false);
                            if ((n != null) && (n.hasChildNodes()) && (n.getFirstChild().getNodeType() == Node.TEXT_NODE)) {
                                produto.SetUnidadeMed(n.getFirstChild().getNodeValue());
                            }
                            n = Utilidades.namedItem(np, "vUnCom", false);
                            if ((n != null) && (n.hasChildNodes()) && (n.getFirstChild().getNodeType() == Node.TEXT_NODE)) {
                                produto.SetValorUnit(n.getFirstChild().getNodeValue());
                            }
                            n = Utilidades.namedItem(np, "vProd", false);
                            if ((n != null) && (n.hasChildNodes()) && (n.getFirstChild().getNodeType() == Node.TEXT_NODE)) {
                                produto.SetValorBrutoProduto(n.getFirstChild().getNodeValue());
                            }
                            n = Utilidades.namedItem(np, "cEAN", false);
                            if ((n != null) && (n.hasChildNodes()) && (n.getFirstChild().getNodeType() == Node.TEXT_NODE)) {
                                produto.SetEAN13(n.getFirstChild().getNodeValue());
                            }
                            n = Utilidades.namedItem(np, "vOutro", false);
                            if ((n != null) && (n.hasChildNodes()) && (n.getFirstChild().getNodeType() == Node.TEXT_NODE)) {
                                produto.SetVOutrosProd(n.getFirstChild().getNodeValue());
                            }
                            n = Utilidades.namedItem(np, "vDesc", false);
                            if ((n != null) && (n.hasChildNodes()) && (n.getFirstChild().getNodeType() == Node.TEXT_NODE)) {
                                produto.SetVDescProd(n.getFirstChild().getNodeValue());
                            }
                        }
                        // nItem is read as an attribute of the det element itself, so it is set
                        // even when prod is missing.
                        produto.SetNItem(Utilidades.attribute(node, "nItem"));
                        this.produtos.add(produto);
                        // The field is reset so the next det starts a new object. The list keeps
                        // its reference to the product just added.
                        produto = null;
                    } //for
                }  
                return true;
            // Steps 16 to 20 store the ICMSTot totals as text, with no parsing or check.
            case 16:this.SetVFrete(getValue("nfeProc|NFe|infNFe|total|ICMSTot|vFrete"));return true;
            case 17:this.SetVSeg(getValue("nfeProc|NFe|infNFe|total|ICMSTot|vSeg"));return true;
            case 18:this.SetVDesc(getValue("nfeProc|NFe|infNFe|total|ICMSTot|vDesc"));return true;
            case 19:this.SetVOutros(getValue("nfeProc|NFe|infNFe|total|ICMSTot|vOutro"));return true;
            case 20:this.SetVNF(getValue("nfeProc|NFe|infNFe|total|ICMSTot|vNF"));return true;
            case 21:
                alst = this.getList("nfeProc|NFe|infNFe|pag|detPag");
                // tipo and tipoPgto start afresh for each entry. An entry with a missing or
                // unparseable tPag, or with a code not in the switch, is labelled "Outros".
                if(alst != null){               
                    int len = alst.getLength();                
                    // tPag and vPag are looked up inside each detPag. vp may be null, and that
                    // case is checked before it is used.
                    for(int idx = 0; idx < len; idx++){
                        String tipoPgto = "";
                        int tipo = 0;
                        Node node = alst.item(idx);
                        Node np = Utilidades.namedItem(node, "tPag", false);
                        Node vp = Utilidades.namedItem(node, "vPag", false);
                        if((np != null) && (np.hasChildNodes()) && (np.getFirstChild().getNodeType() == Node.TEXT_NODE)){
                            try{
                                // If parsing fails, the exception is printed and tipo stays 0, so
                                // the entry falls to the default label.
                                tipo = (Integer.parseInt(np.getFirstChild().getNodeValue()));                     
                            }catch(NumberFormatException e){
                                e.printStackTrace();
                            }
                        }
                        // Literals such as 01 and 05 are octal in Java. Because they are single
                        // digits below 8, they equal decimal 1 to 5. Both 99 and the default case
                        // give "Outros".
                        switch (tipo) {
                            case 01:
                                tipoPgto = "Dinheiro";
                                break;
                            case 02:
                                tipoPgto = "Cheque";
                                break;
                            case 03:
                                tipoPgto = "Cart\u00e3o de Cr\u00e9dito";
                                break;
                            case 04:
                                tipoPgto = "Cart\u00e3o de D\u00e9bito";
                                break;
                            case 05:
                                tipoPgto = "Cr\u00e9dito Loja";
                                break;
                            case 10:
                                tipoPgto = "Vale Alimenta\u00e7\u00e3o";
                                break;
                            case 11:
                                tipoPgto = "Vale Refei\u00e7\u00e3o";
                                break;
                            case 12:
                                tipoPgto = "Vale Presente";
                                break;
                            case 13:
                                tipoPgto = "Vale Combust\u00edvel";
                                break;
                            case 99:
                                tipoPgto = "Outros";
                                break;
                            default:
                                tipoPgto = "Outros";
                                break;
                        }                        
                        // Each detPag gets a fresh infoPag. valorPago is assigned only when vPag
                        // holds text that parses as a double; otherwise it keeps whatever value
                        // infoPag starts with.
                        this.info = new infoPag();
                        this.info.meioPgto = tipoPgto;
                        if((vp != null) && (vp.hasChildNodes()) && (vp.getFirstChild().getNodeType() == Node.TEXT_NODE)){

                            try {
                                this.info.valorPago = Double.parseDouble(vp.getFirstChild().getNodeValue());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();                    
                            }
                        }
                        // Entries are added in XML order, including those whose amount could not
                        // be parsed.
                        this.infoPagamento.add(info);
                        info = null;                    
                    }//for
                }   
                return true;
            // vTroco sits under pag, not under ICMSTot like the other totals.
            case 22:this.SetVTroco(getValue("nfeProc|NFe|infNFe|pag|vTroco"));return true;
            // Steps 23 and 24 read the authorization protocol from protNFe, outside the NFe
            // element.
            case 23:this.SetNProtocolo(getValue("nfeProc|protNFe|infProt|nProt"));return true;
            case 24:this.SetDHRecpto(getValue("nfeProc|protNFe|infProt|dhRecbto"));return true;
            case 25:this.SetInfAdFisco(getValue("nfeProc|NFe|infNFe|infAdic|infAdFisco"));return true;
            case 26:this.SetInfCpl(getValue("nfeProc|NFe|infNFe|infAdic|infCpl"));return true;
            case 27:this.SetVTotTrib(getValue("nfeProc|NFe|infNFe|total|ICMSTot|vTotTrib"));return true;
            // The DigestValue text read here feeds the contingency part of ConstroiInfQRCode.
            case 28:this.SetDigestValue(getValue("nfeProc|NFe|Signature|SignedInfo|Reference|DigestValue"));return true;            
            // Any i from 29 up returns false, which ends the loop in ConstroiOBJ and is the only
            // way it can return true.
            default: return false;
        }      
        // Only steps 3, 5 and 7 reach this line, because they end with break instead of return.
        return true;    
    }
    
    
    
    /**
     * Builds the header text: the emitter CNPJ, the IE when config bit 7 is set, the company name
     * and the address.
     */
    @Override
    public char[] PreencheCabecalho(int config, boolean expandido) {

        // Layout choices below read single bits of config by index.
        BitSet conf = Utilidades.intToBits(config);

        // GetCNPJEmit already includes the "CNPJ " prefix from step 5.
        String s = GetCNPJEmit();
        // With bit 7 set, the IE follows the CNPJ and a line feed comes next, so the company name
        // starts a new line after a leading space. With bit 7 clear, the name stays on the CNPJ
        // line after a space.
        if(conf.get(7))
            s += " IE: " + GetIE() + "\n";
        if (expandido) {

            // Only the company name is wrapped in the ESCPOS bold start and end sequences. The end
            // sequence is placed after the line feed, so the address prints normally.
            s += new String(ESCPOS.NEGRITO);
            s += " " + GetRazaoSocial();
            s += "\n" + new String(ESCPOS.CANC_NEGRITO);
            s += GetEndereco() + "\n";
        } else {
            s += " " + GetRazaoSocial() + "\n";
            s += GetEndereco() + "\n";
        }
        return s.toCharArray();
    }
    
    /**
     * Returns the column legend. Only 64 columns is laid out here; bit 8 adds an item-number
     * column and bit 1 selects the wider code column that PreencheLinhaProduto uses for EAN-13
     * codes.
     */
    @Override
    public char[] PreencheLegendaProduto(int config, int colunas) {

        String s;
        BitSet conf = Utilidades.intToBits(config);

        if (colunas == 64) {
            if(!conf.get(8))
            {
                // Both branches of this conditional yield the value of bit 1, so the legend
                // depends on bit 1 alone.
                if(conf.get(2) ? conf.get(1) : (conf.get(1) && !conf.get(2)))
                    s = "C\u00f3digo        Descri\u00e7\u00e3o            Qtde  UN   Vl Unit   Vl Total";
                else
                    s = "C\u00f3digo  Descri\u00e7\u00e3o                  Qtde  UN   Vl Unit   Vl Total";
            }
            else{
                if(conf.get(1))
                    s = "N   C\u00f3digo        Descri\u00e7\u00e3o        Qtde  UN   Vl Unit   Vl Total";
                else
                    s = "N   C\u00f3digo  Descri\u00e7\u00e3o              Qtde  UN   Vl Unit   Vl Total";
            }
        } else {
            // For widths other than 64, a new ImplementacaoBematech is built from the inherited
            // con on each call, stored in ib and asked for its legend with the same config.
            ib = new ImplementacaoBematech(con);
            s = new String(ib.PreencheLegendaProduto(config));
        }
        return s.toCharArray();
    }
    
    /**
     * Builds one item line for 64 columns. Every combination of bits 1, 2 and 8 adds up to 64
     * characters, and other widths are passed to ImplementacaoBematech.
     */
    @Override
    public char[] PreencheLinhaProduto(ImplementacaoOBJPRODUTOXMLNFCE p, int config, int colunas) {

        String s;
        BitSet conf = Utilidades.intToBits(config);

        if (colunas == 64) {

            // With bit 8, the line starts with nItem in 3 characters. With bit 1, the code column
            // shows the EAN-13, unless its text is "SEM GTIN", in which case the product code
            // fills the same width.
            if (conf.get(8)) {
                if (conf.get(1)) {
                    if (!p.GetEAN13().equals("SEM GTIN"))
                        s = Utilidades.leftJustified(p.GetNItem(), 3, ' ', true) + ' ' + Utilidades.leftJustified(p.GetEAN13(), 14, ' ', true);
                    else
                        s = Utilidades.leftJustified(p.GetNItem(), 3, ' ', true) + ' ' + Utilidades.leftJustified(p.GetCodProduto(), 14, ' ', true);
                } else
                    s = Utilidades.leftJustified(p.GetNItem(), 3, ' ', true) + ' '  + Utilidades.leftJustified(p.GetCodProduto(), 8, ' ', true);
            } else {
                if (conf.get(1)) {
                    if (!p.GetEAN13().equals("SEM GTIN")) {
                        s = Utilidades.leftJustified(p.GetEAN13(), 13, ' ', true) + ' ';
                    } else {
                        s = Utilidades.leftJustified(p.GetCodProduto(), 13, ' ', true) + ' ';
                    }
                } else
                    s = Utilidades.leftJustified(p.GetCodProduto(), 7, ' ', true) + ' ';
            }
            
            // Widths for the description column: with bits 8 and 1 it is 14, with bit 8 alone 20,
            // with bit 1 alone 20, and with neither 26, each followed by a separator.
            String descricao;
            // largura da coluna de quantidade
            int sl = 7;
            // sl keeps 7 only in the two bit 8 layouts without bit 2. For example, with bits 8 and
            // 1 the line is 3+1+14 code, 14+1 description, 7+1 quantity, 3 unit, 9+1 unit price
            // and 10 total, which adds up to 64.
            if (conf.get(8)) {
                if (conf.get(1)) {
                    if (!conf.get(2)) {
                        s += Utilidades.leftJustified(p.GetDescricao(),14,' ',true) + ' ';
                    } else {
                        // With bit 2, the whole description is printed, followed by a line feed
                        // and 34 spaces plus a separator. The rest starts at column 35 of the next
                        // line, and with the quantity at 5 that line is 35+6+3+10+10 = 64.
                        descricao = p.GetDescricao() + "\n                                  ";
                        s += descricao + ' ';
                        sl = 5;
                    }
                } else if (!conf.get(2)) {
                    s += Utilidades.leftJustified(p.GetDescricao(),20,' ',true) + ' ';
                } else {
                    descricao = p.GetDescricao() + "\n                                  ";
                    s += descricao + ' ';
                    sl = 5;
                }
            } else {
                if(conf.get(2)){
                    descricao = p.GetDescricao() + "\n                                  ";
                    s += descricao + ' ';                

                }else{
                    if(conf.get(1))
                        s += Utilidades.leftJustified(p.GetDescricao(),20,' ',true) + ' ';
                    else
                        s += Utilidades.leftJustified(p.GetDescricao(),26,' ',true) + ' ';

                }
                // Without bit 8, the quantity is always 5 wide. With bits 1, 2 and 8 all clear,
                // the line is 7+1 code, 26+1 description, 5+1 quantity, 3 unit, 9+1 unit price and
                // 10 total, which adds up to 64.
                sl = 5;
            }
            
            // The quantity is printed with a comma as the decimal separator, right-aligned in sl
            // characters.
            s += Utilidades.rightJustified(p.GetQTD().replace(".", ","), sl, ' ', true) + ' ';
            s += Utilidades.leftJustified(p.GetUnidadeMed(), 3, ' ', true);
            
            // The unit price is parsed and reformatted through numFmt before FormatarMoeda, and
            // unparseable text prints as zero. The line total is passed to FormatarMoeda as its
            // XML text.
            double ValorUnit = 0.0;
            try {
                ValorUnit =  Double.parseDouble(p.GetValorUnit());
                                
            } catch (NumberFormatException e) {
                e.printStackTrace();
                ValorUnit = 0.0;
            }           
            
            s += Utilidades.rightJustified(FormatarMoeda(Utilidades.numFmt(ValorUnit)), 9, ' ', true) + ' ';                       
            s += Utilidades.rightJustified(FormatarMoeda(p.GetValorBrutoProduto()), 10, ' ', true);
            
        } else {
            // Other widths use a new ImplementacaoBematech built from con, which is asked for the
            // line with the same config and product.
            ib = new ImplementacaoBematech(con);
            s = new String(ib.LinhaProduto(config, p));
        }
        return s.toCharArray();
    } 
    
       
    /**
     * Maps a two-digit state code to a URL: lugar 1 gives the consultation address printed with
     * the key, and any other value gives the QR Code base. A code missing from the chosen table
     * returns an empty string. Only some states switch address when tpAmb is not 1.
     */
    @Override
    public String ObtemURL(int codUF, int lugar){
        
        String url = "";
        // tpAmb is read as an int at call time, so step 3 must have stored it before this lookup.
        int tpamb = Utilidades.getInt(this.GetTpAmb());
        //tpamb: 1 = produção, outro valor = homologação
        if (lugar == 1){
            switch(codUF){
                case 12:
                    url = "www.sefaznet.ac.gov.br/nfce/consulta";
                    break;
                case 27:
                    url = "www.sefaz.al.gov.br/nfce/consulta";
                    break;
                case 13:
                    url = "www.sefaz.am.gov.br/nfce/consulta";
                    break;
                case 16:
                    url = "www.sefaz.ap.gov.br/nfce/consulta";
                    break;
                case 29:
                    url = "http://www.sefaz.ba.gov.br/nfce/consulta";
                    if (tpamb != 1) url = "http://hinternet.sefaz.ba.gov.br/nfce/consulta";
                    break;
                case 23:
                    url = "www.sefaz.ce.gov.br/nfce/consulta";
                    break;
                case 53:
                    url = "www.fazenda.df.gov.br/nfce/consulta";
                    break;
                case 32:
                    url = "www.sefaz.es.gov.br/nfce/consulta";
                    break;
                case 52:
                    url = "www.sefaz.go.gov.br/nfce/consulta";
                    break;
                case 21:
                    url = "www.sefaz.ma.gov.br/nfce/consulta";
                    break;
                case 31:
                    url = "www.fazenda.mg.gov.br/nfce/consulta";
                    break;
                case 50:
                    url = "www.dfe.ms.gov.br/nfce/consulta";
                    break;
                case 51:
                    url = "www.sefaz.mt.gov.br/nfce/consulta";
                    break;
                case 15:
                    url = "www.sefa.pa.gov.br/nfce/consulta";
                    break;
                case 25:
                    url = "www.receita.pb.gov.br/nfce/consulta";
                    if(tpamb != 1) url = "www.receita.pb.gov.br/nfcehom";
                    break;
                case 26:
                    url = "www.sefaz.pe.gov.br/nfce/consulta";
                    break;
                case 22:
                    url = "www.sefaz.pi.gov.br/nfce/consulta";
                    break;
                case 41:
                    url = "www.fazenda.pr.gov.br/nfce/consulta";
                    break;
                case 33:
                    url = "www.fazenda.rj.gov.br/nfce/consulta";
                    break;
                case 24:
                    url = "www.set.rn.gov.br/nfce/consulta";
                    break;
                case 11:
                    url = "www.sefin.ro.gov.br/nfce/consulta";
                    break;
                case 14:
                    url = "www.sefaz.rr.gov.br/nfce/consulta";
                    break;
                case 43:
                    url = "www.sefaz.rs.gov.br/nfce/consulta";
                    break;
                case 28:
                    url = "www.sefaz.se.gov.br/nfce/consulta";
                    break;
                case 35:
                    url = "https://www.nfce.fazenda.sp.gov.br/consulta";
                    if (tpamb != 1) url = "https://www.homologacao.nfce.fazenda.sp.gov.br/consulta";
                    break;
                case 17:
                    url = "www.sefaz.to.gov.br/nfce/consulta";
                    break;
                case 42:
                    url = "www.sef.sc.gov.br/nfce/consulta";
            }
        }else{
            // URL base do QR Code
            switch(codUF){
                 case 12:
                    url = "http://www.sefaznet.ac.gov.br/nfce/qrcode?";
                    if (tpamb != 1) url = "http://www.hml.sefaznet.ac.gov.br/nfce/qrcode?";
                    break;
                case 27:
                    url = "http://nfce.sefaz.al.gov.br/QRCode/consultarNFCe.jsp";
                    break;
                case 13:
                    url = "sistemas.sefaz.am.gov.br/nfceweb/consultarNFCe.jsp?chNFe=";
                    if(tpamb != 1) url = "homnfce.sefaz.am.gov.br/nfceweb/consultarNFCe.jsp?chNFe=";
                    break;
                case 16:
                    url = "https://www.sefaz.ap.gov.br/nfce/nfcep.php";
                    if (tpamb != 1) url = "https://www.sefaz.ap.gov.br/nfcehml/nfce.php";
                    break;
                case 29:
                    url = "http://nfe.sefaz.ba.gov.br/servicos/nfce/modulos/geral/NFCEC_consulta_chave_acesso.aspx";
                    if (tpamb != 1) url = "http://hnfe.sefaz.ba.gov.br/servicos/nfce/modulos/geral/NFCEC_consulta_chave_acesso.aspx";
                    break;
                case 23:
                    url = "http://nfce.sefaz.ce.gov.br/pages/ShowNFCe.html";
                    if (tpamb != 1) url = "http://nfceh.sefaz.ce.gov.br/pages/ShowNFCe.html";
                    break;
                case 31:
                    url = "https://portalsped.fazenda.mg.gov.br/portalnfce/sistema/qrcode.xhtml";
                    if (tpamb != 1) url = "https://hportalsped.fazenda.mg.gov.br/portalnfce/sistema/qrcode.xhtml";
                    break;
                case 32:
                    url = "http://app.sefaz.es.gov.br/ConsultaNFCe/qrcode.aspx";
                    if (tpamb != 1) url = "http://homologacao.sefaz.es.gov.br/ConsultaNFCe/qrcode.aspx";
                    break;
                case 42:
                    url = "https://sat.sef.sc.gov.br/nfce/consulta";
                    if (tpamb != 1) url = "https://hom.sat.sef.sc.gov.br/nfce/consulta";
                    break;
                case 53:
                    url = "http://dec.fazenda.df.gov.br/ConsultarNFCe.aspx";
                    break;
                case 52:
                    url = "http://nfe.sefaz.go.gov.br/nfeweb/sites/nfce/danfeNFCe";
                    if (tpamb != 1) url = "http://homolog.sefaz.go.gov.br/nfeweb/sites/nfce/danfeNFCe";
                    break;
                case 21:
                    url = "nfce.sefaz.ma.gov.br/portal/consultarNFCe.jsp";
                    if(tpamb != 1) url = "homologacao.sefaz.ma.gov.br/portal/consultarNFCe.jsp";
                    break;
                case 50:
                    url = "http://www.dfe.ms.gov.br/nfce/qrcode?";
                    break;
                case 51:
                    url = "http://www.sefaz.mt.gov.br/nfce/consultanfce";
                    if(tpamb != 1) url = "http://homologacao.sefaz.mt.gov.br/nfce/consultanfce";
                    break;
                case 15:
                    url = "https://appnfc.sefa.pa.gov.br/portal/view/consultas/nfce/nfceForm.seam";
                    if (tpamb != 1) url = "https://appnfc.sefa.pa.gov.br/portal-homologacao/view/consultas/nfce/nfceForm.seam";
                    break;
                case 25:
                    url = "http://www.receita.pb.gov.br/nfce?p=";
                    if(tpamb != 1) url = "http://www.receita.pb.gov.br/nfcehom?p=";
                    break;
                case 26:
                    url = "http://nfce.sefaz.pe.gov.br/nfce-web/consultarNFCe";
                    if (tpamb != 1)url = "http://nfcehomolog.sefaz.pe.gov.br/nfce-web/consultarNFCe";
                    break;
                case 22:
                    url = "http://webas.sefaz.pi.gov.br/nfceweb/consultarNFCe.jsf";
                    if(tpamb != 1) url = "http://webas.sefaz.pi.gov.br/nfceweb-homologacao/consultarNFCe.jsf";
                    break;
                case 41:
                    url = "http://www.fazenda.pr.gov.br/nfce/qrcode?";
                    break;
                case 33:
                    url = "http://www4.fazenda.rj.gov.br/consultaNFCe/QRCode?p=";
                    break;
                case 24:
                    url = "http://nfce.set.rn.gov.br/consultarNFCe.aspx";
                    if(tpamb != 1) url = "http://hom." + url.substring(7);
                    break;
                case 11:
                    url = "http://www.nfce.sefin.ro.gov.br/consultanfce/consulta.jsp";
                    break;
                case 14:
                    url = "https://www.sefaz.rr.gov.br/nfce/servlet/qrcode";
                    if(tpamb != 1) url = "http://200.174.88.103:8080/nfce/servlet/qrcode";
                    break;
                case 43:
                    url = "https://www.sefaz.rs.gov.br/NFCE/NFCE-COM.aspx";
                    break;
                case 28:
                    url = "http://www.nfce.se.gov.br/portal/consultarNFCe.jsp";
                    if(tpamb != 1) url = "http://www.hom.nfe.se.gov.br/portal/consultarNFCe.jsp";
                    break;
                case 35:
                    url = "https://www.nfce.fazenda.sp.gov.br/qrcode";
                    if (tpamb != 1) url = "https://www.homologacao.nfce.fazenda.sp.gov.br/qrcode";
                    break;
                case 17:
                    url = "http://apps.sefaz.to.gov.br/portal-nfce/qrcodeNFCe";
                    if (tpamb != 1) url = "http://apps.sefaz.to.gov.br/portal-nfce-homologacao/qrcodeNFCe";
                    break;                
            }
        }
        return url;
    }
    
    /**
     * Returns the QR Code text. It needs chaveConsulta, tpAmb, tpEmis, dhEmi, vNF and DigestValue,
     * all filled by ConstroiOBJ.
     */
    @Override
    public String ConstroiInfQRCode(int id, String CSC){
        String inf = this.getValue("nfeProc|NFe|infNFeSupl|qrCode");
        // A qrCode element already in infNFeSupl is returned unchanged, without the URL prefix or
        // line-feed removal done below.
        if(!inf.isEmpty()) return inf;
        //montagem infqrcode....
        inf = Utilidades.right(this.GetChaveConsulta(),55).replace(" ", "") + "|";
        inf += "2" + "|";            
        inf += GetTpAmb() + "|";
        // Only a tpEmis of exactly "1" skips the extra fields. Any other value, including an empty
        // one, adds the contingency fields.
        boolean normal = this.GetTpEmis().equals("1");
            
        if(!normal){
            //contingência: dia da dhEmi, vNF e DigestValue do xml
            inf += Utilidades.mid(this.GetDHEmi(), 8, 2) + "|";
            inf += this.GetVNF() + "|";
            byte[] dig = null;
            try {
                // The hex encoding is applied to the DigestValue text as UTF-8 bytes, not to the
                // bytes that text would decode to.
                dig = this.GetDigestValue().getBytes("UTF-8");
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }
            inf += Utilidades.toHex(dig, false) + "|";                
        } 
        //id do token + CSC
        String sha1 = inf + Integer.toString(id) + CSC;
        MessageDigest md = null;
        byte[] digest = null;
        try {
            md = MessageDigest.getInstance("SHA-1");            
            md.update(sha1.getBytes("UTF-8"));
            digest = md.digest();
            
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }        
        // left strips the CSC again, so the output keeps the id but never the CSC. For example,
        // text ending in "|2|1|" with id 1 becomes "...|2|1|1|" followed by the hex SHA-1 of the
        // string that still included the CSC.
        sha1 = Utilidades.left(sha1, sha1.length() - CSC.length()) + "|" + Utilidades.toHex(digest, true);
        // The first two characters are the first two digits of the key, which ObtemURL takes as
        // the state code. lugar 0 selects the QR Code base URL, and an unknown code prepends an
        // empty string. The text goes in the query parameter p, so a base without it gets "?p="
        // or, when it already ends in "?", "p=".
        String url = this.ObtemURL(Utilidades.getInt(Utilidades.left(sha1, 2)), 0);
        if (!url.isEmpty() && !url.contains("?")) url += "?";
        if (url.endsWith("?")) url += "p=";
        // The adjusted base URL goes in front of the text. For an unknown state code, the text is
        // returned with no URL.
        sha1 = Utilidades.prepend(sha1, url);
        // Any line feed is removed from the final text.
        return sha1.replace("\n", "");
    }
}

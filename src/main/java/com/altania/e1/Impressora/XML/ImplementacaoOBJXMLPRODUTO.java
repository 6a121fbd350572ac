package com.altania.e1.Impressora.XML;

/**
 * Item (det) de um cupom: os campos comuns ao SAT e à NFC-e, com os textos como vieram do XML.
 * Todo campo começa vazio
 */
public class ImplementacaoOBJXMLPRODUTO {

    private String nItem = "";
    private String codProduto = "";
    private String descricao = "";
    private String QTD = "";
    private String unidadeMed = "";
    private String valorUnit = "";
    private String valorBrutoProduto = "";
    // Descontos e outras despesas do item: guardados, mas nenhum cupom os imprime hoje
    private String vDescProd = "";
    private String vOutrosProd = "";

    public String GetNItem() {
        return nItem;
    }
    public String GetCodProduto() {
        return codProduto;
    }
    public String GetDescricao() {
        return descricao;
    }
    public String GetQTD() {
        return QTD;
    }
    public String GetUnidadeMed() {
        return unidadeMed;
    }
    public String GetValorUnit() {
        return valorUnit;
    }
    public String GetValorBrutoProduto() {
        return valorBrutoProduto;
    }

    public void SetNItem(String nItem) {
        this.nItem = nItem;
    }
    public void SetCodProduto(String codProduto) {
        this.codProduto = codProduto;
    }
    public void SetDescricao(String descricao) {
        this.descricao = descricao;
    }
    public void SetQTD(String QTD) {
        this.QTD = QTD;
    }
    public void SetUnidadeMed(String unidadeMed) {
        this.unidadeMed = unidadeMed;
    }
    public void SetValorUnit(String valorUnit) {
        this.valorUnit = valorUnit;
    }
    public void SetValorBrutoProduto(String valorBrutoProduto) {
        this.valorBrutoProduto = valorBrutoProduto;
    }
    public void SetVDescProd(String vDescProd) {
        this.vDescProd = vDescProd;
    }
    public void SetVOutrosProd(String vOutrosProd) {
        this.vOutrosProd = vOutrosProd;
    }
}

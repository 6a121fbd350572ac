/*
 * Extends the shared item model with five SAT-only values. Each starts as an empty string, so a
 * tag absent from the XML leaves "" rather than null, and every setter stores the text unchanged,
 * without parsing it as a number.
 */
package com.altania.e1.Impressora.XML;

/**
 * Item do CF-e SAT: além dos campos comuns, rateios, tributos aproximados e ISSQN do item,
 * guardados como vieram do XML (nenhum cupom os imprime hoje)
 */
public class ImplementacaoOBJPRODUTOXMLSAT extends ImplementacaoOBJXMLPRODUTO {

    private String vRatDesc = "";
    private String vRatAcr = "";
    private String valorAproxTributos = "";
    private String vDeducISSQN = "";
    private String vBC = "";

    public void SetVRatDesc(String vRatDesc) {
        this.vRatDesc = vRatDesc;
    }
    public void SetVRatAcr(String vRatAcr) {
        this.vRatAcr = vRatAcr;
    }
    public void SetValorAproxTributos(String valorAproxTributos) {
        this.valorAproxTributos = valorAproxTributos;
    }
    public void SetVDeducISSQN(String vDeducISSQN) {
        this.vDeducISSQN = vDeducISSQN;
    }
    public void SetVBC(String vBC) {
        this.vBC = vBC;
    }
}

package com.altania.e1.Impressora.XML;

// Interface comum dos objetos XML. Os métodos de cada documento ficam nas interfaces que a estendem
public interface InterfaceOBJXML {
}

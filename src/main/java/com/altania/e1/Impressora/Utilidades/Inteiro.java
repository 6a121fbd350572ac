/*
 * Mutable int holder that a method can fill to hand back an extra result; it starts at 0.
 */
package com.altania.e1.Impressora.Utilidades;

/**
 * Guarda um valor inteiro que o método chamado devolve ao chamador
 */
public class Inteiro
{
    private int valor;

    public int getValor()
    {
        return valor;
    }

    public void setValor(int valor)
    {
        this.valor = valor;
    }
}

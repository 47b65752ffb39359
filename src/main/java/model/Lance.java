/*
 * Network move record: an amazon's start and end squares and the arrow square, with x as row and y
 * as column as receberJogada passes them to Jogo; an arrow x of -1 means no arrow.
 */
package model;

import br.ufsc.inf.leobr.cliente.Jogada;

public class Lance implements Jogada {

    private int xInicial, yInicial, xFinal, yFinal, xFlecha, yFlecha;

    public Lance(int xInicial, int yInicial, int xFinal, int yFinal, int xFlecha, int yFlecha){
    	this.xFinal = xFinal;
    	this.xInicial = xInicial;
    	this.yFinal = yFinal;
    	this.yInicial = yInicial;
    	this.xFlecha = xFlecha;
    	this.yFlecha = yFlecha;
    }

	public int getxInicial() {
		return xInicial;
	}

	public int getyInicial() {
		return yInicial;
	}

	public int getxFinal() {
		return xFinal;
	}

	public int getyFinal() {
		return yFinal;
	}

	public int getxFlecha() {
		return xFlecha;
	}

	public int getyFlecha() {
		return yFlecha;
	}

}

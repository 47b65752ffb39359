/*
 * Base piece: subclasses set team time and define movement legality.
 */
package model;

public abstract class Peca {

    int time;

    public abstract boolean movimentoValido(int rowIni, int colIni, int rowTarg, int colTarg, Posicao[][] board);

    public int getTeam() {
        return time;
    }
}

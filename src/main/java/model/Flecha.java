/*
 * Arrow piece that never moves: every move check on it fails.
 */
package model;

public class Flecha extends Peca {

    Flecha(int time){
        this.time = time;
    }

    @Override
    public boolean movimentoValido(int rowIni, int colIni, int rowTarg, int colTarg, Posicao[][] board) {
        return false;
    }
}

/*
 * One board cell holding at most one piece; null means empty, and both team checks answer false
 * for an empty cell.
 */
package model;

public class Posicao {
    private Peca peca;

    public boolean estaVazia() { return peca == null; }

    public boolean contemInimigo(int team){
        if(peca == null) return false;
        return (peca.getTeam() != team);
    }

    boolean contemAliado(int team){
        if(peca == null) return false;
        return (peca.getTeam() == team);
    }

    public Peca getPeca() {
        return peca;
    }

    public void setPeca(Peca piece) {
        peca = piece;
    }

}

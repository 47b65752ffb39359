/*
 * Game state: a 10x10 grid of Posicao cells holding eight amazons, four per team, plus arrows. A
 * turn is two calls in order: moverPeca moves an amazon and remembers it as the shooter, then
 * posicionarFlecha fires an arrow from its new square, checks for a winner and flips turno. Team 0
 * starts on rows 0 and 3, team 1 on rows 6 and 9.
 */
package model;

import view.TabuleiroGUI;

public class Jogo {

    private Posicao[][] tabuleiro = new Posicao[10][10];
    private int turno = 0;
    /**
     * The piece that moved last and still has to shoot; null outside the middle of a turn.
     */
    private Peca atirando;
    private int[] coordenadasAtiradora = new int[2];
    private TabuleiroGUI interfaceG;
    private boolean encerrado;
    private int vencedor;
    private Amazon[][] amazonas = new Amazon[2][4];

    public Jogo(){

        encerrado = false;

        amazonas[0] = new Amazon[] {new Amazon(0), new Amazon(0), new Amazon(0), new Amazon(0)};
        amazonas[1] = new Amazon[] {new Amazon(1), new Amazon(1), new Amazon(1), new Amazon(1)};

        for(int i = 0; i < 10; i++)
            for(int j = 0; j < 10; j++)
                tabuleiro[i][j] = new Posicao();

        tabuleiro[0][3].setPeca(amazonas[0][0]);
        tabuleiro[0][6].setPeca(amazonas[0][1]);

        tabuleiro[3][0].setPeca(amazonas[0][2]);
        tabuleiro[3][9].setPeca(amazonas[0][3]);

        tabuleiro[6][0].setPeca(amazonas[1][0]);
        tabuleiro[6][9].setPeca(amazonas[1][1]);

        tabuleiro[9][3].setPeca(amazonas[1][2]);
        tabuleiro[9][6].setPeca(amazonas[1][3]);
    }

    public boolean moverPeca(int row1, int col1, int row2, int col2) {
        
    	if(!dentroDoTabuleiro(row1, col1) || !dentroDoTabuleiro(row2, col2)) return false;
    	Peca moving = tabuleiro[row1][col1].getPeca();
        if(moving == null) return false;

        // Arrows fail this check, so only amazons can be moved.
        if(moving.movimentoValido(row1, col1, row2, col2, tabuleiro)){
            tabuleiro[row2][col2].setPeca(moving);
            tabuleiro[row1][col1].setPeca(null);
            atirando = moving;
            coordenadasAtiradora[0] = row2;
            coordenadasAtiradora[1] = col2;
            return true;
        }
        return false;
    }

    public boolean posicionarFlecha(int row, int col)
    {
        // Needs a preceding successful moverPeca in the same turn.
        if(atirando == null || !dentroDoTabuleiro(row, col)) return false;
        // The arrow follows the amazon's own line rules from the square where it landed.
        if(atirando.movimentoValido(coordenadasAtiradora[0], coordenadasAtiradora[1], row, col, tabuleiro))
        {
        	// The arrow takes the mover's team from turno before it flips.
        	tabuleiro[row][col].setPeca(new Flecha(turno));
            atirando = null;
            encerrado = checarVitoria();
            turno = (turno+1)%2;
            return true;
        }
        return false;
    }

    private boolean dentroDoTabuleiro(int row, int col)
    {
        return row >= 0 && row < tabuleiro.length && col >= 0 && col < tabuleiro[row].length;
    }

    private boolean checarVitoria()
    {
        // vitoria[k] stays true while no amazon of team k can move; one free amazon clears it.
        boolean[] vitoria = {true, true};

        for(int k = 0; k < 2; k++)
            for(int i = 0; i < 10; i++) 
                for(int j = 0; j < 10; j++) 
                {
                    Peca check = tabuleiro[i][j].getPeca();

                    if(check instanceof Amazon)
                        if (check.getTeam() == k)
                            if (!((Amazon) check).estaPresa(i,j, tabuleiro))
                            {
                                vitoria[k] = false;
                                break;
                            }
                }

        if(vitoria[0] || vitoria[1]) {
            // The team left free wins; if both teams are trapped, 1 is recorded.
            vencedor = (vitoria[0])? 1 : 0;
            return true;
        }
        return false;
    }

    public Posicao[][] getTabuleiro()
    {
        return tabuleiro;
    }

    /**
     * Unlocks the board view and redraws it from this game; needs setInterface first.
     */
    public void liberarMovimento() {
        interfaceG.liberarMovimento();
        interfaceG.lerJogo();
    }

    public void setInterface(TabuleiroGUI com){
        interfaceG = com;
    }

    public boolean acabou() {return encerrado;}

    public int getVencedor() {return vencedor;}
}

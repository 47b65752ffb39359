/*
 * Checks the game rules on a Jogo built with its starting board, placing extra pieces by writing
 * straight into the Posicao grid that getTabuleiro returns. That grid is the game's live board,
 * since moves made through jogo show up in tab. Each test gets a new Jogo, so one test's setup
 * does not leak into another.
 */
package model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

public class RegrasTest {

    private Jogo jogo = new Jogo();
    private Posicao[][] tab = jogo.getTabuleiro();

    @Test
    public void amazonMoveComoDama() {
        // (0,3) and (9,6) hold amazons in the starting layout.
        Amazon a = (Amazon) tab[0][3].getPeca();
        assertTrue(a.movimentoValido(0, 3, 5, 3, tab));
        assertTrue(a.movimentoValido(0, 3, 0, 0, tab));
        assertTrue(a.movimentoValido(0, 3, 3, 6, tab));
        assertTrue(a.movimentoValido(0, 3, 2, 1, tab));
        Amazon b = (Amazon) tab[9][6].getPeca();
        assertTrue(b.movimentoValido(9, 6, 6, 3, tab));
        assertTrue(b.movimentoValido(9, 6, 7, 8, tab));
        // Caminho bloqueado, casa ocupada, movimento nulo e de cavalo.
        assertFalse(a.movimentoValido(0, 3, 0, 9, tab));
        assertFalse(a.movimentoValido(0, 3, 0, 6, tab));
        assertFalse(a.movimentoValido(0, 3, 3, 0, tab));
        assertFalse(a.movimentoValido(0, 3, 0, 3, tab));
        assertFalse(a.movimentoValido(0, 3, 2, 4, tab));
        // (2,5) lies on the diagonal from (0,3) to (3,6), and (8,5) on the one from (9,6) to
        // (6,3), so both moves that passed above now fail.
        tab[2][5].setPeca(new Flecha(0));
        tab[8][5].setPeca(new Flecha(0));
        assertFalse(a.movimentoValido(0, 3, 3, 6, tab));
        assertFalse(b.movimentoValido(9, 6, 6, 3, tab));
        // (5,3) blocks the column below (0,3), so (7,3) can no longer be reached.
        tab[5][3].setPeca(new Flecha(0));
        assertFalse(a.movimentoValido(0, 3, 7, 3, tab));
    }

    @Test
    public void amazonPresaSoComTodasAsLinhasFechadas() {
        tab[0][0].setPeca(new Amazon(0));
        tab[0][1].setPeca(new Flecha(0));
        tab[1][0].setPeca(new Flecha(0));
        Amazon a = (Amazon) tab[0][0].getPeca();
        // The diagonal square (1,1) is still open, and one free line is enough for the amazon not
        // to be trapped.
        assertFalse(a.estaPresa(0, 0, tab));
        tab[1][1].setPeca(new Flecha(0));
        assertTrue(a.estaPresa(0, 0, tab));
    }

    @Test
    public void moverPecaRecusaForaVazioEIlegal() {
        // Refused in order: a target off the board, a negative origin, an empty origin square and
        // a knight step; nothing moves until the legal (0,3) to (4,3).
        assertFalse(jogo.moverPeca(0, 3, 10, 3));
        assertFalse(jogo.moverPeca(-1, 3, 1, 3));
        assertFalse(jogo.moverPeca(1, 1, 2, 1));
        assertFalse(jogo.moverPeca(0, 3, 2, 4));
        assertTrue(jogo.moverPeca(0, 3, 4, 3));
        assertTrue(tab[0][3].estaVazia());
        assertTrue(tab[4][3].getPeca() instanceof Amazon);
    }

    @Test
    public void flechaSoDepoisDoMovimentoENaLinhaDaAmazon() {
        // No amazon has moved yet, so no arrow is accepted.
        assertFalse(jogo.posicionarFlecha(5, 5));
        jogo.moverPeca(0, 3, 4, 3);
        // Na linha da casa de partida, não da nova casa.
        assertFalse(jogo.posicionarFlecha(1, 4));
        // (5,5) is on no line from (4,3); (6,5) is two squares down its diagonal, through the
        // empty (5,4).
        assertFalse(jogo.posicionarFlecha(5, 5));
        assertFalse(jogo.posicionarFlecha(10, 3));
        assertTrue(jogo.posicionarFlecha(6, 5));
        assertTrue(tab[6][5].getPeca() instanceof Flecha);
        // After one arrow has been placed, another is refused even at (2,3), on the open column
        // above (4,3).
        assertFalse(jogo.posicionarFlecha(2, 3));
    }

    @Test
    public void acabaQuandoUmLadoTodoFicaPreso() {
        // Linhas 5 a 9 cheias de flechas, menos a coluna 3: só a amazon de (9,3) ainda sai, por (8,3).
        for (int i = 5; i < 10; i++)
            for (int j = 0; j < 10; j++)
                if (j != 3 && tab[i][j].estaVazia()) tab[i][j].setPeca(new Flecha(0));
        jogo.moverPeca(0, 6, 1, 6);
        jogo.posicionarFlecha(2, 6);
        // The amazon at (9,3) can still leave through (8,3).
        assertFalse(jogo.acabou());
        jogo.moverPeca(0, 3, 1, 3);
        // The arrow flies from (1,3) down the open column and closes (8,3), the last exit.
        jogo.posicionarFlecha(8, 3);
        assertTrue(jogo.acabou());
        // Vence o time 0, que ainda tem amazonas livres.
        assertEquals(0, jogo.getVencedor());
    }
}

/*
 * Movement rules for an amazon: a move is legal along a row, column or diagonal when the target
 * and every square strictly between are empty. estaPresa runs the same check against all 100
 * squares to tell whether the piece has any move left.
 */
package model;

public class Amazon extends Peca {

    private boolean presa;

    Amazon(int time){
        this.time = time;
    }

    /**
     * Returns on the first reachable square; presa keeps the last answer.
     */
    public boolean estaPresa(int row, int col, Posicao[][] board)
    {
        for (int i = 0; i < 10; i++)
            for (int j = 0; j < 10; j++)
                if (movimentoValido(row, col, i, j, board))
                {
                    presa = false;
                    return presa;
                }
        presa = true;
        return presa;
    }

    @Override
    public boolean movimentoValido(int rowIni, int colIni, int rowTarg, int colTarg, Posicao[][] board) {
        return movimentoDiagonal(rowIni, colIni, rowTarg, colTarg, board) || movimentoOrtogonal(rowIni, colIni, rowTarg, colTarg, board);
    }

    private boolean movimentoDiagonal(int rowIni, int colIni, int rowTarg, int colTarg, Posicao[][] board) {
        if (!isDiagonal(rowIni, colIni, rowTarg, colTarg)) return false;
        if (diagonalContemPeca(rowIni, colIni, rowTarg, colTarg, board)) return false;
        if (!board[rowTarg][colTarg].estaVazia()) return false;
        return true;
    }

    private boolean isDiagonal(int rowIni, int colIni, int rowTarg, int colTarg)
    {
        // Same sum means the anti-diagonal and same difference the main diagonal; both hold only
        // when start and target coincide, which XOR rejects. Example: (2,3) to (5,0) share sum 5.
        if ((colIni + rowIni == colTarg + rowTarg) ^ (colIni - rowIni == colTarg - rowTarg)) return true;
        else return false;
    }

    private boolean diagonalContemPeca(int rowIni, int colIni, int rowTarg, int colTarg, Posicao[][] board) {
        boolean movingRight = colTarg > colIni;
        boolean movingDown = rowTarg > rowIni;
        // diagonal picks the line equation: -1 keeps row minus col constant (down-right or
        // up-left), 1 keeps row plus col constant.
        int diagonal = ((movingRight ^ movingDown)? 1 : -1);
        int lower = movingDown ? rowIni + 1 : rowTarg + 1;
        int upper = movingDown ? rowTarg - 1 : rowIni - 1;

        // Rows strictly between start and target, each matched to its one column on the line;
        // (2,3) to (5,0) tests (3,2) and (4,1).
        for(int row = lower; row <= upper; row++)
        {
            for (int col = 0; col < 10; col++)

                if (rowIni + colIni*diagonal == row + col*diagonal)
                {
                    if(!board[row][col].estaVazia()) return true;
                }
        }
        return false;
    }

    private boolean movimentoOrtogonal(int rowIni, int colIni, int rowTarg, int colTarg, Posicao[][] board) {
        // Exactly one of row or column must stay the same; the same square or a bent move fails.
        if ((colTarg == colIni) == (rowTarg == rowIni)) return false;
        if (!board[rowTarg][colTarg].estaVazia()) return false;

        boolean isVertical = (colIni == colTarg);
        int moveLineIni = (isVertical)? rowIni : colIni;
        int moveLineTarg = (isVertical)? rowTarg : colTarg;
        boolean movingDown = moveLineTarg > moveLineIni;
        int upper = movingDown ? moveLineTarg - 1 : moveLineIni - 1;
        int lower = movingDown ? moveLineIni + 1 : moveLineTarg + 1;

        for(int i = lower; i <= upper; i++)
        {
            // A horizontal move keeps rowTarg equal to rowIni, so rowTarg indexes the shared row.
            Posicao posicao = (isVertical)? board[i][colIni] : board[rowTarg][i];
            if (!posicao.estaVazia()) return false;
        }
        return true;
    }

}

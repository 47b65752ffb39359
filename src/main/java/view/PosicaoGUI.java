/*
 * One board square: an 80 by 60 rectangle in its base color inside a stack pane, which can be
 * marked available (drawn green) and later reset to the stored color.
 */
package view;

import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;

public class PosicaoGUI extends StackPane {
    /**
     * Only true between disponibilizar and resetar; the board accepts a destination click only on
     * such squares.
     */
    boolean disponivel;
    Rectangle rec;
    Color cor;
    
    PosicaoGUI(Color c) {
        cor = c;
        disponivel = false;
        rec = new Rectangle(80, 60);
        rec.setFill(c);
        getChildren().add(rec);        
    }
    
    public boolean estaDisponivel() {
        return disponivel;
    }
    public void disponibilizar() {
        rec.setFill(Color.GREEN);
        disponivel = true;
    }
    public void resetar() {
        rec.setFill(cor);
        disponivel = false;
    }
}

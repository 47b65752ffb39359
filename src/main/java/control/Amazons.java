/*
 * JavaFX entry point that wires one Jogo, its AtorJogador and a TabuleiroGUI board view into a
 * window with a Jogo menu whose items forward to the actor's connect, disconnect and start-match
 * actions. start must run first, since reiniciar reuses the scene and menu bar it creates and only
 * swaps the scene root for a fresh game, actor and board.
 */
package control;

import javafx.application.Application;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.stage.Stage;

import model.AtorJogador;
import model.Jogo;

import view.TabuleiroGUI;

public class Amazons extends Application{

    TabuleiroGUI boardv;
    Scene cena;
    Stage palco;
    MenuBar mb;
    AtorJogador eu;

    public static void main(String [] args){
    	launch(args);
    }

    @Override
    public void start(Stage primaryStage) {

        primaryStage.setTitle("Amazons");
        palco = primaryStage;

        // Cria o jogo model/game e os Atores
        Jogo jogo = new Jogo();
        eu = new AtorJogador(jogo, this);

        boardv = new TabuleiroGUI(800,600, eu, jogo, this);
        // The game needs the view so that liberarMovimento can reach it after a remote move
        // arrives.
        jogo.setInterface(boardv);

        MenuItem m1 = new MenuItem("Conectar");
        // Each handler reads the field eu when clicked, so after reiniciar the same menu items
        // reach the new actor.
        m1.setOnAction(actionEvent -> {
            eu.conectar();
        });

        MenuItem m2 = new MenuItem("Desconectar");
        m2.setOnAction(actionEvent -> {
            eu.desconectar();
        });

        MenuItem m3 = new MenuItem("Iniciar partida");
        m3.setOnAction(actionEvent -> {
            eu.iniciarPartida();
        });

        Menu menuJogo = new Menu("Jogo");
        menuJogo.getItems().add(m1);
        menuJogo.getItems().add(m2);
        menuJogo.getItems().add(m3);
         mb = new MenuBar(menuJogo);

        VBox vb = new VBox(mb, boardv);
        vb.setAlignment(Pos.CENTER);
        cena = new Scene(vb);
        primaryStage.setScene(cena);
        cena.setFill(Color.GRAY);
        primaryStage.show();
    }

    public void reiniciar(){
        Jogo jogo = new Jogo();
        eu = new AtorJogador(jogo, this);
        boardv = new TabuleiroGUI(800,600, eu, jogo, this);
        jogo.setInterface(boardv);
        cena.setRoot(new VBox(mb, boardv));
    }

    public Scene getCena(){
        return cena;
    }

    public Stage getPalco(){
        return palco;
    }
}

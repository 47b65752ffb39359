/*
 * Local player's side of the match: turns menu actions into network calls through its
 * AtorNetGames, shows results as modal alerts and applies the opponent's moves to Jogo. Team and
 * turn are set when the network reports a new match, team 0 for the player who starts.
 */
package model;

import control.Amazons;

import javafx.scene.control.Alert;
import javafx.scene.control.TextInputDialog;

public class AtorJogador {
    
	private String nome;
    private AtorNetGames atorNetGames = new AtorNetGames(this);
    private boolean meuTurno;
    private int meuTime;
    private Jogo jogo;
    private Amazons iG;

    public AtorJogador(Jogo jogo, Amazons interf) {
        iG = interf;
        this.jogo = jogo;
    }

    public void conectar() {
    	TextInputDialog caixa = new TextInputDialog("");
        caixa.setHeaderText("Insira seu nome:");
        caixa.showAndWait();
        nome = caixa.getEditor().getText();
    	caixa = new TextInputDialog("");
        caixa.setHeaderText("Insira o servidor:");
        caixa.showAndWait();
        // The alert shows only when the proxy accepted the connection; failures have already
        // raised their own alert.
        if(atorNetGames.conectar(caixa.getEditor().getText(), nome)) mostrarAlerta("Conectado.");
    }

    public void desconectar() {
        if(atorNetGames.desconectar()) mostrarAlerta("Desconectado");
    }

    public void iniciarPartida() {
        if(!atorNetGames.iniciarPartidaRede()) return;
        String nomeAdversario = atorNetGames.obterNomeAdversario();
        // meuTurno has already been set by the match callback, so the starting player gets the
        // black pieces message.
        mostrarAlerta("Partida em rede iniciada. Oponente: " + nomeAdversario +
                ((meuTurno)?  ". Suas peças são as pretas. Você começa." :  ". Suas peças são as brancas. Você é o segundo a jogar."));
    }

    public void receberJogada(Lance lance) {
        jogo.moverPeca(lance.getxInicial(),lance.getyInicial(), lance.getxFinal(), lance.getyFinal());
        int xF = lance.getxFlecha(), yF = lance.getyFlecha();

        // -1 in xFlecha marks a move sent without an arrow.
        if(xF != -1) jogo.posicionarFlecha(xF, yF);
        // The turn passes back only after the opponent's move is on the board; then the view is
        // unlocked and redrawn.
        meuTurno = true;
        jogo.liberarMovimento();
    }

    public void enviarJogada(Lance lance) {
        atorNetGames.enviarJogada(lance);
    }

    public void iniciarPartidaRede(boolean comecoJogando) {
        meuTurno = comecoJogando;
        meuTime = (comecoJogando)? 0 : 1;
    }

    public int getTime() {return meuTime;}

    public boolean ehMeuTurno() {return meuTurno;}

    public void mostrarAlerta(String msg){
        Alert alert = new Alert(Alert.AlertType.INFORMATION);
        alert.setTitle("Sucesso");
        alert.setHeaderText(null);
        alert.setContentText(msg);
        alert.initOwner(iG.getPalco());
        alert.showAndWait();
    }

}

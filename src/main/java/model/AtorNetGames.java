/*
 * Adapter between AtorJogador and the network proxy: it makes the connect, start, send and
 * disconnect calls, turns their exceptions into alerts and boolean results, and receives proxy
 * callbacks as OuvidorProxy. Starting a match relies on callbacks: iniciarNovaPartida records who
 * moves first, and tratarPartidaNaoIniciada stores a refusal that iniciarPartidaRede then reports.
 */
package model;

import javafx.application.Platform;

import br.ufsc.inf.leobr.cliente.Jogada;
import br.ufsc.inf.leobr.cliente.OuvidorProxy;
import br.ufsc.inf.leobr.cliente.Proxy;
import br.ufsc.inf.leobr.cliente.exception.ArquivoMultiplayerException;
import br.ufsc.inf.leobr.cliente.exception.JahConectadoException;
import br.ufsc.inf.leobr.cliente.exception.NaoConectadoException;
import br.ufsc.inf.leobr.cliente.exception.NaoJogandoException;
import br.ufsc.inf.leobr.cliente.exception.NaoPossivelConectarException;

public class AtorNetGames implements OuvidorProxy {

    private AtorJogador atorJogador;
    private Proxy proxy;
    private boolean ehMinhaVez = false;
    /**
     * Refusal message from the last start attempt; null means the match began.
     */
    private String partidaNaoIniciada;

    
    public AtorNetGames(AtorJogador jogador) {
        this.atorJogador = jogador;
        // Registers this object as listener so the proxy's callbacks land here.
        proxy = Proxy.getInstance();
        proxy.addOuvinte(this);
    }

    public boolean conectar(String servidor, String nome) {
    	try {
            proxy.conectar(servidor, nome);
            return true;
        } catch (JahConectadoException | NaoPossivelConectarException | ArquivoMultiplayerException e) {
            // On failure the caller receives false and shows no success alert.
            atorJogador.mostrarAlerta(e.getMessage());
            return false;
        } 
    }
    

    public boolean iniciarPartidaRede() {
        try {
        	// Requests a match for two players; the proxy answers through iniciarNovaPartida or
        	// tratarPartidaNaoIniciada before it returns.
        	partidaNaoIniciada = null;
        	proxy.iniciarPartida(2);
        	if (partidaNaoIniciada == null) return true;
        	atorJogador.mostrarAlerta(partidaNaoIniciada);
        	return false;
		} catch (NaoConectadoException e) {
			atorJogador.mostrarAlerta(e.getMessage());
			return false;
		}
    }

    public void enviarJogada(Lance lance) {
    	try {
			// A failure because no match is running is only reported; the move is not retried.
			proxy.enviaJogada(lance);
		} catch (NaoJogandoException e) {
			atorJogador.mostrarAlerta(e.getMessage());
		}
    }


    @Override
    public void iniciarNovaPartida(Integer posicao) {
        // Position 1 moves first; the actor maps that to team 0.
        ehMinhaVez = posicao == 1;
        atorJogador.iniciarPartidaRede(ehMinhaVez);
    }

    @Override
    public void finalizarPartidaComErro(String message) {

    }

    public boolean ehMinhaVez() {
        return ehMinhaVez;
    }

    @Override
    public void receberMensagem(String msg) {

    }

    @Override
    public void receberJogada(Jogada jogada) {

    	// Every move sent through enviarJogada is a Lance; any other Jogada type would throw
    	// ClassCastException here. The proxy calls this from its network thread, so the move is
    	// applied on the JavaFX application thread.
    	Lance lance = (Lance) jogada;
    	Platform.runLater(() -> atorJogador.receberJogada(lance));

    }

    public boolean desconectar() {
        try {
            proxy.desconectar();
            return true;
        } catch (NaoConectadoException e) {
        	atorJogador.mostrarAlerta(e.getMessage());
            return false;
        }
    }

    @Override
    public void tratarConexaoPerdida() {

    }

    @Override
    public void tratarPartidaNaoIniciada(String message) {
        partidaNaoIniciada = message;
    }

    public String obterNomeAdversario(){
        // With two players the opponent holds the other position: 2 when this side is 1, else 1.
        return proxy.obterNomeAdversario((ehMinhaVez)? 2 : 1);
    }
}

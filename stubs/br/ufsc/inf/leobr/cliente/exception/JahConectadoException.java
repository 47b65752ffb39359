package br.ufsc.inf.leobr.cliente.exception;

/**
 * Substituto (stand-in) da exceção de mesmo nome da biblioteca NetGames, que nenhum repositório
 * serve; escrito a partir do uso que o jogo faz dela.
 */
public class JahConectadoException extends Exception {

    public JahConectadoException() {
        super("Você já está conectado.");
    }
}

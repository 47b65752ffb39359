package br.ufsc.inf.leobr.cliente.exception;

/**
 * Substituto (stand-in) da exceção de mesmo nome da biblioteca NetGames, que nenhum repositório
 * serve; escrito a partir do uso que o jogo faz dela.
 */
public class NaoConectadoException extends Exception {

    public NaoConectadoException() {
        super("Você não está conectado.");
    }
}

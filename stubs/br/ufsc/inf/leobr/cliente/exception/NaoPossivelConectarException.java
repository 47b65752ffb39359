package br.ufsc.inf.leobr.cliente.exception;

/**
 * Substituto (stand-in) da exceção de mesmo nome da biblioteca NetGames, que nenhum repositório
 * serve; escrito a partir do uso que o jogo faz dela.
 */
public class NaoPossivelConectarException extends Exception {

    public NaoPossivelConectarException() {
        super("Não foi possível conectar ao servidor.");
    }
}

package br.ufsc.inf.leobr.cliente.exception;

/**
 * Substituto (stand-in) da exceção de mesmo nome da biblioteca NetGames, que nenhum repositório
 * serve; escrito a partir do uso que o jogo faz dela.
 */
public class ArquivoMultiplayerException extends Exception {

    public ArquivoMultiplayerException() {
        super("Arquivo de configuração multiplayer inválido.");
    }
}

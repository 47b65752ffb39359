package br.ufsc.inf.leobr.cliente;

/**
 * Substituto (stand-in) da interface de mesmo nome da biblioteca NetGames: os avisos que o Proxy
 * entrega ao jogo.
 */
public interface OuvidorProxy {

    void iniciarNovaPartida(Integer posicao);

    void finalizarPartidaComErro(String message);

    void receberMensagem(String msg);

    void receberJogada(Jogada jogada);

    void tratarConexaoPerdida();

    void tratarPartidaNaoIniciada(String message);
}

/*
 * Client side of a TCP link to a game server that exchanges serialized Object[] messages through
 * one shared instance. conectar opens the socket, sends the player's name and starts a daemon
 * thread running ler, which passes each incoming message to the current listener. iniciarPartida
 * blocks on a latch that ler counts down after handling a message or when the connection ends. The
 * match's player names come from a "partida" message; they gate enviaJogada and supply
 * obterNomeAdversario.
 */
package br.ufsc.inf.leobr.cliente;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;

import br.ufsc.inf.leobr.cliente.exception.ArquivoMultiplayerException;
import br.ufsc.inf.leobr.cliente.exception.JahConectadoException;
import br.ufsc.inf.leobr.cliente.exception.NaoConectadoException;
import br.ufsc.inf.leobr.cliente.exception.NaoJogandoException;
import br.ufsc.inf.leobr.cliente.exception.NaoPossivelConectarException;

/**
 * Substituto (stand-in) do Proxy da biblioteca NetGames, que nenhum repositório serve: fala com o
 * servidor de partidas substituto (servidor.ServidorPartidas) por TCP, com objetos serializados.
 * Mensagens são Object[]: {"iniciar", n} e {"jogada", Jogada} para o servidor; {"partida",
 * posição, nomes}, {"naoIniciada", mensagem} e {"jogada", Jogada} do servidor.
 */
public class Proxy {

    public static final int PORTA_PADRAO = 17171;
    private static final Proxy instancia = new Proxy();

    private OuvidorProxy ouvinte;
    private Socket socket;
    private ObjectOutputStream saida;
    private String[] nomes;
    private volatile CountDownLatch resposta = new CountDownLatch(0);

    public static Proxy getInstance() {
        return instancia;
    }

    /**
     * O último ouvinte adicionado é o que recebe os avisos.
     */
    public synchronized void addOuvinte(OuvidorProxy ouvinte) {
        this.ouvinte = ouvinte;
    }

    /**
     * servidor é "host" ou "host:porta".
     */
    public synchronized void conectar(String servidor, String nome)
            throws JahConectadoException, NaoPossivelConectarException, ArquivoMultiplayerException {
        if (socket != null) throw new JahConectadoException();
        String[] partes = servidor.trim().split(":");
        try {
            Socket s = new Socket(partes[0], partes.length > 1 ? Integer.parseInt(partes[1]) : PORTA_PADRAO);
            saida = new ObjectOutputStream(s.getOutputStream());
            saida.writeObject(nome);
            saida.flush();
            ObjectInputStream entrada = new ObjectInputStream(s.getInputStream());
            socket = s;
            nomes = null;
            Thread leitor = new Thread(() -> ler(s, entrada));
            leitor.setDaemon(true);
            leitor.start();
        } catch (IOException | IllegalArgumentException e) {
            throw new NaoPossivelConectarException();
        }
    }

    public synchronized void desconectar() throws NaoConectadoException {
        if (socket == null) throw new NaoConectadoException();
        try {
            socket.close();
        } catch (IOException e) {
        }
        socket = null;
        nomes = null;
    }

    /**
     * Volta só depois que o servidor respondeu e o ouvinte recebeu iniciarNovaPartida ou
     * tratarPartidaNaoIniciada.
     */
    public void iniciarPartida(int numJogadores) throws NaoConectadoException {
        CountDownLatch espera = new CountDownLatch(1);
        synchronized (this) {
            if (socket == null) throw new NaoConectadoException();
            resposta = espera;
            if (!enviar(new Object[] {"iniciar", numJogadores})) throw new NaoConectadoException();
        }
        try {
            espera.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public synchronized void enviaJogada(Jogada jogada) throws NaoJogandoException {
        if (nomes == null || !enviar(new Object[] {"jogada", jogada})) throw new NaoJogandoException();
    }

    /**
     * Nome do jogador na posição dada (1 é quem iniciou) da partida atual.
     */
    public synchronized String obterNomeAdversario(int posicao) {
        return (nomes == null)? null : nomes[posicao - 1];
    }

    private boolean enviar(Object[] mensagem) {
        try {
            saida.writeObject(mensagem);
            saida.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private void ler(Socket s, ObjectInputStream entrada) {
        try {
            while (true) {
                Object[] mensagem = (Object[]) entrada.readObject();
                OuvidorProxy atual;
                synchronized (this) {
                    if (socket != s) return;
                    if (mensagem[0].equals("partida")) nomes = (String[]) mensagem[2];
                    atual = ouvinte;
                }
                if (mensagem[0].equals("partida")) atual.iniciarNovaPartida((Integer) mensagem[1]);
                else if (mensagem[0].equals("naoIniciada")) atual.tratarPartidaNaoIniciada((String) mensagem[1]);
                else atual.receberJogada((Jogada) mensagem[1]);
                resposta.countDown();
            }
        } catch (IOException | ClassNotFoundException e) {
            OuvidorProxy atual = null;
            synchronized (this) {
                if (socket == s) {
                    socket = null;
                    nomes = null;
                    atual = ouvinte;
                }
            }
            if (atual != null) atual.tratarConexaoPerdida();
        } finally {
            resposta.countDown();
        }
    }
}

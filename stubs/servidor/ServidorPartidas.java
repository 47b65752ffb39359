package servidor;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import br.ufsc.inf.leobr.cliente.Proxy;

/**
 * Servidor de partidas substituto (stand-in) do servidor NetGames, que não pode ser obtido: guarda
 * os clientes conectados, forma partidas e repassa as jogadas aos outros membros da partida. Fala o
 * protocolo do Proxy substituto.
 */
public class ServidorPartidas {

    private final List<Cliente> clientes = new ArrayList<>();

    private static class Cliente {
        String nome;
        ObjectOutputStream saida;
        List<Cliente> partida;

        void enviar(Object[] mensagem) {
            try {
                saida.writeObject(mensagem);
                saida.flush();
            } catch (IOException e) {
                // A conexão fechada é tratada pela thread que lê deste cliente.
            }
        }
    }

    public static void main(String[] args) throws IOException {
        ServerSocket servidor = new ServerSocket((args.length > 0)? Integer.parseInt(args[0]) : Proxy.PORTA_PADRAO);
        System.out.println("Servidor de partidas na porta " + servidor.getLocalPort());
        ServidorPartidas partidas = new ServidorPartidas();
        while (true) {
            Socket socket = servidor.accept();
            new Thread(() -> partidas.atender(socket)).start();
        }
    }

    private void atender(Socket socket) {
        Cliente cliente = new Cliente();
        try (socket) {
            cliente.saida = new ObjectOutputStream(socket.getOutputStream());
            ObjectInputStream entrada = new ObjectInputStream(socket.getInputStream());
            cliente.nome = (String) entrada.readObject();
            synchronized (this) {
                clientes.add(cliente);
            }
            while (true) {
                Object[] mensagem = (Object[]) entrada.readObject();
                synchronized (this) {
                    if (mensagem[0].equals("iniciar")) iniciar(cliente, (Integer) mensagem[1]);
                    else if (cliente.partida != null)
                        for (Cliente outro : cliente.partida)
                            if (outro != cliente) outro.enviar(mensagem);
                }
            }
        } catch (IOException | ClassNotFoundException e) {
            // Conexão fechada: o cliente é esquecido.
        }
        synchronized (this) {
            clientes.remove(cliente);
            encerrar(cliente);
        }
    }

    /**
     * Quem pede é a posição 1; os outros conectados fora de partida seguem na ordem de chegada.
     */
    private void iniciar(Cliente cliente, int numJogadores) {
        encerrar(cliente);
        List<Cliente> partida = new ArrayList<>(List.of(cliente));
        for (Cliente outro : clientes)
            if (outro != cliente && outro.partida == null && partida.size() < numJogadores) partida.add(outro);
        if (partida.size() < numJogadores) {
            cliente.enviar(new Object[] {"naoIniciada", "Não há jogadores suficientes conectados."});
            return;
        }
        String[] nomes = partida.stream().map(c -> c.nome).toArray(String[]::new);
        for (int i = 0; i < partida.size(); i++) {
            partida.get(i).partida = partida;
            partida.get(i).enviar(new Object[] {"partida", i + 1, nomes});
        }
    }

    private void encerrar(Cliente cliente) {
        if (cliente.partida != null)
            for (Cliente membro : cliente.partida) membro.partida = null;
    }
}

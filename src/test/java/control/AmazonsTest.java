/*
 * Drives the whole JavaFX client end to end. Menu items are fired and board squares clicked on the
 * FX thread, dialogs are answered by polling the open windows, and the board is read back square
 * by square. The client talks through the Proxy singleton to a ServidorPartidas started once per
 * class on a free port. Each test can open a second raw socket that plays the opponent with the
 * same serialized Object[] messages. Setup starts the server and FX toolkit once, every test gets
 * a fresh window, and teardown must disconnect the singleton and close the opponent so the next
 * test starts unconnected.
 */
package control;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import br.ufsc.inf.leobr.cliente.Proxy;
import br.ufsc.inf.leobr.cliente.exception.NaoConectadoException;
import model.Lance;
import servidor.ServidorPartidas;
import view.PosicaoGUI;

/**
 * O cliente inteiro numa janela, contra o servidor substituto numa porta livre; o oponente é um
 * socket que fala o protocolo do servidor.
 */
public class AmazonsTest {

    /**
     * Indexes into the items of the first menu of the menu bar, in the order that menu lists them.
     */
    private static final int CONECTAR = 0, DESCONECTAR = 1, INICIAR = 2;
    /**
     * Uma partida inteira, lances alternados a partir das pretas: linha e coluna de partida, de
     * chegada e da flecha. O último lance das pretas prende as quatro brancas.
     */
    private static final int[][] PARTIDA = {{0, 3, 4, 3, 8, 7}, {6, 0, 9, 0, 8, 0}, {0, 6, 4, 6, 8, 2},
            {9, 3, 9, 1, 8, 1}, {3, 9, 3, 8, 9, 2}, {6, 9, 9, 9, 8, 9}, {3, 0, 2, 0, 1, 0},
            {9, 6, 9, 8, 8, 8}, {4, 3, 4, 2, 9, 7}};

    /**
     * Expected when this client asks for the match: the server puts the requester at position 1,
     * and the opponent socket joined under the name Bia.
     */
    private static final String INICIADA =
            "Partida em rede iniciada. Oponente: Bia. Suas peças são as pretas. Você começa.";
    /**
     * Shared by every test; the server keeps running between tests.
     */
    private static int porta;
    /**
     * JUnit makes a new test instance per method, so each test drives a new Amazons object.
     */
    private Amazons app = new Amazons();
    /**
     * Stays null until entrarComOponente runs; fechar closes it only when it is set.
     */
    private Socket oponente;
    private ObjectOutputStream saida;
    private ObjectInputStream entrada;

    @BeforeAll
    public static void iniciarServidor() throws Exception {
        // Binding port 0 lets the operating system pick a free port; the socket is closed at once
        // so the server can bind the same number.
        try (ServerSocket livre = new ServerSocket(0)) {
            porta = livre.getLocalPort();
        }
        // ServidorPartidas.main loops on accept and never returns, so it runs on a daemon thread
        // that does not keep the JVM alive after the tests.
        Thread servidor = new Thread(() -> {
            try {
                ServidorPartidas.main(new String[] {"" + porta});
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        servidor.setDaemon(true);
        servidor.start();
        // The toolkit can be started only once per JVM, hence BeforeAll; without
        // setImplicitExit(false), closing the last window in fechar would shut the platform down
        // and the next test's window could not open.
        Platform.startup(() -> {});
        Platform.setImplicitExit(false);
        // Retries until a connection succeeds, which means the server is listening; each probe
        // closes without sending a name, so the server fails on its first read and never adds it
        // as a player.
        esperar(() -> {
            try (Socket s = new Socket("localhost", porta)) {
                return true;
            } catch (Exception e) {
                return null;
            }
        });
    }

    @BeforeEach
    public void abrir() throws Exception {
        // Stage creation and start must run on the FX application thread; naFx waits for them to
        // finish.
        naFx(() -> {
            app.start(new Stage());
            return null;
        });
    }

    @AfterEach
    public void fechar() throws Exception {
        // Proxy is one instance for the whole JVM, so a connection left open would make the next
        // test's connect report that it is already connected; NaoConectadoException only means
        // there was nothing to close.
        try {
            Proxy.getInstance().desconectar();
        } catch (NaoConectadoException e) {
        }
        // Closing the opponent ends its server thread, which removes it from the list and clears
        // its match.
        if (oponente != null) oponente.close();
        naFx(() -> {
            app.getPalco().close();
            return null;
        });
    }

    @Test
    public void conectarEDesconectar() throws Exception {
        // Walks the connection states in order: disconnect with nothing open, a port where no
        // server listens, a good connect, then a second connect while still connected.
        menu(DESCONECTAR);
        assertEquals("Você não está conectado.", dialogo(null));
        assertEquals("Não foi possível conectar ao servidor.", conectar("localhost:1"));
        assertEquals("Conectado.", conectar("localhost:" + porta));
        assertEquals("Você já está conectado.", conectar("localhost:" + porta));
        menu(DESCONECTAR);
        assertEquals("Desconectado", dialogo(null));
    }

    @Test
    public void iniciarPartida() throws Exception {
        menu(INICIAR);
        assertEquals("Você não está conectado.", dialogo(null));
        assertEquals("Conectado.", conectar("localhost:" + porta));
        menu(INICIAR);
        // Only this client is connected, so the server cannot gather the two players asked for.
        assertEquals("Não há jogadores suficientes conectados.", dialogo(null));
        // Disconnects first because entrarComOponente connects again, and a second connect would
        // be refused.
        menu(DESCONECTAR);
        assertEquals("Desconectado", dialogo(null));
        entrarComOponente();
        menu(INICIAR);
        assertEquals(INICIADA, dialogo(null));
        // What the opponent receives is {"partida", its position 2, names with the requester
        // first}.
        Object[] partida = ler();
        assertEquals(2, partida[1]);
        assertArrayEquals(new String[] {"Ana", "Bia"}, (String[]) partida[2]);
    }

    @Test
    public void jogadaPorCliquesChegaAoOponente() throws Exception {
        entrarComOponente();
        menu(INICIAR);
        dialogo(null);
        ler();
        // (6,0) holds an opponent piece, and clicking it marks nothing next to it.
        clicar(6, 0);
        assertEquals("", casa(7, 0));
        // Selecting this client's amazon at (0,3) marks (4,3), straight down the open column,
        // while the knight-step square (2,4) stays unmarked.
        clicar(0, 3);
        assertEquals("verde", casa(4, 3));
        assertEquals("", casa(2, 4));
        // The clicks on (2,4) and (5,5) are off the allowed lines; the assertion below shows the
        // opponent still receives exactly the first scripted move, 0,3 to 4,3 with the arrow at
        // 8,7.
        clicar(2, 4);
        clicar(4, 3);
        clicar(5, 5);
        clicar(8, 7);
        assertArrayEquals(PARTIDA[0], valores(ler()));
        assertEquals("archer.png", casa(4, 3));
        assertEquals("arrow.png", casa(8, 7));
        // After the move it is the opponent's turn, so clicking the moved amazon marks no
        // neighbour.
        clicar(4, 3);
        assertEquals("", casa(5, 3));
    }

    @Test
    public void jogadaDoOponenteChegaAoTabuleiro() throws Exception {
        entrarComOponente();
        // The opponent asks for the match, so it takes position 1 and plays the first scripted
        // move, while this client plays the other side.
        oponenteInicia();
        jogar(PARTIDA[0], false);
        assertEquals("", casa(0, 3));
        assertEquals("archer.png", casa(4, 3));
        // (9,0) is reachable from (6,0) through the empty (7,0) and (8,0), so it is marked.
        clicar(6, 0);
        assertEquals("verde", casa(9, 0));
    }

    @Test
    public void fimDaPartidaENovaPartida() throws Exception {
        entrarComOponente();
        oponenteInicia();
        // The opponent plays the even moves and this client the odd ones; the ninth and last move,
        // by the opponent, traps this client's amazons, so it loses and is disconnected.
        for (int i = 0; i < PARTIDA.length; i++) jogar(PARTIDA[i], i % 2 == 1);
        assertEquals("Você perdeu.", dialogo(null));
        assertEquals("Desconectado", dialogo(null));
        // (4,2), where the last amazon landed, is empty and (0,3) shows a piece again, so a fresh
        // board replaced the played one.
        assertEquals("", casa(4, 2));
        assertEquals("archer.png", casa(0, 3));

        // Nova partida no tabuleiro novo, pedida por este cliente; o último lance é dele.
        assertEquals("Conectado.", conectar("localhost:" + porta));
        // This time the client makes the request, takes position 1 and plays the even moves,
        // including the trapping last one.
        menu(INICIAR);
        assertEquals(INICIADA, dialogo(null));
        // Discards the "partida" message the opponent receives.
        ler();
        for (int i = 0; i < PARTIDA.length; i++) jogar(PARTIDA[i], i % 2 == 0);
        assertEquals("Você ganhou.", dialogo(null));
        assertEquals("Desconectado", dialogo(null));
        // The piece on (9,6) left it in the eighth move, so an image there again shows the board
        // was reset after the win.
        assertEquals("archer2.png", casa(9, 6));
    }

    private void oponenteInicia() throws Exception {
        // The server adds this client to its list only after the client's own server thread reads
        // its name, so an early request can come back as "naoIniciada"; the opponent keeps asking
        // until a "partida" reply arrives.
        do enviar("iniciar", 2); while (!ler()[0].equals("partida"));
    }

    private void entrarComOponente() throws Exception {
        oponente = new Socket("localhost", porta);
        // Makes ler fail after 10 seconds instead of hanging when an expected message never comes.
        oponente.setSoTimeout(10000);
        saida = new ObjectOutputStream(oponente.getOutputStream());
        // The server reads the player name as its first object.
        saida.writeObject("Bia");
        saida.flush();
        // Created after the output side is flushed; the ObjectInputStream constructor blocks until
        // it reads the header the server sends.
        entrada = new ObjectInputStream(oponente.getInputStream());
        assertEquals("Conectado.", conectar("localhost:" + porta));
    }

    /**
     * Um lance do script: por cliques quando é deste cliente, e então conferido no oponente; senão
     * enviado pelo oponente até a flecha aparecer no tabuleiro.
     */
    private void jogar(int[] lance, boolean meu) throws Exception {
        if (meu) {
            // Clicks the piece, destination and arrow squares, taken from the pairs at indexes 0,
            // 2 and 4.
            for (int i = 0; i < 6; i += 2) clicar(lance[i], lance[i + 1]);
            assertArrayEquals(lance, valores(ler()));
        } else {
            enviar("jogada", new Lance(lance[0], lance[1], lance[2], lance[3], lance[4], lance[5]));
            // The client applies a received move on its own thread, so the test polls until the
            // arrow image appears on the arrow square.
            esperar(() -> casa(lance[4], lance[5]).equals("arrow.png"));
        }
    }

    private String conectar(String servidor) throws Exception {
        // Three dialogs appear in order: player name, server address, then the result message
        // returned here.
        menu(CONECTAR);
        dialogo("Ana");
        dialogo(servidor);
        return dialogo(null);
    }

    private void menu(int item) {
        // Not waited for, since the item can open a dialog that only dialogo closes.
        Platform.runLater(() -> app.mb.getMenus().get(0).getItems().get(item).fire());
    }

    /**
     * Clica no centro da casa; não espera, pois o clique pode abrir um alerta que só o teste fecha.
     */
    private void clicar(int linha, int coluna) {
        Platform.runLater(() -> {
            // Square centres in board coordinates use an offset of 10 with squares 80 wide and 60
            // high, so (6,0) gives (50, 400); they are converted to scene coordinates because this
            // MouseEvent constructor takes them, with the primary button flagged down.
            Point2D p = app.boardv.localToScene(10 + coluna * 80 + 40, 10 + linha * 60 + 30);
            app.boardv.fireEvent(new MouseEvent(MouseEvent.MOUSE_CLICKED, p.getX(), p.getY(), 0, 0,
                    MouseButton.PRIMARY, 1, false, false, false, false, true, false, false, false, false, true, null));
        });
    }

    /**
     * O que a casa mostra: a imagem de cima, "verde" ou "".
     */
    private String casa(int linha, int coluna) throws Exception {
        return naFx(() -> {
            for (Node n : app.boardv.getChildren()) {
                if (GridPane.getRowIndex(n) != linha || GridPane.getColumnIndex(n) != coluna) continue;
                PosicaoGUI p = (PosicaoGUI) n;
                // The last child is drawn above the others, so it decides what the square shows.
                Node topo = p.getChildren().get(p.getChildren().size() - 1);
                if (topo instanceof ImageView) {
                    String url = ((ImageView) topo).getImage().getUrl();
                    // Keeps only the file name of the image URL.
                    return url.substring(url.lastIndexOf('/') + 1);
                }
                return p.estaDisponivel()? "verde" : "";
            }
            // Null when no node sits at that row and column.
            return null;
        });
    }

    /**
     * Espera um diálogo do jogo, escreve a resposta se houver, aperta OK e devolve o texto.
     */
    private String dialogo(String resposta) throws Exception {
        return esperar(() -> naFx(() -> {
            // Any open window whose scene contains a dialog pane counts; returning null keeps
            // esperar polling.
            for (Window w : Window.getWindows()) {
                DialogPane painel = (DialogPane) w.getScene().getRoot().lookup(".dialog-pane");
                if (painel == null) continue;
                if (resposta != null) ((TextField) painel.getContent().lookup(".text-field")).setText(resposta);
                // String.valueOf turns missing content text into "null" rather than null, which
                // esperar would take as not found; firing OK closes the dialog, so the next call
                // cannot find it again.
                String texto = String.valueOf(painel.getContentText());
                ((Button) painel.lookupButton(ButtonType.OK)).fire();
                return texto;
            }
            return null;
        }));
    }

    private void enviar(Object... mensagem) throws Exception {
        // The varargs array is the Object[] message the server relays, such as {"iniciar", 2}.
        saida.writeObject(mensagem);
        saida.flush();
    }

    private Object[] ler() throws Exception {
        // Blocks until the next relayed message arrives or the 10-second socket timeout expires.
        return (Object[]) entrada.readObject();
    }

    private static int[] valores(Object[] jogada) {
        // The move is the second element of a {"jogada", Lance} message; its six getters map back
        // to the script order.
        Lance l = (Lance) jogada[1];
        return new int[] {l.getxInicial(), l.getyInicial(), l.getxFinal(), l.getyFinal(), l.getxFlecha(), l.getyFlecha()};
    }

    private static <T> T naFx(Callable<T> tarefa) throws Exception {
        // Runs the task on the FX thread and waits up to 10 seconds; an exception from the task
        // comes back wrapped in ExecutionException.
        FutureTask<T> f = new FutureTask<>(tarefa);
        Platform.runLater(f);
        return f.get(10, TimeUnit.SECONDS);
    }

    private static <T> T esperar(Callable<T> condicao) throws Exception {
        // Polls up to 200 times at 50 ms, about 10 seconds. Null and Boolean.FALSE mean not yet,
        // and any other value is returned. An exception from the condition ends the wait at once.
        for (int i = 0; i < 200; i++) {
            T valor = condicao.call();
            if (valor != null && !Boolean.FALSE.equals(valor)) return valor;
            Thread.sleep(50);
        }
        throw new AssertionError("tempo esgotado");
    }
}

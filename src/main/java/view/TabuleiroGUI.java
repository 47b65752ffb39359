/*
 * Draws the 10 by 10 board held in Jogo and turns mouse clicks into a three-step turn: select one
 * of the player's own amazons, pick one of its highlighted destinations, then place an arrow.
 * etapaMovimento tracks the step, and the finished Lance is sent through the AtorJogador. Once a
 * turn is sent, clicks are ignored until liberarMovimento resets the step to 0. After every click,
 * lerJogo redraws the pieces from the model and ends the match with an alert once the game is
 * over.
 */
package view;

import control.Amazons;

import javafx.geometry.Insets;
import javafx.scene.control.Alert;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.scene.paint.Color;

import model.Amazon;
import model.AtorJogador;
import model.Flecha;
import model.Jogo;
import model.Lance;
import model.Peca;

public class TabuleiroGUI extends GridPane {
	private PosicaoGUI positions[][];
	private Jogo jogo;
	private int width, height;
	private AtorJogador jogador;
	private Amazons interfaceJogo;
	
	/**
	 * 0 selects an amazon, 1 picks a destination, 2 places the arrow, and 3 or more waits for
	 * liberarMovimento.
	 */
	private int etapaMovimento;
	private int coordenadasMovimento[]; // 0 linha inicial, 1 coluna inicial, 2 linha final, 3 coluna final
	private Peca pecaSelecionada;
	
	public TabuleiroGUI(int width, int height, AtorJogador jogador, Jogo jogo, Amazons interfaceJogo) {
		super();
		this.width = width;
		this.height = height;
		this.jogador = jogador;
		this.jogo = jogo;
		coordenadasMovimento = new int[4];
		this.interfaceJogo = interfaceJogo;
		etapaMovimento = 0;
		positions = new PosicaoGUI[10][10];
		PosicaoGUI sp;
		for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 10; j++) {
                // XOR of the parities is true when the row and column parities differ, so (0,1) is
                // light and (0,0) is dark.
                sp = new PosicaoGUI((i % 2 == 0) ^ (j % 2 == 0) ? Color.rgb(255, 230, 168) : Color.rgb(145, 109, 68));
                // positions is indexed [row][column] like the model's tabuleiro, while the grid
                // takes column i and row j.
                positions[j][i] = sp;
                GridPane.setConstraints(sp, i, j);
                setPadding(new Insets(10, 10, 10, 10));
                add(sp, i, j);
            }
        }
        
		setOnMouseClicked(event -> {
			if (!jogador.ehMeuTurno()) return; // ignora isso ai caso eu não tenho o turno pra não atrapalhar oponente
			// Subtracts the 10-pixel padding, then divides by the cell size; with width 800, x 175
			// gives 165 / 80 = column 2.
			int col =  (int) (event.getX() - 10) / (width / 10);
    		int row =  (int) (event.getY() - 10) / (height / 10);
    		if (row > 9 || row < 0 || col < 0 || col > 9) return; // ignora isso ai caso não estou clicando dentro do tabuleiro
    		
			switch(etapaMovimento) {
				case 0:
					pecaSelecionada = jogo.getTabuleiro()[row][col].getPeca();
					if (pecaSelecionada instanceof Amazon) {
						if (pecaSelecionada.getTeam() == jogador.getTime()) {
							// An amazon with no free move cannot be selected, so the step stays at
							// 0.
							if (!((Amazon) pecaSelecionada).estaPresa(row, col, jogo.getTabuleiro())) {
								for (int i = 0; i < 10; i++) {
									for (int j = 0; j < 10; j++) {
										// Highlights each square the amazon can legally reach from
										// (row, col).
										if (pecaSelecionada.movimentoValido(row, col, i, j, jogo.getTabuleiro())) {
											positions[i][j].disponibilizar();
										}
									}
								}
								coordenadasMovimento[0] = row;
								coordenadasMovimento[1] = col;
								etapaMovimento++;						
							}
						}
					}				
					break;
				case 1:
					if (!positions[row][col].estaDisponivel()) break; // ignora isso ai caso eu não clicar em uma posição disponivel	
					
					coordenadasMovimento[2] = row;
					coordenadasMovimento[3] = col;
					
					// The model moves the piece first, and then the highlights are cleared.
					jogo.moverPeca(coordenadasMovimento[0], coordenadasMovimento[1], row, col);
					recolorirTabuleiro();
					// If the amazon cannot move from its new square, the turn is sent with arrow
					// coordinates -1, -1 and the step jumps to 3, skipping the arrow step.
					if (((Amazon) pecaSelecionada).estaPresa(coordenadasMovimento[2], coordenadasMovimento[3],  jogo.getTabuleiro())) {						
						jogador.enviarJogada(new Lance(coordenadasMovimento[0], coordenadasMovimento[1], coordenadasMovimento[2], coordenadasMovimento[3], -1, -1));
						etapaMovimento += 2;
					} else {
						etapaMovimento++;
					}
					break;
				case 2:
					// posicionarFlecha decides whether the square is valid; false keeps the step
					// at 2 so the player can click again.
					if (!jogo.posicionarFlecha(row, col)) break; // ignora isso ai caso não seja possível posicionar a flecha
					etapaMovimento++;			
					jogador.enviarJogada(new Lance(coordenadasMovimento[0], coordenadasMovimento[1], coordenadasMovimento[2], coordenadasMovimento[3], row, col));
					break;
				default:
					break;
			}	
			lerJogo();
		});
        lerJogo(); 
	}
	
	private void encerrarPartida() {
		Alert alert = new Alert(Alert.AlertType.INFORMATION);
		alert.setTitle("Jogo finalizado");
		alert.setHeaderText(null);
		// The player wins when their own team equals the winner reported by the game.
		alert.setContentText("Você " + (jogador.getTime() == jogo.getVencedor() ? "ganhou." : "perdeu."));
		alert.initOwner(interfaceJogo.getPalco());
		alert.showAndWait();
		// Runs only after the dialog closes, because showAndWait blocks until then.
		jogador.desconectar();
		interfaceJogo.reiniciar();
	}
	
	public void lerJogo() {
	
		for (int i = 0; i < 10; i++) {
			for (int j = 0; j < 10; j++) {
				Peca p = jogo.getTabuleiro()[i][j].getPeca();
				// Keeps only the rectangle at index 0, so pieces from the previous draw do not
				// pile up.
				positions[i][j].getChildren().remove(1, positions[i][j].getChildren().size());
				if (p instanceof Amazon) {
					positions[i][j].getChildren().add(new AmazonGUI(this, p.getTeam() == 1));
				}else if (p instanceof Flecha) {
					positions[i][j].getChildren().add(new ImageView(new Image("arrow.png")));
				}
			}
		}
		if (jogo.acabou()) encerrarPartida();
	}
	
	/**
	 * Lets a new turn start; until this is called, a sent move leaves the step above 2 and clicks
	 * fall into the default case.
	 */
	public void liberarMovimento() {
		etapaMovimento = 0;
	}
	
	private void recolorirTabuleiro() {
		for (PosicaoGUI pos[] : positions) {
			for (PosicaoGUI p : pos) {
				p.resetar();
			}
		}
	}
}

package br.ufsc.inf.leobr.cliente;

import java.io.Serializable;

/**
 * Substituto (stand-in) da interface de mesmo nome da biblioteca NetGames: marca o que viaja pela
 * conexão como jogada.
 */
public interface Jogada extends Serializable {
}

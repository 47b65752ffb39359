/*
 * Launches the JavaFX application with no arguments, discarding its own.
 */
package control;

public class Main {

    public static void main(String[] args) {
        Amazons.main(new String[0]);
    }
}

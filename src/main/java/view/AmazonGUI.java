/*
 * Shows an amazon piece as an image: archer2.png when time is true, otherwise archer.png.
 */
package view;

import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

public class AmazonGUI extends ImageView {
	AmazonGUI(TabuleiroGUI pai, boolean time) {
		
		if (time) {
			setImage(new Image("archer2.png"));
		} else {
			setImage(new Image("archer.png"));
		}
	}
}

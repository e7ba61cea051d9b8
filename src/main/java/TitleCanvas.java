/*
 * Title screen showing an image centred on a black background; FIRE starts the game. On screens at
 * least 240 pixels in both dimensions, the constructor enlarges the 176-by-176 top-left region of
 * the image to 240 by 240 by nearest-neighbour sampling.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TitleCanvas extends Canvas {

    private MainClass midlet;
    private Image titleImage;
    private int width;
    private int height;
    private int[] titlePixels;
    private int[] scaledTitlePixels;

    public TitleCanvas(MainClass midlet) throws IOException {

        this.midlet = midlet;
        // Size is read once here, so paint uses the dimensions from construction time.
        width = getWidth();
        height = getHeight();

        titleImage = Image.createImage("/title.png");
        if (width >= 240 && height >= 240) {
            titlePixels = new int[176 * 176];
            titleImage.getRGB(titlePixels, 0, 176, 0, 0, 176, 176);
            scaledTitlePixels = new int[240 * 240];
            for (int column = 0; column < 240; column++) {
                // Integer division maps each target column to a source column; e.g. column 239
                // gives 239*176/240 = 175, the last source column, and column 120 gives 88.
                int sourceColumn = column * 176 / 240;
                for (int row = 0; row < 240; row++) {
                    int sourceRow = row * 176 / 240;
                    // Both arrays are row-major, with strides of 240 and 176.
                    scaledTitlePixels[column + row * 240] = titlePixels[sourceColumn
                            + sourceRow * 176];
                }
            }
            // With processAlpha false the scaled image is fully opaque.
            titleImage = Image.createRGBImage(scaledTitlePixels, 240, 240, false);
        }
    }

    public final void paint(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, width, height);
        // The offset goes negative when the image is larger than the screen, cropping both sides
        // equally; e.g. a 176-wide image on a 128-wide screen shifts by -24.
        g.translate((width - titleImage.getWidth()) / 2, (height - titleImage.getHeight()) / 2);
        g.drawImage(titleImage, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    protected final void keyPressed(int keyCode) {
        if (getGameAction(keyCode) == FIRE)
            midlet.showGame();
    }

}

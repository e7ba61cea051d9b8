/*
 * Sprite cut into w-by-h frames whose frame sequence is set at construction to frames 0, 1 and 2.
 */
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class AnimatedSprite extends Sprite {

    private static int[] frames = {
            0, 1, 2
	};

    public AnimatedSprite(Image image, int w, int h) {
        super(image, w, h);
        setFrameSequence(frames);
    }

}

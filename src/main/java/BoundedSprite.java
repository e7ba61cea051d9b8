/*
 * Sprite with a two-frame sequence that moves speed pixels per call in one of four directions, but
 * only while its position is still inside the public minX..maxX and minY..maxY bounds, which
 * callers set along with speed before moving it.
 */
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class BoundedSprite extends Sprite {

    private static int[] frames = {
            0, 1
	};
    public int speed;
    public int minX;
    public int maxX;
    public int minY;
    public int maxY;

    public BoundedSprite(Image image, int w, int h) {
        super(image, w, h);
        setFrameSequence(frames);
    }

    public final void moveUp() {
        // The bound is tested before the step, so a speed that does not divide the distance ends
        // past it; e.g. y=3, minY=0, speed=4 steps to -1, after which further moveUp calls do
        // nothing.
        if (getY() > minY)
            move(0, -speed);
        else
            if (getY() <= minY)
                move(0, 0);
    }

    public final void moveRight() {
        if (getX() < maxX)
            move(speed, 0);
        else
            if (getX() >= maxX)
                move(0, 0);
    }

    public final void moveDown() {
        if (getY() < maxY)
            move(0, speed);
        else
            if (getY() >= maxY)
                move(0, 0);
    }

    public final void moveLeft() {
        if (getX() > minX)
            move(-speed, 0);
        else
            if (getX() <= minX)
                move(0, 0);
    }

}

/*
 * Sprite that travels along the border of the rectangle minX..maxX, minY..maxY, one way or the
 * other for a random stretch, then draws a new stretch and direction. Callers set pathLength,
 * speed and the bounds, then call wander once per tick. A move happens only while x or y equals a
 * bound, so the sprite travels only when placed on that border and when speed divides the side
 * lengths.
 */
import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class WanderSprite extends Sprite {

    /**
     * Remaining length of the current stretch; a new stretch is drawn once it is zero or below.
     */
    private int pathCounter;
    public int pathLength;
    public int speed;
    public int minX;
    public int maxX;
    public int minY;
    public int maxY;
    private int direction;
    private int step;
    public boolean alive;
    public boolean eaten;
    public boolean shot;
    private Random random;

    public WanderSprite(Image image) {
        super(image);
        random = new Random();
    }

    public final void wander() {
        if (pathCounter <= 0) {
            // nextInt can be negative, so the remainder is shifted into 0..pathLength-1; a
            // pathLength of zero makes the modulo throw ArithmeticException.
            step = random.nextInt() % pathLength;
            if (step < 0)
                step += pathLength;
            direction = random.nextInt() % 2;
            if (direction < 0)
                direction += 2;
            // The stretch is counted down by 2 per call; e.g. pathLength 10 and step 3 give 30,
            // which lasts 15 calls. A step of 0 gives 0, so that call makes no move and the next
            // call draws again.
            pathCounter = pathLength * step;
        }
        if (pathCounter > 0) {
            pathCounter = pathCounter - 2;

            // Direction 0 runs counterclockwise on screen: right along the bottom, up the right
            // side, left along the top, down the left side. Each check uses the updated position,
            // so one call can move twice, e.g. reaching the bottom-right corner and then stepping
            // up from it.
            if (direction == 0) {
                if (getY() == maxY && getX() > minX && getX() < maxX)
                    move(speed, 0);
                if (getY() == minY && getX() > minX && getX() < maxX)
                    move(-speed, 0);
                if (getX() == minX && getY() > minY && getY() < maxY)
                    move(0, speed);
                if (getX() == maxX && getY() > minY && getY() < maxY)
                    move(0, -speed);
                if (getX() == minX && getY() == minY)
                    move(0, speed);
                if (getX() == maxX && getY() == minY)
                    move(-speed, 0);
                if (getX() == minX && getY() == maxY)
                    move(speed, 0);
                if (getX() == maxX && getY() == maxY)
                    move(0, -speed);
            }
            // Direction 1 is the reverse, running clockwise.
            if (direction == 1) {
                if (getY() == maxY && getX() > minX && getX() < maxX)
                    move(-speed, 0);
                if (getY() == minY && getX() > minX && getX() < maxX)
                    move(speed, 0);
                if (getX() == minX && getY() > minY && getY() < maxY)
                    move(0, -speed);
                if (getX() == maxX && getY() > minY && getY() < maxY)
                    move(0, speed);
                if (getX() == minX && getY() == minY)
                    move(speed, 0);
                if (getX() == maxX && getY() == minY)
                    move(0, speed);
                if (getX() == minX && getY() == maxY)
                    move(0, -speed);
                if (getX() == maxX && getY() == maxY)
                    move(-speed, 0);
            }

        }
    }

}

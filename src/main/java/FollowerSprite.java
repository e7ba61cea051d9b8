/*
 * Sprite that is snapped onto the bubble or the enemy sprite held by the MinesweeperCanvas
 * singleton, is flagged to travel from there toward the other one's side, and then slides 4 pixels
 * per slideOut call until it meets a screen limit, where it hides itself. One of the follow
 * methods places it and sets the flags; slideOut is then called repeatedly to move it. Limits and
 * offsets depend on the canvas cell size read at construction, so that canvas must exist before
 * this sprite is built.
 */
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class FollowerSprite extends Sprite {

    /**
     * Edges, in pixels, at which slideOut stops and hides the sprite on each side.
     */
    private int topLimit;
    private int bottomLimit;
    private int leftLimit;
    private int rightLimit;
    public boolean movingUp;
    public boolean movingDown;
    public boolean movingRight;
    public boolean movingLeft;
    /**
     * Pixel shift added to the bubble's or the enemy's x and y when snapping onto it.
     */
    private int bubbleOffset;
    private int enemyOffset;
    /**
     * Cleared here when a slide ends; nothing in this class sets it true.
     */
    public boolean moving;
    public int score;

    /**
     * Only cell sizes 14 and 20 are handled; any other size leaves all four limits and both
     * offsets at zero.
     */
    public FollowerSprite(Image image) {
        super(image);
        if (MinesweeperCanvas.getInstance().cellSize == 14) {
            topLimit = 24;
            bottomLimit = 160;
            leftLimit = 16;
            rightLimit = 152;
            bubbleOffset = 4;
            enemyOffset = 2;
        }
        if (MinesweeperCanvas.getInstance().cellSize == 20) {
            topLimit = 30;
            bottomLimit = 220;
            leftLimit = 20;
            rightLimit = 210;
            bubbleOffset = 5;
            enemyOffset = 3;
        }
    }

    /**
     * Screen y grows downward, so a bubble above the enemy flags downward travel and one below
     * flags upward travel; equal y sets no flag, and flags from earlier calls are not cleared
     * here.
     */
    public final void followBubbleVertically() {
        if (MinesweeperCanvas.getInstance().bubble.getY() < MinesweeperCanvas.getInstance().enemy.getY())
            movingDown = true;
        if (MinesweeperCanvas.getInstance().bubble.getY() > MinesweeperCanvas.getInstance().enemy.getY())
            movingUp = true;
        setPosition(MinesweeperCanvas.getInstance().bubble.getX() + bubbleOffset,
                MinesweeperCanvas.getInstance().bubble.getY() + bubbleOffset);
    }

    /**
     * A bubble left of the enemy flags rightward travel, one to the right flags leftward travel,
     * and equal x sets neither.
     */
    public final void followBubbleHorizontally() {
        if (MinesweeperCanvas.getInstance().bubble.getX() < MinesweeperCanvas.getInstance().enemy.getX())
            movingRight = true;
        if (MinesweeperCanvas.getInstance().bubble.getX() > MinesweeperCanvas.getInstance().enemy.getX())
            movingLeft = true;
        setPosition(MinesweeperCanvas.getInstance().bubble.getX() + bubbleOffset,
                MinesweeperCanvas.getInstance().bubble.getY() + bubbleOffset);
    }

    /**
     * Mirror of followBubbleVertically, starting from the enemy and heading toward the bubble's
     * side, shifted by enemyOffset instead.
     */
    public final void followEnemyVertically() {
        if (MinesweeperCanvas.getInstance().enemy.getY() < MinesweeperCanvas.getInstance().bubble.getY())
            movingDown = true;
        if (MinesweeperCanvas.getInstance().enemy.getY() > MinesweeperCanvas.getInstance().bubble.getY())
            movingUp = true;
        setPosition(MinesweeperCanvas.getInstance().enemy.getX() + enemyOffset,
                MinesweeperCanvas.getInstance().enemy.getY() + enemyOffset);
    }

    /**
     * Mirror of followBubbleHorizontally, starting from the enemy and shifted by enemyOffset.
     */
    public final void followEnemyHorizontally() {
        if (MinesweeperCanvas.getInstance().enemy.getX() < MinesweeperCanvas.getInstance().bubble.getX())
            movingRight = true;
        if (MinesweeperCanvas.getInstance().enemy.getX() > MinesweeperCanvas.getInstance().bubble.getX())
            movingLeft = true;
        setPosition(MinesweeperCanvas.getInstance().enemy.getX() + enemyOffset,
                MinesweeperCanvas.getInstance().enemy.getY() + enemyOffset);
    }

    /**
     * Each set flag moves the sprite 4 pixels on its axis while it is short of that limit; the
     * step that reaches or passes the limit hides it and clears moving and that flag. E.g. cell
     * size 14, y=32, moving up: 32 to 28 to 24, and 24 <= 24 hides it. A flag whose sprite already
     * sits at or past its limit causes no step and stays set.
     */
    public final void slideOut() {
        if (movingUp && getY() > topLimit) {
            move(0, -4);
            if (getY() <= topLimit) {
                setVisible(false);
                moving = false;
                movingUp = false;
            }
        }
        if (movingDown && getY() < bottomLimit) {
            move(0, 4);
            if (getY() >= bottomLimit) {
                setVisible(false);
                moving = false;
                movingDown = false;
            }
        }
        if (movingLeft && getX() > leftLimit) {
            move(-4, 0);
            if (getX() <= leftLimit) {
                setVisible(false);
                moving = false;
                movingLeft = false;
            }
        }
        if (movingRight && getX() < rightLimit) {
            move(4, 0);
            if (getX() >= rightLimit) {
                setVisible(false);
                moving = false;
                movingRight = false;
            }
        }
    }

}

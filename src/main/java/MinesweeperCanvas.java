/*
 * Runs a minesweeper game on a 10 by 10 field holding 10 randomly placed mines, with a player
 * sprite (bubble) that steps one cell per key press. Keys open a cell, toggle a flag or fire a
 * shot at a wandering enemy sprite. A background thread calls tick and then repaint every 40 ms
 * while running is true. The mine, open and flag arrays are shared by key handling, tick and
 * paint. The lost and won flags freeze both tick and the keys, and the score is kept in
 * shot.score.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MinesweeperCanvas extends Canvas implements Runnable, CommandListener {

    /**
     * Set by the constructor to the canvas built most recently, so getInstance returns the latest
     * game.
     */
    private static MinesweeperCanvas instance;
    private Thread thread;
    /**
     * Loop condition of run; clearing it ends the thread after its current sleep, and the tests
     * clear it so they can drive tick themselves.
     */
    boolean running;
    private Command exitCommand;
    private Command menuCommand;
    /**
     * Pixel size of one cell and of one bubble step: 14, or 20 when the screen is at least 240 by
     * 240.
     */
    public int cellSize;
    /**
     * Pixel x of the grid's left edge; keyPressed turns the bubble's x back into a column from it.
     */
    private int left;
    private int top;
    public BoundedSprite bubble;
    public WanderSprite enemy;
    FollowerSprite shot;
    FollowerSprite enemyShot;
    AnimatedSprite boom;
    /**
     * Each of these arrays has 100 entries indexed row * 10 + column; for example, column 3 of row
     * 2 is cell 23.
     */
    boolean[] mine;
    boolean[] open;
    boolean[] flag;
    /**
     * Counts cells opened so far; reaching 90 (100 cells minus 10 mines) sets won.
     */
    private int opened;
    boolean lost;
    boolean won;

    public MinesweeperCanvas() throws IOException {
        running = true;
        exitCommand = new Command("Exit", Command.EXIT, 1);
        menuCommand = new Command("Menu", Command.SCREEN, 1);
        instance = this;

        String suffix = ".png";
        cellSize = 14;
        left = 16;
        top = 24;
        if (getWidth() >= 240 && getHeight() >= 240) {
            suffix = "2.png";
            cellSize = 20;
            left = 20;
            top = 30;
        }

        bubble = new BoundedSprite(Image.createImage("/bubble" + suffix), cellSize, cellSize);
        bubble.speed = cellSize;
        bubble.minX = left;
        // The last column's x, not the grid's right edge, so bubble positions cover columns 0 to
        // 9; with 14-pixel cells and left 16 the range is 16 to 142.
        bubble.maxX = left + 9 * cellSize;
        bubble.minY = top;
        bubble.maxY = top + 9 * cellSize;
        bubble.setPosition(left, top);

        enemy = new WanderSprite(Image.createImage("/enemy" + suffix));
        enemy.speed = 2;
        enemy.pathLength = cellSize;
        enemy.minX = bubble.minX;
        enemy.maxX = bubble.maxX;
        enemy.minY = bubble.minY;
        enemy.maxY = bubble.maxY;
        // The enemy starts in the bottom-right cell, opposite the bubble.
        enemy.setPosition(enemy.maxX, enemy.maxY);
        enemy.alive = true;

        shot = new FollowerSprite(Image.createImage("/shot" + suffix));
        shot.setVisible(false);
        enemyShot = new FollowerSprite(Image.createImage("/shot" + suffix));
        enemyShot.setVisible(false);
        boom = new AnimatedSprite(Image.createImage("/boom" + suffix), cellSize, cellSize);
        boom.setVisible(false);

        mine = new boolean[100];
        open = new boolean[100];
        flag = new boolean[100];
        Random random = new Random();
        // The counter rises only when a fresh cell is drawn, so repeated draws are retried and
        // exactly 10 distinct mines are placed.
        for (int placed = 0; placed < 10;) {
            int cell = random.nextInt(100);
            if (!mine[cell]) {
                mine[cell] = true;
                placed++;
            }
        }

        setCommandListener(this);
        addCommand(exitCommand);
        addCommand(menuCommand);
        // The thread starts last, after every field tick and paint read has been set.
        thread = new Thread(this);
        thread.start();
    }

    public static MinesweeperCanvas getInstance() {
        return instance;
    }

    public final void run() {
        while (running) {
            tick();
            repaint();
            try {
                // About 25 updates a second; an interrupted sleep is ignored and the loop goes on.
                Thread.sleep(40L);
            } catch (Exception e) {}
        }
    }

    /**
     * After a loss only the explosion animates; after a win nothing moves. Each tick moves the
     * bubble and enemy, handles eating and shooting the enemy, lets the enemy fire when it shares
     * the bubble's column or row exactly, and checks the enemy's bullet against the bubble.
     */
    final void tick() {
        if (lost)
            boom.nextFrame();
        if (lost || won)
            return;
        bubble.nextFrame();
        if (enemy.alive) {
            enemy.wander();
            if (bubble.collidesWith(enemy, false)) {
                enemy.eaten = true;
                killEnemy();
            }
        }
        if (shot.moving) {
            shot.slideOut();
            if (enemy.alive && shot.collidesWith(enemy, false)) {
                enemy.shot = true;
                killEnemy();
            }
        }
        // The enemy fires only when no bullet of its own is in flight, and only on an exact x or y
        // match with the bubble.
        if (enemy.alive && !enemyShot.moving) {
            if (enemy.getX() == bubble.getX()) {
                enemyShot.followEnemyVertically();
                fire(enemyShot);
            } else if (enemy.getY() == bubble.getY()) {
                enemyShot.followEnemyHorizontally();
                fire(enemyShot);
            }
        }
        if (enemyShot.moving) {
            enemyShot.slideOut();
            if (enemyShot.collidesWith(bubble, false))
                lose();
        }
    }

    private void fire(FollowerSprite bullet) {
        bullet.setVisible(true);
        bullet.moving = true;
    }

    /**
     * Eating and shooting the enemy both give 10 points, added to the same score that openCell
     * raises by 1 per cell.
     */
    private void killEnemy() {
        enemy.alive = false;
        enemy.setVisible(false);
        shot.score += 10;
    }

    private void lose() {
        lost = true;
        boom.setPosition(bubble.getX(), bubble.getY());
        boom.setVisible(true);
    }

    /**
     * Counts mines in the 3 by 3 block around the cell, the cell itself included, skipping
     * positions off the grid; corner cell (0, 0) checks only 4 cells.
     */
    private int count(int column, int row) {
        int mines = 0;
        for (int c = column - 1; c <= column + 1; c++)
            for (int r = row - 1; r <= row + 1; r++)
                if (c >= 0 && c < 10 && r >= 0 && r < 10 && mine[r * 10 + c])
                    mines++;
        return mines;
    }

    /**
     * Flood fill: a cell with no mines around it opens all its neighbours, and they recurse in
     * turn. The open check at the top stops cells being revisited and ends the recursion. Flagged
     * cells are never opened, not even by a cascade.
     */
    private void openCell(int column, int row) {
        int cell = row * 10 + column;
        if (open[cell] || flag[cell])
            return;
        if (mine[cell]) {
            lose();
            return;
        }
        open[cell] = true;
        opened++;
        shot.score++;
        if (opened == 90)
            won = true;
        if (count(column, row) == 0)
            for (int c = column - 1; c <= column + 1; c++)
                for (int r = row - 1; r <= row + 1; r++)
                    if (c >= 0 && c < 10 && r >= 0 && r < 10)
                        openCell(c, r);
    }

    /**
     * Cells are drawn one pixel smaller than cellSize, leaving a grey-free gap between them. After
     * a loss every mine shows "*", overriding a flag. Sprites are drawn after the grid so they
     * appear on top, and the explosion is drawn last.
     */
    public final void paint(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setFont(Font.getDefaultFont());
        g.setColor(255, 255, 255);
        g.drawString("Score: " + shot.score, left, 0, Graphics.TOP | Graphics.LEFT);
        if (lost)
            g.drawString("Game over", left + 10 * cellSize, 0, Graphics.TOP | Graphics.RIGHT);
        if (won)
            g.drawString("You win", left + 10 * cellSize, 0, Graphics.TOP | Graphics.RIGHT);

        for (int row = 0; row < 10; row++)
            for (int column = 0; column < 10; column++) {
                int cell = row * 10 + column;
                int x = left + column * cellSize;
                int y = top + row * cellSize;
                String label = null;
                g.setColor(128, 128, 128);
                if (open[cell]) {
                    g.drawRect(x, y, cellSize - 1, cellSize - 1);
                    int mines = count(column, row);
                    if (mines > 0)
                        label = String.valueOf(mines);
                } else {
                    g.fillRect(x, y, cellSize - 1, cellSize - 1);
                    if (flag[cell])
                        label = "F";
                }
                if (lost && mine[cell])
                    label = "*";
                if (label != null) {
                    g.setColor(255, 255, 255);
                    g.drawString(label, x + cellSize / 2, y, Graphics.TOP | Graphics.HCENTER);
                }
            }

        bubble.paint(g);
        enemy.paint(g);
        shot.paint(g);
        enemyShot.paint(g);
        boom.paint(g);
    }

    protected final void keyPressed(int keyCode) {
        if (lost || won)
            return;
        // The cell under the bubble is taken before any move; for example, x = 44 with left 16 and
        // cellSize 14 gives column 2. Only FIRE and GAME_A use it.
        int column = (bubble.getX() - left) / cellSize;
        int row = (bubble.getY() - top) / cellSize;
        int cell = row * 10 + column;
        switch (getGameAction(keyCode)) {
            case UP:
                bubble.moveUp();
                break;
            case DOWN:
                bubble.moveDown();
                break;
            case LEFT:
                bubble.moveLeft();
                break;
            case RIGHT:
                bubble.moveRight();
                break;
            case FIRE:
                openCell(column, row);
                break;
            case GAME_A:
                // Open cells cannot be flagged.
                if (!open[cell])
                    flag[cell] = !flag[cell];
                break;
            case GAME_B:
                // Only one player shot may be in flight, and only while the enemy lives. The
                // longer axis to the enemy picks the direction, and ties go vertical; for example,
                // dx = 28 and dy = 14 give a horizontal shot.
                if (!shot.moving && enemy.alive) {
                    if (Math.abs(bubble.getY() - enemy.getY()) >= Math.abs(bubble.getX() - enemy.getX()))
                        shot.followBubbleVertically();
                    else
                        shot.followBubbleHorizontally();
                    fire(shot);
                }
                break;
        }
    }

    public final void commandAction(Command c, Displayable s) {
        if (c == exitCommand)
            MainClass.getInstance().quit();
        if (c == menuCommand)
            MainClass.getInstance().showMenu();
    }

}

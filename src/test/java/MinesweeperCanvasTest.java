/*
 * Drives the game canvas through key presses and direct tick calls while its thread is stopped by
 * Phone.startGame. Helpers steer the bubble to a cell by pushing it into the top-left corner
 * first, find cells by how many mines surround them, and check what a cell shows by looking for
 * white pixels in a painted copy of the screen.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Test;

public class MinesweeperCanvasTest {

    @After
    public void quit() {
        Phone.quit();
    }

    private static void press(MinesweeperCanvas game, int action, int times) {
        for (int i = 0; i < times; i++)
            game.keyPressed(game.getKeyCode(action));
    }

    private static void moveTo(MinesweeperCanvas game, int cell) {
        // Nine presses left and up reach the top-left cell from anywhere, because the bubble stops
        // at the field's edges; cell 84 then needs 4 presses right and 8 down.
        press(game, Canvas.LEFT, 9);
        press(game, Canvas.UP, 9);
        press(game, Canvas.RIGHT, cell % 10);
        press(game, Canvas.DOWN, cell / 10);
    }

    private static void openAt(MinesweeperCanvas game, int cell) {
        moveTo(game, cell);
        press(game, Canvas.FIRE, 1);
    }

    /** Moves the bubble off the cell, so that the cell is seen as painted. */
    private static void stepAside(MinesweeperCanvas game, int cell) {
        // Steps right unless the cell is in the last column; the bubble sprite drawn over the cell
        // would otherwise disturb the pixel check.
        press(game, cell % 10 == 9 ? Canvas.LEFT : Canvas.RIGHT, 1);
    }

    /**
     * Mirrors the canvas's count by clamping the loop range instead of testing bounds per cell.
     */
    private static int mines(MinesweeperCanvas game, int column, int row) {
        int mines = 0;
        for (int c = Math.max(column - 1, 0); c <= Math.min(column + 1, 9); c++)
            for (int r = Math.max(row - 1, 0); r <= Math.min(row + 1, 9); r++)
                if (game.mine[r * 10 + c])
                    mines++;
        return mines;
    }

    /** The first closed cell, left to right and top to bottom, that is or is not a mine with that many mines round it. */
    private static int find(MinesweeperCanvas game, boolean mine, int fewest, int most) {
        for (int cell = 0; cell < 100; cell++) {
            int around = mines(game, cell % 10, cell / 10);
            if (!game.open[cell] && game.mine[cell] == mine && around >= fewest && around <= most)
                return cell;
        }
        throw new AssertionError("no such cell");
    }

    /** Whether the cell, as painted, holds anything white: a count, a flag or a mine. */
    private static boolean marked(MinesweeperCanvas game, int cell) {
        Image screen = Image.createImage(game.getWidth(), game.getHeight());
        game.paint(screen.getGraphics());
        // Reads the cell's cellSize by cellSize square. Only the low 24 bits are compared, so
        // alpha is ignored; the grid is grey on black, so white comes only from labels or sprites.
        int[] pixels = new int[game.cellSize * game.cellSize];
        screen.getRGB(pixels, 0, game.cellSize, game.bubble.minX + cell % 10 * game.cellSize,
                game.bubble.minY + cell / 10 * game.cellSize, game.cellSize, game.cellSize);
        for (int i = 0; i < pixels.length; i++)
            if ((pixels[i] & 0xffffff) == 0xffffff)
                return true;
        return false;
    }

    @Test
    public void theBubbleMovesACellAKeyAndStaysInsideTheField() throws Exception {
        MinesweeperCanvas game = Phone.startGame();
        press(game, Canvas.LEFT, 1);
        press(game, Canvas.UP, 1);
        // 16 and 24 are the small-screen left and top, so this test expects the emulator's screen
        // to be smaller than 240 by 240.
        assertEquals(16, game.bubble.getX());
        assertEquals(24, game.bubble.getY());
        press(game, Canvas.RIGHT, 12);
        press(game, Canvas.DOWN, 12);
        assertEquals(16 + 9 * 14, game.bubble.getX());
        assertEquals(24 + 9 * 14, game.bubble.getY());
        press(game, Canvas.LEFT, 1);
        assertEquals(16 + 8 * 14, game.bubble.getX());
    }

    @Test
    public void openingASafeCellShowsItsCountAndAZeroOpensItsNeighbours() throws Exception {
        MinesweeperCanvas game = Phone.startGame();
        int numbered = find(game, false, 1, 8);
        openAt(game, numbered);
        assertTrue(game.open[numbered]);
        stepAside(game, numbered);
        assertTrue(marked(game, numbered));
        // A numbered cell opens only itself, so the score is 1.
        assertEquals(1, game.shot.score);

        // Searched after the first open, so the zero cell is still closed. All its neighbours must
        // open, it shows no label, and the score equals the number of cells opened.
        int zero = find(game, false, 0, 0);
        openAt(game, zero);
        int opened = 0;
        for (int cell = 0; cell < 100; cell++) {
            if (game.open[cell])
                opened++;
            if (Math.abs(cell % 10 - zero % 10) <= 1 && Math.abs(cell / 10 - zero / 10) <= 1)
                assertTrue(game.open[cell]);
        }
        assertFalse(marked(game, zero));
        assertEquals(opened, game.shot.score);
        assertFalse(game.lost);
    }

    @Test
    public void openingAMineLosesAndStopsTheGame() throws Exception {
        MinesweeperCanvas game = Phone.startGame();
        int mine = find(game, true, 0, 9);
        openAt(game, mine);
        assertTrue(game.lost);
        assertTrue(game.boom.isVisible());
        assertEquals(game.bubble.getX(), game.boom.getX());
        for (int cell = 0; cell < 100; cell++)
            if (cell != mine)
                assertEquals(game.mine[cell], marked(game, cell));

        int x = game.bubble.getX();
        stepAside(game, mine);
        // Keys are ignored after a loss, so the bubble stays put.
        assertEquals(x, game.bubble.getX());
    }

    @Test
    public void openingEverySafeCellWins() throws Exception {
        MinesweeperCanvas game = Phone.startGame();
        for (int cell = 0; cell < 100; cell++)
            if (!game.mine[cell] && !game.open[cell])
                openAt(game, cell);
        assertTrue(game.won);
        assertFalse(game.lost);
        assertEquals(90, game.shot.score);
    }

    @Test
    public void aFlaggedCellDoesNotOpen() throws Exception {
        MinesweeperCanvas game = Phone.startGame();
        int cell = find(game, false, 0, 8);
        moveTo(game, cell);
        press(game, Canvas.GAME_A, 1);
        press(game, Canvas.FIRE, 1);
        assertFalse(game.open[cell]);
        stepAside(game, cell);
        assertTrue(marked(game, cell));

        moveTo(game, cell);
        press(game, Canvas.GAME_A, 1);
        press(game, Canvas.FIRE, 1);
        assertTrue(game.open[cell]);
    }

    @Test
    public void theBulletShootsTheEnemy() throws Exception {
        MinesweeperCanvas game = Phone.startGame();
        moveTo(game, 84);
        // the enemy stands still below the bubble, just off its column, so it does not shoot back
        game.enemy.speed = 0;
        game.enemy.setPosition(game.bubble.getX() + 4, game.enemy.maxY);
        // Here dy (14) exceeds dx (4), so the shot goes vertically toward the enemy.
        press(game, Canvas.GAME_B, 1);
        assertTrue(game.shot.isVisible());
        for (int i = 0; i < 3; i++)
            game.tick();
        assertTrue(game.enemy.shot);
        assertFalse(game.enemy.alive);
        assertFalse(game.enemy.isVisible());
        assertEquals(10, game.shot.score);
    }

    @Test
    public void theBubbleEatsTheEnemy() throws Exception {
        MinesweeperCanvas game = Phone.startGame();
        // The enemy is one cell right of the bubble; pressing RIGHT moves the bubble onto it, and
        // the next tick detects the collision.
        game.enemy.setPosition(game.bubble.getX() + 14, game.bubble.getY());
        press(game, Canvas.RIGHT, 1);
        game.tick();
        assertTrue(game.enemy.eaten);
        assertFalse(game.enemy.alive);
        assertEquals(10, game.shot.score);
        // A dead enemy never fires, even across many ticks.
        for (int i = 0; i < 50; i++)
            game.tick();
        assertFalse(game.enemyShot.moving);
    }

    @Test
    public void theEnemyKeepsWanderingOnAnOddPathLength() throws Exception {
        MinesweeperCanvas game = Phone.startGame();
        // pathLength 3 is odd; the enemy must still be changing position after 300 wander steps.
        game.enemy.pathLength = 3;
        boolean moved = false;
        for (int i = 0; i < 400; i++) {
            int x = game.enemy.getX();
            int y = game.enemy.getY();
            game.enemy.wander();
            if (i >= 300 && (game.enemy.getX() != x || game.enemy.getY() != y))
                moved = true;
        }
        assertTrue(moved);
    }

    @Test
    public void theEnemysBulletEndsTheGame() throws Exception {
        MinesweeperCanvas game = Phone.startGame();
        // Same column, three cells below, so the next tick fires the enemy's bullet vertically;
        // the loop stops as soon as lost is set.
        game.enemy.setPosition(game.bubble.getX(), game.bubble.getY() + 3 * 14);
        for (int i = 0; i < 20 && !game.lost; i++)
            game.tick();
        assertTrue(game.lost);
        assertTrue(game.boom.isVisible());
    }

    @Test
    public void menuAndExitCommands() throws Exception {
        MinesweeperCanvas game = Phone.startGame();
        // Set to true first, so the assertion shows that Menu clears it.
        game.running = true;
        Phone.command(game, "Menu");
        Phone.waitFor(MenuCanvas.class);
        assertFalse(game.running);

        Phone.command(Phone.startGame(), "Exit");
        assertTrue(Phone.ended());
    }
}

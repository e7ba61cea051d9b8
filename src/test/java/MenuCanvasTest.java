/*
 * Exercises the menu, reached through the game's Menu command: moving the selection, the help and
 * about pages, starting a new game and exiting. The selector and modeSelector fields are read by
 * reflection through Phone.field.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Test;

public class MenuCanvasTest {

    @After
    public void quit() {
        Phone.quit();
    }

    private static MenuCanvas openMenu() throws Exception {
        Phone.command(Phone.startGame(), "Menu");
        return Phone.waitFor(MenuCanvas.class);
    }

    private static void press(MenuCanvas menu, int action) {
        menu.keyPressed(menu.getKeyCode(action));
    }

    @Test
    public void upAndDownMoveTheSelectionAroundTheItems() throws Exception {
        MenuCanvas menu = openMenu();
        // The expected values show the selection starts at 1 and wraps around four items: up from
        // 1 gives 4, down from 4 gives 1.
        press(menu, Canvas.UP);
        assertEquals(4, Phone.field(menu, "selector"));
        press(menu, Canvas.DOWN);
        assertEquals(1, Phone.field(menu, "selector"));
        press(menu, Canvas.DOWN);
        assertEquals(2, Phone.field(menu, "selector"));
    }

    @Test
    public void fireOnHelpAndAboutShowsThePageAndFireGoesBack() throws Exception {
        MenuCanvas menu = openMenu();
        press(menu, Canvas.DOWN);
        press(menu, Canvas.FIRE);
        // modeSelector 1 is the page shown from the second item; FIRE again returns to mode 0.
        assertEquals(1, Phone.field(menu, "modeSelector"));
        press(menu, Canvas.FIRE);
        assertEquals(0, Phone.field(menu, "modeSelector"));

        press(menu, Canvas.DOWN);
        press(menu, Canvas.DOWN);
        press(menu, Canvas.FIRE);
        assertEquals(2, Phone.field(menu, "modeSelector"));
        press(menu, Canvas.FIRE);
        assertEquals(0, Phone.field(menu, "modeSelector"));
        // Returning from a page puts the selection back on the first item, which is why two downs
        // reach the third item here.
        assertEquals(1, Phone.field(menu, "selector"));
    }

    @Test
    public void fireOnTheFirstItemAndDoneOpenANewGame() throws Exception {
        MenuCanvas menu = openMenu();
        MinesweeperCanvas old = MinesweeperCanvas.getInstance();
        press(menu, Canvas.FIRE);
        MinesweeperCanvas game = Phone.waitFor(MinesweeperCanvas.class);
        // FIRE on the first item gives a new game canvas rather than resuming the old one, and
        // stops the menu's loop.
        assertNotSame(old, game);
        assertTrue(game.running);
        assertFalse(menu.running);

        Phone.command(game, "Menu");
        Phone.command(Phone.waitFor(MenuCanvas.class), "Done");
        // Done from the menu also produces a fresh game canvas.
        assertNotSame(game, Phone.waitFor(MinesweeperCanvas.class));
    }

    @Test
    public void fireOnExitAndTheExitCommandEndTheMidlet() throws Exception {
        MenuCanvas menu = openMenu();
        press(menu, Canvas.UP);
        press(menu, Canvas.FIRE);
        assertTrue(Phone.ended());
        assertFalse(menu.running);

        // openMenu starts a new MIDlet, because the previous one has ended.
        Phone.command(openMenu(), "Exit");
        assertTrue(Phone.ended());
    }
}

/*
 * Checks the title screen: it offers exactly the Start and Exit commands, both FIRE and Start open
 * the game, and Exit ends the MIDlet. The After method quits so that each test starts a new
 * MIDlet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;

import org.junit.After;
import org.junit.Test;

public class MainClassTest {

    @After
    public void quit() {
        Phone.quit();
    }

    @Test
    public void startShowsTheTitleWithStartAndExit() throws Exception {
        TitleCanvas title = Phone.start();
        HashSet<String> labels = new HashSet<String>();
        // Labels are gathered into a set, so command order does not matter.
        for (Command command : Phone.commands(title))
            labels.add(command.getLabel());
        assertEquals(new HashSet<String>(Arrays.asList("Start", "Exit")), labels);
    }

    @Test
    public void fireAndStartOnTheTitleOpenTheGame() throws Exception {
        TitleCanvas title = Phone.start();
        title.keyPressed(title.getKeyCode(Canvas.FIRE));
        Phone.waitFor(MinesweeperCanvas.class);
        // Quits and starts again so the Start command is tested from a new title screen.
        Phone.quit();

        Phone.command(Phone.start(), "Start");
        Phone.waitFor(MinesweeperCanvas.class);
    }

    @Test
    public void exitOnTheTitleEndsTheMidlet() throws Exception {
        Phone.command(Phone.start(), "Exit");
        assertTrue(Phone.ended());
    }
}

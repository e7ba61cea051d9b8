/*
 * Starts the MIDlet in MicroEmulator and waits for screens by polling the current Displayable. It
 * reads a screen's commands and private int fields by reflection, and picks a command through the
 * emulator's display access. Every method finds the MIDlet through MainClass.getInstance, and the
 * tests pair each start with quit.
 */
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Runs the MIDlet in MicroEmulator without a screen, as the tests' phone. */
final class Phone {

    static TitleCanvas start() throws Exception {
        // Launches MainClass by name, then polls until the title canvas is current.
        Headless.main(new String[] {"--usesystemclassloader", "MainClass"});
        return waitFor(TitleCanvas.class);
    }

    /** Opens the game from the title screen and stops its clock: the test then moves it on with tick(). */
    static MinesweeperCanvas startGame() throws Exception {
        TitleCanvas title = start();
        title.keyPressed(title.getKeyCode(TitleCanvas.FIRE));
        MinesweeperCanvas game = waitFor(MinesweeperCanvas.class);
        // Stops the game loop; the 100 ms wait is longer than the loop's 40 ms sleep, so the
        // thread has left its loop before the test begins ticking.
        game.running = false;
        Thread.sleep(100);
        return game;
    }

    static <T extends Displayable> T waitFor(Class<T> screen) throws InterruptedException {
        // Polls 200 times at 20 ms, about 4 seconds, before failing.
        for (int i = 0; i < 200; i++) {
            Displayable current = Display.getDisplay(MainClass.getInstance()).getCurrent();
            if (screen.isInstance(current))
                return screen.cast(current);
            Thread.sleep(20);
        }
        throw new AssertionError(screen.getName() + " is not shown");
    }

    @SuppressWarnings("unchecked")
    static List<Command> commands(Displayable screen) throws Exception {
        Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
        // getCommands is looked up as a declared method and made accessible; the Vector it returns
        // is copied into a list.
        getCommands.setAccessible(true);
        return new ArrayList<Command>((Vector<Command>) getCommands.invoke(screen));
    }

    /** Picks the command as its soft key does. */
    static void command(Displayable screen, String label) throws Exception {
        for (Command command : commands(screen))
            if (command.getLabel().equals(label)) {
                MIDletBridge.getMIDletAccess(MainClass.getInstance()).getDisplayAccess().commandAction(command, screen);
                return;
            }
        throw new AssertionError("no command " + label);
    }

    static boolean ended() {
        // The MIDlet counts as ended once the emulator's current MIDlet is no longer a MainClass.
        return !(MIDletBridge.getCurrentMIDlet() instanceof MainClass);
    }

    static void quit() {
        // Quits only a running MIDlet, so the After method does nothing once a test has already
        // exited.
        if (!ended())
            MainClass.getInstance().quit();
    }

    static int field(Object screen, String name) throws Exception {
        Field field = screen.getClass().getDeclaredField(name);
        field.setAccessible(true);
        // getInt requires the named field to be an int.
        return field.getInt(screen);
    }
}

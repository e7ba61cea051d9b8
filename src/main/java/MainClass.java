/*
 * MIDlet entry point that owns the title, menu and game canvases and switches the display between
 * them, dropping its references to screens it leaves. startApp shows the title canvas with Start
 * and Exit commands; those commands and the canvases' own key handlers call showGame, showMenu or
 * quit. Before a screen is dropped, its running flag is cleared so its repaint thread leaves its
 * loop. The static instance lets code without a reference to this object reach these methods.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class MainClass extends MIDlet implements CommandListener {
    private static MainClass instance;
    private Display display;
    private TitleCanvas titleScreen;
    private MenuCanvas menuScreen;
    private MinesweeperCanvas gameScreen;

    private Command startCommand;
    private Command exitCommand;

    public MainClass() {
        startCommand = new Command("Start", Command.SCREEN, 1);
        exitCommand = new Command("Exit", Command.EXIT, 1);

        display = Display.getDisplay(this);
        // Stored so getInstance can hand this MIDlet to MenuCanvas's command handler, which holds
        // no reference of its own.
        instance = this;
    }

    public void startApp() {
        try {
            titleScreen = new TitleCanvas(this);
            titleScreen.addCommand(exitCommand);
            titleScreen.addCommand(startCommand);
            titleScreen.setCommandListener(this);
            display.setCurrent(titleScreen);
        } catch (Exception e) {
            destroyApp(false);
            notifyDestroyed();
            System.gc();
            
        }
    }

    public void pauseApp() {}

    public void destroyApp(boolean unconditional) {}

    public static MainClass getInstance() {
        return instance;
    }

    /**
     * destroyApp is empty, so notifyDestroyed is what ends the MIDlet; clearing the running flags
     * first lets the game and menu threads finish their loops.
     */
    public final void quit() {
        if (gameScreen != null) {
            gameScreen.running = false;
            gameScreen = null;
        }
        if (menuScreen != null) {
            menuScreen.running = false;
            menuScreen = null;
        }
        if (titleScreen != null)
            titleScreen = null;
        destroyApp(true);
        notifyDestroyed();
        System.gc();
    }

    /**
     * An exception while building MinesweeperCanvas is swallowed, so gameScreen keeps whatever it
     * held before and that is passed to setCurrent.
     */
    public final void showGame() {
        try {
            if (menuScreen != null) {
                menuScreen.running = false;
                menuScreen = null;
            }
            if (titleScreen != null)
                titleScreen = null;
            gameScreen = new MinesweeperCanvas();
        } catch (Exception e) {}
        display.setCurrent(gameScreen);
    }

    /**
     * If gameScreen is null, the NullPointerException is caught before a new MenuCanvas is built,
     * so menuScreen keeps its previous value.
     */
    public final void showMenu() {
        try {
            gameScreen.running = false;
            gameScreen = null;
            menuScreen = new MenuCanvas(this);
        } catch (Exception e) {}
        display.setCurrent(menuScreen);
    }

    /**
     * Commands are matched by identity, so only the two objects made in the constructor trigger an
     * action.
     */
    public void commandAction(Command c, Displayable s) {
        if (c == startCommand)
            showGame();
        else if (c == exitCommand)
            quit();
    }

}

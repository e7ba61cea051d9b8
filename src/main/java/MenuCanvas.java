/*
 * Main menu screen with four entries and two text pages, repainted every 40 ms by its own thread
 * until running is cleared. selector holds the highlighted entry and modeSelector the page shown;
 * keyPressed changes both and calls MainClass to start the game or quit, while paint reads them to
 * lay out images and place the pointer. The thread starts in the constructor, so whoever drops
 * this screen has to clear running to stop it.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuCanvas extends Canvas implements Runnable, CommandListener {

    private MainClass midlet;
    private Thread thread;
    /**
     * Package-visible so MainClass can end run's loop.
     */
    boolean running;
    private Command exitCommand;
    private Command doneCommand;
    private Image coverImage;
    private Image pointerImage;
    private Image startImage;
    private Image helpImage;
    private Image aboutImage;
    private Image exitImage;
    private Image backImage;
    private int width;
    private int height;
    /**
     * Scratch coordinates of the current background tile during paint.
     */
    private int x;
    private int y;
    /**
     * Top of the menu block, recomputed on each paint.
     */
    private int centerY;
    /**
     * Vertical offset of the pointer image below centerY.
     */
    private int pointerY;
    /**
     * Highlighted entry: 1 start, 2 help, 3 about, 4 exit; kept within 1..4.
     */
    private int selector;
    /**
     * Page shown: 0 the menu, 1 the help text, 2 the about text; starts at 0.
     */
    private int modeSelector;

    /**
     * Throws IOException if any menu image is missing; the cover image is loaded later, in paint.
     */
    public MenuCanvas(MainClass midlet) throws IOException {
        running = true;
        exitCommand = new Command("Exit", Command.EXIT, 1);
        doneCommand = new Command("Done", Command.SCREEN, 1);

        this.midlet = midlet;

        pointerImage = Image.createImage("/pointer.png");

        startImage = Image.createImage("/game.png");
        helpImage = Image.createImage("/help.png");
        aboutImage = Image.createImage("/about.png");
        exitImage = Image.createImage("/exit.png");
        backImage = Image.createImage("/back.png");

        setCommandListener(this);
        addCommand(exitCommand);
        addCommand(doneCommand);
        pointerY = 0;
        selector = 1;
        thread = new Thread(this);
        thread.start();
    }

    /**
     * Only requests repaints; state changes come from key events.
     */
    public final void run() {
        while (running) {
            repaint();
            try {
                Thread.sleep(40L);
            } catch (Exception e) {}
        }
    }

    public final void paint(Graphics g) {

        // Size is read on each paint, so the layout follows any change in canvas size.
        width = getWidth();
        height = getHeight();

        g.setColor(0, 0, 0);
        g.fillRect(0, 0, width, height);

        // The block starts 64 pixels above the vertical middle; e.g. height 220 gives 46.
        centerY = (height / 2) - 64;

        // Screens at least 176 wide and at most 220 high get an 11-by-11 grid of tiles 16 pixels
        // apart (176 square), centred on the screen; the cover image is loaded again on every
        // paint.
        if (width >= 176 && height <= 220) {
            try {
                coverImage = Image.createImage("/cover.png");
            } catch (Exception e) {}
            for (int i = 0; i < 11; i++)
                for (int j = 0; j < 11; j++) {
                    x = i << 4;
                    y = j << 4;
                    g.drawImage(coverImage, x + (width - 176) / 2, y + (height - 176) / 2, Graphics.TOP | Graphics.LEFT);
                }
        }
        // Screens at least 240 wide and taller than 220 get a 12-by-12 grid 20 pixels apart (240
        // square). The two height tests exclude each other, and a screen passing neither, e.g. 128
        // by 160, gets no tiles.
        if (width >= 240 && height > 220) {
            try {
                coverImage = Image.createImage("/cover2.png");
            } catch (Exception e) {}
            for (int i = 0; i < 12; i++)
                for (int j = 0; j < 12; j++) {
                    x = i * 20;
                    y = j * 20;
                    g.drawImage(coverImage, x + (width - 240) / 2, y + (height - 240) / 2, Graphics.TOP | Graphics.LEFT);
                }
        }

        if (modeSelector == 0) {
            // pointerY is updated only after this draw, so a new selection shows on the following
            // repaint.
            g.drawImage(pointerImage, (width / 2) - 32, centerY + pointerY, Graphics.TOP | Graphics.LEFT);
            g.drawImage(startImage, (width / 2) - 16, centerY, Graphics.TOP | Graphics.LEFT);
            g.drawImage(helpImage, (width / 2) - 16, centerY + 20, Graphics.TOP | Graphics.LEFT);
            g.drawImage(aboutImage, (width / 2) - 16, centerY + 42, Graphics.TOP | Graphics.LEFT);
            g.drawImage(exitImage, (width / 2) - 16, centerY + 64, Graphics.TOP | Graphics.LEFT);

            // Offsets 0, 22, 44 and 66 for entries 1 to 4; e.g. selector 3 puts the pointer 44
            // pixels below centerY.
            if (selector == 1)
                pointerY = 0;
            if (selector == 2)
                pointerY = 22;
            if (selector == 3)
                pointerY = 44;
            if (selector == 4)
                pointerY = 66;
        }

        // Text lines start 82 pixels left of centre and 16 pixels apart, with the pointer beside a
        // single back image, since FIRE only returns to the menu here.
        if (modeSelector == 1) {
            g.setFont(Font.getDefaultFont());
            g.drawString("This is the same Minesweeper,", (width / 2) - 82, centerY, Graphics.TOP | Graphics.LEFT);
            g.drawString("but with a new features:", (width / 2) - 82, centerY + 16, Graphics.TOP | Graphics.LEFT);
            g.drawString("moving,eating and shooting.", (width / 2) - 82, centerY + 32, Graphics.TOP | Graphics.LEFT);
            g.drawImage(pointerImage, (width / 2) - 32, centerY + 72, Graphics.TOP | Graphics.LEFT);
            g.drawImage(backImage, (width / 2) - 16, centerY + 68, Graphics.TOP | Graphics.LEFT);
        }

        // Same layout as the help page, with four lines of text.
        if (modeSelector == 2) {
            g.setFont(Font.getDefaultFont());
            g.drawString("Created by Alex Sample.", (width / 2) - 82, centerY, Graphics.TOP | Graphics.LEFT);
            g.drawString("Freeware.", (width / 2) - 82, centerY + 16, Graphics.TOP | Graphics.LEFT);
            g.drawString("Provided AS IS.", (width / 2) - 82, centerY + 32, Graphics.TOP | Graphics.LEFT);
            g.drawString("November 2009. Yakutsk.", (width / 2) - 82, centerY + 48, Graphics.TOP | Graphics.LEFT);
            g.drawImage(pointerImage, (width / 2) - 32, centerY + 72, Graphics.TOP | Graphics.LEFT);
            g.drawImage(backImage, (width / 2) - 16, centerY + 68, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * The cases have no break, so a key that matches no branch falls into the next case. In the
     * menu UP and DOWN always return, but on a text page they fall through to FIRE's last branch,
     * so UP, DOWN or FIRE all return to the menu.
     */
    protected final void keyPressed(int keyCode) {
        switch (getGameAction(keyCode)) {
            // Wraps from the first entry to the last.
            case UP:
                if (modeSelector == 0) {
                    if (selector == 4) {
                        selector = 3;
                        return;
                    }
                    if (selector == 3) {
                        selector = 2;
                        return;
                    }
                    if (selector == 2) {
                        selector = 1;
                        return;
                    }
                    if (selector == 1) {
                        selector = 4;
                        return;
                    }
                }
            // Wraps from the last entry to the first.
            case DOWN:
                if (modeSelector == 0) {
                    if (selector == 1) {
                        selector = 2;
                        return;
                    }
                    if (selector == 2) {
                        selector = 3;
                        return;
                    }
                    if (selector == 3) {
                        selector = 4;
                        return;
                    }
                    if (selector == 4) {
                        selector = 1;
                        return;
                    }
                }
            case FIRE:
                // Entries 1 and 4 hand over to MainClass, which clears the running flag of the
                // menu screen it holds.
                if (modeSelector == 0) {
                    if (selector == 1) {
                        midlet.showGame();
                        return;
                    }
                    if (selector == 2) {
                        modeSelector = 1;
                        return;
                    }
                    if (selector == 3) {
                        modeSelector = 2;
                        return;
                    }
                    if (selector == 4) {
                        midlet.quit();
                        return;
                    }
                }
                // Returns from either text page with the first entry highlighted again.
                if (modeSelector == 1 || modeSelector == 2) {
                    modeSelector = 0;
                    selector = 1;
                }
        }
    }

    /**
     * Done matches the start entry and Exit the exit entry, both reaching MainClass through its
     * static instance rather than the midlet field.
     */
    public final void commandAction(Command c, Displayable s) {
        if (c == exitCommand)
            MainClass.getInstance().quit();
        if (c == doneCommand)
            MainClass.getInstance().showGame();
    }

}

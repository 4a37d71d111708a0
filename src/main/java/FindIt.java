/*
 * MIDlet entry point that owns the single Display, one GameScreen menu and one FindItCanvas game,
 * and switches between them by index through showScreen. The platform calls startApp, which shows
 * the menu with its splash; both screens are given this MIDlet, so they can reach startGame,
 * showMenu, showRanking, showNameEntry and the sound methods. The suspended flag decides whether
 * startGame prepares a fresh level or just redisplays the existing canvas. Four MIDI players,
 * created on first use, share one array indexed by the same sound numbers that playMusic and
 * stopMusic take.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class FindIt extends MIDlet {
    
    /**
     * When true, the next startGame skips all level preparation and only shows the canvas again;
     * that path also clears the flag.
     */
    private boolean suspended;
    
    public final boolean isSuspended() {
        return suspended;
    }
    
    public final void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }
    
    /**
     * Obtained once in the constructor from Display.getDisplay(this); every screen change goes
     * through it.
     */
    Display display;
    
    public final Display getDisplay() {
        return display;
    }
    
    public final void setDisplay(Display display) {
        this.display = display;
    }
    
    private FindItCanvas game;
    
    public final FindItCanvas getGame() {
        return game;
    }
    
    public final void setGame(FindItCanvas game) {
        this.game = game;
    }
    
    /**
     * Besides being a screen, the menu supplies getSoundOn, which playMusic checks before starting
     * any sound.
     */
    private GameScreen menu;
    
    public final GameScreen getMenu() {
        return menu;
    }
    
    public final void setMenu(GameScreen menu) {
        this.menu = menu;
    }
    
    // 0 shows the menu screen, 1 the game canvas; other values are ignored
    public final void showScreen(final int screen) {
        switch (screen) {
            case 0:
                getDisplay().setCurrent(getMenu());
                break;
            
            case 1:
                getDisplay().setCurrent(getGame());
                break;
        }
    }
    
    /**
     * Both screens are built here, before startApp runs, and receive this MIDlet; the player array
     * has one slot per sound index 0 to 3, all null until playMusic first needs them.
     */
    public FindIt() {
        this.setSuspended(false);
        this.setDisplay(Display.getDisplay(this));
        this.setMenu(new GameScreen(false, this));
        this.setGame(new FindItCanvas(false, this));
        players = new Player[4];
    }
    
    /**
     * Under the MIDP lifecycle this also runs when the MIDlet resumes after pauseApp, so each
     * resume shows the menu and its splash again.
     */
    protected final void startApp() throws MIDletStateChangeException {
        startMenu();
    }
    
    protected final void pauseApp() {
    }
    
    protected final void destroyApp(final boolean unconditional) throws MIDletStateChangeException {
        notifyDestroyed();
    }
    
    public final void startMenu() {
        showScreen(0);
        getMenu().showSplash();
    }
    
    public final void startGame() {
        // The menu music (index 0) is stopped before the game screen appears.
        stopMusic(0);
        // When the canvas reports paused, its progress is reset to level 1 with zero score, hits
        // and elapsed time, and the paused flag is cleared; if the game is also not suspended,
        // fillNumbers runs again in the block below.
        if (getGame().getPaused()) {
            getGame().setLevel(1);
            getGame().fillNumbers();
            getGame().setEnded(false);
            getGame().setScore(0);
            getGame().setHits(0);
            getGame().setElapsed(0);
            getGame().setMoving(false);
            getGame().setPaused(false);
        }
        // A game that is not suspended starts fresh: the canvas is shown first, then the lowest
        // saved score, numbers and level are prepared before the loop starts. A suspended game only
        // resumes the existing canvas and clears the flag.
        if (!isSuspended()) {
            showScreen(1);
            getGame().loadLowestScore();
            getGame().fillNumbers();
            getGame().showLevelTransition();
            getGame().setupLevel();
            getGame().drawLevelBackground(0);
            getGame().startLevel();
            getGame().render();
        } else {
            this.setSuspended(false);
            showScreen(1);
        }
    }
    
    /**
     * Each of these three methods makes the same GameScreen current first and then tells it which
     * view to show, so the display switch and the view change stay in that order.
     */
    public final void showMenu() {
        showScreen(0);
        getMenu().showMenu();
    }
    
    public final void showRanking() {
        this.showScreen(0);
        this.getMenu().showRanking();
    }
    
    public final void showNameEntry() {
        showScreen(0);
        getMenu().showNameEntry();
    }
    
    // 0 menu, 1 level change, 2 error, 3 hit
    public Player[] players;
    
    /**
     * music must be 0 to 3: another value matches no case and then reaches players[music] below,
     * which throws ArrayIndexOutOfBoundsException. Each case reads and realizes its MIDI resource
     * only while its slot is null, so later calls reuse the same player.
     */
    public final void playMusic(final int music) {
        switch (music) {
            case 0: {
                if (players[music]==null) {
                    final InputStream in = getClass().getResourceAsStream("/MENU.MID");
                    try {
                        players[music] = Manager.createPlayer(in, "audio/midi");
                        // A loop count of -1 repeats the menu tune until stopMusic stops it; index
                        // 1 loops the same way.
                        players[music].setLoopCount(-1);
                        players[music].realize();
                    } catch (final IOException e) {
                        e.printStackTrace();
                    } catch (final MediaException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            
            case 1: {
                if (players[music]==null) {
                    final InputStream in = getClass().getResourceAsStream("/PASAR.MID");
                    try {
                        players[music] = Manager.createPlayer(in, "audio/midi");
                        players[music].setLoopCount(-1);
                        players[music].realize();
                    } catch (final IOException e) {
                        e.printStackTrace();
                    } catch (final MediaException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            
            case 2: {
                if (players[music]==null) {
                    final InputStream in = getClass().getResourceAsStream("/ERROR.MID");
                    try {
                        players[music] = Manager.createPlayer(in, "audio/midi");
                        // A loop count of 1 plays the error sound once; index 3 behaves the same.
                        players[music].setLoopCount(1);
                        players[music].realize();
                    } catch (final IOException e) {
                        e.printStackTrace();
                    } catch (final MediaException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            
            case 3: {
                if (players[music]==null) {
                    final InputStream in = getClass().getResourceAsStream("/ACIERTO.MID");
                    try {
                        players[music] = Manager.createPlayer(in, "audio/midi");
                        players[music].setLoopCount(1);
                        players[music].realize();
                    } catch (final IOException e) {
                        e.printStackTrace();
                    } catch (final MediaException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
        }
        // If creation failed above, the slot stays null and nothing is started. Sound is only
        // started when the menu's sound setting is on, but the player is still created and
        // realized either way.
        try {
            if (getMenu().getSoundOn() && players[music] != null) {
                players[music].start();
            }
        } catch (final MediaException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Player.stop pauses at the current media time rather than rewinding, so a later playMusic
     * with the same index resumes from that point. Unlike playMusic, an index outside 0 to 3
     * matches no case and does nothing.
     */
    public final void stopMusic(final int music) {
        switch (music) {
            case 0: {
                if (players[music] != null) {
                    try {
                        players[music].stop();
                    } catch (final MediaException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            
            case 1: {
                if (players[music] != null) {
                    try {
                        players[music].stop();
                    } catch (final MediaException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            
            case 2: {
                if (players[music] != null) {
                    try {
                        players[music].stop();
                    } catch (final MediaException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            
            case 3: {
                if (players[music] != null) {
                    try {
                        players[music].stop();
                    } catch (final MediaException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
        }
    }
}

/*
 * Launches the emulator once per test class and waits through the splash. Helpers then drive the
 * MIDlet with key events and read its private fields by reflection, polling with waitUntil rather
 * than fixed delays. select relies on the menu wrapping between options 0 and 5. The game helpers
 * read the canvas fields cursorX, cursorY and targets.
 */
import java.lang.reflect.Field;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.fail;

/**
 * Starts FindIt in MicroEmulator's Headless, one MIDlet per test class (each class has a JVM of
 * its own), and gives it keys as the phone does.
 */
public abstract class Phone {
    
    /**
     * Static, so every test in a class sees the screen and game state the previous test left.
     */
    static FindIt midlet;
    static long splashMillis;
    
    @BeforeClass
    public static void startPhone() throws Exception {
        // Headless gets its own thread, so this one can go on polling MIDletBridge for the MIDlet
        // it starts.
        new Thread(new Runnable() {
            public void run() {
                Headless.main(new String[] {"--appclassloader", "system", "FindIt"});
            }
        }).start();
        waitUntil("the MIDlet", new Callable<Boolean>() {
            public Boolean call() {
                return MIDletBridge.getCurrentMIDlet() instanceof FindIt;
            }
        });
        midlet = (FindIt) MIDletBridge.getCurrentMIDlet();
        // Timing starts once the MIDlet is seen, so emulator start-up is left out. The wait also
        // needs players[0], because MenuTest reads its state.
        final long start = System.currentTimeMillis();
        waitUntil("the menu after the splash", new Callable<Boolean>() {
            public Boolean call() {
                return midlet.players[0] != null && midlet.getDisplay().getCurrent() == midlet.getMenu();
            }
        });
        splashMillis = System.currentTimeMillis() - start;
    }
    
    static void waitUntil(final String what, final Callable<Boolean> condition) throws Exception {
        final long end = System.currentTimeMillis() + 15000;
        // The condition is checked before the deadline, so one that turns true late still passes.
        // Polls run 5 ms apart, and fail throws after 15 s.
        while (!condition.call().booleanValue()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(5);
        }
    }
    
    static void waitFor(final Object o, final String field, final Object value) throws Exception {
        waitUntil(field + " = " + value, new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Compared with equals, so the value must be the boxed field type: an int field
                // comes back as an Integer, so a Long or a String never matches.
                return get(o, field).equals(value);
            }
        });
    }
    
    static Object get(final Object o, final String field) throws Exception {
        // getDeclaredField looks only at the runtime class itself, not its superclasses;
        // setAccessible opens private fields.
        final Field f = o.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return f.get(o);
    }
    
    static int num(final Object o, final String field) throws Exception {
        return ((Integer) get(o, field)).intValue();
    }
    
    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }
    
    /** A key by its code: 42 is *, 35 is #, 49 to 57 are 1 to 9. */
    static void press(final int code) {
        final DisplayAccess display = display();
        // A single tap with no hold; moveTo presses and releases keys itself.
        display.keyPressed(code);
        display.keyReleased(code);
    }
    
    static int code(final int action) {
        return midlet.getMenu().getKeyCode(action);
    }
    
    /** Moves the menu marker down to the option, then FIRE. */
    static void choose(final int option) throws Exception {
        select(option);
        press(code(Canvas.FIRE));
    }
    
    static void select(final int option) throws Exception {
        // One DOWN at a time, waiting for each move so presses never outrun the menu. From 4 to 1
        // this goes 4, 5, 0, 1: three presses.
        while (num(midlet.getMenu(), "menuIndex") != option) {
            final int index = num(midlet.getMenu(), "menuIndex");
            press(code(Canvas.DOWN));
            waitFor(midlet.getMenu(), "menuIndex", new Integer(index == 5 ? 0 : index + 1));
        }
    }
    
    static void play() throws Exception {
        choose(0);
        waitUntil("a running round", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // The round counts as started only with the game canvas shown, running set and not
                // paused, so callers can fire at once.
                return midlet.getDisplay().getCurrent() == midlet.getGame() && get(midlet.getGame(), "running").equals(Boolean.TRUE)
                        && !midlet.getGame().getPaused();
            }
        });
    }
    
    /** Holds an arrow until the cursor is within 5 px of (x, y) on both axes. */
    static void moveTo(final int x, final int y) throws Exception {
        final FindItCanvas game = midlet.getGame();
        for (int step = 0; step < 20; step++) {
            final int dx = x - num(game, "cursorX");
            final int dy = y - num(game, "cursorY");
            if (Math.abs(dx) <= 5 && Math.abs(dy) <= 5) {
                return;
            }
            // X is moved first while it is more than 5 px off, then Y. Each step reads both axes
            // again, so an overshoot after release is undone by a later step, within 20 steps.
            // From x 20 to 71, RIGHT is held until cursorX is within 66 to 76.
            final boolean horizontal = Math.abs(dx) > 5;
            final String axis = horizontal ? "cursorX" : "cursorY";
            final int goal = horizontal ? x : y;
            final int key = code(horizontal ? (dx < 0 ? Canvas.LEFT : Canvas.RIGHT) : (dy < 0 ? Canvas.UP : Canvas.DOWN));
            display().keyPressed(key);
            waitUntil(axis + " near " + goal, new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    return Math.abs(num(game, axis) - goal) <= 5;
                }
            });
            display().keyReleased(key);
            Thread.sleep(150);
        }
        fail("the cursor did not reach " + x + "," + y);
    }
    
    /** FIRE on a difference: waits for the 10 points. */
    static void hit(final int x, final int y) throws Exception {
        moveTo(x, y);
        // The score is read before FIRE, so the wait asks for 10 more than that; if FIRE misses,
        // the wait times out.
        final int score = midlet.getGame().getScore();
        press(code(Canvas.FIRE));
        waitUntil("the hit at " + x + "," + y, new Callable<Boolean>() {
            public Boolean call() {
                return midlet.getGame().getScore() >= score + 10;
            }
        });
    }
    
    /** Finds the five differences of the current level. */
    static void findAll() throws Exception {
        // targets holds x, y pairs and is read when called, so it follows the canvas's current
        // level.
        final int[] targets = (int[]) get(midlet.getGame(), "targets");
        for (int i = 0; i < targets.length; i += 2) {
            hit(targets[i], targets[i + 1]);
        }
    }
    
    /** Plays level 10, set with the canvas's own setLevel, to its fifth difference: the game's end. */
    static void finishLevelTen() throws Exception {
        // Set before play, so the round that starts is level ten.
        midlet.getGame().setLevel(10);
        play();
        findAll();
    }
    
    /** Waits for the ranking screen with all its scores read, and gives them. */
    static Vector ranking(final int scores) throws Exception {
        waitUntil("the ranking", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Names and scores alternate in the Vector, so n scores give 2n elements. Waiting
                // on the size ensures all of them have been read in.
                return get(midlet.getMenu(), "rankingShown").equals(Boolean.TRUE)
                        && ((Vector) get(midlet.getMenu(), "scores")).size() == 2 * scores;
            }
        });
        return (Vector) get(midlet.getMenu(), "scores");
    }
    
    static void saveScores(final int[] scores) throws Exception {
        // Opens or creates the store and appends the records unsorted, in the order given.
        final RecordStore rms = RecordStore.openRecordStore("findit", true);
        for (int i = 0; i < scores.length; i++) {
            final byte[] data = record("P" + i, scores[i]);
            rms.addRecord(data, 0, data.length);
        }
        rms.closeRecordStore();
    }
    
    static byte[] record(final String name, final int score) throws Exception {
        final java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
        final java.io.DataOutputStream dos = new java.io.DataOutputStream(bos);
        // The layout ScoreRecordComparator reads: a UTF name, then an int score.
        dos.writeUTF(name);
        dos.writeInt(score);
        return bos.toByteArray();
    }
}

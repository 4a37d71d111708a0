/*
 * Choosing option 5, the last in the menu, must end the MIDlet, so MIDletBridge stops reporting
 * this instance as current.
 */
import java.util.concurrent.Callable;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest extends Phone {
    
    @Test
    public void exitEndsTheMidlet() throws Exception {
        choose(5);
        waitUntil("the MIDlet to end", new Callable<Boolean>() {
            public Boolean call() {
                return MIDletBridge.getCurrentMIDlet() != midlet;
            }
        });
    }
}

/*
 * Opening main menu item 6 must end the MIDlet and clear Menu.running, which stops the Menu loop.
 */
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
   @Test
   public void exitEndsTheLoopAndTheMidlet() {
      Harness.open(6);
      Harness.waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != Midlet.midlet);
      assertFalse(Menu.running);
   }
}

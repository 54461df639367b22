package SyvoVo;

import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts the MIDlet in the headless emulator, as the host starts it, and drives it. */
class Phone {

    static LoviOtvetMobile start() throws InterruptedException {
        System.setProperty("java.awt.headless", "true");
        Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "SyvoVo.LoviOtvetMobile"});
        LoviOtvetMobile m = (LoviOtvetMobile) MIDletBridge.getCurrentMIDlet();
        current(m);
        return m;
    }

    /** The screen shown once the display has handled all that was asked of it. */
    static Displayable current(LoviOtvetMobile m) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        m.getDisplay().callSerially(done::countDown);
        done.await(10, TimeUnit.SECONDS);
        return m.getDisplay().getCurrent();
    }

    /** The command with this label on the current screen, chosen as a user picks it from the menu. */
    static void choose(LoviOtvetMobile m, String label) throws Exception {
        Displayable d = current(m);
        Command c = command(d, label);
        if (c == null) {
            throw new AssertionError("no command " + label + " on " + d.getTitle());
        }
        m.commandAction(c, d);
    }

    static Command command(Displayable d, String label) throws Exception {
        Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
        getCommands.setAccessible(true);
        Vector v = (Vector) getCommands.invoke(d);
        for (int i = 0; i < v.size(); i++) {
            Command c = (Command) v.elementAt(i);
            if (c.getLabel().equals(label)) {
                return c;
            }
        }
        return null;
    }
}

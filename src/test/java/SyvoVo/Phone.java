package SyvoVo;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import com.sun.net.httpserver.HttpServer;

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

    /** Points the app at 127.0.0.1 and this port through the Options form. */
    static void setServer(LoviOtvetMobile m, int port, boolean onlyAnswer) throws Exception {
        choose(m, "Опции");
        m.getTextField1().setString("127.0.0.1");
        m.getTextField2().setString(String.valueOf(port));
        m.getChoiceGroup().setSelectedIndex(0, onlyAnswer);
        choose(m, "Сохранить");
    }

    /** Types the example by hand, solves it and waits for the answer screen. */
    static Displayable solve(LoviOtvetMobile m, String example) throws Exception {
        choose(m, "Ручное редактирование");
        m.getTextField().setString(example);
        choose(m, "Назад");
        choose(m, "Решить");
        for (int i = 0; i < 100 && current(m) == m.getFormWait(); i++) {
            Thread.sleep(100);
        }
        return current(m);
    }

    /** A solver on 127.0.0.1 that records each query and answers a PNG, sent with its length or in chunks. */
    static HttpServer solver(List<String> queries, boolean withLength) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/calc", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            queries.add(query);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(20 + queries.size(), 10, BufferedImage.TYPE_INT_RGB), "png", png);
            exchange.sendResponseHeaders(200, withLength ? png.size() : 0);
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        return server;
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

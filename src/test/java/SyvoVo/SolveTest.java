/*
 * Runs the solve path against local HTTP servers. The first test checks the query built from the
 * example and the options, and that the answer screen appears, both for a server that sends a
 * length and for one that sends chunks. The second test points at a port nobody listens on and
 * checks that the wait form shows the error line without an uncaught exception.
 */
package SyvoVo;

import static org.junit.Assert.*;

import java.net.ServerSocket;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/** Job 4: Решить sends the request to the server set in the options and shows its answer. */
public class SolveTest {

    @Test
    public void solveSendsTheExampleAndShowsTheAnswer() throws Exception {
        LoviOtvetMobile m = Phone.start();
        List<String> queries = new Vector<>();
        HttpServer server = Phone.solver(queries, true);
        try {
            Phone.setServer(m, server.getAddress().getPort(), false);
            Displayable answer = Phone.solve(m, "2+3*4");
            assertTrue(answer instanceof AnswerImageItem);
            // 2+3*4 encodes to 2%2B3*4, since * is kept and + becomes %2B; Detail=1 because
            // only-answer is off, and w and h are the main form's size.
            assertEquals("Expr=2%2B3*4&Detail=1&ClientID=LOMobile1Pict&w=" + m.getForm().getWidth()
                    + "&h=" + m.getForm().getHeight() + "&Quality=1&CVersion=1.0", queries.get(0));
            assertNotNull(Phone.command(answer, "Сохранить изображение"));
            Phone.choose(m, "Назад");
            assertSame(m.getForm(), Phone.current(m));

            Phone.setServer(m, server.getAddress().getPort(), true);
            assertTrue(Phone.solve(m, "x = 2 ") instanceof AnswerImageItem);
            // With only-answer on, Detail is 0; the spaces become + and = becomes %3D.
            assertTrue(queries.get(1), queries.get(1).startsWith("Expr=x+%3D+2+&Detail=0&"));
        } finally {
            server.stop(0);
        }

        // An answer sent in chunks comes with no length and is read to its end.
        server = Phone.solver(queries, false);
        try {
            // Leaves the answer screen first, since setServer starts by choosing Опции from the
            // current screen.
            Phone.choose(m, "Назад");
            Phone.setServer(m, server.getAddress().getPort(), false);
            assertTrue(Phone.solve(m, "1") instanceof AnswerImageItem);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void failedRequestLeavesWaitFormWithErrorLine() throws Exception {
        LoviOtvetMobile m = Phone.start();
        List<Throwable> uncaught = new Vector<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> uncaught.add(e));
        int port;
        // Binding port 0 and closing the socket yields a port with nothing listening, so the
        // request fails.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        Phone.setServer(m, port, false);
        m.it.setmainString("1+1");
        Phone.choose(m, "Решить");
        // The error line is the wait form's second item; the extra half second lets any late
        // screen change or thread failure happen before the checks.
        for (int i = 0; i < 100 && m.getFormWait().size() < 2; i++) {
            Thread.sleep(100);
        }
        Thread.sleep(500);
        assertSame(m.getFormWait(), Phone.current(m));
        assertEquals("Невозможно загрузить решение. Проверьте соединерие с интернет.",
                ((StringItem) m.getFormWait().get(1)).getText());
        assertTrue(uncaught.toString(), uncaught.isEmpty());
        // Cancelling from the wait form has to bring back the main form.
        Phone.choose(m, "Отмена");
        assertSame(m.getForm(), Phone.current(m));
    }
}

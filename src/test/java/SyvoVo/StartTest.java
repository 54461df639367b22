/*
 * Checks the first screen after start: the main form with its title, the keypad item first and the
 * main commands, that Добавить puts "1" into the empty line, and that Выход ends the MIDlet.
 */
package SyvoVo;

import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class StartTest {

    @Test
    public void startShowsMainFormWithKeypadAndExitEndsIt() throws Exception {
        LoviOtvetMobile m = Phone.start();
        assertSame(m.getForm(), Phone.current(m));
        assertEquals("solver.example", m.getForm().getTitle());
        assertSame(m.it, m.getForm().get(0));
        for (String label : new String[]{"Решить", "Опции", "Галерея", "Стереть", "Очистить", "Ручное редактирование", "Добавить"}) {
            assertNotNull(label, Phone.command(m.getForm(), label));
        }
        Phone.choose(m, "Добавить");
        assertEquals("1", m.it.getmainString());
        Phone.choose(m, "Выход");
        // A null context means the emulator no longer holds this MIDlet.
        assertNull(MIDletBridge.getMIDletContext(m));
    }
}

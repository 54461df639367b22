package SyvoVo;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Job 3: editing the input line with the main form's commands. */
public class EditingTest {

    @Test
    public void eraseCaretClearAndManualEdit() throws Exception {
        LoviOtvetMobile m = Phone.start();
        ImageTable it = m.it;
        it.horz = true;
        it.vert = true;
        for (char c : "12345".toCharArray()) {
            it.keyPressed(c);
        }
        // At the end of the line Стереть takes the last character.
        Phone.choose(m, "Стереть");
        assertEquals("1234", it.getmainString());
        // On the input line left moves the caret; Стереть then takes the character at it.
        it.traverse(Canvas.DOWN, 240, 300, new int[4]);
        it.traverse(Canvas.LEFT, 240, 300, new int[4]);
        it.traverse(Canvas.LEFT, 240, 300, new int[4]);
        Phone.choose(m, "Стереть");
        assertEquals("124", it.getmainString());
        it.traverse(Canvas.RIGHT, 240, 300, new int[4]);
        it.keyPressed('9');
        assertEquals("1249", it.getmainString());

        Phone.choose(m, "Ручное редактирование");
        assertSame(m.getForm1(), Phone.current(m));
        assertEquals("1249", m.getTextField().getString());
        m.getTextField().setString("2+3*4");
        Phone.choose(m, "Назад");
        assertSame(m.getForm(), Phone.current(m));
        assertEquals("2+3*4", it.getmainString());

        Phone.choose(m, "Очистить");
        assertEquals("", it.getmainString());
    }
}

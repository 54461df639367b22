package SyvoVo;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Command;

import org.junit.Test;

/** Job 7: the Options form, stored in the phone. */
public class OptionsTest {

    @Test
    public void savedOptionsComeBackDefaultsResetAndSwapExchangesCommands() throws Exception {
        LoviOtvetMobile m = Phone.start();
        Phone.choose(m, "Опции");
        assertSame(m.getOptionsForm(), Phone.current(m));
        assertEquals("203.0.113.10", m.getTextField1().getString());
        assertEquals("777", m.getTextField2().getString());
        m.getTextField1().setString("127.0.0.1");
        m.getTextField2().setString("8080");
        m.getChoiceGroup().setSelectedFlags(new boolean[]{true, true});
        m.getChoiceGroup2().setSelectedIndex(2, true);
        m.getChoiceGroup3().setSelectedIndex(0, true);
        Phone.choose(m, "Сохранить");
        assertSame(m.getForm(), Phone.current(m));
        // Swapped: backspace takes the add command's place (OK) and add goes to EXIT.
        assertEquals(Command.OK, Phone.command(m.getForm(), "backspace").getCommandType());
        assertEquals(Command.EXIT, Phone.command(m.getForm(), "add").getCommandType());
        assertNull(Phone.command(m.getForm(), "Добавить"));
        m.it.keyPressed('7');
        Phone.choose(m, "backspace");
        assertEquals("", m.it.getmainString());

        // A restart sets the defaults, then loads what was stored.
        OptionsClass.setServerIP(OptionsClass.getDefaultIP());
        OptionsClass.setServerPort(OptionsClass.getDefaultPort());
        OptionsClass.setOnlyAnswer(false);
        OptionsClass.setbackToFirstTable(false);
        OptionsClass.setShrift(12);
        OptionsClass.AddBackspace = false;
        OptionsClass.loadOptions();
        assertEquals("127.0.0.1", OptionsClass.getServerIP());
        assertEquals("8080", OptionsClass.getServerPort());
        assertTrue(OptionsClass.getOnlyAnswer());
        assertTrue(OptionsClass.getbackToFirstTable());
        assertEquals(16, OptionsClass.getShrift());
        assertTrue(OptionsClass.getAddBackspace());
        // The keypad made at the next start draws the input line in the larger font.
        ImageTable restarted = new ImageTable("", m.getDisplay(), "30", 240, 300, 35, 76);
        assertTrue(restarted.fc.h_char > m.it.fc.h_char);

        // The form a restart makes starts with the swap box clear; opening it shows the stored swap.
        m.getChoiceGroup3().setSelectedIndex(0, false);
        Phone.choose(m, "Опции");
        assertEquals("8080", m.getTextField2().getString());
        assertTrue(m.getChoiceGroup3().isSelected(0));
        Phone.choose(m, "Восст. по умолчанию");
        assertEquals("203.0.113.10", m.getTextField1().getString());
        assertEquals("777", m.getTextField2().getString());
        assertFalse(m.getChoiceGroup().isSelected(0));
        assertTrue(m.getChoiceGroup().isSelected(1));
        Phone.choose(m, "Отмена");
        assertSame(m.getForm(), Phone.current(m));
        assertEquals("8080", OptionsClass.getServerPort());
    }
}

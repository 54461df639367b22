package SyvoVo;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Job 2: the keypad, driven as a phone's Form drives the item. */
public class KeypadTest {

    static LoviOtvetMobile m;
    static ImageTable it;

    @BeforeClass
    public static void start() throws Exception {
        m = Phone.start();
        it = m.it;
        // A phone with a joystick reports two-axis traversal; the emulator reports none.
        it.horz = true;
        it.vert = true;
    }

    @Before
    public void reset() throws Exception {
        it.setmainString("");
        it.SmenaModeli(1);
        for (String name : new String[]{"currentX", "currentY", "location"}) {
            field(name).setInt(it, 0);
        }
        OptionsClass.setbackToFirstTable(false);
    }

    static void keys(String keys) {
        for (int i = 0; i < keys.length(); i++) {
            it.keyPressed(keys.charAt(i));
        }
    }

    static void move(int... dirs) {
        for (int dir : dirs) {
            it.traverse(dir, 240, 300, new int[4]);
        }
    }

    static Field field(String name) throws Exception {
        Field f = ImageTable.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    @Test
    public void digitKeysInsertEachTablesSymbolAndHashStarWrap() {
        keys("1#1#2#1#0#");
        assertEquals("1+pix mod ", it.getmainString());
        assertEquals(1, it.model);
        keys("*");
        assertEquals(5, it.model);
        keys("#9*");
        assertEquals(5, it.model);
        assertEquals("1+pix mod 9", it.getmainString());
    }

    @Test
    public void traversalThenSelectInsertsHighlightedSymbolOrPagesTables() {
        // Into the item (input line), down to the first row, right to its second cell.
        move(Canvas.DOWN, Canvas.DOWN, Canvas.RIGHT);
        it.keyPressed(-5);
        assertEquals("2", it.getmainString());
        // The bottom row's right cell pages to the next table, where the same cell is "-".
        move(Canvas.DOWN, Canvas.DOWN, Canvas.DOWN, Canvas.RIGHT);
        it.keyPressed(-5);
        assertEquals(2, it.model);
        move(Canvas.UP, Canvas.UP, Canvas.UP, Canvas.LEFT);
        m.commandAction(m.getAddCommand1(), m.getForm());
        assertEquals("2-", it.getmainString());
        // Up to the input line: left and right move the caret, and what is typed goes there.
        move(Canvas.UP, Canvas.LEFT, Canvas.LEFT, Canvas.RIGHT);
        keys("#*7");
        assertEquals("2(-", it.getmainString());
    }

    @Test
    public void functionSymbolPutsCaretInsideItsBrackets() {
        keys("*1#2");
        assertEquals("sin(2)", it.getmainString());
    }

    @Test
    public void touchOnCellInsertsItsSymbolAndOnInputLineMovesCaret() throws Exception {
        int dy = field("dy").getInt(it);
        int y = field("shiftH").getInt(it) + dy / 2;
        int x = field("shift").getInt(it) + 40 + 20;
        it.pointerPressed(x, y);
        it.pointerPressed(x, y + 2 * dy);
        assertEquals("28", it.getmainString());
        assertEquals(1, it.getCurrentX());
        assertEquals(2, it.getCurrentY());
        // A tap in the second character's slot puts the caret before it.
        it.pointerPressed(2 * it.fc.getCharWidth('M') + 1, 1);
        assertEquals(-1, it.getCurrentY());
        keys("5");
        assertEquals("258", it.getmainString());

        // On a short screen the move down to the bottom row scrolls the table up by SdvigG; a tap
        // then hits the button drawn under the finger, here the 8 at the top of its band.
        ImageTable small = new ImageTable("", m.getDisplay(), "30", 240, 150, 35, 76);
        small.horz = true;
        small.vert = true;
        for (int i = 0; i < 4; i++) {
            small.traverse(Canvas.DOWN, 240, 150, new int[4]);
        }
        int shown = field("shiftH").getInt(small) + 2 * field("dy").getInt(small) + 2 - field("SdvigG").getInt(small);
        small.pointerPressed(field("shift").getInt(small) + 60, shown);
        assertEquals("8", small.getmainString());
    }

    @Test
    public void backToTable1OptionReturnsAfterEachInsert() throws Exception {
        Phone.choose(m, "Опции");
        m.getChoiceGroup().setSelectedIndex(1, true);
        Phone.choose(m, "Сохранить");
        keys("#1");
        assertEquals(1, it.model);
        keys("1##2");
        assertEquals("+1pi", it.getmainString());
        assertEquals(1, it.model);
    }
}

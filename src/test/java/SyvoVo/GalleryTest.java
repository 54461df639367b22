/*
 * Saves two answers from a local HTTP server, then checks that the gallery lists their names,
 * opens the second answer's own image, deletes one name, and finally removes everything, including
 * each answer's own store.
 */
package SyvoVo;

import static org.junit.Assert.*;

import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/** Jobs 5 and 6: answers saved in the phone and the gallery that lists, shows and deletes them. */
public class GalleryTest {

    /**
     * 26 characters; CUT is its first 22 characters plus "...", and that cut form is both the list
     * entry and the name the answer is stored and loaded under.
     */
    static final String LONG = "1+2+3+4+5+6+7+8+9+10+11+12";
    static final String CUT = "1+2+3+4+5+6+7+8+9+10+1...";

    @Test
    public void saveListViewDeleteOneAndAll() throws Exception {
        LoviOtvetMobile m = Phone.start();
        List<String> queries = new Vector<>();
        // true makes the server send a length; each PNG is 20 px plus the number of queries so
        // far, so 21 px wide and then 22 px.
        HttpServer server = Phone.solver(queries, true);
        try {
            Phone.setServer(m, server.getAddress().getPort(), false);
            for (String example : new String[]{"2+3*4", LONG}) {
                Phone.solve(m, example);
                Phone.choose(m, "Сохранить изображение");
                assertSame(m.getForm(), Phone.current(m));
            }
        } finally {
            server.stop(0);
        }
        ChoiceGroup list = m.getChoiceGroup1();
        Phone.choose(m, "Галерея");
        assertSame(m.getGalleryForm(), Phone.current(m));
        assertEquals(2, list.size());
        assertEquals("2+3*4", list.getString(0));
        assertEquals(CUT, list.getString(1));

        // Each saved answer keeps its own image: the server's second PNG is 22 px wide.
        list.setSelectedIndex(1, true);
        Phone.choose(m, "Посмотреть");
        assertTrue(Phone.current(m) instanceof AnswerImageItem);
        // The answer is read straight from the store named by the cut name, with the same cut name
        // as its record name.
        assertEquals(22, ImageRmsUtils.loadPngFromRMS(CUT, CUT).getWidth());
        Phone.choose(m, "Ok");
        assertSame(m.getGalleryForm(), Phone.current(m));

        list.setSelectedIndex(0, true);
        Phone.choose(m, "Удалить изображение");
        // Deleting returns to the main form, so the gallery is opened again to see the rebuilt
        // list.
        assertSame(m.getForm(), Phone.current(m));
        Phone.choose(m, "Галерея");
        assertEquals(1, list.size());
        assertEquals(CUT, list.getString(0));
        Phone.choose(m, "Посмотреть");
        assertTrue(Phone.current(m) instanceof AnswerImageItem);
        Phone.choose(m, "Ok");

        Phone.choose(m, "Удалить все изображения");
        assertEquals(0, list.size());
        // The names store is deleted, so no ID remains issued.
        assertEquals(0, ImagesNamesCollection.GetNextID());
        // Neither answer keeps its own store after delete-all.
        for (String name : RecordStore.listRecordStores()) {
            assertFalse(name, name.equals("2+3*4") || name.equals(CUT));
        }
    }
}

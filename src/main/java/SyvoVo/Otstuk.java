/*
 * Uses the presence of a record in its store as a flag that persists: setTrue creates that record
 * at most once, and getNotFirst reports whether it exists.
 */
package SyvoVo;

import javax.microedition.rms.RecordStore;

/**
 * Признак того, что запрос обновления уже был отправлен. Хранится в хранилище "Otstuk".
 */
public class Otstuk {

    private static final String STORE = "Otstuk";

    public static boolean getNotFirst() {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(STORE, false);
            // A missing store lands in the catch and reads as false.
            return rs.getNumRecords() > 0;
        } catch (Exception e) {
            return false;
        } finally {
            OptionsClass.close(rs);
        }
    }

    public static void setTrue() {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(STORE, true);
            // The check keeps repeated calls to a single record.
            if (rs.getNumRecords() == 0) {
                rs.addRecord(new byte[]{1}, 0, 1);
            }
        } catch (Exception e) {
        } finally {
            OptionsClass.close(rs);
        }
    }
}

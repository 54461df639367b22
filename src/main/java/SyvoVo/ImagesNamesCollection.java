/*
 * setImgName appends one record per call, and every read or delete opens and closes the store
 * itself, so the calls can come in any order. deleteAllRecords drops the store, so record
 * numbering, and with it GetNextID, starts again from zero.
 */
package SyvoVo;

import javax.microedition.rms.RecordStore;

/**
 * Список имен сохраненных ответов для галереи. ID имени - номер записи минус один;
 * удаленное имя читается как "".
 */
public class ImagesNamesCollection {

    private static final String STORE = "ImagesNames";

    public static void setImgName(String name) {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(STORE, true);
            byte[] b = name.getBytes("UTF-8");
            rs.addRecord(b, 0, b.length);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            OptionsClass.close(rs);
        }
    }

    // Количество выданных ID
    public static int GetNextID() {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(STORE, false);
            // Deleted IDs are counted too, since getNextRecordID does not go back after a delete;
            // a missing store gives 0 below.
            return rs.getNextRecordID() - 1;
        } catch (Exception e) {
            return 0;
        } finally {
            OptionsClass.close(rs);
        }
    }

    public static String getImgName(int id) {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(STORE, false);
            // A deleted or never-issued ID makes getRecord throw, which lands in the empty-string
            // branch.
            return new String(rs.getRecord(id + 1), "UTF-8");
        } catch (Exception e) {
            return "";
        } finally {
            OptionsClass.close(rs);
        }
    }

    public static void deleteRecord(int id) {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(STORE, false);
            // Only the name goes; the answer's own record store is not touched here.
            rs.deleteRecord(id + 1);
        } catch (Exception e) {
        } finally {
            OptionsClass.close(rs);
        }
    }

    public static void deleteAllRecords() {
        try {
            // A missing store throws and is ignored; once the store is gone, the next setImgName
            // starts the IDs from 0 again.
            RecordStore.deleteRecordStore(STORE);
        } catch (Exception e) {
        }
    }
}

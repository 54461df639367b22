/*
 * Keeps each saved answer in a record store of its own. savePngImage appends a record made of the
 * name in writeUTF form followed by the raw bytes in LoviOtvetMobile.stb. loadPngFromRMS finds the
 * newest record with that name and decodes the bytes after the name as an image.
 * clearImageRecordStore drops the whole store.
 */
package SyvoVo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Хранение сохраненных ответов: по хранилищу на ответ, запись - имя и PNG, из которого
 * было получено изображение ответа (LoviOtvetMobile.stb).
 */
public class ImageRmsUtils {

    public static void savePngImage(String storeName, String imageName, Image image) {
        RecordStore rs = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            // Every call appends a new record; an earlier record with the same name stays, and
            // loading picks the newest one.
            dos.writeUTF(imageName);
            dos.write(LoviOtvetMobile.stb);
            byte[] b = baos.toByteArray();
            rs = RecordStore.openRecordStore(storeName, true);
            rs.addRecord(b, 0, b.length);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            OptionsClass.close(rs);
        }
    }

    public static Image loadPngFromRMS(String storeName, String imageName) throws Exception {
        RecordStore rs = RecordStore.openRecordStore(storeName, false);
        try {
            // IDs are walked from the last one issued down to 1, so the newest matching record
            // wins; a missing store makes openRecordStore throw to the caller.
            for (int id = rs.getNextRecordID() - 1; id > 0; id--) {
                byte[] b = rs.getRecord(id);
                DataInputStream dis = new DataInputStream(new ByteArrayInputStream(b));
                if (dis.readUTF().equals(imageName)) {
                    // available() is what remains after readUTF, so off is the 2-byte length plus
                    // the name's UTF bytes: for the name "ab", off is 4.
                    int off = b.length - dis.available();
                    return Image.createImage(b, off, b.length - off);
                }
            }
        } finally {
            OptionsClass.close(rs);
        }
        throw new Exception("No image " + imageName);
    }

    public static void clearImageRecordStore(String storeName) {
        // Failures, such as a store that does not exist, are ignored.
        try {
            RecordStore.deleteRecordStore(storeName);
        } catch (Exception e) {
        }
    }
}

/*
 * Holds the settings in static fields that the rest of the program reads through getters.
 * saveOptions serializes all of them into the store's first record, and loadOptions reads them
 * back in the same order. close is also used by the other record-store classes of this package.
 */
package SyvoVo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * Настройки программы. Хранятся одной записью в хранилище "Options".
 */
public class OptionsClass {

    private static final String STORE = "Options";
    private static String serverIP = "";
    private static String serverPort = "";
    private static boolean onlyAnswer = false;
    private static boolean backToFirstTable = false;
    private static int shrift = 12;
    // Поменять местами команды добавления и удаления
    public static boolean AddBackspace = false;

    public static String getDefaultIP() {
        return "203.0.113.10";
    }

    public static String getDefaultPort() {
        return "777";
    }

    public static boolean getDefaultOA() {
        return false;
    }

    public static void setServerIP(String ip) {
        serverIP = ip;
    }

    public static String getServerIP() {
        return serverIP;
    }

    public static void setServerPort(String port) {
        serverPort = port;
    }

    public static String getServerPort() {
        return serverPort;
    }

    public static void setOnlyAnswer(boolean b) {
        onlyAnswer = b;
    }

    public static boolean getOnlyAnswer() {
        return onlyAnswer;
    }

    public static void setbackToFirstTable(boolean b) {
        backToFirstTable = b;
    }

    public static boolean getbackToFirstTable() {
        return backToFirstTable;
    }

    public static void setShrift(int size) {
        shrift = size;
    }

    public static int getShrift() {
        return shrift;
    }

    public static void setAddBackspace(boolean b) {
        AddBackspace = b;
    }

    public static boolean getAddBackspace() {
        return AddBackspace;
    }

    // Запись всех настроек в хранилище
    public static void saveOptions() {
        RecordStore rs = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            // The write order here is the record format: loadOptions must read the same fields, in
            // the same order and types, or every later field comes back shifted.
            dos.writeUTF(serverIP);
            dos.writeUTF(serverPort);
            dos.writeBoolean(onlyAnswer);
            dos.writeBoolean(backToFirstTable);
            dos.writeInt(shrift);
            dos.writeBoolean(AddBackspace);
            byte[] b = baos.toByteArray();
            rs = RecordStore.openRecordStore(STORE, true);
            // A new store gives its first record ID 1, so after the first save, record 1 is
            // overwritten instead of more records being appended.
            if (rs.getNumRecords() == 0) {
                rs.addRecord(b, 0, b.length);
            } else {
                rs.setRecord(1, b, 0, b.length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(rs);
        }
    }

    // Чтение настроек; если их нет, остаются значения по умолчанию
    public static void loadOptions() {
        RecordStore rs = null;
        try {
            // Without the store, openRecordStore throws and nothing changes; with a shorter
            // record, the fields read before the end keep their new values and the rest keep their
            // old ones.
            rs = RecordStore.openRecordStore(STORE, false);
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
            serverIP = dis.readUTF();
            serverPort = dis.readUTF();
            onlyAnswer = dis.readBoolean();
            backToFirstTable = dis.readBoolean();
            shrift = dis.readInt();
            AddBackspace = dis.readBoolean();
        } catch (Exception e) {
        } finally {
            close(rs);
        }
    }

    /**
     * Called from finally blocks where the open may have failed: a null rs throws inside the try
     * and is ignored, as is any close error.
     */
    static void close(RecordStore rs) {
        try {
            rs.closeRecordStore();
        } catch (Exception e) {
        }
    }
}

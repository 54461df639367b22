/*
 * A MIDlet that lets the user build a math expression on a symbol table, sends it over HTTP to a
 * server set in the options, shows the returned picture and keeps saved answers in a gallery.
 * Every screen and command is built lazily by its getter and reports to one commandAction, which
 * first picks a branch by the current screen and then by the command. The expression sent
 * (example) and the picture received (answerImg) are shared between the request thread and the
 * later save command. startMIDlet must run before anything else, because it loads the options and
 * builds the main form that the table, RotateCommands and the answer screens all use.
 */
package SyvoVo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class LoviOtvetMobile extends MIDlet implements CommandListener{
    /**
     * Symbol table on the main form, created in getForm, so it is null until that form has been
     * built; the add, backspace, edit, clear and solve branches all read or change its expression.
     */
    ImageTable it;
    /**
     * Written by ConnectClass.run after a successful download and read by the save-image branch,
     * so saving stores whatever answer arrived last.
     */
    private Image answerImg = null;

    /**
     * Captured when solve is pressed; it is both the request expression and the name the answer is
     * later saved under.
     */
    private String example ="";
    /**
     * Set by pauseApp so the next startApp resumes instead of building everything again.
     */
    private boolean midletPaused = false;
      
    
    /**
     * Raw bytes of the most recent server response, copied here by the request thread.
     */
    public static byte[]stb;

    int i = 1;
    int[] galleryIds;
    int tempHeight = 0;
    int tempWidth = 0;
    private void initialize() {
    }

    /**
     * Defaults are set first and loadOptions comes after them, so stored values replace the
     * defaults and the defaults stay only where nothing is stored. Showing the main form builds
     * the table.
     */
    public void startMIDlet() {
        OptionsClass.setServerIP(OptionsClass.getDefaultIP());
        OptionsClass.setServerPort(OptionsClass.getDefaultPort());
        OptionsClass.setOnlyAnswer(OptionsClass.getDefaultOA());
        OptionsClass.setShrift(12);
        OptionsClass.AddBackspace = false;
        OptionsClass.loadOptions();
        switchDisplayable(null, getForm());
    }

    public void resumeMIDlet() {
    }

    /**
     * With an alert, MIDP shows the alert first and then nextDisplayable once the alert is
     * dismissed; exitMIDlet passes null to clear the screen.
     */
    public void switchDisplayable(Alert alert, Displayable nextDisplayable) {
        Display display = getDisplay();
        if (alert == null) {
            display.setCurrent(nextDisplayable);
        } else {
            display.setCurrent(alert, nextDisplayable);
        }
    }
    
    /**
     * Answer screens are AnswerImageItem objects that match none of the screen checks, so their
     * commands fall through to the last branches (back, save image, ok). The gallery's own back
     * command is caught earlier, in the gallery branch.
     */
    public void commandAction(Command command, Displayable displayable) {
        if (displayable == GalleryForm) {
            if (command == DeleteAllCommand) {
                // Every name ID from 0 up to GetNextID has its image store cleared, including IDs
                // whose name is already empty. After that the names and the visible list are
                // dropped.
                for (int il = 0; il < ImagesNamesCollection.GetNextID(); il++) {
                    ImageRmsUtils.clearImageRecordStore(ImagesNamesCollection.getImgName(il));
                }
                ImagesNamesCollection.deleteAllRecords();
                choiceGroup1.deleteAll();
            } else if (command == viewCommand) {
                try {
                    // The visible entry text is the image name and is passed as both arguments,
                    // the same way savePngImage is called. With an empty list the index is -1,
                    // getString throws, and the catch leaves the gallery on screen.
                    String s = choiceGroup1.getString(choiceGroup1.getSelectedIndex());
                    Image NextImg = ImageRmsUtils.loadPngFromRMS(s, s);
                    AnswerImageItem AII = new AnswerImageItem("", NextImg, form.getWidth() + 10, form.getHeight() + 10);
                    // Ok on this view is handled by the okCommand3 branch, which returns to the
                    // gallery.
                    AII.addCommand(getOkCommand3());
                    switchDisplayable(null, AII);
                    AII.setCommandListener(this);
                } catch (Exception e) {
                }
            } else if (command == backCommand) {
                switchDisplayable(null, getForm());
            } else if (command == deleteCommand) {
                // The selected list position is turned back into a name ID through galleryIds. That
                // array is only filled when the gallery is opened with GalleryCommand.
                // An empty list has no selection, and nothing is deleted.
                if (choiceGroup1.getSelectedIndex() >= 0) {
                    String sd = ImagesNamesCollection.getImgName(galleryIds[choiceGroup1.getSelectedIndex()]);
                    ImageRmsUtils.clearImageRecordStore(sd);
                    ImagesNamesCollection.deleteRecord(galleryIds[choiceGroup1.getSelectedIndex()]);
                }
                switchDisplayable(null, getForm());
            }
        } else if (displayable == OptionsForm) {
            if (command == cancelCommand) {
                switchDisplayable(null, getForm());
            } else if (command == saveOptionsCommand) {
                // The two checkboxes are read by fixed index: 0 is answer-only, 1 is return to the
                // first table. These indices must match the order of the appends in
                // getChoiceGroup.
                OptionsClass.setServerIP(textField1.getString());
                OptionsClass.setServerPort(textField2.getString());
                if (choiceGroup.isSelected(0)) {
                    OptionsClass.setOnlyAnswer(true);
                } else {
                    OptionsClass.setOnlyAnswer(false);
                }
                if (choiceGroup.isSelected(1)) {
                    OptionsClass.setbackToFirstTable(true);
                } else {
                    OptionsClass.setbackToFirstTable(false);
                }

                // Index 0, 1 and 2 give font sizes 8, 12 and 16. If nothing is selected the
                // earlier size is kept. getOptionsForm maps back the other way, with every size
                // other than 12 or 16 shown as index 0.
                if (choiceGroup2.isSelected(0)) {
                    OptionsClass.setShrift(8);
                }
                if (choiceGroup2.isSelected(1)) {
                    OptionsClass.setShrift(12);
                }
                if (choiceGroup2.isSelected(2)) {
                    OptionsClass.setShrift(16);
                }
                if (choiceGroup3.isSelected(0)) {
                    OptionsClass.setAddBackspace(true);
                } else {
                    OptionsClass.setAddBackspace(false);
                }

                // The options are saved first, and then the add and backspace commands are rebuilt
                // in the chosen order.
                OptionsClass.saveOptions();
                if (OptionsClass.getAddBackspace()) {
                    RotateCommands(true);
                } else {
                    RotateCommands(false);
                }
                switchDisplayable(null, getForm());
            } else if (command == defaultsCommand) {
                // Only the address, the port and the answer-only box are reset on screen. Nothing
                // is stored until Save is pressed.
                textField2.setString(OptionsClass.getDefaultPort());
                textField1.setString(OptionsClass.getDefaultIP());
                choiceGroup.setSelectedIndex(0, false);
            }
        } else if (displayable == form) {
            if (command == GalleryCommand) {
                // The list is rebuilt on every opening. galleryIds is sized to GetNextID, so
                // entries past the number of listed names stay 0. An ID whose lookup throws is
                // left out and is not counted in k.
                switchDisplayable(null, getGalleryForm());
                choiceGroup1.deleteAll();
                int k = 0;
                galleryIds = new int[ImagesNamesCollection.GetNextID()];
                for (int ii = 0; ii < ImagesNamesCollection.GetNextID(); ii++) {
                    try {
                        if (ImagesNamesCollection.getImgName(ii).length() > 0) {
                            // galleryIds maps a list position to a name ID, and k counts the empty
                            // names skipped so far. For example, names "a", "" and "b" at IDs 0, 1
                            // and 2 give list entries "a" and "b", with galleryIds starting {0, 2}.
                            galleryIds[ii - k] = ii;
                            choiceGroup1.insert(ii - k, ImagesNamesCollection.getImgName(ii), null);
                        } else {
                            k++;
                        }
                    } catch (Exception e) {
                    }
                }
            } else if (command == OptionsCommand) {
                switchDisplayable(null, getOptionsForm());
            } else if (command == addCommand1) {
                // SymbPos is the symbol of the highlighted cell. Entries beginning with "next" or
                // "back" switch the table model instead of inserting text. Before an insert, the
                // current expression is kept in lastExample.
                if (!it.SymbPos.startsWith("next") && !it.SymbPos.startsWith("back")) {
                    it.lastExample = it.getmainString();
                    it.insertString(it.SymbPos);
                    it.optChangeModel();
                } else {
                    if (it.SymbPos.startsWith("next")) {
                        it.changeModel(it.model);
                    } else {
                        it.changeModelBack(it.model);
                    }
                }
            } else if (command == backspaceCommand) {
                it.Backspace();
            } else if (command == exitCommand) {
                exitMIDlet();
            } else if (command == editCommand) {
                // The manual edit form starts with the current expression. Its only command writes
                // the text back to the table.
                switchDisplayable(null, getForm1());
                textField.setString(it.getmainString());
            } else if (command == clearCommand) {
                it.setmainString("");
            } else if (command == solveCommand) {
//<editor-fold defaultstate="collapsed" desc="Объявление переменных">

                example = it.getmainString();
                // The main form's size goes out as the w and h parameters. Quality, client name
                // and version are fixed values sent with every request.
                int w = form.getWidth();
                int h = form.getHeight();
                String client = "LOMobile1Pict";
                String version = "1.0";
                int quality = 1;

//</editor-fold>

                try {
                    // The request runs on its own thread so this UI callback returns at once. The
                    // wait form is filled and shown before the thread starts, so a quick failure's
                    // error line is not cleared.
                    ConnectClass CC = new ConnectClass(this);
                    CC.setRequest(example, OptionsClass.getOnlyAnswer(), version, w, h, quality, client);
                    getFormWait().deleteAll();
                    getFormWait().append("Подождите, идет загрузка решения...");
                    Display.getDisplay(this).setCurrent(formWait);
                    CC.start();

                } catch (OutOfMemoryError e) {
                    // The message goes into the manual edit field, not onto the screen that is
                    // currently shown.
                    textField.setString("Недостаточно памяти");
                }
            }
        } else if (displayable == form1) {
            if (command == cancelCommand2) {
                // Despite its cancel type, this command commits the edited text to the table.
                it.setmainString(textField.getString());
                switchDisplayable(null, getForm());
            }
        } else if (displayable == formWait) {
            if (command == cancelCommand) {
                // Leaving the wait form does not stop the request thread. When that thread
                // finishes it still switches to the answer screen.
                switchDisplayable(null, form);
            }
        } else if (command == backCommand) {
            // Reached only from an answer screen, whose back command leads to the main form.
            switchDisplayable(null, form);
        } else if (command == saveImageCommand) {
            // Expressions of 25 or more characters are saved under their first 22 characters plus
            // "...". A 30-character expression therefore becomes a 25-character name. Shorter
            // ones, including lengths 22 to 24, keep their full text. Registering the name in
            // ImagesNamesCollection is what makes the image appear in the gallery.
            if (example.length() >= 25) {
                ImageRmsUtils.savePngImage(example.substring(0, 22) + "...", example.substring(0, 22) + "...", answerImg);
                ImagesNamesCollection.setImgName(example.substring(0, 22) + "...");
            } else {
                ImageRmsUtils.savePngImage(example, example, answerImg);
                ImagesNamesCollection.setImgName(example);
            }
            switchDisplayable(null, form);
        } 
        else if (command == okCommand3) {
            // Returns from a gallery image view to the gallery list.
            switchDisplayable(null, GalleryForm);
        }
    }

    
    
//<editor-fold defaultstate="collapsed" desc="Объявление компонентов">
    private Command editCommand;
    private Command backCommand1;
    private Command addSymbolCommand1;
    private Command helpCommand1;
    /**
     * Replaced by RotateCommands, so the identity checks in commandAction always compare against
     * the current object.
     */
    private Command addCommand1;
    private Command exitCommand;
    private Command cancelCommand2;
    private Command solveCommand;
    private Command saveImageCommand;
    private Command OptionsCommand;
    private Command cancelCommand;
    private Command saveOptionsCommand;
    private Command backCommand;
    private Command GalleryCommand;
    private Command defaultsCommand;
    private Command viewCommand;
    private Command screenCommand1;
    private Command okCommand3;
    private Command DeleteAllCommand;
    private Command deleteCommand;
    /**
     * Also replaced by RotateCommands, together with addCommand1.
     */
    private Command backspaceCommand;
    private Command addSymbolCommand;
    private Command clearCommand;
    private Form form1;
    private TextField textField;
    private Form form;
    private Form OptionsForm;
    private Form formWait;
    private ChoiceGroup choiceGroup3;
    private TextField textField1;
    private TextField textField2;
    private ChoiceGroup choiceGroup;
    private ChoiceGroup choiceGroup2;
    private Form GalleryForm;
    private ChoiceGroup choiceGroup1;
    private Image image1;
//</editor-fold>

    public Command getExitCommand() {
        if (exitCommand == null) {
            exitCommand = new Command("Выход", "Выход", Command.EXIT, 999);
        }
        return exitCommand;
    }

    /**
     * The table size depends on the screen. A form at least 105 wide and 170 high gets "30" and
     * 35, smaller ones get "15" and 20. The last argument is (width - 10) / 3; for example, a
     * width of 240 gives 76.
     */
    public Form getForm() {
        if (form == null) {
            form = new Form("solver.example", new Item[]{});
            form.addCommand(getSolveCommand());
            form.addCommand(getOptionsCommand());
            form.addCommand(getGalleryCommand());
            form.addCommand(getBackspaceCommand());
            form.addCommand(getClearCommand());
            form.addCommand(getExitCommand());
            form.addCommand(getAddCommand1());
            form.addCommand(getEditCommand());
            form.setCommandListener(this);
            try {
                if (OptionsClass.getAddBackspace() == true) {
                    // The form and its default commands already exist here, so the rotation can
                    // remove them and add the swapped pair.
                    RotateCommands(true);
                }
                Display disp = getDisplay();
                if (form.getWidth() >= 105 && form.getHeight() >= 170) {

                    it = new ImageTable("", disp, "30", form.getWidth(), form.getHeight(), 35, (form.getWidth() - 10) / 3);
                } else {
                    it = new ImageTable("", disp, "15", form.getWidth(), form.getHeight(), 20, (form.getWidth() - 10) / 3);
                }
                it.setLayout(Item.LAYOUT_VEXPAND);
                form.append(it);
                // The starting position is the symbol of the highlighted cell.
                it.createSimbString();

            } catch (Exception e) {
                // A failure here is only printed. The form is then returned without a table and it
                // stays null.
                e.printStackTrace();
            }
        }
        return form;
    }

    public Command getSolveCommand() {
        if (solveCommand == null) {
            solveCommand = new Command("Решить", "Решить", Command.EXIT, 1);
        }
        return solveCommand;
    }

    /**
     * The fields are refreshed from OptionsClass on every call, not only when the form is created,
     * so unsaved edits are lost when the form is reopened. An empty stored address or port falls
     * back to the built-in text, and any exception resets both fields.
     */
    public Form getOptionsForm() {
        if (OptionsForm == null) {
            OptionsForm = new Form("Options", new Item[]{getTextField1(), getTextField2(), getChoiceGroup(), getChoiceGroup2(), getChoiceGroup3()});
            OptionsForm.addCommand(getSaveOptionsCommand());
            OptionsForm.addCommand(getCancelCommand());
            OptionsForm.addCommand(getDefaultsCommand());
            OptionsForm.setCommandListener(this);
        }
        try {
            textField1.setString(OptionsClass.getServerIP());
            textField2.setString(OptionsClass.getServerPort());
            choiceGroup.setSelectedIndex(0, OptionsClass.getOnlyAnswer());
            choiceGroup.setSelectedIndex(1, OptionsClass.getbackToFirstTable());
            choiceGroup3.setSelectedIndex(0, OptionsClass.getAddBackspace());
            if (OptionsClass.getServerIP().length() == 0) {
                textField1.setString("203.0.113.10");
            }
            if (OptionsClass.getServerPort().length() == 0) {
                textField2.setString("777");
            }
            int si = 0;
            // Sizes 12 and 16 select index 1 and 2. Any other size, including 8, selects index 0.
            if (OptionsClass.getShrift() == 12) {
                si = 1;
            }
            if (OptionsClass.getShrift() == 16) {
                si = 2;
            }
            choiceGroup2.setSelectedIndex(si, true);
        } catch (Exception e) {
            textField2.setString("777");
            textField1.setString("203.0.113.10");
        }

        return OptionsForm;
    }

    public Command getOptionsCommand() {
        if (OptionsCommand == null) {
            OptionsCommand = new Command("Опции", "Опции", Command.EXIT, 1);
        }
        return OptionsCommand;
    }

    public TextField getTextField1() {
        if (textField1 == null) {
            // The address field takes at most 15 characters of any kind.
            textField1 = new TextField("IP адрес сервера", "203.0.113.10", 15, TextField.ANY);
        }
        return textField1;
    }

    public TextField getTextField2() {
        if (textField2 == null) {
            // The port field accepts digits only, up to 32 characters.
            textField2 = new TextField("Порт сервера", "777", 32, TextField.NUMERIC);
        }
        return textField2;
    }

    public Command getSaveOptionsCommand() {
        if (saveOptionsCommand == null) {
            saveOptionsCommand = new Command("Сохранить", "Сохранить", Command.OK, 0);
        }
        return saveOptionsCommand;
    }

    public Command getCancelCommand() {
        if (cancelCommand == null) {
            cancelCommand = new Command("Отмена", "Отмена", Command.CANCEL, 0);
        }
        return cancelCommand;
    }

    public Command getBackCommand() {
        if (backCommand == null) {
            backCommand = new Command("Назад", "Назад", Command.BACK, 0);
        }
        return backCommand;
    }

    public Command getDefaultsCommand() {
        if (defaultsCommand == null) {
            defaultsCommand = new Command("Восст. по умолчанию", "Восст. по умолчанию", Command.HELP, 0);
        }
        return defaultsCommand;
    }

    public Command getGalleryCommand() {
        if (GalleryCommand == null) {
            GalleryCommand = new Command("Галерея", "Галерея", Command.EXIT, 1);
        }
        return GalleryCommand;
    }

    public Form getGalleryForm() {
        if (GalleryForm == null) {
            GalleryForm = new Form("Галерея", new Item[]{getChoiceGroup1()});
            GalleryForm.addCommand(getBackCommand());
            GalleryForm.addCommand(getViewCommand());
            GalleryForm.addCommand(getDeleteCommand());
            GalleryForm.addCommand(getDeleteAllCommand());
            GalleryForm.setCommandListener(this);
        }
        return GalleryForm;
    }

    public Command getViewCommand() {
        if (viewCommand == null) {
            viewCommand = new Command("Посмотреть", "Посмотреть", Command.ITEM, 0);
        }
        return viewCommand;
    }

    public ChoiceGroup getChoiceGroup1() {
        if (choiceGroup1 == null) {
            // The list is exclusive, so at most one saved image is selected for viewing or
            // deleting.
            choiceGroup1 = new ChoiceGroup("Сохраненные изображения", Choice.EXCLUSIVE);
            choiceGroup1.setFitPolicy(Choice.TEXT_WRAP_DEFAULT);

        }
        return choiceGroup1;
    }

    public Command getDeleteCommand() {
        if (deleteCommand == null) {
            deleteCommand = new Command("Удалить изображение", "Удалить изображение", Command.HELP, 0);
        }
        return deleteCommand;
    }

    public Command getDeleteAllCommand() {
        if (DeleteAllCommand == null) {
            DeleteAllCommand = new Command("Удалить все изображения", "Удалить все изображения", Command.HELP, 0);
        }
        return DeleteAllCommand;
    }

    public ChoiceGroup getChoiceGroup() {
        if (choiceGroup == null) {
            // The order of the appends fixes the indices that the save branch and getOptionsForm
            // read.
            choiceGroup = new ChoiceGroup("Настройки", ChoiceGroup.MULTIPLE);
            choiceGroup.append("Ответ без решения", null);
            choiceGroup.append("Авт. переход к таблице 1 (очень удобно при наборе \"вслепую\")", null);
            choiceGroup.setFitPolicy(Choice.TEXT_WRAP_DEFAULT);
            choiceGroup.setSelectedFlags(new boolean[]{false, false});
        }
        return choiceGroup;
    }

    public Command getBackspaceCommand() {
        if (backspaceCommand == null) {
            backspaceCommand = new Command("Стереть", "Стереть", Command.EXIT, 0);
        }
        return backspaceCommand;
    }

    public Command getClearCommand() {
        if (clearCommand == null) {
            clearCommand = new Command("Очистить", "Очистить", Command.EXIT, 999);
        }
        return clearCommand;
    }

    public ChoiceGroup getChoiceGroup2() {
        if (choiceGroup2 == null) {
            // The label states that a new size takes effect only after a restart. The three
            // entries map to sizes 8, 12 and 16.
            choiceGroup2 = new ChoiceGroup("Размер шрифта(изменение вступит в силу после перезапуска программы)", Choice.EXCLUSIVE);
            choiceGroup2.append("Маленький", null);
            choiceGroup2.append("Средний", null);
            choiceGroup2.append("Большой", null);
            choiceGroup2.setSelectedFlags(new boolean[]{false, false, false});
        }
        return choiceGroup2;
    }

    public Command getAddCommand1() {
        if (addCommand1 == null) {
            addCommand1 = new Command("Добавить", "Добавить", Command.OK, 0);
        }
        return addCommand1;
    }

    public ChoiceGroup getChoiceGroup3() {
        if (choiceGroup3 == null) {
            // Its single entry, index 0, decides the order RotateCommands gives to add and
            // backspace.
            choiceGroup3 = new ChoiceGroup("Поменять местами команды:", ChoiceGroup.MULTIPLE);
            choiceGroup3.append("ADD<->backspace", null);
            choiceGroup3.setSelectedFlags(new boolean[]{false});
        }
        return choiceGroup3;
    }

    public Command getHelpCommand1() {
        if (helpCommand1 == null) {
            helpCommand1 = new Command("ohlol", Command.HELP, 0);
        }
        return helpCommand1;
    }

    public Command getAddSymbolCommand() {
        if (addSymbolCommand == null) {
            addSymbolCommand = new Command("Add", Command.ITEM, 2);
        }
        return addSymbolCommand;
    }

    public Command getAddSymbolCommand1() {
        if (addSymbolCommand1 == null) {
            addSymbolCommand1 = new Command("Add", Command.STOP, 6);
        }
        return addSymbolCommand1;
    }

    public Command getScreenCommand1() {
        if (screenCommand1 == null) {
            screenCommand1 = new Command("Screen", Command.SCREEN, 0);
        }
        return screenCommand1;
    }

    public Image getImage1() {
        if (image1 == null) {
            image1 = Image.createImage(1, 1);
        }
        return image1;
    }

    public Command getSaveImageCommand() {
        if (saveImageCommand == null) {
            saveImageCommand = new Command("Сохранить изображение", Command.OK, 0);
        }
        return saveImageCommand;
    }

    public Command getOkCommand3() {
        if (okCommand3 == null) {
            okCommand3 = new Command("Ok", Command.OK, 0);
        }
        return okCommand3;
    }

    public Form getForm1() {
        if (form1 == null) {
            form1 = new Form("Ручное редактирование", new Item[]{getTextField()});
            form1.addCommand(getCancelCommand2());
            form1.setCommandListener(this);
        }
        return form1;
    }

    public Form getFormWait() {

        if (formWait == null) {
            formWait = new Form("");
            formWait.setCommandListener(this);
            formWait.addCommand(getCancelCommand());
        }
        return formWait;
    }

    public Command getEditCommand() {
        if (editCommand == null) {
            editCommand = new Command("Ручное редактирование", "Ручное редактирование", Command.HELP, 9);
        }
        return editCommand;
    }

    public Command getBackCommand1() {
        if (backCommand1 == null) {
            backCommand1 = new Command("Back", Command.BACK, 0);
        }
        return backCommand1;
    }

    public Command getCancelCommand2() {
        if (cancelCommand2 == null) {
            cancelCommand2 = new Command("Назад", "Назад", Command.CANCEL, 0);
        }
        return cancelCommand2;
    }

    public TextField getTextField() {
        if (textField == null) {
            textField = new TextField("", "", 1000, TextField.ANY);

        }
        return textField;
    }

    public Display getDisplay() {
        return Display.getDisplay(this);
    }

    public void exitMIDlet() {
        // Clears the screen, runs the empty destroyApp and then calls notifyDestroyed, which tells
        // the application manager the MIDlet has ended.
        switchDisplayable(null, null);
        destroyApp(true);
        notifyDestroyed();
    }

    public void startApp() {
        // Only the first start initializes. A start after pauseApp calls the empty resumeMIDlet,
        // so every screen and value is kept.
        if (midletPaused) {
            resumeMIDlet();
        } else {
            initialize();
            startMIDlet();
        }
        midletPaused = false;
    }

    public void pauseApp() {
        midletPaused = true;
    }

    public void destroyApp(boolean unconditional) {
    }

    /**
     * Both commands are removed, created again with swapped OK and EXIT types and added back. form
     * must already exist. After any rotation the labels are "add" and "backspace" in place of the
     * original ones.
     */
    private void RotateCommands(boolean backspaceFirst) {
        form.removeCommand(backspaceCommand);
        form.removeCommand(addCommand1);

        if (backspaceFirst) {
            backspaceCommand = new Command("backspace", "backspace", Command.OK, 0);
            addCommand1 = new Command("add", "add", Command.EXIT, 0);
        } else {
            addCommand1 = new Command("add", "add", Command.OK, 0);
            backspaceCommand = new Command("backspace", "backspace", Command.EXIT, 0);
        }

        form.addCommand(backspaceCommand);
        form.addCommand(addCommand1);

    }

    /**
     * Класс отправки запроса на сервер
     *
     */
    static public class ConnectClass extends Thread {

//<editor-fold defaultstate="collapsed" desc="Обьявление переменных">
        int h;
        int w;
        int quality;
        String version;
        private final LoviOtvetMobile midlet;
        boolean OnlyAnswer;
        Image image;
        String example, client;
        public byte[] b;
//</editor-fold>

        public ConnectClass(LoviOtvetMobile midlet) {
            this.midlet = midlet;
        }
        //Инициализация полей переданными значениями

        public void setRequest(String AExample, boolean AOnlyAnswer, String AVersion, int AW, int AH, int AQ, String AClient) {
            // Only copies the values in; nothing is sent until start runs the thread.
            OnlyAnswer = AOnlyAnswer;
            h = AH;
            quality = AQ;
            w = AW;
            version = AVersion;
            example = AExample;
            client = AClient;
        }

        public void run() {
            String Flag = "1";
            // Detail is sent as "0" when only the answer is wanted and as "1" otherwise.
            if (OnlyAnswer == true) {
                Flag = "0";
            }
            Image img = null;
            HttpConnection c = null;
            InputStream iss = null;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            // A one-time report sent before the first request, carrying a random 32-digit ID, the
            // client and version joined together, and the os.name property. Any failure is ignored
            // and setTrue is then skipped, so the next request tries again.
            if (Otstuk.getNotFirst() == false) {
                HttpConnection c1 = null;
                String id = "undefined";
                try {
                    try {
                        id = midlet.getID();
                        if (id.length() < 1) {
                            id = "undefined";
                        }
                    } catch (Exception e) {
                    }
                    c1 = (HttpConnection) Connector.open("http://mobile.solver.example/update.php?ver=" + URLEncoder.encode(client, "UTF-8") + URLEncoder.encode(version, "UTF-8") + "&id="
                            + id + "&os=" + System.getProperty("os.name") + "&lang=undefined");
                    c1.setRequestMethod(HttpConnection.GET);
                    c1.openDataInputStream().close();
                    Otstuk.setTrue();

                } catch (Exception ex) {

                } finally {
                    try {
                        // Closing is attempted even if open failed; a null connection throws here
                        // and the catch swallows it.
                        c1.close();
                    } catch (Exception e) {
                    }
                }
            }

            try {
                // The address and port come from the saved options. Only the expression and the
                // client are URL-encoded; version, width, height and quality are put into the URL
                // as they are.
                c = (HttpConnection) Connector.open("http://" + OptionsClass.getServerIP() + ":" + OptionsClass.getServerPort() + "/calc?Expr=" + URLEncoder.encode(example, "UTF-8") + "&Detail=" + Flag + "&ClientID=" + URLEncoder.encode(client, "UTF-8") + "&w=" + String.valueOf(w) + "&h=" + String.valueOf(h) + "&Quality=" + quality + "&CVersion=" + version, Connector.READ_WRITE, true);
                c.setRequestMethod(HttpConnection.GET);
                iss = c.openDataInputStream();
                int ch, ccnt = 0;
                ch = 0;
                do {
                    // Reading stops after getLength bytes or at the end of the stream. If the
                    // length is unknown, getLength returns -1 and the stream is read to its end.
                    if (c.getLength() >= 0 && ccnt >= c.getLength()) {
                        break;
                    }
                    ch = iss.read();
                    if (ch == -1) {
                        break;
                    }
                    baos.write(ch);
                    ccnt++;
                } while (true);
                // The full body is kept in b and in the shared stb, then decoded as an image in
                // one step.
                b = baos.toByteArray();
                stb = b;
                img = Image.createImage(b, 0, b.length);
            } catch (IOException x) {
                x.printStackTrace();
                // The error line stays on the wait form; no answer screen follows.
                midlet.formWait.append("Невозможно загрузить решение. Проверьте соединерие с интернет.");
                return;
            } finally {
                try {
                    if (iss != null) {
                        iss.close();
                    }
                    if (c != null) {
                        c.close();
                    }
                } catch (IOException x) {
                    x.printStackTrace();
                }
            }

            // answerImg is set before the answer screen appears, so its save command stores this
            // picture.
            midlet.answerImg = img;
            AnswerImageItem AII = new AnswerImageItem("", midlet.answerImg, midlet.form.getWidth() + 10, midlet.form.getHeight() + 10);
            AII.addCommand(midlet.getBackCommand());
            AII.addCommand(midlet.getSaveImageCommand());
            midlet.switchDisplayable(null, AII);
            // The listener is attached after the switch. Commands from this item then reach
            // commandAction through the backCommand and saveImageCommand branches.
            midlet.setAnswerListener(AII);

        }

    }

    /**
     * Attaches the enclosing MIDlet as listener, so the answer screen's commands go to
     * commandAction.
     */
    public void setAnswerListener(AnswerImageItem item) {
        item.setCommandListener(LoviOtvetMobile.this);

    }

    /**
     * Builds a new 32-digit decimal string by appending one random digit (0 to 9) at a time until
     * the length reaches 32. Each call gives a new value, so it does not stay the same from one
     * run to the next.
     */
    public String getID() {
        String ID = "";
        Random rand = new Random();
        while (ID.length() < 32) {
            ID += rand.nextInt(10);
        }
        return ID;
    }
} //конец

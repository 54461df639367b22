/*
 * Shows an expression input line with a movable cursor above a 4 by 3 grid of image buttons, whose
 * meaning depends on which of five tables is active. Key presses and taps end either in
 * insertString, which splices a token into mainString at the cursor, or in changeModel and
 * changeModelBack, which step through the tables via SmenaModeli. Traversal moves focus between
 * the input line and the cells and, on the input line, moves the text cursor. The cursor fields,
 * the focused cell, model and the scroll offset SdvigG are shared by painting, input and
 * traversal. createSimbString keeps SymbPos in step with the focused cell after traversal and
 * table changes, and key code -5 inserts SymbPos.
 */
package SyvoVo;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * All three cursor fields are 1-based. Cursor updates keep absoluteCursorPosition equal to
 * relativeCursorPosition + firstVis - 1, except that emptying the text in Backspace resets both
 * positions to 1 without changing firstVis. An absoluteCursorPosition of mainString.length() + 1
 * puts the cursor after the last character. A currentY of -1 means focus is on the input line
 * rather than a button. location records whether traversal focus came from above, is inside, or
 * has left below. imgSimb is sized from rows and cols when fields are initialised in declaration
 * order, so those two must stay declared above it.
 */
public class ImageTable extends CustomItem {
    
    public String getmainString(){
        return mainString;
    }
    /**
     * Replacing the text also resets the window and cursor to the very start, so the cursor sits
     * before the first character even when s is not empty. SdvigG and the focused cell are left as
     * they are.
     */
    public void setmainString(String s){
        mainString = s;
        firstVis = 1;
        absoluteCursorPosition = 1;
        relativeCursorPosition = 1;
        repaint();
    }
    // Нужно для скроллинга по таблице
    private int SdvigG = 0;
    // Индекс первого символа в строке
    private int firstVis = 1;
    // Исходная строка, в которой в результате нажатий
    // записываются выражения
    private String mainString = "";
    // Максимальное количество символов, помещающихся в строке
    private int MaxStringLength;
    // Последнее положение курсора ввода в строке
    private int absoluteCursorPosition = 1;
    // Последнее положение курсора, относительно начала строки
    private int relativeCursorPosition = 1;
    // Высота строки ввода
    private int strHeight = 20;
    // Сдвиг таблицы от начала координат
    private int shift, shiftH;
    // Максимальное количество моделей
    private final int MaxModel = 5;
    //Изображение кнопки
    private Image img, imgActiv;
    public String Razmer = "";
    // Текущая модель
    public int model = 1;
    // Количество строк таблицы
    private int rows = 4;
    // Количество столбцов таблицы
    private int cols = 3;
    // Расстояние между вертикальными/горизонтальными кнопками
    private int dx = 50, dy = 30;
    // Ширина/высота пользовательского интерфейса
    private int fWidth, fHeight;
    // Предыдущее содержимое строки и символ активной ячейки
    public String lastExample = "", SymbPos = "";
    // Объект шрифта для вывода в строку ввода
    FontClass fc;
    // Константы расположения курсора
    private static final int UPPER = 0, IN = 1, LOWER = 2;
    // Положение курсора, относительно таблицы
    private int location = UPPER;
    // Координаты активной ячейки таблицы
    private int currentX = 0, currentY = 0;
    // Массив изображений для кнопок
    private Image[][] imgSimb = new Image[rows][cols];
    // проверка для скроллинга по таблице
    boolean horz, vert;

    /**
     * Runs after every token insertion. When the option is on, changeModel(5) maps to
     * SmenaModeli(1), so the keypad returns to the digit table after each inserted token.
     */
    public void optChangeModel(){
        if (OptionsClass.getbackToFirstTable()){
            changeModel(5);
        }
    }
    
    /**
     * Only the row spacing changes; shift and shiftH, which the constructor derived from dx and
     * dy, keep their values.
     */
    public void setHeight(int h){
        dy = h;
    }
    /**
     * Only the column spacing changes; the horizontal centring held in shift is not redone.
     */
    public void setWidth(int w){
        dx = w;
    }

    // Конструктор
    public ImageTable(String title, Display d, String r, int fw, int fh, int h, int w) {
        super(title);
        fWidth = fw;
        fHeight = fh;
        // Spacing starts at 40 px each way, and dy can only grow in the check below.
        dx = 40;
        dy = 40;
        Razmer = r;
        fc = new FontClass();
        // The resource name handed to Init is CourierNew followed by the font-size option's value.
        fc.Init("CourierNew"+String.valueOf(OptionsClass.getShrift()));
        int interactionMode = getInteractionModes();
        // These two flags pick the branch in traverse: four-way movement when both axes are
        // supported, and reading-order movement when only one is.
        horz = (interactionMode & TRAVERSE_HORIZONTAL) != 0;
        vert = (interactionMode & TRAVERSE_VERTICAL) != 0;
        fc.setColor(255, 0, 0, 0);
        // strHeight, one pixel over fc.h_char, is both the height of the input box and the band
        // that pointerPressed treats as the input line.
        strHeight = fc.h_char + 1;
        // Centres the grid. With fWidth 240, cols 3 and dx 40, shift is (240 - 120) / 2 = 60. A
        // screen narrower than the grid gets a fixed 5 px margin instead.
        shift = (fWidth - cols * dx) / 2;
        if (shift < 0) {
            shift = 5;
        }
        // Chooses the gap above the first button row. With strHeight 15 and dy 40 the bound is 37
        // + 160 = 197, so a 240 px wide item gets shiftH 22; otherwise it gets strHeight + 2 = 17.
        // For any strHeight of 2 or more, shiftH exceeds strHeight, which keeps input-line taps
        // out of the button rows.
        if (fWidth > (strHeight * 5 / 2) + (dy * 4)) {
            shiftH = strHeight * 3 / 2;
        } else {
            shiftH = strHeight + 2;
        }
        // Stretches rows so that four of them fill the height left after two shiftH margins. If
        // getMinimumHeight returned 310 and shiftH is 22, dy becomes (310 - 44) / 4 = 66; a dy
        // already larger is kept.
        if (dy < (this.getMinimumHeight() - 2 * shiftH) / 4) {
            dy = (this.getMinimumHeight() - 2 * shiftH) / 4;
        }

        try {
            // This is table 1's image set, the same one SmenaModeli(1) loads, so the initial model
            // of 1 matches what is drawn.
            imgSimb[0][0] = Image.createImage("/num1.png");
            imgSimb[0][1] = Image.createImage("/num2.png");
            imgSimb[0][2] = Image.createImage("/num3.png");
            imgSimb[1][0] = Image.createImage("/num4.png");
            imgSimb[1][1] = Image.createImage("/num5.png");
            imgSimb[1][2] = Image.createImage("/num6.png");
            imgSimb[2][0] = Image.createImage("/num7.png");
            imgSimb[2][1] = Image.createImage("/num8.png");
            imgSimb[2][2] = Image.createImage("/num9.png");
            imgSimb[3][0] = Image.createImage("/vlevo.png");
            imgSimb[3][1] = Image.createImage("/num0.png");
            imgSimb[3][2] = Image.createImage("/vpravo.png");

            // Gives the number of character slots in the input line: the width divided by the
            // width of '_', less two, for example 240 / 8 - 2 = 28. It sits inside the try, so if
            // any image above fails to load it keeps its default of 0.
            MaxStringLength = fWidth / fc.getCharWidth('_') - 2;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The item asks for the full width and 10 px less than the given height. The preferred sizes
     * below reuse these values whatever width or height is offered.
     */
    protected int getMinContentHeight() {
        return fHeight - 10;
    }

    protected int getMinContentWidth() {
        return fWidth;
    }

    protected int getPrefContentHeight(int width) {
        return getMinContentHeight();
    }

    protected int getPrefContentWidth(int height) {
        return getMinContentWidth();
    }

    // Метод отображения таблицы
    protected void paint(Graphics g, int w, int h) {
        // Fills white over twice the item's minimum width and height before anything is drawn.
        g.setColor(0xffffff);
        g.fillRect(0, 0, this.getMinimumWidth() * 2, this.getMinimumHeight() * 2);
        // The two arrows are drawn before the translate, so they stay at the top while the rest
        // scrolls. Each arrow fills the space of one 'M' character beside the input box.
        g.setColor(0x0);
        //Рисуем стрелочку для обозначения возврата назад
        g.fillTriangle(fc.getCharWidth('M'), 0, fc.getCharWidth('M'), strHeight, 0, strHeight / 2);
        //Рисуем стрелку для обозначения перехода на след. таблицу
        g.fillTriangle(fWidth - 2 - fc.getCharWidth('M'), 0, fWidth - 2 - fc.getCharWidth('M'), strHeight, fWidth - 2, strHeight / 2);
        // Everything drawn after this (buttons, input box and text) moves up by SdvigG pixels,
        // which is how traverse scrolls a lower row into view.
        g.translate(0,-SdvigG);
        g.setColor(0);
        g.setColor(0xff);
        try {
            // Button backgrounds are loaded on every paint: blue for ordinary cells and red for
            // the focused one. A load error is ignored.
            img = Image.createImage("/Blue_button.png");
            imgActiv = Image.createImage("/red_button.png");
        } catch (Exception e) {
        }
        // Рисуем таблицу
        for (int j = 0; j < cols; j++) {
            for (int i = 0; i < rows; i++) {
                // Each cell is anchored by its bottom-left corner, so row i ends at shiftH + (i +
                // 1) * dy - 1. With dx 40, dy 66, shift 60 and shiftH 22, row 1 column 2 is
                // anchored at x 142, y 153. With currentY at -1, no cell gets the red background.
                if (i == currentY && j == currentX)//Переход курсора
                {
                    g.drawImage(imgActiv, j * dx + 2 + shift, (i + 1) * dy - 1 + shiftH, Graphics.BOTTOM | Graphics.LEFT);
                } else {
                    g.drawImage(img, j * dx + 2 + shift, (i + 1) * dy - 1 + shiftH, Graphics.BOTTOM | Graphics.LEFT);
                }
            }
        }
        // Рисуем изображения на кнопках
        for (int j = 0; j < cols; j++) {
            for (int i = 0; i < rows; i++) {
                // Symbols are drawn in a second pass at the same anchors so they sit on top of the
                // backgrounds.
                g.drawImage(imgSimb[i][j], j * dx + 2 + shift, (i + 1) * dy - 1 + shiftH, Graphics.BOTTOM | Graphics.LEFT);
            }
        }
        // Рисуем строку
        g.setColor(0x000000);

        //Make Backup Color
        int oldColor = g.getColor();

        // The box colour depends on whether focus is in the grid (currentY 0 or more) or on the
        // input line.
        g.setColor(14483456);
        if (currentY >= 0) {
            g.setColor(0x000000dd);
        }

        // The four lines outline the input box between the arrows. It runs from one 'M' width in
        // from the left to one 'M' width plus 2 px in from the right, and is strHeight tall.
        g.drawLine(fc.getCharWidth('M'), 0, fWidth - 2 - fc.getCharWidth('M'), 0);
        g.drawLine(fc.getCharWidth('M'), strHeight, fWidth - 2 - fc.getCharWidth('M'), strHeight);
        g.drawLine(fc.getCharWidth('M'), 0, fc.getCharWidth('M'), strHeight);
        g.drawLine(fWidth - 2 - fc.getCharWidth('M'), 0, fWidth - 2 - fc.getCharWidth('M'), strHeight);

        //Restore
        g.setColor(oldColor);

        g.setColor(0);
        // flag records whether the cursor underscore was drawn under an existing character; if it
        // was not, the cursor is past the end of the text.
        boolean flag = false;
        // Slot j of the window shows character j + firstVis - 1 at x = (j + 1) times the 'M'
        // width. An index past the end throws and is swallowed, so slots after the text stay
        // empty.
        for (int j = 0; j < MaxStringLength; j++) {
            try {

                // The underscore goes in slot relativeCursorPosition - 1 only when a character
                // occupies it, and that character is then drawn over it in the same place.
                if (j == relativeCursorPosition - 1) {
                    if (j < mainString.substring(firstVis - 1).length()) {
                        fc.drawChar(g, '_', (j + 1) * fc.getCharWidth('M'), 0);
                        flag = true;

                    }
                }
                fc.drawChar(g, mainString.toCharArray()[j + firstVis - 1], (j + 1) * fc.getCharWidth('M'), 0);

            } catch (Exception e) {
            }
        }
        // With the cursor after the text, the underscore goes right of the last remaining
        // character. For "12+3" with firstVis 1 it lands at x = 5 times the 'M' width.
        if (!flag) {
            fc.drawChar(g, '_', (mainString.substring(firstVis - 1).length() + 1) * fc.getCharWidth('M'), 0);
        }
    }

    // События пользовательского интерфейса
    protected boolean traverse(int dir, int viewportWidth, int viewportHeight, int[] visRect_inout) {

        // Four-way mode: UP and DOWN move between the rows and the input line (row -1). LEFT and
        // RIGHT move between columns or, on the input line, move the text cursor. Returning false
        // hands focus back to the form at the top or bottom edge.
        if (horz && vert) {

            switch (dir) {


                case Canvas.UP:

                    // Any upward step drops the scroll offset, so the grid is drawn unshifted
                    // again.
                    SdvigG = 0;
                    //если курсор ниже таблицы
                    if (location == LOWER) {

                        // Focus is re-entering from the item below, so this first UP only restores
                        // IN and leaves the cell as it was.
                        location = IN;

                    } else {
                        if (currentY >= 0) {
                            if (currentY == 0) {
                                // Row 0 moves up to the input line. The repaint covers the input
                                // line and the whole grid so the old highlight is cleared.
                                currentY = -1;
                                repaint(0, 0, fWidth, shiftH - 1 + dy * rows);
                            } else {
                                currentY--; //На шаг вверх

                                this.repaint();
                            }
                        } else {
                            // Focus is already on the input line, so it is marked as above and
                            // false is returned so the form moves focus to the previous item.
                            location = UPPER;
                            return false;
                        }
                    }
                    break;
                case Canvas.DOWN:

                    //если дошли до верхней границы
                    if (location == UPPER) {
                        // Entering from above lands on the input line rather than on a button.
                        location = IN;
                        currentY = -1;
                        this.repaint();
                    } else {
                        if (currentY < rows-1) {
                            if (currentY == -1) {
                                this.repaint();
                            }
                            // Scrolls when the bottom of the next row, (currentY + 1) * dy +
                            // shiftH + dy, passes the content height. With dy 80, shiftH 22 and
                            // height 310, moving from row 2 to row 3 gives 342 - 310, so SdvigG is
                            // 32. Otherwise SdvigG keeps whatever value it had.
                            if (((currentY+1) * (dy))+shiftH+(dy)-getMinContentHeight()>0){
                                SdvigG = ((currentY+1) * (dy))+shiftH+(dy)-getMinContentHeight();
                            }
                            
                            currentY++; //На шаг вниз
                            this.repaint();
                        } else {
                            // Past the last row, focus leaves downward, and the next UP re-enters
                            // from LOWER.
                            location = LOWER;
                            return false;
                        }
                    }



                    break;
                case Canvas.RIGHT:
                    // On the input line the side keys move the text cursor. In the grid they move
                    // between columns without wrapping, and at an edge nothing changes but true is
                    // still returned.
                    if (currentY == -1) {

                        strRight();
                    } else {

                        if (currentX < cols - 1) {
                            currentX++; //На шаг вправо
                            this.repaint();
                        }

                    }
                    break;
                case Canvas.LEFT:
                    if (currentY == -1) {

                        strLeft();
                    } else {
                        // Если не достигли левой границы
                        if (currentX > 0) {
                            currentX--;
                            this.repaint(); //На шаг влево
                        }

                    }

                    break;
            }
        } else if (horz || vert) {
            // One-axis mode treats the grid as a sequence read row by row. Backward steps wrap
            // from column 0 to the last column of the previous row, and forward steps wrap from
            // the last column to column 0 of the next row. The input line is never entered here.
            // Only the rectangles of the old and new cells are repainted.
            switch (dir) {
                case Canvas.LEFT:
                case Canvas.UP:
                    //если дошли до нижней границы
                    if (location == LOWER) {
                        // ...интерактивная зона
                        location = IN;
                    } else {

                        // Если не достигли левой границы
                        if (currentX > 0) {
                            currentX--;//На шаг влево
                            this.repaint((currentX + 1) * dx + shift, currentY * dy + shiftH - 1, dx, dy);
                            this.repaint(currentX * dx + shift, currentY * dy + shiftH - 1, dx, dy);
                        } else if (currentY > 0) {
                            currentY--;//На шаг вверх
                            this.repaint(currentX * dx + shift, (currentY + 1) * dy + shiftH - 1, dx, dy);
                            currentX = cols - 1;
                            this.repaint(currentX * dx + shift, currentY * dy + shiftH - 1, dx, dy);
                        } else {
                            // At the first cell, a backward step leaves the item upward.
                            location = UPPER;
                            return false;
                        }
                    }
                    break;
                case Canvas.RIGHT:
                case Canvas.DOWN:
                    //если дошли до верхней границы
                    if (location == UPPER) {
                        // ... начинаем интерактивную зону
                        location = IN;
                    } else {
                        // Если не достигли правой границы
                        if (currentX < cols - 1) {
                            currentX++;//На шаг вправо
                            this.repaint((currentX - 1) * dx + shift, currentY * dy + shiftH - 1, dx, dy);
                            this.repaint(currentX * dx + shift, currentY * dy + shiftH - 1, dx, dy);
                        } // если достигли правой границы
                        else if (currentY < rows - 1) {
                            currentY++;//На шаг вниз
                            this.repaint(currentX * dx + shift, (currentY - 1) * dy + shiftH - 1, dx, dy);
                            currentX = 0;
                            this.repaint(currentX * dx + shift, currentY * dy + shiftH - 1, dx, dy);
                        } else {
                            // At the last cell, a forward step leaves the item downward.
                            location = LOWER;
                            return false;
                        }
                    }
                    break;
            }
        }

        // The focused cell's rectangle in pixels, as it is painted.
        visRect_inout[0] = currentX * dx + shift;
        // SdvigG is subtracted because paint shifts the grid up by that amount. When currentY is
        // -1 the rectangle starts at shiftH - dy - SdvigG.
        visRect_inout[1] = currentY * dy + shiftH - SdvigG;
        visRect_inout[2] = dx;
        visRect_inout[3] = dy;
        // A dir not handled above also reaches this point and only reports the rectangle. SymbPos
        // is refreshed after each traversal that returns true, so key code -5 inserts the token of
        // the cell now in focus; the false returns skip this.
        createSimbString();
        return true;
    }

    // При нажатии определенной кнопки клавиатуры срабатывает соответствующее событие
    protected void keyPressed(int keyCode) {
        // Saved for every key, including keys no table uses, before any insertion.
        lastExample = mainString;//Сохранить запись в предыдущем примере
        // Each table maps keys 1 to 9 to its rows 0 to 2 and key 0 to the middle of row 3. Star
        // goes to the previous table and pound to the next.
        switch (model) {
            //1 Таблица
            case 1:
                // Digit keys follow the keypad layout, so key 1 is row 0, column 0. This must match
                // createSimbString for every table.
                switch (keyCode) {
                    case Canvas.KEY_NUM0:
                        insertString("0");
                        // optChangeModel runs after the insertion, so the token lands in the text
                        // before any jump back to table 1.
                        optChangeModel();
                        break;
                    case Canvas.KEY_NUM1:
                        insertString("1");
                        optChangeModel();
                        break;
                    case Canvas.KEY_NUM2:
                        insertString("2");
                        optChangeModel();
                        break;
                    case Canvas.KEY_NUM3:
                        insertString("3");
                        optChangeModel();
                        break;
                    case Canvas.KEY_NUM4:
                        insertString("4");
                        optChangeModel();
                        break;
                    case Canvas.KEY_NUM5:
                        insertString("5");
                        optChangeModel();
                        break;
                    case Canvas.KEY_NUM6:
                        insertString("6");
                        optChangeModel();
                        break;
                    case Canvas.KEY_NUM7:
                        insertString("7");
                        optChangeModel();
                        break;
                    case Canvas.KEY_NUM8:
                        insertString("8");
                        optChangeModel();
                        break;
                    case Canvas.KEY_NUM9:
                        insertString("9");
                        optChangeModel();
                        break;
                    case Canvas.KEY_STAR:    //Вернуть в предыдущее меню
                        changeModelBack(model);
                        break;
                    case Canvas.KEY_POUND:    //Перейти на следующее меню
                        changeModel(model);
                        break;
                }
                break;
            //2 Таблица
            case 2:
                switch (keyCode) {
                    case Canvas.KEY_NUM0:
                        insertString(".");
                        optChangeModel();
                        break;
                    case Canvas.KEY_NUM1:
                        insertString("+");
                        optChangeModel();
                        break;
                    case Canvas.KEY_NUM2:
                        insertString("-");
                        optChangeModel();
                        break;
                    case Canvas.KEY_NUM3:
                        insertString("*");
                        optChangeModel();
                        break;
                    case Canvas.KEY_NUM4:
                        insertString("/");
                        optChangeModel();
                        break;
                    case Canvas.KEY_NUM5:
                        insertString("=");
                        optChangeModel();
                        break;
                    case Canvas.KEY_NUM6:
                        insertString("^2");
                        optChangeModel();
                        break;
                    case Canvas.KEY_NUM7:
                        insertString("(");
                        optChangeModel();
                        break;
                    case Canvas.KEY_NUM8:
                        insertString(")");
                        optChangeModel();
                        break;
                    case Canvas.KEY_NUM9:
                        // Tokens ending in "()" leave the cursor between the parentheses, as set
                        // in insertString.
                        insertString("2root()");
                        optChangeModel();
                        break;
                    case Canvas.KEY_STAR:    //Вернуть в предыдущее меню
                        changeModelBack(model);
                        break;
                    case Canvas.KEY_POUND:    //Перейти на следующее меню
                        changeModel(model);
                        break;
                }
                break;
            //3 Таблица
            case 3:
                switch (keyCode) {
                    case Canvas.KEY_NUM0:
                        insertString("%");
                        optChangeModel();
                        break;
                    case Canvas.KEY_NUM1:
                        insertString("e");
                        optChangeModel();
                        break;
                    case Canvas.KEY_NUM2:
                        insertString("pi");
                        optChangeModel();
                        break;
                    case Canvas.KEY_NUM3:
                        insertString("!");
                        optChangeModel();
                        break;
                    case Canvas.KEY_NUM4:
                        insertString("ln()");
                        optChangeModel();
                        break;
                    case Canvas.KEY_NUM5:
                        insertString("lg()");
                        optChangeModel();
                        break;
                    case Canvas.KEY_NUM6:
                        // This token ends in ";)", not "()", so the cursor ends after its closing
                        // parenthesis.
                        insertString("log(;)");
                        optChangeModel();
                        break;
                    case Canvas.KEY_NUM7:
                        insertString("1/");
                        optChangeModel();
                        break;
                    case Canvas.KEY_NUM8:
                        insertString("3root()");
                        optChangeModel();
                        break;
                    case Canvas.KEY_NUM9:
                        insertString("^3");
                        optChangeModel();
                        break;
                    case Canvas.KEY_STAR:    //Вернуть в предыдущее меню
                        changeModelBack(model);
                        break;

                    case Canvas.KEY_POUND:    //Перейти на следующее меню
                        changeModel(model);
                        break;
                }
                break;
            //4 Таблица
            case 4:
                switch (keyCode) {
                    case Canvas.KEY_NUM0:
                        insertString("abs()");
                        optChangeModel();
                        break;
                    case Canvas.KEY_NUM1:
                        insertString("x");
                        optChangeModel();
                        break;
                    case Canvas.KEY_NUM2:
                        insertString("y");
                        optChangeModel();
                        break;
                    case Canvas.KEY_NUM3:
                        insertString("z");
                        optChangeModel();
                        break;
                    case Canvas.KEY_NUM4:
                        insertString("A");
                        optChangeModel();
                        break;
                    case Canvas.KEY_NUM5:
                        insertString("B");
                        optChangeModel();
                        break;
                    case Canvas.KEY_NUM6:
                        insertString("C");
                        optChangeModel();
                        break;
                    case Canvas.KEY_NUM7:
                        insertString("D");
                        optChangeModel();
                        break;
                    case Canvas.KEY_NUM8:
                        insertString("root()");
                        optChangeModel();
                        break;
                    case Canvas.KEY_NUM9:
                        insertString("^");
                        optChangeModel();
                        break;
                    case Canvas.KEY_STAR:    //Вернуть в предыдущее меню
                        changeModelBack(model);
                        break;

                    case Canvas.KEY_POUND:    //Перейти на следующее меню
                        changeModel(model);
                        break;
                }
                break;
            //5 Таблица
            case 5:
                switch (keyCode) {
                    case Canvas.KEY_NUM0:
                        // The spaces are part of the token, so " mod " takes five slots in the
                        // input line.
                        insertString(" mod ");
                        optChangeModel();
                        break;
                    case Canvas.KEY_NUM1:
                        insertString("sin()");
                        optChangeModel();
                        break;
                    case Canvas.KEY_NUM2:
                        insertString("cos()");
                        optChangeModel();
                        break;
                    case Canvas.KEY_NUM3:
                        insertString("tan()");
                        optChangeModel();
                        break;
                    case Canvas.KEY_NUM4:
                        insertString("asin()");
                        optChangeModel();
                        break;
                    case Canvas.KEY_NUM5:
                        insertString("acos()");
                        optChangeModel();
                        break;
                    case Canvas.KEY_NUM6:
                        insertString("atan()");
                        optChangeModel();
                        break;
                    case Canvas.KEY_NUM7:
                        insertString("ctg()");
                        optChangeModel();
                        break;
                    case Canvas.KEY_NUM8:
                        insertString("actg()");
                        optChangeModel();
                        break;
                    case Canvas.KEY_NUM9:
                        insertString(" div ");
                        optChangeModel();
                        break;
                    case Canvas.KEY_STAR:    //Вернуть в предыдущее меню
                        changeModelBack(model);
                        break;
                    case Canvas.KEY_POUND:    //Перейти на следующее меню
                        changeModel(model);
                        break;
                }
                break;
        }

        // Key code -5 acts on the focused cell rather than on a digit. It falls through every
        // table switch above and reads SymbPos. On the input line, createSimbString has no row -1
        // case, so SymbPos still holds the last grid cell's token.
        if (keyCode == -5) {


            // Only the "back" and "next" cells start with these words, so every other token is
            // inserted.
            if (SymbPos.startsWith("next") || SymbPos.startsWith("back")) {
                if (SymbPos.startsWith("next")) {
                    changeModel(model);
                } else {
                    changeModelBack(model);
                }
            } else {
                lastExample = getmainString();
                insertString(SymbPos);
                optChangeModel();

            }
        }

    }

    public int getCurrentX() {
        return currentX;
    }

    public int getCurrentY() {
        return currentY;
    }

    // Переход на следующую таблицу; при ошибке загрузки пробуется следующая по порядку
    public void changeModel(int oldModel) {
        // Cycles forward 1, 2, 3, 4, 5, 1. The break inside each try is reached only when
        // SmenaModeli returns normally. If it throws, control falls into the next case, so from 3
        // a failing SmenaModeli(4) goes on to SmenaModeli(5).
        switch (oldModel) {

            case 1:
                try {
                    SmenaModeli(2);
                    break;
                } catch (Exception e) {
                }
            case 2:
                try {
                    SmenaModeli(3);
                    break;
                } catch (Exception e) {
                }
            case 3:

                try {
                    SmenaModeli(4);
                    break;
                } catch (Exception e) {
                }

            case 4:
                try {
                    SmenaModeli(5);
                    break;
                } catch (Exception e) {
                }
            case 5:
                try {
                    SmenaModeli(1);
                } catch (Exception e) {
                }
                // No further table is tried after a throw from SmenaModeli(1).
                break;


        }
    }

    // Обработка нажатия на экран
    protected void pointerPressed(int x, int y) {
        super.pointerPressed(x, y);
        // Repaints the row or input line that held focus before the tap, so its red highlight is
        // cleared once currentY changes below.
        if (currentY != -1) {
            repaint(0, shiftH + currentY * dy, fWidth, dy);
        } else {
            repaint(0, 0, fWidth, strHeight);
        }
        // Нажатие на строку ввода
        if (y < strHeight) {
            currentY = -1;
            // Taps on the left or right arrow, each one 'M' width wide, move the text cursor by
            // one. A tap inside the box places the cursor by slot: with an 'M' width of 8, x 43
            // gives relativeCursorPosition 5.
            if (x < fc.getCharWidth('M')) {
                strLeft();
            } else if (x > fWidth - 2 - fc.getCharWidth('M')) {
                strRight();
            } else {
                relativeCursorPosition = x / fc.getCharWidth('M');
            }
            // Rebuilds the absolute position from the window and clamps it to one past the end.
            // With text "12", firstVis 1 and slot 5, it becomes 3 and the relative position
            // follows.
            absoluteCursorPosition = relativeCursorPosition + firstVis - 1;
            if (absoluteCursorPosition > mainString.length() + 1) {
                absoluteCursorPosition = mainString.length() + 1;
                relativeCursorPosition = absoluteCursorPosition - firstVis + 1;
            }
            repaint(0, 0, fWidth, strHeight);
        }
        // Below the input line the table is painted SdvigG px higher (see paint), so the tap is
        // moved into the table's coordinates.
        if (y >= strHeight) {
            y += SdvigG;
        }
        // Первый ряд кнопок
        if (y > shiftH && y < shiftH + dy) {
            // Bounds are strict, so a tap exactly on a row or column border presses nothing.
            // currentY is still set when x misses every column.
            currentY = 0;
            if (x > shift && x < shift + dx) {
                // The cell is pressed through keyPressed, so taps and keys share one mapping;
                // currentX is set only after the key has been handled.
                keyPressed(Canvas.KEY_NUM1);
                currentX = 0;
            }
            if (x > shift + dx && x < shift + 2 * dx) {
                keyPressed(Canvas.KEY_NUM2);
                currentX = 1;
            }
            if (x > shift + 2 * dx && x < shift + 3 * dx) {
                keyPressed(Canvas.KEY_NUM3);
                currentX = 2;
            }
        }
        // Второй ряд кнопок
        if (y > shiftH + dy && y < shiftH + 2 * dy) {
            // With shift 60, dx 40, shiftH 22 and dy 66, a tap at (110, 100) lies in row 1 (88 to
            // 154) and column 1 (100 to 140), so key 5 is pressed.
            currentY = 1;
            if (x > shift && x < shift + dx) {
                keyPressed(Canvas.KEY_NUM4);
                currentX = 0;
            }
            if (x > shift + dx && x < shift + 2 * dx) {
                keyPressed(Canvas.KEY_NUM5);
                currentX = 1;
            }
            if (x > shift + 2 * dx && x < shift + 3 * dx) {
                keyPressed(Canvas.KEY_NUM6);
                currentX = 2;
            }
        }
        // Третий ряд кнопок
        if (y > shiftH + 2 * dy && y < shiftH + 3 * dy) {
            currentY = 2;
            if (x > shift && x < shift + dx) {
                keyPressed(Canvas.KEY_NUM7);
                currentX = 0;
            }
            if (x > shift + dx && x < shift + 2 * dx) {
                keyPressed(Canvas.KEY_NUM8);
                currentX = 1;
            }
            if (x > shift + 2 * dx && x < shift + 3 * dx) {
                keyPressed(Canvas.KEY_NUM9);
                currentX = 2;
            }
        }
        // Нижний ряд: назад, символ, вперед
        if (y > shiftH + 3 * dy && y < shiftH + 4 * dy) {
            currentY = 3;
            if (x > shift && x < shift + dx) {
                // The outer cells of the bottom row switch tables through the same star and pound
                // handling as the keypad.
                keyPressed(Canvas.KEY_STAR);
                currentX = 0;
            }
            if (x > shift + dx && x < shift + 2 * dx) {
                keyPressed(Canvas.KEY_NUM0);
                currentX = 1;
            }
            if (x > shift + 2 * dx && x < shift + 3 * dx) {
                keyPressed(Canvas.KEY_POUND);
                currentX = 2;
            }
        }
    }

    // Определение символа активной ячейки текущей таблицы
    public void createSimbString() {
        // Mirrors the keyPressed tables cell by cell, with rows 0 to 2 in keypad order and the
        // bottom corners giving "back" and "next". A currentY of -1, or any model outside 1 to 5,
        // leaves SymbPos unchanged.
        switch (model) {
            //1 Таблица
            case 1:
                switch (currentY) {
                    case 0:
                        if (currentX == 0) SymbPos = "1";
                        if (currentX == 1) SymbPos = "2";
                        if (currentX == 2) SymbPos = "3";
                        break;
                    case 1:
                        if (currentX == 0) SymbPos = "4";
                        if (currentX == 1) SymbPos = "5";
                        if (currentX == 2) SymbPos = "6";
                        break;
                    case 2:
                        if (currentX == 0) SymbPos = "7";
                        if (currentX == 1) SymbPos = "8";
                        if (currentX == 2) SymbPos = "9";
                        break;
                    case 3:
                        if (currentX == 0) SymbPos = "back";
                        if (currentX == 1) SymbPos = "0";
                        if (currentX == 2) SymbPos = "next";
                        break;
                }
                break;
            //2 Таблица
            case 2:
                switch (currentY) {
                    case 0:
                        if (currentX == 0) SymbPos = "+";
                        if (currentX == 1) SymbPos = "-";
                        if (currentX == 2) SymbPos = "*";
                        break;
                    case 1:
                        if (currentX == 0) SymbPos = "/";
                        if (currentX == 1) SymbPos = "=";
                        if (currentX == 2) SymbPos = "^2";
                        break;
                    case 2:
                        if (currentX == 0) SymbPos = "(";
                        if (currentX == 1) SymbPos = ")";
                        if (currentX == 2) SymbPos = "2root()";
                        break;
                    case 3:
                        if (currentX == 0) SymbPos = "back";
                        if (currentX == 1) SymbPos = ".";
                        if (currentX == 2) SymbPos = "next";
                        break;
                }
                break;
            //3 Таблица
            case 3:
                switch (currentY) {
                    case 0:
                        if (currentX == 0) SymbPos = "e";
                        if (currentX == 1) SymbPos = "pi";
                        if (currentX == 2) SymbPos = "!";
                        break;
                    case 1:
                        if (currentX == 0) SymbPos = "ln()";
                        if (currentX == 1) SymbPos = "lg()";
                        if (currentX == 2) SymbPos = "log(;)";
                        break;
                    case 2:
                        if (currentX == 0) SymbPos = "1/";
                        if (currentX == 1) SymbPos = "3root()";
                        if (currentX == 2) SymbPos = "^3";
                        break;
                    case 3:
                        if (currentX == 0) SymbPos = "back";
                        if (currentX == 1) SymbPos = "%";
                        if (currentX == 2) SymbPos = "next";
                        break;
                }
                break;
            //4 Таблица
            case 4:
                switch (currentY) {
                    case 0:
                        if (currentX == 0) SymbPos = "x";
                        if (currentX == 1) SymbPos = "y";
                        if (currentX == 2) SymbPos = "z";
                        break;
                    case 1:
                        if (currentX == 0) SymbPos = "A";
                        if (currentX == 1) SymbPos = "B";
                        if (currentX == 2) SymbPos = "C";
                        break;
                    case 2:
                        if (currentX == 0) SymbPos = "D";
                        if (currentX == 1) SymbPos = "root()";
                        if (currentX == 2) SymbPos = "^";
                        break;
                    case 3:
                        if (currentX == 0) SymbPos = "back";
                        if (currentX == 1) SymbPos = "abs()";
                        if (currentX == 2) SymbPos = "next";
                        break;
                }
                break;
            //5 Таблица
            case 5:
                switch (currentY) {
                    case 0:
                        if (currentX == 0) SymbPos = "sin()";
                        if (currentX == 1) SymbPos = "cos()";
                        if (currentX == 2) SymbPos = "tan()";
                        break;
                    case 1:
                        if (currentX == 0) SymbPos = "asin()";
                        if (currentX == 1) SymbPos = "acos()";
                        if (currentX == 2) SymbPos = "atan()";
                        break;
                    case 2:
                        if (currentX == 0) SymbPos = "ctg()";
                        if (currentX == 1) SymbPos = "actg()";
                        if (currentX == 2) SymbPos = " div ";
                        break;
                    case 3:
                        if (currentX == 0) SymbPos = "back";
                        if (currentX == 1) SymbPos = " mod ";
                        if (currentX == 2) SymbPos = "next";
                        break;
                }
                break;
        }
    }

    // Вставка строки в позицию курсора
    public void insertString(String str) {
        // sub1 is the text before the cursor (absoluteCursorPosition - 1 characters) and sub2 is
        // the rest. If the cursor lies beyond the text, both substring calls throw, both parts
        // stay empty and the text becomes str alone.
        String sub1 = "";
        String sub2 = "";
        try {
            sub1 = mainString.substring(0, absoluteCursorPosition - 1);
        } catch (Exception e) {
        }
        try {
            sub2 = mainString.substring(absoluteCursorPosition - 1);
        } catch (Exception e) {
        }
        mainString = sub1 + str + sub2;
        // If the cursor stays inside the window, both positions advance. Otherwise the window
        // scrolls by the token length and the cursor keeps its slot. With MaxStringLength 28, slot
        // 26 and "sin()", 31 is not below 28, so firstVis and absoluteCursorPosition grow by 5 and
        // relativeCursorPosition stays 26.
        if (relativeCursorPosition + str.length() < MaxStringLength) {
            absoluteCursorPosition += str.length();
            relativeCursorPosition += str.length();
        } else {
            firstVis += str.length();
            absoluteCursorPosition += str.length();
        }
        // Курсор ставится внутрь скобок функции
        if (str.endsWith("()")) {
            // Inserting "sin()" into empty text moves the cursor from 1 to 6 and back to 5, the
            // slot of ')', so typing continues inside the parentheses.
            absoluteCursorPosition--;
            relativeCursorPosition--;
        }
        // Only the input line is repainted.
        repaint(0, 0, fWidth, strHeight);
    }

    // Удаление символа у курсора
    public void Backspace() {
        // Nothing is removed when the window starts past the end of the text, which includes empty
        // text with firstVis 1.
        if (firstVis <= mainString.length()) {
            String sub1 = "";
            String sub2 = "";
            try {
                // The character at the cursor, index absoluteCursorPosition - 1, is removed and
                // the cursor stays put. "12+3" with the cursor at 2 becomes "1+3" with the cursor
                // on '+'.
                sub1 = mainString.substring(0, absoluteCursorPosition - 1);
            } catch (Exception e) {
            }
            try {
                sub2 = mainString.substring(absoluteCursorPosition);
            } catch (Exception e) {
            }
            if (absoluteCursorPosition <= mainString.length()) {
                mainString = sub1 + sub2;
            } else {
                // Курсор в конце строки - удаляем последний символ
                try {
                    // With the cursor at 5 after "12+3", this keeps "12+", and both positions step
                    // back to 4, still just past the end.
                    mainString = mainString.substring(0, absoluteCursorPosition - 2);
                } catch (Exception e) {
                }
                absoluteCursorPosition--;
                relativeCursorPosition--;
            }
            // Emptied text resets both positions to 1; firstVis is not changed here.
            if (mainString.length() == 0) {
                absoluteCursorPosition = 1;
                relativeCursorPosition = 1;
            }
        }
        repaint(0, 0, fWidth, strHeight);
    }

    // Переход на предыдущую таблицу; при ошибке загрузки пробуется следующая по порядку
    public void changeModelBack(int oldModel) {
        // Cycles backward: 1 to 5, 2 to 1, 3 to 2, 4 to 3, 5 to 4. As in changeModel, a throw
        // skips the break and falls into the next case, whose target is one higher. From 2, a
        // failing SmenaModeli(1) continues with SmenaModeli(2).
        switch (oldModel) {

            case 1:
                try {
                    SmenaModeli(5);
                    break;
                } catch (Exception e) {
                }
            case 2:
                try {
                    SmenaModeli(1);
                    break;
                } catch (Exception e) {
                }
            case 3:

                try {
                    SmenaModeli(2);
                    break;
                } catch (Exception e) {
                }

            case 4:
                try {
                    SmenaModeli(3);
                    break;
                } catch (Exception e) {
                }
            case 5:
                try {
                    SmenaModeli(4);
                } catch (Exception e) {
                }
                break;


        }
    }

    /**
     * Reads all pixels of temp with getRGB, resamples them and builds a new image with alpha kept.
     * createRGBImage rejects a newX or newY of zero or less.
     */
    public static Image reScaleImage(Image temp, int newX, int newY) { //Метод для подгона размера
        int[] rgb = new int[temp.getWidth() * temp.getHeight()];
        temp.getRGB(rgb, 0, temp.getWidth(), 0, 0, temp.getWidth(), temp.getHeight());
        int[] rgb2 = reScaleArray(rgb, temp.getWidth(), temp.getHeight(), newX, newY);
        return Image.createRGBImage(rgb2, newX, newY, true);
    }

    /**
     * Nearest-neighbour resampling: output pixel (xx, yy) copies source pixel (xx * x / x2, yy * y
     * / y2), rounded down by integer division. When halving a 40 px width, xx 3 reads source
     * column 6. The local dx and dy hide the fields of the same names.
     */
    private static int[] reScaleArray(int[] ini, int x, int y, int x2, int y2) {
        int[] out = new int[x2 * y2];
        for (int yy = 0; yy < y2; yy++) {
            int dy = yy * y / y2;
            for (int xx = 0; xx < x2; xx++) {
                int dx = xx * x / x2;
                out[(x2 * yy) + xx] = ini[(x * dy) + dx];
            }
        }
        return out;
    }

    //Redefine Graphic Table
    // При ошибке загрузки набора изображений загружается следующий по порядку
    void SmenaModeli(int newmodel) {

        // Cases are ordered 2, 3, 4, 5, 1, and each break sits inside its try. An image that fails
        // to load therefore drops into the next case and overwrites the grid with that table's
        // set. A failure in table 5 continues into table 1, whose break comes after its try. Cells
        // loaded before a failure have already been replaced. A newmodel outside 1 to 5 loads
        // nothing.
        switch (newmodel) {
            case 2:
                try {
                    imgSimb[0][0] = Image.createImage("/plus.png");
                    imgSimb[0][1] = Image.createImage("/minus.png");
                    imgSimb[0][2] = Image.createImage("/zvezdochka.png");
                    imgSimb[1][0] = Image.createImage("/delenie.png");
                    imgSimb[1][1] = Image.createImage("/ravno.png");
                    imgSimb[1][2] = Image.createImage("/xkvadrat.png");
                    imgSimb[2][0] = Image.createImage("/otkrskobka.png");
                    imgSimb[2][1] = Image.createImage("/zakrskobka.png");
                    imgSimb[2][2] = Image.createImage("/root.png");
                    // The outer cells of row 3 get the same arrow images in every table.
                    imgSimb[3][0] = Image.createImage("/vlevo.png");
                    imgSimb[3][1] = Image.createImage("/dot.png");
                    imgSimb[3][2] = Image.createImage("/vpravo.png");
                    break;
                } catch (Exception e) {
                }
            case 3:
                try {
                    imgSimb[0][0] = Image.createImage("/exp.png");
                    imgSimb[0][1] = Image.createImage("/pi.png");
                    imgSimb[0][2] = Image.createImage("/nfact.png");
                    imgSimb[1][0] = Image.createImage("/ln.png");
                    imgSimb[1][1] = Image.createImage("/lg.png");
                    imgSimb[1][2] = Image.createImage("/log.png");
                    imgSimb[2][0] = Image.createImage("/odinnax.png");
                    imgSimb[2][1] = Image.createImage("/root3.png");
                    imgSimb[2][2] = Image.createImage("/xvkube.png");
                    imgSimb[3][0] = Image.createImage("/vlevo.png");
                    imgSimb[3][1] = Image.createImage("/procent.png");
                    imgSimb[3][2] = Image.createImage("/vpravo.png");
                    break;
                } catch (Exception e) {
                }
            case 4:

                try {
                    imgSimb[0][0] = Image.createImage("/x.png");
                    imgSimb[0][1] = Image.createImage("/y.png");
                    imgSimb[0][2] = Image.createImage("/z.png");
                    imgSimb[1][0] = Image.createImage("/a.png");
                    imgSimb[1][1] = Image.createImage("/b.png");
                    imgSimb[1][2] = Image.createImage("/c.png");
                    imgSimb[2][0] = Image.createImage("/d.png");
                    imgSimb[2][1] = Image.createImage("/rootn.png");
                    imgSimb[2][2] = Image.createImage("/xvy.png");
                    imgSimb[3][0] = Image.createImage("/vlevo.png");
                    imgSimb[3][1] = Image.createImage("/abs.png");
                    imgSimb[3][2] = Image.createImage("/vpravo.png");
                    break;
                } catch (Exception e) {
                }
            case 5:

                try {
                    imgSimb[0][0] = Image.createImage("/sin.png");
                    imgSimb[0][1] = Image.createImage("/cos.png");
                    imgSimb[0][2] = Image.createImage("/tan.png");
                    imgSimb[1][0] = Image.createImage("/asin.png");
                    imgSimb[1][1] = Image.createImage("/acos.png");
                    imgSimb[1][2] = Image.createImage("/atan.png");
                    imgSimb[2][0] = Image.createImage("/ctg.png");
                    imgSimb[2][1] = Image.createImage("/actg.png");
                    imgSimb[2][2] = Image.createImage("/div.png");
                    imgSimb[3][0] = Image.createImage("/vlevo.png");
                    imgSimb[3][1] = Image.createImage("/mod.png");
                    imgSimb[3][2] = Image.createImage("/vpravo.png");
                    break;
                } catch (Exception e) {
                }
            case 1:
                try {
                    imgSimb[0][0] = Image.createImage("/num1.png");
                    imgSimb[0][1] = Image.createImage("/num2.png");
                    imgSimb[0][2] = Image.createImage("/num3.png");
                    imgSimb[1][0] = Image.createImage("/num4.png");
                    imgSimb[1][1] = Image.createImage("/num5.png");
                    imgSimb[1][2] = Image.createImage("/num6.png");
                    imgSimb[2][0] = Image.createImage("/num7.png");
                    imgSimb[2][1] = Image.createImage("/num8.png");
                    imgSimb[2][2] = Image.createImage("/num9.png");
                    imgSimb[3][0] = Image.createImage("/vlevo.png");
                    imgSimb[3][1] = Image.createImage("/num0.png");
                    imgSimb[3][2] = Image.createImage("/vpravo.png");
                } catch (Exception e) {
                }
                break;

        }

        // model is updated after the images. createSimbString then re-reads the focused cell under
        // the new table, so key -5 matches what is drawn.
        model = newmodel;
        createSimbString();
        repaint();
    }

    //Cursor move Left
    public void strLeft() {

        // At the first visible slot with text to the left, the window scrolls back one character
        // and the cursor keeps slot 1. Otherwise the cursor moves one slot left, and at position 1
        // nothing changes.
        if (relativeCursorPosition == 1 && absoluteCursorPosition > 1) {
            firstVis--;
            absoluteCursorPosition--;
        } else if (relativeCursorPosition > 1) {
            relativeCursorPosition--;
            absoluteCursorPosition--;
        }

        repaint();
    }

    //Cursor move Right
    public void strRight() {

        // The cursor moves only up to one past the end. At the last slot, MaxStringLength, the
        // window scrolls right instead of the slot changing: with 28 slots and the cursor at slot
        // 28, firstVis grows by 1.
        if (absoluteCursorPosition < mainString.length() + 1) {
            absoluteCursorPosition++;
            if (relativeCursorPosition == MaxStringLength) {
                firstVis++;
            } else {
                relativeCursorPosition++;
            }
        }
        // The repaint covers the input line and the whole grid, from the top down to shiftH - 1 +
        // rows * dy.
        repaint(0, 0, fWidth, shiftH - 1 + dy * rows);
    }
}

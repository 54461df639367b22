package SyvoVo;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Моноширинный шрифт строки ввода. Размер берется из числа в имени шрифта:
 * 8 - маленький, 12 - средний, 16 - большой.
 */
public class FontClass {

    private Font font;
    private int color;
    // Высота символа
    public int h_char;

    // Имя вида "CourierNew12": после "CourierNew" идет размер
    public void Init(String name) {
        int n = Integer.parseInt(name.substring("CourierNew".length()));
        int size = n <= 8 ? Font.SIZE_SMALL : n >= 16 ? Font.SIZE_LARGE : Font.SIZE_MEDIUM;
        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, size);
        h_char = font.getHeight();
    }

    // Альфа и цвет в компонентах 0-255
    public void setColor(int a, int r, int g, int b) {
        color = (a << 24) | (r << 16) | (g << 8) | b;
    }

    public int getCharWidth(char c) {
        return font.charWidth(c);
    }

    public void drawChar(Graphics g, char c, int x, int y) {
        g.setFont(font);
        g.setColor(color);
        g.drawChar(c, x, y, Graphics.TOP | Graphics.LEFT);
    }
}

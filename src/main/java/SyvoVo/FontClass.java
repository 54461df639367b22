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

    // Имя вида "CourierNew12"
    public void Init(String name) {
        int i = name.length();
        while (i > 0 && Character.isDigit(name.charAt(i - 1))) {
            i--;
        }
        int size = Font.SIZE_MEDIUM;
        if (i < name.length()) {
            int n = Integer.parseInt(name.substring(i));
            if (n <= 8) {
                size = Font.SIZE_SMALL;
            } else if (n >= 16) {
                size = Font.SIZE_LARGE;
            }
        }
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

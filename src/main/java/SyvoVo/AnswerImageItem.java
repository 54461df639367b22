/*
 * Canvas screen for one answer: the image is rescaled once, in the constructor, through
 * ImageTable.reScaleImage, and each paint only draws that stored copy at the top-left corner.
 */
package SyvoVo;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Экран ответа: изображение решения, подогнанное под заданные ширину и высоту.
 */
public class AnswerImageItem extends Canvas {

    private Image img;

    public AnswerImageItem(String title, Image image, int width, int height) {
        setTitle(title);
        img = ImageTable.reScaleImage(image, width, height);
    }

    protected void paint(Graphics g) {
        g.drawImage(img, 0, 0, Graphics.TOP | Graphics.LEFT);
    }
}

package SyvoVo;

import java.io.UnsupportedEncodingException;

/**
 * Кодирование строки для URL (в CLDC нет java.net.URLEncoder): байты в заданной кодировке,
 * буквы, цифры и . - * _ остаются, пробел становится +, остальное %XX.
 */
public class URLEncoder {

    public static String encode(String s, String enc) throws UnsupportedEncodingException {
        byte[] b = s.getBytes(enc);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            int c = b[i] & 0xff;
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '.' || c == '-' || c == '*' || c == '_') {
                sb.append((char) c);
            } else if (c == ' ') {
                sb.append('+');
            } else {
                sb.append('%').append("0123456789ABCDEF".charAt(c >> 4)).append("0123456789ABCDEF".charAt(c & 15));
            }
        }
        return sb.toString();
    }
}

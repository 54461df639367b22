package stub;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.MathContext;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import net.objecthunter.exp4j.ExpressionBuilder;
import net.objecthunter.exp4j.function.Function;
import net.objecthunter.exp4j.operator.Operator;

/**
 * Stand-in for the solver server, which can't be had here. It answers GET /calc?Expr=..&Detail=..&w=..&h=..
 * on 127.0.0.1 with a w x h PNG: with Detail=1 the expression and "= result", with Detail=0 the result
 * alone, or a note saying why the expression could not be evaluated. Arithmetic is done by exp4j, after
 * the keypad's notation is mapped to exp4j's. Usage: SolverServer [port] (777 by default).
 */
public class SolverServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 777;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/calc", SolverServer::calc);
        server.start();
        System.out.println("Solver stand-in on http://127.0.0.1:" + port + "/calc");
    }

    static void calc(HttpExchange exchange) throws IOException {
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        String expr = q.getOrDefault("Expr", "");
        int w = Integer.parseInt(q.getOrDefault("w", "176"));
        int h = Integer.parseInt(q.getOrDefault("h", "208"));
        String[] lines;
        try {
            String result = format(evaluate(expr));
            lines = "0".equals(q.get("Detail")) ? new String[]{result} : new String[]{expr, "= " + result};
        } catch (RuntimeException e) {
            lines = new String[]{"Could not evaluate", expr, e.getMessage()};
        }
        byte[] png = draw(lines, w, h);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(png);
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    q.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }

    /** Evaluates the keypad's notation; throws with the reason when it can't. */
    static double evaluate(String expr) {
        if (expr.trim().isEmpty()) {
            throw new IllegalArgumentException("the expression is empty");
        }
        if (expr.contains("=")) {
            throw new IllegalArgumentException("equations are not solved, only expressions");
        }
        String s = expr.replace(" div ", "$").replace(" mod ", "#").replace(";", ",")
                .replace("2root(", "sqrt(").replace("3root(", "cbrt(")
                .replace("log(", "logb(").replace("ln(", "log(").replace("lg(", "log10(");
        double r = new ExpressionBuilder(s)
                .functions(
                        fn("root", 2, a -> Math.pow(a[1], 1 / a[0])),
                        fn("logb", 2, a -> Math.log(a[1]) / Math.log(a[0])),
                        fn("ctg", 1, a -> 1 / Math.tan(a[0])),
                        fn("actg", 1, a -> Math.PI / 2 - Math.atan(a[0])))
                .operator(
                        op("!", 1, Operator.PRECEDENCE_POWER + 1, a -> factorial(a[0])),
                        op("%", 1, Operator.PRECEDENCE_POWER + 1, a -> a[0] / 100),
                        op("$", 2, Operator.PRECEDENCE_DIVISION, a -> Math.floor(a[0] / a[1])),
                        op("#", 2, Operator.PRECEDENCE_MODULO, a -> a[0] - a[1] * Math.floor(a[0] / a[1])))
                .build().evaluate();
        if (Double.isNaN(r) || Double.isInfinite(r)) {
            throw new IllegalArgumentException("the result is undefined");
        }
        return r;
    }

    static double factorial(double n) {
        if (n < 0 || n != Math.floor(n) || n > 170) {
            throw new IllegalArgumentException("factorial needs a whole number from 0 to 170");
        }
        double f = 1;
        for (int i = 2; i <= n; i++) {
            f *= i;
        }
        return f;
    }

    static String format(double r) {
        return new BigDecimal(r).round(new MathContext(12)).stripTrailingZeros().toPlainString();
    }

    static byte[] draw(String[] lines, int w, int h) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, w, h);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 14));
        int y = g.getFontMetrics().getHeight();
        for (String line : lines) {
            // Long lines are broken to the width of the picture.
            StringBuilder part = new StringBuilder();
            for (char c : line.toCharArray()) {
                if (g.getFontMetrics().stringWidth(part.toString() + c) > w - 10) {
                    g.drawString(part.toString(), 5, y);
                    y += g.getFontMetrics().getHeight();
                    part.setLength(0);
                }
                part.append(c);
            }
            g.drawString(part.toString(), 5, y);
            y += g.getFontMetrics().getHeight();
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        return png.toByteArray();
    }

    interface Apply {
        double apply(double[] a);
    }

    static Function fn(String name, int args, Apply f) {
        return new Function(name, args) {
            public double apply(double... a) {
                return f.apply(a);
            }
        };
    }

    static Operator op(String symbol, int operands, int precedence, Apply f) {
        return new Operator(symbol, operands, true, precedence) {
            public double apply(double... a) {
                return f.apply(a);
            }
        };
    }
}

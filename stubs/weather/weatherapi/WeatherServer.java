// Stand-in for the weather API server (api.map.baidu.com/weather/v1), which this machine can't
// reach: a small HTTP server on loopback. It computes the weather of the districts the app offers
// from the district id and the date; a district it doesn't know gets a non-zero status. The app's
// request reaches it through the JVM's http.proxyHost and http.proxyPort (see README.md).
package weatherapi;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

public class WeatherServer {
    private static final Map<String, String[]> DISTRICTS = new HashMap<>();
    private static final String[] TEXTS = {"晴", "多云", "阴", "小雨", "中雨", "雷阵雨", "小雪"};
    private static final String[] WINDS = {"北风", "东北风", "东风", "东南风", "南风", "西南风", "西风", "西北风"};
    private static final int FORECAST_DAYS = 5;

    static {
        DISTRICTS.put("110100", new String[]{"北京市", "北京市"});
        DISTRICTS.put("310100", new String[]{"上海市", "上海市"});
        DISTRICTS.put("440100", new String[]{"广东省", "广州市"});
        DISTRICTS.put("120100", new String[]{"天津市", "天津市"});
        DISTRICTS.put("440300", new String[]{"广东省", "深圳市"});
        DISTRICTS.put("420100", new String[]{"湖北省", "武汉市"});
        DISTRICTS.put("230100", new String[]{"黑龙江省", "哈尔滨市"});
        DISTRICTS.put("650100", new String[]{"新疆维吾尔自治区", "乌鲁木齐市"});
        DISTRICTS.put("500100", new String[]{"重庆市", "重庆市"});
    }

    /** Starts the server on the loopback address at port, or at a free port for 0. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/weather/v1/", exchange -> {
            String districtId = parameter(exchange.getRequestURI().getRawQuery(), "district_id");
            byte[] body = weather(districtId, LocalDateTime.now()).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    private static String parameter(String query, String name) {
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return null;
    }

    static String weather(String districtId, LocalDateTime now) {
        String[] place = DISTRICTS.get(districtId);
        if (place == null) {
            return "{\"status\":1,\"message\":\"district_id is invalid\"}";
        }
        int district = Integer.parseInt(districtId);
        StringBuilder forecasts = new StringBuilder();
        int[] today = null;
        for (int day = 0; day < FORECAST_DAYS; day++) {
            LocalDate date = now.toLocalDate().plusDays(day);
            int[] values = dayValues(district, date);
            today = today == null ? values : today;
            forecasts.append(day == 0 ? "" : ",").append(String.format(
                "{\"date\":\"%s\",\"text_day\":\"%s\",\"high\":%d,\"low\":%d}",
                date, TEXTS[values[0]], values[1], values[2]));
        }
        int temp = (today[1] + today[2]) / 2;
        return String.format("{\"status\":0,\"message\":\"success\",\"result\":{"
                + "\"location\":{\"country\":\"中国\",\"province\":\"%s\",\"city\":\"%s\",\"id\":\"%s\"},"
                + "\"now\":{\"text\":\"%s\",\"temp\":%d,\"feels_like\":%d,\"rh\":%d,\"wind_dir\":\"%s\",\"uptime\":\"%s\"},"
                + "\"forecasts\":[%s]}}",
            place[0], place[1], districtId, TEXTS[today[0]], temp, temp - today[3] % 3, 30 + today[3] % 60,
            WINDS[today[3] % WINDS.length], now.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")), forecasts);
    }

    /** Condition index, high, low and a seed, all following from the district and the date. */
    private static int[] dayValues(int district, LocalDate date) {
        int seed = (int) Math.floorMod(district * 31L + date.toEpochDay() * 7919L, 9973L);
        int high = 5 + seed % 25;
        return new int[]{seed % TEXTS.length, high, high - 4 - seed % 7, seed};
    }
}

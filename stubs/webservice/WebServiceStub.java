/*
 * Stand-in for the app's web service (http://webservice.example/Service/WebClient.asmx, SOAP 1.1,
 * namespace http://tempuri.org/), the product's own server, which can't be had. It holds drivers,
 * clients, SMS codes, orders, evaluations, coupons, call records and feedback in memory, seeded
 * from seed.txt beside it, and computes every answer from that store and the request. It also
 * serves the avatar images, the route pages that GetMapPathUrl names and /Agreement.aspx over GET.
 * The app reaches it through the JVM's http.proxyHost=127.0.0.1 and http.proxyPort=<port>.
 * The SMS that carries a code is a device: the server prints it on its console.
 *
 * Start: java -cp <classes and dom4j> webservice.WebServiceStub [port]   (default 18089)
 */
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class WebServiceStub {
    static final String HOST = "http://webservice.example";
    /** The text that Ws.chongzhi and Ws.feedBack look for in a successful answer. */
    static final String SUCCESS = "\u93bf\u5d84\u7d94\u93b4\u612c\u59db";
    /** The order tags that the app reads, in its order. */
    static final String[] ORDER_TAGS = {"ON", "CN", "DN", "AT", "ST", "SA", "SG", "OS", "OT", "SS",
        "SST", "AO", "OR", "CName", "CT", "PT", "PA", "PG", "WT", "WH", "MK", "TF", "NC", "MC", "SC",
        "RTT", "RCC", "RLM", "RLT", "RLA", "RPC", "CCM", "CCF", "CWT", "CCT", "PF", "OCR", "OCC",
        "CP", "IsE", "LG"};

    public final List<Map<String, String>> drivers = new ArrayList<>();
    /** phone → {name, password} */
    public final Map<String, String[]> clients = new LinkedHashMap<>();
    public final List<Map<String, String>> orders = new ArrayList<>();
    /** {ON, score, time, remark} */
    public final List<String[]> evals = new ArrayList<>();
    /** {ON, what happened, when, state} */
    public final List<String[]> events = new ArrayList<>();
    /** coupon → the client that bound it, "" while unused */
    public final Map<String, String> coupons = new LinkedHashMap<>();
    public final List<Map<String, String>> callRecords = new ArrayList<>();
    public final List<String[]> feedback = new ArrayList<>();
    /** {VN, DL, UD} */
    public final String[] version = new String[3];
    /** phone → {code, name}: the codes issued and not yet confirmed */
    public final Map<String, String[]> codes = new HashMap<>();
    final StringBuilder priceList = new StringBuilder();
    final StringBuilder agreement = new StringBuilder();
    private final SecureRandom random = new SecureRandom();
    private int nextOrder = 101;
    private HttpServer server;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        new WebServiceStub().start(port);
        System.out.println("web-service stand-in on 127.0.0.1:" + port);
    }

    public WebServiceStub() throws IOException {
        InputStream in = WebServiceStub.class.getResourceAsStream("seed.txt");
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        for (String line; (line = reader.readLine()) != null;) {
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
                case "driver":
                    Map<String, String> d = new LinkedHashMap<>();
                    String[] tags = {"NO", "DN", "G", "P", "IN", "DA", "GR", "LG", "NP", "DC", "WS", "OT"};
                    for (int i = 0; i < tags.length; i++) {
                        d.put(tags[i], f[i + 1]);
                    }
                    drivers.add(d);
                    break;
                case "client":
                    clients.put(f[1], new String[] {f[2], f[3]});
                    break;
                case "order":
                    Map<String, String> o = newOrder(f[1], f[2], f[3], f[4], f[5], f[6]);
                    o.put("OT", f[7]);
                    o.put("SS", f[8]);
                    o.put("IsE", f[9]);
                    o.put("MK", f[10]);
                    o.put("TF", f[11]);
                    o.put("NC", f[12]);
                    o.put("MC", f[13]);
                    o.put("RTT", f[14]);
                    if ("已报单".equals(f[7])) {
                        o.put("CT", f[4]);
                        o.put("PT", f[4]);
                        o.put("WT", "15");
                        o.put("WH", "0.5");
                        event(o, "司机已报单,里程" + f[10] + "公里,费用" + f[11] + "元", f[4]);
                    }
                    if ("已结算".equals(f[8])) {
                        o.put("SST", f[4]);
                        o.put("PF", f[11]);
                        event(o, "订单已结算", f[4]);
                    }
                    break;
                case "eval":
                    evals.add(new String[] {f[1], f[2], f[3], f[4]});
                    event(order(f[1]), "客户评价" + f[2], f[3]);
                    break;
                case "coupon":
                    coupons.put(f[1], "");
                    break;
                case "price":
                    priceList.append(priceList.length() > 0 ? "\n" : "").append(f[1]);
                    break;
                case "version":
                    System.arraycopy(f, 1, version, 0, 3);
                    break;
                case "agreement":
                    agreement.append("<p>").append(escape(f[1])).append("</p>");
                    break;
                default:
                    throw new IOException("seed.txt: unknown record " + f[0]);
            }
        }
        reader.close();
    }

    /** Starts answering on 127.0.0.1 at port (0: a free one) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if ("POST".equals(exchange.getRequestMethod())) {
                soap(exchange);
            } else if (path.startsWith("/img/")) {
                InputStream in = WebServiceStub.class.getResourceAsStream("avatar.png");
                send(exchange, 200, "image/png", in.readAllBytes());
            } else if (path.startsWith("/route/") && order(path.substring(7).replace(".html", "")) != null) {
                Map<String, String> o = order(path.substring(7).replace(".html", ""));
                html(exchange, "代驾路线 " + o.get("ON"), "<p>出发地点: " + escape(o.get("SA")) + " (" + o.get("SG")
                        + ")</p><p>司机位置: " + o.get("LG") + "</p><p>里程: " + o.get("MK") + " 公里</p>");
            } else if (path.equals("/Agreement.aspx")) {
                html(exchange, "代驾服务协议", agreement.toString());
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            String fault = "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                    + "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
                    + "</faultstring></soap:Fault></soap:Body></soap:Envelope>";
            send(exchange, 500, "text/xml; charset=utf-8", fault.getBytes(StandardCharsets.UTF_8));
        }
    }

    private void soap(HttpExchange exchange) throws Exception {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Element envelope = new SAXReader().read(new StringReader(body)).getRootElement();
        Element operation = (Element) envelope.element("Body").elements().get(0);
        Map<String, String> p = new HashMap<>();
        for (Iterator<Element> it = operation.elementIterator(); it.hasNext();) {
            Element property = it.next();
            p.put(property.getName(), property.getText());
        }
        String name = operation.getName();
        String answer = answer(name, p);
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body><" + name + "Response xmlns=\"http://tempuri.org/\"><" + name + "Result>" + escape(answer)
                + "</" + name + "Result></" + name + "Response></soap:Body></soap:Envelope>";
        send(exchange, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    synchronized String answer(String operation, Map<String, String> p) {
        String client = account(p.get("AccountName"), p.get("AccountPassword"));
        switch (operation) {
            case "GetDriverList": {
                double[] from = point(p.get("GpsInfo"));
                List<Map<String, String>> near = new ArrayList<>(drivers);
                near.sort((a, b) -> Double.compare(km(from, point(a.get("LG"))), km(from, point(b.get("LG")))));
                StringBuilder rows = new StringBuilder();
                for (Map<String, String> d : near) {
                    rows.append("<row>").append(tag("NO", d.get("NO"))).append(tag("DN", d.get("DN")))
                            .append(tag("G", d.get("G"))).append(tag("P", d.get("P"))).append(tag("IN", d.get("IN")))
                            .append(tag("DA", d.get("DA"))).append(tag("IMG", d.getOrDefault("IMG", HOST + "/img/" + d.get("NO") + ".png")))
                            .append(tag("GR", d.get("GR"))).append(tag("LG", d.get("LG"))).append(tag("NP", d.get("NP")))
                            .append(tag("KM", String.format(Locale.ROOT, "%.4f", km(from, point(d.get("LG"))))))
                            .append(tag("DC", d.get("DC"))).append(tag("WS", d.get("WS"))).append(tag("OT", d.get("OT")))
                            .append("</row>");
                }
                return "<msg>" + rows + "</msg>";
            }
            case "GetEvalList": {
                StringBuilder rows = new StringBuilder();
                for (String[] e : evals) {
                    Map<String, String> o = order(e[0]);
                    if (o.get("DN").equals(p.get("DriverNum"))) {
                        rows.append("<row>").append(tag("P", o.get("CName"))).append(tag("S", e[1]))
                                .append(tag("T", e[2])).append(tag("R", e[3])).append("</row>");
                    }
                }
                return "<msg>" + rows + "</msg>";
            }
            case "SetClientNum":
            case "GetVerCode": {
                String phone = p.get("ClientNum");
                if (phone == null || !phone.matches("\\d{11}")) {
                    return tag("msg", "手机号码有误");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                String[] known = clients.get(phone);
                String clientName = p.get("ClientName") != null ? p.get("ClientName") : known != null ? known[0] : "";
                codes.put(phone, new String[] {code, clientName});
                System.out.println("SMS to " + phone + ": 您的验证码是 " + code);
                return tag("msg", "验证码已发送至" + phone);
            }
            case "SetVerCode": {
                String[] issued = codes.get(p.get("ClientNum"));
                if (issued == null || !issued[0].equals(p.get("VerCode"))) {
                    return tag("slay", "0") + tag("msg", "验证码错误");
                }
                codes.remove(p.get("ClientNum"));
                clients.put(p.get("ClientNum"), new String[] {issued[1], issued[0]});
                return tag("slay", "1") + tag("msg", "验证成功");
            }
            case "SetOrders": {
                if (client == null) {
                    return tag("msg", "账号或密码错误");
                }
                Map<String, String> driver = "是".equals(p.get("IsAutoOrder"))
                        ? nearestIdle(point(p.get("StartGps"))) : driver(p.get("driver"));
                if (driver == null) {
                    return tag("msg", "没有可以派单的司机");
                }
                Map<String, String> o = newOrder(null, client, driver.get("NO"), p.get("Time"),
                        p.get("StartAddress"), p.get("StartGps"));
                if (p.get("Name") != null && !p.get("Name").isEmpty()) {
                    o.put("CName", p.get("Name"));
                }
                return tag("msg", "预约成功,订单" + o.get("ON") + ",司机" + driver.get("DN") + "将尽快与您联系");
            }
            case "SetOrder": {
                Map<String, String> driver = driver(p.get("DriverNum"));
                if (!clients.containsKey(p.get("ClientNum")) || driver == null) {
                    return tag("msg", "客户或司机不存在");
                }
                Map<String, String> o = newOrder(null, p.get("ClientNum"), driver.get("NO"),
                        p.get("AppointmentTime"), "", p.get("GpsInfo"));
                return tag("msg", "预约成功,订单" + o.get("ON"));
            }
            case "GetClientOrderUndoneList":
            case "GetClientOrderHistoryList": {
                if (client == null) {
                    return tag("msg", "账号或密码错误");
                }
                boolean history = operation.equals("GetClientOrderHistoryList");
                List<Map<String, String>> mine = new ArrayList<>();
                for (Map<String, String> o : orders) {
                    if (o.get("CN").equals(client) && history == "已结算".equals(o.get("SS"))) {
                        mine.add(o);
                    }
                }
                StringBuilder rows = new StringBuilder();
                for (Map<String, String> o : page(mine, p)) {
                    rows.append("<row>");
                    for (String t : ORDER_TAGS) {
                        rows.append(tag(t, o.get(t)));
                    }
                    rows.append("</row>");
                }
                return "<msg>" + rows + "</msg>";
            }
            case "GetOrderShow": {
                Map<String, String> o = mine(client, p.get("OrderNum"));
                if (o == null) {
                    return tag("msg", "账号或密码错误,或没有这个订单");
                }
                List<String[]> history = new ArrayList<>();
                for (String[] e : events) {
                    if (e[0].equals(o.get("ON"))) {
                        history.add(e);
                    }
                }
                StringBuilder rows = new StringBuilder();
                for (String[] e : page(history, p)) {
                    rows.append("<row>").append(tag("ON", e[0])).append(tag("AT", o.get("AT"))).append(tag("CN", e[1]))
                            .append(tag("OT", e[2])).append(tag("SS", e[3])).append("</row>");
                }
                return "<msg>" + rows + "</msg>";
            }
            case "GetMapPathUrl": {
                Map<String, String> o = mine(client, p.get("OrderNum"));
                return tag("msg", o == null ? "账号或密码错误,或没有这个订单" : HOST + "/route/" + o.get("ON") + ".html");
            }
            case "SetOrderEval": {
                Map<String, String> o = mine(client, p.get("OrderNum"));
                if (o == null) {
                    return tag("msg", "账号或密码错误,或没有这个订单");
                }
                String now = now();
                evals.add(new String[] {o.get("ON"), p.get("EvalScore"), now, p.get("EvalRemark")});
                o.put("IsE", "已评价");
                event(o, "客户评价" + p.get("EvalScore"), now);
                return tag("msg", "评价成功");
            }
            case "SetPhoneRecord": {
                boolean byAccount = p.containsKey("AccountName");
                if (byAccount ? client == null : !clients.containsKey(p.get("ClientNum"))) {
                    return tag("msg", "账号或密码错误");
                }
                Map<String, String> record = new LinkedHashMap<>(p);
                record.remove("AccountPassword");
                record.put("time", now());
                callRecords.add(record);
                return tag("msg", "通话记录已保存");
            }
            case "SetFeedBack":
                feedback.add(new String[] {p.get("ClientNum"), p.get("Remark"), now()});
                return tag("msg", SUCCESS);
            case "SetBindPreferentialNum": {
                String coupon = p.get("PreferentialNum");
                if (!"".equals(coupons.get(coupon)) || !clients.containsKey(p.get("ClientNum"))) {
                    return tag("msg", "优惠券无效或已被使用");
                }
                coupons.put(coupon, p.get("ClientNum"));
                return tag("msg", SUCCESS);
            }
            case "GetPriceList":
                return tag("msg", priceList.toString());
            case "GetVersionNum":
                return "<msg>" + tag("VN", version[0]) + tag("DL", version[1]) + tag("UD", version[2]) + "</msg>";
            default:
                throw new IllegalArgumentException("no operation " + operation);
        }
    }

    /** The phone of the client whose password this is, or null. */
    private String account(String phone, String password) {
        String[] c = phone == null ? null : clients.get(phone);
        return c != null && c[1].equals(password) ? phone : null;
    }

    private Map<String, String> newOrder(String number, String client, String driverNo, String time,
            String address, String gps) {
        Map<String, String> d = driver(driverNo);
        Map<String, String> o = new LinkedHashMap<>();
        for (String t : ORDER_TAGS) {
            o.put(t, "");
        }
        o.put("ON", number != null ? number : String.format("O%s%03d", new SimpleDateFormat("yyyyMMdd").format(new Date()), nextOrder++));
        o.put("CN", client);
        o.put("DN", driverNo);
        o.put("AT", time);
        o.put("ST", time);
        o.put("SA", address == null ? "" : address);
        o.put("SG", gps);
        o.put("OS", "手机客户端");
        o.put("OT", "已派单");
        o.put("SS", "未结算");
        o.put("AO", "已接单");
        o.put("CName", clients.get(client)[0]);
        o.put("RLM", clients.get(client)[0]);
        o.put("RLT", client);
        o.put("CP", d.get("P"));
        o.put("IsE", "未评价");
        o.put("LG", d.get("LG"));
        orders.add(o);
        event(o, "下单,派给司机" + d.get("DN"), now());
        return o;
    }

    private void event(Map<String, String> order, String what, String when) {
        events.add(new String[] {order.get("ON"), what, when, order.get("OT")});
    }

    private Map<String, String> order(String number) {
        for (Map<String, String> o : orders) {
            if (o.get("ON").equals(number)) {
                return o;
            }
        }
        return null;
    }

    /** The order, when it belongs to this client. */
    private Map<String, String> mine(String client, String number) {
        Map<String, String> o = order(number);
        return o != null && o.get("CN").equals(client) ? o : null;
    }

    private Map<String, String> driver(String number) {
        for (Map<String, String> d : drivers) {
            if (d.get("NO").equals(number)) {
                return d;
            }
        }
        return null;
    }

    private Map<String, String> nearestIdle(double[] from) {
        Map<String, String> best = null;
        for (Map<String, String> d : drivers) {
            if ("空闲".equals(d.get("WS")) && (best == null || km(from, point(d.get("LG"))) < km(from, point(best.get("LG"))))) {
                best = d;
            }
        }
        return best;
    }

    private static <T> List<T> page(List<T> all, Map<String, String> p) {
        int size = Math.max(1, Integer.parseInt(p.getOrDefault("PageSize", "10")));
        int from = Math.max(0, Integer.parseInt(p.getOrDefault("PageNo", "1")) - 1) * size;
        return all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
    }

    /** "lon,lat" as {lon, lat}; anything else as 0,0. */
    private static double[] point(String lonLat) {
        try {
            String[] parts = lonLat.split(",");
            return new double[] {Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
        } catch (RuntimeException e) {
            return new double[] {0, 0};
        }
    }

    /** Great-circle distance in km. */
    static double km(double[] a, double[] b) {
        double dLat = Math.toRadians(b[1] - a[1]);
        double dLon = Math.toRadians(b[0] - a[0]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[1])) * Math.cos(Math.toRadians(b[1])) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static String tag(String name, String text) {
        return "<" + name + ">" + escape(text == null ? "" : text) + "</" + name + ">";
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private void html(HttpExchange exchange, String title, String body) throws IOException {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title)
                + "</title></head><body><h3>" + escape(title) + "</h3>" + body + "</body></html>";
        send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}

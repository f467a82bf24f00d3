/*
 * Stand-in for the ADSL modem at the Wi-Fi gateway (a device these machines lack) and for the
 * internet behind it, on loopback. One program plays any of the five models GCM drives (AR-5310,
 * AR-5340, AR-5377ug, Ct-5367, CT-5361T). It keeps the modem's state and builds every answer from
 * it: HTTP pages and configuration CGIs on port 80 (Basic auth), SNMP v1 on udp 161, telnet on
 * port 23, TFTP on udp 69, and the internet (generate_204, a page) on 127.0.0.2:80 while PPP is up.
 * Run alone: java standin.ModemStandIn, with the settings below as -D properties.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.net.tftp.TFTP;
import org.apache.commons.net.tftp.TFTPAckPacket;
import org.apache.commons.net.tftp.TFTPClient;
import org.apache.commons.net.tftp.TFTPDataPacket;
import org.apache.commons.net.tftp.TFTPErrorPacket;
import org.apache.commons.net.tftp.TFTPPacket;
import org.apache.commons.net.tftp.TFTPPacketException;
import org.apache.commons.net.tftp.TFTPWriteRequestPacket;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class ModemStandIn {

    /** The address of the internet behind the modem, where stubs/hosts sends the names GCM looks up. */
    public static final String INTERNET = "127.0.0.2";
    private static final String[] IF_DESCR = {"lo", "br0", "eth0", "atm0", "ppp0.1", "wl0"};
    private static final int ATM_ROW = 4, PPP_ROW = 5;
    /** The AR-5340's names for the two PPPoE services, as its dev_test page and layer3 show them. */
    private static final String[] PPPOE_INTERFACES = {"PPPoE.0.0.0", "PPPoE.1.1.0"};

    // settings
    public final String model;
    public volatile String firmware;
    public volatile String login = System.getProperty("gcm.login", "root");
    public volatile String password = System.getProperty("gcm.password", "ctAdmin");
    public volatile int downRate = Integer.getInteger("gcm.down", 8192), upRate = Integer.getInteger("gcm.up", 1024);
    /** Traffic on the line, in percent of the line rate, while PPP is up. */
    public volatile int traffic = Integer.getInteger("gcm.traffic", 50);
    public final String address;

    // state
    public volatile boolean adslUp = true;
    private boolean pppUp = true;
    private long pppUpSince = System.currentTimeMillis(), octetsInBase, octetsOutBase;
    public final String[] pppUser = {"ancien@gnet.tn", "ancien@gnet.tn"};
    public final String[] pppPassword = {"ancien", "ancien"};
    public volatile String wanIp = "41.226.12.34", peer = "41.226.0.1", dns1 = "193.95.93.243", dns2 = "193.95.66.10";
    public volatile String mac = "00:1A:2B:3C:4D:5E", crcErrors = "12", channel = "6";
    /** DHCP leases: host name, MAC address, IP address; all but the last are in the ARP table. */
    public final String[][] leases = {{"pc-salon", "00:11:22:33:44:01", "192.168.1.2"},
            {"phone", "00:11:22:33:44:02", "192.168.1.3"}, {"tablet", "00:11:22:33:44:03", "192.168.1.4"}};
    public final String[] wifiStations = {"00:11:22:33:44:02"};
    /** A telnet shell that never answers once logged in, and a TFTP server that refuses every file. */
    public volatile boolean telnetHangs, tftpRefusesWrites;
    public volatile int reboots;
    public final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private int pendingService;
    private String pendingUser, pendingPassword;

    private HttpServer http, internet;
    private Snmp snmp;
    private ServerSocket telnet;
    private TFTP tftp;
    /** The threads blocked on the telnet and TFTP sockets: each holds its port until it ends. */
    private Thread telnetAccepter, tftpReceiver;

    public ModemStandIn(String model) {
        this(model, System.getProperty("gcm.modem", "127.0.0.1"));
    }

    public ModemStandIn(String model, String address) {
        this.model = model;
        this.address = address;
        this.firmware = System.getProperty("gcm.firmware", defaultFirmware(model));
    }

    static String defaultFirmware(String model) {
        switch (model) {
            case "AR-5310": return "GE31-412SSG-C01_R02.A2pB025k.d21j";
            case "AR-5340": return "Ralink ADSL Modem Software Version R111-306SSG-C01_R03.A2pB025k";
            case "AR-5377ug": return "K111-312UGT-C01_R01.A2pD035b.d21b";
            case "Ct-5367": return "C111-312SSG-C01_R07.A2pB025k.d21j";
            case "CT-5361T": return "A111-306SSG-C01_R03.A2pB025k.d21j";
            default: throw new IllegalArgumentException("unknown model " + model);
        }
    }

    public static void main(String[] args) throws Exception {
        ModemStandIn modem = new ModemStandIn(args.length > 0 ? args[0] : System.getProperty("gcm.model", "AR-5377ug"));
        modem.start();
        System.out.println(modem.model + " (" + modem.firmware + ") answers at " + modem.address + "; Ctrl-C stops it");
        Thread.currentThread().join();
    }

    /** Opens all the modem's ports; if one is taken, closes those already open. */
    public ModemStandIn start() throws IOException {
        try {
            InetAddress at = InetAddress.getByName(address);
            http = HttpServer.create(new InetSocketAddress(at, 80), 0);
            http.createContext("/", this::modemPage);
            http.start();
            internet = HttpServer.create(new InetSocketAddress(INTERNET, 80), 0);
            internet.createContext("/", this::internetPage);
            internet.start();
            DefaultUdpTransportMapping udp = new DefaultUdpTransportMapping(new UdpAddress(at, 161));
            snmp = new Snmp(udp);
            snmp.addCommandResponder(this::snmpGet);
            udp.listen();
            telnet = new ServerSocket();
            telnet.setReuseAddress(true);
            telnet.bind(new InetSocketAddress(at, 23));
            telnetAccepter = daemon(() -> {
                while (!telnet.isClosed()) {
                    try {
                        Socket s = telnet.accept();
                        daemon(() -> telnetSession(s));
                    } catch (IOException closed) {
                        return;
                    }
                }
            });
            tftp = new TFTP();
            tftp.open(69, at);
            tftpReceiver = daemon(this::tftpServer);
        } catch (IOException e) {
            stop();
            throw e;
        }
        note("started " + model + " at " + address);
        return this;
    }

    /** Closes all the modem's ports and returns once each can be bound again. */
    public void stop() {
        for (HttpServer server : new HttpServer[]{http, internet}) {
            if (server != null) {
                server.stop(0);
            }
        }
        try {
            if (snmp != null) {
                snmp.close();
            }
        } catch (IOException ignored) {
        }
        try {
            if (telnet != null) {
                telnet.close();
            }
        } catch (IOException ignored) {
        }
        if (tftp != null) {
            tftp.close();
        }
        try {
            for (Thread receiver : new Thread[]{telnetAccepter, tftpReceiver}) {
                if (receiver != null) {
                    receiver.join();
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static Thread daemon(Runnable r) {
        Thread t = new Thread(r);
        t.setDaemon(true);
        t.start();
        return t;
    }

    private void note(String line) {
        log.add(line);
        System.out.println("[modem " + model + "] " + line);
    }

    // ---------------------------------------------------------------- state

    public synchronized boolean isPppUp() {
        return pppUp && adslUp;
    }

    public synchronized void setPppUp(boolean up) {
        octetsInBase = octets(true);
        octetsOutBase = octets(false);
        pppUp = up;
        pppUpSince = System.currentTimeMillis();
    }

    /** Octets through the line: they grow at traffic percent of the line rate while PPP is up. */
    synchronized long octets(boolean in) {
        long base = in ? octetsInBase : octetsOutBase;
        if (!isPppUp()) {
            return base;
        }
        long ms = System.currentTimeMillis() - pppUpSince;
        // Counters rise at a fixed share of the line rate, not with real traffic. With the
        // defaults, 8192 kbps at 50 percent gives 8192*50*1000/800 = 512000 octets downstream per
        // second, so the 32-bit SNMP counter wraps after about 8389 s.
        return base + (in ? downRate : upRate) * (long) traffic * ms / 800;
    }

    /**
     * A reboot here only counts and restarts the PPP clock. Every port keeps answering, and the
     * octet counters carry on from their last value. A real modem goes offline and restarts its
     * counters from zero.
     */
    private synchronized void reboot(String how) {
        reboots++;
        setPppUp(true);
        note("reboot #" + reboots + " (" + how + ")");
    }

    private synchronized void setAccount(int service, String user, String pass) {
        pppUser[service] = user;
        pppPassword[service] = pass;
        note("PPP service " + (service + 1) + ": user " + user);
    }

    private String rate(int kbps) {
        return adslUp ? String.valueOf(kbps) : "0";
    }

    private String ifc() {
        return model.equals("AR-5310") ? "ppp0.1" : "ppp0_1";
    }

    // ---------------------------------------------------------------- HTTP

    private void modemPage(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        // The Authorization header must match byte for byte, so a scheme written "basic" is
        // refused, though HTTP treats scheme names case-insensitively.
        String expected = "Basic " + Base64.getEncoder().encodeToString((login + ":" + password).getBytes(StandardCharsets.UTF_8));
        if (!expected.equals(auth)) {
            ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"" + model + "\"");
            send(ex, 401, "<html><body>401 Unauthorized</body></html>");
            return;
        }
        String page = page(path, q);
        if (page == null) {
            send(ex, 404, "<html><body>404 Not Found</body></html>");
        } else {
            send(ex, 200, "<html><body>\n" + page + "\n</body></html>\n");
        }
    }

    private synchronized String page(String path, Map<String, String> q) {
        boolean ar5340 = model.equals("AR-5340");
        switch (path) {
            case "/info.html":
                return ar5340 ? null : infoPage();
            case "/info.cgi":
                return infoPage();
            case "/cgi-bin/dev_test.asp":
                return ar5340 ? devTestPage() : null;
            case "/wancfg.cmd":
                if ("add".equals(q.get("action")) && pendingUser != null) {
                    setAccount(pendingService, pendingUser, pendingPassword);
                    pendingUser = null;
                }
                return wanPage();
            case "/rtroutecfg.cmd":
                return table(new String[]{"Destination", "Gateway", "Subnet Mask", "Flag", "Metric", "Service", "Interface"},
                        isPppUp() ? new String[][]{{"0.0.0.0", "0.0.0.0", "0.0.0.0", "U", "0", "pppoe_0_0_35_1", ifc()},
                                {peer, "0.0.0.0", "255.255.255.255", "UH", "0", "pppoe_0_0_35_1", ifc()},
                                {"192.168.1.0", "0.0.0.0", "255.255.255.0", "U", "0", "&nbsp", "br0"}}
                                : new String[][]{{"192.168.1.0", "0.0.0.0", "255.255.255.0", "U", "0", "&nbsp", "br0"}});
            case "/statsatm.cmd":
            case "/statsadsl.html":
                return "<table><tr><td class='hd'>In Octets</td><td class='hd'>CRC Errors</td></tr></table>\n"
                        + "<table><tr><td class='hd'>CRC Errors</td><td>" + crcErrors + "</td></tr></table>";
            case "/wlstationlist.cmd": {
                String[][] rows = new String[wifiStations.length][];
                for (int i = 0; i < rows.length; i++) {
                    rows[i] = new String[]{wifiStations[i], "Yes", "Yes", "GNET", "wl0"};
                }
                return table(new String[]{"MAC", "Associated", "Authorized", "SSID ", "Interface"}, rows);
            }
            case "/arpview.cmd": {
                String[][] rows = new String[leases.length - 1][];
                for (int i = 0; i < rows.length; i++) {
                    rows[i] = new String[]{leases[i][2], "Complete", leases[i][1], "br0"};
                }
                return table(new String[]{"IP address", "Flags", "HW Address", "Device"}, rows);
            }
            case "/dhcpinfo.cgi":
            case "/dhcpinfo.html": {
                String[][] rows = new String[leases.length][];
                for (int i = 0; i < rows.length; i++) {
                    rows[i] = new String[]{leases[i][0], leases[i][1], leases[i][2], "23 hours"};
                }
                return table(new String[]{"Hostname", "MAC Address", "IP Address", "Expires In"}, rows);
            }
            case "/wlcfgadv.html":
                return "<script>\nvar channel = '" + channel + "';\n</script>";
            case "/rebootinfo.cgi":
                reboot("HTTP");
                return "The modem is rebooting.";
            case "/pvccfg.cgi":
                pendingService = Integer.parseInt(q.get("serviceId")) - 1;
                return "ok";
            case "/wansrvc.cmd":
                pendingService = Integer.parseInt(q.get("conId")) - 1;
                return "ok";
            case "/enblservice.cgi":
            case "/ifcdns.cgi":
                pendingUser = q.get("pppUserName");
                pendingPassword = q.get("pppPassword");
                return "ok";
            case "/ntwkprtcl.cgi":
            case "/pppoe.cgi":
            case "/ntwksum2.cgi":
                return "ok";
            default:
                return null;
        }
    }

    private String infoPage() {
        String macLabel = model.equals("AR-5310") ? "MAC Address" : model.equals("AR-5377ug") ? "MAC Address:" : "LAN MAC address:";
        return table(null, new String[][]{{"Software Version:", firmware},
                {"Line Rate - Upstream (Kbps):", rate(upRate)}, {"Line Rate - Downstream (Kbps):", rate(downRate)},
                {macLabel, mac},
                {"Default Gateway:", "<script>var dfltGw = '&nbsp'; var dfltGwIfc = '" + ifc() + "';</script>"},
                {"Primary DNS Server:", dns1}, {"Secondary DNS Server:", dns2}});
    }

    private String wanPage() {
        boolean connectedWords = model.equals("AR-5310") || model.equals("AR-5377ug");
        String status = isPppUp() ? (connectedWords ? "Connected" : "Up") : (connectedWords ? "Disconnected" : "PPP Down");
        String ip = isPppUp() ? wanIp : "0.0.0.0";
        return "<b>Wide Area Network (WAN) Setup</b>\n" + table(new String[]{"VPI/VCI", "Service", "Interface", "Protocol", "Status", "IP Address"},
                new String[][]{{"0/35", "pppoe_0_0_35_1", ifc(), "PPPoE", status, ip}});
    }

    private String devTestPage() {
        StringBuilder wan = new StringBuilder();
        for (int i = 0; i < 2; i++) {
            if (pppUser[i] != null) {
                boolean up = isPppUp() && i == 0;
                wan.append(wan.length() > 0 ? "," : "").append("[\"").append(PPPOE_INTERFACES[i]).append("\",\"")
                        .append(up ? wanIp : "N/A").append("\",\"").append(up ? peer : "N/A").append("\",\"")
                        .append(up ? "Connected" : "Disconnected").append("\"]");
            }
        }
        return "<script>\nvar dsl = \"DataRate:\";\nvar rate = [[\"Upstream\",\"kbps\",\"Current\",\"" + rate(upRate)
                + "kbps\"],[\"Downstream\",\"kbps\",\"Current\",\"" + rate(downRate) + "kbps\"]];\nvar wan = ["
                + wan + "];\n</script>";
    }

    private static String table(String[] header, String[][] rows) {
        StringBuilder b = new StringBuilder("<table>\n");
        if (header != null) {
            b.append("<tr>");
            for (String h : header) {
                b.append("<td class='hd'>").append(h).append("</td>");
            }
            b.append("</tr>\n");
        }
        for (String[] row : rows) {
            b.append("<tr>");
            for (int i = 0; i < row.length; i++) {
                b.append(header == null && i == 0 ? "<td class='hd'>" : "<td>").append(row[i]).append("</td>");
            }
            b.append("</tr>\n");
        }
        return b.append("</table>").toString();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return q;
    }

    private static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html");
        if (bytes.length == 0) {
            ex.getResponseHeaders().set("Content-Length", "0");
        }
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            ex.getResponseBody().write(bytes);
        }
        ex.close();
    }

    private void internetPage(HttpExchange ex) throws IOException {
        if (!isPppUp()) {
            // With PPP down this server still accepts the connection and answers 503, whereas a
            // host without a PPP session would get no HTTP answer at all.
            send(ex, 503, "<html><body>no PPP session</body></html>");
        } else if (ex.getRequestURI().getPath().equals("/generate_204")) {
            send(ex, 204, "");
        } else {
            // Every path except /generate_204 gets this same small page, whatever the Host header
            // says.
            send(ex, 200, "<html><head><title>Google</title></head><body>Recherche</body></html>\n");
        }
    }

    // ---------------------------------------------------------------- SNMP

    private <A extends Address> void snmpGet(CommandResponderEvent<A> event) {
        PDU request = event.getPDU();
        // Only GET is answered: GETNEXT and SET get no reply, and the community string is never
        // checked. An SNMP agent answers those requests and rejects a wrong community.
        if (request == null || request.getType() != PDU.GET) {
            return;
        }
        PDU response = new PDU(request);
        response.setType(PDU.RESPONSE);
        for (int i = 0; i < response.size(); i++) {
            VariableBinding vb = response.get(i);
            String oid = vb.getOid().toDottedString();
            // Only sysDescr and the ifDescr, ifInOctets and ifOutOctets columns of rows 1 to 6
            // exist. Any other OID, such as ifDescr.7 or sysName, sets noSuchName on its index,
            // unlike a full MIB-II agent.
            int row = oid.matches("1\\.3\\.6\\.1\\.2\\.1\\.2\\.2\\.1\\.(2|10|16)\\.\\d+") ? Integer.parseInt(oid.substring(oid.lastIndexOf('.') + 1)) : 0;
            if (oid.equals("1.3.6.1.2.1.1.1.0")) {
                vb.setVariable(new OctetString(firmware));
            } else if (row >= 1 && row <= IF_DESCR.length && oid.startsWith("1.3.6.1.2.1.2.2.1.2.")) {
                vb.setVariable(new OctetString(IF_DESCR[row - 1]));
            } else if (row >= 1 && row <= IF_DESCR.length) {
                // Only the atm0 and ppp0.1 rows count traffic; lo, br0, eth0 and wl0 always read
                // 0.
                long octets = row == ATM_ROW || row == PPP_ROW ? octets(oid.startsWith("1.3.6.1.2.1.2.2.1.10.")) : 0;
                vb.setVariable(new Counter32(octets & 0xFFFFFFFFL));
            } else {
                response.setErrorStatus(PDU.noSuchName);
                response.setErrorIndex(i + 1);
            }
        }
        try {
            event.getMessageDispatcher().returnResponsePdu(event.getMessageProcessingModel(), event.getSecurityModel(),
                    event.getSecurityName(), event.getSecurityLevel(), response, event.getMaxSizeResponsePDU(),
                    event.getStateReference(), new StatusInformation());
            event.setProcessed(true);
        } catch (Exception e) {
            note("SNMP answer failed: " + e);
        }
    }

    // ---------------------------------------------------------------- telnet

    private void telnetSession(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            String prompt = model.equals("AR-5340") ? "# " : model + " > ";
            write(out, "Login: ");
            String user = readLine(in);
            write(out, "Password: ");
            String pass = readLine(in);
            if (!login.equals(user) || !password.equals(pass)) {
                write(out, "\r\nLogin incorrect\r\n");
                return;
            }
            while (telnetHangs && readLine(in) != null) {
                // the shell never answers
            }
            write(out, "\r\n" + prompt);
            String line;
            while ((line = readLine(in)) != null) {
                write(out, command(line.trim()) + "\r\n" + prompt);
            }
        } catch (IOException ignored) {
        }
    }

    private String command(String line) {
        note("telnet: " + line);
        String[] w = line.split("\\s+");
        if (line.equals("reboot")) {
            reboot("telnet");
            return "The system is going down NOW!";
        }
        // Only eight-word uploads are understood, read as in "tftp -p -l local -r remote host
        // port". The generated configFile is sent under the remote name whatever local file is
        // given, where busybox would send that local file.
        if (w[0].equals("tftp") && w.length == 8 && w[1].equals("-p")) {
            return tftpPut(w[5], w[6], Integer.parseInt(w[7]));
        }
        if (w[0].equals("layer3") && model.equals("AR-5340")) {
            return layer3(line);
        }
        return "-sh: " + w[0] + ": command not found";
    }

    private synchronized String layer3(String line) {
        if (line.startsWith("layer3 show")) {
            StringBuilder b = new StringBuilder("Interface     Type   Username");
            for (int i = 0; i < 2; i++) {
                if (pppUser[i] != null) {
                    b.append("\r\n").append(PPPOE_INTERFACES[i]).append("   PPPoE  ").append(pppUser[i]);
                }
            }
            return b.toString();
        }
        int service = line.contains("PPPoE.1.1.0") || line.contains("--vlan") ? 1 : 0;
        if (line.startsWith("layer3 del")) {
            pppUser[service] = null;
            pppPassword[service] = null;
            note("PPP service " + (service + 1) + " deleted");
            return "OK";
        }
        String user = option(line, "--username"), pass = option(line, "--password");
        if (line.startsWith("layer3 add") && user != null && pass != null) {
            setAccount(service, user, pass);
            return "OK";
        }
        return "layer3: invalid arguments";
    }

    private static String option(String line, String name) {
        String[] w = line.split("\\s+");
        for (int i = 0; i < w.length - 1; i++) {
            if (w[i].equals(name)) {
                return w[i + 1];
            }
        }
        return null;
    }

    /** Sends the configuration file, as the modem's busybox tftp client does. */
    private String tftpPut(String file, String host, int port) {
        TFTPClient client = new TFTPClient();
        try {
            client.open();
            client.sendFile(file, TFTP.BINARY_MODE, new ByteArrayInputStream(configFile().getBytes(StandardCharsets.UTF_8)), host, port);
            note("configuration sent by TFTP to " + host + ":" + port + " as " + file);
            return file + " backed up to " + host;
        } catch (IOException e) {
            return "tftp: " + e.getMessage();
        } finally {
            client.close();
        }
    }

    private synchronized String configFile() {
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\"?>\n<DslCpeConfig>\n");
        for (int i = 0; i < 2; i++) {
            b.append("  <WANPPPConnection instance=\"").append(i + 1).append("\">\n    <Username>").append(pppUser[i])
                    .append("</Username>\n    <Password>")
                    .append(Base64.getEncoder().encodeToString(pppPassword[i].getBytes(StandardCharsets.UTF_8)))
                    .append("</Password>\n  </WANPPPConnection>\n");
        }
        return b.append("</DslCpeConfig>\n").toString();
    }

    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    /** One line from the client, telnet option negotiation (IAC sequences) left out. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            // Telnet option requests (byte 255, then a verb of 251 to 254, then an option byte)
            // are skipped and never answered. A telnet server replies to each one, accepting or
            // refusing it.
            if (c == 255) {
                int verb = in.read();
                if (verb >= 251) {
                    in.read();
                }
            } else if (c != '\r' && c != 0) {
                b.write(c);
            }
        }
        return c == -1 && b.size() == 0 ? null : b.toString("UTF-8");
    }

    // ---------------------------------------------------------------- TFTP

    /** Receives configuration files and applies the PPP accounts they hold. */
    private void tftpServer() {
        while (tftp.isOpen()) {
            try {
                TFTPPacket packet = tftp.receive();
                if (packet instanceof TFTPWriteRequestPacket) {
                    receiveFile((TFTPWriteRequestPacket) packet);
                }
            } catch (Exception closedOrBad) {
                if (!tftp.isOpen()) {
                    return;
                }
            }
        }
    }

    private void receiveFile(TFTPWriteRequestPacket request) throws IOException, TFTPPacketException {
        TFTP transfer = new TFTP();
        transfer.open();
        transfer.setSoTimeout(5000);
        try {
            if (tftpRefusesWrites || request.getFilename().contains("/")) {
                note("TFTP refused " + request.getFilename());
                transfer.send(new TFTPErrorPacket(request.getAddress(), request.getPort(), TFTPErrorPacket.ACCESS_VIOLATION,
                        "access violation"));
                return;
            }
            ByteArrayOutputStream file = new ByteArrayOutputStream();
            transfer.send(new TFTPAckPacket(request.getAddress(), request.getPort(), 0));
            int block = 1;
            // Nothing is resent when a packet is lost: the 5 s receive timeout ends the transfer
            // with an exception, whereas TFTP peers retransmit their last packet.
            while (true) {
                TFTPPacket p = transfer.receive();
                if (!(p instanceof TFTPDataPacket)) {
                    continue;
                }
                TFTPDataPacket data = (TFTPDataPacket) p;
                if (data.getBlockNumber() == block) {
                    file.write(data.getData(), data.getDataOffset(), data.getDataLength());
                    block++;
                }
                transfer.send(new TFTPAckPacket(p.getAddress(), p.getPort(), data.getBlockNumber()));
                if (data.getDataLength() < TFTPDataPacket.MAX_DATA_LENGTH) {
                    break;
                }
            }
            note("TFTP received " + request.getFilename());
            applyConfigFile(file.toString("UTF-8"));
        } finally {
            transfer.close();
        }
    }

    private void applyConfigFile(String text) {
        int at = 0;
        for (int i = 0; i < 2; i++) {
            int u = text.indexOf("<Username>", at), p = text.indexOf("<Password>", u);
            if (u < 0 || p < 0) {
                return;
            }
            String user = text.substring(u + 10, text.indexOf("</Username>", u));
            String pass = new String(Base64.getDecoder().decode(text.substring(p + 10, text.indexOf("</Password>", p)).trim()),
                    StandardCharsets.UTF_8);
            setAccount(i, user, pass);
            at = p;
        }
    }
}

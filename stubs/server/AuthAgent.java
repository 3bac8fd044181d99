// Stand-in for the device's local certificate/signature agent that AuthHelper talks to (a separate program
// that is not part of this project): a socket server on 127.0.0.1:10318 speaking the agent's frames
// (request: 4-byte version, 4-byte code, 4-byte big-endian body length, UTF-8 XML body; answer: 4-byte
// version, 4-byte error word (0 = ok), 4-byte length, XML). Codes: 201 user info, 203 sign a random
// value, 210 sign and token, 214 certificate info. Start it with AuthAgent.start() (tests) or main().
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AuthAgent {

    public static final int PORT = 10318;
    /** The user and certificate the agent answers with. */
    public static String userId = "alice";
    public static String userName = "Alice Wang";

    private static ServerSocket server;

    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            server = new ServerSocket(PORT, 10, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket s = server.accept()) {
                    answer(s);
                } catch (IOException ignored) {
                    // next connection
                }
            }
        }, "auth-agent");
        t.setDaemon(true);
        t.start();
    }

    public static synchronized void stop() throws IOException {
        if (server != null) {
            server.close();
            server = null;
        }
    }

    private static void answer(Socket s) throws IOException {
        DataInputStream in = new DataInputStream(s.getInputStream());
        in.readInt();
        int code = in.readInt();
        byte[] body = new byte[in.readInt()];
        in.readFully(body);
        String request = new String(body, StandardCharsets.UTF_8);
        String xml;
        switch (code) {
            case 201:
                xml = "<UserInfo><UserID>" + userId + "</UserID><UserName>" + userName + "</UserName></UserInfo>";
                break;
            case 203:
                xml = "<AuthTerminalActive><Sign>" + sign(tag(request, "RandomNum")) + "</Sign></AuthTerminalActive>";
                break;
            case 210:
                xml = "<AuthTerminalActive><SignValAndToken>" + sign(tag(request, "RandomNum")) + "&amp;token-" + userId
                        + "</SignValAndToken></AuthTerminalActive>";
                break;
            case 214:
                xml = "<UserCertInfo><UserID>" + userId + "</UserID><DisName>" + userName + "</DisName><CertSerial>0001</CertSerial>"
                        + "<IssuerDisName>Stand-in CA</IssuerDisName><beginTime>2026-01-01 00:00:00</beginTime>"
                        + "<endTime>2027-01-01 00:00:00</endTime></UserCertInfo>";
                break;
            default:
                DataOutputStream err = new DataOutputStream(s.getOutputStream());
                err.writeInt(1);
                err.writeInt(1);
                err.writeInt(0);
                err.flush();
                return;
        }
        byte[] out = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml).getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(frame);
        d.writeInt(1);
        d.writeInt(0);
        d.writeInt(out.length);
        d.write(out);
        s.getOutputStream().write(frame.toByteArray());
        s.getOutputStream().flush();
    }

    private static String tag(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1) : "";
    }

    /** A stand-in signature: Base64 of the user id and the value. */
    private static String sign(String value) {
        return Base64.getEncoder().encodeToString((userId + ":" + value).getBytes(StandardCharsets.UTF_8));
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Auth agent stand-in on 127.0.0.1:" + PORT);
        Thread.currentThread().join();
    }
}

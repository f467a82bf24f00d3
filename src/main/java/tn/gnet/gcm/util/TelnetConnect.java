/*
 * Logs in to a device over telnet on port 23 and then exchanges commands with it. The constructor
 * waits for the login and password prompts, answers each one, and requires the shell prompt
 * followed by a space before the session counts as open. sendCommand writes one line and reads
 * until that prompt appears again. A successful login publishes the object through a static
 * instance, which is null until then; a failed login disconnects and throws IllegalStateException.
 */
package tn.gnet.gcm.util;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

import org.apache.commons.net.telnet.TelnetClient;

public class TelnetConnect {

    private TelnetClient telnet = new TelnetClient();
    private InputStream in;
    private PrintStream out;
    private String prompt = "";
    private static TelnetConnect instance = null;

    public TelnetConnect(String server, String user, String password, String prompt) {
        Log.i("GCM Start telnet", "Start Telnet: " + server + ", log: " + user);
        try {
            telnet.connect(server, 23);
            // With this 15 second socket timeout, a silent device makes read throw instead of
            // blocking forever.
            telnet.setSoTimeout(15000);
            this.prompt = prompt;

            in = telnet.getInputStream();
            out = new PrintStream(telnet.getOutputStream());
            // Matching "ogin: " without its first letter accepts both "Login: " and "login: ".
            readUntil("ogin: ");
            write(user);
            readUntil("assword: ");
            write(password);
            if (readUntil(prompt + " ") == null) {
                throw new IOException("no prompt after login");
            }
            instance = this;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("GCM telnet error", "\t\tTelnetConnect: Error on connect telnet: " + e.getMessage());
            disconnect();
            throw new IllegalStateException("telnet login to " + server + " failed", e);
        }
    }

    public static TelnetConnect getIntanceTelnetConnect() {
        return instance;
    }

    public String readUntil(String pattern) {
        try {
            // Only the last character is compared on each byte, so the costlier endsWith check
            // runs only on a possible match.
            char lastChar = pattern.charAt(pattern.length() - 1);
            StringBuffer sb = new StringBuffer();
            long t = System.currentTimeMillis();
            int deltaTime = 3 * 5000; // 15 seconds
            char ch = (char) in.read();
            while (true) {
                System.out.print(ch);
                long a = System.currentTimeMillis();
                sb.append(ch);
                if (ch == lastChar) {
                    if (sb.toString().endsWith(pattern)) {
                        Log.i("GCM TelnetConnect: ","Res Telnet: "+sb.toString());

                        return sb.toString();
                    }
                }

                // Elapsed time is checked only after a byte arrives. Running past 15 seconds
                // disconnects the whole session, so later calls on this object cannot succeed.
                if (a-t > deltaTime) {
                    disconnect();
                    return null;
                }
                ch = (char) in.read();

            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("GCM telnet error", "\t\tTelnetConnect: Error on read until telnet: " + e.getMessage());
        }
        return null;
    }

    public void write(String value) {
        try {
            out.println(value);
            out.flush();
        } catch (Exception e) {
            Log.e("GCM telnet error", "\t\tTelnetConnect: Error on write telnet: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Returns everything read up to and including the prompt, or null on timeout or read error.
     */
    public String sendCommand(String command) {
        try {
            write(command);
            return readUntil(prompt + " ");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("GCM telnet error", "\t\tTelnetConnect: Error on send command telnet: " + e.getMessage());

        }
        return "";
    }

    /**
     * Each close is in its own try block, so a failure on one stream does not skip the others.
     */
    public void disconnect() {
        try {
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("\t\tTelnetConnect: Error on in disconnect telnet: " + e.getMessage());
        }
        try {
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("\t\tTelnetConnect: Error on out disconnect telnet: " + e.getMessage());
        }
        try {
            telnet.disconnect();
        } catch (Exception e) {
            System.out.println("\t\tTelnetConnect: Error on telnet disconnect telnet: " + e.getMessage());
            e.printStackTrace();
        }
    }

}

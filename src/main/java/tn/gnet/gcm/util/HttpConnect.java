/*
 * Fetches a URL's body as text using HTTP Basic authentication, with the login and password held
 * since construction. fetchURL joins them as "login:password", Base64-encodes the pair, sends it
 * in the Authorization header and copies each response line into a string. A malformed URL or an
 * I/O error returns a fixed French error message instead of throwing, so callers must inspect the
 * returned text rather than catch exceptions.
 */
package tn.gnet.gcm.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class HttpConnect {

    private String ip;
    private String log;
    private String pwd;

    public HttpConnect(String _ip, String _log, String _pwd) {
        ip = _ip;
        log = _log;
        pwd = _pwd;
    }

    public String fetchURL(String http) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);

        try {
            URL url = new URL(http);
            MyAuthenticator ma = new MyAuthenticator();
            String userPassword = ma.getPasswordAuthentication(url.getHost());
            String encoding = Base64.encodeBytes(userPassword.getBytes());

            URLConnection uc = url.openConnection();
            uc.setRequestProperty("Authorization", "Basic " + encoding);

            InputStream content = uc.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(content));

            String line;
            while ((line = in.readLine()) != null) {
                // println rejoins the lines with the platform line separator, so the original line
                // endings are not preserved.
                pw.println(line);
            }
            in.close();
        } catch (MalformedURLException me) {
            Log.e("GCM HTTP Connect", "HTTPConnect: \t\tUne erreur s'est produite invalid URL: " + me.getMessage());
            return "Une erreur s'est produite invalid URL";
        } catch (IOException ioe) {
            Log.e("GCM HTTP Connect", "HTTPConnect: \t\tUne erreur s'est produite error reading URL: " + ioe.getMessage());
            return "Une erreur s'est produite error reading URL";
        }

        return sw.toString();
    }

    class MyAuthenticator {
        /**
         * The site argument is ignored: every host gets the same login and password pair.
         */
        String getPasswordAuthentication(String site) {
            return log + ":" + pwd;
        }
    }
}

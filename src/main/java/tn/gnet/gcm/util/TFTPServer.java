/*
 * Uploads a fixed configuration file to a modem over TFTP in binary mode. The constructor
 * overwrites the static READDIR, which all instances share, and uploadFileToModem appends the file
 * name to it. The method returns true only when the socket opens, the local file opens, the send
 * succeeds and the file closes.
 */
package tn.gnet.gcm.util;

import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.apache.commons.net.tftp.TFTP;
import org.apache.commons.net.tftp.TFTPClient;

public class TFTPServer {

    public static String READDIR = "C:\\Users\\jdoe.JDOE-PC\\Desktop\\tftp\\";

    public TFTPServer(String readDir) {

        // The directory is concatenated without a separator, so it must end with one: "a/b" gives
        // "a/bar5310new.conf".
        READDIR = readDir;
        Log.i("GCM start TFTP","lancement du serveur TFTP");
    }

    public boolean uploadFileToModem(String ip) {
        Log.i("GCM start TFTP","lancement du serveur TFTP Upload Modem");

        boolean res = true;
        boolean closed = false;
        int transferMode = TFTP.BINARY_MODE;
        String hostname = ip;
        String localFilename = "ar5310new.conf";
        String remoteFilename = "ar5310new.conf";

        localFilename = READDIR + localFilename;

        TFTPClient tftp = new TFTPClient();
        // Each wait for a TFTP reply may block for up to 60 seconds.
        tftp.setDefaultTimeout(60000);

        try {
            tftp.open();

        } catch (SocketException e) {

            Log.e("GCM upload file", "Error: could not open local UDP socket: " +e.getMessage());
            return false;

        }

        FileInputStream input = null;
        try {
            input = new FileInputStream(localFilename);
        } catch (IOException e) {
            // The socket is already open at this point, so it is closed before returning.
            tftp.close();

            Log.e("GCM upload file", "Error: could not open local file for reading: " +e.getMessage());
            return false;
        }

        try {
            tftp.sendFile(remoteFilename, transferMode, input, hostname);
        } catch (UnknownHostException e) {

            Log.e("GCM upload file", "Error: could not resolve hostname: " +e.getMessage());
            res = false;

        } catch (IOException e) {

            Log.e("GCM upload file", "Error: I/O exception occurred while sending file: " +e.getMessage());
            res = false;


        } finally {
            // The socket and the file are closed whatever the send outcome, and a failure to close
            // the file also makes the result false.
            tftp.close();
            try {
                input.close();
                closed = true;
            } catch (IOException e) {
                closed = false;
                Log.e("GCM upload file", "Error: error closing file: " +e.getMessage());

                res = false;
            }
        }

        if (!closed) {
            res = false;
        }

        return res;

    }
}

package tn.gnet.gcm.util;

import java.io.File;
import java.io.IOException;

import org.apache.commons.net.tftp.TFTPServer;

/**
 * The phone's TFTP server, to which the AR-5310 sends its configuration file (port 5200).
 */
public class TFTPClientNet extends TFTPServer {

    public static final int PORT = 5200;

    public TFTPClientNet(File serverReadDirectory, File serverWriteDirectory, ServerMode mode) throws IOException {
        super(serverReadDirectory, serverWriteDirectory, PORT, mode, null, null);
    }
}

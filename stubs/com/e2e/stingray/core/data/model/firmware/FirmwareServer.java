// Stand-in for the host platform: a file server that devices fetch from or send to.
package com.e2e.stingray.core.data.model.firmware;

import com.e2e.stingray.core.data.model.changemanagement.FileTransferProtocol;

public class FirmwareServer {

    private final FileTransferProtocol protocol;
    private final String ipAddress;
    private final Integer port;
    private final String user;
    private final String password;
    private final String directory;

    public FirmwareServer(FileTransferProtocol protocol, String ipAddress, Integer port, String user,
                          String password, String directory) {
        this.protocol = protocol;
        this.ipAddress = ipAddress;
        this.port = port;
        this.user = user;
        this.password = password;
        this.directory = directory;
    }

    public FileTransferProtocol getProtocol() {
        return protocol;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public Integer getPort() {
        return port;
    }

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }

    public String getDirectory() {
        return directory;
    }
}

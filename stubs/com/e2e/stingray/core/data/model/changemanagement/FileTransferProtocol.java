// Stand-in for the host platform: how a device fetches a file from a server.
package com.e2e.stingray.core.data.model.changemanagement;

public enum FileTransferProtocol {
    TFTP,
    SFTP
}

package com.torrazo.hdlwriter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Whether written HDL is to be encrypted, and the permission files the encryption uses.
 */
public class HdlOutputEncryptionSettings {

    private final boolean encrypted;
    private final List<File> permissionFiles;

    public HdlOutputEncryptionSettings(boolean encrypted, List<File> permissionFiles) {
        this.encrypted = encrypted;
        this.permissionFiles = (permissionFiles == null) ? new ArrayList<File>() : permissionFiles;
    }

    public boolean isHDLOutputEncrypted() {
        return encrypted;
    }

    public List<File> getEncryptionPermissionFiles() {
        return permissionFiles;
    }
}

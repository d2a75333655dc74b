package com.torrazo.hdlwriter;

import com.torrazo.entityinterfaces.moduleext.IModuleGenerateFileSets.EFilesetPurpose;

/**
 * How an entity is written: the purpose (synthesis or simulation, Verilog or VHDL), the header
 * comment and the encryption of the output.
 */
public class EntityHdlOptions {

    private final EFilesetPurpose purpose;
    private String headerComment;
    private HdlOutputEncryptionSettings hdlOutputEncryptionSettings;

    public EntityHdlOptions(EFilesetPurpose purpose) {
        this.purpose = purpose;
    }

    public EFilesetPurpose getPurpose() {
        return purpose;
    }

    public String getHeaderComment() {
        return headerComment;
    }

    public void setHeaderComment(String headerComment) {
        this.headerComment = headerComment;
    }

    /** Null when the output is not encrypted. */
    public HdlOutputEncryptionSettings getHdlOutputEncryptionSettings() {
        return hdlOutputEncryptionSettings;
    }

    public void setHdlOutputEncryptionSettings(HdlOutputEncryptionSettings settings) {
        this.hdlOutputEncryptionSettings = settings;
    }
}

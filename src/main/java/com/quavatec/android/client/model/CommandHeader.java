package com.quavatec.android.client.model;

/**
 * The fixed part of a frame for protocol 5 and 10 locks: version (command type), sub type, sub
 * parameter and the two passwords. Header (5, 4, 1) is protocol "5.4", (10, 1, 10) is "10.1".
 */
public class CommandHeader {
    private final byte commandType;
    private final byte subType;
    private final byte subParam;
    private final short passwordA;
    private final short passwordB;

    public CommandHeader(byte commandType, byte subType, byte subParam, short passwordA, short passwordB) {
        this.commandType = commandType;
        this.subType = subType;
        this.subParam = subParam;
        this.passwordA = passwordA;
        this.passwordB = passwordB;
    }

    public byte getCommandType() {
        return commandType;
    }

    public byte getSubType() {
        return subType;
    }

    public byte getSubParam() {
        return subParam;
    }

    public short getPasswordA() {
        return passwordA;
    }

    public short getPasswordB() {
        return passwordB;
    }
}

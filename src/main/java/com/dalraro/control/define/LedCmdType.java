/*
 * Gives each card command the byte it carries in a frame; LedControl.getFindData passes Find to
 * LedProtocol to build the read request.
 */
package com.dalraro.control.define;

/**
 * 命令字节（帧的第 [4] 字节）。
 */
public enum LedCmdType {
    Read_Version((byte) 0x11),
    Find((byte) 0x12),//读屏参
    Ctrl_On((byte) 0x13),
    Ctrl_Off((byte) 0x14),
    Ctrl_Timing((byte) 0x15),
    Ctrl_Luminance((byte) 0x16),
    Ctrl_WIFI_ChangePassword((byte) 0x17),
    Ctrl_WIFI_ChangeName((byte) 0x18),
    Ctrl_WIFI_Channel((byte) 0x19),
    Firmware((byte) 0x1A);

    private final byte cmd;

    LedCmdType(byte cmd) {
        this.cmd = cmd;
    }

    public byte getCmd() {
        return cmd;
    }
}

/*
 * LedControl's sockets read ServerIP and ServerPort at each connect, so a reassignment takes
 * effect on the next connection.
 */
package com.dalraro.control.define;

/**
 * 控制卡的地址和协议版本。ServerIP/ServerPort 是设置：运行和测试把它们指向控制卡的替身。
 */
public class LedcommandType {
    public static String ServerIP = "10.10.100.1";
    public static int ServerPort = 8899;
    // 帧的第 [1] 字节
    public static final byte protocolVersion = 0x31;
}

/*
 * Builds and checks control-card frames. GetFrame lays out header, payload, CRC and end byte. The
 * single-command builders and the firmware packer produce their frames through it. VerityCRC
 * checks a reply against the request it answers. readSendDataFromSD splits a stored stream of
 * frames using each frame's length field. GetPanelFromFindDeviceData fills a LedPanel from a
 * device-search reply.
 */
package com.dalraro.control;

import com.dalraro.control.comm.LedControl;
import com.dalraro.control.define.LedCmdType;
import com.dalraro.control.define.LedcommandType;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 组帧与校验。一帧：[0] 0x78（应答 0x79），[1] 协议版本，[2..3] 1,0，[4] 命令，[5..6] 包序号，
 * [7..8] 包总数，[9..10] 数据长度 n（都是低字节在前），[11..10+n] 数据，然后 CRC 低、CRC 高、0xA5。
 */
public class LedProtocol {
	private static LedProtocol instance;
	// 固件包的大小
	private static final int PACKET_SIZE = 512;

	public static LedProtocol getInstance() {
		if (instance == null) {
			instance = new LedProtocol();
		}
		return instance;
	}

	// 帧的组成与屏参无关，换屏参时无需记下
	public void ChangePanel(LedPanel panel) {
	}

	public byte[] GetSingleCmdDataList(LedCmdType type) {
		// A command without data goes out as packet 0 of 1 with an empty payload.
		return GetFrame(type.getCmd(), 0, 1, new byte[0]);
	}

	public byte[] GetSingleCmdDataListWidthData(LedCmdType type, byte[] data) {
		return GetFrame(type.getCmd(), 0, 1, data);
	}

	/**
	 * 一帧请求：长度 = 数据长度 + 14。
	 */
	public static byte[] GetFrame(byte cmd, int index, int count, byte[] data) {
		// 14 bytes = 11 header bytes + 2 CRC bytes + 1 end byte, so a 6-byte payload makes a
		// 20-byte frame.
		byte[] f = new byte[data.length + 14];
		f[0] = 0x78;
		f[1] = LedcommandType.protocolVersion;
		f[2] = 1;
		f[3] = 0;
		f[4] = cmd;
		f[5] = (byte) (index & 0xff);
		f[6] = (byte) ((index >> 8) & 0xff);
		f[7] = (byte) (count & 0xff);
		f[8] = (byte) ((count >> 8) & 0xff);
		f[9] = (byte) (data.length & 0xff);
		f[10] = (byte) ((data.length >> 8) & 0xff);
		System.arraycopy(data, 0, f, 11, data.length);
		// The CRC is computed on the whole frame array, then stored low byte first before the 0xA5
		// end marker.
		int crc = LedControl.calcCrc16(f);
		f[f.length - 3] = (byte) (crc & 0xff);
		f[f.length - 2] = (byte) ((crc >> 8) & 0xff);
		f[f.length - 1] = (byte) 0xA5;
		return f;
	}

	/**
	 * 应答是否是一整帧、回答的是 sent 这条命令且 CRC 正确。
	 */
	public static boolean VerityCRC(byte[] reply, byte[] sent) {
		if (reply == null || sent == null || reply.length < 14 || sent.length < 5) {
			return false;
		}
		// The reply must be exactly its own length field plus 14 bytes. For n = 6 that means 20
		// bytes; anything else is rejected before the CRC is checked.
		int n = (reply[9] & 0xff) | ((reply[10] & 0xff) << 8);
		if (reply.length != n + 14) {
			return false;
		}
		int crc = LedControl.calcCrc16(reply);
		// 0x79 marks a reply. The protocol version and command bytes must echo the request, and
		// the CRC is checked the same way GetFrame computes it.
		return reply[0] == (byte) 0x79
				&& reply[1] == sent[1]
				&& reply[4] == sent[4]
				&& reply[reply.length - 1] == (byte) 0xA5
				&& reply[reply.length - 3] == (byte) (crc & 0xff)
				&& reply[reply.length - 2] == (byte) ((crc >> 8) & 0xff);
	}

	/**
	 * 固件文件切成 512 字节一包，命令 0x1A，带包序号和包总数。
	 */
	public static List<byte[]> packgeZhcode(String path) throws IOException {
		byte[] file = readFile(path);
		// Ceiling division: a 1300-byte file gives 3 packets of 512, 512 and 276 bytes. An empty
		// file gives an empty list.
		int count = (file.length + PACKET_SIZE - 1) / PACKET_SIZE;
		List<byte[]> list = new ArrayList<byte[]>();
		for (int i = 0; i < count; i++) {
			int len = Math.min(PACKET_SIZE, file.length - i * PACKET_SIZE);
			byte[] data = new byte[len];
			System.arraycopy(file, i * PACKET_SIZE, data, 0, len);
			// Each frame carries its packet index and the total count, so the receiver can order
			// the packets and see when they are complete.
			list.add(GetFrame(LedCmdType.Firmware.getCmd(), i, count, data));
		}
		return list;
	}

	/**
	 * PC 数据文件是一帧接一帧的请求，按每帧的长度字段切开。
	 */
	public static List<byte[]> readSendDataFromSD(String path) throws IOException {
		byte[] file = readFile(path);
		List<byte[]> list = new ArrayList<byte[]>();
		int p = 0;
		// Reads frames back to back. It stops at the first frame whose declared length runs past
		// the end of the file, and any leftover shorter than 14 bytes is ignored.
		while (p + 14 <= file.length) {
			int len = ((file[p + 9] & 0xff) | ((file[p + 10] & 0xff) << 8)) + 14;
			if (p + len > file.length) {
				break;
			}
			byte[] frame = new byte[len];
			System.arraycopy(file, p, frame, 0, len);
			list.add(frame);
			p += len;
		}
		return list;
	}

	/**
	 * 从读屏（0x12）应答取型号（去掉空格）和版本“固件.硬件.软件”，如 "3.13.30"。
	 */
	public static LedPanel GetPanelFromFindDeviceData(byte[] reply, LedPanel panel) {
		StringBuilder model = new StringBuilder();
		// Bytes 11 to 18 hold the model text, one char per byte. Spaces anywhere in it are
		// dropped.
		for (int i = 11; i < 19; i++) {
			if (reply[i] != ' ') {
				model.append((char) reply[i]);
			}
		}
		panel.LedModel = model.toString();
		// Hardware and software numbers are little-endian 16-bit values: bytes 30, 0 give 30.
		int hardware = (reply[20] & 0xff) + ((reply[21] & 0xff) << 8);
		int software = (reply[22] & 0xff) + ((reply[23] & 0xff) << 8);
		panel.LedVersion = reply[19] + "." + hardware + "." + software;
		return panel;
	}

	private static byte[] readFile(String path) throws IOException {
		File file = new File(path);
		byte[] data = new byte[(int) file.length()];
		InputStream in = new FileInputStream(file);
		try {
			// Reads until the array is full or the stream ends. If it ends early, the remaining
			// bytes stay 0.
			int off = 0;
			while (off < data.length) {
				int n = in.read(data, off, data.length - off);
				if (n < 0) {
					break;
				}
				off += n;
			}
		} finally {
			in.close();
		}
		return data;
	}
}

/*
 * Lazily created singleton wrapping a 93-byte routing block. The constructor sets both polarity
 * bytes and selects mode 0. setAllRoutingIndex writes a mode's row and column steps.
 * getAllRoutingSelectIndex recovers the mode from those steps, for example after SetData loads a
 * block. GetData returns a copy, so changes must go through the setters.
 */
package com.dalraro.control;

/**
 * 走线（扫描）设置：93 字节的块，[0] 模式序号，[1] 行步长，[2] 列步长，[88] OE 极性，[89] 数据极性。
 * 模式与 R.array.v3_Routing_Scan_4 的名字一一对应。
 */
public class LedRoutingSetting {
	private static LedRoutingSetting instance;
	// 每种模式的行步长、列步长
	private static final int[][] MODES = {{16, 32}, {16, 64}, {32, 32}, {8, 32}};
	private static final int OE_POLARITY = 88, DATA_POLARITY = 89;

	private final byte[] data = new byte[93];

	public static LedRoutingSetting getInstance() {
		if (instance == null) {
			instance = new LedRoutingSetting();
		}
		return instance;
	}

	private LedRoutingSetting() {
		// 极性字节 1 对应设置里的序号 0
		data[OE_POLARITY] = 1;
		data[DATA_POLARITY] = 1;
		setAllRoutingIndex(0);
	}

	/**
	 * 换模式只换步长，极性保留。
	 */
	public void setAllRoutingIndex(int index) {
		// An out-of-range index falls back to mode 0, whose steps are 16 and 32.
		if (index < 0 || index >= MODES.length) {
			index = 0;
		}
		data[0] = (byte) index;
		data[1] = (byte) MODES[index][0];
		data[2] = (byte) MODES[index][1];
	}

	public byte[] GetData() {
		// A clone, so writing into the returned array does not change this block.
		return data.clone();
	}

	public void SetData(byte[] d) {
		// Copies at most 93 bytes. A shorter array leaves the remaining bytes unchanged.
		System.arraycopy(d, 0, data, 0, Math.min(d.length, data.length));
	}

	/**
	 * 与当前行、列步长相符的模式；没有相符的为 0。
	 */
	public int getAllRoutingSelectIndex() {
		for (int i = 0; i < MODES.length; i++) {
			// Matches on the step bytes, not on byte 0. Steps that match no mode give 0.
			if (MODES[i][0] == data[1] && MODES[i][1] == data[2]) {
				return i;
			}
		}
		return 0;
	}

	public void setOePolarity(byte b) {
		data[OE_POLARITY] = b;
	}

	public void setDataPolarity(byte b) {
		data[DATA_POLARITY] = b;
	}
}

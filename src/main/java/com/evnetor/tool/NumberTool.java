package com.evnetor.tool;

public class NumberTool {
	/**
	 * 浮点转换为整型
	 * @param f
	 * @return
	 */
	public static int toInt(float f) {
		// The cast truncates toward zero: 2.9 gives 2, -2.9 gives -2, and NaN gives 0.
		return (int) f;
	}
}

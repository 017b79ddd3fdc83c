package com.elvalia.deng.util;

import java.math.BigDecimal;

/**
 * 精确的金额运算。
 */
public class Arith {

	public static double sub(double v1, double v2) {
		return new BigDecimal(Double.toString(v1)).subtract(new BigDecimal(Double.toString(v2))).doubleValue();
	}
}

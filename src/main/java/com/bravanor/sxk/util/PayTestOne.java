/*
 * Holds a single public int constant, TestPayTapy, fixed at 100.
 */
package com.bravanor.sxk.util;

public class PayTestOne {
		public static final  int TestPayTapy = 100;
}

/*
 * Holds one parameter value as an int, float or string; each constructor first sets all three
 * fields to defaults (-1, -1f, empty) and then overwrites only the field it receives.
 */
package com.baidu.nuomispeech.easr;

import com.baidu.nuomivoicerecognition.android.NoProGuard;

public class EASRParamObject implements NoProGuard {
	public int intValue;
	public float floatValue;
	public String stringValue;

	public EASRParamObject(int value) {
		intValue = -1;
		floatValue = -1f;
		stringValue = "";
		intValue = value;
	}

	public EASRParamObject(float value) {
		intValue = -1;
		floatValue = -1f;
		stringValue = "";
		floatValue = value;
	}

	public EASRParamObject(String jsonStr) {
		intValue = -1;
		floatValue = -1f;
		stringValue = "";
		stringValue = jsonStr;
	}
}

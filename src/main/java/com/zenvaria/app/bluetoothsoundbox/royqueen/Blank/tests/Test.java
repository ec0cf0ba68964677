/*
 * Empty class whose only method is private and has no body.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.tests;

public class Test {

	private void test() {
	}
}

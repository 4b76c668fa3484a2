package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

// Plain stand-in for Nokia's UI API FullCanvas, which no registry serves: a Canvas that asks for full-screen mode.
public abstract class FullCanvas extends Canvas {

	/**
	 * Nokia's FullCanvas throws on addCommand, but this stub takes commands like a plain Canvas.
	 */
	protected FullCanvas() {

		setFullScreenMode(true);

	}
}

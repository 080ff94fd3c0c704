// Stand-in for the Nokia UI API's com.nokia.mid.ui.FullCanvas, which no registry serves: a Canvas in full-screen mode.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Full-screen mode hands the soft keys to keyPressed as -6 (left) and -7 (right).
 */
public abstract class FullCanvas extends Canvas
{
	protected FullCanvas()
	{
		setFullScreenMode( true);
	}
}

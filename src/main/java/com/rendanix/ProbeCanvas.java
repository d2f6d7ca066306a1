/*
 * Bare BackgroundScreen subclass, used at startup to read screen dimensions.
 */
package com.rendanix;

import app.screen.BackgroundScreen;

class ProbeCanvas extends  BackgroundScreen {
	ProbeCanvas(BrainGamesMidlet host, boolean flag) {
		super(flag);
	}
}

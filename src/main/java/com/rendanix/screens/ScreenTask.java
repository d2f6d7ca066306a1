/*
 * Carries one posted payload to a screen on the shared timer thread, and acts only if that screen
 * is still current when it fires. Runnables are run, and one- or two-element int arrays become key
 * or pointer presses, sent to the overlay when there is one. The owner's token calls onBack.
 */
package com.rendanix.screens;

import java.util.TimerTask;

class ScreenTask extends TimerTask {
	final BaseScreen owner;
	private final BaseScreen target;
	private final Object payload;

	ScreenTask(BaseScreen owner,BaseScreen target, Object payload) {
		this.owner = owner;
		this.target = target;
		this.payload = payload;
	}
	
	public void run() {
		try {
			if (BaseScreen.getCurrent() == target) {
				if (payload instanceof Runnable)
					((Runnable) payload).run();
				if (payload instanceof int[]) {
					int[] a = (int[]) payload;
					if (a.length == 1)
						if (target.overlay == null)
							target.onKey(a[0]);
						else
							target.overlay.keyPressed(a[0]);
					else if (a.length == 2)
						if (target.overlay == null)
							target.onPointer(a[0], a[1]);
						else
							target.overlay.pointerPressed(a[0], a[1]);
				} else if (payload == owner.token)
					target.onBack();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

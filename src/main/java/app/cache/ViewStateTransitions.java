/*
 * Moves a page's integer lifecycle state in response to an event code, with one setLifecycleState
 * call per step. An event equal to the current state, or any code not listed, changes nothing.
 */
package app.cache;

public final class ViewStateTransitions {
	/**
	 * Moves the page to the next state for {@code event}; from state 0 it passes through state 1 first.
	 */
	public static void transition(ViewPage page, int event) {
		switch (page.getLifecycleState()) {
			case 0: {
				switch (event) {
					case 1:
						page.setLifecycleState(1);
						break;
					// From state 0, events 2 and 3 pass through state 1. For example, event 2
					// calls setLifecycleState(1) and then setLifecycleState(2), ending at 2.
					case 2:
						page.setLifecycleState(1);
						page.setLifecycleState(2);
						break;
					case 3:
						page.setLifecycleState(1);
						page.setLifecycleState(3);
						break;
				}
				break;
			}
			case 1: {
				switch (event) {
					case 0:
						page.setLifecycleState(0);
						break;
					case 2:
						page.setLifecycleState(2);
						break;
					case 3:
						page.setLifecycleState(3);
						break;
				}
				break;
			}
			case 2: {
				switch (event) {
					case 0:
						page.setLifecycleState(0);
						break;
					// From states 2 and 3, event 1 goes to state 0, not to state 1.
					case 1:
						page.setLifecycleState(0);
						break;
					case 3:
						page.setLifecycleState(3);
						break;
				}
				break;
			}
			case 3: {
				switch (event) {
					case 0:
						page.setLifecycleState(0);
						break;
					case 1:
						page.setLifecycleState(0);
						break;
					case 2:
						page.setLifecycleState(2);
						break;
				}
				break;
			}
		}
	}
}

package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * Bottom of the canvas chain: the key bits and the timers. A game action sets 1 << action, number
 * key n sets 1 << (18 + n), the right soft key 0x2000 and the left soft key 0x4000.
 */
public abstract class EventBus extends Canvas {
    // Keys pressed in this frame; cleared after each frame.
    public int keyStates;
    // Keys kept until the screen that reads them clears them.
    public int pendingKeys;
    // The loop's clock in milliseconds; timers fall due against it.
    public int time;
    public Vector events = new Vector();

    // One running timer: it calls screen.handleEvent(code, time) every interval ms while not held.
    static final class Event {
        public BaseScreen screen;
        public int code;
        public int interval;
        public int due;
        public boolean held;
    }

    public void keyPressed(int keyCode) {
        int bit;
        if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
            // KEY_NUM0 to KEY_NUM9 map to bits 18 to 27; for example, KEY_NUM5 sets 1 << 23 =
            // 0x800000.
            bit = 1 << (18 + keyCode - KEY_NUM0);
        } else if (keyCode == -7) {
            bit = 0x2000;
        } else if (keyCode == -6) {
            bit = 0x4000;
        } else {
            // LEFT (2) sets 4, RIGHT (5) sets 0x20 and FIRE (8) sets 0x100. A key with no game
            // action gives 0 and sets bit 1.
            bit = 1 << getGameAction(keyCode);
        }
        this.keyStates |= bit;
        this.pendingKeys |= bit;
    }

    public void keyRepeated(int keyCode) {
        // A held key counts as a new press on each repeat.
        keyPressed(keyCode);
    }

    /**
     * There is at most one timer per screen and code, because startEvent reuses an existing one.
     */
    private Event findEvent(BaseScreen screen, int code) {
        for (int i = 0; i < this.events.size(); i++) {
            Event event = (Event) this.events.elementAt(i);
            if (event.screen == screen && event.code == code) {
                return event;
            }
        }
        return null;
    }

    // Starts the timer, or restarts it from now when it already runs.
    public final void startEvent(BaseScreen screen, int code, int interval) {
        Event event = findEvent(screen, code);
        if (event == null) {
            event = new Event();
            event.screen = screen;
            event.code = code;
            this.events.addElement(event);
        }
        event.interval = interval;
        // The first firing comes one interval after the start, not at once.
        event.due = this.time + interval;
        event.held = false;
    }

    public final void stopEvent(BaseScreen screen, int code) {
        Event event = findEvent(screen, code);
        if (event != null) {
            this.events.removeElement(event);
        }
    }

    // A held timer keeps its place but does not fire until it is released.
    public final void holdEvent(BaseScreen screen, int code, boolean hold) {
        Event event = findEvent(screen, code);
        if (event != null) {
            event.held = hold;
        }
    }

    // Fires each timer that is due at the current clock; a callback may start or stop timers.
    public final void runEvents() {
        Event[] list;
        // Callbacks run on a copy, so they may add or remove timers. A timer added during the pass
        // waits for the next one.
        synchronized (this.events) {
            list = new Event[this.events.size()];
            this.events.copyInto(list);
        }
        for (int i = 0; i < list.length; i++) {
            Event event = list[i];
            // The contains check skips a timer stopped earlier in this same pass.
            if (!event.held && this.time >= event.due && this.events.contains(event)) {
                // The next due time counts from now, so a late timer fires once instead of
                // catching up. It is set before the callback so a restart inside the callback
                // wins.
                event.due = this.time + event.interval;
                event.screen.handleEvent(event.code, this.time);
            }
        }
    }
}

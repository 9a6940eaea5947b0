package com.xg.state.share;

/**
 * Posted on EventBus when JavaScript sends a message to native (emitterMessageToNative). Native
 * listeners tell messages apart by eventName.
 */
public class EventStateShare {

    private final String eventName;

    public EventStateShare(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }
}

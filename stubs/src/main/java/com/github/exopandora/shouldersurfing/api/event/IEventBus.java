// Stand-in for Shoulder Surfing's IEventBus: plugins register event handlers (the handler interfaces in client.event.handler).
package com.github.exopandora.shouldersurfing.api.event;

public interface IEventBus {
    void register(Object handler);
}

// Stand-in for Shoulder Surfing's ComputeCameraCouplingEventHandler: a handler for ComputeCameraCouplingEvent.
package com.github.exopandora.shouldersurfing.api.client.event.handler;

import com.github.exopandora.shouldersurfing.api.client.event.ComputeCameraCouplingEvent;

@FunctionalInterface
public interface ComputeCameraCouplingEventHandler {
    void handle(ComputeCameraCouplingEvent event);
}

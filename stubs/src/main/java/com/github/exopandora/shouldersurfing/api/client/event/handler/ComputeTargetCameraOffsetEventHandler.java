// Stand-in for Shoulder Surfing's ComputeTargetCameraOffsetEventHandler: a handler for ComputeTargetCameraOffsetEvent.
package com.github.exopandora.shouldersurfing.api.client.event.handler;

import com.github.exopandora.shouldersurfing.api.client.event.ComputeTargetCameraOffsetEvent;

@FunctionalInterface
public interface ComputeTargetCameraOffsetEventHandler {
    void handle(ComputeTargetCameraOffsetEvent event);
}

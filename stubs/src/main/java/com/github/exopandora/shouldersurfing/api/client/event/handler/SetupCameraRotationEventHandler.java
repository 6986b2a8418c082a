// Stand-in for Shoulder Surfing's SetupCameraRotationEventHandler: a handler for SetupCameraRotationEvent.
package com.github.exopandora.shouldersurfing.api.client.event.handler;

import com.github.exopandora.shouldersurfing.api.client.event.SetupCameraRotationEvent;

@FunctionalInterface
public interface SetupCameraRotationEventHandler {
    void handle(SetupCameraRotationEvent event);
}

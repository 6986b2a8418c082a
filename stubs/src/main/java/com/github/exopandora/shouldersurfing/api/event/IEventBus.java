// Stand-in for Shoulder Surfing's IEventBus: plugins register event handlers, one register method per handler type.
package com.github.exopandora.shouldersurfing.api.event;

import com.github.exopandora.shouldersurfing.api.client.event.handler.ComputeCameraCouplingEventHandler;
import com.github.exopandora.shouldersurfing.api.client.event.handler.ComputeTargetCameraOffsetEventHandler;
import com.github.exopandora.shouldersurfing.api.client.event.handler.SetupCameraRotationEventHandler;

public interface IEventBus {
    void register(SetupCameraRotationEventHandler handler);

    void register(ComputeTargetCameraOffsetEventHandler handler);

    void register(ComputeCameraCouplingEventHandler handler);
}

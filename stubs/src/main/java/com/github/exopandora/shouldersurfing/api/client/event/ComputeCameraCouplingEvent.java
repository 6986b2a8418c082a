// Stand-in for Shoulder Surfing's ComputeCameraCouplingEvent: whether camera and player rotation are coupled.
package com.github.exopandora.shouldersurfing.api.client.event;

public class ComputeCameraCouplingEvent {
    private boolean result;

    public ComputeCameraCouplingEvent(boolean coupled) { this.result = coupled; }

    public boolean getResult() { return result; }
    public void setResult(boolean result) { this.result = result; }
}

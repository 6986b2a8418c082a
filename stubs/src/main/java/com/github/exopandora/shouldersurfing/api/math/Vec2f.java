// Stand-in for Shoulder Surfing's Vec2f: two floats; for camera rotation x is the pitch and y the yaw.
package com.github.exopandora.shouldersurfing.api.math;

public record Vec2f(float x, float y) {}

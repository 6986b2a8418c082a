package de.tornerio.climbqol;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.extension.AfterAllCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

import standin.agent.MixinAgent;

/** Fails every test class after which the Mixin agent has recorded a weaving error. */
public class NoWeavingErrors implements AfterAllCallback {
    @Override
    public void afterAll(ExtensionContext context) {
        // Comparing with an empty list puts every recorded error in the failure message.
        assertEquals(List.of(), MixinAgent.errors(), "Mixin weaving errors");
    }
}

// Stand-in for Minecraft's SimpleParticleType (1.21.1): a named particle.
package net.minecraft.core.particles;

public class SimpleParticleType implements ParticleOptions {
    private final String name;

    public SimpleParticleType(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}

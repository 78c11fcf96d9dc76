// Stand-in for Minecraft's StreamEncoder (net.minecraft.network.codec.StreamEncoder).
package net.minecraft;

@FunctionalInterface
public interface class_9142<O, T> {
    void encode(O buffer, T value);
}

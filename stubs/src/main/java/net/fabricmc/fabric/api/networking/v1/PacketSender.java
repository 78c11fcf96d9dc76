// Stand-in for Fabric API's PacketSender (handed to JOIN listeners; sends to the joining player).
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.class_8710;

public interface PacketSender {
    void sendPacket(class_8710 payload);
}

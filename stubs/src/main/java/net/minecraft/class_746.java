// Stand-in for Minecraft's LocalPlayer (net.minecraft.client.player.LocalPlayer): the client's copy of the player.
package net.minecraft;

import java.util.UUID;

public class class_746 extends class_1657 {
    public class_746(UUID uuid) {
        super(null, uuid);
    }
}

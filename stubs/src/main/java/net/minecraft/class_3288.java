// Stand-in for Minecraft's Pack (net.minecraft.server.packs.repository.Pack): a pack id and its root folder (a directory or a folder inside a jar).
package net.minecraft;

import java.nio.file.Path;

public record class_3288(String id, Path root) {
}

// Stand-in for Minecraft.
package net.minecraft.resources;

public final class Identifier {
    private final String id;

    private Identifier(String id) { this.id = id; }

    /**
     * Unlike Minecraft's, there is no character check and no equals, so ids match only as one
     * object.
     */
    public static Identifier fromNamespaceAndPath(String namespace, String path) { return new Identifier(namespace + ":" + path); }

    public String toString() { return id; }
}

// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.commands.arguments.selector;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

/** A parsed player target: a name, or @s (the source), @p (nearest), @a (everyone). */
public class EntitySelector {
    private final String text;

    public EntitySelector(String text) { this.text = text; }

    public List<ServerPlayer> findPlayers(CommandSourceStack source) {
        List<ServerPlayer> all = source.getServer() == null ? List.of() : source.getServer().getPlayerList().getPlayers();
        List<ServerPlayer> out = new ArrayList<>();
        switch (text) {
            case "@a" -> out.addAll(all);
            case "@s" -> { if (source.getPlayer() != null) out.add(source.getPlayer()); }
            case "@p" -> all.stream().min(Comparator.comparingDouble(p -> p.distanceToSqr(source.getPosition()))).ifPresent(out::add);
            default -> { for (ServerPlayer p : all) if (p.getGameProfile().getName().equalsIgnoreCase(text)) out.add(p); }
        }
        return out;
    }

    public boolean allowsMany() { return text.equals("@a"); }

    @Override public String toString() { return text; }
}

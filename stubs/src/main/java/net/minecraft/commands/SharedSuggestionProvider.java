// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.Collection;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

public interface SharedSuggestionProvider {
    Collection<String> getOnlinePlayerNames();

    default Collection<String> getCustomTabSugggestions() { return getOnlinePlayerNames(); }

    boolean hasPermission(int level);

    /** Suggests each candidate whose start, or the part after a '_', ':', '/', '.' or '-', begins with the typed text (any case). */
    static CompletableFuture<Suggestions> suggest(Iterable<String> candidates, SuggestionsBuilder builder) {
        String typed = builder.getRemaining().toLowerCase(Locale.ROOT);
        for (String c : candidates) if (matchesSubStr(typed, c.toLowerCase(Locale.ROOT))) builder.suggest(c);
        return builder.buildFuture();
    }

    static boolean matchesSubStr(String typed, String candidate) {
        for (int i = 0; i <= candidate.length(); i++) {
            if (candidate.startsWith(typed, i)) return true;
            while (i < candidate.length() && "_:/.-".indexOf(candidate.charAt(i)) < 0) i++;
        }
        return false;
    }
}

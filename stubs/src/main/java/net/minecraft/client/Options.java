// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.client;

public class Options {
    public final KeyMapping keyChat = new KeyMapping("key.chat", 84, "key.categories.multiplayer");
    public final KeyMapping keyCommand = new KeyMapping("key.command", 47, "key.categories.multiplayer");
    public final KeyMapping keyInventory = new KeyMapping("key.inventory", 69, "key.categories.inventory");
    public boolean hideGui;
    /**
     * Unlike Minecraft's settings, these are never loaded from options.txt, and this
     * OptionInstance has no setter, so each keeps the value given here.
     */
    private final OptionInstance<Double> chatScale = new OptionInstance<>(1.0);
    private final OptionInstance<Double> chatWidth = new OptionInstance<>(1.0);
    private final OptionInstance<Double> chatHeightFocused = new OptionInstance<>(1.0);
    private final OptionInstance<Double> chatHeightUnfocused = new OptionInstance<>(0.4436619718309859);
    private final OptionInstance<Boolean> autoSuggestions = new OptionInstance<>(true);

    public OptionInstance<Double> chatScale() { return chatScale; }

    public OptionInstance<Double> chatWidth() { return chatWidth; }

    public OptionInstance<Double> chatHeightFocused() { return chatHeightFocused; }

    public OptionInstance<Double> chatHeightUnfocused() { return chatHeightUnfocused; }

    public OptionInstance<Boolean> autoSuggestions() { return autoSuggestions; }
}

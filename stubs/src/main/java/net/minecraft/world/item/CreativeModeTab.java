// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.world.item;

import java.util.function.Supplier;
import net.minecraft.network.chat.Component;

public class CreativeModeTab {
    private final Component displayName;
    private final Type type;
    private final Supplier<ItemStack> iconGenerator;

    private CreativeModeTab(Builder builder) {
        this.displayName = builder.displayName;
        this.type = builder.type;
        this.iconGenerator = builder.iconGenerator;
    }

    public static Builder builder(Row row, int column) { return new Builder(); }

    public Component getDisplayName() { return displayName; }

    public ItemStack getIconItem() { return iconGenerator.get(); }

    public Type getType() { return type; }

    public enum Row {
        TOP, BOTTOM
    }

    public enum Type {
        CATEGORY, INVENTORY, HOTBAR, SEARCH
    }

    public static class Builder {
        private Component displayName = Component.empty();
        private Type type = Type.CATEGORY;
        private Supplier<ItemStack> iconGenerator = () -> ItemStack.EMPTY;

        public Builder title(Component title) {
            this.displayName = title;
            return this;
        }

        public Builder icon(Supplier<ItemStack> icon) {
            this.iconGenerator = icon;
            return this;
        }

        // Public (protected in the game) so the host can build the inventory tab.
        public Builder type(Type type) {
            this.type = type;
            return this;
        }

        public CreativeModeTab build() { return new CreativeModeTab(this); }
    }
}

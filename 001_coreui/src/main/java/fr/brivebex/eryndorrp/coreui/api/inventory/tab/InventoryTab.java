/*
 * Describes one tab as an immutable value assembled by the fluent Builder: id, title, description
 * lines, icon renderer, click handler, three predicates (active, visible, enabled), priority and
 * an optional badge supplier. The constructor copies the description and replaces missing
 * predicates with defaults (never active, always visible, always enabled), so the query methods
 * never test a null predicate. The predicates and the badge supplier are evaluated on every call
 * and never cached, so their answers can change from frame to frame. build() requires an icon, and
 * the constructor rejects a null id or title.
 */
package fr.brivebex.eryndorrp.coreui.api.inventory.tab;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/**
 * Défini la structure d'un onglet extérieur pour l'inventaire custom d'Eryndor.
 * Les onglets sont immuables (hors état fourni par les suppliers) afin de
 * pouvoir être partagés et réutilisés sans risque dans le registre.
 */
public class InventoryTab {
    private final ResourceLocation id;
    private final Component title;
    private final List<Component> description;
    private final TabIconRenderer iconRenderer;
    private final BiConsumer<Minecraft, Screen> clickHandler;
    private final Predicate<Screen> activePredicate;
    private final Predicate<Player> visiblePredicate;
    private final Predicate<Player> enabledPredicate;
    private final int priority;
    private final Supplier<String> badgeSupplier;

    private InventoryTab(Builder builder) {
        // builder() does not check its arguments, so a null id or title only fails here, at build
        // time, with a NullPointerException.
        this.id = Objects.requireNonNull(builder.id, "Tab id cannot be null");
        this.title = Objects.requireNonNull(builder.title, "Tab title cannot be null");
        // The copy means that later description calls on a reused builder do not change a tab
        // already built.
        this.description = Collections.unmodifiableList(new ArrayList<>(builder.description));
        this.iconRenderer = Objects.requireNonNull(builder.iconRenderer, "Tab iconRenderer cannot be null");
        // This may stay null; onClick then does nothing.
        this.clickHandler = builder.clickHandler;
        // A null predicate here comes from activeIf never being called, or from activeIf,
        // visibleIf or enabledIf called with null. It is swapped for the default on this line and
        // the next two.
        this.activePredicate = builder.activePredicate != null ? builder.activePredicate : screen -> false;
        this.visiblePredicate = builder.visiblePredicate != null ? builder.visiblePredicate : player -> true;
        this.enabledPredicate = builder.enabledPredicate != null ? builder.enabledPredicate : player -> true;
        this.priority = builder.priority;
        this.badgeSupplier = builder.badgeSupplier;
    }

    public static Builder builder(ResourceLocation id, Component title) {
        return new Builder(id, title);
    }

    public ResourceLocation getId() {
        return id;
    }

    public Component getTitle() {
        return title;
    }

    public List<Component> getDescription() {
        return description;
    }

    public TabIconRenderer getIconRenderer() {
        return iconRenderer;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Custom predicates must handle a null player, because the registry passes null through
     * unchanged.
     */
    public boolean isVisible(@Nullable Player player) {
        return visiblePredicate.test(player);
    }

    public boolean isEnabled(@Nullable Player player) {
        return enabledPredicate.test(player);
    }

    public boolean isActive(Screen screen) {
        return activePredicate.test(screen);
    }

    @Nullable
    public String getBadgeText() {
        // The supplier runs on every call, and its own result may also be null.
        return badgeSupplier != null ? badgeSupplier.get() : null;
    }

    public void onClick(Minecraft minecraft, Screen currentScreen) {
        if (clickHandler != null) {
            clickHandler.accept(minecraft, currentScreen);
        }
    }

    /**
     * Builder fluent responsable de la configuration d'un {@link InventoryTab}.
     */
    public static class Builder {
        private final ResourceLocation id;
        private Component title;
        private final List<Component> description = new ArrayList<>();
        private TabIconRenderer iconRenderer;
        private BiConsumer<Minecraft, Screen> clickHandler;
        private Predicate<Screen> activePredicate;
        /**
         * These defaults are overwritten if visibleIf or enabledIf is called with null. The
         * constructor then puts always-true back.
         */
        private Predicate<Player> visiblePredicate = player -> true;
        private Predicate<Player> enabledPredicate = player -> true;
        /**
         * Tabs built without priority() sort after the main inventory tab, which uses 0.
         */
        private int priority = 100;
        private Supplier<String> badgeSupplier;

        private Builder(ResourceLocation id, Component title) {
            this.id = id;
            this.title = title;
        }

        public Builder title(Component title) {
            this.title = Objects.requireNonNull(title, "Title cannot be null");
            return this;
        }

        public Builder description(Component line) {
            description.add(Objects.requireNonNull(line, "Description line cannot be null"));
            return this;
        }

        /**
         * Unlike the single-line overload, elements are not checked for null, and a null list
         * throws from addAll.
         */
        public Builder description(List<Component> lines) {
            description.addAll(lines);
            return this;
        }

        /** Rend un item 16×16 centré dans la zone d'icône. */
        public Builder icon(ItemStack stack) {
            // Copied when this is called, so later changes to the caller's stack do not alter the
            // icon.
            ItemStack iconCopy = stack.copy();
            this.iconRenderer = (graphics, x, y, width, height, isSelected, isHovered) -> {
                // The icon is centered with integer division. Example: x=100, y=50, width 26,
                // height 24 gives itemX = 100 + 5 = 105 and itemY = 50 + 4 = 54. An odd amount of
                // spare space leaves the extra pixel on the right or bottom.
                int itemX = x + (width - 16) / 2;
                int itemY = y + (height - 16) / 2;
                graphics.renderItem(iconCopy, itemX, itemY);
            };
            return this;
        }

        /** Rend un item 16×16 centré dans la zone d'icône. */
        public Builder icon(ItemLike item) {
            return icon(new ItemStack(item));
        }

        public Builder icon(ResourceLocation texture, int u, int v, int textureWidth, int textureHeight) {
            this.iconRenderer = (graphics, x, y, width, height, isSelected, isHovered) -> {
                int iconX = x + (width - 16) / 2;
                int iconY = y + (height - 16) / 2;
                // Draws the 16×16 region at (u, v) of a texture whose full size is
                // textureWidth×textureHeight. The built-in renderers ignore isSelected and
                // isHovered.
                graphics.blit(texture, iconX, iconY, u, v, 16, 16, textureWidth, textureHeight);
            };
            return this;
        }

        public Builder icon(TabIconRenderer customRenderer) {
            this.iconRenderer = Objects.requireNonNull(customRenderer, "Custom renderer cannot be null");
            return this;
        }

        /**
         * Each onClick or screen call replaces the previous handler, so the last one set wins.
         */
        public Builder onClick(BiConsumer<Minecraft, Screen> handler) {
            this.clickHandler = handler;
            return this;
        }

        public Builder onClick(Consumer<Minecraft> handler) {
            // The handler is not null-checked. A null only fails when the tab is clicked.
            this.clickHandler = (mc, current) -> handler.accept(mc);
            return this;
        }

        /**
         * Définit l'action de clic comme un changement d'écran simple.
         */
        public Builder screen(Supplier<Screen> screenSupplier) {
            this.clickHandler = (mc, current) -> {
                // Called on each click, so a supplier that constructs a screen gives a fresh one
                // every time. A null result leaves the current screen in place.
                Screen target = screenSupplier.get();
                if (target != null) {
                    mc.setScreen(target);
                }
            };
            return this;
        }

        /**
         * Permet d'ouvrir un écran dépendant du contexte courant.
         */
        public Builder screen(Function<Screen, Screen> screenFactory) {
            this.clickHandler = (mc, current) -> {
                // Receives the screen the tab was clicked from, so the target can depend on it.
                Screen target = screenFactory.apply(current);
                if (target != null) {
                    mc.setScreen(target);
                }
            };
            return this;
        }

        public Builder activeIf(Predicate<Screen> predicate) {
            this.activePredicate = predicate;
            return this;
        }

        public Builder activeForScreen(Class<? extends Screen> screenClass) {
            // isAssignableFrom makes subclasses match as well:
            // activeForScreen(InventoryScreen.class) is active on any subclass of it. A null
            // screen is never active.
            this.activePredicate = screen -> screen != null && screenClass.isAssignableFrom(screen.getClass());
            return this;
        }

        public Builder visibleIf(Predicate<Player> predicate) {
            this.visiblePredicate = predicate;
            return this;
        }

        public Builder enabledIf(Predicate<Player> predicate) {
            this.enabledPredicate = predicate;
            return this;
        }

        public Builder priority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder badge(Supplier<String> badgeSupplier) {
            this.badgeSupplier = badgeSupplier;
            return this;
        }

        public InventoryTab build() {
            // Checking here throws an IllegalStateException that names the id, instead of the
            // constructor's generic null check.
            if (iconRenderer == null) {
                throw new IllegalStateException("An icon must be defined for InventoryTab: " + id);
            }
            return new InventoryTab(this);
        }
    }
}

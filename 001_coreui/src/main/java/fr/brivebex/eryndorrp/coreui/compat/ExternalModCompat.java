package fr.brivebex.eryndorrp.coreui.compat;

import net.minecraft.client.gui.components.events.GuiEventListener;
import net.neoforged.fml.ModList;

/**
 * Provides convenient access to external compatibility states and class identification.
 */
public final class ExternalModCompat {
    public static final String MODID_CURIOS = "curios";
    public static final String MODID_ATTRIBUTEFIX = "attributefix";
    public static final String MODID_APOTHIC_ATTRIBUTES = "apothic_attributes";

    /**
     * Null means "not checked yet". The first answer is cached for the whole run, including false
     * when ModList was not yet available at that first call.
     */
    private static Boolean curiosLoaded = null;
    private static Boolean attributeFixLoaded = null;
    private static Boolean apothicAttributesLoaded = null;

    private ExternalModCompat() {}

    /**
     * @return true if the Curios mod is currently loaded.
     */
    public static boolean isCuriosLoaded() {
        if (curiosLoaded == null) {
            curiosLoaded = ModList.get() != null && ModList.get().isLoaded(MODID_CURIOS);
        }
        return curiosLoaded;
    }

    /**
     * @return true if the AttributeFix mod is currently loaded.
     */
    public static boolean isAttributeFixLoaded() {
        if (attributeFixLoaded == null) {
            attributeFixLoaded = ModList.get() != null && ModList.get().isLoaded(MODID_ATTRIBUTEFIX);
        }
        return attributeFixLoaded;
    }

    /**
     * @return true if the Apothic Attributes mod is currently loaded.
     */
    public static boolean isApothicAttributesLoaded() {
        if (apothicAttributesLoaded == null) {
            apothicAttributesLoaded = ModList.get() != null && ModList.get().isLoaded(MODID_APOTHIC_ATTRIBUTES);
        }
        return apothicAttributesLoaded;
    }

    /**
     * @return true if any supported attribute modification mod is loaded (AttributeFix or Apothic).
     */
    public static boolean hasAttributeMod() {
        return isAttributeFixLoaded() || isApothicAttributesLoaded();
    }

    /**
     * Checks whether the given GuiEventListener corresponds to a Curios UI button or Curios related GUI component.
     */
    public static boolean isCuriosWidget(GuiEventListener listener) {
        // Always false when Curios is not loaded, whatever the listener is.
        if (listener == null || !isCuriosLoaded()) return false;
        String className = listener.getClass().getName();
        // The "CuriosButton" test matches that name in any package, not only the Curios one.
        return className.contains("CuriosButton") || className.startsWith("top.theillusivec4.curios");
    }

    /**
     * Checks whether the given GuiEventListener corresponds to the Apothic Attributes UI toggle button in the inventory.
     */
    public static boolean isAttributeToggleWidget(GuiEventListener listener) {
        if (listener == null || !isApothicAttributesLoaded()) return false;
        String className = listener.getClass().getName();
        // Matches AttributesGui$1 and other AttributesGui-named classes, but not those containing
        // HideUnchanged and never the AttributesGui class itself. For example,
        // "...AttributesGui$1" gives true, while "...AttributesGui" and
        // "...AttributesGui$HideUnchangedButton" give false.
        return (className.contains("AttributesGui$1") || (className.contains("AttributesGui") && !className.contains("HideUnchanged")))
                && !className.equals("dev.shadowsoffire.apothic_attributes.client.AttributesGui");
    }

    /**
     * Checks whether the given GuiEventListener is an attribute toggle button (same as isAttributeToggleWidget).
     */
    public static boolean isAttributeWidget(GuiEventListener listener) {
        // Kept as an alias; both names must give the same answer.
        return isAttributeToggleWidget(listener);
    }
}

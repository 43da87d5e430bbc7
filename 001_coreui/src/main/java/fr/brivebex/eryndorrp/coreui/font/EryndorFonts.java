package fr.brivebex.eryndorrp.coreui.font;

import net.minecraft.resources.ResourceLocation;

/**
 * Font ids in the eryndor_core_ui namespace. DIGIT has its own id even though TITLE is also
 * described as bold.
 */
public class EryndorFonts {
    /** Chakra Petch Bold — titres */
    public static final ResourceLocation TITLE  = ResourceLocation.fromNamespaceAndPath("eryndor_core_ui", "chakra_petch_bold");

    /** Chakra Petch Medium — texte courant */
    public static final ResourceLocation BODY   = ResourceLocation.fromNamespaceAndPath("eryndor_core_ui", "chakra_petch_medium");

    /** Chakra Petch Bold — chiffres */
    public static final ResourceLocation DIGIT  = ResourceLocation.fromNamespaceAndPath("eryndor_core_ui", "chakra_petch_bold_digit");
}

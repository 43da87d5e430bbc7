/*
 * Supplies display names for the task block and the quest creator item in two locales. There is
 * one LanguageProvider subclass per locale, and each fills its own table in addTranslations.
 */
package fr.brivebex.eryndorrp.temporaryserv.datagen;

import fr.brivebex.eryndorrp.temporaryserv.registry.ModBlocks;
import fr.brivebex.eryndorrp.temporaryserv.registry.ModItems;

import net.minecraft.data.PackOutput;
import net.neoforged.neoforge.common.data.LanguageProvider;

/**
 * Génère les traductions anglaises et françaises (lang/en_us.json, lang/fr_fr.json).
 */
public final class ModLanguageProvider {
    /**
     * The outer class only groups the two nested providers, and the private constructor keeps it
     * from being instantiated outside.
     */
    private ModLanguageProvider() {}

    public static class English extends LanguageProvider {
        public English(PackOutput output) {
            // The mod id picks the assets folder the en_us file is written into. It has to match
            // the mod's real namespace for the game to load the file.
            super(output, "eryndorrp_temporaryserv", "en_us");
        }

        @Override
        protected void addTranslations() {
            add(ModBlocks.TASK.get(), "Task");
            add(ModItems.QUEST_CREATOR.get(), "Quest Creator");
        }
    }

    public static class French extends LanguageProvider {
        public French(PackOutput output) {
            super(output, "eryndorrp_temporaryserv", "fr_fr");
        }

        @Override
        protected void addTranslations() {
            add(ModBlocks.TASK.get(), "Tâche");
            add(ModItems.QUEST_CREATOR.get(), "Créateur de Quête");
        }
    }
}

package fr.brivebex.eryndorrp.temporaryserv.client;

import java.util.ArrayList;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ScreenEvent;

@EventBusSubscriber(modid = "eryndorrp_temporaryserv", value = Dist.CLIENT)
public final class ClientForgeEvents {

    private ClientForgeEvents() {}

    @SubscribeEvent
    public static void onScreenInit(ScreenEvent.Init.Post event) {
        // Only the player inventory screen is changed. Other screens are left alone.
        if (event.getScreen() instanceof InventoryScreen invScreen) {
            
            // 1. Masque le livre de recettes de l'interface immédiatement
            RecipeBookComponent book = invScreen.getRecipeBookComponent();
            // Closed once at init so the panel is not drawn open on the first frame.
            if (book.isVisible()) {
                book.toggleVisibility(); // Ferme la vue du livre avant le premier rendu
                // The screen was laid out with the book open: lay it out again, closed. This event
                // fires again for the new widgets; the loop below then finds their quest button.
                invScreen.resize(Minecraft.getInstance(), invScreen.width, invScreen.height);
            }

            // 2. Intervertit proprement et de manière robuste l'action du bouton du livre
            for (GuiEventListener listener : new ArrayList<>(event.getListenersList())) {
                // The first ImageButton found is treated as the recipe book button. The loop
                // iterates over a copy because removing from the live listener list during
                // iteration would fail. break ensures only one button is replaced.
                if (listener instanceof ImageButton imgBtn) {
                    
                    // On retire complètement le bouton original du livre
                    event.removeListener(imgBtn);

                    // On crée un nouveau bouton qui utilise les mêmes coordonnées,
                    // mais qui s'empare de la texture standard du livre de recettes,
                    // tout en ouvrant notre écran de quête personnalisé au clic.
                    ImageButton questBookBtn = new ImageButton(
                        imgBtn.getX(),
                        imgBtn.getY(),
                        imgBtn.getWidth(),
                        imgBtn.getHeight(),
                        RecipeBookComponent.RECIPE_BUTTON_SPRITES, // Réutilisation de la texture native
                        (btn) -> {
                            // Ouvre l'écran d'achievements des quêtes
                            ClientHooks.openQuestOverviewScreen();
                        }
                    );

                    // On injecte notre bouton à la place
                    event.addListener(questBookBtn);
                    // Stop after the first swap so no other image button is replaced.
                    break;
                }
            }
        }
    }

    @SubscribeEvent
    public static void onScreenRenderPre(ScreenEvent.Render.Pre event) {
        // Runs every frame, so any path that reopens the recipe book after init is undone before
        // drawing.
        if (event.getScreen() instanceof InventoryScreen invScreen) {
            // Nettoyage continu / Sécurité de rendu :
            // On s'assure que le panneau du livre de recettes ne peut jamais être visuellement ouvert !
            RecipeBookComponent book = invScreen.getRecipeBookComponent();
            if (book.isVisible()) {
                book.toggleVisibility(); 
            }
        }
    }
}

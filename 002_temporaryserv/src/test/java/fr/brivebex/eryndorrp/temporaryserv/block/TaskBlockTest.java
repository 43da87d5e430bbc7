/*
 * Exercises the task block end to end through TaskWorld: saving a quest from the creator lights
 * the block, and the block entity survives an NBT round trip. Right-clicks then toggle HUD
 * tracking until the player holds enough items, and the next click takes them and clears the quest
 * on both server and client. A second test traces how matching stacks are summed and how much is
 * removed. The last test checks QuestItemRequirement serialisation on its own.
 */
package fr.brivebex.eryndorrp.temporaryserv.block;

import static fr.brivebex.eryndorrp.temporaryserv.block.TaskWorld.TASK;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.brivebex.eryndorrp.temporaryserv.block.entity.TaskBlockEntity;
import fr.brivebex.eryndorrp.temporaryserv.quest.QuestItemRequirement;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The task block tracks its quest on the HUD, or takes the items and completes it. */
class TaskBlockTest {
    @TempDir
    Path gameDir;

    /** Admin (level 4, creative) with the quest creator's default quest of 16 iron ingots. */
    @Test
    void rightClickTracksThenUntracksThenCompletesTheQuest() {
        TaskWorld w = new TaskWorld(gameDir, "Admin", 4, true);
        assertEquals(Direction.NORTH, w.state().getValue(TaskBlock.FACING)); // the player looks south
        assertFalse(w.state().getValue(TaskBlock.LIT));
        w.openCreator();
        // Saving from the creator is what sets LIT; the block starts unlit.
        w.click("ENREGISTRER LA QUÊTE SUR LE BLOC (VERT)");
        assertTrue(w.state().getValue(TaskBlock.LIT));
        // Requirements are compared through toString, because the records hold ItemStacks and are
        // not compared with equals here.
        assertEquals(List.of(new QuestItemRequirement(new ItemStack(Items.IRON_INGOT), 16)).toString(),
                w.clientTask().getRequirements().toString()); // through the update packet

        // Saving with full metadata and loading through loadStatic with empty registries must
        // rebuild the same title and requirements.
        CompoundTag saved = w.task().saveWithFullMetadata(RegistryAccess.EMPTY);
        TaskBlockEntity loaded = (TaskBlockEntity) BlockEntity.loadStatic(TASK, w.state(), saved, RegistryAccess.EMPTY);
        assertEquals("Mission de Ravitaillement", loaded.getQuestTitle());
        assertEquals(w.task().getRequirements().toString(), loaded.getRequirements().toString());

        // Empties the hand, which still holds the quest creator, so the next click acts on the
        // quest instead of reopening the creator.
        w.give(0, ItemStack.EMPTY);
        w.host.useItemOn(TASK);
        // Tracking starts with 0/16 because the inventory holds no iron yet.
        assertTrue(w.host.draw().containsAll(List.of("QUÊTE ACTIVE", "item.min.. : 0/16")));
        // A second click on the same block stops tracking.
        w.host.useItemOn(TASK);
        assertEquals("[action bar] [Quête] Suivi de quête désactivé.", w.last());
        assertFalse(w.host.draw().contains("QUÊTE ACTIVE"));

        // Tracking again, then 16 ingots in slot 5 meet the requirement exactly; the following
        // click completes it.
        w.host.useItemOn(TASK);
        w.give(5, new ItemStack(Items.IRON_INGOT, 16));
        assertTrue(w.host.draw().contains("item.min.. : 16/16"));
        w.host.useItemOn(TASK);
        assertEquals("[action bar] [Quête] Mission accomplie ! Suivi retiré.", w.last());
        // The taken stack must be gone on both sides, so the tick has synced the server inventory
        // to the client.
        assertTrue(w.host.player.getInventory().items.get(5).isEmpty());
        assertTrue(w.host.client.player.getInventory().items.get(5).isEmpty());
        assertFalse(w.state().getValue(TaskBlock.LIT));
        assertFalse(w.task().hasQuest());
        assertFalse(w.clientTask().hasQuest());
        assertFalse(w.host.draw().contains("QUÊTE ACTIVE"));
        w.host.stop();
    }

    /** Matching stacks of the main inventory are summed; a renamed stack does not count; only what is asked is taken. */
    @Test
    void completionCountsMatchingStacksAndTakesOnlyWhatIsAsked() {
        // Bob is level 0 in survival, and the quest is set directly on the server block entity
        // without the creator.
        TaskWorld w = new TaskWorld(gameDir, "Bob", 0, false);
        w.task().setQuest("Forge", "", List.of(new QuestItemRequirement(new ItemStack(Items.IRON_INGOT), 16),
                new QuestItemRequirement(new ItemStack(Items.DIAMOND), 2)));
        // Iron is 10 + 10 = 20 of 16; diamonds are 1 plain plus 1 renamed, which does not count,
        // so only 1 of 2 are present.
        w.give(1, new ItemStack(Items.IRON_INGOT, 10));
        w.give(2, new ItemStack(Items.IRON_INGOT, 10));
        w.give(3, new ItemStack(Items.DIAMOND));
        ItemStack renamed = new ItemStack(Items.DIAMOND);
        renamed.set(DataComponents.CUSTOM_NAME, Component.literal("Bijou"));
        w.give(4, renamed);

        // With diamonds short, the click only tracks the quest; nothing is taken, so slot 2 still
        // holds 10.
        w.host.useItemOn(TASK);
        assertTrue(w.host.draw().containsAll(List.of("item.min.. : 20/16", "item.min.. : 1/2")));
        assertEquals(10, w.host.player.getInventory().items.get(2).getCount());
        assertTrue(w.task().hasQuest());

        // A plain diamond replaces the renamed one, making 2 of 2, and the click completes the
        // quest. The 16 iron come first from slot 1 (10) and then from slot 2 (6), leaving 4
        // there.
        w.give(4, new ItemStack(Items.DIAMOND));
        w.host.useItemOn(TASK);
        assertFalse(w.task().hasQuest());
        assertTrue(w.host.player.getInventory().items.get(1).isEmpty());
        assertEquals(4, w.host.player.getInventory().items.get(2).getCount());
        assertTrue(w.host.player.getInventory().items.get(3).isEmpty() && w.host.player.getInventory().items.get(4).isEmpty());
    }

    /** A requirement saves its item and count; a missing or zero count loads as 1, a missing item as empty. */
    @Test
    void requirementSaveAndLoad() {
        QuestItemRequirement req = new QuestItemRequirement(new ItemStack(Items.DIAMOND), 5);
        assertEquals(req.toString(), QuestItemRequirement.load(req.save(RegistryAccess.EMPTY), RegistryAccess.EMPTY).toString());
        CompoundTag noCount = req.save(RegistryAccess.EMPTY);
        // With the Count key removed, load falls back to a count of 1.
        noCount.remove("Count");
        assertEquals(1, QuestItemRequirement.load(noCount, RegistryAccess.EMPTY).count());
        // An empty item with count 0 saves no Item key and loads back as an empty item with count
        // 1.
        CompoundTag empty = new QuestItemRequirement(ItemStack.EMPTY, 0).save(RegistryAccess.EMPTY);
        assertFalse(empty.contains("Item"));
        QuestItemRequirement loaded = QuestItemRequirement.load(empty, RegistryAccess.EMPTY);
        assertTrue(loaded.item().isEmpty());
        assertEquals(1, loaded.count());
    }
}

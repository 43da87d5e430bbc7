/*
 * Checks a player's four custom slots on a stub host booted in a temporary folder: storage across
 * a host restart and sync to both inventory menus, what death does under each drop rule with and
 * without keepInventory, the menu slot's checks and event order, and the filter, builder and
 * insertion helpers. Slot definitions are set through static calls, so the per-test reset puts all
 * four back to their defaults before each test; otherwise a rule set by one test's configureSlot
 * could carry into the next. Each test stops its host before returning.
 */
package fr.brivebex.eryndorrp.coreui.inventory;

import static org.junit.jupiter.api.Assertions.*;

import fr.brivebex.eryndorrp.coreui.api.inventory.*;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import stubhost.Host;

/** The four custom slots of a player, through the host's login, save, death and respawn. */
class CustomSlotTest {
    /**
     * Root folder for the stub host; booting a second host on the same folder in one test reloads
     * the player the first host saved.
     */
    @TempDir Path dir;
    /**
     * Sink for the host's output lines, handed to every boot.
     */
    final List<String> out = new ArrayList<>();

    @BeforeEach
    void defaultDefinitions() {
        // Definitions go through static calls, so every test starts from the default definition of
        // each of the four slots.
        for (int i = 0; i < 4; i++) EryndorCustomSlots.setSlotDefinition(i, CustomSlotDefinition.createDefault(i));
    }

    /**
     * Renders all four stacks as one list with the "minecraft:" namespace removed, so an assertion
     * reads "[5 diamond, 0 air, 3 egg, 0 air]".
     */
    static String slots(ServerPlayer p) {
        return EryndorCustomSlots.getAllStacks(p).toString().replace("minecraft:", "");
    }

    @Test
    void savedWithThePlayerAndSyncedToTheMenuAtLogin() {
        Host host = Host.boot(dir, "Admin", 4, out::add);
        EryndorCustomSlots.getInventory(host.player).setItem(2, new ItemStack(Items.EGG, 3)); // also in the persistent NBT
        assertTrue(host.player.getPersistentData().contains(ExtraInventory.NBT_KEY));
        EryndorCustomSlots.setStack(host.player, 0, new ItemStack(Items.DIAMOND, 5)); // in the attachment only
        host.stop();
        // Same folder and player name, so the stacks written through both storage routes must come
        // back after the restart.
        Host again = Host.boot(dir, "Admin", 4, out::add);
        assertEquals("[5 diamond, 0 air, 3 egg, 0 air]", slots(again.player));
        // Custom slot 0 shows as server menu slot 1 and custom slot 2 as client menu slot 3, so
        // the client check also proves the stack was sent at login.
        assertEquals("5 minecraft:diamond", again.player.inventoryMenu.getSlot(1).getItem().toString());
        assertEquals("3 minecraft:egg", again.client.player.inventoryMenu.getSlot(3).getItem().toString());
        again.stop();
    }

    @Test
    void deathDropsKeepsOrDestroysByDropRuleAndKeepInventory() {
        // Slot i gets rules[i] and holds items[i], so each slot shows one rule: diamond DEFAULT,
        // iron KEEP, egg DESTROY, compass DROP.
        DropRule[] rules = {DropRule.DEFAULT, DropRule.KEEP_ON_DEATH, DropRule.DESTROY_ON_DEATH, DropRule.DROP_ON_DEATH};
        Item[] items = {Items.DIAMOND, Items.IRON_INGOT, Items.EGG, Items.COMPASS};
        for (int i = 0; i < 4; i++) {
            DropRule rule = rules[i];
            EryndorCustomSlots.configureSlot(i, b -> b.dropRule(rule));
        }
        Host host = Host.boot(dir, "Admin", 4, out::add);
        // Two deaths on one host; the slots are refilled each round because the first death
        // empties some of them.
        for (boolean keepInventory : new boolean[] {false, true}) {
            host.player.level().getGameRules().getRule(GameRules.RULE_KEEPINVENTORY).set(keepInventory, host.server);
            for (int i = 0; i < 4; i++) EryndorCustomSlots.setStack(host.player, i, new ItemStack(items[i], 2));
            // Item entities left from the previous round are removed so the list below holds only
            // this death's drops.
            host.player.level().entities.removeIf(e -> e instanceof ItemEntity);
            ServerPlayer respawned = host.kill(host.player);
            List<String> dropped = host.player.level().entities.stream().filter(e -> e instanceof ItemEntity)
                    .map(e -> ((ItemEntity) e).getItem().toString().replace("minecraft:", "")).toList();
            // Without keepInventory the DEFAULT diamond and the DROP compass fall; with it only
            // the compass falls, so DROP_ON_DEATH drops even under keepInventory.
            assertEquals(keepInventory ? List.of("2 compass") : List.of("2 diamond", "2 compass"), dropped);
            // DESTROY_ON_DEATH empties the egg slot in both rounds and KEEP_ON_DEATH keeps the
            // iron; the DEFAULT diamond survives only under keepInventory.
            assertEquals(keepInventory ? "[2 diamond, 2 iron_ingot, 0 air, 0 air]" : "[0 air, 2 iron_ingot, 0 air, 0 air]", slots(respawned));
        }
        host.stop();
    }

    @Test
    void menuSlotAsksTheDefinitionAndTheBusAndFiresTheEvents() {
        Host host = Host.boot(dir, "Admin", 4, out::add);
        List<String> events = new ArrayList<>();
        // Canceling CanPlace on the bus refuses eggs although slot 0's definition allows them.
        NeoForge.EVENT_BUS.addListener((CustomSlotEvent.CanPlace e) -> e.setCanceled(e.getStack().is(Items.EGG)));
        NeoForge.EVENT_BUS.addListener((CustomSlotEvent.Equip e) -> events.add("equip " + e.getEquippedStack()));
        NeoForge.EVENT_BUS.addListener((CustomSlotEvent.Unequip e) -> events.add("unequip " + e.getUnequippedStack()));
        NeoForge.EVENT_BUS.addListener((CustomSlotEvent.Change e) -> events.add(e.getOldStack() + " -> " + e.getNewStack()));
        EryndorCustomSlots.configureSlot(0, b -> b.filter(SlotItemFilter.deny(Items.COMPASS)).maxStackSize(16)
                .onEquip((p, s) -> events.add("onEquip " + s)));
        CustomInventorySlot slot = new CustomInventorySlot(host.player, 0, 11, 15);
        // Diamond passes, compass is refused by the definition's filter, egg by the canceled bus
        // event.
        assertEquals(List.of(true, false, false), List.of(slot.mayPlace(new ItemStack(Items.DIAMOND)),
                slot.mayPlace(new ItemStack(Items.COMPASS)), slot.mayPlace(new ItemStack(Items.EGG))));
        // The cap comes from the definition (16), not from the diamond's own stack size of 64.
        assertEquals(16, slot.getMaxStackSize(new ItemStack(Items.DIAMOND)));
        slot.set(new ItemStack(Items.DIAMOND, 3));
        assertEquals("[3 diamond, 0 air, 0 air, 0 air]", slots(host.player));
        slot.set(ItemStack.EMPTY);
        // On equip the definition's callback runs first, then the Equip event, then Change; on
        // removal only Unequip and Change fire, since no unequip callback is configured.
        assertEquals(List.of("onEquip 3 minecraft:diamond", "equip 3 minecraft:diamond", "0 minecraft:air -> 3 minecraft:diamond",
                "unequip 3 minecraft:diamond", "3 minecraft:diamond -> 0 minecraft:air"), events);
        events.clear();
        slot.setByPlayer(new ItemStack(Items.DIAMOND, 2)); // a click that puts a stack in the slot: notified once
        assertEquals(List.of("onEquip 2 minecraft:diamond", "equip 2 minecraft:diamond", "0 minecraft:air -> 2 minecraft:diamond"), events);
        host.stop();
    }

    @Test
    void filtersInsertionAndDefinitionRules() {
        Host host = Host.boot(dir, "Admin", 4, out::add);
        ServerPlayer p = host.player;
        ItemStack diamond = new ItemStack(Items.DIAMOND), egg = new ItemStack(Items.EGG), none = ItemStack.EMPTY;
        SlotItemFilter allow = SlotItemFilter.allowOnly(Items.DIAMOND), deny = SlotItemFilter.deny(Items.DIAMOND);
        // allowOnly refuses an empty stack while deny accepts it, and negating allowOnly turns
        // that refusal into acceptance.
        assertEquals(List.of(true, false, false), List.of(allow.test(p, diamond), allow.test(p, egg), allow.test(p, none)));
        assertEquals(List.of(false, true, true), List.of(deny.test(p, diamond), deny.test(p, egg), deny.test(p, none)));
        assertTrue(allow.negate().test(p, none));
        // The builder clamps the stack cap to 1..64: -5 gives 1 and 100 gives 64.
        assertEquals(1, CustomSlotDefinition.builder(0).maxStackSize(-5).build().getMaxStackSize());
        assertEquals(64, CustomSlotDefinition.builder(0).maxStackSize(100).build().getMaxStackSize());
        // Slot indexes run from 0 to 3; index 4 is refused when the builder is created.
        assertThrows(IllegalArgumentException.class, () -> CustomSlotDefinition.builder(4));

        // Tops up the same item first (slot 0 to 64), then fills the empty slots it may use (slot 1 is locked).
        EryndorCustomSlots.setStack(p, 0, new ItemStack(Items.DIAMOND, 50));
        EryndorCustomSlots.setSlotLocked(1, true);
        // Slot 3 gets a cap of 16 before it is enabled, and re-enabling does not reset it.
        EryndorCustomSlots.configureSlot(3, b -> b.maxStackSize(16));
        EryndorCustomSlots.setSlotEnabled(3, true); // keeps the cap of 16
        List<String> changes = new ArrayList<>();
        // The listener is on slot 0 only, so changes records slot 0 and none of the other slots.
        EryndorCustomSlots.registerChangeListener(0, (player, i, oldStack, newStack) -> changes.add(oldStack + " -> " + newStack));
        ItemStack in = new ItemStack(Items.DIAMOND, 40);
        // 40 diamonds: slot 0 takes 14 (50 to 64), locked slot 1 is skipped, empty slot 2 takes
        // the remaining 26, and slot 3 gets nothing.
        assertTrue(EryndorCustomSlots.insertItem(p, in));
        assertEquals("[64 diamond, 0 air, 26 diamond, 0 air]", slots(p));
        assertEquals(List.of("50 minecraft:diamond -> 64 minecraft:diamond"), changes);
        ItemStack more = new ItemStack(Items.DIAMOND, 60); // slot 2 takes 38, slot 3 its cap of 16, 6 are left
        assertTrue(EryndorCustomSlots.insertItem(p, more));
        // insertItem returns true even for a partial insert and shrinks the passed stack to what
        // is left; 64 + 64 + 16 makes 144.
        assertEquals(List.of(0, 6, 144), List.of(in.getCount(), more.getCount(), EryndorCustomSlots.countItem(p, Items.DIAMOND)));
        // findSlotWithItem gives the lowest matching index or -1; findFirstEmptySlot returns
        // locked slot 1, so it does not skip locked slots.
        assertEquals(List.of(0, -1, 1), List.of(EryndorCustomSlots.findSlotWithItem(p, Items.DIAMOND),
                EryndorCustomSlots.findSlotWithItem(p, Items.EGG), EryndorCustomSlots.findFirstEmptySlot(p)));
        // Removes 30 from slot 2, leaving 34 of its 64.
        EryndorCustomSlots.removeStack(p, 2, 30);
        assertEquals("[64 diamond, 0 air, 34 diamond, 16 diamond]", slots(p));
        host.stop();
    }
}

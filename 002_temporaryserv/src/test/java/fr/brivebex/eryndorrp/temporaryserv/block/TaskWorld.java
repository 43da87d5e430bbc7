package fr.brivebex.eryndorrp.temporaryserv.block;

import fr.brivebex.eryndorrp.temporaryserv.block.entity.TaskBlockEntity;
import fr.brivebex.eryndorrp.temporaryserv.client.hud.ClientQuestTracker;
import fr.brivebex.eryndorrp.temporaryserv.registry.ModItems;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.lwjgl.glfw.GLFW;

import stubhost.Host;

/** A host whose local player placed a task block (its held item on a stone floor) at TASK. */
public final class TaskWorld {
    public static final BlockPos FLOOR = new BlockPos(0, 64, 2);
    public static final BlockPos TASK = FLOOR.above();
    public final List<String> out = new ArrayList<>();
    public final Host host;

    public TaskWorld(Path gameDir, String name, int level, boolean creative) {
        host = Host.boot(gameDir, name, level, out::add);
        host.player.getAbilities().instabuild = creative;
        host.client.player.getAbilities().instabuild = creative;
        ClientQuestTracker.abandonQuest();
        host.server.overworld().setBlock(FLOOR, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        give(0, new ItemStack(ModItems.TASK.get()));
        host.useItemOn(FLOOR);
    }

    /** Puts a stack in a slot of the server player's inventory; the tick sends it to the client. */
    public void give(int slot, ItemStack stack) {
        host.player.getInventory().setItem(slot, stack);
        host.tick();
    }

    /** Right-clicks the task block with the quest creator in hand. */
    public void openCreator() {
        give(0, new ItemStack(ModItems.QUEST_CREATOR.get()));
        host.useItemOn(TASK);
    }

    public BlockState state() { return host.server.overworld().getBlockState(TASK); }

    public TaskBlockEntity task() { return (TaskBlockEntity) host.server.overworld().getBlockEntity(TASK); }

    public TaskBlockEntity clientTask() { return (TaskBlockEntity) host.client.level.getBlockEntity(TASK); }

    public String last() { return out.get(out.size() - 1); }

    public <T extends AbstractWidget> T widget(Class<T> type, String message) {
        return host.client.screen.children().stream().filter(type::isInstance).map(type::cast)
                .filter(w -> message == null || ChatFormatting.stripFormatting(w.getMessage().getString()).equals(message)).findFirst().orElseThrow();
    }

    /** A left click at x, y on the open screen. */
    public void click(double x, double y) {
        host.client.screen.mouseClicked(x, y, 0);
        host.tick();
    }

    public void click(String message) {
        AbstractWidget w = widget(AbstractWidget.class, message);
        click(w.getX() + w.getWidth() / 2.0, w.getY() + w.getHeight() / 2.0);
    }

    /** Clicks into a text box, selects all (Ctrl+A) and types text over it. */
    public void typeInto(AbstractWidget box, String text) {
        click(box.getX() + 2, box.getY() + 2);
        host.client.keyboardHandler.keyPress(0, GLFW.GLFW_KEY_LEFT_CONTROL, 0, GLFW.GLFW_PRESS, 0);
        host.client.keyboardHandler.keyPress(0, GLFW.GLFW_KEY_A, 0, GLFW.GLFW_PRESS, 0);
        host.client.keyboardHandler.keyPress(0, GLFW.GLFW_KEY_A, 0, GLFW.GLFW_RELEASE, 0);
        host.client.keyboardHandler.keyPress(0, GLFW.GLFW_KEY_LEFT_CONTROL, 0, GLFW.GLFW_RELEASE, 0);
        text.chars().forEach(c -> host.client.keyboardHandler.charTyped(0, c, 0));
    }
}

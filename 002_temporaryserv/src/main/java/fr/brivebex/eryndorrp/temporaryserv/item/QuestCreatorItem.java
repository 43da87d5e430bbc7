/*
 * Quest creation tool: used on a task block it opens the creator screen for that block's position;
 * used without a target it opens the screen with none. Any other clicked block returns PASS, so
 * the click falls through to use and opens the untargeted screen. The screen opens only on the
 * client, while both sides report success.
 */
package fr.brivebex.eryndorrp.temporaryserv.item;

import fr.brivebex.eryndorrp.temporaryserv.block.TaskBlock;
import fr.brivebex.eryndorrp.temporaryserv.client.ClientHooks;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/**
 * Outil de création de quête : ouvre QuestCreatorScreen sur un bloc de tâche, ou sans cible dans le vide.
 */
public class QuestCreatorItem extends Item {

    public QuestCreatorItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        // Any block other than a task block is left to use.
        if (!(level.getBlockState(context.getClickedPos()).getBlock() instanceof TaskBlock)) {
            return InteractionResult.PASS;
        }
        // The server only reports success; the screen exists only on the client.
        if (level.isClientSide) {
            ClientHooks.openQuestCreatorScreen(context.getClickedPos());
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        if (level.isClientSide) {
            // No position is passed, so the screen opens with no task block attached.
            ClientHooks.openQuestCreatorScreen();
        }
        return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), level.isClientSide);
    }
}

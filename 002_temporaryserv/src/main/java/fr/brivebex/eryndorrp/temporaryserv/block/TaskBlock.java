/*
 * Block that holds a quest in a TaskBlockEntity, with a horizontal facing and a LIT flag set when
 * a quest is assigned. A server-side right-click with an empty or non-creator hand checks the main
 * inventory for every required stack; if one is short, the quest's tracking is toggled for that
 * player, otherwise the items are taken, a completion packet is sent, the quest is cleared and LIT
 * goes off. A click holding the Quest Creator skips this so the item's own handler runs.
 */
package fr.brivebex.eryndorrp.temporaryserv.block;

import com.mojang.serialization.MapCodec;

import fr.brivebex.eryndorrp.temporaryserv.block.entity.TaskBlockEntity;
import fr.brivebex.eryndorrp.temporaryserv.item.QuestCreatorItem;
import fr.brivebex.eryndorrp.temporaryserv.network.QuestCompletedPayload;
import fr.brivebex.eryndorrp.temporaryserv.quest.QuestItemRequirement;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Bloc de tâche : porte une quête (TaskBlockEntity), rouge éteint, vert (LIT) quand une quête y est assignée.
 */
public class TaskBlock extends BaseEntityBlock {
    /**
     * simpleCodec builds the block from its properties alone; codec() hands it back.
     */
    public static final MapCodec<TaskBlock> CODEC = simpleCodec(TaskBlock::new);
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final BooleanProperty LIT = BlockStateProperties.LIT;

    public TaskBlock(Properties properties) {
        super(properties);
        // Placed state starts facing north, unlit; placement then sets the facing.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(LIT, false));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be declared here or setValue on them fails.
        builder.add(FACING, LIT);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Faces back toward the player who placed it.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // BaseEntityBlock renders nothing by default, so MODEL is needed for the block model to
        // show.
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TaskBlockEntity(pos, state);
    }

    /** Le Quest Creator en main passe au clic de l'item (QuestCreatorItem#useOn). */
    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hit) {
        // Skipping the default interaction keeps useWithoutItem from running, so the click goes on
        // to QuestCreatorItem.useOn.
        if (stack.getItem() instanceof QuestCreatorItem) {
            return ItemInteractionResult.SKIP_DEFAULT_BLOCK_INTERACTION;
        }
        // Other held items fall through to useWithoutItem, so a quest can be handed in with
        // anything in hand.
        return super.useItemOn(stack, state, level, pos, player, hand, hit);
    }

    /**
     * Clic droit : rend la quête si le joueur porte tous les objets requis, sinon épingle la quête sur son HUD.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // On the client, or when no quest is set, nothing changes and the hand still swings.
        if (level.isClientSide || !(player instanceof ServerPlayer serverPlayer)
                || !(level.getBlockEntity(pos) instanceof TaskBlockEntity task) || !task.hasQuest()) {
            return InteractionResult.sidedSuccess(level.isClientSide);
        }
        // Every requirement is checked before any item is removed, so a partial set is never
        // taken: needing 3 and holding 2 only toggles tracking.
        for (QuestItemRequirement req : task.getRequirements()) {
            if (countInInventory(player, req) < req.count()) {
                task.toggleTrackQuest(serverPlayer);
                return InteractionResult.SUCCESS;
            }
        }
        // Takes each requirement across stacks in inventory order: needing 5 with stacks of 3 and
        // 4 empties the first and leaves 2 in the second.
        for (QuestItemRequirement req : task.getRequirements()) {
            int remaining = req.count();
            for (ItemStack stack : player.getInventory().items) {
                // Once remaining reaches 0 later matching stacks are left alone.
                if (remaining > 0 && ItemStack.isSameItemSameComponents(stack, req.item())) {
                    int taken = Math.min(remaining, stack.getCount());
                    stack.shrink(taken);
                    remaining -= taken;
                }
            }
        }
        // Sent before clearQuest because the title is read from the block entity.
        PacketDistributor.sendToPlayer(serverPlayer, new QuestCompletedPayload(pos, task.getQuestTitle()));
        task.clearQuest();
        // UPDATE_ALL notifies neighbours and clients so the block turns red for everyone.
        level.setBlock(pos, state.setValue(LIT, false), Block.UPDATE_ALL);
        return InteractionResult.SUCCESS;
    }

    /** Même décompte que QuestOverviewScreen : les piles de l'inventaire principal de même item et composants. */
    private static int countInInventory(Player player, QuestItemRequirement req) {
        // Counts only the main inventory list (not armour or offhand) and matches components, so a
        // renamed or enchanted stack does not count for a plain item.
        int count = 0;
        for (ItemStack stack : player.getInventory().items) {
            if (ItemStack.isSameItemSameComponents(stack, req.item())) {
                count += stack.getCount();
            }
        }
        return count;
    }
}

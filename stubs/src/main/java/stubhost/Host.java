// Stand-in for the host (not the real game): the launcher that loads the mods as NeoForge does and runs a client with its integrated server.
package stubhost;

import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Stream;
import java.util.zip.ZipFile;

import net.minecraft.ChatFormatting;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerListener;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.ClientCommandHandler;
import net.neoforged.neoforge.attachment.AttachmentInternals;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.client.ClientHooks;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.ServerChatEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.lwjgl.glfw.GLFW;

/**
 * Usage: {@code Host <player> <permission level>}, then one chat line per line of standard input.
 * The mods are loaded once per JVM (as the game loads them once); each {@link #boot} starts a server
 * on the game folder given, and {@link #stop} saves it, so a later boot is a restart.
 */
public final class Host {
    private static final List<ModContainer> MODS = new ArrayList<>();
    private static Minecraft minecraft;

    public final MinecraftServer server = new MinecraftServer();
    public final Minecraft client = minecraft;
    /** The server side of the local player (null once it was disconnected). */
    public ServerPlayer player;
    private final Path gameDir;
    private final Consumer<String> out;
    private Screen shownScreen;
    /** Chat lines already printed, left out when a screen's text is printed. */
    private final Set<String> shownLines = new HashSet<>();

    private Host(Path gameDir, Consumer<String> out) {
        this.gameDir = gameDir;
        this.out = out;
    }

    public static void main(String[] args) throws IOException {
        Host host = boot(Paths.get("").toAbsolutePath(), args.length > 0 ? args[0] : "Player",
                args.length > 1 ? Integer.parseInt(args[1]) : 0, System.out::println);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            host.type(line);
        }
        host.stop();
    }

    /** Starts (once per JVM: loads) the mods, starts a server on gameDir and logs the local player in. */
    public static Host boot(Path gameDir, String playerName, int permissionLevel, Consumer<String> out) {
        FMLPaths.gameDir = gameDir;
        if (minecraft == null) {
            minecraft = new Minecraft();
            loadMods();
        }
        Host host = new Host(gameDir, out);
        host.start(playerName, permissionLevel);
        return host;
    }

    /** Constructs each mod with its own bus, registers its subscribers, then fires the loading events. */
    private static void loadMods() {
        List<Class<?>> modClasses = new ArrayList<>();
        List<Class<?>> subscribers = new ArrayList<>();
        scanMods(modClasses, subscribers);
        Map<String, IEventBus> buses = new LinkedHashMap<>();
        for (Class<?> modClass : modClasses) {
            String modId = modClass.getAnnotation(Mod.class).value();
            IEventBus modBus = BusBuilder.builder().build();
            ModContainer container = new ModContainer(modId, modBus);
            buses.put(modId, modBus);
            MODS.add(container);
            try {
                modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot construct mod " + modId, e);
            }
        }
        for (Class<?> subscriber : subscribers) {
            EventBusSubscriber annotation = subscriber.getAnnotation(EventBusSubscriber.class);
            boolean forClient = annotation.value().length == 0 || List.of(annotation.value()).contains(Dist.CLIENT);
            if (forClient) {
                (annotation.bus() == EventBusSubscriber.Bus.MOD ? buses.get(annotation.modid()) : NeoForge.EVENT_BUS).register(subscriber);
            }
        }
        postToMods(new RegisterEvent(Registries.BLOCK, BuiltInRegistries.BLOCK));
        postToMods(new RegisterEvent(Registries.ITEM, BuiltInRegistries.ITEM));
        postToMods(new RegisterEvent(Registries.BLOCK_ENTITY_TYPE, BuiltInRegistries.BLOCK_ENTITY_TYPE));
        postToMods(new RegisterEvent(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, NeoForgeRegistries.ATTACHMENT_TYPES));
        postToMods(new RegisterPayloadHandlersEvent());
        postToMods(new FMLClientSetupEvent());
        Component.LANGUAGE.put("command.context.parse_error", "%s at position %s: %s"); // a game key the mods use with no fallback
        for (ModContainer mod : MODS) { // the client's language (en_us): each mod's lang file
            try (InputStream lang = Host.class.getResourceAsStream("/assets/" + mod.getModId() + "/lang/en_us.json")) {
                if (lang != null) JsonParser.parseReader(new InputStreamReader(lang, StandardCharsets.UTF_8)).getAsJsonObject()
                        .entrySet().forEach(e -> Component.LANGUAGE.put(e.getKey(), e.getValue().getAsString()));
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read the lang file of " + mod.getModId(), e);
            }
        }
        postToMods(new RegisterGuiLayersEvent(minecraft.gui.layerManager.layers));
        ClientCommandHandler.getDispatcher();
    }

    private static void postToMods(Event event) {
        for (ModContainer mod : MODS) mod.getEventBus().post(event);
    }

    /**
     * Finds the classes of every mod root on the class path (a folder or jar holding META-INF/neoforge.mods.toml):
     * the @Mod classes, a mod that names another as a dependency after it, and the @EventBusSubscriber classes.
     */
    private static void scanMods(List<Class<?>> modClasses, List<Class<?>> subscribers) {
        List<String> tomls = new ArrayList<>();
        try {
            Enumeration<URL> roots = Host.class.getClassLoader().getResources("META-INF/neoforge.mods.toml");
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                try (InputStream toml = url.openStream()) {
                    tomls.add(new String(toml.readAllBytes(), StandardCharsets.UTF_8));
                }
                String root = url.toString().substring(0, url.toString().length() - "META-INF/neoforge.mods.toml".length());
                if (root.startsWith("jar:file:")) {
                    try (ZipFile jar = new ZipFile(Paths.get(new URL(root.substring(4, root.length() - 2)).toURI()).toFile())) {
                        for (var entries = jar.entries(); entries.hasMoreElements(); ) {
                            var entry = entries.nextElement();
                            if (entry.getName().endsWith(".class")) {
                                try (InputStream in = jar.getInputStream(entry)) {
                                    sortClass(entry.getName(), in.readAllBytes(), modClasses, subscribers);
                                }
                            }
                        }
                    }
                } else {
                    Path dir = Paths.get(new URL(root).toURI());
                    try (Stream<Path> files = Files.walk(dir)) {
                        for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                            sortClass(dir.relativize(file).toString().replace('\\', '/'), Files.readAllBytes(file), modClasses, subscribers);
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot scan the mods", e);
        }
        modClasses.sort((a, b) -> Long.compare(dependencies(a, modClasses, tomls), dependencies(b, modClasses, tomls)));
    }

    private static void sortClass(String name, byte[] bytes, List<Class<?>> modClasses, List<Class<?>> subscribers) throws ClassNotFoundException {
        String text = new String(bytes, StandardCharsets.ISO_8859_1);
        boolean isMod = text.contains("Lnet/neoforged/fml/common/Mod;");
        boolean isSubscriber = text.contains("Lnet/neoforged/fml/common/EventBusSubscriber;");
        if (!isMod && !isSubscriber) return;
        Class<?> cls = Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, Host.class.getClassLoader());
        if (cls.isAnnotationPresent(Mod.class)) modClasses.add(cls);
        if (cls.isAnnotationPresent(EventBusSubscriber.class)) subscribers.add(cls);
    }

    /** How many of the other found mods the mod's mods.toml names as dependencies. */
    private static long dependencies(Class<?> modClass, List<Class<?>> modClasses, List<String> tomls) {
        String modId = modClass.getAnnotation(Mod.class).value();
        String own = tomls.stream().filter(t -> t.contains("[[dependencies." + modId + "]]")).findFirst().orElse("");
        return modClasses.stream().filter(other -> other != modClass
                && own.contains("modId = \"" + other.getAnnotation(Mod.class).value() + "\"")).count();
    }

    /** Reads the server configs, makes the levels, fires the server events and logs the local player in. */
    private void start(String playerName, int permissionLevel) {
        for (ModContainer mod : MODS) {
            for (ModConfig config : mod.configs) {
                try {
                    config.load(FMLPaths.CONFIGDIR.get());
                } catch (IOException e) {
                    throw new IllegalStateException("Cannot read config " + config.getFileName(), e);
                }
            }
        }
        for (ResourceKey<Level> key : List.of(Level.OVERWORLD, Level.NETHER, Level.END)) {
            String folder = key == Level.OVERWORLD ? "data" : "DIM" + (key == Level.NETHER ? "-1" : "1") + "/data";
            ServerLevel level = new ServerLevel(server, key, new DimensionDataStorage(gameDir.resolve("world").resolve(folder).toFile(), null));
            level.blockUpdatedHook = pos -> syncBlock(level, pos);
            server.levels.put(key, level);
        }
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(server));

        ClientPacketListener connection = new ClientPacketListener(client, profile(playerName));
        connection.chatSender = text -> {
            if (player == null) return;
            ServerChatEvent event = NeoForge.EVENT_BUS.post(new ServerChatEvent(player, text, Component.literal(text)));
            if (!event.isCanceled()) {
                server.getPlayerList().broadcastSystemMessage(Component.literal("<" + playerName + "> ").append(event.getMessage()), false);
            }
        };
        connection.commandSender = command -> {
            if (player != null) server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), command);
        };
        client.gui.getChat().shownHook = line -> {
            shownLines.add(plain(line.getString()));
            out.accept(plain(line.getString()));
        };
        client.gui.overlayHook = line -> out.accept("[action bar] " + plain(line.getString()));
        client.level = new ClientLevel(Level.OVERWORLD);
        client.player = new LocalPlayer(client, client.level, connection);
        client.player.permissionLevel = permissionLevel;
        client.setScreen(null);
        player = login(playerName, permissionLevel, Level.OVERWORLD, null);
        PacketDistributor.clientPlayer = client.player;
        PacketDistributor.serverPlayerOf = p -> p == client.player ? player : null;
        printScreen();
    }

    private static GameProfile profile(String name) {
        return new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
    }

    /**
     * Logs a player in through the server's own login path: its saved data is read back, it is placed at pos
     * (when given), and PlayerLoggedInEvent fires. For the local player, what the server sends reaches the client.
     */
    public ServerPlayer login(String name, int permissionLevel, ResourceKey<Level> dimension, BlockPos pos) {
        GameProfile profile = profile(name);
        ServerPlayer joining = new ServerPlayer(server, server.getLevel(dimension), profile);
        Path data = playerData(profile.getId());
        if (Files.exists(data)) {
            try {
                joining.load(NbtIo.readCompressed(data, NbtAccounter.unlimitedHeap()));
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + data, e);
            }
        }
        if (pos != null) joining.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        joining.permissionLevel = permissionLevel;
        boolean local = client.player != null && client.player.getGameProfile().getName().equals(name);
        joining.connection = new ServerGamePacketListenerImpl(server, null, joining);
        if (local) {
            joining.clientHook = (message, overlay) -> client.getChatListener().handleSystemMessage(message, overlay);
            joining.connection.disconnectHook = reason -> {
                out.accept("Disconnected: " + plain(reason.getString()));
                savePlayer(joining.connection.player);
                player = null;
            };
            joining.inventoryMenu.addSlotListener(new ContainerListener() {
                @Override
                public void slotChanged(AbstractContainerMenu menu, int slot, ItemStack stack) {
                    if (client.player != null) client.player.inventoryMenu.getSlot(slot).set(stack.copy());
                }

                @Override
                public void dataChanged(AbstractContainerMenu menu, int index, int value) {}
            });
        } else {
            joining.connection.disconnectHook = reason -> savePlayer(joining.connection.player); // the server saves a player who leaves
        }
        client.player.connection.onlinePlayerNames.add(name);
        server.getPlayerList().placeNewPlayer(joining);
        if (local && joining.connection.disconnectReason == null) sendCommands(joining);
        return joining.connection.disconnectReason == null ? joining : null;
    }

    /**
     * The command tree the client gets at login (commands packet), merged with the client commands as NeoForge
     * does: the nodes the player may use, rebuilt without requirements; arguments keep their type, and those with
     * custom suggestions ask the dispatcher they came from (the server for its commands), as ASK_SERVER does.
     */
    private void sendCommands(ServerPlayer joining) {
        CommandDispatcher<SharedSuggestionProvider> tree = new CommandDispatcher<>();
        CommandDispatcher<CommandSourceStack> serverCommands = server.getCommands().getDispatcher();
        copyUsable(serverCommands, serverCommands.getRoot(), tree.getRoot(), joining::createCommandSourceStack);
        copyUsable(ClientCommandHandler.getDispatcher(), ClientCommandHandler.getDispatcher().getRoot(), tree.getRoot(), ClientCommandHandler::getSource);
        client.player.connection.commands = tree;
    }

    @SuppressWarnings("unchecked")
    private static void copyUsable(CommandDispatcher<CommandSourceStack> dispatcher, CommandNode<CommandSourceStack> from,
                                   CommandNode<SharedSuggestionProvider> to, Supplier<CommandSourceStack> source) {
        for (CommandNode<CommandSourceStack> child : from.getChildren()) {
            if (!child.canUse(source.get())) continue;
            ArgumentBuilder<SharedSuggestionProvider, ?> builder = LiteralArgumentBuilder.literal(child.getName());
            if (child instanceof ArgumentCommandNode<CommandSourceStack, ?> argument) {
                builder = RequiredArgumentBuilder.<SharedSuggestionProvider, Object>argument(child.getName(), (ArgumentType<Object>) argument.getType())
                        .suggests(argument.getCustomSuggestions() == null ? null : (context, suggestions) -> {
                            StringReader reader = new StringReader(context.getInput());
                            if (reader.canRead() && reader.peek() == '/') reader.skip();
                            return dispatcher.getCompletionSuggestions(dispatcher.parse(reader, source.get()));
                        });
            }
            if (child.getCommand() != null) builder.executes(context -> 0);
            to.addChild(builder.build());
            copyUsable(dispatcher, child, to.getChild(child.getName()), source);
        }
    }

    /** Sends a block entity's update packet to the client's level, as the chunk tracker would. */
    private void syncBlock(ServerLevel level, BlockPos pos) {
        BlockEntity serverEntity = level.getBlockEntity(pos);
        if (client.level == null || client.level.dimension() != level.dimension()) return;
        client.level.setBlock(pos, level.getBlockState(pos), 0);
        BlockEntity clientEntity = client.level.getBlockEntity(pos);
        if (serverEntity != null && clientEntity != null && serverEntity.getUpdatePacket() instanceof ClientboundBlockEntityDataPacket packet) {
            clientEntity.onDataPacket(null, packet, level.registryAccess());
        }
    }

    /**
     * Types a line as the player does: the chat key (or the command key for "/...") opens the chat screen,
     * the characters are typed, Enter sends. Then one client tick runs.
     */
    public void type(String line) {
        if (player == null) return;
        long window = 0;
        boolean command = line.startsWith("/");
        int key = command ? GLFW.GLFW_KEY_SLASH : GLFW.GLFW_KEY_T;
        client.keyboardHandler.keyPress(window, key, 0, GLFW.GLFW_PRESS, 0);
        client.keyboardHandler.keyPress(window, key, 0, GLFW.GLFW_RELEASE, 0);
        client.runAllTasks();
        printScreen();
        // A person types after the screen opened: the chat screen drops the opening key's character for 80 ms.
        try {
            Thread.sleep(90);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        for (char c : (command ? line.substring(1) : line).toCharArray()) {
            client.keyboardHandler.charTyped(window, c, 0);
        }
        client.keyboardHandler.keyPress(window, GLFW.GLFW_KEY_ENTER, 0, GLFW.GLFW_PRESS, 0);
        client.keyboardHandler.keyPress(window, GLFW.GLFW_KEY_ENTER, 0, GLFW.GLFW_RELEASE, 0);
        tick();
    }

    /** The server's part (its queued tasks, then each player's open menu sends its changed slots to its client), one client tick, then the screen shown is printed if it changed. */
    public void tick() {
        server.runAllTasks();
        for (ServerPlayer online : server.getPlayerList().getPlayers()) online.containerMenu.broadcastChanges();
        client.tick();
        printScreen();
    }

    /**
     * Right-clicks the top of the block at pos with the local player's main hand, as the game orders it: on the
     * client level, then (the packet) on the server level, the block's useItemOn, its useWithoutItem when that
     * passes to it, then the item's useOn. If nothing took the click, the item's use runs on both sides (as in
     * the air; pos null aims at nothing). Then the server's tick part and the client's queued tasks run.
     */
    public InteractionResult useItemOn(BlockPos pos) {
        InteractionResult result = InteractionResult.PASS;
        if (pos != null) {
            BlockHitResult hit = new BlockHitResult(new Vec3(pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5), Direction.UP, pos, false);
            result = useItemOn(client.player, hit);
            if (player != null) useItemOn(player, hit);
        }
        if (!result.consumesAction() && result != InteractionResult.FAIL && !client.player.getMainHandItem().isEmpty()) {
            result = client.player.getMainHandItem().use(client.level, client.player, InteractionHand.MAIN_HAND).getResult();
            if (player != null) player.getMainHandItem().use(player.level(), player, InteractionHand.MAIN_HAND);
        }
        tick();
        return result;
    }

    private static InteractionResult useItemOn(Player user, BlockHitResult hit) {
        ItemStack stack = user.getMainHandItem();
        BlockState state = user.level().getBlockState(hit.getBlockPos());
        ItemInteractionResult itemResult = state.useItemOn(stack, user.level(), user, InteractionHand.MAIN_HAND, hit);
        if (itemResult.result().consumesAction()) return itemResult.result();
        if (itemResult == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION) {
            InteractionResult blockResult = state.useWithoutItem(user.level(), user, hit);
            if (blockResult.consumesAction()) return blockResult;
        }
        if (stack.isEmpty()) return InteractionResult.PASS;
        int count = stack.getCount();
        InteractionResult result = stack.useOn(new UseOnContext(user, InteractionHand.MAIN_HAND, hit));
        if (user.hasInfiniteMaterials()) stack.setCount(count);
        return result;
    }

    /** Draws the HUD (no screen) or the open screen, and returns the text drawn. */
    public List<String> draw() {
        GuiGraphics graphics = new GuiGraphics(client.getWindow().getGuiScaledWidth(), client.getWindow().getGuiScaledHeight());
        if (client.screen == null) {
            client.gui.render(graphics, DeltaTracker.ONE);
        } else {
            ClientHooks.drawScreen(client.screen, graphics, -1, -1, 0);
        }
        return graphics.strings;
    }

    private void printScreen() {
        if (client.screen != shownScreen) {
            shownScreen = client.screen;
            if (shownScreen != null) {
                List<String> text = draw().stream().map(Host::plain).filter(s -> !shownLines.contains(s)).toList();
                out.accept("[screen " + shownScreen.getClass().getSimpleName() + "] " + String.join(" | ", text));
            }
        }
    }

    private static String plain(String text) {
        return ChatFormatting.stripFormatting(text);
    }

    /**
     * The player dies and respawns, as the server runs it: its inventory drops unless keepInventory; the drops go
     * through LivingDropsEvent and, unless cancelled, into the level. A new player takes its place: the inventory
     * under keepInventory, the copyOnDeath attachments, then PlayerEvent.Clone and PlayerRespawnEvent. Returns it.
     */
    public ServerPlayer kill(ServerPlayer dead) {
        ServerLevel level = dead.serverLevel();
        boolean keep = level.getGameRules().getBoolean(GameRules.RULE_KEEPINVENTORY);
        int before = level.entities.size();
        if (!keep) dead.getInventory().dropAll();
        List<ItemEntity> drops = new ArrayList<>();
        for (Entity e : new ArrayList<>(level.entities.subList(before, level.entities.size()))) {
            level.removeEntity(e);
            drops.add((ItemEntity) e);
        }
        if (!NeoForge.EVENT_BUS.post(new LivingDropsEvent(dead, drops)).isCanceled()) drops.forEach(level::addFreshEntity);
        ServerPlayer fresh = new ServerPlayer(server, level, dead.getGameProfile());
        fresh.permissionLevel = dead.permissionLevel;
        fresh.connection = dead.connection;
        fresh.connection.player = fresh;
        fresh.clientHook = dead.clientHook;
        if (keep) fresh.getInventory().replaceWith(dead.getInventory());
        AttachmentInternals.copyEntityAttachments(dead, fresh, true);
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(fresh, dead, true));
        level.removeEntity(dead);
        server.getPlayerList().getPlayers().replaceAll(p -> p == dead ? fresh : p);
        level.addFreshEntity(fresh);
        if (dead == player) player = fresh;
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh, false));
        return fresh;
    }

    /** Logs everyone out, fires ServerStoppingEvent and writes the world's saved data and the players' data. */
    public void stop() {
        client.setScreen(null);
        for (ServerPlayer online : new ArrayList<>(server.getPlayerList().getPlayers())) {
            savePlayer(online);
            server.getPlayerList().remove(online);
        }
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(server));
        for (ServerLevel level : server.getAllLevels()) level.getDataStorage().save();
        PacketDistributor.clientPlayer = null;
        client.player = null;
        client.level = null;
    }

    private void savePlayer(ServerPlayer online) {
        Path data = playerData(online.getUUID());
        try {
            Files.createDirectories(data.getParent());
            NbtIo.writeCompressed(online.saveWithoutId(new CompoundTag()), data);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + data, e);
        }
    }

    private Path playerData(UUID id) {
        return gameDir.resolve("world").resolve("playerdata").resolve(id + ".dat");
    }
}

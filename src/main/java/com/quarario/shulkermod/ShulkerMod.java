/*
 * Runs a server-side loot-box system. A chest-style menu opened by /shulker lets a player buy
 * tiered keys with diamonds, then spend those keys or a raffle ticket on weighted random rolls.
 * Each roll is decided at once and shown through a roulette overlay payload, or a chat line as
 * fallback. A RouletteJob grants the reward once its tick count passes the animation length.
 * Raffle wins create "god" items whose per-type token lives in a static map, and any copy carrying
 * an older token is wiped from inventories, loaded containers and dropped items. The end-of-tick
 * handler drives everything spread over time: automatic blue keys, budgeted tree felling by the
 * god axe, roulette jobs, container cleanup and elytra motion. All state is static and held in
 * memory.
 */
package com.quarario.shulkermod;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_11560;
import net.minecraft.class_124;
import net.minecraft.class_1263;
import net.minecraft.class_1269;
import net.minecraft.class_1277;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1707;
import net.minecraft.class_1713;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1887;
import net.minecraft.class_1889;
import net.minecraft.class_1890;
import net.minecraft.class_1893;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2818;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3481;
import net.minecraft.class_3902;
import net.minecraft.class_3917;
import net.minecraft.class_5321;
import net.minecraft.class_747;
import net.minecraft.class_7924;
import net.minecraft.class_9279;
import net.minecraft.class_9288;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

/**
 * Registers the payload type, commands and event hooks once at start-up. Every other member is
 * static, so menus, jobs and the tick handler all share the same maps and queues.
 */
public class ShulkerMod implements ModInitializer {
    private static final String MOD_ID = "shulkerroll";
    private static final int KEY_VERSION = 1;
    private static final int RAFFLE_TICKET_VERSION = 2;
    /**
     * 20 * 60 * 5 = 6000 server ticks between automatic blue-key gifts, which is five minutes at
     * the standard twenty ticks a second.
     */
    private static final int AUTO_BLUE_KEY_INTERVAL_TICKS = 20 * 60 * 5;
    private static final int AUTO_BLUE_KEY_COUNT = 3;
    /**
     * Upper bound for the /shulker count argument and for every per-tier value in OpenCounts, so
     * one open or purchase handles at most 16 keys.
     */
    private static final int MAX_BULK_OPEN = 16;
    /**
     * One budget shared by all queued tree jobs in a tick, not a per-job limit.
     */
    private static final int TREE_BLOCKS_PER_TICK = 48;
    /**
     * Caps the positions a single tree job may inspect; non-tree positions count too, because
     * TreeJob.process marks a position visited before checking its block.
     */
    private static final int TREE_MAX_VISITED = 1536;
    /**
     * The radius limits are checked per axis, so the reachable region is a box around the origin,
     * 29 blocks wide on x and z and 81 tall, not a sphere.
     */
    private static final int TREE_MAX_HORIZONTAL_RADIUS = 14;
    private static final int TREE_MAX_VERTICAL_RADIUS = 40;
    /**
     * Maximum number of queued chunk containers scanned for stale god items per tick.
     */
    private static final int CONTAINERS_PER_TICK = 8;
    /**
     * Velocity added each tick along the facing direction while a special-elytra wearer is gliding
     * and pressing forward or back.
     */
    private static final double ELYTRA_SPEED_STEP = 0.05D;
    /**
     * Ticks a roulette job waits before granting; the same value is sent to the client as the
     * overlay length.
     */
    private static final int ROULETTE_DURATION_TICKS = 58;
    private static final int[] ROULETTE_REEL_SLOTS = {4, 13, 22, 31, 40};

    /**
     * Shared by tier rolls, raffle rolls and the random filler entries of roulette reels.
     */
    private static final Random RANDOM = new Random();
    /**
     * Holds at most one pending force per player; a new ForceRoll command overwrites it, and
     * consumeForceRoll removes it only when a roll of the matching tier happens.
     */
    private static final Map<UUID, ForceRoll> FORCE_ROLLS = new HashMap<>();
    /**
     * Per-player open/buy counts, kept across menu openings and never removed.
     */
    private static final Map<UUID, OpenCounts> OPEN_COUNTS = new HashMap<>();
    /**
     * At most one running roulette per player; starting another with put replaces the earlier job,
     * whose rewards are then never granted.
     */
    private static final Map<UUID, RouletteJob> ROULETTE_JOBS = new HashMap<>();
    /**
     * Current token for each god item type. The map stays empty until the first god item is
     * created, and both cleanup paths return at once while it is empty.
     */
    private static final EnumMap<GodType, String> CURRENT_GOD_TOKENS = new EnumMap<>(GodType.class);
    /**
     * Tree jobs run first in, first out; only the head job receives the tick budget until it
     * completes.
     */
    private static final Queue<TreeJob> TREE_JOBS = new ArrayDeque<>();
    /**
     * Containers collected from loaded chunks and drained a few per tick by
     * processContainerCleanup.
     */
    private static final Queue<class_1263> CONTAINER_CLEANUP_QUEUE = new ArrayDeque<>();
    /**
     * Level time of each player's last accepted god-axe use, used by the ten-tick cooldown in
     * canTouchTree.
     */
    private static final Map<UUID, Long> LAST_TREE_TOUCH_TICK = new HashMap<>();
    /**
     * Counts server ticks toward the next automatic gift and is reset to 0 each time gifts go out.
     */
    private static int autoKeyTickCounter = 0;

    @Override
    public void onInitialize() {
        // The payload type must be registered before any send. sendRouletteOverlay checks canSend,
        // so clients that cannot receive it get a chat line instead.
        PayloadTypeRegistry.playS2C().register(RouletteOverlayPayload.TYPE, RouletteOverlayPayload.CODEC);

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> registerCommands(dispatcher));

        ServerTickEvents.END_SERVER_TICK.register(ShulkerMod::onServerTick);
        // Every chunk load queues its container block entities, so stale god items stored in
        // chests are removed as chunks come into memory.
        ServerChunkEvents.CHUNK_LOAD.register((level, chunk) -> enqueueChunkContainers(chunk));

        // After a normal block break with the god axe, felling is scheduled without breaking the
        // start block again, because it is already gone.
        PlayerBlockBreakEvents.AFTER.register((world, player, pos, state, blockEntity) -> {
            if (!(world instanceof class_3218 level) || !(player instanceof class_3222 serverPlayer)) {
                return;
            }
            // This hook checks only the main-hand stack, while the use-block hook checks whichever
            // hand was used.
            class_1799 held = serverPlayer.method_6047();
            if (isGodAxe(held) && isTreeBlock(state)) {
                scheduleTree(level, serverPlayer, pos, state, false);
            }
        });

        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            if (!(world instanceof class_3218 level) || !(player instanceof class_3222 serverPlayer)) {
                return class_1269.field_5811;
            }

            class_1799 held = player.method_5998(hand);
            class_2338 pos = hitResult.method_17777();
            class_2680 state = world.method_8320(pos);
            // The && order matters: canTouchTree records a timestamp, so it runs last and records
            // only real god-axe uses on tree blocks.
            if (isGodAxe(held) && isTreeBlock(state) && canTouchTree(serverPlayer)) {
                scheduleTree(level, serverPlayer, pos, state, true);
                // field_5812 is returned only when a tree job was scheduled; every other path
                // returns field_5811.
                return class_1269.field_5812;
            }

            return class_1269.field_5811;
        });
    }

    private static void registerCommands(CommandDispatcher<class_2168> dispatcher) {
        // Plain /shulker opens the menu with the player's stored counts. /shulker <count> first
        // sets all three tier counts to that value, with 1..16 enforced by the argument type, then
        // opens the menu.
        dispatcher.register(class_2170.method_9247("shulker")
            .executes(ctx -> openGui(ctx.getSource().method_9207()))
            .then(class_2170.method_9244("count", IntegerArgumentType.integer(1, MAX_BULK_OPEN))
                .executes(ctx -> {
                    class_3222 player = ctx.getSource().method_9207();
                    int count = IntegerArgumentType.getInteger(ctx, "count");
                    OPEN_COUNTS.computeIfAbsent(player.method_5667(), id -> new OpenCounts()).setAll(count);
                    return openGui(player);
                })
            ));

        // "ForceRoll" and the lowercase "forceroll" below build identical trees; both are gated by
        // isOpSource and act only on the sender's own next roll.
        dispatcher.register(class_2170.method_9247("ForceRoll")
            .requires(ShulkerMod::isOpSource)
            .then(class_2170.method_9247("clear").executes(ShulkerMod::clearForceRoll))
            .then(class_2170.method_9247("green").then(forceTierTargets(Tier.GREEN)))
            .then(class_2170.method_9247("blue").then(forceTierTargets(Tier.BLUE)))
            .then(class_2170.method_9247("red").then(forceTierTargets(Tier.RED)))
            .then(class_2170.method_9247("raffle").then(forceRaffleTargets())));

        dispatcher.register(class_2170.method_9247("forceroll")
            .requires(ShulkerMod::isOpSource)
            .then(class_2170.method_9247("clear").executes(ShulkerMod::clearForceRoll))
            .then(class_2170.method_9247("green").then(forceTierTargets(Tier.GREEN)))
            .then(class_2170.method_9247("blue").then(forceTierTargets(Tier.BLUE)))
            .then(class_2170.method_9247("red").then(forceTierTargets(Tier.RED)))
            .then(class_2170.method_9247("raffle").then(forceRaffleTargets())));
    }

    /**
     * The lowercased word is matched against this tier's own weighted rewards, so a name can be
     * valid for one tier and rejected for another. For example, "totems" resolves for blue and red
     * but returns null for green. The raw word is stored and resolved again when the roll happens.
     */
    private static RequiredArgumentBuilder<class_2168, String> forceTierTargets(Tier tier) {
        return class_2170.method_9244("reward", StringArgumentType.word())
            .executes(ctx -> {
                String reward = StringArgumentType.getString(ctx, "reward").toLowerCase(Locale.ROOT);
                TierReward parsed = tier.rewardByForceName(reward);
                if (parsed == null) {
                    ctx.getSource().method_9213(class_2561.method_43470("Unknown " + tier.id + " reward. Try empty, basic, netherite, diamond_block, totems, books, or raffle."));
                    return 0;
                }
                return setForceRoll(ctx, new ForceRoll(tier, reward));
            });
    }

    /**
     * Non-player sources, such as the console, always fail because the player is null; players
     * pass only when the server's method_14569 check accepts their profile.
     */
    private static boolean isOpSource(class_2168 source) {
        class_3222 player = source.method_44023();
        return player != null && source.method_9211().method_3760().method_14569(new class_11560(player.method_7334()));
    }

    /**
     * A raffle force is stored with a null tier, which is exactly what rollRaffle passes to
     * consumeForceRoll to find it.
     */
    private static RequiredArgumentBuilder<class_2168, String> forceRaffleTargets() {
        return class_2170.method_9244("reward", StringArgumentType.word())
            .executes(ctx -> {
                String rewardName = StringArgumentType.getString(ctx, "reward").toLowerCase(Locale.ROOT);
                for (RaffleReward reward : RaffleReward.values()) {
                    if (reward.forceName.equals(rewardName)) {
                        // The validated lowercase name is stored, and rollRaffle matches it again
                        // against RaffleReward.forceName.
                        return setForceRoll(ctx, new ForceRoll(null, rewardName));
                    }
                }
                ctx.getSource().method_9213(class_2561.method_43470("Unknown raffle reward. Try pickaxe, sword, helmet, chestplate, leggings, boots, stick, elytra, or axe."));
                return 0;
            });
    }

    /**
     * Overwrites any earlier force for the sender, whether tier or raffle, and returns 1 as the
     * command's success value.
     */
    private static int setForceRoll(CommandContext<class_2168> ctx, ForceRoll roll) throws CommandSyntaxException {
        class_3222 player = ctx.getSource().method_9207();
        FORCE_ROLLS.put(player.method_5667(), roll);
        ctx.getSource().method_9226(() -> class_2561.method_43470("ForceRoll set for your next matching roll: " + roll.displayName()).method_27692(class_124.field_1060), false);
        return 1;
    }

    private static int clearForceRoll(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        class_3222 player = ctx.getSource().method_9207();
        FORCE_ROLLS.remove(player.method_5667());
        ctx.getSource().method_9226(() -> class_2561.method_43470("ForceRoll cleared.").method_27692(class_124.field_1054), false);
        return 1;
    }

    /**
     * A fresh container and menu are built on every call, but the OpenCounts object is shared, so
     * +/- changes survive closing and reopening the menu.
     */
    private static int openGui(class_3222 player) {
        OpenCounts counts = OPEN_COUNTS.computeIfAbsent(player.method_5667(), id -> new OpenCounts());
        ShulkerContainer container = new ShulkerContainer(54, player, counts);
        player.method_17355(new class_747((syncId, inventory, p) -> new ShulkerMenu(syncId, inventory, container, player, counts), class_2561.method_43470("ShulkerRoll").method_27692(class_124.field_1078)));
        return 1;
    }

    /**
     * Order each tick: gifts, tree felling, roulette jobs, chunk-container cleanup, player and
     * drop cleanup, then elytra motion.
     */
    private static void onServerTick(MinecraftServer server) {
        autoKeyTickCounter++;
        if (autoKeyTickCounter >= AUTO_BLUE_KEY_INTERVAL_TICKS) {
            autoKeyTickCounter = 0;
            // Gifts go only to online players for whom method_7325 is false; each receives one
            // stack built by createKey, dropped if the inventory is full.
            for (class_3222 player : server.method_3760().method_14571()) {
                if (!player.method_7325()) {
                    giveOrDrop(player, createKey(Tier.BLUE, AUTO_BLUE_KEY_COUNT));
                    player.method_64398(class_2561.method_43470("You received 3 Blue Shulker Keys.").method_27692(class_124.field_1075));
                }
            }
        }
        processTreeJobs();
        processRouletteJobs(server);
        processContainerCleanup();
        cleanupOnlinePlayersAndDrops(server);
        tickSpecialElytra(server);
    }

    /**
     * Finished ids are collected first and removed after the loop so the map is not changed while
     * it is being iterated. A job whose player is not online waits without ticking, so its
     * rewards are granted once the player is back.
     */
    private static void processRouletteJobs(MinecraftServer server) {
        if (ROULETTE_JOBS.isEmpty()) {
            return;
        }

        List<UUID> finished = new ArrayList<>();
        for (Map.Entry<UUID, RouletteJob> entry : ROULETTE_JOBS.entrySet()) {
            class_3222 player = server.method_3760().method_14602(entry.getKey());
            if (player != null && entry.getValue().tick(player)) {
                finished.add(entry.getKey());
            }
        }
        for (UUID playerId : finished) {
            ROULETTE_JOBS.remove(playerId);
        }
    }

    /**
     * Example: last accepted use at time 100. A use at 105 gives 5 < 10 and is refused, leaving
     * 100 stored; a use at 110 is accepted and stores 110.
     */
    private static boolean canTouchTree(class_3222 player) {
        long now = player.method_51469().method_75260();
        Long last = LAST_TREE_TOUCH_TICK.get(player.method_5667());
        if (last != null && now - last < 10L) {
            return false;
        }
        LAST_TREE_TOUCH_TICK.put(player.method_5667(), now);
        return true;
    }

    /**
     * Only the use-block path passes breakStart = true, because there the clicked block still
     * stands. The job then seeds from the start position and its six neighbours.
     */
    private static void scheduleTree(class_3218 level, class_3222 player, class_2338 start, class_2680 startState, boolean breakStart) {
        if (breakStart) {
            level.method_30093(start, true, player, 512);
        }
        TREE_JOBS.add(new TreeJob(level, player.method_5667(), start, startState));
    }

    /**
     * Example: jobs A and B are queued. If A breaks 30 blocks and completes, B gets the remaining
     * 18. If A uses all 48 and is not done, B waits for a later tick. The loop always ends,
     * because a job that breaks fewer than its budget has either an empty frontier or a full
     * visited set, and so reports done.
     */
    private static void processTreeJobs() {
        int budget = TREE_BLOCKS_PER_TICK;
        while (budget > 0 && !TREE_JOBS.isEmpty()) {
            TreeJob job = TREE_JOBS.peek();
            budget -= job.process(budget);
            if (job.done()) {
                TREE_JOBS.poll();
            }
        }
    }

    /**
     * Example: a chunk with 20 containers needs three ticks: 8, 8, then 4.
     */
    private static void processContainerCleanup() {
        for (int i = 0; i < CONTAINERS_PER_TICK && !CONTAINER_CLEANUP_QUEUE.isEmpty(); i++) {
            cleanContainer(CONTAINER_CLEANUP_QUEUE.poll());
        }
    }

    private static void enqueueChunkContainers(class_2818 chunk) {
        // Only block entities that are instances of the container type are queued; other block
        // entities in the chunk are ignored.
        for (class_2586 blockEntity : chunk.method_12214().values()) {
            if (blockEntity instanceof class_1263 container) {
                CONTAINER_CLEANUP_QUEUE.add(container);
            }
        }
    }

    /**
     * Runs every tick once any god token exists. Online players' inventories are cleaned, then
     * each level's entity iteration is cut off after 256 entities, and stale god items among
     * dropped-item entities are removed via method_31472.
     */
    private static void cleanupOnlinePlayersAndDrops(MinecraftServer server) {
        if (CURRENT_GOD_TOKENS.isEmpty()) {
            return;
        }

        for (class_3222 player : server.method_3760().method_14571()) {
            cleanContainer(player.method_31548());
        }

        for (class_3218 level : server.method_3738()) {
            int scanned = 0;
            for (class_1297 entity : level.method_27909()) {
                scanned++;
                // scanned is incremented before the test, so exactly 256 entities are examined and
                // the 257th stops the scan.
                if (scanned > 256) {
                    break;
                }
                if (entity instanceof class_1542 itemEntity && isStaleGodItem(itemEntity.method_6983())) {
                    itemEntity.method_31472();
                }
            }
        }
    }

    /**
     * Returns early on null or while no god token exists. Stale slots are set to the empty stack,
     * and method_5431 is called once at the end only if some slot changed.
     */
    private static void cleanContainer(class_1263 container) {
        if (container == null || CURRENT_GOD_TOKENS.isEmpty()) {
            return;
        }
        boolean changed = false;
        for (int slot = 0; slot < container.method_5439(); slot++) {
            if (isStaleGodItem(container.method_5438(slot))) {
                container.method_5447(slot, class_1799.field_8037);
                changed = true;
            }
        }
        if (changed) {
            container.method_5431();
        }
    }

    /**
     * A stack is stale only when it carries a god type, a current token exists for that type, and
     * the stack's token differs. Types never created since start-up have no entry, so their items
     * are kept.
     */
    private static boolean isStaleGodItem(class_1799 stack) {
        GodType type = getGodType(stack);
        if (type == null) {
            return false;
        }
        String current = CURRENT_GOD_TOKENS.get(type);
        if (current == null) {
            return false;
        }
        String token = tag(stack).method_68564("shulkerroll_god_token", "");
        return !current.equals(token);
    }

    /**
     * Affects only players whose chest-slot item is the god elytra. Touching the condition checked
     * by method_5799 ends an active glide, and a non-gliding wearer is switched into gliding by
     * method_23668 when off the ground with field_6227 positive.
     */
    private static void tickSpecialElytra(MinecraftServer server) {
        for (class_3222 player : server.method_3760().method_14571()) {
            if (!isSpecialElytra(player.method_6118(class_1304.field_6174))) {
                continue;
            }
            if (player.method_5799()) {
                if (player.method_6128()) {
                    player.method_66281();
                }
                continue;
            }
            if (!player.method_6128()) {
                if (!player.method_24828() && player.field_6227 > 0.0F) {
                    player.method_23668();
                }
                continue;
            }

            // Example: yaw 0 gives x = 0 and z = 0.05; yaw 90 degrees gives x = -0.05 and z ≈ 0.
            // The step is added on top of the current motion every tick, so holding input keeps
            // accelerating the player.
            double yaw = Math.toRadians(player.method_36454());
            class_243 motion = player.method_18798();
            double forwardInput = player.field_6250;
            double x = -Math.sin(yaw) * ELYTRA_SPEED_STEP;
            double z = Math.cos(yaw) * ELYTRA_SPEED_STEP;
            if (Math.abs(forwardInput) > 0.01D) {
                // Only the sign of the forward input is used, so backward input subtracts the same
                // 0.05 step instead of a scaled amount.
                double sign = Math.signum(forwardInput);
                player.method_18800(motion.field_1352 + x * sign, motion.field_1351, motion.field_1350 + z * sign);
                // field_6037 is set only when motion was changed, alongside the new velocity.
                player.field_6037 = true;
            }
        }
    }

    /**
     * The full count is checked before anything is removed, so a shortfall consumes no keys. All
     * rewards are chosen now, with a matching force used by the first choice, but granting waits
     * for the RouletteJob to finish.
     */
    private static void openKeys(class_3222 player, Tier tier, int count) {
        if (countGenuineKeys(player, tier) < count) {
            player.method_64398(class_2561.method_43470("You need " + count + " genuine " + tier.display + " Keys.").method_27692(class_124.field_1061));
            return;
        }
        removeMatching(player.method_31548(), stack -> isGenuineKey(stack, tier), count);
        player.method_7346();
        List<TierReward> rewards = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            rewards.add(chooseTierReward(player, tier));
        }
        startTierRoulette(player, tier, rewards);
    }

    private static void buyKeys(class_3222 player, Tier tier, int count) {
        // Example: Red costs 10 diamonds per key, so buying four needs 40. The check runs first,
        // so a short player loses nothing.
        int cost = tier.diamondCost * count;
        if (countItem(player.method_31548(), class_1802.field_8477) < cost) {
            player.method_64398(class_2561.method_43470("You need " + cost + " diamonds.").method_27692(class_124.field_1061));
            return;
        }
        removeMatching(player.method_31548(), stack -> stack.method_31574(class_1802.field_8477), cost);
        giveOrDrop(player, createKey(tier, count));
        player.method_64398(class_2561.method_43470("Bought " + count + " " + tier.display + " Shulker Key(s).").method_27692(tier.chatColor));
    }

    private static String rollTier(class_3222 player, Tier tier) {
        return grantTierReward(player, tier, chooseTierReward(player, tier));
    }

    /**
     * A forced name is looked up in this tier's table. If the lookup yields null, EMPTY is used,
     * so a roll always produces some reward.
     */
    private static TierReward chooseTierReward(class_3222 player, Tier tier) {
        String forced = consumeForceRoll(player, tier);
        TierReward reward = forced == null ? tier.roll() : tier.rewardByForceName(forced);
        if (reward == null) {
            reward = TierReward.EMPTY;
        }
        return reward;
    }

    /**
     * Builds and gives the real item, then returns the display name so RouletteJob can count
     * repeats. rewardBox drops zero-count entries: a green BASIC box holds three field_8448 and
     * one totem, while blue and red hold one diamond and three field_8448 and no totem.
     */
    private static String grantTierReward(class_3222 player, Tier tier, TierReward reward) {
        switch (reward) {
            case EMPTY -> giveOrDrop(player, named(new class_1799(tier.emptyBox), "Empty " + tier.display + " Shulker", tier.chatColor));
            case BASIC -> giveOrDrop(player, rewardBox(tier.boxItem, tier.display + " Reward", tier.chatColor,
                new class_1799(class_1802.field_8477, tier == Tier.GREEN ? 0 : 1),
                new class_1799(class_1802.field_8448, 3),
                new class_1799(class_1802.field_8288, tier == Tier.GREEN ? 1 : 0)));
            // Red NETHERITE and TOTEMS boxes hold more than the other tiers: 4 versus 1 netherite
            // items, 3 versus 2 totems.
            case NETHERITE -> giveOrDrop(player, rewardBox(tier.boxItem, "Netherite Reward", class_124.field_1063,
                new class_1799(class_1802.field_22020, tier == Tier.RED ? 4 : 1)));
            case DIAMOND_BLOCK -> giveOrDrop(player, rewardBox(tier.boxItem, "Diamond Block Reward", class_124.field_1075,
                new class_1799(class_1802.field_8603, 1)));
            case TOTEMS -> giveOrDrop(player, rewardBox(tier.boxItem, "Totem Reward", class_124.field_1054,
                new class_1799(class_1802.field_8288, tier == Tier.RED ? 3 : 2)));
            case BOOKS -> giveOrDrop(player, rewardBox(tier.boxItem, "Book Reward", class_124.field_1076,
                enchantedBook(player, class_1893.field_9101, 1),
                enchantedBook(player, class_1893.field_9119, 3)));
            case RAFFLE -> giveOrDrop(player, createRaffleTicket(1));
        }
        return reward.display;
    }

    /**
     * Only tickets passing isValidRaffleTicket count, so tickets with another version number or a
     * missing flag are refused. Exactly one ticket is consumed per use.
     */
    private static void useRaffleTicket(class_3222 player) {
        if (countMatching(player.method_31548(), ShulkerMod::isValidRaffleTicket) < 1) {
            player.method_64398(class_2561.method_43470("You need a valid current-version Raffle Ticket.").method_27692(class_124.field_1061));
            return;
        }
        removeMatching(player.method_31548(), ShulkerMod::isValidRaffleTicket, 1);
        player.method_7346();
        RaffleReward reward = rollRaffle(player);
        startRaffleRoulette(player, reward);
    }

    /**
     * A raffle force is used only when it names a known reward. Otherwise each of the nine rewards
     * has an equal 1/9 chance; raffles use no weights.
     */
    private static RaffleReward rollRaffle(class_3222 player) {
        String forced = consumeForceRoll(player, null);
        if (forced != null) {
            for (RaffleReward reward : RaffleReward.values()) {
                if (reward.forceName.equals(forced)) {
                    return reward;
                }
            }
        }
        RaffleReward[] values = RaffleReward.values();
        return values[RANDOM.nextInt(values.length)];
    }

    /**
     * The title includes a multiplier only for bulk opens, e.g. "Rolling Red Key x4", while a
     * single open reads "Rolling Red Key".
     */
    private static void startTierRoulette(class_3222 player, Tier tier, List<TierReward> rewards) {
        RouletteJob job = RouletteJob.forTier(player.method_5667(), tier, rewards);
        finishPendingRoulette(player);
        ROULETTE_JOBS.put(player.method_5667(), job);
        String title = "Rolling " + tier.display + " Key" + (rewards.size() == 1 ? "" : " x" + rewards.size());
        // The client receives the reels and final results at once; the server side only counts
        // ticks in RouletteJob.
        sendRouletteOverlay(player, title, tier.chatColor, job.reels, job.results);
    }

    private static void startRaffleRoulette(class_3222 player, RaffleReward reward) {
        RouletteJob job = RouletteJob.forRaffle(player.method_5667(), reward);
        finishPendingRoulette(player);
        ROULETTE_JOBS.put(player.method_5667(), job);
        sendRouletteOverlay(player, "Rolling Raffle Ticket", class_124.field_1076, job.reels, job.results);
    }

    /**
     * A roll still running when the player starts another is granted at once, so the keys or
     * ticket it took are not lost.
     */
    private static void finishPendingRoulette(class_3222 player) {
        RouletteJob pending = ROULETTE_JOBS.remove(player.method_5667());
        if (pending != null) {
            pending.tick = ROULETTE_DURATION_TICKS;
            pending.tick(player);
        }
    }

    private static void openRouletteMenu(class_3222 player, RouletteContainer container, class_124 color) {
        player.method_17355(new class_747((syncId, inventory, p) -> new RouletteMenu(syncId, inventory, container),
            class_2561.method_43470(container.title).method_27692(color)));
    }

    private static void sendRouletteOverlay(class_3222 player, String title, class_124 color, List<List<class_1799>> reels, List<class_1799> results) {
        // When the client cannot receive the payload, the player sees only the title in chat until
        // the job grants the rewards.
        if (ServerPlayNetworking.canSend(player, RouletteOverlayPayload.TYPE)) {
            ServerPlayNetworking.send(player, new RouletteOverlayPayload(
                title,
                chatColor(color),
                ROULETTE_DURATION_TICKS,
                reels,
                results
            ));
        } else {
            player.method_64398(class_2561.method_43470(title + "...").method_27692(color));
        }
    }

    /**
     * A formatting value with no colour returns null from method_532 and is sent as white,
     * 0xFFFFFF.
     */
    private static int chatColor(class_124 color) {
        Integer rgb = color.method_532();
        return rgb == null ? 0xFFFFFF : rgb;
    }

    /**
     * Preview stacks carry only a name and look; they have no box contents and are used for reel
     * entries and the result display, never given to the player.
     */
    private static class_1799 previewTierReward(Tier tier, TierReward reward) {
        return switch (reward) {
            case EMPTY -> named(new class_1799(tier.emptyBox), "Empty " + tier.display + " Shulker", tier.chatColor);
            case BASIC -> named(new class_1799(tier.boxItem), tier.display + " Reward", tier.chatColor);
            case NETHERITE -> named(new class_1799(class_1802.field_22020), "Netherite Reward", class_124.field_1063);
            case DIAMOND_BLOCK -> named(new class_1799(class_1802.field_8603), "Diamond Block Reward", class_124.field_1075);
            case TOTEMS -> named(new class_1799(class_1802.field_8288), "Totem Reward", class_124.field_1054);
            case BOOKS -> named(new class_1799(class_1802.field_8598), "Book Reward", class_124.field_1076);
            case RAFFLE -> createRaffleTicket(1);
        };
    }

    private static class_1799 previewRaffleReward(RaffleReward reward) {
        // Dispatches on forceName rather than the enum constant; the default branch shows a
        // ticket-style stack for any name not listed.
        return switch (reward.forceName) {
            case "pickaxe" -> named(new class_1799(class_1802.field_22024), reward.display, class_124.field_1075);
            case "sword" -> named(new class_1799(class_1802.field_22022), reward.display, class_124.field_1061);
            case "helmet" -> named(new class_1799(class_1802.field_22027), reward.display, class_124.field_1080);
            case "chestplate" -> named(new class_1799(class_1802.field_22028), reward.display, class_124.field_1080);
            case "leggings" -> named(new class_1799(class_1802.field_22029), reward.display, class_124.field_1080);
            case "boots" -> named(new class_1799(class_1802.field_22030), reward.display, class_124.field_1080);
            case "stick" -> named(new class_1799(class_1802.field_8600), reward.display, class_124.field_1054);
            case "elytra" -> named(new class_1799(class_1802.field_8833), reward.display, class_124.field_1076);
            case "axe" -> named(new class_1799(class_1802.field_22025), reward.display, class_124.field_1060);
            default -> named(new class_1799(class_1802.field_8407), reward.display, class_124.field_1076);
        };
    }

    /**
     * A force of a different tier is left in place. For example, with red forced, opening green
     * rolls normally and the red force still waits for the next red roll.
     */
    private static String consumeForceRoll(class_3222 player, Tier tier) {
        ForceRoll force = FORCE_ROLLS.get(player.method_5667());
        if (force == null) {
            return null;
        }
        if (force.tier == tier) {
            FORCE_ROLLS.remove(player.method_5667());
            return force.reward;
        }
        return null;
    }

    /**
     * The stack is marked by two custom-data entries, the tier id and KEY_VERSION, which
     * isGenuineKey requires. Renaming or copying the item type alone does not make a valid key.
     */
    private static class_1799 createKey(Tier tier, int count) {
        class_1799 stack = named(new class_1799(tier.keyItem, count), tier.display + " Shulker Key", tier.chatColor);
        stack.method_57379(class_9334.field_54199, modelId(tier.id + "_roulette_key"));
        class_2487 tag = new class_2487();
        tag.method_10582("shulkerroll_key_tier", tier.id);
        tag.method_10569("shulkerroll_key_version", KEY_VERSION);
        class_9279.method_57453(class_9334.field_49628, stack, tag);
        return stack;
    }

    /**
     * The ticket is marked by a boolean flag plus RAFFLE_TICKET_VERSION in custom data, which
     * isValidRaffleTicket checks.
     */
    private static class_1799 createRaffleTicket(int count) {
        class_1799 stack = named(new class_1799(class_1802.field_8407, count), "Raffle Ticket", class_124.field_1076);
        stack.method_57379(class_9334.field_54199, modelId("raffle_roulette_ticket"));
        stack.method_57379(class_9334.field_49641, true);
        class_2487 tag = new class_2487();
        tag.method_10556("shulkerroll_raffle_ticket", true);
        tag.method_10569("shulkerroll_raffle_ticket_version", RAFFLE_TICKET_VERSION);
        class_9279.method_57453(class_9334.field_49628, stack, tag);
        return stack;
    }

    /**
     * A new random token replaces the map entry for this type, so every earlier copy of it becomes
     * stale at once. The immediate cleanup cannot touch the new stack, because it is not in any
     * inventory yet and carries the current token.
     */
    private static class_1799 createGodItem(class_3222 player, GodType type, class_1792 item, String name, class_124 color) {
        String token = UUID.randomUUID().toString();
        CURRENT_GOD_TOKENS.put(type, token);
        class_1799 stack = named(new class_1799(item, 1), name, color);
        stack.method_57379(class_9334.field_49630, class_3902.field_17274);
        stack.method_57379(class_9334.field_49641, true);
        class_2487 tag = new class_2487();
        tag.method_10582("shulkerroll_god_type", type.id);
        tag.method_10582("shulkerroll_god_token", token);
        // Pickaxes also get a separate flag, which getGodType accepts as a fallback when the type
        // id does not match.
        if (type == GodType.PICKAXE) {
            tag.method_10556("shulkerroll_raffle_pickaxe", true);
        }
        class_9279.method_57453(class_9334.field_49628, stack, tag);
        cleanupOnlinePlayersAndDrops(player.method_51469().method_8503());
        return stack;
    }

    /**
     * Sets the stack's name component to the text with the given colour and then field_1067,
     * returning the same stack so calls can be chained.
     */
    private static class_1799 named(class_1799 stack, String name, class_124 color) {
        stack.method_57379(class_9334.field_50239, class_2561.method_43470(name).method_27692(color).method_27692(class_124.field_1067));
        return stack;
    }

    private static class_2960 modelId(String name) {
        return class_2960.method_60655(MOD_ID, name);
    }

    /**
     * Contents that are empty or have a count of 0 are filtered out before the container component
     * is built, which is how BASIC boxes drop the tier-dependent zero entries.
     */
    private static class_1799 rewardBox(class_1792 item, String name, class_124 color, class_1799... contents) {
        class_1799 box = named(new class_1799(item, 1), name, color);
        List<class_1799> filtered = new ArrayList<>();
        for (class_1799 content : contents) {
            if (!content.method_7960() && content.method_7947() > 0) {
                filtered.add(content);
            }
        }
        box.method_57379(class_9334.field_49622, class_9288.method_57493(filtered));
        return box;
    }

    /**
     * Resolves the enchantment key through the server's registry and builds a book holding that
     * single enchantment at the given level.
     */
    private static class_1799 enchantedBook(class_3222 player, class_5321<class_1887> enchantment, int level) {
        var registry = player.method_51469().method_8503().method_30611().method_30530(class_7924.field_41265);
        return class_1890.method_61711(new class_1889(registry.method_46747(enchantment), level));
    }

    /**
     * The level is applied as given through the registry entry, which is how god items receive
     * levels such as 7 and 10.
     */
    private static void enchant(class_3222 player, class_1799 stack, class_5321<class_1887> enchantment, int level) {
        var registry = player.method_51469().method_8503().method_30611().method_30530(class_7924.field_41265);
        stack.method_7978(registry.method_46747(enchantment), level);
    }

    /**
     * Gives the stack in pieces no larger than its maximum stack size. Example: 100 items with a
     * maximum of 64 go as 64 then 36. What the inventory does not take of a piece is dropped at
     * the player.
     */
    private static void giveOrDrop(class_3222 player, class_1799 stack) {
        if (stack.method_7960()) {
            return;
        }
        int remaining = stack.method_7947();
        while (remaining > 0) {
            int amount = Math.min(remaining, stack.method_7914());
            class_1799 copy = stack.method_46651(amount);
            if (!player.method_31548().method_7394(copy) || !copy.method_7960()) {
                player.method_7328(copy, false);
            }
            remaining -= amount;
        }
    }

    private static int countGenuineKeys(class_3222 player, Tier tier) {
        return countMatching(player.method_31548(), stack -> isGenuineKey(stack, tier));
    }

    private static int countItem(class_1263 container, class_1792 item) {
        return countMatching(container, stack -> stack.method_31574(item));
    }

    /**
     * Sums stack counts, not slots: two matching slots of 3 and 5 give 8.
     */
    private static int countMatching(class_1263 container, Predicate<class_1799> predicate) {
        int total = 0;
        for (int slot = 0; slot < container.method_5439(); slot++) {
            class_1799 stack = container.method_5438(slot);
            if (predicate.test(stack)) {
                total += stack.method_7947();
            }
        }
        return total;
    }

    /**
     * Walks slots in order until amount is reached, emptying slots that run out. Callers check
     * countMatching first, so the full amount is normally removed; the return value is the number
     * actually taken.
     */
    private static int removeMatching(class_1263 container, Predicate<class_1799> predicate, int amount) {
        int removed = 0;
        for (int slot = 0; slot < container.method_5439() && removed < amount; slot++) {
            class_1799 stack = container.method_5438(slot);
            if (predicate.test(stack)) {
                int take = Math.min(stack.method_7947(), amount - removed);
                stack.method_7934(take);
                removed += take;
                if (stack.method_7960()) {
                    container.method_5447(slot, class_1799.field_8037);
                }
            }
        }
        if (removed > 0) {
            container.method_5431();
        }
        return removed;
    }

    /**
     * Both the item type and the custom data must match. Keys carrying any version other than
     * KEY_VERSION are not counted or removed.
     */
    private static boolean isGenuineKey(class_1799 stack, Tier tier) {
        if (!stack.method_31574(tier.keyItem)) {
            return false;
        }
        class_2487 tag = tag(stack);
        return tier.id.equals(tag.method_68564("shulkerroll_key_tier", ""))
            && tag.method_68083("shulkerroll_key_version", 0) == KEY_VERSION;
    }

    private static boolean isValidRaffleTicket(class_1799 stack) {
        if (!stack.method_31574(class_1802.field_8407)) {
            return false;
        }
        class_2487 tag = tag(stack);
        return tag.method_68566("shulkerroll_raffle_ticket", false)
            && tag.method_68083("shulkerroll_raffle_ticket_version", 0) == RAFFLE_TICKET_VERSION;
    }

    private static boolean isGodAxe(class_1799 stack) {
        return getGodType(stack) == GodType.AXE;
    }

    private static boolean isSpecialElytra(class_1799 stack) {
        return getGodType(stack) == GodType.ELYTRA;
    }

    /**
     * Empty stacks return null before any data is read. An id not matching any GodType falls
     * through to the pickaxe flag check.
     */
    private static GodType getGodType(class_1799 stack) {
        if (stack.method_7960()) {
            return null;
        }
        class_2487 tag = tag(stack);
        String id = tag.method_68564("shulkerroll_god_type", "");
        for (GodType type : GodType.values()) {
            if (type.id.equals(id)) {
                return type;
            }
        }
        if (tag.method_68566("shulkerroll_raffle_pickaxe", false)) {
            return GodType.PICKAXE;
        }
        return null;
    }

    private static class_2487 tag(class_1799 stack) {
        // When the stack has no custom data, the empty default field_49302 is read, so callers
        // always get a compound to query.
        class_9279 data = stack.method_58695(class_9334.field_49628, class_9279.field_49302);
        return data.method_57461();
    }

    private static boolean isTreeBlock(class_2680 state) {
        // Matches a block state carrying either of the two block tags; used both to start felling
        // and to decide which visited positions get broken.
        return state.method_26164(class_3481.field_15475) || state.method_26164(class_3481.field_15503);
    }

    /**
     * Holds one open/buy count per tier, always clamped to 1..MAX_BULK_OPEN; every tier starts at
     * 1.
     */
    private static final class OpenCounts {
        private final EnumMap<Tier, Integer> values = new EnumMap<>(Tier.class);

        OpenCounts() {
            for (Tier tier : Tier.values()) {
                values.put(tier, 1);
            }
        }

        int get(Tier tier) {
            return values.getOrDefault(tier, 1);
        }

        void add(Tier tier, int delta) {
            // Example: at 16, adding 1 stays 16; at 1, subtracting 1 stays 1.
            values.put(tier, Math.max(1, Math.min(MAX_BULK_OPEN, get(tier) + delta)));
        }

        void setAll(int count) {
            for (Tier tier : Tier.values()) {
                values.put(tier, Math.max(1, Math.min(MAX_BULK_OPEN, count)));
            }
        }
    }

    /**
     * A 54-slot holder whose items act only as menu buttons; refresh rebuilds them from the shared
     * counts after every click.
     */
    private static final class ShulkerContainer extends class_1277 {
        private final class_3222 player;
        private final OpenCounts counts;

        ShulkerContainer(int size, class_3222 player, OpenCounts counts) {
            super(size);
            this.player = player;
            this.counts = counts;
            refresh();
        }

        void refresh() {
            method_5448();
            method_5447(10, button(class_1802.field_8461, "Open Green x" + counts.get(Tier.GREEN), class_124.field_1060));
            method_5447(13, button(class_1802.field_8350, "Open Blue x" + counts.get(Tier.BLUE), class_124.field_1075));
            method_5447(16, button(class_1802.field_8676, "Open Red x" + counts.get(Tier.RED), class_124.field_1061));
            method_5447(19, button(class_1802.field_19057, "+ Green", class_124.field_1060));
            method_5447(22, button(class_1802.field_19055, "+ Blue", class_124.field_1075));
            method_5447(25, button(class_1802.field_19058, "+ Red", class_124.field_1061));
            method_5447(28, button(class_1802.field_8664, "- Green", class_124.field_1060));
            method_5447(31, button(class_1802.field_8115, "- Blue", class_124.field_1075));
            method_5447(34, button(class_1802.field_8482, "- Red", class_124.field_1061));
            // Buy labels show the total cost, e.g. Blue at count 5 reads 15 diamonds, matching
            // what buyKeys charges.
            method_5447(37, button(class_1802.field_8408, "Buy Green x" + counts.get(Tier.GREEN) + " (" + Tier.GREEN.diamondCost * counts.get(Tier.GREEN) + " diamonds)", class_124.field_1060));
            method_5447(40, button(class_1802.field_8345, "Buy Blue x" + counts.get(Tier.BLUE) + " (" + Tier.BLUE.diamondCost * counts.get(Tier.BLUE) + " diamonds)", class_124.field_1075));
            method_5447(43, button(class_1802.field_8264, "Buy Red x" + counts.get(Tier.RED) + " (" + Tier.RED.diamondCost * counts.get(Tier.RED) + " diamonds)", class_124.field_1061));
            method_5447(49, button(class_1802.field_8407, "Use Raffle Ticket", class_124.field_1076));
        }

        /**
         * Each button gets the model id of the key or ticket it relates to, and every button gets
         * field_49641 set to true.
         */
        private class_1799 button(class_1792 item, String name, class_124 color) {
            class_1799 stack = named(new class_1799(item), name, color);
            if (item == class_1802.field_8408 || item == class_1802.field_8461) {
                stack.method_57379(class_9334.field_54199, modelId("green_roulette_key"));
            } else if (item == class_1802.field_8345 || item == class_1802.field_8350) {
                stack.method_57379(class_9334.field_54199, modelId("blue_roulette_key"));
            } else if (item == class_1802.field_8264 || item == class_1802.field_8676) {
                stack.method_57379(class_9334.field_54199, modelId("red_roulette_key"));
            } else if (item == class_1802.field_8407) {
                stack.method_57379(class_9334.field_54199, modelId("raffle_roulette_ticket"));
            }
            stack.method_57379(class_9334.field_49641, true);
            return stack;
        }
    }

    /**
     * Turns clicks on the 54-slot grid into actions instead of item moves; the slot numbers in
     * handle must match those used in ShulkerContainer.refresh.
     */
    private static final class ShulkerMenu extends class_1707 {
        private final class_3222 player;
        private final ShulkerContainer shulkerContainer;
        private final OpenCounts counts;

        ShulkerMenu(int syncId, class_1661 inventory, ShulkerContainer container, class_3222 player, OpenCounts counts) {
            super(class_3917.field_17327, syncId, inventory, container, 6);
            this.player = player;
            this.shulkerContainer = container;
            this.counts = counts;
        }

        @Override
        public void method_7593(int slot, int button, class_1713 clickType, class_1657 clicker) {
            // Clicks outside 0..53, such as in the player's own inventory, keep the default
            // behaviour.
            if (slot < 0 || slot >= 54) {
                super.method_7593(slot, button, clickType, clicker);
                return;
            }
            // Every grid click, including empty filler slots, skips the default handling, so
            // button items can never be taken. The container is then rebuilt and method_7623
            // pushes the new labels.
            handle(slot);
            shulkerContainer.refresh();
            this.method_7623();
        }

        @Override
        public class_1799 method_7601(class_1657 player, int index) {
            // Returning the empty stack stops shift-click transfers in both directions.
            return class_1799.field_8037;
        }

        private void handle(int slot) {
            switch (slot) {
                // Open and buy use the tier's current count, so the player adjusts counts with the
                // +/- slots before clicking.
                case 10 -> openKeys(player, Tier.GREEN, counts.get(Tier.GREEN));
                case 13 -> openKeys(player, Tier.BLUE, counts.get(Tier.BLUE));
                case 16 -> openKeys(player, Tier.RED, counts.get(Tier.RED));
                case 19 -> counts.add(Tier.GREEN, 1);
                case 22 -> counts.add(Tier.BLUE, 1);
                case 25 -> counts.add(Tier.RED, 1);
                case 28 -> counts.add(Tier.GREEN, -1);
                case 31 -> counts.add(Tier.BLUE, -1);
                case 34 -> counts.add(Tier.RED, -1);
                case 37 -> buyKeys(player, Tier.GREEN, counts.get(Tier.GREEN));
                case 40 -> buyKeys(player, Tier.BLUE, counts.get(Tier.BLUE));
                case 43 -> buyKeys(player, Tier.RED, counts.get(Tier.RED));
                case 49 -> useRaffleTicket(player);
            }
        }
    }

    private static final class RouletteContainer extends class_1277 {
        private final String title;

        RouletteContainer(String title) {
            super(45);
            this.title = title;
        }

        void refresh(List<class_1799> reel, int step) {
            method_5448();
            class_1799 filler = named(new class_1799(class_1802.field_8157), " ", class_124.field_1063);
            class_1799 selector = named(new class_1799(class_1802.field_8703), "Selector", class_124.field_1065);
            for (int i = 0; i < method_5439(); i++) {
                method_5447(i, filler.method_7972());
            }
            method_5447(21, selector.method_7972());
            method_5447(23, selector.method_7972());
            method_5447(12, selector.method_7972());
            method_5447(14, selector.method_7972());
            method_5447(30, selector.method_7972());
            method_5447(32, selector.method_7972());

            for (int i = 0; i < ROULETTE_REEL_SLOTS.length; i++) {
                int reelIndex = Math.max(0, Math.min(reel.size() - 1, step + i - 2));
                method_5447(ROULETTE_REEL_SLOTS[i], reel.get(reelIndex).method_7972());
            }
            method_5431();
        }
    }

    private static final class RouletteMenu extends class_1707 {
        RouletteMenu(int syncId, class_1661 inventory, RouletteContainer container) {
            super(class_3917.field_18667, syncId, inventory, container, 5);
        }

        @Override
        public void method_7593(int slot, int button, class_1713 clickType, class_1657 clicker) {
            // Animation menu is display-only.
        }

        @Override
        public class_1799 method_7601(class_1657 player, int index) {
            return class_1799.field_8037;
        }
    }

    /**
     * Carries a decided outcome until the delay ends. tier is null for raffle jobs, and exactly
     * one of the two reward lists is non-empty; tick grants the rewards at most once.
     */
    private static final class RouletteJob {
        private final UUID playerId;
        private final Tier tier;
        private final List<TierReward> tierRewards;
        private final List<RaffleReward> raffleRewards;
        private final List<List<class_1799>> reels;
        private final List<class_1799> results;
        private int tick;
        private boolean awarded;

        private RouletteJob(UUID playerId, Tier tier, List<TierReward> tierRewards, List<RaffleReward> raffleRewards, List<List<class_1799>> reels, List<class_1799> results) {
            this.playerId = playerId;
            this.tier = tier;
            this.tierRewards = tierRewards;
            this.raffleRewards = raffleRewards;
            this.reels = reels;
            this.results = results;
        }

        /**
         * Builds one reel and one result preview per chosen reward in order, so a bulk open of 4
         * sends four reels.
         */
        static RouletteJob forTier(UUID playerId, Tier tier, List<TierReward> rewards) {
            List<List<class_1799>> reels = new ArrayList<>();
            List<class_1799> results = new ArrayList<>();
            for (TierReward reward : rewards) {
                class_1799 result = previewTierReward(tier, reward);
                results.add(result);
                reels.add(tierReel(tier, result));
            }
            // Adds a placeholder empty reel when no rewards were given, so the client always
            // receives at least one reel.
            if (reels.isEmpty()) {
                class_1799 empty = previewTierReward(tier, TierReward.EMPTY);
                reels.add(tierReel(tier, empty));
                results.add(empty);
            }
            return new RouletteJob(playerId, tier, List.copyOf(rewards), List.of(), reels, results);
        }

        static RouletteJob forRaffle(UUID playerId, RaffleReward reward) {
            class_1799 result = previewRaffleReward(reward);
            List<class_1799> results = new ArrayList<>();
            results.add(result);
            return new RouletteJob(playerId, null, List.of(), List.of(reward), List.of(raffleReel(result)), results);
        }

        /**
         * Builds 32 entries with the real result at index 29 and three entries after it. The other
         * entries are drawn uniformly from the tier's reward list, not by weight.
         */
        private static List<class_1799> tierReel(Tier tier, class_1799 result) {
            List<class_1799> reel = new ArrayList<>();
            int finalStep = 29;
            for (int i = 0; i < finalStep + 3; i++) {
                TierReward preview = tier.rewards[RANDOM.nextInt(tier.rewards.length)].reward;
                reel.add(previewTierReward(tier, preview));
            }
            reel.set(finalStep, result);
            return reel;
        }

        private static List<class_1799> raffleReel(class_1799 result) {
            List<class_1799> reel = new ArrayList<>();
            int finalStep = 29;
            RaffleReward[] rewards = RaffleReward.values();
            for (int i = 0; i < finalStep + 3; i++) {
                reel.add(previewRaffleReward(rewards[RANDOM.nextInt(rewards.length)]));
            }
            reel.set(finalStep, result);
            return reel;
        }

        /**
         * Returns true when the job should be removed. The id check guards against ticking with a
         * different player than the one the job was made for.
         */
        boolean tick(class_3222 player) {
            if (!player.method_5667().equals(playerId)) {
                return true;
            }
            // Calls with tick 0 through 57 return false; the 59th call, seeing 58, grants and
            // finishes the job.
            if (tick++ < ROULETTE_DURATION_TICKS) {
                return false;
            }
            if (!awarded) {
                awarded = true;
                if (tier != null) {
                    // Identical outcomes are merged for one chat line, e.g. {Empty=3, Basic
                    // Reward=1}; HashMap gives no fixed order.
                    Map<String, Integer> summary = new HashMap<>();
                    for (TierReward reward : tierRewards) {
                        String display = grantTierReward(player, tier, reward);
                        summary.merge(display, 1, Integer::sum);
                    }
                    if (tierRewards.size() == 1) {
                        player.method_64398(class_2561.method_43470("Selected: " + tierRewards.get(0).display).method_27692(tier.chatColor));
                    } else {
                        player.method_64398(class_2561.method_43470("Selected " + tierRewards.size() + " " + tier.display + " rolls: " + summary).method_27692(tier.chatColor));
                    }
                } else if (!raffleRewards.isEmpty()) {
                    RaffleReward reward = raffleRewards.get(0);
                    reward.award(player);
                    player.method_64398(class_2561.method_43470("Selected raffle reward: " + reward.display).method_27692(class_124.field_1076));
                }
            }
            return true;
        }
    }

    /**
     * Performs a breadth-first walk outward from where a tree block was broken, breaking connected
     * tree blocks across several ticks under a shared budget.
     */
    private static final class TreeJob {
        private final class_3218 level;
        private final UUID playerId;
        private final class_2338 origin;
        private final Queue<class_2338> frontier = new ArrayDeque<>();
        private final Set<class_2338> visited = new HashSet<>();
        private boolean complete;

        /**
         * Seeds the frontier with the origin and its six face neighbours. When the origin state
         * was a tree block it is pre-marked visited, so the walk does not re-examine the broken
         * start position.
         */
        TreeJob(class_3218 level, UUID playerId, class_2338 origin, class_2680 originState) {
            this.level = level;
            this.playerId = playerId;
            this.origin = origin.method_10062();
            this.frontier.add(this.origin);
            for (class_2350 direction : class_2350.values()) {
                this.frontier.add(this.origin.method_10093(direction));
            }
            if (isTreeBlock(originState)) {
                this.visited.add(this.origin);
            }
        }

        /**
         * Returns how many blocks it broke this call, which processTreeJobs subtracts from the
         * shared budget. Polled positions that are skipped or are not tree blocks cost no budget.
         */
        int process(int maxBlocks) {
            int processed = 0;
            class_3222 player = level.method_8503().method_3760().method_14602(playerId);
            while (processed < maxBlocks && !frontier.isEmpty() && visited.size() < TREE_MAX_VISITED) {
                class_2338 pos = frontier.poll();
                if (pos == null || visited.contains(pos) || tooFar(pos) || !level.method_8477(pos)) {
                    continue;
                }
                // Marking before the state check means non-tree neighbours are read once and also
                // count toward TREE_MAX_VISITED.
                visited.add(pos);
                class_2680 state = level.method_8320(pos);
                if (!isTreeBlock(state)) {
                    continue;
                }

                // The looked-up player may be null if they went offline; the job keeps breaking
                // blocks either way.
                level.method_30093(pos, true, player, 512);
                processed++;

                // All 26 surrounding positions, diagonals included, are queued, so leaves and logs
                // touching only at edges or corners still connect.
                for (int dx = -1; dx <= 1; dx++) {
                    for (int dy = -1; dy <= 1; dy++) {
                        for (int dz = -1; dz <= 1; dz++) {
                            if (dx == 0 && dy == 0 && dz == 0) {
                                continue;
                            }
                            frontier.add(pos.method_10069(dx, dy, dz));
                        }
                    }
                }
            }

            // Complete means nothing is left to explore or the visited cap was hit. Running out of
            // budget alone leaves the job queued for the next tick.
            complete = frontier.isEmpty() || visited.size() >= TREE_MAX_VISITED;
            return processed;
        }

        boolean done() {
            return complete;
        }

        /**
         * Each axis is compared separately against the origin: x and z within 14, y within 40.
         */
        private boolean tooFar(class_2338 pos) {
            return Math.abs(pos.method_10263() - origin.method_10263()) > TREE_MAX_HORIZONTAL_RADIUS
                || Math.abs(pos.method_10260() - origin.method_10260()) > TREE_MAX_HORIZONTAL_RADIUS
                || Math.abs(pos.method_10264() - origin.method_10264()) > TREE_MAX_VERTICAL_RADIUS;
        }
    }

    /**
     * Describes each key tier: identity, colours, items, diamond price per key, and a weighted
     * reward table whose weights add up to 10000.
     */
    private enum Tier {
        GREEN("green", "Green", class_124.field_1060, class_1802.field_8408, class_1802.field_8461, class_1802.field_8461, 1,
            new WeightedReward(TierReward.EMPTY, 7012, "empty"),
            new WeightedReward(TierReward.BASIC, 2000, "basic"),
            new WeightedReward(TierReward.NETHERITE, 500, "netherite"),
            new WeightedReward(TierReward.DIAMOND_BLOCK, 300, "diamond_block"),
            new WeightedReward(TierReward.BOOKS, 180, "books"),
            new WeightedReward(TierReward.RAFFLE, 8, "raffle")),
        BLUE("blue", "Blue", class_124.field_1075, class_1802.field_8345, class_1802.field_8350, class_1802.field_8350, 3,
            new WeightedReward(TierReward.EMPTY, 5560, "empty"),
            new WeightedReward(TierReward.BASIC, 2500, "basic"),
            new WeightedReward(TierReward.TOTEMS, 1000, "totems"),
            new WeightedReward(TierReward.BOOKS, 900, "books"),
            new WeightedReward(TierReward.RAFFLE, 40, "raffle")),
        RED("red", "Red", class_124.field_1061, class_1802.field_8264, class_1802.field_8676, class_1802.field_8676, 10,
            new WeightedReward(TierReward.EMPTY, 3620, "empty"),
            new WeightedReward(TierReward.BASIC, 2500, "basic"),
            new WeightedReward(TierReward.TOTEMS, 1500, "totems"),
            new WeightedReward(TierReward.BOOKS, 1200, "books"),
            new WeightedReward(TierReward.NETHERITE, 1100, "netherite"),
            new WeightedReward(TierReward.RAFFLE, 80, "raffle"));

        final String id;
        final String display;
        final class_124 chatColor;
        final class_1792 keyItem;
        final class_1792 boxItem;
        final class_1792 emptyBox;
        final int diamondCost;
        final WeightedReward[] rewards;

        Tier(String id, String display, class_124 chatColor, class_1792 keyItem, class_1792 boxItem, class_1792 emptyBox, int diamondCost, WeightedReward... rewards) {
            this.id = id;
            this.display = display;
            this.chatColor = chatColor;
            this.keyItem = keyItem;
            this.boxItem = boxItem;
            this.emptyBox = emptyBox;
            this.diamondCost = diamondCost;
            this.rewards = rewards;
        }

        /**
         * Draws 0..9999 and walks cumulative weights. For GREEN, a draw of 7011 is EMPTY, 7012
         * through 9011 is BASIC, and 9999 is RAFFLE, so green raffles come up 8 times in 10000.
         * The final EMPTY return is reached only if the weights sum to less than 10000.
         */
        TierReward roll() {
            int roll = RANDOM.nextInt(10000);
            int cursor = 0;
            for (WeightedReward reward : rewards) {
                cursor += reward.weight;
                if (roll < cursor) {
                    return reward.reward;
                }
            }
            return TierReward.EMPTY;
        }

        /**
         * Returns null when this tier has no reward with that command word; the command reports an
         * error and chooseTierReward falls back to EMPTY.
         */
        TierReward rewardByForceName(String forceName) {
            for (WeightedReward reward : rewards) {
                if (reward.forceName.equals(forceName)) {
                    return reward.reward;
                }
            }
            return null;
        }

        /**
         * Lists command words for this tier, leaving out "empty".
         */
        List<String> forceNames() {
            List<String> names = new ArrayList<>();
            for (WeightedReward reward : rewards) {
                if (!"empty".equals(reward.forceName)) {
                    names.add(reward.forceName);
                }
            }
            return names;
        }
    }

    /**
     * Outcomes of a tier roll; display is the text used in chat summaries and grantTierReward's
     * return value.
     */
    private enum TierReward {
        EMPTY("Empty"),
        BASIC("Basic Reward"),
        NETHERITE("Netherite"),
        DIAMOND_BLOCK("Diamond Block"),
        TOTEMS("Totems"),
        BOOKS("Books"),
        RAFFLE("Raffle Ticket");

        final String display;

        TierReward(String display) {
            this.display = display;
        }
    }

    /**
     * weight is out of 10000 within its tier; forceName is the word ForceRoll commands accept for
     * that tier.
     */
    private record WeightedReward(TierReward reward, int weight, String forceName) {
    }

    /**
     * Raffle prizes, each drawn with equal chance. award creates a tokened god item, so winning
     * replaces any earlier item of the same type.
     */
    private enum RaffleReward {
        PICKAXE("pickaxe", "God Pickaxe") {
            @Override
            void award(class_3222 player) {
                // Each god item is created first, which registers its new token, then enchanted,
                // then given or dropped.
                class_1799 stack = createGodItem(player, GodType.PICKAXE, class_1802.field_22024, "God Pickaxe", class_124.field_1075);
                enchant(player, stack, class_1893.field_9131, 7);
                enchant(player, stack, class_1893.field_9130, 5);
                giveOrDrop(player, stack);
            }
        },
        SWORD("sword", "God Sword") {
            @Override
            void award(class_3222 player) {
                class_1799 stack = createGodItem(player, GodType.SWORD, class_1802.field_22022, "God Sword", class_124.field_1061);
                enchant(player, stack, class_1893.field_9118, 7);
                enchant(player, stack, class_1893.field_9110, 5);
                enchant(player, stack, class_1893.field_9115, 5);
                giveOrDrop(player, stack);
            }
        },
        HELMET("helmet", "God Netherite Helmet") {
            @Override
            void award(class_3222 player) {
                class_1799 stack = createGodItem(player, GodType.HELMET, class_1802.field_22027, "God Netherite Helmet", class_124.field_1080);
                enchant(player, stack, class_1893.field_9111, 7);
                enchant(player, stack, class_1893.field_9105, 2);
                giveOrDrop(player, stack);
            }
        },
        CHESTPLATE("chestplate", "God Netherite Chestplate") {
            @Override
            void award(class_3222 player) {
                class_1799 stack = createGodItem(player, GodType.CHESTPLATE, class_1802.field_22028, "God Netherite Chestplate", class_124.field_1080);
                enchant(player, stack, class_1893.field_9111, 7);
                giveOrDrop(player, stack);
            }
        },
        LEGGINGS("leggings", "God Netherite Leggings") {
            @Override
            void award(class_3222 player) {
                class_1799 stack = createGodItem(player, GodType.LEGGINGS, class_1802.field_22029, "God Netherite Leggings", class_124.field_1080);
                enchant(player, stack, class_1893.field_9111, 7);
                giveOrDrop(player, stack);
            }
        },
        BOOTS("boots", "God Netherite Boots") {
            @Override
            void award(class_3222 player) {
                class_1799 stack = createGodItem(player, GodType.BOOTS, class_1802.field_22030, "God Netherite Boots", class_124.field_1080);
                enchant(player, stack, class_1893.field_9111, 7);
                enchant(player, stack, class_1893.field_9129, 5);
                giveOrDrop(player, stack);
            }
        },
        STICK("stick", "Knockback X Stick") {
            @Override
            void award(class_3222 player) {
                class_1799 stack = createGodItem(player, GodType.STICK, class_1802.field_8600, "Knockback X Stick", class_124.field_1054);
                enchant(player, stack, class_1893.field_9121, 10);
                giveOrDrop(player, stack);
            }
        },
        ELYTRA("elytra", "Rocketless Elytra") {
            @Override
            void award(class_3222 player) {
                giveOrDrop(player, createGodItem(player, GodType.ELYTRA, class_1802.field_8833, "Rocketless Elytra", class_124.field_1076));
            }
        },
        AXE("axe", "God Tree Axe") {
            @Override
            void award(class_3222 player) {
                class_1799 stack = createGodItem(player, GodType.AXE, class_1802.field_22025, "God Tree Axe", class_124.field_1060);
                enchant(player, stack, class_1893.field_9131, 7);
                giveOrDrop(player, stack);
            }
        };

        final String forceName;
        final String display;

        RaffleReward(String forceName, String display) {
            this.forceName = forceName;
            this.display = display;
        }

        abstract void award(class_3222 player);
    }

    /**
     * id is the value stored under "shulkerroll_god_type" and matched by getGodType; changing an
     * id stops existing items from being recognised as that type.
     */
    private enum GodType {
        PICKAXE("pickaxe"),
        SWORD("sword"),
        HELMET("helmet"),
        CHESTPLATE("chestplate"),
        LEGGINGS("leggings"),
        BOOTS("boots"),
        STICK("stick"),
        ELYTRA("elytra"),
        AXE("axe");

        final String id;

        GodType(String id) {
            this.id = id;
        }
    }

    /**
     * Pending force for one player. A null tier marks a raffle force, and reward is the lowercase
     * command word, e.g. displayName gives "red totems" or "raffle elytra".
     */
    private record ForceRoll(Tier tier, String reward) {
        String displayName() {
            return (tier == null ? "raffle" : tier.id) + " " + reward;
        }
    }
}

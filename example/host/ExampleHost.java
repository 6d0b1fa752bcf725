// The example host: not part of the mod. Like Fabric Loader it reads fabric.mod.json and runs
// each entrypoint; like the game it starts a server with one world, lets players join (one of
// them with the client), and plays what a player does, one line at a time.
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_11560;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1707;
import net.minecraft.class_1713;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2595;
import net.minecraft.class_2680;
import net.minecraft.class_2818;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_3965;
import net.minecraft.class_746;
import net.minecraft.server.MinecraftServer;

/**
 * One instance holds the server, its single world and the client. run turns a text line into calls
 * on them and returns what they printed, so tests and main drive the mod the same way.
 */
public final class ExampleHost {
    /**
     * Made on the first get call and reused after that.
     */
    private static ExampleHost instance;
    public final MinecraftServer server;
    /**
     * Taken from the server in the constructor; setblock, use, break, show and CHUNK_LOAD all work
     * on this one world.
     */
    public final class_3218 world;
    /**
     * Field initializers run before the constructor body, so the client already exists when the
     * entrypoints run, while server and world are still unset.
     */
    public final class_310 client = class_310.method_1551();
    /**
     * Chunks made by chest lines, in order; their count places the next chest, and show lists the
     * chests inside them.
     */
    private final List<class_2818> chunks = new ArrayList<>();

    /** The mod's state is static, so one host serves the whole run. */
    public static synchronized ExampleHost get() {
        // Synchronized so that two threads calling get at once cannot each build a host and run
        // the entrypoints twice.
        if (instance == null) {
            instance = new ExampleHost();
        }
        return instance;
    }

    private ExampleHost() {
        JsonObject entrypoints;
        // fabric.mod.json is read from the classpath root, and the try closes the reader whether
        // or not an entrypoint fails.
        try (var reader = new InputStreamReader(ExampleHost.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
            // Every main entrypoint runs before any client entrypoint, each in array order. An
            // entry whose class does not implement the cast interface stops loading with a
            // ClassCastException.
            for (JsonElement entrypoint : entrypoints.getAsJsonArray("main")) {
                ((ModInitializer) create(entrypoint)).onInitialize();
            }
            for (JsonElement entrypoint : entrypoints.getAsJsonArray("client")) {
                ((ClientModInitializer) create(entrypoint)).onInitializeClient();
            }
        } catch (ReflectiveOperationException | java.io.IOException e) {
            // Class loading, construction and read failures become an IllegalStateException, so
            // the first get call fails instead of returning a half-built host.
            throw new IllegalStateException("Cannot load the mod's entrypoints", e);
        }
        // The server is made only after every initializer has run, so the initializers see no
        // server or world from this host.
        server = new MinecraftServer();
        world = server.getOverworld();
    }

    private static Object create(JsonElement entrypoint) throws ReflectiveOperationException {
        // Each entry must be a fully qualified class name with a no-argument constructor, and each
        // entry gets a fresh instance.
        return Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance();
    }

    /** A new player joins the server; with the client, the client now plays as them. */
    public class_3222 join(String name, boolean withClient) {
        // The UUID is derived from the name bytes, so two joins with one name give players with
        // the same UUID; the test base adds a counter to keep names apart.
        class_3222 player = new class_3222(world, new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name));
        server.method_3760().method_14571().add(player);
        if (withClient) {
            // Replaces any earlier client player. set and show compare UUIDs, so they touch the
            // client player only when it belongs to the player they were given.
            client.field_1724 = new class_746(player.method_7334(), player.method_31548());
        }
        return player;
    }

    /** Plays one line for the player and returns what it prints, ending with the chat lines the player got. */
    public String run(class_3222 player, String line) {
        // Output collects here; chat is appended after the action, even when the action failed.
        StringBuilder out = new StringBuilder();
        // Runs of spaces split words, so give  diamond   3 still works. A blank line gives one
        // empty word and falls to the unknown-line case.
        String[] words = line.trim().split(" +");
        class_1661 inventory = player.method_31548();
        try {
            // A leading slash sends the rest of the trimmed line, without the slash, to the
            // command dispatcher.
            if (words[0].startsWith("/")) {
                command(player, line.trim().substring(1));
            } else if (words[0].equals("click") && player.field_7512 == null) {
                out.append("no menu open\n");
            } else if (words[0].equals("click")) {
                // Clicks use button 0 and the field_7790 action, and the slot number indexes the
                // open menu.
                player.field_7512.method_7593(Integer.parseInt(words[1]), 0, class_1713.field_7790, player);
            } else if (words[0].equals("tick")) {
                // With no count one tick runs; tick 0 runs none but still draws the HUD once.
                tick(words.length > 1 ? Integer.parseInt(words[1]) : 1, out);
            } else if (words[0].equals("give")) {
                class_1792 item = class_1802.REGISTRY.get(words[1]);
                if (item == null) {
                    throw new IllegalArgumentException("unknown item " + words[1]);
                }
                // The count defaults to one: give diamond adds one, give diamond 10 adds ten.
                inventory.method_7394(new class_1799(item, words.length > 2 ? Integer.parseInt(words[2]) : 1));
            } else if (words[0].equals("op")) {
                server.method_3760().addToOperators(new class_11560(player.method_7334()));
            } else if (words[0].equals("hold")) {
                inventory.field_7545 = Integer.parseInt(words[1]);
            } else if (words[0].equals("wear")) {
                // Swaps slot 38 with the named slot: wear 5 puts slot 5's stack in 38 and whatever
                // was in 38 into slot 5.
                class_1799 worn = inventory.method_5438(38);
                inventory.method_5447(38, inventory.method_5438(Integer.parseInt(words[1])));
                inventory.method_5447(Integer.parseInt(words[1]), worn);
            } else if (words[0].equals("drop")) {
                // take empties the slot first, then the stack goes to method_7328 with false.
                player.method_7328(take(inventory, words[1]), false);
            } else if (words[0].equals("chest")) {
                class_2818 chunk = new class_2818();
                // Each chest sits 16 further along x than the last: the first at 0 64 100, the
                // second at 16 64 100.
                class_2595 chest = new class_2595(new class_2338(16 * chunks.size(), 64, 100));
                chest.method_5447(0, take(inventory, words[1]));
                chunk.addBlockEntity(chest);
                chunks.add(chunk);
                // The load event fires after the chest is in the chunk, so listeners find it among
                // the chunk's block entities.
                ServerChunkEvents.CHUNK_LOAD.invoker().onChunkLoad(world, chunk);
            } else if (words[0].equals("setblock")) {
                // Words 1 to 3 are the position and word 4 the registry name, as in setblock 100
                // 64 100 oak_log.
                world.setBlockState(pos(words), class_2246.REGISTRY.get(words[4]).getDefaultState());
            } else if (words[0].equals("use")) {
                class_1269 result = UseBlockCallback.EVENT.invoker().interact(player, world, class_1268.MAIN_HAND, new class_3965(pos(words)));
                // Only field_5812 prints SUCCESS; every other result prints PASS.
                out.append("use: ").append(result == class_1269.field_5812 ? "SUCCESS" : "PASS").append('\n');
            } else if (words[0].equals("break")) {
                // The state is read before method_30093 changes the block, so the AFTER event gets
                // the block that stood there; the event fires only when method_30093 returns true.
                class_2680 state = world.method_8320(pos(words));
                if (world.method_30093(pos(words), true, player, 512)) {
                    PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(world, player, pos(words), state, null);
                }
            } else if (words[0].equals("set")) {
                set(player, words[1], words[2]);
            } else if (words[0].equals("show")) {
                show(player, out);
            } else {
                out.append("unknown line: ").append(line).append('\n');
            }
        } catch (RuntimeException e) {
            // Any runtime failure, such as a bad number, a missing word or an unknown setting,
            // becomes an error line, and the chat lines still follow.
            out.append("error: ").append(e).append('\n');
        }
        // Clearing after reading means each run returns only the messages that arrived during that
        // line.
        for (class_2561 message : player.receivedMessages) {
            out.append("chat: ").append(message.getString()).append('\n');
        }
        player.receivedMessages.clear();
        return out.toString();
    }

    /** Runs a command as the game does: a line that cannot run comes back as a red chat line. */
    private void command(class_3222 player, String command) {
        try {
            // The command runs with the player's own command source, so permission checks see that
            // player.
            server.getCommandManager().getDispatcher().execute(command, player.getCommandSource());
        } catch (CommandSyntaxException e) {
            // Only syntax errors, which include unknown commands, become chat; other exceptions
            // reach run's catch and print as error lines.
            player.method_64398(class_2561.method_43470(e.getMessage()).method_27692(class_124.field_1061));
        }
    }

    /** Each tick runs the server, then the client; then the HUD is drawn once. */
    private void tick(int ticks, StringBuilder out) {
        // Each tick runs the server and then the client, so n ticks give n of each, interleaved.
        for (int i = 0; i < ticks; i++) {
            server.tick();
            client.tick();
        }
        // A fresh 320 by 240 context collects what the HUD callbacks draw, and each drawn entry
        // becomes one hud line.
        class_332 context = new class_332(320, 240);
        HudRenderCallback.EVENT.invoker().onHudRender(context, null);
        context.drawn.forEach(drawn -> out.append("hud: ").append(drawn).append('\n'));
    }

    private static class_1799 take(class_1661 inventory, String slot) {
        // Returns the stack that was in the slot and leaves field_8037 in its place.
        class_1799 stack = inventory.method_5438(Integer.parseInt(slot));
        inventory.method_5447(Integer.parseInt(slot), class_1799.field_8037);
        return stack;
    }

    private static class_2338 pos(String[] words) {
        // Words 1, 2 and 3 are x, y and z; break calls this three times for the same position.
        return new class_2338(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
    }

    /** Motion state is set on the server player and, when the client plays as them, on the client's player too. */
    private void set(class_3222 player, String name, String value) {
        // Only 1 or true count as on; 0, yes or anything else is off.
        boolean on = value.equals("1") || value.equals("true");
        class_315 options = client.field_1690;
        switch (name) {
            // The three key names press or release keys in the client's options, whichever player
            // the line is for.
            case "jump" -> options.field_1903.method_23481(on);
            case "forward_key" -> options.field_1894.method_23481(on);
            case "back_key" -> options.field_1881.method_23481(on);
            default -> {
                // Every other name goes to setMotion for the server player and, when the client
                // plays as the same UUID, for the client player too, so both sides get the same
                // value.
                List<class_1657> players = new ArrayList<>(List.of(player));
                if (client.field_1724 != null && client.field_1724.method_5667().equals(player.method_5667())) {
                    players.add(client.field_1724);
                }
                players.forEach(each -> setMotion(each, name, value, on));
            }
        }
    }

    private static void setMotion(class_1657 player, String name, String value, boolean on) {
        switch (name) {
            // The four flags take on; upward, forward and yaw parse the raw value as a float, so
            // set upward 1 gives 1.0 and a non-number throws NumberFormatException.
            case "spectator" -> player.spectator = on;
            case "gliding" -> player.gliding = on;
            case "water" -> player.touchingWater = on;
            case "ground" -> player.onGround = on;
            case "upward" -> player.field_6227 = Float.parseFloat(value);
            case "forward" -> player.field_6250 = Float.parseFloat(value);
            case "yaw" -> player.yaw = Float.parseFloat(value);
            // The server player is first in the list, so an unknown name throws before anything is
            // set, and run prints the error.
            default -> throw new IllegalArgumentException("unknown setting " + name);
        }
    }

    private void show(class_3222 player, StringBuilder out) {
        // Menu slots are listed by display name, skipping empty ones, only when the open menu is a
        // class_1707; any other menu prints no menu open.
        if (player.field_7512 instanceof class_1707 menu) {
            out.append("menu \"").append(player.screenTitle.getString()).append("\"\n");
            for (int slot = 0; slot < menu.getInventory().method_5439(); slot++) {
                class_1799 stack = menu.getInventory().method_5438(slot);
                if (!stack.method_7960()) {
                    out.append("  slot ").append(slot).append(": ").append(stack.method_7964().getString()).append('\n');
                }
            }
        } else {
            out.append("no menu open\n");
        }
        class_1661 inventory = player.method_31548();
        // Inventory lines use the stack's own string, unlike the menu's display names.
        for (int slot = 0; slot < inventory.method_5439(); slot++) {
            if (!inventory.method_5438(slot).method_7960()) {
                out.append("inventory ").append(slot).append(": ").append(inventory.method_5438(slot)).append('\n');
            }
        }
        // Dropped items are the world's class_1542 entities, listed with their stack.
        for (class_1297 entity : world.method_27909()) {
            if (entity instanceof class_1542 item) {
                out.append("dropped: ").append(item.method_6983()).append('\n');
            }
        }
        for (class_2818 chunk : chunks) {
            // Chests are found only in chunks made by chest lines, and only their non-empty stacks
            // print.
            for (class_2586 blockEntity : chunk.method_12214().values()) {
                if (blockEntity instanceof class_2595 chest) {
                    class_2338 pos = chest.getPos();
                    out.append("chest at ").append(pos.x()).append(' ').append(pos.y()).append(' ').append(pos.z()).append(": ").append(chest.getHeldStacks().stream().filter(stack -> !stack.method_7960()).toList()).append('\n');
                }
            }
        }
        // The TreeMap sorts by position string, not by number, so 100 105 100 comes before 100 64
        // 100 because 1 sorts before 6.
        Map<String, String> blocks = new TreeMap<>();
        world.getBlockStates().forEach((pos, state) -> blocks.put(pos.x() + " " + pos.y() + " " + pos.z(), state.toString()));
        blocks.forEach((pos, block) -> out.append("block ").append(pos).append(": ").append(block).append('\n'));
        motion("player", player, out);
        class_746 clientPlayer = client.field_1724;
        // The client section appears only when the client plays as this player, matched by UUID.
        if (clientPlayer != null && clientPlayer.method_5667().equals(player.method_5667())) {
            motion("client player", clientPlayer, out);
            int sent = clientPlayer.field_3944.sentPackets.size();
            // With no packets the line ends after the count; otherwise it names the last packet in
            // the list.
            out.append("client sent ").append(sent).append(" packets").append(sent == 0 ? "" : ", the last " + clientPlayer.field_3944.sentPackets.get(sent - 1)).append('\n');
        }
    }

    private static void motion(String who, class_1657 player, StringBuilder out) {
        // Both the server and client sections use this, so they print the same fields in the same
        // order.
        out.append(who).append(": velocity ").append(player.method_18798()).append(", gliding ").append(player.gliding)
                .append(", sprinting ").append(player.sprinting).append(", on ground ").append(player.onGround).append('\n');
    }

    public static void main(String[] args) throws java.io.IOException {
        ExampleHost host = get();
        // The console session has one player who also holds the client, so key settings and HUD
        // lines apply to them.
        class_3222 player = host.join("Player", true);
        System.out.println("Loaded the mod's entrypoints from fabric.mod.json; \"Player\" joined with the client. Type lines:");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            // Blank lines are skipped, and each other line is echoed after a > prompt. Its output
            // is printed as is, since every output line already ends in a newline.
            if (!line.isBlank()) {
                System.out.println("> " + line);
                System.out.print(host.run(player, line));
            }
        }
    }
}

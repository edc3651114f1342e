// The stand-in game: the host's part of Minecraft with Forge and the devil-fruit mod, as a client with its integrated server and a console.
package standin;

import com.electronwill.nightconfig.toml.TomlParser;
import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.damagesources.AbilityDamageSource;
import xyz.pixelatedw.mineminenomi.api.entities.NuProjectileEntity;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitBase;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit;

/** Started by main with the folder run/, or by tests with a folder of their own; each console line calls one method. */
public class Game {
    private static final String MOD = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";
    private static final Map<String, AbilityCategory> CATEGORIES =
            Map.of("fruit", AbilityCategory.DEVIL_FRUITS, "haki", AbilityCategory.HAKI, "awakening", AbilityCategory.AWAKENING);

    /** Every line the game printed, in order. */
    public final List<String> output = new ArrayList<>();
    private final File folder;
    private final Map<String, Integer> permissions = new HashMap<>();
    private final Map<String, CooldownComponent> cooldowns = new HashMap<>();
    /** The player renderers, by skin. */
    public final Map<String, LivingEntityRenderer<Player, EntityModel<Player>>> skins = new LinkedHashMap<>();
    private IEventBus modBus;
    private MinecraftServer server;
    private CommandDispatcher<CommandSourceStack> dispatcher;

    public Game(File folder) {
        this.folder = folder;
    }

    public static void main(String[] args) throws Exception {
        Game game = new Game(new File("run"));
        game.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            if (line.isBlank()) continue;
            try {
                game.line(line.trim());
            } catch (RuntimeException e) {
                game.out("error: " + e.getMessage());
            }
        }
        game.stop();
    }

    public void line(String line) {
        String[] words = line.split("\\s+");
        switch (words[0]) {
            case "join" -> join(words[1]);
            case "op" -> op(words[1]);
            case "fruit" -> fruit(words[1], words[2]);
            case "tick" -> tick(Integer.parseInt(words[1]));
            case "as" -> as(words[1], line.split("\\s+", 3)[2]);
            case "hit" -> hit(words[1], words[2], Float.parseFloat(words[3]), words[4]);
            case "cooldown" -> cooldown(words[1], Integer.parseInt(words[2]));
            case "render" -> render(words[1]);
            case "reload" -> reload();
            default -> console(line);
        }
    }

    /** Loads the mod as FML does, sets up the client renderers and starts the integrated server. */
    public void start() throws Exception {
        MinecraftForge.EVENT_BUS = new EventBus();
        modBus = new EventBus();
        new FMLJavaModLoadingContext(modBus);
        new ModLoadingContext();
        loadMod();
        loadConfigs(ModConfigEvent.Loading::new);

        new Minecraft();
        Map<EntityType<?>, EntityRenderer<?>> renderers = Minecraft.m_91087_().m_91290_().f_114362_;
        renderers.put(new EntityType<>(), new LivingEntityRenderer<>());
        renderers.put(new EntityType<>(), new LivingEntityRenderer<>());
        renderers.put(new EntityType<>(), new EntityRenderer<>());
        skins.put("default", new LivingEntityRenderer<>());
        skins.put("slim", new LivingEntityRenderer<>());
        modBus.post(new EntityRenderersEvent.AddLayers(new LinkedHashMap<>(skins), new EntityRendererProvider.Context()));

        server = new MinecraftServer(new File(folder, "data"), this::out);
        ServerLifecycleHooks.currentServer = server;
        dispatcher = new CommandDispatcher<>();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    /** The classpath entry holding META-INF/mods.toml is the mod: constructs its @Mod class, then registers its subscribers. */
    private void loadMod() throws Exception {
        URL modsToml = ClassLoader.getSystemResource("META-INF/mods.toml");
        if (modsToml == null) throw new IllegalStateException("No mod found: no META-INF/mods.toml on the class path");
        URI uri = modsToml.toURI();
        if (uri.getScheme().equals("jar")) {
            try {
                FileSystems.newFileSystem(uri, Map.of());
            } catch (FileSystemAlreadyExistsException ignored) {
                // Opened by an earlier start.
            }
        }
        List<Class<?>> mods = new ArrayList<>();
        List<Class<?>> subscribers = new ArrayList<>();
        try (Stream<Path> files = Files.walk(Path.of(uri).getParent().getParent())) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                // Read without loading, since a mixin class must not be loaded.
                ClassNode node = new ClassNode();
                new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                for (AnnotationNode annotation : node.visibleAnnotations == null ? List.<AnnotationNode>of() : node.visibleAnnotations) {
                    if (annotation.desc.equals(MOD)) mods.add(Class.forName(node.name.replace('/', '.')));
                    if (annotation.desc.equals(SUBSCRIBER)) subscribers.add(Class.forName(node.name.replace('/', '.')));
                }
            }
        }
        for (Class<?> mod : mods) mod.getConstructor().newInstance();
        for (Class<?> subscriber : subscribers) {
            Mod.EventBusSubscriber annotation = subscriber.getAnnotation(Mod.EventBusSubscriber.class);
            if (!Arrays.asList(annotation.value()).contains(Dist.CLIENT)) continue;
            (annotation.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(subscriber);
        }
    }

    /** Each registered config from its file when there is one (else defaults), then the event. */
    private void loadConfigs(Supplier<Event> event) throws IOException {
        for (ModConfig config : ModLoadingContext.get().configs) {
            // Server configs are read here at mod loading, from this folder; Forge reads them when
            // a world's server starts, from that world's serverconfig folder.
            File file = new File(folder, (config.type == ModConfig.Type.CLIENT ? "config/" : "serverconfig/") + config.fileName);
            if (!file.exists()) {
                config.spec.acceptConfig(null);
                continue;
            }
            try (FileReader reader = new FileReader(file, StandardCharsets.UTF_8)) {
                config.spec.acceptConfig(new TomlParser().parse(reader));
            }
        }
        // One event is posted after all configs are read, carrying no config; Forge posts a
        // loading or reloading event for each config, with that config.
        modBus.post(event.get());
    }

    public void reload() {
        try {
            loadConfigs(ModConfigEvent.Reloading::new);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Saves the dirty saved data. */
    public void stop() {
        server.m_129783_().m_8895_().m_78151_();
        ServerLifecycleHooks.currentServer = null;
    }

    /** Joins with the devil-fruit capability and no fruit; the id follows from the name, as on an offline-mode server. */
    public ServerPlayer join(String name) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(server, new GameProfile(id, name));
        player.capabilities.put(IDevilFruit.class, new DevilFruitBase());
        server.m_6846_().m_11314_().add(player);
        permissions.put(name, 0);
        return player;
    }

    public void op(String name) {
        player(name);
        permissions.put(name, 4);
    }

    /** Gives the fruit with that id, or takes the fruit for "none"; the awakened flag stays. */
    public void fruit(String name, String id) {
        IDevilFruit devilFruit = DevilFruitCapability.get(player(name)).orElseThrow();
        ((DevilFruitBase) devilFruit).setDevilFruit(id.equals("none") ? null : ResourceLocation.m_135820_(id));
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
            cooldowns.values().forEach(CooldownComponent::tick);
        }
    }

    /** The player types /command in chat. */
    public int as(String name, String command) {
        return run(command, new CommandSourceStack(server, player(name), permissions.get(name)));
    }

    /** The server console runs the command, at permission level 4. */
    public int console(String command) {
        return run(command, new CommandSourceStack(server, null, 4));
    }

    private int run(String command, CommandSourceStack source) {
        try {
            return dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_(e.getMessage()));
            return 0;
        }
    }

    /** An ability of the kind's category hits through DealDamageComponent, a projectile or melee hit directly; returns the damage taken. */
    public float hit(String attackerName, String targetName, float amount, String kind) {
        ServerPlayer attacker = player(attackerName);
        ServerPlayer target = player(targetName);
        DamageSource source = switch (kind) {
            case "projectile" -> new DamageSource(new NuProjectileEntity(), attacker);
            case "melee" -> new DamageSource(attacker, attacker);
            case "fruit", "haki", "awakening" -> new AbilityDamageSource(attacker, new AbilityCore<>(CATEGORIES.get(kind)));
            default -> throw new IllegalArgumentException("Unknown hit kind " + kind);
        };
        if (source instanceof AbilityDamageSource) new DealDamageComponent().hurtTarget(attacker, target, amount, source);
        else target.hurt(source, amount);
        out(targetName + " takes " + target.lastHurt + " damage");
        return target.lastHurt;
    }

    /** The player's ability starts its cooldown; returns the cooldown it got. */
    public float cooldown(String name, int ticks) {
        CooldownComponent cooldown = cooldowns.computeIfAbsent(name, n -> new CooldownComponent());
        cooldown.startCooldown(player(name), ticks);
        out(name + "'s cooldown: " + cooldown.getCooldown());
        return cooldown.getCooldown();
    }

    /** Draws the player with the "default" skin renderer; returns what the layers drew. */
    public List<String> render(String name) {
        PoseStack pose = new PoseStack();
        List<String> drawn = new ArrayList<>();
        MultiBufferSource buffer = type -> {
            drawn.add(type.texture + " at scale " + pose.scale());
            return new VertexConsumer() {};
        };
        skins.get("default").m_7392_(player(name), 0F, 0F, pose, buffer, 15728880);
        out(drawn.isEmpty() ? "nothing drawn for " + name : "drew " + String.join(", ", drawn));
        return drawn;
    }

    private ServerPlayer player(String name) {
        ServerPlayer player = server.m_6846_().m_11255_(name);
        if (player == null) throw new IllegalArgumentException("No player named " + name);
        return player;
    }

    private void out(String line) {
        System.out.println(line);
        output.add(line);
    }
}

/*
 * Turns menu requests from the browser page into game actions and JSON replies. handle answers the
 * world-list, server-list and add-server requests at once with JSON built by listWorldsJson,
 * listServersJson and addServerJson. It hands every other action to dispatch on the client's task
 * queue through execute, and replies only with an acknowledgement. dispatch reads its arguments
 * from the payload through string and bool, which fall back to defaults on missing or null keys,
 * and calls one worker method per action. The worker methods log their failures, and where a
 * screen was replaced they put a menu or selection screen back instead of throwing.
 */
package ru.evdador.mineui.ui;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URI;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.OptionalLong;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

import net.minecraft.FileUtil;
import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ConnectScreen;
import net.minecraft.client.gui.screens.GenericDirtMessageScreen;
import net.minecraft.client.gui.screens.OptionsScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.ServerList;
import net.minecraft.client.multiplayer.resolver.ServerAddress;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.LevelSettings;
import net.minecraft.world.level.WorldDataConfiguration;
import net.minecraft.world.level.levelgen.WorldDimensions;
import net.minecraft.world.level.levelgen.WorldOptions;
import net.minecraft.world.level.levelgen.presets.WorldPreset;
import net.minecraft.world.level.levelgen.presets.WorldPresets;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.LevelSummary;

import ru.evdador.mineui.MineUiMod;

/**
 * Menu actions requested by the browser UI.
 */
public final class MenuActions {
	/**
	 * Holds static helpers only; the private constructor keeps the class from being instantiated.
	 */
	private MenuActions() {
	}

	/**
	 * Action names are matched exactly, and each list request has two aliases. For queued actions
	 * a reply such as {"ok":true,"action":"loadWorld"} is returned before dispatch runs, so it
	 * confirms only that the action was queued, not that it worked.
	 */
	public static String handle(String action, JsonObject payload) {
		if ("listWorlds".equals(action) || "getWorlds".equals(action)) {
			return listWorldsJson();
		}
		if ("listServers".equals(action) || "getServers".equals(action)) {
			return listServersJson();
		}
		if ("addServer".equals(action)) {
			return addServerJson(payload);
		}
		Minecraft mc = Minecraft.m_91087_();
		// The lambda runs later on the client thread and captures payload by reference, so the
		// object must not be changed after handle returns.
		mc.execute(() -> dispatch(mc, action, payload));
		return "{\"ok\":true,\"action\":\"" + escape(action) + "\"}";
	}

	/**
	 * Runs on the client thread. Argument keys have fallbacks: loadWorld takes id, else name;
	 * joinServer and joinLan take address, else freq. Any action not listed here is only logged
	 * together with its payload.
	 */
	private static void dispatch(Minecraft mc, String action, JsonObject payload) {
		switch (action) {
			case "createWorld" -> createWorld(mc, payload);
			case "loadWorld" -> loadWorld(mc, string(payload, "id", string(payload, "name", "")));
			case "joinServer", "joinLan" -> joinServer(mc, string(payload, "address", string(payload, "freq", "")), string(payload, "name", ""));
			case "quit" -> {
				// Quit happens only when confirm is a JSON true, or the string "true", which
				// Gson's getAsBoolean also accepts; anything else is logged and ignored.
				if (bool(payload, "confirm", false))
					mc.m_91395_();
				else
					MineUiMod.LOGGER.info("MineUI ignored quit without confirm");
			}
			case "openWorlds", "singleplayer" -> mc.m_91152_(new SelectWorldScreen(mc.f_91080_));
			case "settings" -> openSettings(mc);
			case "deleteWorld" -> deleteWorld(mc, string(payload, "id", ""));
			case "openUrl" -> openUrl(string(payload, "url", ""));
			default -> MineUiMod.LOGGER.info("MineUI action: {} {}", action, payload);
		}
	}

	private static void openSettings(Minecraft mc) {
		// Reuses the MineUI screen if it is the one showing, so leaving settings returns to that
		// same instance; otherwise getOrCreate supplies one. park is called before the options
		// screen takes over.
		MineUiScreen menu = mc.f_91080_ instanceof MineUiScreen current ? current : MineUiScreen.getOrCreate();
		menu.park();
		mc.m_91152_(new OptionsScreen(menu, mc.f_91066_));
	}

	private static void createWorld(Minecraft mc, JsonObject payload) {
		// A missing name, or one that is blank after trimming, becomes the fixed default name.
		String name = string(payload, "name", "Новый мир").trim();
		if (name.isBlank())
			name = "Новый мир";

		String mode = string(payload, "mode", "survival");
		// Hardcore is a mode value here, not a game type. It forces SURVIVAL and HARD and sets the
		// hardcore flag, ignoring any difficulty in the payload. Other modes go through GameType's
		// name lookup, and an unrecognised value falls back to SURVIVAL.
		boolean hardcore = "hardcore".equalsIgnoreCase(mode);
		GameType gameType = hardcore ? GameType.SURVIVAL : GameType.m_46402_(mode, GameType.SURVIVAL);

		Difficulty difficulty = hardcore
				? Difficulty.HARD
				: Difficulty.m_19031_(string(payload, "difficulty", "normal"));
		// A null result from the difficulty lookup is mapped to NORMAL.
		if (difficulty == null)
			difficulty = Difficulty.NORMAL;

		boolean structures = bool(payload, "structures", true);
		boolean cheats = bool(payload, "cheats", false);
		boolean bonusChest = bool(payload, "bonusChest", false);
		// A blank or unparseable seed gets a generated seed; see parseSeed.
		long seed = parseSeed(string(payload, "seed", ""));
		String worldType = string(payload, "worldType", "default");

		LevelSettings settings = new LevelSettings(
				name,
				gameType,
				hardcore,
				difficulty,
				cheats,
				new GameRules(),
				WorldDataConfiguration.f_244649_);
		WorldOptions options = new WorldOptions(seed, structures, bonusChest);
		String folder = folderName(mc, name);

		try {
			// The waiting screen is shown first. If creation throws, it is replaced by a new
			// MineUiScreen so the player is not left on it.
			mc.m_91346_(new GenericDirtMessageScreen(Component.m_237115_("createWorld.preparing")));
			mc.m_231466_().m_233157_(folder, settings, options, dimensionsOf(worldType));
		} catch (Exception e) {
			MineUiMod.LOGGER.error("Failed to create world {}", name, e);
			mc.m_91152_(new MineUiScreen());
		}
	}

	/**
	 * Maps the UI's worldType to a preset. "superflat" and "flat" share one, and null or any
	 * unknown value uses the default preset. Non-default presets are looked up in the registry
	 * passed when the function is applied; if that key is missing, the default dimensions are
	 * built instead.
	 */
	private static Function<RegistryAccess, WorldDimensions> dimensionsOf(String worldType) {
		ResourceKey<WorldPreset> preset = switch (worldType == null ? "default" : worldType) {
			case "superflat", "flat" -> WorldPresets.f_226438_;
			case "large_biomes" -> WorldPresets.f_226439_;
			case "amplified" -> WorldPresets.f_226440_;
			default -> WorldPresets.f_226437_;
		};
		// Identity comparison works because preset is always one of the four constants from the
		// switch.
		if (preset == WorldPresets.f_226437_)
			return WorldPresets::m_246552_;
		return access -> access.m_175515_(Registries.f_256729_)
				.m_203636_(preset)
				.map(holder -> holder.m_203334_().m_247748_())
				.orElseGet(() -> WorldPresets.m_246552_(access));
	}

	private static String folderName(Minecraft mc, String displayName) {
		// Backslash, slash, colon, asterisk, question mark, quote, angle brackets, pipe and dot
		// become underscores, so "My.World?" becomes "My_World_"; a blank result falls back to
		// World.
		String raw = displayName.replaceAll("[\\\\/:*?\"<>|.]", "_").trim();
		if (raw.isBlank())
			raw = "World";
		try {
			// The cleaned name goes to FileUtil together with the saves directory to get the final
			// folder name. If that throws, World- plus the current epoch milliseconds is used
			// instead.
			return FileUtil.m_133730_(mc.m_91392_().m_78257_(), raw, "");
		} catch (Exception e) {
			return "World-" + System.currentTimeMillis();
		}
	}

	/**
	 * Blank input and text the parser rejects both yield WorldOptions' generated seed, so a bad
	 * seed string does not stop world creation.
	 */
	private static long parseSeed(String raw) {
		if (raw == null || raw.isBlank())
			return WorldOptions.m_255240_();
		OptionalLong parsed = WorldOptions.m_261063_(raw);
		return parsed.isPresent() ? parsed.getAsLong() : WorldOptions.m_255240_();
	}

	/**
	 * An empty id opens world selection over the current screen instead of loading. Otherwise the
	 * id and the current screen go to the world opener; if it throws, world selection is shown
	 * with a fresh MineUiScreen as its parent.
	 */
	private static void loadWorld(Minecraft mc, String id) {
		if (id == null || id.isBlank()) {
			mc.m_91152_(new SelectWorldScreen(mc.f_91080_));
			return;
		}
		try {
			mc.m_231466_().m_233133_(mc.f_91080_, id);
		} catch (Exception e) {
			MineUiMod.LOGGER.error("Failed to load world {}", id, e);
			mc.m_91152_(new SelectWorldScreen(new MineUiScreen()));
		}
	}

	private static void joinServer(Minecraft mc, String address) {
		joinServer(mc, address, "ROnline");
	}

	private static void joinServer(Minecraft mc, String address, String name) {
		// A blank address or the dash placeholder is rejected with a warning, and the screen is
		// not changed.
		if (address == null || address.isBlank() || "—".equals(address)) {
			MineUiMod.LOGGER.warn("joinServer: empty address");
			return;
		}
		// The entry is named after the address when no name is given.
		String serverName = (name == null || name.isBlank()) ? address : name.trim();
		ServerData data = new ServerData(serverName, address, false);
		// A new MineUiScreen is passed as the parent screen for the connection.
		ConnectScreen.m_278792_(
				new MineUiScreen(),
				mc,
				ServerAddress.m_171864_(address),
				data,
				false);
	}

	private static void disconnect(Minecraft mc) {
		mc.m_91152_(new GenericDirtMessageScreen(Component.m_237115_("menu.savingLevel")));
	}

	/**
	 * Blank ids are ignored. try-with-resources closes the storage access whether deletion
	 * succeeds or throws. Failures are only logged: the page gets no error, because dispatch runs
	 * after handle has already replied.
	 */
	private static void deleteWorld(Minecraft mc, String id) {
		if (id == null || id.isBlank())
			return;
		try (LevelStorageSource.LevelStorageAccess access = mc.m_91392_().m_78260_(id)) {
			access.m_78311_();
		} catch (Exception e) {
			MineUiMod.LOGGER.error("Failed to delete world {}", id, e);
		}
	}

	private static void openUrl(String url) {
		if (url == null || url.isBlank())
			return;
		try {
			URI uri = URI.create(url.trim());
			String scheme = uri.getScheme();
			// Only http and https pass; a URI with no scheme, or one such as file:, is logged and
			// dropped. URI.create throws on malformed text, which the catch below logs.
			if (scheme == null || (!scheme.equalsIgnoreCase("http") && !scheme.equalsIgnoreCase("https"))) {
				MineUiMod.LOGGER.warn("MineUI blocked openUrl with unsupported scheme: {}", url);
				return;
			}
			Util.m_137581_().m_137648_(uri);
		} catch (Exception e) {
			MineUiMod.LOGGER.error("MineUI openUrl failed: {}", url, e);
		}
	}

	/**
	 * Runs synchronously from handle. address falls back to freq, and the name falls back to the
	 * address. The list change runs on the client thread while this thread waits in join. A
	 * matching address renames the existing entry instead of adding a duplicate, then the list is
	 * saved. Errors return ok:false with empty_address or add_failed; success returns ok with the
	 * re-read server list.
	 */
	public static String addServerJson(JsonObject payload) {
		Minecraft mc = Minecraft.m_91087_();
		String name = string(payload, "name", "").trim();
		String address = string(payload, "address", string(payload, "freq", "")).trim();
		if (address.isBlank()) {
			JsonObject error = new JsonObject();
			error.addProperty("ok", false);
			error.addProperty("error", "empty_address");
			return error.toString();
		}
		if (name.isBlank())
			name = address;
		String serverName = name;
		try {
			CompletableFuture<Void> task = new CompletableFuture<>();
			mc.execute(() -> {
				try {
					ServerList serverList = new ServerList(mc);
					// The stored list is loaded before the lookup, so the edit applies to what is
					// on disk, not to an empty list.
					serverList.m_105431_();
					ServerData existing = serverList.m_233845_(address);
					if (existing != null)
						existing.f_105362_ = serverName;
					else
						serverList.m_233842_(new ServerData(serverName, address, false), false);
					serverList.m_105442_();
					task.complete(null);
				} catch (Exception e) {
					task.completeExceptionally(e);
				}
			});
			task.join();
		} catch (Exception e) {
			MineUiMod.LOGGER.error("Failed to add server {}", address, e);
			JsonObject error = new JsonObject();
			error.addProperty("ok", false);
			error.addProperty("error", "add_failed");
			return error.toString();
		}
		JsonObject root = new JsonObject();
		root.addProperty("ok", true);
		root.add("servers", listServersArray(mc));
		return root.toString();
	}

	/**
	 * Reads the stored list afresh on each call. Entries with a blank address are skipped, but i
	 * still counts them, so an id such as "server:2:<address>" keeps the entry's position in the
	 * stored list even after gaps. On failure, the entries gathered so far are returned.
	 */
	private static JsonArray listServersArray(Minecraft mc) {
		JsonArray array = new JsonArray();
		try {
			ServerList serverList = new ServerList(mc);
			serverList.m_105431_();
			for (int i = 0; i < serverList.m_105445_(); i++) {
				ServerData server = serverList.m_105432_(i);
				if (server == null || server.f_105363_ == null || server.f_105363_.isBlank())
					continue;
				JsonObject obj = new JsonObject();
				obj.addProperty("id", "server:" + i + ":" + server.f_105363_);
				obj.addProperty("name", server.f_105362_ != null && !server.f_105362_.isBlank()
						? server.f_105362_
						: server.f_105363_);
				obj.addProperty("address", server.f_105363_);
				obj.addProperty("ping", server.f_105366_);
				obj.addProperty("pinged", server.f_105369_);
				obj.addProperty("players", formatPlayers(server));
				obj.addProperty("motd", textOf(server.f_105365_));
				obj.addProperty("status", serverStatus(server));
				obj.addProperty("lan", server.m_105389_());
				array.add(obj);
			}
		} catch (Exception e) {
			MineUiMod.LOGGER.error("Failed to list servers", e);
		}
		return array;
	}

	public static String listServersJson() {
		Minecraft mc = Minecraft.m_91087_();
		JsonObject root = new JsonObject();
		JsonArray array = listServersArray(mc);
		root.add("servers", array);
		MineUiMod.LOGGER.info("MineUI listed {} servers", array.size());
		return root.toString();
	}

	/**
	 * Gives "online/max", e.g. "3/20" for 3 players out of 20 slots, but only when player counts
	 * exist and max is positive; otherwise it returns an empty string.
	 */
	private static String formatPlayers(ServerData server) {
		if (server.f_263840_ != null) {
			int online = server.f_263840_.f_271178_();
			int max = server.f_263840_.f_271503_();
			if (max > 0)
				return online + "/" + max;
		}
		return "";
	}

	/**
	 * Returns one of three labels: not yet pinged, pinged with a ping of zero or more, or pinged
	 * with a negative ping.
	 */
	private static String serverStatus(ServerData server) {
		if (!server.f_105369_)
			return "ожидание";
		if (server.f_105366_ >= 0)
			return "открыто";
		return "офлайн";
	}

	private static String textOf(Component component) {
		return component == null ? "" : component.getString();
	}

	/**
	 * Blocks the calling thread in join until the world summaries finish loading. Summaries for
	 * which the first check is true are left out. mode is hardcore when that flag is set,
	 * otherwise the game type's name, and stays survival if either read throws. Any listing
	 * failure is logged, and the reply still holds a worlds array.
	 */
	public static String listWorldsJson() {
		Minecraft mc = Minecraft.m_91087_();
		JsonObject root = new JsonObject();
		JsonArray array = new JsonArray();
		try {
			LevelStorageSource source = mc.m_91392_();
			LevelStorageSource.LevelCandidates candidates = source.m_230833_();
			CompletableFuture<List<LevelSummary>> future = source.m_230813_(candidates);
			List<LevelSummary> worlds = future.join();
			for (LevelSummary world : worlds) {
				if (world.m_164916_())
					continue;
				JsonObject obj = new JsonObject();
				obj.addProperty("id", world.m_78358_());
				obj.addProperty("name", world.m_78361_());
				obj.addProperty("lastPlayed", world.m_78366_());
				obj.addProperty("lastPlayedFormatted", formatPlayed(world.m_78366_()));
				String mode = "survival";
				try {
					if (world.m_78368_())
						mode = "hardcore";
					else if (world.m_78367_() != null)
						mode = world.m_78367_().m_46405_();
				} catch (Exception ignored) {
				}
				obj.addProperty("mode", mode);
				obj.addProperty("cheats", world.m_78369_());
				array.add(obj);
			}
		} catch (Exception e) {
			MineUiMod.LOGGER.error("Failed to list worlds", e);
		}
		root.add("worlds", array);
		MineUiMod.LOGGER.info("MineUI listed {} worlds", array.size());
		return root.toString();
	}

	/**
	 * Non-positive times show a dash. Other times are shown in the system time zone as a two-digit
	 * day, month and four-digit year, followed by the 24-hour time.
	 */
	private static String formatPlayed(long epochMs) {
		if (epochMs <= 0)
			return "—";
		DateTimeFormatter fmt = DateTimeFormatter.ofPattern("dd.MM.yyyy, HH:mm")
				.withZone(ZoneId.systemDefault());
		return fmt.format(Instant.ofEpochMilli(epochMs));
	}

	/**
	 * Returns fallback when obj is null or the key is missing or JSON null. A number value comes
	 * back as its text, while an object value makes getAsString throw to the caller.
	 */
	private static String string(JsonObject obj, String key, String fallback) {
		if (obj != null && obj.has(key) && !obj.get(key).isJsonNull())
			return obj.get(key).getAsString();
		return fallback;
	}

	/**
	 * Unlike string, a value that cannot be read as a boolean falls back instead of throwing. Gson
	 * parses string values, so "true" gives true and "yes" gives false.
	 */
	private static boolean bool(JsonObject obj, String key, boolean fallback) {
		if (obj != null && obj.has(key) && !obj.get(key).isJsonNull()) {
			try {
				return obj.get(key).getAsBoolean();
			} catch (Exception ignored) {
			}
		}
		return fallback;
	}

	/**
	 * Escapes backslashes before quotes, so the backslashes added for quotes are not escaped a
	 * second time.
	 */
	private static String escape(String value) {
		return value == null ? "" : value.replace("\\", "\\\\").replace("\"", "\\\"");
	}
}

/*
 * Links the in-game browser's menu page to the game through CEF message queries.
 * ensureGlobalRouter attaches one message router to the shared MCEF client the first time MCEF is
 * ready, guarded by the static globalRouterReady flag. Its handler passes queries from the main
 * frame of menu pages to handleQuery, which turns JSON requests into MenuActions.handle calls and
 * answers a few plain-text requests itself. injectApi runs per browser and defines
 * window.tldBridge, whose send wraps window.cefQuery so that page calls reach that router.
 */
package ru.evdador.mineui.ui;

import com.cinemamod.mcef.MCEF;
import com.cinemamod.mcef.MCEFBrowser;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.User;

import org.cef.CefClient;
import org.cef.browser.CefBrowser;
import org.cef.browser.CefFrame;
import org.cef.browser.CefMessageRouter;
import org.cef.callback.CefQueryCallback;
import org.cef.handler.CefMessageRouterHandlerAdapter;

import ru.evdador.mineui.MineUiConfig;
import ru.evdador.mineui.MineUiMod;

/**
 * Injects window.tldBridge into browser pages and handles the menu page's cefQuery JSON actions.
 */
public final class MineUiBridge {
	/**
	 * Set only after the router is attached, so a failed attempt is retried on the next call;
	 * volatile lets the unsynchronized first check see the write.
	 */
	private static volatile boolean globalRouterReady = false;

	private final MCEFBrowser browser;

	public MineUiBridge(MCEFBrowser browser) {
		this.browser = browser;
		ensureGlobalRouter();
	}

	/**
	 * Does nothing until MCEF is initialized, so it must be called again afterwards; the
	 * constructor is one such caller. The flag is checked again inside the lock so that two
	 * threads cannot both attach a router.
	 */
	public static void ensureGlobalRouter() {
		if (globalRouterReady || !MCEF.isInitialized())
			return;
		synchronized (MineUiBridge.class) {
			if (globalRouterReady)
				return;
			try {
				CefClient client = MCEF.getClient().getHandle();
				CefMessageRouter router = CefMessageRouter.create(new CefMessageRouterHandlerAdapter() {
					@Override
					public boolean onQuery(CefBrowser cefBrowser, CefFrame frame, long queryId, String request,
							boolean persistent, CefQueryCallback callback) {
						// Only the menu's own page runs menu actions; other pages' queries are left to
						// their own routers.
						if (frame == null || !frame.isMain() || !isMenuPage(cefBrowser.getURL()))
							return false;
						handleQuery(request, callback);
						// Returning true claims the query; handleQuery has already answered the
						// callback by this point.
						return true;
					}
				});
				client.addMessageRouter(router);
				globalRouterReady = true;
				MineUiMod.LOGGER.info("MineUI CefMessageRouter attached");
			} catch (Exception e) {
				MineUiMod.LOGGER.error("Failed to attach CefMessageRouter", e);
			}
		}
	}

	/** A page under the configured UI URL (the bundled server's root by default). */
	private static boolean isMenuPage(String url) {
		return url != null && url.startsWith(UiAssets.resolveUrl(MineUiConfig.UI_URL.get()));
	}

	/**
	 * Text that starts with { after trimming is parsed as an action and payload. A missing action
	 * becomes an empty string, which MenuActions queues and only logs, and a payload that is not
	 * an object is replaced by an empty one. Other text must match one of three plain requests
	 * exactly, or the query fails with code -1. Malformed JSON or a non-string action throws, and
	 * the exception message is reported as a failure.
	 */
	private static void handleQuery(String request, CefQueryCallback callback) {
		try {
			if (request != null && request.trim().startsWith("{")) {
				JsonObject json = JsonParser.parseString(request).getAsJsonObject();
				String action = json.has("action") ? json.get("action").getAsString() : "";
				JsonObject payload = json.has("payload") && json.get("payload").isJsonObject()
						? json.getAsJsonObject("payload")
						: new JsonObject();
				String result = MenuActions.handle(action, payload);
				callback.success(result);
				return;
			}
			if ("getPlayer".equals(request)) {
				callback.success(playerJson());
				return;
			}
			if ("getWorlds".equals(request)) {
				callback.success(MenuActions.listWorldsJson());
				return;
			}
			if ("getServers".equals(request)) {
				callback.success(MenuActions.listServersJson());
				return;
			}
			callback.failure(-1, "Unknown request: " + request);
		} catch (Exception e) {
			MineUiMod.LOGGER.error("MineUI query error: {}", request, e);
			callback.failure(-1, "Error: " + e.getMessage());
		}
	}

	/**
	 * The __MINEUI_API__ guard makes repeated injection into the same page do nothing. The six
	 * format arguments fill name, name, uuid, uuid, name and uuid in that order, each escaped for
	 * a double-quoted string. send adds a timestamp t and resolves with the parsed reply, or with
	 * the raw text when it is not JSON. An existing window.minecraft is kept.
	 */
	public void injectApi() {
		Minecraft mc = Minecraft.m_91087_();
		User user = mc.m_91094_();
		GameProfile profile = user.m_92548_();
		String name = escapeJs(profile.getName());
		String uuid = escapeJs(profile.getId().toString());
		String js = """
			(function(){
			  if(window.__MINEUI_API__){ return; }
			  window.__MINEUI_API__=true;
			  window.__MINEUI_MCEF__=true;
			  try{ document.documentElement.classList.add('is-cef'); }catch(e){}
			  function send(action, payload){
			    payload = payload || {};
			    return new Promise(function(resolve, reject){
			      if(typeof window.cefQuery !== 'function'){
			        reject('cefQuery not available');
			        return;
			      }
			      window.cefQuery({
			        request: JSON.stringify({action: action, payload: payload, t: Date.now()}),
			        persistent: false,
			        onSuccess: function(r){ try { resolve(JSON.parse(r)); } catch(e){ resolve(r); } },
			        onFailure: function(c,m){ reject(m); }
			      });
			    });
			  }
			  window.tldBridge = {
			    send: function(action, payload){ return send(action, payload); },
			    listWorlds: function(){ return send('listWorlds'); },
			    listServers: function(){ return send('listServers'); },
			    getUser: function(){ return { username: "%s", name: "%s", uuid: "%s" }; },
			    getUuid: function(){ return "%s"; },
			    getToken: function(){ return null; }
			  };
			  window.minecraft = window.minecraft || {
			    player: { name: "%s", uuid: "%s" }
			  };
			  window.dispatchEvent(new CustomEvent('minecraftAPIReady', { detail: { player: window.minecraft.player } }));
			})();
			""".formatted(name, name, uuid, uuid, name, uuid);
		try {
			browser.executeJavaScript(js, "", 0);
		} catch (Exception e) {
			MineUiMod.LOGGER.debug("MineUI API inject failed", e);
		}
	}

	/**
	 * The UUID goes in unescaped because its text form holds only hex digits and dashes.
	 */
	private static String playerJson() {
		Minecraft mc = Minecraft.m_91087_();
		GameProfile profile = mc.m_91094_().m_92548_();
		return "{\"name\":\"" + escapeJson(profile.getName()) + "\",\"uuid\":\"" + profile.getId() + "\"}";
	}

	/**
	 * Backslashes are escaped before quotes, so the backslashes added for quotes are not doubled
	 * again; null gives an empty string.
	 */
	private static String escapeJs(String value) {
		if (value == null)
			return "";
		return value.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	private static String escapeJson(String value) {
		return escapeJs(value);
	}
}
